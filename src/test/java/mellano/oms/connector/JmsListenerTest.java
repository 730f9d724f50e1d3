package mellano.oms.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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

    private static ServiceMessage request(ServiceMessage message) throws Exception
    {
        EpiSessionContext session = EpiSessionContext.create("JmsListenerTest");
        session.setCurrentSession();
        try {
            ObjectMessage reply = (ObjectMessage) new JmsSender("CONNECTOR", "OMS_REQUEST", "JmsListenerTest").sendSync(message, Integer.valueOf(20000));
            return (ServiceMessage) reply.getObject();
        } finally {
            session.unsetCurrentSession();
        }
    }

    @Test
    public void aRequestOnTheQueueGetsTheReplyOfItsProcess() throws Exception
    {
        String context = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Context xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xsi:noNamespaceSchemaLocation=\"OmsContext.xsd\" requestType=\"ICS\" interfaceName=\"OfcSample\" requestID=\"JMS-1\"/>";
        ServiceMessage reply = request(new ServiceMessage(null, "<Order id=\"JMS-1\"/>", context));
        assertEquals(reply.getErrorDescription(), null, reply.getErrorType());
        assertNotNull(reply.getData());
    }
}
