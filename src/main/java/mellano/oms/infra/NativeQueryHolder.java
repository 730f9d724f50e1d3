package mellano.oms.infra;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Holder class for OUT and IN/OUT NativeQuery parameters.
 */
public final class NativeQueryHolder implements ParamHolder
{

  /**
   * Actual value.
   */
  public NativeQuery value = null;

  /**
   * Default (empty) constructor.
   */
  public NativeQueryHolder() { }

  /**
   * Simple one-argument constructor.
   *
   * @param val Initial value.
   */
  public NativeQueryHolder(NativeQuery val)
  {
    value = val;
  }

  /*****************************************************************************
   The following is implementation of ParamHolder interface.
   *****************************************************************************/

  /**
   * Getter for the actualValue property.
   *
   * @return the actualValue property.
   */
  public Object getValue()
  {
    return value;
  }

  /**
   * Setter for the actualValue property.
   *
   * @param obj the new actualValue property.
   * @throws EpiIllegalArgumentException if <code>obj</code> is not instance
   *         of <code>NativeQuery</code>
   */
  public void setValue(Object obj) throws EpiIllegalArgumentException
  {
    if (obj == null){
      value = null;
    }
    else{
      if (obj instanceof NativeQuery){
        value = (NativeQuery)obj;
      }
      else{
        throw new EpiIllegalArgumentException("NativeQueryHolder");
      }
    }
  }


}
