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
    String svcName;
    String showPageName;
    String aifOperationId;
    String catItems;
    String description;
    boolean endStep;
    BusinessProcess parentProcess;
    final List<Flow> outFlows = new ArrayList<>();
    final List<Flow> inFlows = new ArrayList<>();
    final List<Alarm> triggeredAlarms = new ArrayList<>();
    final List<Alarm> targetingAlarms = new ArrayList<>();

    public Step()
    {
    }

    public String getObjid()
    {
        return objid;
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

    public String getSvcName()
    {
        return svcName;
    }

    public String getShowPageName()
    {
        return showPageName;
    }

    public String getAifOperationId()
    {
        return aifOperationId;
    }

    public String getCatItems()
    {
        return catItems;
    }

    public String getDescription()
    {
        return description;
    }

    public boolean isEndStep()
    {
        return endStep || outFlows.isEmpty();
    }

    public boolean isBeginStep()
    {
        return parentProcess != null && parentProcess.getBeginStep() == this;
    }

    public BusinessProcess getParentProcess()
    {
        return parentProcess;
    }

    public Flow[] getOutFlows()
    {
        return outFlows.toArray(new Flow[0]);
    }

    public Flow[] getInFlows()
    {
        return inFlows.toArray(new Flow[0]);
    }

    /** Alarms set when this step starts. */
    public Alarm[] getTriggeredAlarms()
    {
        return triggeredAlarms.toArray(new Alarm[0]);
    }

    /** Alarms that watch this step. */
    public Alarm[] getTargetingAlarms()
    {
        return targetingAlarms.toArray(new Alarm[0]);
    }

    public String toString()
    {
        return getClass().getName() + "[" + id + "]";
    }
}
