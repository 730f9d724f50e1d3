/*
 * Mutable ParamHolder that carries a ConsolidatedInfo reference in and out of calls, and accepts
 * only null or a ConsolidatedInfo.
 */
package mellano.oms.ahi;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class ConsolidatedInfoHolder
    implements
      ParamHolder
{
  public ConsolidatedInfo value;

  public ConsolidatedInfoHolder()
  {
    this.value = null;
  }

  public ConsolidatedInfoHolder(ConsolidatedInfo val)
  {
    this.value = val;
  }

  public Object getValue()
  {
    return this.value;
  }

  /**
   * Any other type raises EpiIllegalArgumentException and leaves value unchanged.
   */
  public void setValue(Object obj) throws EpiIllegalArgumentException
  {
    if (obj == null)
      this.value = null;
    else if (obj instanceof ConsolidatedInfo)
      this.value = (ConsolidatedInfo) obj;
    else
      throw new EpiIllegalArgumentException("ConsolidatedInfoHolder");
  }

}
