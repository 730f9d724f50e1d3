// Stand-in for the platform's cache utility (mellano.epi.reflect), written from the project's calls.
package mellano.epi.reflect;

import java.util.Collection;

public class CacheUtility {
    /** Adds to out every object of cls (or a subclass) held by the data manager's object cache. */
    public static void getClassObjects(Class cls, Collection out) {
        mellano.epi.datamanager.DataManagerFactory.get().getCachedObjects(cls, out);
    }
}
