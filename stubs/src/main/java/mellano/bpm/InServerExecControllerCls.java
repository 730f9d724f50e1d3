// Stand-in for the process engine's in-server runner of available server steps (mellano.bpm), written from the project's calls.
package mellano.bpm;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mellano.bpm.event.AvailableReason;
import mellano.bpm.event.StepInstsAvailableEvent;
import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;
import mellano.epi.session.EpiSessionContext;

/**
 * Runs the available step instances the server performs: java steps assigned to the server (start function
 * "pkg.Class.method" called with the step instance) and JMS steps (queued, acknowledged and run by the JMS step
 * policy), one after another on this service's thread, each in a new "server" session. Setting: JmsStepInstPolicyClass.
 */
public class InServerExecControllerCls extends ConfigurableCls
{
    private final JmsStepInstPolicy jmsPolicy;
    private final ThreadLocal<List<StepInst>> queuedNow = new ThreadLocal<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "bpm-in-server-exec");
        t.setDaemon(true);
        return t;
    });

    public InServerExecControllerCls(HashMap initialSettings) throws ManagementException
    {
        super(initialSettings);
        HashMap s = initialSettings == null ? new HashMap() : initialSettings;
        try {
            String cls = (String) s.get("JmsStepInstPolicyClass");
            jmsPolicy = cls == null ? new JmsStepInstPolicy() : (JmsStepInstPolicy) Class.forName(cls).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new ManagementException(Msg.def.get(510, "JmsStepInstPolicyClass", e), e);
        }
        Engine.executor = this;
    }

    /** Lets the server take its share of the available step instances; gives back those it queued. */
    List<StepInst> dispatch(List<StepInst> av, AvailableReason reason)
    {
        List<StepInst> queued = new ArrayList<>();
        queuedNow.set(queued);
        try {
            processAvailableStepInsts(new ArrayList<>(av), reason);
        } finally {
            queuedNow.remove();
        }
        return queued;
    }

    /** Runs the server's share of the available step instances. */
    public void processAvailableStepInsts(List availStepInsts, AvailableReason reason)
    {
        List<StepInst> jms = new ArrayList<>();
        for (Object o : availStepInsts) {
            StepInst si = (StepInst) o;
            if (si == null || si.getStatus() != StepInstStatus.availableCN) continue;
            Step st = si.getStep();
            if (st.getAssigneeType() == AssigneeType.jmsCN) jms.add(si);
            else if (st.getType() == StepType.javaCN && (st.getAssigneeType() == AssigneeType.serverCN || "server".equals(st.getAssignee())))
                worker.submit(() -> inSession(() -> runJavaStep(si)));
        }
        if (jms.isEmpty()) return;
        Map<StepInst, Serializable> queued = new LinkedHashMap<>();
        for (StepInst si : jms)
            queued.put(si, null);
        if (!jmsPolicy.okToEnqueue(new StepInstsAvailableEvent(jms.toArray(new StepInst[0]), reason), queued)) return;
        List<StepInst> taken = queuedNow.get();
        for (Map.Entry<StepInst, Serializable> e : queued.entrySet()) {
            StepInst si = e.getKey();
            Serializable extra = e.getValue();
            if (taken != null) taken.add(si);
            worker.submit(() -> inSession(() -> {
                if (jmsPolicy.acknowledge(si, extra)) jmsPolicy.run(si, extra);
            }));
        }
    }

    /** Calls the start function "pkg.Class.method" of a java step with the step instance. */
    protected void runJavaStep(StepInst si) throws Exception
    {
        String func = si.getStep().getStartFunc();
        int dot = func == null ? -1 : func.lastIndexOf('.');
        if (dot <= 0) throw new BpmOpFailedException(Msg.def.get(506, func, "not Class.method"));
        Class cls = Class.forName(func.substring(0, dot));
        String name = func.substring(dot + 1);
        for (Method m : cls.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != 1 || !m.getParameterTypes()[0].isAssignableFrom(si.getClass())) continue;
            Object target = Modifier.isStatic(m.getModifiers()) ? null : cls.getDeclaredConstructor().newInstance();
            try {
                m.invoke(target, si);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
            }
            return;
        }
        throw new BpmOpFailedException(Msg.def.get(506, func, "no method " + name + "(StepInst)"));
    }

    interface Work
    {
        void run() throws Exception;
    }

    private void inSession(Work work)
    {
        EpiSessionContext session = null;
        try {
            session = EpiSessionContext.create("server");
            session.setCurrentSession();
            work.run();
        } catch (Throwable e) {
            Engine.log().error(Msg.def.get(511, "Running a step on the server", e));
        } finally {
            if (session != null) {
                try {
                    session.unsetCurrentSession(true);
                    session.terminate();
                } catch (Throwable e) {
                    Engine.log().error(Msg.def.get(511, "Ending the session of a server run", e));
                }
            }
        }
    }
}
