/*
 * Declares what an activity step must offer on top of StepImplementer: links to its ProcessTask,
 * ProcessObject, step instance and configuration; transaction, locking and restart hooks; helpers
 * that build exceptions and write log events; and paired accessors for the redo, negotiation, skip
 * and reload flags. Many operations report their outcome through a returned ErrorCode rather than
 * by throwing. Several lists are raw List with no declared element type, so callers must cast what
 * they read.
 */
package mellano.ofc.process;

import mellano.bpm.StepImplementer;
import mellano.oms.ahi.ExecutionMode;
import mellano.oms.bpaproxy.AllertOperation;
import mellano.oms.connector.ConnectorSessionException;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlException;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.EventTypeTP;
import mellano.oms.infra.domains.dynamic.DescTextTP;

import java.util.List;

public interface Activity extends StepImplementer
{
//-----------------------------------------------------------------------------
//  Methods related to the start of activity
//-----------------------------------------------------------------------------
	boolean lockBeforeInit();

	/**
	 * The owning task and process object are supplied through setters, so an implementation holds
	 * them as state between calls.
	 */
	public ProcessTask getTask();

	public void setTask(ProcessTask p_Task);

	public ProcessObject getProcessObject();
	void setProcessObject(ProcessObject proc_obj);


//============================================================================================
//	Common Mothods
//============================================================================================

	public BaseStepInst getStepInstance(boolean p_consolidated);

	public ConfigurationTP.Configuration getConfiguration();

	void setConfiguration(ConfigurationTP.Configuration config);

	public String getStepInstanceId();

	public void setStepInstanceId(String p_StepInstanceId);

	public BaseStep getStep();

	void setExecutionDates();

	/**
	 * Two overloads build an ErrorCode, either from a message key plus a raw argument list or from
	 * a ConnectorSessionException.
	 */
	ErrorCode createException(String p_sMsgKey, List args);

	ErrorCode createException(ConnectorSessionException o_Excp);

	/**
	 * The IlException is returned rather than thrown, so the caller decides whether to raise it.
	 */
	IlException convertMsgToException(IlMessage p_MsgToConvert);

	ErrorCode createNegotiableException(String p_sNewMSG, String p_sAggrMsgKey,
			String p_sTaskID);

	/**
	 * This differs from createNegotiableException only by the trailing flag, which chooses whether
	 * an existing exception is updated.
	 */
	ErrorCode createOrUpdateNegotiableException(String p_sNewMSG,
			String p_sAggrMsgKey, String p_sTaskID,
			boolean p_fUpdateExistingException);

	ErrorCode writeLog(EventTypeTP.EventType p_eEvent);

	ExecutionMode getActivityExecutionMode();

	public void setActivityExecutionMode();

	ErrorCode undo(ProcessTask o_task);

//============================================================================================
//	getters and setters from here on
//============================================================================================
	DescTextTP.DescText getDisplayName();

	void setDisplayName(DescTextTP.DescText p_displayName);

	DescTextTP.DescText getDescription();

	void setDescription(DescTextTP.DescText p_description);

	/**
	 * Redo mode and redo permission are separate flags: setRedoAllowed here pairs with
	 * isRedoAllowed further down.
	 */
	boolean isInRedoMode();

	void setRedoMode(boolean p_fRedoMode);

	void setRedoAllowed(boolean p_fRedoAllowed);

	String getNextBusinessProcess();

	void setNextBusinessProcess(String p_TaskType);

	String getNextServiceType();

	void setNextServiceType(String p_TaskType);

	ErrorCode preInitActivityHandler();

	ErrorCode restartTransaction();


	boolean isRedoAllowed();


	String getDisplayNameForGUI();

	String getDescriptionForGUI();

	ErrorCode lockActivity();


	List getNewProcessObjects();


	/**
	 * Callers pair startTransaction with endTransaction, whose boolean carries the commit
	 * decision.
	 */
	ErrorCode startTransaction();

	ErrorCode endTransaction(boolean p_fCommit);

    ErrorCode setTaskState(AssignmentStateTP.AssignmentState i_newState);

	boolean isInNegotiation();

	void setInNegotiation(boolean p_fInNegotiation);

	List getNextTasks();

	void setNextTasks(List p_nextTasks);

	int getResponseTime(String operName);

	AllertOperation getAllertOperationNameAndInput(String operName);

	void setFireTimerOnRedo(boolean p_fFireTimerOnRedo);

	/**
	 * This is the getter for setFireTimerOnRedo, although its name has no "is" prefix.
	 */
	boolean fireTimerOnRedo();

	List getRelatedInterfaces();

	void setRelatedInterfaces(List interfaces);

	void setDefaultResponseTimes(List responseTimes);

	/**
	 * Unlike the skip-if-completed flag below, this flag has no setter in this interface.
	 */
	boolean isSkipOnBack();

	void setSkipIfCompleted(boolean p_fSkip);

	boolean isSkipIfCompleted();

	void setLogicalName(String p_sLogicalName);

	String getLogicalName();

	boolean isInputUpToDate(String p_task_id);

	/**
	 * This supplies the message for the case where isInputUpToDate returns false.
	 */
	IlMessage getInputIsNotUpToDateMsg();

	/**
	 * Three list pairs follow; they hold the process objects to cancel now, the process objects to
	 * cancel after save, and the input used to create process objects after save.
	 */
	List getProcessObjectsToCancel();

	void setProcessObjectsToCancel(List l);

	List getProcessObjectsToCancelAfterSave();

	void setProcessObjectsToCancelAfterSave(List l);

	List getInputToCreatePOAfterSave();

	void setInputToCreatePOAfterSave(List l);

	boolean isToReloadActivityOnSave();

	boolean isReloadWithDifferentPresentation();

	void setReloadWithDifferentPresentation(boolean p_fReloadWithDifPres);
}
