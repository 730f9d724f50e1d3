package mellano.oms.bpaproxy;

import mellano.bpm.AlarmInst;
import mellano.epi.reflect.HasMacroLock;

/**
 * This class is derived from AlarmInst and adds a duration type.
 */

public abstract class OmsAlarmInst extends AlarmInst implements HasMacroLock
{

  // Holds a duration type
  protected abstract String getdurationType();
  protected abstract void setdurationType(String durationType);

  /**
   * Sets the proc inst id of this alarm instance.
   *
   * @param procInstId
   */
  public void setProcInstIdVal(String procInstId)
  {
    // Only delegates to setProcInstId from AlarmInst, under a public name.
    setProcInstId(procInstId);
  }

}
