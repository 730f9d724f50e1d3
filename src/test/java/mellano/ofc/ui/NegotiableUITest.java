package mellano.ofc.ui;

import static mellano.ofc.process.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.OfcProcessObject;
import mellano.ofc.process.ProcessObject;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.NegotiationModeTP;

import org.junit.BeforeClass;
import org.junit.Test;

/** A user negotiates the shipped process OfcSample through the GUI's NegotiableUI, step after step, to its end. */
public class NegotiableUITest
{
    @BeforeClass
    public static void start() throws Exception
    {
        login("gui", "gui-pw");
    }

    /** Opens the task as the GUI does and commits it, returning the next tasks the GUI is offered. */
    private static ListSetHolder commitAndGetNext(String stepInstanceId) throws Exception
    {
        NegotiableUIHolder activity = new NegotiableUIHolder();
        okOnceUnlocked(new Callable() { public Object call() {
            return ActivityManagerUI.instantiateAndInitActivity(stepInstanceId, new BooleanHolder(), "gui", "OMS_USER", activity, new StringHolder()); } });
        ListSetHolder next = new ListSetHolder();
        ok(activity.value.commitAndGetNext(NegotiationModeTP.W, next, new BooleanHolder()));
        waitFor("TBOFC_TASK", "TASK_STATE", "TASK_ID", stepInstanceId, "CO");
        return next;
    }

    @Test
    public void commitAndGetNextLeadsFromTaskToTaskAndTheEndClosesTheProcess() throws Exception
    {
        ProcessObject po = startProcess("PO_UI");
        ListSetHolder next = commitAndGetNext(task(po, "Negotiable").getStepInstanceId());
        assertEquals(1, next.value.size());
        String review = ((ProcessTaskUI) next.value.get(0)).getStepInstanceId();
        assertEquals("Review", ActivityManager.getInstance().getTask(review).getStep().getLogicalName());
        assertEquals(0, commitAndGetNext(review).value.size());
        // the milestone and the end run on the server: the process completes and its root is closed
        waitFor("TABLE_BPM_PROC_INST", "STATUS", "OBJID", po.getProcessInstanceId(), "2");
        waitFor("TABLE_BPM_PROC_INST", "ROOT_STATUS", "OBJID", po.getProcessInstanceId(), "2");
    }

    /** The status of an object whose task waits for a user also tells of the in-quantity object on hold under its quantity object. */
    @Test
    public void negotiationStatusInvestigatesTheInQuantityObjectsUnderAnObjectWithAnAvailableTask() throws Exception
    {
        ProcessObject po = startProcess("PO_NSQ");
        IlSession.startTransaction();
        ProcessObject qty = OfcProcessObject.create("PO_NSQ_Q", ConfigurationTP.Q);
        qty.setParent(po);
        ok(IlSession.endTransaction(true));
        ProcessObject held = startProcess("PO_NSQ_Q_1", qty, "OfcHoldSample", false);
        ActivityManager.getInstance().startProcess(ActivityManager.getInstance().getProcessInstance(held.getProcessInstanceId(), false));
        waitForQuery("SF", "SELECT TASK_STATE FROM TBOFC_TASK WHERE PROCESS_OBJECT_ID = ?", held.getId());
        ListHolder status = new ListHolder();
        ok(ActivityManagerUI.getNegotiationStatus(null, po.getId(), status));
        assertTrue(status.value.toString(), status.value.contains("1##Child process object PO_NSQ_Q_1"));
    }
}
