package mellano.oms.bpaproxy;

import java.util.ArrayList;
import java.util.List;

public class ShortAlarmCallbackCls extends AlarmCallbackBaseCls {

  @Override
  public List getDurationTypes(){
    ArrayList durationTypes = new ArrayList();
    durationTypes.add( "m" );
    durationTypes.add( "h" );
    return durationTypes;
  }
}
