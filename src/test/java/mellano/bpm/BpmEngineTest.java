package mellano.bpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import mellano.bpm.event.AvailableReason;
import mellano.bpm.event.StepInstIsAvailableEvent;
import mellano.bpm.event.StepInstsAvailableEvent;
import mellano.epi.appserver.standin.AppServer;
import mellano.epi.event.EventManagerFactory;
import mellano.epi.event.EventMode;

import org.junit.Test;

/** A definition of three steps in the BPM tables is run step by step through the engine. */
public class BpmEngineTest
{
    private static final String[] steps = {"S1", "S2", "S3"};

    private static DataSource database() throws Exception
    {
        DataSource ds = AppServer.getDataSource("jdbc/OmsDS");
        if (ds == null)
            ds = AppServer.startDatabase("jdbc/OmsDS", "oms", true, null, null, null, "db/schema.sql", ";NON_KEYWORDS=VALUE,DAY");
        return ds;
    }

    private static void insert(Connection c, String sql, String... vals) throws Exception
    {
        try (PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < vals.length; i++)
                st.setString(i + 1, vals[i]);
            st.executeUpdate();
        }
    }

    @Test
    public void threeStepsRunToTheEnd() throws Exception
    {
        DataSource ds = database();
        try (Connection c = ds.getConnection()) {
            insert(c, "INSERT INTO TABLE_BPM_PROCESS (OBJID, ID, NAME, VERSION, STATUS, DEFINITION) VALUES (?, ?, ?, ?, 1, ?)",
                "BT1", "BpmEngineTest_1", "BpmEngineTest", "1", "begin=S1\nflows=S1>S2, S2>S3\n");
            for (String s : steps)
                insert(c, "INSERT INTO TABLE_BPM_STEP (OBJID, ID, NAME, PARENT2PROCESS, STEP_TYPE, START_FUNC, ASSIGNEE_EXPR) VALUES (?, ?, ?, ?, 2, ?, ?)",
                    "BT1" + s, s, "Step " + s, "BT1", "mellano.test.Activity" + s, "server");
            insert(c, "INSERT INTO TABLE_BPM_ALARM (OBJID, ID, DURATION, PARENT2PROCESS, TRIGGER2STEP, TARGET2STEP) VALUES (?, ?, ?, ?, ?, ?)",
                "BT1A", "A1", "4h", "BT1", "BT1S1", "BT1S3");
        }
        List<String> one = new ArrayList<>();
        List<String> many = new ArrayList<>();
        EventManagerFactory.get().addConsumer(e -> one.add(((StepInstIsAvailableEvent) e).getStepInst().getStep().getId()),
            StepInstIsAvailableEvent.type, EventMode.immediateCN);
        EventManagerFactory.get().addConsumer(e -> {
            StepInstsAvailableEvent ev = (StepInstsAvailableEvent) e;
            many.add(ev.getReason() + ":" + ev.getStepInsts()[0].getStep().getId());
        }, StepInstsAvailableEvent.type, EventMode.immediateCN);

        ((BusProcManagerCls) BusProcManagerFactory.get()).reload();
        BusinessProcess bp = BusProcManagerFactory.get().getBusProcByName("BpmEngineTest");
        assertEquals(3, bp.getSteps().length);

        ProcInstManager mgr = ProcInstManagerFactory.get();
        ProcInst root = mgr.createRootProcInst(bp, null, new RootCreateInfo());
        StepInst si = root.getBeginStepInst();
        assertEquals(StepInstStatus.availableCN, si.getStatus());
        assertEquals("[S1]", one.toString());
        assertEquals(AvailableReason.rootStartedCN + ":S1", many.get(0));

        for (int i = 0; i < steps.length; i++) {
            assertEquals(steps[i], si.getStep().getId());
            si.start();
            List next = new ArrayList();
            si.finishGetNewAvail(next);
            assertEquals(StepInstStatus.finishedCN, si.getStatus());
            if (i < steps.length - 1) {
                assertEquals(1, next.size());
                si = (StepInst) next.get(0);
                assertEquals(StepInstStatus.availableCN, si.getStatus());
                assertEquals(steps[i + 1], one.get(one.size() - 1));
                assertEquals(AvailableReason.prevFinishedCN + ":" + steps[i + 1], many.get(many.size() - 1));
            } else {
                assertTrue(next.isEmpty());
            }
        }
        assertEquals(ProcInstStatus.completeCN, root.getStatus());
        AlarmInst alarm = (AlarmInst) root.getStepInstByStepId("S1").getAlarmInstsTriggeredByMe().get(0);
        assertEquals(null, alarm.getDueDate());

        String id = root.getId();
        root.closeRootProcInst(RendDepSuspAffects.removeCN);
        try (Connection c = ds.getConnection();
             PreparedStatement st = c.prepareStatement("SELECT STATUS, ROOT_STATUS FROM TABLE_BPM_PROC_INST WHERE OBJID = ?")) {
            st.setString(1, id);
            try (ResultSet rs = st.executeQuery()) {
                assertTrue(rs.next());
                assertEquals(ProcInstStatus.completeCN.value, rs.getInt(1));
                assertEquals(RootProcInstStatus.closedCN.value, rs.getInt(2));
            }
        }
        ProcInst loaded = mgr.loadRootProcInstOfStepInst(si.getId()).getTraversalRoot();
        assertNotNull(loaded);
        assertEquals(RootProcInstStatus.closedCN, loaded.getRootStatus());
        assertEquals(StepInstStatus.finishedCN, loaded.getStepInstByStepId("S3").getStatus());
    }
}
