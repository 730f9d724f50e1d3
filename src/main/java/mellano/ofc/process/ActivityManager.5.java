package mellano.ofc.process;
import mellano.bpm.StepInst;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.IdGen;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.foundation.XmlContainer;
import mellano.oms.connector.Contract;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.EventTypeTP;
import mellano.oms.osmediation.Interface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ActivityManager {
    private static final Log _log = LogManagerFactory.get().find(
            ActivityManager.class);

    private ActivityLayer activityLayer;

    private SynchronizationManager synchronizationManager;

    /**
     * The first process instance that yields a step at idx wins. A null or empty id list pushes
     * message 94 and ends the transaction with false.
     */
    public StepInst getStepByIndex(ProcessObject processObject, int idx)
    {
        List ids = processObject.getProcessInstanceIDs();
        if (ids != null && !ids.isEmpty()) {
            for (Iterator iter = ids.iterator(); iter.hasNext();) {
                String id = (String) iter.next();
                StepInst stepInst = getStepByIndex(id, idx);
                if (stepInst != null)
                    return stepInst;
            }
        } else {
            IlMessage msg = new IlMessage(94);
            IlSession.getSession().getMessageStack().push(msg);
            IlSession.endTransaction(false);
            return null;
        }
        return null;
    }

    public StepInst getStepByIndex(String processInstanceId, int idx)
    {
        // A missing instance returns null silently. An exception pushes message 3009 and also
        // returns null, so callers cannot tell the two apart.
        try {
            BaseProcInst processInstance = getProcessInstance(processInstanceId,
                    false);
            if (processInstance == null)
                return null;

            return processInstance.getStepByIndex(idx);

        } catch (Exception e) {
            IlMessage msg = new IlMessage(
                    3009, e,
                    true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Quantity mode resets the outer task first, then undoes each of its in-quantity tasks.
     * Otherwise only the given task is undone. The first failure stops the loop and returns
     * errorCN.
     */
    private ErrorCode undoTask(ProcessTask task, boolean isQuantity)
    {

        try {
            List tasks;
            if (isQuantity) {
                if (task.resetForBack() != ErrorCode.successCN) {
                    return ErrorCode.errorCN;
                }
                tasks = task.getInQuantityTasks();
            } else {
                tasks = Collections.singletonList(task);
            }
            Iterator it = tasks.iterator();
            while (it.hasNext()) {
                ProcessTask t = (ProcessTask) it.next();
                BaseStepInst step = getStepInstance(t.getStepInstanceId(), false);
                if (step != null) {
                    if (undoStep(step, isQuantity) != ErrorCode.successCN) {
                        return ErrorCode.errorCN;
                    }
                    ProcessObject processObj = task.getProcessObject();
                    if (processObj != null) {
                        processObj.setProcessInstanceId(step.getRootProcInst().getId());
                    }
                }
                // Tasks marked skip-if-completed keep their state; the step undo above still
                // applies to them.
                if (t.getSkipIfCompleted()) {
                    //Do nothing
                } else {
                    if (t.resetForBack() != ErrorCode.successCN) {
                        return ErrorCode.errorCN;
                    }
                    // Without a step instance the task is reset, but no activity is created and
                    // synchronization is left untouched.
                    if(step != null) {
                        AbstractActivity activity = (AbstractActivity) createActivity(t);
                        if (activity.beforeInitOnBack(t) != ErrorCode.successCN) {
                            return ErrorCode.errorCN;
                        }
                        if (activity.isMarkedAsSynchronized()) {
                            // A step that is not automatic is undone in the synchronization
                            // manager; an automatic one is only reset.
                            boolean isNeg = !isAutomatic(step.getStep());
                            SynchronizationManager mgr = SynchronizationManager.getInstance();
                            if (isNeg)
                                mgr.undo(activity);
                            else
                                mgr.reset(activity);
                        }
                    }
                }
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(
                    3009, e,
                    true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    private List filter(List tasks, AssignmentStateTP.AssignmentState state)
    {
        return filter(tasks, Collections.singletonList(state));
    }

    /**
     * Keeps the input order; only tasks whose state is in states are returned.
     */
    private List filter(List tasks, List states) {
        List ret = new ArrayList(tasks.size());
        for (Iterator iter = tasks.iterator(); iter.hasNext();) {
            ProcessTask task = (ProcessTask) iter.next();
            if (states.contains(task.getTaskState())) {
                ret.add(task);
            }
        }
        return ret;
    }

    /**
     * Returns false when the response must not be processed now, true when it may proceed. A null
     * interface name sets retryAttemptsLeft to -1 in its own transaction and is rejected.
     */
    private boolean handlePrevAsyncCalls(ExternalResponse response)
    {
        try {
            Contract contract = null;
            if (response.getInterfaceName() == null) {
                _log.error("The interface name received is null. Following are the details of the problematic Contract\n" +
                        "StepInstanceId=" + response.getStepInstanceId() + "\n" +
                        "SyncGroupId=" + response.getSyncGroupId());
                if (IlSession.startTransaction() == ErrorCode.successCN) {
                    response.getXmlContainer().setretryAttemptsLeft(-1);
                    IlSession.endTransaction(true);
                }
                return false;

            } else {
                contract = Contract.getContract(response.getInterfaceName());
                if (!contract.isSaveOutgoing()) {
                    return true;
                }
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(
                    3009, e,
                    true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
        ArrayList resArr = new ArrayList();
        int requestsNum = Interface.getSentContracts(
                response.getInterfaceName(), response.getStepInstanceId(),
                resArr);
        // -1 means the lookup failed; 0 means nothing was recorded as sent, so there is nothing to
        // compare against.
        if (requestsNum == -1) {
            return false;
        } else if (requestsNum == 0) {
            return true;
        }
        String id = response.getRequestId();
        long requestId;
        try {
            // A non-numeric request id becomes 0, which counts as older than any positive
            // last-sent id.
            requestId = Long.parseLong(id);
        } catch (NumberFormatException e) {
            requestId = 0;
        }
        // Example: sent ids 10, 11, 12 and a response for 11; 11 < 12, so it goes to
        // onPreviousAsyncResponse. A response for 12 falls through and returns true.
        XmlContainer lastSentRequest = (XmlContainer) resArr.get(requestsNum - 1);
        if (requestId < lastSentRequest.getXML_Id()) {
            return activityLayer.onPreviousAsyncResponse(response,requestId,resArr);

        }

        return true;

    }

    public Negotiable createFictitiousActivity(
            Class activityClass,
            ConfigurationTP.Configuration activityConfig,
            ProcessTask task,
            ProcessObject processObject,
            ProcessObjectGroup processObjectGroup)
    {
        try {
            IlEntityHolder h = new IlEntityHolder();
            if (Factory.createEntity(activityClass, h) != ErrorCode.successCN)
                return null;
            Negotiable activity = (Negotiable) h.value;
            activity.setInNegotiation(true);
            activity.setTask(task);
            activity.setProcessObject(processObject);
            // Without a task the activity gets a fresh unique step instance id.
            if (task != null) {
                activity.setStepInstanceId(task.getStepInstanceId());
            } else {
                activity.setStepInstanceId(IdGen.uniqueId());
            }
            activity.setConfiguration(activityConfig);
            activity.setPromptForm(true);
            activity.setSelectionGroupIndicator(false);
            // Returns null when the layer rejects the new activity, just as when creating the
            // entity fails.
            if (activityLayer.onNewFictitiousActivity(activity, processObject, processObjectGroup) == ErrorCode.successCN) {
                return activity;
            } else {
                return null;
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(
                    3009, e,
                    true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode startNegotiation(Negotiable activity,
                                      BooleanHolder oPromptForm) {
        try {
            // Synchronized activities are started through the synchronization manager instead of
            // the local sequence.
            if (activity.isMarkedAsSynchronized()) {
                return synchronizationManager.doStartNegotiation(activity, oPromptForm);
            }

            return doStartNegotiation(activity, oPromptForm);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(
                    3009,
                    e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Runs one negotiation start. status starts as errorCN so early returns (fatalCN after a
     * failed transaction start or lock) still trigger the cleanup in finally. Only success or
     * informational leaves the session activity and transaction open.
     */
    ErrorCode doStartNegotiation(Negotiable activity,
                                 BooleanHolder oPromptForm) {
        IlSession session = IlSession.getSession();
        boolean loadFromXML = false;
        ErrorCode loadStatus = ErrorCode.successCN;
        ErrorCode status = ErrorCode.errorCN;
        boolean transactionStarted = false;
        try {
            activity.setInNegotiation(true);
            // Prompt starts on and may only be narrowed later.
            oPromptForm.value = true;
            if (activity.startTransaction() == ErrorCode.errorCN)
                return ErrorCode.fatalCN;
            transactionStarted = true;
            session.setActivityVal(activity);
            if (activity.lockBeforeInit()) {
                if (activity.lockActivity() != ErrorCode.successCN) {
                    return ErrorCode.fatalCN;
                }
            }
            ProcessTask task = activity.getTask();
            if (task != null) {
                ProcessObject processObj = task.getProcessObject();
                if (processObj != null)
                    processObj.setInNegotiation(true);
            }
            status = activityLayer.onBeforeNegotiableInit(activity);
            if (status != ErrorCode.successCN) {
                return status;
            }
            //This check is to change the Task State
            if (task != null
                    && task.getTaskState() == AssignmentStateTP.SF) {
                activity.setTaskState(AssignmentStateTP.AC);
            }
            // Configuration Q takes defaults instead of loading, so loadStatus stays successCN.
            if (activity.getConfiguration() == ConfigurationTP.Q) {
                activity.setDefaultValues();
            } else {
                // Informational is accepted here and carried in loadStatus; any other non-success
                // result aborts and triggers cleanup.
                loadStatus = activity.load(oPromptForm);
                if (loadStatus != ErrorCode.successCN
                        && loadStatus != ErrorCode.informationalCN) {
                    status = loadStatus;
                    return loadStatus;
                }
            }
            status = activityLayer.onAfterNegotiableInit(activity);
            if (status != ErrorCode.successCN)
                return status;
            activity.writeLog(EventTypeTP.Activity_Started);
            ProcessObject processObject = activity.getProcessObject();
            if (processObject != null && processObject.isConsolidated()) {
                status = getInfoForConsolidated(activity, oPromptForm);
                if (status != ErrorCode.successCN)
                    return status;
            }
            status = activity.postLoad(oPromptForm);
            if (status != ErrorCode.successCN)
                return status;

            if (processObject != null)
                processObject.setLastNegotiatedTask(task);
            if (_log.canLogDebug()) {
                _log.debug("## activity " + Uti.getClassNameFromMem(activity)
                        + " was initialized.");
            }

            // Only a task whose midStat is neither 1 nor 2 enables the XML treatment below.
            // Setting it to 1 keeps a later negotiation of the same task from repeating it.
            if (task != null && task.getMidStat() != 2
                    && task.getMidStat() != 1) {
                loadFromXML = true;
                task.setMidStat(1);
            }

            // && binds tighter than ||, so this reads: prompt is still on, and either (task exists
            // and its own prompt flag is off) or the activity is not in redo mode, and the quick
            // action succeeded. Only then can isDisplayable() turn the prompt off.
            if (oPromptForm.value
                    && (task != null && !task.getPromptForm()
                    || !activity.isInRedoMode())
                    && activity.getQuickActionExecutionStatus() == ErrorCode.successCN)
                oPromptForm.value = activity.isDisplayable();

            activity.updateQuickActionDisplayStatus(oPromptForm.value);
            activity.setPromptForm(oPromptForm.value);
            activity.initUI();
            if (task != null) {
                status = activity.initDisplayInfo();
                if (status != ErrorCode.successCN)
                    return status;
                status = activity.initActivityFirstTab();
                if (status != ErrorCode.successCN)
                    return status;

                //XML treatment is done before the navigation flags are updated
                if (oPromptForm.value && processObject != null && processObject.isAutoMode() && loadFromXML) {
                    status = activityLayer.xmlTreatmentForICS(activity);
                    if (status != ErrorCode.successCN && status != ErrorCode.informationalCN)
                        return status;
                }
                task.updateNavigationFlags(activity);
            }
            // A successful run still reports an informational load result, because the more severe
            // of the two statuses is returned.
            status = ErrorCode.computeMostSevereSeverity(status, loadStatus);
            return status;
        } catch (Exception e) {
            status = ErrorCode.errorCN;
            IlMessage msg = new IlMessage(3009, e, true);
            session.getMessageStack().push(msg);
            return ErrorCode.errorCN;
        } finally {
            // Any other outcome undoes what this method set up: session activity, last negotiated
            // process object, continue flag and the process object's negotiation state. The
            // transaction is ended with false only if this call started it.
            if (status != ErrorCode.successCN
                    && status != ErrorCode.informationalCN) {
                session.setActivityVal(null);
                session.setLastNegProcessObjectVal(null);
                ProcessObject processObject = activity.getProcessObject();
                if (processObject != null) {
                    processObject.setInNegotiation(false);
                    processObject.setLastNegotiatedTask(null);
                }
                session.setContinuePOVal(0);
                if (transactionStarted)
                    activity.endTransaction(false);
            }
        }

    }

    /**
     * Unlike doStartNegotiation, this starts no transaction, sets no session activity and does no
     * cleanup on failure.
     */
    public ErrorCode startNegotiationForFictitious(Negotiable activity) {
        try {
            if (activity.lockBeforeInit()) {
                ErrorCode lockStatus = activity.lockActivity();
                if (lockStatus != ErrorCode.successCN) {
                    return ErrorCode.errorCN;
                }
            }

            ErrorCode retStat = activityLayer.onBeforeNegotiableInit(activity);
            if (retStat != ErrorCode.successCN)
                return retStat;
            BooleanHolder oIsToPromptForm = new BooleanHolder(true);

            // For Q, each selection member is fully initialised first. A member's warning from
            // load still counts for logging and loading consolidated info. An empty group leaves
            // retStat successCN from onBeforeNegotiableInit.
            if (activity.getConfiguration() == (ConfigurationTP.Q)) {
                activity.setDefaultValues();
                for (Iterator selectionIterator = activity.getSelectionGroup().iterator(); selectionIterator.hasNext();) {
                    ActivitySelection sg = (ActivitySelection) selectionIterator.next();
                    Negotiable act = sg.getActivity();
                    retStat = activityLayer.onBeforeNegotiableInit(act);
                    if (retStat != ErrorCode.successCN)
                        return retStat;
                    retStat = act.load(oIsToPromptForm);
                    if (retStat == ErrorCode.successCN
                            || retStat == ErrorCode.warningCN) {
                        act.writeLog(EventTypeTP.Activity_Started);
                        retStat = act.loadConsolidatedInfo();
                    }
                    if (retStat == ErrorCode.successCN)
                        retStat = act.initDisplayInfo();
                    if (retStat != ErrorCode.successCN) {
                        activityLayer.onNegotiableInitError(act);
                        return retStat;
                    }
                    retStat = activityLayer.onAfterNegotiableInit(act);
                    if (retStat != ErrorCode.successCN)
                        return retStat;

                }

            } else {
                // Here a warning from load is not accepted: it skips logging and is reported
                // through onNegotiableInitError.
                retStat = activity.load(oIsToPromptForm);
            }
            if (retStat == ErrorCode.successCN) {
                activity.writeLog(EventTypeTP.Activity_Started);
                retStat = activity.loadConsolidatedInfo();
            }
            if (retStat == ErrorCode.successCN)
                retStat = activity.initDisplayInfo();
            if (retStat != ErrorCode.successCN) {
                activityLayer.onNegotiableInitError(activity);
                return retStat;
            }

            retStat = activityLayer.onAfterNegotiableInit(activity);
            if (retStat != ErrorCode.successCN)
                return retStat;

            activity.setPromptForm(oIsToPromptForm.value);

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(
                    3009,
                    e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

}
