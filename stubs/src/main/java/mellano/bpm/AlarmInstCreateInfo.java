// Stand-in for the process engine's options of a new alarm instance (mellano.bpm), written from the project's calls.
package mellano.bpm;

public class AlarmInstCreateInfo
{
    /** Whether the alarm watches the start (true) or the finish (false) of its target. */
    public boolean targetAtBegin = false;

    public AlarmInstCreateInfo()
    {
    }
}
