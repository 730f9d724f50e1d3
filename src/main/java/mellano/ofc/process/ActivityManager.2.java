package mellano.ofc.process;
import mellano.bpm.ProcInst;
import mellano.bpm.ProcInstManager;
import mellano.bpm.ProcInstManagerFactory;
import mellano.bpm.ProcInstTraversal;
import mellano.bpm.StepInst;
import mellano.bpm.StepInstStatus;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.foundation.XmlContainer;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.ActivityCategoryTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.ConfigurationTP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

// Drives process activities: reactivating, handling and routing responses, and
// suspending, resuming or cancelling process objects.
public class ActivityManager
{

    /**
     * Read once per class load. This node name is the mark that resumeProcessObject puts on the
     * step instances it makes available.
     */
    private static final String nodeNameCN = AppServerInfoFactory.get().getNodeName();
    private ActivityLayer activityLayer;
    private SynchronizationManager synchronizationManager;

    /**
     * States that suspendProcessObject moves to SU.
     */
    private static final List readyOrActiveCN = Arrays.asList(new AssignmentStateTP.AssignmentState[] {
        AssignmentStateTP.RE, AssignmentStateTP.AC
    });

    /**
     * Applies an external response to the step it addresses, or routes it when the task is already
     * completed. Responses that match no active task are passed to the unsolicited or zombie
     * handlers and return an error.
     */
    private ErrorCode doReactivateProcess(ExternalResponse response)
    {
        // Stays true unless locking the objects or the activity fails. The finally block passes it
        // to handleRetryResponse, so only lock failures leave the response open to a retry.
        boolean stopRetry = true;
        try
        {
            String stepId = response.getStepInstanceId();
            String syncGroupId = response.getSyncGroupId();
            // Auto-request records are cancelled first, even if the response is rejected later.
            this.cancelAutoReqRecords(stepId, response.getInterfaceName());
            // With a non-empty sync group, the response goes to the group's representation step
            // when there is one. Without one, a group that is not valid for an async response is
            // treated as unsolicited.
            if(syncGroupId != null && !syncGroupId.equals(""))
            {
                String repStepId = this.synchronizationManager.getSyncGroupRepresentationStepId(syncGroupId);
                if(repStepId == null)
                {
                    if(!this.synchronizationManager.isSyncGroupValidForAsyncResponse(syncGroupId))
                    {
                        this.activityLayer.handleUnsolicitedGroupMessage(response);
                        return ErrorCode.errorCN;
                    }
                } else
                {
                    stepId = repStepId;
                }
            }
            // If the task is not active, the history decides the outcome: a known task gets a
            // zombie message and an unknown id gets an unsolicited message. Both paths return an
            // error.
            ProcessTask task = this.activityLayer.getTask(stepId);
            if(task == null)
            {
                task = this.activityLayer.getTaskFromHistory(stepId);
                if(task != null)
                    this.activityLayer.handleZombiePOMessage(response, task);
                else
                    this.activityLayer.handleUnsolicitedIDMessage(response);
                return ErrorCode.errorCN;
            }
            // The container update is committed in its own transaction before any locks are taken,
            // so it stays stored even if a later step rolls back.
            XmlContainer container = response.getXmlContainer();
            if(container != null)
            {
                IlSession.startTransaction();
                this.activityLayer.updateXmlContainer(container, task);
                if(IlSession.endTransaction(true) != ErrorCode.successCN)
                    return ErrorCode.errorCN;
            }
            List locks = this.activityLayer.getObjectsToLock(task);
            ProcessObject processObject = task.getProcessObject();
            task.getStep();
            if(IlSession.lockAndStartTransactionWithRetry(locks) == ErrorCode.errorCN)
            {
                stopRetry = false;
                return ErrorCode.errorCN;
            }
            if(!processObject.isActive())
            {
                IlSession.endTransaction(false);
                this.activityLayer.handleZombiePOMessage(response, task);
                return ErrorCode.errorCN;
            }
            // A task whose activity is not Automatic fails this cast. The exception is caught
            // below and reported as message 3009.
            Automatic activityInstance = (Automatic)createActivity(task);
            if(activityInstance == null)
            {
                IlMessage msg = new IlMessage(146);
                IlSession.getSession().getMessageStack().push(msg);
                IlSession.getSession().getIlMessageStack().flush();
                IlSession.endTransaction(false);
                return ErrorCode.errorCN;
            }
            // The session carries the activity while the response is processed; the finally block
            // clears it on every path.
            IlSession.getSession().setActivityVal(activityInstance);
            activityInstance.setInNegotiation(false);
            ErrorCode retValue = activityInstance.lockActivity();
            if(retValue != ErrorCode.successCN)
            {
                IlMessage msg = new IlMessage(150);
                IlSession.getSession().getMessageStack().push(msg);
                IlSession.getSession().getIlMessageStack().flush();
                IlSession.endTransaction(false);
                stopRetry = false;
                return ErrorCode.errorCN;
            }
            AssignmentStateTP.AssignmentState taskState = task.getTaskState();
            // A response for a task that is already active is rejected. The transaction is rolled
            // back and the zombie assignment handler takes over.
            if(taskState == AssignmentStateTP.AC)
            {
                IlMessage msg = new IlMessage(76, stepId);
                IlSession.getSession().getMessageStack().push(msg);
                IlSession.getSession().getIlMessageStack().flush();
                IlSession.endTransaction(false);
                this.activityLayer.handleZombiAssignmentMessage(response, task);
                return ErrorCode.errorCN;
            }
            // A task in LO state is answered with a redo message. That message is committed and
            // the call reports success even though the response itself is not handled.
            if(taskState == AssignmentStateTP.LO)
            {
                IlMessage msg = new IlMessage(75);
                IlSession.getSession().getMessageStack().push(msg);
                IlSession.getSession().getIlMessageStack().flush();
                this.activityLayer.handleZombiRedoTaskMessage(response, task);
                if(IlSession.endTransaction(true) == ErrorCode.errorCN)
                    return ErrorCode.errorCN;
                return ErrorCode.successCN;
            }
            retValue = this.activityLayer.handleIncomingMessage(response, task);
            if(retValue != ErrorCode.successCN)
            {
                IlSession.endTransaction(false);
                return retValue;
            }
            // For a completed task the first transaction is rolled back, which also discards
            // whatever handleIncomingMessage wrote in it. The locks are then taken again and the
            // response is only routed, in a fresh transaction, without being handled.
            if(taskState == AssignmentStateTP.CO)
            {
                IlSession.endTransaction(false);
                if(IlSession.lockAndStartTransactionWithRetry(locks) == ErrorCode.errorCN)
                {
                    stopRetry = false;
                    return ErrorCode.errorCN;
                }
                retValue = response.routeResponse(task);
                if(retValue != ErrorCode.successCN)
                {
                    IlMessage msg = new IlMessage(154);
                    IlSession.getSession().getMessageStack().push(msg);
                    IlSession.getSession().getIlMessageStack().flush();
                    IlSession.endTransaction(false);
                    return ErrorCode.errorCN;
                }
                XmlContainer xmlContainer = response.getXmlContainer();
                if(xmlContainer != null)
                    xmlContainer.setisProcessed(Boolean.TRUE);
                if(IlSession.endTransaction(true) == ErrorCode.errorCN)
                    return ErrorCode.errorCN;
                return ErrorCode.successCN;
            }
            BooleanHolder completeSFActivityH = new BooleanHolder(false);
            ActivityCompletionStatusHolder completionStatusH = new ActivityCompletionStatusHolder();
            retValue = response.handleResponse(task, completeSFActivityH, completionStatusH);
            boolean completeSFActivity = completeSFActivityH.value;
            ActivityCompletionStatusTP.ActivityCompletionStatus completionStatus = completionStatusH.value;
            if(retValue != ErrorCode.successCN)
            {
                IlSession.getSession().getIlMessageStack().flush();
                IlSession.endTransaction(false);
                return ErrorCode.errorCN;
            }
            XmlContainer xmlContainer = response.getXmlContainer();
            if(xmlContainer != null)
                xmlContainer.setisProcessed(Boolean.TRUE);
            // Process objects that are no longer active get a zombie group message, but the
            // response still counts as handled for the rest.
            List notActivePOs = response.getNonActiveProcessObjects();
            if(!notActivePOs.isEmpty())
                this.activityLayer.handleZombiePOGroupMessage(response, task, notActivePOs);
            // The activity is completed only when handleResponse asks for it; otherwise the
            // handled response is just committed.
            if(completeSFActivity)
            {
                retValue = activityInstance.complete(completionStatus);
                if(retValue != ErrorCode.successCN)
                {
                    IlSession.getSession().getMESSAGE_STACKVal().flush();
                    IlSession.endTransaction(false);
                    return ErrorCode.errorCN;
                }
            } else
            if(IlSession.endTransaction(true) == ErrorCode.errorCN)
                return ErrorCode.errorCN;
            return ErrorCode.successCN;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        } finally
        {
            this.handleRetryResponse(response, stopRetry);
            IlSession.getSession().setActivityVal(null);
        }
    }

    /**
     * Resumes an activity held in SF state, under the locks of its task.
     */
    public ErrorCode reactivateScheduledActivity(String i_stepInstId)
    {
        ProcessTask task = getTask(i_stepInstId);
        if(task == null)
        {
            IlMessage msg = new IlMessage(89);
            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
            IlSession.getSession().getMESSAGE_STACKVal().flush();
            return ErrorCode.errorCN;
        }
        List locks = this.activityLayer.getObjectsToLock(task);
        // A failed lock attempt is reported as message 1171.
        if(IlSession.lockAndStartTransactionWithRetry(locks) == ErrorCode.errorCN)
        {
            IlMessage msg = new IlMessage(1171);
            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
            IlSession.endTransaction(false);
            return ErrorCode.errorCN;
        }
        try
        {
            ProcessObject processObject = task.getProcessObject();
            // An inactive process object has nothing to reactivate, so the empty transaction is
            // committed and the call succeeds.
            if(!processObject.isActive())
            {
                IlSession.endTransaction(true);
                return ErrorCode.successCN;
            }
            // Called before the activity is created, while the locks are held.
            this.activityLayer.onBeforeReactivate(processObject);
            SchedulableActivity activityInstance = (SchedulableActivity)createActivity(task);
            if(activityInstance == null)
            {
                IlMessage msg = new IlMessage(146, task.getDisplayNameForGUI());
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                IlSession.endTransaction(false);
                return ErrorCode.errorCN;
            }
            activityInstance.setInNegotiation(false);
            ErrorCode retValue = activityInstance.lockActivity();
            if(retValue != ErrorCode.successCN)
            {
                IlMessage msg = new IlMessage(150);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                IlSession.endTransaction(false);
                return ErrorCode.errorCN;
            }
            AssignmentStateTP.AssignmentState state = task.getTaskState();
            // Only a task on hold (SF) can be resumed. A task that is already completed counts as
            // success; any other state fails with message 76.
            if(state != AssignmentStateTP.SF)
            {
                if(state == AssignmentStateTP.CO)
                {
                    IlSession.endTransaction(true);
                    return ErrorCode.successCN;
                }
                IlSession.getSession().getMESSAGE_STACKVal().push(76, EpiCollections.singletonTypedList(java.lang.String.class, i_stepInstId), null, null, null, null, 0);
                IlSession.getSession().getMESSAGE_STACKVal().flush();
                IlSession.endTransaction(false);
                return ErrorCode.errorCN;
            }
            IlSession.getSession().setActivityVal(activityInstance);
            if(activityInstance.resumeAfterHold() != ErrorCode.successCN)
            {
                IlMessage msg = new IlMessage(36, task.getDisplayNameForGUI());
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                IlSession.endTransaction(false);
                return ErrorCode.errorCN;
            }
            IlSession.getSession().setActivityVal(null);
            return IlSession.endTransaction(true);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            IlSession.endTransaction(false);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Lets the task's Automatic activity handle an async response and fill in whether the activity
     * should complete and with what status.
     */
    public ErrorCode handleResponse(ExternalResponse response, ProcessTask task, BooleanHolder oCompleteActivity, ActivityCompletionStatusHolder oCompletionStatus)
    {
        try
        {
            Activity activity = createActivity(task);
            if(activity == null)
                return ErrorCode.errorCN;
            if(!(activity instanceof Automatic))
                throw new AssertionException("Activity " + Uti.getClassNameFromMem(activity) + " does not " + "implement the Automatic interface");
            return ((Automatic)activity).handleAsyncResponse(response, oCompleteActivity, oCompletionStatus);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Lets the task's Automatic activity route the response; used when the task is already
     * completed.
     */
    public ErrorCode routeResponse(ExternalResponse response, ProcessTask task)
    {
        try
        {
            Activity activity = createActivity(task);
            if(activity == null)
                return ErrorCode.errorCN;
            if(!(activity instanceof Automatic))
                throw new AssertionException("Activity " + Uti.getClassNameFromMem(activity) + " does not " + "implement the Automatic interface");
            Automatic automatic = (Automatic)activity;
            return automatic.routeResponse(response);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode resumeProcessObject(String processObjectId)
    {
        try
        {
            // A null id fails with message 22 and an unknown process object with message 3223,
            // both before any transaction is opened.
            if(processObjectId == null)
            {
                IlMessage msg = new IlMessage(22);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return ErrorCode.errorCN;
            }
            ProcessObject processObject = this.activityLayer.getProcessObject(processObjectId);
            if(processObject == null)
            {
                IlMessage msg = new IlMessage(3223);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return ErrorCode.errorCN;
            }
            List tasks = processObject.getTasks();
            // Suspended tasks are picked from the task list before the locks are taken.
            List suspenededTasks = filter(tasks, AssignmentStateTP.SU);
            List locks = this.activityLayer.getObjectsToLock(processObject);
            if(IlSession.lockAndStartTransaction(locks) == ErrorCode.errorCN)
                return ErrorCode.errorCN;
            processObject.lockEntityInTransaction();
            // In Q configuration there is no process instance, so resuming only flips the task
            // states.
            if(processObject.getConfiguration() == ConfigurationTP.Q)
            {
                ProcessTask task;
                // The update clause runs after each body, so every suspended task is set back to
                // RE. With no suspended tasks nothing changes and the empty transaction is still
                // committed.
                for(Iterator it = suspenededTasks.iterator(); it.hasNext(); task.setTaskState(AssignmentStateTP.RE))
                    task = (ProcessTask)it.next();

                IlSession.endTransaction(true);
                return ErrorCode.successCN;
            }
            // Any other configuration needs a process instance; without one the resume fails with
            // message 94 and is rolled back.
            String procInstID = processObject.getProcessInstanceId();
            if(procInstID == null)
            {
                IlMessage msg = new IlMessage(94);
                IlSession.getSession().getMessageStack().push(msg);
                IlSession.endTransaction(false);
                return ErrorCode.errorCN;
            }
            ProcInst processInstance = getProcessInstance(procInstID, true);
            if(processInstance == null)
            {
                IlMessage msg = new IlMessage(94);
                IlSession.getSession().getMessageStack().push(msg);
                IlSession.endTransaction(false);
                return ErrorCode.errorCN;
            }
            ProcInstManager processManager = ProcInstManagerFactory.get();
            List checkStepInsts = new ArrayList();
            ProcInstTraversal trav = processManager.createProcInstTraversal(processInstance);
            Collection stepInsts = trav.getAllStepInsts();
            // Only available or pending step instances are rechecked. PN tasks are skipped while
            // the process object is not in auto mode, and SF tasks are always skipped. The others
            // are marked as handled by this node.
            for(Iterator _itr_s = stepInsts.iterator(); _itr_s.hasNext();)
            {
                BaseStepInst s = (BaseStepInst)_itr_s.next();
                if(s.getStatus() == StepInstStatus.availableCN || s.getStatus() == StepInstStatus.pendingCN)
                {
                    ProcessTask task = this.activityLayer.getTask(s.getId());
                    if((task != null && task.getActivityCategory() == ActivityCategoryTP.PN && !processObject.isAutoMode()) || (task != null && task.getTaskState() == AssignmentStateTP.SF))
                        continue;
                    s.setIsHandledVal(nodeNameCN);
                    checkStepInsts.add(s);
                }
            }

            ProcessTask task;
            StepInst stepInstance;
            for(Iterator it = suspenededTasks.iterator(); it.hasNext();)
            {
                task = (ProcessTask)it.next();
                task.setTaskState(AssignmentStateTP.RE);
                // Only AU tasks add their step instance. The contains check keeps a step already
                // collected above from being listed twice.
                if(task.getActivityCategory() == ActivityCategoryTP.AU)
                {
                    stepInstance = getStepInstance(task.getStepInstanceId(), true);
                    if(stepInstance == null)
                    {
                        IlSession.endTransaction(false);
                        return ErrorCode.errorCN;
                    }
                    if(!checkStepInsts.contains(stepInstance))
                        checkStepInsts.add(stepInstance);
                }
            }

            List availStepInsts = new ArrayList();
            // Every collected step instance must come back available. Otherwise the
            // AssertionException is caught below and reported as message 3009.
            processManager.makeStepInstsAvail(checkStepInsts, availStepInsts);
            if(checkStepInsts.size() != availStepInsts.size())
                throw new AssertionException("Not all step instances checked are available.");
            if(IlSession.endTransaction(true) == ErrorCode.errorCN)
                return ErrorCode.errorCN;
            return ErrorCode.successCN;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode suspendProcessObject(String processObjectId)
    {
        try
        {
            if(processObjectId == null)
            {
                IlMessage msg = new IlMessage(22);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return ErrorCode.errorCN;
            }
            ProcessObject processObject = this.activityLayer.getProcessObject(processObjectId);
            if(processObject == null)
            {
                IlMessage msg = new IlMessage(3223);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return ErrorCode.errorCN;
            }
            List locks = this.activityLayer.getObjectsToLock(processObject);
            if(IlSession.lockAndStartTransaction(locks) == ErrorCode.errorCN)
                return ErrorCode.errorCN;
            processObject.lockEntityInTransaction();
            List tasks = processObject.getTasks();
            // Ready and active tasks are suspended; tasks in any other state keep it.
            List readyOrActiveTasks = filter(tasks, readyOrActiveCN);
            for(Iterator it = readyOrActiveTasks.iterator(); it.hasNext();)
            {
                ProcessTask task = (ProcessTask)it.next();
                task.setTaskState(AssignmentStateTP.SU);
            }

            // Outside Q configuration, the handling mark is cleared on every step instance of
            // every process instance. Ids whose instance cannot be found are skipped without
            // error.
            if(processObject.getConfiguration() != ConfigurationTP.Q)
            {
                List ids = processObject.getProcessInstanceIDs();
                // A null or empty id list fails with message 94 and rolls back the task state
                // changes above.
                if(ids == null || ids.isEmpty())
                {
                    IlMessage msg = new IlMessage(94);
                    IlSession.getSession().getMessageStack().push(msg);
                    IlSession.endTransaction(false);
                    return ErrorCode.errorCN;
                }
                Iterator iter = ids.iterator();
                do
                {
                    if(!iter.hasNext())
                        break;
                    String id = (String)iter.next();
                    ProcInst procInst = getProcessInstance(id, true);
                    if(procInst != null)
                    {
                        ProcInstTraversal trav = ProcInstManagerFactory.get().createProcInstTraversal(procInst);
                        Collection stepInsts = trav.getAllStepInsts();
                        for(Iterator _itr_s = stepInsts.iterator(); _itr_s.hasNext();)
                        {
                            BaseStepInst s = (BaseStepInst)_itr_s.next();
                            String isHandledAtr = s.getIsHandledVal();
                            if(isHandledAtr != null)
                                s.setIsHandledVal(null);
                        }

                    }
                } while(true);
            }
            if(IlSession.endTransaction(true) == ErrorCode.errorCN)
                return ErrorCode.errorCN;
            return ErrorCode.successCN;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode cancelProcessObject(String processObjectId)
    {
        try
        {
            if(processObjectId == null)
            {
                IlMessage msg = new IlMessage(22);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return ErrorCode.errorCN;
            }
            ProcessObject processObject = this.activityLayer.getProcessObject(processObjectId);
            if(processObject == null)
            {
                IlMessage msg = new IlMessage(3223);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return ErrorCode.errorCN;
            }
            // Unlike suspend and resume, this opens a transaction without taking locks.
            if(IlSession.startTransaction() == ErrorCode.errorCN)
                return ErrorCode.errorCN;
            List tasks = processObject.getTasks();
            ProcessTask task;
            AssignmentStateTP.AssignmentState state;
            StepInst stepInstance;
            for(Iterator it = tasks.iterator(); it.hasNext();)
            {
                task = (ProcessTask)it.next();
                state = task.getTaskState();
                // Only tasks that are open, active, on hold or suspended become cancelled; tasks
                // in other states keep their state.
                if(state == AssignmentStateTP.RE || state == AssignmentStateTP.AC || state == AssignmentStateTP.SF || state == AssignmentStateTP.SU)
                    task.setTaskState(AssignmentStateTP.CN);
                // The handling mark is cleared even for tasks whose state was left unchanged. A
                // missing step instance fails with message 31 and rolls everything back.
                if(processObject.getConfiguration() != ConfigurationTP.Q && task.getActivityCategory() != ActivityCategoryTP.TA)
                {
                    stepInstance = getStepInstance(task.getStepInstanceId(), true);
                    if(stepInstance == null)
                    {
                        IlMessage msg = new IlMessage(31);
                        IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                        IlSession.endTransaction(false);
                        return ErrorCode.errorCN;
                    }
                    ((BaseStepInst)stepInstance).setIsHandledVal(null);
                }
            }

            if(IlSession.endTransaction(true) == ErrorCode.errorCN)
                return ErrorCode.errorCN;
            // The process object is removed from history and unloaded only after the commit
            // succeeds. The result of unload is the result of the cancel.
            removeProcessObjectFromHistory(processObject);
            ErrorCode retStatus = unload(processObject);
            return retStatus;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Steps back through the group history from the current task.
     */
    public ErrorCode goBackTask(ProcessTask currentTask, BooleanHolder oBackIsAllowed, ProcessTaskHolder oTask)
    {
        return returnToStepByGroupHistory(currentTask, null, oBackIsAllowed, oTask);
    }

}
