// Stand-in for the process engine's definition manager service (mellano.bpm), written from the project's calls.
package mellano.bpm;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import mellano.bpm.event.NewBusProcsEvent;
import mellano.epi.event.EventManagerFactory;
import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;
import mellano.epi.management.Registerable;

/**
 * Loads the process definitions from TABLE_BPM_PROCESS, TABLE_BPM_STEP and TABLE_BPM_ALARM and reports
 * them with a NewBusProcsEvent. Settings (all optional): BusinessProcessClass and StepClass (used when the definition names
 * none), ProcInstClass, StepInstClass, AlarmInstClass, LockerClass, TimeCalculatorClass, DataStoreName.
 */
public class BusProcManagerCls extends ConfigurableCls implements BusProcManagerClsMBean, BusProcManager, Registerable
{
    private final Map<String, BusinessProcess> byObjid = new LinkedHashMap<>();
    private volatile boolean loaded;
    private final Class busProcClass;
    private final Class stepClass;

    public BusProcManagerCls(HashMap initialSettings) throws ManagementException
    {
        super(initialSettings);
        HashMap s = initialSettings == null ? new HashMap() : initialSettings;
        try {
            busProcClass = s.get("BusinessProcessClass") == null ? BusinessProcess.class : Class.forName((String) s.get("BusinessProcessClass"));
            stepClass = s.get("StepClass") == null ? Step.class : Class.forName((String) s.get("StepClass"));
            Engine.configure(s);
        } catch (Exception e) {
            throw new ManagementException(Msg.def.get(510, "BusProcManagerCls", e), e);
        }
        BusProcManagerFactory.set(this);
    }

    public void register() throws ManagementException
    {
        reload();
    }

    private void ensureLoaded()
    {
        if (!loaded) reload();
    }

    public void reload()
    {
        List<BusinessProcess> procs;
        synchronized (byObjid) {
            try {
                procs = load();
            } catch (Exception e) {
                Engine.log().error(Msg.def.get(507, e));
                procs = new ArrayList<>();
            }
            byObjid.clear();
            for (BusinessProcess bp : procs)
                byObjid.put(bp.objid, bp);
            loaded = true;
        }
        if (!procs.isEmpty()) {
            try {
                EventManagerFactory.get().report(new NewBusProcsEvent(procs.toArray(new BusinessProcess[0])));
            } catch (Exception e) {
                Engine.log().error(Msg.def.get(511, "Reporting the new process definitions", e));
            }
        }
    }

    public BusinessProcess getBusProcByName(String name) throws BusProcNotFoundException
    {
        BusinessProcess bp = find(name, null, null);
        if (bp == null) throw new BusProcNotFoundException(Msg.def.get(500, name));
        return bp;
    }

    public BusinessProcess getBusProcByVersion(String name, String version, String testTag) throws BusProcNotFoundException
    {
        BusinessProcess bp = find(name, version, testTag);
        if (bp == null) throw new BusProcNotFoundException(Msg.def.get(502, name, version));
        return bp;
    }

    public BusinessProcess getBusProc(String id) throws BusProcNotFoundException
    {
        ensureLoaded();
        synchronized (byObjid) {
            BusinessProcess bp = byObjid.get(id);
            if (bp != null) return bp;
            for (BusinessProcess p : byObjid.values())
                if (id.equals(p.id)) return p;
        }
        throw new BusProcNotFoundException(Msg.def.get(501, id));
    }

    /** The definition with the highest version among the matching ones; test versions only for their testers. */
    private BusinessProcess find(String name, String version, String testTag)
    {
        ensureLoaded();
        BusinessProcess best = null;
        boolean bestTest = false;
        synchronized (byObjid) {
            for (BusinessProcess p : byObjid.values()) {
                if (!name.equals(p.getName()) && !name.equals(p.name)) continue;
                if (version != null && version.length() > 0 && !version.equals(p.version)) continue;
                boolean test = p.validTesters != null && p.validTesters.trim().length() > 0;
                if (test && (testTag == null || !isTester(p.validTesters, testTag))) continue;
                if (best == null || (test && !bestTest) || (test == bestTest && compareVersions(p.version, best.version) > 0)) {
                    best = p;
                    bestTest = test;
                }
            }
        }
        return best;
    }

    private static boolean isTester(String validTesters, String testTag)
    {
        for (String t : validTesters.split(","))
            if (t.trim().equals(testTag)) return true;
        return false;
    }

    private static int compareVersions(String a, String b)
    {
        if (a == null) return b == null ? 0 : -1;
        if (b == null) return 1;
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(p.trim()), Long.parseLong(q.trim()));
            } catch (NumberFormatException e) {
                c = p.compareTo(q);
            }
            if (c != 0) return c;
        }
        return 0;
    }

    // ---- loading

    private List<BusinessProcess> load() throws Exception
    {
        Map<String, BusinessProcess> procs = new LinkedHashMap<>();
        Map<String, Step> steps = new HashMap<>();
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            conn = DbUtil.getConnection();
            stmt = conn.prepareStatement("SELECT OBJID, ID, NAME, VERSION, PACKAGE_NAME, STATUS, VALID_TESTERS, DEFINITION "
                + "FROM TABLE_BPM_PROCESS ORDER BY OBJID");
            rs = stmt.executeQuery();
            while (rs.next()) {
                Byte status = byteOf(rs, 6);
                if (status != null && status.byteValue() == 0) continue;
                Properties def = new Properties();
                String text = rs.getString(8);
                if (text != null) def.load(new StringReader(text));
                BusinessProcess bp = (BusinessProcess) newInstance(def.getProperty("class"), busProcClass, BusinessProcess.class);
                bp.objid = rs.getString(1);
                bp.id = rs.getString(2) != null ? rs.getString(2) : bp.objid;
                bp.name = rs.getString(3);
                bp.version = rs.getString(4);
                bp.packageName = rs.getString(5);
                bp.validTesters = rs.getString(7);
                bp.definition = def;
                procs.put(bp.objid, bp);
            }
            rs.close();
            stmt.close();
            stmt = conn.prepareStatement("SELECT OBJID, ID, NAME, PARENT2PROCESS, STEP_TYPE, START_FUNC, ASSIGNEE_EXPR, ASSIGNEE_TYPE, "
                + "SUBPROCESS_NAME, SUBPROCESS_PACKAGE, SUBPROCESS_VERSION, SUBPROCESS_SEARCH_PKG FROM TABLE_BPM_STEP ORDER BY OBJID");
            rs = stmt.executeQuery();
            while (rs.next()) {
                BusinessProcess bp = procs.get(rs.getString(4));
                if (bp == null) continue;
                String stepId = rs.getString(2);
                String subName = rs.getString(9);
                String cls = bp.definition.getProperty("step." + stepId + ".class");
                Step st = (Step) newInstance(cls, subName != null ? SubprocessStep.class : stepClass, Step.class);
                st.objid = rs.getString(1);
                st.id = stepId != null ? stepId : st.objid;
                st.name = rs.getString(3) != null ? rs.getString(3) : st.id;
                st.startFunc = rs.getString(6);
                st.assignee = rs.getString(7);
                Byte type = byteOf(rs, 5);
                st.type = type != null ? StepType.fromValue(type) : subName != null ? StepType.subprocessCN
                    : st.startFunc != null ? StepType.activityCN : StepType.noopCN;
                Byte aType = byteOf(rs, 8);
                st.assigneeType = aType != null ? AssigneeType.fromValue(aType)
                    : "server".equals(st.assignee) ? AssigneeType.serverCN : AssigneeType.roleCN;
                if (st instanceof SubprocessStep) {
                    Subprocess sp = new Subprocess(subName, rs.getString(10), rs.getString(11));
                    Byte search = byteOf(rs, 12);
                    sp.searchPackage = search != null && search.byteValue() != 0;
                    ((SubprocessStep) st).subprocess = sp;
                }
                st.parentProcess = bp;
                bp.steps.add(st);
                steps.put(st.objid, st);
            }
            rs.close();
            stmt.close();
            stmt = conn.prepareStatement("SELECT OBJID, ID, DURATION, PARENT2PROCESS, TRIGGER2STEP, TARGET2STEP FROM TABLE_BPM_ALARM ORDER BY OBJID");
            rs = stmt.executeQuery();
            while (rs.next()) {
                BusinessProcess bp = procs.get(rs.getString(4));
                if (bp == null) continue;
                Alarm a = new Alarm();
                a.objid = rs.getString(1);
                a.id = rs.getString(2) != null ? rs.getString(2) : a.objid;
                a.setDuration(rs.getString(3));
                a.triggerStep = stepOf(bp, steps, rs.getString(5));
                a.targetStep = stepOf(bp, steps, rs.getString(6));
                a.calendarName = bp.definition.getProperty("alarm." + a.id + ".calendar");
                bp.alarms.add(a);
                if (a.triggerStep != null) a.triggerStep.triggeredAlarms.add(a);
            }
        } finally {
            DbUtil.closeDbResources(conn, stmt, rs);
        }
        for (BusinessProcess bp : procs.values())
            complete(bp);
        return new ArrayList<>(procs.values());
    }

    private static Byte byteOf(ResultSet rs, int col) throws Exception
    {
        byte b = rs.getByte(col);
        return rs.wasNull() ? null : Byte.valueOf(b);
    }

    private static Step stepOf(BusinessProcess bp, Map<String, Step> steps, String ref)
    {
        if (ref == null) return null;
        Step s = steps.get(ref);
        return s != null && s.parentProcess == bp ? s : bp.getStep(ref);
    }

    /** Flows, begin and end steps, preconditions and bean properties from the definition text. */
    private void complete(BusinessProcess bp) throws Exception
    {
        Properties def = bp.definition;
        String flows = def.getProperty("flows", "");
        int n = 0;
        for (String f : flows.split("[,;\\n]")) {
            f = f.trim();
            if (f.length() == 0) continue;
            String cond = null;
            int q = f.indexOf('?');
            if (q >= 0) {
                cond = f.substring(q + 1).trim();
                f = f.substring(0, q).trim();
            }
            int gt = f.indexOf('>');
            if (gt < 0) throw new BpmOpFailedException(Msg.def.get(508, bp.getName(), "flow " + f));
            Step from = bp.getStep(f.substring(0, gt).trim()), to = bp.getStep(f.substring(gt + 1).trim());
            if (from == null || to == null) throw new BpmOpFailedException(Msg.def.get(508, bp.getName(), "flow " + f));
            Flow fl = new Flow();
            fl.fromStep = from;
            fl.toStep = to;
            fl.condExpr = cond;
            fl.index = from.outFlows.size();
            from.outFlows.add(fl);
            to.inFlows.add(fl);
            n++;
        }
        String begin = def.getProperty("begin");
        bp.beginStep = begin != null ? bp.getStep(begin.trim()) : null;
        if (bp.beginStep == null)
            for (Step s : bp.steps)
                if (s.inFlows.isEmpty()) {
                    bp.beginStep = s;
                    break;
                }
        if (bp.beginStep == null && !bp.steps.isEmpty()) bp.beginStep = bp.steps.get(0);
        for (Step s : bp.steps) {
            String prefix = "step." + s.id + ".";
            for (String key : def.stringPropertyNames()) {
                if (!key.startsWith(prefix)) continue;
                String prop = key.substring(prefix.length());
                String val = def.getProperty(key).trim();
                if (prop.equals("class")) continue;
                if (prop.equals("precondition")) s.preconditionExpr = val.length() == 0 ? null : val;
                else if (prop.equals("end")) s.endStep = Boolean.parseBoolean(val);
                else setProperty(s, prop, val, bp);
            }
        }
    }

    private static Object newInstance(String cls, Class dflt, Class base) throws Exception
    {
        Class c = cls == null || cls.trim().length() == 0 ? dflt : Class.forName(cls.trim());
        if (!base.isAssignableFrom(c)) throw new BpmOpFailedException(Msg.def.get(508, cls, "not a " + base.getName()));
        return c.getDeclaredConstructor().newInstance();
    }

    /** Calls set<prop>(value) on the step, converting the text to the parameter type. */
    private static void setProperty(Object target, String prop, String val, BusinessProcess bp) throws Exception
    {
        Method m = null;
        for (Method c : target.getClass().getMethods())
            if (c.getParameterCount() == 1 && c.getName().equals("set" + prop)) m = c;
        if (m == null)
            for (Method c : target.getClass().getMethods())
                if (c.getParameterCount() == 1 && c.getName().equalsIgnoreCase("set" + prop)) m = c;
        if (m == null) throw new BpmOpFailedException(Msg.def.get(508, bp.getName(), "no property " + prop + " in " + target.getClass().getName()));
        m.invoke(target, convert(val, m.getParameterTypes()[0]));
    }

    private static Object convert(String val, Class type) throws Exception
    {
        if (type == String.class) return val;
        if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(val);
        if (type == int.class || type == Integer.class) return Integer.valueOf(val);
        if (type == long.class || type == Long.class) return Long.valueOf(val);
        if (type == List.class || type == java.util.Collection.class) {
            List<String> l = new ArrayList<>();
            for (String s : val.split(","))
                if (s.trim().length() > 0) l.add(s.trim());
            return l;
        }
        for (String name : new String[] {"findByCode", "valueOf", "fromString"}) {
            try {
                Method m = type.getMethod(name, String.class);
                if (Modifier.isStatic(m.getModifiers()) && type.isAssignableFrom(m.getReturnType())) return m.invoke(null, val);
            } catch (NoSuchMethodException e) {
            }
        }
        try {
            Object def = type.getField("def").get(null);
            Method m = def.getClass().getMethod("findByCode", String.class);
            return m.invoke(def, val);
        } catch (NoSuchFieldException | NoSuchMethodException e) {
        }
        return type.getConstructor(String.class).newInstance(val);
    }
}
