// Stand-in for the platform's XML data store message catalog (mellano.epi.datamanager.xmldatastore), written from the project's calls.
package mellano.epi.datamanager.xmldatastore;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/** Message texts by id; arguments fill the {n} places. */
public class Msg {
    public static final Msg def = new Msg();

    private final Map<Integer, String> texts = new HashMap<>();

    private Msg() {
        texts.put(2, "The XML does not hold exactly one element on each level of interface {0}");
        texts.put(8, "Cannot create the elements of interface {0}");
        texts.put(9, "Element {0} of interface {1} is not in the XML");
        texts.put(10, "{0} must not be null");
        texts.put(16, "No data map from {0} to {1} (from the {2} side)");
        texts.put(21, "{0} is null or not set");
        texts.put(23, "Cannot process the XML: {0}");
        texts.put(25, "Cannot read the interface: {0}");
        texts.put(26, "Class {0} has more than one attribute holding elements of class {1}");
        texts.put(27, "Object {0} cannot be placed in {1}, which holds {2}");
        texts.put(28, "Collection attribute {0} of {1} is null");
        texts.put(32, "No data map places objects of class {0} in the interface");
        texts.put(34, "Unexpected element value {0} of class {1}");
    }

    public String get(int id, Object arg) {
        return get(id, new Object[] {arg});
    }

    public String get(int id, Object arg1, Object arg2) {
        return get(id, new Object[] {arg1, arg2});
    }

    public String get(int id, Object arg1, Object arg2, Object arg3) {
        return get(id, new Object[] {arg1, arg2, arg3});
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
