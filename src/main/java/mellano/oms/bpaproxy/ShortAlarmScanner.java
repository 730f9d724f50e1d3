package mellano.oms.bpaproxy;

/**
 * Provides means to enable and disable the scanner.
 *
 * A reference to the ShortAlarmScanner implementation in use can be obtained through
 * ShortAlarmScannerFactory.
 */
public interface ShortAlarmScanner {
  public void enableScan( boolean bFlag );
  public boolean isScanEnabled();
}
