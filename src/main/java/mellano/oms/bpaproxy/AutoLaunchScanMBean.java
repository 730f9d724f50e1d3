/*
 * Management interface for the auto-launch scan, adding nothing beyond Schedulable.
 */
package mellano.oms.bpaproxy;

import mellano.epi.management.Schedulable;

public interface AutoLaunchScanMBean extends Schedulable {}
