package mellano.oms.bpaproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mellano.epi.appserver.standin.AppServer;
import mellano.epi.management.Bootstrap;
import mellano.epi.management.SchedulableCls;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.ocs.AutoLaunch;

import org.junit.BeforeClass;
import org.junit.Test;

/** Future requests registered through AutoLaunch are launched by AutoLaunchScan and by AutoLaunchManager (JMS). */
public class AutoLaunchTest
{
    /** The inputs the test operation was launched with. */
    static final List<String> launched = new CopyOnWriteArrayList<String>();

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
        Bootstrap.startForTests();
        IlSession.createSession("alTester", Collections.singletonList("server"), false, null, LanguageCodeTP.EN);
        sql("INSERT INTO TBAUTO_OPERATIONS (OPERATION_CODE, OPERATION_CLASS, OPERATION_METHOD, NUMBER_OF_RETRIES) VALUES ('TESTOP', ?, 'launch', 2)",
            AutoLaunchTest.class.getName());
        AutoLaunch.getInstance().loadAllFutureOperations();
    }

    static void sql(String stmt, String param) throws Exception
    {
        try (Connection c = AppServer.getDataSource("jdbc/OmsDS").getConnection(); PreparedStatement st = c.prepareStatement(stmt)) {
            st.setString(1, param);
            st.executeUpdate();
        }
    }

    static String row(String requestId) throws Exception
    {
        try (Connection c = AppServer.getDataSource("jdbc/OmsDS").getConnection();
             PreparedStatement st = c.prepareStatement("SELECT REQUEST_STATUS, RETRY_ATTEMPTS_LEFT FROM TBAUTO_REQUEST WHERE REQUEST_ID = ?")) {
            st.setString(1, requestId);
            try (ResultSet rs = st.executeQuery()) {
                return rs.next() ? rs.getString(1) + "/" + rs.getString(2) : null;
            }
        }
    }

    static String waitFor(String requestId, String expected) throws Exception
    {
        String r = row(requestId);
        for (int i = 0; i < 100 && !expected.equals(r); i++) {
            Thread.sleep(100);
            r = row(requestId);
        }
        return r;
    }

    static FutureRequest register(String input) throws Exception
    {
        FutureRequest request = AutoLaunch.registerRequest(new Date(System.currentTimeMillis() - 1000), "TESTOP", input);
        assertNotNull(IlSession.getSession().getMessageStack().toString(), request);
        assertEquals("AC/2", row(request.getRequestId()));
        return request;
    }

    @Test
    public void scanLaunchesDueRequest() throws Exception
    {
        FutureRequest request = register("by scan");
        ((SchedulableCls) Bootstrap.getService("AutoLaunchScan")).runScheduledTask();
        assertTrue(launched.contains("by scan"));
        assertEquals("CO/2", row(request.getRequestId()));
    }

    @Test
    public void managerSendsDueRequestsToTheListener() throws Exception
    {
        FutureRequest request = register("by jms");
        FutureRequest failing = register("fail");
        ((SchedulableCls) Bootstrap.getService("AutoLaunchManager")).runScheduledTask();
        assertEquals("CO/1", waitFor(request.getRequestId(), "CO/1"));
        assertTrue(launched.contains("by jms"));
        // a failed launch is sent again while attempts are left, then fails for good
        assertEquals("AC/1", waitFor(failing.getRequestId(), "AC/1"));
        ((SchedulableCls) Bootstrap.getService("AutoLaunchManager")).runScheduledTask();
        assertEquals("FA/0", waitFor(failing.getRequestId(), "FA/0"));
    }
}
