// Stand-in for the process engine's core (mellano.bpm): instances in memory, their state changes, events; written from the project's calls.
package mellano.bpm;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import mellano.bpm.event.AvailableReason;
import mellano.bpm.event.StepInstIsAvailableEvent;
import mellano.bpm.event.StepInstsAvailableEvent;
import mellano.bpm.example.ExampleProcInst;
import mellano.bpm.example.ExampleStepInst;
import mellano.epi.calendar.BizCalendar;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.event.EventManager;
import mellano.epi.event.EventManagerFactory;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.lock.Lockable;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.session.EpiSessionContext;

final class Engine
{
    static volatile Class procInstClass = ExampleProcInst.class;
    static volatile Class stepInstClass = ExampleStepInst.class;
    static volatile Class alarmInstClass = AlarmInst.class;
    static volatile TimeCalculatorCls timeCalculator = new TimeCalculatorCls();
    static volatile InServerExecControllerCls executor;

    static final Map<String, ProcInst> procInsts = new ConcurrentHashMap<>();
    static final Map<String, StepInst> stepInsts = new ConcurrentHashMap<>();
    static final Map<String, AlarmInst> alarmInsts = new ConcurrentHashMap<>();
    static final Map<String, Dependency> dependencies = new ConcurrentHashMap<>();
    private static final Set<ProcInst> dirtyRoots = ConcurrentHashMap.newKeySet();
    private static final AtomicLong ids = new AtomicLong(System.currentTimeMillis() * 1000);
    private static Log log;

    static {
        DataManagerFactory.registerFinder(ProcInst.class, id -> find(procInsts, id, "TABLE_BPM_PROC_INST"));
        DataManagerFactory.registerFinder(StepInst.class, id -> find(stepInsts, id, "TABLE_BPM_STEP_INST"));
        DataManagerFactory.registerFinder(AlarmInst.class, id -> find(alarmInsts, id, "TABLE_BPM_ALARM_INST"));
        // an application property of a step instance (its handled mark) is a change of the step
        DataManagerFactory.registerChangeListener(StepInst.class, si -> ((StepInst) si).changed());
    }

    private Engine()
    {
    }

    /** The platform's look-up by key: the object in memory, else the one of its root loaded from the tables; null when there is none. */
    private static Object find(Map<String, ?> registry, String id, String table)
    {
        if (id == null) return null;
        Object o = registry.get(id);
        if (o != null) return o;
        try {
            Store.loadRoot(id, table);
        } catch (BpmOpFailedException e) {
            log().error(e.getMessage());
        }
        return registry.get(id);
    }

    static synchronized Log log()
    {
        if (log == null) log = LogManagerFactory.get().find(Engine.class);
        return log;
    }

    /** Applies the settings of BusProcManagerCls. */
    static void configure(Map s) throws Exception
    {
        if (s.get("ProcInstClass") != null) procInstClass = Class.forName((String) s.get("ProcInstClass"));
        if (s.get("StepInstClass") != null) stepInstClass = Class.forName((String) s.get("StepInstClass"));
        if (s.get("AlarmInstClass") != null) alarmInstClass = Class.forName((String) s.get("AlarmInstClass"));
        if (s.get("LockerClass") != null)
            LockerFactory.set((Locker) Class.forName((String) s.get("LockerClass")).getDeclaredConstructor().newInstance());
        if (s.get("TimeCalculatorClass") != null)
            timeCalculator = (TimeCalculatorCls) Class.forName((String) s.get("TimeCalculatorClass")).getDeclaredConstructor().newInstance();
        if (s.get("DataStoreName") != null) DbUtil.dataStoreName = (String) s.get("DataStoreName");
        if (!ProcInst.class.isAssignableFrom(procInstClass) || !StepInst.class.isAssignableFrom(stepInstClass)
            || !AlarmInst.class.isAssignableFrom(alarmInstClass))
            throw new BpmOpFailedException(Msg.def.get(510, "ProcInstClass/StepInstClass/AlarmInstClass", "wrong base class"));
    }

    static String newId()
    {
        return Long.toString(ids.incrementAndGet());
    }

    /** A new object of the class; abstract application classes get the platform's generated subclass. */
    static Object instantiate(Class c) throws BpmOpFailedException
    {
        try {
            if (Modifier.isAbstract(c.getModifiers())) return DataManagerFactory.get().createTemporary(c);
            return c.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new BpmOpFailedException(Msg.def.get(510, c.getName(), e), e);
        }
    }

    // ---- look-ups

    static ProcInst findProcInst(String id)
    {
        return id == null ? null : procInsts.get(id);
    }

    static StepInst findStepInst(String id)
    {
        return id == null ? null : stepInsts.get(id);
    }

    /** The root holding the process (or step) instance, loaded from the tables when it is not in memory. */
    static ProcInst loadRootOf(String id, boolean isStepInst) throws BpmOpFailedException
    {
        if (isStepInst) {
            StepInst si = findStepInst(id);
            if (si != null) return si.getRootProcInst();
        } else {
            ProcInst p = findProcInst(id);
            if (p != null) return p.root;
        }
        ProcInst root = Store.loadRoot(id, isStepInst ? "TABLE_BPM_STEP_INST" : "TABLE_BPM_PROC_INST");
        if (root == null) throw new BpmOpFailedException(Msg.def.get(isStepInst ? 504 : 503, id));
        return root;
    }

    static void register(ProcInst root)
    {
        for (Object o : new ProcInstTraversal(root).getAllProcInsts()) {
            ProcInst p = (ProcInst) o;
            procInsts.put(p.id, p);
            for (StepInst si : p.stepInsts)
                stepInsts.put(si.id, si);
        }
        for (AlarmInst ai : root.alarmInsts)
            alarmInsts.put(ai.id, ai);
        for (Dependency d : root.dependencies)
            dependencies.put(d.id, d);
    }

    static void unregister(ProcInst root)
    {
        for (Object o : new ProcInstTraversal(root).getAllProcInsts()) {
            ProcInst p = (ProcInst) o;
            procInsts.remove(p.id);
            for (StepInst si : p.stepInsts)
                stepInsts.remove(si.id);
        }
        for (AlarmInst ai : root.alarmInsts)
            alarmInsts.remove(ai.id);
    }

    // ---- creation

    static ProcInst createRoot(BusinessProcess bp, RootSet ctx, RootCreateInfo info)
        throws BpmOpFailedException, BusProcExprException, UnworkableProcInstElemException
    {
        if (bp == null) throw new BpmOpFailedException(Msg.def.get(500, "null"));
        ProcInst root = newProcInst(bp, null, null, info.testTag, 0);
        root.rootContext = ctx != null ? ctx : new RootSet();
        register(root);
        touch(root);
        // the alarms no step triggers run from the root's creation: its milestones are scheduled on them before it starts
        for (Alarm a : bp.alarms)
            if (a.triggerStep == null) triggerAlarm(a, null, root, root.creationDate);
        List<StepInst> av = new ArrayList<>();
        if (info.getMakeBeginStepInstAvailable()) {
            lockRoot(root, LockReason.beginStepInstAvailableCN);
            synchronized (root) {
                doStart(root, av);
            }
        }
        saveDirty();
        report(av, AvailableReason.rootStartedCN);
        return root;
    }

    private static ProcInst newProcInst(BusinessProcess bp, ProcInst parent, StepInst spawning, String testTag, int depth)
        throws BpmOpFailedException
    {
        if (depth > 32) throw new BpmOpFailedException(Msg.def.get(508, bp.getName(), "subprocesses nested too deep"));
        ProcInst p = (ProcInst) instantiate(procInstClass);
        p.id = newId();
        p.busProc = bp;
        p.parent = parent;
        p.root = parent == null ? p : parent.root;
        p.subprocStepInst = spawning;
        p.testTag = testTag;
        p.creationDate = new Date();
        for (Step s : bp.steps) {
            StepInst si = (StepInst) instantiate(stepInstClass);
            si.id = newId();
            si.step = s;
            si.parentProcInst = p;
            si.statusChangeDate = p.creationDate;
            p.stepInsts.add(si);
            if (s == bp.beginStep) p.beginStepInst = si;
            if (p.endStepInst == null && s.isEndStep()) p.endStepInst = si;
            if (s instanceof SubprocessStep) {
                BusinessProcess child = ((SubprocessStep) s).getProxiedProcess(testTag);
                if (child == null) throw new BpmOpFailedException(Msg.def.get(500, ((SubprocessStep) s).getSubprocess()));
                si.subprocInst = newProcInst(child, p, si, testTag, depth + 1);
                p.subprocInsts.add(si.subprocInst);
            }
            si.init();
        }
        return p;
    }

    // ---- state changes

    static void startRoot(ProcInst root) throws UnworkableProcInstElemException, BusProcExprException, BpmOpFailedException
    {
        if (!root.isRoot()) throw new BpmOpFailedException(Msg.def.get(509, root.id, "not a root", "start it"));
        if (root.rootStatus == RootProcInstStatus.closedCN) throw new UnworkableProcInstElemException(Msg.def.get(509, root.id, "closed", "start it"));
        List<StepInst> av = new ArrayList<>();
        lockRoot(root, LockReason.beginStepInstAvailableCN);
        synchronized (root) {
            if (root.status != ProcInstStatus.notStartedCN) throw new BpmOpFailedException(Msg.def.get(509, root.id, root.status, "start it"));
            doStart(root, av);
        }
        saveDirty();
        report(av, AvailableReason.rootStartedCN);
    }

    private static void doStart(ProcInst p, List<StepInst> av) throws BusProcExprException, BpmOpFailedException
    {
        p.status = ProcInstStatus.activeCN;
        p.activationDate = new Date();
        p.completionDate = null;
        touch(p.root);
        if (p != p.root)
            for (Alarm a : p.busProc.alarms)
                if (a.triggerStep == null) triggerAlarm(a, null, p, p.activationDate);
        if (p.beginStepInst == null) completeProc(p, av);
        else reach(p.beginStepInst, av);
    }

    /** A flow reached the step instance. */
    private static void reach(StepInst si, List<StepInst> av) throws BusProcExprException, BpmOpFailedException
    {
        StepInstStatus st = si.status;
        if (st == StepInstStatus.availableCN || st == StepInstStatus.startedCN || st == StepInstStatus.pendingCN
            || st == StepInstStatus.dependencyUnsatisfiedCN)
            return;
        if (st == StepInstStatus.finishedCN) si.iterCount++;
        tryAvail(si, av);
    }

    /** Makes the step instance available unless its precondition or a dependency holds it back. */
    private static void tryAvail(StepInst si, List<StepInst> av) throws BusProcExprException, BpmOpFailedException
    {
        tryAvail(si, av, false);
    }

    /** As above; forced, the precondition is not asked. */
    private static void tryAvail(StepInst si, List<StepInst> av, boolean force) throws BusProcExprException, BpmOpFailedException
    {
        if (!force && !si.evalPrecond()) {
            setStatus(si, StepInstStatus.pendingCN);
            return;
        }
        if (!allDepsReady(si, StepInstStatus.availableCN)) {
            setStatus(si, StepInstStatus.dependencyUnsatisfiedCN);
            return;
        }
        setStatus(si, StepInstStatus.availableCN);
        afterStatus(si, av);
        if (si.subprocInst != null) {
            markStarted(si, av);
            ProcInst child = si.subprocInst;
            for (StepInst c : child.stepInsts)
                if (c.status != StepInstStatus.unavailableCN) setStatus(c, StepInstStatus.unavailableCN);
            doStart(child, av);
        } else {
            av.add(si);
        }
    }

    private static void setStatus(StepInst si, StepInstStatus st)
    {
        si.status = st;
        si.finishPending = false;
        si.statusChangeDate = new Date();
        si.touch();
    }

    private static void markStarted(StepInst si, List<StepInst> av) throws BusProcExprException, BpmOpFailedException
    {
        setStatus(si, StepInstStatus.startedCN);
        si.startDate = new Date();
        si.timesStarted++;
        for (Alarm a : si.step.triggeredAlarms)
            triggerAlarm(a, si, si.parentProcInst, si.startDate);
        afterStatus(si, av);
    }

    /** Sets an alarm of the definition: due after its duration from ref, watching its target step (if any). */
    private static void triggerAlarm(Alarm a, StepInst trigger, ProcInst p, Date ref) throws BpmOpFailedException
    {
        StepInst target = a.targetStep == null ? null : p.getStepInst(a.targetStep);
        if (target != null && target.status == StepInstStatus.finishedCN) return;
        AlarmInst ai = newAlarmInst(a, trigger, target, p.root, null);
        if (target == null && trigger == null) ai.procInstId = p.id;
        BizCalendar cal = null;
        try {
            cal = a.getCalendar();
        } catch (Throwable e) {
            log().debug("no calendar for " + a + ": " + e);
        }
        try {
            ai.dueDate = timeCalculator.getAlarmInstDueDate(ai, ref, cal);
        } catch (RuntimeException e) {
            log().error(Msg.def.get(511, "Computing the due date of " + a, e));
        }
    }

    static void start(StepInst si) throws BpmOpFailedException, BusProcExprException
    {
        ProcInst root = si.getRootProcInst();
        List<StepInst> av = new ArrayList<>();
        lockRoot(root, LockReason.stepInstStartCN);
        synchronized (root) {
            if (si.status == StepInstStatus.startedCN) return;
            if (si.status == StepInstStatus.finishedCN) throw new BpmOpFailedException(Msg.def.get(505, si.id, si.status, "start"));
            markStarted(si, av);
        }
        saveDirty();
        report(av, AvailableReason.dependencyReadyCN);
    }

    static void finish(StepInst si, List out) throws BpmOpFailedException, BusProcExprException, UnworkableProcInstElemException
    {
        ProcInst root = si.getRootProcInst();
        if (root.rootStatus == RootProcInstStatus.closedCN) throw new UnworkableProcInstElemException(Msg.def.get(509, root.id, "closed", "finish " + si.id));
        List<StepInst> av = new ArrayList<>();
        lockRoot(root, LockReason.stepInstFinishCN);
        synchronized (root) {
            if (si.status == StepInstStatus.finishedCN) throw new BpmOpFailedException(Msg.def.get(505, si.id, si.status, "finish"));
            if (si.status != StepInstStatus.startedCN) markStarted(si, av);
            if (!allDepsReady(si, StepInstStatus.finishedCN)) {
                setStatus(si, StepInstStatus.pendingCN);
                si.finishPending = true;
            } else {
                doFinish(si, av);
            }
        }
        saveDirty();
        if (out != null) out.addAll(av);
        report(av, AvailableReason.prevFinishedCN);
    }

    private static void doFinish(StepInst si, List<StepInst> av) throws BusProcExprException, BpmOpFailedException
    {
        setStatus(si, StepInstStatus.finishedCN);
        for (AlarmInst ai : si.alarmInstsTargetingMe)
            if (!ai.targetAtBegin && ai.dueDate != null) {
                ai.dueDate = null;
                ai.touch();
            }
        afterStatus(si, av);
        si.evalOutFlows();
        ProcInst p = si.parentProcInst;
        for (Flow f : si.step.outFlows)
            if (si.isOutFlowTaken(f.index)) {
                StepInst next = p.getStepInst(f.toStep);
                if (next != null) reach(next, av);
            }
        if (!hasOpenSteps(p)) completeProc(p, av);
    }

    private static boolean hasOpenSteps(ProcInst p)
    {
        for (StepInst s : p.stepInsts) {
            StepInstStatus st = s.status;
            if (st == StepInstStatus.availableCN || st == StepInstStatus.startedCN || st == StepInstStatus.pendingCN
                || st == StepInstStatus.dependencyUnsatisfiedCN)
                return true;
        }
        return false;
    }

    private static void completeProc(ProcInst p, List<StepInst> av) throws BusProcExprException, BpmOpFailedException
    {
        p.status = ProcInstStatus.completeCN;
        p.completionDate = new Date();
        touch(p.root);
        AlarmInst overdue = overdueAlarmOf(p);
        if (overdue != null) overdue.dueDate = null;
        StepInst spawning = p.subprocStepInst;
        if (spawning != null && spawning.status != StepInstStatus.finishedCN) {
            if (!allDepsReady(spawning, StepInstStatus.finishedCN)) {
                setStatus(spawning, StepInstStatus.pendingCN);
                spawning.finishPending = true;
            } else {
                doFinish(spawning, av);
            }
        }
    }

    /** Makes the step instances available whatever their precondition (dependencies still hold them back); available or started ones again. */
    static void makeAvail(List in, List out) throws BpmOpFailedException, BusProcExprException, UnworkableProcInstElemException
    {
        List<StepInst> av = new ArrayList<>();
        for (Object o : in) {
            StepInst si = (StepInst) o;
            ProcInst root = si.getRootProcInst();
            if (root.rootStatus == RootProcInstStatus.closedCN) throw new UnworkableProcInstElemException(Msg.def.get(509, root.id, "closed", "make steps available"));
            lockRoot(root, LockReason.stepInstAvailableCN);
            synchronized (root) {
                if (si.status != StepInstStatus.availableCN && si.status != StepInstStatus.startedCN) {
                    tryAvail(si, av, true);
                } else if (si.subprocInst == null) {
                    // available or started again: reported once more, so that it is handled anew
                    setStatus(si, StepInstStatus.availableCN);
                    av.add(si);
                }
                if (si.parentProcInst.status == ProcInstStatus.completeCN && si.status == StepInstStatus.availableCN) {
                    si.parentProcInst.status = ProcInstStatus.activeCN;
                    si.parentProcInst.completionDate = null;
                }
            }
            if (out != null && si.status == StepInstStatus.availableCN && !out.contains(si)) out.add(si);
        }
        saveDirty();
        report(av, AvailableReason.madeAvailCN);
    }

    static void closeRoot(ProcInst root, RendDepSuspAffects affects) throws BpmOpFailedException
    {
        if (!root.isRoot()) throw new BpmOpFailedException(Msg.def.get(509, root.id, "not a root", "close it"));
        List<StepInst> av = new ArrayList<>();
        lockRoot(root, LockReason.closeCN);
        synchronized (root) {
            root.rootStatus = RootProcInstStatus.closedCN;
            touch(root);
            for (AlarmInst ai : root.alarmInsts)
                ai.dueDate = null;
            if (affects == RendDepSuspAffects.removeCN) {
                for (Dependency d : new ArrayList<>(root.dependencies)) {
                    try {
                        removeDependencyIntern(d, av);
                    } catch (BusProcExprException e) {
                        throw new BpmOpFailedException(e.getMessage(), e);
                    }
                }
            }
        }
        saveDirty();
        unregister(root);
        report(av, AvailableReason.dependencyReadyCN);
    }

    // ---- dependencies

    private static boolean reached(StepInstStatus st, StepInstStatus wanted)
    {
        if (wanted == StepInstStatus.availableCN)
            return st == StepInstStatus.availableCN || st == StepInstStatus.startedCN || st == StepInstStatus.finishedCN;
        if (wanted == StepInstStatus.startedCN) return st == StepInstStatus.startedCN || st == StepInstStatus.finishedCN;
        return st == wanted;
    }

    private static boolean allDepsReady(StepInst si, StepInstStatus dependentStatus)
    {
        for (Dependency d : si.dependencies)
            if (d.dependent == si && d.dependentStatus == dependentStatus && !d.ready) return false;
        return true;
    }

    /** The status of si changed: dependencies waiting for it may become ready. */
    private static void afterStatus(StepInst si, List<StepInst> av) throws BusProcExprException, BpmOpFailedException
    {
        for (Dependency d : new ArrayList<>(si.dependencies)) {
            if (d.prereq != si || d.ready || !reached(si.status, d.prereqStatus)) continue;
            d.ready = true;
            touch(d.prereq.getRootProcInst());
            touch(d.dependent.getRootProcInst());
            goOn(d.dependent, av);
        }
    }

    /** A dependency of the dependent became ready or went away: it may go on. */
    private static void goOn(StepInst d, List<StepInst> av) throws BusProcExprException, BpmOpFailedException
    {
        ProcInst root = d.getRootProcInst();
        synchronized (root) {
            if (d.status == StepInstStatus.dependencyUnsatisfiedCN && allDepsReady(d, StepInstStatus.availableCN)) tryAvail(d, av);
            else if (d.status == StepInstStatus.pendingCN && d.finishPending && allDepsReady(d, StepInstStatus.finishedCN)) doFinish(d, av);
        }
    }

    static Dependency createDependency(StepInst prereq, StepInst dependent, DependencyCreateInfo info) throws BpmOpFailedException
    {
        if (prereq == null || dependent == null || prereq == dependent) throw new BpmOpFailedException(Msg.def.get(505, dependent, "given", "depend on " + prereq));
        Dependency d = new Dependency();
        d.id = newId();
        d.prereq = prereq;
        d.dependent = dependent;
        d.prereqStatus = info.prereqStatus == null ? StepInstStatus.finishedCN : info.prereqStatus;
        d.dependentStatus = info.dependentStatus == null ? StepInstStatus.availableCN : info.dependentStatus;
        ProcInst r1 = prereq.getRootProcInst(), r2 = dependent.getRootProcInst();
        if (hasLock()) {
            List<ProcInst> roots = new ArrayList<>();
            roots.add(r1);
            if (r2 != r1) roots.add(r2);
            LockerFactory.get().lockCollection(d, roots, MultiLockReason.dependencyCN);
        }
        synchronized (r1) {
            synchronized (r2) {
                d.ready = reached(prereq.status, d.prereqStatus);
                prereq.dependencies.add(d);
                dependent.dependencies.add(d);
                r1.dependencies.add(d);
                if (r2 != r1) r2.dependencies.add(d);
                dependencies.put(d.id, d);
                prereq.touch();
                touch(r2);
            }
        }
        saveDirty();
        return d;
    }

    static void removeDependency(Dependency d) throws BusProcExprException, BpmOpFailedException
    {
        List<StepInst> av = new ArrayList<>();
        removeDependencyIntern(d, av);
        saveDirty();
        report(av, AvailableReason.dependencyReadyCN);
    }

    private static void removeDependencyIntern(Dependency d, List<StepInst> av) throws BusProcExprException, BpmOpFailedException
    {
        detach(d);
        if (d.dependent.getRootProcInst().rootStatus != RootProcInstStatus.closedCN) goOn(d.dependent, av);
    }

    private static void detach(Dependency d)
    {
        ProcInst r1 = d.prereq.getRootProcInst(), r2 = d.dependent.getRootProcInst();
        d.prereq.dependencies.remove(d);
        d.dependent.dependencies.remove(d);
        r1.dependencies.remove(d);
        r2.dependencies.remove(d);
        dependencies.remove(d.id);
        Store.removed(r1, "TABLE_BPM_DEPENDENCY", d.id);
        d.prereq.touch();
        touch(r2);
    }

    // ---- alarms

    static AlarmInst createAlarmInst(Alarm a, StepInst trigger, StepInst target, Date due, AlarmInstCreateInfo info)
        throws BpmOpFailedException
    {
        StepInst any = target != null ? target : trigger;
        if (any == null) throw new BpmOpFailedException(Msg.def.get(505, "-", "missing", "create an alarm"));
        ProcInst root = any.getRootProcInst();
        AlarmInst ai;
        synchronized (root) {
            ai = newAlarmInst(a, trigger, target, root, info);
            ai.dueDate = due;
        }
        saveDirty();
        return ai;
    }

    private static AlarmInst newAlarmInst(Alarm a, StepInst trigger, StepInst target, ProcInst root, AlarmInstCreateInfo info)
        throws BpmOpFailedException
    {
        AlarmInst ai = (AlarmInst) instantiate(alarmInstClass);
        ai.id = newId();
        ai.alarm = a;
        ai.triggerStepInst = trigger;
        ai.targetStepInst = target;
        ai.rootProcInst = root;
        ai.hasTriggered = trigger != null;
        if (info != null) ai.targetAtBegin = info.targetAtBegin;
        String unit = a == null || a.timeUnitType == TimeUnitType.noneCN ? null
            : a.timeUnitType == TimeUnitType.daysCN ? "d" : a.timeUnitType == TimeUnitType.hoursCN ? "h" : "m";
        Store.callSetter(ai, "setdurationType", unit);
        if (trigger != null) trigger.alarmInstsTriggeredByMe.add(ai);
        if (target != null) target.alarmInstsTargetingMe.add(ai);
        root.alarmInsts.add(ai);
        alarmInsts.put(ai.id, ai);
        touch(root);
        return ai;
    }

    static AlarmInst overdueAlarmOf(ProcInst p)
    {
        for (AlarmInst ai : p.root.alarmInsts)
            if (p.id.equals(ai.procInstId)) return ai;
        return null;
    }

    static void setOverdue(ProcInst p, long millis)
    {
        synchronized (p.root) {
            AlarmInst ai = overdueAlarmOf(p);
            if (ai == null) {
                try {
                    ai = newAlarmInst(null, null, null, p.root, null);
                } catch (BpmOpFailedException e) {
                    throw new IllegalStateException(e.getMessage(), e);
                }
                ai.procInstId = p.id;
            }
            ai.dueDate = millis <= 0 ? null : new Date(millis);
            touch(p.root);
        }
        saveDirty();
    }

    // ---- expressions: empty (true), true, false, !expr, or pkg.Class.method taking the step instance (or nothing)

    static boolean evalExpr(String expr, StepInst si) throws BusProcExprException
    {
        if (expr == null) return true;
        String e = expr.trim();
        if (e.length() == 0 || e.equalsIgnoreCase("true")) return true;
        if (e.equalsIgnoreCase("false")) return false;
        if (e.startsWith("!")) return !evalExpr(e.substring(1), si);
        int dot = e.lastIndexOf('.');
        if (dot <= 0) throw new BusProcExprException(Msg.def.get(506, expr, "not Class.method"));
        try {
            Class cls = Class.forName(e.substring(0, dot));
            String name = e.substring(dot + 1);
            for (Method m : cls.getMethods()) {
                if (!m.getName().equals(name)) continue;
                Object[] args;
                if (m.getParameterCount() == 1 && m.getParameterTypes()[0].isInstance(si)) args = new Object[] {si};
                else if (m.getParameterCount() == 0) args = new Object[0];
                else continue;
                Object target = Modifier.isStatic(m.getModifiers()) ? null : cls.getDeclaredConstructor().newInstance();
                Object r = m.invoke(target, args);
                if (r instanceof Boolean) return ((Boolean) r).booleanValue();
                throw new BusProcExprException(Msg.def.get(506, expr, "no boolean result"));
            }
            throw new BusProcExprException(Msg.def.get(506, expr, "no method " + name));
        } catch (BusProcExprException x) {
            throw x;
        } catch (InvocationTargetException x) {
            throw new BusProcExprException(Msg.def.get(506, expr, x.getCause()), x.getCause());
        } catch (Exception x) {
            throw new BusProcExprException(Msg.def.get(506, expr, x), x);
        }
    }

    // ---- events, locks, saving

    /**
     * Reports the step instances that became available: a StepInstIsAvailableEvent each, then the in-server runner takes its
     * share, then one StepInstsAvailableEvent with the others.
     */
    static void report(List<StepInst> av, AvailableReason reason)
    {
        if (av.isEmpty()) return;
        EventManager em = EventManagerFactory.get();
        for (StepInst si : av) {
            try {
                em.report(new StepInstIsAvailableEvent(si));
            } catch (Exception e) {
                log().error(Msg.def.get(511, "Reporting " + si, e));
            }
        }
        List<StepInst> rest = new ArrayList<>(av);
        InServerExecControllerCls x = executor;
        if (x != null) {
            try {
                rest.removeAll(x.dispatch(av, reason));
            } catch (RuntimeException e) {
                log().error(Msg.def.get(511, "The in-server run of available steps", e));
            }
        }
        if (!rest.isEmpty()) {
            try {
                em.report(new StepInstsAvailableEvent(rest.toArray(new StepInst[0]), reason));
            } catch (Exception e) {
                log().error(Msg.def.get(511, "Reporting the available steps", e));
            }
        }
        for (StepInst si : av)
            si.touch();
        saveDirty();
    }

    private static boolean hasLock()
    {
        return EpiSessionContext.isSessionSet();
    }

    private static void lockRoot(ProcInst root, LockReason reason)
    {
        if (hasLock()) LockerFactory.get().lockRootProcInst(root, reason);
    }

    static void touch(ProcInst root)
    {
        root.dirty = true;
        dirtyRoots.add(root);
    }

    /** Writes every changed root to the BPM tables. */
    static void saveDirty()
    {
        for (ProcInst root : new ArrayList<>(dirtyRoots))
            save(root);
    }

    /** Writes the root to the BPM tables when it changed. */
    static void save(ProcInst root)
    {
        dirtyRoots.remove(root);
        synchronized (root) {
            if (!root.dirty) return;
            root.dirty = false;
            try {
                Store.saveRoot(root);
            } catch (Exception e) {
                log().error(Msg.def.get(511, "Saving process instance " + root.id, e));
            }
        }
    }

    static byte[] marshalKey(Lockable o, String key)
    {
        try {
            return LockManagerFactory.get().marshalKey(o, key);
        } catch (Exception e) {
            return key.getBytes(StandardCharsets.UTF_8);
        }
    }
}
