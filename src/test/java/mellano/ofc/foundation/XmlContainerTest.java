/*
 * Creates an XML container with content and context, gives it an external id and the ICS type,
 * saves it in a committed transaction, and then reads it back through its id, its external id and
 * the TYPE column of TB_XML.
 */
package mellano.ofc.foundation;

import static mellano.ofc.process.TestSupport.column;
import static mellano.ofc.process.TestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;

import org.junit.BeforeClass;
import org.junit.Test;

/** An XML container gets its id from the name service, is saved to its table and loaded again. */
public class XmlContainerTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        // The session is not kept; transactions are begun and ended through IlSession's static
        // calls.
        startServer("xmlTester");
    }

    @Test
    public void containerIsSavedAndLoadedAgain() throws Exception
    {
        IlSession.startTransaction();
        XmlContainer xml = XmlContainer.create("<order id=\"7\"/>", "<ctx/>");
        xml.setxmlExternalId("ext-7");
        xml.settype(XmlContainer.IcsCN);
        // explicitSave runs inside the open transaction, and endTransaction(true) commits it
        // before the reads below.
        assertEquals(ErrorCode.successCN, xml.explicitSave());
        IlSession.endTransaction(true);

        // The type constant IcsCN is stored as "ICS" in the row keyed by the container's XML id.
        assertEquals("ICS", column("TB_XML", "TYPE", "XML_ID", String.valueOf(xml.getXML_Id())));
        XmlContainer loaded = XmlContainer.loadByExternalId("ext-7");
        assertNotNull(loaded);
        assertEquals(xml.getXML_Id(), loaded.getXML_Id());
        assertEquals("<order id=\"7\"/>", XmlContainer.getXmlContentStringById(xml.getXML_Id()));
        assertEquals("<ctx/>", loaded.getcontext());
        // After the save the external id is taken, so the uniqueness check returns false.
        assertTrue(!XmlContainer.isXmlExternalIdUnique("ext-7"));
        // removeXmlRetryPolicyFromDb takes the id narrowed to int and a holder for text; a false
        // return fails with the given message.
        assertTrue("the retry policy's own SQL finds the table", mellano.oms.alcore.RetryPolicy.removeXmlRetryPolicyFromDb((int) xml.getXML_Id(), new StringHolder()));
    }
}
