package mellano.ofc.process;
import mellano.bpm.BusinessProcess;
import mellano.bpm.Step;
import mellano.bpm.StepInst;
import mellano.bpm.StepInstStatus;
import mellano.bpm.event.StepInstIsAvailableEvent;
import mellano.bpm.event.StepInstsAvailableEvent;
import mellano.epi.event.Event;
import mellano.epi.event.EventConsumer;
import mellano.epi.event.EventManager;
import mellano.epi.event.EventManagerFactory;
import mellano.epi.event.EventMode;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.ui.ActivityManagerUI;
import mellano.ofc.ui.TaskManagerUI;
import mellano.oms.ahi.DisplayInfoSet;
import mellano.oms.alcore.ConsolidatedStep;
import mellano.oms.alcore.OmsEventConsumer;
import mellano.oms.alcore.Pool;
import mellano.oms.bpaproxy.OmsAlarmsExpiredEvent;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCategoryTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.LastStepTP;
import mellano.oms.infra.domains.dynamic.DescTextTP;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ActivityManager {
  /** log utility object */
  private static final Log	_log = LogManagerFactory.get().find(ActivityManager.class);

  private ActivityLayer							activityLayer;
  private QuantityManager						quantityManager;
  private TaskManager								taskManager;
  private MilestoneManager					milestoneManager;
  private SynchronizationManager		synchronizationManager;
  private ScheduleManager						scheduleManager;
  private Pool											sessionPool;
  
  /** map each step to an index. steps for which task was never created (in case of no-op for example) we need to know index as well */
  private Map indexTable = Collections.synchronizedMap(new HashMap());

	/**
	 * Session pool whose clients run tasks through the activity manager.
	 * @see Pool
	 */
	private class SessionPool extends Pool {

        /* (non-Javadoc)
         * @see mellano.oms.alcore.Pool#runActivity(mellano.oms.infra.IlSession, mellano.ofc.process.ProcessTask)
         */
        @Override
        public void runActivity(IlSession session, ProcessTask task) {
        	// The session argument is not used; only the task is passed on.
        	manager.runActivity(task);
        }
    }

  /**
   * This method registers to Alarm Expired Event.
   */
  public ErrorCode registerToJeopardyCb() {
	EventConsumer	evtConsumer = null;
	// Object.class is passed to the callback as the event producer.
	Object evtProducer = Object.class;

	try {
		evtConsumer =
			new OmsEventConsumer() {
						public void eventAvailable(Event event) {
							ActivityManager.this.jeopardyCb(this,evtProducer,event);
						}
			};
		EventManager		eventMgr = EventManagerFactory.get();
		// Handled asynchronously, as is the step-assignable event; the step-available event is
		// handled immediately.
		eventMgr.addConsumer(evtConsumer, OmsAlarmsExpiredEvent.type, EventMode.asyncCN);
		return ErrorCode.successCN;
	} catch (Exception e) {
		if(_log.canLogError()) {
			IlMessage msg = new IlMessage(50);
		  	_log.error(msg.localize());
		}
		return ErrorCode.errorCN;
	}
  }

  /**
   * Registers the handler for the event fired when new step instances
   * are available for assignment.
   */
  public ErrorCode registerToNewStepsAssignableCB() {
	try {

			Object evtProducer = Object.class;
			EventManager		eventMgr = EventManagerFactory.get();
			EventConsumer stepAssignableConsumer = null;
			stepAssignableConsumer 
				=  new OmsEventConsumer(	)
				 	{
					  	public void eventAvailable(Event event)
					  	{
							ActivityManager.this.stepAssignableEventCb(this,evtProducer, event);
					  	}
				 	};
						 	eventMgr.addConsumer(stepAssignableConsumer, StepInstsAvailableEvent.type, EventMode.asyncCN);
						 	return ErrorCode.successCN;

	} catch (Exception e) {
		if(_log.canLogError()) {
	  			_log.error("Failed during stepAssignableConsumer " +
	  					"registeration method");
	  		}
	  		return ErrorCode.errorCN;
	}
  }
  
  /**
   * Register the handler for StepAvailable event. The event is handled
   * immediately.
   */
  public ErrorCode registerToNewStepAvailableCB() {
      try {
          Object evtProducer = Object.class;
          EventConsumer evtConsumer = new EventConsumer(	)
               {
                   public void eventAvailable(Event event) 
                   {  
				       ActivityManager.this.stepAvailableEventCb(this, evtProducer, event);
                   }
               };
          EventManager evtMgr = EventManagerFactory.get();
          // Immediate mode, unlike the asynchronous mode of the other two registrations.
          EventMode evtMode = EventMode.immediateCN;
          evtMgr.addConsumer(evtConsumer, StepInstIsAvailableEvent.type, evtMode );
          return ErrorCode.successCN;
      }
      catch (Exception e) {
          if(_log.canLogError()) {
              _log.error("Failed during stepAssignableConsumer " +
                      "registeration method");
          }
          return ErrorCode.errorCN;
      }
  }

  /**
   * initialize activity manager
   * @param appLayer the application layer to use
   */
  public void init(ActivityLayer appLayer) {
  	try {
			this.activityLayer = appLayer;

			// initialize quantity manager
			quantityManager = QuantityManager.getInstance();
			quantityManager.setActivityManager(this);
			quantityManager.setActivityLayer(appLayer);

			// initialize task manager
			taskManager = TaskManager.getInstance();
			taskManager.setActivityManager(this);
			taskManager.setActivityLayer(appLayer);

			// initialize milestone manager
			milestoneManager = MilestoneManager.getInstance();
			milestoneManager.setActivityManager(this);
			milestoneManager.setActivityLayer(appLayer);

			// initialize Synchronization Manager
			synchronizationManager = SynchronizationManager.getInstance();
			synchronizationManager.setActivityManager(this);
			synchronizationManager.setActivityLayer(appLayer);

			scheduleManager = ScheduleManager.getInstance();
			scheduleManager.setActivityManager(this);
			scheduleManager.setActivityLayer(appLayer);

			// The quantity and synchronization managers are wired to each other only after each
			// has been given this manager and the layer.
			quantityManager.setSynchronizationManager(synchronizationManager);
			synchronizationManager.setQuantityManager(quantityManager);

			// actual init
			internalInit();
			
			// init all the display info sets
			DisplayInfoSet.initAll();
			
			// finished managers initiation, now initiate the 
			// managers UI
			ActivityManagerUI.setActivityManager(this);
			TaskManagerUI.setTaskManager(taskManager);
		} catch (Exception e) {
			// Failures are not thrown; they are pushed onto the current session's message stack.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
  }

  /**
   * perform any needed internal initializations 
   */
  public void internalInit() {
	try {
		// The pool is created only once; later calls keep the existing one.
		if (sessionPool == null) {
			
			// Create several clients in the session pool for running tasks and syncs
			sessionPool = new SessionPool();
			// The pool starts with 5 clients and may grow to 10; client names start with "AL_" and
			// carry the "server" privilege.
			sessionPool.setDefaultClientNumber(5);
			sessionPool.setMaxClientNumber(10);
			sessionPool.setDefaultLanguage(Domain.getDefaultLanguage());
			sessionPool.setDefaultClientName("AL_");
			sessionPool.setDefaultClientPrivs(Collections.singletonList("server"));
			sessionPool.Initialize();
		}
		registerToJeopardyCb();
		registerToNewStepsAssignableCB();		
		registerToNewStepAvailableCB();
		// Pool events are initialized after the three consumers are registered.
		Pool.InitEvents();
		
		ConsolidatedStep.Initialize();
			
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
	}
  }


  /**
   * handle the resend event.
   * Try to resend a workflow activity
   *
   * @param stepInstanceId the step ID of the task
   * @param faildStepInstanceHashMap if not null, receives the failure message per step instance id
   * @return the result of the resend
   */
  public ErrorCode resendActivity(String stepInstanceId, HashMap faildStepInstanceHashMap) {

    IlSession 	autoSession 		= null;
    IlSession 	userSession 		= null;
      //default answer
      ErrorCode errorCode = ErrorCode.successCN;

    try {

      userSession = IlSession.getSession();
      
      ProcessTask task = activityLayer.getTask(stepInstanceId);
      if (task == null) {
        IlMessage msg = new IlMessage(3226);
        IlSession.getSession().getMessageStack().push(msg);
          // The map is optional; when given it receives the failure message under the step
          // instance id.
          if (faildStepInstanceHashMap != null) {
              faildStepInstanceHashMap.put(stepInstanceId, msg);
          }
          errorCode = ErrorCode.errorCN;
        return errorCode;
      }
      List tasks;
	  //if quantity get inner tasks
      if (task.getConfiguration() == ConfigurationTP.Q) {
      	// A quantity task is resent through its inner tasks; any other task is resent alone.
      	tasks = task.getInQuantityTasks();
      } else {
      	tasks = Collections.singletonList(task); 
      }
      
      autoSession = getAndActivateSession();

      Iterator it = tasks.iterator();
      while (it.hasNext()) {
      	// Tasks in state CO are skipped. The first task that fails stops the loop, and later tasks
      	// are not resent.
      	ProcessTask t = (ProcessTask)it.next();

      	//completed tasks don't need to be resent
      	if (t.getTaskState() != AssignmentStateTP.CO) {

      		//create activity
      		AbstractActivity activity = (AbstractActivity)createActivity(stepInstanceId); 

      		if (activity == null || !activity.isResendAllowed()) {

      			IlMessage msg = new IlMessage(78, t.getDisplayNameForGUI(), t.getProcessObject().getId());
      			IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                if (faildStepInstanceHashMap != null) {
                    faildStepInstanceHashMap.put(stepInstanceId, msg);
                }
                // errorCode is set before each failure return so the finally block sees the
                // failure and moves the auto session's messages.
                errorCode = ErrorCode.errorCN;
      			return errorCode;
      		}

      		activity.setInNegotiation(false);
      		autoSession.setActivityVal(activity);
      		activityLayer.handleResentAssignment(task);
      		errorCode = activity.resendActivityHandler();
      		if (errorCode!=ErrorCode.successCN){
                IlMessage msg = new IlMessage(78, t.getDisplayNameForGUI(), t.getProcessObject().getId());
                IlSession.getSession().getMessageStack().push(msg);
                if (faildStepInstanceHashMap != null){
                    faildStepInstanceHashMap.put(stepInstanceId, msg);
                }
                return errorCode;
            }
      	}
      }//while - for each task 
      return errorCode;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
        // On an exception the map gets a general message rather than the one pushed to the stack.
        if (faildStepInstanceHashMap != null)
            faildStepInstanceHashMap.put(stepInstanceId, new IlMessage(98));
        errorCode = ErrorCode.errorCN;
        return errorCode;
    } finally {
        //on failure, move the messages of the auto session to the user session
        if (autoSession != null){
            // On failure, messages pushed while the auto session was active are moved to the user
            // session so they reach the caller.
            if (errorCode != ErrorCode.successCN){
                IlMessage[] autoSessionMessage  = autoSession.getMESSAGE_STACKVal().flush();
                for (int i = 0; i < autoSessionMessage.length; i++){
                    IlMessage msg = autoSessionMessage[i];
                    userSession.getMESSAGE_STACKVal().push(msg);
                }
            }
            // The activity is cleared before the session goes back to the pool.
            autoSession.setActivityVal(null);
            returnAndDeactivateSession(autoSession);
        }
       if (userSession != null){
            // The user session is made current again after the pooled session was used.
            userSession.setCurrentIlSession();
       }
    }
  }



  /**
   * create a fictitious process task
   * Constructs the proper task entity and sets all the data according to the
   * attributes given in the signature, and adds it to the process object.
   *
   * @param 		processObject 		the process object the task belongs to
   * @param 		taskName 					entity name
   * @param 		stepInstanceId 		the fictitious step instance id : assumed to be unique
   * @param 		step 							the proper step
   * @param			startFunc					the proper start function
   * @param			Configuration			the proper configuration TP
   * @param			formId						the formId for full pane
   * @param 		displayName				the displayName
   * @param			description				the description
   * @return 		a fictitious ProcessTask entity
   */
  public ProcessTask createFictitiousTask(ProcessObject processObject,
											                    String taskName,
											                    String stepInstanceId,
											                    Step step,
											                    String startFunc,
											                    ConfigurationTP.Configuration Configuration,
											                    String formId,
											                    DescTextTP.DescText displayName,
											                    DescTextTP.DescText description
											                    )
  {
	try {
		// find the proper implementation class
		Class cls = activityLayer.getClassForTask();

		// create the entity
		if (taskName == null) {
			// Without a name, the step instance id also serves as the entity name.
			taskName = stepInstanceId;
		}
		IlEntityHolder		entityHolder = new IlEntityHolder();
		if (Factory.createEntity(cls,taskName,entityHolder) != ErrorCode.successCN) {
			return null;
		}

		ProcessTask task = (ProcessTask)entityHolder.value;

		// set all the attributes
		//set the process object as the parent
		task.setProcessObject(processObject);
		task.setStepInstanceId(stepInstanceId);
		// The index is the task count before the add at the end, so tasks get 0, 1, 2 and so on in
		// creation order.
		task.setIndex(processObject.getTasks().size());
		// set the proper step
		task.setStep(step);
		// set the task state to RE-Dispatchable
		task.setTaskState(AssignmentStateTP.RE);

		// set the implementation function
		task.setStepImplementationFunction(startFunc);
		// set the configuration
		task.setConfiguration(Configuration);
		// reset the dates and flags
		task.setDueDate(null);
		task.setExecutionDate(null);
		task.setCompletionDate(null);
		task.setFirstExecutionDate(null);
		task.setLastExecutionDate(null);
		task.setException(false);
		task.setApplied(false);
		task.setMidStat(0);
		task.setQuantityStepInstanceId(null);
		task.setInQuantityTasks(Collections.EMPTY_LIST);
		task.setCompletionStatus(null);
		task.setProcessInstanceId(processObject.getProcessInstanceId());
		// the role comes from the activity layer, the performer is the
		// creator of the process object
		task.setRole(activityLayer.getRoleForFictitious(task));
		task.setPerformer(processObject.getCreator());
		task.setActivityCategory(ActivityCategoryTP.PN);
		task.setFormId(formId);
		// Integer.MIN_VALUE+1 is the lowest priority short of Integer.MIN_VALUE.
		task.setPriority(Integer.MIN_VALUE+1 );
		task.setLastStep(null);
		task.setLastNegotiableStep(false);
		task.setDisplayName(displayName);
		task.setDescription(description);
		//add the new fictitious task to the process object
		processObject.addTask(task);
			return task;
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return null;
	}

  }


  /**
   * create or update task for stepInstance
   *
   * @param processObject - The Process we are in the middle of.
   * @param isAutoMode - in which mode are we started.
   * @param stepInstance - which step we're going to create/update a task on.
   * @param oContinueHandle - flag that will be updated: should we handle this task
   *        if successfully returned from this method.
   * @returns ProcessTask
   */
  private ProcessTask createOrUpdateTask(ProcessObject processObject,
  					                                 boolean isAutoMode,
														 										 StepInst stepInstance,
														 										 BooleanHolder oContinueHandle)
  {
  	try {
  		// Set first, so every path that returns a task without clearing it lets the caller go on.
  		// Null returns leave it true as well.
  		oContinueHandle.value = true;
		boolean createdNew = false;
		ProcessTask task = activityLayer.getTask(stepInstance.getId());

  		// If task not exist create a task for the step
  		if (task == null) {
			task = createTask(stepInstance,processObject);
	  	  	if (task == null) {
   	  	  		IlMessage msg = new IlMessage(3226);
   		  		IlSession.getSession().getMessageStack().push(msg);
			        return null;
	  	  	}
			createdNew = true;
  		}
		// In case the task is already completed and the step is skippable we
		// must continue marking the process
		else if (task.getTaskState() == AssignmentStateTP.CO && task.getSkipIfCompleted())
		{
			//move the completed task to the task history of its group
			ProcessObjectGroup processObjectGroup = task.getProcessObjectGroup();
			if(processObjectGroup != null){
				addToTaskHistory(processObjectGroup,task);
			}
            List nextSteps = new ArrayList();
            ErrorCode ret = finishStepInstance((BaseStepInst)stepInstance, processObject, nextSteps);
            if (ret != ErrorCode.successCN){
                return null;
            }
			oContinueHandle.value = false;
			return task;
		}

		// if the step instance is marked as handled, clear the mark for manual tasks
		String handled = ((BaseStepInst)stepInstance).getIsHandledVal();
		if ((handled != null)&&(task.getActivityCategory()==ActivityCategoryTP.PN)&&(!isAutoMode)) {
			lockStepInstance(stepInstance);
			((BaseStepInst)stepInstance).setIsHandledVal(null);
		}

		// The state is read before it may be set to AC below, so the checks further down test the
		// state the task had on entry.
		AssignmentStateTP.AssignmentState assignmentState = task.getTaskState();
		StepInstStatus stepInstStatus = stepInstance.getStatus();

		// A step instance that is already finished needs no handling, whatever the task state.
		if (stepInstStatus == StepInstStatus.finishedCN){
		    oContinueHandle.value = false;
		    return task;
		}

		//the step is available or started again but the task is completed or LO:
		//make the task active
		if (((stepInstStatus == StepInstStatus.availableCN)||(stepInstStatus == StepInstStatus.startedCN))
			&& ((assignmentState == AssignmentStateTP.CO)||(assignmentState == AssignmentStateTP.LO))){
			// A step that is available or started again reopens a task that is CO or LO.
			task.setTaskState(AssignmentStateTP.AC);
		}

  		// An inner task of a quantity is attached to the quantity task of the parent process
  		// object and takes its index, so all inner tasks share that one index. The quantity state
  		// is then recomputed.
  		if (task.getConfiguration() == ConfigurationTP.I) {
  	  		ProcessObject qProcessObject = (ProcessObject)processObject.getParent();
	  	  	ProcessTask qTask =	qProcessObject.getOrCreateQuantityTask(task);
		  	qTask.addInQuantityTask(task);
		  	task.setQuantityStepInstanceId(qTask.getStepInstanceId());
		  	task.setIndex(qTask.getIndex());
	  		qTask.setQuantityState();
  	  	}

  	  	// an existing task is not handled further when it is in one of these states
  	  	if (!createdNew) {
		  	// For an existing task, CN or SU, or SF when the step instance was not marked handled,
		  	// stops further handling. A newly created task always stays to be handled.
		  	if (assignmentState == AssignmentStateTP.CN ||
		  		assignmentState == AssignmentStateTP.SU  ||
		  		(assignmentState == AssignmentStateTP.SF && handled == null)){
  	  			oContinueHandle.value = false;
  	  		}
  	  		// Currently in system and given to manual assignment
	  	  	else if ((assignmentState == AssignmentStateTP.RE || assignmentState == AssignmentStateTP.AC) &&
	  			task.getActivityCategory() != ActivityCategoryTP.AU && !isAutoMode) {
		  	  		oContinueHandle.value = false;
		  	}
  	  	}

  	  	return task;

  	} catch (Exception e) {
  	  	IlMessage msg = new IlMessage(3009, e, true);
  	  	IlSession.getSession().getMessageStack().push(msg);
	  	return null;
  	}
  }

  /**
   * create a task in order store step's assignment attributes.
   * Also, schedule the task.
   *
   * @param stepInstance - the step instance for which we try to create the task
   * @param processObject - the process Object
   * @return the new task, or null on failure
   */
  public ProcessTask createTask(StepInst stepInstance,ProcessObject processObject)
  {
	try {
		// lock the process object for synchronization
		processObject.lockEntityInTransaction();

		// create the ProcessTask entity
		ProcessTask task = createProcessTask(stepInstance,processObject);

		// set the task as currently re-dispachable
		task.setTaskState(AssignmentStateTP.RE);
		// set the task configuration
		task.setConfiguration((ConfigurationTP.Configuration)ConfigurationTP.def.findByCode(
			processObject.getConfiguration().getCode()));

		//schedule the task
		ErrorCode ret = scheduleManager.scheduleTask(task);
        if (ret!=ErrorCode.successCN){
            return null; 
        }
		BaseStep step = (BaseStep)stepInstance.getStep();
		// Consolidation applies only when both the process object and the step are consolidated
		// and the task is not an inner quantity task; otherwise any quantity link is cleared.
		if ((processObject.isConsolidated())&&(step != null)&&
		    (step.isConsolidated())&&(task.getConfiguration()!=ConfigurationTP.I) ) {
				ProcessTask consolidatedTask = getConsolidatedTask(processObject,this.getActivityClassName(step));
				if (consolidatedTask!=null) {
					task.setQuantityStepInstanceId(consolidatedTask.getStepInstanceId());
				}

			}else {
				task.setQuantityStepInstanceId(null);
			}

		// set task assignments
		if (task.initAssignment() != ErrorCode.successCN)
			return null;
		
		task.initDisplay();
		lockStepInstance(stepInstance);
		// For a task whose role is not "server" outside auto mode, the handled mark on the step
		// instance is cleared; the instance is locked just before.
		if (!(task.getRole().equals("server"))&&(!processObject.isAutoMode()))
			((BaseStepInst)stepInstance).setIsHandledVal(null);
		
		// place the task where it should be
		ret = activityLayer.onNewTask(task, stepInstance);
		if (ret != ErrorCode.successCN) {
			return null;
		}
		return task;
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return null;
	}
  }


  /**
   * Create a process task for the step instance and add it to the process object.
   */
  protected ProcessTask createProcessTask(StepInst stepInstance, ProcessObject processObject)
  {
	try {
		// get the attributes
		String stepInstanceId = stepInstance.getId();
		String startFunc = getActivityClassName(stepInstance.getStep());

		// find the proper implementation class
		Class cls = activityLayer.getClassForTask();

		// create the entity
		IlEntityHolder		entityH = new IlEntityHolder();
		if (Factory.createEntity(cls,stepInstanceId,entityH) != ErrorCode.successCN) {
			return null;
		}

		ProcessTask task = (ProcessTask)entityH.value;
		// As with fictitious tasks, the index is the position the task takes once it is added at
		// the end.
		task.setIndex(processObject.getTasks().size());
		// set all the attributes
		task.setStepInstanceId(stepInstanceId);
		task.setStep(stepInstance.getStep());
		task.setStepImplementationFunction(startFunc);
		//set the process object as the parent
		task.setProcessObject(processObject);
		task.setProcessInstanceId(processObject.getProcessInstanceId());

		BaseStep step = (BaseStep)stepInstance.getStep();
		if (step != null) {
			task.setFormId(step.getLogicalName());
			task.setPriority(step.getActivityPriorityVal());
			task.setLastNegotiableStep(step.isLastNegotiableStep());
			LastStepTP.LastStep lastStep = null;
			String lastStepStr = step.getLastStepVal();
			if (lastStepStr!=null)
				lastStep = (LastStepTP.LastStep)LastStepTP.def.findByCode(lastStepStr);
			task.setLastStep(lastStep);
		}else {
			// Without a step, the task gets no form, priority 0 and no last step.
			task.setFormId(null);
			task.setPriority(0);
			task.setLastStep(null);
		}
			// The log is created only once; on later calls only its display name is refreshed.
			TaskLog curLog = task.getCurrentLog();
			if ( curLog == null)
				task.createLog();
			else
				curLog.setDisplayName(task.getDisplayName());
		processObject.addTask(task);
		return task;
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return null;
	}
  }

  /**
   * handle server step. This method is used for server steps
   * that should be handled internally.
   */
  private ErrorCode handleServerStep(StepInst stepInstance, ProcessObject processObject) {
  	try {
	  	if (milestoneManager.isMilestone(stepInstance)) {
			return milestoneManager.handleMilestoneStep(stepInstance,processObject);
	  	}
	  	// Server steps that are not milestones are finished like no-op steps; the next steps
	  	// collected there are discarded.
	  	return handleNoOpStep(stepInstance, processObject, new ArrayList()); // using an empty list since the nextSteps is not needed
  	} catch (Exception e) {
  		IlMessage msg = new IlMessage(3009, e, true);
  		IlSession.getSession().getMessageStack().push(msg);
	  	return ErrorCode.errorCN;
  	}
  }

  /**
   * handle no-op steps
   */
  private ErrorCode handleNoOpStep(StepInst stepInstance, ProcessObject processObject, List nextSteps) {

  	//the step was already handled internaly, saves locks, txn...
  	if (stepInstance.getStatus() == StepInstStatus.finishedCN) {
  		// Checked before any lock or transaction is taken, so a step already finished costs
  		// neither.
  		return ErrorCode.successCN;
  	}

  	try {
  		List	locks = activityLayer.getObjectsToLock(processObject);
  		if (IlSession.lockAndStartTransactionWithRetry(locks) == ErrorCode.errorCN) {
  			return ErrorCode.errorCN;
  		}
		if (processObject.lockEntityInTransaction() != ErrorCode.successCN) {
			IlSession.endTransaction(false);
			return ErrorCode.errorCN;
		}
		// lock step instance, and update
		lockStepInstance(stepInstance);

		//since obtaining a lock causes refresh, repeat test of step instatus
  		//if because of some reason step instance was already updated, no need
  		//to continue from here!!
  		StepInstStatus status = stepInstance.getStatus();
  		// Obtaining the lock refreshes the step instance, so its status is tested again; it may
  		// have been finished in between.
  		if (status != StepInstStatus.finishedCN) {

            ErrorCode ret = finishStepInstance((BaseStepInst)stepInstance, processObject, nextSteps);
			if (ret != ErrorCode.successCN){
				// Every failure after the transaction has started rolls it back before returning.
				IlSession.endTransaction(false);
				return ErrorCode.errorCN;
			}
    		// No-op steps have no task, so the history records the index from indexTable instead.
    		int idx = getIndex(stepInstance.getStep());
    		processObject.addToTaskHistory(idx);

  		}
		if (IlSession.endTransaction(true) != ErrorCode.successCN) {
			return ErrorCode.errorCN;
  		}
  		return ErrorCode.successCN;
  	} catch (Exception e) {
  		IlMessage msg = new IlMessage(3009, e, true);
  		IlSession.getSession().getMessageStack().push(msg);
  		return ErrorCode.errorCN;
	}
  }

  /**
   * handle end step. this method handles the end of current process statement
   */
  private void handleEndStep(StepInst stepInstance, ProcessObject processObject) {
    // We reached to the end of one of the initial processes Applied

    if (processObject.isCurrentlyInInitialProcess()) {
	  //update processInstanceId
	  processObject.updateProcessInstanceId();

	  // Get the process instance
	  String procInstID = processObject.getProcessInstanceId();
	  // Nothing happens unless the process object has a process instance id after the update.
	  if (procInstID != null) {
		BaseProcInst procInst = getProcessInstance(procInstID,true);

		// A process instance already started is reevaluated; otherwise it is started.
		if (procInst.isStarted()) {
		  reevaluateProcessInstance(procInst);
		}
		else {
		  startProcess(procInst);
		}
	  }
    }

  }


  /**
   * create a mapping between a step and indexes. Since the number of tasks can be
   * reduced (currently : no tasks for NO-OP steps ), a step might not have a
   * task -> index associated.  This index is used in order to keep current
   * behavior, where the current index is a property of the ProcessTask class
   */
  public void assignIndexesToStepsWithNoTasks(BusinessProcess[] bps) {

	try {
		//indexes already given to steps without a task
		Set usedIndexes = new HashSet();

		for (int i = 0; i < bps.length; i++) {
			BusinessProcess bp = bps[i];
			Step[] steps = bp.getSteps();
			for (int j = 0; j < steps.length; j++) {
				Step s = steps[j];
				// Only steps that get no task are given an index here; steps with a task take
				// their index from the task.
				if (!createTaskFor(s)) {
					//there is no task associated - need to give it an index
					Integer index = stepIdToInt(s.getId());
					// On a clash the index is raised by one until it is free, so the result
					// depends on the order of processes and steps in bps. Only indexes given out
					// in this method are tracked here, not those held by tasks.
					while (usedIndexes.contains(index)) {  // should happen barely ...
						index++;
					}
					usedIndexes.add(index);
					indexTable.put(s,index);
				}
			}
		}
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
	}
  }

  /**
   * get the index for a step. The index is taken out of the indexTable;
   * if a step is not in the table, the index returned is 0.
   */
  public int getIndex(Step step) {
	try {
		Integer idx = (Integer)indexTable.get(step);
		if (idx == null) {
			return 0;
		} else {
			return idx.intValue();
		}
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		// On failure this returns Integer.MIN_VALUE+1, which is distinct from the 0 returned for a
		// step with no entry.
		return Integer.MIN_VALUE+1;
	}
  }

  /**
   * get the index stored for a step in the indexTable, or null if the step
   * is not in the table
   */
  Integer getIndexObj(Step step) {
	return  (Integer)indexTable.get(step);
  }

  /**
   * convert entity id into int. The int is 1000 plus the sum of the
   * characters of the entity id string.
   */
  private Integer stepIdToInt(String id) {

	// A null id maps to 0, the same value getIndex returns for a step that is not in the table.
	if (id == null)
		return new Integer(0);

	// The index is 1000 plus the sum of the character codes of the id, so "ab" gives 1000 + 97 +
	// 98 = 1195. Ids made of the same characters in any order give the same value, which is why
	// the caller probes for a free index.
	int res = 1000;

	int len = id.length();
	int i=0;
	while (i<len) {
		res += id.charAt(i++);
	}
	return new Integer(res);
  }

}
