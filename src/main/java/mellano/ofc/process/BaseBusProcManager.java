package mellano.ofc.process;

import mellano.bpm.BusProcManagerCls;
import mellano.bpm.BusProcNotFoundException;
import mellano.bpm.BusinessProcess;
import mellano.bpm.event.NewBusProcsEvent;
import mellano.epi.error.AssertionException;
import mellano.epi.event.Event;
import mellano.epi.event.EventConsumer;
import mellano.epi.event.EventManager;
import mellano.epi.event.EventManagerFactory;
import mellano.epi.event.EventMode;
import mellano.epi.management.ManagementException;

import java.util.HashMap;

/**
 * Process manager that accepts only BaseBusinessProcess definitions and initializes each one as
 * soon as it is loaded.
 */
public class BaseBusProcManager 
	extends BusProcManagerCls 
	implements BaseBusProcManagerMBean
{
	public BaseBusProcManager(HashMap initialSettings) throws ManagementException
	{
		super(initialSettings);
		
	    // Subscribes to NewBusProcsEvent in immediate mode, so each batch of new definitions is
	    // checked and initialized when the event is raised.
	    EventManager evtMgr = EventManagerFactory.get();
	    EventConsumer c = 
	    	new EventConsumer() {
	    		public void eventAvailable(Event baseEvent) {
					// The cast holds because this consumer is registered only for
					// NewBusProcsEvent.type.
					NewBusProcsEvent event = 
						(NewBusProcsEvent)baseEvent;
					BusinessProcess[] busProcs = event.getBusProcs();
					handleNewProcesses(busProcs);
	    		}
	    	};
		evtMgr.addConsumer(c, NewBusProcsEvent.type, EventMode.immediateCN);
	}

	/**
	 * Called when a NewBusinessProcess event occurs, signalling that the 
	 * business process manager has just loaded some new process definitions.
	 * We do whatever init we have to do specifically on the BaseBusinessProcess
	 * objects.
	 * 
	 * @param busProcs
	 */
	private void handleNewProcesses(BusinessProcess[] busProcs)
	{
		int num = busProcs.length;
		for(int i = 0; i < num; ++i) {
			BusinessProcess bp = busProcs[i];
			// Checked before the cast so that a wrong class raises AssertionException instead of
			// ClassCastException. Processes later in the array are then left uninitialized and no
			// step indexes are assigned.
			checkProcess(bp);
			BaseBusinessProcess baseBp = (BaseBusinessProcess)bp; 
			baseBp.init();
		}
		
		/*
		 * Next, we now want the ActivityManager to scan these new 
		 * proc definitions for any activities that have no tasks.
		 * It will generate the static step indexes for these.
		 */
		ActivityManager.getInstance().assignIndexesToStepsWithNoTasks(busProcs);
	}
	
	/**
	 * All business process definitions must now derive from our base class
	 * and this can never be violated.
	 * @param bp
	 */
	protected void checkProcess(BusinessProcess bp)
	{
		if(!(bp instanceof BaseBusinessProcess)) {
			String msg = "Loaded a business process '" + 
				bp.getName() + "' that is not an instance of " +
				BaseBusinessProcess.class.getName() + 
				".  All business processes " +
				"used must be in that class family.";
			throw new AssertionException(msg);
		}

	}
	
	public BusinessProcess getBusProcByName(String busProcName)
		throws BusProcNotFoundException
	{
		BusinessProcess busProcByName;
		// Locks on the interned name, so lookups of the same name run one at a time while
		// different names proceed in parallel. A null name throws NullPointerException.
		synchronized(busProcName.intern()) {
			busProcByName = super.getBusProcByName(busProcName);
		}
		return busProcByName;
	}
	
	public BusinessProcess getBusProc(String busProcId)
		throws BusProcNotFoundException
	{
		BusinessProcess busProc;
		// Same per-key locking as getBusProcByName, keyed on the interned id.
		synchronized(busProcId.intern()) {
			busProc = super.getBusProc(busProcId);
		}
		return busProc;
	}
	
}
