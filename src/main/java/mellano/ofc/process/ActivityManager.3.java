package mellano.ofc.process;
import mellano.bpm.ProcInst;
import mellano.bpm.ProcInstManager;
import mellano.bpm.ProcInstManagerFactory;
import mellano.bpm.Step;
import mellano.bpm.StepInst;
import mellano.bpm.StepInstStatus;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.oms.ahi.ahsynch.SyncStep;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.SyncStepStatusTP;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ActivityManager {

    private ActivityLayer activityLayer;

    private SynchronizationManager synchronizationManager;

    /**
     * Two fixed instances, SINGLE for one-object returns and restarts and MULTI for group history
     * returns. The constructor is private, so instances can be compared by identity.
     */
    public static class ReturnToStepMode {
        String mode;

        private ReturnToStepMode(String name) {
            mode = name;
        }

        public static final ReturnToStepMode SINGLE = new ReturnToStepMode("Single");

        public static final ReturnToStepMode MULTI = new ReturnToStepMode("Multi");

    }

    /**
     * Walks the group history back from currentTask until the step instance returnToStepInstID
     * appears among the returned tasks. With a null id it goes back one step. All work runs in one
     * locked transaction that is rolled back on any error.
     */
    public ErrorCode returnToStepByGroupHistory(ProcessTask currentTask, String returnToStepInstID, BooleanHolder oBackIsAllowed, ProcessTaskHolder oTask) {

        ErrorCode stepStatus = null;

        try {
            // Outputs are reset first, so every early error return leaves them as false and null.
            oBackIsAllowed.value = false;
            oTask.value = null;

            if (currentTask == null) {
                IlMessage msg = new IlMessage(3226);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }

            // Returning to the current step needs no lock and no transaction. The task is handed
            // back as is, and oBackIsAllowed stays false.
            if (currentTask.getStepInstanceId().equals(returnToStepInstID)) {
                oTask.value = currentTask;
                return ErrorCode.successCN;
            }

            if (currentTask.getConfiguration() == ConfigurationTP.I) {
                currentTask = currentTask.getQuantityTask();

                if (currentTask == null) {
                    IlMessage msg = new IlMessage(3226);
                    IlSession.getSession().getMessageStack().push(msg);
                    return ErrorCode.errorCN;
                }
            }

            ProcessObject processObject = currentTask.getProcessObject();

            if (processObject == null) {
                IlMessage msg = new IlMessage(3223);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return ErrorCode.errorCN;
            }

            if (!processObject.isRedoAllowed()) {
                IlMessage msg = new IlMessage(3227);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }

            List locks = activityLayer.getObjectsToLock(processObject);

            // If locking fails, no transaction was started, so there is nothing to end. Every
            // failure after this point rolls back with endTransaction(false).
            if (IlSession.lockAndStartTransaction(locks) == ErrorCode.errorCN)
                return ErrorCode.errorCN;

            if (processObject.lockWithQuantity() != ErrorCode.successCN) {
                IlSession.endTransaction(false);
                return ErrorCode.errorCN;
            }

            if (lockProcessInstances(processObject) != ErrorCode.successCN) {
                IlSession.endTransaction(false);
                return ErrorCode.errorCN;
            }

            // The mode is set only after all locks are held. The finally block clears it on every
            // exit, including the returns above.
            setReturnToStepMode(ReturnToStepMode.MULTI);

            boolean isQuantity = false;
            List syncTasks = null;

            AssignmentStateTP.AssignmentState state = currentTask.getTaskState();
            // Only RE or AC tasks are undone before stepping back. They are undone together with
            // their synchronized tasks, or alone when there are none.
            if (state == AssignmentStateTP.RE || state == AssignmentStateTP.AC) {
                isQuantity = processObject.getConfiguration() == ConfigurationTP.Q;
                syncTasks = synchronizationManager.getSynchronizedTasks(currentTask);
                if (syncTasks == null)
                    syncTasks = Collections.singletonList(currentTask);
                for (Iterator it = syncTasks.iterator(); it.hasNext();) {
                    ProcessTask task = (ProcessTask) it.next();
                    if (undoUncompletedSyncTask(task, isQuantity) != ErrorCode.successCN) {
                        IlSession.endTransaction(false);
                        return ErrorCode.errorCN;
                    }
                }
            }
            stepStatus = null;

            List lastReturnedTasks = syncTasks;
            ListHolder returnedTasksH = new ListHolder();

            boolean goBack = true;
            // The loop runs at least once, so there is always one group step back. With a null
            // target it stops after that one step. Otherwise it repeats until a returned task has
            // the target step instance id.
            do {
                stepStatus = goBackByGroupHistory(processObject.getRootParent(), lastReturnedTasks, returnedTasksH);

                if (stepStatus == ErrorCode.errorCN) {
                    IlMessage msg = new IlMessage(3227);
                    IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                    oBackIsAllowed.value = false;
                    oTask.value = null;
                    IlSession.endTransaction(false);
                    return stepStatus;
                }
                // check if the returnToStepInstID is in returnedTasksH
                if (returnToStepInstID != null) {
                    for (Iterator it = returnedTasksH.value.iterator(); it.hasNext();) {
                        ProcessTask task = (ProcessTask) it.next();
                        if (task.getStepInstanceId().equals(returnToStepInstID)) {
                            goBack = false;
                            break;
                        }
                    }
                } else {
                    goBack = false;
                }
                // Each round steps back from the tasks returned by the round before. On the first
                // round this is syncTasks, which stays null unless the task was RE or AC.
                lastReturnedTasks = returnedTasksH.value;

            } while (goBack);

            if (stepStatus == ErrorCode.successCN) {
                // On success the first returned task is reported, so goBackByGroupHistory is
                // expected to return a non-empty list.
                oTask.value = (ProcessTask) (returnedTasksH.value.get(0));
                ProcessTask task = oTask.value;
                // An SU task whose synchronized steps include one still IN is not returned.
                // oBackIsAllowed is still set to true and the transaction still commits.
                if (task.getTaskState() == AssignmentStateTP.SU) {
                    // no task is returned while one of its synchronized steps is still IN
                    ListSet syncSteps = SynchronizationManager.getInstance().getSynchronizedSteps(task.getStepInstanceId());
                    for (Iterator iter = syncSteps.iterator(); iter.hasNext();) {
                        SyncStep syncStep = (SyncStep) iter.next();
                        if (syncStep.getStepStatusVal() == SyncStepStatusTP.IN) {
                            oTask.value = null;
                            break;
                        }

                    }
                }

                oBackIsAllowed.value = true;
                // The commit result becomes the method's result.
                stepStatus = IlSession.endTransaction(true);
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        } finally {
            setReturnToStepMode(null);
        }

        return stepStatus;
    }

    public ErrorCode restartProcess(ProcessTask currentTask) {

        if (currentTask == null) {
            IlMessage msg = new IlMessage(3226);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        ProcessObject processObject = currentTask.getProcessObject();

        if (processObject == null) {
            IlMessage msg = new IlMessage(3223);
            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
            return ErrorCode.errorCN;
        }

        return restartProcess(processObject, currentTask);
    }

    public ErrorCode restartProcess(ProcessObject processObject) {
        if (processObject == null) {
            IlMessage msg = new IlMessage(3223);
            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
            return ErrorCode.errorCN;
        }

        // The last negotiated task may be null; the restart then skips the undo step.
        ProcessTask lastTask = processObject.getLastNegotiatedTask();
        return restartProcess(processObject, lastTask);
    }

    public ErrorCode restartProcessGroup(ProcessObjectGroup group) {
        try {
            Collection children = new ArrayList();
            // activeOnly is false, so inactive descendants are collected too.
            getAllChildren(group, false, children);
            for (Iterator it = children.iterator(); it.hasNext();) {
                ProcessObject po = (ProcessObject) it.next();
                // I-configured objects and objects where restart is not allowed are skipped. Each
                // restart commits in its own transaction. A failure stops the loop, and the
                // earlier restarts stay committed.
                if (po.getConfiguration() == ConfigurationTP.I)
                    continue;
                if (!activityLayer.isRestartAllowed(po))
                    continue;
                List tasks = po.getTasks();
                if (!tasks.isEmpty()) {
                    // The restart starts from the last task in the object's task list. Objects
                    // without tasks are skipped.
                    ProcessTask task = (ProcessTask) tasks.get(tasks.size() - 1);
                    ErrorCode ret = restartProcess(task);
                    if (ret != ErrorCode.successCN) {
                        return ErrorCode.errorCN;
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
     * Undoes an open last task, walks the whole history back, then restarts from the begin step.
     * All of this runs in one transaction. lastTask may be null, in which case nothing is undone
     * first.
     */
    protected ErrorCode restartProcess(ProcessObject processObject, ProcessTask lastTask) {
        try {
            if (lastTask != null && lastTask.getConfiguration() == ConfigurationTP.I)
                lastTask = lastTask.getQuantityTask();

            List locks = activityLayer.getObjectsToLock(processObject);

            if (IlSession.lockAndStartTransaction(locks) == ErrorCode.errorCN)
                return ErrorCode.errorCN;

            if (processObject.lockWithQuantity() != ErrorCode.successCN || lockProcessInstances(processObject) != ErrorCode.successCN) {
                IlSession.endTransaction(false);
                return ErrorCode.errorCN;
            }

            setReturnToStepMode(ReturnToStepMode.SINGLE);

            boolean isQuantity = processObject.getConfiguration() == ConfigurationTP.Q;
            if (lastTask != null) {
                AssignmentStateTP.AssignmentState state = lastTask.getTaskState();
                if ((state == AssignmentStateTP.RE || state == AssignmentStateTP.AC) && undoUncompletedTask(lastTask, isQuantity) != ErrorCode.successCN) {
                    IlSession.endTransaction(false);
                    return ErrorCode.errorCN;
                }
            }

            ProcessTaskHolder taskHolder = new ProcessTaskHolder();
            ErrorCode stepStatus = ErrorCode.successCN;

            int ix = processObject.getLastHistoryEntryIndex();
            // The history index is read again after every goBackStep because each step back
            // shortens the history. The loop ends when the index is -2 or -2147483647, or on the
            // first status that is not success.
            while (ix != -2 && ix != -2147483647 && stepStatus == ErrorCode.successCN) {
                stepStatus = goBackStep(processObject, isQuantity, taskHolder);
                ix = processObject.getLastHistoryEntryIndex();
            }

            if (stepStatus == ErrorCode.successCN) {
                // In a Q configuration each child process object's instance restarts from its own
                // begin step. Otherwise only this object's instance restarts.
                if (isQuantity) {
                    for (Iterator itr = processObject.getChildProcessObjects().iterator(); itr.hasNext();) {
                        ProcessObject po = (ProcessObject) itr.next();
                        ProcInst procInst = getProcessInstance(po.getProcessInstanceId(), false);
                        StepInst step = procInst.getBeginStepInst();
                        stepStatus = resetAndStart(step, isQuantity);
                        if (stepStatus != ErrorCode.successCN)
                            return stepStatus;

                    }
                } else {
                    ProcInst procInst = getProcessInstance(processObject.getProcessInstanceId(), false);

                    StepInst step = procInst.getBeginStepInst();
                    stepStatus = resetAndStart(step, isQuantity);
                    if (stepStatus != ErrorCode.successCN)
                        return stepStatus;
                }
                // The last negotiated task is cleared only after every restart succeeded, just
                // before commit.
                processObject.setLastNegotiatedTask(null);
                stepStatus = IlSession.endTransaction(true);
            } else {
                IlMessage msg = new IlMessage(3227);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                IlSession.endTransaction(false);
            }
            return stepStatus;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        } finally {
            setReturnToStepMode(null);
        }
    }

    /**
     * Walks this object's history back until stepInstID is reached, then restarts from there. If
     * the last negotiated task is already at that step, nothing is changed.
     */
    public ErrorCode returnToStep(ProcessObject processObject, String stepInstID) {
        try {
            if (processObject == null) {
                IlMessage msg = new IlMessage(3223);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return ErrorCode.errorCN;
            }
            ProcessTask lastTask = processObject.getLastNegotiatedTask();
            if (lastTask == null) {
                IlMessage msg = new IlMessage(3226);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }
            // For an I-configured task, lastTask, stepInstID and processObject all switch to the
            // quantity task. After this, the equality check below holds and the call returns
            // success at once.
            if (lastTask.getConfiguration() == ConfigurationTP.I) {
                lastTask = lastTask.getQuantityTask();
                stepInstID = lastTask.getStepInstanceId();
                processObject = lastTask.getProcessObject();
            }

            if (lastTask.getStepInstanceId().equals(stepInstID))
                return ErrorCode.successCN;

            List locks = activityLayer.getObjectsToLock(processObject);

            if (IlSession.lockAndStartTransaction(locks) == ErrorCode.errorCN)
                return ErrorCode.errorCN;

            if (processObject.lockWithQuantity() != ErrorCode.successCN || lockProcessInstances(processObject) != ErrorCode.successCN) {
                IlSession.endTransaction(false);
                return ErrorCode.errorCN;
            }

            setReturnToStepMode(ReturnToStepMode.SINGLE);
            boolean isQuantity = processObject.getConfiguration() == ConfigurationTP.Q;
            AssignmentStateTP.AssignmentState state = lastTask.getTaskState();
            if ((state == AssignmentStateTP.RE || state == AssignmentStateTP.AC) && undoUncompletedTask(lastTask, isQuantity) != ErrorCode.successCN) {
                IlSession.endTransaction(false);
                return ErrorCode.errorCN;
            }

            ProcessTaskHolder taskHolder = new ProcessTaskHolder();
            ErrorCode stepStatus = ErrorCode.successCN;
            ProcessTask task;

            int ix = processObject.getLastHistoryEntryIndex();
            // Same walk back as in restartProcess, but it also stops as soon as the task just
            // stepped back to has stepInstID. If no task matches, it runs until the history ends.
            while (ix != -2 && ix != -2147483647 && stepStatus == ErrorCode.successCN) {
                stepStatus = goBackStep(processObject, isQuantity, taskHolder);
                ix = processObject.getLastHistoryEntryIndex();
                task = (ProcessTask) taskHolder.value;
                if (task != null && task.getStepInstanceId().equals(stepInstID))
                    break;
            }
            if (stepStatus == ErrorCode.successCN) {
                if (isQuantity) {
                    // In a Q configuration the in-quantity tasks of lastTask are restarted rather
                    // than stepInstID.
                    for (Iterator itr = lastTask.getInQuantityTasks().iterator(); itr.hasNext();) {
                        task = (ProcessTask) itr.next();
                        StepInst step = getStepInstance(task.getStepInstanceId(), false);
                        stepStatus = resetAndStart(step, isQuantity);
                        if (stepStatus != ErrorCode.successCN) {
                            IlSession.endTransaction(false);
                            return stepStatus;
                        }
                    }
                    stepStatus = IlSession.endTransaction(true);
                    return stepStatus;
                } else {
                    StepInst step = getStepInstance(stepInstID, false);
                    stepStatus = resetAndStart(step, isQuantity);
                    if (stepStatus != ErrorCode.successCN) {
                        IlSession.endTransaction(false);
                        return stepStatus;
                    }
                    stepStatus = IlSession.endTransaction(true);
                    return stepStatus;
                }
            } else {
                IlMessage msg = new IlMessage(3227);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                IlSession.endTransaction(false);
                return stepStatus;
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        } finally {
            setReturnToStepMode(null);
        }
    }

    /**
     * Depth first, with each object added before its own children. The walk goes into the children
     * of inactive objects even when they are left out. Results are appended to the caller's
     * collection, which is not cleared.
     */
    public void getAllChildren(ProcessObjectGroup group, boolean activeOnly, Collection children) {
        List childList = group.getChildProcessObjects();
        for (Iterator i = childList.iterator(); i.hasNext();) {
            ProcessObject po = (ProcessObject) i.next();
            if (!activeOnly || po.isActive())
                children.add(po);
            getAllChildren(po, activeOnly, children);
        }
    }

    private ErrorCode resetAndStart(StepInst stepInstance, boolean isQuantity) {
        try {
            // A new set for each call, so marks from one reset never carry into the next.
            Set markedSteps = new HashSet();
            resetNextSteps(stepInstance, isQuantity, markedSteps);
            return reevaluateStepInstance(stepInstance);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public void reevaluateProcessInstance(String processID) {
        BaseProcInst process = getProcessInstance(processID, false);
        StepInst stepInstance = process.getBeginStepInst();
        StepInstStatus status = stepInstance.getStatus();
        // A finished begin step is left as it is.
        if (status != StepInstStatus.finishedCN)
            reevaluateStepInstance(stepInstance);
    }

    public void reevaluateProcessInstance(BaseProcInst processInst) {
        StepInst stepInstance = processInst.getBeginStepInst();
        StepInstStatus status = stepInstance.getStatus();
        if (status != StepInstStatus.finishedCN)
            reevaluateStepInstance(stepInstance);
    }

    public ErrorCode reevaluateStepInstance(StepInst stepInstance) {
        try {
            StepInstStatus status = stepInstance.getStatus();
            // An available or started step whose task is CO and set to skip if completed is
            // finished at once. It is added to the task history first when it has a group. Any
            // other such step updates its sync group if it is synchronizable, then is handled as
            // available.
            if (status == StepInstStatus.availableCN || status == StepInstStatus.startedCN) {
                ProcessTask task = getTask(stepInstance.getId());
                if (task != null && task.getTaskState() == AssignmentStateTP.CO && task.getSkipIfCompleted()) {
                    // add the completed task to history
                    ProcessObjectGroup processObjectGroup = task.getProcessObjectGroup();
                    if (processObjectGroup != null) {
                        addToTaskHistory(processObjectGroup, task);
                    }
                    List nextSteps = new ArrayList();
                    return finishStepInstance((BaseStepInst) stepInstance, task.getProcessObject(), nextSteps);
                } else {
                    Step step = stepInstance.getStep();
                    if (step instanceof BaseStep && ((BaseStep) step).isSynchronizable() && stepInstance instanceof BaseStepInst) {
                        synchronizationManager.updateSyncGroup((BaseStepInst) stepInstance);
                    }
                    ProcInst procInst = stepInstance.getParentProcInst();
                    ProcessObject processObject = activityLayer.getProcessObject(procInst);
                    return handleAvailableStep(stepInstance, processObject, true);
                }
            } else {
                // Steps in any other status are made available again through the process instance
                // manager.
                ProcInstManager mgr = ProcInstManagerFactory.get();
                mgr.makeStepInstsAvail(Collections.singletonList(stepInstance), null);
                return ErrorCode.successCN;
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public List getStepInstancesByActivity(ProcessObject processObject, Class activity) {
        return getStepInstancesByActivityName(processObject, activity.getName());
    }

    public StepInst getFirstStepInstanceByActivity(ProcessObject processObject, Class activity) {
        return getFirstStepInstanceByActivityName(processObject, activity.getName());
    }

    public List getStepInstancesByActivityName(ProcessObject processObject, String activityName) {
        try {
            List ids = processObject.getProcessInstanceIDs();
            // Returns the empty list when there are no instance ids.
            if (ids == null || ids.isEmpty())
                return Collections.EMPTY_LIST;
            List steps = new ArrayList();
            for (Iterator iter = ids.iterator(); iter.hasNext();) {
                String id = (String) iter.next();
                BaseProcInst procInst = getProcessInstance(id, false);
                // One missing process instance makes the whole result empty, even if earlier
                // instances already gave steps.
                if (procInst == null)
                    return Collections.EMPTY_LIST;
                List stepInstances = procInst.getStepInsts(activityName);
                steps.addAll(stepInstances);
            }
            return steps;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }

    public List getStepInstancesByLogicalActivityName(ProcessObject processObject, String LogicalName) {
        try {
            List ids = processObject.getProcessInstanceIDs();
            if (ids == null || ids.isEmpty())
                return Collections.EMPTY_LIST;
            List steps = new ArrayList();
            for (Iterator iter = ids.iterator(); iter.hasNext();) {
                String id = (String) iter.next();
                BaseProcInst procInst = getProcessInstance(id, false);
                // As above, one missing instance empties the whole result.
                if (procInst == null)
                    return Collections.EMPTY_LIST;
                List stepInstances = procInst.getStepInstsByLogicalName(LogicalName);
                steps.addAll(stepInstances);
            }
            return steps;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }

}
