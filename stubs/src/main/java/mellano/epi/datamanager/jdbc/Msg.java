// Stand-in for the platform's JDBC layer message catalog (mellano.epi.datamanager.jdbc), written from the project's calls.
package mellano.epi.datamanager.jdbc;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/** Message texts by id; arguments fill the {n} places, and a message without a text lists its arguments. */
public class Msg {
    public static final Msg def = new Msg();

    private final Map<Integer, String> texts = new HashMap<>();

    private Msg() {
        texts.put(42, "Invalid attribute or rank: {0}");
        texts.put(54, "Attribute {1} of class {0} has no column");
    }

    public String get(int id, Object arg) {
        return get(id, new Object[] {arg});
    }

    public String get(int id, Object arg1, Object arg2) {
        return get(id, new Object[] {arg1, arg2});
    }

    public String get(int id, Object[] args) {
        if (args == null) args = new Object[0];
        String t = texts.get(id);
        if (t != null) return "[" + id + "] " + MessageFormat.format(t.replace("'", "''"), args);
        StringBuilder sb = new StringBuilder("[" + id + "]");
        for (Object a : args) sb.append(' ').append(a);
        return sb.toString();
    }
}
