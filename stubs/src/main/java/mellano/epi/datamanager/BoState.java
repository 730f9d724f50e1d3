// Stand-in for the platform's business object state (mellano.epi.datamanager), written from the project's calls.
package mellano.epi.datamanager;

import mellano.epi.reflect.Attribute;

import java.util.BitSet;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Attribute values and status of one generated business object. */
public final class BoState implements java.io.Serializable {
    private final Class cls;
    transient Attribute[] atrs;
    final Object[] values;
    final BitSet determined = new BitSet();
    transient Set<Attribute> dirty = new LinkedHashSet<>();
    transient Map<Attribute, Object> snapshot;
    boolean isNew;
    boolean updated;
    boolean deleted;
    boolean temporary;
    boolean managed;
    int loading;

    BoState(Class cls) {
        this.cls = cls;
        atrs = Attribute.getAttributes(cls);
        values = new Object[atrs.length];
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        atrs = Attribute.getAttributes(cls);
        dirty = new LinkedHashSet<>();
        managed = false;
        temporary = true;
    }

    /** A created or loaded object's collections count as set (empty until filled). */
    void collectionsDetermined() {
        for (Attribute a : atrs) if (a.isCollection()) determined.set(a.getRank());
    }

    /** Keeps the first value of each attribute changed in a transaction, for rollback. */
    void remember(Attribute a, Object old) {
        if (snapshot == null) snapshot = new HashMap<>();
        if (!snapshot.containsKey(a)) snapshot.put(a, old);
    }

    static BoState of(Object o) {
        if (!(o instanceof BoHolder)) return null;
        BoHolder h = (BoHolder) o;
        BoState s = h.epi$state();
        if (s == null) {
            s = new BoState(o.getClass().getSuperclass());
            h.epi$setState(s);
        }
        return s;
    }
}
