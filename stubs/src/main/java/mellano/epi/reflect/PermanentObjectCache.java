// Stand-in for the platform's permanent object cache (mellano.epi.reflect), written from the project's calls.
package mellano.epi.reflect;

import java.util.HashMap;
import java.util.Map;

/** A cache that keeps every object; a key is added first and its object set afterwards. */
public class PermanentObjectCache implements ObjectCache {
    private final Map<Object, Object> map = new HashMap<>();

    public synchronized void add(Object pk) {
        if (!map.containsKey(pk)) map.put(pk, null);
    }

    public synchronized Object find(Object pk) {
        return map.get(pk);
    }

    public synchronized void set(Object pk, Object obj) {
        if (obj == null) throw new IllegalArgumentException("null object for key " + pk);
        map.put(pk, obj);
    }
}
