// Stand-in for the platform's object cache contract (mellano.epi.reflect), written from the project's calls.
package mellano.epi.reflect;

import java.util.Collection;

public interface ObjectCache {
    boolean exists(Object pk);

    void add(Object pk);

    void remove(Object pk);

    void clear();

    int size();

    Object find(Object pk);

    void set(Object pk, Object obj);

    int purge();

    void refresh();

    void getClassObjects(Class cl, Collection objs);

    int getTotalCachedObject();

    int getTotalRemovedObject();
}
