/*
 * Declares the contract of a single task within a process object. It covers step and instance ids,
 * index, display texts, category and form, state and dates, priority, configuration, quantity
 * sub-tasks, logs, exception and retry data, and navigation flags for going back, redoing,
 * skipping and prompting. It extends Entity, Assignable and Schedulable and declares int constants
 * for task progress.
 */
package mellano.ofc.process;

import mellano.bpm.Step;
import mellano.epi.datamanager.DataManagerException;
import mellano.ofc.foundation.Entity;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlException;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCategoryTP;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.LastStepTP;
import mellano.oms.infra.domains.dynamic.DescTextTP;

import java.util.Date;
import java.util.List;

public interface ProcessTask extends Entity, Assignable, Schedulable
{
	/**
	 * The progress constants take the values 0 to 3. init shares the value 1 with backNotDone, so
	 * a stored 1 alone does not tell them apart.
	 */
	static final int done = 2;
	static final int notDone = 0;
	static final int backNotDone = 1;
	static final int backWasDone = 3;
	static final int init = 1;


	/**
	 * Negative, so it cannot collide with the progress values 0 to 3.
	 */
	static final int manualOnly = -1;

	ProcessObject getProcessObject();
	void setProcessObject(ProcessObject processObject);

	/**
	 * Returned as a group, separately from the ProcessObject accessor above, and has no setter of
	 * its own.
	 */
	ProcessObjectGroup getProcessObjectGroup();

	String getStepInstanceId() ;
	void setStepInstanceId(String stepInstanceId);
	String getProcessInstanceId();
	void setProcessInstanceId(String processInstanceId);

	int getIndex();
	void setIndex(int index);

	BaseStep getStep();
	void setStep(Step step);
	String getStepImplementationFunction();
	void setStepImplementationFunction(String stepImplementationFunction);

	ActivityCategoryTP.ActivityCategory getActivityCategory();
    void setActivityCategory(ActivityCategoryTP.ActivityCategory activityCategory);
	String getFormId();
	void setFormId(String formId);

	DescTextTP.DescText getDisplayName();
	void setDisplayName(DescTextTP.DescText displayName);

	String getDisplayNameForGUI();

	DescTextTP.DescText getDescription();
	void setDescription(DescTextTP.DescText description);

	String getDescriptionForGUI();

	void initDisplay();

	void setLastStep(LastStepTP.LastStep lastStep);
	LastStepTP.LastStep getLastStep();

	void setLastNegotiableStep( boolean isLastNegStep );
	boolean getLastNegotiableStep();

	int getPriority();
	void setPriority(int priority);

	AssignmentStateTP.AssignmentState getTaskState();
	void setTaskState(AssignmentStateTP.AssignmentState taskState);
	int getMidStat();
	void setMidStat(int midStat);

	Date getExecutionDate();
	void setExecutionDate(Date executionDate);
	Date getCompletionDate();
	void setCompletionDate(Date completionDate);
	Date getFirstExecutionDate();
	void setFirstExecutionDate(Date firstExecutionDate);
	Date getLastExecutionDate();
	void setLastExecutionDate(Date lastExecutionDate);

	ActivityCompletionStatusTP.ActivityCompletionStatus getCompletionStatus();
	void setCompletionStatus(
		    ActivityCompletionStatusTP.ActivityCompletionStatus completionStatus);


	ConfigurationTP.Configuration getConfiguration();
	void setConfiguration(ConfigurationTP.Configuration configuration);

	/**
	 * A task keeps a list of other ProcessTasks, alongside getQuantityTask and a separate quantity
	 * step instance id. The setQuantity methods below take no arguments.
	 */
	void addInQuantityTask(ProcessTask processTask);
	void removeInQuantityTask(ProcessTask processTask);
	List getInQuantityTasks();
	void setInQuantityTasks(List inQuantityTasks);
	ProcessTask getQuantityTask();
	String getQuantityStepInstanceId();
	void setQuantityStepInstanceId(String stepInstanceId);
	void setQuantityState();
	void setQuantityExecutionDate();
	void setQuantityCompletionDate();

	boolean hasPermissions(IlSession ilSession);
	/**
	 * Both back-navigation resets report their outcome through the returned ErrorCode.
	 */
	ErrorCode resetForBack();
	ErrorCode resetNextForBack();

	boolean isConsolidated();
	void setQuantityCompletionStatus();

	List getLogs();
	/**
	 * Logs come as a list plus a current log and a separately set cached log; createLog, addLog
	 * and deleteLog are distinct calls.
	 */
	TaskLog getCurrentLog();
	TaskLog createLog();
	void addLog(TaskLog aTaskLog);
	void removeLog(TaskLog aTaskLog);
	void deleteLog();
	void resetLog();
	TaskLog getCachedLog();
	void setCachedLog(TaskLog cachedLog);

	boolean isException();
	void setException(boolean exception);
	/**
	 * Looks up an exception by id and may throw DataManagerException, unlike the boolean flag pair
	 * above.
	 */
	IlException getException(String exceptionId) throws DataManagerException;

	void setApplied(boolean isApplied);
	boolean isApplied();
	String getRetryPolicy();
	void setRetryPolicy(String retryPolicy);
	int getRetryAttemptsLeft();
	void setRetryAttemptsLeft(int left);
	Date getHoldUntilDate();
	int getAssignmentIdxVal();

	boolean getBackAllowed();
	void setBackAllowed(boolean value);
	boolean getSkipIfCompleted();
	void setSkipIfCompleted(boolean value);
	boolean getRedoAllowed();
	void setRedoAllowed(boolean value);
	boolean getPromptForm();
	void setPromptForm(boolean value);
	boolean getSkipOnBack();
	void setSkipOnBack(boolean value);
	/**
	 * Overloaded for either a Negotiable or an Automatic source.
	 */
	void updateNavigationFlags(Negotiable neg);
	void updateNavigationFlags(Automatic auto);

	String getActivityID();
	void setActivityID(String actID);
}
