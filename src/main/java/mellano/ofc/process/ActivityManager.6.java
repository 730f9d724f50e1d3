package mellano.ofc.process;

import mellano.bpm.AlarmInst;
import mellano.bpm.AssigneeType;
import mellano.bpm.ProcInst;
import mellano.bpm.ProcInstManagerFactory;
import mellano.bpm.ProcInstTraversal;
import mellano.bpm.RendDepSuspAffects;
import mellano.bpm.RootProcInstStatus;
import mellano.bpm.Step;
import mellano.bpm.StepInst;
import mellano.bpm.StepInstStatus;
import mellano.bpm.StepType;
import mellano.bpm.SubprocessStep;
import mellano.bpm.event.AvailableReason;
import mellano.bpm.event.StepInstIsAvailableEvent;
import mellano.bpm.event.StepInstsAvailableEvent;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.event.Event;
import mellano.epi.event.EventConsumer;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.IdGen;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.foundation.XmlContainer;
import mellano.oms.alcore.Pool;
import mellano.oms.bpaproxy.OmsAlarmsExpiredEvent;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCategoryTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.LastStepTP;
import mellano.oms.osmediation.ServiceReply;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActivityManager
{

    /**
     * Read once at class load. Marks step instances as handled by this node.
     */
    private static final String nodeNameCN = AppServerInfoFactory.get().getNodeName();

	private static ActivityManager manager;
	private static final Log _log     = LogManagerFactory.get().find(ActivityManager.class);
	private static final Log _plog = LogManagerFactory.get().findPerformance(ActivityManager.class);
	private ActivityLayer     activityLayer;
	private QuantityManager   quantityManager;
	private TaskManager       taskManager;
    private SynchronizationManager    synchronizationManager;
    private ScheduleManager  scheduleManager;
	private Pool              sessionPool;
	/**
	 * The retry policy started when a response needs automatic retry.
	 */
	private String            serviceRetryPolicyId = "ASYNC";

	/**
	 * Creates an Activity based on the information in the specified Task
	 * without initialising it from its step.
	 * @param task represents one process task.
	 * @return an Activity based on the specified Task
	 */
	public Activity createActivityNoInit(ProcessTask task) {
		try{
			if (task == null) {
				return null;
			}

			Activity        activity = null;
			IlEntityHolder h        = new IlEntityHolder();
			// The object name joins the process object id and a fresh unique id, so repeated
			// creation for one process object yields distinct names.
			String          objName  = task.getProcessObject().getId() + "_" + IdGen.uniqueId();
			String          className = task.getStepImplementationFunction();

			if (Factory.createEntity(className, objName, h) != ErrorCode.successCN) {
				return null;
			}

			activity = (Activity)h.value;
			activity.setTask(task);
			activity.setStepInstanceId(task.getStepInstanceId());

			ProcessObject processObj = task.getProcessObject();

			activity.setProcessObject(processObj);

			// An auto-mode process in an ICS session always gets configuration R, overriding the
			// task's own configuration.
			if (processObj.isAutoMode() && IlSession.getSession().isIcsSession()) {
				activity.setConfiguration(ConfigurationTP.R);
			}else{
				activity.setConfiguration(task.getConfiguration());
			}

			return activity;
		}catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Creates an Activity based on the information in the specified Task and initialises it from its step.
	 * @param task represents one process task.
	 * @return an Activity based on the specified Task
	 */
	public Activity createActivity(ProcessTask task) {
		try{
			if (task == null) {
				return null;
			}

			Activity activity = null;
			// A consolidated task reuses a loaded activity when one exists. Otherwise, or when
			// loading yields null, a new one is created.
			if (task.isConsolidated()) {
				activity = activityLayer.loadConsolidatedActivity(task);
			}
			if (activity == null) {
				activity = createActivityNoInit(task);
			}
			if (activity == null) {
				return activity;
			}
			// Only an activity that initialises successfully is returned. Init failure yields
			// null.
			if(init(activity, task) == ErrorCode.successCN) {
				((AbstractActivity)activity).setActivityExecutionModeVal();
				return activity;
			}
			return null;
		}catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Creates an Activity for the given step instance, together with its synchronized activities.
	 * @return an Activity based on the task of the step instance
	 */
	private Negotiable createActivity(String stepInstanceId) {
	    Negotiable activity = doCreateActivity(stepInstanceId);
	    if (activity == null) {
		return null;
	    }
	    // The sync activities are created after the main activity. If that fails, null is returned
	    // even though the main activity was already created.
	    if (activity.isMarkedAsSynchronized()) {
		ErrorCode stat = synchronizationManager.createSyncActivities(activity);
		if (stat != ErrorCode.successCN) {
		    return null;
		}
	    }
	    return activity;
	}

	Negotiable doCreateActivity(String stepInstanceId) {
		long startTime = System.currentTimeMillis();
		Negotiable activity = null;
		IlSession userSession = IlSession.getSession();
		try{
			ProcessTask task = activityLayer.getTask(stepInstanceId);
			if (task == null) {
				IlMessage msg = new IlMessage(3226);
				userSession.getMessageStack().push(msg);
				return null;
			}

			if(taskManager.validatePermissions(task,userSession) != ErrorCode.successCN) {
			    return null;
			}

			activity = (Negotiable)createActivity(task);
			if (activity == null) {
				return null;
			}
			// Links the task to the new activity through the activity's primary key.
			task.setActivityID((String)activity.getPrimaryKey());

			return activity;

		}finally{
			// Runs on every exit, including exceptions. Any failed creation clears the session's
			// last negotiated process object; performance is logged only on success.
			if(activity == null){
				userSession.setLastNegProcessObjectVal(null);
			}else{
				if (_plog.canLogPerformance()) {
					activityLayer.logPerformance(_plog, startTime, "doCreateActivity", activity, getClass(), null);
				}
			}
		}
	}

	private ErrorCode init(Activity activity, ProcessTask task) {
		if (activity instanceof Negotiable) {
			Negotiable negotiableActivity = (Negotiable) activity;
			negotiableActivity.setSelectionGroupIndicator(false);
			negotiableActivity.setPromptForm(true);
			negotiableActivity.setApplyPressed(false);
		}

		Step step = task.getStep();
		if (step instanceof BaseStep){
			init(activity,(BaseStep)step);
		}

		return activityLayer.onNewActivity(activity);
	}

	protected void init(Activity activity, BaseStep step){
		activity.setRedoAllowed(step.getRedoAllowedIndVal());
		// Automatic completion of informational steps forces skip-if-completed regardless of the
		// step's own flag.
		if (step.getAutomaticCompleteInformational()) {
		    activity.setSkipIfCompleted(true);
		}else{
		    activity.setSkipIfCompleted(step.getSkipIfCompletedInd());
		}
		activity.setNextServiceType(step.getNextServiceTypeVal());
		activity.setNextBusinessProcess(step.getNextProcessNameVal());
		activity.setRelatedInterfaces(step.getRelatedInterfacesVal());
		activity.setDefaultResponseTimes(step.getDefaultResponseTimeVal());
		activity.setFireTimerOnRedo               (step.getFireTimerOnRedoVal());
		activity.setLogicalName(step.getLogicalName());

		if(activity instanceof Negotiable){
			Negotiable negotiableActivity = (Negotiable)activity;
			negotiableActivity.setBackAllowed(step.getBackAllowedIndVal());

			negotiableActivity.setFormId(step.getLogicalName());


			negotiableActivity.setApplyAllowed(step.getApplyAllowedIndVal());

			negotiableActivity.setConsolidatedType(step.getConsolidatedBehaviourVal().getValue());
			negotiableActivity.setSelectionGroupMode(step.getSelectionGroupAllowedIndVal());
			negotiableActivity.setLastNegotiableStep(step.isLastNegotiableStep());
			String lastStepStr = step.getLastStepVal();
			// A null or blank last-step value clears it. Any other value is looked up by code in
			// LastStepTP.
			if((lastStepStr == null) || (lastStepStr.trim().length() == 0) ){
				negotiableActivity.setLastStep(null);
			}else{
				negotiableActivity.setLastStep((LastStepTP.LastStep)LastStepTP.def.findByCode(lastStepStr));
			}

		}
		if(activity instanceof Automatic){
			Automatic automaticActivity = (Automatic)activity;
			automaticActivity.setResendAllowed           (step.getResendAllowedIndVal());
			automaticActivity.setManualCompletionAllowed (step.getManualCompletionAllowedIndVal());
		}


		// Every activity is cast to Synchronizable here, so the created class must implement it. Q
		// configuration skips synchronization setup.
		if(((Synchronizable)activity).isMarkedAsSynchronized() && activity.getConfiguration() != ConfigurationTP.Q){
			Synchronizable synchronizableActivity = (Synchronizable)activity;
			synchronizationManager.initSynchronizable(synchronizableActivity);
		}
	}

	private void stepAssignableEventCbByCase(StepInst[] bpaSteps) {
        List availableSteps = Arrays.asList(bpaSteps);
        IlSession session = IlSession.getSession();
        if(availableSteps.isEmpty()) {
            IlMessage msg = new IlMessage(144);
            IlSession.getSession().getIlMessageStack().push(msg);
            IlSession.getSession().getIlMessageStack().flush();
            return;
        }
        // More than one available step switches to asynchronous execution via the session pool in
        // handleAvailableStep.
        boolean asyncExecution = false;
        if (bpaSteps.length > 1) {
            asyncExecution = true;
        }
        /*
         * Remember the first available step instance in the session.
         */
        StepInst firstAvailStepInst = bpaSteps[0];
        session.setlastAvailableStepInstanceId(firstAvailStepInst.getId());
        ProcInst process = firstAvailStepInst.getParentProcInst();
        // Events for a closed root process are ignored. The first step's id is still recorded in
        // the session beforehand.
        if(process.getRootStatus() == RootProcInstStatus.closedCN){
                        return;
        }
        ProcessObject   processObject   = activityLayer.getProcessObject(process);
        if(processObject == null) {
            IlMessage msg = new IlMessage(3223);
            IlSession.getSession().getIlMessageStack().push(msg);
                    return;
        }
        if (!processObject.isActive()) {
            return;
        }
        if (processObject.getConfiguration() == ConfigurationTP.R) {
            Iterator _itr_step = availableSteps.iterator();
            while (_itr_step.hasNext()) {
                StepInst stepInst = (StepInst)_itr_step.next();
                Step step = stepInst.getStep();
                                // Under configuration R, Java steps assigned to the server and
                                // steps no longer available are skipped. A failing step flushes
                                // the message stack but does not stop the loop.
                                if((step.getType() == StepType.javaCN && step.getAssigneeType() == AssigneeType.serverCN) ||
                                    stepInst.getStatus() != StepInstStatus.availableCN) {
                                        continue;
                                }
                if (_log.canLogDebug()) {
                    _log.debug("handling step inst: " + step);
                }
                if (handleAvailableStep(stepInst, processObject, asyncExecution) != ErrorCode.successCN) {
                    IlSession.getSession().getIlMessageStack().flush();
                }
            }
        }else if (processObject.getConfiguration() == ConfigurationTP.I) {
            quantityManager.handleQuantitySteps(process, processObject, availableSteps);
        }
    }

    /**
     * Both branches are idempotent. Stopping only acts when a retry policy is set, and starting
     * only when none is set. Starting also turns the reply into a technical error whose message
     * text comes from message 3095.
     */
    protected void handleRetryResponse(ExternalResponse response, boolean stopRretry) {
        try {
            XmlContainer xmlStore = response.getXmlContainer();
            if (xmlStore != null) {
                if (stopRretry) {
                    if(xmlStore.getretryPolicyId() != null) {
                        xmlStore.stopXmlAutomaticRetry();
                    }
                } else {
                    if (xmlStore.getretryPolicyId() == null) {
                        xmlStore.startXmlAutomaticRetry(serviceRetryPolicyId);
                        IlMessage msg = new IlMessage(3095);
                        ServiceReply replyObj = response.getServiceReply();
                        replyObj.m_replyData = null;
                        replyObj.m_errorType = "technical";
                        replyObj.m_errorCode = "ASC_Message_Technical_Error";
                        replyObj.m_errorMessage = msg.getMsgText();
                    }
                }
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

	public ErrorCode handleAvailableStep(StepInst stepInstance, ProcessObject processObject, boolean asyncExecution) {
	    try {
			IlSession session = IlSession.getSession();
			boolean isAutoMode = processObject.isAutoMode();
			boolean doContinueHandle = true;
			ProcessTask task = null;
            if (createTaskFor(stepInstance.getStep())) {
                List locks = activityLayer.getObjectsToLock(processObject);
                // Locks and the transaction must be taken before the step instance is re-read and
                // the task checked, so the relevance check and task creation see a stable process
                // object. Every early return after this point first ends the transaction.
                if(IlSession.lockAndStartTransaction(locks) == ErrorCode.errorCN){
                    return ErrorCode.errorCN;
                }
                processObject.lockEntityInTransaction();
                getStepInstance(stepInstance.getId(),true);
                doContinueHandle = checkIfAvailableEventRelevant(stepInstance, processObject);
                if (doContinueHandle) {
                    BooleanHolder h = new BooleanHolder();
                    task = createOrUpdateTask(processObject, isAutoMode, stepInstance, h);
                    doContinueHandle = h.value;
                }
                // A null task while handling should continue is an error and rolls back. A null
                // task because the event is not relevant is committed and treated as success.
                if (doContinueHandle && task == null) {
                    IlSession.endTransaction(false);
                    return ErrorCode.errorCN;
                }
                if (IlSession.endTransaction(true) != ErrorCode.successCN) {
                    return  ErrorCode.errorCN;
                }
                if (!doContinueHandle) {
                    return ErrorCode.successCN;
                }
            }
            String performerId = null;
            if (task != null) {
                performerId = task.getPerformer();
            }
            // With no task (the step needs none), or a task whose performer is "server", the step
            // runs here. With more than one available step in the case, the task is queued on the
            // session pool instead of run inline.
            if (task == null || (performerId != null && performerId.equals("server")) ) {
                if (task != null) {
                    ErrorCode executionStatus = ErrorCode.successCN;
                    if (asyncExecution) {
                        executionStatus = sessionPool.evalTask(task);
                        return executionStatus;
                    }else {
                        executionStatus = runActivity(task);
                        return executionStatus;
                    }
                } else {
                    return handleServerStep(stepInstance, processObject);
                }
            } else if (isAutoMode) {
                return activityLayer.onAutoMode(task);
			}else if (performerId != null) {
				session = IlSession.getUserSession(Utils.strCast(performerId));
				if (session != null) {
					session.setLastAvailableStepInstanceIdVal(task.getStepInstanceId());
				}
			}
			return ErrorCode.successCN;
		}catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

    /**
     * Returns false when the available event needs no further handling. A suspended (SU) task is
     * reset to RE only for a PN task in auto mode on a non-synchronizable step; otherwise the
     * handled marker is cleared. An AC or RE task outside auto mode and not AU is also ignored.
     */
    private boolean checkIfAvailableEventRelevant(StepInst stepInstance, ProcessObject processObject) {
	ProcessTask task = activityLayer.getTask(stepInstance.getId());
	if(task != null) {
	    AssignmentStateTP.AssignmentState state = task.getTaskState();
	    ActivityCategoryTP.ActivityCategory category = task.getActivityCategory();
	    if(state == AssignmentStateTP.SU) {
		if (category == ActivityCategoryTP.PN && processObject.isAutoMode() && !((BaseStep)stepInstance.getStep()).isSynchronizable()) {	
		    task.setTaskState(AssignmentStateTP.RE);
		}else{
		    ((BaseStepInst)stepInstance).setIsHandledVal(null);
		}
		return false;
	    }

	    if (category != ActivityCategoryTP.AU && !processObject.isAutoMode() &&
		(state == AssignmentStateTP.AC || state == AssignmentStateTP.RE)) {
		if (category == ActivityCategoryTP.PN && ((BaseStepInst)stepInstance).getIsHandledVal() != null) {
		    ((BaseStepInst)stepInstance).setIsHandledVal(null);
		}
		return false;
	    }
	}
	return true;
    }



	/**
	 *Determines if a Task should be created for this step.
	 * @param step the step to look at
	 * @return true or false - whether a corresponding task should be created
	 */

	public boolean createTaskFor(Step step) {
	    // No task is made for milestone, subprocess or no-op steps, or when the step's class name
	    // does not load as an Activity subtype.
	    if (step instanceof MilestoneStep) {
		return false;
	    }
	    if ((Object) step instanceof SubprocessStep) {
		return false;
	    }
	    StepType stepType = step.getType();
	    if (stepType == StepType.noopCN) {
		return false;
	    }

	    String clsName = getActivityClassName(step);
	    try {
		Class cls = Class.forName(clsName);
		if(!Activity.class.isAssignableFrom(cls)){
		    return false;
		}
	    } catch (ClassNotFoundException ex) {
		return false;
	    }
	    return true;
	}
	
	Pool getSessionPool() {
	    return sessionPool;
	}
	
	private class SessionPool extends Pool {
	    
	    /**
	     * Pool work is routed back through the static manager instance, so that instance must be
	     * set before the pool runs tasks.
	     */
	    @Override
	    public void runActivity(IlSession session, ProcessTask task) {
		manager.runActivity(task);
	    }
	}

	public ErrorCode unload(ProcessObject processObject) {
	    try{
		// A process object not valid for unload is left as is, and the call reports success.
		if(processObject.isValidForUnload()){
	    
		    List locks = activityLayer.getObjectsToLock(processObject);
		    if(IlSession.lockAndStartTransaction(locks) == ErrorCode.errorCN){
			return ErrorCode.errorCN;
		    }
	    
		    List ids = processObject.getProcessInstanceIDs();
		    // A missing or empty instance id list, or an id that does not resolve, rolls back and
		    // reports message 94.
		    if (ids == null || ids.isEmpty()) {
			IlMessage msg = new IlMessage(94);
			IlSession.getSession().getMessageStack().push(msg);
			IlSession.endTransaction(false);
			return ErrorCode.errorCN;
		    }
		    Iterator iter = ids.iterator();
		    while (iter.hasNext()) {
			String id = (String)iter.next();
			BaseProcInst processInstance = getProcessInstance(id,true);
			if (processInstance == null) {
			    IlMessage msg = new IlMessage(94);
			    IlSession.getSession().getMessageStack().push(msg);
			    IlSession.endTransaction(false);
			    return ErrorCode.errorCN;
			}
			// Closing any instance aborts the whole unload on failure, rolling back instances
			// already closed in this transaction.
			try{
			    processInstance.closeRootProcInst(RendDepSuspAffects.removeCN);
			}catch(Exception e){
			    IlMessage msg = new IlMessage(74, processInstance.getId(), e.getLocalizedMessage());
			    IlSession.getSession().getMessageStack().push(msg);
			    IlSession.endTransaction(false);
			    return ErrorCode.errorCN;
			}
			ProcInstTraversal trav = ProcInstManagerFactory.get().createProcInstTraversal(processInstance);
			Collection stepList = trav.getAllStepInsts();
			Iterator step_iter = stepList.iterator();
			// Clears the handled marker on every step instance of the closed process.
			while(step_iter.hasNext()){
			    BaseStepInst s = (BaseStepInst)step_iter.next();
			    String isHandledAtr = s.getIsHandledVal();
			    if(isHandledAtr != null){
				s.setIsHandledVal(null);
			    }
			}
		    }
		    if (IlSession.endTransaction(true) == ErrorCode.errorCN) {
			return ErrorCode.errorCN;
		    }
		}
		return ErrorCode.successCN;
	    }catch(Exception e){
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	    }
	}

	public void jeopardyCb(EventConsumer bConsumer, Object producer, Event bEvent) {
		IlSession session = null;
		try {
			session = IlSession.getSession();
			OmsAlarmsExpiredEvent event = (OmsAlarmsExpiredEvent) bEvent;
			AlarmInst[] overdueAlarmInsts = event.getAlarmInsts();
			int aNum = overdueAlarmInsts.length, aIdx = 0;
			AlarmInst alarmInst;
			for (aIdx = 0; aIdx < aNum; aIdx++) {
				alarmInst = overdueAlarmInsts[aIdx];
				String processInstId = alarmInst.getProcInstId();
				// An alarm with a process instance id notifies at process level. Otherwise its
				// target step's parent process and step id are used. A failed notify is logged and
				// the loop continues.
				if (processInstId != null) {
					if (scheduleManager.notify(processInstId, null) == ErrorCode.errorCN) {
						IlMessage msg = new IlMessage(24, "Notifier.notify()");
						IlSession.getSession().getMESSAGE_STACKVal().push(msg);
					}
				} else { // target is a StepInst
					StepInst targetStepInst = alarmInst.getTargetStepInst();
					processInstId = targetStepInst.getParentProcInst().getId();
					if (scheduleManager.notify(processInstId, targetStepInst.getId()) == ErrorCode.errorCN) {
						IlMessage msg = new IlMessage(24, "Notifier.notify()");
						IlSession.getSession().getMESSAGE_STACKVal().push(msg);
					}
				}
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		} finally {
			// The session is returned on every exit, even when processing threw.
			if (session != null) {
				returnSession(session);
			}
		}
	}

    public void stepAssignableEventCb(EventConsumer iBHandler, Object iBProducer, Event iBEvent) {
        IlSession session = null;
        try {
            session = IlSession.getSession();
            if(_log.canLogDebug()) {
                _log.debug("Controller.stepAssignableEventCb got event = " + iBEvent);
            }
            StepInstsAvailableEvent stepEvent = (StepInstsAvailableEvent)(Object)iBEvent;
            StepInst[] stepInsts = stepEvent.getStepInsts();
            int numS = stepInsts.length;

            // Only a multi-step event caused by a finished previous step is split by parent
            // process instance. Each case is then handled on its own, in HashMap order, which is
            // not fixed.
            if (numS > 1) {
                if (stepEvent.getReason() == AvailableReason.prevFinishedCN) {
                    Map cases = new HashMap();
                    for (int j = 0; j < numS; j++) {
                        ProcInst pi = stepInsts[j].getParentProcInst();
                        List steps = (List)cases.get(pi);
                        if (steps == null) {
                            steps = new ArrayList();
                            cases.put(pi, steps);
                        }
                        steps.add(stepInsts[j]);
                    }
                    // With all steps in one case, control falls through and the whole array is
                    // handled at once.
                    if (cases.size() > 1) {
                        if (_log.canLogDebug()) {
                            StringBuffer buf = new StringBuffer("==========");
                            buf.append("Controller.stepAssignableEventCb INFO: receive ");
                            buf.append(numS).append(" available StepInsts belong to ");
                            buf.append(cases.size()).append(" different Cases");
                            _log.debug(buf.toString());
                        }

                        Collection stepsPerCase = cases.values();
                        Iterator it = stepsPerCase.iterator();
                        while(it.hasNext()) {
                            List stepsList = (List)it.next();
                            StepInst[] newSteps = new StepInst[stepsList.size()];
                            for(int i = 0;i<newSteps.length;i++) {
                                newSteps[i] = (StepInst)stepsList.get(i);
                            }
                            stepAssignableEventCbByCase(newSteps);
                        }
                        return;
                    }
                }
            }
            // The array is handled only if at least one entry is non-null. An all-null or empty
            // array is dropped silently.
            boolean processSteps = false;
            for(int i = 0; i < stepInsts.length; i++) {
                if (stepInsts[i] != null)
                    processSteps = true;
            } 
            if (numS > 0 && processSteps) {
                stepAssignableEventCbByCase(stepInsts);
            }

        }catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return;
        }finally{
            if(session != null) {
                returnSession(session);
            }
        }
    }
    
    private void stepAvailableEventCb(EventConsumer hndlr, Object prod, Event evt) {
        try{
            StepInstIsAvailableEvent event = (StepInstIsAvailableEvent)(Object)evt;
            BaseStepInst stepInst = (BaseStepInst)event.getStepInst();
            if (stepInst == null) {
                _log.error("No 'event.StepInstance' obtained.");
                return;
            }
            ProcessTask task = getTask(stepInst.getId());
            // A completed task marked skip-if-completed is ignored before the step is marked as
            // handled by this node.
            if (task != null && task.getTaskState() == AssignmentStateTP.CO &&
                task.getSkipIfCompleted()) {
                return;
            }
            stepInst.setIsHandledVal(nodeNameCN);
	    ProcInst rootProcInst = stepInst.getRootProcInst();
	    ProcessObject processObject = activityLayer.getProcessObject(rootProcInst);
	    // Keeps the process object pointing at the current root process instance id.
	    if(processObject != null && !rootProcInst.getId().equals(processObject.getProcessInstanceId())) {
		processObject.setProcessInstanceId(rootProcInst.getId());
	    }
	    Step step = stepInst.getStep();
	    // The sync group is updated only for synchronizable steps without a precondition
	    // expression.
	    if(step instanceof BaseStep && ((BaseStep)step).isSynchronizable() && step.getPreconditionExpr() == null) {
		synchronizationManager.updateSyncGroup(stepInst);
	    }
        }catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return;
        }
    }

}
