// Stand-in for the process engine's event "a step instance became available" (mellano.bpm.event), written from the project's calls.
package mellano.bpm.event;

import mellano.bpm.StepInst;
import mellano.epi.event.EventManagerFactory;
import mellano.epi.event.EventType;

public class StepInstIsAvailableEvent extends BpmEvent
{
    public static final EventType type = EventManagerFactory.get().createEventType(StepInstIsAvailableEvent.class);

    private final StepInst stepInst;

    public StepInstIsAvailableEvent(StepInst stepInst)
    {
        this.stepInst = stepInst;
    }

    public StepInst getStepInst()
    {
        return stepInst;
    }

    public EventType getEventType()
    {
        return type;
    }
}
