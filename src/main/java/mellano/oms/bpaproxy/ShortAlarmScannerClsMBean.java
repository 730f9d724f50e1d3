package mellano.oms.bpaproxy;

import mellano.epi.management.Schedulable;

/**
 * Management attributes for ShortAlarmScanner
 */

public interface ShortAlarmScannerClsMBean extends Schedulable{
}
