package mellano.oms.bpaproxy;

import static mellano.ofc.process.TestSupport.column;
import static mellano.ofc.process.TestSupport.query;
import static mellano.ofc.process.TestSupport.startProcess;
import static mellano.ofc.process.TestSupport.startServer;
import static mellano.ofc.process.TestSupport.task;
import static mellano.ofc.process.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.ProcessTask;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;

import org.junit.BeforeClass;
import org.junit.Test;

/** The configured "Recovery Server" handles again a step that a server took and never handled. */
public class RecoveryServerTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        startServer("rcTester");
    }

    @Test
    public void stuckStepIsRecovered() throws Exception
    {
        ProcessObject po = startProcess("PO_STUCK");
        ProcessTask task = task(po, "Negotiable");
        String id = task.getStepInstanceId();
        // stuck: a server took the available step (its mark is on the step) and stopped before the task was made
        IlSession.startTransaction();
        po.removeTask(task);
        DataManagerFactory.get().deleteObject(task);
        assertEquals(ErrorCode.successCN, IlSession.endTransaction(true));
        ActivityManager.getInstance().getStepInstance(id, false).SetIsHandledInDb(AppServerInfoFactory.get().getNodeName());
        assertEquals(null, column("TBOFC_TASK", "TASK_STATE", "STEP_INSTANCE_ID", id));
        Thread.sleep(1000); // stuck longer than the age given below (the table keeps seconds)

        RecoveryServer recovery = (RecoveryServer) Bootstrap.getService("Recovery Server");
        recovery.nudgeSteps(id, "", "0");
        assertEquals(Boolean.TRUE, recovery.isFree());
        assertEquals("the step's task is made again", "RE", column("TBOFC_TASK", "TASK_STATE", "STEP_INSTANCE_ID", id));
    }

    /** A finished automatic step, a user's task and a held (SF) step keep no handled mark in their rows: after a restart none looks stuck. */
    @Test
    public void clearedMarksLeaveTheRows() throws Exception
    {
        startProcess("PO_MARKS");
        startProcess("PO_MARKS_SF", null, "OfcHoldSample", true);
        waitFor("TBOFC_TASK", "TASK_STATE", "PROCESS_OBJECT_ID", "PO_MARKS_SF", "SF");
        assertEquals("3/0", query("SELECT COUNT(*), COUNT(s.IS_HANDLED) FROM TBOFC_TASK t JOIN TABLE_BPM_STEP_INST s ON s.OBJID = t.STEP_INSTANCE_ID"
            + " WHERE t.PROCESS_OBJECT_ID IN (?, ?)", "PO_MARKS", "PO_MARKS_SF"));
    }
}
