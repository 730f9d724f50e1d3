/*
 * Calls the ApplicationProxy EJB, looked up through JNDI once Bootstrap.startForTests has run, as
 * an external system would. Requests carry a Context built by newRequest from an interface name
 * and a request ID; each submission uses its own ID, AP-1 to AP-7. processObjectId reads the
 * process object from a reply, and the waits poll the task table. Two tests check that submissions
 * start or resume a process. Three check how refusals surface as ApplicationProxyException with
 * the error type and code it carries.
 */
package mellano.ofc.foundation;

import static mellano.ofc.process.TestSupport.column;
import static mellano.ofc.process.TestSupport.context;
import static mellano.ofc.process.TestSupport.newRequest;
import static mellano.ofc.process.TestSupport.processObjectId;
import static mellano.ofc.process.TestSupport.query;
import static mellano.ofc.process.TestSupport.waitFor;
import static mellano.ofc.process.TestSupport.waitForNegotiableTask;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.Serializable;

import javax.naming.InitialContext;

import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.oms.connector.ServiceMessage;
import mellano.oms.connector.ServiceObject;

import org.junit.BeforeClass;
import org.junit.Test;

/** The ApplicationProxy EJB as an external system calls it: new requests in the three forms of submit, a response, a malformed request. */
public class ApplicationProxyTest
{
    /**
     * Created once in start and shared by all tests.
     */
    private static ApplicationProxy proxy;

    @BeforeClass
    public static void start() throws Exception
    {
        Bootstrap.startForTests();
        proxy = ((ApplicationProxyHome) new InitialContext().lookup("ApplicationProxy")).create();
    }

    @Test
    public void aNewRequestInEachFormOfSubmitStartsItsProcess() throws Exception
    {
        String data = "<Order id=\"1\"/>";
        // First form: data and context as two XML strings.
        waitForNegotiableTask(processObjectId(proxy.submit(data, newRequest("OfcSample", "AP-1"))));
        // Second form: data and context parsed into XML elements, so the reply is an XmlElement
        // that is written back to text before its process object is read.
        Serializable reply = proxy.submit(XmlDataStoreManagerFactory.get().parseXml(data, true),
                XmlDataStoreManagerFactory.get().parseXml(newRequest("OfcSample", "AP-2"), true));
        waitForNegotiableTask(processObjectId(XmlDataStoreManagerFactory.get().writeXml((mellano.epi.xml.XmlElement) reply, true)));
        // Third form: a ServiceMessage carrying the same two strings.
        waitForNegotiableTask(processObjectId(proxy.submit(new ServiceMessage(null, data, newRequest("OfcSample", "AP-3")))));
    }

    @Test
    public void aResponseToAWaitingStepReactivatesIt() throws Exception
    {
        String po = processObjectId(proxy.submit("<Order id=\"4\"/>", newRequest("OfcResponseSample", "AP-4")));
        // The response is sent only once the step has reached SF, so a step is waiting for it.
        waitFor("TBOFC_TASK", "TASK_STATE", "PROCESS_OBJECT_ID", po, "SF");
        // The response's context names the waiting step through stepInstanceId, filled from the
        // TASK_ID of the process object's task row.
        proxy.submit("<Response/>", context("interfaceName=\"OfcResponseSample\" requestID=\"AP-5\" stepInstanceId=\""
                + column("TBOFC_TASK", "TASK_ID", "PROCESS_OBJECT_ID", po) + "\""));
        // CO shows the response reactivated and completed the step.
        waitFor("TBOFC_TASK", "TASK_STATE", "PROCESS_OBJECT_ID", po, "CO");
    }

    @Test(expected = ApplicationProxyException.class)
    public void aRequestWithoutItsContextGrammarGivesApplicationProxyException() throws Exception
    {
        // The context has only a requestType attribute, and this submission is expected to throw
        // ApplicationProxyException.
        proxy.submit("<Order/>", "<Context requestType=\"ICS\"/>");
    }

    @Test
    public void aRequestForAnUnknownProcessIsRefusedAndLeavesNoProcessObject() throws Exception
    {
        try {
            proxy.submit("<Order parentId=\"AP-NONE\"/>", newRequest("NoSuchProcess", "AP-6"));
            fail("refused");
        } catch (ApplicationProxyException e) {
            // The order names AP-NONE as its parent, so neither a process object with that id nor
            // a child of it may exist; null means no row.
            assertEquals(null, query("SELECT PO_ID FROM TBOFC_PROCESS_OBJECT WHERE PO_ID = ? OR PARENT_ID = ?", "AP-NONE", "AP-NONE"));
            // The caller gets the error type and code of the service's reply, not the proxy's own technical 3009.
            assertEquals("OMS", e.getErrorType());
            assertEquals("0", e.getErrorCode());
        }
    }

    @Test
    public void aSubmittedObjectThatIsNotAServiceMessageIsRefusedWithTheTechnical3009() throws Exception
    {
        try {
            proxy.submit(new ServiceObject(null, "<Order id=\"7\"/>", newRequest("OfcSample", "AP-7")));
            fail("refused");
        } catch (ApplicationProxyException e) {
            // Here the code is the proxy's own 3009, unlike the service reply's code in the
            // previous test.
            assertEquals("3009", e.getErrorCode());
        }
    }
}
