package mellano.ofc.process;

import mellano.epi.datamanager.Transaction;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.AbstractBusinessObject;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.ahi.Displayable;
import mellano.oms.alcore.RetryPolicy;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCategoryTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.LastStepTP;

// --------------------------------------------------------------------------
/**
 * Defines the root of all activities.
 */
public abstract class AbstractActivity extends Displayable implements Activity, NegotiableBase, AutomaticBase, Synchronizable, AbstractBusinessObject, Persistent, NonTransactional,
        OnCreate, OnLoad {
    /**
     * Null until assigned. The retry methods then fail with message 148, and
     * preInitActivityHandler returns success without any pre-init handling.
     */
    private ProcessTask task;

    @Override
    public ErrorCode handleRetryFailure() {
        return ErrorCode.errorCN;
    }
    
    @Override
    public ErrorCode startAutomaticRetry(String policyId) {
        try {
            Transaction tran = IlSession.getCurrentTransaction();
            AnyObjectHolder retryPolicyH = new AnyObjectHolder();
            IlQuery.getEntityByKey(RetryPolicy.class, policyId, retryPolicyH);
            RetryPolicy retryPolicy = (RetryPolicy) retryPolicyH.value;
            // Three preconditions share one message, 148, and errorCN: a current transaction, a
            // task, and a policy found under policyId. An unknown policyId fails here before
            // anything is written.
            if (task == null || retryPolicy == null || tran == null) {
                IlMessage msg = new IlMessage(148);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }
            String stepId;
            if (getConfiguration() == ConfigurationTP.I && task.getActivityCategory() == ActivityCategoryTP.PN) {
                // This reassigns the task field itself, not just a local, so later calls on this
                // activity work on the quantity task. The category test is then made against that
                // task's category, not the original one.
                task = task.getQuantityTask();
                stepId = task.getStepInstanceId();
            } else {
                /* the step instance id may not be set yet if the task was not initiated yet */
                stepId = getStepInstanceIdVal();
            }
            // Either branch can yield a null step id, for example when the task was never
            // initiated. That is reported with the same message as the checks above.
            if (stepId == null) {
                IlMessage msg = new IlMessage(148);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }
            // db SET
            RetryPolicy.setAssignmentRetryPolicyInDb(stepId, retryPolicy.getRetryPolicyIdVal(), Utils.strCast(retryPolicy.getMaxAttemptsVal()),new StringHolder());
            // memory SET
            Transaction.suspend();
            try {
                task.setRetryPolicy(retryPolicy.getRetryPolicyIdVal());
                task.setRetryAttemptsLeft(retryPolicy.getMaxAttemptsVal());
            } finally {
                // Resuming in finally keeps the transaction suspended no longer than the two
                // setters, even when one of them throws.
                Transaction.resume();
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }
    
    @Override
    public ErrorCode stopAutomaticRetry() {
        try {
            Transaction tran = IlSession.getCurrentTransaction();
            // No policy lookup is needed to stop, so only the transaction and the task are
            // required.
            if (tran == null || task == null) {
                IlMessage msg = new IlMessage(148);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }
            String stepId;
            if (getConfiguration() == ConfigurationTP.I && task.getActivityCategory() == ActivityCategoryTP.PN) {
                task = task.getQuantityTask();
                stepId = task.getStepInstanceId();
            } else {
                /* the step instance id may not be set yet if the task was not initiated yet */
                stepId = getStepInstanceIdVal();
            }
            if (stepId == null) {
                IlMessage msg = new IlMessage(148);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }
            // db RESET
            RetryPolicy.removeAssignmentRetryPolicyFromDb(stepId,new StringHolder());
            // memory RESET
            Transaction.suspend();
            try {
                task.setRetryPolicy(null);
                task.setRetryAttemptsLeft(0);
            } finally {
                Transaction.resume();
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /* Implementation of Automatic Interface */
    @Override
    public ErrorCode undo(ProcessTask task) {
        return ErrorCode.successCN;
    }
    
    /**
     * The default hook always succeeds. Subclasses override it when going back needs work before
     * init.
     */
    public ErrorCode beforeInitOnBack(ProcessTask task) {
        return ErrorCode.successCN;
    }

    protected abstract boolean getinRedoMode();
    protected abstract void setinRedoMode(boolean inRedoMode);
    protected abstract boolean getredoAllowed();
    protected abstract void setredoAllowed(boolean redoAllowed);
    
    protected abstract String getguiFormName();
    protected abstract void setguiFormName(String guiFormName);
    
    public abstract boolean getisApplyAllowed();
    public abstract void setisApplyAllowed(boolean isApplyAllowed);
    
    protected abstract boolean getapplyPressed();
    protected abstract void setapplyPressed(boolean applyPressed);

    
    protected abstract mellano.epi.util.ListSet getselectionGroup();
    protected abstract void setselectionGroup(mellano.epi.util.ListSet selectionGroup);
    protected abstract boolean addselectionGroup(ActivitySelection o);
    
    public abstract int getselectionGroupAllowed();
    public abstract void setselectionGroupAllowed(int selectionGroupAllowed);
    
    public abstract LastStepTP.LastStep getlastStep();
    public abstract void setlastStep(LastStepTP.LastStep lastStep);
    
    public abstract boolean getlastNegotiableStep();
    public abstract void setlastNegotiableStep(boolean lastNegotiableStep);
    
    protected abstract boolean getcommitTranFlag();
    protected abstract void setcommitTranFlag(boolean commitTranFlag);
    
    protected abstract String getactivateStepInstanceId();
    protected abstract void setactivateStepInstanceId(String stepInstanceId);
    
    protected abstract boolean getopenConsolidatedWindow();
    protected abstract void setopenConsolidatedWindow(boolean openConsolidatedWindow);
    
    protected abstract int getconsolidatedType();
    protected abstract void setconsolidatedType(int consolidatedType);

    public abstract boolean getisConfirmed();
    public abstract void setisConfirmed(boolean isConfirmed);
    
    protected abstract boolean getisExceptionButton();
    protected abstract void setisExceptionButton(boolean isExceptionButton);
    
    protected abstract String getnextBp();
    protected abstract void setnextBp(String nextBp);
    
    protected abstract java.lang.String getnextServiceType();
    protected abstract void setnextServiceType(java.lang.String nextServiceType);
    
    public abstract mellano.oms.infra.domains.dynamic.DescTextTP.DescText getactDisplayName();
    public abstract void setactDisplayName(mellano.oms.infra.domains.dynamic.DescTextTP.DescText actDisplayName);
    
    public abstract mellano.oms.infra.domains.dynamic.DescTextTP.DescText getactDescription();
    public abstract void setactDescription(mellano.oms.infra.domains.dynamic.DescTextTP.DescText actDescription);
    
    protected abstract boolean getisOriginalName();
    protected abstract void setisOriginalName(boolean isOriginalName);
    
    protected abstract boolean getisOutOfMap();
    protected abstract void setisOutOfMap(boolean isOutOfMap);
    
    protected abstract boolean getisSBOpenFromTree();
    protected abstract void setisSBOpenFromTree(boolean isSBOpenFromTree);
    
    
    /**
     * Each attribute is resolved once, when the class is initialised, by the name given. The names
     * follow the accessor suffixes above, so keep both in step when renaming.
     */
    public static final  Attribute _guiFormName                 = Utils.requireAttribute(AbstractActivity.class, "guiFormName");
    public static final Attribute _inRedoMode               = Utils.requireAttribute(AbstractActivity.class, "inRedoMode");
    public static final Attribute _redoAllowed              = Utils.requireAttribute(AbstractActivity.class, "redoAllowed");
    public static final    Attribute _isApplyAllowed               = Utils.requireAttribute(AbstractActivity.class, "isApplyAllowed");
    public static final Attribute _applyPressed             = Utils.requireAttribute(AbstractActivity.class, "applyPressed");
    public static final     Attribute _selectionGroup               = Utils.requireAttribute(AbstractActivity.class, "selectionGroup");
    public static final       Attribute _lastStep                     = Utils.requireAttribute(AbstractActivity.class, "lastStep");
    public static final     Attribute _lastNegotiableStep           = Utils.requireAttribute(AbstractActivity.class, "lastNegotiableStep");
    public static final     Attribute _selectionGroupAllowed        = Utils.requireAttribute(AbstractActivity.class, "selectionGroupAllowed");
    public static final     Attribute _commitTranFlag               = Utils.requireAttribute(AbstractActivity.class, "commitTranFlag");
    public static final     Attribute _activateStepInstanceId       = Utils.requireAttribute(AbstractActivity.class, "activateStepInstanceId");
    public static final     Attribute _openConsolidatedWindow       = Utils.requireAttribute(AbstractActivity.class, "openConsolidatedWindow");
    public static final     Attribute _consolidatedType             = Utils.requireAttribute(AbstractActivity.class, "consolidatedType");
    public static final     Attribute _isConfirmed                  = Utils.requireAttribute(AbstractActivity.class, "isConfirmed");
    public static final     Attribute _isExceptionButton            = Utils.requireAttribute(AbstractActivity.class, "isExceptionButton");
    public static final     Attribute _nextBp                       = Utils.requireAttribute(AbstractActivity.class, "nextBp");
    public static final      Attribute _nextServiceType              = Utils.requireAttribute(AbstractActivity.class, "nextServiceType");
    public static final      Attribute _actDisplayName               = Utils.requireAttribute(AbstractActivity.class, "actDisplayName");
    public static final      Attribute _actDescription               = Utils.requireAttribute(AbstractActivity.class, "actDescription");
    public static final     Attribute _isOriginalName               = Utils.requireAttribute(AbstractActivity.class, "isOriginalName");
    public static final        Attribute _isOutOfMap                   = Utils.requireAttribute(AbstractActivity.class, "isOutOfMap");
    public static final     Attribute _isSBOpenFromTree             = Utils.requireAttribute(AbstractActivity.class, "isSBOpenFromTree");
    public static final      Attribute _isValidForConsolidated       = Utils.requireAttribute(AbstractActivity.class, "isValidForConsolidated");
    /**
     * This names the same class as the parameter of addselectionGroup.
     */
    public static final String atch$selectionGroup$ElementType = "mellano.ofc.process.ActivitySelection";
    
    /**
     * Every accessor below swallows its own exceptions. Each pushes message 3009 with the
     * exception and returns a default: false, null, errorCN or a sentinel. Callers must check the
     * message stack to tell a failure from a stored default.
     */
    public boolean getIsSBOpenFromTreeVal() {
        try { 
            // The value from getField is discarded. What is returned comes from the abstract
            // getter. getIsConfirmedVal follows the same order.
            getField(_isSBOpenFromTree);
            return getisSBOpenFromTree(); 
        } 
        catch (Exception e) { 
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false; 
        } 
    }
    
    public void setIsSBOpenFromTreeVal(boolean newVal) { 
        try { 
            // This setter goes through setField with a boxed Boolean, like isConfirmed,
            // activateStepInstanceId, openConsolidatedWindow and consolidatedType. The other
            // setters call the abstract setter directly.
            setField(_isSBOpenFromTree, newVal?Boolean.TRUE:Boolean.FALSE);
        } 
        catch (Exception e) { 
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        } 
    }
    
    
    public boolean getIsOutOfMapVal() {
        try {
            return getisOutOfMap();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public void setIsOutOfMapVal(boolean newVal) {
        try {
            setisOutOfMap(newVal);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    public boolean getIsConfirmedVal() {
        try {
            getField(_isConfirmed);
            return getisConfirmed();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    
    public String getActDisplayNameVal() {
        try {
            return Utils.strCast(getactDisplayName());
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public String getActDescriptionVal() {
        try {
            return Utils.strCast(getactDescription());
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setIsConfirmedVal(boolean newVal) {
        try {
            setField(_isConfirmed, newVal?Boolean.TRUE:Boolean.FALSE);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    
    
    @Override
    public boolean isInRedoMode() {
        try {
            return getinRedoMode();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    @Override
    public void setRedoMode(boolean newVal) {
        try {
            setinRedoMode(newVal);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static final String atch$RedoAllowed$ExportAsMethod = null;

    public void setRedoAllowedVal(boolean newval) {
        try {
            setredoAllowed(newval);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    /**
     * Records whether the apply button was pressed.
     */
    public void setApplyPressedVal(boolean newval) {
        try {
            setapplyPressed(newval);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    /**
     * Tells whether the apply button was pressed.
     */
    @Override
    public boolean isApplyPressed() {
        try {
            return getapplyPressed();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    
    public static final String atch$IsApplyAllowedVal$ExportAsMethod = null;

    public void setIsApplyAllowedVal(boolean newval) {
        try {
            setisApplyAllowed(newval);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    public boolean getIsApplyAllowedVal() {
        try {
            return getisApplyAllowed();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    

    /* Implementation of Negotiable Interface */
    public ListSet getSelectionGroupVal() {
        try {
            return getselectionGroup();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // The failure path returns a shared empty ListSet rather than null, so callers can
            // iterate the result without a null check.
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * @param newval  - selection group.
     * @return ErrorCode
     */
    public ErrorCode setSelectionGroupVal(ListSet newval) {
        try {
            setselectionGroup(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public int getSelectionGroupAllowedVal() {
        try {
            return getselectionGroupAllowed();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // On failure this returns -2147483647, which is Integer.MIN_VALUE + 1. A stored value
            // of the same number cannot be told apart from a failure.
            return -2147483647;
        }
    }

    public ErrorCode setSelectionGroupAllowedVal(int newval) {
        try {
            setselectionGroupAllowed(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode setLastStepVal(LastStepTP.LastStep newval) {
        try {
            setlastStep(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public LastStepTP.LastStep getLastStepVal() {
        try {
            return getlastStep();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // Null here means either a failure, with message 3009 pushed, or a stored null.
            return null;
        }
    }

    public ErrorCode setLastNegotiableStepVal(boolean newval) {
        try {
            setlastNegotiableStep(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public boolean getLastNegotiableStepVal() {
        try {
            return getlastNegotiableStep();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public String getActivateStepInstanceIdVal() {
        try {
            return getactivateStepInstanceId();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setActivateStepInstanceIdVal(String newval) {
        try {
            setField(_activateStepInstanceId, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /* Activity Implementation */ 

    public boolean getOpenConsolidatedWindowVal() {
        try {
            return getopenConsolidatedWindow();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public void setOpenConsolidatedWindowVal(boolean newval) {
        try {
            setField(_openConsolidatedWindow, newval?Boolean.TRUE:Boolean.FALSE);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    public int getConsolidatedTypeVal() {
        try {
            return getconsolidatedType();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // This is the same failure sentinel as getSelectionGroupAllowedVal, -2147483647.
            return -2147483647;
        }
    }

    public void setConsolidatedTypeVal(int newval) {
        try {
            setField(_consolidatedType, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }


    /* ACTIVITY */

    /**
     * Starts the negotiation process for this activity through the ActivityManager.
     * Throws an AssertionException if the activity is not Negotiable.
     * 
     * @param oIsToPromptForm - determines whether the negotiation should prompt the 
     * user with a selection form.
     * @return ErrorCode success in case of running correctly, errorCN otherwise.
     * @see Negotiable#startNegotiation(BooleanHolder)
     */
    @Override
    public ErrorCode startNegotiation(BooleanHolder oIsToPromptForm) {
        // Unlike the other methods here, a wrong activity type is thrown as an AssertionException,
        // not reported as an error code.
        if (this instanceof mellano.ofc.process.Negotiable == false) {
            throw new AssertionException("startNegotiation can only be called on Negotiable activities");
        }
        Negotiable me = (Negotiable) this;
        return ActivityManager.getInstance().startNegotiation(me, oIsToPromptForm);
    }
    
    /**
     * Calculates the first interface tab of the activity.
     * The default implementation does nothing and returns success.
     */
    @Override
    public ErrorCode initActivityFirstTab() {
        // The default has no first-tab calculation and returns success.
        try {
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }
    
    /**
     * A simple wrapper.
     * Separates the pre-init handling of synchronized and non-synchronized activities.
     * 
     * Two functions may be called:
     * doPreInitActivityHandler - the regular pre-init handling.
     * Sync Mgr's activityPreInitActivityHandler - for synchronized activities.
     */
    @Override
    public ErrorCode preInitActivityHandler()
    {
        // With no task there is nothing to pre-initialise, so this counts as success rather than
        // an error.
        if(task == null)
            return ErrorCode.successCN;
        // Only activities that are both marked as synchronized and of category PN go to the
        // synchronization manager. Synchronized activities of other categories take the regular
        // path.
        if (isMarkedAsSynchronized() && this.getTask().getActivityCategory() == ActivityCategoryTP.PN) {
            SynchronizationManager syncMgr = SynchronizationManager.getInstance();
            return syncMgr.activityPreInitActivityHandler(this);
        }
        else {
            return doPreInitActivityHandler();
        }
    }

}
