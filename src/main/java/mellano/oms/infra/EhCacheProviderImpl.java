package mellano.oms.infra;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.Configuration;
import net.sf.ehcache.config.ConfigurationFactory;
import net.sf.ehcache.store.MemoryStoreEvictionPolicy;

/**
 * EhCacheProviderImpl - is the concrete implementation of the EhCache API.
 */
public class EhCacheProviderImpl {
    public static final Log log = LogManagerFactory.get().find(EhCacheProviderImpl.class);
    private static volatile EhCacheProviderImpl managerObj = null;
    private static CacheManager m_cacheManager;
    private static Configuration cfg;
    
    static
    {
        // The configuration is parsed once, at class load. addCache adds to this object, and
        // nothing added reaches a live cache until endLoadConfiguration builds the manager from
        // it.
        cfg = ConfigurationFactory.parseConfiguration();
    }

    /**
     * getInstance - static accessor - ensures that a single instance of this Object will be
     * created.
     * 
     * @return EhCacheProviderImpl - a single instance of this Object.
     */
    public static EhCacheProviderImpl getInstance() {
        try {
            if (managerObj == null)
                createInstance();
        } catch (Exception e) {
            // Any failure while creating the instance is pushed as message 3009 on the session
            // stack, and callers get null instead of an exception.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
        return managerObj;
    }

    /**
     * This method creates a single instance of EhCacheProviderImpl.
     */
    public synchronized static void createInstance() {
        // Checked again under the class lock so that two threads passing the unlocked check in
        // getInstance still create only one instance.
        if (managerObj == null) {
            managerObj = (EhCacheProviderImpl) Factory.CreateAnon(EhCacheProviderImpl.class);
        }
    }

    /**
     * get returns the cached value for a key
     * 
     * @param key -
     *            value from cacheType object in order to find the required element
     * @param chacheName -
     *            name of the cache in order to find the cache for search
     * @return Object - the element from the cache.
     */
    public Object get(Object key, Object chacheName) {
        // Requires endLoadConfiguration to have run and the name to match a cache added before it.
        // A missing or expired key gives null, the same as a stored null value.
        Element element = m_cacheManager.getCache((String) chacheName).get(key);
        if (element != null) {
            return element.getValue();
        } else {
            return null;
        }
    }

    /**
     * this method put the element in the cache
     * 
     * @param key -
     *            key from cacheType object
     * @param value -
     *            element to put in the cache
     * @param chacheName -
     *            name of the cache to put the element in
     */
    public void put(Object key, Object value, Object chacheName) {
        // The element carries no lifetime of its own, so the cache's time-to-live and time-to-idle
        // apply to it.
        Element element = new Element(key, value);
        m_cacheManager.getCache((String) chacheName).put(element);
    }

    /**
     * Registers a cache definition only. Size is the in-memory element limit, and LFU chooses what
     * to evict past it. Ttl and tti are in seconds and apply because the cache is not eternal.
     */
    public void addCache(String cacheName, int size, long ttl, long tti)
    {   
        CacheConfiguration cacheConfig = new CacheConfiguration();
        cacheConfig.setName(cacheName);
        cacheConfig.setEternal(false);
        cacheConfig.setMemoryStoreEvictionPolicy(MemoryStoreEvictionPolicy.LFU.toString());
        cacheConfig.setDiskPersistent(false);
        
        cacheConfig.setMaxElementsInMemory(size);
        cacheConfig.setTimeToLiveSeconds(ttl);
        cacheConfig.setTimeToIdleSeconds(tti);           
        cfg.addCache(cacheConfig);
    }
    
    public void endLoadConfiguration()
    {
        // Replaces the static manager shared by every caller. Caches added after this call are not
        // visible until it runs again.
        if (m_cacheManager != null)
            m_cacheManager.shutdown();
        m_cacheManager = new CacheManager(cfg);
    }

}
