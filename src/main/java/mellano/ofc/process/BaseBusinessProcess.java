package mellano.ofc.process;

import mellano.bpm.BusinessProcess;
import mellano.bpm.Flow;
import mellano.bpm.RootCreateInfo;
import mellano.bpm.Step;
import mellano.bpm.SubprocessStep;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.TypedList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base class that every loaded process definition must extend. It collects the sync keys and
 * consolidated activity names of its steps, including steps reached through subprocess steps.
 */
public class BaseBusinessProcess 
	extends BusinessProcess 
{
    private static final Log _log = LogManagerFactory.get().
    	find(BaseBusinessProcess.class);

    private List syncActivityNames = new TypedList(String.class);
    private List consolidatedActivityNames = new TypedList(String.class);

    protected List subProcesses = null;

    private Set traversedSteps = new HashSet();
    
	/**
	 * Runs when the manager loads this definition. The lists are never cleared, so a second call
	 * adds every entry again.
	 */
	protected void init()
	{
		scanProcess();
	}
	
    /**
     * List of String values.  The String values are simply the
     * sync keys of all synchronizable steps in this process.
     * This is from the point of view of this BusinessProcess object.  
     * So the step insts of this proc can be found using these names.
     * 
     * @return
     */
    public List getSyncActivityNames()
    {
        // Returns the live list, so changes made by a caller show up in this process.
        return syncActivityNames;
    }

    /**
	 * List of the activity names of all consolidated steps in this process.
     * @return
     */
    public List getConsolidatedActivityNames()
    {
        return consolidatedActivityNames;
    }

    /**
     * Loops through all the steps in this process and collects info on the
     * steps.
     */
    private void scanProcess()
    {
        // Includes the steps of subprocesses, so a parent's lists also hold entries for its
        // children's steps.
        Step [] allSteps = getAllSteps();
        for(int i = 0; i < allSteps.length; i++) {
            Step s = allSteps[i];
            // Steps that are not BaseStep contribute nothing.
            if(s instanceof BaseStep) {
	            initStep((BaseStep)s);
            }
        }

    }

    /**
     * Init a single step.
     * 
     * @param step
     */
    protected void initStep(BaseStep step)
    {
        if(step.isSynchronizable()) {
            addSyncActivityName(step.getSyncKey());
        }
        if(step.isConsolidated()) {
            ActivityManager mgr = ActivityManager.getInstance();
            String activityName = mgr.getActivityClassName(step);
            addConsolidatedActivityName(activityName);
        }
    }

    /**
     * Add an entry to 'syncActivityNames'.
     * 'startFuncName' is the sync key of a sync step.
     *  
     * @param startFuncName
     */
    public void addSyncActivityName(String startFuncName)
    {
        syncActivityNames.add(startFuncName);
    }

    /**
     * Add an entry to 'consolidatedActivityNames'.
     *  
     * @param startFuncName
     */
    public void addConsolidatedActivityName(String startFuncName)
    {
        consolidatedActivityNames.add(startFuncName);
    } 
    
    public Step[] getAllSteps()
    {
    	// The visited set makes each process contribute its steps once, even when a subprocess is
    	// reached twice or processes refer back to each other. The sizes are only initial
    	// capacities.
    	Set visitedBusProcs = new HashSet(16);
    	List stepList = new ArrayList(128);
    	getAllStepsInternal(visitedBusProcs, stepList);
    	return 
    		(Step[])
    			stepList.toArray(new Step[stepList.size()]);
    }

    private void getAllStepsInternal(Set visitedBusProcs, List stepList)
    {
    	if(visitedBusProcs.contains(this)) return;  // Already covered.
    	visitedBusProcs.add(this);
    	
    	/*
    	 * Get my 'real' steps first.
    	 */
    	Step [] mySteps = getSteps();
    	int num = mySteps.length;
    	for(int i = 0; i < num; ++i) {
    		Step s = mySteps[i];
    		if(!(s instanceof SubprocessStep)) {
    			stepList.add(s);
    		} else {
    			/*
    			 * OK, we have a subprocess step.  We want to get all
    			 * steps from that sub-process as well.
    			 */
    			RootCreateInfo rootCreateInfo = new RootCreateInfo();
    			// The child is resolved with the testTag of a fresh RootCreateInfo. The subprocess
    			// step itself is not added, only its child's steps. A child that is not a
    			// BaseBusinessProcess throws ClassCastException.
    			BaseBusinessProcess childBp = (BaseBusinessProcess) 
	    			((SubprocessStep)s).getProxiedProcess(rootCreateInfo.testTag);
    			childBp.getAllStepsInternal(visitedBusProcs, stepList);
    		}
    	}
    }

    /**
     * Returns the list of subprocesses that this process
     * includes.
     * @return
     */
    public List getSubProcesses()
    {
    	// Built once, on first call, and reused afterwards. Later changes to the flows are not
    	// reflected.
    	if(subProcesses == null) { 
    		subProcesses = new ArrayList();    
    		
    		/*
    		 * Follow only the first out flow of each step, starting at
    		 * the begin step, and capture the sub-processes found on
    		 * that main path.
    		 */
			Step startStep = getBeginStep();
			traversedSteps.clear();
			traverse(startStep);
    	}
    	return subProcesses;
    }
    
    /**
     * Traverse to the next step (on 'main path') and look at that step for
     * sub processes.
     * @param step
     */
    private void traverse(Step step)
    {
		if(!traversedSteps.add(step)) return;  // Already covered.
		// Unlike getAllStepsInternal, this resolves with a null tag; a null result is skipped.
		if(step instanceof SubprocessStep) {
			BusinessProcess proc = 
				((SubprocessStep)step).getProxiedProcess(null);
			if(proc != null) {
				subProcesses.add(proc);
			}
		}
		Flow [] flows = step.getOutFlows();
		// Only the first out flow is followed, so subprocesses on other branches are not
		// collected. The walk ends at the first step with no out flows or at a step already
		// visited, and the recursion is as deep as that path is long.
		if(flows == null || flows.length == 0) return;
		Step next = flows[0].getToStep();
		traverse(next);
    }
}
