package mellano.oms.bpaproxy;

import mellano.epi.calendar.BizCalendar;
import mellano.epi.calendar.CalendarInformation;
import mellano.epi.calendar.CalendarLoader;
import mellano.epi.calendar.CalendarManagerCls;
import mellano.epi.calendar.Msg;
import mellano.epi.management.ComplexObj;
import mellano.epi.management.ManagementException;
import mellano.oms.infra.OmsBizCalendar;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class OmsCalendarManagerCls extends CalendarManagerCls {

  public OmsCalendarManagerCls(HashMap initialSettings) throws ManagementException {
    super(initialSettings);
  }

  protected void initialize(HashMap initialSettings) throws ManagementException {
    CalendarLoader loader = null;
    Object rawData = null;
    Object[] valArray = null;
    Object[] calendarArray = null;
    Object[] initParams = null;
    String calendarName = null;
    String loaderClassName = null;
    String loaderKey = null;
    Class loaderCls = null;
    Class[] parameterTypes = null;
    Constructor loaderConstructor = null;
    CalendarInformation info = null;
    BizCalendar calendar = null;

    //default calendar
    defaulCalendarName = (String) initialSettings.get("defaultCalendar");
    if (defaulCalendarName == null)
      throw new ManagementException(Msg.def.get(13, "CalendarManagerCls.defaulCalendarName"));
    defaulCalendarName = defaulCalendarName.trim();

    rawData = initialSettings.get("calendarList");
    if (rawData == null || rawData.getClass().isArray() == false)
      throw new ManagementException(Msg.def.get(11, "initialSettings", "calendarList"));
    calendarArray = (Object[]) rawData;

    for (int i = 0; i < calendarArray.length; i++) {
      valArray = ((ComplexObj) calendarArray[i]).getObjAr();
      calendarName = (String) valArray[0];
      loaderClassName = (String) valArray[1];
      loaderKey = (String) valArray[2];

      if (calendarName == null || loaderClassName == null || loaderKey == null)
        throw new ManagementException(Msg.def.get(11, "initialSettings", "calendarList"));
      calendarName = calendarName.trim();
      loaderClassName = loaderClassName.trim();
      loaderKey = loaderKey.trim();

      try {
        loaderCls = Class.forName(loaderClassName);
        if (CalendarLoader.class.isAssignableFrom(loaderCls) == false)
          throw new ManagementException(Msg.def.get(4, loaderClassName));
        //find the right constructor (HashMap, String)
        parameterTypes = new Class[]{HashMap.class, String.class};
        //instance creation
        initParams = new Object[]{initialSettings, loaderKey};
        loaderConstructor = loaderCls.getConstructor(parameterTypes);
        loader = (CalendarLoader) loaderConstructor.newInstance(initParams);
      } catch (Exception e) {
        throw new ManagementException(Msg.def.get(6, loaderClassName), e);
      }
      //load calendar data
      info = loader.load();

      //create the actual calendar and add it to the list
      OmsBizCalendar omsCalendar = new OmsBizCalendar(calendarName, info, loader);
      calendarList.put(calendarName, omsCalendar);
    }

    //get the default calendar
    defaultCalendar = (BizCalendar) calendarList.get(defaulCalendarName);
    if (defaultCalendar == null)
      throw new ManagementException(Msg.def.get(13, "CalendarManagerCls.defaulCalendar"));

  }
}
