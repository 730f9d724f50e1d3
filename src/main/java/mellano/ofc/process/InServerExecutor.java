/*
 * Filters the available step instances before passing them to the base controller's processing.
 * Each step stays only if it is not a local no-op and its process object is active and in
 * configuration R.
 */
package mellano.ofc.process;

import mellano.bpm.InServerExecControllerCls;
import mellano.bpm.ProcInst;
import mellano.bpm.StepInst;
import mellano.bpm.event.AvailableReason;
import mellano.epi.management.ManagementException;
import mellano.epi.util.ProtectableList;
import mellano.oms.infra.domains.ConfigurationTP;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * In-server executor that drops local no-op steps and steps of process objects
 * that are inactive or not in configuration R before executing the available steps.
 */
public class InServerExecutor extends InServerExecControllerCls
{
	public InServerExecutor(HashMap initialSettings) throws ManagementException
	{
		super(initialSettings);
	}
	
	public void processAvailableStepInsts(List availStepInsts, AvailableReason reason)
	{			
		// Steps are removed through this list's iterator, and the reduced list is what reaches the
		// superclass.
		List			 	availableSteps = new ProtectableList(availStepInsts);

		ActivityManager 	mgr = ActivityManager.getInstance();
		
		Iterator i = availableSteps.iterator();
		while (i.hasNext())
		{
			StepInst stepInst = (StepInst)i.next();
			// Local no-op steps are dropped before their process instance is looked up.
			if (mgr.isLocalNoOp(stepInst.getStep()))
			{
				i.remove();
				continue;
			}
			ProcInst procInst = stepInst.getParentProcInst();
			ProcessObject processObject = mgr.getProcessObject(procInst);

			// An inactive process object drops its step, and the configuration test is skipped.
			if (!processObject.isActive())
			{
				i.remove();
				continue;
			}
			// Only steps of active objects in configuration R remain.
			if (processObject.getConfiguration() != ConfigurationTP.R)
				i.remove();
		}				
		// Receives the remaining steps with the same reason; the list may be empty.
		super.processAvailableStepInsts(availableSteps, reason);
	}	
}
