package mellano.oms.bpaproxy;

import static mellano.ofc.process.TestSupport.column;
import static mellano.ofc.process.TestSupport.commit;
import static mellano.ofc.process.TestSupport.startProcess;
import static mellano.ofc.process.TestSupport.startServer;
import static mellano.ofc.process.TestSupport.task;
import static mellano.ofc.process.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import java.util.Date;

import mellano.epi.management.Bootstrap;
import mellano.epi.management.SchedulableCls;
import mellano.ofc.process.Milestone;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.ProcessTask;
import mellano.ofc.process.ScheduleManager;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;

import org.junit.BeforeClass;
import org.junit.Test;

/** The configured EarlyDateScan and alarm scanner, on process objects of the shipped definition OfcSample. */
public class ScanServicesTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        startServer("scTester");
    }

    @Test
    public void earlyDateMilestoneBecomesAvailable() throws Exception
    {
        ProcessObject po = startProcess("PO_EARLY");
        Milestone milestone = (Milestone) po.getMilestones().get(0);
        IlSession.startTransaction();
        milestone.setEarlyDate(new Date(System.currentTimeMillis() + 3000));
        assertEquals(ErrorCode.successCN, IlSession.endTransaction(true));
        commit(task(po, "Negotiable"));
        commit(task(po, "Review"));
        // the milestone waits for its early date
        waitFor("TBOFC_MILESTONE", "MILESTONE_STATUS", "PROCESS_OBJECT_ID", po.getId(), "WA");

        Thread.sleep(Math.max(0, milestone.getEarlyDate().getTime() - System.currentTimeMillis() + 1100));
        ((SchedulableCls) Bootstrap.getService("EarlyDateScan")).runScheduledTask();
        waitFor("TBOFC_MILESTONE", "MILESTONE_STATUS", "PROCESS_OBJECT_ID", po.getId(), "AC");
        // the process ends
        waitFor("TABLE_BPM_PROC_INST", "STATUS", "OBJID", po.getProcessInstanceId(), "2");
    }

    @Test
    public void alarmPastItsDueTimeMarksTheTaskOverdue() throws Exception
    {
        ProcessTask task = task(startProcess("PO_ALARM"), "Negotiable");
        String id = task.getStepInstanceId();
        IlSession.startTransaction();
        assertEquals(ErrorCode.successCN, ScheduleManager.getInstance().scheduleTask(task, new Date(System.currentTimeMillis() - 60000)));
        assertEquals(ErrorCode.successCN, IlSession.endTransaction(true));
        assertEquals(null, column("TBOFC_TASK", "OVERDUE", "TASK_ID", id));

        ((SchedulableCls) Bootstrap.getService("Alarm Scanner")).runScheduledTask();
        waitFor("TBOFC_TASK", "OVERDUE", "TASK_ID", id, "1");
    }
}
