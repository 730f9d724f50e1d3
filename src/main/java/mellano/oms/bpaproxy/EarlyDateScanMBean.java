package mellano.oms.bpaproxy;

import mellano.epi.management.Schedulable;

/**
 * MBean interface of the EarlyDateScan schedulable.
 */
public interface EarlyDateScanMBean extends Schedulable
{
}
