// Stand-in for the platform's management messages (mellano.epi.management.services); each text is built from its arguments.
package mellano.epi.management.services;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class Msg {
    public static final Msg def = new Msg();

    private final Map<Integer, String> texts = new HashMap<>();

    private Msg() {
        texts.put(30, "Setting {0} has a wrong number of values");
        texts.put(44, "Service setting missing: {0}");
        texts.put(74, "Setting {0} is missing or not of the expected type");
    }

    public String get(int id, Object... args) {
        String t = texts.get(id);
        if (t == null) {
            StringBuilder b = new StringBuilder("Management message " + id);
            for (Object a : args) {
                b.append(": ").append(a);
            }
            return b.toString();
        }
        return MessageFormat.format(t, args);
    }
}
