/*
 * Stores one task's fields as abstract accessors and adds typed views: each domain value is kept
 * as its code and looked up through the domain's findByCode on every read. The process object and
 * step are loaded on first use and cached. Logs are read by step instance id, sorted by log index
 * and cached, and setTaskState and setCompletionStatus copy the task's current values into the
 * current log. Quantity, assignment and back-navigation work is passed to QuantityManager,
 * TaskManager and ActivityManager, each receiving this task.
 */
package mellano.ofc.process;

import mellano.bpm.Step;
import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlException;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCategoryTP;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.LastStepTP;
import mellano.oms.infra.domains.dynamic.DescTextTP;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The task of one step instance (table TBOFC_TASK), keyed by the step instance id. Domain values
 * are stored as their codes; links to the process object and quantity task are stored as ids.
 */
public abstract class OfcProcessTask extends OfcEntity implements ProcessTask, Persistent
{
	public static final String atch$OfcProcessTask$PrimaryKey = "ObjName";

	/**
	 * Transient caches, rebuilt on demand after a reload; only the ids and codes are stored.
	 */
	private transient ProcessObject processObject;
	private transient BaseStep step;
	private transient List logs;
	/**
	 * The current pass's log as given to setCachedLog; resetLog clears it, after which
	 * setTaskState falls back to the last stored log.
	 */
	private transient TaskLog cachedLog;
	private transient List inQuantityTasks = new ArrayList();
	private transient RescheduleReason rescheduleReason;

	public static ProcessTask find(String stepInstanceId) {
		return (ProcessTask)DataManagerFactory.get().findByPrimaryKey(OfcProcessTask.class, stepInstanceId);
	}

	public abstract String getStepInstanceId();
	public abstract void setStepInstanceId(String stepInstanceId);
	public abstract String getProcessObjectId();
	public abstract void setProcessObjectId(String processObjectId);
	public abstract String getProcessInstanceId();
	public abstract void setProcessInstanceId(String processInstanceId);
	public abstract int getIndex();
	public abstract void setIndex(int index);
	public abstract String getStepImplementationFunction();
	public abstract void setStepImplementationFunction(String stepImplementationFunction);
	public abstract String getFormId();
	public abstract void setFormId(String formId);
	public abstract int getPriority();
	public abstract void setPriority(int priority);
	public abstract int getMidStat();
	public abstract void setMidStat(int midStat);
	public abstract String gettaskStateCode();
	public abstract void settaskStateCode(String code);
	public abstract String getactivityCategoryCode();
	public abstract void setactivityCategoryCode(String code);
	public abstract String getconfigurationCode();
	public abstract void setconfigurationCode(String code);
	public abstract String getcompletionStatusCode();
	public abstract void setcompletionStatusCode(String code);
	public abstract String getlastStepCode();
	public abstract void setlastStepCode(String code);
	public abstract String getdisplayNameCode();
	public abstract void setdisplayNameCode(String code);
	public abstract String getdescriptionCode();
	public abstract void setdescriptionCode(String code);
	public abstract String getRole();
	public abstract void setRole(String role);
	public abstract String getTeam();
	public abstract void setTeam(String team);
	public abstract String getPerformer();
	public abstract void setPerformer(String performer);
	public abstract Date getExecutionDate();
	public abstract void setExecutionDate(Date executionDate);
	public abstract Date getCompletionDate();
	public abstract void setCompletionDate(Date completionDate);
	public abstract Date getFirstExecutionDate();
	public abstract void setFirstExecutionDate(Date firstExecutionDate);
	public abstract Date getLastExecutionDate();
	public abstract void setLastExecutionDate(Date lastExecutionDate);
	public abstract Date getDueDate();
	public abstract void setDueDate(Date val);
	public abstract boolean isOverdue();
	public abstract void setOverdue(boolean val);
	public abstract String getRescheduleReasonText();
	public abstract void setRescheduleReasonText(String val);
	public abstract boolean isException();
	public abstract void setException(boolean exception);
	public abstract boolean isApplied();
	public abstract void setApplied(boolean isApplied);
	public abstract String getRetryPolicy();
	public abstract void setRetryPolicy(String retryPolicy);
	public abstract int getRetryAttemptsLeft();
	public abstract void setRetryAttemptsLeft(int left);
	public abstract Date getretryNextDate();
	public abstract void setretryNextDate(Date date);
	public abstract String getQuantityStepInstanceId();
	public abstract void setQuantityStepInstanceId(String stepInstanceId);
	public abstract boolean getBackAllowed();
	public abstract void setBackAllowed(boolean value);
	public abstract boolean getSkipIfCompleted();
	public abstract void setSkipIfCompleted(boolean value);
	public abstract boolean getRedoAllowed();
	public abstract void setRedoAllowed(boolean value);
	public abstract boolean getPromptForm();
	public abstract void setPromptForm(boolean value);
	public abstract boolean getSkipOnBack();
	public abstract void setSkipOnBack(boolean value);
	public abstract boolean getLastNegotiableStep();
	public abstract void setLastNegotiableStep(boolean isLastNegStep);
	public abstract String getActivityID();
	public abstract void setActivityID(String actID);

	/**
	 * Shared by the setters so that a null domain value stores a null code.
	 */
	static String code(EncodedStringType.EncodedString val) {
		return val == null ? null : val.getCode();
	}

	public ProcessObject getProcessObject() {
		if (processObject == null && getProcessObjectId() != null) {
			// Loaded through the activity layer once an id is known; a null lookup is retried on
			// the next call.
			processObject = ActivityManager.getInstance().getActivityLayer().getProcessObject(getProcessObjectId());
		}
		return processObject;
	}

	public void setProcessObject(ProcessObject po) {
		processObject = po;
		setProcessObjectId(po == null ? null : po.getId());
	}

	public ProcessObjectGroup getProcessObjectGroup() {
		ProcessObject po = getProcessObject();
		return po == null ? null : po.getRootParent();
	}

	public BaseStep getStep() {
		if (step == null && getStepInstanceId() != null) {
			// Goes through the step instance stored under this task's key; when none is found the
			// step stays null and the lookup repeats on the next call.
			StepInst si = (StepInst)DataManagerFactory.get().findByPrimaryKey(StepInst.class, getStepInstanceId());
			if (si != null) {
				step = (BaseStep)si.getStep();
			}
		}
		return step;
	}

	public void setStep(Step s) {
		// The cast throws ClassCastException for any Step that is not a BaseStep.
		step = (BaseStep)s;
	}

	public ActivityCategoryTP.ActivityCategory getActivityCategory() {
		if (getactivityCategoryCode() == null) {
			return null;
		}
		return (ActivityCategoryTP.ActivityCategory)ActivityCategoryTP.def.findByCode(getactivityCategoryCode());
	}

	public void setActivityCategory(ActivityCategoryTP.ActivityCategory val) {
		setactivityCategoryCode(code(val));
	}

	public AssignmentStateTP.AssignmentState getTaskState() {
		if (gettaskStateCode() == null) {
			return null;
		}
		return (AssignmentStateTP.AssignmentState)AssignmentStateTP.def.findByCode(gettaskStateCode());
	}

	public void setTaskState(AssignmentStateTP.AssignmentState val) {
		settaskStateCode(code(val));
		// the current log follows the task (state, status, role, performer, execution date), so that
		// a log done (CO) keeps its pass and makes way for the next pass's log
		TaskLog log = cachedLog;
		// The cached log is preferred; otherwise the last entry of getLogs, which has the highest
		// log index, is taken. With no logs nothing is copied.
		if (log == null && !getLogs().isEmpty()) {
			log = (TaskLog)getLogs().get(getLogs().size() - 1);
		}
		if (log != null && log.getTaskState() != AssignmentStateTP.CO) {
			log.setTaskState(val);
			// Completion status, role, performer and execution date are copied as they stand on
			// the task now, so they must be set before the state if the log is to carry the new
			// values.
			log.setCompletionStatus(getCompletionStatus());
			log.setRole(getRole());
			log.setPerformer(getPerformer());
			log.setExecutionDate(getExecutionDate());
		}
	}

	public ConfigurationTP.Configuration getConfiguration() {
		if (getconfigurationCode() == null) {
			return null;
		}
		return (ConfigurationTP.Configuration)ConfigurationTP.def.findByCode(getconfigurationCode());
	}

	public void setConfiguration(ConfigurationTP.Configuration val) {
		setconfigurationCode(code(val));
	}

	public ActivityCompletionStatusTP.ActivityCompletionStatus getCompletionStatus() {
		if (getcompletionStatusCode() == null) {
			return null;
		}
		return (ActivityCompletionStatusTP.ActivityCompletionStatus)ActivityCompletionStatusTP.def.findByCode(getcompletionStatusCode());
	}

	/** The status ends a pass: the pass's log, while the task holds it, takes it too. */
	public void setCompletionStatus(ActivityCompletionStatusTP.ActivityCompletionStatus val) {
		setcompletionStatusCode(code(val));
		// Only the cached log is updated here; without one, the status reaches a log on the next
		// setTaskState, which copies it.
		if (cachedLog != null) {
			cachedLog.setCompletionStatus(val);
		}
	}

	public LastStepTP.LastStep getLastStep() {
		if (getlastStepCode() == null) {
			return null;
		}
		return (LastStepTP.LastStep)LastStepTP.def.findByCode(getlastStepCode());
	}

	public void setLastStep(LastStepTP.LastStep val) {
		setlastStepCode(code(val));
	}

	public DescTextTP.DescText getDisplayName() {
		if (getdisplayNameCode() == null) {
			return null;
		}
		return (DescTextTP.DescText)DescTextTP.def.findByCode(getdisplayNameCode());
	}

	public void setDisplayName(DescTextTP.DescText val) {
		setdisplayNameCode(code(val));
	}

	public DescTextTP.DescText getDescription() {
		if (getdescriptionCode() == null) {
			return null;
		}
		return (DescTextTP.DescText)DescTextTP.def.findByCode(getdescriptionCode());
	}

	public void setDescription(DescTextTP.DescText val) {
		setdescriptionCode(code(val));
	}

	public String getDisplayNameForGUI() {
		DescTextTP.DescText d = getDisplayName();
		// Fallback chain: the display name decoded for the default locale, then the step name,
		// then the step implementation function.
		if (d != null && d.getDecode(Locale.getDefault()) != null) {
			return d.getDecode(Locale.getDefault());
		}
		BaseStep s = getStep();
		return s == null ? getStepImplementationFunction() : s.getName();
	}

	public String getDescriptionForGUI() {
		DescTextTP.DescText d = getDescription();
		// A missing description falls back to the GUI display name.
		return d == null ? getDisplayNameForGUI() : d.getDecode(Locale.getDefault());
	}

	public void initDisplay() {
		BaseStep s = getStep();
		// Set only when no display code exists and the step has a logical name; a logical name
		// ORDER would give the code ACTIVITY_DISP_NAME_ORDER.
		if (s != null && getdisplayNameCode() == null && s.getLogicalName() != null) {
			setdisplayNameCode("ACTIVITY_DISP_NAME_" + s.getLogicalName());
		}
	}

	public RescheduleReason getRescheduleReason() {
		return rescheduleReason;
	}

	public void setRescheduleReason(RescheduleReason val) {
		rescheduleReason = val;
		setRescheduleReasonText(val == null ? null : val.getCode());
	}

	public void addInQuantityTask(ProcessTask t) {
		if (!inQuantityTasks.contains(t)) {
			inQuantityTasks.add(t);
		}
	}

	public void removeInQuantityTask(ProcessTask t) {
		inQuantityTasks.remove(t);
	}

	public List getInQuantityTasks() {
		return inQuantityTasks;
	}

	public void setInQuantityTasks(List l) {
		// A copy is kept, so later changes to the caller's list do not reach this task; null gives
		// an empty list.
		inQuantityTasks = l == null ? new ArrayList() : new ArrayList(l);
	}

	public ProcessTask getQuantityTask() {
		String id = getQuantityStepInstanceId();
		// Resolved through the activity layer on each call, not cached.
		return id == null ? null : ActivityManager.getInstance().getActivityLayer().getTask(id);
	}

	public void setQuantityState() {
		QuantityManager.getInstance().setQuantityTaskState(this);
	}

	public void setQuantityExecutionDate() {
		QuantityManager.getInstance().setQuantityExecutionDate(this);
	}

	public void setQuantityCompletionDate() {
		QuantityManager.getInstance().setQuantityCompletionDate(this);
	}

	public void setQuantityCompletionStatus() {
		QuantityManager.getInstance().setQuantityCompletionStatus(this);
	}

	public boolean isConsolidated() {
		return getConfiguration() == ConfigurationTP.C;
	}

	public boolean hasPermissions(IlSession ilSession) {
		return TaskManager.getInstance().checkAuthorization(this, ilSession);
	}

	public boolean isValidForReassign() {
		AssignmentStateTP.AssignmentState s = getTaskState();
		// Only tasks in state RE or AC may be reassigned.
		return s == AssignmentStateTP.RE || s == AssignmentStateTP.AC;
	}

	public ErrorCode initAssignment() {
		return TaskManager.getInstance().initAssignment(this);
	}

	public ErrorCode resetForBack() {
		return ActivityManager.getInstance().resetForBack(this);
	}

	public ErrorCode resetNextForBack() {
		return ActivityManager.getInstance().resetNextForBack(this);
	}

	public synchronized List getLogs() {
		// Built once per task and reused; addLog and removeLog work on the cached list.
		if (logs == null) {
			logs = new ArrayList();
			// With no step instance id the list stays empty and is cached that way.
			if (getStepInstanceId() != null) {
				try {
					OfcTaskLog example = (OfcTaskLog)DataManagerFactory.get().createTemporary(OfcTaskLog.class);
					example.setStepInstanceId(getStepInstanceId());
					DataManagerFactory.get().queryByExample(example,
						new Attribute[] {Attribute.getAttribute(OfcTaskLog.class, "StepInstanceId")}, logs);
				} catch (DataManagerException e) {
					IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
					// On a query error the cache is dropped so the next call queries again, and
					// this caller gets a new empty list.
					logs = null;
					return new ArrayList();
				}
				Collections.sort(logs, new Comparator() {
					public int compare(Object o1, Object o2) {
						// Ascending log index puts the highest index last, the entry setTaskState
						// falls back to.
						return ((TaskLog)o1).getLogIndex() - ((TaskLog)o2).getLogIndex();
					}
				});
			}
		}
		return logs;
	}

	public TaskLog getCurrentLog() {
		return TaskManager.getInstance().getCurrentLog(this);
	}

	public TaskLog createLog() {
		return TaskManager.getInstance().createLog(this);
	}

	public void addLog(TaskLog l) {
		// Null and duplicates are ignored; adding loads the stored logs first.
		if (l != null && !getLogs().contains(l)) {
			getLogs().add(l);
		}
	}

	public void removeLog(TaskLog l) {
		getLogs().remove(l);
	}

	public void deleteLog() {
		TaskManager.getInstance().deleteLog(this);
	}

	public void resetLog() {
		// Drops only the in-memory link; the log itself stays in getLogs.
		cachedLog = null;
	}

	public TaskLog getCachedLog() {
		return cachedLog;
	}

	public void setCachedLog(TaskLog l) {
		cachedLog = l;
	}

	public IlException getException(String exceptionId) throws DataManagerException {
		return TaskManager.getInstance().getException(this, exceptionId);
	}

	public Date getHoldUntilDate() {
		// The hold-until date is the stored next retry date.
		return getretryNextDate();
	}

	public int getAssignmentIdxVal() {
		return getIndex();
	}

	public void updateNavigationFlags(Negotiable neg) {
		updateFlags((Activity)neg);
	}

	public void updateNavigationFlags(Automatic auto) {
		updateFlags((Activity)auto);
	}

	private void updateFlags(Activity act) {
		// A null activity leaves all flags as they were; back allowed comes from the step and
		// changes only when the step can be found.
		if (act == null) {
			return;
		}
		setRedoAllowed(act.isRedoAllowed());
		setSkipOnBack(act.isSkipOnBack());
		setSkipIfCompleted(act.isSkipIfCompleted());
		BaseStep s = getStep();
		if (s != null) {
			setBackAllowed(s.getBackAllowedInd());
		}
	}
}
