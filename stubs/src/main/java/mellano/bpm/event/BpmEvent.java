// Stand-in for the process engine's base event (mellano.bpm.event), written from the project's calls.
package mellano.bpm.event;

import mellano.epi.event.EventCls;

public abstract class BpmEvent extends EventCls
{
    protected BpmEvent()
    {
        super();
    }
}
