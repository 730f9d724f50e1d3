package mellano.oms.infra;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Class for In/Out IlQuery Holder
 */
public final class IlQueryHolder
        implements ParamHolder {
 
  /**
   * The member to keep value.
   */
  public IlQuery   value = null;
  
  /**
   * Constructor without parameter to needed by reflection
   */
  public IlQueryHolder() {
  }

  /**
   * Constructor to set initial value
   */
  public IlQueryHolder(IlQuery val) {
    // The value may be null.
    value = val;
  }

  //-----------------------------------------------------------------------
  // Methods
  //-----------------------------------------------------------------------

  //
  // ParamHolder API methods
  //
  public Object getValue() {
    return value;
  }

public void setValue(Object obj)
          throws EpiIllegalArgumentException  {
  // Accepts only null or an IlQuery. Any other type throws, and value is left unchanged.
  if(obj == null)
    value = null;
  else if(obj instanceof IlQuery)
    value = (IlQuery)obj;
  else
    throw new EpiIllegalArgumentException("IlQueryHolder");
}
    
}
