// Stand-in for the platform's calendar loader contract (mellano.epi.calendar); implementations have a (HashMap, String) constructor.
package mellano.epi.calendar;

public interface CalendarLoader {

    CalendarInformation load();
}
