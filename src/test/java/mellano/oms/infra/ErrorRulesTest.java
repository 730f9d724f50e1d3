package mellano.oms.infra;

import static mellano.ofc.process.TestSupport.column;
import static mellano.ofc.process.TestSupport.startProcess;
import static mellano.ofc.process.TestSupport.startServer;
import static mellano.ofc.process.TestSupport.task;
import static mellano.ofc.process.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import mellano.ofc.process.ActivityManager;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;

import org.junit.BeforeClass;
import org.junit.Test;

/** Errors reported through Error.reportError run the algorithms that the shipped TBERR_* rules select for them. */
public class ErrorRulesTest
{
    private static IlSession session;

    @BeforeClass
    public static void start() throws Exception
    {
        session = startServer("errTester");
    }

    @Test
    public void rulesOfTheCodeRangeRunByPriority() throws Exception
    {
        session.setCurrentSession();
        session.getMESSAGE_STACKVal().clear();
        // 1000-1999: EhalgSuccess (priority 9) then EhalgMessage (5), whose message survives the flush of the first
        Error e = Error.reportError("1062", Error.functionalErrorTypeCN, null);
        assertTrue(e.isContinue());
        assertEquals(ActivityCompletionStatusTP.Success, e.getRetValue());
        assertEquals(1062, session.getMESSAGE_STACKVal().peek().getMsgId());

        // 2000-2999: EhalgBpasplit sets the completion status its rule names
        assertEquals(ActivityCompletionStatusTP.Referral, Error.reportError("2500", Error.functionalErrorTypeCN, null).getRetValue());

        // no rule for this code: nothing runs, the activity fails
        e = Error.reportError("9999", Error.functionalErrorTypeCN, null);
        assertFalse(e.isContinue());
        assertEquals(ActivityCompletionStatusTP.Failure, e.getRetValue());
    }

    @Test
    public void aMessageKeptOnTopIsStackedOnce() throws Exception
    {
        session.setCurrentSession();
        session.getMESSAGE_STACKVal().clear();
        // 1000-1999: EhalgMessage pushes the message of the code and keeps it on top
        Error.reportError("1062", Error.functionalErrorTypeCN, null);
        assertEquals(1, session.getMESSAGE_STACKVal().getMessages().size());
    }

    @Test
    public void aFailingCriticalAlgorithmStopsTheHandling() throws Exception
    {
        session.setCurrentSession();
        // 3000-3999: the critical EhalgRejectNeg (priority 9) fails, so EhalgSuccess (1) never runs
        Error e = Error.reportError("3500", Error.functionalErrorTypeCN, null);
        assertFalse(e.isContinue());
        assertEquals(ActivityCompletionStatusTP.Failure, e.getRetValue());
    }

    @Test
    public void retryStopRetryAndExceptionOfAnAutomaticActivity() throws Exception
    {
        String task = task(startProcess("PO_ERR", null, "OfcAsyncSample", true), "AwaitResponse").getStepInstanceId();
        waitFor("TBOFC_TASK", "TASK_STATE", "TASK_ID", task, "SF");
        ActivityManager am = ActivityManager.getInstance();

        // RETRY: EhalgRetry starts the retry policy its rule names
        session.setCurrentSession();
        IlSession.startTransaction();
        Error.reportError("RETRY", "TEC", (IlEntity) am.createActivity(am.getTask(task)));
        IlSession.endTransaction(true);
        assertEquals("ASYNC", column("TBOFC_TASK", "RETRY_POLICY_ID", "TASK_ID", task));

        // STOP: EhalgStopRetry (run by the error queue when the transaction ends) stops it, EhalgEx raises message 3132
        IlSession.startTransaction();
        Error.reportError("STOP", "TEC", (IlEntity) am.createActivity(am.getTask(task)));
        IlSession.endTransaction(true);
        assertNull(column("TBOFC_TASK", "RETRY_POLICY_ID", "TASK_ID", task));
        waitFor("TBOFC_TASK", "EXCEPTION_IND", "TASK_ID", task, "1");
        waitFor("TBASSIGN_EXC", "MESSAGE_CODE", "STEP_INSTANCE_ID", task, "AL_Retry_attempts_exhausted");
    }
}
