/*
 * Caches a process instance's step instances in three lookup maps, so activity code can find them
 * without walking the instance each time. The first call to any lookup runs initCache. It walks
 * every step inst through a ProcInstTraversal and files each one through cache: noop steps by
 * their ActivityManager index, other steps by activity class name, and BaseStep steps also by sync
 * key. After that the maps are read directly and are never rebuilt, so the cache holds the step
 * insts that existed at the first lookup.
 */
package mellano.ofc.process;

import mellano.bpm.BpmOpFailedException;
import mellano.bpm.ProcInstManager;
import mellano.bpm.ProcInstManagerFactory;
import mellano.bpm.ProcInstTraversal;
import mellano.bpm.Step;
import mellano.bpm.StepInst;
import mellano.bpm.StepType;
import mellano.bpm.example.ExampleProcInst;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BaseProcInst 
	extends ExampleProcInst 
	implements Persistent 
{
	
    /**
     * Maps an activity class name, as returned by ActivityManager, to the step insts of steps with
     * that name; the list for a key is created on its first insert.
     */
    private Map<String, List<StepInst>> implMap = 
    	new HashMap<>();
    /**
     * Maps the sync key of a BaseStep step to its step insts; a step whose sync key is null is
     * filed under the null key, which HashMap permits.
     */
    private Map<String, List<StepInst>> implSyncMap = 
    	new HashMap<>();
    /**
     * Maps an index from ActivityManager.getIndexObj to the single step inst of a noop step; a
     * second step inst with the same index replaces the first.
     */
    private Map<Integer, StepInst> noopMap = 
    	new HashMap<>();
    /**
     * Volatile, so the unsynchronized checks in the getters see the write at the end of initCache
     * together with the map entries filled before it.
     */
    private volatile boolean cacheInitialized = false;
    private static final Log _log = LogManagerFactory.get().
    	find(BaseProcInst.class);
    
    /**
     * Method to add a step inst to the cache.
     * 
     * @param stepInst
     */
    protected void cache(StepInst stepInst)
    {
        Step step = stepInst.getStep();
        StepType stepType = step.getType();

        /*
         * Special handling for noop activity and default handling for the rest
         */
        if(stepType == StepType.noopCN) {
            Integer index = 
            	ActivityManager.getInstance().getIndexObj(step);
            // A noop step with no assigned index is not cached, so getStepByIndex can never return
            // its step inst.
            if(index != null) {
            	noopMap.put(index, stepInst);
            }
        } else {
            ActivityManager mgr = ActivityManager.getInstance();
            String key = mgr.getActivityClassName(step);
            List stepInsts = (List)implMap.get(key);
            if(stepInsts == null) {
                stepInsts = new UniqueList();
                implMap.put(key, stepInsts);
            }
            stepInsts.add(stepInst);
            
            // Only BaseStep carries a sync key; step insts of other step types can be found by
            // activity name alone.
            if(step instanceof BaseStep)            
            {
            	String syncKey = ((BaseStep)step).getSyncKey();
	            stepInsts = (List)implSyncMap.get(syncKey);
	            if(stepInsts == null)
	            {
	                stepInsts = new UniqueList();
	                implSyncMap.put(syncKey, stepInsts);
	            }
	            stepInsts.add(stepInst);
            }
         }
     }
    
    /**
     * Method to init the cache for this proc inst from all of its
     * step insts.
     * 
     * @throws BpmOpFailedException
     */
    private synchronized void initCache()
        throws BpmOpFailedException
    {
        // Checked again under the lock, so two threads that both saw false in a getter fill the
        // maps only once.
        if(cacheInitialized) return;
        
        ProcInstManager mgr = ProcInstManagerFactory.get();
        ProcInstTraversal trav = mgr.createProcInstTraversal(this);
        Collection stepInsts = trav.getAllStepInsts();
        Iterator i = stepInsts.iterator();
        while(i.hasNext()) {
            StepInst stepInst = (StepInst)i.next();
            cache(stepInst);
        }
        // Set only after every step inst has been cached, so a reader never treats a half-filled
        // cache as complete.
        cacheInitialized = true;
    }    

    /**
     * Method to return the list of StepInsts where Step is of type 
     * specified by 'activityName'.
     * 
     * If no StepInsts exist for the given activityName, an empty list
     * is returned.
     * 
     * @param activityName 
     * @return
     * @throws BpmOpFailedException
     */
    protected List getStepInsts(String activityName)
        throws BpmOpFailedException
    {
        if(!cacheInitialized) initCache(); 
        String key = activityName.intern();
        List stepInsts = (List)implMap.get(key);
        // On a miss this returns the shared immutable empty list, so callers must not add to the
        // result; on a hit it returns the cached list itself.
        if(stepInsts == null) return Collections.EMPTY_LIST;
        return stepInsts;
    }
    
    protected List getStepInstsByLogicalName(String activityLogicalName)
	throws BpmOpFailedException
    {
			if(!cacheInitialized) initCache(); 
			// The lookup is by sync key: the logical name or activity name plus any sequence
			// suffix, for example "Ship_2".
			List stepInsts = (List)implSyncMap.get(activityLogicalName);
			if(stepInsts == null) return Collections.EMPTY_LIST;
			return stepInsts;		
    }

    protected StepInst getStepByIndex(int idx)
    {
        StepInst stepInst = null;
        try 
        {
            // Any failure, from initCache or elsewhere, is pushed onto the session message stack
            // instead of being thrown, and null is returned, the same result as for an unknown
            // index.
            if(!cacheInitialized) initCache();
            Integer index = new Integer(idx);
            stepInst = noopMap.get(index);
            return stepInst;
        } 
        catch(Exception e) 
        {
            IlMessage msg = 
            	new IlMessage(3009, 
            					e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }	
    public boolean isStarted()
    {
        // Throws NullPointerException if there is no begin step inst; a null start date means the
        // process has not started.
        return this.getBeginStepInst().getStartDate() != null;
    }
}
