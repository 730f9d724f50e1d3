// Stand-in for the platform's calendar manager service interface (mellano.epi.calendar).
package mellano.epi.calendar;

public interface CalendarManagerClsMBean {

    String getDefaultCalendarName();

    String[] getCalendarNames();
}
