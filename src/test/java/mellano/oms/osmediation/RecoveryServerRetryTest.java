/*
 * Tests the server run by the name "Recovery Retry Server" against task rows in TBOFC_TASK and XML
 * request rows in TB_XML. Each test puts one item under a retry policy, either through the API or
 * by writing the row directly, and moves its RETRY_NEXT_DATE into the past so the item is due. It
 * then runs the server and reads the row back as slash-joined column values. All tests share the
 * session that start() opens once.
 */
package mellano.oms.osmediation;

import static mellano.ofc.process.TestSupport.okOnceUnlocked;
import static mellano.ofc.process.TestSupport.query;
import static mellano.ofc.process.TestSupport.run;
import static mellano.ofc.process.TestSupport.startProcess;
import static mellano.ofc.process.TestSupport.startServer;
import static mellano.ofc.process.TestSupport.task;
import static mellano.ofc.process.TestSupport.update;
import static mellano.ofc.process.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import mellano.epi.util.params.StringHolder;
import mellano.ofc.foundation.XmlContainer;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.ProcessTask;
import mellano.oms.alcore.RetryPolicy;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;

import org.junit.BeforeClass;
import org.junit.Test;

/** The configured "Recovery Retry Server" retries a failed task or XML request by its retry policy, the attempts left going down, read from the rows. */
public class RecoveryServerRetryTest
{
    /**
     * The session from startServer; only the XML test uses it, making it current before it opens
     * its own transaction.
     */
    private static IlSession session;

    @BeforeClass
    public static void start() throws Exception
    {
        session = startServer("rtTester");
    }

    /** TASK_STATE/RETRY_ATTEMPTS_LEFT/RETRY_POLICY_ID of the task. */
    static String row(String stepId) throws Exception
    {
        // Gives the three columns joined by '/', for example "SU/2/ASYNC" for a row with two
        // attempts left under policy ASYNC.
        return query("SELECT TASK_STATE, RETRY_ATTEMPTS_LEFT, RETRY_POLICY_ID FROM TBOFC_TASK WHERE STEP_INSTANCE_ID = ?", stepId);
    }

    static void retryDateHasCome(String id) throws Exception
    {
        // One day before the database's current time makes the row due at once; expecting exactly
        // one updated row makes a wrong step id fail here, not later as a missing retry.
        assertEquals(1, update("UPDATE TBOFC_TASK SET RETRY_NEXT_DATE = SYSDATE - 1 WHERE STEP_INSTANCE_ID = ?", id));
    }

    @Test
    public void failedTaskIsRetriedByItsPolicy() throws Exception
    {
        ProcessTask task = task(startProcess("PO_RETRY"), "Negotiable");
        String id = task.getStepInstanceId();
        ActivityManager am = ActivityManager.getInstance();
        // the task failed and was put under policy ASYNC (as Automatic.startAutomaticRetry does); its process is suspended
        IlSession.startTransaction();
        // The policy and the count of 3 go both to the row and, in the next two lines, to the task
        // object in memory.
        assertTrue(RetryPolicy.setAssignmentRetryPolicyInDb(id, "ASYNC", "3", new StringHolder()));
        task.setRetryPolicy("ASYNC");
        task.setRetryAttemptsLeft(3);
        assertEquals(ErrorCode.successCN, IlSession.endTransaction(true));
        // A suspended process makes the first retry fail, which is what costs the attempt checked
        // below.
        okOnceUnlocked(new Callable() { public Object call() { return am.suspendProcessObject(task.getProcessObject().getId()); } });
        retryDateHasCome(id);

        run("Recovery Retry Server");
        // 3 attempts minus one failed retry gives 2; the state and the policy stay as they were.
        assertEquals("a retry that fails costs an attempt", "SU/2/ASYNC", row(id));
        run("Recovery Retry Server");
        // The date is not reset this time, so the failed retry's new next date keeps the row
        // unchanged.
        assertEquals("no retry before the policy's next date", "SU/2/ASYNC", row(id));
        assertEquals(ErrorCode.successCN, am.resumeProcessObject(task.getProcessObject().getId()));
        retryDateHasCome(id);
        run("Recovery Retry Server");
        // On success the expected string is "CO/-2147483647/null": the attempts column holds
        // -Integer.MAX_VALUE and the policy is cleared.
        assertEquals("the retried task is committed and leaves its policy", "CO/" + (-Integer.MAX_VALUE) + "/null", row(id));
    }

    @Test
    public void retryWrittenToTheRowsByAnOperatorRunsWhileAttemptsAreLeft() throws Exception
    {
        String retried = task(startProcess("PO_OP_RETRY"), "Negotiable").getStepInstanceId();
        String spent = task(startProcess("PO_OP_SPENT"), "Negotiable").getStepInstanceId();
        // the tasks stay in the server's memory as they were; only their rows are changed
        String put = "UPDATE TBOFC_TASK SET RETRY_POLICY_ID = 'ASYNC', RETRY_ATTEMPTS_LEFT = ?, RETRY_NEXT_DATE = SYSDATE - 1 WHERE TASK_ID = ?";
        // Binds the attempts first and the id second, in the order of the two '?' in put.
        assertEquals(1, update(put, 2, retried));
        assertEquals(1, update(put, 0, spent));
        run("Recovery Retry Server");
        // Passes the table, the column, the key column, the key and the awaited value "CO".
        waitFor("TBOFC_TASK", "TASK_STATE", "TASK_ID", retried, "CO");
        // The row given 0 attempts is still "RE/0" after the same run.
        assertEquals("the task without attempts is not retried", "RE/0", query("SELECT TASK_STATE, RETRY_ATTEMPTS_LEFT FROM TBOFC_TASK WHERE TASK_ID = ?", spent));
    }

    @Test
    public void taskUnderAWorkingDaysPolicyIsRetriedOnAWorkingDay() throws Exception
    {
        // the shipped calendar makes every day a working day but four in December 2025
        String id = task(startProcess("PO_WD_RETRY"), "Negotiable").getStepInstanceId();
        assertEquals(1, update("UPDATE TBOFC_TASK SET RETRY_POLICY_ID = 'DAILY', RETRY_ATTEMPTS_LEFT = 2, RETRY_NEXT_DATE = SYSDATE - 1 WHERE TASK_ID = ?", id));
        run("Recovery Retry Server");
        waitFor("TBOFC_TASK", "TASK_STATE", "TASK_ID", id, "CO");
    }

    @Test
    public void failedXmlRequestIsRetriedByItsPolicy() throws Exception
    {
        session.setCurrentSession();
        IlSession.startTransaction();
        // An unknown request, so each attempt at it fails again.
        XmlContainer request = XmlContainer.create("<unknownRequest/>", "<unknownContext/>");
        assertEquals(ErrorCode.successCN, IlSession.endTransaction(true));
        assertEquals(ErrorCode.successCN, request.startXmlAutomaticRetry("ASYNC"));
        String id = String.valueOf(request.getXML_Id());
        assertEquals(1, update("UPDATE TB_XML SET RETRY_NEXT_DATE = SYSDATE - 1 WHERE XML_ID = ?", id));
        run("Recovery Retry Server");
        // The last column compares RETRY_NEXT_DATE with SYSDATE, so TRUE means the failed attempt
        // pushed the next date into the future.
        assertEquals("the request that fails again costs an attempt", "2/ASYNC/TRUE",
            query("SELECT RETRY_ATTEMPTS_LEFT, RETRY_POLICY_ID, RETRY_NEXT_DATE > SYSDATE FROM TB_XML WHERE XML_ID = ?", id));
    }
}
