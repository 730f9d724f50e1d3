/*
 * Abstract event carrying an array of alarm instances; each subclass registers its own EventType
 * when the class loads and overrides getEventType to report it.
 */
package mellano.oms.bpaproxy;

import mellano.bpm.AlarmInst;
import mellano.bpm.event.BpmEvent;
import mellano.epi.event.EventManagerFactory;
import mellano.epi.event.EventType;

/**
 * Event carrying a set of alarm instances.
 */
public abstract class OmsAlarmInstsEvent extends BpmEvent
{
    public static final EventType type = EventManagerFactory.get().createEventType(OmsAlarmInstsEvent.class);

    private AlarmInst[] alarmInsts = null;

    OmsAlarmInstsEvent(AlarmInst[] alarmInsts)
    {
        this.alarmInsts = alarmInsts;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public AlarmInst[] getAlarmInsts()
    {
        return alarmInsts;
    }

    public EventType getEventType()
    {
        return type;
    }
}
