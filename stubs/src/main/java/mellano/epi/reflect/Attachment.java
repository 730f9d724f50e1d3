// Stand-in for the platform's class and attribute attachments (mellano.epi.reflect), written from the project's calls.
package mellano.epi.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** An attachment is a static String field atch$<Entity>$<Name> declared in a class; its value is the field's value. */
public class Attachment {
    private final String entityName;
    private final String name;
    private final String value;

    public Attachment(String entityName, String name, String value) {
        this.entityName = entityName;
        this.name = name;
        this.value = value;
    }

    public String getEntityName() { return entityName; }

    public String getName() { return name; }

    public String getValue() { return value; }

    /** All attachments of cls: its own first, then those it inherits from its superclasses and interfaces (a redeclared one too, as with fields). */
    public static Collection findAttachments(Class cls) {
        List res = new ArrayList();
        java.util.Set<Class> seen = new java.util.HashSet<>();
        for (Class c = cls; c != null; c = c.getSuperclass()) declared(c, res, seen);
        for (Class c = cls; c != null; c = c.getSuperclass()) {
            for (Class i : c.getInterfaces()) interfaces(i, res, seen);
        }
        return res;
    }

    private static void interfaces(Class i, List res, java.util.Set<Class> seen) {
        declared(i, res, seen);
        for (Class s : i.getInterfaces()) interfaces(s, res, seen);
    }

    /** The attachments that c declares itself, added to res once per class. */
    private static void declared(Class c, List res, java.util.Set<Class> seen) {
        if (!seen.add(c)) return;
        Field[] fields;
        try {
            fields = c.getDeclaredFields();
        } catch (Throwable t) {
            return;
        }
        for (Field f : fields) {
            String fn = f.getName();
            if (!fn.startsWith("atch$") || !Modifier.isStatic(f.getModifiers()) || f.getType() != String.class) continue;
            int sep = fn.lastIndexOf('$');
            if (sep <= 5) continue;
            try {
                f.setAccessible(true);
                res.add(new Attachment(fn.substring(5, sep), fn.substring(sep + 1), (String) f.get(null)));
            } catch (Exception e) {
                // unreadable field: skipped
            }
        }
    }

    /** The attachments of cls (own and inherited) for the given entity (an attribute or method name). */
    public static Collection findAttachments(Class cls, String entity) {
        List res = new ArrayList();
        for (Object o : findAttachments(cls)) {
            Attachment a = (Attachment) o;
            if (a.entityName.equals(entity)) res.add(a);
        }
        return res;
    }

    /** The value of class attachment name, searched from cls up its superclasses and interfaces by each class's simple name. */
    public static String findClassValue(Class cls, String name) {
        for (Class c = cls; c != null; c = c.getSuperclass()) {
            String v = findValue0(c, name);
            if (v != null) return v;
        }
        for (Class c = cls; c != null; c = c.getSuperclass()) {
            for (Class i : c.getInterfaces()) {
                String v = findValue0(i, name);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static String findValue0(Class c, String name) {
        String simple = c.getName().substring(c.getName().lastIndexOf('.') + 1);
        for (Object o : findAttachments(c, simple)) {
            Attachment a = (Attachment) o;
            if (a.name.equalsIgnoreCase(name)) return a.value;
        }
        return null;
    }

    public String toString() {
        return entityName + "$" + name + "=" + value;
    }
}
