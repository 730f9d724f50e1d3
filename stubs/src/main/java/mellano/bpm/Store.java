// Stand-in for the process engine's storage of instances in the BPM tables (mellano.bpm), written from the project's calls.
package mellano.bpm;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mellano.epi.session.EpiSessionContext;

/**
 * Writes and reads process, step and alarm instances and dependencies (TABLE_BPM_PROC_INST, _STEP_INST, _ALARM_INST, _DEPENDENCY).
 * The instances in memory are the engine's state; the tables follow them at once (own auto-commit connections).
 */
final class Store
{
    private static final Map<ProcInst, List<String[]>> removedRows = new HashMap<>();

    private Store()
    {
    }

    static void removed(ProcInst root, String table, String id)
    {
        synchronized (removedRows) {
            removedRows.computeIfAbsent(root, k -> new ArrayList<>()).add(new String[] {table, id});
        }
    }

    // ---- writing

    static void saveRoot(ProcInst root) throws SQLException
    {
        Connection conn = DbUtil.getJdbcConnector().getOwnConnection();
        try {
            List<String[]> gone;
            synchronized (removedRows) {
                gone = removedRows.remove(root);
            }
            if (gone != null)
                for (String[] g : gone)
                    exec(conn, "DELETE FROM " + g[0] + " WHERE OBJID = ?", g[1]);
            for (Object o : new ProcInstTraversal(root).getAllProcInsts()) {
                ProcInst p = (ProcInst) o;
                upsert(conn, "TABLE_BPM_PROC_INST", new String[] {"OBJID", "PROCESS2PROCESS", "PARENT2PROC_INST", "ROOT2PROC_INST",
                    "BEGIN2STEP_INST", "END2STEP_INST", "SUBPROCESS2STEP", "STATUS", "ROOT_STATUS", "ROOT_TEST_TAG", "CREATION_TIME",
                    "ACTIVATION_TIME", "COMPLETION_TIME"},
                    new Object[] {p.id, p.busProc.objid, idOf(p.parent), root.id, idOf(p.beginStepInst), idOf(p.endStepInst),
                        idOf(p.subprocStepInst), b(p.status.value), p == root ? b(root.rootStatus.value) : null, p == root ? root.testTag : null,
                        ts(p.creationDate), ts(p.activationDate), ts(p.completionDate)}, 0);
                for (StepInst si : p.stepInsts) {
                    if (!si.changedSinceSave) continue;
                    boolean hasDeps = false;
                    for (Dependency d : si.dependencies)
                        hasDeps |= d.prereq == si;
                    upsert(conn, "TABLE_BPM_STEP_INST", new String[] {"OBJID", "STEP2STEP", "PARENT2PROC_INST", "ROOT2PROC_INST", "STATUS",
                        "START_TIME", "STATUS_CHANGE_TIME", "TIMES_STARTED", "ITER_COUNT", "OUTFLOW_BITS", "REFERENCE_TEXT", "IS_HANDLED", "DO_FIN_ON_RESUM", "HAS_DEPENDENTS", "CTDB_UPD_DATETIME",
                        "CTDB_LAST_UPDATOR", "CTDB_CRE_DATETIME"},
                        new Object[] {si.id, si.step.objid, p.id, root.id, b(si.status.value), ts(si.startDate), ts(si.statusChangeDate),
                            si.timesStarted, si.iterCount, si.outflowBits, si.referenceText,
                            callGetter(si, "getIsHandled"), b(si.finishPending ? 1 : 0), b(hasDeps ? 1 : 0), ts(new Date()), updator(),
                            ts(new Date())}, 1);
                    si.changedSinceSave = false;
                }
            }
            for (AlarmInst ai : new ArrayList<>(root.alarmInsts)) {
                StepInst t = ai.targetStepInst;
                upsert(conn, "TABLE_BPM_ALARM_INST", new String[] {"OBJID", "ALARM2ALARM", "DUE_TIME", "HAS_TRIGGERED", "IS_TARGET_AT_BEGIN",
                    "TARGET2STEP", "TARGET2STEP_INST", "TRIGGER2STEP_INST", "OVERDUE2PROC_INST", "PARENT2PROC_INST", "ROOT2PROC_INST"},
                    new Object[] {ai.id, ai.alarm == null ? null : ai.alarm.objid, ts(ai.dueDate), b(ai.hasTriggered ? 1 : 0),
                        b(ai.targetAtBegin ? 1 : 0), t == null ? null : t.step.objid, idOf(t), idOf(ai.triggerStepInst), ai.procInstId,
                        t != null ? t.parentProcInst.id : ai.triggerStepInst != null ? ai.triggerStepInst.parentProcInst.id : ai.procInstId,
                        root.id}, 0);
                if (hasMethod(ai, "getdurationType"))
                    upsert(conn, "BPA_ALRM_INST_OMS", new String[] {"ID", "DURATION_TYPE"}, new Object[] {ai.id, callGetter(ai, "getdurationType")}, 0);
            }
            for (Dependency d : new ArrayList<>(root.dependencies))
                upsert(conn, "TABLE_BPM_DEPENDENCY", new String[] {"OBJID", "PREREQ2STEP_INST", "DEP2STEP_INST", "PREREQ_ROOT2PROC_INST",
                    "DEP_ROOT2PROC_INST", "TRIGGER_STATUS", "DEP_STATUS", "IS_READY"},
                    new Object[] {d.id, d.prereq.id, d.dependent.id, d.prereq.getRootProcInst().id, d.dependent.getRootProcInst().id,
                        b(d.prereqStatus.value), b(d.dependentStatus.value), b(d.ready ? 1 : 0)}, 0);
        } finally {
            DbUtil.closeDbResources(conn, null, null);
        }
    }

    private static Byte b(int v)
    {
        return Byte.valueOf((byte) v);
    }

    private static Timestamp ts(Date d)
    {
        return d == null ? null : new Timestamp(d.getTime());
    }

    private static String idOf(Object o)
    {
        return o instanceof ProcInst ? ((ProcInst) o).id : o instanceof StepInst ? ((StepInst) o).id : null;
    }

    private static String updator()
    {
        try {
            String p = EpiSessionContext.isSessionSet() ? EpiSessionContext.getCurrentSession().getPrincipalName() : null;
            return p == null || p.startsWith("EXT<") ? "server" : p;
        } catch (Exception e) {
            return "server";
        }
    }

    private static void exec(Connection conn, String sql, Object... vals) throws SQLException
    {
        try (PreparedStatement st = conn.prepareStatement(sql)) {
            bind(st, vals, 0, vals.length, 1);
            st.executeUpdate();
        }
    }

    private static void bind(PreparedStatement st, Object[] vals, int from, int to, int index) throws SQLException
    {
        for (int i = from; i < to; i++, index++) {
            Object v = vals[i];
            if (v == null) st.setNull(index, Types.VARCHAR);
            else if (v instanceof String) st.setString(index, (String) v);
            else if (v instanceof Byte) st.setByte(index, (Byte) v);
            else if (v instanceof Integer) st.setInt(index, (Integer) v);
            else if (v instanceof Long) st.setLong(index, (Long) v);
            else if (v instanceof Timestamp) st.setTimestamp(index, (Timestamp) v);
            else st.setObject(index, v);
        }
    }

    /** Updates the row of vals[0] (column cols[0]), or inserts it; the last insertOnly columns are written by an insert only. */
    private static void upsert(Connection conn, String table, String[] cols, Object[] vals, int insertOnly) throws SQLException
    {
        int upd = cols.length - insertOnly;
        StringBuilder sql = new StringBuilder("UPDATE ").append(table).append(" SET ");
        for (int i = 1; i < upd; i++)
            sql.append(i > 1 ? ", " : "").append(cols[i]).append(" = ?");
        sql.append(" WHERE ").append(cols[0]).append(" = ?");
        int n;
        try (PreparedStatement st = conn.prepareStatement(sql.toString())) {
            bind(st, vals, 1, upd, 1);
            st.setString(upd, (String) vals[0]);
            n = st.executeUpdate();
        }
        if (n > 0) return;
        StringBuilder ins = new StringBuilder("INSERT INTO ").append(table).append(" (");
        StringBuilder q = new StringBuilder();
        for (int i = 0; i < cols.length; i++) {
            ins.append(i > 0 ? ", " : "").append(cols[i]);
            q.append(i > 0 ? ", ?" : "?");
        }
        ins.append(") VALUES (").append(q).append(")");
        try (PreparedStatement st = conn.prepareStatement(ins.toString())) {
            bind(st, vals, 0, cols.length, 1);
            st.executeUpdate();
        }
    }

    // ---- application properties (IS_HANDLED, duration type) through their accessors

    private static Method find(Object o, String name, int params)
    {
        for (Class c = o.getClass(); c != null; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods())
                if (m.getName().equals(name) && m.getParameterCount() == params && !java.lang.reflect.Modifier.isAbstract(m.getModifiers()))
                    return m;
        return null;
    }

    static boolean hasMethod(Object o, String name)
    {
        return find(o, name, 0) != null;
    }

    static Object callGetter(Object o, String name)
    {
        Method m = find(o, name, 0);
        if (m == null) return null;
        try {
            m.setAccessible(true);
            return m.invoke(o);
        } catch (Exception e) {
            return null;
        }
    }

    static void callSetter(Object o, String name, Object val)
    {
        Method m = find(o, name, 1);
        if (m == null) return;
        try {
            m.setAccessible(true);
            m.invoke(o, val);
        } catch (Exception e) {
            Engine.log().error(Msg.def.get(511, "Setting " + name + " of " + o, e));
        }
    }

    // ---- reading

    /** Loads the root holding the process, step or alarm instance id (of table) with all it holds; null when there is none. */
    static ProcInst loadRoot(String id, String table) throws BpmOpFailedException
    {
        try {
            Connection conn = DbUtil.getJdbcConnector().getOwnConnection();
            try {
                String rootId = single(conn, "SELECT ROOT2PROC_INST FROM " + table + " WHERE OBJID = ?", id);
                if (rootId == null) return null;
                synchronized (Engine.class) {
                    ProcInst known = Engine.findProcInst(rootId);
                    if (known != null) return known;
                    return read(conn, rootId);
                }
            } finally {
                DbUtil.closeDbResources(conn, null, null);
            }
        } catch (BpmOpFailedException e) {
            throw e;
        } catch (Exception e) {
            throw new BpmOpFailedException(Msg.def.get(507, e), e);
        }
    }

    private static String single(Connection conn, String sql, String id) throws SQLException
    {
        try (PreparedStatement st = conn.prepareStatement(sql)) {
            st.setString(1, id);
            try (ResultSet rs = st.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    private static Date date(ResultSet rs, int col) throws SQLException
    {
        Timestamp t = rs.getTimestamp(col);
        return t == null ? null : new Date(t.getTime());
    }

    private static ProcInst read(Connection conn, String rootId) throws Exception
    {
        BusProcManager bpm = BusProcManagerFactory.get();
        Map<String, ProcInst> pis = new HashMap<>();
        Map<String, String[]> links = new HashMap<>();
        ProcInst root = null;
        try (PreparedStatement st = conn.prepareStatement("SELECT OBJID, PROCESS2PROCESS, PARENT2PROC_INST, BEGIN2STEP_INST, END2STEP_INST, "
            + "SUBPROCESS2STEP, STATUS, ROOT_STATUS, ROOT_TEST_TAG, CREATION_TIME, ACTIVATION_TIME, COMPLETION_TIME "
            + "FROM TABLE_BPM_PROC_INST WHERE ROOT2PROC_INST = ? ORDER BY OBJID")) {
            st.setString(1, rootId);
            try (ResultSet rs = st.executeQuery()) {
                while (rs.next()) {
                    ProcInst p = (ProcInst) Engine.instantiate(Engine.procInstClass);
                    p.id = rs.getString(1);
                    p.busProc = bpm.getBusProc(rs.getString(2));
                    p.status = ProcInstStatus.fromValue(rs.getByte(7));
                    byte rst = rs.getByte(8);
                    p.rootStatus = rs.wasNull() ? RootProcInstStatus.openCN : RootProcInstStatus.fromValue(rst);
                    p.testTag = rs.getString(9);
                    p.creationDate = date(rs, 10);
                    p.activationDate = date(rs, 11);
                    p.completionDate = date(rs, 12);
                    links.put(p.id, new String[] {rs.getString(3), rs.getString(4), rs.getString(5), rs.getString(6)});
                    pis.put(p.id, p);
                    if (p.id.equals(rootId)) root = p;
                }
            }
        }
        if (root == null) return null;
        root.rootContext = new RootSet();
        Map<String, StepInst> sis = new HashMap<>();
        try (PreparedStatement st = conn.prepareStatement("SELECT OBJID, STEP2STEP, PARENT2PROC_INST, STATUS, START_TIME, STATUS_CHANGE_TIME, "
            + "TIMES_STARTED, ITER_COUNT, OUTFLOW_BITS, REFERENCE_TEXT, IS_HANDLED, DO_FIN_ON_RESUM "
            + "FROM TABLE_BPM_STEP_INST WHERE ROOT2PROC_INST = ?")) {
            st.setString(1, rootId);
            try (ResultSet rs = st.executeQuery()) {
                while (rs.next()) {
                    ProcInst p = pis.get(rs.getString(3));
                    if (p == null) continue;
                    Step step = null;
                    for (Step s : p.busProc.steps)
                        if (s.objid.equals(rs.getString(2))) step = s;
                    if (step == null) throw new BpmOpFailedException(Msg.def.get(508, p.busProc.getName(), "no step " + rs.getString(2)));
                    StepInst si = (StepInst) Engine.instantiate(Engine.stepInstClass);
                    si.id = rs.getString(1);
                    si.step = step;
                    si.parentProcInst = p;
                    si.status = StepInstStatus.fromValue(rs.getByte(4));
                    si.startDate = date(rs, 5);
                    si.statusChangeDate = date(rs, 6);
                    si.timesStarted = rs.getInt(7);
                    si.iterCount = rs.getInt(8);
                    si.outflowBits = rs.getLong(9);
                    si.referenceText = rs.getString(10);
                    callSetter(si, "setIsHandled", rs.getString(11));
                    si.finishPending = rs.getByte(12) == 1;
                    si.changedSinceSave = false;
                    sis.put(si.id, si);
                    p.stepInsts.add(si);
                }
            }
        }
        for (ProcInst p : pis.values()) {
            p.stepInsts.sort((a, c) -> Integer.compare(p.busProc.steps.indexOf(a.step), p.busProc.steps.indexOf(c.step)));
            String[] l = links.get(p.id);
            p.parent = pis.get(l[0]);
            p.root = root;
            p.beginStepInst = sis.get(l[1]);
            p.endStepInst = sis.get(l[2]);
            p.subprocStepInst = sis.get(l[3]);
            if (p.subprocStepInst != null) p.subprocStepInst.subprocInst = p;
        }
        List<ProcInst> ordered = new ArrayList<>(pis.values());
        ordered.sort((a, c) -> a.id.compareTo(c.id));
        for (ProcInst p : ordered)
            if (p.parent != null) p.parent.subprocInsts.add(p);
        try (PreparedStatement st = conn.prepareStatement("SELECT OBJID, ALARM2ALARM, DUE_TIME, HAS_TRIGGERED, IS_TARGET_AT_BEGIN, "
            + "TARGET2STEP_INST, TRIGGER2STEP_INST, OVERDUE2PROC_INST FROM TABLE_BPM_ALARM_INST WHERE ROOT2PROC_INST = ?")) {
            st.setString(1, rootId);
            try (ResultSet rs = st.executeQuery()) {
                while (rs.next()) {
                    AlarmInst ai = (AlarmInst) Engine.instantiate(Engine.alarmInstClass);
                    ai.id = rs.getString(1);
                    String alarmId = rs.getString(2);
                    for (ProcInst p : pis.values())
                        for (Alarm a : p.busProc.alarms)
                            if (a.objid.equals(alarmId)) ai.alarm = a;
                    ai.dueDate = date(rs, 3);
                    ai.hasTriggered = rs.getByte(4) == 1;
                    ai.targetAtBegin = rs.getByte(5) == 1;
                    ai.targetStepInst = sis.get(rs.getString(6));
                    ai.triggerStepInst = sis.get(rs.getString(7));
                    ai.procInstId = rs.getString(8);
                    ai.rootProcInst = root;
                    if (ai.targetStepInst != null) ai.targetStepInst.alarmInstsTargetingMe.add(ai);
                    if (ai.triggerStepInst != null) ai.triggerStepInst.alarmInstsTriggeredByMe.add(ai);
                    root.alarmInsts.add(ai);
                }
            }
        }
        for (AlarmInst ai : root.alarmInsts)
            if (hasMethod(ai, "getdurationType"))
                callSetter(ai, "setdurationType", single(conn, "SELECT DURATION_TYPE FROM BPA_ALRM_INST_OMS WHERE ID = ?", ai.id));
        Engine.register(root);
        List<String[]> deps = new ArrayList<>();
        try (PreparedStatement st = conn.prepareStatement("SELECT OBJID, PREREQ2STEP_INST, DEP2STEP_INST, PREREQ_ROOT2PROC_INST, "
            + "DEP_ROOT2PROC_INST, TRIGGER_STATUS, DEP_STATUS, IS_READY FROM TABLE_BPM_DEPENDENCY "
            + "WHERE PREREQ_ROOT2PROC_INST = ? OR DEP_ROOT2PROC_INST = ?")) {
            st.setString(1, rootId);
            st.setString(2, rootId);
            try (ResultSet rs = st.executeQuery()) {
                while (rs.next())
                    deps.add(new String[] {rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5),
                        Byte.toString(rs.getByte(6)), Byte.toString(rs.getByte(7)), Byte.toString(rs.getByte(8))});
            }
        }
        for (String[] r : deps) {
            if (Engine.dependencies.containsKey(r[0])) continue;
            String other = rootId.equals(r[3]) ? r[4] : r[3];
            if (Engine.findProcInst(other) == null) read(conn, other);
            if (Engine.dependencies.containsKey(r[0])) continue;
            StepInst pre = Engine.findStepInst(r[1]), dep = Engine.findStepInst(r[2]);
            if (pre == null || dep == null) continue;
            Dependency d = new Dependency();
            d.id = r[0];
            d.prereq = pre;
            d.dependent = dep;
            d.prereqStatus = StepInstStatus.fromValue(Byte.parseByte(r[5]));
            d.dependentStatus = StepInstStatus.fromValue(Byte.parseByte(r[6]));
            d.ready = "1".equals(r[7]);
            pre.dependencies.add(d);
            dep.dependencies.add(d);
            pre.getRootProcInst().dependencies.add(d);
            if (dep.getRootProcInst() != pre.getRootProcInst()) dep.getRootProcInst().dependencies.add(d);
            Engine.dependencies.put(d.id, d);
        }
        return root;
    }
}
