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

/**
 * The ActivityManager class provides convenience methods for implementing the run-
 * time behavior of the various activity types.
 * The ActivityManager is a singleton. To access the object, use the 
 * ActivityManager.getInstance() method.
 */
public class ActivityManager {

    /**
     * Return To Step Mode enumeration: Single or Multi.
	 */
    public static class ReturnToStepMode {
		String mode;
		private ReturnToStepMode(String s) {
			mode = s;
		}
		
    	public static final ReturnToStepMode SINGLE = new ReturnToStepMode ("Single");
    	public static final ReturnToStepMode MULTI = new ReturnToStepMode ("Multi");
    }
    
    /**
     * Resolved once, when the class is loaded.
     */
    private static final String nodeNameCN = AppServerInfoFactory.get().getNodeName();

    /**
     * An instance of the ActivityManager "singleton" object.
     */
    private static ActivityManager manager;
    /**
     * An instance of the Log class that is used for this class.
     */
    private static final Log _log = LogManagerFactory.get().find(ActivityManager.class);
    private static final Log _plog = LogManagerFactory.get().findPerformance(ActivityManager.class);
    static final int backNotAllowedCN = -2;
    static final String labelMsg = "ActivityManager:";

    static final String InStantiateServiceMsg     = "instantiateAndInitService";
    static final String InStantiateActivityMsg    = "instantiateAndInitActivity";
    static final String InStantiateconsolidateMsg    = "instantiateAndInitConsolidatedActivity";
    static final String InStantiateAutomaticMsg   =  "instantiateAndInitAuthomaticActivity";


    private ActivityLayer activityLayer;
    private QuantityManager quantityManager;
    private TaskManager taskManager;
    private MilestoneManager milestoneManager;
    private SynchronizationManager synchronizationManager;
    private ScheduleManager scheduleManager;
    private Pool sessionPool;
    /**
     * This default is not checked against RetryPolicy the way setServiceRetryPolicyId checks new
     * values.
     */
    private String serviceRetryPolicyId = "ASYNC";
    
    private static final List readyOrActiveCN = Arrays.asList(new AssignmentStateTP.AssignmentState[]{AssignmentStateTP.RE, AssignmentStateTP.AC});
    private static final int maxTasksNumCN = 1000;
    protected ReturnToStepMode getReturnToStepMode() {
    	ReturnToStepMode rtvm = (ReturnToStepMode) returnToStepMode.get();
		return rtvm;
	}

	/**
	 * The mode is held per thread. Passing null removes the thread's entry instead of storing
	 * null.
	 */
	protected void setReturnToStepMode(ReturnToStepMode mode) {
        if(mode == null)
        	returnToStepMode.remove();
        else
        	returnToStepMode.set(mode);
		
	}

	/**
	 * Each thread sees only the mode it set itself; a thread that never set one gets null.
	 */
	private static final ThreadLocal returnToStepMode = new ThreadLocal();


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
		// Validated before assignment, so an unknown id throws and leaves the previous policy in
		// place.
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
        // The first check is unsynchronized. createInstance checks again under the class lock, so
        // concurrent first callers create only one instance.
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
        // Same pool request as getSession, but the session is also made current. Pair it with
        // returnAndDeactivateSession.
        IlSession session = sessionPool.GetAvailableClient(true);
        session.setCurrentSession();
        return session;
    }    
    
    /**
     * unsets the current session and returns it to the sessions pool
     *@param session session to be returned to the pool
     */
    public void returnAndDeactivateSession(IlSession session) {
        // The session is detached from the current thread before it goes back to the pool where
        // another caller can take it.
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
        return sessionPool.evalTask(task);
    }
    /**
     * This method is used to run automatic activities.
     *      
     * @param task The task of the activity to run.
     * @returns The return ErrorCodeCN constant. 
     */	
    
    public ErrorCode runActivity( ProcessTask task){
        IlSession session = IlSession.getSession();
        LockManager lockManager = LockManagerFactory.get();
        boolean isLocked = false;
        try {
            // A positive reference counter means the session is inside a transaction, so the lock
            // is taken as part of it. Otherwise an explicit write lock is taken with the data
            // manager wait timeout, and it is released in finally.
            if (session.getrefCounter()>0) {
                task.lockEntityInTransaction();
            } else {
                lockManager.lock(session, task, LockType.writeCN, DataManagerFactory.get().getWaitTimeout());
                isLocked  = true;
            }
            long startTime = System.currentTimeMillis();
            // An already completed task is not run again. Success is returned and the finally
            // block still releases any lock taken above.
            if (task.getTaskState() == AssignmentStateTP.CO) {
                return ErrorCode.successCN;
            }
        	Activity activityInstance = createActivity(task);
            // Only automatic activities can run here; any other type is rejected through the
            // exception handler below, which returns errorCN.
            if (!(activityInstance instanceof Automatic)) {
                throw new AssertionException("runActivity() can only be called on Automatic activities");
            }
        	activityInstance.setInNegotiation(false);
            session.setActivityVal(activityInstance);
			// A failed run pushes message 146 with the task's display name and reports errorCN.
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
                // An explicit lock is only taken when the counter was zero, so it must still be
                // zero when the lock is released.
                assert session.getrefCounter() == 0;
                lockManager.unlock(session, task, LockType.writeCN);
            }                
            // Runs on every exit path so that queued messages are flushed and the session no
            // longer points at this activity.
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
        try {
	        ErrorCode retStat = null;
	        IlSession session = IlSession.getSession();
            long startTime = System.currentTimeMillis();
            IlEntityHolder h = new IlEntityHolder();
            retStat = Factory.createEntity(iServiceName, h);
            oActivityInstance.value = ((Negotiable) h.value);
            if ((retStat != ErrorCode.successCN) || 
                (oActivityInstance.value == null)) {
				IlMessage msg = new IlMessage(57,iServiceName);
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
		    	return ErrorCode.fatalCN;
			}
            // The holder is cleared before rejecting, so the caller does not get back a service
            // that is not allowed out of the map.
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
            retStat = oActivityInstance.value.startNegotiation(oPromptForm);
            // The error hook runs only when negotiation fails. An initDisplayInfo failure below
            // returns without it and without registering the activity on the session.
            if (retStat != ErrorCode.successCN) {
                activityLayer.onServiceInitError(oActivityInstance.value);
                return retStat;
            } 
            retStat = oActivityInstance.value.initDisplayInfo();
            if (retStat != ErrorCode.successCN) {
                return retStat;
            }
            // The service becomes the session's current activity only after every init step has
            // succeeded.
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
            // Logged in finally, so the timing is recorded on failures too; the holder value may
            // then be null.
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
        ErrorCode initStat = ErrorCode.successCN;
        try {
        	if (_log.canLogDebug()) {
                _log.debug("initNegotiableActivity() started for " + Uti.getClassNameFromMem(this));
            }
            final ProcessTask task = activity.getTask();
            final ListSet activities = new UniqueList();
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
                
                quantityManager.prepareQuantityActivity(activity, activities);
                List selectionGroup = activity.getSelectionGroup();
                // init() uses the step of the first selection group entry only. An empty group, or
                // an entry whose task has no step, skips it.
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
            if ((initStat != ErrorCode.successCN) && (initStat != ErrorCode.informationalCN)) {
                activityLayer.onNegotiableInitError(activity);
                return initStat;
            }
            int numOfTrans = 0;
            //init children
            for (final Iterator actIterator = activities.iterator(); actIterator.hasNext();) {
                final Negotiable act = (Negotiable) actIterator.next();
                ErrorCode retStat = act.startNegotiation(oPromptForm);
                // Merges each child's status into the overall one. An error overrides anything,
                // informational only overrides success, and success never downgrades an earlier
                // informational or error.
                if ((initStat == null) || (retStat == ErrorCode.errorCN) 
                        || ((retStat == ErrorCode.informationalCN) 
                            && (initStat == ErrorCode.successCN))) {
                    initStat = retStat;
                }
                // An informational start still goes on to initDisplayInfo, so only a failed start
                // or a failed display init counts as a child failure below.
                if ((retStat == ErrorCode.successCN) || (retStat == ErrorCode.informationalCN)) {
                    retStat = act.initDisplayInfo();
                }
                if (retStat != ErrorCode.successCN) {
                    activityLayer.onNegotiableInitError(act);
                    // Ends numOfTrans + 1 transactions: one per child that already succeeded plus
                    // one for the failing child. For example, if the third child fails, numOfTrans
                    // is 2 and endTransaction(false) is called three times.
                    for (;numOfTrans >= 0; numOfTrans--) {
                            IlSession.endTransaction(false);
                    }
                    return retStat;                   
                }
                ++numOfTrans;
            }
            // Prompts are updated only for Q. C also collected children above but is excluded
            // here.
            if (task != null && task.getConfiguration() == ConfigurationTP.Q) {
                activity.updateActivitiesPrompt(activities, oPromptForm);
            }
            // Single mode is applied only when there are child activities to restrict.
            if (!activities.isEmpty() && activity.getSelectionGroupMode() == SelectionGroupMode.singleOnlyCN) {
                activity.setSingleMode();
            }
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
            // Only a SynchronizableSingleInst that is marked as synchronized goes through the
            // synchronization manager. Everything else runs directly.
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
        ErrorCode status = ErrorCode.successCN;
        boolean isTransactionOpened = false;
        try {

            if (_log.canLogDebug()) {
                _log.debug("runAutomaticActivity() started for " + Uti.getClassNameFromMem(this));
            }
            status = activity.preInitActivityHandler();
            // Only errorCN stops here; other non-success codes from preInitActivityHandler
            // continue into the transaction.
            if( status == ErrorCode.errorCN ) {
                return status;
            }    
            status = activity.startTransaction();
            // As with the pre-init handler, only errorCN aborts; no transaction is treated as open
            // yet, so nothing is ended.
            if (status == ErrorCode.errorCN) {
                return status;
            }
            isTransactionOpened = true;
            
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
            status = activity.run(completeHolder,completionStatusHolder);
            if (status != ErrorCode.successCN) {
                activityLayer.onAutomaticError(activity);
                return status;
            }    
            //changing task state, if necessary
            ProcessTask task = activity.getTask();
            // The state changes only when a current session exists. Without one, status stays the
            // success from run() and the after-complete or semi-final hook below is still called.
            if (task.getTaskState() == AssignmentStateTP.AC && IlSession.getCurrentSession() != null) {
                if (completeHolder.value) {
                    status = activity.complete(completionStatusHolder.value);
                }    
                else {
                    status = activity.markAsSemiFinal();
                }
            }
            // This covers a task that was already SF before run(). A task marked semi-final just
            // above cannot match, because that branch needs completeHolder to be false.
            if ( task.getTaskState() == AssignmentStateTP.SF && completeHolder.value && IlSession.getCurrentSession() != null ) {
                status = activity.complete(completionStatusHolder.value);
            }
            if ( status != ErrorCode.successCN ) {
                activityLayer.onAutomaticError(activity);
            } else if (completeHolder.value) {
                status = activityLayer.onAfterAutomaticComplete(activity);
            } else {
                status = activityLayer.onAutomaticSemiFinal(activity);
            }
           
            // From here the finally block no longer ends the transaction, even if the completion
            // handling above returned an error; the error hook has already run in that case.
            isTransactionOpened = false;
            return status;
        } catch( Exception e ) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            status = ErrorCode.errorCN;
            return status;
        } finally {
            // Only a non-success status after startTransaction succeeded reaches this rollback,
            // whether by early return or exception.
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
            // The same implementation class is used for the consolidated parent (C), each
            // per-process-object child (R) and each in-quantity grandchild (I).
            Class cls = Class.forName(task.getStepImplementationFunction());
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
                // A failure to add a child to the parent's group is fatal (message 146). A failure
                // to add a grandchild further down returns errorCN with message 1165.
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
                        // The child becomes Q as soon as it receives its first in-quantity
                        // grandchild. A Q process object with no children leaves the child
                        // unchanged and skips quantity preparation.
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
        
            // All fictitious children must negotiate successfully before the parent's display info
            // is built; the first failure stops the whole init.
            for (Iterator activityIterator = activities.iterator(); activityIterator.hasNext();) {
                Negotiable activity = (Negotiable)activityIterator.next();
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
            // Becomes the session's current activity only after the after-init hook succeeded.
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
        boolean res = handlePrevAsyncCalls(response);      
        // The process is reactivated only when the earlier asynchronous calls were handled.
        // Otherwise errorCN is returned without touching the process.
        if (res) {
            return doReactivateProcess(response);
        } else {
      	    return ErrorCode.errorCN;
        }
    }   
}
