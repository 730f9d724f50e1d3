package mellano.ofc.process;
import mellano.bpm.AssigneeType;
import mellano.bpm.BpmOpFailedException;
import mellano.bpm.BusProcExprException;
import mellano.bpm.BusProcManager;
import mellano.bpm.BusProcManagerFactory;
import mellano.bpm.BusProcNotFoundException;
import mellano.bpm.BusinessProcess;
import mellano.bpm.DependencyCheck;
import mellano.bpm.DependencyCreateInfo;
import mellano.bpm.ProcInst;
import mellano.bpm.ProcInstManager;
import mellano.bpm.ProcInstManagerFactory;
import mellano.bpm.ProcInstStatus;
import mellano.bpm.ProcInstTraversal;
import mellano.bpm.RootCreateInfo;
import mellano.bpm.RootProcInstStatus;
import mellano.bpm.Step;
import mellano.bpm.StepInst;
import mellano.bpm.StepInstStatus;
import mellano.bpm.StepType;
import mellano.bpm.UnworkableProcInstElemException;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.util.params.IntegerHolder;
import mellano.ofc.foundation.AppLog;
import mellano.oms.infra.Context;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Notification;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.EventTypeTP;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ActivityManager {
	private ActivityLayer activityLayer;
	private MilestoneManager milestoneManager;

	private ProcessTask getConsolidatedTask(ProcessObjectGroup processObjectGroup, String activityName)
	{
		// The first consolidated task whose implementation function matches is returned; null if
		// none does.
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
			// Only a null version without useLatest picks the production version; otherwise the
			// version lookup runs, with the user id as test tag when test is set.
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
		// A null version with useLatest set asks for the latest version.
		return getBusinessProcess(businessProcessName, null, true, false);
	}
	 
	/**Create a root process instance
	 * @param createInfo
	 * @return the process instance, otherwise null
	 */
	public BaseProcInst createProcessInstance(ProcessCreateInfo createInfo)
	{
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
			// The begin step stays unavailable until initProcess has prepared the process objects,
			// subprocesses and milestones; only then may startProcess run.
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

			// onNewProcessInstance runs whether or not the process was started.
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
			// The begin step refers to itself; every later step gets the id of the step whose
			// finish made it available.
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
			// Marking the step before recursing means a step reached through several predecessors
			// is cached or registered as a milestone only once, and a loop back to an earlier step
			// ends the recursion.
			passed.add(stepInst);
	
			ProcessObject processObject;
			ProcInst procInst;
			if (milestoneManager.isMilestone(stepInst))
			{
				procInst = stepInst.getParentProcInst();
				processObject = getProcessObject(procInst);
				
				// The holder is shared by the whole traversal and post-incremented, so milestones
				// are numbered 0, 1, 2 in depth-first visit order across all branches and
				// subprocesses.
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
		List prevs = stepInstance.getPrevStepInsts();
		// A previous instance is returned only for exactly one predecessor that sits in a
		// different process instance; zero or several predecessors, or one in the same instance,
		// give null.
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
		String startFunc = step.getStartFunc();
		if (step.getType() == StepType.javaCN)
		{
			// For Java steps the method part is cut off, e.g. "a.b.Run.go" becomes "a.b.Run"; with
			// no dot, or only a leading one, the start function is returned unchanged.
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
		IlSession session = IlSession.getSession();
		boolean isSessionTypeUpdated = false;
		
		try
		{
			// The session type is switched only if it was DEFAULT, and only then restored; the
			// finally block also flushes messages and clears the session on every path.
			if (session.getServerSessionType() == IlSession.ServerSessionType.DEFAULT)
			{
				isSessionTypeUpdated = true;
				session.setServerSessionType(IlSession.ServerSessionType.AUTOMATIC);
			}
			
			ProcInst procInst = stepInst.getParentProcInst();
			ProcessObject processObject = activityLayer.getProcessObject(procInst);
			// Steps of a closed root process are not handled.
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
		List nextSteps = new ArrayList();
		ErrorCode ret = finishStepInstance(stepInstance, processObject, nextSteps);
		if (ret != ErrorCode.successCN)
			return ErrorCode.errorCN;
		
		// Only configuration R chains on to the next tasks; other configurations just finish the
		// step.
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
		
		ProcInst rootProcInst = stepInstance.getRootProcInst();
		// Once the whole root process is complete, its process object is unloaded.
		if (rootProcInst.getStatus() == ProcInstStatus.completeCN)
		{
			ProcessObject rootProcessObject = getProcessObject(rootProcInst);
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
			// A step still in available status is started first, so the finish below always
			// applies to a started step.
			if (stepInstance.getStatus() == StepInstStatus.availableCN)
			stepInstance.start();

			// A list created here stays local and its contents are lost to the caller.
			if (nextSteps == null)
				nextSteps = new ArrayList();
			
			stepInstance.finishGetNewAvail(nextSteps);
			ProcInst rootProc = stepInstance.getRootProcInst();
	
			//set the finished step's id as new avail step's reference_text
			//remove steps that belong to other root processes
			String id = stepInstance.getId();
			// The reference text is set on every new step, including those then dropped because
			// they belong to another root process.
			for(Iterator iterator = nextSteps.iterator(); iterator.hasNext();) {
				BaseStepInst st = (BaseStepInst) iterator.next();
				
				st.setReferenceText(id);
				if(rootProc != st.getRootProcInst()) {
					iterator.remove();
				}
			}				
			stepInstance.setIsHandledVal(null);
			
			//handle the end of the process
			Step step = stepInstance.getStep();
			// End-step handling needs a process object; with null the step is finished without it.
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
			// The message depends on the step: milestone type for milestones, task display name
			// for task steps, step name otherwise; if building it fails, the step name is used.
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
		// Only configuration R objects with an existing process instance get tasks, starting from
		// their begin step; setNextTasks is not called when there are no new objects.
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
				// On a re-run, a completed task marked skip-if-completed is finished again instead
				// of being offered once more; the new steps it yields are not turned into tasks
				// here.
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
			// A local no-op is finished at once and the chain continues through
			// finishGetNextTasks, which calls back into this method for the following steps.
			try {
				stepInstance.start();
				ErrorCode ret = finishGetNextTasks(stepInstance, processObject, nextTasks);
				if (ret != ErrorCode.successCN)
					return ErrorCode.errorCN;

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
		// A no-op step assigned to JMS is not local and is left to that assignee.
		return (step.getType() == StepType.noopCN && 
				step.getAssigneeType() != AssigneeType.jmsCN);		
	}
	
	
	//Create a dependency between the end steps of two processes such that
	//the end step of the dependent process can only finish after the end step
	//of the enabling process has finished
	public mellano.bpm.Dependency createDependencyBetweenEndSteps(String enablingProcessID, String dependentProcessID)
	{
		mellano.bpm.Dependency dependency = null;
		StepInst stepInst1 = getEndStep(enablingProcessID);
		// No dependency is created, and null is returned, when either step is missing or already
		// finished; a failed create also yields null after a message is pushed.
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
						// A start step that is already available is put back to
						// dependency-unsatisfied so that it waits for the enabling end step.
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
		ProcessObject processObject = task.getProcessObject();
		// History is kept only when the process object needs it; the group is locked before both
		// histories change.
		if (activityLayer.isNeedToSaveInHistory(processObject))
		{
			//lock entity in transaction
			group.lockEntityInTransaction();	
			//if already applied, remove the previous entries from the group and the process object
			if (task.isApplied())
			{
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
		ProcessObject processObject = task.getProcessObject();
		// Without a process object nothing is removed.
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
		
		// Matching tasks are collected first and removed afterwards, so the history is not changed
		// while it is being iterated.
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
		Collection history = processObject.getHistory();
		List tasksToRemove = new ArrayList();
		ProcessTask task = null;
		
		if (history != null)
		{
			for (Iterator it = history.iterator(); it.hasNext();)
			{
				// The object history holds task indexes; indexes that resolve to no task are
				// skipped.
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
			// These engine exceptions are only printed; the process object is still marked started
			// and the event is still logged.
			procInst.startRootProcInst();
		}
		catch (UnworkableProcInstElemException e)
		{
			e.printStackTrace();
		}
		catch (BusProcExprException e)
		{
			e.printStackTrace();
		}
		catch (BpmOpFailedException e)
		{
			e.printStackTrace();
		}

		//mark process as started
		ProcessObject processObject = getProcessObject(procInst);
		processObject.setIsProcessStarted(true);
		
		// The case-started event is logged only when event logging is on.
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

}
