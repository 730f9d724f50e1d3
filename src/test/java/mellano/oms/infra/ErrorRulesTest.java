package mellano.oms.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;

import mellano.epi.appserver.standin.AppServer;
import mellano.epi.management.Bootstrap;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.OfcProcessObject;
import mellano.ofc.process.ProcessCreateInfo;
import mellano.ofc.process.ProcessObject;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.LanguageCodeTP;

import org.junit.BeforeClass;
import org.junit.Test;

/** Errors reported through Error.reportError run the algorithms that the shipped TBERR_* rules select for them. */
public class ErrorRulesTest
{
    private static IlSession session;

    @BeforeClass
    public static void start() throws Exception
    {
        Bootstrap.startForTests();
        session = IlSession.createSession("errTester", Arrays.asList("server", "OMS_USER"), false, null, LanguageCodeTP.EN);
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
    public void aFailingCriticalAlgorithmStopsTheHandling() throws Exception
    {
        session.setCurrentSession();
        // 3000-3999: the critical EhalgRejectNeg (priority 9) fails, so EhalgSuccess (1) never runs
        Error e = Error.reportError("3500", Error.functionalErrorTypeCN, null);
        assertFalse(e.isContinue());
        assertEquals(ActivityCompletionStatusTP.Failure, e.getRetValue());
    }

    /** The first column of the first row of the query, waiting up to 10 s for a row. */
    private static String value(String sql, String param) throws Exception
    {
        for (int i = 0; i < 100; i++) {
            try (Connection c = AppServer.getDataSource("jdbc/OmsDS").getConnection(); PreparedStatement st = c.prepareStatement(sql)) {
                st.setString(1, param);
                try (ResultSet rs = st.executeQuery()) {
                    if (rs.next()) return rs.getString(1);
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void retryStopRetryAndExceptionOfAnAutomaticActivity() throws Exception
    {
        session.setCurrentSession();
        IlSession.startTransaction();
        ProcessObject po = OfcProcessObject.create("PO_ERR", null);
        assertEquals(ErrorCode.successCN, IlSession.endTransaction(true));
        ProcessCreateInfo info = new ProcessCreateInfo();
        info.setBusinessProcessName("OfcAsyncSample");
        info.setUseLatest(true);
        info.setStart(true);
        info.setProcessObject(po);
        info.setIsInitialProcess();
        ActivityManager am = ActivityManager.getInstance();
        am.createProcessInstance(info);
        String task = value("SELECT TASK_ID FROM TBOFC_TASK WHERE PROCESS_OBJECT_ID = ? AND TASK_STATE = 'SF'", "PO_ERR");
        String column = "SELECT %s FROM TBOFC_TASK WHERE TASK_ID = ?";

        // RETRY: EhalgRetry starts the retry policy its rule names
        session.setCurrentSession();
        IlSession.startTransaction();
        Error.reportError("RETRY", "TEC", (IlEntity) am.createActivity(am.getTask(task)));
        IlSession.endTransaction(true);
        assertEquals("ASYNC", value(String.format(column, "RETRY_POLICY_ID"), task));

        // STOP: EhalgStopRetry (run by the error queue when the transaction ends) stops it, EhalgEx raises message 3132
        IlSession.startTransaction();
        Error.reportError("STOP", "TEC", (IlEntity) am.createActivity(am.getTask(task)));
        IlSession.endTransaction(true);
        assertNull(value(String.format(column, "RETRY_POLICY_ID"), task));
        assertEquals("1", value(String.format(column, "EXCEPTION_IND"), task));
        assertEquals("AL_Retry_attempts_exhausted", value("SELECT MESSAGE_CODE FROM TBASSIGN_EXC WHERE STEP_INSTANCE_ID = ?", task));
    }
}
