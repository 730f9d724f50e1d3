// Stand-in for the platform's calendar manager contract (mellano.epi.calendar), written from the project's calls.
package mellano.epi.calendar;

public interface CalendarManager {

    /** The default calendar. */
    BizCalendar find();

    /** The named calendar (null name: the default), or null when there is none by that name. */
    BizCalendar find(String name);
}
