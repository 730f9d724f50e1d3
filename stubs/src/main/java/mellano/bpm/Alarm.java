// Stand-in for the process engine's alarm definition (mellano.bpm), written from the project's calls.
package mellano.bpm;

import mellano.epi.calendar.BizCalendar;
import mellano.epi.calendar.CalendarManagerFactory;

public class Alarm implements java.io.Serializable
{
    String objid;
    String id;
    String duration;
    TimeUnitType timeUnitType = TimeUnitType.noneCN;
    long dueTime;
    String calendarName;
    Step triggerStep;
    Step targetStep;

    public Alarm()
    {
    }

    public TimeUnitType getTimeUnitType()
    {
        return timeUnitType;
    }

    /** The number of time units after the trigger at which the alarm is due. */
    public long getDueTime()
    {
        return dueTime;
    }

    /** The business calendar of the alarm (the default one of the calendar manager). */
    public BizCalendar getCalendar()
    {
        return calendarName == null ? CalendarManagerFactory.get().find() : CalendarManagerFactory.get().find(calendarName);
    }

    void setDuration(String d)
    {
        duration = d;
        timeUnitType = TimeUnitType.noneCN;
        dueTime = 0;
        if (d == null || d.trim().length() == 0) return;
        String s = d.trim().toLowerCase();
        char unit = s.charAt(s.length() - 1);
        String num = Character.isDigit(unit) ? s : s.substring(0, s.length() - 1).trim();
        dueTime = Long.parseLong(num);
        timeUnitType = unit == 'h' ? TimeUnitType.hoursCN : unit == 'm' ? TimeUnitType.minutesCN : TimeUnitType.daysCN;
    }

    public String toString()
    {
        return "Alarm[" + id + " " + duration + "]";
    }
}
