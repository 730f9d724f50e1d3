package mellano.ofc.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.HashMap;

import javax.jms.ObjectMessage;

import mellano.epi.appserver.standin.AppServer;
import mellano.epi.jms.JmsManager;
import mellano.epi.jms.JmsManagerFactory;
import mellano.epi.jms.JmsProducer;
import mellano.epi.management.Bootstrap;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.OfcProcessObject;
import mellano.ofc.process.ProcessCreateInfo;
import mellano.ofc.process.ProcessObject;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.LanguageCodeTP;

import org.junit.BeforeClass;
import org.junit.Test;

/** The shipped process OfcAsyncSample waits in its first step for an asynchronous response correlated by its process object. */
public class AsyncResponseManagerTest
{
    private static IlSession session;

    @BeforeClass
    public static void start() throws Exception
    {
        Bootstrap.startForTests();
        session = IlSession.createSession("asyncTester", Arrays.asList("server", "OMS_USER"), false, null, LanguageCodeTP.EN);
    }

    /** The value of the column in the first row of the query with one parameter, waiting up to 10 s for it to equal value. */
    private static String waitFor(String sql, String param, String value) throws Exception
    {
        String v = null;
        for (int i = 0; i < 100; i++) {
            try (Connection c = AppServer.getDataSource("jdbc/OmsDS").getConnection(); PreparedStatement st = c.prepareStatement(sql)) {
                st.setString(1, param);
                try (ResultSet rs = st.executeQuery()) {
                    v = rs.next() ? rs.getString(1) : null;
                }
            }
            if (value == null ? v == null : value.equals(v)) break;
            Thread.sleep(100);
        }
        return v;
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
        session.setCurrentSession();
        IlSession.startTransaction();
        ProcessObject po = OfcProcessObject.create("PO_ASYNC", null);
        assertEquals(ErrorCode.successCN, IlSession.endTransaction(true));
        ProcessCreateInfo info = new ProcessCreateInfo();
        info.setBusinessProcessName("OfcAsyncSample");
        info.setUseLatest(true);
        info.setStart(true);
        info.setProcessObject(po);
        info.setIsInitialProcess();
        assertNotNull(ActivityManager.getInstance().createProcessInstance(info));
        String taskOf = "SELECT TASK_STATE FROM TBOFC_TASK WHERE PROCESS_OBJECT_ID = 'PO_ASYNC' AND STEP_IMPL_FUNC = ?";
        // the activity subscribed and waits, semi-final
        assertEquals("SF", waitFor(taskOf, AsyncResponseActivity.class.getName(), "SF"));
        assertEquals("Y", waitFor("SELECT IS_VALID FROM TBASYNC_MSG_SUBSC WHERE CORRELATION_ID = ?", "PO_ASYNC", "Y"));

        // the listener handles them in order: the first matches no subscription, the second awakes the activity
        send("PO_NOBODY");
        send("PO_ASYNC");
        assertEquals("CO", waitFor(taskOf, AsyncResponseActivity.class.getName(), "CO"));
        assertEquals("RE", waitFor(taskOf, "mellano.ofc.process.NegotiableActivity", "RE"));
        // the solicited message is kept, the unsolicited one was dropped after its handling
        String typeOf = "SELECT MSG_TYPE FROM TBASYNC_MSG WHERE CORRELATION_ID = ?";
        assertEquals(OfcAsyncMsgHandler.asyncResponseTypeCN, waitFor(typeOf, "PO_ASYNC", OfcAsyncMsgHandler.asyncResponseTypeCN));
        assertEquals(null, waitFor(typeOf, "PO_NOBODY", null));
    }
}
