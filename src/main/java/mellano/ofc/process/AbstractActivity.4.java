package mellano.ofc.process;
import mellano.epi.error.AssertionException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.AbstractBusinessObject;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.ahi.Displayable;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.NegotiationModeTP;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractActivity extends Displayable implements Activity, NegotiableBase, AutomaticBase, Synchronizable, AbstractBusinessObject, Persistent, NonTransactional, OnCreate, OnLoad

{
	// LOGS
	private static Log _log=LogManagerFactory.get().find(AbstractActivity.class);
	protected Log _plog = LogManagerFactory.get().findPerformance(AbstractActivity.class);
	
	//PRIVATE
	private ProcessTask task;
	private ProcessObject processObject;
	/**
	 * Starts as the shared immutable empty list. It is handed to
	 * filterAndSortNextTasksForNegotiation only when it is not empty.
	 */
	private List nextTasks = Collections.EMPTY_LIST;
	
	public static final Attribute _redoAllowed = Utils.requireAttribute(AbstractActivity.class, "redoAllowed");
	
	// Set once the data of a quantity activity was saved; checked on post cancel
	private boolean wasApplied = false;
	
	
	ErrorCode doSaveActivityData(ActivityCompletionStatusHolder oStatus)
	{
		long startTime = System.currentTimeMillis();
        ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
        try {
            if (processObject != null) {
                processObject.setInNegotiation(false);
            }
            // No lock is attempted here when lockBeforeCheck is true. A failed lock returns a
            // warning, not an error.
            if (!lockBeforeCheck()) {
                if (lockBeforeSave() && lockActivity() != ErrorCode.successCN) {
                    return ErrorCode.warningCN;
                }
            }
            ErrorCode saveStatus;
            Negotiable negotiable = (Negotiable) this;

            saveStatus = negotiable.save(oStatus);
            if (_log.canLogDebug()) {
                _log.debug("## activityCommitData() : save() method of " + getClass().getName() + " activity returned " + saveStatus);
            }

            saveStatus = activityLayer.onAfterSave(this, saveStatus);

            // Values 0 and 1 share one path. Value 9 commits without completing, value 4 rolls
            // back and prompts the form, and any other value clears the confirmation and is
            // returned unchanged.
            switch (saveStatus.getValue())
            {
                case 0:
                case 1:
                    if(getConfiguration()!= ConfigurationTP.I && completeNegotiableActivity(oStatus.value)!= ErrorCode.successCN)
                    {
                        endTransaction(false);
                        setisToPromptForm(true);
                        return ErrorCode.errorCN;
                    }
                    // Next tasks are created only when none are held yet, so a second save does
                    // not add them again.
                    if(nextTasks.isEmpty())
                    {
                        ActivityManager.getInstance().createNextTasksForNewProcessObjects(this);
                    }
                    if (endTransaction(true) == ErrorCode.errorCN)
                    {
                        setisToPromptForm(true);
                        // A failed commit replaces the save status with an error, but the method
                        // still returns normally after the switch.
                        saveStatus = ErrorCode.errorCN;
                    }
                    break;
                case 9:
                    if(endTransaction(true)== ErrorCode.errorCN)
                    {
                        setisToPromptForm(true);
                        saveStatus = ErrorCode.errorCN;
                    }
                    break;
                case 4:
                    endTransaction(false);
                    setisToPromptForm(true);
                    return saveStatus;
                default:
                    setisConfirmed(false);
                    return saveStatus;
            }

            return saveStatus;
        }
        catch(Exception e){
            // Any exception becomes message 3009 on the session message stack and an error result.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        finally {
            if (_plog.canLogPerformance()) {
                activityLayer.logPerformance(_plog, startTime, "doSaveActivityData", this, getClass(), null);
            }
        }

	}

	ErrorCode doPostSaveActivityData(ErrorCode saveStatus)
	{
        ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
        return activityLayer.onPostSave(this, saveStatus);
	}
    ErrorCode doCommitActivityData(ActivityCompletionStatusHolder oStatus)
    {
        boolean isLocked = false;
        ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();

        try {
            if (!(this instanceof Negotiable))
                throw new AssertionException("activityCommitData can only be called on Negotiable activities");
            Negotiable negotiable = (Negotiable) this;
            if (getConfiguration() == ConfigurationTP.Q)
                throw new AssertionException("activityCommitData should not be called " +
                        "for a quantity activity");

            if (processObject != null) {
			    processObject.setInNegotiation(false);
            }

            if (task != null) {
                AssignmentStateTP.AssignmentState assignmentState = task.getTaskState();
                // A task already in state SF skips check and save and only commits the open
                // transaction.
                if (assignmentState == AssignmentStateTP.SF) {
                    if (endTransaction(true) == ErrorCode.errorCN) {
                        return ErrorCode.errorCN;
                    }
                    else {
                        return ErrorCode.successCN;
                    }
                }
            }
            // The lock is taken before check only when lockBeforeCheck holds; otherwise it is
            // taken after a successful check, and isLocked stops a second attempt.
            if (lockBeforeCheck()) {
                if (lockActivity() != ErrorCode.successCN)
                    return ErrorCode.warningCN;
                else {
                    isLocked = true;
                }
            }

            ErrorCode checkStatus = negotiable.check();
            if (_log.canLogDebug()) {
                _log.debug("## activityCommitData() : check() method of " + getClass().getName() + " activity returned " + checkStatus);
            }
            checkStatus = activityLayer.onAfterCheck(this, checkStatus);
            if (checkStatus == null || checkStatus != ErrorCode.successCN) {
                // A null result from onAfterCheck counts as a warning. Statuses not listed in
                // these branches fall through to locking and saving, as success does.
                if (checkStatus == null || checkStatus == ErrorCode.errorCN || checkStatus == ErrorCode.warningCN) {
                    return ErrorCode.warningCN;
                } else {
                    if (checkStatus == ErrorCode.confirmationCN || checkStatus == ErrorCode.confirmationGridCN) {
                        setisConfirmed(false);
                        return checkStatus;
                    } else {
                        // Commits without calling save or completing the activity.
                        if (checkStatus == ErrorCode.commitWithoutCompleteCN) {
                            if (endTransaction(true) == ErrorCode.errorCN) {
                                setisToPromptForm(true);
                                return ErrorCode.errorCN;
                            }
                            return checkStatus;
                        }
                    }
                }
            }
            if (isLocked == false) {
                if (lockActivity() != ErrorCode.successCN)
                    return ErrorCode.warningCN;
            }

            ErrorCode saveStatus = negotiable.save(oStatus);
            if (_log.canLogDebug()) {
                _log.debug("## activityCommitData() : save() method of " + getClass().getName() + " activity returned " + saveStatus);
            }
            saveStatus = activityLayer.onAfterSave(this, saveStatus);

            switch (saveStatus.getValue())
            {
                case 0:
                case 1:
                    if(getConfiguration()!= ConfigurationTP.I && completeNegotiableActivity(oStatus.value)!= ErrorCode.successCN)
                        return ErrorCode.errorCN;
                    if(nextTasks.isEmpty())
                    {
                        ActivityManager.getInstance().createNextTasksForNewProcessObjects(this);
                    }
                    if (endTransaction(true) == ErrorCode.errorCN)
                    {
                        setisToPromptForm(true);
                        return ErrorCode.errorCN;
                    }
                    break;
                case 9:
                    if(endTransaction(true)== ErrorCode.errorCN)
                    {
                        setisToPromptForm(true);
                        return ErrorCode.errorCN;
                    }
                    break;
                case 4:
                    endTransaction(false);
                    setisToPromptForm(true);
                    return saveStatus;
                default:
                    setisConfirmed(false);
                    return saveStatus;
            }

            return saveStatus;
        }
        catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
	
	// Commits the activity data and collects the next tasks for negotiation
	@Override
	public ErrorCode commitAndGetNext(NegotiationModeTP.NegotiationMode negotiationMode, ListSetHolder oNextTasks, BooleanHolder oRetry)
	{
		// for performance logs
        long startTime =0L;
        try {
            if(_plog.canLogPerformance())
                startTime = System.currentTimeMillis();
            IlSession session = IlSession.getSession();
            // Cleared first, so every early return leaves the caller with no stale tasks.
            oNextTasks.value.clear();

            //Do commit and sync with Db
            ErrorCode st = commitEntityData(new ActivityCompletionStatusHolder());

            if(st != ErrorCode.successCN && st != ErrorCode.informationalCN)
            {
                return st;
            }
            // The retry flag is set only after a successful commit; on failure it keeps the
            // caller's value.
            oRetry.value = true;

            //If there is a master process object put it in session for negotiation
            if(task != null)
                session.setLastNegProcessObjectVal(processObject);

            String nextServiceType = getNextServiceType();
            String nextBp = getnextBp();
            // When a next service type or BP is set, next-task handling is skipped. Only W mode
            // stores the values in the session.
            if (nextServiceType != null || nextBp != null)
            {
                if(negotiationMode == NegotiationModeTP.W)
                {
                    session.setBpRequiredVal(nextBp);
                    session.setNextServiceTypeVal(nextServiceType);
                }
                return st;
            }

            //Check if this is the last step of this negotiable activity
            if (getLastNegotiableStepVal() || session.getContinuePOVal()!=0) //BP flow
            {
                oRetry.value = false;
                //Check for multi negotiation and bring next process objects
                //Put the next process object id in session.setContinuePOVal(int)
                if(negotiationMode == NegotiationModeTP.W)
                {
                    session.setContinuePOVal(1);
                    if(getLastNegotiableStepVal()) {
                        processObject.setContinueNegotiation(1);
                    }
                }
                return st;
            }
            else
            {
                //If you are in redo mode go back after commit
                if (getinRedoMode())
                {
                    // In M mode, redo turns retry off; other modes keep it true.
                    if(negotiationMode == NegotiationModeTP.M)
                        oRetry.value = false;
                    return st;
                }
                else
                {
                    if( this instanceof NegotiationAdHoc )
                    {
                        //Start a new transaction for the ad-hoc activity
                        if (startTransaction() != ErrorCode.successCN)
                            return ErrorCode.errorCN;

                        processObject.setContinueNegotiation(0);

                        if (endTransaction(true) != ErrorCode.successCN)
                            return ErrorCode.errorCN;
                        return st;
                    }

                    //Check for multi negotiation and bring next process objects
                    //Put the next process object id in session.setContinuePOVal(int)
                    if(task != null)
                    {
                        // Task state SU sets continuePO to 1, which the next-task branch below
                        // resets to 0 in W mode.
                        if(task.getTaskState() == AssignmentStateTP.SU)
                            session.setContinuePOVal(1);
                        else
                            session.setContinuePOVal(0);
                    }

                    if(!nextTasks.isEmpty())
                    {
                        TaskManager taskManager = TaskManager.getInstance();
                        taskManager.filterAndSortNextTasksForNegotiation(nextTasks, processObject, session, negotiationMode);
                        // Filtering may empty the list. Only W mode copies the tasks out and
                        // clears continuePO and the new process object ids.
                        if ( !nextTasks.isEmpty() && negotiationMode == NegotiationModeTP.W)
                        {
                            oNextTasks.value.addAll(nextTasks);
                            session.setContinuePOVal(0);
                            session.removenewPOIds();
                        }
                        return st;
                    }
                }
            }

            return st;
        }
        catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        finally {
            if (_plog.canLogPerformance()) {
                ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
                activityLayer.logPerformance(_plog, startTime, "commitAndGetNext", this, getClass(), null);
            }
        }

    }

	@Override
	public ErrorCode restartTransaction()
	{
		try {
			if (!(this instanceof Negotiable))
				throw new AssertionException("restartTransaction can only be called on Negotiable activities");
            Negotiable negotiable = (Negotiable) this;
            // reset runs before either init path, so both start from a cleared activity.
            reset();

            BooleanHolder oPromptForm = new BooleanHolder();
            ErrorCode retStat = ErrorCode.successCN;

            if(getisOutOfMap())
            {
                retStat = startNegotiation(oPromptForm);
                if (retStat == ErrorCode.successCN)
                    retStat = initDisplayInfo();
            }
            else
            {
                ActivityManager mgr = ActivityManager.getInstance();
                retStat = mgr.initNegotiableActivity(negotiable,oPromptForm,new StringHolder());

                // A failed init clears the activity and its negotiation state from the session.
                if(retStat !=ErrorCode.successCN) {
                    IlSession session= IlSession.getSession();
                    session .setActivityVal(null);
                    session .setLastNegProcessObjectVal(null);
                    session .setContinuePOVal(0);
                }
            }

            // Ensures the form is prompted after a restart; for quantity activities every selected
            // activity is also prompted.
            if (!getisToPromptForm()) {
                if (getConfiguration() == ConfigurationTP.Q) {
                    Iterator selectionIterator = getselectionGroup().iterator();
                    while (selectionIterator.hasNext()) {
                        ActivitySelection sg = (ActivitySelection) selectionIterator.next();
                        sg.getActivity().setPromptForm(true);
                    }
                }
                setisToPromptForm(true);
            }

            return retStat;

		}
		catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

    }

	/**
	 * Cancel activity
	 */
	@Override
	public ErrorCode cancel()
	{
		try {
			if(_log.canLogDebug())
				_log.debug(getConfiguration()+" activity "+Uti.GetClassNameFromMem(this)+" cancel() method was activated.");
			// Non-quantity activities cancel and post cancel only themselves; the finally block
			// still clears the session.
			if (getConfiguration() != ConfigurationTP.Q)
			{
				ErrorCode stat = activityCancelData();
				if (stat != ErrorCode.successCN)
					return ErrorCode.errorCN;

				stat = activityPostCancelData();
				return stat;
			}

			int curTran = 0;  //Transaction is already open
			int numIqActs = getselectionGroup().size();
			List activities = new ArrayList();
			Iterator selectionIterator = getselectionGroup().iterator();
			while(selectionIterator.hasNext())
			{
				ActivitySelection sg = (ActivitySelection) selectionIterator.next();
				ErrorCode stat = sg.getActivity().activityCancelData();

				activities.add(sg.getActivity());

				if (stat == ErrorCode.errorCN) {
					// With n selections and a failure at zero-based index k, numIqActs is n-k here
					// and the post-decrement loop calls endTransaction n-k+1 times; for n=3 and
					// k=0 it runs for 3, 2, 1 and 0, so four times.
					while (numIqActs-- >=curTran) {
						endTransaction(false);
					}
					return stat;
				}
				numIqActs--;
			}

			// Closes the outer transaction with the commit flag, then opens a fresh one for the
			// post-cancel steps.
			if (endTransaction(getcommitTranFlag()) == ErrorCode.errorCN)
				return ErrorCode.errorCN;

			if (startTransaction() == ErrorCode.errorCN)
				return ErrorCode.errorCN;

			ErrorCode stat;
			Iterator postCancelIterator = getselectionGroup().iterator();
			while (postCancelIterator.hasNext())
			{
                ActivitySelection sg = (ActivitySelection) postCancelIterator.next();
		        stat = sg.getActivity().activityPostCancelData();

		        if (stat != ErrorCode.successCN)
				{
					endTransaction(false);
					return stat;
				}
			}

		    // The quantity activity's own post cancel runs after all its selections have been post
		    // cancelled.
		    if(activityPostCancelData()!= ErrorCode.successCN)
			{
				endTransaction(false);
				return ErrorCode.errorCN;
			}

			if(cleanSelectionGroup()==ErrorCode.errorCN)
			{
				endTransaction(false);
				return ErrorCode.errorCN;
			}

		    if (endTransaction(true) == ErrorCode.errorCN)
				return ErrorCode.errorCN;

		}
		catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		finally
		{
			// Runs on every exit, including errors, so the session never keeps the cancelled
			// activity.
			IlSession session = IlSession.getSession();
			session.setLastNegProcessObjectVal(null);
			session.setContinuePOVal(0);
			session.setActivityVal(null);
			if(_log.canLogDebug())
				_log.debug(getConfiguration()+" activity "+Uti.GetClassNameFromMem(this)+" cancel() method was completed.");
		}
        return ErrorCode.successCN;
    }

	/**
	 * Cancel activity
	 */
	@Override
	public ErrorCode activityCancelData()
	{
		try {
            if (!(this instanceof Negotiable))
                throw new AssertionException("activityCancelData can only be called on Negotiable activities");
            Negotiable negotiable = (Negotiable) this;

            if(_log.canLogDebug())
                _log.debug(getConfiguration()+" activity "+ Uti.GetClassNameFromMem(this)+" activityCancelData() method was activated.");
            if (negotiable.cancelActivity() == ErrorCode.errorCN) {
                return ErrorCode.errorCN;
            }
            // Closes the caller's transaction, committing or rolling back according to
            // getcommitTranFlag.
            return endTransaction(getcommitTranFlag());
		}
		catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

    /**
     * Post cancel activity
     */
    @Override
    public ErrorCode activityPostCancelData()
    {
        try {
            if (!(this instanceof Negotiable))
                throw new AssertionException("activityPostCancelData can only be called on Negotiable activities");
            Negotiable negotiable = (Negotiable) this;

            // Post cancel always works in a transaction of its own, committed only when every step
            // succeeds.
            if (startTransaction() == ErrorCode.errorCN)
                return ErrorCode.errorCN;
            lockActivity();
            if (task != null) {
                IlSession.getSession().setLastAvailableStepInstanceIdVal(getstepInstanceId());
                // the execution dates are rolled back when the step was not applied
                if (!wasApplied) {
                    rollbackExecutionDates();
                }
            }
            if (negotiable.postCancelActivity() == ErrorCode.errorCN) {
                endTransaction(false);
                return ErrorCode.errorCN;
            }
            //If the step is marked as synchronized, reset its sync status
            if (isMarkedAsSynchronized()) {
                if (resetSyncStepStatus() == ErrorCode.errorCN) {
                    endTransaction(false);
                    return ErrorCode.errorCN;
                }
            }
            return endTransaction(true);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
	}
	
	@Override
	public boolean isRedoAllowed()
	{
		try {
			// The attribute must be loaded before it is read; any load failure reports redo as not
			// allowed.
			if(getField(_redoAllowed)!=ErrorCode.successCN)
		    	return false;

			return getredoAllowed();
		}
		catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
        }
	}
	
	@Override
	public ErrorCode saveData(boolean stayOpen)
	{
		try {
			// The confirmed flag holds only for the duration of doSave; finally always clears it.
			setIsConfirmedVal(true);
			ErrorCode stat = doSave(stayOpen);
			// The session is cleared only after a successful save that does not stay open.
			if (stat == ErrorCode.successCN && !stayOpen) {
				IlSession session = IlSession.getSession();
				session.setLastNegProcessObjectVal(null);
				session.setContinuePOVal(0);
				session.setActivityVal(null);
			}
			return stat;
		}
		catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
        }
		finally{
			setIsConfirmedVal(false);
        }
    }
	
	protected ErrorCode doSave(boolean stayOpen)
	{
		try {
			if(_log.canLogDebug())
				_log.debug(getConfiguration()+" activity "+Uti.GetClassNameFromMem(this)+" doSave() method was activated.");

			ErrorCode stat = ErrorCode.successCN;
			// A failed lock returns a warning before anything is saved.
			if (lockActivity() != ErrorCode.successCN)
				return ErrorCode.warningCN;

			if (getConfiguration() != ConfigurationTP.Q)
			{
				stat = activitySaveData(stayOpen);
				// A reference count of 0 means no transaction is left open after the save, so one
				// is started for the form that stays open. A failed relock returns fatal.
				if (stayOpen && IlSession.getSession().getRefCounterVal() == 0) {
					if (startTransaction() == ErrorCode.errorCN)
						return ErrorCode.errorCN;
					if (lockBeforeInit() && lockActivity() != ErrorCode.successCN)
						return ErrorCode.fatalCN;
				}
				return stat;
			}
			int numIqActs = getselectionGroup().size();
			int permNumIqActs = numIqActs;
			Iterator selectionIterator = getselectionGroup().iterator();
			while(selectionIterator.hasNext())
			{
                ActivitySelection sg = (ActivitySelection) selectionIterator.next();
                if (sg.isAvailableForSelection()) {
                    stat = sg.getActivity().activitySaveData(stayOpen);

                    if (stat == ErrorCode.errorCN) {
                        // Ends numIqActs+1 transactions, which counts the outer one as well; for
                        // n=3 and a failure on the first available selection, numIqActs is 3 and
                        // four are ended.
                        for (; numIqActs >= 0; numIqActs--) {
                            endTransaction(false);
                        }
                        return stat;
                    }
                    if (stat == ErrorCode.warningCN || stat == ErrorCode.confirmationCN || stat == ErrorCode.confirmationGridCN) {
                        // Reopens only the transactions this loop has already ended,
                        // permNumIqActs-numIqActs of them; for n=3 and a warning on the third
                        // selection, numIqActs is 1 and two are restarted.
                        for (; numIqActs < permNumIqActs; numIqActs++) {
                            startTransaction();
                        }
                        return stat;
                    }
                } else {
                    // A selection that is not available still has its transaction committed, so
                    // the count of open transactions stays in step with numIqActs.
                    endTransaction(true);
                }
                numIqActs--;
			}

			ErrorCode st1 = endTransaction(true);

			if (st1 == ErrorCode.errorCN)
				return ErrorCode.errorCN;
            // Set only here, after the quantity save commits; the shown code never clears it, so a
            // later post cancel keeps the execution dates.
            wasApplied=true;
			// reopen the transactions when stayOpen
			for (numIqActs = permNumIqActs; stayOpen && numIqActs >= 0; numIqActs--)
			{
				if (startTransaction() == ErrorCode.errorCN)
				{
					// Ends permNumIqActs-numIqActs+1 transactions, counting down from n to the
					// failed index; for n=2 and a failure at 0 that is three calls.
					for (; permNumIqActs >= numIqActs; permNumIqActs--) {
						endTransaction(false);
					}
					return ErrorCode.errorCN;
				}
			}

			// Returns the status of the last available selection, or success when none was
			// available.
			return stat;
		}
		catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
        }
		finally{
			if(_log.canLogDebug())
				_log.debug(getConfiguration()+" activity "+Uti.GetClassNameFromMem(this)+" doSave() method was completed.");
        }
    }




}
