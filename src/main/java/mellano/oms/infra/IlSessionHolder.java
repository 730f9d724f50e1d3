package mellano.oms.infra;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Class for In/Out IlSession Holder
 */
public final class IlSessionHolder
        implements ParamHolder {
 
  /**
   * The member to keep value.
   */
  public IlSession   value = null;
  
  /**
   * Constructor without parameter to needed by reflection
   */
  public IlSessionHolder() {
  }

  /**
   * Constructor to set initial value
   */
  public IlSessionHolder(IlSession val) {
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
  // Accepts only null or an IlSession. Any other type throws, and value is left unchanged.
  if(obj == null)
    value = null;
  else if(obj instanceof IlSession)
    value = (IlSession)obj;
  else
    throw new EpiIllegalArgumentException("IlSessionHolder");
}
    
}
