/*
 * Runs process activities on top of the business-process engine. It turns available step instances
 * into ProcessTask entities and builds Activity objects for them. Automatic activities are run and
 * interactive ones negotiated, and asynchronous external responses are applied to their tasks.
 * Task history is walked backwards for back, return-to-step and restart. The class is a singleton
 * whose collaborators (the ActivityLayer hooks and the quantity, task, milestone, synchronization
 * and schedule managers) are set only by init(ActivityLayer), so that call must come before almost
 * everything else. Most operations report an ErrorCode and push an IlMessage on the session's
 * message stack instead of throwing, and changes run inside IlSession transactions ended with
 * endTransaction(true) to commit or endTransaction(false) to roll back.
 */
package mellano.ofc.process;
import mellano.bpm.ProcInst;
import mellano.bpm.Step;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.lock.LockManager;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.lock.LockType;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.session.InvalidSessionIdException;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.alcore.Pool;
import mellano.oms.alcore.RetryPolicy;
import mellano.oms.bpaproxy.SelectionGroupMode;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.EventTypeTP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import mellano.bpm.ProcInstManager;
import mellano.bpm.ProcInstManagerFactory;
import mellano.bpm.ProcInstTraversal;
import mellano.bpm.StepInst;
import mellano.bpm.StepInstStatus;
import mellano.epi.util.EpiCollections;
import mellano.ofc.foundation.XmlContainer;
import mellano.oms.infra.domains.ActivityCategoryTP;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import java.util.Collection;
import mellano.epi.util.params.ListHolder;
import mellano.oms.ahi.ahsynch.SyncStep;
import mellano.oms.infra.domains.SyncStepStatusTP;
import java.util.HashSet;
import java.util.Set;
import mellano.bpm.AssigneeType;
import mellano.bpm.BpmOpFailedException;
import mellano.bpm.BusProcExprException;
import mellano.bpm.DependencyCreateInfo;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.infra.IlQuery;
import mellano.epi.util.IdGen;
import mellano.oms.connector.Contract;
import mellano.oms.osmediation.Interface;
import mellano.bpm.AlarmInst;
import mellano.bpm.RendDepSuspAffects;
import mellano.bpm.RootProcInstStatus;
import mellano.bpm.StepType;
import mellano.bpm.SubprocessStep;
import mellano.bpm.event.AvailableReason;
import mellano.bpm.event.StepInstIsAvailableEvent;
import mellano.bpm.event.StepInstsAvailableEvent;
import mellano.epi.event.Event;
import mellano.epi.event.EventConsumer;
import mellano.oms.bpaproxy.OmsAlarmsExpiredEvent;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.LastStepTP;
import mellano.oms.osmediation.ServiceReply;
import mellano.bpm.BusinessProcess;
import mellano.epi.event.EventManager;
import mellano.epi.event.EventManagerFactory;
import mellano.epi.event.EventMode;
import mellano.ofc.ui.ActivityManagerUI;
import mellano.ofc.ui.TaskManagerUI;
import mellano.oms.ahi.DisplayInfoSet;
import mellano.oms.alcore.ConsolidatedStep;
import mellano.oms.alcore.OmsEventConsumer;
import mellano.oms.infra.Domain;
import mellano.oms.infra.domains.dynamic.DescTextTP;
import mellano.bpm.Locker;
import mellano.bpm.LockerFactory;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.util.TypedList;
import mellano.ofc.foundation.AppLog;
import mellano.oms.ahi.ConsolidatedInfo;
import mellano.oms.bpaproxy.FutureRequest;
import mellano.oms.infra.Context;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.Notification;
import mellano.oms.ocs.AutoLaunch;
import java.util.Date;
import mellano.bpm.BusProcManager;
import mellano.bpm.BusProcManagerFactory;
import mellano.bpm.BusProcNotFoundException;
import mellano.bpm.DependencyCheck;
import mellano.bpm.ProcInstStatus;
import mellano.bpm.RootCreateInfo;
import mellano.bpm.UnworkableProcInstElemException;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.util.params.IntegerHolder;
import mellano.oms.ahi.ahsynch.SyncGroup;

// Drives process activities: reactivating, handling and routing responses, and
// suspending, resuming or cancelling process objects.
/**
 * An ActivityManager handles the creation and flow of Activities.
 **/

/**
 * The ActivityManager class provides convenience methods for implementing the run-
 * time behavior of the various activity types.
 * The ActivityManager is a singleton. To access the object, use the 
 * ActivityManager.getInstance() method.
 */
@SuppressWarnings({"unchecked"})
public class ActivityManager {

    /**
     * Return To Step Mode enumeration: Single or Multi.
	 */



    // Types of return to step mode
    public static class ReturnToStepMode {
		/**
		 * Display text of the mode. The constructor is private, so SINGLE and MULTI are the only
		 * instances and modes can be compared by identity.
		 */
		String mode;
		private ReturnToStepMode(String s) {
			mode = s;
		}
		
    	/**
    	 * SINGLE is set by restartProcess and returnToStep, which undo one history entry per step.
    	 * MULTI is set by returnToStepByGroupHistory and goBackByHistory, which undo until a
    	 * redoable task is reached.
    	 */
    	public static final ReturnToStepMode SINGLE = new ReturnToStepMode ("Single");
    	public static final ReturnToStepMode MULTI = new ReturnToStepMode ("Multi");
    }
    


    // Name of this application-server node. It is stored in a step instance's handled marker
    // (setIsHandledVal) when this node takes the step; the marker is reset to null to release the
    // step.
    private static final String nodeNameCN = AppServerInfoFactory.get().getNodeName();

    /**
     * An instance of the ActivityManager "singleton" object.
     */
    private static volatile ActivityManager manager;
    /**
     * An instance of the Log class that is used for this class.
     */

  /** log utility object */
    private static final Log _log = LogManagerFactory.get().find(ActivityManager.class);
    // Performance logger, separate from _log. Every logPerformance call is guarded by
    // canLogPerformance, so no timing work is done when it is off.
    private static final Log _plog = LogManagerFactory.get().findPerformance(ActivityManager.class);
    // Sentinel history index meaning going back is not allowed. The history loops stop on it or on
    // Uti.unknownIntCN.
    static final int backNotAllowedCN = -2;
    static final String labelMsg = "ActivityManager:";

    // Operation labels passed to activityLayer.logPerformance, one per instantiate method that
    // logs timing.
    static final String InStantiateServiceMsg     = "instantiateAndInitService";
    static final String InStantiateActivityMsg    = "instantiateAndInitActivity";
    static final String InStantiateconsolidateMsg    = "instantiateAndInitConsolidatedActivity";
    static final String InStantiateAutomaticMsg   =  "instantiateAndInitAuthomaticActivity";


    // Set only by init(ActivityLayer). Most methods dereference it without a null check, so calls
    // made before init fail with an exception; where the method has a catch block, that exception
    // becomes an error message.
    private ActivityLayer activityLayer;
    // Collaborating singletons. init(ActivityLayer) fetches each one and gives it this manager and
    // the activity layer; the quantity and synchronization managers are also linked to each other
    // there.
    private QuantityManager quantityManager;
    private TaskManager taskManager;
    private MilestoneManager milestoneManager;
    private SynchronizationManager synchronizationManager;
    private ScheduleManager scheduleManager;
    // Pool of server sessions that run automatic tasks queued through enqueue or evalTask.
    // internalInit creates it once, as a SessionPool with 5 default and at most 10 clients.
    private Pool sessionPool;

    // Retry policy passed to startXmlAutomaticRetry when a response could not get its locks. Apart
    // from this initial value, it only changes through setServiceRetryPolicyId, which rejects ids
    // that RetryPolicy cannot resolve.
    private String serviceRetryPolicyId = "ASYNC";
    

    // Task states that suspendProcessObject moves to SU: ready (RE) and active (AC).
    private static final List readyOrActiveCN = Arrays.asList(new AssignmentStateTP.AssignmentState[]{AssignmentStateTP.RE, AssignmentStateTP.AC});
    private static final int maxTasksNumCN = 1000;
    // Reads the mode of the calling thread only. The result is null when no back or restart
    // operation is running on that thread.
    protected ReturnToStepMode getReturnToStepMode() {
    	return (ReturnToStepMode) returnToStepMode.get();
	}

	// A null mode removes the thread's entry instead of storing null, so pooled threads are not
	// left holding a value.
	protected void setReturnToStepMode(ReturnToStepMode mode) {
        if(mode == null)
        	returnToStepMode.remove();
        else
        	returnToStepMode.set(mode);
		
	}


	// One value per thread, because several sessions can move back at the same time. Every entry
	// point sets it before walking history and clears it in a finally block.
	private static final ThreadLocal returnToStepMode = new ThreadLocal();



  /** map each step to an index. steps for which task was never created (in case of no-op for example) we need to know index as well */
	private Map indexTable = Collections.synchronizedMap(new HashMap());

	/**
	 * a method to get service retry policy Id
	 * @return service retry policy Id
	 */
	public String getServiceRetryPolicyId() {
		return serviceRetryPolicyId;
	}
	
	/**
	 * a method to set service retry policy Id
	 * @param val - service retry policy Id
	 */
	public void setServiceRetryPolicyId(String val) {
		// An id that RetryPolicy.getById cannot resolve is rejected, so after a call the field
		// holds only a resolvable id.
		if (RetryPolicy.getById(val) == null) {
		    throw new EpiIllegalArgumentException("Retry Policy " + val + "not found");
		}
		this.serviceRetryPolicyId = val;
	}
	

 

    /**
     * Provides access to the instance of a class that
     * implements the ActivityManager interface.
     */
    public static ActivityManager getInstance() {
        // Unsynchronized fast path. Once the volatile field is set, callers skip the lock;
        // createInstance checks again under the class lock, so only one instance is ever stored.
        if (manager == null) {
            createInstance();
        }
        return manager;
    }

    /**
     * A smart initialization method.
     */
    private static synchronized void createInstance() {
        if (manager == null) {
            // The instance comes from Factory.CreateAnon rather than a constructor. It is not
            // initialized here; init(ActivityLayer) still has to be called on it before use.
            manager = (ActivityManager)Factory.CreateAnon(ActivityManager.class);
        }
    }
    /** 
     * The ActivityManager allows you to access the ActivityLayer, so
     * that you can override the behavior of the various activity types.
     * The activityLayer attribute holds the instance of the
     * activity layer.
     * 
     *@return the ActivityLayer instance used
     */
    public ActivityLayer getActivityLayer() {
        return activityLayer;
    }
 
    
    /**Gets an available session from the sessions pool
     *
     *@return session object
     */    
    public IlSession getSession() {
        // Passes true to GetAvailableClient. Each session taken this way must be handed back with
        // returnSession, or the pool loses a client.
        return sessionPool.GetAvailableClient(true);
    }

    /**Returns session to the sessions pool
     *@param session session to be returned to the pool
     */
    public void returnSession(IlSession session) {
        sessionPool.MakeClientAvailable(session);
    }    
    
    /**
     * gets an available session from the pool and sets it as the current session
     *@return session object
     */
    public IlSession getAndActivateSession() throws InvalidSessionIdException {
        // Like getSession, but also makes the session current for this thread. Undo it with
        // returnAndDeactivateSession rather than returnSession, or the thread keeps a pooled
        // session as its current one.
        IlSession session = sessionPool.GetAvailableClient(true);
        session.setCurrentSession();
        return session;
    }    
    
    /**
     * unsets the current session and returns it to the sessions pool
     *@param session session to be returned to the pool
     */
    public void returnAndDeactivateSession(IlSession session) {
        // Unsets the current session before handing it back, the reverse order of
        // getAndActivateSession.
        session.unsetCurrentSession(true);
        sessionPool.MakeClientAvailable(session);
    }        
    
    /**
     * a process object returns according to its id
     *
     * @param processObjectId
     *            an process Instance Id
     * @return process object
     */
    public ProcessObject getProcessObject(String processObjectId) {
        return activityLayer.getProcessObject(processObjectId);
    }

    /**
     * a process object returns according to process instance
     *
     * @param processInstance
     *            a process Instance
     * @return process object
     */
    public ProcessObject getProcessObject(ProcInst processInstance) {
        return activityLayer.getProcessObject(processInstance);
    }

    /**
     * a task returns according to its id
     *
     * @param taskId
     *            an step Instance Id
     * @return task
     */
    public ProcessTask getTask(String taskId) {
        return activityLayer.getTask(taskId);
    }    
    /**
     * Enqueue the task
     * 
     * @param task
     *            the task to enqueue
     * @return status
     */    
    public ErrorCode enqueue(ProcessTask task) {
        // The task is not run here. The pool later calls SessionPool.runActivity, which runs
        // runActivity(ProcessTask) on the singleton with one of the pool's sessions.
        return sessionPool.evalTask(task);
    }
    /**
     * This method is used to run automatic activities.
     *      
     * @param task The task of the activity to run.
     * @returns The return ErrorCodeCN constant. 
     */	
    
    public ErrorCode runActivity( ProcessTask task){
        // Runs one automatic task on the current session: lock it, skip it if already completed,
        // build its activity, run it. isLocked records which locking path was used, so the finally
        // releases only a lock this method took itself.
        IlSession session = IlSession.getSession();
        LockManager lockManager = LockManagerFactory.get();
        boolean isLocked = false;
        try {
            // With a transaction open (refCounter > 0), the task lock joins that transaction and
            // is freed when it ends. Otherwise an explicit write lock is taken, waiting at most
            // the data manager's timeout.
            if (session.getrefCounter()>0) {
                task.lockEntityInTransaction();
            } else {
                lockManager.lock(session, task, LockType.writeCN, DataManagerFactory.get().getWaitTimeout());
                isLocked  = true;
            }
            long startTime = System.currentTimeMillis();
            // A completed task is reported as success without running, so dispatching the same
            // task twice has no further effect.
            if (task.getTaskState() == AssignmentStateTP.CO) {
                return ErrorCode.successCN;
            }
        	Activity activityInstance = createActivity(task);
            // Only Automatic activities have runAutomatic. Any other type throws here, and the
            // catch turns it into errorCN with an exception message.
            if (!(activityInstance instanceof Automatic)) {
                throw new AssertionException("runActivity() can only be called on Automatic activities");
            }
        	// The activity runs without user negotiation and is the session's current activity
        	// while it runs; the finally clears it on every exit.
        	activityInstance.setInNegotiation(false);
            session.setActivityVal(activityInstance);
			// Any non-success result from runAutomatic becomes errorCN with a message naming the
			// task, so callers see a single failure code.
			if (((Automatic)activityInstance).runAutomatic() != ErrorCode.successCN) {
				IlMessage msg = new IlMessage(146,task.getDisplayNameForGUI());
				IlSession.getSession().getMessageStack().push(msg);
		    	return ErrorCode.errorCN;
			}
            if (_plog.canLogPerformance()) {
	            activityLayer.logPerformance( _plog, startTime, InStantiateAutomaticMsg, activityInstance, this.getClass(), null );
            }    
            return ErrorCode.successCN;
        } catch( Exception e ) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        } finally {
            if (isLocked) {
                // The explicit lock is taken only when no transaction is open, so the reference
                // count must still be zero when it is released.
                assert session.getrefCounter() == 0;
                lockManager.unlock(session, task, LockType.writeCN);
            }                
            // Runs on every exit, success included: the session's message stack is flushed and its
            // current activity cleared.
            IlSession.getSession().getIlMessageStack().flush();
            session.setActivityVal(null);
        }
    }

    /**
     * This method is used to instantiate an applicative service and
     * executing it - starting negotiation.
     *      
     * @param iServiceName The name of the applicative service.
     * @param iContext describes the service context
     * @param oPromptForm TRUE if a prompt to form should be made, 
     * @param oActivityInstance An Activity class instance object for this
     * service.
     * @returns The return ErrorCodeCN constant. 
     */	
    public ErrorCode instantiateAndInitService(String iServiceName, String[] iContext, 
                                               BooleanHolder oPromptForm,
                                                NegotiableHolder oActivityInstance) {
        // Starts an out-of-map service. The named entity is created and must allow out-of-map use;
        // it then starts negotiation in the regular (R) configuration and builds its display info.
        // When the out-of-map check fails, oActivityInstance is reset to null; after later
        // failures it still holds the created object.
        try {
	        ErrorCode retStat = null;
	        IlSession session = IlSession.getSession();
            long startTime = System.currentTimeMillis();
            IlEntityHolder h = new IlEntityHolder();
            // A failed creation or a null entity ends with fatalCN. An entity that is not
            // Negotiable fails the cast and reaches the catch, which returns errorCN.
            retStat = Factory.createEntity(iServiceName, h);
            oActivityInstance.value = ((Negotiable) h.value);
            if ((retStat != ErrorCode.successCN) || 
                (oActivityInstance.value == null)) {
				IlMessage msg = new IlMessage(57,iServiceName);
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
		    	return ErrorCode.fatalCN;
			}
            if (! oActivityInstance.value.isOutOfMapServiceAllowed()) {
                oActivityInstance.value = null;
				IlMessage msg = new IlMessage( 90 );
				IlSession.getSession().getMESSAGE_STACKVal().push( msg );
		    	return ErrorCode.fatalCN;
			}
            // For Services Context is a parameter
            activityLayer.onBeforeServiceInit(oActivityInstance.value, iContext);
            oActivityInstance.value.setOutOfMap( true );
            oActivityInstance.value.setConfiguration(ConfigurationTP.R);
            // A failed negotiation start calls onServiceInitError before returning its code. A
            // failed initDisplayInfo below returns without that hook.
            retStat = oActivityInstance.value.startNegotiation(oPromptForm);
            if (retStat != ErrorCode.successCN) {
                activityLayer.onServiceInitError(oActivityInstance.value);
                return retStat;
            } 
            retStat = oActivityInstance.value.initDisplayInfo();
            if (retStat != ErrorCode.successCN) {
                return retStat;
            }
            // The session's current activity is set here only on the success path, followed by the
            // layer's after-init hook and optional timing.
            session.setActivityVal(oActivityInstance.value);
            activityLayer.onAfterServiceInit(oActivityInstance.value);
            if (_plog.canLogPerformance()) {
	            activityLayer.logPerformance(_plog, startTime, InStantiateServiceMsg, oActivityInstance.value, this.getClass(), null);
            }
            return ErrorCode.successCN;
        } catch( Exception e ) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }		
    }
    
    /**  
     * This method is used to instantiate an negotiable object related to 
     * Activity Manager object. </br> In addition, it executes the Negotiation 
     * initialization (initNegotiableActivity()). 
     *      
     * @param stepInstanceId The ID that identifies the current step Instance 
     * within the process Instance.
     * @param oPromptForm TRUE if a prompt to form should be made, 
     * @param oActivityInstance Holder for the created Activity.
     * @param oConsolidatedTaskId Holder for task Id of consolidated window if
     * such should be opened
     * 
     * @returns The return ErrorCodeCN constant. 
     */	
    public ErrorCode instantiateAndInitActivity(String stepInstanceId, 
                                                BooleanHolder oPromptForm, 
                                                String performerId, String roleId, 
                                                NegotiableHolder oActivityInstance, 
                                                StringHolder oConsolidatedTaskId) {
		// Timing starts before the try, so the finally can log the whole call, failures included,
		// when performance logging is on.
		long startTime = System.currentTimeMillis();
        try {
    		// create activity object 
            oActivityInstance.value = createActivity(stepInstanceId);
            if (oActivityInstance.value == null) {
                return ErrorCode.fatalCN;
            }
            final ErrorCode stat = initNegotiableActivity(oActivityInstance.value, oPromptForm, oConsolidatedTaskId);
            return stat;
        } catch( Exception e ) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        } finally {
            if (_plog.canLogPerformance()) {
                activityLayer.logPerformance(_plog, startTime, InStantiateActivityMsg, 
                        oActivityInstance.value, this.getClass(), null );
            }
        }		
    }

    /**  
     * This method is used to initialize negotiable object after it was created. <br>
     * @param activity  Activity object. 
     * @param oPromptForm TRUE if a prompt to form should be made, 
     * @param oConsolidatedTaskId Holder for task Id of consolidated window if
     * such should be opened
     * 
     * @returns The return ErrorCodeCN constant. 
     */ 
    public ErrorCode initNegotiableActivity(Negotiable activity, 
                                                BooleanHolder oPromptForm, 
                                                StringHolder oConsolidatedTaskId) {
        // Initializes a negotiable activity that has a real task. For quantity (Q) and
        // consolidated (C) tasks, each in-quantity child task gets its own activity, which joins
        // the parent's selection group before anything starts. The parent's negotiation starts
        // first and its status seeds initStat. The children then start in order, and each can only
        // make the combined status more severe.
        ErrorCode initStat = ErrorCode.successCN;
        try {
        	if (_log.canLogDebug()) {
                _log.debug("initNegotiableActivity() started for " + Uti.getClassNameFromMem(this));
            }
            final ProcessTask task = activity.getTask();
            final ListSet activities = new UniqueList();
            // A failed pre-init handler is reported as fatalCN, whatever code the handler
            // returned.
            if (activity.preInitActivityHandler() != ErrorCode.successCN) {
                return ErrorCode.fatalCN;
            }
            // the consolidated window is opened instead of this activity
            if (activity.isToOpenConsolidatedWindow()) {
                IlEntity.setClassAttrToUnknown(activity);
                String stepId = task.getQuantityStepInstanceId();
                oConsolidatedTaskId.value = stepId;
                return ErrorCode.successCN;
            }

            // update the activity with needed lists of actual needed
            //quantity in quantity field and update the related quantity objects  
            if (task != null && (task.getConfiguration() == ConfigurationTP.Q || task.getConfiguration() == ConfigurationTP.C)) {
                // Each child activity is flagged as in negotiation and pre-initialized before it
                // is attached. Any failure returns fatalCN at once.
                final List tasks = quantityManager.getInQuantityTasksToNegotiate(task);
                for (Iterator taskIterator = tasks.iterator(); taskIterator.hasNext();) {
                    final ProcessTask t = (ProcessTask)taskIterator.next();
                    final Negotiable iqActivityInstance = (Negotiable)createActivity(t);
                    if (iqActivityInstance == null) {
                        return ErrorCode.fatalCN;                   
                    }
                    iqActivityInstance.setInNegotiation(true);
                    if (iqActivityInstance.preInitActivityHandler() != ErrorCode.successCN) {
                        return ErrorCode.fatalCN;
                    }
                    activities.add(iqActivityInstance);
                    if (activity.addToSelectionGroup(iqActivityInstance) != ErrorCode.successCN) {
                        return ErrorCode.fatalCN;
                    }
                }
                
                // Once the children are known, the parent is prepared with them. It then takes its
                // step settings from the first selection entry's task step, so a parent task
                // without a step of its own still gets step attributes.
                quantityManager.prepareQuantityActivity(activity, activities);
                List selectionGroup = activity.getSelectionGroup();
                if (!selectionGroup.isEmpty()) {
                    final ActivitySelection qs = (ActivitySelection) selectionGroup.get(0);
                    final Activity a = qs.getActivity();
                    final Step step = a.getTask().getStep();
                    if (step != null) {
                        init(activity, (BaseStep) step);
                    }
                }
            } 
            // now call generated user init logic
            initStat = activity.startNegotiation(oPromptForm);
            // Informational counts as success here, so a warning-level start of the parent still
            // lets the children run.
            if ((initStat != ErrorCode.successCN) && (initStat != ErrorCode.informationalCN)) {
                activityLayer.onNegotiableInitError(activity);
                return initStat;
            }
            int numOfTrans = 0;
            //init children
            for (final Iterator actIterator = activities.iterator(); actIterator.hasNext();) {
                final Negotiable act = (Negotiable) actIterator.next();
                ErrorCode retStat = act.startNegotiation(oPromptForm);
                // Severity merge. An errorCN from any child replaces the status, and an
                // informational child replaces only a success. Example: parent informational,
                // child success → status stays informational; a later child errorCN → errorCN.
                if ((initStat == null) || (retStat == ErrorCode.errorCN) 
                        || ((retStat == ErrorCode.informationalCN) 
                            && (initStat == ErrorCode.successCN))) {
                    initStat = retStat;
                }
                // Display info is built only for children whose start succeeded or was
                // informational; a failed start keeps its own code for the check below.
                if ((retStat == ErrorCode.successCN) || (retStat == ErrorCode.informationalCN)) {
                    retStat = act.initDisplayInfo();
                }
                if (retStat != ErrorCode.successCN) {
                    activityLayer.onNegotiableInitError(act);
                    // numOfTrans counts children that finished, so numOfTrans + 1 rollbacks are
                    // issued: one for the failing child and one per earlier child. Example: the
                    // third child fails, numOfTrans is 2, and three endTransaction(false) calls
                    // follow.
                    for (;numOfTrans >= 0; numOfTrans--) {
                            IlSession.endTransaction(false);
                    }
                    return retStat;                   
                }
                ++numOfTrans;
            }
            // Only the quantity configuration refreshes the children's prompt flags; consolidated
            // parents skip it.
            if (task != null && task.getConfiguration() == ConfigurationTP.Q) {
                activity.updateActivitiesPrompt(activities, oPromptForm);
            }
            // In singleOnly selection mode with at least one child, the activity is switched to
            // single selection.
            if (!activities.isEmpty() && activity.getSelectionGroupMode() == SelectionGroupMode.singleOnlyCN) {
                activity.setSingleMode();
            }
            // Sorting comes last, so the selection group's order is only final after every child
            // has been added and started.
            activity.sortSelectionGroup();
            return initStat;
        } catch( Exception e ) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }       
    }

    /** This method is used to run an automatic activity, 
     *  synchronized if it is a marked Synchronizable singleInst activity 
     *      
     * @param activity Activity object
     * @returns The return ErrorCodeCN constant. 
     */ 

    public ErrorCode runAutomaticActivity(Automatic activity) {
        ErrorCode status;
        try {
            // Only SynchronizableSingleInst activities marked as synchronized go through the
            // synchronization manager. Every other automatic activity runs directly through
            // doRunAutomaticActivity.
            if (activity instanceof SynchronizableSingleInst) {
                Synchronizable synchronizedActivity = (Synchronizable) activity;
                if(synchronizedActivity.isMarkedAsSynchronized()) {
			    	status = synchronizationManager.runAutomaticSynchronizedActivity(synchronizedActivity);
        		    return status;
                }
            }
            return doRunAutomaticActivity(activity);
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Runs the automatic activity inside its own transaction, which is rolled back
     * if a step before the completion handling fails.
     * 
     * @param activity the automatic activity
     * @return The return ErrorCodeCN constant.
     */
    ErrorCode doRunAutomaticActivity(Automatic activity) {
        // The finally rolls the transaction back only when one was opened and status is not
        // success. isTransactionOpened is cleared just before the normal return, so once
        // completion handling has run, a failing hook status leaves the transaction open.
        ErrorCode status = ErrorCode.successCN;
        boolean isTransactionOpened = false;
        try {

            if (_log.canLogDebug()) {
                _log.debug("runAutomaticActivity() started for " + Uti.getClassNameFromMem(this));
            }
            status = activity.preInitActivityHandler();
            // Only errorCN aborts here; fatalCN or warning codes from the pre-init handler let the
            // run continue.
            if( status == ErrorCode.errorCN ) {
                return status;
            }    
            // Likewise, only errorCN stops the run here. Nothing has been opened yet, so there is
            // nothing to roll back.
            status = activity.startTransaction();
            if (status == ErrorCode.errorCN) {
                return status;
            }
            isTransactionOpened = true;
            
            // Activities that want locking before init take the lock inside the new transaction. A
            // lock failure returns, and the finally rolls back.
            if (activity.lockBeforeInit()) {
                status = activity.lockActivity();
                if (status != ErrorCode.successCN) {
                    return status;
                }    
            }
            activity.writeLog(EventTypeTP.Activity_Started); 
            status = activityLayer.onBeforeAutomatic(activity);       
        	// check user cancelation of logic
            if (status != ErrorCode.successCN) {
                return status;
            }                
            
            BooleanHolder completeHolder = new BooleanHolder();
            ActivityCompletionStatusHolder completionStatusHolder = new ActivityCompletionStatusHolder();
            // Through the holders, run reports whether the work is complete and with which
            // completion status.
            status = activity.run(completeHolder,completionStatusHolder);
            if (status != ErrorCode.successCN) {
                activityLayer.onAutomaticError(activity);
                return status;
            }    
            //changing task state, if necessary
            ProcessTask task = activity.getTask();
            // Completion is attempted only while a current session exists. An active task is
            // completed when run says so; otherwise it becomes semi-final (SF).
            if (task.getTaskState() == AssignmentStateTP.AC && IlSession.getCurrentSession() != null) {
                if (completeHolder.value) {
                    status = activity.complete(completionStatusHolder.value);
                }    
                else {
                    status = activity.markAsSemiFinal();
                }
            }
            // A task that was semi-final before this run is completed here when run reports
            // completion. A task just marked semi-final above is not, because completeHolder is
            // false on that path.
            if ( task.getTaskState() == AssignmentStateTP.SF && completeHolder.value && IlSession.getCurrentSession() != null ) {
                status = activity.complete(completionStatusHolder.value);
            }
            // Exactly one hook runs (error, completion or semi-final), and its result becomes the
            // return value.
            if ( status != ErrorCode.successCN ) {
                activityLayer.onAutomaticError(activity);
            } else if (completeHolder.value) {
                status = activityLayer.onAfterAutomaticComplete(activity);
            } else {
                status = activityLayer.onAutomaticSemiFinal(activity);
            }
           
            isTransactionOpened = false;
            return status;
        } catch( Exception e ) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            status = ErrorCode.errorCN;
            return status;
        } finally {
            if (isTransactionOpened && status != ErrorCode.successCN) {
                IlSession.endTransaction(false);
            }
        }       
    }
    
    /**  
     * This method is used to instantiate a consolidated activity object related to the ActivityManager object. In
     * addition, it starts the negotiation of its fictitious child activities and initializes its display info. 
     *
     * @param stepInstanceId   the step instance id
     * @param processObjectGroup  the process object group related to the consolidated activity
     * @param oActivityInstance  Holder for the created consolidated activity
     * @param iIsReopened  indicates that the activity is reopened
     */
     public ErrorCode instantiateAndInitConsolidatedActivity(String stepInstanceId, 
            mellano.ofc.process.ProcessObjectGroup processObjectGroup,
            NegotiableHolder oActivityInstance, boolean iIsReopened) 
    {
        try {
            long startTime = System.currentTimeMillis();
            ProcessTask task = activityLayer.getTask(stepInstanceId);
            // The stored implementation name is loaded with Class.forName. A missing class ends in
            // the catch with errorCN.
            Class cls = Class.forName(task.getStepImplementationFunction());
            // The parent gets the real task. Children get a null task and their own process
            // object, so createFictitiousActivity gives each of them a generated step instance id.
            oActivityInstance.value = createFictitiousActivity(cls, ConfigurationTP.C, task, null, processObjectGroup);
            
            if (oActivityInstance.value == null) {
                return ErrorCode.fatalCN;
            }
            oActivityInstance.value.setInNegotiation(true);
            ErrorCode retStat = activityLayer.onBeforeNegotiableInit(oActivityInstance.value);
            if (retStat != ErrorCode.successCN) {
                return retStat;
            }
            List processObjects = processObjectGroup.getConsolidatedProcessObjects();
            List activities = new ArrayList();
            for (Iterator poIterator = processObjects.iterator(); poIterator.hasNext();) {
                ProcessObject po = (ProcessObject)poIterator.next();
                Negotiable tempAct = createFictitiousActivity(cls, ConfigurationTP.R, null, po, processObjectGroup);
                tempAct.initConsolidatedFlag();
                if (oActivityInstance.value.addToSelectionGroup(tempAct) != ErrorCode.successCN) {
					IlMessage msg = new IlMessage(146,task.getStepImplementationFunction());
					IlSession.getSession().getMessageStack().push(msg);
                    return ErrorCode.fatalCN;
                }
                if (po.getConfiguration() == ConfigurationTP.Q) 
                {
                    List iqPOs = po.getChildProcessObjects();
                    List iqActivities = new ArrayList();
                    for (Iterator iqPoIterator = iqPOs.iterator(); iqPoIterator.hasNext();) {
                        ProcessObject iqPO = (ProcessObject)iqPoIterator.next();
                        Negotiable tempIQAct = createFictitiousActivity(cls, ConfigurationTP.I, null, iqPO, processObjectGroup);
                        tempIQAct.initConsolidatedFlag();
                        // The R child switches to Q once it has an in-quantity child. A Q object
                        // with no children stays R and gets no quantity preparation of its own.
                        tempAct.setConfiguration(ConfigurationTP.Q);
                        if (tempAct.addToSelectionGroup(tempIQAct) != ErrorCode.successCN) {
							IlMessage msg = new IlMessage(1165,task.getStepImplementationFunction());
                            IlSession.getSession().getMessageStack().push(msg);
                            return ErrorCode.errorCN;
                        }
                        iqActivities.add(tempIQAct);
                    }
                    if (!iqActivities.isEmpty())
                    	quantityManager.prepareQuantityActivity(tempAct, iqActivities);
                }
                activities.add(tempAct);
            }
            
            quantityManager.prepareQuantityActivity(oActivityInstance.value, activities);
        
            for (Iterator activityIterator = activities.iterator(); activityIterator.hasNext();) {
                Negotiable activity = (Negotiable)activityIterator.next();
                // The reopened flag is set on every child before it starts, and on the parent only
                // after all children have started.
                activity.setSBOpenFromTree(iIsReopened);
                retStat = activity.startNegotiationForFictitious();
                if (retStat != ErrorCode.successCN) {
                    return retStat;
                }
            }
            oActivityInstance.value.setSBOpenFromTree(iIsReopened);
            retStat = oActivityInstance.value.initDisplayInfo();
            if (retStat != ErrorCode.successCN) {
                activityLayer.onNegotiableInitError(oActivityInstance.value);
                return retStat;
            }
            retStat = activityLayer.onAfterNegotiableInit(oActivityInstance.value);
            if (retStat != ErrorCode.successCN) {
                return retStat;
            }
            // The current activity is set only after every hook has succeeded.
            IlSession.getSession().setActivityVal(oActivityInstance.value);
			if (_plog.canLogPerformance()) {
				activityLayer.logPerformance(_plog, startTime, InStantiateconsolidateMsg, oActivityInstance.value, this.getClass(), null);
			}
            return retStat;
        } catch( Exception e ) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }       
    }
    
    /**
     * Reactivates the process instance once the previous asynchronous calls are handled.
     * 
     * @param response the external response
     * @return The return ErrorCodeCN constant.
     */
    public ErrorCode reactivateProcessInstance(ExternalResponse response) {
        // Older responses are screened first. Only when handlePrevAsyncCalls accepts the response
        // is it applied; otherwise the result is errorCN.
        boolean res = handlePrevAsyncCalls(response);      
        if (res) {
            return doReactivateProcess(response);
        } else {
      	    return ErrorCode.errorCN;
        }
    }   




    // Applies one external response to its task. In order: cancel pending auto-launch requests,
    // redirect a sync group to its representative step, find the task (falling back to history),
    // and save the XML container in its own committed transaction. Then lock and act by task
    // state. stopRetry starts true and is cleared only when locks cannot be taken, so the finally
    // either stops the container's automatic retry or starts one.
    private ErrorCode doReactivateProcess(ExternalResponse response)
    {
        boolean stopRetry = true;
        try
        {
            String stepId = response.getStepInstanceId();
            String syncGroupId = response.getSyncGroupId();
            // Runs before the task lookup, so pending auto-launch requests for this step and
            // interface are cancelled even when the response later proves unsolicited.
            this.cancelAutoReqRecords(stepId, response.getInterfaceName());
            // A sync-group response goes to the group's representative step. Without a
            // representative, a group that is not valid for asynchronous responses is reported as
            // unsolicited; a valid group keeps the original step id.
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
            ProcessTask task = this.activityLayer.getTask(stepId);
            // A task found only in history goes to handleZombiePOMessage, and an unknown id to
            // handleUnsolicitedIDMessage; both cases return errorCN.
            if(task == null)
            {
                task = this.activityLayer.getTaskFromHistory(stepId);
                if(task != null)
                    this.activityLayer.handleZombiePOMessage(response, task);
                else
                    this.activityLayer.handleUnsolicitedIDMessage(response);
                return ErrorCode.errorCN;
            }
            XmlContainer container = response.getXmlContainer();
            if(container != null)
            {
                // The container update commits on its own before the locks below, so it is kept
                // even if later handling rolls back.
                IlSession.startTransaction();
                this.activityLayer.updateXmlContainer(container, task);
                if(IlSession.endTransaction(true) != ErrorCode.successCN)
                    return ErrorCode.errorCN;
            }
            List locks = this.activityLayer.getObjectsToLock(task);
            ProcessObject processObject = task.getProcessObject();
            task.getStep();
            // Failing to get the locks is one of the cases that clears stopRetry, so the finally
            // arms an automatic retry of the stored response.
            if(IlSession.lockAndStartTransactionWithRetry(locks) == ErrorCode.errorCN)
            {
                stopRetry = false;
                return ErrorCode.errorCN;
            }
            // An inactive process object ends the transaction and the response is treated as a
            // zombie message.
            if(!processObject.isActive())
            {
                IlSession.endTransaction(false);
                this.activityLayer.handleZombiePOMessage(response, task);
                return ErrorCode.errorCN;
            }
            Automatic activityInstance = (Automatic)createActivity(task);
            if(activityInstance == null)
            {
                IlMessage msg = new IlMessage(146);
                IlSession.getSession().getMessageStack().push(msg);
                IlSession.getSession().getIlMessageStack().flush();
                IlSession.endTransaction(false);
                return ErrorCode.errorCN;
            }
            IlSession.getSession().setActivityVal(activityInstance);
            activityInstance.setInNegotiation(false);
            // A failure to lock the activity also clears stopRetry and so asks for a retry.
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
            // An active (AC) task is being worked on by a user. The response is rejected, rolled
            // back and reported through handleZombiAssignmentMessage.
            if(taskState == AssignmentStateTP.AC)
            {
                IlMessage msg = new IlMessage(76, stepId);
                IlSession.getSession().getMessageStack().push(msg);
                IlSession.getSession().getIlMessageStack().flush();
                IlSession.endTransaction(false);
                this.activityLayer.handleZombiAssignmentMessage(response, task);
                return ErrorCode.errorCN;
            }
            // A locked (LO) task is reported through handleZombiRedoTaskMessage, but the
            // transaction commits and the call succeeds.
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
            // handleIncomingMessage runs for every remaining state, before the state-specific
            // handling below.
            retValue = this.activityLayer.handleIncomingMessage(response, task);
            if(retValue != ErrorCode.successCN)
            {
                IlSession.endTransaction(false);
                return retValue;
            }
            // A completed task does not handle the response; it is routed instead. The current
            // transaction is rolled back and the locks are taken again before routing. After
            // routing, the container is flagged processed and the result committed.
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
            // For the remaining states the response is handled by the task. The holders report
            // whether the semi-final activity should now complete, and with which status.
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
            // Process objects named by the response that are no longer active are reported, but
            // the handling goes on.
            List notActivePOs = response.getNonActiveProcessObjects();
            if(!notActivePOs.isEmpty())
                this.activityLayer.handleZombiePOGroupMessage(response, task, notActivePOs);
            // On the completing branch no commit is issued here; only a failed complete rolls
            // back. The non-completing branch commits.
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
            // Runs on every exit, including the early unsolicited-message returns, where stopRetry
            // is still true and any running retry is stopped.
            this.handleRetryResponse(response, stopRetry);
            IlSession.getSession().setActivityVal(null);
        }
    }

    public ErrorCode reactivateScheduledActivity(String i_stepInstId)
    {
        // The auto-launch (operation REACT) calls this on an instance of its own, which has no
        // activity layer: the work goes to the running manager, as the session pool's does.
        if (this != getInstance())
            return manager.reactivateScheduledActivity(i_stepInstId);
        // Resumes a held scheduled activity. The task's objects are locked with retry, and then
        // the task must be semi-final. An inactive process object or an already completed task
        // commits and returns success; any other state fails with a message carrying the step
        // instance id.
        ProcessTask task = getTask(i_stepInstId);
        if(task == null)
        {
            IlMessage msg = new IlMessage(89);
            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
            IlSession.getSession().getMESSAGE_STACKVal().flush();
            return ErrorCode.errorCN;
        }
        List locks = this.activityLayer.getObjectsToLock(task);
        // Lookups and locking happen before the try, so exceptions thrown by them propagate to the
        // caller instead of becoming a message.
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
            if(!processObject.isActive())
            {
                IlSession.endTransaction(true);
                return ErrorCode.successCN;
            }
            // The layer is told before the activity is created, even if creation or locking then
            // fails.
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
            // Semi-final is the only state that is resumed; completed returns success and
            // everything else fails.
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
            // The activity is the session's current activity while resumeAfterHold runs, and is
            // cleared again before the commit.
            IlSession.getSession().setActivityVal(activityInstance);
            if(activityInstance.resumeAfterHold() != ErrorCode.successCN)
            {
                IlMessage msg = new IlMessage(36, task.getDisplayNameForGUI());
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                IlSession.endTransaction(false);
                return ErrorCode.errorCN;
            }
            IlSession.getSession().setActivityVal(null);
            // The commit's result is the method's result.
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

    // Creates the task's activity and lets it handle the asynchronous response. The activity must
    // be Automatic; any other type throws and the catch returns errorCN. The holders report
    // whether to complete and with which status.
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

    // Same pattern as handleResponse, but delegates to the Automatic activity's routeResponse.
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

    // Resumes a suspended process object. Suspended (SU) tasks are gathered before locking. A
    // quantity (Q) object only returns those tasks to RE. Otherwise, every available or pending
    // step instance of its process instance is marked as handled by this node and made available
    // again. The exceptions are manual (PN) steps outside auto mode and steps whose task is
    // semi-final. Automatic suspended tasks add their own step instances to the list.
    public ErrorCode resumeProcessObject(String processObjectId)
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
            List tasks = processObject.getTasks();
            // filter keeps the original order and only the tasks whose state is SU.
            List suspenededTasks = filter(tasks, AssignmentStateTP.SU);
            List locks = this.activityLayer.getObjectsToLock(processObject);
            if(IlSession.lockAndStartTransaction(locks) == ErrorCode.errorCN)
                return ErrorCode.errorCN;
            processObject.lockEntityInTransaction();
            if(processObject.getConfiguration() == ConfigurationTP.Q)
            {
                ProcessTask task;
                // The for-update clause runs after each body, so each task just read is set to RE;
                // an empty list does nothing.
                for(Iterator it = suspenededTasks.iterator(); it.hasNext(); task.setTaskState(AssignmentStateTP.RE))
                    task = (ProcessTask)it.next();

                IlSession.endTransaction(true);
                return ErrorCode.successCN;
            }
            String procInstID = processObject.getProcessInstanceId();
            if(procInstID == null)
            {
                IlMessage msg = new IlMessage(94);
                IlSession.getSession().getMessageStack().push(msg);
                IlSession.endTransaction(false);
                return ErrorCode.errorCN;
            }
            // Passing true also locks the root process instance while loading it.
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
            for(Iterator _itr_s = stepInsts.iterator(); _itr_s.hasNext();)
            {
                BaseStepInst s = (BaseStepInst)_itr_s.next();
                if(s.getStatus() == StepInstStatus.availableCN || s.getStatus() == StepInstStatus.pendingCN)
                {
                    ProcessTask task = this.activityLayer.getTask(s.getId());
                    // Skipped steps are neither marked as handled nor made available again.
                    if((task != null && task.getActivityCategory() == ActivityCategoryTP.PN && !processObject.isAutoMode()) || (task != null && task.getTaskState() == AssignmentStateTP.SF))
                        continue;
                    // The marker names this node, the same marker stepAvailableEventCb writes for
                    // the steps it takes.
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
                if(task.getActivityCategory() == ActivityCategoryTP.AU)
                {
                    stepInstance = getStepInstance(task.getStepInstanceId(), true);
                    if(stepInstance == null)
                    {
                        IlSession.endTransaction(false);
                        return ErrorCode.errorCN;
                    }
                    // The contains check keeps a step instance collected in the loop above from
                    // being passed twice.
                    if(!checkStepInsts.contains(stepInstance))
                        checkStepInsts.add(stepInstance);
                }
            }

            List availStepInsts = new ArrayList();
            // Every checked step must come back available. A shortfall throws an
            // AssertionException, and the catch turns it into errorCN.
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

    // Suspends a process object. It is locked, and its ready or active tasks move to SU. For
    // non-quantity objects the handled marker is then cleared on every step instance of each of
    // its process instances. Process instances that cannot be loaded are skipped.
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
            // readyOrActiveCN keeps only RE and AC tasks; completed, cancelled, semi-final and
            // already suspended tasks are untouched.
            List readyOrActiveTasks = filter(tasks, readyOrActiveCN);
            for(Iterator it = readyOrActiveTasks.iterator(); it.hasNext();)
            {
                ProcessTask task = (ProcessTask)it.next();
                task.setTaskState(AssignmentStateTP.SU);
            }

            if(processObject.getConfiguration() != ConfigurationTP.Q)
            {
                List ids = processObject.getProcessInstanceIDs();
                if(ids == null || ids.isEmpty())
                {
                    IlMessage msg = new IlMessage(94);
                    IlSession.getSession().getMessageStack().push(msg);
                    IlSession.endTransaction(false);
                    return ErrorCode.errorCN;
                }
                Iterator iter = ids.iterator();
                // A do/while(true) with a break on !hasNext, equivalent to a plain loop over the
                // ids.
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

    // Cancels a process object. Every open task (RE, AC, SF or SU) becomes CN. Non-quantity tasks
    // outside the TA category have their step's handled marker cleared, and then the object is
    // cancelled and committed. Only after that commit are its tasks removed from the group history
    // and the object unloaded. Unlike suspend and resume, a plain transaction is opened here,
    // without the lock list.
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
                if(state == AssignmentStateTP.RE || state == AssignmentStateTP.AC || state == AssignmentStateTP.SF || state == AssignmentStateTP.SU)
                    task.setTaskState(AssignmentStateTP.CN);
                // The step instance lookup locks its root process instance. A missing step
                // instance rolls back the whole cancellation.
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
            // Cancelling the object comes after all task states are changed, inside the same
            // transaction.
            processObject.cancel();

            if(IlSession.endTransaction(true) == ErrorCode.errorCN)
                return ErrorCode.errorCN;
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

    public ErrorCode goBackTask(ProcessTask currentTask, BooleanHolder oBackIsAllowed, ProcessTaskHolder oTask)
    {
        // Going back is a return to no particular step: with a null target,
        // returnToStepByGroupHistory stops after one back move.
        return returnToStepByGroupHistory(currentTask, null, oBackIsAllowed, oTask);
    }





    // Moves a process object group back through its shared task history. A ready or active current
    // task is undone first, together with its synchronized partners. goBackByGroupHistory then
    // repeats until the returned tasks include returnToStepInstID, or runs once when that id is
    // null. The first returned task is handed back unless it is suspended with a synchronized step
    // still IN. MULTI mode is set for the thread the whole time.
    public ErrorCode returnToStepByGroupHistory(ProcessTask currentTask, String returnToStepInstID, BooleanHolder oBackIsAllowed, ProcessTaskHolder oTask) {

        ErrorCode stepStatus = null;

        try {
            oBackIsAllowed.value = false;
            oTask.value = null;

            if (currentTask == null) {
                IlMessage msg = new IlMessage(3226);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }

            // Already at the requested step: success without locking or changing anything.
            if (currentTask.getStepInstanceId().equals(returnToStepInstID)) {
                oTask.value = currentTask;
                return ErrorCode.successCN;
            }

            // An in-quantity (I) task is replaced by its parent quantity task, so the back move
            // works at the quantity level.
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

            // Locks are taken in order: the layer's lock list with a new transaction, then the
            // object with its quantity, then its process instances. Each later failure rolls back.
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

            setReturnToStepMode(ReturnToStepMode.MULTI);

            boolean isQuantity = false;
            List syncTasks = null;

            AssignmentStateTP.AssignmentState state = currentTask.getTaskState();
            // Only an uncompleted current task (RE or AC) needs undoing. Its synchronized tasks
            // are undone with it, or the task alone when it has none.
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
            // For other states syncTasks stays null, and resetTasksOnBack skips its comparison in
            // the first round.
            stepStatus = null;

            List lastReturnedTasks = syncTasks;
            ListHolder returnedTasksH = new ListHolder();

            boolean goBack = true;
            do {
                // Every round goes back from the group's root. The tasks returned by one round
                // become the previous tasks of the next, so resetTasksOnBack compares consecutive
                // rounds.
                stepStatus = goBackByGroupHistory(processObject.getRootParent(), lastReturnedTasks, returnedTasksH);

                // Only errorCN counts as failure here. On error both outputs are reset and
                // everything is rolled back.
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
                lastReturnedTasks = returnedTasksH.value;

            } while (goBack);

            // Example: the round returns [T1, T2] and T1 is handed back. If T1 is suspended and
            // one of its sync steps is still IN, oTask becomes null, yet oBackIsAllowed is true
            // and the transaction commits.
            if (stepStatus == ErrorCode.successCN) {
                oTask.value = (ProcessTask) (returnedTasksH.value.get(0));
                ProcessTask task = oTask.value;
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
                stepStatus = IlSession.endTransaction(true);
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        } finally {
            // Cleared on every exit, exceptions included, so the thread does not carry MULTI into
            // later calls.
            setReturnToStepMode(null);
        }

        return stepStatus;
    }

    public ErrorCode restartProcess(ProcessTask currentTask) {

        // Resolves the task's process object and delegates; a missing task or object fails with a
        // message.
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

        // Without a task given, the object's last negotiated task is the one that gets undone.
        ProcessTask lastTask = processObject.getLastNegotiatedTask();
        return restartProcess(processObject, lastTask);
    }

    public ErrorCode restartProcessGroup(ProcessObjectGroup group) {
        try {
            // Restarts each restartable descendant of the group, visited depth first; in-quantity
            // (I) objects are skipped. The last task in each object's task list is used as its
            // current task. The first failure stops the loop, and restarts already done stay
            // committed, because each restartProcess commits on its own.
            Collection children = new ArrayList();
            getAllChildren(group, false, children);
            for (Iterator it = children.iterator(); it.hasNext();) {
                ProcessObject po = (ProcessObject) it.next();
                if (po.getConfiguration() == ConfigurationTP.I)
                    continue;
                if (!activityLayer.isRestartAllowed(po))
                    continue;
                List tasks = po.getTasks();
                if (!tasks.isEmpty()) {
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

    // Undoes the object's whole history in SINGLE mode, one entry at a time. It then resets and
    // re-evaluates the begin step of the process instance, or of each child's instance for a
    // quantity object. On success the last negotiated task is cleared and the changes committed.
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
            // The loop runs while the last history index is neither backNotAllowedCN nor
            // Uti.unknownIntCN and each step succeeds. Example: if the index becomes
            // backNotAllowedCN after two undone entries, the restart proceeds from that point.
            while (ix != backNotAllowedCN && ix != Uti.unknownIntCN && stepStatus == ErrorCode.successCN) {
                stepStatus = goBackStep(processObject, isQuantity, taskHolder);
                ix = processObject.getLastHistoryEntryIndex();
            }

            if (stepStatus == ErrorCode.successCN) {
                if (isQuantity) {
                    for (Iterator itr = processObject.getChildProcessObjects().iterator(); itr.hasNext();) {
                        ProcessObject po = (ProcessObject) itr.next();
                        // Child instances are loaded without locking here; lockProcessInstances
                        // above has already locked the active ones.
                        ProcInst procInst = getProcessInstance(po.getProcessInstanceId(), false);
                        StepInst step = procInst.getBeginStepInst();
                        stepStatus = resetAndStart(step, isQuantity);
                        if (stepStatus != ErrorCode.successCN) {
                            IlSession.endTransaction(false);
                            return stepStatus;
                        }

                    }
                } else {
                    ProcInst procInst = getProcessInstance(processObject.getProcessInstanceId(), false);

                    StepInst step = procInst.getBeginStepInst();
                    stepStatus = resetAndStart(step, isQuantity);
                    if (stepStatus != ErrorCode.successCN) {
                        IlSession.endTransaction(false);
                        return stepStatus;
                    }
                }
                // The last negotiated task is cleared only after a successful reset, just before
                // the commit.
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
     * the last negotiated task is still open at that step, nothing is changed.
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
            // An in-quantity last task is lifted to its quantity task. The target becomes that
            // quantity task's step instance, and the process object becomes the quantity task's.
            if (lastTask.getConfiguration() == ConfigurationTP.I) {
                lastTask = lastTask.getQuantityTask();
                stepInstID = lastTask.getStepInstanceId();
                processObject = lastTask.getProcessObject();
            }

            // The object is at the step while its last negotiated task is open; a done one is
            // returned to like any earlier step.
            if (lastTask.getStepInstanceId().equals(stepInstID) && lastTask.getTaskState() != AssignmentStateTP.CO)
                return ErrorCode.successCN;

            List locks = activityLayer.getObjectsToLock(processObject);

            if (IlSession.lockAndStartTransaction(locks) == ErrorCode.errorCN)
                return ErrorCode.errorCN;

            // Same locking order as restartProcess: lock list and transaction, then object with
            // quantity, then process instances.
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
            // Unlike restartProcess, the walk stops as soon as the undone task belongs to the
            // target step. Only the later entries and the target itself are undone.
            while (ix != backNotAllowedCN && ix != Uti.unknownIntCN && stepStatus == ErrorCode.successCN) {
                stepStatus = goBackStep(processObject, isQuantity, taskHolder);
                ix = processObject.getLastHistoryEntryIndex();
                task = taskHolder.value;
                if (task != null && task.getStepInstanceId().equals(stepInstID))
                    break;
            }
            if (stepStatus == ErrorCode.successCN) {
                if (isQuantity) {
                    // For a quantity object, each in-quantity task of the last task has its own
                    // step reset and started; the target step id is not used on this path.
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

    // Depth first, parent before its children. With activeOnly, inactive objects are left out but
    // their children are still visited. The recursion passes a ProcessObject as a group, so every
    // process object is also a ProcessObjectGroup.
    public void getAllChildren(ProcessObjectGroup group, boolean activeOnly, Collection children) {
        List childList = group.getChildProcessObjects();
        for (Iterator i = childList.iterator(); i.hasNext();) {
            ProcessObject po = (ProcessObject) i.next();
            if (!activeOnly || po.isActive())
                children.add(po);
            getAllChildren(po, activeOnly, children);
        }
    }

    // A fresh visited set per call keeps resetNextSteps from cycling through loops in the step
    // graph.
    private ErrorCode resetAndStart(StepInst stepInstance, boolean isQuantity) {
        try {
            Set markedSteps = new HashSet();
            resetNextSteps(stepInstance, isQuantity, markedSteps);
            return reevaluateStepInstance(stepInstance);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    // Re-evaluates from the begin step unless it has already finished. The instance is loaded
    // without a lock; the overload below does the same for an instance that is already loaded.
    public void reevaluateProcessInstance(String processID) {
        BaseProcInst process = getProcessInstance(processID, false);
        StepInst stepInstance = process.getBeginStepInst();
        StepInstStatus status = stepInstance.getStatus();
        if (status != StepInstStatus.finishedCN)
            reevaluateStepInstance(stepInstance);
    }

    public void reevaluateProcessInstance(BaseProcInst processInst) {
        StepInst stepInstance = processInst.getBeginStepInst();
        StepInstStatus status = stepInstance.getStatus();
        if (status != StepInstStatus.finishedCN)
            reevaluateStepInstance(stepInstance);
    }

    // Available or started steps are handled here. A completed skip-if-completed task is recorded
    // in history and its step finished. Otherwise a synchronizable step updates its sync group,
    // and the step goes through handleAvailableStep with asyncExecution true, so server tasks are
    // queued to the session pool. Steps in any other status are handed to the engine to be made
    // available.
    public ErrorCode reevaluateStepInstance(StepInst stepInstance) {
        try {
            StepInstStatus status = stepInstance.getStatus();
            if (status == StepInstStatus.availableCN || status == StepInstStatus.startedCN) {
                ProcessTask task = getTask(stepInstance.getId());
                // Completed tasks marked skip-if-completed are not handled again: the step is
                // finished, and the engine moves on to what follows.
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
                // No next-steps list is requested from the engine for this call.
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
            // Collects the step instances named activityName across all of the object's process
            // instance ids. If any instance fails to load, the whole result is empty rather than
            // partial.
            List ids = processObject.getProcessInstanceIDs();
            if (ids == null || ids.isEmpty())
                return Collections.EMPTY_LIST;
            List steps = new ArrayList();
            for (Iterator iter = ids.iterator(); iter.hasNext();) {
                String id = (String) iter.next();
                BaseProcInst procInst = getProcessInstance(id, false);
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
            // Same as getStepInstancesByActivityName, matching on the steps' logical name.
            List ids = processObject.getProcessInstanceIDs();
            if (ids == null || ids.isEmpty())
                return Collections.EMPTY_LIST;
            List steps = new ArrayList();
            for (Iterator iter = ids.iterator(); iter.hasNext();) {
                String id = (String) iter.next();
                BaseProcInst procInst = getProcessInstance(id, false);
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





    public StepInst getFirstStepInstanceByActivityName(ProcessObject processObject, String activityName) {
        // Returns the first match in process-id order, then in the order the engine returns; null
        // when there is none.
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


    public mellano.bpm.Dependency createDependencyBetweenStepInstances(ProcessObject po1, String activityLogicalName1, ProcessObject po2, String activityLogicalName2)
    {
        // A dependency is created only when each logical name matches exactly one step instance.
        // Zero or several matches give null.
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
        // The default DependencyCheckInfo means no validation and no loop check.
        mellano.bpm.Dependency dependency = createDependencyBetweenStepInstances(stepInst1, stepInst2, new DependencyCheckInfo());
        return dependency;
    }

    public mellano.bpm.Dependency createDependencyBetweenStepInstances(StepInst stepInst1, StepInst stepInst2, DependencyCheckInfo dependencyCheckInfo)
    {
        // Creates a finish-to-available dependency: stepInst2 becomes available only after
        // stepInst1 has finished. Both must exist and be unfinished, otherwise the result is null.
        // With the loop check on, a dependency of stepInst2 linked to stepInst1 is removed first,
        // and the info object records whether one was. Failures push a message and return null.
        mellano.bpm.Dependency dependency = null;

        if (stepInst1 != null && stepInst1.getStatus() != StepInstStatus.finishedCN &&
                stepInst2 != null && stepInst2.getStatus() != StepInstStatus.finishedCN)
        {
            try {
                DependencyCreateInfo createInfo = new DependencyCreateInfo();
                createInfo.prereqStatus = StepInstStatus.finishedCN;
                createInfo.dependentStatus = StepInstStatus.availableCN;
                createInfo.validation = dependencyCheckInfo.getDependencyValidationLevel();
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

    protected boolean findAndRemoveLoopDependency(StepInst stepInst1, StepInst stepInst2) throws BusProcExprException, BpmOpFailedException
    {
        // Scans stepInst2's dependents and stops at the first one whose prerequisite or dependent
        // is stepInst1, so at most one dependency is removed.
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

    // One back move for the whole group. Each round undoes the group's last history entries and
    // checks whether each returned task can be redone; steps of redoable tasks are updated and the
    // task manager told. Rounds repeat while canRedoTask is false. Each check overwrites the flag,
    // so the last task of a round decides whether to stop. Between rounds, resetTasksOnBack
    // reconciles the previous round's tasks with the current ones.
    protected ErrorCode goBackByGroupHistory(ProcessObjectGroup processObjectGroup, List lastReturnedTasks, ListHolder oTasks)
    {
        try
        {
            IlSession session = IlSession.getSession();
            boolean canRedoTask = false;
            List tasks = null;
            List previouslyReturnedTasks = lastReturnedTasks;
            do
            {
                tasks = new ArrayList();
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

    // Single-object form. It goes back one history entry at a time until a task a user may redo is
    // reached, then updates that task's step and notifies the task manager. MULTI mode is set for
    // the thread and removed in finally.
    public ErrorCode goBackByHistory(ProcessObject processObject, ProcessTaskHolder oTask)
    {
        try
        {
            boolean canRedoTask = false;
            boolean isQuantity = processObject.getConfiguration() == ConfigurationTP.Q;
            IlSession session = IlSession.getSession();
            returnToStepMode.set(ReturnToStepMode.MULTI);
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

    // A null task (a history entry for a step without a task) is not redoable but is not an error,
    // so callers keep going back. A task that does not allow redo stops the walk with an error.
    // Only a manual (PN) task the session may work on, flagged neither skip-on-back nor
    // skip-if-completed, can be redone.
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

    // Re-checks the step of the task, or of every in-quantity task for Q. A precondition that now
    // evaluates false fails the back move; a synchronizable step without a precondition refreshes
    // its sync group. Completed skip-if-completed tasks are left alone.
    private ErrorCode updateStepOnBack(ProcessTask task)
    {
        if (task.getTaskState() == AssignmentStateTP.CO && task.getSkipIfCompleted())
            return ErrorCode.successCN;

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

        return ErrorCode.successCN;
    }

    // Same step checks as updateStepOnBack, preceded by a check that the task's activity exists
    // and allows redo. doSkipOnBack is set when the activity asks to be skipped on back and is
    // never cleared here.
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

    // Undoes the group's last history entries. For each task there, the task's own process object
    // undoes its history entry by entry until an entry with a task is reached, and that task must
    // be the group entry's task. Entries without a task (no-op or milestone steps) are undone on
    // the way. Undone tasks go into oTasks and leave the group history. With several entries,
    // synchronization is checked across them.
    private ErrorCode goBackStep(ProcessObjectGroup processObjectGroup, List oTasks)
    {
        List taskHistory = processObjectGroup.getLastHistoryEntries();
        // An empty group history means there is nothing to go back to, which counts as an error
        // for the caller.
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

            int idx = processObject.getLastHistoryEntryIndex();
            if (idx == Uti.unknownIntCN || idx == backNotAllowedCN)
                return ErrorCode.errorCN;

            // Each process object is locked with its quantity and process instances when its turn
            // comes, inside the caller's transaction.
            if (processObject.lockWithQuantity() != ErrorCode.successCN)
                return ErrorCode.errorCN;

            if (lockProcessInstances(processObject) != ErrorCode.successCN)
                return ErrorCode.errorCN;

            boolean isQuantity = processObject.getConfiguration() == ConfigurationTP.Q;

            ProcessTask undoneTask = null;
            ProcessTaskHolder taskH = new ProcessTaskHolder(undoneTask);
            do
            {
                if (undoStep(processObject, idx, isQuantity, taskH) != ErrorCode.successCN)
                    return ErrorCode.errorCN;

                undoneTask = taskH.value;

                processObject.removeLastHistoryEntry();

                idx = processObject.getLastHistoryEntryIndex();
            }
            while (undoneTask == null);

            // Example: object history [T5, noop]. The first undo handles the no-op index (no
            // task), the second undoes T5, which must be the group entry's task.
            if (task != undoneTask)
                return ErrorCode.errorCN;

            oTasks.add(task);
            processObjectGroup.removeHistoryEntry(task);
        }

        if (taskHistory.size() > 1)
        {
            SynchronizationManager.getInstance().checkSynchronization(taskHistory);
        }

        return ErrorCode.successCN;
    }

    // Undoes one entry of a single object's history and drops it. If it had a task, the task is
    // also dropped from the root group's history, so both histories stay in step.
    private ErrorCode goBackStep(ProcessObject processObject, boolean isQuantity, ProcessTaskHolder oTask)
    {
        try
        {
            int idx = processObject.getLastHistoryEntryIndex();
            if (idx == Uti.unknownIntCN || idx == backNotAllowedCN)
                return ErrorCode.errorCN;

            if (undoStep(processObject, idx, isQuantity, oTask) != ErrorCode.successCN)
                return ErrorCode.errorCN;

            processObject.removeLastHistoryEntry();

            ProcessTask task = oTask.value;
            if (task != null)
            {
                ProcessObjectGroup parent = processObject.getRootParent();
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

    // Undoes a ready or active task that is being left. Each affected task (its in-quantity tasks
    // when isQuantity) gets a fresh activity of its implementation class, and that activity's undo
    // runs. Synchronized activities are undone in the sync manager, following tasks are reset, and
    // the task leaves both histories.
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

    // Variant for synchronized tasks, used by returnToStepByGroupHistory. It also clears the
    // process object's negotiation flag and re-evaluates the out-flows of finished predecessor
    // steps. The task itself is reset (resetForBack) rather than its following tasks.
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

    // Undoes history entry idx. When the index maps to a task, undoTask handles it. Otherwise the
    // entry is a step without a task, found by index in the object's process instances (per child
    // for a quantity object). Each such step is undone and its object re-pointed to the step's
    // root process instance.
    private ErrorCode undoStep(ProcessObject processObject, int idx, boolean isQuantity, ProcessTaskHolder oTask)
    {
        try {
            // getTaskByIndex returns null for the indexes that assignIndexesToStepsWithNoTasks
            // gave to steps without a task.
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
                    if (step == null)
                    {
                        IlMessage msg = new IlMessage(144);
                        IlSession.getSession().getMessageStack().push(msg);
                        return ErrorCode.errorCN;
                    }

                    if (undoStep(step, isQuantity) != ErrorCode.successCN)
                        return ErrorCode.errorCN;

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

    // Manual steps are made available before their predecessors and successors are touched.
    // Finished predecessors re-evaluate their out-flows and the following steps are reset
    // recursively. The step ends up available in both cases.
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

    // Depth-first reset of everything after step. Each successor that is neither finished nor
    // unavailable becomes unavailable. Every successor that was not unavailable has its task
    // cleaned up unless the task is LO; finished ones keep their status. Only automatic successors
    // are recursed into, and the marked set stops revisits.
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

                if (stat != StepInstStatus.finishedCN && stat != StepInstStatus.unavailableCN)
                    nextStep.setStatusIntern(StepInstStatus.unavailableCN);

                if (stat != StepInstStatus.unavailableCN)
                {
                    ProcessTask nextTask = activityLayer.getTask(nextStep.getId());
                    if (nextTask != null && nextTask.getTaskState() != AssignmentStateTP.LO)
                    {
                        // A task whose midStat is 3 (set by resetForBack) has its SyncStep record
                        // returned to the initial state with no reaching date. Any other task
                        // instead has a synchronized activity undone in the sync manager.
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

                    if (isAutomatic(nextStep.getStep()))
                        nextSteps.add(nextStep);
                }
            }

            // The step's out-flows are cleared before recursing, so it can be evaluated again when
            // redone.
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

    // Automatic means assigned to the server or to JMS, or a plain assignee string equal to
    // "server". Example: a user-type step whose assignee is "server" counts as automatic.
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




    public StepInst getStepByIndex(ProcessObject processObject, int idx)
    {
        // Tries each process instance id in order and returns the first step found at idx. With no
        // ids it pushes a message, ends the current transaction with rollback and returns null.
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
        // Loads the instance without locking. The result is null when the instance is missing or
        // an exception occurs.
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

    // Undoes a task found in history. A quantity task is reset itself first, and then each of its
    // in-quantity tasks is processed. Each task's step is undone and its process object re-pointed
    // to the step's root instance. Unless the task is skip-if-completed, it is then reset and its
    // activity prepared for redo (beforeInitOnBack). A synchronized activity is then undone in the
    // sync manager if manual, or reset if automatic.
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
                    ProcessObject processObj = t.getProcessObject();
                    if (processObj != null) {
                        processObj.setProcessInstanceId(step.getRootProcInst().getId());
                    }
                }
                if (t.getSkipIfCompleted()) {
                    //Do nothing
                } else {
                    if (t.resetForBack() != ErrorCode.successCN) {
                        return ErrorCode.errorCN;
                    }
                    if(step != null) {
                        AbstractActivity activity = (AbstractActivity) createActivity(t);
                        if (activity.beforeInitOnBack(t) != ErrorCode.successCN) {
                            return ErrorCode.errorCN;
                        }
                        if (activity.isMarkedAsSynchronized()) {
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

    private List filter(List tasks, List states) {
        // Keeps input order. The result list is sized to the input, an upper bound on the matches.
        List ret = new ArrayList(tasks.size());
        for (Iterator iter = tasks.iterator(); iter.hasNext();) {
            ProcessTask task = (ProcessTask) iter.next();
            if (states.contains(task.getTaskState())) {
                ret.add(task);
            }
        }
        return ret;
    }

    // Decides whether a response may be applied, given earlier requests. A null interface name is
    // logged, the container's retries set to -1 in a committed transaction, and the response
    // refused. Contracts that do not save outgoing requests accept every response. Otherwise the
    // sent requests are counted: -1 refuses and 0 accepts. A response whose request id is older
    // than the latest sent request's XML id goes to onPreviousAsyncResponse to decide; newer ones
    // are accepted.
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
        if (requestsNum == -1) {
            return false;
        } else if (requestsNum == 0) {
            return true;
        }
        String id = response.getRequestId();
        long requestId;
        try {
            // A missing or non-numeric request id counts as 0, older than any positive XML id.
            // Example: request id "x" with a last sent id of 42 → 0 < 42 → the layer decides.
            requestId = Long.parseLong(id);
        } catch (NumberFormatException e) {
            requestId = 0;
        }
        // The last element of resArr is taken as the latest sent request.
        XmlContainer lastSentRequest = (XmlContainer) resArr.get(requestsNum - 1);
        if (requestId < lastSentRequest.getXML_Id()) {
            return activityLayer.onPreviousAsyncResponse(response,requestId,resArr);

        }

        return true;

    }

    // Creates a fictitious Negotiable of the given class. It starts in negotiation, prompting, and
    // outside any selection group. Without a task it gets a unique generated step instance id. The
    // layer can reject it through onNewFictitiousActivity, which makes the result null.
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
            if (task != null) {
                activity.setStepInstanceId(task.getStepInstanceId());
            } else {
                activity.setStepInstanceId(IdGen.uniqueId());
            }
            activity.setConfiguration(activityConfig);
            activity.setPromptForm(true);
            activity.setSelectionGroupIndicator(false);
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

    // Synchronized activities negotiate through the synchronization manager, all others through
    // doStartNegotiation.
    public ErrorCode startNegotiation(Negotiable activity,
                                      BooleanHolder oPromptForm) {
        try {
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

    // Opens the activity's transaction and negotiation for the UI. It locks if asked and runs the
    // layer's before hook, then moves a semi-final task back to active. Next it loads data
    // (defaults for quantity) and runs the after hook. Then it logs the start, loads consolidated
    // info and post-loads, and prepares form and display. status also drives cleanup: any exit
    // with a status other than success or informational clears the session's activity and last
    // object. It also takes the object out of negotiation and rolls back the transaction if one
    // was opened.
    ErrorCode doStartNegotiation(Negotiable activity,
                                 BooleanHolder oPromptForm) {
        IlSession session = IlSession.getSession();
        boolean loadFromXML = false;
        ErrorCode loadStatus = ErrorCode.successCN;
        ErrorCode status = ErrorCode.errorCN;
        boolean transactionStarted = false;
        try {
            activity.setInNegotiation(true);
            oPromptForm.value = true;
            // fatalCN is returned before transactionStarted is set, so the finally does not roll
            // back a transaction that never opened.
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
            if (activity.getConfiguration() == ConfigurationTP.Q) {
                activity.setDefaultValues();
            } else {
                // Any load result other than success or informational aborts. The load status is
                // kept and merged into the final result at the end.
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

            // For a task whose midStat is neither 1 nor 2, loadFromXML is set and midStat becomes
            // 1, so a later negotiation of the same task skips the ICS XML treatment below.
            if (task != null && task.getMidStat() != 2
                    && task.getMidStat() != 1) {
                loadFromXML = true;
                task.setMidStat(1);
            }

            // By operator precedence, the middle part reads (a task that does not prompt) or (not
            // in redo mode). When the prompt is still on, that part holds and the quick action
            // succeeded, isDisplayable decides whether the form is shown.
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
            // The more severe of the final status and the load status wins, so an informational
            // load survives a successful finish.
            status = ErrorCode.computeMostSevereSeverity(status, loadStatus);
            return status;
        } catch (Exception e) {
            status = ErrorCode.errorCN;
            IlMessage msg = new IlMessage(3009, e, true);
            session.getMessageStack().push(msg);
            return ErrorCode.errorCN;
        } finally {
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

    public ErrorCode startNegotiationForFictitious(Negotiable activity) {
        // Negotiation for fictitious (consolidated) activities, with no transaction and no session
        // activity. For a quantity parent, defaults are set and each selection entry is loaded,
        // logged and initialized with the layer hooks. A parent that is not Q loads itself
        // instead. The parent is logged and its consolidated info and display info loaded when the
        // preceding result is success; the prompt flag from loading is then stored on it.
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

            if (activity.getConfiguration() == (ConfigurationTP.Q)) {
                activity.setDefaultValues();
                for (Iterator selectionIterator = activity.getSelectionGroup().iterator(); selectionIterator.hasNext();) {
                    ActivitySelection sg = (ActivitySelection) selectionIterator.next();
                    Negotiable act = sg.getActivity();
                    retStat = activityLayer.onBeforeNegotiableInit(act);
                    if (retStat != ErrorCode.successCN)
                        return retStat;
                    retStat = act.load(oIsToPromptForm);
                    // A child's warningCN from load still continues, because the result of
                    // loadConsolidatedInfo replaces it.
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





	/**
	 * Creates an Activity based on the information in the specified Task
	 * without initialising it from its step.
	 * @param task represents one process task.
	 * @return an Activity based on the specified Task
	 */
	public Activity createActivityNoInit(ProcessTask task) {
		// Names the entity with the process object id plus a unique id and wires the task, step
		// instance and process object. Auto-mode objects in an ICS session get the R
		// configuration; all others take the task's configuration. Step attributes are not applied
		// here.
		try{
			if (task == null) {
				return null;
			}

			Activity        activity = null;
			IlEntityHolder h        = new IlEntityHolder();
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
		// Consolidated tasks may get their activity from the layer; otherwise a plain one is
		// built. init then applies the step attributes and runs onNewActivity, and a failure there
		// gives null. setActivityExecutionModeVal requires the activity to be an AbstractActivity.
		try{
			if (task == null) {
				return null;
			}

			Activity activity = null;
			if (task.isConsolidated()) {
				activity = activityLayer.loadConsolidatedActivity(task);
			}
			if (activity == null) {
				activity = createActivityNoInit(task);
			}
			if (activity == null) {
				return activity;
			}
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
	    // Synchronized companion activities are added after the main one is created. If the sync
	    // manager fails, the main activity is dropped too.
	    Negotiable activity = doCreateActivity(stepInstanceId);
	    if (activity == null) {
		return null;
	    }
	    if (activity.isMarkedAsSynchronized()) {
		ErrorCode stat = synchronizationManager.createSyncActivities(activity);
		if (stat != ErrorCode.successCN) {
		    return null;
		}
	    }
	    return activity;
	}

	Negotiable doCreateActivity(String stepInstanceId) {
		// Resolves the task and checks the session user's permissions, then creates the activity
		// and records its primary key on the task as its activity id. On any null outcome the
		// finally clears the session's last negotiated process object; timing is logged only on
		// success.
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
			task.setActivityID((String)activity.getPrimaryKey());

			return activity;

		}finally{
			if(activity == null){
				userSession.setLastNegProcessObjectVal(null);
			}else{
				if (_plog.canLogPerformance()) {
					activityLayer.logPerformance(_plog, startTime, "doCreateActivity", activity, getClass(), null);
				}
			}
		}
	}

	// Resets the negotiation flags and copies the step attributes when the step is a BaseStep. The
	// layer then finishes through onNewActivity, whose code is the result.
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
		// Copies the step's settings onto the activity. Skip-if-completed is forced on when the
		// step automatically completes informational results.
		activity.setRedoAllowed(step.getRedoAllowedIndVal());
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
			// A null or blank last-step value means no last step; anything else is looked up by
			// code.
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


		// Synchronized activities outside the quantity configuration are registered with the sync
		// manager.
		if(((Synchronizable)activity).isMarkedAsSynchronized() && activity.getConfiguration() != ConfigurationTP.Q){
			Synchronizable synchronizableActivity = (Synchronizable)activity;
			synchronizationManager.initSynchronizable(synchronizableActivity);
		}
	}

	private void stepAssignableEventCbByCase(StepInst[] bpaSteps) {
        // Handles the available steps of one case, the parent process instance of the first step.
        // Closed roots and missing or inactive process objects stop the handling. Regular (R)
        // objects handle each still-available step except Java steps assigned to the server.
        // In-quantity (I) objects pass all the steps to the quantity manager; other configurations
        // do nothing.
        List availableSteps = Arrays.asList(bpaSteps);
        IlSession session = IlSession.getSession();
        if(availableSteps.isEmpty()) {
            IlMessage msg = new IlMessage(144);
            IlSession.getSession().getIlMessageStack().push(msg);
            IlSession.getSession().getIlMessageStack().flush();
            return;
        }
        boolean asyncExecution = false;
        // More than one step means server tasks are queued to the pool instead of run inline.
        if (bpaSteps.length > 1) {
            asyncExecution = true;
        }
        /*
         * Remember the first available step instance in the session.
         */
        StepInst firstAvailStepInst = bpaSteps[0];
        // The first step's id is stored in the session before any check, so it is recorded even
        // when handling stops.
        session.setlastAvailableStepInstanceId(firstAvailStepInst.getId());
        ProcInst process = firstAvailStepInst.getParentProcInst();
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
                                if((step.getType() == StepType.javaCN && step.getAssigneeType() == AssigneeType.serverCN) ||
                                    stepInst.getStatus() != StepInstStatus.availableCN) {
                                        continue;
                                }
                if (_log.canLogDebug()) {
                    _log.debug("handling step inst: " + step);
                }
                // A failed step flushes the message stack and the loop moves on to the next step.
                if (handleAvailableStep(stepInst, processObject, asyncExecution) != ErrorCode.successCN) {
                    IlSession.getSession().getIlMessageStack().flush();
                }
            }
        }else if (processObject.getConfiguration() == ConfigurationTP.I) {
            quantityManager.handleQuantitySteps(process, processObject, availableSteps);
        }
    }

    protected void handleRetryResponse(ExternalResponse response, boolean stopRretry) {
        // With stopRretry true, a running automatic retry is stopped. With false, a retry using
        // serviceRetryPolicyId is started if none is running, and the reply becomes a technical
        // error carrying the message text with its data cleared. Without a container nothing
        // changes.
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
	    // Entry point for one available step instance. When the step needs a task, a transaction
	    // creates or updates it and decides whether to go on, then commits before anything runs.
	    // With no task, the step is handled as a server step. A task performed by "server" is run
	    // inline or queued, depending on asyncExecution. Auto mode goes to onAutoMode; otherwise
	    // the performer's session is told which step is waiting.
	    try {
			IlSession session = IlSession.getSession();
			boolean isAutoMode = processObject.isAutoMode();
			boolean doContinueHandle = true;
			ProcessTask task = null;
            if (createTaskFor(stepInstance.getStep())) {
                List locks = activityLayer.getObjectsToLock(processObject);
                if(IlSession.lockAndStartTransaction(locks) == ErrorCode.errorCN){
                    return ErrorCode.errorCN;
                }
                processObject.lockEntityInTransaction();
                // Loading with lock true locks the root process instance in this transaction; the
                // returned step instance is not used.
                getStepInstance(stepInstance.getId(),true);
                doContinueHandle = checkIfAvailableEventRelevant(stepInstance, processObject);
                if (doContinueHandle) {
                    BooleanHolder h = new BooleanHolder();
                    task = createOrUpdateTask(processObject, isAutoMode, stepInstance, h);
                    doContinueHandle = h.value;
                }
                // Continuing with no task means task creation failed and rolls back. Every other
                // outcome commits, even when handling stops.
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
            // task is null here only when createTaskFor was false; the other null case has already
            // returned above.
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

    private boolean checkIfAvailableEventRelevant(StepInst stepInstance, ProcessObject processObject) {
	// An available event is ignored (false) when the task is suspended or already with a user. A
	// suspended manual task in auto mode on a non-synchronizable step goes back to RE; any other
	// suspended task clears the handled marker. Non-automatic RE or AC tasks outside auto mode
	// stay with their user, and manual ones lose the marker. With no task yet, or in any other
	// state, the event is relevant.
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
	    // Tasks are created only for steps whose activity class loads and is an Activity.
	    // Milestones, subprocesses and no-op steps get none. Java steps use the class part of
	    // their start function, as getActivityClassName extracts it.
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
		// Uses the static singleton field rather than the enclosing instance.
		manager.runActivity(task);
	    }
	}

	public ErrorCode unload(ProcessObject processObject) {
	    // Closes every root process instance of an object that is valid for unload, using
	    // RendDepSuspAffects.removeCN, and clears the handled marker on all their steps before
	    // committing. Objects not valid for unload succeed without change. A close failure rolls
	    // everything back with a message naming the instance.
	    try{
		if(processObject.isValidForUnload()){
	    
		    List locks = activityLayer.getObjectsToLock(processObject);
		    if(IlSession.lockAndStartTransaction(locks) == ErrorCode.errorCN){
			return ErrorCode.errorCN;
		    }
	    
		    List ids = processObject.getProcessInstanceIDs();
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
		// Alarm-expiry callback. Each overdue alarm notifies the schedule manager with its process
		// instance id, or, for an alarm on a step, with the step's parent instance and step id. A
		// failed notify pushes a message and the loop goes on. The finally returns the current
		// session to the pool.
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
			if (session != null) {
				returnSession(session);
			}
		}
	}

    public void stepAssignableEventCb(EventConsumer iBHandler, Object iBProducer, Event iBEvent) {
        // When several steps became available because their predecessors finished, they are
        // grouped by parent process instance, and each group is handled separately. Example: two
        // steps from instance A and one from B give two calls, [a1, a2] and [b1]. A single group,
        // or any other reason, falls through and all steps are handled together, provided at least
        // one entry is non-null.
        IlSession session = null;
        try {
            session = IlSession.getSession();
            if(_log.canLogDebug()) {
                _log.debug("Controller.stepAssignableEventCb got event = " + iBEvent);
            }
            StepInstsAvailableEvent stepEvent = (StepInstsAvailableEvent)(Object)iBEvent;
            StepInst[] stepInsts = stepEvent.getStepInsts();
            int numS = stepInsts.length;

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
                    // Splitting happens only with more than one case; a single case keeps the
                    // original array.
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
        // Immediate handler for one step becoming available. Completed skip-if-completed tasks are
        // ignored. Otherwise the step is marked as handled by this node and the process object is
        // re-pointed to the step's root if it changed. A synchronizable step without a
        // precondition then updates its sync group.
        try{
            StepInstIsAvailableEvent event = (StepInstIsAvailableEvent)(Object)evt;
            BaseStepInst stepInst = (BaseStepInst)event.getStepInst();
            if (stepInst == null) {
                _log.error("No 'event.StepInstance' obtained.");
                return;
            }
            ProcessTask task = getTask(stepInst.getId());
            if (task != null && task.getTaskState() == AssignmentStateTP.CO &&
                task.getSkipIfCompleted()) {
                return;
            }
            stepInst.setIsHandledVal(nodeNameCN);
	    ProcInst rootProcInst = stepInst.getRootProcInst();
	    ProcessObject processObject = activityLayer.getProcessObject(rootProcInst);
	    if(processObject != null && !rootProcInst.getId().equals(processObject.getProcessInstanceId())) {
		processObject.setProcessInstanceId(rootProcInst.getId());
	    }
	    Step step = stepInst.getStep();
	    if(step instanceof BaseStep && ((BaseStep)step).isSynchronizable() && step.getPreconditionExpr() == null) {
		synchronizationManager.updateSyncGroup(stepInst);
	    }
        }catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return;
        }
    }





  /**
   * This method registers to Alarm Expired Event.
   */
  public ErrorCode registerToJeopardyCb() {
	// The consumer runs asynchronously and forwards each event to jeopardyCb; Object.class is
	// passed as the producer. A registration failure is logged and reported as errorCN.
	EventConsumer	evtConsumer = null;
	Object evtProducer = Object.class;

	try {
		evtConsumer =
			new OmsEventConsumer() {
						public void eventAvailable(Event event) {
							ActivityManager.this.jeopardyCb(this,evtProducer,event);
						}
			};
		EventManager		eventMgr = EventManagerFactory.get();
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

			// Asynchronous consumer for batches of available step instances, forwarding to
			// stepAssignableEventCb.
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
          // Immediate mode: the handler runs as soon as the event fires, unlike the two
          // asynchronous registrations above.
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
			// Wiring order: every sub-manager gets this manager and the layer, and the quantity
			// and synchronization managers are linked to each other. internalInit then sets up the
			// pool and events, the display-info sets are built, and the UI classes receive the
			// managers. An exception stops the sequence partway and only pushes a message.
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
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
  }

  /**
   * perform any needed internal initializations 
   */
  public void internalInit() {
	try {
		// Only the pool creation is guarded against repeated calls; the event registrations below
		// have no such guard.
		if (sessionPool == null) {
			
			// Create several clients in the session pool for running tasks and syncs
			sessionPool = new SessionPool();
			// Five clients by default, at most ten, each with the server privilege.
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

    // Resends a task that is not completed, or each non-completed in-quantity task of a quantity
    // task, in an automatic session taken from the pool. The first task whose activity cannot be
    // created, does not allow resend, or fails its handler stops the loop. When a map is given,
    // the failure message is stored under the requested step instance id.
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
          if (faildStepInstanceHashMap != null) {
              faildStepInstanceHashMap.put(stepInstanceId, msg);
          }
          errorCode = ErrorCode.errorCN;
        return errorCode;
      }
      List tasks;
	  //if quantity get inner tasks
      if (task.getConfiguration() == ConfigurationTP.Q) {
      	tasks = task.getInQuantityTasks();
      } else {
      	tasks = Collections.singletonList(task); 
      }
      
      autoSession = getAndActivateSession();

      Iterator it = tasks.iterator();
      while (it.hasNext()) {
      	ProcessTask t = (ProcessTask)it.next();

      	//completed tasks don't need to be resent
      	if (t.getTaskState() != AssignmentStateTP.CO) {

      		//create activity
      		AbstractActivity activity = (AbstractActivity)createActivity(t.getStepInstanceId()); 

      		if (activity == null || !activity.isResendAllowed()) {

      			IlMessage msg = new IlMessage(78, t.getDisplayNameForGUI(), t.getProcessObject().getId());
      			IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                if (faildStepInstanceHashMap != null) {
                    faildStepInstanceHashMap.put(stepInstanceId, msg);
                }
                errorCode = ErrorCode.errorCN;
      			return errorCode;
      		}

      		activity.setInNegotiation(false);
      		autoSession.setActivityVal(activity);
      		// handleResentAssignment receives the requested task, not the inner task t.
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
        if (faildStepInstanceHashMap != null)
            faildStepInstanceHashMap.put(stepInstanceId, new IlMessage(98));
        errorCode = ErrorCode.errorCN;
        return errorCode;
    } finally {
        //on failure, move the messages of the auto session to the user session
        if (autoSession != null){
            // On failure the automatic session's messages are moved to the user session. The
            // automatic session is then returned to the pool, and the user session is made current
            // again.
            if (errorCode != ErrorCode.successCN){
                IlMessage[] autoSessionMessage  = autoSession.getMESSAGE_STACKVal().flush();
                for (int i = 0; i < autoSessionMessage.length; i++){
                    IlMessage msg = autoSessionMessage[i];
                    userSession.getMESSAGE_STACKVal().push(msg);
                }
            }
            autoSession.setActivityVal(null);
            returnAndDeactivateSession(autoSession);
        }
       if (userSession != null){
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
	// Builds a task with no engine step instance behind it and appends it to the process object's
	// tasks. Its state is RE and its category PN, the performer is the object's creator, and the
	// priority is Integer.MIN_VALUE + 1. A null taskName defaults to the step instance id.
	try {
		// find the proper implementation class
		Class cls = activityLayer.getClassForTask();

		// create the entity
		if (taskName == null) {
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
		// The index equals the current task count, so the new task takes the next position.
		// Example: with 4 tasks, index 4.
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
  	// Returns the task for a step instance and sets oContinueHandle. A new task always continues.
  	// A completed skip-if-completed task is recorded in history, its step finished, and handling
  	// stops. For an existing task, a finished step stops handling, and an available or started
  	// step revives a CO or LO task to AC. In-quantity tasks are attached to their quantity task.
  	try {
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
		// For manual tasks outside auto mode, the root is locked and the handled marker cleared.
		if ((handled != null)&&(task.getActivityCategory()==ActivityCategoryTP.PN)&&(!isAutoMode)) {
			lockStepInstance(stepInstance);
			((BaseStepInst)stepInstance).setIsHandledVal(null);
		}

		AssignmentStateTP.AssignmentState assignmentState = task.getTaskState();
		StepInstStatus stepInstStatus = stepInstance.getStatus();

		if (stepInstStatus == StepInstStatus.finishedCN){
		    oContinueHandle.value = false;
		    return task;
		}

		//the step is available or started again but the task is completed or LO:
		//make the task active
		if (((stepInstStatus == StepInstStatus.availableCN)||(stepInstStatus == StepInstStatus.startedCN))
			&& ((assignmentState == AssignmentStateTP.CO)||(assignmentState == AssignmentStateTP.LO))){
			// The state read before this revival is used by the checks below, so a CO task just
			// made AC still continues.
			task.setTaskState(AssignmentStateTP.AC);
		}

  		// In-quantity tasks share the index of their quantity task, which is created on demand and
  		// recomputes its state.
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
		  	// An existing task stops here when cancelled, suspended, or semi-final without a
		  	// handled marker. A non-automatic RE or AC task outside auto mode also stops, since it
		  	// waits for its user.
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
	// Creates, configures and schedules a new task for a step instance. Its state is RE and its
	// configuration is copied from the process object by code. Consolidated tasks are linked to
	// the group's consolidated task. Assignment and display are then initialized, and the layer's
	// onNewTask places the task. Any failure gives null, and the caller's transaction decides what
	// is kept.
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
		// For tasks whose role is not "server", outside auto mode, the step instance's handled
		// marker is cleared after its root has been locked.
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
		// The index is the current task count, taken before the task is added.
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
			task.setFormId(null);
			task.setPriority(0);
			task.setLastStep(null);
		}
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
	  	// Server steps without a task: milestones go to the milestone manager, and every other
	  	// step is finished as a no-op.
	  	if (milestoneManager.isMilestone(stepInstance)) {
			return milestoneManager.handleMilestoneStep(stepInstance,processObject);
	  	}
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
  		if (status != StepInstStatus.finishedCN) {

            // Finishing records the no-op step's index in the object history. When the whole root
            // process is complete, the root object is also completed and unloaded.
            ErrorCode ret = finishStepInstance((BaseStepInst)stepInstance, processObject, nextSteps);
			if (ret != ErrorCode.successCN){
				IlSession.endTransaction(false);
				return ErrorCode.errorCN;
			}
    		// getIndex returns the index given by assignIndexesToStepsWithNoTasks, or 0 when the
    		// step has none.
    		int idx = getIndex(stepInstance.getStep());
    		processObject.addToTaskHistory(idx);
    		// Once the whole root process is complete, its process object is done and unloaded, as in finishGetNextTasks.
    		ProcInst rootProcInst = stepInstance.getRootProcInst();
    		if (rootProcInst.getStatus() == ProcInstStatus.completeCN) {
    			ProcessObject rootProcessObject = getProcessObject(rootProcInst);
    			rootProcessObject.complete();
    			if (unload(rootProcessObject) != ErrorCode.successCN) {
    				IlSession.endTransaction(false);
    				return ErrorCode.errorCN;
    			}
    		}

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
	  // At the end of an initial process, the object's process instance id is updated. The current
	  // instance is then loaded with a lock and re-evaluated if already started, or started
	  // otherwise.
	  if (procInstID != null) {
		BaseProcInst procInst = getProcessInstance(procInstID,true);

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
				if (!createTaskFor(s)) {
					//there is no task associated - need to give it an index
					Integer index = stepIdToInt(s.getId());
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
		// Steps not in the table give 0; Integer.MIN_VALUE + 1 is returned only when an exception
		// occurs.
		Integer idx = (Integer)indexTable.get(step);
		if (idx == null) {
			return 0;
		} else {
			return idx.intValue();
		}
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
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

	if (id == null)
		return new Integer(0);

	// Example: "ab" → 1000 + 97 + 98 = 1195. A null id gives 0.
	int res = 1000;

	int len = id.length();
	int i=0;
	while (i<len) {
		res += id.charAt(i++);
	}
	return new Integer(res);
  }




	
	private ErrorCode lockProcessInstances(ProcessObject processObject)
	{
		// Loads and locks the root of each active object's process instance (the children's
		// instances for a quantity object). An active object whose instance cannot be loaded fails
		// the call; inactive objects are skipped.
		ErrorCode ret = ErrorCode.errorCN;
		
		try {
			List procList;
			
			if (processObject.getConfiguration() == ConfigurationTP.Q) {
				procList = processObject.getChildProcessObjects();
			} else {
				procList = Collections.singletonList(processObject);
			}
			Iterator procIterator = procList.iterator();
			while (procIterator.hasNext()) {
				ProcessObject o =
					(ProcessObject) procIterator.next();
				
				if (o.isActive())
				{
					ProcInst p = getProcessInstance(o.getProcessInstanceId(), true);
					
					if (p == null)
						return ErrorCode.errorCN;
				}
			}
			
			ret = ErrorCode.successCN;
			
		}
		catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ret;
	}
	
	/**
	 * @param activity - the activity to be stared
	 * @return errorCN/successCN
	 */
	ErrorCode startStep (Activity activity)
	{
		// Starts an activity's step. Ad-hoc negotiations are skipped, and a step that is not
		// available is left as it is with success. A closed root only has its status set
		// internally to started. Otherwise the engine starts the step, and a failure pushes a
		// message with the task's display name.
		ErrorCode ret = ErrorCode.errorCN;
		
		try{
			if (activity instanceof NegotiationAdHoc)
				return ErrorCode.successCN;
			
			BaseStepInst stepInstance = activity.getStepInstance(true);
			if (stepInstance == null)
				return ret;
			
			if (stepInstance.getStatus() != StepInstStatus.availableCN)
			{
				//the status is not available then return success cn??
				return ErrorCode.successCN;
			}			
				
			if (stepInstance.getParentProcInst().getRootStatus() == RootProcInstStatus.closedCN)
			{
				stepInstance.setStatusIntern(StepInstStatus.startedCN);
				return ErrorCode.successCN;
			}
			
			try	{
				stepInstance.start();
			}
			catch (Exception e)
			{ 
				String info = activity.getTask().getDisplayNameForGUI() ;
				IlMessage msg = new IlMessage(147, info, e.toString());
				IlSession.getSession().getMessageStack().push(msg);
				return ret;
			}
			
			ret = ErrorCode.successCN;
			
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ret;
		}
		
		return ret;
	}
	
	/**
	 * @param activity - the activity to be finished
	 * @return errorCN/successCN
	 */
	public ErrorCode finishStep (Activity activity)
	{
		// Finishes an activity's step and collects its next tasks. Those tasks are handed to the
		// activity only after onAfterFinish succeeds. Ad-hoc negotiations do nothing, and closed
		// roots only get an internal finished status.
		ErrorCode ret = ErrorCode.errorCN;
		
		try{
			if (activity instanceof NegotiationAdHoc)
				return ErrorCode.successCN;
						
			BaseStepInst stepInstance = activity.getStepInstance(true);
			if (stepInstance == null)
				return ret;
									
			List nextTasks = new ArrayList();
			
                        if (stepInstance.getParentProcInst().getRootStatus() == RootProcInstStatus.closedCN) {
                        	stepInstance.setStatusIntern(StepInstStatus.finishedCN);
				return ErrorCode.successCN;
			}			
			
			ProcessObject processObject = activity.getProcessObject();
			
			
			//getting the next tasks
			ret = finishGetNextTasks(stepInstance, processObject, nextTasks);
			
			if (ret != ErrorCode.successCN)
				return ErrorCode.errorCN;
			
			//Calling to onAfterFinish step
			ret = activityLayer.onAfterFinish(activity, stepInstance);
			
			if (ret != ErrorCode.successCN)
				return ErrorCode.errorCN;
			
			//set the next tasks on the activity
			activity.setNextTasks(nextTasks);
						
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		
		return ErrorCode.successCN;
	}
/**
 * sets the 'CompletionStatus' of the activity's task, if I - the Q task is set to be completed.
 * The activity layer is then notified through onActivityCompletion().
 */
	public ErrorCode setActivityCompletionStatus(Activity activity, ActivityCompletionStatusTP.ActivityCompletionStatus activityCompletionStatus)
	{
		// Sets the task's completion status, and an in-quantity task's quantity task recomputes
		// its own; the layer is told afterwards. A missing task is success without notification.
		try{
			ProcessTask task = activity.getTask();
			if (task == null)
				return ErrorCode.successCN;
			
			task.setCompletionStatus(activityCompletionStatus);
			
			if (task.getConfiguration() == ConfigurationTP.I)
			{
				ProcessTask qTask = task.getQuantityTask();
				qTask.setQuantityCompletionStatus();
			}
									
			activityLayer.onActivityCompletion(activity, activityCompletionStatus);
			
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		
		return ErrorCode.successCN;
	}
	
	public ErrorCode setActivityCompletionDate(Activity activity)
	{
		// The completion date is now, and the quantity task keeps the latest date of its
		// in-quantity tasks. Example: quantity date 10:00, child completes 10:05 → 10:05; a child
		// completing earlier leaves it.
		try{
			ProcessTask task = activity.getTask();
			if (task == null)
				return ErrorCode.successCN;
			
			Date now = new Date(DateTime.getCurrentTimeMillis());
			task.setCompletionDate(now);
			
			if (task.getConfiguration() == ConfigurationTP.I)
			{
				ProcessTask qTask = task.getQuantityTask();
				Date qtDate = qTask.getCompletionDate();
				if (qtDate == null || qtDate.before(now))
					qTask.setCompletionDate(now);
			}
						
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		
		return ErrorCode.successCN;
	}
	
	/**
	 * @param task -  ProcessTask to set the state on
	 * @param state - AssignmentStateTP.AssignmentState
	 * @return errorCN/ successCN
	 */
	public ErrorCode setTaskState(ProcessTask task, AssignmentStateTP.AssignmentState state)
	{
		try{
			if (task == null)
				return ErrorCode.successCN;
						
			task.setTaskState(state);
			
			
			// An in-quantity task's state change makes its quantity task recompute its aggregate
			// state.
			if (task.getConfiguration() == ConfigurationTP.I)
			{
				ProcessTask qTask = task.getQuantityTask();
				qTask.setQuantityState();
				
			}
						
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		
		return ErrorCode.successCN;
		
	}
	
	public ErrorCode writeLog(Activity activity, EventTypeTP.EventType eventType)	
	{
		// Active only when event logging is on. A Context entity holding the event type and
		// activity name (the task's display name, else this class's name) is logged under the
		// process object id, which may be null.
		try {
			if (Notification.eventLog) { 
				IlEntityHolder contextH = new IlEntityHolder();
				if (Factory.createEntity(Context.class, contextH) != mellano.oms.infra.ErrorCode.successCN)
					return ErrorCode.errorCN;
				
				Context context = (Context)contextH.value;
				
				context.seteventTypeVal(eventType);							
				
				ProcessTask task = activity.getTask();
				
				if (task != null)
					context.setactivityNameVal(task.getDisplayNameForGUI());
				else
					context.setactivityNameVal(Uti.GetClassNameFromMem(this));
								
				String id = null;
				
				ProcessObject processObject = activity.getProcessObject();
				if (processObject != null)
					id = processObject.getId();
												
				AppLog.log(context ,id);
		
			}
						
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		
		return ErrorCode.successCN;
		
	}
	
	
	//*********************** AUTOMATIC LAUNCH CANCEL REQUESTS ******************************
	public void cancelAutoReqRecords(String stepId, String interfaceName) throws EpiIllegalStateException
    {
		// Cancels every pending auto-launch request for the step and interface, found with a named
		// query. A null interface name means nothing to cancel. Every failure, a missing query
		// included, pushes a message and is rethrown as EpiIllegalStateException.
		if (interfaceName == null)
			return;
		
		String qName = "getRequestsAccordingToInstId";
		
		try {
     		IlQueryHolder queryH = new IlQueryHolder();
     		if (IlQuery.getTheQuery(qName, queryH) != mellano.oms.infra.ErrorCode.successCN || queryH.value == null) {
     			IlMessage msg = new IlMessage(3100, qName);
     			IlSession.getSession().getMessageStack().push(msg);
     			throw new EpiIllegalStateException(msg.getMsgText());
     		}
     		IlQuery query = queryH.value;
     		
     		query.addParameter(stepId);
     		query.addParameter(interfaceName);
     		
     		Collection futureRequestsCol = new TypedList(FutureRequest.class);
     		if (query.executeQuery(futureRequestsCol) != mellano.oms.infra.ErrorCode.successCN) {
     			IlMessage msg = new IlMessage(725, qName);
     			IlSession.getSession().getMessageStack().push(msg);
     			throw new EpiIllegalStateException(msg.getMsgText());
     		}
    		// Cancel all requests
     		Iterator iter = futureRequestsCol.iterator();
     		while (iter.hasNext()){
     		   FutureRequest futureRequest = (FutureRequest)iter.next();
     		   AutoLaunch.cancelRequest(futureRequest.getRequestId());
     		}
		}
		catch (Exception e){
			IlMessage msg = new IlMessage(725, qName);
			IlSession.getSession().getMessageStack().push(msg);
			throw new EpiIllegalStateException(msg.getMsgText(), e);
		}
	}

	private ErrorCode getInfoForConsolidated(Negotiable activity, BooleanHolder ioIsToPromptForm)
	{
		try {
			ProcessTask task = activity.getTask();
			BaseStep step = activity.getStep();
			if(step == null || task == null) {
				return ErrorCode.successCN;
				}

			if (!step.isConsolidated() || activity.isToOpenConsolidatedWindow() || activity.isInRedoMode() || task.isApplied()) {
				return ErrorCode.successCN;
				}

			if(activity.getConsolidatedType() == 1)
				ioIsToPromptForm.value = false;

			return activity.loadConsolidatedInfo();

	  }
	  catch (Exception e)
	  {
  		  IlMessage msg = new IlMessage(3009, e, true);
  		  IlSession.getSession().getMessageStack().push(msg);
		  return ErrorCode.errorCN;
	  }


	}






	
	/**
	 * resetTaskLog
	 * @param Activity activity
	 * @return ErrorCode
	 */	
	public ErrorCode resetTaskLog(Activity activity)
	{
		// Resets the task log. For an in-quantity task, the quantity task's log is reset too, but
		// only when that quantity task is completed.
		try{
			ProcessTask task = activity.getTask();
			if (task == null)
				return ErrorCode.successCN;
			
			task.resetLog();
			
			if (task.getConfiguration() == ConfigurationTP.I)
			{
				ProcessTask qTask = task.getQuantityTask();
				if (qTask.getTaskState() == AssignmentStateTP.CO)
					qTask.resetLog();
			}
						
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		
		return ErrorCode.successCN;
		
	}
	
	/**
	 * resetForBack
	 * @param task
	 * @return ErrorCode
	 */	
	public ErrorCode resetForBack(ProcessTask task)
	{
		// Back reset of a task: manual tasks return to RE, and every task gets midStat 3.
		// resetNextSteps checks that value to reset the task's SyncStep record instead of undoing
		// an activity.
		try{
			
			if (task.getActivityCategory() == ActivityCategoryTP.PN)
			{
				task.setTaskState(AssignmentStateTP.RE);
			}
			
			task.setMidStat(3);
			
			return activityLayer.onTaskReset(task);
			
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	/**
	 * resetNextForBack
	 * @param task
	 * @return ErrorCode
	 */	
	public ErrorCode resetNextForBack(ProcessTask task)
	{
		try
		{
			// Completed tasks of manual steps stay completed. Completed automatic ones, including
			// consolidated tasks whose first inner task is automatic, are locked like open ones.
			if (task.getTaskState() == AssignmentStateTP.CO && !isOriginalAutomatic(task))
				return ErrorCode.successCN;
			
			return resetNextTaskForBack(task);
			
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	/**
	 * resetNextTaskForBack
	 * @param task
	 * @return ErrorCode
	 */
	
	public ErrorCode resetNextTaskForBack(ProcessTask task)
	{
		// Sets the task to LO, and for an in-quantity task its quantity task too, then lets the
		// layer react.
		try{
						
			task.setTaskState(AssignmentStateTP.LO);
						
			if (task.getConfiguration() == ConfigurationTP.I)
			{
				ProcessTask qTask = task.getQuantityTask();
				qTask.setTaskState(AssignmentStateTP.LO);
			}
			
			return activityLayer.onNextTaskReset(task);
			
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * returns boolean if task's original step in the original sub process is an automatic step
	 * @param PorcessTask task
	 * @return boolean 
	 */

	public boolean isOriginalAutomatic(ProcessTask task)
	{
		// A consolidated task is judged by its first in-quantity task. An empty list throws and
		// the result is false.
		boolean isAutomatic = false;
		
		try{
			
			if (task.getConfiguration() == ConfigurationTP.C)
			{
				ProcessTask firstTask = (ProcessTask)task.getInQuantityTasks().get(0);
				return isOriginalAutomatic(firstTask);
			}
			else
			{
				Step step = task.getStep();
				return isAutomatic(step);
			}
			
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return isAutomatic;
		}
	}

	
	public ProcessTask createQuantityTask(ProcessObject processObject, ProcessTask exampleTask)
	{
		// Builds a quantity (Q) task modelled on exampleTask under an explicit write lock on the
		// process object. All attributes are copied except those the layer excludes. The task then
		// gets its own index, a unique step instance id and its owner. The lock is released in
		// finally whenever it was taken.
		LockManager lock = LockManagerFactory.get();
		IlSession session = IlSession.getSession();
		
		boolean locked = false;
		
		try
		{
			
			// lock the processObject
			lock.lock(session, processObject, LockType.writeCN, DataManagerFactory.get().getWaitTimeout());
			locked = true;
			
			String uniqueName = IdGen.uniqueId();			
			IlEntityHolder taskH = new IlEntityHolder();
			Class cls = activityLayer.getClassForTask();
			if (Factory.createEntity(cls, uniqueName, taskH) != ErrorCode.successCN)
				return null;
			
			ProcessTask task = (ProcessTask)taskH.value;
							
			List notCopiedAttributes = activityLayer.getNotCopiedTaskAttributes();
			
			// the quantity task takes its values from the example task
			Uti.copyMem(task, exampleTask, notCopiedAttributes);
			
			// The index is the current task count, so the quantity task is placed after the
			// existing tasks.
			task.setIndex(processObject.getTasks().size());
			task.setConfiguration(ConfigurationTP.Q);
			task.setStepInstanceId(uniqueName);
			task.setProcessObject(processObject);
			
			// set QuantityStepInstanceId ( consolidate related steps )
			Step step = exampleTask.getStep();
			if (processObject.isConsolidated() && ((BaseStep)step).isConsolidated())
			{
				String activityName = getActivityClassName(step);
				ProcessTask consolidatedTask = getConsolidatedTask(processObject, activityName);
				
				if (consolidatedTask != null)
					task.setQuantityStepInstanceId(consolidatedTask.getStepInstanceId());
			}
			else
				task.setQuantityStepInstanceId(null);
			
			processObject.addTask(task);
			
			return task;
			
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
		finally
		{
			if (locked)
				lock.unlock(session, processObject, LockType.writeCN);
		}
	}
	
	/**
	 * Creates a new consolidated ProcessTask and sets with all the relevant details
	 * @param processObjectGroup - the group that will contain the consolidated task
	 * @param consolidatedStep - the step
	 * @return The created task
	 */
	public ProcessTask createConsolidatedTask(ProcessObjectGroup processObjectGroup, ConsolidatedStep consolidatedStep)
	{
		try {
			
			// When the group already has a consolidated task for the same implementation function,
			// that task is returned. A new one has no process object or step, the role "csr", and
			// the group owner as performer, and is returned without being added to the group here.
			String stepInstanceId = IdGen.uniqueId();
			
			ProcessTask consolidatedTask = getConsolidatedTask(processObjectGroup, consolidatedStep.getStepImplementationFunctionVal());
			if (consolidatedTask != null)
				return consolidatedTask;
			
			Class cls = activityLayer.getClassForTask();
			IlEntityHolder h = new IlEntityHolder();
			if (Factory.createEntity(cls, stepInstanceId, h) != ErrorCode.successCN)
				return null;
						
			consolidatedTask = (ProcessTask)h.value;			
			consolidatedTask.setProcessObject(null); // this is a consolidated task so no procOb is related
			consolidatedTask.setStepInstanceId(stepInstanceId);
			consolidatedTask.setIndex(0);
			consolidatedTask.setStep(null);
			consolidatedTask.setTaskState(AssignmentStateTP.RE);
			consolidatedTask.setStepImplementationFunction(consolidatedStep.getStepImplementationFunctionVal());
			consolidatedTask.setConfiguration(ConfigurationTP.C);
			consolidatedTask.setDueDate(null);
			consolidatedTask.setExecutionDate(null);
			consolidatedTask.setCompletionDate(null);
			consolidatedTask.setFirstExecutionDate(null);
			consolidatedTask.setLastExecutionDate(null);
			consolidatedTask.setException(false);
			consolidatedTask.setApplied(false);
			consolidatedTask.setMidStat(0);
			consolidatedTask.setQuantityStepInstanceId(null);
			consolidatedTask.setInQuantityTasks(Collections.EMPTY_LIST);
			consolidatedTask.setCompletionStatus(null);
			consolidatedTask.setProcessInstanceId(null);
			consolidatedTask.setRole("csr");
			consolidatedTask.setPerformer(processObjectGroup.getOwner());
			consolidatedTask.setActivityCategory(ActivityCategoryTP.PN);
			consolidatedTask.setPriority(Uti.unknownIntCN);
			consolidatedTask.setLastStep(null);
			consolidatedTask.setLastNegotiableStep(false);
			consolidatedTask.setFormId(consolidatedStep.getFormIdVal());
			
			consolidatedTask.initDisplay(); 
			
			return consolidatedTask;
			
		}catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
		
	}
	
	/**
	 * Returns the process instance with the given id, loading its root process instance if needed
	 * and optionally locking the root.
	 */
	public BaseProcInst getProcessInstance(String id, boolean lock)
	{
		try
		{
			// Instances already loaded are taken from the data manager. Otherwise the whole root
			// is loaded, the session notified, and the requested id searched among the
			// subprocesses. With lock set, the root is locked, not the instance itself. The result
			// is null on failure or when the id is not found.
			ProcInst root = null;
			ProcInstManager procInstMgr;
			ProcInstTraversal trav;
			
			BaseProcInst procInst = (BaseProcInst) DataManagerFactory.get().findByPrimaryKey(ProcInst.class, id);
			if(procInst == null)
			{
				procInstMgr = ProcInstManagerFactory.get();
				trav = procInstMgr.loadRootProcInstOfProcInst(id);
				root = trav.getTraversalRoot();
				IlSession.getSession().onLoadedProcessInstance(root);
				if (!root.getId().equals(id)) {
					Collection subProcesses = trav.getAllSubprocInsts();
					for (Iterator it=subProcesses.iterator(); it.hasNext();) {
						ProcInst p = (ProcInst)it.next();
						if (p.getId().equals(id)) {
							procInst = (BaseProcInst)p;
							break;
						}
					}
				} else {
					procInst = (BaseProcInst)root;
				}
			}
			else
			{
				root = procInst.getRootProcInst();
			}
			if (procInst != null && lock)
			{
				lockProcessInstance(root);
			}
			return procInst;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	/**
	 * Returns the step instance (taskId) of an activity
	 * @param id
	 * @return step instance
	 */
	public BaseStepInst getStepInstance(String id, boolean lock)
	{
		// Same strategy for step instances: use the loaded one, else load its root and ask the
		// engine; with lock set, the root is locked.
		try{
			
			ProcInst root = null;
			BaseStepInst stepInst = (BaseStepInst) DataManagerFactory.get().findByPrimaryKey(StepInst.class, id);
			if(stepInst == null)
			{
				ProcInstManager procInstMgr = ProcInstManagerFactory.get();
				ProcInstTraversal trav = procInstMgr.loadRootProcInstOfStepInst(id);
				root = trav.getTraversalRoot();
				IlSession.getSession().onLoadedProcessInstance(root);
				stepInst = (BaseStepInst) procInstMgr.getStepInst(id);
			}
			else 
			{
				root = stepInst.getRootProcInst();
			}
			if (stepInst != null && lock)
				lockProcessInstance(root);
			return stepInst;
			
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	public void lockProcessInstance(ProcInst processInstance)
	{
        // Locking always targets a root process instance, through the engine's Locker.
        Locker locker = LockerFactory.get();
        
        locker.lockRootProcInst(processInstance, null);
	}
	
	public void unlockProcessInstance(ProcInst processInstance)
	{
        Locker locker = LockerFactory.get();
        
        locker.unlockRootProcInst(processInstance, null);
        
	}
	
	public void lockStepInstance(StepInst stepInst)
	{
		// A step instance is locked through its root process instance.
		ProcInst root = stepInst.getRootProcInst(); 
		lockProcessInstance(root);
	}
	
	public void unlockStepInstance(StepInst stepInst)
	{
		ProcInst root = stepInst.getRootProcInst();
		unlockProcessInstance(root);
	}

		public ErrorCode getConsolidatedInfo(String groupId, String consolidatedTaskId, ConsolidatedActivitySetHolder oActivitySet)
		{
			// Builds the consolidated view of a group. Every consolidated task is added to the
			// info object. When no task id is given, the first visible task is opened and the view
			// is marked as opened from the tree. The consolidated activity is then instantiated
			// and its selection group copied into the info.
			try {
				if (groupId == null)
					throw new IllegalArgumentException("Null group id");	
				ProcessObjectGroup group = activityLayer.getProcessObjectGroup(groupId);
				if (group == null)
					throw new AssertionException("Failed to load process object group " + groupId);
				ConsolidatedInfo infoObj = (ConsolidatedInfo)Factory.CreateAnon(ConsolidatedInfo.class);
				infoObj.setProcessObjectGroup(group);
				List tasks = group.getConsolidatedTasks();
				ProcessTask first = null;
	
				for (Iterator it=tasks.iterator(); it.hasNext(); ) {
					ProcessTask t = (ProcessTask)it.next();
					boolean visible = infoObj.addTask(t);
					if (visible && first == null) {
						first = t;
					}
				}
				// Example: tasks [hidden T1, visible T2, visible T3] with no id given → T2 is
				// opened.
				if (consolidatedTaskId == null && first != null) {
					consolidatedTaskId = first.getStepInstanceId();
					infoObj.setIsOpenFromTree(true);
				}
				if (consolidatedTaskId == null) {
					IlMessage msg = new IlMessage(3152);
					IlSession.getSession().getMessageStack().push(msg);
					return ErrorCode.errorCN;
				}
				NegotiableHolder activityH = new NegotiableHolder();
				if (instantiateAndInitConsolidatedActivity(consolidatedTaskId, group, activityH, infoObj.getIsOpenFromTree()) != ErrorCode.successCN)
					return ErrorCode.errorCN;
				Negotiable activity = activityH.value;
				infoObj.setActivities(EpiCollections.singletonListSet(activity));
				infoObj.setConsolidatedSelectionGroup(activity.getSelectionGroup());
				infoObj.updateSelectionGroup(activity);
				oActivitySet.value = infoObj;
				return ErrorCode.successCN;
				
			} catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
		}
	
	
	




	private ProcessTask getConsolidatedTask(ProcessObjectGroup processObjectGroup, String activityName)
	{
		// Linear search by implementation function name; the first match wins.
		List tasks = processObjectGroup.getConsolidatedTasks();
		for (Iterator iterator = tasks.iterator(); iterator.hasNext();)
		{
			ProcessTask task = (ProcessTask)iterator.next();
			if (task.getStepImplementationFunction().equals(activityName))
			{
				//found such a task
				return task;
			}
		}
		return null;
	}

	/**Check if this process task is valid for manual completion
	 * @param task the process task
	 * @return true is valid for manual completion, otherwise false
	 */
	public boolean isValidForManualCompletion(ProcessTask task)
	{
		// A quantity task is judged by its first in-quantity task, and an empty list gives false.
		// Only Automatic activities can allow manual completion.
		try
		{
			//if configuration q, get the quantity task first
			if (task.getConfiguration() == ConfigurationTP.Q)
			{
				List iqTasks = task.getInQuantityTasks();
				if (iqTasks.isEmpty())
					return false;
				task = (ProcessTask)iqTasks.get(0);
			}
			
			Activity activity = createActivity(task);
			if (!(activity instanceof Automatic))
				return false;
			
			Automatic automatic = (Automatic)activity;
			return automatic.isManualCompletionAllowed();
		}
		catch (Exception e)
		{
	        IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
	
	/**Get a process at a specific version, the latest version or the production version
	 * @param businessProcessName
	 * @param version  the version; with null and useLatest == false the production version is used
	 * @param useLatest  if true, look the process up by version
	 * @param test  if true, use test version for the currently logged in user. *Use for testing>Only*
	 * @return  the BusinessProcess, if no such process return null
	 */
	public BusinessProcess getBusinessProcess(String businessProcessName, String version, boolean useLatest, boolean test)
	{
		BusProcManager bpMgr = BusProcManagerFactory.get();
		BusinessProcess bproc = null;
		try
		{
			// A null version with useLatest false selects the production version by name. Anything
			// else is a version lookup, tagged with the current user id when test is set. A
			// process that is not found gives null.
			if (version == null && !useLatest)
			{
				//get production version
				bproc = bpMgr.getBusProcByName(businessProcessName);
			} 
			else
			{
				String testTag = null;
				if (test)
				{
					testTag = IlSession.getSession().getUserId();
				}
				bproc = bpMgr.getBusProcByVersion(businessProcessName, version, testTag);
			}
			return bproc;
		} 
		catch (BusProcNotFoundException bpnfe)
		{
			return null;
		}
	}

	/**Get the latest process version
	 * @param businessProcessName
	 * @return  the BusinessProcess, if no such process return null
	 */
	public BusinessProcess getBusinessProcess(String businessProcessName)
	{
		// Passing a null version with useLatest true takes the version-lookup branch.
		return getBusinessProcess(businessProcessName, null, true, false);
	}
	 
	/**Create a root process instance
	 * @param createInfo
	 * @return the process instance, otherwise null
	 */
	public BaseProcInst createProcessInstance(ProcessCreateInfo createInfo)
	{
		// Creates a root instance without making its begin step available and links it to the
		// process object, flagged as initial or not. The instance is then initialized, optionally
		// started, and announced to the session. Any exception gives null with a message naming
		// the process.
		try
		{
			BusinessProcess bproc = getBusinessProcess(createInfo.businessProcessName, createInfo.version, 
									createInfo.useLatest, createInfo.test);
			if (bproc == null)
			{
				IlMessage msg = new IlMessage(525, createInfo.businessProcessName);
				IlSession.getSession().getMessageStack().push(msg);
				return null;
			}		
	
			BaseProcInst procInst = null;
			ProcInstManager piMgr = ProcInstManagerFactory.get();
			RootCreateInfo info = new RootCreateInfo();
			// The begin step stays unavailable until initProcess has cached the steps and
			// registered the milestones.
			info.setMakeBeginStepInstAvailable(false); //do not handle 1st step yet
			procInst = (BaseProcInst)piMgr.createRootProcInst(bproc, null, info);
			if (createInfo.processObject != null)
			{
				if (createInfo.isInitialProcess())
					createInfo.processObject.assignProcessInstanceId(procInst.getId(), true);
				else
					createInfo.processObject.assignProcessInstanceId(procInst.getId(), false);

			}

			ErrorCode ret = initProcess(procInst, createInfo);
			if (ret != ErrorCode.successCN)
				return null;

			if (createInfo.start)
				startProcess(procInst);
			
			IlSession.getSession().onNewProcessInstance(procInst);
			
			return procInst;
		}
        catch (Exception e)
        {
			IlMessage msg = new IlMessage(525, createInfo.businessProcessName);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	//initialize a new process, its sub processes and its step instances
	private ErrorCode initProcess(BaseProcInst processInstance, ProcessCreateInfo createInfo)
	{
		// Runs the layer hook for the root, then for the subprocesses recursively. A walk from the
		// begin step then caches steps and registers milestones with consecutive indexes.
		try {
			ErrorCode ret;
			ret = activityLayer.onNewProcess(processInstance, createInfo); //initialize the root process
			if (ret != ErrorCode.successCN)
				return ret;
			
			ProcInstManager procInstManager = ProcInstManagerFactory.get();
			ProcInstTraversal traversal = procInstManager.createProcInstTraversal(processInstance);
	
			//init subprocesses
			ret = initSubProcesses(processInstance, traversal, createInfo);
			if (ret != ErrorCode.successCN)
				return ret;
			
			//cache the steps and register milestones:
			BaseStepInst start = (BaseStepInst)processInstance.getBeginStepInst();
			// The begin step's reference text is its own id; steps finished later get the id of
			// the step that made them available.
			start.setReferenceText(start.getId());
			
			Set passed = new HashSet();		
			IntegerHolder milestoneIndex = new IntegerHolder(0);		
			ret = traverse(processInstance, start, passed, milestoneIndex, createInfo.firstInQuantity);
			if (ret != ErrorCode.successCN)
				return ErrorCode.errorCN;
			
			return ErrorCode.successCN;
		}
        catch (Exception e)
        {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	//recursively traverse through next step instances and make initializations
	private ErrorCode traverse(BaseProcInst processInstance, StepInst stepInst, Set passed, IntegerHolder milestoneIndex, boolean firstInQuantity)
	{
		try
		{
			// Depth-first over next steps with a visited set, so each step is handled once even
			// when the graph loops.
			passed.add(stepInst);
	
			ProcessObject processObject;
			ProcInst procInst;
			if (milestoneManager.isMilestone(stepInst))
			{
				procInst = stepInst.getParentProcInst();
				processObject = getProcessObject(procInst);
				
				// Milestones get indexes 0, 1, 2... in visiting order, through
				// milestoneIndex.value++.
				ErrorCode ret = milestoneManager.addMilestone(processObject, stepInst, milestoneIndex.value++, firstInQuantity);
				if (ret != ErrorCode.successCN)
					return ErrorCode.errorCN;
			}
			else
			{
				processInstance.cache(stepInst);
			}
					
			//recursively to the next step
			List nextStepInsts = stepInst.getNextStepInsts();
			for (Iterator iterator = nextStepInsts.iterator(); iterator.hasNext();)
			{
				StepInst nextStep = (StepInst)iterator.next();	
				if (!passed.contains(nextStep))
				{
					ErrorCode ret = traverse(processInstance, nextStep, passed, milestoneIndex, firstInQuantity);
					if (ret != ErrorCode.successCN)
						return ErrorCode.errorCN;
				}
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

	private ErrorCode initSubProcesses(BaseProcInst processInstance, ProcInstTraversal traversal, ProcessCreateInfo createInfo)
	{
		// Parent before children, in the order the traversal returns them.
		List subProcesses = processInstance.getSubprocInsts(traversal);
		for (Iterator iterator = subProcesses.iterator(); iterator.hasNext();)
		{
			BaseProcInst subProcInst = (BaseProcInst)iterator.next();
			ErrorCode ret = activityLayer.onNewSubProcess(subProcInst, createInfo);
			if (ret != ErrorCode.successCN)
				return ret;
			
			ret = initSubProcesses(subProcInst, traversal, createInfo);
			if (ret != ErrorCode.successCN)
				return ret;
		}
		return ErrorCode.successCN;
	}

	public ProcInst getPreviousProcessInstance(StepInst stepInstance) throws DataManagerException
	{
		// Non-null only when the step has exactly one predecessor and that predecessor lies in a
		// different process instance.
		List prevs = stepInstance.getPrevStepInsts();
		if (prevs.size() == 1)
		{
			StepInst prev = (StepInst)prevs.get(0);
			ProcInst prevProcInst = prev.getParentProcInst();
			ProcInst currentProcInst = stepInstance.getParentProcInst();
			if (currentProcInst != prevProcInst)
			{
				return prevProcInst;
			}
		}
		
		return null;
	}

	public String getActivityClassName(Step step)
	{
		// A Java step's start function is treated as class.method, so the text after the last dot
		// is dropped. Example: "a.b.C.run" → "a.b.C". A name with no dot, or whose only dot is
		// first, stays unchanged.
		String startFunc = step.getStartFunc();
		if (step.getType() == StepType.javaCN)
		{
			int dotIndex = startFunc.lastIndexOf('.');
			if (dotIndex > 0)
				startFunc = startFunc.substring(0, dotIndex);
		}
		return  startFunc;		
	}
	
	/**Execute activity in new or existing session
	 * @param stepInst
	 */
	public void runActivity(StepInst stepInst)
	{
		// Handles an available step synchronously on the current session, switching a DEFAULT
		// session to AUTOMATIC for the duration. Closed roots are skipped. The finally restores
		// the type, flushes messages and clears the session.
		IlSession session = IlSession.getSession();
		boolean isSessionTypeUpdated = false;
		
		try
		{
			if (session.getServerSessionType() == IlSession.ServerSessionType.DEFAULT)
			{
				isSessionTypeUpdated = true;
				session.setServerSessionType(IlSession.ServerSessionType.AUTOMATIC);
			}
			
			ProcInst procInst = stepInst.getParentProcInst();
			ProcessObject processObject = activityLayer.getProcessObject(procInst);
			if (procInst.getRootStatus() != RootProcInstStatus.closedCN)
				handleAvailableStep(stepInst, processObject, false);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			session.getMessageStack().push(msg);
			return;
		}
		finally
		{
			if (isSessionTypeUpdated)
				session.setServerSessionType(IlSession.ServerSessionType.DEFAULT);

			session.getIlMessageStack().flush();
			session.clear();
		}
	}
	
	//fill a "chain" of recognizable StepInstances into nextTasks list
	private ErrorCode finishGetNextTasks(BaseStepInst stepInstance, ProcessObject processObject, List nextTasks)
	{
		// Finishes the step and, for regular (R) objects, creates next tasks from the newly
		// available steps.
		List nextSteps = new ArrayList();
		ErrorCode ret = finishStepInstance(stepInstance, processObject, nextSteps);
		if (ret != ErrorCode.successCN)
			return ErrorCode.errorCN;
		
		if (processObject.getConfiguration() == ConfigurationTP.R)
		{
			for (Iterator iter = nextSteps.iterator(); iter.hasNext();)
			{
				BaseStepInst st = (BaseStepInst) iter.next();
				ret = createNextTasks(st, processObject, nextTasks);		
				if (ret != ErrorCode.successCN)
					return ErrorCode.errorCN;
			}
		}
		
		// Once the whole root process is complete, its object is completed and unloaded.
		ProcInst rootProcInst = stepInstance.getRootProcInst();
		// Once the whole root process is complete, its process object is done and unloaded.
		if (rootProcInst.getStatus() == ProcInstStatus.completeCN)
		{
			ProcessObject rootProcessObject = getProcessObject(rootProcInst);
			rootProcessObject.complete();
			ret = unload(rootProcessObject);
			if (ret != ErrorCode.successCN)
				return ErrorCode.errorCN;
		}

		return ErrorCode.successCN;
	}
	
	//finish the step instance and collect the newly available steps of the same root process into nextSteps
	ErrorCode finishStepInstance(BaseStepInst stepInstance, ProcessObject processObject, List nextSteps)
	{
		try {
			// An available step is started first, since the engine finishes it through
			// finishGetNewAvail.
			if (stepInstance.getStatus() == StepInstStatus.availableCN)
			stepInstance.start();

			if (nextSteps == null)
				nextSteps = new ArrayList();
			
			stepInstance.finishGetNewAvail(nextSteps);
			ProcInst rootProc = stepInstance.getRootProcInst();
	
			//set the finished step's id as new avail step's reference_text
			//remove steps that belong to other root processes
			String id = stepInstance.getId();
			for(Iterator iterator = nextSteps.iterator(); iterator.hasNext();) {
				BaseStepInst st = (BaseStepInst) iterator.next();
				
				st.setReferenceText(id);
				// Every newly available step gets the finished step's id as reference text; those
				// in another root process are then dropped from nextSteps.
				if(rootProc != st.getRootProcInst()) {
					iterator.remove();
				}
			}				
			stepInstance.setIsHandledVal(null);
			
			//handle the end of the process
			Step step = stepInstance.getStep();
			// Only end steps with a process object go through handleEndStep.
			if (step.isEndStep() && processObject != null)
				handleEndStep(stepInstance, processObject);
			
			return ErrorCode.successCN;
		} 
        catch (Exception e)
        {
        	IlMessage msg = getMessageForExceptionOnFinish(stepInstance, e);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	private IlMessage getMessageForExceptionOnFinish(StepInst stepInstance, Exception e)
	{
		try {
			IlMessage msg = null;
			if (milestoneManager.isMilestone(stepInstance))
			 {
			 	Milestone milestone = milestoneManager.getMilestone(stepInstance);
			 	msg = new IlMessage(3229, milestone.getMilestoneType(), e.getLocalizedMessage());
			 }
			 else if (createTaskFor(stepInstance.getStep()))
			 {
				 //this is a manual step, use the task's display name if there is a task
				 ProcessTask task = activityLayer.getTask(stepInstance.getId());
				 String displayName;
				 if (task != null)
					 displayName = task.getDisplayNameForGUI();
				 else
					 displayName = stepInstance.getStep().getName();
				 msg = new IlMessage(147, displayName, e.getLocalizedMessage());
			 }
			 else
			 {
			 	msg = new IlMessage(3230, stepInstance.getStep().getName(), e.getLocalizedMessage());
			 }
			 return msg;
		}
		catch (Exception ex)
		{
			 IlMessage msg = new IlMessage(147, stepInstance.getStep().getName(), e.getLocalizedMessage());
			 return msg;
		}
	}
	
	//create the next tasks
	ErrorCode createNextTasksForNewProcessObjects(Activity activity)
	{
		// For new regular process objects, tasks are created from the begin step of each instance.
		// The collected tasks replace the activity's next tasks only when there are new objects.
		List newProcessObjects = activity.getNewProcessObjects();
		if (!newProcessObjects.isEmpty())
		{
			List nextTasks = new ArrayList();
			for (Iterator iterator = newProcessObjects.iterator(); iterator.hasNext();)
			{
				ProcessObject processObject = (ProcessObject)iterator.next();
				if (processObject.getConfiguration() == ConfigurationTP.R)
				{
					ProcInst procInst = getProcessInstance(processObject.getProcessInstanceId(), false);
					if (procInst != null)
					{
						BaseStepInst st = (BaseStepInst)procInst.getBeginStepInst();
						ErrorCode ret = createNextTasks(st, processObject, nextTasks);		
						if (ret != ErrorCode.successCN)
							return ErrorCode.errorCN;
					}
				}
			}
			activity.setNextTasks(nextTasks);
		}
		return ErrorCode.successCN;	
	}
	
	//create the next tasks
	public ErrorCode createNextTasks(BaseStepInst stepInstance, ProcessObject processObject, List nextTasks)
	{
		// Tasks are created once per step instance. A completed skip-if-completed task is recorded
		// in history and its step finished, without adding a task. RE tasks are collected, and LO
		// tasks are reset to RE and collected; other states are not. Local no-op steps are started
		// and finished at once, and recursively yield the tasks behind them.
		Step step = stepInstance.getStep();
		
		if (createTaskFor(step))
		{
			ProcessTask task = getTask(stepInstance.getId());
			if (task == null) //create tasks only once
			{
				task = createTask(stepInstance, processObject);		
			}
			else //handle re-run
			{
				if (task.getTaskState() == AssignmentStateTP.CO)
					if (task.getSkipIfCompleted())
					{
						ProcessObjectGroup processObjectGroup = task.getProcessObjectGroup();
						if (processObjectGroup != null)
							addToTaskHistory(processObjectGroup, task); //preserve in history
						List nextSteps = new ArrayList();
						return finishStepInstance(stepInstance, processObject, nextSteps);
					}
			}
	
			//collect ready tasks, locked ones are reset to ready
			AssignmentStateTP.AssignmentState state = task.getTaskState();
			if (state == AssignmentStateTP.RE)
			{
				nextTasks.add(task);
			}
			else if (state == AssignmentStateTP.LO)
			{
				task.setTaskState(AssignmentStateTP.RE);
				nextTasks.add(task);
			}		
		} //handle local NOOP step
		else if (isLocalNoOp(step))
		{
			try {
				stepInstance.start();
				ErrorCode ret = finishGetNextTasks(stepInstance, processObject, nextTasks);
				if (ret != ErrorCode.successCN)
					return ErrorCode.errorCN;

				// The no-op step's index is added after its successors were handled.
				int idx = getIndex(step);
				processObject.addToTaskHistory(idx);
			} 
			catch (Exception e)
			{
			 	String displayName = "no-op";
				IlMessage msg = new IlMessage(147, displayName, e.toString());
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;				
			}
		}
		return ErrorCode.successCN;
	}
	
	boolean isLocalNoOp(Step step)
	{
		// No-op steps assigned to JMS are not local and are not finished here.
		return (step.getType() == StepType.noopCN && 
				step.getAssigneeType() != AssigneeType.jmsCN);		
	}
	
	
	//Create a dependency between the end steps of two processes such that
	//the end step of the dependent process can only finish after the end step
	//of the enabling process has finished
	public mellano.bpm.Dependency createDependencyBetweenEndSteps(String enablingProcessID, String dependentProcessID)
	{
		// Either end step missing or already finished gives null, without a message. No validation
		// is requested from the engine.
		mellano.bpm.Dependency dependency = null;
		StepInst stepInst1 = getEndStep(enablingProcessID);
		if (stepInst1 != null)
			if (stepInst1.getStatus() != StepInstStatus.finishedCN)
			{
				StepInst stepInst2 = getEndStep(dependentProcessID);
				if (stepInst2 != null)
					if (stepInst2.getStatus() != StepInstStatus.finishedCN)
						try
						{
							DependencyCreateInfo createInfo = new DependencyCreateInfo();
							createInfo.prereqStatus = StepInstStatus.finishedCN;
							createInfo.dependentStatus = StepInstStatus.finishedCN;
							createInfo.validation = DependencyCheck.noneCN;
							dependency = mellano.bpm.Dependency.create(stepInst1, stepInst2, createInfo);
						}
				        catch (Exception e)
				        {
							IlMessage msg = new IlMessage(3009, e, true);
							IlSession.getSession().getMessageStack().push(msg);
						}
			}
		return dependency;		
	}

	//Create a dependency between the end step of the enabling process and the
	//start step of the dependent process such that the start step only becomes
	//available once the end step of the enabling process is available
	public mellano.bpm.Dependency createDependencyBetweenEndStepAndStartStep(String enablingProcessID, String dependentProcessID)
	{
		mellano.bpm.Dependency dependency = null;
		StepInst stepInst1 = getEndStep(enablingProcessID);
		if (stepInst1 != null)
			if (stepInst1.getStatus() != StepInstStatus.finishedCN)
			{
				StepInst stepInst2 = getStartStep(dependentProcessID);
				if (stepInst2 != null)
					if (stepInst2.getStatus() != StepInstStatus.finishedCN)
					{
						// An already available start step is put back to dependency-unsatisfied,
						// so the new dependency holds it until the enabling end step is available.
						if (stepInst2.getStatus() == StepInstStatus.availableCN)
							stepInst2.setStatusIntern(StepInstStatus.dependencyUnsatisfiedCN);
						try
						{
							DependencyCreateInfo createInfo = new DependencyCreateInfo();
							createInfo.prereqStatus = StepInstStatus.availableCN;
							createInfo.dependentStatus = StepInstStatus.availableCN;
							createInfo.validation = DependencyCheck.noneCN;
							dependency = mellano.bpm.Dependency.create(stepInst1, stepInst2, createInfo);
						}
				        catch (Exception e)
				        {
							IlMessage msg = new IlMessage(3009, e, true);
							IlSession.getSession().getMessageStack().push(msg);
						}
					}
			}
		return dependency;		
	}
	
	private StepInst getEndStep(String procInstId)
	{
		if (procInstId == null)
		return null;
		
		BaseProcInst procInst = getProcessInstance(procInstId, false);
		if (procInst == null)
		return null;
		
		return procInst.getEndStepInst();
	}
	
	private StepInst getStartStep(String procInstId)
	{
		if (procInstId == null)
		return null;
		
		BaseProcInst procInst = getProcessInstance(procInstId, false);
		if (procInst == null)
		return null;
		
		return procInst.getBeginStepInst();
	}

	/**Add the task to the task history (per process object) only if needed by the configuration 
	 * @param group the process object group
	 * @param task
	 */
	protected void addToTaskHistory(ProcessObjectGroup group, ProcessTask task)
	{
		// Only when the layer keeps history for the object is the group locked and the task
		// appended to both histories.
		ProcessObject processObject = task.getProcessObject();
		if (activityLayer.isNeedToSaveInHistory(processObject))
		{
			//lock entity in transaction
			group.lockEntityInTransaction();	
			//if already applied, remove the previous entries from the group and the process object
			if (task.isApplied())
			{
				// An applied task's earlier entries are removed first, so it appears once in each
				// history.
				group.removeHistoryEntry(task);
				processObject.removeHistoryEntry(task);
			}
			
			group.addToTaskHistory(task);
			processObject.addToTaskHistory(task);
		}
	}

	/**Remove the task from all histories
	 * @param task the process task
	 */
	protected void removeHistoryEntry(ProcessTask task)
	{
		// Removes the task from its object's history and from its root group's history; tasks
		// without a process object are ignored.
		ProcessObject processObject = task.getProcessObject();
		if (processObject != null)
		{
			processObject.removeHistoryEntry(task);
			ProcessObjectGroup group = processObject.getRootParent();
			group.removeHistoryEntry(task);
		}
	}

	/**Remove all tasks of a process object from home task history
	 * @param processObject
	 */
	public void removeProcessObjectFromHistory(ProcessObject processObject)
	{
		// Tasks are collected first and removed afterwards, so the group history is not changed
		// while it is iterated. Only the group history is touched.
		ProcessObjectGroup group = processObject.getRootParent();
		Collection history = group.getHistory();
		List tasksToRemove = new ArrayList();
		ProcessTask task = null;
		
		if (history != null)
		{
			ProcessObject processObj = null;
			for (Iterator it = history.iterator(); it.hasNext();)
			{
				task =(ProcessTask)it.next();
				processObj = task.getProcessObject();
				if (processObj == processObject)
					tasksToRemove.add(task);
			}
		}
		
		if (!tasksToRemove.isEmpty())
		{
			for (Iterator it = tasksToRemove.iterator(); it.hasNext();)
			{
				task =(ProcessTask)it.next();
				group.removeHistoryEntry(task);						
			}						
		}
	}

	/**Return saved tasks in the object history back to the home history
	 * @param processObject
	 */
	public void returnTasksToHistory(ProcessObject processObject)
	{
		ProcessObjectGroup group = processObject.getRootParent();
		// The object history holds task indexes. Entries without a task, such as no-op steps, are
		// skipped; the others are appended to the group history.
		Collection history = processObject.getHistory();
		List tasksToRemove = new ArrayList();
		ProcessTask task = null;
		
		if (history != null)
		{
			for (Iterator it = history.iterator(); it.hasNext();)
			{
				Integer idx =(Integer)it.next();
				task = processObject.getTaskByIndex(idx);
				if (task != null)
					group.addToTaskHistory(task);
			}
		}
	}

	/**Start a root process instance, mark its process object as started and log the event if event logging is on
	 * @param procInst
	 */
	public void startProcess(BaseProcInst procInst)
	{
		//start within the resource engine
		try
		{
			// An engine failure is thrown to the caller; the process object is then not marked
			// started and no event is logged.
			procInst.startRootProcInst();
		}
		catch (UnworkableProcInstElemException e)
		{
			throw new EpiIllegalStateException(e.getMessage(), e);
		}
		catch (BusProcExprException e)
		{
			throw new EpiIllegalStateException(e.getMessage(), e);
		}
		catch (BpmOpFailedException e)
		{
			throw new EpiIllegalStateException(e.getMessage(), e);
		}

		//mark process as started
		ProcessObject processObject = getProcessObject(procInst);
		processObject.setIsProcessStarted(true);
		
		// Marking and logging happen only after the engine start succeeded. The log entry uses a
		// fixed activity name and the process's base name.
		if (Notification.eventLog)
		{
			IlEntityHolder contextH = new IlEntityHolder();
			Factory.createEntity(Context.class , contextH); 
			Context context = (Context) contextH.value ;
			context.setactivityNameVal("*** FOR INTERNAL USE ***"); 
			context.seteventTypeVal(EventTypeTP.Case_Started); 
			context.setprocessNameVal(procInst.getBusProc().getBaseName()); 
			AppLog.log(context, processObject.getId());
		}
	}





   /**
     * Finishes all the steps of the process instance, starting from its begin step,
     * and records the passed steps in the task history.
     * @param procInst the process instance whose steps are finished
     * @param procObj the process object
     * @return ErrorCode.successCN on success, ErrorCode.errorCN otherwise
     *
     */
    

    public ErrorCode finishProcess(BaseProcInst procInst, ProcessObject procObj) {
        // Finishes every step from the begin step in breadth-first waves. Each passed step is then
        // recorded in history: steps with tasks get a new process task in the object's and the
        // group's history, and other steps their index.
        StepInst start = procInst.getBeginStepInst();

        List passedSteps = new ArrayList();
        List availableSteps = new ArrayList();
        availableSteps.add(start);
        while(!availableSteps.isEmpty()) {
            List nextAvailableSteps = new ArrayList();
            Iterator iter = availableSteps.iterator();
            while(iter.hasNext()) {
                BaseStepInst stepInst = (BaseStepInst)iter.next();
                List nextSteps = new ArrayList();
                ErrorCode ret = ActivityManager.this.finishStepInstance(stepInst,procObj,nextSteps);
                if(ret!=ErrorCode.successCN) {
                    return ErrorCode.errorCN;
                }
                passedSteps.add(stepInst);
                nextAvailableSteps.addAll(nextSteps);
            }
            availableSteps=nextAvailableSteps;
        }

        ProcessObjectGroup procGroup = procObj.getRootParent();

        Iterator iter = passedSteps.iterator();
        while(iter.hasNext()) {
            BaseStepInst stepInst = (BaseStepInst)iter.next();
            Step step = stepInst.getStep();

            if(createTaskFor(step)) {
                ProcessTask newTask = createProcessTask(stepInst,procObj);
                procObj.addToTaskHistory(newTask);
                procGroup.addToTaskHistory(newTask);
            } else {
                int idx = getIndex(step);
                procObj.addToTaskHistory(idx);
            }
        }

        return ErrorCode.successCN;
    }

    /**
     * Runs the process of a P.O. up to the given step
     * @param procInst - The procinst that contains the step
     * @param procObj - The P.O.
     * @param runToStep - The step to run to
     * @return ErrorCode.successCN on success, ErrorCode.errorCN otherwise
     *
     */

    public ErrorCode runProcessToStep(BaseProcInst procInst, ProcessObject procObj,BaseStep runToStep) {
        // Like finishProcess, but stops at the first step of runToStep. That step is recorded in
        // history without being finished, and steps after it in the same wave are neither finished
        // nor recorded.
        StepInst start = procInst.getBeginStepInst();

        List passedSteps = new ArrayList();
        List availableSteps = new ArrayList();
        availableSteps.add(start);

        boolean finish = false;
        while(!availableSteps.isEmpty() && !finish) {
            List nextAvailableSteps = new ArrayList();
            Iterator iter = availableSteps.iterator();
            while(iter.hasNext()) {
                BaseStepInst stepInst = (BaseStepInst)iter.next();
                if(stepInst.getStep() == runToStep) {
                    passedSteps.add(stepInst);
                    finish = true;
                    break;
                } else {
                    List nextSteps = new ArrayList();
                    ErrorCode ret = ActivityManager.this.finishStepInstance(stepInst,procObj,nextSteps);
                    if(ret!=ErrorCode.successCN) {
                        return ErrorCode.errorCN;
                    }
                    passedSteps.add(stepInst);
                    nextAvailableSteps.addAll(nextSteps);
                }
            }
            availableSteps=nextAvailableSteps;
        }

        ProcessObjectGroup procGroup = procObj.getRootParent();

        Iterator iter = passedSteps.iterator();
        while(iter.hasNext()) {
            BaseStepInst stepInst = (BaseStepInst)iter.next();
            Step step = stepInst.getStep();

            if(createTaskFor(step)) {
                ProcessTask newTask = createProcessTask(stepInst,procObj);
                procObj.addToTaskHistory(newTask);
                procGroup.addToTaskHistory(newTask);
            } else {
                int idx = getIndex(step);
                procObj.addToTaskHistory(idx);
            }
        }

        return ErrorCode.successCN;
    }

    // Both session helpers delegate to the session pool.
    public IlSession setSessionAndGetPrevSession() {
        return getSessionPool().setSessionAndGetPrevSession();
    }

    public void unsetCurrSessionAndSetPrevSession(IlSession prevSession) {
        getSessionPool().unsetCurrSessionAndSetPrevSession(prevSession);
    }
    
    private ErrorCode resetTasksOnBack(List previouslyReturnedTasks, List currentReturnedTasks)
    {
      
  	// Reconciles two consecutive back rounds, matching tasks by process object id. Current tasks
  	// whose object had no task in the previous round are reset, and previous tasks whose object
  	// has none now are restarted. Null or empty previous lists change nothing. Example: previous
  	// {A:T1, B:T2} and current {A:T3, C:T4} → T4 reset, T2 restarted.
  	if(previouslyReturnedTasks!=null && !previouslyReturnedTasks.isEmpty())
  	{
            
            List<ProcessTask> tasksForReset = new ArrayList<ProcessTask>();
            
            List<ProcessTask> tasksForRestart = new ArrayList<ProcessTask>();
            
            Map<String, ProcessTask> previouslyReturnedTasksMap = new HashMap<String, ProcessTask>();
        
            for(Iterator loop = previouslyReturnedTasks.iterator(); loop.hasNext();)
            {
                ProcessTask lastTask = (ProcessTask)loop.next();
                String lastProcessObjID = lastTask.getProcessObject().getId();
                previouslyReturnedTasksMap.put(lastProcessObjID, lastTask);
            }
            
            
            Map<String, ProcessTask> currentReturnedTasksMap = new HashMap<String, ProcessTask>();
            
            for(Iterator loop = currentReturnedTasks.iterator(); loop.hasNext();)
            {
                ProcessTask currentTask = (ProcessTask)loop.next();
                String currentProcessObjID = currentTask.getProcessObject().getId();
                currentReturnedTasksMap.put(currentProcessObjID, currentTask);
            }
            
            for(Iterator loop = previouslyReturnedTasks.iterator(); loop.hasNext();)
            {
                ProcessTask lastTask = (ProcessTask)loop.next();
                String lastProcessObjID = lastTask.getProcessObject().getId();
                if(!currentReturnedTasksMap.containsKey(lastProcessObjID))
                {
                    tasksForRestart.add(lastTask);
                }
            }

            
            for(Iterator loop = currentReturnedTasks.iterator(); loop.hasNext();)
            {
                ProcessTask currentTask = (ProcessTask)loop.next();
                String currentProcessObjID = currentTask.getProcessObject().getId();
                if(!previouslyReturnedTasksMap.containsKey(currentProcessObjID))
                {
                    tasksForReset.add(currentTask);
                }
            }
            
            // An LO task is reset from its SyncStep, which is marked reached now: it becomes SU
            // while its group is not reached, RE otherwise, and RE when it has no SyncStep. RE
            // tasks after its step are then locked through resetNextTasksOnBack.
            for(ProcessTask task : tasksForReset)
            {
                if(task.getTaskState() == AssignmentStateTP.LO)
                {
                    AnyObjectHolder syncStepH = new AnyObjectHolder();
                    IlQuery.getEntityByKey(SyncStep.class,task.getId(),syncStepH);
                    SyncStep syncStep = (SyncStep)syncStepH.value;
                    if(syncStep !=null){
                        syncStep.setStepStatusVal(SyncStep.reachedCN);      
                        syncStep.setReachingDateVal(DateTime.getDate());
                        SyncGroup group = syncStep.getContainingSyncGroup();
                        if(group!=null && !group.isReached())
                            task.setTaskState(AssignmentStateTP.SU);
                        else 
                            task.setTaskState(AssignmentStateTP.RE);
                    }
                    else
                        task.setTaskState(AssignmentStateTP.RE);
                }
                BaseStepInst step = getStepInstance(task.getStepInstanceId(),false);
                if(step != null){
                    Set checkedSteps = new HashSet();
                    resetNextTasksOnBack(step, checkedSteps);
                }
            }
            
            // The restarted task's step is made available again by the engine; an exception there
            // ends the reconciliation with errorCN.
            for(ProcessTask task : tasksForRestart)
            {
                StepInst stepInstance = getStepInstance(task.getStepInstanceId(),false);
                ProcInstManager mgr = ProcInstManagerFactory.get();
                try
                {
                    mgr.makeStepInstsAvail(Collections.singletonList(stepInstance),null);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    return ErrorCode.errorCN;
                }
            }
            
  		
  	}

    	return ErrorCode.successCN;
    }
    
    private ErrorCode resetNextTasksOnBack(StepInst step,Set checkedSteps)
    {
        // Walks forward from step. A successor whose task is RE is locked with resetNextForBack,
        // and the walk stops there. Successors whose task is in any other state are walked
        // further, and successors without a task end that branch. The visited set prevents loops.
        try{
            if(checkedSteps.contains(step))
                return ErrorCode.successCN;
            checkedSteps.add(step);
            List stepList = step.getNextStepInsts();
            List nextSteps = new ArrayList();
            Iterator stepIterator = stepList.iterator();
            while(stepIterator.hasNext())
            {
                StepInst nextStep = (StepInst)stepIterator.next();
                ProcessTask nextTask = activityLayer.getTask(nextStep.getId());
                if(nextTask!=null){
                    if(nextTask.getTaskState()==AssignmentStateTP.RE )
                    {
                        if(nextTask.resetNextForBack()!= ErrorCode.successCN)
                            return ErrorCode.errorCN;
                    }
                    else
                        nextSteps.add(nextStep);
                }
            }
            Iterator nextStepIterator = nextSteps.iterator();
            while(nextStepIterator.hasNext())
            {
                StepInst candidate = (StepInst)nextStepIterator.next();
                if(ActivityManager.this.resetNextTasksOnBack(candidate,checkedSteps) != ErrorCode.successCN)
                    return ErrorCode.errorCN;
            }
        }
        catch(Exception e)
        {
            IlMessage msg=new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }


    /**
     * Nested holder class containing data regarding Dependency verification executions level and loop dependency between entities involved.
     * @see mellano.bpm.DependencyCheck
     */
    public class DependencyCheckInfo {
        private DependencyCheck dependencyValidationLevel ;
        /**
         * Held in a BooleanHolder and set through setIsCause2dependencyLoop;
         * createDependencyBetweenStepInstances records there whether a loop dependency was
         * removed.
         */
        private BooleanHolder isCause2dependencyLoop ;
        private boolean isToCheckAndResolveLoopDependency ;

        /**
         * Creates a new instance
         */
        public DependencyCheckInfo() {
            // The default constructor leaves isToCheckAndResolveLoopDependency false.
            dependencyValidationLevel = DependencyCheck.noneCN ; // By default, NO verification of Dependency
            isCause2dependencyLoop = new BooleanHolder(false) ;  // By default, no loops between entities
        }
        /**
         * Creates a new instance
         * @param iDependencyCheck Dependency verification executions level; null means no verification
         * @param checkAndResolveLoopDependency Indication whether loop dependency is to be checked and resolved
         */
        public DependencyCheckInfo(DependencyCheck iDependencyCheck, boolean checkAndResolveLoopDependency) {
            super();
            // A null check level is normalized to noneCN.
            dependencyValidationLevel = iDependencyCheck == null? DependencyCheck.noneCN: iDependencyCheck;
            isToCheckAndResolveLoopDependency = checkAndResolveLoopDependency ;
            isCause2dependencyLoop = new BooleanHolder(false) ; // By default, a Process is NOT the cause 2 the loop
        }
        public boolean isToCheckAndResolveLoopDependency() {
            return isToCheckAndResolveLoopDependency;
        }
        public DependencyCheck getDependencyValidationLevel() {
            return dependencyValidationLevel; 
        }
        public void setIsCause2dependencyLoop(boolean isCause2dependencyLoop) {
            this.isCause2dependencyLoop.value = isCause2dependencyLoop;
        }
        public boolean isCause2dependencyLoop() {
            return isCause2dependencyLoop.value;
        }

    }
    public boolean canWaitAsyncMsgsByStatus(ProcessObject procObj) {
        return getActivityLayer().canWaitAsyncMsgsByStatus(procObj) ;
    }

    // DependencyCheckInfo is an inner, non-static class, so it needs an ActivityManager instance;
    // this factory provides one.
    public DependencyCheckInfo createNewDependencyCheckInfo(DependencyCheck dependencyCheckLevel, boolean isToCheckAndResolveLoopDependency) {
        return new DependencyCheckInfo(dependencyCheckLevel,isToCheckAndResolveLoopDependency);
    }

}
