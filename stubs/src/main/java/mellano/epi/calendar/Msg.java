// Stand-in for the platform's calendar message texts (mellano.epi.calendar), written from the project's calls.
package mellano.epi.calendar;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class Msg {

    public static final Msg def = new Msg();

    private static final Map<Integer, String> texts = new HashMap<>();

    static {
        texts.put(1, "No calendar manager is configured");
        texts.put(2, "The date {0} is outside the years {1} to {2} of calendar {3}");
        texts.put(3, "The date is null");
        texts.put(4, "The class {0} does not implement CalendarLoader");
        texts.put(6, "The calendar loader {0} cannot be created");
        texts.put(11, "The setting {1} in {0} is missing or invalid");
        texts.put(13, "The value {0} is missing");
        texts.put(15, "No calendar settings are defined under {0}");
    }

    public String get(int id, Object... args) {
        Object[] a = args == null ? new Object[0] : args;
        String text = texts.get(id);
        if (text != null) {
            return MessageFormat.format(text.replace("'", "''"), a);
        }
        StringBuilder sb = new StringBuilder("Calendar message ").append(id);
        for (Object o : a) {
            sb.append(": ").append(o);
        }
        return sb.toString();
    }
}
