package mellano.oms.infra;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * The Class for In/Out parameter IlMessageStack holder
 */
public final class IlMessageStackHolder
        implements ParamHolder {
 
  /**
   * The member to keep value.
   */
  public IlMessageStack   value = null;
  
  /**
   * Constructor without parameter to needed by reflection
   */
  public IlMessageStackHolder() {
  }

  /**
   * Constructor to set initial value
   */
  public IlMessageStackHolder(IlMessageStack val) {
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
  // Accepts only null or an IlMessageStack. Any other type throws, and value is left unchanged.
  if(obj == null)
    value = null;
  else if(obj instanceof IlMessageStack)
    value = (IlMessageStack)obj;
  else
    throw new EpiIllegalArgumentException("IlMessageStackHolder");
}
    
}
