// Stand-in for the platform's business calendar (mellano.epi.calendar), written from the project's calls.
package mellano.epi.calendar;

import java.util.Date;

public interface BizCalendar {

    String getName();

    /** True when the day of the date is a working day. */
    boolean isBizDay(Date date);

    /** The date moved by days working days (backwards when negative), same time of day. */
    Date addBizDays(Date date, int days);

    CalendarLoader getCalendarLoader();
}
