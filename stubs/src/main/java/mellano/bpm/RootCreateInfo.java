// Stand-in for the process engine's options of a new root process instance (mellano.bpm), written from the project's calls.
package mellano.bpm;

public class RootCreateInfo
{
    /** The test tag of the user; selects test versions of subprocesses. */
    public String testTag;
    private boolean makeBeginStepInstAvailable = true;

    public RootCreateInfo()
    {
    }

    boolean getMakeBeginStepInstAvailable()
    {
        return makeBeginStepInstAvailable;
    }

    /** Whether creating the root also starts it (its begin step becomes available). */
    public void setMakeBeginStepInstAvailable(boolean val)
    {
        makeBeginStepInstAvailable = val;
    }
}
