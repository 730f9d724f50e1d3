/*
 * Carries one HrmUser as a parameter value, with a setter that accepts only null or an HrmUser.
 */
package mellano.oms.osmediation;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/** Home Hrm user Holder
 */
public final class HrmUserHolder implements ParamHolder 
{
  public HrmUser value = null;

  public HrmUserHolder() 
  { 
  } 

  public HrmUserHolder(HrmUser val) 
  {
    value = val;
  } 

  public Object getValue() 
  {
    return value;
  } 

  /**
   * Null clears the value; any object that is not an HrmUser is rejected with
   * EpiIllegalArgumentException, leaving the current value unchanged.
   */
  public void setValue(Object obj) throws EpiIllegalArgumentException 
  {
    if (obj == null) 
    {
      value = null;            
    } 
    else 
    {
      if (! (obj instanceof HrmUser)) 
      {
        throw new EpiIllegalArgumentException("HrmUserHolder");
      }
      value = (HrmUser) obj;
    }
  } 
}
