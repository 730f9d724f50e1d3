// Stand-in for the process engine's process instance states (ProcInstStatus, mellano.bpm), written from the project's calls.
package mellano.bpm;

public final class ProcInstStatus implements java.io.Serializable
{
    public static final ProcInstStatus notStartedCN = new ProcInstStatus(0, "notStarted");
    public static final ProcInstStatus activeCN = new ProcInstStatus(1, "active");
    public static final ProcInstStatus completeCN = new ProcInstStatus(2, "complete");

    private static final ProcInstStatus[] all = {notStartedCN, activeCN, completeCN};

    public final int value;
    private final String name;

    private ProcInstStatus(int value, String name)
    {
        this.value = value;
        this.name = name;
    }

    public static ProcInstStatus fromValue(int value)
    {
        for (ProcInstStatus c : all)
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
