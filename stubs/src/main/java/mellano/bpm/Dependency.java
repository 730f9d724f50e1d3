// Stand-in for the process engine's dependency between two step instances (mellano.bpm), written from the project's calls.
package mellano.bpm;

public class Dependency implements BpmLockable, java.io.Serializable
{
    String id;
    StepInst prereq;
    StepInst dependent;
    StepInstStatus prereqStatus;
    StepInstStatus dependentStatus;
    boolean ready;
    private transient byte[] marshalledKey;

    Dependency()
    {
    }

    /** The dependent may not reach info.dependentStatus before the prerequisite reached info.prereqStatus. */
    public static Dependency create(StepInst prereq, StepInst dependent, DependencyCreateInfo info)
        throws BpmOpFailedException, BusProcExprException
    {
        return Engine.createDependency(prereq, dependent, info == null ? new DependencyCreateInfo() : info);
    }

    public StepInst getPrereqStepInst()
    {
        return prereq;
    }

    public StepInst getDependentStepInst()
    {
        return dependent;
    }

    /** Removes the dependency; a dependent waiting for it goes on. */
    public void doRemove() throws BusProcExprException, BpmOpFailedException
    {
        Engine.removeDependency(this);
    }

    public byte[] getMarshalledKey()
    {
        if (marshalledKey == null) marshalledKey = Engine.marshalKey(this, "DEP:" + id);
        return marshalledKey;
    }

    public String toString()
    {
        return "Dependency[" + prereq + " " + prereqStatus + " -> " + dependent + " " + dependentStatus + "]";
    }
}
