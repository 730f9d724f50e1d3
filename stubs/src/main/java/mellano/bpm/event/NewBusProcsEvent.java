// Stand-in for the process engine's event "process definitions were loaded" (mellano.bpm.event), written from the project's calls.
package mellano.bpm.event;

import mellano.bpm.BusinessProcess;
import mellano.epi.event.EventManagerFactory;
import mellano.epi.event.EventType;

public class NewBusProcsEvent extends BpmEvent
{
    public static final EventType type = EventManagerFactory.get().createEventType(NewBusProcsEvent.class);

    private final BusinessProcess[] busProcs;

    public NewBusProcsEvent(BusinessProcess[] busProcs)
    {
        this.busProcs = busProcs;
    }

    public BusinessProcess[] getBusProcs()
    {
        return busProcs;
    }

    public EventType getEventType()
    {
        return type;
    }
}
