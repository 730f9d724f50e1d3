// Stand-in for the process engine's step that runs another process (mellano.bpm), written from the project's calls.
package mellano.bpm;

public class SubprocessStep extends Step
{
    Subprocess subprocess;

    public SubprocessStep()
    {
    }

    Subprocess getSubprocess()
    {
        return subprocess;
    }

    /** The process this step runs; null when it cannot be found. */
    public BusinessProcess getProxiedProcess(String testTag)
    {
        if (subprocess == null) return null;
        try {
            return subprocess.getBusProc(testTag);
        } catch (BusProcNotFoundException e) {
            return null;
        }
    }
}
