package mellano.oms.infra;

import mellano.epi.management.Schedulable;

/**
 *
 * Management Interface for Ics File Scanner.
 **/
public interface FileScannerClsMBean extends Schedulable {}
