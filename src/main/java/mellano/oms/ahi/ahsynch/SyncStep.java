/*
 * Keeps a persistent record that links a process step instance, by its id, to a process object and
 * an optional synchronization group, and tracks its status, reaching date, completion date and
 * activity completion status. Static factories look steps up by primary key through IlQuery or
 * DataManagerFactory, create them through Factory, or resolve the active one through
 * SynchronizationManager. The public Val accessors wrap the abstract storage getters and setters
 * and turn any exception into a message pushed on the session message stack, returning null, false
 * or errorCN instead. proceed, release and complete change the step status and, in release, the
 * state of the matching ProcessTask. onBack and onBackSingle put the step back to initial status
 * and, depending on the step and group state, unlink group membership or suspend the tasks of the
 * other steps.
 */
package mellano.oms.ahi.ahsynch;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseStepInst;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.ProcessTask;
import mellano.ofc.process.ProcessTaskHolder;
import mellano.ofc.process.SynchronizationManager;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCategoryTP;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.SyncStepStatusTP;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Each field is held through the abstract get/set pairs below, which a concrete subclass supplies.
 * The step id doubles as the key of the matching step instance and ProcessTask in ActivityManager,
 * as release, onBack and isAutomatic rely on.
 */
public abstract class SyncStep extends IlEntity
        implements Persistent, OnCreate {

    /**
     * Goes straight to the DataManager by primary key and returns the untyped entity, so callers
     * must cast; getOrCreateStep uses IlQuery instead.
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(SyncStep.class, pk);
    }

    /**
     * Raw creation by key only; createNewStep is the path that also fills the step id, process
     * object id and status.
     */
    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(SyncStep.class, pk);
    }
    public static final String atch$SyncStep$PublishChange = "Yes";

    public static final String atch$SyncStep$PrimaryKey = "ObjName";

    /**
     * Creation hook: every reference and date starts empty and the status starts as initial, the
     * one status that proceed refuses and that onBack and onBackSingle return to.
     */
    @Override
    public void onCreate() {
        // Base defaults are applied first, so the assignments below win over anything the base
        // class sets.
        super.onCreate();

        this.setstepId(null);

        this.setsyncGroup(null);

        this.setprocessObjectId(null);

        this.setstepStatus(SyncStepStatusTP.IN);

        this.setreachingDate(null);

        this.setcompletionDate(null);

        this.setactivityCompletionStatus(null);
    }

    /**
     * Raw storage accessors; they may throw, and only the public wrappers below catch that, while
     * onBack and onBackSingle call some of them directly.
     */
    protected abstract String getstepId();

    protected abstract void setstepId(String stepId);

    protected abstract SyncGroup getsyncGroup();

    protected abstract void setsyncGroup(SyncGroup syncGroup);

    protected abstract String getprocessObjectId();

    protected abstract void setprocessObjectId(String processObjectId);

    protected abstract SyncStepStatusTP.SyncStepStatus getstepStatus();

    protected abstract void setstepStatus(SyncStepStatusTP.SyncStepStatus stepStatus);

    protected abstract Date getreachingDate();

    protected abstract void setreachingDate(Date reachingDate);

    protected abstract Date getcompletionDate();

    protected abstract void setcompletionDate(Date completionDate);

    protected abstract ActivityCompletionStatusTP.ActivityCompletionStatus getactivityCompletionStatus();

    protected abstract void setactivityCompletionStatus(ActivityCompletionStatusTP.ActivityCompletionStatus activityCompletionStatus);

    /**
     * Custom constant IL variable.
     */
    public static final SyncStepStatusTP.SyncStepStatus initialCN = SyncStepStatusTP.IN;

    /**
     * Custom constant IL variable.
     */
    public static final SyncStepStatusTP.SyncStepStatus reachedCN = SyncStepStatusTP.RE;

    /**
     * Custom constant IL variable.
     */
    public static final SyncStepStatusTP.SyncStepStatus inProcessCN = SyncStepStatusTP.IP;

    /**
     * Custom constant IL variable.
     */
    public static final SyncStepStatusTP.SyncStepStatus waitingCN = SyncStepStatusTP.WA;

    /**
     * Custom constant IL variable.
     */
    public static final SyncStepStatusTP.SyncStepStatus completedCN = SyncStepStatusTP.CO;

    /**
     * Custom constant IL variable.
     */
    public static final SyncStepStatusTP.SyncStepStatus cancelledCN = SyncStepStatusTP.CA;



    /*------------------------------------------------------------------------*/

    /**
     * Returns the value of the 'ID' field.
     */
    public String getId()
    {
        // Any exception from the storage getter becomes message 3009 carrying the exception, plus
        // a null result, so a null id can mean either unset or failed read.
        try {
            return getstepId();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /*------------------------------------------------------------------------*/

    /**
     * Sets the value of the 'ID' field.
     */
    protected ErrorCode setId(String newval)
    {
        // Same pattern as the getters, but the outcome is reported as successCN or errorCN instead
        // of a value.
        try {
            setstepId(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }


    /*------------------------------------------------------------------------*/

    /**
     * Adds this step to the given synchronization group.
     * Fails with a message when the step already belongs to a group.
     */
    public ErrorCode addToSyncGroup(SyncGroup group)
    {
        // The IllegalArgumentException for a null group is caught by the handler below, so the
        // caller sees message 3009 and errorCN rather than an exception.
        try {
            SyncGroup currentGroup = null;

            if (group == null) {
                throw new IllegalArgumentException("null group");
            }

            // A step already in any group, even the same one, is refused with message 16 naming
            // the step id and the current group; it is never moved between groups here.
            currentGroup = getContainingSyncGroup();

            if (currentGroup != null) {
                IlMessage msg = new IlMessage(16, this.getstepId(), Utils.strCast(currentGroup));
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }

            // Only this step's reference to the group is set; the group's own list of steps is not
            // changed by this method.
            setSyncGroupVal(group);

            return ErrorCode.successCN;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /*------------------------------------------------------------------------*/

    /**
     * Sets the value of the 'Sync Group' field.
     */
    protected void setSyncGroupVal(SyncGroup newval)
    {
        // Returns nothing, so a failed write is visible only as a message on the session stack.
        try {
            setsyncGroup(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }



    /*------------------------------------------------------------------------*/

    /**
     * Clears the value of the 'Sync Group' field.
     */
    public void removeSyncGroup()
    {
        // Clears only this step's reference; unlike onBackSingle it does not remove the step from
        // the group's list or unlink the group from the process object.
        try {
            setsyncGroup(null);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }


    /*------------------------------------------------------------------------*/

    /**
     * Sets the value of the 'Step Status' field.
     */
    public ErrorCode setStepStatusVal(SyncStepStatusTP.SyncStepStatus newval)
    {
        // Stores any status as given, with no check of the current status; transitions are decided
        // by proceed, release, complete and the onBack methods.
        try {
            setstepStatus(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }


    /*------------------------------------------------------------------------*/

    /**
     * Returns the value of the 'Step Status' field.
     */
    public SyncStepStatusTP.SyncStepStatus getStepStatusVal()
    {
        // A null result covers both an unset status and a failed read; comparisons such as the one
        // in getActiveStep then treat it as not completed.
        try {
            return getstepStatus();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }


    /*------------------------------------------------------------------------*/

    /**
     * Sets the value of the 'Reaching Date' field.
     */
    public ErrorCode setReachingDateVal(Date newval)
    {
        try {
            setreachingDate(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }


    /*------------------------------------------------------------------------*/

    /**
     * Returns the value of the 'Reaching Date' field.
     */
    public Date getReachingDateVal()
    {
        // Null means either never reached or a failed read; onCreate, createNewStep and the onBack
        // methods all leave it null.
        try {
            return getreachingDate();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }


    /*------------------------------------------------------------------------*/

    /**
     * Sets the value of the 'Completion Date' field.
     */
    public ErrorCode setCompletionDateVal(Date newval)
    {
        try {
            setcompletionDate(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Returns the value of the 'Completion Date' field.
     */
    public Date getCompletionDateVal()
    {
        // Filled by proceed from its argument or by complete from the current clock.
        try {
            return getcompletionDate();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Returns the value of the 'Process Object ID' field.
     */
    public String getProcessObjectIdVal()
    {
        try {
            return getprocessObjectId();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }


    /*------------------------------------------------------------------------*/

    /**
     * Sets the value of the 'Process Object ID' field.
     */
    public ErrorCode setProcessObjectIdVal(String newval)
    {
        try {
            setprocessObjectId(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Returns the synchronization group this step belongs to.
     */
    public SyncGroup getContainingSyncGroup()
    {
        // Null both when the step has no group and when the read failed, which makes
        // addToSyncGroup accept the step and the onBack methods skip all group handling.
        try {
            return getsyncGroup();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }


    /*------------------------------------------------------------------------*/

    /**
     * Returns the value of the 'Activity Completion Status' field.
     */
    public ActivityCompletionStatusTP.ActivityCompletionStatus getActivityCompletionStatusVal()
    {
        // A non-null value is what makes proceed complete the step rather than only move it to
        // waiting.
        try {
            return getactivityCompletionStatus();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }


    /*------------------------------------------------------------------------*/

    /**
     * Sets the value of the 'Activity Completion Status' field.
     */
    public ErrorCode setActivityCompletionStatusVal(ActivityCompletionStatusTP.ActivityCompletionStatus newval)
    {
        try {
            setactivityCompletionStatus(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Create a new SyncStep
     */
    public static SyncStep createNewStep(String stepId, ProcessObject processObject) {

        // Unlike the Val wrappers, these argument checks throw out to the caller.
        if (stepId == null) {
            throw new IllegalArgumentException("null stepId");
        }
        if (processObject == null) {
            throw new IllegalArgumentException("null processObject");
        }

        // The new step starts in initial status with no group, matching the defaults set in
        // onCreate.
        SyncStepStatusTP.SyncStepStatus syncStep_stepStatus = SyncStepStatusTP.IN;
        SyncGroup syncStep_syncGroup = (SyncGroup) null;

        // instantiation for variable syncStep
        IlEntityHolder syncStepH = new IlEntityHolder();
        // Factory fills the holder; when creation yields nothing the holder value stays null and
        // null is returned without setting any field.
        Factory.createEntity(SyncStep.class, stepId, syncStepH);
        SyncStep syncStep = (SyncStep) syncStepH.value;

        if (syncStep != null) {
            // Each setter catches its own failure, so a step can come back partly filled, with
            // messages on the stack and no exception thrown.
            syncStep.setId(stepId);
            // Only the process object's id is stored, not a reference to the object, so later code
            // reloads it through ActivityManager.
            syncStep.setProcessObjectIdVal(processObject.getId());
            syncStep.setStepStatusVal(syncStep_stepStatus);
            syncStep.setReachingDateVal(null);
            syncStep.setCompletionDateVal(null);
            syncStep.setActivityCompletionStatusVal(null);
            syncStep.setSyncGroupVal(syncStep_syncGroup);
        }

        return syncStep;
    }

    /**
     * Same as the overload above, but takes the process object id directly, so nothing is loaded.
     */
    public static SyncStep createNewStep(String stepId, String processObjectId) {

        if (stepId == null) {
            throw new IllegalArgumentException("null stepId");
        }
        if (processObjectId == null) {
            throw new IllegalArgumentException("null processObjectId");
        }

        SyncStepStatusTP.SyncStepStatus syncStep_stepStatus = SyncStepStatusTP.IN;
        SyncGroup syncStep_syncGroup = (SyncGroup) null;

        // instantiation for variable syncStep
        IlEntityHolder syncStepH = new IlEntityHolder();
        Factory.createEntity(SyncStep.class, stepId, syncStepH);
        SyncStep syncStep = (SyncStep) syncStepH.value;

        if (syncStep != null) {
            syncStep.setId(stepId);
            syncStep.setProcessObjectIdVal(processObjectId);
            syncStep.setStepStatusVal(syncStep_stepStatus);
            syncStep.setReachingDateVal(null);
            syncStep.setCompletionDateVal(null);
            syncStep.setActivityCompletionStatusVal(null);
            syncStep.setSyncGroupVal(syncStep_syncGroup);
        }

        return syncStep;
    }

    /**
     * Returns the synchronized step of the process object for the given logical name,
     * or null when there is none or it is already completed.
     */
    public static SyncStep getActiveStep(String processObjectId, String logicalName) {

        if (processObjectId == null) {
            throw new IllegalArgumentException("null processObjectId");
        }
        if (processObjectId == null) {
            throw new IllegalArgumentException("null processObjectId");
        }

        ActivityManager mgr = ActivityManager.getInstance();

        // A process object that cannot be loaded raises AssertionException to the caller, since
        // this method has no catch block.
        ProcessObject processObject = mgr.getProcessObject(processObjectId);

        if (processObject == null) {
            throw new AssertionException("failed to load process object " + processObjectId);
        }

        SynchronizationManager syncMgr = SynchronizationManager.getInstance();

        // The step instance that the SynchronizationManager ties to this logical name decides
        // which record is fetched; when there is none the result is null.
        StepInst stepInst = syncMgr.getSynchronizedStepInst(processObject, logicalName);

        if (stepInst == null) {
            return null;
        }

        // The step instance id is used as the SyncStep primary key, the same key under which
        // createNewStep stores its step id.
        String syncStep_Id = stepInst.getId();

        // instantiation for variable syncStep
        AnyObjectHolder syncStepH = new AnyObjectHolder();
        IlQuery.getEntityByKey(SyncStep.class, syncStep_Id, syncStepH);
        SyncStep syncStep = (SyncStep) syncStepH.value;

        // Completed steps are filtered out: with status waiting the step is returned, with status
        // completed null is returned, and with no record the null lookup result passes straight
        // through.
        if ((syncStep == null) ||
            (syncStep.getStepStatusVal() != SyncStepStatusTP.CO)) {

            return syncStep;
        }

        return null;
    }

    /**
     * Returns the step with the given id, creating it when it does not exist yet.
     */
    public static SyncStep getOrCreateStep(String stepId, String processObjectId) {

        // Null inputs give null rather than an exception, and any failure during lookup or
        // creation ends in the handler below with message 3009 and null.
        try {

            if ((stepId == null) ||
                (processObjectId == null)) {

                return null;
            }

            // instantiation for variable syncStep
            AnyObjectHolder syncStepH = new AnyObjectHolder();
            IlQuery.getEntityByKey(SyncStep.class, Utils.strCast(stepId), syncStepH);
            SyncStep syncStep = (SyncStep) syncStepH.value;

            if (syncStep == null) {
                // The key lookup found nothing, so the step is created with the same id; the null
                // checks above mean createNewStep's own argument checks cannot fire here.
                syncStep = createNewStep(stepId, processObjectId);
            }

            return syncStep;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }


    /**
     * A null processObject fails on getId and is handled by the catch block below, giving null
     * with a message.
     */
    public static SyncStep getOrCreateStep(String stepId, ProcessObject processObject) {

        try {

            if ((stepId == null) ||
                (processObject.getId() == null)) {

                return null;
            }

            // instantiation for variable syncStep
            AnyObjectHolder syncStepH = new AnyObjectHolder();
            IlQuery.getEntityByKey(SyncStep.class, Utils.strCast(stepId), syncStepH);
            SyncStep syncStep = (SyncStep) syncStepH.value;

            if (syncStep == null) {
                // This overload stores the process object's id through createNewStep's
                // ProcessObject overload.
                syncStep = createNewStep(stepId, processObject);
            }

            return syncStep;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }


    /**
     * Moves the step on: completes it when an activity completion status is set,
     * otherwise an in-process step becomes waiting. Fails for a step in initial status.
     */
    public boolean proceed(Date currentDateTime)
    {
        // A step still in initial status cannot proceed: message 9 with the step id is pushed and
        // false is returned with nothing changed.
        try {
            if (getstepStatus() == SyncStepStatusTP.IN) {
                IlMessage msg = new IlMessage(9, this.getstepId());
                IlSession.getSession().getMessageStack().push(msg);
                return false;
            }

            // A set completion status completes the step from any non-initial status, using the
            // caller's time rather than the clock; for example a reached step with a completion
            // status becomes completed with that date.
            if (getactivityCompletionStatus() != null) {

                setCompletionDateVal(currentDateTime);

                setStepStatusVal(SyncStepStatusTP.CO);

            } else {

                // Without a completion status only in-process moves to waiting; reached, waiting,
                // completed or cancelled steps are left as they are and the call still returns
                // true.
                if (getstepStatus() == inProcessCN) {

                    setStepStatusVal(SyncStepStatusTP.WA);
                }
            }

            return true;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }


    /**
     * Completes unconditionally with the current clock time, whatever the status or activity
     * completion status; failures of the two setters are reported by the setters themselves.
     */
    public void complete() {
        try {

            Date currentDateTime = DateTime.getDate();
            this.setCompletionDateVal(currentDateTime);
            this.setStepStatusVal(SyncStepStatusTP.CO);

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }


    /**
     * Releases the step with the given status and updates the state of its back-end task.
     */
    public boolean release(SyncStepStatusTP.SyncStepStatus stepStat) {

        // The holder is local and dropped after the call, so a task picked for running in the
        // in-process automatic case is not passed back to the caller.
        ProcessTaskHolder task2Run = new ProcessTaskHolder();

        return release(stepStat, task2Run);
    }

    /*------------------------------------------------------------------------*/

    /**
     * Releases the step with the given status and updates the state of its back-end task.
     * For an automatic in-process step the task is stored in task2Run unless it already holds one.
     */
    public boolean release(SyncStepStatusTP.SyncStepStatus stepStat, ProcessTaskHolder task2Run) {

        try {
            // The requested status is stored first, so it stays changed even when the missing step
            // instance or task checks below return false.
            this.setStepStatusVal(stepStat);

            ActivityManager mgr = ActivityManager.getInstance();

            String parmId = this.getstepId();

            BaseStepInst stepInstance = mgr.getStepInstance(parmId, true);

            if (stepInstance == null) {
                IlMessage msg = new IlMessage(144);
                IlSession.getSession().getMessageStack().push(msg);
                return false;
            }

            // With no task for this step id, message 3226 is pushed and false returned.
            ProcessTask task = mgr.getTask(parmId);

            if (task == null) {
                IlMessage msg = new IlMessage(3226);
                IlSession.getSession().getMessageStack().push(msg);
                return false;
            }

            // The stored status is read back rather than using stepStat; reached maps to task
            // state RE, waiting to SF, in-process to AC, and any other status returns false
            // without touching the task or pushing a message.
            SyncStepStatusTP.SyncStepStatus status = this.getstepStatus();

            if (status == reachedCN) {
                task.setTaskState(AssignmentStateTP.RE);
                return true;
            }

            if (status == waitingCN) {
                task.setTaskState(AssignmentStateTP.SF);
                return true;
            }

            if (status != inProcessCN) {
                return false;
            }

            // Every in-process step first puts its task in state AC.
            task.setTaskState(AssignmentStateTP.AC);

            // For an automatic task the step instance is marked as handled by this logical server,
            // and the task is offered through the holder; when several releases share one holder,
            // the first task stored is kept.
            if (task.getActivityCategory() == ActivityCategoryTP.AU) {

                task.setTaskState(AssignmentStateTP.AC);

                stepInstance.setIsHandledVal(IlSession.getLogicalServerName());

                if (task2Run.value == null) {
                    task2Run.value = task;
                }

                return true;
            }

            // A non-automatic in-process step is moved back to reached and its task to RE; for
            // example release(in-process) on a manual task ends with step reached, task RE and
            // true.
            this.setStepStatusVal(reachedCN);

            task.setTaskState(AssignmentStateTP.RE);

            return true;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }


    /**
     * A failed status read is reported and counted as not cancelled.
     */
    public boolean isCancelled() {

        try {
            SyncStepStatusTP.SyncStepStatus status = this.getstepStatus();

            if (status != cancelledCN) {
                return false;
            }

            return true;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }


    /**
     * Resets the step to its initial state. A completed step clears the completion date of its group;
     * otherwise, when the group was reached, all steps are taken out of the group and the tasks of
     * the other steps are suspended.
     */
    public void onBack()
    {
        // Group handling runs only when the step has a group: a completed step only clears the
        // group's completion date and stays in it, while an unfinished step in a reached group
        // dissolves the whole group.
        SyncGroup syncGroup = this.getContainingSyncGroup();

        if (syncGroup != null) {
            ActivityManager mgr = ActivityManager.getInstance();

            if (this.getstepStatus() == SyncStepStatusTP.CO) {
                syncGroup.setCompletionDateVal(null);
            } else if (syncGroup.isReached()) {
                // Each step, this one included, is taken out of the group, loses its group
                // reference, and the group is removed from that step's process object.
                List syncSteps = syncGroup.getSteps();
                // Tracks the last quantity step instance id seen; because quantityTask is reset
                // each pass, consecutive steps sharing the same id trigger setQuantityState once,
                // e.g. ids Q1, Q1, Q2 give one call for Q1 and one for Q2.
                String prevQuantityStepInstId = "";

                Iterator steps = syncSteps.iterator();
                while (steps.hasNext()) {

                    SyncStep syncStep = (SyncStep) steps.next();

                    syncGroup.removesyncSteps(syncStep);

                    syncStep.setsyncGroup(null);

                    ProcessObject processObject = mgr.getProcessObject(syncStep.getprocessObjectId());

                    processObject.removeSyncGroup(syncGroup);

                    String stInstId = syncStep.getstepId();

                    ProcessTask task = mgr.getTask(stInstId);
                    ProcessTask quantityTask = null;

                    // Only the other steps' tasks are suspended and their step instances lose the
                    // handled mark; this step's own task and instance are left as they are.
                    if (!stInstId.equals(this.getstepId())) {
                        if (task != null) {
                            task.setTaskState(AssignmentStateTP.SU);
                        }
                        BaseStepInst stepInstance = mgr.getStepInstance(stInstId, true);
                        if (stepInstance != null) {
                            stepInstance.setIsHandledVal(null);
                        }
                    }

                    if (task != null && task.getConfiguration() == ConfigurationTP.I) {
                        String lastQuantityStepInstId = task.getQuantityStepInstanceId();
                        if (lastQuantityStepInstId != null) {
                            if (!lastQuantityStepInstId.equals(prevQuantityStepInstId)) {
                                prevQuantityStepInstId = lastQuantityStepInstId;
                                quantityTask = mgr.getTask(lastQuantityStepInstId);
                            }
                            if (quantityTask != null) {
                                quantityTask.setQuantityState();
                            }
                        }
                    }
                }
            }
        }

        // Clear the sync properties
        setstepStatus(SyncStepStatusTP.IN);
        // These raw setters run whether or not a group was found and are not wrapped, so a storage
        // failure here propagates to the caller; the step id, process object id and, in the
        // completed and unreached cases, the group reference are kept.
        setreachingDate(null);
        setcompletionDate(null);
        setactivityCompletionStatus(null);
    }


    /**
     * Resets the step to its initial state. A completed step leaves its group;
     * otherwise, when the group was reached, the tasks of the other steps are suspended.
     */
    public void onBackSingle()
    {
        // Differs from onBack: a completed step leaves the group on its own, with the group's
        // completion date untouched, and in a reached group the steps stay members while only the
        // others' tasks are suspended.
        ActivityManager mgr = ActivityManager.getInstance();

        SyncGroup syncGroup = this.getContainingSyncGroup();

        if (syncGroup != null) {

            if (this.getstepStatus() == SyncStepStatusTP.CO) {

                // The step is removed from the group's list, loses its group reference, and the
                // group is unlinked from this step's process object only.
                syncGroup.removesyncSteps(this);
                this.setsyncGroup(null);

                ProcessObject processObject = mgr.getProcessObject(this.getprocessObjectId());
                processObject.removeSyncGroup(syncGroup);

            } else if (syncGroup.isReached()) {
                List syncSteps = syncGroup.getSteps();
                // Same de-duplication of consecutive equal quantity step instance ids as in
                // onBack.
                String prevQuantityStepInstId = "";

                Iterator steps = syncSteps.iterator();
                while (steps.hasNext()) {

                    SyncStep syncStep = (SyncStep) steps.next();

                    String stInstId = syncStep.getstepId();

                    ProcessTask task = mgr.getTask(stInstId);
                    ProcessTask quantityTask = null;

                    // Only the other steps' tasks are suspended and their handled marks cleared;
                    // group membership is not changed on this path.
                    if (!stInstId.equals(this.getstepId())) {
                        if (task != null) {
                            task.setTaskState(AssignmentStateTP.SU);
                        }
                        BaseStepInst stepInstance = mgr.getStepInstance(stInstId, true);
                        if (stepInstance != null) {
                            stepInstance.setIsHandledVal(null);
                        }
                    }

                    if (task != null && task.getConfiguration() == ConfigurationTP.I) {
                        String lastQuantityStepInstId = task.getQuantityStepInstanceId();
                        if (lastQuantityStepInstId != null) {
                            if (!lastQuantityStepInstId.equals(prevQuantityStepInstId)) {
                                prevQuantityStepInstId = lastQuantityStepInstId;
                                quantityTask = mgr.getTask(lastQuantityStepInstId);
                            }
                            if (quantityTask != null) {
                                quantityTask.setQuantityState();
                            }
                        }
                    }
                }
            }
        }

        // Clear the sync properties
        setstepStatus(SyncStepStatusTP.IN);
        // The group reference is cleared only in the completed case above; after a reached-group
        // reset the step stays in its group with status initial.
        setreachingDate(null);
        setcompletionDate(null);
        setactivityCompletionStatus(null);
    }

    /**
     * Returns whether the task of this step is automatic; a missing task counts as automatic.
     */
    public boolean isAutomatic() {
        // A missing task and a failed read both count as automatic; only a task whose category is
        // not AU gives false.
        try {
            ActivityManager mgr = ActivityManager.getInstance();

            String parmId = this.getstepId();

            ProcessTask task = mgr.getTask(parmId);

            if (task == null) {
                return true;
            }

            if (task.getActivityCategory() != ActivityCategoryTP.AU) {
                return false;
            }
            return true;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return true;
        }
    }
}
