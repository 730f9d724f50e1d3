// Stand-in for the platform's session messages (mellano.epi.session); each text is built from its arguments.
package mellano.epi.session;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class Msg {
    public static final Msg def = new Msg();

    private final Map<Integer, String> texts = new HashMap<>();

    private Msg() {
        texts.put(46, "No session is set on thread {0}");
        texts.put(47, "Invalid session id {0}");
    }

    public String get(int id, Object... args) {
        String t = texts.get(id);
        if (t == null) {
            return "Session message " + id + (args.length > 0 ? ": " + java.util.Arrays.toString(args) : "");
        }
        if (id == 46 && args.length == 0) {
            args = new Object[] {Thread.currentThread().getName()};
        }
        return MessageFormat.format(t, args);
    }
}
