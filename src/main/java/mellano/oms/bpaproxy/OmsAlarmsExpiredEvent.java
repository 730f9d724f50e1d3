/*
 * Concrete event that passes its alarm instances to the parent and reports its own EventType,
 * registered once when the class loads, in place of the parent's.
 */
package mellano.oms.bpaproxy;

import mellano.bpm.AlarmInst;
import mellano.epi.event.EventManagerFactory;
import mellano.epi.event.EventType;

/**
 * This is the 'expired' event version of OmsAlarmInstsEvent
 */
public class OmsAlarmsExpiredEvent extends OmsAlarmInstsEvent
{
    public static final EventType type = EventManagerFactory.get().createEventType(OmsAlarmsExpiredEvent.class);

    OmsAlarmsExpiredEvent(AlarmInst[] alarmInsts)
    {
        super(alarmInsts);
    }

    public EventType getEventType()
    {
        return type;
    }
}
