package mellano.ofc.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.HashMap;

import mellano.epi.appserver.standin.AppServer;
import mellano.epi.management.Bootstrap;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.LanguageCodeTP;

import org.junit.BeforeClass;
import org.junit.Test;

/** The process runtime from the started server, on process objects running the shipped definitions OfcSample and OfcSyncSample. */
public class ProcessRuntimeTest
{
    private static IlSession session;

    @BeforeClass
    public static void start() throws Exception
    {
        Bootstrap.startForTests();
        session = IlSession.createSession("ofcTester", Arrays.asList("server", "OMS_USER"), false, null, LanguageCodeTP.EN);
    }

    /** The value of one column of the row of table whose key column holds id. */
    public static String column(String table, String col, String keyCol, String id) throws Exception
    {
        try (Connection c = AppServer.getDataSource("jdbc/OmsDS").getConnection();
             PreparedStatement st = c.prepareStatement("SELECT " + col + " FROM " + table + " WHERE " + keyCol + " = ?")) {
            st.setString(1, id);
            try (ResultSet rs = st.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    static String taskState(ProcessTask task) throws Exception
    {
        return column("TBOFC_TASK", "TASK_STATE", "TASK_ID", task.getStepInstanceId());
    }

    /** Waits up to 10 s for the column to hold the value, and asserts it. */
    static void waitFor(String table, String col, String keyCol, String id, String value) throws Exception
    {
        for (int i = 0; i < 100 && !value.equals(column(table, col, keyCol, id)); i++)
            Thread.sleep(100);
        assertEquals(table + "." + col + " of " + id, value, column(table, col, keyCol, id));
    }

    /** The messages on the session's stack, for failure texts. */
    static String messages()
    {
        StringBuilder sb = new StringBuilder();
        for (Object m : session.getIlMessageStack().getMessages())
            sb.append(((IlMessage) m).getMsgId()).append(' ');
        return sb.toString();
    }

    /** Asserts success, naming the messages on the session's stack otherwise. */
    static void ok(ErrorCode ec)
    {
        assertEquals(messages(), ErrorCode.successCN, ec);
    }

    /** Waits up to 10 s for the task of the process object's step with the given logical name. */
    static ProcessTask task(ProcessObject po, String logicalName) throws Exception
    {
        for (int i = 0; i < 100; i++) {
            for (Object o : po.getTasks()) {
                ProcessTask t = (ProcessTask) o;
                if (logicalName.equals(t.getStep().getLogicalName())) return t;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no task " + logicalName + " for " + po.getId());
    }

    /** A new process object running OfcSample; returns it once its automatic step ran and the first negotiable task appeared. */
    static ProcessObject startProcess(String poId) throws Exception
    {
        ProcessObject po = startProcess(poId, null, "OfcSample", true);
        waitFor("TBOFC_TASK", "TASK_STATE", "TASK_ID", task(po, "Negotiable").getStepInstanceId(), "RE");
        return po;
    }

    /** A new process object (under the parent, if given) with an instance of the process, started or not. */
    static ProcessObject startProcess(String poId, ProcessObject parent, String process, boolean start) throws Exception
    {
        session.setCurrentSession();
        IlSession.startTransaction();
        ProcessObject po = OfcProcessObject.create(poId, parent != null && parent.getConfiguration() == ConfigurationTP.Q ? ConfigurationTP.I : null);
        if (parent != null) po.setParent(parent);
        assertEquals(ErrorCode.successCN, IlSession.endTransaction(true));
        ProcessCreateInfo info = new ProcessCreateInfo();
        info.setBusinessProcessName(process);
        info.setUseLatest(true);
        info.setStart(start);
        info.setProcessObject(po);
        info.setIsInitialProcess();
        BaseProcInst pi = ActivityManager.getInstance().createProcessInstance(info);
        assertNotNull(messages(), pi);
        return po;
    }

    /** Negotiates the task as the user ofcTester and commits it. */
    static void commit(ProcessTask task) throws Exception
    {
        NegotiableHolder act = new NegotiableHolder();
        // The server may still hold the process object while it hands out the new task: the user tries again.
        ErrorCode ec = ErrorCode.errorCN;
        for (int i = 0; i < 50 && ec != ErrorCode.successCN; i++) {
            if (i > 0) Thread.sleep(100);
            session.getIlMessageStack().clear();
            ec = ActivityManager.getInstance().instantiateAndInitActivity(task.getStepInstanceId(), new BooleanHolder(), "ofcTester", "OMS_USER",
                act, new StringHolder());
        }
        ok(ec);
        ok(((AbstractActivity) act.value).commitEntityData(new ActivityCompletionStatusHolder()));
        assertEquals("CO", taskState(task));
    }

    @Test
    public void processRunsToItsEnd() throws Exception
    {
        ProcessObject po = startProcess("PO_LIFE");
        ProcessTask auto = task(po, "Automatic");
        ProcessTask neg = task(po, "Negotiable");
        waitFor("TBOFC_TASK", "TASK_STATE", "TASK_ID", auto.getStepInstanceId(), "CO");
        assertEquals("server", column("TBOFC_TASK", "ROLE_ID", "TASK_ID", auto.getStepInstanceId()));
        waitFor("TBOFC_TASK", "TASK_STATE", "TASK_ID", neg.getStepInstanceId(), "RE");
        assertEquals("OMS_USER", column("TBOFC_TASK", "ROLE_ID", "TASK_ID", neg.getStepInstanceId()));

        commit(neg);
        commit(task(po, "Review"));
        waitFor("TABLE_BPM_PROC_INST", "STATUS", "OBJID", po.getProcessInstanceId(), "2");
        assertEquals("AC", column("TBOFC_MILESTONE", "MILESTONE_STATUS", "PROCESS_OBJECT_ID", po.getId()));
    }

    @Test
    public void taskIsCheckedOutInAndReassigned() throws Exception
    {
        ProcessTask neg = task(startProcess("PO_ASSIGN"), "Negotiable");
        String id = neg.getStepInstanceId();
        TaskManager tm = TaskManager.getInstance();
        ok(tm.checkOut(neg, "ofcTester", "OMS_USER", new HashMap(), false));
        assertEquals("ofcTester", column("TBOFC_TASK", "PERFORMER", "TASK_ID", id));
        assertEquals(ErrorCode.errorCN, tm.checkOut(neg, "otherUser", "OMS_USER", new HashMap(), false));
        ok(tm.checkIn("OMS_USER", neg, new HashMap(), false));
        assertEquals(null, column("TBOFC_TASK", "PERFORMER", "TASK_ID", id));
        ok(tm.reassignActivity(neg, "otherUser", "OMS_USER", null, new HashMap()));
        assertEquals("otherUser", column("TBOFC_TASK", "PERFORMER", "TASK_ID", id));
    }

    @Test
    public void processObjectGoesBackIsSuspendedResumedAndCancelled() throws Exception
    {
        ProcessObject po = startProcess("PO_CONTROL");
        ProcessTask neg = task(po, "Negotiable");
        commit(neg);
        ProcessTask review = task(po, "Review");
        waitFor("TBOFC_TASK", "TASK_STATE", "TASK_ID", review.getStepInstanceId(), "RE");
        ActivityManager am = ActivityManager.getInstance();

        BooleanHolder allowed = new BooleanHolder();
        ProcessTaskHolder back = new ProcessTaskHolder();
        ok(am.goBackTask(review, allowed, back));
        assertTrue(allowed.value);
        assertEquals(neg, back.value);
        assertEquals("RE", taskState(neg));
        assertEquals("LO", taskState(review));
        assertEquals("0", column("TBOFC_PROCESS_OBJECT", "TASK_HISTORY", "PO_ID", po.getId()));

        ok(am.suspendProcessObject(po.getId()));
        assertEquals("SU", taskState(neg));
        ok(am.resumeProcessObject(po.getId()));
        assertEquals("RE", taskState(neg));

        ok(am.cancelProcessObject(po.getId()));
        assertEquals("CN", taskState(neg));
        assertEquals("2", column("TABLE_BPM_PROC_INST", "ROOT_STATUS", "OBJID", po.getProcessInstanceId()));
    }

    @Test
    public void syncGroupHoldsItsStepsUntilAllReachedIt() throws Exception
    {
        session.setCurrentSession();
        IlSession.startTransaction();
        ProcessObject parent = OfcProcessObject.create("PO_SYNC", null);
        assertEquals(ErrorCode.successCN, IlSession.endTransaction(true));
        ProcessObject po1 = startProcess("PO_SYNC_1", parent, "OfcSyncSample", false);
        ProcessObject po2 = startProcess("PO_SYNC_2", parent, "OfcSyncSample", false);
        ActivityManager am = ActivityManager.getInstance();
        am.startProcess(am.getProcessInstance(po1.getProcessInstanceId(), false));
        ProcessTask first = task(po1, "Ship");
        waitFor("TBOFC_TASK", "TASK_STATE", "TASK_ID", first.getStepInstanceId(), "SU");
        am.startProcess(am.getProcessInstance(po2.getProcessInstanceId(), false));
        ProcessTask second = task(po2, "Ship");
        waitFor("TBOFC_TASK", "TASK_STATE", "TASK_ID", second.getStepInstanceId(), "RE");
        waitFor("TBOFC_TASK", "TASK_STATE", "TASK_ID", first.getStepInstanceId(), "RE");
        assertNotNull(column("TBO_SYNC_GROUP", "REACHING_DATE", "CRITERIA", "PO_SYNC"));
    }

    @Test
    public void quantitySplitGivesAnInQuantityObjectItsOwnProcess() throws Exception
    {
        session.setCurrentSession();
        IlSession.startTransaction();
        ProcessObject order = OfcProcessObject.create("PO_ORDER", null);
        ProcessObject qty = OfcProcessObject.create("PO_QTY", ConfigurationTP.Q);
        qty.setParent(order);
        ok(IlSession.endTransaction(true));
        ProcessObject po1 = startProcess("PO_QTY_1", qty, "OfcSample", false);
        ProcessObject po2 = startProcess("PO_QTY_2", qty, "OfcSample", false);
        ActivityManager am = ActivityManager.getInstance();
        am.startProcess(am.getProcessInstance(po1.getProcessInstanceId(), false));
        am.startProcess(am.getProcessInstance(po2.getProcessInstanceId(), false));
        ProcessTask qTask = task(qty, "Negotiable");
        ProcessTask iqTask = task(po1, "Negotiable");
        waitFor("TBOFC_TASK", "CONFIGURATION", "TASK_ID", qTask.getStepInstanceId(), "Q");
        waitFor("TBOFC_TASK", "QUANTITY_STEP_INSTANCE_ID", "TASK_ID", iqTask.getStepInstanceId(), qTask.getStepInstanceId());

        IlSession.startTransaction();
        ok(QuantityManager.getInstance().splitQuantityProcessObject(Arrays.asList(po1)));
        ok(IlSession.endTransaction(true));
        assertEquals("R", column("TBOFC_PROCESS_OBJECT", "CONFIGURATION", "PO_ID", "PO_QTY_1"));
        assertEquals("PO_ORDER", column("TBOFC_PROCESS_OBJECT", "PARENT_ID", "PO_ID", "PO_QTY_1"));
        assertEquals("R", column("TBOFC_TASK", "CONFIGURATION", "TASK_ID", iqTask.getStepInstanceId()));
        assertEquals(null, column("TBOFC_TASK", "QUANTITY_STEP_INSTANCE_ID", "TASK_ID", iqTask.getStepInstanceId()));
        assertEquals(1, qty.getQuantity());
    }
}
