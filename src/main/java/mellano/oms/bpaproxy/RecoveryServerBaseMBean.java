package mellano.oms.bpaproxy;

/**
 * RecoveryServer Management interface.
 */
public interface RecoveryServerBaseMBean extends RecoveryServerBaseIFace {
}
