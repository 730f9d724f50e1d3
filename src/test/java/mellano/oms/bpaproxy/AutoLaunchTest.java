package mellano.oms.bpaproxy;

import static mellano.ofc.process.TestSupport.query;
import static mellano.ofc.process.TestSupport.startServer;
import static mellano.ofc.process.TestSupport.update;
import static mellano.ofc.process.TestSupport.waitForQuery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mellano.epi.management.Bootstrap;
import mellano.epi.management.SchedulableCls;
import mellano.oms.infra.IlSession;
import mellano.oms.ocs.AutoLaunch;

import org.junit.BeforeClass;
import org.junit.Test;

/** Future requests registered through AutoLaunch are launched by AutoLaunchScan and by AutoLaunchManager (JMS). */
public class AutoLaunchTest
{
    /** The inputs the test operation was launched with. */
    static final List<String> launched = new CopyOnWriteArrayList<String>();

    /** REQUEST_STATUS/RETRY_ATTEMPTS_LEFT of a future request. */
    static final String rowCN = "SELECT REQUEST_STATUS, RETRY_ATTEMPTS_LEFT FROM TBAUTO_REQUEST WHERE REQUEST_ID = ?";

    /** The operation TESTOP: records its input; "fail" fails. */
    public static void launch(String input)
    {
        if ("fail".equals(input))
            throw new IllegalStateException("operation failed");
        launched.add(input);
    }

    @BeforeClass
    public static void start() throws Exception
    {
        startServer("alTester");
        update("INSERT INTO TBAUTO_OPERATIONS (OPERATION_CODE, OPERATION_CLASS, OPERATION_METHOD, NUMBER_OF_RETRIES) VALUES ('TESTOP', ?, 'launch', 2)",
            AutoLaunchTest.class.getName());
        AutoLaunch.getInstance().loadAllFutureOperations();
    }

    static FutureRequest register(String input) throws Exception
    {
        FutureRequest request = AutoLaunch.registerRequest(new Date(System.currentTimeMillis() - 1000), "TESTOP", input);
        assertNotNull(IlSession.getSession().getMessageStack().toString(), request);
        assertEquals("AC/2", query(rowCN, request.getRequestId()));
        return request;
    }

    @Test
    public void scanLaunchesDueRequest() throws Exception
    {
        FutureRequest request = register("by scan");
        ((SchedulableCls) Bootstrap.getService("AutoLaunchScan")).runScheduledTask();
        assertTrue(launched.contains("by scan"));
        assertEquals("CO/2", query(rowCN, request.getRequestId()));
    }

    @Test
    public void managerSendsDueRequestsToTheListener() throws Exception
    {
        FutureRequest request = register("by jms");
        FutureRequest failing = register("fail");
        ((SchedulableCls) Bootstrap.getService("AutoLaunchManager")).runScheduledTask();
        waitForQuery("CO/1", rowCN, request.getRequestId());
        assertTrue(launched.contains("by jms"));
        // a failed launch is sent again while attempts are left, then fails for good
        waitForQuery("AC/1", rowCN, failing.getRequestId());
        ((SchedulableCls) Bootstrap.getService("AutoLaunchManager")).runScheduledTask();
        waitForQuery("FA/0", rowCN, failing.getRequestId());
    }
}
