/*
 * Management interface exposing the per-run request limit and an on-demand reload of future
 * operations.
 */
package mellano.oms.bpaproxy;

import mellano.epi.management.Schedulable;

public interface AutoLaunchManagerMBean extends Schedulable
{
   public void setNumberOfRequestsInIteration(int num);
   public int getNumberOfRequestsInIteration();
   public String reloadFutureOperationsFromDB();
}
