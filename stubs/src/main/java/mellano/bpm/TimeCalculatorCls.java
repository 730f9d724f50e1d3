// Stand-in for the process engine's due-date calculator (mellano.bpm), written from the project's calls.
package mellano.bpm;

import java.util.Date;

import mellano.epi.calendar.BizCalendar;

public class TimeCalculatorCls
{
    public TimeCalculatorCls()
    {
    }

    /** The due date of an alarm instance whose alarm starts at refDate; null when the alarm has no duration. */
    public Date getAlarmInstDueDate(AlarmInst alarmInst, Date refDate, BizCalendar calendar)
    {
        Alarm alarm = alarmInst.getAlarm();
        if (alarm == null || alarm.getTimeUnitType() == TimeUnitType.noneCN) return null;
        long ref = refDate == null ? System.currentTimeMillis() : refDate.getTime();
        long unit = alarm.getTimeUnitType() == TimeUnitType.daysCN ? 24L * 3600 * 1000
            : alarm.getTimeUnitType() == TimeUnitType.hoursCN ? 3600L * 1000 : 60L * 1000;
        return new Date(ref + alarm.getDueTime() * unit);
    }
}
