// Stand-in for the platform's calendar manager service (mellano.epi.calendar), configured in the application configuration.
package mellano.epi.calendar;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import mellano.epi.management.ComplexObj;
import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;

/**
 * Settings: "defaultCalendar" (name) and "calendarList" (Object[] of ComplexObj rows: calendar
 * name, CalendarLoader class with a (HashMap, String) constructor, loader key). Subclasses may
 * override initialize. The service becomes the one CalendarManagerFactory gives.
 */
public class CalendarManagerCls extends ConfigurableCls implements CalendarManager, CalendarManagerClsMBean {

    protected String defaulCalendarName;
    protected Map calendarList = new HashMap();
    protected BizCalendar defaultCalendar;

    public CalendarManagerCls(HashMap initialSettings) throws ManagementException {
        super(initialSettings);
        initialize(initialSettings);
        CalendarManagerFactory.set(this);
    }

    protected void initialize(HashMap initialSettings) throws ManagementException {
        defaulCalendarName = (String) initialSettings.get("defaultCalendar");
        if (defaulCalendarName == null) {
            throw new ManagementException(Msg.def.get(13, "defaultCalendar"));
        }
        defaulCalendarName = defaulCalendarName.trim();
        Object raw = initialSettings.get("calendarList");
        if (!(raw instanceof Object[])) {
            throw new ManagementException(Msg.def.get(11, "initialSettings", "calendarList"));
        }
        Object[] rows = (Object[]) raw;
        for (int i = 0; i < rows.length; i++) {
            Object[] row = ((ComplexObj) rows[i]).getObjAr();
            if (row == null || row.length < 3 || row[0] == null || row[1] == null || row[2] == null) {
                throw new ManagementException(Msg.def.get(11, "initialSettings", "calendarList"));
            }
            String name = ((String) row[0]).trim();
            String loaderClass = ((String) row[1]).trim();
            CalendarLoader loader;
            try {
                Class cls = Class.forName(loaderClass);
                if (!CalendarLoader.class.isAssignableFrom(cls)) {
                    throw new ManagementException(Msg.def.get(4, loaderClass));
                }
                Constructor c = cls.getConstructor(HashMap.class, String.class);
                loader = (CalendarLoader) c.newInstance(initialSettings, ((String) row[2]).trim());
            } catch (ManagementException e) {
                throw e;
            } catch (Exception e) {
                throw new ManagementException(Msg.def.get(6, loaderClass), e);
            }
            calendarList.put(name, new BizCalendarCls(name, loader.load(), loader));
        }
        defaultCalendar = (BizCalendar) calendarList.get(defaulCalendarName);
        if (defaultCalendar == null) {
            throw new ManagementException(Msg.def.get(13, defaulCalendarName));
        }
    }

    public BizCalendar find() {
        return defaultCalendar;
    }

    public BizCalendar find(String name) {
        return name == null ? defaultCalendar : (BizCalendar) calendarList.get(name.trim());
    }

    public String getDefaultCalendarName() {
        return defaulCalendarName;
    }

    public String[] getCalendarNames() {
        return (String[]) calendarList.keySet().toArray(new String[0]);
    }
}
