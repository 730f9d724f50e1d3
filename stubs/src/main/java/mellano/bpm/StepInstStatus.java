// Stand-in for the process engine's step instance states (StepInstStatus, mellano.bpm), written from the project's calls.
package mellano.bpm;

public final class StepInstStatus implements java.io.Serializable
{
    public static final StepInstStatus unavailableCN = new StepInstStatus(0, "unavailable");
    public static final StepInstStatus availableCN = new StepInstStatus(1, "available");
    public static final StepInstStatus startedCN = new StepInstStatus(2, "started");
    public static final StepInstStatus finishedCN = new StepInstStatus(3, "finished");
    public static final StepInstStatus pendingCN = new StepInstStatus(4, "pending");
    public static final StepInstStatus dependencyUnsatisfiedCN = new StepInstStatus(5, "dependencyUnsatisfied");

    private static final StepInstStatus[] all = {unavailableCN, availableCN, startedCN, finishedCN, pendingCN, dependencyUnsatisfiedCN};

    public final int value;
    private final String name;

    private StepInstStatus(int value, String name)
    {
        this.value = value;
        this.name = name;
    }

    public static StepInstStatus fromValue(int value)
    {
        for (StepInstStatus c : all)
            if (c.value == value) return c;
        return null;
    }

    public String toString()
    {
        return name;
    }

    private Object readResolve()
    {
        return fromValue(value);
    }
}
