// Stand-in for the process engine's step instance (mellano.bpm), written from the project's calls.
package mellano.bpm;

import mellano.epi.reflect.BusinessObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class StepInst implements BpmLockable, BusinessObject, java.io.Serializable
{
    String id;
    Step step;
    ProcInst parentProcInst;
    StepInstStatus status = StepInstStatus.unavailableCN;
    Date startDate;
    Date statusChangeDate;
    int timesStarted;
    int iterCount;
    long outflowBits;
    String referenceText;
    /** Finishing waits for a dependency (status pendingCN). */
    boolean finishPending;
    ProcInst subprocInst;
    /** Not yet written to TABLE_BPM_STEP_INST since the last change. */
    transient boolean changedSinceSave = true;
    final List<AlarmInst> alarmInstsTargetingMe = new ArrayList<>();
    final List<AlarmInst> alarmInstsTriggeredByMe = new ArrayList<>();
    final List<Dependency> dependencies = new ArrayList<>();
    private transient byte[] marshalledKey;

    protected StepInst()
    {
    }

    /** Called once after the engine created the step instance. */
    public void init()
    {
    }

    public String getId()
    {
        return id;
    }

    public java.io.Serializable getPrimaryKey()
    {
        return id;
    }

    public Step getStep()
    {
        return step;
    }

    public StepInstStatus getStatus()
    {
        return status;
    }

    /** Sets the status without any other effect of the engine. */
    public void setStatusIntern(StepInstStatus newStatus)
    {
        status = newStatus;
        finishPending = false;
        statusChangeDate = new Date();
        changed();
    }

    public ProcInst getParentProcInst()
    {
        return parentProcInst;
    }

    public ProcInst getRootProcInst()
    {
        return parentProcInst.root;
    }

    public Date getStartDate()
    {
        return startDate;
    }

    public void setReferenceText(String val)
    {
        referenceText = val;
        changed();
    }

    public void start() throws BpmOpFailedException, BusProcExprException
    {
        Engine.start(this);
    }

    /** Finishes this step instance and adds the step instances that became available to newAvail. */
    public void finishGetNewAvail(List newAvail)
        throws BpmOpFailedException, BusProcExprException, UnworkableProcInstElemException
    {
        Engine.finish(this, newAvail);
    }

    /** Evaluates the conditions of the out flows and records which are taken. */
    public void evalOutFlows() throws BusProcExprException
    {
        Flow[] flows = step.getOutFlows();
        long bits = 0;
        for (int i = 0; i < flows.length && i < 63; i++)
            if (Engine.evalExpr(flows[i].condExpr, this)) bits |= 1L << i;
        outflowBits = bits;
        touch();
    }

    public void clearOutFlows()
    {
        outflowBits = 0;
        touch();
    }

    /** Whether the out flow of the given index was taken at the last evaluation. */
    boolean isOutFlowTaken(int index)
    {
        return index < 63 && (outflowBits & (1L << index)) != 0;
    }

    /** Evaluates the precondition of the step; true when it has none. */
    public boolean evalPrecond() throws BusProcExprException
    {
        return Engine.evalExpr(step.getPreconditionExpr(), this);
    }

    /** The step instances the out flows of this one lead to. */
    public List getNextStepInsts()
    {
        List<StepInst> res = new ArrayList<>();
        for (Flow f : step.outFlows) {
            StepInst si = parentProcInst.getStepInst(f.toStep);
            if (si != null && !res.contains(si)) res.add(si);
        }
        return res;
    }

    public List getPrevStepInsts()
    {
        return getPrevStepInsts(null);
    }

    /** The step instances whose out flows lead here; outFlowConds gets Boolean.TRUE for each flow that was taken. */
    public List getPrevStepInsts(List outFlowConds)
    {
        List<StepInst> res = new ArrayList<>();
        for (Flow f : step.inFlows) {
            StepInst si = parentProcInst.getStepInst(f.fromStep);
            if (si == null) continue;
            res.add(si);
            if (outFlowConds != null) outFlowConds.add(si.isOutFlowTaken(f.index) ? Boolean.TRUE : Boolean.FALSE);
        }
        return res;
    }

    public List getAlarmInstsTargetingMe()
    {
        return new ArrayList<>(alarmInstsTargetingMe);
    }

    public List getAlarmInstsTriggeredByMe()
    {
        return new ArrayList<>(alarmInstsTriggeredByMe);
    }

    /** The dependencies this step instance takes part in, as prerequisite or as dependent. */
    public List getDependents()
    {
        return new ArrayList<>(dependencies);
    }

    void changed()
    {
        touch();
        ProcInst r = parentProcInst == null ? null : parentProcInst.root;
        if (r != null) Engine.save(r);
    }

    void touch()
    {
        changedSinceSave = true;
        if (parentProcInst != null) parentProcInst.touch();
    }

    public byte[] getMarshalledKey()
    {
        if (marshalledKey == null) marshalledKey = Engine.marshalKey(this, "SI:" + id);
        return marshalledKey;
    }

    public String toString()
    {
        return "StepInst[" + id + " " + (step == null ? "" : step.getId()) + " " + status + "]";
    }
}
