// Stand-in for the platform's calendar manager service (mellano.epi.calendar), configured in the application configuration.
package mellano.epi.calendar;

import java.util.HashMap;
import java.util.Map;

import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;

/** Base of the calendar service: the subclass reads the calendars; the service becomes CalendarManagerFactory's manager. */
public abstract class CalendarManagerCls extends ConfigurableCls implements CalendarManager {

    protected String defaulCalendarName;
    protected Map calendarList = new HashMap();
    protected BizCalendar defaultCalendar;

    public CalendarManagerCls(HashMap initialSettings) throws ManagementException {
        super(initialSettings);
        initialize(initialSettings);
        CalendarManagerFactory.set(this);
    }

    /** Fills defaulCalendarName, calendarList and defaultCalendar from the settings. */
    protected abstract void initialize(HashMap initialSettings) throws ManagementException;

    public BizCalendar find() {
        return defaultCalendar;
    }

    public BizCalendar find(String name) {
        return name == null ? defaultCalendar : (BizCalendar) calendarList.get(name.trim());
    }
}
