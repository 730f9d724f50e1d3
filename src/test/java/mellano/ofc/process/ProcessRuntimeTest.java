/*
 * JUnit tests of the process runtime on process objects that run the shipped definitions OfcSample
 * and OfcSyncSample: a full run, engine errors, ending and cancelling, checkout and reassignment,
 * going back, suspend and resume, sync groups, and quantity objects with their in-quantity
 * objects. Objects are created in committed transactions under the gui session, started through
 * TestSupport.startProcess or ActivityManager.startProcess, and then followed by polling task and
 * process rows with waitFor. quantityObject and startInQuantity build a quantity object and its
 * in-quantity objects, and startInQuantity only returns once each in-quantity Negotiable task
 * points at the quantity task.
 */
package mellano.ofc.process;

import static mellano.ofc.process.TestSupport.column;
import static mellano.ofc.process.TestSupport.commit;
import static mellano.ofc.process.TestSupport.ok;
import static mellano.ofc.process.TestSupport.okOnceUnlocked;
import static mellano.ofc.process.TestSupport.startProcess;
import static mellano.ofc.process.TestSupport.login;
import static mellano.ofc.process.TestSupport.task;
import static mellano.ofc.process.TestSupport.taskState;
import static mellano.ofc.process.TestSupport.waitFor;
import static mellano.ofc.process.TestSupport.waitForNegotiableTask;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ConfigurationTP;

import org.junit.BeforeClass;
import org.junit.Test;

/** The process runtime from the started server, on process objects running the shipped definitions OfcSample and OfcSyncSample. */
public class ProcessRuntimeTest
{
    /**
     * The gui login session; tests that create objects directly make it current before opening a
     * transaction.
     */
    private static IlSession session;

    @BeforeClass
    public static void start() throws Exception
    {
        session = login("gui", "gui-pw");
    }

    @Test
    public void processRunsToItsEnd() throws Exception
    {
        ProcessObject po = startProcess("PO_LIFE");
        ProcessTask auto = task(po, "Automatic");
        ProcessTask neg = task(po, "Negotiable");
        // Automatic completes on its own with role server, and Negotiable then waits as RE for
        // role OMS_USER.
        waitFor("TBOFC_TASK", "TASK_STATE", "TASK_ID", auto.getStepInstanceId(), "CO");
        assertEquals("server", column("TBOFC_TASK", "ROLE_ID", "TASK_ID", auto.getStepInstanceId()));
        waitFor("TBOFC_TASK", "TASK_STATE", "TASK_ID", neg.getStepInstanceId(), "RE");
        assertEquals("OMS_USER", column("TBOFC_TASK", "ROLE_ID", "TASK_ID", neg.getStepInstanceId()));

        commit(neg);
        commit(task(po, "Review"));
        // After both human steps are committed, the process instance's STATUS becomes "2" and the
        // milestone is AC.
        waitFor("TABLE_BPM_PROC_INST", "STATUS", "OBJID", po.getProcessInstanceId(), "2");
        assertEquals("AC", column("TBOFC_MILESTONE", "MILESTONE_STATUS", "PROCESS_OBJECT_ID", po.getId()));
    }

    @Test(expected = EpiIllegalStateException.class)
    public void anEngineFailureToStartTheProcessReachesTheCaller() throws Exception
    {
        // startProcess has already started the instance, so starting the same instance again makes
        // the engine throw EpiIllegalStateException to the caller, which the test expects.
        ProcessObject po = startProcess("PO_TWICE");
        ActivityManager am = ActivityManager.getInstance();
        am.startProcess(am.getProcessInstance(po.getProcessInstanceId(), false));
    }

    @Test
    public void anEndedAndACancelledProcessObjectAreNoLongerActive() throws Exception
    {
        session.setCurrentSession();
        IlSession.startTransaction();
        ProcessObject parent = OfcProcessObject.create("PO_ENDS", null);
        ok(IlSession.endTransaction(true));
        // Both children run under PO_ENDS; with true the helper starts them, while the tests below
        // that pass false start the instance themselves through ActivityManager.startProcess.
        ProcessObject ended = startProcess("PO_ENDS_1", parent, "OfcSample", true);
        ProcessObject cancelled = startProcess("PO_ENDS_2", parent, "OfcSample", true);
        waitForNegotiableTask(ended.getId());
        commit(task(ended, "Negotiable"));
        commit(task(ended, "Review"));
        waitFor("TBOFC_PROCESS_OBJECT", "STATUS", "PO_ID", ended.getId(), "DN");
        waitForNegotiableTask(cancelled.getId());
        // Cancelling sets the object's STATUS to CN; with the other child at DN, getAllChildren
        // asked for active children adds none to the list.
        okOnceUnlocked(new Callable() { public Object call() { return ActivityManager.getInstance().cancelProcessObject(cancelled.getId()); } });
        assertEquals("CN", column("TBOFC_PROCESS_OBJECT", "STATUS", "PO_ID", cancelled.getId()));
        List active = new ArrayList();
        ActivityManager.getInstance().getAllChildren(parent, true, active);
        assertEquals(Collections.EMPTY_LIST, active);
    }

    @Test
    public void taskIsCheckedOutInAndReassigned() throws Exception
    {
        ProcessTask neg = task(startProcess("PO_ASSIGN"), "Negotiable");
        String id = neg.getStepInstanceId();
        TaskManager tm = TaskManager.getInstance();
        okOnceUnlocked(new Callable() { public Object call() { return tm.checkOut(neg, "gui", "OMS_USER", new HashMap(), false); } });
        assertEquals("gui", column("TBOFC_TASK", "PERFORMER", "TASK_ID", id));
        // While gui holds the task, a checkout by otherUser returns errorCN; checkIn then clears
        // PERFORMER to null before the reassignment to otherUser.
        assertEquals(ErrorCode.errorCN, tm.checkOut(neg, "otherUser", "OMS_USER", new HashMap(), false));
        ok(tm.checkIn("OMS_USER", neg, new HashMap(), false));
        assertEquals(null, column("TBOFC_TASK", "PERFORMER", "TASK_ID", id));
        ok(tm.reassignActivity(neg, "otherUser", "OMS_USER", null, new HashMap()));
        assertEquals("otherUser", column("TBOFC_TASK", "PERFORMER", "TASK_ID", id));
    }

    /** A reassignment service as the GUI names one, which finds process objects by their id. */
    public abstract static class ReassignById extends ReassignProcess
    {
        /**
         * createReassignService is given this class's name, and the service looks up each process
         * id through this method.
         */
        public ProcessObject getProcessById(String id) { return OfcProcessObject.find(id); }
    }

    @Test
    public void aSelectionOfProcessIdsIsReassignedProcessByProcess() throws Exception
    {
        ProcessObject po = startProcess("PO_REASSIGN");
        ReassignProcess rp = TaskManager.getInstance().createReassignService(ReassignById.class.getName());
        rp.addProcessIdsVal(po.getId());
        // The user lands in the CREATOR column and the team in OWNER_ID of each selected process
        // object.
        ok(rp.assignUserOrTeam("otherUser", "ORDERS"));
        assertEquals("otherUser", column("TBOFC_PROCESS_OBJECT", "CREATOR", "PO_ID", po.getId()));
        assertEquals("ORDERS", column("TBOFC_PROCESS_OBJECT", "OWNER_ID", "PO_ID", po.getId()));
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
        // Going back from Review is reported as allowed, yields the Negotiable task, makes it RE
        // again, sets Review to LO and resets TASK_HISTORY to "0".
        okOnceUnlocked(new Callable() { public Object call() { return am.goBackTask(review, allowed, back); } });
        assertTrue(allowed.value);
        assertEquals(neg, back.value);
        assertEquals("RE", taskState(neg));
        assertEquals("LO", taskState(review));
        assertEquals("0", column("TBOFC_PROCESS_OBJECT", "TASK_HISTORY", "PO_ID", po.getId()));

        // Suspending sets the ready task to SU, and resuming sets it back to RE.
        okOnceUnlocked(new Callable() { public Object call() { return am.suspendProcessObject(po.getId()); } });
        assertEquals("SU", taskState(neg));
        okOnceUnlocked(new Callable() { public Object call() { return am.resumeProcessObject(po.getId()); } });
        assertEquals("RE", taskState(neg));

        okOnceUnlocked(new Callable() { public Object call() { return am.cancelProcessObject(po.getId()); } });
        assertEquals("CN", taskState(neg));
        // After the cancel the task is CN and the process instance's ROOT_STATUS is "2".
        assertEquals("2", column("TABLE_BPM_PROC_INST", "ROOT_STATUS", "OBJID", po.getProcessInstanceId()));
    }

    @Test
    public void syncGroupHoldsItsStepsUntilAllReachedIt() throws Exception
    {
        session.setCurrentSession();
        IlSession.startTransaction();
        ProcessObject parent = OfcProcessObject.create("PO_SYNC", null);
        assertEquals(ErrorCode.successCN, IlSession.endTransaction(true));
        // Both objects are created unstarted under PO_SYNC, whose id is the group's CRITERIA value
        // checked at the end.
        ProcessObject po1 = startProcess("PO_SYNC_1", parent, "OfcSyncSample", false);
        ProcessObject po2 = startProcess("PO_SYNC_2", parent, "OfcSyncSample", false);
        ActivityManager am = ActivityManager.getInstance();
        am.startProcess(am.getProcessInstance(po1.getProcessInstanceId(), false));
        ProcessTask first = task(po1, "Ship");
        // With only the first object started, its Ship step waits as SU for the group.
        waitFor("TBOFC_TASK", "TASK_STATE", "TASK_ID", first.getStepInstanceId(), "SU");
        am.startProcess(am.getProcessInstance(po2.getProcessInstanceId(), false));
        ProcessTask second = task(po2, "Ship");
        waitFor("TBOFC_TASK", "TASK_STATE", "TASK_ID", second.getStepInstanceId(), "RE");
        // Once the second object reaches Ship, both Ship tasks become RE and the group's
        // REACHING_DATE is set.
        waitFor("TBOFC_TASK", "TASK_STATE", "TASK_ID", first.getStepInstanceId(), "RE");
        assertNotNull(column("TBO_SYNC_GROUP", "REACHING_DATE", "CRITERIA", "PO_SYNC"));
    }

    @Test
    public void quantitySplitGivesAnInQuantityObjectItsOwnProcess() throws Exception
    {
        session.setCurrentSession();
        IlSession.startTransaction();
        ProcessObject order = OfcProcessObject.create("PO_ORDER", null);
        // A quantity object (configuration Q) under the order; its in-quantity objects are started
        // by startInQuantity.
        ProcessObject qty = OfcProcessObject.create("PO_QTY", ConfigurationTP.Q);
        qty.setParent(order);
        ok(IlSession.endTransaction(true));
        ProcessObject po1 = (ProcessObject) startInQuantity(qty, 2).get(0);
        ProcessTask qTask = task(qty, "Negotiable");
        ProcessTask iqTask = task(po1, "Negotiable");
        waitFor("TBOFC_TASK", "CONFIGURATION", "TASK_ID", qTask.getStepInstanceId(), "Q");

        IlSession.startTransaction();
        // Splitting PO_QTY_1 makes it a regular (R) object directly under PO_ORDER, clears its
        // task's QUANTITY_STEP_INSTANCE_ID, and drops the quantity from 2 to 1.
        ok(QuantityManager.getInstance().splitQuantityProcessObject(Arrays.asList(po1)));
        ok(IlSession.endTransaction(true));
        assertEquals("R", column("TBOFC_PROCESS_OBJECT", "CONFIGURATION", "PO_ID", "PO_QTY_1"));
        assertEquals("PO_ORDER", column("TBOFC_PROCESS_OBJECT", "PARENT_ID", "PO_ID", "PO_QTY_1"));
        assertEquals("R", column("TBOFC_TASK", "CONFIGURATION", "TASK_ID", iqTask.getStepInstanceId()));
        assertEquals(null, column("TBOFC_TASK", "QUANTITY_STEP_INSTANCE_ID", "TASK_ID", iqTask.getStepInstanceId()));
        assertEquals(1, qty.getQuantity());
    }

    @Test
    public void quantityTaskCommitsTheTasksOfItsInQuantityObjectsWhichEndIt() throws Exception
    {
        ProcessObject qty = quantityObject("PO_QCOMMIT");
        List pos = startInQuantity(qty, 2);
        ProcessObject po1 = (ProcessObject) pos.get(0);
        ProcessObject po2 = (ProcessObject) pos.get(1);
        ProcessTask qTask = task(qty, "Negotiable");

        // Committing the quantity task commits the Negotiable tasks of both in-quantity objects,
        // which then reach Review.
        commit(qTask);
        assertEquals("CO", taskState(task(po1, "Negotiable")));
        assertEquals("CO", taskState(task(po2, "Negotiable")));
        waitFor("TBOFC_TASK", "TASK_STATE", "TASK_ID", task(po2, "Review").getStepInstanceId(), "RE");
        // The quantity object stays AC until its own Review is committed, and only then becomes
        // DN.
        assertEquals("AC", column("TBOFC_PROCESS_OBJECT", "STATUS", "PO_ID", qty.getId()));
        commit(task(qty, "Review"));
        waitFor("TBOFC_PROCESS_OBJECT", "STATUS", "PO_ID", qty.getId(), "DN");
    }

    @Test
    public void inQuantityObjectsSplitOutTogetherHaveTheirOwnQuantityTask() throws Exception
    {
        ProcessObject qty = quantityObject("PO_QGROUP");
        List pos = startInQuantity(qty, 3);
        ProcessTask qTask = task(qty, "Negotiable");
        ProcessObject po3 = (ProcessObject) pos.get(2);

        IlSession.startTransaction();
        // Objects _2 and _3 are split out together under a new quantity parent, so the original
        // quantity task now commits only _1's Negotiable task.
        ok(QuantityManager.getInstance().splitQuantityProcessObject(pos.subList(1, 3)));
        ok(IlSession.endTransaction(true));
        commit(qTask);
        assertEquals("CO", taskState(task((ProcessObject) pos.get(0), "Negotiable")));
        assertEquals("RE", taskState(task(po3, "Negotiable")));
        // po3's new parent has its own Negotiable task, and committing it commits the tasks of _2
        // and _3.
        commit(task((ProcessObject) po3.getParent(), "Negotiable"));
        assertEquals("CO", taskState(task((ProcessObject) pos.get(1), "Negotiable")));
        waitFor("TBOFC_TASK", "TASK_STATE", "TASK_ID", task(po3, "Review").getStepInstanceId(), "RE");

        IlSession.startTransaction();
        // Splitting po3 alone after that gives its ready Review task configuration R.
        ok(QuantityManager.getInstance().splitQuantityProcessObject(Arrays.asList(po3)));
        ok(IlSession.endTransaction(true));
        assertEquals("R", column("TBOFC_TASK", "CONFIGURATION", "TASK_ID", task(po3, "Review").getStepInstanceId()));
    }

    @Test
    public void restartingAQuantityObjectKeepsItsProcessInstance() throws Exception
    {
        ProcessObject qty = quantityObject("PO_QRESTART");
        startInQuantity(qty, 2);
        commit(task(qty, "Negotiable"));
        String instance = column("TBOFC_PROCESS_OBJECT", "PROCESS_INSTANCE_ID", "PO_ID", qty.getId());
        // The process instance id read before the restart must be unchanged after it.
        okOnceUnlocked(new Callable() { public Object call() { return ActivityManager.getInstance().restartProcess(qty); } });
        assertEquals(instance, column("TBOFC_PROCESS_OBJECT", "PROCESS_INSTANCE_ID", "PO_ID", qty.getId()));
    }

    @Test
    public void automaticRetryOfAnInQuantityActivityGoesToItsQuantityTaskAndTheActivityKeepsItsOwn() throws Exception
    {
        ProcessObject qty = quantityObject("PO_QRETRY");
        ProcessTask iqTask = task((ProcessObject) startInQuantity(qty, 1).get(0), "Negotiable");
        AbstractActivity act = (AbstractActivity) ActivityManager.getInstance().createActivity(iqTask);

        IlSession.startTransaction();
        // Stopping and then starting retry with policy "ASYNC" keeps the activity on its own
        // in-quantity task, while RETRY_POLICY_ID is written to the quantity task's row.
        ok(act.stopAutomaticRetry());
        ok(act.startAutomaticRetry("ASYNC"));
        ok(IlSession.endTransaction(true));
        assertEquals(iqTask, act.getTask());
        assertEquals("ASYNC", column("TBOFC_TASK", "RETRY_POLICY_ID", "TASK_ID", task(qty, "Negotiable").getStepInstanceId()));
    }

    /** A new quantity object of the given id, committed. */
    private static ProcessObject quantityObject(String id) throws Exception
    {
        // The gui session is made current before the transaction, since callers may run before any
        // other session call.
        session.setCurrentSession();
        IlSession.startTransaction();
        ProcessObject qty = OfcProcessObject.create(id, ConfigurationTP.Q);
        ok(IlSession.endTransaction(true));
        return qty;
    }

    /** Starts count in-quantity objects of qty (OfcSample) and waits until each one's Negotiable task is under qty's. */
    private static List startInQuantity(ProcessObject qty, int count) throws Exception
    {
        List pos = new ArrayList();
        ActivityManager am = ActivityManager.getInstance();
        // Ids are 1-based: for PO_QTY and a count of 2 the objects are PO_QTY_1 and PO_QTY_2, at
        // list indexes 0 and 1; all are created unstarted.
        for (int i = 1; i <= count; i++)
            pos.add(startProcess(qty.getId() + "_" + i, qty, "OfcSample", false));
        // All objects are started before any waiting, so the engine can attach them to the
        // quantity task in any order.
        for (int i = 0; i < count; i++)
            am.startProcess(am.getProcessInstance(((ProcessObject) pos.get(i)).getProcessInstanceId(), false));
        // Waits until each in-quantity Negotiable task's QUANTITY_STEP_INSTANCE_ID is the step
        // instance id of qty's Negotiable task.
        for (int i = 0; i < count; i++)
            waitFor("TBOFC_TASK", "QUANTITY_STEP_INSTANCE_ID", "TASK_ID", task((ProcessObject) pos.get(i), "Negotiable").getStepInstanceId(), task(qty, "Negotiable").getStepInstanceId());
        return pos;
    }
}
