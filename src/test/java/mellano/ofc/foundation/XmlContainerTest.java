package mellano.ofc.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collections;

import mellano.epi.appserver.standin.AppServer;
import mellano.epi.management.Bootstrap;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.LanguageCodeTP;

import org.junit.BeforeClass;
import org.junit.Test;

/** An XML container gets its id from the name service, is saved to its table and loaded again. */
public class XmlContainerTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Bootstrap.startForTests();
        IlSession.createSession("xmlTester", Collections.singletonList("server"), false, null, LanguageCodeTP.EN);
    }

    @Test
    public void containerIsSavedAndLoadedAgain() throws Exception
    {
        IlSession.startTransaction();
        XmlContainer xml = XmlContainer.create("<order id=\"7\"/>", "<ctx/>");
        xml.setxmlExternalId("ext-7");
        xml.settype(XmlContainer.IcsCN);
        assertEquals(ErrorCode.successCN, xml.explicitSave());
        IlSession.endTransaction(true);

        Connection con = AppServer.getDataSource("jdbc/OmsDS").getConnection();
        try {
            PreparedStatement stmt = con.prepareStatement("SELECT TYPE FROM TB_XML WHERE XML_ID = ?");
            stmt.setLong(1, xml.getXML_Id());
            ResultSet rs = stmt.executeQuery();
            assertTrue("row written", rs.next());
            assertEquals("ICS", rs.getString(1));
        } finally {
            con.close();
        }
        XmlContainer loaded = XmlContainer.loadByExternalId("ext-7");
        assertNotNull(loaded);
        assertEquals(xml.getXML_Id(), loaded.getXML_Id());
        assertEquals("<order id=\"7\"/>", XmlContainer.getXmlContentStringById(xml.getXML_Id()));
        assertEquals("<ctx/>", loaded.getcontext());
        assertTrue(!XmlContainer.isXmlExternalIdUnique("ext-7"));
        assertTrue("the retry policy's own SQL finds the table", mellano.oms.alcore.RetryPolicy.removeXmlRetryPolicyFromDb((int) xml.getXML_Id(), new StringHolder()));
    }
}
