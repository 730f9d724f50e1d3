package mellano.ofc.process;
import mellano.bpm.AssigneeType;
import mellano.bpm.BpmOpFailedException;
import mellano.bpm.BusProcExprException;
import mellano.bpm.DependencyCreateInfo;
import mellano.bpm.Step;
import mellano.bpm.StepInst;
import mellano.bpm.StepInstStatus;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.oms.ahi.ahsynch.SyncStep;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCategoryTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.ConfigurationTP;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * All members are raw types, so unchecked warnings are suppressed for the whole class.
 */
@SuppressWarnings({"unchecked"})
public class ActivityManager
{
    private ActivityLayer activityLayer;

    private TaskManager taskManager;

    private SynchronizationManager synchronizationManager;

    // Holds a ReturnToStepMode for the current thread only; goBackByHistory sets MULTI and always
    // clears it on exit.
    private static final ThreadLocal returnToStepMode = new ThreadLocal();

    // Only SINGLE and MULTI exist because the constructor is private, so modes can be compared by
    // identity.
    public static class ReturnToStepMode
    {
        String mode;

        private ReturnToStepMode(String modeName)
        {
            mode = modeName;
        }

        public static final ReturnToStepMode SINGLE = new ReturnToStepMode("Single");
        public static final ReturnToStepMode MULTI = new ReturnToStepMode("Multi");
    }

    // The list from getStepInstancesByActivityName must not be null; an empty list gives null.
    public StepInst getFirstStepInstanceByActivityName(ProcessObject processObject, String activityName) {
        List steps = getStepInstancesByActivityName(processObject, activityName);
        if (!steps.isEmpty())
            return (StepInst) steps.get(0);

        return null;
    }

    public mellano.bpm.Dependency createDependencyBetweenStepInstances(ProcessObject po1, Class activityName1, ProcessObject po2, Class activityName2)
    {
        return createDependencyBetweenStepInstances(getFirstStepInstanceByActivity(po1, activityName1),
                                                    getFirstStepInstanceByActivity(po2, activityName2));
    }

    public mellano.bpm.Dependency createDependencyBetweenStepInstances(ProcessObject po1, Class activityName1, ProcessObject po2, Class activityName2, DependencyCheckInfo dependencyInfo)
    {
        mellano.bpm.Dependency dependency = createDependencyBetweenStepInstances(getFirstStepInstanceByActivity(po1, activityName1),
                                                            getFirstStepInstanceByActivity(po2, activityName2), dependencyInfo);

        return dependency;
    }


    // No dependency is created unless each logical name matches exactly one step instance. Zero or
    // several matches on either side give null without a message.
    public mellano.bpm.Dependency createDependencyBetweenStepInstances(ProcessObject po1, String activityLogicalName1, ProcessObject po2, String activityLogicalName2)
    {
        List stepInstList1 = getStepInstancesByLogicalActivityName(po1, activityLogicalName1);
        List stepInstList2 = getStepInstancesByLogicalActivityName(po2, activityLogicalName2);

        if (stepInstList1 != null && stepInstList1.size() == 1 && stepInstList2 != null && stepInstList2.size() == 1)
        {
            StepInst stepInst1 = (StepInst) stepInstList1.get(0);
            StepInst stepInst2 = (StepInst) stepInstList2.get(0);

            return createDependencyBetweenStepInstances(stepInst1, stepInst2);
        }

        return null;
    }

    public mellano.bpm.Dependency createDependencyBetweenStepInstances(StepInst stepInst1, StepInst stepInst2) {
        mellano.bpm.Dependency dependency = createDependencyBetweenStepInstances(stepInst1, stepInst2, new DependencyCheckInfo());
        return dependency;
    }

    // Makes stepInst2 wait for stepInst1: the dependent becomes available only after the
    // prerequisite has finished. A null or already finished step on either side gives null with no
    // message. A failure pushes a 3009 message and also gives null, so callers cannot tell the two
    // cases apart.
    public mellano.bpm.Dependency createDependencyBetweenStepInstances(StepInst stepInst1, StepInst stepInst2, DependencyCheckInfo dependencyCheckInfo)
    {
        mellano.bpm.Dependency dependency = null;

        if (stepInst1 != null && stepInst1.getStatus() != StepInstStatus.finishedCN &&
                stepInst2 != null && stepInst2.getStatus() != StepInstStatus.finishedCN)
        {
            try {
                DependencyCreateInfo createInfo = new DependencyCreateInfo();
                createInfo.prereqStatus = StepInstStatus.finishedCN;
                createInfo.dependentStatus = StepInstStatus.availableCN;
                createInfo.validation = dependencyCheckInfo.getDependencyValidationLevel();
                // The loop check runs before create, so an existing link between the pair is
                // removed before the new one is added.
                if (dependencyCheckInfo.isToCheckAndResolveLoopDependency())
                {
                    dependencyCheckInfo.setIsCause2dependencyLoop(findAndRemoveLoopDependency(stepInst1, stepInst2));
                }
                dependency = mellano.bpm.Dependency.create(stepInst1, stepInst2, createInfo);
            }
            catch (Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }
        }
        return dependency;
    }

    // Looks among stepInst2's dependents for a dependency that involves stepInst1 in either
    // direction. Steps are compared by reference. The loop stops at the first match, so at most
    // one dependency is removed per call.
    protected boolean findAndRemoveLoopDependency(StepInst stepInst1, StepInst stepInst2) throws BusProcExprException, BpmOpFailedException
    {
        boolean isRemoved = false;
        List deps = stepInst2.getDependents();
        int numD = deps.size();
        mellano.bpm.Dependency dep;
        for (int d = 0; d < numD; d ++)
        {
            dep = (mellano.bpm.Dependency) deps.get(d);
            if (dep.getPrereqStepInst() == stepInst1 || dep.getDependentStepInst() == stepInst1)
            {
                dep.doRemove();
                isRemoved = true;
                break;
            }
        }

        return isRemoved;
    }

    // Walks the group history backwards one round at a time. It stops once a round ends on a task
    // that can be redone.
    protected ErrorCode goBackByGroupHistory(ProcessObjectGroup processObjectGroup, List lastReturnedTasks, ListHolder oTasks)
    {
        try
        {
            IlSession session = IlSession.getSession();
            boolean canRedoTask = false;
            List tasks = null;
            List previouslyReturnedTasks = lastReturnedTasks;
            // canRedoTask is overwritten for every task in the round, so the loop exit depends
            // only on the last task. Earlier tasks are each updated only when their own check
            // passes.
            do
            {
                tasks = new ArrayList();
                // A round that undoes nothing counts as an error. Without this check the loop
                // could spin forever.
                if (goBackStep(processObjectGroup, tasks) != ErrorCode.successCN || tasks.isEmpty())
                    return ErrorCode.errorCN;

                Iterator iterator = tasks.iterator();
                while (iterator.hasNext())
                {
                    ProcessTask task = (ProcessTask) iterator.next();
                    BooleanHolder canRedoTaskH = new BooleanHolder(canRedoTask);
                    ErrorCode ret = checkIfTaskCanBeDoneOnBack(task, session, canRedoTaskH);
                    if (ret != ErrorCode.successCN)
                        return ret;

                    canRedoTask = canRedoTaskH.value;
                    if (canRedoTask)
                    {
                        updateStepOnBack(task);
                        taskManager.onBack(task);
                    }
                }

                // Tasks from the previous round are reset against the ones just undone. The first
                // round uses the caller's lastReturnedTasks.
                if (resetTasksOnBack(previouslyReturnedTasks, tasks) != ErrorCode.successCN)
                    return ErrorCode.errorCN;
                previouslyReturnedTasks = tasks;
            }
            while (!canRedoTask);
            oTasks.value = tasks;
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    // Undoes history entries one by one until it reaches a task the user may redo. Tasks that are
    // skipped on back, and steps that have no task, are undone and passed over.
    public ErrorCode goBackByHistory(ProcessObject processObject, ProcessTaskHolder oTask)
    {
        try
        {
            boolean canRedoTask = false;
            boolean isQuantity = processObject.getConfiguration() == ConfigurationTP.Q;
            IlSession session = IlSession.getSession();
            returnToStepMode.set(ReturnToStepMode.MULTI);
            // If oTask.value is null after a step, the task counts as not redoable, so the loop
            // steps back again.
            do {
                if (goBackStep(processObject, isQuantity, oTask) != ErrorCode.successCN)
                    return ErrorCode.errorCN;

                BooleanHolder canRedoTaskH = new BooleanHolder(canRedoTask);
                ErrorCode ret = checkIfTaskCanBeDoneOnBack(oTask.value, session, canRedoTaskH);
                if (ret != ErrorCode.successCN)
                    return ret;

                canRedoTask = canRedoTaskH.value;
                if (canRedoTask) {
                    updateStepOnBack(oTask.value);
                    taskManager.onBack(oTask.value);
                }
            }
            while (!canRedoTask);
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        finally
        {
            returnToStepMode.remove();
        }
    }

    // A null task is not an error. It only marks "not redoable" so the caller keeps going back. A
    // task that forbids redo stops the whole walk with message 79.
    private ErrorCode checkIfTaskCanBeDoneOnBack(ProcessTask task, IlSession session, BooleanHolder canRedo)
    {
        if (task == null)
        {
            canRedo.value = false;
            return ErrorCode.successCN;
        }

        if (!task.getRedoAllowed()) {
            IlMessage msg = new IlMessage(79, task.getDisplayNameForGUI());
            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
            return ErrorCode.errorCN;
        }

        // Redo requires all of these: category PN, permission in this session, and neither skip
        // flag set.
        if (task.getActivityCategory() == ActivityCategoryTP.PN && taskManager.hasPermissions(task, session)
                                    && !task.getSkipOnBack()
                                    && !task.getSkipIfCompleted())
        {
            canRedo.value = true;
        } else {
            canRedo.value = false;
        }
        return ErrorCode.successCN;
    }

    private ErrorCode updateStepOnBack(ProcessTask task)
    {
        // A completed task flagged skip-if-completed is left exactly as it is.
        if (task.getTaskState() == AssignmentStateTP.CO && task.getSkipIfCompleted())
            return ErrorCode.successCN;

        List tasks;
        // In quantity configuration, every task in the quantity is handled, not just the one
        // passed in.
        if (task.getConfiguration() == ConfigurationTP.Q)
            tasks = task.getInQuantityTasks();
        else
            tasks = Collections.singletonList(task);

        Iterator iterator = tasks.iterator();
        while (iterator.hasNext())
        {
            ProcessTask t = (ProcessTask) iterator.next();
            BaseStepInst stepInst = getStepInstance(t.getStepInstanceId(), false);
            if (stepInst != null)
            {
                Step step = stepInst.getStep();
                // A step with a precondition is only re-evaluated. Its sync group is updated only
                // when there is no precondition expression.
                if (step.getPreconditionExpr() != null)
                {
                    if (!stepInst.evalPrecond())
                        return ErrorCode.errorCN;
                }
                else if (step instanceof BaseStep && ((BaseStep) step).isSynchronizable())
                {
                    synchronizationManager.updateSyncGroup(stepInst);
                }
            }
        }

        return ErrorCode.successCN;
    }

    private ErrorCode checkRedo(ProcessTask task, BooleanHolder doSkipOnBack)
    {
        try
        {
            Activity activity = createActivity(task);
            if (activity == null || !activity.isRedoAllowed())
            {
                IlMessage msg = new IlMessage(79, task.getDisplayNameForGUI());
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return ErrorCode.errorCN;
            }

            List tasks;
            if (task.getConfiguration() == ConfigurationTP.Q)
                tasks = task.getInQuantityTasks();
            else
                tasks = Collections.singletonList(task);

            Iterator iterator = tasks.iterator();
            while (iterator.hasNext())
            {
                ProcessTask t = (ProcessTask) iterator.next();
                BaseStepInst stepInst = getStepInstance(t.getStepInstanceId(), false);
                if (stepInst != null)
                {
                    Step step = stepInst.getStep();
                    if (step.getPreconditionExpr() != null)
                    {
                        if (!stepInst.evalPrecond())
                            return ErrorCode.errorCN;
                    }
                    else if (step instanceof BaseStep && ((BaseStep) step).isSynchronizable())
                    {
                        synchronizationManager.updateSyncGroup(stepInst);
                    }
                }
            }

            if (activity.isSkipOnBack()) {
                doSkipOnBack.value = true;
            }

            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    private ErrorCode goBackStep(ProcessObjectGroup processObjectGroup, List oTasks)
    {
        // Every task in the group's last history entries must be undone on its own process object
        // before any result is returned.
        List taskHistory = processObjectGroup.getLastHistoryEntries();
        if (taskHistory == null || taskHistory.isEmpty())
            return ErrorCode.errorCN;

        Iterator it = taskHistory.iterator();
        while (it.hasNext())
        {
            ProcessTask task = (ProcessTask) it.next();

            ProcessObject processObject = task.getProcessObject();
            if (processObject == null)
            {
                IlMessage msg = new IlMessage(3223);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return ErrorCode.errorCN;
            }

            if (!processObject.isRedoAllowed())
            {
                IlMessage msg = new IlMessage(3227);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }

            // The indexes -2147483647 and -2 end the walk with an error before any lock is taken.
            int idx = processObject.getLastHistoryEntryIndex();
            if (idx == -2147483647 || idx == -2)
                return ErrorCode.errorCN;

            // Locks are taken before any undo, so a lock failure leaves the history untouched.
            if (processObject.lockWithQuantity() != ErrorCode.successCN)
                return ErrorCode.errorCN;

            if (lockProcessInstances(processObject) != ErrorCode.successCN)
                return ErrorCode.errorCN;

            boolean isQuantity = processObject.getConfiguration() == ConfigurationTP.Q;

            ProcessTask undoneTask = null;
            ProcessTaskHolder taskH = new ProcessTaskHolder(undoneTask);
            // History entries that have no task are undone and removed until an entry with a task
            // comes up. The index is re-read after each removal.
            do
            {
                if (undoStep(processObject, idx, isQuantity, taskH) != ErrorCode.successCN)
                    return ErrorCode.errorCN;

                undoneTask = taskH.value;

                processObject.removeLastHistoryEntry();

                idx = processObject.getLastHistoryEntryIndex();
            }
            while (undoneTask == null);

            // The task reached must be the same object as the group's history entry. A mismatch
            // aborts, leaving the entries removed so far removed.
            if (task != undoneTask)
                return ErrorCode.errorCN;

            oTasks.add(task);
            processObjectGroup.removeHistoryEntry(task);
        }

        // Synchronization is checked across the group only when more than one task was undone.
        if (taskHistory.size() > 1)
        {
            SynchronizationManager.getInstance().checkSynchronization(taskHistory);
        }

        return ErrorCode.successCN;
    }

    private ErrorCode goBackStep(ProcessObject processObject, boolean isQuantity, ProcessTaskHolder oTask)
    {
        try
        {
            int idx = processObject.getLastHistoryEntryIndex();
            if (idx == -2147483647 || idx == -2)
                return ErrorCode.errorCN;

            if (undoStep(processObject, idx, isQuantity, oTask) != ErrorCode.successCN)
                return ErrorCode.errorCN;

            // The entry is removed only after a successful undo. A task entry is also removed from
            // the root parent's history so the two histories stay aligned.
            processObject.removeLastHistoryEntry();

            ProcessTask task = oTask.value;
            if (task != null)
            {
                ProcessObject parent = processObject.getRootParent();
                parent.removeHistoryEntry(task);
            }

            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    // The activity is built from the task's implementation class name, so that class must extend
    // AbstractActivity. A failure partway through a quantity leaves the earlier tasks already
    // undone.
    private ErrorCode undoUncompletedTask(ProcessTask task, boolean isQuantity)
    {
        try {
            List tasks;
            if (isQuantity)
                tasks = task.getInQuantityTasks();
            else
                tasks = Collections.singletonList(task);

            Iterator it = tasks.iterator();
            while (it.hasNext())
            {
                ProcessTask t = (ProcessTask) it.next();

                String className = t.getStepImplementationFunction();
                AbstractActivity activity = (AbstractActivity) Factory.CreateAnon(className);
                activity.setTask(t);
                activity.setStepInstanceId(t.getStepInstanceId());
                if (activity.undo(t) != ErrorCode.successCN)
                    return ErrorCode.errorCN;

                if (activity.isMarkedAsSynchronized())
                {
                    SynchronizationManager mgr = SynchronizationManager.getInstance();
                    mgr.undo(activity);
                }

                if (t.resetNextForBack() != ErrorCode.successCN)
                    return ErrorCode.errorCN;

                removeHistoryEntry(t);
            }

            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    // Unlike undoUncompletedTask, this clears the negotiation flag and uses resetForBack. It also
    // runs the synchronization undo after the reset rather than before it.
    private ErrorCode undoUncompletedSyncTask(ProcessTask task, boolean isQuantity)
    {
        try {
            List tasks;
            if (isQuantity)
                tasks = task.getInQuantityTasks();
            else
                tasks = Collections.singletonList(task);

            Iterator it = tasks.iterator();
            while (it.hasNext())
            {
                ProcessTask t = (ProcessTask) it.next();
                ProcessObject processObj = t.getProcessObject();
                if (processObj != null)
                    processObj.setInNegotiation(false);

                String className = t.getStepImplementationFunction();
                AbstractActivity activity = (AbstractActivity) Factory.CreateAnon(className);
                activity.setTask(t);
                activity.setStepInstanceId(t.getStepInstanceId());
                if (activity.undo(t) != ErrorCode.successCN)
                    return ErrorCode.errorCN;

                BaseStepInst step = getStepInstance(t.getStepInstanceId(), false);
                if (step != null)
                {
                    // Finished predecessors re-evaluate their outflows before the task is reset.
                    List prevSteps = step.getPrevStepInsts();
                    Iterator stepIterator = prevSteps.iterator();
                    while (stepIterator.hasNext())
                    {
                        StepInst s = (StepInst) stepIterator.next();
                        if (s.getStatus() == StepInstStatus.finishedCN)
                            s.evalOutFlows();
                    }
                }

                if (t.resetForBack() != ErrorCode.successCN)
                    return ErrorCode.errorCN;

                if (activity.isMarkedAsSynchronized())
                {
                    SynchronizationManager mgr = SynchronizationManager.getInstance();
                    mgr.undo(activity);
                }

                removeHistoryEntry(t);
            }

            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    private ErrorCode undoStep(ProcessObject processObject, int idx, boolean isQuantity, ProcessTaskHolder oTask)
    {
        try {
            // A history index that maps to a task is undone as that task. Otherwise the step
            // instance at that index is undone on each child, for quantity, or on the object
            // itself.
            oTask.value = processObject.getTaskByIndex(idx);
            if (oTask.value != null) {
                return undoTask(oTask.value, isQuantity);
            }
            else {
                List processObjects;
                if (isQuantity) {
                    processObjects = processObject.getChildProcessObjects();
                }
                else {
                    processObjects = Collections.singletonList(processObject);
                }

                Iterator it = processObjects.iterator();
                while (it.hasNext())
                {
                    ProcessObject o = (ProcessObject) it.next();

                    StepInst step = getStepByIndex(o, idx);
                    // A missing step instance at the index pushes message 144 and stops. Children
                    // handled before it stay undone.
                    if (step == null)
                    {
                        IlMessage msg = new IlMessage(144);
                        IlSession.getSession().getMessageStack().push(msg);
                        return ErrorCode.errorCN;
                    }

                    if (undoStep(step, isQuantity) != ErrorCode.successCN)
                        return ErrorCode.errorCN;

                    // The object is moved onto the root process instance of the step just undone.
                    o.setProcessInstanceId(step.getRootProcInst().getId());
                }

                return ErrorCode.successCN;
            }
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    // A non-automatic step is made available before its predecessors' outflows are re-evaluated.
    // Automatic steps keep their status until after successors are reset. Every step ends
    // available, whatever rc is.
    private ErrorCode undoStep(StepInst step, boolean isQuantity)
    {
        try {
            List prevSteps = step.getPrevStepInsts();

            boolean isNeg = !isAutomatic(step.getStep());
            if (isNeg)
                step.setStatusIntern(StepInstStatus.availableCN);

            Iterator stepIterator = prevSteps.iterator();
            while (stepIterator.hasNext())
            {
                StepInst s = (StepInst) stepIterator.next();
                if (s.getStatus() == StepInstStatus.finishedCN)
                    s.evalOutFlows();
            }

            step.getParentProcInst();

            // A fresh set per undo, so the same successor is never visited twice within one walk.
            Set markedSteps = new HashSet();
            ErrorCode rc = resetNextSteps(step, isQuantity, markedSteps);

            step.setStatusIntern(StepInstStatus.availableCN);

            return rc;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    // Resets successors depth-first. markedSteps stops cycles and shared successors from being
    // reset twice.
    private ErrorCode resetNextSteps(StepInst step, boolean isQuantity, Set markedSteps)
    {
        try
        {
            if (markedSteps.contains(step))
                return ErrorCode.successCN;

            markedSteps.add(step);

            List stepList = step.getNextStepInsts();

            List nextSteps = new ArrayList();

            Iterator it = stepList.iterator();
            while (it.hasNext())
            {
                StepInst nextStep = (StepInst) it.next();

                StepInstStatus stat = nextStep.getStatus();

                // Finished successors keep their status but are still processed. Successors
                // already unavailable are skipped entirely, including their tasks.
                if (stat != StepInstStatus.finishedCN && stat != StepInstStatus.unavailableCN)
                    nextStep.setStatusIntern(StepInstStatus.unavailableCN);

                if (stat != StepInstStatus.unavailableCN)
                {
                    ProcessTask nextTask = activityLayer.getTask(nextStep.getId());
                    // Tasks in state LO are not touched.
                    if (nextTask != null && nextTask.getTaskState() != AssignmentStateTP.LO)
                    {
                        // When midStat is not 3, the activity's synchronization is undone. When it
                        // is 3, the SyncStep row keyed by the task id is put back to initial with
                        // no reaching date.
                        if (nextTask.getMidStat() != 3) {
                            String className = nextTask.getStepImplementationFunction();
                            AbstractActivity activity = (AbstractActivity) Factory.CreateAnon(className);
                            activity.setTask(nextTask);
                            activity.setStepInstanceId(nextTask.getStepInstanceId());
                            if (activity.isMarkedAsSynchronized())
                            {
                                SynchronizationManager mgr = SynchronizationManager.getInstance();
                                mgr.undo(activity);
                            }
                        }
                        else {
                            AnyObjectHolder syncStepH = new AnyObjectHolder();
                            IlQuery.getEntityByKey(SyncStep.class, nextTask.getId(), syncStepH);
                            SyncStep syncStep = (SyncStep) syncStepH.value;
                            if (syncStep != null) {
                                syncStep.setStepStatusVal(SyncStep.initialCN);
                                syncStep.setReachingDateVal(null);
                            }

                        }

                        if (nextTask.resetNextForBack() != ErrorCode.successCN)
                            return ErrorCode.errorCN;
                    }

                    // Only automatic successors are followed, so the walk stops at the first
                    // manual step on each path.
                    if (isAutomatic(nextStep.getStep()))
                        nextSteps.add(nextStep);
                }
            }

            // Outflows are cleared only after the successors have been collected and handled.
            step.clearOutFlows();

            Iterator stepIterator = nextSteps.iterator();
            while (stepIterator.hasNext())
            {
                StepInst s = (StepInst) stepIterator.next();

                if (resetNextSteps(s, isQuantity, markedSteps) != ErrorCode.successCN)
                    return ErrorCode.errorCN;
            }
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // A step is automatic when its assignee type is server or JMS, or its assignee is exactly
    // "server" (case-sensitive). A null assignee counts as manual.
    public boolean isAutomatic(Step step) {
        AssigneeType assigneeType = step.getAssigneeType();

        if (assigneeType == AssigneeType.serverCN ||
            assigneeType == AssigneeType.jmsCN)
        {
            return true;
        }

        String assignee = step.getAssignee();
        return assignee != null && assignee.equals("server");
    }
}
