// Stand-in for the process engine's policy of step instances run through its queue (mellano.bpm), written from the project's calls.
package mellano.bpm;

import java.io.Serializable;
import java.util.Map;

import mellano.bpm.event.StepInstsAvailableEvent;

/** The engine queues available JMS-assigned step instances; each is acknowledged and then run. */
public class JmsStepInstPolicy
{
    public JmsStepInstPolicy()
    {
    }

    /** Whether the step instances of the event (keys of the map, with their extra data) may be queued. */
    public boolean okToEnqueue(StepInstsAvailableEvent event, Map stepInst2SerializableMap)
    {
        return true;
    }

    /** Called when a queued step instance is taken off the queue; false drops it. */
    public boolean acknowledge(StepInst stepInst, Serializable extraData)
    {
        return stepInst.getStatus() == StepInstStatus.availableCN || stepInst.getStatus() == StepInstStatus.startedCN;
    }

    /** Runs a step instance taken off the queue. */
    public void run(StepInst stepInst, Serializable extraData) throws Exception
    {
    }
}
