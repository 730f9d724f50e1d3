package mellano.oms.infra;

import mellano.epi.reflect.ObjectCache;

import java.util.Collection;

public class NoopObjectCache
    implements ObjectCache
{
    /********************************************
     ******************** API *******************
     ********************************************/

    /**
     * Test for existence of an object with specific key.
     *
     * @param pk Object key.
     *
     * @return  True if an object with the specified key exists. False in other
     *          cases.
     */
    public boolean exists(Object pk)
    {
        return false;
    }

    /**
     * Add a key to the cache. An object reference will be cached after it has
     * been loaded.
     *
     * @param pk Object key.
     */
    public void add(Object pk)
    {
    }

    /**
     * Remove a key from the cache. An object reference will be removed from
     * the cache.
     *
     * @param pk Object key.
     */
    public void remove(Object pk)
    {
    }

    /**
     * Removes all cached objects from the cache.
     */
    public void clear()
    {
    }

    /**
     * Returns number of cached objects.
     */
    public int size()
    {
    	return 0;
    }

    /**
     * Find object reference by its primary key.
     * If references does not exist, <code>null</code> is returned.
     *
     * @param pk Object key.
     * @return object with given key reference or <code>null</code> if
     *         such reference does not exist.
     */
    public Object find(Object pk)
    {
    	return null;
    }

    /**
     * Set an object reference
     *
     * @param pk Object key.
     * @param obj Object reference. Can't be <code>null</code>.
     */
    public void set(Object pk,
                    Object obj)
    {
    }

    /**
     * Implementation dependant.
     * Purges out cached from storage unused objects.
     *
     * @return total number of purged objects.
     */
    public int purge()
    {
        return 0;
    }

    /**
     * Implementation dependant.
     */
    public void refresh()
    {
    }

    /**
     * Returns from cache set of cached objects of the given class.
     */
    public void getClassObjects(Class cl,
                                Collection objs)
    {
    }

    /**
     * Returns total number of cached objects.
     */
    public int getTotalCachedObject()
    {
    	return 0;
    }

    /**
     * Returns total number of removed objects.
     */
    public int getTotalRemovedObject()
    {
    	return 0;
    }
}
