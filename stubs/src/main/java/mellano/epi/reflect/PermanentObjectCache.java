// Stand-in for the platform's permanent object cache (mellano.epi.reflect), written from the project's calls.
package mellano.epi.reflect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** A cache that keeps every object until it is removed; a key is added first and its object set afterwards. */
public class PermanentObjectCache implements ObjectCache {
    private final Map<Object, Object> map = new LinkedHashMap<>();
    private int removed;

    public synchronized boolean exists(Object pk) {
        return map.containsKey(pk);
    }

    public synchronized void add(Object pk) {
        if (!map.containsKey(pk)) map.put(pk, null);
    }

    public synchronized void remove(Object pk) {
        if (map.remove(pk) != null) removed++;
    }

    public synchronized void clear() {
        removed += map.size();
        map.clear();
    }

    public synchronized int size() {
        int n = 0;
        for (Object v : map.values()) if (v != null) n++;
        return n;
    }

    public synchronized Object find(Object pk) {
        return map.get(pk);
    }

    public synchronized void set(Object pk, Object obj) {
        if (obj == null) throw new IllegalArgumentException("null object for key " + pk);
        map.put(pk, obj);
    }

    public int purge() {
        return 0;
    }

    public void refresh() {
    }

    public synchronized void getClassObjects(Class cl, Collection objs) {
        for (Object v : new ArrayList<>(map.values())) {
            if (v != null && cl.isInstance(v)) objs.add(v);
        }
    }

    public int getTotalCachedObject() {
        return size();
    }

    public synchronized int getTotalRemovedObject() {
        return removed;
    }
}
