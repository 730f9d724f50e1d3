// Stand-in for the platform's generated business object classes (mellano.epi.datamanager): their serialized form.
package mellano.epi.datamanager;

import mellano.epi.reflect.Attribute;
import net.bytebuddy.implementation.bind.annotation.This;

import java.io.ObjectStreamException;
import java.io.InvalidObjectException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A serializable generated object is written as its declared (abstract) class name, its attribute values and the
 * fields of its classes, so that any JVM can read it back, generating the concrete class as needed.
 */
public final class BoSerialForm implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String className;
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> fields = new LinkedHashMap<>();

    private BoSerialForm(String className) {
        this.className = className;
    }

    /** The writeReplace of the generated classes. */
    public static Object writeReplace(@This Object self) {
        Class decl = DataManager.declaredClass(self.getClass());
        BoSerialForm f = new BoSerialForm(decl.getName());
        BoState st = BoState.of(self);
        for (Attribute a : st.atrs) {
            if (a.isAbstract() && st.determined.get(a.getRank())) f.values.put(a.getName(), st.values[a.getRank()]);
        }
        for (Class c = decl; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field fl : c.getDeclaredFields()) {
                int mod = fl.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod)) continue;
                try {
                    fl.setAccessible(true);
                    f.fields.put(c.getName() + "#" + fl.getName(), fl.get(self));
                } catch (Exception e) {
                    // an unreadable field is not carried
                }
            }
        }
        return f;
    }

    private Object readResolve() throws ObjectStreamException {
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            Class c = Class.forName(className, true, cl != null ? cl : BoSerialForm.class.getClassLoader());
            Object o = DataManager.instantiate(c);
            BoState st = BoState.of(o);
            st.temporary = true;
            for (Map.Entry<String, Object> e : fields.entrySet()) {
                int k = e.getKey().indexOf('#');
                Class dc = Class.forName(e.getKey().substring(0, k), false, c.getClassLoader());
                Field fl = dc.getDeclaredField(e.getKey().substring(k + 1));
                fl.setAccessible(true);
                if (!Modifier.isFinal(fl.getModifiers())) fl.set(o, e.getValue());
            }
            for (Map.Entry<String, Object> e : values.entrySet()) {
                Attribute a = Attribute.getAttribute(c, e.getKey());
                if (a == null) continue;
                st.values[a.getRank()] = e.getValue();
                st.determined.set(a.getRank());
            }
            return o;
        } catch (Exception e) {
            InvalidObjectException ex = new InvalidObjectException("Cannot read " + className + ": " + e);
            ex.initCause(e);
            throw ex;
        }
    }
}
