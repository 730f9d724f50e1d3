package mellano.ofc.process;
import mellano.epi.datamanager.DataStore;
import mellano.epi.error.AssertionException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.AbstractBusinessObject;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.ahi.Displayable;
import mellano.oms.bpaproxy.SelectionGroupMode;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.dynamic.DescTextTP;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Base for activities that can be negotiated, run automatically or synchronized. Save and apply of
 * synchronized activities are coordinated here, as are the Q and C selection groups.
 */
public abstract class AbstractActivity extends Displayable
    implements Activity, NegotiableBase, AutomaticBase, Synchronizable, AbstractBusinessObject, Persistent, NonTransactional, OnCreate, OnLoad {
    private static Log _log =
        LogManagerFactory.get().find(AbstractActivity.class);

    private ProcessTask task;
    private ProcessObject processObject;

    /**
     * Set true by the save and apply paths for every activity they handle.
     */
    private boolean wasApplied = false;
    private Synchronizable syncActivity;

    /** <code>activitySaveData</code> - activity implementation of SaveData command.
     *  @param stayOpen true if after save back to form.
     *  @return error code. */
    public ErrorCode activitySaveData(boolean stayOpen) {
        try {
            if (!(this instanceof Negotiable))
                throw new AssertionException("activitySaveData can only be called on Negotiable activities");

            ErrorCode saveStatus = ErrorCode.successCN;
            List handledActivities;
            if ((isMarkedAsSynchronized()) && (!(this instanceof SynchronizableSingleInst)))
                handledActivities = new ArrayList(getSynchronizedActivities()); // clone list
            else
                handledActivities = Collections.singletonList(this);

            for (Iterator it = handledActivities.iterator(); it.hasNext();) {
                AbstractActivity activity = (AbstractActivity)it.next();
                // Statuses are merged by severity, so a warning from one activity still reaches
                // the caller. Only errorCN stops the loop.
                saveStatus = computeMostSevereSeverity(saveStatus, saveActivityData(activity, stayOpen));
                // Rolls back and clears applyPressed on the failing activity only. Activities
                // saved earlier in the loop keep wasApplied set.
                if (saveStatus == ErrorCode.errorCN) {
                    endTransaction(false);
                    activity.setapplyPressed(false);
                    return ErrorCode.errorCN;
                }
                else
                    activity.wasApplied = true;
            }

            //check if there are syncs outside of the current states group
            if ((isMarkedAsSynchronized()) && (!(this instanceof SynchronizableSingleInst))) {
                // handledActivities is a snapshot taken before the saves. A longer synchronized
                // list means entries were added meanwhile, and only those entries, not found in
                // the snapshot, are handled in this second pass.
                if (getSynchronizedActivities().size() > handledActivities.size()) {
                    ActivityManager activityManager = ActivityManager.getInstance();
                    BooleanHolder promptForm = new BooleanHolder();
                    ErrorCode returnStatus = ErrorCode.successCN;
                    for (Iterator syncIterator = getSynchronizedActivities().iterator(); syncIterator.hasNext();) {
                        AbstractActivity syncActivity = (AbstractActivity)syncIterator.next();
                        if (!handledActivities.contains(syncActivity)) {
                            // When staying open, negotiation on each added activity must start
                            // with success or informational before its save. Any other status
                            // rolls back and aborts, and the start is committed before saving.
                            if (stayOpen) {
                                returnStatus =
                                        activityManager.doStartNegotiation((Negotiable)syncActivity, promptForm);
                                if ((returnStatus != ErrorCode.successCN) &&
                                    (returnStatus != ErrorCode.informationalCN)) {
                                    endTransaction(false);
                                    syncActivity.setapplyPressed(false);
                                    return ErrorCode.errorCN;
                                }
                                IlSession.endTransaction(true);
                            }
                            saveStatus = computeMostSevereSeverity(saveStatus, saveActivityData(syncActivity, stayOpen));
                            if (saveStatus == ErrorCode.errorCN) {
                                endTransaction(false);
                                syncActivity.setapplyPressed(false);
                                return ErrorCode.errorCN;
                            }
                            else
                                syncActivity.wasApplied = true;
                        }
                    }
                    // Makes this activity the session's activity again after negotiations were
                    // started on the others.
                    IlSession.getSession().setActivityVal(this);
                }
            }

            // The sync step status is reset only when the form closes.
            if ((!stayOpen) && (isMarkedAsSynchronized())) {
                ErrorCode resetStatus = resetSyncStepStatus();
                if (resetStatus == ErrorCode.errorCN) {
                    endTransaction(false);
                    setapplyPressed(false);
                    return ErrorCode.errorCN;
                }
            }

            // The transaction is committed here only when every save returned plain success. For
            // any other non-error status it is not ended here.
            if ((saveStatus == ErrorCode.successCN) && (endTransaction(true) == ErrorCode.errorCN))
                return ErrorCode.errorCN;
            return saveStatus;
        } catch (Exception e) {
            // Any exception is turned into message 3009 on the session stack and errorCN, so
            // nothing is thrown to the caller.
            IlMessage msg =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }


    /** <code>saveActivityData</code> - save activity data.
     *  @param activity the current activity instance.
     *  @param stayOpen true if after save back to form.
     *  @return error code. */
    protected ErrorCode saveActivityData(AbstractActivity activity, boolean stayOpen) {
        ErrorCode saveStatus = ErrorCode.successCN;
        // applyPressed stays true if the lock, save or layer step fails. activitySaveData clears
        // it when it receives errorCN.
        activity.setapplyPressed(true);
        activity.setStayOpen(stayOpen);
        if (activity.lockActivity() != ErrorCode.successCN) {
            return ErrorCode.errorCN;
        } else {
            saveStatus = ((Negotiable)activity).save(new ActivityCompletionStatusHolder());
            if (_log.canLogDebug())
                _log.debug("## activitySaveData() : save() method of " +
                           activity.getClass().getName() +
                           " activity returned " + saveStatus);
            // The task's midStat is reset to 0 only when the form closes.
            if (!stayOpen) {
                activity.getTask().setMidStat(0);
            }

            ActivityLayer activityLayer =
                ActivityManager.getInstance().getActivityLayer();
            // The layer may replace the save() result, so an error from save() alone does not stop
            // the flow. Only the layer's errorCN returns early.
            saveStatus =
                    activityLayer.onAfterSave(activity, saveStatus, stayOpen);
            if (saveStatus == ErrorCode.errorCN) {
                return ErrorCode.errorCN;
            }
            ProcessTask task = activity.getTask();
            if (task != null) {
                task.setPerformer(IlSession.getSession().getUserId());

                // task history is kept on the root parent of the process object
                ActivityManager.getInstance().addToTaskHistory(activity.getProcessObject().getRootParent(), task);

                task.setApplied(true);
            }
            if (activity.isInRedoMode()){
                // a redone activity that already has a completion date gets its completion date set again
                if (task.getCompletionDate() != null)
                    activity.setActivityCompletionDate();
            }
            activity.setapplyPressed(false);
            return saveStatus;
        }
    }

    /** <code>applyData</code> - activity implementation of ApplyData command.
     *  @param stayOpen true if after apply back to form.
     *  @return error code. */
    public ErrorCode applyData(boolean stayOpen) {
        try{
            // isConfirmed is true only while doApply runs, and the finally block clears it on
            // every path.
            setIsConfirmedVal(true);
            ErrorCode stat = doApply(stayOpen);
            // The session's negotiation context is cleared only after a successful apply that
            // closes the form.
            if (stat==ErrorCode.successCN && !stayOpen)
            {
                IlSession session=IlSession.getSession();
                session.setLastNegProcessObjectVal(null);
                session.setContinuePOVal(0);
                session.setActivityVal(null);
            }
            return stat;

        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        } finally {
             setIsConfirmedVal(false);
        }
    }

    /** <code>doApply</code> - applies the activity, or each available activity of a quantity group.
     *  @param stayOpen true if after apply back to form.
     *  @return error code. */
    protected ErrorCode doApply(boolean stayOpen) {
        try {
            if (_log.canLogDebug())
                _log.debug(getConfiguration() + " activity " +
                           Uti.GetClassNameFromMem(this) +
                           " doApply() method was activated.");

            ErrorCode stat = ErrorCode.successCN;
            // A lock failure is reported as warningCN, not as an error.
            if (lockActivity() != ErrorCode.successCN)
                return ErrorCode.warningCN;

            // a regular standalone activity - not part of a quantity group
            if (getConfiguration() != ConfigurationTP.Q) {
                stat = activityApplyData(stayOpen);
                // After a successful apply that keeps the form open, a new transaction is opened.
                // lockBeforeInit decides whether to lock again, and a failed relock is fatal.
                if ((stat == ErrorCode.successCN) && stayOpen) {
                    if (startTransaction() == ErrorCode.errorCN)
                        return ErrorCode.errorCN;

                    if (lockBeforeInit()) {
                        if (lockActivity() != ErrorCode.successCN)
                            return ErrorCode.fatalCN;
                    }
                }
                return stat;
            } else {
                int numIqActs = getselectionGroup().size();
                int permNumIqActs = numIqActs;
                for (Iterator i = getselectionGroup().iterator(); i.hasNext();) {
                    ActivitySelection sg = (ActivitySelection)i.next();
                    if (sg.isAvailableForSelection()) {
                        stat = sg.getActivity().activityApplyData(stayOpen);
                        if (stat == ErrorCode.errorCN) {
                            // Every member either applies or is unlocked, and both end one
                            // transaction, so numIqActs counts the members not yet visited. On
                            // error this loop runs numIqActs+1 times, down to 0 inclusive. For
                            // example, with 3 members and an error on the first, numIqActs is 3
                            // and endTransaction(false) runs 4 times.
                            for (;numIqActs>=0;numIqActs--)
                                endTransaction(false);
                            return stat;
                        }
                        else if (stat == ErrorCode.warningCN ||
                                 stat == ErrorCode.confirmationCN ||
                                 stat == ErrorCode.confirmationGridCN) {
                            // Reopens one transaction for each member already visited, so the
                            // caller can retry. For example, with 3 members and a warning on the
                            // second, numIqActs is 2 and one transaction is started.
                            for (;numIqActs<permNumIqActs;numIqActs++)
                                startTransaction();
                            return stat;
                        }
                    } else
                        endTransaction(true); //unlock the activity


                    --numIqActs;
                }
                if (endTransaction(true) == ErrorCode.errorCN)
                    return ErrorCode.errorCN;

                wasApplied = true; //not a fully applied activity, but does not matter for quantity group.
                // The loop runs only when stayOpen is true, and then opens permNumIqActs+1
                // transactions. For example, a group of 3 opens 4.
                for (numIqActs=permNumIqActs;stayOpen && (numIqActs>=0);numIqActs--)
                    if (startTransaction()==ErrorCode.errorCN)
                    {
                        // If a start fails, ends permNumIqActs-numIqActs+1 transactions, counting
                        // down from the total to the index where the start failed.
                        for (;permNumIqActs>=numIqActs;permNumIqActs--)
                            endTransaction(false);
                        return ErrorCode.errorCN;
                    }

            }

            return stat;
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        } finally {
            if (_log.canLogDebug())
                _log.debug(getConfiguration() + " activity " +
                           Uti.GetClassNameFromMem(this) +
                           " doApplyEntityData() method was completed.");
        }
    }


    /** <code>activityApplyData</code> - activity implementation of ApplyData command.
     *  @param stayOpen true if after apply back to form.
     *  @return error code. */
    public ErrorCode activityApplyData(boolean stayOpen) {
        try {
            if (!(this instanceof Negotiable))
                throw new AssertionException("activityApplyData can only be called on Negotiable activities");

            ActivityLayer activityLayer =
                ActivityManager.getInstance().getActivityLayer();
            List handledActivities;
            // Unlike activitySaveData, the synchronized list is iterated directly, not copied.
            if ((isMarkedAsSynchronized()) && (!(this instanceof SynchronizableSingleInst)))
                handledActivities = getSynchronizedActivities();
            else
                handledActivities = Collections.singletonList(this);
            for (Iterator it = handledActivities.iterator(); it.hasNext();) {
                AbstractActivity activity = (AbstractActivity)it.next();
                activity.setapplyPressed(true);
                // wasApplied is set before check(), so it stays true even when the check rejects
                // the activity.
                activity.wasApplied = true;
                activity.setStayOpen(stayOpen);
                ErrorCode checkStatus = ((Negotiable)activity).check();
                if (_log.canLogDebug())
                    _log.debug("## activityApplyData() : check() method of " +
                               activity.getClass().getName() +
                               " activity returned " + checkStatus);
                checkStatus =
                        activityLayer.onAfterApplyCheck(activity, checkStatus, stayOpen);
                // A check error is returned as warningCN and leaves the transaction open. A save
                // error rolls it back and returns errorCN.
                if (checkStatus == ErrorCode.errorCN) {
                    activity.setapplyPressed(false);
                    return ErrorCode.warningCN;
                } else if ((checkStatus == ErrorCode.confirmationCN) ||
                           (checkStatus == ErrorCode.confirmationGridCN)) {
                    activity.setapplyPressed(false);
                    return checkStatus;
                }
                ErrorCode saveStatus = ((Negotiable)activity).save(new ActivityCompletionStatusHolder());
                if (_log.canLogDebug())
                    _log.debug("## activityApplyData() : save() method of " +
                               activity.getClass().getName() +
                               " activity returned " + saveStatus);
                saveStatus =
                        activityLayer.onAfterApplySave(activity, saveStatus, stayOpen);
                if (saveStatus == ErrorCode.errorCN) {
                    endTransaction(false);
                    activity.setapplyPressed(false);
                    return ErrorCode.errorCN;
                }
                ProcessTask task = activity.getTask();
                if (task != null) {
                    task.setPerformer(IlSession.getSession().getUserId());
                    task.setApplied(true);
                }
                //when activity is redone, we need to set its completion date
                if (activity.isInRedoMode())
                    activity.setActivityCompletionDate();

                activity.setapplyPressed(false);
            }
            // As in activitySaveData, the sync step status is reset only when closing.
            if (!stayOpen && isMarkedAsSynchronized()) {
                ErrorCode resetStatus = resetSyncStepStatus();
                if (resetStatus == ErrorCode.errorCN) {
                    endTransaction(false);
                    setapplyPressed(false);
                    return ErrorCode.errorCN;
                }
            }
            if (endTransaction(true) == ErrorCode.errorCN)
                return ErrorCode.errorCN;
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    // the methods below are for Q and C activities
    /** <code>addToSelectionGroup</code> - activity implementation of AddToSelectionGroup command.
     *                                     These will composite the 'selection group'.
     *                                     The proper attributes are set and the 'selectionGroup'
     *                                     instance variable is initialized.
     *  @param activityInstance activity instance.
     *  @return error code. */
    public ErrorCode addToSelectionGroup(Negotiable activityInstance) {
        try {
            // Only Q and C configurations own a selection group.
            if ((getConfiguration() != ConfigurationTP.Q) &&
                (getConfiguration() != ConfigurationTP.C))
                throw new AssertionException("Illegal use of addToSelectionGroup()");
            // The selection entity is named "QS_" followed by the string form of the activity
            // instance.
            String objName = "QS_" + Utils.strCast(activityInstance);
            IlEntityHolder h = new IlEntityHolder();
            Class cls=ActivityManager.getInstance().getActivityLayer().getClassForActivitySelection();
            Factory.createEntity(cls, objName, h);
            ActivitySelection qs = (ActivitySelection)h.value;
            // If the factory could not create the selection, message 57 is pushed with the task's
            // display name.
            if (qs == null) {
                IlMessage msg =
                    new IlMessage(57, getTask().getDisplayNameForGUI());
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }
            // keep the wi sequence number in the quantity selection object
            ProcessObject po = activityInstance.getProcessObject();
            // Without a process object, the selection's sequence number and service id are left
            // unset.
            if (po != null) {
                int seqNum = po.getQuantitySequenceNumber();
                qs.setSequnceNumber(seqNum);
                qs.setServiceId(po.getServiceId());
            }
            // the selection is set by default to 'true'
            qs.setSelected(true);
            // set the quantity selection indicator in the activity instance, no need to use ids
            activityInstance.setSelectionGroupIndicator(true);

            qs.setActivity(activityInstance);
            activityInstance.setActivitySelection(qs);
            if (getConfiguration() == ConfigurationTP.C) {
                handleConsolidatedActivity(qs, activityInstance);
            } else {
                BaseStep step = getStep();
                // in quantity-only mode the selection is not available to the user
                if (step != null) {
                    if (step.getSelectionGroupAllowedIndVal() ==
                        SelectionGroupMode.quantityOnlyCN)
                        qs.setAvailableForSelection(false);
                }
            }
            // The group indicator is set before the selection is added.
            setSelectionGroupIndVal(true);
            addselectionGroup(qs);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /** <code>cleanSelectionGroup</code> - activity implementation of CleanSelectionGroup command.
     *  @return error code. */
    public ErrorCode cleanSelectionGroup() {
        try {
            if ((getConfiguration() != ConfigurationTP.Q) &&
                (getConfiguration() != ConfigurationTP.C))
                throw new AssertionException("Illegal use of cleanSelectionGroup()");
            // Replaces the group with an empty set. Any status other than success is reported as
            // errorCN.
            if (setSelectionGroupVal(EpiCollections.EMPTY_LISTSET) != ErrorCode.successCN)
                return ErrorCode.errorCN;
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /** <code>getRelatedField</code> - activity implementation of GetRelatedField command.
     *  @param atrToChange attribute to change.
     *  @param objRefAtr object reference to change.
     *  @return error code. */
    public ErrorCode getRelatedField(Attribute atrToChange, Attribute objRefAtr) {
        return doGetField(atrToChange, objRefAtr);
    }
    /** <code>setRelatedField</code> - activity implementation of SetRelatedField command.
     *  @param atrToChange attribute to change.
     *  @param val attribute value.
     *  @param objRefAtr object reference to change.
     *  @return error code. */
    public ErrorCode setRelatedField(Attribute atrToChange, Object val, Attribute objRefAtr) {
        return doSetField(atrToChange, val, objRefAtr);
    }

    /** <code>storeConsolidatedInfo</code> - activity implementation of StoreConsolidatedInfo command.
     *  @return error code. */
    public ErrorCode storeConsolidatedInfo() {
        try {
            for (Iterator i = getselectionGroup().iterator(); i.hasNext();) {
                ActivitySelection sg = (ActivitySelection)i.next();
                Negotiable activity = sg.getActivity();
                // Each member is marked valid for consolidation and takes this activity's
                // applyPressed value.
                if (!activity.isValidForConsolidated())
                    activity.setValidForConsolidated(true);
                activity.setApplyPressed(isApplyPressed());
                // save to persistence depending on consolidated values
                List tabs =
                    activity.getObjectsToStore();
                for (Iterator tabIterator = tabs.iterator();
                     tabIterator.hasNext(); ) {
                    Displayable tabObj =
                        (Displayable)tabIterator.next();
                    // Objects of selections that are not available are iterated but never
                    // persisted.
                    if (sg.isAvailableForSelection())
                        tabObj.saveToPersistence();
                }
                // A member that is itself a Q activity also stores its own group members' objects.
                // This goes one level deep and only for available selections.
                if ((activity.getConfiguration() == ConfigurationTP.Q) && (sg.isAvailableForSelection())) {
                    for (Iterator slcgIterator = activity.getSelectionGroup().iterator(); slcgIterator.hasNext(); ) {
                        ActivitySelection slcg = (ActivitySelection)slcgIterator.next();
                        Negotiable iq = slcg.getActivity();
                        iq.setApplyPressed(isApplyPressed());
                        List iqTabs = iq.getObjectsToStore();
                        for (Iterator iqTabIterator = iqTabs.iterator();
                             iqTabIterator.hasNext(); ) {
                            Displayable tabObj =
                                (Displayable)iqTabIterator.next();
                            if (sg.isAvailableForSelection())
                                tabObj.saveToPersistence();
                        }
                    }
                }
            }

            // A task in state RE is moved to CO in a transaction of its own.
            if ((task != null) &&
                    (task.getTaskState() == AssignmentStateTP.RE)) {
                IlSession.startTransaction();
                setTaskState(AssignmentStateTP.CO);
                IlSession.endTransaction(true);
            }
        return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /** <code>loadConsolidatedInfo</code> - activity implementation of LoadConsolidatedInfo command.
     *  @return error code. */
    public ErrorCode loadConsolidatedInfo() {
        ActivityLayer activityLayer =
            ActivityManager.getInstance().getActivityLayer();
        String key = null;
        try {
            boolean doReadObject = false; // initialize
            String clsName = Uti.GetClassNameFromMem(this);
            ProcessObject processObject = getProcessObject();
            if (processObject != null) {
                // The lookup is first by process object id. The consolidated key is tried only
                // when the activity was opened from the tree.
                doReadObject =
                        isConsolidatedInfoStored(clsName, processObject.getId());
                if (!doReadObject && getisSBOpenFromTree()) {
                    key = activityLayer.setConsolidatedKey(this);
                    doReadObject = isConsolidatedInfoStored(clsName, key);
                }
            }
            if (doReadObject) {
                if (!Displayable.readObject(this))
                    return ErrorCode.errorCN;
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        } finally {
            // setConsolidatedKey changes the activity's key, so it is restored only when that
            // fallback was used.
            if (key != null)
                activityLayer.restoreKey(this);
        }
    }

    /**
     * Expects at least two string flags, valid and applied. Info counts as stored when either flag
     * is "1".
     */
    private boolean isConsolidatedInfoStored(String clsName, String key) {

        List results =
            Displayable.checkConsoliExistInDB(clsName, key);
        String isValid =
            (String)results.get(0);
        String isApplied =
            (String)results.get(1);
        if (!isValid.equals("1") && !isApplied.equals("1"))
            return false;
        return true;
    }

    /** <code>rollBackConsolidatedInfo</code> - activity implementation of rollBackConsolidatedInfo command.
     *  @return error code. */
    public ErrorCode rollBackConsolidatedInfo() {
        ActivityLayer activityLater =
            ActivityManager.getInstance().getActivityLayer();
        try {
            // Nothing is deleted once apply was pressed or when the activity was opened from the
            // tree.
            if (getapplyPressed() || getIsSBOpenFromTreeVal())
                return ErrorCode.successCN;
            for (Iterator i = getSelectionGroupVal().iterator();
                 i.hasNext(); ) {
                ActivitySelection sg = (ActivitySelection)i.next();
                Negotiable activity = sg.getActivity();
                try {
                    String clsName = Uti.GetClassNameFromMem(activity);
                    String key =
                        activityLater.setConsolidatedKey(activity);
                    List results =
                        Displayable.checkConsoliExistInDB(clsName,
                                                          key);
                    // A member's stored data is deleted only when its valid flag is "1" and the
                    // task was not applied. The member's key is restored even if the check or
                    // delete throws.
                    if (((String)results.get(0)).equals("1")) {
                        if (!task.isApplied()) {
                            // Deletes through the data store named "GEN_DS".
                            DataStore ds = DataStore.find("GEN_DS");
                            ds.deleteObject(activity);
                        }
                    }
                } finally {
                    activityLater.restoreKey(activity);
                }
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /** <code>getAhiInfo</code> - activity implementation of getAhiInfo command.
     *  @return ahi activity info. */
    public String getAhiInfo() {
        try {
            String backAllowedStr = "1";
            String isApplyAllowedStr = "1";
            String lastStepStr = "";
            String lastNegotiableStepStr = "1";
            String isConfirmedStr = "1";
            String selectionGroupIndStr = "0"; // initiate with false
            String confButtons = getConfirmationButtons(); // get the confirmation buttons string
            if (!getbackAllowed())
                backAllowedStr = "0";
            if (!getIsApplyAllowedVal())
                isApplyAllowedStr = "0";
            if (getlastStep() != null)
                lastStepStr = Utils.strCast(getlastStep());
            if (!getLastNegotiableStepVal())
                lastNegotiableStepStr = "0";
            if (!getisConfirmed())
                isConfirmedStr = "0";
            if (getselectionGroupInd()) {
                selectionGroupIndStr = "1";
            }
            // Missing display name and description are replaced on the activity itself, not only
            // in the output.
            if (getactDisplayName() == null)
                setactDisplayName(DescTextTP.EMPTY);
            if (getactDescription() == null)
                setactDescription(DescTextTP.EMPTY);

            // the processObject may be null
            String id = null;
            if (processObject != null)
                id = processObject.getId();


            // Thirteen fields are joined by '^' in a fixed order, so the reader depends on this
            // order. Boolean flags are written as "1" or "0", and lastStep is empty when null.
            StringBuffer buf = new StringBuffer();
            buf.append(Utils.strCast(getstepInstanceId()));
            buf.append('^');
            buf.append(Utils.strCast(id));
            buf.append('^');
            buf.append(Utils.strCast(getConfiguration()));
            buf.append('^');
            buf.append(lastStepStr);
            buf.append('^');
            buf.append(lastNegotiableStepStr);
            buf.append('^');
            buf.append(backAllowedStr);
            buf.append('^');
            buf.append(isApplyAllowedStr);
            buf.append('^');
            buf.append(Utils.strCast(getselectionGroupAllowed()));
            buf.append('^');
            buf.append(isConfirmedStr);
            buf.append('^');
            buf.append(getDisplayNameForGUI());
            buf.append('^');
            buf.append(getDescriptionForGUI());
            buf.append('^');
            buf.append(selectionGroupIndStr);
            buf.append('^');
            buf.append(confButtons);
            return buf.toString();
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // On exception the caller gets null instead of an info string.
            return null;
        }
    }

    static public final String atch$FormId$ExportAsMethod = null;
}
