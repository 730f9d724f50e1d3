/*
 * Describes one persisted task log row: a concrete subclass supplies the abstract accessors for
 * the raw ids, codes, dates and flags, and the typed accessors below are built on them. A
 * code-valued column becomes a domain value by looking the code up in the matching type
 * definition. The process object link is held both as an id column and as a lazily loaded, cached
 * object.
 */
package mellano.ofc.process;

import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.dynamic.DescTextTP;

import java.util.Date;

/**
 * One pass of a task (table TBOFC_TASK_LOG), keyed by "<step instance id>_<log index>".
 */
public abstract class OfcTaskLog extends IlEntity implements TaskLog, Persistent
{
	public static final String atch$OfcTaskLog$PrimaryKey = "ObjName";

	/**
	 * Cache for the object named by the process object id column. It is transient, so the
	 * serialized form carries only the id.
	 */
	private transient ProcessObject processObject;

	public abstract String getStepInstanceId();
	public abstract void setStepInstanceId(String id);
	public abstract int getLogIndex();
	public abstract void setLogIndex(int index);
	public abstract String getprocessObjectId();
	public abstract void setprocessObjectId(String id);
	public abstract String getcompletionStatusCode();
	public abstract void setcompletionStatusCode(String code);
	public abstract Date getExecutionDate();
	public abstract void setExecutionDate(Date date);
	public abstract String getRole();
	public abstract void setRole(String role);
	public abstract String getPerformer();
	public abstract void setPerformer(String performer);
	public abstract String getdisplayNameCode();
	public abstract void setdisplayNameCode(String code);
	public abstract boolean isException();
	public abstract void setException(boolean exception);
	public abstract String getOwner();
	public abstract void setOwner(String owner);
	public abstract String gettaskStateCode();
	public abstract void settaskStateCode(String code);
	public abstract Date getDueDate();
	public abstract void setDueDate(Date date);

	/**
	 * Loads the object on first use through OfcProcessObject.find and keeps it. If the id is null
	 * or the lookup yields null, null is returned and the next call looks up again. The cache is
	 * filled only while it is empty, so use setProcessObject to change the link and keep the cache
	 * and id in step.
	 */
	public ProcessObject getProcessObject() {
		if (processObject == null && getprocessObjectId() != null) {
			processObject = OfcProcessObject.find(getprocessObjectId());
		}
		return processObject;
	}

	public void setProcessObject(ProcessObject po) {
		processObject = po;
		setprocessObjectId(po == null ? null : po.getId());
	}

	/**
	 * A null code maps straight to null without a lookup. Any other code is resolved by findByCode
	 * and cast to the completion status type.
	 */
	public ActivityCompletionStatusTP.ActivityCompletionStatus getCompletionStatus() {
		if (getcompletionStatusCode() == null) {
			return null;
		}
		return (ActivityCompletionStatusTP.ActivityCompletionStatus)ActivityCompletionStatusTP.def.findByCode(getcompletionStatusCode());
	}

	/**
	 * Only the code is stored, and null clears it. The same pattern serves task state and display
	 * name below.
	 */
	public void setCompletionStatus(ActivityCompletionStatusTP.ActivityCompletionStatus s) {
		setcompletionStatusCode(s == null ? null : s.getCode());
	}

	public AssignmentStateTP.AssignmentState getTaskState() {
		if (gettaskStateCode() == null) {
			return null;
		}
		return (AssignmentStateTP.AssignmentState)AssignmentStateTP.def.findByCode(gettaskStateCode());
	}

	public void setTaskState(AssignmentStateTP.AssignmentState s) {
		settaskStateCode(s == null ? null : s.getCode());
	}

	public DescTextTP.DescText getDisplayName() {
		if (getdisplayNameCode() == null) {
			return null;
		}
		return (DescTextTP.DescText)DescTextTP.def.findByCode(getdisplayNameCode());
	}

	public void setDisplayName(DescTextTP.DescText d) {
		setdisplayNameCode(d == null ? null : d.getCode());
	}
}
