package mellano.oms.bpaproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;

import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.appserver.standin.AppServer;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseProcInst;
import mellano.ofc.process.OfcProcessObject;
import mellano.ofc.process.ProcessCreateInfo;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.ProcessTask;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.LanguageCodeTP;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 17: the configured "Recovery Server" handles again a step that a server took and never handled. */
public class RecoveryServerTest
{
    private static IlSession session;

    @BeforeClass
    public static void start() throws Exception
    {
        Bootstrap.startForTests();
        session = IlSession.createSession("rcTester", Arrays.asList("server", "OMS_USER"), false, null, LanguageCodeTP.EN);
    }

    static String taskState(String stepId) throws Exception
    {
        try (Connection c = AppServer.getDataSource("jdbc/OmsDS").getConnection();
             PreparedStatement st = c.prepareStatement("SELECT TASK_STATE FROM TBOFC_TASK WHERE STEP_INSTANCE_ID = ?")) {
            st.setString(1, stepId);
            try (ResultSet rs = st.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    @Test
    public void stuckStepIsRecovered() throws Exception
    {
        IlSession.startTransaction();
        ProcessObject po = OfcProcessObject.create("PO_STUCK", null);
        assertEquals(ErrorCode.successCN, IlSession.endTransaction(true));
        ProcessCreateInfo info = new ProcessCreateInfo();
        info.setBusinessProcessName("OfcSample");
        info.setUseLatest(true);
        info.setStart(true);
        info.setProcessObject(po);
        info.setIsInitialProcess();
        BaseProcInst pi = ActivityManager.getInstance().createProcessInstance(info);
        assertNotNull(session.getMessageStack().toString(), pi);
        ProcessTask task = null;
        for (int i = 0; i < 100 && task == null; i++) {
            for (Object o : po.getTasks())
                if (((ProcessTask) o).getStepImplementationFunction().endsWith("NegotiableActivity")) task = (ProcessTask) o;
            if (task == null) Thread.sleep(100);
        }
        assertNotNull(task);
        String id = task.getStepInstanceId();
        // stuck: a server took the available step (its mark is on the step) and stopped before the task was made
        IlSession.startTransaction();
        po.removeTask(task);
        DataManagerFactory.get().deleteObject(task);
        assertEquals(ErrorCode.successCN, IlSession.endTransaction(true));
        ActivityManager.getInstance().getStepInstance(id, false).SetIsHandledInDb(AppServerInfoFactory.get().getNodeName());
        assertEquals(null, taskState(id));
        Thread.sleep(1000); // stuck longer than the age given below (the table keeps seconds)

        RecoveryServer recovery = (RecoveryServer) Bootstrap.getService("Recovery Server");
        recovery.nudgeSteps(id, "", "0");
        assertEquals(Boolean.TRUE, recovery.isFree());
        assertEquals("the step's task is made again", "RE", taskState(id));
    }
}
