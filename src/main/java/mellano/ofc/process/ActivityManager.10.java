package mellano.ofc.process;
import mellano.bpm.DependencyCheck;
import mellano.bpm.ProcInstManager;
import mellano.bpm.ProcInstManagerFactory;
import mellano.bpm.Step;
import mellano.bpm.StepInst;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.ahi.ahsynch.SyncGroup;
import mellano.oms.ahi.ahsynch.SyncStep;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AssignmentStateTP;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An ActivityManager handles the creation and flow of Activities.
 **/

public class ActivityManager {

    private ActivityLayer activityLayer;

   /**
     * Finishes all the steps of the process instance, starting from its begin step,
     * and records the passed steps in the task history.
     * @param procInst the process instance whose steps are finished
     * @param procObj the process object
     * @return ErrorCode.successCN on success, ErrorCode.errorCN otherwise
     *
     */
    

    public ErrorCode finishProcess(BaseProcInst procInst, ProcessObject procObj) {
        StepInst start = procInst.getBeginStepInst();

        List passedSteps = new ArrayList();
        List availableSteps = new ArrayList();
        availableSteps.add(start);
        // The steps are walked wave by wave from the begin step. The successors that
        // finishStepInstance reports for each step form the next wave, so the history written
        // below lists the steps in that order.
        while(!availableSteps.isEmpty()) {
            List nextAvailableSteps = new ArrayList();
            Iterator iter = availableSteps.iterator();
            while(iter.hasNext()) {
                BaseStepInst stepInst = (BaseStepInst)iter.next();
                List nextSteps = new ArrayList();
                ErrorCode ret = ActivityManager.this.finishStepInstance(stepInst,procObj,nextSteps);
                // A failing step stops the walk at once. Steps finished before it stay finished,
                // but no task history is written for any of them.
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

            // A step that gets a task has it recorded on both the object and its root group. Any
            // other step adds only its index to the object's history.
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
        StepInst start = procInst.getBeginStepInst();

        List passedSteps = new ArrayList();
        List availableSteps = new ArrayList();
        availableSteps.add(start);

        boolean finish = false;
        // If runToStep is never reached, this runs to the end exactly like finishProcess.
        while(!availableSteps.isEmpty() && !finish) {
            List nextAvailableSteps = new ArrayList();
            Iterator iter = availableSteps.iterator();
            while(iter.hasNext()) {
                BaseStepInst stepInst = (BaseStepInst)iter.next();
                // Steps are matched by identity. The target step is recorded in the history but
                // not finished. The break leaves the rest of this wave neither finished nor
                // recorded, and the successors gathered so far are dropped as the outer loop ends.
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

    /**
     * The returned session is meant to be passed back to unsetCurrSessionAndSetPrevSession to
     * restore it.
     */
    public IlSession setSessionAndGetPrevSession() {
        return getSessionPool().setSessionAndGetPrevSession();
    }

    public void unsetCurrSessionAndSetPrevSession(IlSession prevSession) {
        getSessionPool().unsetCurrSessionAndSetPrevSession(prevSession);
    }
    
    private ErrorCode resetTasksOnBack(List previouslyReturnedTasks, List currentReturnedTasks)
    {
      
  	// With no previously returned tasks, nothing is reset or restarted. Otherwise
  	// currentReturnedTasks must be non-null, since it is iterated.
  	if(previouslyReturnedTasks!=null && !previouslyReturnedTasks.isEmpty())
  	{
            
            List<ProcessTask> tasksForReset = new ArrayList<ProcessTask>();
            
            List<ProcessTask> tasksForRestart = new ArrayList<ProcessTask>();
            
            // Tasks are matched by process object id. If two tasks share an id, the map keeps the
            // later one, but every listed task is still checked.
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
            
            // Objects returned before but not now get their step made available again. Objects
            // returned now but not before are reset. Objects in both lists are left alone.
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
            
            for(ProcessTask task : tasksForReset)
            {
                // A task in LO state marks its sync step, looked up by the task id, as reached
                // now. The task becomes SU while its sync group exists and is still unreached. It
                // becomes RE otherwise, including when there is no sync step.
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
                // The task state is set before its successors are walked. A fresh set for each
                // task means successors shared by two reset tasks are visited once for each of
                // them.
                BaseStepInst step = getStepInstance(task.getStepInstanceId(),false);
                if(step != null){
                    Set checkedSteps = new HashSet();
                    resetNextTasksOnBack(step, checkedSteps);
                }
            }
            
            for(ProcessTask task : tasksForRestart)
            {
                StepInst stepInstance = getStepInstance(task.getStepInstanceId(),false);
                ProcInstManager mgr = ProcInstManagerFactory.get();
                try
                {
                    // The first failure stops the loop with an error, and tasks restarted before
                    // it stay restarted.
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
        try{
            // The set of visited steps keeps the walk from looping on cyclic flows.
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
                    // A successor already in RE state is handed to resetNextForBack instead of
                    // being descended into here. Successors with no task are skipped entirely.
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
            // Any exception, including one from a deeper call, is turned into message 3009 on the
            // session's message stack and reported as an error.
            IlMessage msg=new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }
   

    // Types of return to step mode
    public static class ReturnToStepMode {
      /**
       * The private constructor makes SINGLE and MULTI the only instances, so modes can be
       * compared with ==.
       */
      private ReturnToStepMode(String modeName) {
             mode = modeName;
      }

      String mode ;
      public static final ReturnToStepMode SINGLE = new ReturnToStepMode("Single") ;
      public static final ReturnToStepMode MULTI = new ReturnToStepMode("Multi") ;
    }


    /**
     * Nested holder class containing data regarding Dependency verification executions level and loop dependency between entities involved.
     * @see mellano.bpm.DependencyCheck
     */
    public class DependencyCheckInfo {
        private DependencyCheck dependencyValidationLevel ;
        private BooleanHolder isCause2dependencyLoop ;
        private boolean isToCheckAndResolveLoopDependency ;

        /**
         * Creates a new instance
         */
        public DependencyCheckInfo() {
            // The no-argument constructor also leaves loop checking off.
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
            // A null level is stored as noneCN, so getDependencyValidationLevel never returns
            // null.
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

    /**
     * DependencyCheckInfo is an inner class and needs an enclosing ActivityManager, so callers
     * build it through this method.
     */
    public DependencyCheckInfo createNewDependencyCheckInfo(DependencyCheck dependencyCheckLevel, boolean isToCheckAndResolveLoopDependency) {
        return new DependencyCheckInfo(dependencyCheckLevel,isToCheckAndResolveLoopDependency);
    }

}
