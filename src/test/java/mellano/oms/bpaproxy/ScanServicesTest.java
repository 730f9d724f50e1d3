package mellano.oms.bpaproxy;

import static mellano.ofc.process.TestSupport.commit;
import static mellano.ofc.process.TestSupport.ok;
import static mellano.ofc.process.TestSupport.run;
import static mellano.ofc.process.TestSupport.startProcess;
import static mellano.ofc.process.TestSupport.startServer;
import static mellano.ofc.process.TestSupport.task;
import static mellano.ofc.process.TestSupport.update;
import static mellano.ofc.process.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import java.util.Date;

import mellano.ofc.process.Milestone;
import mellano.ofc.process.ProcessObject;
import mellano.oms.infra.IlSession;

import org.junit.BeforeClass;
import org.junit.Test;

/** The configured EarlyDateScan, on process objects of the shipped definition OfcSample. */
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
        milestone.setEarlyDate(new Date(System.currentTimeMillis() + 3600000));
        ok(IlSession.endTransaction(true));
        commit(task(po, "Negotiable"));
        commit(task(po, "Review"));
        // the milestone waits for its early date
        waitFor("TBOFC_MILESTONE", "MILESTONE_STATUS", "PROCESS_OBJECT_ID", po.getId(), "WA");

        // an operator brings the early date forward in the row; the milestone in memory keeps the old one
        assertEquals(1, update("UPDATE TBOFC_MILESTONE SET EARLY_DATE = SYSDATE - 1 WHERE PROCESS_OBJECT_ID = ?", po.getId()));
        run("EarlyDateScan");
        waitFor("TBOFC_MILESTONE", "MILESTONE_STATUS", "PROCESS_OBJECT_ID", po.getId(), "AC");
        // the process ends
        waitFor("TABLE_BPM_PROC_INST", "STATUS", "OBJID", po.getProcessInstanceId(), "2");
    }
}
