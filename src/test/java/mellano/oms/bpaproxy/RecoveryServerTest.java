package mellano.oms.bpaproxy;

import static org.junit.Assert.assertEquals;
import static mellano.ofc.process.ProcessRuntimeTest.column;

import java.util.Arrays;

import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.OfcProcessObject;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.ProcessTask;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.LanguageCodeTP;

import org.junit.BeforeClass;
import org.junit.Test;

/** The configured "Recovery Server" handles again a step that a server took and never handled. */
public class RecoveryServerTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Bootstrap.startForTests();
        IlSession.createSession("rcTester", Arrays.asList("server", "OMS_USER"), false, null, LanguageCodeTP.EN);
    }

    @Test
    public void stuckStepIsRecovered() throws Exception
    {
        IlSession.startTransaction();
        ProcessObject po = OfcProcessObject.create("PO_STUCK", null);
        assertEquals(ErrorCode.successCN, IlSession.endTransaction(true));
        ProcessTask task = ScanServicesTest.negotiableTask(po);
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
}
