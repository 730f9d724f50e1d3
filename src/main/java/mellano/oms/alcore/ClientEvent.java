/*
 * Event that carries a client session, a process task and a Pool controller, built through Create.
 * All instances share one EventType registered for the class. OmsSessionResolver in this package
 * reads the controller to pick a client session for OmsEventConsumer consumers.
 */
package mellano.oms.alcore;

import mellano.epi.event.EventCls;
import mellano.epi.event.EventManagerFactory;
import mellano.epi.event.EventType;
import mellano.epi.reflect.NonTransactional;
import mellano.ofc.process.ProcessTask;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

/**
 * Event carrying a client session, a process task and the pool controller.
 */
public class ClientEvent extends EventCls
	implements NonTransactional
{
	/** EventType for this event */
    public static final EventType type = EventManagerFactory.get().createEventType(ClientEvent.class);
	
	/**
	 * Implementation of Event.getEventType()
	 */
    public EventType getEventType()
    {
        // Every instance returns the same static type, so consumers can match on the class's type.
        return type;
    }

    private IlSession 	Client; /** Getter/Setter is defined below */
    private ProcessTask 	task; /** Getter/Setter is defined below */
    /**
     * Must be set before the event reaches an OmsEventConsumer, because OmsSessionResolver calls
     * GetAvailableClient on it.
     */
    private Pool 	controller; /** Getter/Setter is defined below */
   
    public IlSession  getClient()  { return Client;  }
    public void       setClient(IlSession  val)  { Client = val; }
    public ProcessTask  gettask()  { return task;  }
    public void       settask(ProcessTask  val)  { task = val; }
    public Pool  getcontroller()  { return controller;  }
    public void       setcontroller(Pool  val)  { controller = val; }
    
        /**
         * Any exception is pushed as message 3009 onto the current session's message stack, and
         * null is returned, so callers must check the result for null.
         */
        public static ClientEvent  Create(IlSession client, ProcessTask task, Pool controller)
        {
            try
            {
                ClientEvent evt=new ClientEvent();
                evt.setClient( client);
                evt.settask( task);
                evt.setcontroller( controller);
                return evt;
            }
            catch (Exception e)
            {
                IlMessage msg=new IlMessage(3009,e,true);
                IlSession.getSession().getMessageStack().push(msg);
                return null;
            }
        }
    }
