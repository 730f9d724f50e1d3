package mellano.oms.bpaproxy;

import mellano.bpm.Msg;
import mellano.epi.error.SingletonAlreadySetException;
import mellano.epi.error.SingletonNotSetException;

/**
 * A thin ShortAlarmScannerFactory where ShortAlarmScannerCls can register itself.
 *
 * All operations are static.
 */

public class ShortAlarmScannerFactory {

  static private ShortAlarmScanner alarmScanner;

  /**
   * Return the current ShortAlarmScanner implementation
   *
   * @return the registered ShortAlarmScanner
   */
  static public ShortAlarmScanner get() {
    if ( alarmScanner == null )
      throw new SingletonNotSetException(
          Msg.def.get( 262, ShortAlarmScanner.class.getName() ) );

    return alarmScanner;
  }

  /**
   * Set a ShortAlarmScanner implementation
   *
   * @param alarmScanner
   * @throws SingletonAlreadySetException
   *          if an implementation is already set
   */

  static public void set( ShortAlarmScanner alarmScanner )
      throws SingletonAlreadySetException {
    if ( ShortAlarmScannerFactory.alarmScanner != null )
      throw new SingletonAlreadySetException(
          Msg.def.get( 261, ShortAlarmScanner.class.getName() ) );

    ShortAlarmScannerFactory.alarmScanner = alarmScanner;
  }
}
