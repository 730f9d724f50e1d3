// Stand-in for the platform's calendar manager registry (mellano.epi.calendar), written from the project's calls.
package mellano.epi.calendar;

import mellano.epi.error.EpiIllegalStateException;

public class CalendarManagerFactory {

    private static volatile CalendarManager manager;

    public static void set(CalendarManager m) {
        manager = m;
    }

    /** The configured calendar manager; EpiIllegalStateException when none is configured. */
    public static CalendarManager get() {
        CalendarManager m = manager;
        if (m == null) {
            throw new EpiIllegalStateException(Msg.def.get(1));
        }
        return m;
    }
}
