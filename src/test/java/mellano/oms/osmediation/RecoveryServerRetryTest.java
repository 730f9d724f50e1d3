package mellano.oms.osmediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;

import mellano.epi.appserver.standin.AppServer;
import mellano.epi.management.Bootstrap;
import mellano.epi.management.SchedulableCls;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.foundation.XmlContainer;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.OfcProcessObject;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.ProcessTask;
import mellano.oms.alcore.RetryPolicy;
import mellano.oms.bpaproxy.ScanServicesTest;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.LanguageCodeTP;

import org.junit.BeforeClass;
import org.junit.Test;

/** The configured "Recovery Retry Server" retries a failed task by its retry policy, the attempts left going down. */
public class RecoveryServerRetryTest
{
    private static IlSession session;

    @BeforeClass
    public static void start() throws Exception
    {
        Bootstrap.startForTests();
        session = IlSession.createSession("rtTester", Arrays.asList("server", "OMS_USER"), false, null, LanguageCodeTP.EN);
    }

    /** TASK_STATE/RETRY_ATTEMPTS_LEFT/RETRY_POLICY_ID of the task. */
    static String row(String stepId) throws Exception
    {
        try (Connection c = AppServer.getDataSource("jdbc/OmsDS").getConnection();
             PreparedStatement st = c.prepareStatement("SELECT TASK_STATE, RETRY_ATTEMPTS_LEFT, RETRY_POLICY_ID FROM TBOFC_TASK WHERE STEP_INSTANCE_ID = ?")) {
            st.setString(1, stepId);
            try (ResultSet rs = st.executeQuery()) {
                return rs.next() ? rs.getString(1) + "/" + rs.getString(2) + "/" + rs.getString(3) : null;
            }
        }
    }

    /** The negotiable task of a started process object of the shipped definition OfcSample. */
    static ProcessTask negotiableTask(String poId) throws Exception
    {
        IlSession.startTransaction();
        ProcessObject po = OfcProcessObject.create(poId, null);
        assertEquals(ErrorCode.successCN, IlSession.endTransaction(true));
        return ScanServicesTest.negotiableTask(po);
    }

    static void retryDateHasCome(String id) throws Exception
    {
        try (Connection c = AppServer.getDataSource("jdbc/OmsDS").getConnection();
             PreparedStatement st = c.prepareStatement("UPDATE TBOFC_TASK SET RETRY_NEXT_DATE = SYSDATE - 1 WHERE STEP_INSTANCE_ID = ?")) {
            st.setString(1, id);
            assertEquals(1, st.executeUpdate());
        }
    }

    @Test
    public void failedTaskIsRetriedByItsPolicy() throws Exception
    {
        ProcessTask task = negotiableTask("PO_RETRY");
        String id = task.getStepInstanceId();
        ActivityManager am = ActivityManager.getInstance();
        // the task failed and was put under policy ASYNC (as Automatic.startAutomaticRetry does); its process is suspended
        IlSession.startTransaction();
        assertTrue(RetryPolicy.setAssignmentRetryPolicyInDb(id, "ASYNC", "3", new StringHolder()));
        task.setRetryPolicy("ASYNC");
        task.setRetryAttemptsLeft(3);
        assertEquals(ErrorCode.successCN, IlSession.endTransaction(true));
        assertEquals(ErrorCode.successCN, am.suspendProcessObject(task.getProcessObject().getId()));
        retryDateHasCome(id);
        SchedulableCls retry = (SchedulableCls) Bootstrap.getService("Recovery Retry Server");

        retry.runScheduledTask();
        assertEquals("a retry that fails costs an attempt", "SU/2/ASYNC", row(id));
        retry.runScheduledTask();
        assertEquals("no retry before the policy's next date", "SU/2/ASYNC", row(id));
        assertEquals(ErrorCode.successCN, am.resumeProcessObject(task.getProcessObject().getId()));
        retryDateHasCome(id);
        retry.runScheduledTask();
        assertEquals("the retried task is committed and leaves its policy", "CO/" + (-Integer.MAX_VALUE) + "/null", row(id));
    }

    @Test
    public void failedXmlRequestIsRetriedByItsPolicy() throws Exception
    {
        session.setCurrentSession();
        IlSession.startTransaction();
        XmlContainer request = XmlContainer.create("<unknownRequest/>", "<unknownContext/>");
        assertEquals(ErrorCode.successCN, IlSession.endTransaction(true));
        assertEquals(ErrorCode.successCN, request.startXmlAutomaticRetry("ASYNC"));
        String id = String.valueOf(request.getXML_Id());
        try (Connection c = AppServer.getDataSource("jdbc/OmsDS").getConnection();
             PreparedStatement st = c.prepareStatement("UPDATE TB_XML SET RETRY_NEXT_DATE = SYSDATE - 1 WHERE XML_ID = ?")) {
            st.setString(1, id);
            assertEquals(1, st.executeUpdate());
        }
        ((SchedulableCls) Bootstrap.getService("Recovery Retry Server")).runScheduledTask();
        try (Connection c = AppServer.getDataSource("jdbc/OmsDS").getConnection();
             PreparedStatement st = c.prepareStatement("SELECT RETRY_ATTEMPTS_LEFT, RETRY_POLICY_ID, RETRY_NEXT_DATE > SYSDATE FROM TB_XML WHERE XML_ID = ?")) {
            st.setString(1, id);
            try (ResultSet rs = st.executeQuery()) {
                rs.next();
                assertEquals("the request that fails again costs an attempt", "2/ASYNC/TRUE", rs.getString(1) + "/" + rs.getString(2) + "/" + rs.getString(3));
            }
        }
    }
}
