package mellano.oms.bpaproxy;

import mellano.epi.management.Configurable;

/**
 * RecoveryService interface
 */
public interface RecoveryServerBaseIFace extends Configurable {

  void recoverStep(
      String procName);

  Boolean isFree();

  void nudgeSteps(String statuses,
                  String ServerName,
                  String parentProcessName);

  /**
   * Thread sleep time getter.
   *
   * @return threadSleepTime in milliseconds.
   */
  long getThreadSleepTime();

  /**
   * Thread sleep time setter.
   *
   * @param threadSleepTime in milliseconds.
   */
  void setThreadSleepTime(long threadSleepTime);

  /**
   * Max available before sleep getter.
   *
   * @return maxAvailableBeforeSleep
   */
  int getMaxAvailableBeforeSleep();

  void setMaxAvailableBeforeSleep(int maxAvailableBeforeSleep);
}
