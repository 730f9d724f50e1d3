// Stand-in for the platform's XML data store manager MBean (mellano.epi.datamanager.xmldatastore), written from the project's calls.
package mellano.epi.datamanager.xmldatastore;

import mellano.epi.management.Configurable;

public interface XmlDataStoreManagerMBean extends Configurable {
}
