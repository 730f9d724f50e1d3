// Stand-in for the process engine's step kinds (StepType, mellano.bpm), written from the project's calls.
package mellano.bpm;

public final class StepType implements java.io.Serializable
{
    public static final StepType noopCN = new StepType(0, "noop");
    public static final StepType javaCN = new StepType(1, "java");
    public static final StepType activityCN = new StepType(2, "activity");
    public static final StepType subprocessCN = new StepType(3, "subprocess");

    private static final StepType[] all = {noopCN, javaCN, activityCN, subprocessCN};

    public final int value;
    private final String name;

    private StepType(int value, String name)
    {
        this.value = value;
        this.name = name;
    }

    public static StepType fromValue(int value)
    {
        for (StepType c : all)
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
