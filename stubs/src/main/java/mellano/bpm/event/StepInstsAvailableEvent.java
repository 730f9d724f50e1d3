// Stand-in for the process engine's event "step instances became available" (mellano.bpm.event), written from the project's calls.
package mellano.bpm.event;

import mellano.bpm.StepInst;
import mellano.epi.event.EventManagerFactory;
import mellano.epi.event.EventType;

public class StepInstsAvailableEvent extends BpmEvent
{
    public static final EventType type = EventManagerFactory.get().createEventType(StepInstsAvailableEvent.class);

    private final StepInst[] stepInsts;
    private final AvailableReason reason;

    public StepInstsAvailableEvent(StepInst[] stepInsts, AvailableReason reason)
    {
        this.stepInsts = stepInsts;
        this.reason = reason;
    }

    public StepInst[] getStepInsts()
    {
        return stepInsts;
    }

    public AvailableReason getReason()
    {
        return reason;
    }

    public EventType getEventType()
    {
        return type;
    }
}
