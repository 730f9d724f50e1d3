// Stand-in for the platform's XML data store (mellano.epi.datamanager.xmldatastore), written from the project's calls.
package mellano.epi.datamanager.xmldatastore;

import java.util.ArrayList;
import java.util.List;

import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.xmldatastore.filter.XmlConverterManager;

/**
 * A data store whose data maps connect business classes with XML element classes (intermediateClass =
 * "xml:Grammar:Element" in a DAT file). Declared in a DAT file with name and converter (an XmlConverterManager name).
 */
public class XmlDataStore extends DataStore {

    private static final List all = new ArrayList();

    private XmlConverterManager converter;
    private String converterName;

    public XmlDataStore() {
        synchronized (all) {
            all.add(this);
        }
    }

    static XmlDataStore[] getXmlDataStores() {
        synchronized (all) {
            return (XmlDataStore[]) all.toArray(new XmlDataStore[0]);
        }
    }

    public XmlConverterManager getConverter() {
        if (converter == null) {
            converter = XmlDataStoreManagerFactory.get().getConverterByName(converterName);
        }
        return converter;
    }

    public void setConverterName(String name) {
        this.converterName = name;
        this.converter = null;
    }

    /** Adds the map and, once the manager has indexed this store, indexes the map as well. */
    public void addDataMap(DataMap dm) {
        super.addDataMap(dm);
        XmlDataStoreManagerFactory.mapAdded(this, dm);
    }
}
