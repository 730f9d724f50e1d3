// Stand-in for the process engine's alarm instance (mellano.bpm), written from the project's calls.
package mellano.bpm;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.reflect.BusinessObject;

import java.util.Date;

public class AlarmInst implements BusinessObject, java.io.Serializable
{
    String id;
    Alarm alarm;
    StepInst triggerStepInst;
    StepInst targetStepInst;
    Date dueDate;
    boolean hasTriggered;
    boolean targetAtBegin;
    String procInstId;
    ProcInst rootProcInst;

    public AlarmInst()
    {
    }

    /** A new alarm instance due at the given date, set by trigger and watching target. */
    public static AlarmInst createDyn(StepInst trigger, StepInst target, Date dueDate, AlarmInstCreateInfo info)
        throws DataManagerException
    {
        try {
            return Engine.createAlarmInst(null, trigger, target, dueDate, info);
        } catch (BpmOpFailedException e) {
            throw new DataManagerException(e.getMessage(), e);
        }
    }

    public java.io.Serializable getPrimaryKey()
    {
        return id;
    }

    /** The alarm definition; null for alarms created at run time. */
    public Alarm getAlarm()
    {
        return alarm;
    }

    public Date getDueDate()
    {
        return dueDate;
    }

    public void setDueDate(Date date)
    {
        dueDate = date;
        changed();
    }

    /** The process instance that is overdue at the due date; null for step alarms. */
    public String getProcInstId()
    {
        return procInstId;
    }

    protected void setProcInstId(String val)
    {
        procInstId = val;
        changed();
    }

    public StepInst getTargetStepInst()
    {
        return targetStepInst;
    }

    private void changed()
    {
        touch();
        ProcInst r = rootProcInst;
        if (r != null) Engine.save(r);
    }

    void touch()
    {
        if (rootProcInst != null) Engine.touch(rootProcInst);
    }

    public String toString()
    {
        return "AlarmInst[" + id + " due " + dueDate + "]";
    }
}
