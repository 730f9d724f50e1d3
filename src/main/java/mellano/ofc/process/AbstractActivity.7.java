package mellano.ofc.process;
import mellano.epi.error.AssertionException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.AbstractBusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.ahi.Displayable;
import mellano.oms.ahi.ExecutionMode;
import mellano.oms.ahi.ahsynch.SyncStep;
import mellano.oms.bpaproxy.SelectionGroupMode;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.ActivityCategoryTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.EventTypeTP;
import mellano.oms.infra.domains.LastStepTP;
import mellano.oms.infra.domains.dynamic.DescTextTP;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Base for activities. Most getX/setX methods delegate to persistent attribute accessors. Failures
 * are reported as ErrorCode values plus messages on the session message stack rather than thrown
 * to the caller.
 */
public abstract class AbstractActivity extends Displayable implements Activity, NegotiableBase,
        AutomaticBase, Synchronizable, AbstractBusinessObject, Persistent, NonTransactional,
               OnCreate, OnLoad {

    private static Log _log = LogManagerFactory.get().find(
            AbstractActivity.class);

    /**
     * Must be set before complete, markAsSemiFinal, applyAutomaticActivity or
     * lockBeforeInit-dependent work. Apart from lockBeforeInit and getActivityName, no method
     * null-checks it.
     */
    private ProcessTask task; // backward pointer to ProcessTask
    private ProcessObject processObject;
    private BaseStepInst stepInstance;
   
    
    
    /**
     * A false result can mean the flag is false or that reading it failed. In the failure case a
     * 3009 message is on the stack.
     */
    public boolean getInResendModeVal() {
        try {
            return getinResendMode();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }

    /**
     * isInResendMode
     *
     * check if in resend mode or none
     * 
     */
    @Override
    public boolean isInResendMode() {
        try {
            return getinResendMode();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }

    /**
     * setResendMode
     * 
     * sets the resend mode
     * 
     */
    @Override
    public void setResendMode(boolean newval) {
        try {
            setinResendMode(newval);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static final String atch$ResendAllowed$ExportAsMethod = null;

    /**
     * isResendAllowed
     * 
     * checks if resend is allowed
     * 
     */
    @Override
    public boolean isResendAllowed() {
        // Same error convention as isInResendMode, so false also covers a failed read.
        try {
            return getresendAllowed();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }

    /**
     * runAutomatic
     * 
     * runs the automatic activity
     * 
     */
    @Override
    public ErrorCode runAutomatic() {

        // Only Automatic subclasses may run automatically. Others fail fast instead of reaching
        // the activity manager.
        if (!(this instanceof Automatic)) {
            throw new AssertionException(
                            "runAutomatic can only be called on Automatic activities");
        }
        Automatic me = (Automatic) this;
        return ActivityManager.getInstance().runAutomaticActivity(me);
    }


   
    @Override
    public ErrorCode complete(
                    ActivityCompletionStatusTP.ActivityCompletionStatus completionStatus) {

        ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();

        try {
            // The completed event is logged before the layer can veto. A veto at 140 returns with
            // the event logged but nothing else changed and no transaction ended.
            writeLog(EventTypeTP.Activity_Completed);

            ErrorCode status = activityLayer.onBeforeAutomaticComplete(this);
            if (status != ErrorCode.successCN)
                return status;

          

            // The task state is read once, before any change, and both guards below use this
            // value. A task that was CN, SU or RJ on entry keeps that state and its step is not
            // finished. Completion status, date, exception flag, task log and navigation flags are
            // still updated for it.
            AssignmentStateTP.AssignmentState assignmentState = task.getTaskState();
            // In case instance is in Cancelled state do not change task state to completed
            if (!(assignmentState == AssignmentStateTP.CN || assignmentState == AssignmentStateTP.SU ||
            		assignmentState == AssignmentStateTP.RJ)) {
                // A failed state change aborts before the mid status and task history are written.
                if (setTaskState(AssignmentStateTP.CO) == ErrorCode.errorCN)
                    return ErrorCode.errorCN;
                task.setMidStat(2); // Task Operation have been completed
                // Update Task History,before moving on to next task.
                if (processObject != null) {
                    // History is recorded against the root parent, and only when a process object
                    // is attached.
                    ActivityManager.getInstance().addToTaskHistory(processObject.getRootParent(), task);
                }
                if (_log.canLogDebug()) {
                    _log.debug("## complete() : the activity " + Uti.GetClassNameFromMem(this)
                                    + " was marked as completed.");
                }
            }
            
            setCompletionStatus(completionStatus);
            setActivityCompletionDate();
            
            // reset error handling fields
            task.setException(false);

            // If instance is in cancelled state no need to finish step
            if (!(assignmentState == AssignmentStateTP.CN || assignmentState == AssignmentStateTP.SU ||
                    assignmentState == AssignmentStateTP.RJ)) {
                // The retry policy and attempts are cleared only after the step has finished
                // successfully. A failing finishStep returns before they are touched.
                if (finishStep() == ErrorCode.errorCN) {
                    return ErrorCode.errorCN;
                }
                task.setRetryPolicy(null);
                task.setRetryAttemptsLeft(-2147483647);
            }

            // Runs whatever the task state on entry, after the step is finished.
            resetTaskLog();

            // processObject is not null-checked here. A subclass returning false from
            // continueNegotiation needs it set.
            if (!continueNegotiation()) {
                processObject.setContinueNegotiation(1);
            }

            // Throws ClassCastException for a non-Automatic activity. The catch at 191 turns this
            // into errorCN with a 3009 message.
            task.updateNavigationFlags((Automatic) this);

            // Commits the completion. A failed commit is reported as errorCN after all state
            // changes were made in memory.
            if (endTransaction(true) == ErrorCode.errorCN)
                return ErrorCode.errorCN;

            return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

  
    @Override
    public boolean isSkipOnBack() {
        return false;
    }

    public abstract boolean getskipIfCompleted();

    public abstract void setskipIfCompleted(boolean skip);

    @Override
    public boolean isSkipIfCompleted() {
        return getskipIfCompleted();
    }

    @Override
    public void setSkipIfCompleted(boolean val) {
        setskipIfCompleted(val);
    }

    @Override
    public ErrorCode markAsSemiFinal() {
        try {
            doMarkAsSemiFinal();
            // Navigation flags are updated before the commit so the commit includes them. The cast
            // fails for non-Automatic activities.
            task.updateNavigationFlags((Automatic) this);
            return endTransaction(true);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    void doMarkAsSemiFinal() {
        // Update task state and clear handled flag
        setTaskState(AssignmentStateTP.SF);
        // A missing step instance is tolerated. Only the handled flag is skipped.
        BaseStepInst stepInstance = getStepInstance(true);

        if (stepInstance != null) {
            stepInstance.setIsHandledVal(null);
        }
        task.setException(false);
    }

    protected boolean continueNegotiation() {
        return true;
    }

   

    /**
     * applyAutomaticActivity
     * 
     * applies the automatic activity
     * 
     */
    @Override
    public ErrorCode applyAutomaticActivity() {
        try {
            // close nested transactions before updating task to AC state; they are reopened below
            int refCount = IlSession.getSession().getRefCounterVal();
            for (int tempRefCount = refCount; tempRefCount > 1; tempRefCount--) {
                IlSession.endTransaction(true);
            }

            setTaskState(AssignmentStateTP.AC);
            task.setApplied(true);
            BaseStepInst stepInstance = getStepInstance(true);

            // If stepInstance does not exist then throw message
            // stack and rollback transaction
            if (stepInstance == null) {
                IlMessage msg = new IlMessage(144);
                IlSession.getSession().getMessageStack().push(msg);
                endTransaction(false);
                return ErrorCode.errorCN;
            }
            stepInstance.setIsHandledVal(null);
            if (endTransaction(true) == ErrorCode.errorCN)
                return ErrorCode.errorCN;

            for (int tempRefCount = refCount; tempRefCount > 1; tempRefCount--) {
                IlSession.startTransaction();
            }
            return ErrorCode.successCN;
            
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }
    
    
    public ErrorCode completeManually(ActivityCompletionStatusHolder oStatus) {

        boolean commit = true;
        try {
            ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
            List locks = activityLayer.getObjectsToLock(this);

            ErrorCode ecAddLocks = IlSession.addLocksToTransaction(locks);
            if (ecAddLocks != ErrorCode.successCN) {
                commit = false;
                IlMessage msg = new IlMessage(425);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }

            IlSession.startTransaction();

            setManualCompletionMode(true);

            ErrorCode retVal = commitEntityData(oStatus);

            // commitWithoutCompleteCN counts as success here, so reassignment still runs and the
            // transaction commits.
            if ((retVal != ErrorCode.successCN) && (retVal != ErrorCode.commitWithoutCompleteCN)) {
                commit = false;
                return retVal;
            }

            // In a quantity configuration each in-quantity activity is reassigned instead of this
            // one. The first failure stops the loop, and the whole transaction is rolled back in
            // the finally block.
            if (isQuanityConfiguration()) {
                // Get all in quantity activities and reassign them to server.
                ListSet inQuantityDisps = getInQuantityDispsVal();
                for (Iterator it = inQuantityDisps.iterator(); it.hasNext();) {
                    AbstractActivity iqAct = (AbstractActivity) it.next();
                    ErrorCode ecReassign = reassignActivityToServer(iqAct.getStepInstanceIdVal());
                    if (ecReassign != ErrorCode.successCN) {
                        commit = false;
                        _log.error("AbstractActivity::completeManually - failed to reassign activity ["
                                        + iqAct.getStepInstanceIdVal() + "] to server.");
                        return ErrorCode.errorCN;
                    }
                }
            }
            else {
                ErrorCode ecReassign = reassignActivityToServer(getStepInstanceIdVal());
                if (ecReassign != ErrorCode.successCN) {
                    commit = false;
                    _log.error("AbstractActivity::completeManually - failed to reassign activity ["
                                    + getStepInstanceIdVal() + "] to server.");
                    return ErrorCode.errorCN;
                }
            }

            return ErrorCode.successCN;
        }
        catch (Exception e) {
            commit = false;
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        finally {
            // Runs on every path, committing only if no step cleared the flag. This includes the
            // lock failure at 302, which returns before the transaction at 309 is started.
            if (IlSession.endTransaction(commit) != ErrorCode.successCN) {
                IlMessage msg = new IlMessage(44);
                IlSession.getSession().getMessageStack().push(msg);
            }
        }
    }

    private ErrorCode reassignActivityToServer(String iStepInstanceId) {
        try {
            // A null id is reported with message 145. An unknown task is reported with 3226, and
            // in both cases nothing is changed.
            if (iStepInstanceId == null) {
                IlMessage msg = new IlMessage(145);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return ErrorCode.errorCN;
            }

            ActivityManager manager = ActivityManager.getInstance();
            ProcessTask task = manager.getTask(iStepInstanceId);
            if (task == null) {
                IlMessage msg = new IlMessage(3226);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }

            // Change task category to Auto and assign it to server
            task.setActivityCategory(ActivityCategoryTP.AU);
            task.setPerformer("server");
            task.setRole("server");

            return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Unlike isManualCompletionAllowed, a failed read is reported and yields false instead of
     * propagating.
     */
    protected boolean isManuallyCompletionAllowed() {
        try {
            return getmanualCompletionAllowed();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }

  
    @Override
    public List getNewProcessObjects() {
        // Returns the shared immutable empty list, so callers must not add to it.
        return Collections.EMPTY_LIST;
    }

    @Override
    public boolean lockBeforeInit() {
        // Only tasks in the automatic category lock before init. With no task attached it returns
        // false.
        if (task != null && task.getActivityCategory() == ActivityCategoryTP.AU) {
            return true;
        }
        return false;
    }

 
    @Override
    public boolean lockBeforeCheck() {
        return false;
    }

  
    @Override
    public boolean lockBeforeSave() {
        // Always the inverse of lockBeforeCheck, so exactly one of the two phases locks. A
        // subclass overriding lockBeforeCheck also changes save-time locking.
        return !lockBeforeCheck();
    }

   
    @Override
    public ErrorCode resendActivityHandler() {
        try {
            // Resend mode is set before the run and is not reset here, even when the run fails.
            setResendMode(true);
            if (runAutomatic() != ErrorCode.successCN)
                return ErrorCode.errorCN;

            return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;

    }

    protected ErrorCode resetTaskLog() {
        return ActivityManager.getInstance().resetTaskLog(this);
    }

 
    @Override
    public DescTextTP.DescText getDescription() {
        return getactDescription();
    }

   
    @Override
    public DescTextTP.DescText getDisplayName() {
        return getactDisplayName();
    }

   
    @Override
    public String getNextBusinessProcess() {
        return getnextBp();
    }

    @Override
    public String getNextServiceType() {
        return getnextServiceType();
    }

    @Override
    public String getStepInstanceId() {
        return getStepInstanceIdVal();
    }

   
    @Override
    public void setDescription(DescTextTP.DescText val) {
        setactDescription(val);
    }

   
    @Override
    public void setDisplayName(DescTextTP.DescText val) {
        setactDisplayName(val);
    }

    @Override
    public void setNextBusinessProcess(String val) {
        setnextBp(val);
    }

    @Override
    public void setNextServiceType(String val) {
        setnextServiceType(val);
    }

    @Override
    public void setRedoAllowed(boolean newval) {

        setRedoAllowedVal(newval);
    }

   
    @Override
    public void setStepInstanceId(String id) {
        setstepInstanceId(id);
    }
  
    @Override
    public ExecutionMode getActivityExecutionMode() {
        return getActivityExecutionModeVal();
    }

   
    @Override
    public void setActivityExecutionMode() {
        setActivityExecutionModeVal();
    }

    @Override
    public boolean isManualCompletionAllowed() {
        return getmanualCompletionAllowed();
    }

    @Override
    public void setManualCompletionAllowed(boolean val) {
        setmanualCompletionAllowed(val);
    }

    @Override
    public void setResendAllowed(boolean val) {
        setresendAllowed(val);
    }

    @Override
    public boolean getAndResetExceptionButton() {
        return getAndResetIsExceptionButton();
    }

    @Override
    public int getConsolidatedType() {
        return getConsolidatedTypeVal();
    }

    @Override
    public LastStepTP.LastStep getLastStep() {
        return getLastStepVal();
    }

    @Override
    public boolean getLastNegotiableStep() {
        return getLastNegotiableStepVal();
    }

        
    @Override
    public List getObjectsToStore() {
        // The returned list is immutable and holds only this activity.
        return Collections.singletonList(this);
    }

    @Override
    public Negotiable getQuantityActivity() {
        return (Negotiable) getQuantityDisplayableObject();
    }

  
    @Override
    public ActivitySelection getActivitySelection() {
        return getQuantitySelectionObjVal();
    }

   
    @Override
    public ListSet getSelectionGroup() {
        return getSelectionGroupVal();
    }

    @Override
    public boolean getSelectionGroupIndicator() {
        return getSelectionGroupIndVal();
    }

   
    @Override
    public SelectionGroupMode getSelectionGroupMode() {
        // Reads back the value written by setSelectionGroupMode through getValue. An unrecognised
        // stored value depends on SelectionGroupMode.valueOf.
        return SelectionGroupMode.valueOf(getselectionGroupAllowed());
    }

  
    @Override
    public void initConsolidatedFlag() {
        obtainMappedAttrs();
    }

   
    @Override
    public boolean isApplyAllowed() {
        return getIsApplyAllowedVal();
        
    }

   
    @Override
    public boolean isConfirmed() {
        return getisConfirmed();
    }

   
    @Override
    public boolean isExceptionButton() {
        return getIsExceptionButtonVal();
    }

   
    @Override
    public void setExceptionButton(boolean newval) {
        setIsExceptionButtonVal(newval);
    }

    public boolean isOutOfMapVal() {
        return getIsOutOfMapVal();
    }

    @Override
    public boolean isSBOpenFromTree() {
        return getIsSBOpenFromTreeVal();
    }

    @Override
    public boolean isToOpenConsolidatedWindow() {
        return getOpenConsolidatedWindowVal();
    }

    @Override
    public boolean isToPromptForm() {
        return getIsToPromptFormVal();
    }

  
    @Override
    public boolean isValidForConsolidated() {
        return getIsValidForConsolidatedVal();
    }

   
    @Override
    public void setApplyAllowed(boolean newval) {
        setIsApplyAllowedVal(newval);
    }

   
    @Override
    public void setApplyPressed(boolean newval) {
        setApplyPressedVal(newval);
    }

    public static final String atch$BackAllowed$ExportAsMethod = null;

 
    @Override
    public void setBackAllowed(boolean newval) {
        setBackAllowedVal(newval);
    }

  
    @Override
    public void setConfirmed(boolean newval) {
        setIsConfirmedVal(newval);
    }

 
    @Override
    public void setConsolidatedType(int newval) {
        setConsolidatedTypeVal(newval);
    }

 
    @Override
    public void setFormId(String formId) {
        setlogicalName(formId);
    }

 
    @Override
    public void setInQuantityActivities(List inQuantityActivities) {

        setInQuantityDispsVal(new UniqueList(inQuantityActivities));
    }

 
    @Override
    public List getInQuantityActivities() {
        return getInQuantityDispsVal();
    }

  
    @Override
    public void setLastStep(LastStepTP.LastStep val) {
        setLastStepVal(val);
    }

    @Override
    public void setLastNegotiableStep(boolean val) {
        setLastNegotiableStepVal(val);
    }

  
    @Override
    public void setOpenConsolidatedWindow(boolean newval) {
        setOpenConsolidatedWindowVal(newval);
    }

    @Override
    public boolean isOutOfMap() {
        return getIsOutOfMapVal();
    }

    @Override
    public void setOutOfMap(boolean newval) {
        setIsOutOfMapVal(newval);
    }

  
    @Override
    public void setPromptForm(boolean val) {
        setIsToPromptFormVal(val);
    }

   
    @Override
    public void setQuantityActivity(Negotiable o) {
        setQuantityDisplayableObject(o);
    }

    /**
     * setActivitySelection sets the ActivitySelection instance of this activity
     * 
     * @param qs
     *            the activity selection
     */
    @Override
    public void setActivitySelection(ActivitySelection qs) {
        setQuantitySelectionObjVal(qs);
    }

    @Override
    public void setSBOpenFromTree(boolean newval) {
        setIsSBOpenFromTreeVal(newval);
    }

  
    @Override
    public void setSelectionGroup(ListSet newval) {
        setselectionGroup(newval); // Update attribute
    }

  
    @Override
    public void setSelectionGroupIndicator(boolean newval) {
        setSelectionGroupIndVal(newval);
    }

   
    @Override
    public void setSelectionGroupMode(SelectionGroupMode val) {
        setSelectionGroupAllowedVal(val.getValue());
    }

    @Override
    public void setValidForConsolidated(boolean newval) {
        setIsValidForConsolidatedVal(newval);
    }

    private Boolean markedAsSynchronized = null;

    private SyncStep syncStep = null;

    /**
     * Both lists start as the shared immutable empty list. Adding to them before a setter supplies
     * a real list throws UnsupportedOperationException.
     */
    private List synchronizedProcessObjects = Collections.EMPTY_LIST;

    private List synchronizedActivities = Collections.EMPTY_LIST;

    public static final String atch$commitAndGetNext$Signature = "ErrorCode commitAndGetNext( mellano.oms.infra.domains.NegotiationModeTP$NegotiationMode, mellano.oms.ahi.Assignment[], boolean)";

    public static final String atch$getSelectionGroupVal$Signature = "mellano.oms.ahi.QuantitySelection[] getSelectionGroupVal( )";

    private List<ProcessObject> processObjectsForCancel;

    @Override
    public List getSynchronizedActivities() {
        return synchronizedActivities;
    }

    @Override
    public void setSynchronizedActivities(List synchronizedActivities) {
        this.synchronizedActivities = synchronizedActivities;
    }

    @Override
    public SyncStep getSyncStep() {
        return syncStep;
    }

    @Override
    public List getSynchronizedProcessObjects() {
        return synchronizedProcessObjects;
    }

    @Override
    public boolean isMarkedAsSynchronized() {

        // Computed once and cached. Later changes to the step are not seen until
        // setMarkedAsSynchronized is called again.
        if (markedAsSynchronized != null) {
            return markedAsSynchronized.booleanValue();
        }

        // check only displayableActivities
        if (isOutOfMapVal()) {
            setMarkedAsSynchronized(false);
        }
        else {
            // When the activity is in the map, getStep() must not return null.
            if (getStep().isSynchronizable()) {
                setMarkedAsSynchronized(true);
            }
            else {
                setMarkedAsSynchronized(false);
            }
        }

        return markedAsSynchronized.booleanValue();
    }

    @Override
    public void setMarkedAsSynchronized(boolean isMarkedAsSynchronized) {
        this.markedAsSynchronized = Boolean.valueOf(isMarkedAsSynchronized);
    }

    @Override
    public void setSynchronizedProcessObjects(List synchronizedProcessObjects) {
        this.synchronizedProcessObjects = synchronizedProcessObjects;
    }

    @Override
    public void setSyncStep(SyncStep syncStep) {
        this.syncStep = syncStep;
    }

    private String getActivityName() {
        try {
            if (task != null)
                return task.getStepImplementationFunction();

            return Uti.GetClassNameFromMem(this);

        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public String getLogicalNameForSync() {
        // The step's sync key is preferred. Without a step, the implementation function name is
        // used, or the class name when no task is attached. The result is null if that lookup
        // throws.
        BaseStep step = getStep();
        if (step != null) {
            return step.getSyncKey();
        }

        return getActivityName();
    }

}
