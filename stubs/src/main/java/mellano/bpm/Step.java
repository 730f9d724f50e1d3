// Stand-in for the process engine's step definition (mellano.bpm), written from the project's calls.
package mellano.bpm;

import java.util.ArrayList;
import java.util.List;

public class Step implements java.io.Serializable
{
    String objid;
    String id;
    String name;
    StepType type = StepType.noopCN;
    String startFunc;
    String assignee;
    AssigneeType assigneeType = AssigneeType.roleCN;
    String preconditionExpr;
    boolean endStep;
    BusinessProcess parentProcess;
    final List<Flow> outFlows = new ArrayList<>();
    final List<Flow> inFlows = new ArrayList<>();
    final List<Alarm> triggeredAlarms = new ArrayList<>();

    public Step()
    {
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public StepType getType()
    {
        return type;
    }

    /** The implementation: an activity class name, or "Class.method" for java steps. */
    public String getStartFunc()
    {
        return startFunc;
    }

    public String getAssignee()
    {
        return assignee;
    }

    public AssigneeType getAssigneeType()
    {
        return assigneeType;
    }

    public String getPreconditionExpr()
    {
        return preconditionExpr;
    }

    public boolean isEndStep()
    {
        return endStep || outFlows.isEmpty();
    }

    public BusinessProcess getParentProcess()
    {
        return parentProcess;
    }

    public Flow[] getOutFlows()
    {
        return outFlows.toArray(new Flow[0]);
    }

    public String toString()
    {
        return getClass().getName() + "[" + id + "]";
    }
}
