// Stand-in for the platform's XML data store manager singleton (mellano.epi.datamanager.xmldatastore), written from the project's calls.
package mellano.epi.datamanager.xmldatastore;

import java.util.HashMap;

import mellano.epi.management.ManagementException;

/** The configured XmlDataStoreManager service; a plain manager with default settings when none is configured. */
public final class XmlDataStoreManagerFactory {

    private static XmlDataStoreManager manager;

    private XmlDataStoreManagerFactory() {
    }

    public static synchronized XmlDataStoreManager get() {
        if (manager == null) {
            try {
                manager = new XmlDataStoreManager(new HashMap());
            } catch (ManagementException e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
        }
        return manager;
    }

    public static synchronized void set(XmlDataStoreManager m) {
        manager = m;
    }

    static void mapAdded(XmlDataStore ds, mellano.epi.datamanager.DataMap dm) {
        XmlDataStoreManager m;
        synchronized (XmlDataStoreManagerFactory.class) {
            m = manager;
        }
        if (m != null) {
            m.mapAdded(ds, dm);
        }
    }
}
