// Stand-in for the process engine's process instance (mellano.bpm), written from the project's calls.
package mellano.bpm;

import mellano.epi.reflect.BusinessObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class ProcInst implements BpaLockable, BusinessObject, java.io.Serializable
{
    String id;
    BusinessProcess busProc;
    ProcInst parent;
    ProcInst root;
    StepInst subprocStepInst;
    StepInst beginStepInst;
    StepInst endStepInst;
    ProcInstStatus status = ProcInstStatus.notStartedCN;
    RootProcInstStatus rootStatus = RootProcInstStatus.openCN;
    String testTag;
    Date creationDate;
    Date activationDate;
    Date completionDate;
    RootSet rootContext;
    final List<StepInst> stepInsts = new ArrayList<>();
    final List<ProcInst> subprocInsts = new ArrayList<>();
    /** Root only: every alarm instance and dependency of the tree. */
    final List<AlarmInst> alarmInsts = new ArrayList<>();
    final List<Dependency> dependencies = new ArrayList<>();
    transient boolean dirty;
    private transient byte[] marshalledKey;

    protected ProcInst()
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

    public ProcInst getRootProcInst()
    {
        return root;
    }

    public boolean isRoot()
    {
        return root == this;
    }

    public BusinessProcess getBusProc()
    {
        return busProc;
    }

    public StepInst getBeginStepInst()
    {
        return beginStepInst;
    }

    public StepInst getEndStepInst()
    {
        return endStepInst;
    }

    public ProcInstStatus getStatus()
    {
        return status;
    }

    public RootProcInstStatus getRootStatus()
    {
        return root.rootStatus;
    }

    public Date getCreationDate()
    {
        return creationDate;
    }

    public RootSet getRootContext()
    {
        return root.rootContext;
    }

    StepInst getStepInst(Step step)
    {
        for (StepInst si : stepInsts)
            if (si.step == step) return si;
        return null;
    }

    /** The direct subprocess instances of this one that the traversal holds. */
    public List getSubprocInsts(ProcInstTraversal traversal)
    {
        List<ProcInst> res = new ArrayList<>();
        for (ProcInst p : subprocInsts)
            if (traversal == null || traversal.contains(p)) res.add(p);
        return res;
    }

    /** The due time of this process instance in milliseconds; 0 when it has none. */
    public long getOverdueMillisecs()
    {
        AlarmInst ai = Engine.overdueAlarmOf(this);
        return ai == null || ai.dueDate == null ? 0 : ai.dueDate.getTime();
    }

    public void setOverdueMillisecs(long millis)
    {
        Engine.setOverdue(this, millis);
    }

    public void startRootProcInst()
        throws UnworkableProcInstElemException, BusProcExprException, BpmOpFailedException
    {
        Engine.startRoot(this);
    }

    public void closeRootProcInst(RendDepSuspAffects affects) throws BpmOpFailedException
    {
        Engine.closeRoot(this, affects);
    }

    void touch()
    {
        if (root != null) Engine.touch(root);
    }

    public byte[] getMarshalledKey()
    {
        if (marshalledKey == null) marshalledKey = Engine.marshalKey(this, "PI:" + id);
        return marshalledKey;
    }

    public String toString()
    {
        return "ProcInst[" + id + " " + (busProc == null ? "" : busProc.getName()) + " " + status + "]";
    }
}
