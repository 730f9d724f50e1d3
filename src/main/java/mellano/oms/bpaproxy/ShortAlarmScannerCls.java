package mellano.oms.bpaproxy;

import mellano.bpm.AlarmCallback;
import mellano.bpm.Msg;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.error.SingletonAlreadySetException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerCls;
import mellano.epi.management.ManagementException;
import mellano.epi.management.Registerable;
import mellano.epi.management.SchedulableCls;

import java.util.HashMap;

public class ShortAlarmScannerCls
    extends SchedulableCls implements ShortAlarmScannerClsMBean, ShortAlarmScanner, Registerable {

  private AlarmCallback callback;
  private static final Log log = LogManagerCls.findLog( ShortAlarmScannerCls.class );
  private static volatile boolean bEnable = true;

  public ShortAlarmScannerCls( HashMap initialSettings )
      throws ManagementException {
    super( initialSettings );
    try {
      String cbClsName = (String) initialSettings.get( "AlarmCallbackClass" );
      Class cbClass = Class.forName( cbClsName );
      callback = (AlarmCallback) cbClass.newInstance();
    } catch ( Exception e ) {
      throw new ManagementException( Msg.def.get( 116 ), e );
    }
  }

  public String getAlarmCallback() {
    return callback.getClass().toString();
  }

  public void setAlarmCallback( String callback )
      throws ReadOnlyAttributeException {
  }

  protected void doScheduledTask() {
    if ( isScanEnabled() ) {
      try {
        callback.doScan();
      } catch ( Exception e ) {
        if ( log.canLogError() ) {
          log.error( Msg.def.get( 116 ), e );
        }
      }
    }
  }

  @Override
  public void enableScan( boolean bFlag ) {
    bEnable = bFlag;
  }

  @Override
  public boolean isScanEnabled() {
    return bEnable;
  }

  public void register()
      throws ManagementException {
    try {
      ShortAlarmScannerFactory.set( this );
    } catch ( SingletonAlreadySetException sase ) {
      throw new ManagementException(
          Msg.def.get( 253, toString() ), sase );
    }
  }

}
