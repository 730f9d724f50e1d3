/*
 * Wraps one OmsFunction reference in a mutable ParamHolder, so a callee can replace the reference
 * it was given; setValue accepts null or an OmsFunction and throws EpiIllegalArgumentException for
 * any other type.
 */
package mellano.oms.hrm;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Genaretd class for holding OmsFunction
 */
public final class OmsFunctionHolder implements ParamHolder {
  public OmsFunction  value = null;

  public Object       getValue() {
    return value;
  }

  public void setValue( Object obj ) throws EpiIllegalArgumentException {
    if ( obj == null )
        value = null;
    else if ( obj instanceof OmsFunction )
       value = (OmsFunction)obj;
    else
       throw new EpiIllegalArgumentException( "OmsFunctionHolder" );
  }

  public OmsFunctionHolder(){
  } 

  public OmsFunctionHolder( OmsFunction val ) {
    value = val;
  }
  
}
