/*
 * Tracks the milestones of process objects and moves each one from initial through reached and
 * waiting to achieved as its milestone step is handled. Control enters through the static
 * onMilestone(StepInst), which runs handleMilestoneStep inside a locked transaction. That calls
 * the instance onMilestone, which locks rendezvous and dependency objects, marks the milestone
 * reached, resolves any rendezvous and dependencies, and completes the milestone once its early
 * date has passed. Releasing a dependency or a rendezvous hands the affected milestones to
 * reevaluateMilsetones, which re-enters handleMilestoneStep for each, so one completion can
 * cascade. The shared singleton reaches steps and activities through its activityManager and
 * activityLayer, which must be set before use; failures surface as ErrorCode values, with
 * exceptions pushed as messages on the session's message stack.
 */
package mellano.ofc.process;

import mellano.bpm.ProcInst;
import mellano.bpm.RootProcInstStatus;
import mellano.bpm.Step;
import mellano.bpm.StepImplementer;
import mellano.bpm.StepInst;
import mellano.bpm.StepInstStatus;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.ofc.foundation.AppLog;
import mellano.oms.infra.Context;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Notification;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.EventTypeTP;
import mellano.oms.infra.domains.MilestoneStatusTP;
import mellano.oms.infra.domains.MilestoneTypeTP;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MilestoneManager implements StepImplementer {

    /* Infrastructure */
    private static final int lockWaitCN = 300000;
    /**
     * Single shared instance, created lazily by createInstance. It is volatile so that the
     * unsynchronized null check in getInstance sees a fully published instance. The static
     * onMilestone reads this field directly, so it expects getInstance to have run already.
     */
    private static volatile MilestoneManager manager;

    /* Members */
    private ActivityManager activityManager;
    /**
     * Supplies milestone lookup, lock lists, process objects and the reached, achieved and
     * new-milestone callbacks. Nearly every method here dereferences it, so setActivityLayer must
     * be called before any milestone is handled.
     */
    private ActivityLayer activityLayer;

    /* Long messages logger */
    private final Log _log = LogManagerFactory.get().find(MilestoneManager.class);

    /**
     * Double-checked creation: the common path reads the volatile field without locking, and only
     * a null value enters the synchronized createInstance, which checks again so two racing first
     * callers still produce one instance.
     */
    public static MilestoneManager getInstance() {
        if (manager == null) {
            createInstance();
        }

        return manager;
    }

    private static synchronized void createInstance() {
        if (manager == null) {
            manager = (MilestoneManager) Factory.CreateAnon(MilestoneManager.class);
        }
    }

    void setActivityManager(ActivityManager activityManager_) {
        activityManager = activityManager_;
    }

    void setActivityLayer(ActivityLayer appLayer) {
        activityLayer = appLayer;
    }

    /**
     * A step defined as a MilestoneStep is a milestone without asking the activity layer; for any
     * other step, activityLayer.isMilestone decides.
     */
    public boolean isMilestone(StepInst stepInst) {
        Step step = stepInst.getStep();
        if (step instanceof MilestoneStep) {
            return true;
        }

        return activityLayer.isMilestone(stepInst);
    }

    public Milestone getMilestone(StepInst stepInst) {
        return activityLayer.getMilestone(stepInst);
    }

    /**
     * Resolves the milestone's step instance from its stored id; reevaluateMilsetones treats a
     * null result as nothing to handle.
     */
    public StepInst getStepInstance(Milestone milestone) {
        return activityManager.getStepInstance(milestone.getStepInstanceId(), false);
    }

    /**
     * Advances one milestone under the caller's transaction, in a fixed order: lock related
     * objects and the step instance, possibly mark it reached, let a rendezvous or remaining
     * dependency make it wait, release milestones that depend on it, and finally complete it. For
     * example, an unreached milestone whose step is available and which has no rendezvous or
     * dependencies is set to RE, its step is started, and completeMilestone sets it to AC and
     * finishes the step. Success is also returned when nothing changed, such as when the step is
     * neither available nor started.
     */
    public ErrorCode onMilestone(Milestone milestone, StepInst stepInstance) {
        try {
            // Insure correct object locks
            if (lockMilestoneRelatedObjects(milestone) != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }

            // The step instance is locked after the milestone's constraint and process-object
            // locks, so this path always takes its locks in the same order.
            activityManager.lockStepInstance(stepInstance);

            // Handle reaching the reachingDate and available step inst
            if (!milestone.isReached()
                    && (stepInstance.getStatus() == StepInstStatus.availableCN
                    || stepInstance.getStatus() == StepInstStatus.startedCN)) {
                // Only a milestone not yet reached whose step is available or started is marked
                // reached. A milestone that re-enters through reevaluation after being reached
                // skips this and goes straight to the rendezvous, dependency and completion
                // checks.
                if (handleReaching(milestone, stepInstance) != ErrorCode.successCN) {
                    return ErrorCode.errorCN;
                }
            }

            // Handle rendezvous
            Rendezvous rendezvous = milestone.getRendezvous();
            if (rendezvous != null) {
                // When the rendezvous reports reached, this milestone releases its dependents,
                // every member is detached, the rendezvous is deleted, and all members are
                // re-evaluated. The result of that re-evaluation is returned, so the dependency
                // and completion steps below are skipped on this call.
                if (rendezvous.isReached()) {
                    if (handleDependentMSs(milestone) != ErrorCode.successCN) {
                        return ErrorCode.errorCN;
                    }
                    // The member list is taken before the rendezvous is deleted because it is
                    // still needed for re-evaluation afterwards.
                    List milestones = rendezvous.getMilestones();

                    // remove rendezvous
                    Iterator msIterator = milestones.iterator();
                    while (msIterator.hasNext()) {
                        Milestone ms = (Milestone) msIterator.next();
                        // Each member drops its reference before the rendezvous entity is deleted,
                        // so none is left pointing at a deleted rendezvous.
                        ms.resetRendezvous();
                    }
                    rendezvous.delete();

                    // check for if milestones are ready: dependnet and early date
                    return reevaluateMilsetones(milestones);
                } else {  // There are still unreached milestones
                    // While the rendezvous is not reached, this milestone is set to WA. It is
                    // picked up again by reevaluateMilsetones once another member finds the
                    // rendezvous reached.
                    return markWaiting(milestone);
                }
            }  // rendezvous supporting

            // Handle dependent milestone
            if (milestone.isDependent()) {
                // There are still unreached milestones
                return markWaiting(milestone);
            }

            // With no rendezvous and no remaining dependency, dependents are released before this
            // milestone completes. This also runs when the milestone itself is not reached yet.
            if (handleDependentMSs(milestone) != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }

            // Complete milestone requirements
            if (milestone.isReached()
                    // Don't support in quantity configuration
                    && (milestone.getConfiguration() != ConfigurationTP.Q)) {
                // Milestones in quantity configuration are never completed here and keep their
                // current status; handleDependentMSs re-evaluates them through a dependent
                // milestone's in-quantity list.
                if (completeMilestone(milestone, stepInstance) != ErrorCode
                        .successCN) {
                    return ErrorCode.errorCN;
                }
            }

        } catch (Exception e) {
            // TODO
            // Should this be reported using the log service by stepinstid, pid
            // and tpid ???
            // Error - Exception in Milestone
            IlMessage msg = new IlMessage(3009, e, true);
            // Any exception is wrapped in an IlMessage carrying the exception, pushed on the
            // session stack, and errorCN is returned. The other methods here follow the same
            // pattern, so callers see failures only as error codes.
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }

        return ErrorCode.successCN;
    }

    // /////////////////////////////// Private //////////////////////////////

    private ErrorCode handleReaching(Milestone milestone, StepInst stepInstance) {
        try {
            // Marks the milestone RE with the current time first. It then starts the step only if
            // the step is still available, leaving a started step as it is, and returns whatever
            // activityLayer.onMilestoneReached reports.
            if (markReached(milestone) != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }

            // Start the available step inst
            if (stepInstance.getStatus() == StepInstStatus.availableCN) {
                stepInstance.start();
            }

            // Notify activity layer
            ErrorCode ret = activityLayer.onMilestoneReached(milestone,
                    stepInstance);

            return ret;

        } catch (Exception e) {
            // TODO
            // Should this be reported using the log service by stepinstid, pid
            // and tpid ???
            // Error - Exception in Milestone
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }
    }

    /**
     * Releases the milestones that wait on dominantMilestone. Each dependency is removed and
     * deleted, and its dependent milestone is queued if it is already reached and no longer
     * dependent. For a quantity-configured dependent, each of its in-quantity milestones that
     * passes the same test is queued instead. The UniqueList ensures that a milestone reached
     * through several dependencies is re-evaluated only once.
     */
    private ErrorCode handleDependentMSs(Milestone dominantMilestone) {
        try {

            ListSet waitingMilestonesSet = new UniqueList();

            List dependencies = dominantMilestone.getDependencies();

            // For each dependency
            Iterator depIterator = dependencies.iterator();
            while (depIterator.hasNext()) {
                Dependency dep = (Dependency) depIterator.next();
                Milestone dependentMilestone = dep.getDependentMilestone();

                // remove the dependency
                dominantMilestone.removeDependency(dep);
                dep.delete();

                // return to earlier steps - this is not the idempotent
                if (dependentMilestone.isReached() &&
                        !dependentMilestone.isDependent()) {

                    // A quantity-configured dependent is not queued itself; its in-quantity
                    // milestones are queued instead.
                    if (dependentMilestone.getConfiguration() == ConfigurationTP.Q) {
                        List depInQMilestones = dependentMilestone
                            .getInQuantityMilestones();
                        Iterator inQMsIterator = depInQMilestones.iterator();
                        while (inQMsIterator.hasNext()) {
                            Milestone inQMs = (Milestone) inQMsIterator.next();
                            // might have been through the stop queue
                            if (inQMs.isReached() && !inQMs.isDependent()) {
                                waitingMilestonesSet.add(inQMs);
                            }
                        }
                    } else {
                        waitingMilestonesSet.add(dependentMilestone);
                    }
                }
            }

            if (!waitingMilestonesSet.isEmpty()) {
                // Nothing is re-evaluated when no dependent qualified, for example when the
                // milestone has no dependencies.
                reevaluateMilsetones(waitingMilestonesSet);
            }

            return ErrorCode.successCN;

        } catch (Exception e) {
            // TODO
            // Should this be reported using the log service by stepinstid, pid
            // and tpid ???
            // Error - Exception in Milestone
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }

    }

    /**
     * Completes a reached milestone unless its early date lies ahead. If the early date is one
     * hour in the future, the milestone is set to WA and left for a later pass. If the early date
     * is null, or equal to or before now, the milestone becomes AC with now as its achievement
     * date, the event is logged if enabled, the activity layer is told, and the step instance is
     * finished with null extra arguments. One timestamp serves both the comparison and the
     * achievement date.
     */
    private ErrorCode completeMilestone(Milestone milestone,
            StepInst stepInstance) {
        try {
            ProcessObject processObject = milestone.getProcessObject();

            // Check the early date
            Date currentDate = DateTime.getDate();
            Date earlyDate = milestone.getEarlyDate();
            // before() is false for an equal time, so reaching the early date exactly is enough to
            // complete.
            if (earlyDate != null && currentDate.before(earlyDate)) {
                // There are still unreached milestones
                return markWaiting(milestone);
            }

            // Complete milestone
            milestone.setMilestoneStatus(MilestoneStatusTP.AC);

            milestone.setAchievementDate(currentDate);

            // Log a notification
            if (Notification.eventLog) {
                // The log context is built through Factory's holder-based creation and recorded
                // against the process object's id with event type Milestone_Completed.
                IlEntityHolder contextHolder = new IlEntityHolder();
                Factory.createEntity(Context.class, contextHolder);
                Context context = (Context) contextHolder.value;
                context.setactivityNameVal("*** FOR INTERNAL USE ***");
                context.seteventTypeVal(EventTypeTP.Milestone_Completed);
                AppLog.log(context, processObject.getId());
            }

            // notify activity
            ErrorCode ret = activityLayer.onMilestoneAchieved(milestone,
                    stepInstance);

            // If the activity-layer callback fails, the method returns before the step instance is
            // finished, and handleMilestoneStep then rolls the transaction back.
            if (ret != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }

            // Complete milestone step
            ret = activityManager.finishStepInstance((BaseStepInst)stepInstance, null, null);

            // The cast requires the step instance to be a BaseStepInst; the finish result is
            // returned unchanged.
            return ret;

        } catch (Exception e) {
            // TODO
            // Should this be reported using the log service by stepinstid, pid
            // and tpid ???
            // Error - Exception in Milestone
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }
    }

    /**
     * Locks everything a milestone update touches, in a fixed order. The rendezvous and the lists
     * from getDependencies and getDominantDependencies are gathered into one UniqueList, which
     * drops duplicates, and the method waits for their locks inside the current transaction. It
     * then adds the activity layer's lock list for the process object, with retry. onMilestone
     * calls this first, so milestone state is read only under these locks.
     */
    public ErrorCode lockMilestoneRelatedObjects(Milestone milestone) {
        try {
            ListSet fullConstraintList = new UniqueList();

            // !!! order is important
            Rendezvous msRendezvous = milestone.getRendezvous();
            if (msRendezvous != null) {
                fullConstraintList.add(msRendezvous);
            }

            List msDependencySet = milestone.getDependencies();
            fullConstraintList.addAll(msDependencySet);

            msDependencySet = milestone.getDominantDependencies();
            fullConstraintList.addAll(msDependencySet);

            // Any exception from the wait becomes errorCN through the handler below.
            IlEntity.waitForLocksInTransaction(fullConstraintList, lockWaitCN);

            ProcessObject processObject = milestone.getProcessObject();
            // Process-object locks come after the constraint locks; if
            // addLocksToTransactionWithRetry fails, the method returns errorCN without touching
            // the milestone.
            List locks = activityLayer.getObjectsToLock(processObject);

            if (IlSession.addLocksToTransactionWithRetry(locks)
                    != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }
        } catch (Exception e) {
            // TODO
            // Should this be reported using the log service by stepinstid, pid
            // and tpid ???
            // Error - Exception in Milestone
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }

        return ErrorCode.successCN;
    }

    /**
     * Re-runs milestone handling for each listed milestone whose process object is active and
     * whose step instance can be found. Each call goes through handleMilestoneStep, which opens
     * its own locked transaction and calls onMilestone again, so this is where completions
     * cascade. A failure on one milestone does not stop the loop, and an empty list returns
     * success.
     */
    public ErrorCode reevaluateMilsetones(List milestones) {
        try {
            // Check for if milestones are ready: dependend and early date
            Iterator msIterator = milestones.iterator();
            while (msIterator.hasNext()) {
                Milestone ms = (Milestone) msIterator.next();
                ProcessObject processObject = ms.getProcessObject();
                if (processObject.isActive()) {
                    StepInst stepInstance = getStepInstance(ms);
                    if (stepInstance != null) {
                        handleMilestoneStep(stepInstance, processObject);
                    }
                }
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }

        return ErrorCode.successCN;
    }

    /**
     * Sets WA; after onMilestone, handleMilestoneStep checks for this status to clear the step's
     * handled value.
     */
    private ErrorCode markWaiting(Milestone milestone) {
        try {
            milestone.setMilestoneStatus(MilestoneStatusTP.WA);
        } catch (Exception e) {
            // TODO
            // Should this be reported using the log service by stepinstid, pid
            // and tpid ???
            // Error - Exception in Milestone
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }

        return ErrorCode.successCN;
    }

    /**
     * Sets RE and stamps the reaching date with the current time; when event logging is on, a
     * Milestone_Reached context is logged against the process object's id.
     */
    private ErrorCode markReached(Milestone milestone) {
        try {
            milestone.setMilestoneStatus(MilestoneStatusTP.RE);

            Date currentDateTime = DateTime.getDate();
            milestone.setReachingDate(currentDateTime);

            // Log a notification
            if (Notification.eventLog) {
                IlEntityHolder contextHolder = new IlEntityHolder();
                Factory.createEntity(Context.class, contextHolder);
                Context context = (Context) contextHolder.value;
                context.setactivityNameVal("*** FOR INTERNAL USE ***");
                context.seteventTypeVal(EventTypeTP.Milestone_Reached);
                AppLog.log(context, milestone.getProcessObject().getId());
            }

        } catch (Exception e) {
            // TODO
            // Should this be reported using the log service by stepinstid, pid
            // and tpid ???
            // Error - Exception in Milestone
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }

        return ErrorCode.successCN;
    }

    /**
     * Scans the process object's milestone list by identity and returns the element just before
     * this one. For [A, B, C], B gives A, while A, or a milestone not in the list, gives null.
     */
    public Milestone getPreviousMilestone(Milestone milestone) {
        ProcessObject processObject = milestone.getProcessObject();
        List milestones = processObject.getMilestones();
        Milestone last = null;
        for (Iterator it = milestones.iterator(); it.hasNext();) {
            Milestone ms = (Milestone) it.next();
            if (ms == milestone) {
                return last;
            }
            last = ms;
        }
        return null;
    }

    /**
     * Uses the same scan but returns the element just after: for [A, B, C], B gives C, and C or an
     * absent milestone gives null.
     */
    public Milestone getNextMilestone(Milestone milestone) {
        ProcessObject processObject = milestone.getProcessObject();
        List milestones = processObject.getMilestones();
        for (Iterator it = milestones.iterator(); it.hasNext();) {
            Milestone ms = (Milestone) it.next();
            if (ms == milestone) {
                if (it.hasNext()) {
                    return (Milestone) it.next();
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first milestone of the process object whose type is the same object as
     * milestoneType, or null if none matches; null arguments throw IllegalArgumentException.
     */
    public Milestone getMilestoneByType(ProcessObject processObject,
            MilestoneTypeTP.MilestoneType milestoneType) {
        if (processObject == null) {
            throw new IllegalArgumentException("null processObject");
        }

        if (milestoneType == null) {
            throw new IllegalArgumentException("null milestoneType");
        }

        for (Iterator it = processObject.getMilestones().iterator(); it
                .hasNext();) {
            Milestone ms = (Milestone) it.next();
            if (ms.getMilestoneType() == milestoneType) {
                return ms;
            }
        }
        return null;
    }

    /**
     * Returns the first milestone whose index equals index, or null when none matches; a null
     * process object throws IllegalArgumentException.
     */
    public Milestone getMilestoneByIndex(ProcessObject processObject, int index) {
        if (processObject == null) {
            throw new IllegalArgumentException("null processObject");
        }

        for (Iterator it = processObject.getMilestones().iterator(); it
                .hasNext();) {
            Milestone ms = (Milestone) it.next();
            if (ms.getIndex() == index) {
                return ms;
            }
        }
        return null;
    }

    /**
     * Creates and registers the milestone for a step instance. It is initialised to IN with its
     * type, the given index, the process object's configuration and null dates, then scheduled,
     * then added to the process object. With createQuantity, a twin in Q configuration is also
     * added to the parent process object. The activity layer is told about the unit milestone and
     * then the twin. Success is returned only when every step succeeds, and the final errorCN is
     * reached only when the twin's notification fails.
     */
    ErrorCode addMilestone(ProcessObject processObject, StepInst stepInst,
            int index, boolean createQuantity) {
        try {

            // Retrieve the milestone
            Step step = stepInst.getStep();

            Milestone milestone = null;
            Milestone quantityMilestone = null;
            MilestoneTypeTP.MilestoneType milestoneType = null;

            // One class, chosen by the activity layer, is used for both the unit milestone and its
            // twin.
            Class cls = activityLayer.getClassForMilestone();
            // For type MilestoneStep create the milestone with the step inst id
            if (step instanceof MilestoneStep) {
                MilestoneStep ms = (MilestoneStep) step;
                milestoneType = ms.getMilestoneType();
                String id = stepInst.getId();

                // For a MilestoneStep, the milestone is a new entity whose id is the step instance
                // id; for any other step, the activity layer supplies both the milestone and its
                // type.
                milestone = (Milestone) Factory.Create(cls, id);
            }
            // Else: get the milestone and its type from the activityLayer
            else {
                milestoneType = activityLayer.getMilestoneType(stepInst);
                milestone = getMilestone(stepInst);
            }

            milestone.setStepInstanceId(stepInst.getId());
            milestone.setProcessObject(processObject);
            milestone.setMilestoneStatus(MilestoneStatusTP.IN);
            milestone.setMilestoneType(milestoneType);
            milestone.setIndex(index);
            milestone.setConfiguration(processObject.getConfiguration());

            // Initiate all dates to null
            milestone.initiateAchievementDate(null);
            milestone.initiateReachingDate(null);
            milestone.initiateEarlyDate(null);

            // Scheduling comes before attaching, so a scheduling failure leaves the process object
            // without the milestone.
            ErrorCode ret = ScheduleManager.getInstance().scheduleMilestone(
                    milestone);

            if (ret != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }

            processObject.addMilestone(milestone);

            // Quantity milestone
            if (createQuantity) {
                ProcessObject quantityProcessObject = (ProcessObject) processObject
                        .getParent();
                // A single generated id serves as both the twin's entity id and its stored step
                // instance id.
                String id = IdGen.uniqueId();
                quantityMilestone = (Milestone) Factory.Create(cls,
                        id);

                quantityMilestone.setStepInstanceId(id);
                quantityMilestone.setProcessObject(quantityProcessObject);
                quantityMilestone
                        .setMilestoneStatus(MilestoneStatusTP.IN);
                quantityMilestone.setMilestoneType(milestoneType);
                quantityMilestone.setIndex(index);
                quantityMilestone.setConfiguration(ConfigurationTP.Q);
                // The due date is copied after scheduleMilestone has run on the unit milestone.
                quantityMilestone.setDueDate(milestone.getDueDate());

                // Initiate all dates to null
                quantityMilestone.initiateAchievementDate(null);
                quantityMilestone.initiateReachingDate(null);
                quantityMilestone.initiateEarlyDate(null);

                // No need to create schedule requests. It was done for the unit

                quantityProcessObject.addMilestone(quantityMilestone);

            }

            ret = activityLayer.onNewMilestone(milestone, stepInst);

            if (ret != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }

            // Without a twin, the success of the unit milestone's notification is returned.
            if (quantityMilestone == null) {
                return ret;
            }

            ret = activityLayer.onNewMilestone(quantityMilestone,
                    stepInst);

            if (ret == ErrorCode.successCN) {
                return ret;
            }

        } catch (Exception e) {
            // TODO
            // Should this be reported using the log service by stepinstid, pid
            // and tpid ???
            // Error - Exception in Milestone
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }

        return ErrorCode.errorCN;
    }

    /**
     * Runs onMilestone inside a transaction that this method owns. It starts the transaction while
     * taking the activity layer's locks, locks the process object and its parents, and only then
     * fetches the milestone. After onMilestone, it sets the step's next-steps reference text and
     * commits. Every failure after the start ends the transaction with false, and
     * transactionStarted stops the exception handler from ending a transaction that never began.
     */
    ErrorCode handleMilestoneStep(StepInst stepInstance,
            ProcessObject processObject) {
        boolean transactionStarted = false;
        try {
            // Order is important

            // Lock prior to get milestone
            List locks = activityLayer.getObjectsToLock(processObject);

            if (IlSession.lockAndStartTransactionWithRetry(locks)
                    == ErrorCode.errorCN) {
                return ErrorCode.errorCN;
            }
            transactionStarted = true;

            // If locking the parents fails, the transaction just started is rolled back.
            if (processObject.lockWithParents() != ErrorCode.successCN) {
                IlSession.endTransaction(false);
                return ErrorCode.errorCN;
            }

            Milestone milestone = getMilestone(stepInstance);

            if (milestone == null) {
                // When no milestone exists for this step, a message is pushed and the transaction
                // is rolled back.
                IlMessage msg = new IlMessage(3228);
                IlSession.getSession().getMessageStack().push(msg);

                IlSession.endTransaction(false);

                return ErrorCode.errorCN;
            }

            ErrorCode ret = onMilestone(milestone,
                    stepInstance);
            if (ret != ErrorCode.successCN) {
                IlSession.endTransaction(false);
                return ErrorCode.errorCN;
            }

            // Set step inst next steps
            if (((BaseStepInst)stepInstance).setNextStepsRefText() != ErrorCode.successCN) {
                IlSession.endTransaction(false);
                return ErrorCode.errorCN;
            }

            // TODO: Make sure milestone doesn't fail when next steps are not set
            if (milestone.getMilestoneStatus() == MilestoneStatusTP.WA) {
                ((BaseStepInst)stepInstance).setIsHandledVal(null);
            }

            // If the commit fails, errorCN is returned with no further endTransaction call.
            if (IlSession.endTransaction(true) != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }

        } catch (Exception e) {
            // TODO
            // Should this be reported using the log service by stepinstid, pid
            // and tpid ???
            // Error - Exception in Milestone
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            if (transactionStarted) {
                IlSession.endTransaction(false);
            }

            return ErrorCode.errorCN;
        }

        return ErrorCode.successCN;
    }

    /**
     * Entry point that takes only the step instance. It finds the process object for the step's
     * parent process instance and handles the milestone unless the root process instance is
     * closed. In every case, the finally block flushes the session's message stack and clears the
     * session, so messages pushed anywhere along the path are flushed once, here.
     */
    public static void onMilestone(StepInst stepInst) {

        IlSession session = IlSession.getSession();
        try {
            ProcInst procInst = stepInst.getParentProcInst();

            ProcessObject processObject = manager.activityLayer.getProcessObject(procInst);

            if (procInst.getRootStatus() != RootProcInstStatus.closedCN) {
                manager.handleMilestoneStep(stepInst, processObject);
            }

        } catch (Exception e) {
            // TODO
            // Should this be reported using the log service by stepinstid, pid
            // and tpid ???
            // Error - Exception in Milestone
            IlMessage msg = new IlMessage(3009, e, true);
            session.getMessageStack().push(msg);

        } finally {
            session.getIlMessageStack().flush();
            session.clear();
        }
    }
}
