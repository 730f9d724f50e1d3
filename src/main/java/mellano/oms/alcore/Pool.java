/*
 * Keeps a pool of pre-created IlSession clients and runs process tasks on them through the event
 * system. GetAvailableClient hands out an idle session, creating one with CreateClient when none
 * is idle, and MakeClientAvailable clears a session and puts it back. evalTask reports a
 * ClientEvent that carries the current session, the task and this pool. InitEvents must register
 * the consumer first, because that consumer is what turns each event into RunStepCB. RunStepCB
 * takes write locks when macro locking is on, calls the subclass's runActivity, unlocks, and
 * returns the session to the pool.
 */
package mellano.oms.alcore;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.event.Event;
import mellano.epi.event.EventConsumer;
import mellano.epi.event.EventManager;
import mellano.epi.event.EventManagerFactory;
import mellano.epi.event.EventMode;
import mellano.epi.lock.LockManager;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.lock.LockType;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.ofc.process.ActivityLayer;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.ProcessTask;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.LanguageCodeTP;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Subclasses supply the work through runActivity; checkout, dispatch, locking and return of
 * sessions are handled here.
 */
public abstract class Pool {
	
	private static final Log 				_log 	 = LogManagerFactory.get().find(Pool.class);
	/**
	 * The lock manager and data manager are used only by RunStepCB, to take write locks with the
	 * data manager's wait timeout.
	 */
	private static final LockManager 		_lockMgr = LockManagerFactory.get();
	private static final DataManager 		_dataMgr = DataManagerFactory.get();
	
	
	/**
	 * Holds every session CreateClient has made, whether idle or in use, typed to IlSession.
	 */
	private ListSet 					clients						= new TypedListSet(IlSession.class); 
	private ListSet getClients() {
		return EpiCollections.unmodifiableListSet(clients);
	}
	private void setClients(ListSet val){
		ListSet valCopy = new UniqueList(val);
		clients = valCopy;
	}
	/**
	 * Builds a UniqueList copy, adds to it and swaps the copy into the field; the return value is
	 * what add reports for the copy.
	 */
	private boolean addClients(IlSession val){
		ListSet clientsCopy = new UniqueList(clients);
		boolean retval = clientsCopy.add(val);
		clients = clientsCopy;
		return retval;
	}
																			
	/**
	 * Idle sessions, used as a queue: sessions are taken from the head and returned to the tail,
	 * under this list's own monitor.
	 */
	private LinkedList 					availableClients			= new LinkedList();
					
	
	private ListSet 					overflowTasks				= new TypedListSet(ProcessTask.class);
	private ListSet getOverflowTasks() {
		return EpiCollections.unmodifiableListSet(overflowTasks);
	}
	private void setOverflowTasks(ListSet val){

		synchronized(overflowTasks)
		{
			ListSet valCopy = new UniqueList(val);
			overflowTasks = valCopy;		
		}
	}
	/**
	 * Each change copies the list into a UniqueList, changes the copy and assigns it back, while
	 * holding the monitor of the list being replaced.
	 */
	private boolean addOverflowTasks(ProcessTask val){
	
		boolean retval;
		synchronized(overflowTasks)
		{
			ListSet overflowCopy = new UniqueList(overflowTasks);
			retval = overflowCopy.add(val);
			overflowTasks = overflowCopy;
		}
		return retval;
	}
	private boolean removeOverflowTasks(ProcessTask val){
	
		boolean retval;
		synchronized(overflowTasks)
		{
			ListSet overflowCopy = new UniqueList(overflowTasks);
			retval = overflowCopy.remove(val);
			overflowTasks = overflowCopy;
		}
		return retval;
	}
	
	
	/**
	 * Target size for Initialize; with the defaults of 5 and a cap of 10, Initialize creates five
	 * sessions.
	 */
	public int 							defaultClientNumber 		= 5;
	public int getDefaultClientNumber() {
		return defaultClientNumber;

	}
	public void setDefaultClientNumber(int val){
		defaultClientNumber = val;

	}
	
	/**
	 * Cap checked by CreateClient; a forced creation at the cap raises it by one, so the cap can
	 * grow past its initial value.
	 */
	private int 						maxClientNumber 		= 10;
	public int getMaxClientNumber() {
		return maxClientNumber;

	}
	public void setMaxClientNumber(int val){
		maxClientNumber = val;

	}
	
	/**
	 * CreateClient increments this once per created session; the same value feeds both the cap
	 * check and the session name suffix.
	 */
	private int 						clientCount 				= 0;
	private int getClientCount() {
		return clientCount;

	}
	private void setClientCount(int val){
		clientCount = val;

	}
	
	/**
	 * Resolved to a LanguageCode through LanguageCodeTP each time CreateClient builds a session.
	 */
	public String 						defaultLanguage 			= Domain.getDefaultLanguage();
	public String getDefaultLanguage() {
		return defaultLanguage;

	}
	public void setDefaultLanguage(String val){
		defaultLanguage = val;

	}
	
	
	/**
	 * Passed unchanged to IlSession.createUserAndSession for every pooled session.
	 */
	protected boolean 							isServer 					= true;
	protected boolean getIsServer() {
		return isServer;

	}
	protected void setIsServer(boolean val){
		isServer = val;

	}
	
	
	/**
	 * Prefix of each session name; the current client count is appended to it.
	 */
	public String 						defaultClientName 			= null;
	public String getDefaultClientName() {
		return defaultClientName;

	}
	public void setDefaultClientName(String val){
		defaultClientName = val;

	}
	
	public List 					defaultClientPrivs 			= new TypedList(String.class);
	public List getDefaultClientPrivs() {
		return Collections.unmodifiableList(defaultClientPrivs);
	}
	/**
	 * Clears and refills the existing list, so an unmodifiable view handed out earlier by
	 * getDefaultClientPrivs shows the new contents.
	 */
	public void setDefaultClientPrivs(List val){
		defaultClientPrivs.clear();
		defaultClientPrivs.addAll(val);
	}

	// creates clients until the default number is reached
	public void Initialize()
	{
		try{
			IlSession client = null;
			
			// The loop also ends early when CreateClient returns null, either at the cap or after
			// a failed creation, so fewer sessions than the target may exist.
			while (getClientCount() < getDefaultClientNumber())
			{	
				client = CreateClient(false);
				if(client==null)
					return;
				availableClients.add(client);
			}
		}
		catch(Exception ex){
			//Exception on release
			IlMessage msg 	= new IlMessage(3009, ex, true);
			// A failure is pushed onto the message stack of the calling thread's session instead
			// of being rethrown.
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	/**
	 * Returns the oldest idle session, or a newly created one; with force false the result is null
	 * once the cap is reached and nothing is idle.
	 */
	public IlSession GetAvailableClient(boolean force){

		IlSession client = null;

		synchronized(availableClients)
		{
			if(!(availableClients.isEmpty()))
				client = (IlSession)availableClients.remove(0);
		}
		// Creation happens outside the availableClients lock; CreateClient synchronizes on the
		// pool instead.
		if(client == null)
			client = CreateClient(force);

		return client;
	}

	public void MakeClientAvailable(IlSession client){
		// Clearing happens before the session is queued, so the next borrower gets a reset session
		// with type AUTOMATIC.
		ClearClient(client);
		synchronized(availableClients)
		{
			availableClients.add(client);
		}
	}


	protected void ClearClient(IlSession client){

		try	{
			if(client!=null){
				client.clear();
				client.setServerSessionType(IlSession.ServerSessionType.AUTOMATIC );
			}
		}
		catch(Exception ex)
		{
			IlMessage msg 	= new IlMessage(3009, ex, true);
			// Unlike most handlers here, this one displays the message instead of pushing it onto
			// a session's stack.
			msg.displayMsg();
		}
	}
	
	/**
	 * Synchronized on the pool, so the count check, the cap increment and clientCount++ cannot
	 * interleave between threads.
	 */
	protected synchronized IlSession CreateClient(boolean force){

		IlSession client;
		
		try	{
			// The name is built from the count before creation: prefix "Worker" with three
			// sessions already made gives "Worker3".
			String clientName = getDefaultClientName()+Utils.strCast(getClientCount());
		
			// Example: with count 10 and cap 10, force raises the cap to 11 and creation goes
			// ahead; without force the call returns null.
			if(getClientCount() >= getMaxClientNumber() )
				if(force)
					maxClientNumber++;
				else
					return null;

			client = IlSession.createUserAndSession(		clientName, 
															Pool.this.getDefaultClientPrivs(), 
															Pool.this.getIsServer(), 
															null, 
															(LanguageCodeTP.LanguageCode) LanguageCodeTP.def.findByCode( Pool.this.getDefaultLanguage()) );
			// A null result is logged with message 348 and leaves the count unchanged.
			if(client==null){
					if(_log.canLogError())
					{
					IlMessage msg = new IlMessage(348, clientName);
					_log.error(msg.localize());	
					}
				return null;
			}
	
			clients.add(client);		
			clientCount++;
			if(_log.canLogDebug()) {
					_log.debug("Session " + clientName + " created.");
			}
			// The type is set here and again in ClearClient, so sessions are AUTOMATIC both when
			// fresh and when reused.
			client.setServerSessionType(IlSession.ServerSessionType.AUTOMATIC );
			return client;
		}
		catch(Exception ex){
			//Exception on release
			IlMessage msg 	= new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}
	

    /**
     * Static and meant to be called once: each call adds another consumer, and every event would
     * then be delivered to each of them.
     */
    public static ErrorCode InitEvents(){

    	try{
				EventManager eventMgr = EventManagerFactory.get();
				// The consumer is registered for ClientEvent.type in EventMode.asyncCN and
				// forwards every event to RunStepCB.
				EventConsumer eventConsumer = new OmsEventConsumer()
					{
					  public void eventAvailable(Event event)
					  {
						RunStepCB(event);
					  }
					}; 
					
				/**
				 * 	Add consumer
				 */
				eventMgr.addConsumer (eventConsumer, ClientEvent.type,	EventMode.asyncCN);
		}
		catch(Exception ex){
			//Exception on release
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		
		return ErrorCode.successCN;
    }
    
	/**
	 * Dispatches on whatever session is current on the calling thread; success means the event was
	 * reported, not that the task ran.
	 */
	public ErrorCode evalTask(ProcessTask task){
		try {
	
			if(task == null) {
			 if(_log.canLogError()) {
				_log.error("No 'task' passed."); }
				return ErrorCode.errorCN;
			}

			IlSession client = IlSession.getSession();
			return evalTaskByClient(client, task);
		}
		catch(Exception ex){
			//Exception on release
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return ErrorCode.errorCN;
	}
	
	public ErrorCode EvalTaskAndReSetOrigClient(ProcessTask task)
	{
		IlSession userSession;
		ErrorCode stat;
		try {
			userSession = IlSession.getSession();
			
			stat = evalTask(task);

			// The caller's session is captured before evalTask and made current again afterwards,
			// so the caller ends up on its own session.
			userSession.setCurrentIlSession();
			
		}
		catch(Exception ex){
			//Exception on release
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			stat = ErrorCode.errorCN;
		}
		return stat;
	}
 
	 
	/**
	 * Reports a ClientEvent naming this pool as controller, which is how RunStepCB later finds the
	 * pool to call runActivity on and to return the session to.
	 */
	protected ErrorCode evalTaskByClient(IlSession client, ProcessTask task){

		try{
			if(client == null) {
				if(_log.canLogError())
					_log.error("No 'client' passed.");
				return ErrorCode.errorCN;
			}

			if(task == null){
				if(_log.canLogError())
					_log.error("No 'task' passed.");
				return ErrorCode.errorCN;
			}

			EventManager evtMgr = EventManagerFactory.get();
	
			if (_log.canLogDebug()) {
			_log.debug("Pool.evalTaskByClient is reporting a ClientEvent for " + task );}
			
			evtMgr.report(ClientEvent.Create(client, task,this));
	

		}
		catch(Exception ex){
			//Exception on release
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

		return ErrorCode.successCN;
	}
	
	
	/**
	 * Runs on the event thread for each reported ClientEvent; the session current there is the one
	 * released back to the controller at the end.
	 */
	protected static void RunStepCB(Event event){
	
		IlSession session = null;
		ClientEvent cEvent = (ClientEvent) event;

		try{
 			session = IlSession.getSession();

            if (_log.canLogDebug())
            {
                _log.debug("Pool.RunStepCB has fired with task = " + cEvent.gettask());
            }

            List locks = null;
			boolean gotLock = false;
           try
            {
                //first we lock and then run the task
				ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();

                // Locks are taken only when the activity layer enables macro locking; otherwise
                // the task runs without any object locks.
                if (activityLayer.isMacroLockEnabled())
                {			
					//Allocate the write locks objects
					ProcessTask task = cEvent.gettask();
					locks  = activityLayer.getObjectsToLock(task);
					_lockMgr.lock(session, locks, LockType.writeCN,_dataMgr.getWaitTimeout());
					// gotLock is set only after lock returns, so a failed or timed-out lock is
					// never followed by an unlock.
					gotLock = true;
                }
                //run the task
                runTask(cEvent);
            }
            //make sure the locks are released
            finally
            {
                if (gotLock)
                _lockMgr.unlock(session, locks, LockType.writeCN);
            }
		}
		catch(Exception ex){
			//Exception on release
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		finally{
		    if(session != null)
		    {
		    	// Runs even when locking or the task threw, so the session always goes back to the
		    	// pool unless getSession itself returned null.
		    	cEvent.getcontroller().MakeClientAvailable(session);
		    }
		}
	}
	

	/**
	 * Checks the event, its task and its controller, logging and returning on the first one
	 * missing, then hands the task to the controller.
	 */
	protected static void runTask(ClientEvent event) {

	    try {
	        
	        //param check
	        
	        if(event == null){
	            if(_log.canLogError())
	                _log.error("No 'event' passed.");
	            return;
	        }
	        

	        if(event.gettask() == null) {
	            if(_log.canLogError())
	                _log.error("No 'event.task' obtained.");
	            return;
	        }
	        
	        
	        if(event.getcontroller() == null) {
	            if(_log.canLogError())
	                _log.error("No 'event.controller' obtained.");
	            return;
	        }
	        //end param check
	        

	        //run task
	        if(_log.canLogDebug())
	        {
                _log.debug("Pool.RunTask is calling RunActivity.");
	        }
            	        	        
	        // The session passed to the subclass is the one current on this thread, the same one
	        // RunStepCB later returns to the pool.
	        event.getcontroller().runActivity(IlSession.getSession(), event.gettask());
	        
	        if(_log.canLogDebug())
	        {
                _log.debug("Pool.RunTask is calling MakeClientAvailable.");
	        }
			
	        if(_log.canLogDebug())
	        {
                _log.debug("Pool.RunTask finished MakeClientAvailable.");
	        }
	    }
	    catch(Exception ex){
	        //Exception on release
	        IlMessage msg = new IlMessage(3009, ex, true);
	        IlSession.getSession().getMessageStack().push(msg);
	    }
	    
	}
	

	/**
	 * Called from runTask with the session current on the event thread.
	 */
	public void runActivity(IlSession session, ProcessTask task){
		//has to be overridden.
	}

	
	/**
	 * Pairs with unsetCurrSessionAndSetPrevSession: the returned previous session is what the
	 * caller must pass to it afterwards.
	 */
	public IlSession setSessionAndGetPrevSession() {

		IlSession oldSession = null;
		IlSession curSession = null;
		String origUserId=null;

		 oldSession = IlSession.getSession();
		 
		 if(oldSession!=null)
			 origUserId = oldSession.getUserId();
		 // Forced, so reaching the cap does not refuse a session; the result is used without a
		 // null check.
		 curSession = GetAvailableClient(true);
			  
		 curSession.setCurrentIlSession();
		 
		 // The old session's user id is read before the switch and written back after it.
		 if(oldSession!=null && origUserId!=null)
		 oldSession.setUserId(origUserId);//restore the previous session's user id
 
		  
		return oldSession;
		
		
	}  

	public void unsetCurrSessionAndSetPrevSession(IlSession prevSession) {
		IlSession curSession = null;
		
				
		// Nothing happens unless a session is set on this thread, and in that case prevSession is
		// not restored either.
		if(EpiSessionContext.isSessionSet()){
			curSession = IlSession.getSession();
			
			if(curSession!=null){				  

			    // The current session is returned to the pool and then unset, before the previous
			    // session is made current.
			    MakeClientAvailable(curSession);
			    curSession.unsetCurrentSession(true);
				
			}
			
			if(prevSession!=null)
				prevSession.setCurrentIlSession();
		}
	}
}
