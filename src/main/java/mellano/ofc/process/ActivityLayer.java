/*
 * Groups the customization points an activity engine consults: the concrete classes to
 * instantiate, task and process object lookups, locking, before/after/error callbacks around
 * initialization, automatic runs, check, save and commit, builders for user-facing messages,
 * handlers for unexpected external responses, performance logging and due-date calculation.
 * ActivityTab obtains the implementation through ActivityManager.getInstance().getActivityLayer().
 * Callbacks that receive an ErrorCode also return one, so an implementation can pass the incoming
 * result through or replace it. Several methods take epi holder objects whose value the
 * implementation can set for the caller to read afterwards.
 */
package mellano.ofc.process;

import mellano.bpm.ProcInst;
import mellano.bpm.RootSet;
import mellano.bpm.StepInst;
import mellano.epi.log.Log;
import mellano.ofc.foundation.XmlContainer;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlException;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.osmediation.AsyncService;

import java.util.Date;
import java.util.List;

public interface ActivityLayer
{
    /**
     * These return Class objects rather than instances; getSplitQuantityActivity below also
     * returns a Class.
     */
    Class getClassForTask();
    Class getClassForMilestone();
    Class getClassForTaskLog();
    Class getClassForActivitySelection();
    Class getClassForBaseProcInst();
    Class getSplitQuantityActivity();
    /**
     * Tasks are looked up by id either among current tasks or in history.
     */
    ProcessTask getTask(String p_TaskID);
    ProcessTask getTaskFromHistory(String p_TaskID);
    /**
     * A process object can be resolved from a ProcInst or from a String.
     */
    ProcessObject getProcessObject(ProcInst Inst);
    ProcessObject getProcessObject(String Inst);
    ProcessObjectGroup getProcessObjectGroup(String p_POID);
    boolean isMilestone( StepInst stepInst);
    Milestone getMilestone( StepInst stepInst);
    MilestoneTypeTP.MilestoneType getMilestoneType(StepInst stepInst);
    ProcessObject createQuantityProceeObject( ProcessObject po, List qruantityList);
    SynchronizedProcessObjectGroup getOrderCreateGroup(String OrderID, String CustomerID);
    /**
     * Three overloads give the objects to lock for a task, a process object or an activity.
     */
    List getObjectsToLock( ProcessTask task);
    List getObjectsToLock( ProcessObject po);
    List getObjectsToLock( Activity act);
    ErrorCode lockActivity( Activity act);
    ErrorCode lockAllSynchronizedProcessObjects( AbstractActivity act);
    boolean isMacroLockEnabled();
    /**
     * The hooks come in triples for service init, negotiable init and automatic runs; every error
     * hook here returns void, so it cannot change the outcome.
     */
    ErrorCode onBeforeServiceInit( Activity act, String[] CanExecuteDuringServiceInit);
    ErrorCode onAfterServiceInit( Activity act);
    void onServiceInitError( Activity act);
    ErrorCode onBeforeNegotiableInit( Activity act);
    ErrorCode onAfterNegotiableInit( Activity act);
    void onNegotiableInitError( Activity act);
    ErrorCode onBeforeAutomatic( Activity act);
    ErrorCode onBeforeAutomaticComplete( Activity act);
    ErrorCode onAfterAutomaticComplete(Activity act);
    ErrorCode onAutomaticSemiFinal( Activity act);
    void onAutomaticError( Activity act);
    /**
     * The hook receives the final error code and completion status after commit but returns
     * nothing.
     */
    void onAfterCommit(Activity act,ErrorCode errorCode,
                       ActivityCompletionStatusTP.ActivityCompletionStatus activityCompletionStatus);
    /**
     * The check and save results are passed in and the returned code takes their place.
     */
    ErrorCode onAfterCheck(Activity act, ErrorCode Ec);
    ErrorCode onAfterSave(Activity act, ErrorCode Ec);
    ErrorCode onPostSave(Activity act, ErrorCode Ec);
    ErrorCode onBeforeNegotiableComplete( Activity act);
    ErrorCode onBeforeActivate(ProcessTask task);
    /**
     * was_all_selected_splitted is a holder the implementation sets to tell the caller whether
     * every selected item was split.
     */
    ErrorCode onQuantitySplit( List toBeSplitted, String newState,
                               List NewQuantityOrPOs,
                               mellano.epi.util.params.BooleanHolder was_all_selected_splitted);
    void onBeforeReactivate( ProcessObject target_po);
    List getTaskAttributes();
    String getTaskGridCaption();
    String getDefaultTeamForNegotiation( ProcessObject po);
    void onBeforeAutoMode( ProcessObject po);
    ErrorCode onAutoMode(ProcessTask task);
    boolean isRestartAllowed( ProcessObject po);
    /**
     * The caller passes the current time in milliseconds and a list of pending process objects
     * together with the response.
     */
    boolean onPreviousAsyncResponse(ExternalResponse msg, long currentMillis, List pendingPOs);
    Activity loadConsolidatedActivity( ProcessTask task);
    ErrorCode onNewActivity( Activity activity);
    ErrorCode onNewFictitiousActivity(Activity activity, ProcessObject fictitiousProcessObject, ProcessObjectGroup fictitiousGroup);
    ErrorCode onAfterFinish(Activity act, BaseStepInst si);
    ErrorCode onActivityCompletion(Activity act, ActivityCompletionStatusTP.ActivityCompletionStatus acs);
    void onStartTransactionError(Activity act);
    /**
     * The StringHolder lets the implementation hand back extra message text beside the returned
     * code.
     */
    ErrorCode customizeNegotiableException(IlException e, Activity act, String type,
                                           mellano.epi.util.params.StringHolder with_data_msg);
    boolean filterAutoMode( List poList);
    ErrorCode onAfterApplyCheck(Activity act, ErrorCode ec,
                                     boolean forced_check);
    /**
     * This overload of onAfterSave adds a flag for the consolidated-key case.
     */
    ErrorCode onAfterSave( Activity act, ErrorCode ec,
                                boolean is_consolid_key);
    ErrorCode onAfterApplySave(Activity act, ErrorCode ec,
                                boolean is_consolid_key);
    /**
     * ActivityTab.loadConsolidatedInfo calls setConsolidatedKey before checking the database and
     * calls restoreKey in a finally block, so an implementation may change the activity's key
     * temporarily and rely on restoreKey running even when the check throws.
     */
    String setConsolidatedKey( Activity act);
    void restoreKey( Activity act);
    String customizeDisplayName(Activity act, String cfgDisplay);
    ErrorCode onBeforeConsolidated(Activity act);
    boolean showConsolidated( Activity act);
    String getInQuantityDisplay(Activity act);
    ErrorCode onAfterCheckForDonePO(Activity act, ErrorCode Ec);
    ErrorCode onAfterSaveForDonePO(Activity act, ErrorCode Ec);
    /**
     * These creation hooks fire for new processes, subprocesses, tasks and milestones, each with
     * the engine objects it was built from.
     */
    ErrorCode onNewProcess( BaseProcInst p_Inst, ProcessCreateInfo p_Info);
    ErrorCode onNewSubProcess( BaseProcInst p_Inst, ProcessCreateInfo p_Info);
    ErrorCode onNewTask( ProcessTask val, StepInst si);
    ErrorCode onNewMilestone( Milestone val, StepInst si);
    String getRoleForFictitious(ProcessTask src);
    ErrorCode onTaskReset(ProcessTask task);
    ErrorCode onNextTaskReset(ProcessTask task);
    List getNotCopiedTaskAttributes();
    String getInitialPerformer( ProcessTask task);
    String getInitialTeam( ProcessTask task);
    void onNewTaskLog( ProcessTask atask,
                       TaskLog lastLog);
    String getSelectStatementForConsolidatedActivity();
    String getTaskTableName();
    List getGroupActivityNames();
    /**
     * The message builders return IlMessage values for the caller to display, keyed by group state
     * or process object.
     */
    IlMessage getMessageForDone( ProcessObjectGroup group);
    IlMessage getMessageForNonActive(ProcessObjectGroup group);
    IlMessage getMessageForInProcess(ProcessObjectGroup group);
    IlMessage getMessageForOperationTimedOut();
    IlMessage getTitleMessageForProcessObject(ProcessObject po);
    IlMessage getTitleMessageForChildProcessObject(ProcessObject po);
    IlMessage getTitleMessageForWaitingQuantity(ProcessObject po);
    /**
     * Both reason builders take an IntegerHolder and a ListHolder, so the running order number and
     * the prefix messages can be updated across several calls.
     */
    boolean addSFReasonMsg( ProcessTask task,
                            mellano.epi.util.params.IntegerHolder order_nb_holder, mellano.epi.util.params.ListHolder prefix_msg_holder);
    boolean addSuspendReasonMsg( ProcessTask task,
                                 mellano.epi.util.params.IntegerHolder order_nb_holder, mellano.epi.util.params.ListHolder prefix_msg_holder);
    ErrorCode onMilestoneReached(Milestone task, StepInst rel_step);
    ErrorCode onMilestoneAchieved(Milestone task, StepInst rel_step);
    boolean isAutoExecuted(ProcessTask task);
    ErrorCode processNewICSRequest(XmlContainer object_to_change_container,
                                   AsyncService svc_resource);
    void saveOutgoingXML(String fannout_instance_id,
                         Activity act,
                         XmlContainer xml_cntr);
    void updateXmlContainer(XmlContainer xml_cntr, ProcessTask task);
    mellano.epi.reflect.Attribute getTaskExceptionIndicatorAttribute();
    mellano.epi.reflect.Attribute getTaskLogExceptionIndicatorAttribute();
    /**
     * Of the response handlers from here to handleIncomingMessage, only handleIncomingMessage
     * returns an ErrorCode; the others report nothing back.
     */
    void handleUnsolicitedGroupMessage(ExternalResponse msg);
    void handleUnsolicitedIDMessage(ExternalResponse msg);
    void handleZombiePOMessage(ExternalResponse msg, ProcessTask task);
    void handleZombiAssignmentMessage(ExternalResponse msg, ProcessTask task);
    void handleZombiRedoTaskMessage(ExternalResponse msg, ProcessTask task);
    void handleZombiePOGroupMessage(ExternalResponse msg,
                                    ProcessTask task,
                                    List pret_outstaning_pos_cps_key);
    ErrorCode handleIncomingMessage(ExternalResponse msg, ProcessTask task);
    void logPerformance(Log perf_log, long dlt_time, String comment,
                        Activity act);
    /**
     * This overload adds the service class and service object to the performance entry.
     */
    void logPerformance(Log perf_log, long dlt_time, String comment,
                        Activity act, Class<?> svc, Object svc_obj);
    /**
     * The BooleanHolder tells the caller whether every initialization step was done.
     */
    ErrorCode taskInOverdue(ProcessTask at,
                            mellano.epi.util.params.BooleanHolder was_all_init);
    boolean isRelevantEvent(RootSet rs, String ev_obj_id, String type);
    /**
     * Each due-date method derives the initial date from the milestone or task and the date passed
     * in.
     */
    Date getMilestoneInitialDueDate( Milestone milestone, Date dddDate);
    Date getTaskInitialDueDate( ProcessTask task, Date dddDate);
    ErrorCode xmlTreatmentForICS( Activity activity);
    boolean canWaitAsyncMsgsByStatus( ProcessObject po);
    void handleResentAssignment(ProcessTask resent_task);
    void handleManualCompletionAssignment(ProcessTask atask);
    /**
     * Unlike most lists in this interface, the result here is typed as BaseProcInst.
     */
    List<BaseProcInst> getAndSortProcessInstances2Lock(mellano.bpm.Dependency dep, List<BaseProcInst> historyProcInst);
    // Check if ProcessObject need to be saved in a history table 
    boolean isNeedToSaveInHistory(ProcessObject po);
}
