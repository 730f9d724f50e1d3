package mellano.oms.bpaproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static mellano.ofc.process.ProcessRuntimeTest.column;

import java.util.Arrays;
import java.util.Date;

import mellano.epi.management.Bootstrap;
import mellano.epi.management.SchedulableCls;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.AbstractActivity;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseProcInst;
import mellano.ofc.process.Milestone;
import mellano.ofc.process.NegotiableHolder;
import mellano.ofc.process.OfcProcessObject;
import mellano.ofc.process.ProcessCreateInfo;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.ProcessTask;
import mellano.ofc.process.ScheduleManager;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.LanguageCodeTP;

import org.junit.BeforeClass;
import org.junit.Test;

/** The configured EarlyDateScan and alarm scanner, on process objects of the shipped definition OfcSample. */
public class ScanServicesTest
{
    private static IlSession session;

    @BeforeClass
    public static void start() throws Exception
    {
        Bootstrap.startForTests();
        session = IlSession.createSession("scTester", Arrays.asList("server", "OMS_USER"), false, null, LanguageCodeTP.EN);
    }

    static String waitFor(String table, String col, String keyCol, String id, String expected) throws Exception
    {
        String v = column(table, col, keyCol, id);
        for (int i = 0; i < 100 && !expected.equals(v); i++) {
            Thread.sleep(100);
            v = column(table, col, keyCol, id);
        }
        return v;
    }

    /** The negotiable task of a started process object. */
    public static ProcessTask negotiableTask(ProcessObject po) throws Exception
    {
        ProcessCreateInfo info = new ProcessCreateInfo();
        info.setBusinessProcessName("OfcSample");
        info.setUseLatest(true);
        info.setStart(true);
        info.setProcessObject(po);
        info.setIsInitialProcess();
        BaseProcInst pi = ActivityManager.getInstance().createProcessInstance(info);
        assertNotNull(IlSession.getSession().getMessageStack().toString(), pi);
        for (int i = 0; i < 100; i++) {
            for (Object o : po.getTasks())
                if (((ProcessTask) o).getStepImplementationFunction().endsWith("NegotiableActivity")) return (ProcessTask) o;
            Thread.sleep(100);
        }
        throw new AssertionError("no negotiable task");
    }

    static ProcessObject newProcessObject(String id) throws Exception
    {
        session.setCurrentSession();
        IlSession.startTransaction();
        ProcessObject po = OfcProcessObject.create(id, null);
        assertEquals(ErrorCode.successCN, IlSession.endTransaction(true));
        return po;
    }

    /** The next task of the process object that waits for a user (RE), or null when none comes. */
    static ProcessTask openTask(ProcessObject po) throws Exception
    {
        for (int i = 0; i < 30; i++) {
            for (Object o : po.getTasks())
                if ("RE".equals(column("TBOFC_TASK", "TASK_STATE", "TASK_ID", ((ProcessTask) o).getStepInstanceId()))) return (ProcessTask) o;
            Thread.sleep(100);
        }
        return null;
    }

    /** Negotiates the task as the user scTester and commits it (the server may still hold the process object: the user tries again). */
    static void commit(ProcessTask task) throws Exception
    {
        NegotiableHolder act = new NegotiableHolder();
        ErrorCode ec = ErrorCode.errorCN;
        for (int i = 0; i < 50 && ec != ErrorCode.successCN; i++) {
            if (i > 0) Thread.sleep(100);
            ec = ActivityManager.getInstance().instantiateAndInitActivity(task.getStepInstanceId(), new BooleanHolder(), "scTester", "OMS_USER",
                act, new StringHolder());
        }
        assertEquals(ErrorCode.successCN, ec);
        assertEquals(ErrorCode.successCN, ((AbstractActivity) act.value).commitEntityData(new ActivityCompletionStatusHolder()));
    }

    @Test
    public void earlyDateMilestoneBecomesAvailable() throws Exception
    {
        ProcessObject po = newProcessObject("PO_EARLY");
        negotiableTask(po);
        Milestone milestone = (Milestone) po.getMilestones().get(0);
        IlSession.startTransaction();
        milestone.setEarlyDate(new Date(System.currentTimeMillis() + 3000));
        assertEquals(ErrorCode.successCN, IlSession.endTransaction(true));
        for (ProcessTask task = openTask(po); task != null; task = openTask(po))
            commit(task);
        assertEquals("the milestone waits for its early date", "WA", waitFor("TBOFC_MILESTONE", "MILESTONE_STATUS", "PROCESS_OBJECT_ID", po.getId(), "WA"));

        Thread.sleep(Math.max(0, milestone.getEarlyDate().getTime() - System.currentTimeMillis() + 1100));
        ((SchedulableCls) Bootstrap.getService("EarlyDateScan")).runScheduledTask();
        assertEquals("AC", waitFor("TBOFC_MILESTONE", "MILESTONE_STATUS", "PROCESS_OBJECT_ID", po.getId(), "AC"));
        assertEquals("the process ends", "2", waitFor("TABLE_BPM_PROC_INST", "STATUS", "OBJID", po.getProcessInstanceId(), "2"));
    }

    @Test
    public void alarmPastItsDueTimeMarksTheTaskOverdue() throws Exception
    {
        ProcessTask task = negotiableTask(newProcessObject("PO_ALARM"));
        String id = task.getStepInstanceId();
        IlSession.startTransaction();
        assertEquals(ErrorCode.successCN, ScheduleManager.getInstance().scheduleTask(task, new Date(System.currentTimeMillis() - 60000)));
        assertEquals(ErrorCode.successCN, IlSession.endTransaction(true));
        assertEquals(null, column("TBOFC_TASK", "OVERDUE", "TASK_ID", id));

        ((SchedulableCls) Bootstrap.getService("Alarm Scanner")).runScheduledTask();
        assertEquals("1", waitFor("TBOFC_TASK", "OVERDUE", "TASK_ID", id, "1"));
    }
}
