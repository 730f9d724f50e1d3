package mellano.oms.bpaproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;

import mellano.epi.appserver.standin.AppServer;
import mellano.epi.management.Bootstrap;
import mellano.epi.management.SchedulableCls;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseProcInst;
import mellano.ofc.process.Milestone;
import mellano.ofc.process.OfcProcessObject;
import mellano.ofc.process.OfcProcessTask;
import mellano.ofc.process.ProcessCreateInfo;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.ProcessTask;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.infra.domains.MilestoneStatusTP;
import mellano.oms.ocs.AutoLaunch;

import org.junit.BeforeClass;
import org.junit.Test;

/** The scheduled services on rows an operator writes in the tables while the server runs. */
public class OperatorRowsTest
{
    static final Timestamp past = new Timestamp(System.currentTimeMillis() - 60000);
    static final String negotiable = "mellano.ofc.process.NegotiableActivity";

    @BeforeClass
    public static void start() throws Exception
    {
        Bootstrap.startForTests();
        IlSession.createSession("opTester", Arrays.asList("server", "OMS_USER"), false, null, LanguageCodeTP.EN);
    }

    static String sql(String stmt, Object... params) throws Exception
    {
        try (Connection c = AppServer.getDataSource("jdbc/OmsDS").getConnection(); PreparedStatement st = c.prepareStatement(stmt)) {
            for (int i = 0; i < params.length; i++)
                st.setObject(i + 1, params[i]);
            if (!stmt.startsWith("SELECT"))
                return String.valueOf(st.executeUpdate());
            try (ResultSet rs = st.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    static String waitFor(String expected, String stmt, Object... params) throws Exception
    {
        String v = sql(stmt, params);
        for (int i = 0; i < 100 && !expected.equals(v); i++) {
            Thread.sleep(100);
            v = sql(stmt, params);
        }
        return v;
    }

    static ProcessObject startProcess(String poId, String process) throws Exception
    {
        IlSession.startTransaction();
        ProcessObject po = OfcProcessObject.create(poId, null);
        assertEquals(ErrorCode.successCN, IlSession.endTransaction(true));
        ProcessCreateInfo info = new ProcessCreateInfo();
        info.setBusinessProcessName(process);
        info.setUseLatest(true);
        info.setStart(true);
        info.setProcessObject(po);
        info.setIsInitialProcess();
        BaseProcInst pi = ActivityManager.getInstance().createProcessInstance(info);
        assertNotNull(IlSession.getSession().getMessageStack().toString(), pi);
        return po;
    }

    /** The id of the process object's task of the activity class in the given state. */
    static String task(ProcessObject po, String activityClass, String state) throws Exception
    {
        String query = "SELECT MAX(TASK_ID) FROM TBOFC_TASK WHERE PROCESS_OBJECT_ID = ? AND STEP_IMPL_FUNC = ? AND TASK_STATE = ?";
        String id = sql(query, po.getId(), activityClass, state);
        for (int i = 0; i < 100 && id == null; i++) {
            Thread.sleep(100);
            id = sql(query, po.getId(), activityClass, state);
        }
        return id;
    }

    static void run(String service) throws Exception
    {
        ((SchedulableCls) Bootstrap.getService(service)).runScheduledTask();
    }

    @Test
    public void operationRowsAddedWhileRunningAreLaunchedThroughJms() throws Exception
    {
        // an overloaded method (parseInt has a one-parameter form) and a class that does not exist
        sql("INSERT INTO TBAUTO_OPERATIONS (OPERATION_CODE, OPERATION_CLASS, OPERATION_METHOD, NUMBER_OF_RETRIES) VALUES ('OPPARSE', 'java.lang.Integer', 'parseInt', 1)");
        sql("INSERT INTO TBAUTO_OPERATIONS (OPERATION_CODE, OPERATION_CLASS, OPERATION_METHOD) VALUES ('OPBAD', 'java.lang.NoSuchOperation', 'run')");
        assertEquals("Success", ((AutoLaunchManager) Bootstrap.getService("AutoLaunchManager")).reloadFutureOperationsFromDB());
        assertNotNull(AutoLaunch.getInstance().getOperationByCode("OPPARSE"));
        assertEquals(null, AutoLaunch.getInstance().getOperationByCode("OPBAD"));
        assertTrue("the refused row leaves the shipped operation", AutoLaunch.getInstance().getAllOperations().contains(
            AutoLaunch.getInstance().getOperationByCode("REACT")));

        String insert = "INSERT INTO TBAUTO_REQUEST (REQUEST_ID, OPERATION_CODE, OPERATION_INPUT, REQUEST_STATUS, RETRY_ATTEMPTS_LEFT, START_DATE) VALUES (?, 'OPPARSE', ?, 'AC', 1, ?)";
        sql(insert, "OPREQ1", "42", past);
        sql(insert, "OPREQ2", "x", past);
        run("AutoLaunchManager");
        String status = "SELECT REQUEST_STATUS || '/' || RETRY_ATTEMPTS_LEFT FROM TBAUTO_REQUEST WHERE REQUEST_ID = ?";
        assertEquals("CO/0", waitFor("CO/0", status, "OPREQ1"));
        assertEquals("the failing request used its attempt", "FA/0", waitFor("FA/0", status, "OPREQ2"));
    }

    @Test
    public void heldActivityIsReactivatedAtItsDate() throws Exception
    {
        ProcessObject po = startProcess("PO_OP_HOLD", "OfcHoldSample");
        String taskId = task(po, "mellano.ofc.process.HoldActivity", "SF");
        assertNotNull("the task is held", taskId);
        String request = sql("SELECT REQUEST_ID FROM TBAUTO_REQUEST WHERE OPERATION_CODE = 'REACT' AND OPERATION_INPUT = ? AND REQUEST_STATUS = 'AC'", taskId);
        assertNotNull("its REACT request is registered", request);

        // its date comes
        ProcessTask task = ActivityManager.getInstance().getTask(taskId);
        IlSession.startTransaction();
        ((OfcProcessTask) task).setretryNextDate(past);
        assertEquals(ErrorCode.successCN, IlSession.endTransaction(true));
        sql("UPDATE TBAUTO_REQUEST SET START_DATE = ? WHERE REQUEST_ID = ?", past, request);
        run("AutoLaunchManager");
        assertEquals("CO", waitFor("CO", "SELECT TASK_STATE FROM TBOFC_TASK WHERE TASK_ID = ?", taskId));
        assertEquals("the process ends", "2", waitFor("2", "SELECT STATUS FROM TABLE_BPM_PROC_INST WHERE OBJID = ?", po.getProcessInstanceId()));
    }

    @Test
    public void dueRetryRunsAndTaskWithoutAttemptsStops() throws Exception
    {
        String retried = task(startProcess("PO_OP_RETRY", "OfcSample"), negotiable, "RE");
        String spent = task(startProcess("PO_OP_SPENT", "OfcSample"), negotiable, "RE");
        String put = "UPDATE TBOFC_TASK SET RETRY_POLICY_ID = 'ASYNC', RETRY_ATTEMPTS_LEFT = ?, RETRY_NEXT_DATE = ? WHERE TASK_ID = ?";
        sql(put, 2, past, retried);
        sql(put, 0, past, spent);
        run("Recovery Retry Server");
        assertEquals("the retry commits the negotiable task", "CO", waitFor("CO", "SELECT TASK_STATE FROM TBOFC_TASK WHERE TASK_ID = ?", retried));
        assertEquals("RE/0", sql("SELECT TASK_STATE || '/' || RETRY_ATTEMPTS_LEFT FROM TBOFC_TASK WHERE TASK_ID = ?", spent));
    }

    @Test
    public void dueEarlyDateIsHandled() throws Exception
    {
        ProcessObject po = startProcess("PO_OP_EARLY", "OfcSample");
        assertNotNull(task(po, negotiable, "RE"));
        Milestone milestone = (Milestone) po.getMilestones().get(0);
        IlSession.startTransaction();
        milestone.setEarlyDate(new Date(System.currentTimeMillis() + 3600000));
        milestone.setMilestoneStatus(MilestoneStatusTP.WA);
        assertEquals(ErrorCode.successCN, IlSession.endTransaction(true));
        // the operator brings the early date forward
        sql("UPDATE TBOFC_MILESTONE SET EARLY_DATE = ? WHERE PROCESS_OBJECT_ID = ?", past, po.getId());
        run("EarlyDateScan");
        assertEquals("AC", waitFor("AC", "SELECT MILESTONE_STATUS FROM TBOFC_MILESTONE WHERE PROCESS_OBJECT_ID = ?", po.getId()));
    }
}
