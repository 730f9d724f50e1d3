/*
 * Adds nothing to the inherited XML data store management interface.
 */
package mellano.oms.infra.xmldatastore;

import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerMBean;

public interface OmsXmlDataStoreManagerMBean
    extends XmlDataStoreManagerMBean
{
}
