package mellano.oms.bpaproxy;

import mellano.bpm.Alarm;
import mellano.bpm.AlarmInst;
import mellano.bpm.TimeCalculatorCls;
import mellano.bpm.TimeUnitType;
import mellano.epi.calendar.BizCalendar;
import mellano.epi.error.AssertionException;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.OmsBizCalendar;

import java.util.Date;

/**
 * Extends mellano.bpm.TimeCalculatorCls and calculates the due date for alarms
 * using an OmsBizCalendar.
 */

public class OmsTimeCalculatorCls extends TimeCalculatorCls {
  public Date getAlarmInstDueDate(AlarmInst alarmInst, Date refDate, BizCalendar calendar) {
    long ref = (refDate == null) ? 0 : refDate.getTime();
    if (calendar instanceof OmsBizCalendar) {
      Alarm alarm = alarmInst.getAlarm();
      return new Date(computeTime(alarm.getTimeUnitType(), alarm.getDueTime(),
	                              (OmsBizCalendar) calendar, ref));
    } else {
      IlMessage msg = new IlMessage(3102);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public static long computeTime(TimeUnitType timeUnitType, long timeInterval,
                                 OmsBizCalendar calendar, long initialTime) {
    long returnVal = -2;
    Date calculatedDate = null;
    switch (timeUnitType.value) {
      case 0: {
        // Just indicate that we don't have a due date
        returnVal = -1;
        break;
      }
      case 1: {
        // days
        if (calendar == null) {
          returnVal = initialTime + timeInterval * 24 * 3600 * 1000;
        } else {
          Date date = calendar.addBizDays(new Date(initialTime), (int) timeInterval);
          returnVal = date.getTime();
          calculatedDate = new Date(returnVal);
          if (!calendar.isBizDayAndWorkingHour(calculatedDate)) {
            Date nextDate = calendar.nextBizDay(calculatedDate, true);
            returnVal = nextDate.getTime();
          }
        }
        break;
      }
      case 2: {
        // hours
        returnVal = initialTime + timeInterval * 3600 * 1000;
        calculatedDate = new Date(returnVal);
        if (calendar != null && !calendar.isBizDayAndWorkingHour(calculatedDate)) {
          Date nextDate = calendar.nextBizDay(calculatedDate, true);
          returnVal = nextDate.getTime();
        }
        break;
      }
      case 3: {
        // minutes
        returnVal = initialTime + timeInterval * 60 * 1000;
        calculatedDate = new Date(returnVal);
        if (calendar != null && !calendar.isBizDayAndWorkingHour(calculatedDate)) {
          Date nextDate = calendar.nextBizDay(calculatedDate, true);
          returnVal = nextDate.getTime();
        }
        break;
      }
      default:
        IlMessage msg = new IlMessage(3009, timeUnitType);
        IlSession.getSession().getMessageStack().push(msg);
        throw new AssertionException(msg.getMsgText());
    }
    return returnVal;
  }
}
