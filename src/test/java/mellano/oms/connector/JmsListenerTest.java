/*
 * Puts a ServiceMessage for the OfcSample interface on the OMS_REQUEST queue with
 * JmsSender.sendSync, given a wait of 20000, and takes the ServiceMessage out of the ObjectMessage
 * that answers it. A null error type in that reply means success, and the process object id read
 * from its data must reach a negotiable task.
 */
package mellano.oms.connector;

import static mellano.ofc.process.TestSupport.newRequest;
import static mellano.ofc.process.TestSupport.processObjectId;
import static mellano.ofc.process.TestSupport.waitForNegotiableTask;
import static org.junit.Assert.assertEquals;

import javax.jms.ObjectMessage;

import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;

import org.junit.BeforeClass;
import org.junit.Test;

/** A request put on the listener's queue (OMS_REQUEST) is handled like an ApplicationProxy request and answered on its reply queue. */
public class JmsListenerTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Bootstrap.startForTests();
    }

    @Test
    public void aRequestOnTheQueueStartsItsProcessAndIsAnswered() throws Exception
    {
        // The session is current only for the send and is cleared in finally, even when sendSync
        // throws.
        EpiSessionContext session = EpiSessionContext.create("JmsListenerTest");
        session.setCurrentSession();
        ServiceMessage reply;
        try {
            ObjectMessage answer = (ObjectMessage) new JmsSender("CONNECTOR", "OMS_REQUEST", "JmsListenerTest")
                .sendSync(new ServiceMessage(null, "<Order id=\"JMS-1\"/>", newRequest("OfcSample", "JMS-1")), Integer.valueOf(20000));
            reply = (ServiceMessage) answer.getObject();
        } finally {
            session.unsetCurrentSession();
        }
        assertEquals(reply.getErrorDescription(), null, reply.getErrorType());
        waitForNegotiableTask(processObjectId(reply.getData()));
    }
}
