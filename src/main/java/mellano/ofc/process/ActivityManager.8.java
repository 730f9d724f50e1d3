package mellano.ofc.process;
import mellano.bpm.Locker;
import mellano.bpm.LockerFactory;
import mellano.bpm.ProcInst;
import mellano.bpm.ProcInstManager;
import mellano.bpm.ProcInstManagerFactory;
import mellano.bpm.ProcInstTraversal;
import mellano.bpm.RootProcInstStatus;
import mellano.bpm.Step;
import mellano.bpm.StepInst;
import mellano.bpm.StepInstStatus;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.lock.LockManager;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.lock.LockType;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.IdGen;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.foundation.AppLog;
import mellano.oms.ahi.ConsolidatedInfo;
import mellano.oms.alcore.ConsolidatedStep;
import mellano.oms.bpaproxy.FutureRequest;
import mellano.oms.infra.Context;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Notification;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.ActivityCategoryTP;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.EventTypeTP;
import mellano.oms.ocs.AutoLaunch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Links process tasks to bpm step and process instances. Most methods report failure by pushing an
 * IlMessage onto the session message stack and returning errorCN or null instead of throwing; only
 * cancelAutoReqRecords throws.
 */
public class ActivityManager 
{
	private ActivityLayer activityLayer;
	
	/**
	 * For a Q configuration, the active children are locked; otherwise only the object itself.
	 * Inactive objects are skipped. On the first missing instance it returns errorCN, and locks
	 * already taken stay held.
	 */
	private ErrorCode lockProcessInstances(ProcessObject processObject)
	{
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
		ErrorCode ret = ErrorCode.errorCN;
		
		try{
			// Ad hoc negotiations have no step instance to drive.
			if (activity instanceof NegotiationAdHoc)
				return ErrorCode.successCN;
			
			BaseStepInst stepInstance = activity.getStepInstance(true);
			if (stepInstance == null)
				return ret;
			
			// Any status other than available counts as success, so starting an already started
			// step is harmless.
			if (stepInstance.getStatus() != StepInstStatus.availableCN)
			{
				//the status is not available then return success cn??
				return ErrorCode.successCN;
			}			
				
			// Under a closed root the status is set directly, and start() is never called.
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
		ErrorCode ret = ErrorCode.errorCN;
		
		try{
			if (activity instanceof NegotiationAdHoc)
				return ErrorCode.successCN;
						
			BaseStepInst stepInstance = activity.getStepInstance(true);
			if (stepInstance == null)
				return ret;
									
			// Filled by finishGetNextTasks. It is assigned to the activity only after
			// onAfterFinish succeeds, so on any failure the activity keeps its previous next
			// tasks.
			List nextTasks = new ArrayList();
			
                        // Under a closed root the step is marked finished directly. No next tasks
                        // are computed, and onAfterFinish is not called.
                        if (stepInstance.getParentProcInst().getRootStatus() == RootProcInstStatus.closedCN) {
                        	stepInstance.setStatusIntern(StepInstStatus.finishedCN);
				return ErrorCode.successCN;
			}			
			
			ProcessObject processObject = activity.getProcessObject();
			
			
			//getting the next tasks
			ret = finishGetNextTasks(stepInstance, processObject, nextTasks);
			
			// Any non-success code collapses to errorCN.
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
				// The quantity task's date only moves forward, keeping the latest member
				// completion. If it already holds 10:05 and now is 10:03, it stays 10:05.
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
		try {
			// When event logging is off, nothing is written and success is returned.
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
		// A null interface name means there is nothing to cancel.
		if (interfaceName == null)
			return;
		
		String qName = "getRequestsAccordingToInstId";
		
		try {
     		IlQueryHolder queryH = new IlQueryHolder();
     		// Exceptions thrown inside the try reach the catch below. That catch pushes a second
     		// message 725 and wraps the exception, so the stack can hold two messages.
     		if (IlQuery.getTheQuery(qName, queryH) != mellano.oms.infra.ErrorCode.successCN || queryH.value == null) {
     			IlMessage msg = new IlMessage(3100, qName);
     			IlSession.getSession().getMessageStack().push(msg);
     			throw new EpiIllegalStateException(msg.getMsgText());
     		}
     		IlQuery query = queryH.value;
     		
     		// The parameter order, step id then interface name, must match the query's parameters.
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
     		// A failing cancel stops the loop; requests already cancelled stay cancelled.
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

			// Loading is skipped when the step is not consolidated, the window is to be opened,
			// the activity is in redo mode, or the task is already applied.
			if (!step.isConsolidated() || activity.isToOpenConsolidatedWindow() || activity.isInRedoMode() || task.isApplied()) {
				return ErrorCode.successCN;
				}

			// Type 1 clears the prompt flag; any other type leaves the value the caller set.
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
		try{
			ProcessTask task = activity.getTask();
			if (task == null)
				return ErrorCode.successCN;
			
			task.resetLog();
			
			if (task.getConfiguration() == ConfigurationTP.I)
			{
				ProcessTask qTask = task.getQuantityTask();
				// The quantity task's log is reset only when it is in state CO.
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
		try{
			
			// Only PN tasks go back to RE; the mid status is set for every task.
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
			// Completed tasks keep their state unless their original step is automatic.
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
		try{
						
			task.setTaskState(AssignmentStateTP.LO);
						
			// Unlike resetTaskLog, the quantity task is set to LO unconditionally.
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
		boolean isAutomatic = false;
		
		try{
			
			// A consolidated task defers to its first in-quantity task, recursively. With an empty
			// list, get(0) throws, so message 3009 is pushed and false is returned.
			// createConsolidatedTask leaves a new task in that state.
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
			// Returning from here still releases the lock in finally, but no message is pushed.
			if (Factory.createEntity(cls, uniqueName, taskH) != ErrorCode.successCN)
				return null;
			
			ProcessTask task = (ProcessTask)taskH.value;
							
			List notCopiedAttributes = activityLayer.getNotCopiedTaskAttributes();
			
			// the quantity task takes its values from the example task
			Uti.copyMem(task, exampleTask, (List) notCopiedAttributes);
			
			// The index is the current task count. With 3 existing tasks, the new one gets index
			// 3.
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
				
				// If no consolidated task exists yet, the quantity step instance id is not set
				// here.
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
			
			String stepInstanceId = IdGen.uniqueId();
			
			// There is at most one consolidated task per group and implementation function. An
			// existing one is returned unchanged, and the id generated above is discarded.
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
			consolidatedTask.setPriority(-2147483647);
			consolidatedTask.setLastStep(null);
			consolidatedTask.setLastNegotiableStep(false);
			consolidatedTask.setFormId(consolidatedStep.getFormIdVal());
			
			// The new task is not added to the group here.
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
			ProcInst root = null;
			ProcInstManager procInstMgr;
			ProcInstTraversal trav;
			
			// The cached instance is used first. Otherwise the whole root tree is loaded and
			// reported to the session before the id is searched in it.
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
						// If the id is not found among the subprocesses, procInst stays null,
						// although the root tree has already been loaded and reported to the
						// session.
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
			// Locking always goes to the root, so asking for any subprocess locks the whole tree.
			// Nothing is locked when the id was not found.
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
			// The lock goes to the root, as in getProcessInstance.
			if (stepInst != null && lock)
				lockProcessInstance(root);
			return stepInst;
			
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	/**
	 * lockRootProcInst is given the instance as passed, so callers pass a root. lockStepInstance
	 * resolves the root first.
	 */
	public void lockProcessInstance(ProcInst processInstance)
	{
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
	
				// Every task is added, but only the first visible one becomes the default when no
				// id was given.
				for (Iterator it=tasks.iterator(); it.hasNext(); ) {
					ProcessTask t = (ProcessTask)it.next();
					boolean visible = infoObj.addTask(t);
					if (visible && first == null) {
						first = t;
					}
				}
				if (consolidatedTaskId == null && first != null) {
					consolidatedTaskId = first.getStepInstanceId();
					infoObj.setIsOpenFromTree(true);
				}
				// Reached when no id was given and no task was visible.
				if (consolidatedTaskId == null) {
					IlMessage msg = new IlMessage(3152);
					IlSession.getSession().getMessageStack().push(msg);
					return ErrorCode.errorCN;
				}
				NegotiableHolder activityH = new NegotiableHolder();
				if (instantiateAndInitConsolidatedActivity(consolidatedTaskId, group, activityH, infoObj.getIsOpenFromTree()) != ErrorCode.successCN)
					return ErrorCode.errorCN;
				Negotiable activity = activityH.value;
				// The info always holds exactly one activity.
				infoObj.setActivities(EpiCollections.singletonListSet(activity));
				infoObj.setConsolidatedSelectionGroup(activity.getSelectionGroup());
				infoObj.updateSelectionGroup(activity);
				oActivitySet.value = (ConsolidatedInfo)infoObj;
				return ErrorCode.successCN;
				
			} catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
		}
	
	
	
}
