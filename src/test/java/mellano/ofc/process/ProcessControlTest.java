/*
 * JUnit tests for the calls the GUI makes on running processes besides committing tasks: available
 * tasks, return to a step, restart, due dates and alarms, task logs, and quantity objects built
 * from a submitted request. Each test starts its own process objects through TestSupport helpers
 * under a login as gui, then polls the tables with waitFor until the asynchronous engine reaches
 * the expected state. Calls that change a running process are passed as a Callable to
 * okOnceUnlocked, and transactions that the manager calls need are opened and ended around them.
 */
package mellano.ofc.process;

import static mellano.ofc.process.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;

import javax.naming.InitialContext;

import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.foundation.ApplicationProxyHome;
import mellano.ofc.ui.NegotiationContext;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.NegotiationModeTP;

import org.junit.BeforeClass;
import org.junit.Test;

/** The GUI's calls on the shipped processes besides their run: available tasks, return to step and restart, due dates, task logs, quantity objects from a request. */
public class ProcessControlTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        // All tests run as the user gui, who holds the OMS_USER role checked in the task logs.
        login("gui", "gui-pw");
    }

    @Test
    public void theAvailableTasksOfAUserAreTheOpenTasksOfTheObjects() throws Exception
    {
        ProcessObject po1 = startProcess("PO_AVAIL_1");
        ProcessObject po2 = startProcess("PO_AVAIL_2");
        ListSetHolder tasks = new ListSetHolder(new UniqueList());
        // Asks in negotiation mode M within the process context; the result is expected to hold
        // the Negotiable task of each object, in the order of the id list.
        ok(TaskManager.getInstance().getAvailableTasksForUser("gui", NegotiationModeTP.M, Arrays.asList(po1.getId(), po2.getId()),
            NegotiationContext.processCN, null, tasks, new BooleanHolder(), new BooleanHolder(true)));
        assertEquals(Arrays.asList(task(po1, "Negotiable"), task(po2, "Negotiable")), tasks.value);
    }

    @Test
    public void returnToStepAndRestartRunTheirStepsAgain() throws Exception
    {
        ProcessObject po = startProcess("PO_RETURN");
        ProcessTask auto = task(po, "Automatic");
        ProcessTask neg = task(po, "Negotiable");
        // Committing Negotiable makes Review ready (RE), which must happen before there is a later
        // step to return from.
        commit(neg);
        ProcessTask review = task(po, "Review");
        waitFor("TBOFC_TASK", "TASK_STATE", "TASK_ID", review.getStepInstanceId(), "RE");
        // Returning to Negotiable makes it ready again, sets the later Review to LO, and is
        // expected to leave TASK_HISTORY at "0".
        okOnceUnlocked(new Callable() { public Object call() { return ActivityManager.getInstance().returnToStep(po, neg.getStepInstanceId()); } });
        assertEquals("RE", taskState(neg));
        assertEquals("LO", taskState(review));
        assertEquals("0", column("TBOFC_PROCESS_OBJECT", "TASK_HISTORY", "PO_ID", po.getId()));

        commit(neg);
        waitFor("TBOFC_TASK", "TASK_STATE", "TASK_ID", review.getStepInstanceId(), "RE");
        // Restarting runs the steps from the start again; the log id of a pass is the step
        // instance id plus "_" and the pass number, so "_1" is Automatic's second pass.
        okOnceUnlocked(new Callable() { public Object call() { return ActivityManager.getInstance().restartProcess(po); } });
        waitFor("TBOFC_TASK_LOG", "TASK_STATE", "LOG_ID", auto.getStepInstanceId() + "_1", "CO");
        waitFor("TBOFC_TASK", "TASK_STATE", "TASK_ID", neg.getStepInstanceId(), "RE");
        assertEquals("LO", taskState(review));
    }

    @Test
    public void aMilestoneIsDueWithItsAlarmAndAnExpiredAlarmMarksItsTaskOverdue() throws Exception
    {
        ProcessObject po = startProcess("PO_DUE");
        String milestone = ((Milestone) po.getMilestones().get(0)).getStepInstanceId();
        assertNotNull(column("TBOFC_MILESTONE", "DUE_DATE", "MILESTONE_ID", milestone));
        // The milestone's DUE_DATE equals the DUE_TIME of the alarm whose TARGET2STEP_INST is the
        // milestone's step instance.
        assertEquals(column("TABLE_BPM_ALARM_INST", "DUE_TIME", "TARGET2STEP_INST", milestone), column("TBOFC_MILESTONE", "DUE_DATE", "MILESTONE_ID", milestone));

        ProcessTask neg = task(po, "Negotiable");
        IlSession.startTransaction();
        // Scheduling the task 60000 ms (one minute) in the past leaves an alarm that has already
        // expired; the scanner run then sets OVERDUE to "1".
        ok(ScheduleManager.getInstance().scheduleTask(neg, new Date(System.currentTimeMillis() - 60000)));
        ok(IlSession.endTransaction(true));
        run("Alarm Scanner");
        waitFor("TBOFC_TASK", "OVERDUE", "TASK_ID", neg.getStepInstanceId(), "1");
    }

    @Test
    public void eachTaskLogKeepsTheStatusRoleAndPerformerOfItsPass() throws Exception
    {
        ProcessObject po = startProcess("PO_LOG");
        ProcessTask neg = task(po, "Negotiable");
        commit(neg);
        // Each row gives the step instance id, the expected ROLE_ID and the expected PERFORMER;
        // "_0" selects the first pass's log.
        for (String[] row : new String[][] {{task(po, "Automatic").getStepInstanceId(), "server", "server"}, {neg.getStepInstanceId(), "OMS_USER", "gui"}}) {
            assertEquals("Success", column("TBOFC_TASK_LOG", "COMPLETION_STATUS", "LOG_ID", row[0] + "_0"));
            assertEquals(row[1], column("TBOFC_TASK_LOG", "ROLE_ID", "LOG_ID", row[0] + "_0"));
            assertEquals(row[2], column("TBOFC_TASK_LOG", "PERFORMER", "LOG_ID", row[0] + "_0"));
        }
    }

    @Test
    public void aRequestMakesAQuantityObjectWhoseInQuantityObjectsSplitOff() throws Exception
    {
        // The request is submitted through the ApplicationProxy found by JNDI, and the reply is
        // turned into the new process object's id.
        String reply = String.valueOf(((ApplicationProxyHome) new InitialContext().lookup("ApplicationProxy")).create().submit(
            "<OfcSample quantity=\"3\" parentId=\"PO_LINE\"/>", newRequest("OfcSample", "PC-Q")));
        ProcessObject qty = OfcProcessObject.find(processObjectId(reply));
        assertEquals("PO_LINE", column("TBOFC_PROCESS_OBJECT", "PARENT_ID", "PO_ID", qty.getId()));
        assertEquals(3, qty.getQuantity());
        // The quantity object's Negotiable task carries configuration Q.
        waitFor("TBOFC_TASK", "CONFIGURATION", "TASK_ID", task(qty, "Negotiable").getStepInstanceId(), "Q");

        // only the in-quantity objects of a quantity object split off
        IlSession.startTransaction();
        // Splitting the quantity object itself is refused with message 91; the leading space lets
        // a 91 at the very start of the messages match too.
        assertEquals(ErrorCode.errorCN, QuantityManager.getInstance().splitQuantityProcessObject(Arrays.asList(qty)));
        assertTrue(messages(), (" " + messages()).contains(" 91 "));
        // The transaction is rolled back, and the object keeps configuration Q.
        IlSession.endTransaction(false);
        assertEquals("Q", column("TBOFC_PROCESS_OBJECT", "CONFIGURATION", "PO_ID", qty.getId()));

        IlSession.startTransaction();
        // The in-quantity objects of qty are its id plus "_1" to "_3"; splitting "_2" and "_3"
        // together moves both under one new parent.
        ok(QuantityManager.getInstance().splitQuantityProcessObject(Arrays.asList(OfcProcessObject.find(qty.getId() + "_2"), OfcProcessObject.find(qty.getId() + "_3"))));
        ok(IlSession.endTransaction(true));
        String split = column("TBOFC_PROCESS_OBJECT", "PARENT_ID", "PO_ID", qty.getId() + "_3");
        assertEquals(split, column("TBOFC_PROCESS_OBJECT", "PARENT_ID", "PO_ID", qty.getId() + "_2"));
        // The new parent is itself a quantity object (Q) and hangs under PO_LINE, the original's
        // parent; the original's quantity drops from 3 to 1.
        assertEquals("Q", column("TBOFC_PROCESS_OBJECT", "CONFIGURATION", "PO_ID", split));
        assertEquals("PO_LINE", column("TBOFC_PROCESS_OBJECT", "PARENT_ID", "PO_ID", split));
        assertEquals(1, qty.getQuantity());
    }
}
