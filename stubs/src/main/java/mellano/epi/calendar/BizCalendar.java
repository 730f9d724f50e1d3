// Stand-in for the platform's business calendar (mellano.epi.calendar), written from the project's calls.
package mellano.epi.calendar;

import java.util.Date;

public interface BizCalendar {

    /** The date moved by days working days (backwards when negative), same time of day. */
    Date addBizDays(Date date, int days);
}
