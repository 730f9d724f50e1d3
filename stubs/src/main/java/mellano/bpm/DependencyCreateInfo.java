// Stand-in for the process engine's options of a new dependency (mellano.bpm), written from the project's calls.
package mellano.bpm;

public class DependencyCreateInfo
{
    /** The status the prerequisite must reach. */
    public StepInstStatus prereqStatus = StepInstStatus.finishedCN;
    /** The status the dependent may not reach before: availableCN or finishedCN. */
    public StepInstStatus dependentStatus = StepInstStatus.availableCN;
    public DependencyCheck validation = DependencyCheck.noneCN;

    public DependencyCreateInfo()
    {
    }
}
