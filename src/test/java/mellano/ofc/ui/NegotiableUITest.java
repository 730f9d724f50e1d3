package mellano.ofc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;

import mellano.epi.appserver.standin.AppServer;
import mellano.epi.management.Bootstrap;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.OfcProcessObject;
import mellano.ofc.process.ProcessCreateInfo;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.ProcessTask;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.infra.domains.NegotiationModeTP;

import org.junit.BeforeClass;
import org.junit.Test;

/** A user negotiates the shipped process OfcSample through the GUI's NegotiableUI, step after step, to its end. */
public class NegotiableUITest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Bootstrap.startForTests();
        IlSession.createSession("uiTester", Arrays.asList("server", "OMS_USER"), false, null, LanguageCodeTP.EN);
    }

    /** The value of the column of the row whose key column holds id, waiting up to 10 s for it to equal value. */
    private static String waitFor(String table, String col, String keyCol, String id, String value) throws Exception
    {
        String v = null;
        for (int i = 0; i < 100 && !value.equals(v); i++) {
            if (i > 0) Thread.sleep(100);
            try (Connection c = AppServer.getDataSource("jdbc/OmsDS").getConnection();
                 PreparedStatement st = c.prepareStatement("SELECT " + col + " FROM " + table + " WHERE " + keyCol + " = ?")) {
                st.setString(1, id);
                try (ResultSet rs = st.executeQuery()) {
                    v = rs.next() ? rs.getString(1) : null;
                }
            }
        }
        return v;
    }

    /** Opens the task as the GUI does and commits it, returning the next tasks the GUI is offered. */
    private static ListSetHolder commitAndGetNext(String stepInstanceId) throws Exception
    {
        NegotiableUIHolder activity = new NegotiableUIHolder();
        ErrorCode ec = ErrorCode.errorCN;
        // the server may still hold the process object while it hands out the task: the user tries again
        for (int i = 0; i < 50 && ec != ErrorCode.successCN; i++) {
            if (i > 0) Thread.sleep(100);
            ec = ActivityManagerUI.instantiateAndInitActivity(stepInstanceId, new BooleanHolder(), "uiTester", "OMS_USER", activity, new StringHolder());
        }
        assertEquals(ErrorCode.successCN, ec);
        ListSetHolder next = new ListSetHolder();
        assertEquals(ErrorCode.successCN, activity.value.commitAndGetNext(NegotiationModeTP.W, next, new BooleanHolder()));
        assertEquals("CO", waitFor("TBOFC_TASK", "TASK_STATE", "TASK_ID", stepInstanceId, "CO"));
        return next;
    }

    @Test
    public void commitAndGetNextLeadsFromTaskToTaskAndTheEndClosesTheProcess() throws Exception
    {
        IlSession.startTransaction();
        ProcessObject po = OfcProcessObject.create("PO_UI", null);
        assertEquals(ErrorCode.successCN, IlSession.endTransaction(true));
        ProcessCreateInfo info = new ProcessCreateInfo();
        info.setBusinessProcessName("OfcSample");
        info.setUseLatest(true);
        info.setStart(true);
        info.setProcessObject(po);
        info.setIsInitialProcess();
        assertNotNull(ActivityManager.getInstance().createProcessInstance(info));
        String first = null;
        for (int i = 0; i < 100 && first == null; i++, Thread.sleep(100))
            for (Object t : po.getTasks())
                if ("Negotiable".equals(((ProcessTask) t).getStep().getLogicalName())) first = ((ProcessTask) t).getStepInstanceId();
        assertEquals("RE", waitFor("TBOFC_TASK", "TASK_STATE", "TASK_ID", first, "RE"));

        ListSetHolder next = commitAndGetNext(first);
        assertEquals(1, next.value.size());
        String review = ((ProcessTaskUI) next.value.get(0)).getStepInstanceId();
        assertEquals("Review", ActivityManager.getInstance().getTask(review).getStep().getLogicalName());
        assertEquals(0, commitAndGetNext(review).value.size());
        // the milestone and the end run on the server: the process completes and its root is closed
        assertEquals("2", waitFor("TABLE_BPM_PROC_INST", "STATUS", "OBJID", po.getProcessInstanceId(), "2"));
        assertEquals("2", waitFor("TABLE_BPM_PROC_INST", "ROOT_STATUS", "OBJID", po.getProcessInstanceId(), "2"));
    }
}
