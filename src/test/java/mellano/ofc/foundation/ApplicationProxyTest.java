package mellano.ofc.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.naming.InitialContext;

import mellano.epi.appserver.standin.AppServer;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.oms.connector.ServiceMessage;

import org.junit.BeforeClass;
import org.junit.Test;

/** The ApplicationProxy EJB as an external system calls it: new requests in the three forms of submit, a response, a malformed request. */
public class ApplicationProxyTest
{
    private static ApplicationProxy proxy;

    @BeforeClass
    public static void start() throws Exception
    {
        Bootstrap.startForTests();
        proxy = ((ApplicationProxyHome) new InitialContext().lookup("ApplicationProxy")).create();
    }

    /** A context (OmsContext.xsd) with the given attributes. */
    private static String context(String attributes)
    {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Context xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xsi:noNamespaceSchemaLocation=\"OmsContext.xsd\" " + attributes + "/>";
    }

    private static String newRequest(String process, String requestId)
    {
        return context("requestType=\"ICS\" interfaceName=\"" + process + "\" requestID=\"" + requestId + "\"");
    }

    /** The value of a column of the task of the process object, once it exists and (if given) equals expected (up to 10 s). */
    private static String task(String processObjectId, String column, String expected) throws Exception
    {
        String value = null;
        for (int i = 0; i < 100 && (value == null || expected != null && !expected.equals(value)); i++) {
            if (i > 0) Thread.sleep(100);
            try (Connection c = AppServer.getDataSource("jdbc/OmsDS").getConnection();
                 PreparedStatement st = c.prepareStatement("SELECT " + column + " FROM TBOFC_TASK WHERE PROCESS_OBJECT_ID = ?")) {
                st.setString(1, processObjectId);
                try (ResultSet rs = st.executeQuery()) {
                    value = rs.next() ? rs.getString(1) : null;
                }
            }
        }
        return value;
    }

    private static String processObjectId(Object reply)
    {
        return String.valueOf(reply).replaceAll("(?s).*processObjectId=\"([^\"]*)\".*", "$1");
    }

    @Test
    public void aNewRequestInEachFormOfSubmitStartsItsProcess() throws Exception
    {
        String data = "<Order id=\"1\"/>";
        assertTrue(task(processObjectId(proxy.submit(data, newRequest("OfcSample", "AP-1"))), "TASK_ID", null) != null);
        Serializable reply = proxy.submit(XmlDataStoreManagerFactory.get().parseXml(data, true),
                XmlDataStoreManagerFactory.get().parseXml(newRequest("OfcSample", "AP-2"), true));
        assertTrue(task(processObjectId(XmlDataStoreManagerFactory.get().writeXml((mellano.epi.xml.XmlElement) reply, true)), "TASK_ID", null) != null);
        assertTrue(task(processObjectId(proxy.submit(new ServiceMessage(null, data, newRequest("OfcSample", "AP-3")))), "TASK_ID", null) != null);
    }

    @Test
    public void aResponseToAWaitingStepReactivatesIt() throws Exception
    {
        String po = processObjectId(proxy.submit("<Order id=\"4\"/>", newRequest("OfcResponseSample", "AP-4")));
        assertEquals("SF", task(po, "TASK_STATE", "SF"));
        proxy.submit("<Response/>", context("interfaceName=\"OfcResponseSample\" requestID=\"AP-5\" stepInstanceId=\"" + task(po, "TASK_ID", null) + "\""));
        assertEquals("CO", task(po, "TASK_STATE", "CO"));
    }

    @Test(expected = ApplicationProxyException.class)
    public void aRequestWithoutItsContextGrammarGivesApplicationProxyException() throws Exception
    {
        proxy.submit("<Order/>", "<Context requestType=\"ICS\"/>");
    }
}
