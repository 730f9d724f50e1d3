package mellano.ofc.async;

import static mellano.ofc.process.TestSupport.startProcess;
import static mellano.ofc.process.TestSupport.startServer;
import static mellano.ofc.process.TestSupport.task;
import static mellano.ofc.process.TestSupport.waitFor;

import java.util.HashMap;

import javax.jms.ObjectMessage;

import mellano.epi.jms.JmsManager;
import mellano.epi.jms.JmsManagerFactory;
import mellano.epi.jms.JmsProducer;
import mellano.ofc.process.ProcessObject;

import org.junit.BeforeClass;
import org.junit.Test;

/** The shipped process OfcAsyncSample waits in its first step for an asynchronous response correlated by its process object. */
public class AsyncResponseManagerTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        startServer("asyncTester");
    }

    /** Sends a response of the CRM system to the queue of the configured Async Response Listener. */
    private static void send(String correlationId) throws Exception
    {
        HashMap m = new HashMap();
        m.put(OfcAsyncMsgHandler.correlationIdKeyCN, correlationId);
        m.put(OfcAsyncMsgHandler.initiatorSystemKeyCN, "CRM");
        JmsManager jms = JmsManagerFactory.get("OMS");
        ObjectMessage msg = jms.createObjectMessage();
        msg.setObject(m);
        JmsProducer producer = jms.createProducer(jms.getDestination("OMS_ASYNC_RESPONSE"));
        producer.send(msg);
        producer.close();
    }

    @Test
    public void aMatchingResponseAwakesTheWaitingActivityAnUnmatchedOneIsUnsolicited() throws Exception
    {
        ProcessObject po = startProcess("PO_ASYNC", null, "OfcAsyncSample", true);
        String awaiting = task(po, "AwaitResponse").getStepInstanceId();
        // the activity subscribed and waits, semi-final
        waitFor("TBOFC_TASK", "TASK_STATE", "TASK_ID", awaiting, "SF");
        waitFor("TBASYNC_MSG_SUBSC", "IS_VALID", "CORRELATION_ID", "PO_ASYNC", "Y");

        // the listener handles them in order: the first matches no subscription, the second awakes the activity
        send("PO_NOBODY");
        send("PO_ASYNC");
        waitFor("TBOFC_TASK", "TASK_STATE", "TASK_ID", awaiting, "CO");
        waitFor("TBOFC_TASK", "TASK_STATE", "TASK_ID", task(po, "Negotiable").getStepInstanceId(), "RE");
        // the solicited message is kept, the unsolicited one was dropped after its handling
        waitFor("TBASYNC_MSG", "MSG_TYPE", "CORRELATION_ID", "PO_ASYNC", OfcAsyncMsgHandler.asyncResponseTypeCN);
        waitFor("TBASYNC_MSG", "MSG_TYPE", "CORRELATION_ID", "PO_NOBODY", null);
    }
}
