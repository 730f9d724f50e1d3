package mellano.oms.bpaproxy;

import mellano.epi.management.Schedulable;

public interface RecoveryServerRetryBaseMBean
    extends Schedulable {
}
