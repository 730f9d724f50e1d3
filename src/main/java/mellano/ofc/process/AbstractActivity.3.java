package mellano.ofc.process;
import mellano.bpm.Step;
import mellano.bpm.StepInst;
import mellano.epi.error.AssertionException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.AbstractBusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.EventTypeTP;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Public entry points return an ErrorCode rather than throw. Exceptions are caught, pushed to the
 * session message stack as message 3009, and turned into errorCN.
 */
public abstract class AbstractActivity extends mellano.oms.ahi.Displayable implements Activity, NegotiableBase, 
                AutomaticBase, Synchronizable, AbstractBusinessObject, Persistent, NonTransactional, OnCreate, OnLoad {
    
    private static Log _log = LogManagerFactory.get().find(AbstractActivity.class);
    protected Log _plog = LogManagerFactory.get().findPerformance(AbstractActivity.class);
    private ProcessTask task;
    private ProcessObject processObject;
    private BaseStepInst stepInstance;
    
    
    /**
     * Initializes a Quantity activity.
     * @return Completed successfully - successCN, or not - errorCN
    */
    ErrorCode doPreInitActivityHandler() {
    
        long startTime = System.currentTimeMillis();
        boolean isTransactionOpened = false;
        ErrorCode status = ErrorCode.successCN;
    
        try {
    
            ConfigurationTP.Configuration config = getConfiguration();
            AssignmentStateTP.AssignmentState state = task.getTaskState();
    
            if ((isMarkedAsSynchronized()) && (config == ConfigurationTP.I) && (state == 
                            AssignmentStateTP.CO)) {
                ProcessTask quantityTask = task.getQuantityTask();
                if (quantityTask.getMidStat() != 2) {
                    return ErrorCode.successCN;
                }
            }
    
            setActivityExecutionModeVal();
            // Consolidated R and Q activities are processed before any transaction is opened, so a
            // failure here needs no rollback.
            if (processObject != null && processObject.isConsolidated() && (config == ConfigurationTP.R || config
                            == ConfigurationTP.Q)) {
                status = processConsolidatedActivity();
                if (status != ErrorCode.successCN) {
                    return status;
                }
            }
    
            int midState = task.getMidStat();
            if (startTransaction() == ErrorCode.errorCN) {
                status = ErrorCode.errorCN;
                return status;
            }
    
            isTransactionOpened = true;
    
            // && binds tighter than ||, so this reads as (not RE, not AC, and not SU in auto mode)
            // or midState 2 or 3. RE, AC or auto-mode SU tasks without midState 2 or 3 go to the
            // else branch and are activated. Other states without midState 2 or 3 only commit the
            // transaction. When state is SU, processObject is dereferenced here, so it must be
            // set, or the exception path returns errorCN.
            if ((state != AssignmentStateTP.RE) && (state != AssignmentStateTP.AC) && 
                            ((state != AssignmentStateTP.SU) || !processObject.isAutoMode()) || 
                            (midState == 2) || 
                            (midState == 3)) {
                if ((midState == 2) || (midState == 3)) {
                    // Redo is refused when the process object, if any, or this activity disallows
                    // it. With a null process object only the activity's own flag counts.
                    if (processObject != null && !processObject.isRedoAllowed() || !isRedoAllowed()) {
                        mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(79, getTask().getDisplayNameForGUI());
                        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
                        status = ErrorCode.errorCN;
                        return status;
                    }
                    lockActivity();
                    // Only in negotiation mode W does a redo also set the task to AC; otherwise
                    // the state is left as it is.
                    if (mellano.oms.infra.IlSession.getSession().getNegModeVal() == 
                                    mellano.oms.infra.domains.NegotiationModeTP.W) {
                        setTaskState(AssignmentStateTP.AC);
                    }
                    setRedoMode(true);
                    setExecutionDates();
                    if (task.isApplied()) {
                        ActivityManager.getInstance().removeHistoryEntry(task);
                    }
                    // Q and C activities never start a step here; they are only activated.
                    if ((config != ConfigurationTP.Q) && (config != ConfigurationTP.C)) {
                        status = ActivityManager.getInstance().startStep(this);
                        if (status != ErrorCode.successCN) {
                            status = ErrorCode.errorCN;
                            return status;
                        }
                    }
                }
            } else {
                lockActivity();
                if (setTaskState(AssignmentStateTP.AC) == ErrorCode.errorCN) {
                    status = ErrorCode.errorCN;
                    return status;
                }
                if (_log.canLogDebug()) {
                    _log.debug("## Task " + getClass().getName() + " was set to active.");
                }
                setExecutionDates();
                if (task.isApplied()) {
                    ActivityManager.getInstance().removeHistoryEntry(task);
                }
                if ((config != ConfigurationTP.Q) && (config != ConfigurationTP.C)) {
                    status = ActivityManager.getInstance().startStep(this);
                    if (status != ErrorCode.successCN) {
                        status = ErrorCode.errorCN;
                        return status;
                    }
                }
            }
            status = endTransaction( /*commit*/true);
            // Cleared right after the commit attempt so the finally block never ends the
            // transaction a second time, even when the commit itself failed.
            isTransactionOpened = false;
    
            return status;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            status = ErrorCode.errorCN;
            return status;
        } finally {
            if (_plog.canLogPerformance()) {
                ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
                activityLayer.logPerformance(_plog, startTime, "doPreInitActivityHandler", this, getClass(), null);
            }
            // Rolls back only a transaction this method opened, and only on a non-success status,
            // which includes the exception path.
            if (isTransactionOpened && status != ErrorCode.successCN) {
                mellano.oms.infra.IlSession.endTransaction(false);
            }
        }
    } //AbstractActivity.doPreInitActivityHandler
    
    
    /**
     * Any non-success result, including warnings and confirmations, rolls back the session
     * transaction. Exceptions become message 3009 and errorCN.
     */
    public ErrorCode automaticCommitEntityData(mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus) {
        
        ErrorCode retStat = null;
        try {
            retStat = commitEntityData(oStatus);
            if (retStat != ErrorCode.successCN) {
                mellano.oms.infra.IlSession.endTransaction(false);
            }
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return retStat;
    }
    
    
    /**
     * Manually complete NegotiableActivity.
     * @param  completionStatus            - activity completion status
     * @return completion status           - successCN/errorCN
     */
    @Override
    public ErrorCode completeNegotiableActivity(ActivityCompletionStatusTP.ActivityCompletionStatus completionStatus) {
    
        try {
    
            // Without a task nothing is changed and the activity layer is not notified.
            if (task == null) {
                return ErrorCode.successCN;
            }
    
            //Let the activity layer know about completing activity
            ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
            // The activity layer can veto completion before any state is touched.
            if (activityLayer.onBeforeNegotiableComplete(this) != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }
    
            Step step = getStep();
    
            if (step != null) {
    
                // Captured before any change, so the checks below compare against the state the
                // task had on entry.
                AssignmentStateTP.AssignmentState assignmentState = task.getTaskState();
                if (((assignmentState == AssignmentStateTP.RE) || 
                                (assignmentState == AssignmentStateTP.AC)) && 
                                (processObject != null)) {
                    ActivityManager.getInstance().addToTaskHistory(processObject.getRootParent(), 
                                                                   task);
                }
                // A missing step instance flags the form for prompting and returns errorCN, after
                // the history entry above may already have been added.
                StepInst stepInstance = getStepInstance( /*lock*/true);
                if (stepInstance == null) {
                    //Activity has no step instance and thus there is not much to do with this activity.
                    setisToPromptForm(true); // Prompt activity on UI if needed.
                    return ErrorCode.errorCN;
                }
                setCompletionStatus(completionStatus);
                setActivityCompletionDate();
                mellano.oms.infra.IlSession session = mellano.oms.infra.IlSession.getSession();
                task.setPerformer(session.getUserId());
                task.setException( /*value*/false); // Clear error indication
    
                // Tasks that were CN, SU, RJ or SF keep their state and midStat, but completion
                // status, date, performer and the cleared error flag are still written for them.
                if ((assignmentState != AssignmentStateTP.CN) && 
                                (assignmentState != AssignmentStateTP.SU) && 
                                (assignmentState != AssignmentStateTP.RJ) && 
                                (assignmentState != AssignmentStateTP.SF)) {
                    if (setTaskState(AssignmentStateTP.CO) == ErrorCode.errorCN) {
                        return ErrorCode.errorCN;
                    }
                    task.setMidStat(2);
                    task.setRetryPolicy( /*retryPolicy*/null);
                    task.setRetryAttemptsLeft( /*retryAttemptsLeft*/-2147483647);
                    task.resetLog();
    
                    // finishStep runs only when the task was not already CO on entry, so
                    // completing a CO task again does not finish its step twice.
                    if ((assignmentState != AssignmentStateTP.CO)) {
                        if (finishStep() == ErrorCode.errorCN) {
                            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(38, getTask().getDisplayNameForGUI());
                            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
                            return ErrorCode.errorCN;
                        }
                    }
                }
            } else {
                // Without a step the task is only set to CO and detached from its process object;
                // no history, performer or completion status is recorded.
                if (setTaskState(AssignmentStateTP.CO) == ErrorCode.errorCN) {
                    return ErrorCode.errorCN;
                }
                if (processObject != null) {
                    processObject.removeTask(task);
                }
            }
            if (_log.canLogDebug()) {
                _log.debug(getConfiguration() + " activity " + getClass().getName() + " task was completed.");
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    } //completeNegotiableActivity
    
    /**
     * Execute check(), save() and postSave() processes of the activity.
     * @param  oStatus       - holder of the activity completion status
     * @return commit status - successCN              - no problems,
     * warningCN              - cannot be committed,
     * confirmationCN         - cannot be committed remove further,
     * confirmationGridCN     - cannot be committed remove further,
     * errorCN              - rollback...
     */
    private /*Nullable*/ java.util.List activitiesToComplete = null;
    /**
     * Parallel lists of queued members and their captured statuses, created on the first Q commit
     * and kept on the instance.
     */
    private /*Nullable*/ java.util.List completionStatues = null;
    @Override
    public ErrorCode commitEntityData(mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus) {
    
        long startTime = _plog.canLogPerformance()?System.currentTimeMillis():0;
        ErrorCode stat = ErrorCode.successCN;
        mellano.oms.infra.IlSession session = mellano.oms.infra.IlSession.getSession();
        try {
            writeLog(EventTypeTP.Activity_Completed);
            if (_log.canLogDebug()) {
                if (processObject != null) {
                    _log.debug("process object " + processObject.getId() + "," + getConfiguration() + 
                                    " activity " + getClass().getName() + " :commitEntityData was activated.");
                } else {
                    _log.debug(getConfiguration() + " activity " + getClass().getName() + 
                                    " :commitEntityData was activated.");
                }
            }
    
            if (processObject != null && processObject.isDone()) {
                ErrorCode rc = commitEntityDataForDonePO(oStatus);
                return rc;
            }
    
            if (getConfiguration() != ConfigurationTP.Q) { // in case this request is for a non Q activity,
                stat = activityCommitData(oStatus);
                // commitWithoutCompleteCN and informationalCN count as success. Warning and
                // confirmation results flag the prompt form; any other non-success result, such as
                // errorCN, is returned without flagging it.
                if (stat != ErrorCode.successCN && stat != ErrorCode.commitWithoutCompleteCN && stat != ErrorCode.informationalCN) {
                    if (stat == ErrorCode.warningCN          ||
                            stat == ErrorCode.confirmationCN     ||
                            stat == ErrorCode.confirmationGridCN ||
                            stat == ErrorCode.informationalGridCN) {
                        setIsToPromptForm(true);
                    }
                    return stat;
                }
                // The session's negotiation context is cleared only after a successful commit.
                session.setLastNegProcessObjectVal(null);
                session.setContinuePOVal(0);
                session.setActivityVal(null);
                if (!getisOutOfMap() && (processObject != null) && (processObject.isConsolidated())) {
                    Step step = getStep();
                    // A consolidated step outside redo mode is marked no longer valid for
                    // consolidation and persisted at once.
                    if (!isInRedoMode() && step instanceof BaseStep && ((BaseStep)step).isConsolidated()) {
                       setisValidForConsolidated(false);
                       saveToPersistence();
                    }
                }
                return stat;
            }
    
            // in case this request is for a Q activity,
            // try to lock the activities
            if (lockActivity() != ErrorCode.successCN) {
                // A lock failure is reported as warningCN, not errorCN.
                return ErrorCode.warningCN;
            }
    
            // prepare copy of the selection group members for traversing and process them
            int numIqActs = getselectionGroup().size();
            Object al[] = getselectionGroup().toArray();
            // Members eligible for commit come first, then the others, each group in ascending
            // sequence number. For example, eligible #5 comes before ineligible #1, and eligible
            // #2 before eligible #5. The sort works on an array copy, so the selection group
            // itself is not reordered.
            Arrays.sort(al, new Comparator() {
                public int compare(Object o1, Object o2) {        
                    if (((ActivitySelection)o1).isEligibleForCommit() == ((ActivitySelection)o2).isEligibleForCommit()) {
                        return ((ActivitySelection)o1).getSequenceNumber() 
                                    - ((ActivitySelection)o2).getSequenceNumber();
                    } else {
                        if (((ActivitySelection)o1).isEligibleForCommit() && !((ActivitySelection)o2).isEligibleForCommit()) {
                            return -1;
                        } else {
                            return 1;
                        }
                    }
                
                }         
            });
            
            if (activitiesToComplete == null) {
                activitiesToComplete = new java.util.ArrayList();
                completionStatues = new java.util.ArrayList();
            }
            for (int i = 0; i < al.length; i++) {
                ActivitySelection sg = (ActivitySelection)al[i];
                if (!sg.isCompleted()) {
                    Negotiable activity = sg.getActivity();
                    stat = activity.activityCommitData(oStatus);
                    if (stat == ErrorCode.errorCN) {
                        for (; numIqActs > 0; numIqActs--) {
                            endTransaction( /*commit*/false);
                        }
                        return stat;
                    }
                    if (stat == ErrorCode.warningCN          ||
                        stat == ErrorCode.confirmationCN     ||
                        stat == ErrorCode.confirmationGridCN ||
                        stat == ErrorCode.informationalGridCN) {
                            // unless the activity is in quantity-only mode,
                            // select it in the selection group
                            if (activity.getSelectionGroupMode() != mellano.oms.bpaproxy.SelectionGroupMode.quantityOnlyCN) {
                                sg.setSelected( /*val*/true);
                                // deselect all other sg items
                                for (java.util.Iterator _itr_osg = getselectionGroup().iterator(); _itr_osg.hasNext();) {
                                    ActivitySelection osg = (ActivitySelection)_itr_osg.next();
                                    if (osg != sg) {
                                        osg.setSelected( /*val*/false);
                                    }
                                }
                            }
                            // if the form is already in prompt mode, reopen the transactions
                            if (getisToPromptForm()) {
                                for (; numIqActs < getselectionGroup().size(); numIqActs++) {
                                    startTransaction();
                                }
                                return stat;
                            }
                            // roll back the open transactions
                            for (; numIqActs >= 0; numIqActs--) {
                                endTransaction( /*commit*/false);
                            }
                            // set is prompt form value to the top selection group activity
                            setIsToPromptFormVal( /*newVal*/true);
                            setisToPromptForm( /*prompt*/true);
                             
                            endTransaction( /*commit*/false);
                            return stat;
                        } else {
                        // A member whose commit passed is marked eligible, withdrawn from
                        // selection and marked completed, then queued; its task is completed only
                        // after the loop.
                        sg.setEligibleForCommit( /*eligible*/true);
                        sg.setAvailableForSelection( /*value*/false);
                        numIqActs--;
                        sg.setCompleted( /*completed*/true);
                        activitiesToComplete.add(activity);
                        // The value of the shared oStatus holder is captured now for this member,
                        // not read at completion time. The two lists stay index-aligned and are
                        // read by the same index below.
                        completionStatues.add(oStatus.value);   
                    }                                        
                } else {
                    // An already-completed member skips its commit and has one transaction
                    // committed instead.
                    numIqActs--;
                    endTransaction( /*commit*/true);
                }
            } // for ends
            //if everything is fine -complete tasks for activities in the list.
            int size = activitiesToComplete.size();
            // Completion runs only after every member has passed activityCommitData, so an error
            // during the loop returns before any queued member is completed. A failing completion
            // here returns errorCN and leaves the remaining queued members uncompleted.
            for (int i = 0; i < size; i++) {
                Negotiable activity = (Negotiable)activitiesToComplete.get(i);
                ActivityCompletionStatusTP.ActivityCompletionStatus status = (ActivityCompletionStatusTP.ActivityCompletionStatus)completionStatues.get(i);
                if (activity.completeNegotiableActivity(status) != ErrorCode.successCN) {
                    return ErrorCode.errorCN;
                }
            }
            
            //  reset the log of the master task
            if (task != null) {
                task.resetLog();
            }
    
            // mark the mid state of a completed master task
            // that has a non-empty selection group
            if ((task != null) && !getselectionGroup().isEmpty() && (task.getTaskState() == 
                            AssignmentStateTP.CO)) {
                task.setMidStat(2);
            }
            // clean the selection group
            if (cleanSelectionGroup() == ErrorCode.errorCN) {
                endTransaction( /*commit*/false);
                return ErrorCode.errorCN;
            }
            // save the objects
            if (endTransaction( /*commit*/true) == ErrorCode.errorCN) {
                return ErrorCode.errorCN;
            }
    
            // if there is a step with split required indicator on we
            // need to set the parent PO splitStep attribute
            if (getConfiguration() == ConfigurationTP.Q) {
                BaseStep step = getStep();
                if (step != null && step.getSplitRequiredIndVal()) {
                    if (startTransaction() == ErrorCode.errorCN) {
                        return ErrorCode.errorCN;
                    }
                    ActivityManager mgr = ActivityManager.getInstance();
                    String activityClassName = mgr.getActivityClassName(step);
                    processObject.setSplitStep(activityClassName);
                    if (endTransaction( /*commit*/true) == ErrorCode.errorCN) {
                        return ErrorCode.errorCN;
                    }
                }
            }
    
            if ((task != null) && (processObject != null) && processObject.isConsolidated() && processObject.getConfiguration() != ConfigurationTP.I) {
                Step step = getStep();
                if (!isInRedoMode() && step instanceof BaseStep && ((BaseStep)step).isConsolidated()) {
                    setisValidForConsolidated(false);
                    saveToPersistence();
                }
            }
            
            session.setLastNegProcessObjectVal(null);
            session.setContinuePOVal(0);
            session.setActivityVal(null);
            return stat;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        } finally {
            // Runs on every exit, including the done-process-object path and exceptions, with stat
            // as last assigned in this method, which need not equal the returned code. oStatus
            // must be non-null, since its value is read here.
            ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
            activityLayer.onAfterCommit(this, stat, oStatus.value);
            
            if (_plog.canLogPerformance()) {
                activityLayer.logPerformance(_plog, startTime, "commitEntityData", this, getClass(), null);
            } 
        }
        
    } //AbstractActivity.commitEntityData
    
    /**
     * Sets the prompt form flag on this activity, or on all its synchronized activities.
     * @param  prompt - the prompt form value
     */
    
    private void setIsToPromptForm(boolean prompt){
        ErrorCode saveStatus = ErrorCode.successCN;
        java.util.List handledActivities;
        // For a synchronized activity the flag goes to every synchronized activity, copied into a
        // new list first, and each must be an AbstractActivity. The task's prompt flag is set too
        // when a task exists.
        if (isMarkedAsSynchronized()){
            handledActivities = new java.util.ArrayList(getSynchronizedActivities());
        } else {
            handledActivities = Collections.singletonList(this);
        }
        for (Iterator _itr_activity = handledActivities.iterator(); _itr_activity.hasNext();) {
            AbstractActivity activity = (AbstractActivity)_itr_activity.next();
            activity.setisToPromptForm(prompt); 
            if (activity.getTask() != null){
                activity.getTask().setPromptForm(prompt);  
            }
        }

    }
    /**
     * Execute check(), save() and postSave() processes of the activity.
     * @param  oStatus       - holder of the activity completion status
     * @return commit status - successCN              - no problems,
     * warningCN              - cannot be committed,
     * confirmationCN         - cannot be committed remove further,
     * confirmationGridCN     - cannot be committed remove further,
     * errorCN              - rollback...
     */
    
    @Override
    public ErrorCode activityCommitData(mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus) {
    
        // commit data of the activity
        ErrorCode status = ErrorCode.errorCN;
        try {
            // Both guards throw inside the try, so misuse surfaces as message 3009 and errorCN
            // rather than as an exception.
            if (!(this instanceof Negotiable)) {
                throw new AssertionException("activityCommitData can only be called on Negotiable activities");
            }
            
            if (getConfiguration() == ConfigurationTP.Q) {
                throw new AssertionException("activityCommitData should not be called for a quantity activity");
            }
            
            setstayOpen( /*stayOpen*/false);
            
            IlSession.startTransaction();
            
            ErrorCode stat = ErrorCode.successCN;
            
            if (!isMarkedAsSynchronized()) {
                stat = doCheckActivityData();
                if (stat == ErrorCode.successCN || stat == ErrorCode.informationalCN) {
                    
                    status = doSaveActivityData(oStatus);
                    if (status == ErrorCode.successCN) {
                        status = doPostSaveActivityData(status);
                    }
                    
                } else {
                    status = stat;
                }
            } else {
                
                // A synchronized activity whose task is already CO skips check and save and counts
                // as success.
                if (task.getTaskState() != AssignmentStateTP.CO) {
                    SynchronizationManager syncMgr = SynchronizationManager.getInstance();
                    stat = syncMgr.activityCheckData(this);
                    if (stat == ErrorCode.successCN || stat == ErrorCode.informationalCN) {
                        
                        status = syncMgr.activitySaveData(this, oStatus);
                        if (status == ErrorCode.successCN) {
                            status = syncMgr.activityPostSaveData(this, status);
                        }
                        
                    } else {
                        status = stat;
                    }
                } else {
                    status = ErrorCode.successCN;
                }
            }
            // Only errorCN rolls back; warnings and confirmations are committed. A failed commit
            // turns the result into errorCN.
            if (status == ErrorCode.errorCN) {
                IlSession.endTransaction( /*commit*/false);
            } else {
                if (IlSession.endTransaction( /*commit*/true) != ErrorCode.successCN) {
                    status = ErrorCode.errorCN;
                }
            }
            // On success the check result is returned, so an informational check survives: check
            // informationalCN plus save successCN returns informationalCN.
            if (status == ErrorCode.successCN) {
                return stat;
            } else {
                return status;
            }
            
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        
    } // activityCommitData ends
    
    /**
     * call activity check method and update task according to the check result.
     * @return  the resulting check status.
     */
    ErrorCode doCheckActivityData() {
        long startTime = System.currentTimeMillis();
        ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
        
        try {
            if (task != null) {
                AssignmentStateTP.AssignmentState assignmentState = task.getTaskState();
                // An SF task without manual completion mode is not checked; the open transaction
                // is committed and that result returned. With manual completion mode the task goes
                // back to AC and is checked.
                if (assignmentState == AssignmentStateTP.SF) {
                    if (!getManualCompletionMode()) {
                        return endTransaction( /*commit*/true);
                    }
                    task.setTaskState(AssignmentStateTP.AC);
                }
            }
            
            if (lockBeforeCheck()) {
                // A lock failure reads as warningCN.
                if (lockActivity() != ErrorCode.successCN) {
                    return ErrorCode.warningCN;
                }
            }
            // Until confirmed, the rules confirmation status is reset before each check.
            if (!getisConfirmed()) {
                setRulesConfirmationStatusAfterCheck(false);
            }
            Negotiable me = (Negotiable)this;
            ErrorCode checkStatus = me.check();
            
            if (_log.canLogDebug()) {
                _log.debug("## activityCommitData() : check() method of " + getClass().getName() + 
                                " activity returned " + checkStatus);
            }
            
            
            // The activity layer may replace the check result. successCN returns at once and skips
            // the quick action display update.
            checkStatus = activityLayer.onAfterCheck(this, checkStatus);
            if ((checkStatus != null)  && (checkStatus == ErrorCode.successCN)) {
                return checkStatus;
            }
            
            updateQuickActionDisplayStatusAfterActivityCheck( true);
            
            // In an ICS session for an auto-mode process object, a null, error, warning or
            // confirmation result rolls back and becomes errorCN. The task's process object must
            // be non-null here.
            if ((task != null) && task.getProcessObject().isAutoMode() && 
                            mellano.oms.infra.IlSession.getSession().isIcsSession() && 
                            ((checkStatus == null) || (checkStatus == ErrorCode.errorCN) || (checkStatus == ErrorCode.warningCN) || (checkStatus == ErrorCode.confirmationCN) || (checkStatus == ErrorCode.confirmationGridCN))) {
                this.endTransaction( /*commit*/false);
                return ErrorCode.errorCN;
            }
            // A null, error or warning result becomes warningCN, so activityCommitData commits its
            // transaction rather than rolling it back.
            if (checkStatus == null || checkStatus == ErrorCode.errorCN || checkStatus == ErrorCode.warningCN) {
                return ErrorCode.warningCN;
            } else if (checkStatus == ErrorCode.confirmationCN || checkStatus == ErrorCode.confirmationGridCN) {
                setisConfirmed( /*val*/false);
                return checkStatus;
            } else if (checkStatus == ErrorCode.commitWithoutCompleteCN) {
                // commitWithoutCompleteCN commits the open transaction here; a failed commit flags
                // the form for prompting and returns errorCN.
                if (endTransaction( /*commit*/true) == ErrorCode.errorCN) {
                    setisToPromptForm( /*prompt*/true);
                    return ErrorCode.errorCN;
                }
            }
            return checkStatus;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        } finally {
            if (_plog.canLogPerformance()) {
                activityLayer.logPerformance(_plog, startTime, "doCheckActivityData", this, getClass(), null);
            }
        }
    } //AbstractActivity.doCheckActivityData
}
