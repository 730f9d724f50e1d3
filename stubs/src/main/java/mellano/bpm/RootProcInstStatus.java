// Stand-in for the process engine's root process instance states (RootProcInstStatus, mellano.bpm), written from the project's calls.
package mellano.bpm;

public final class RootProcInstStatus implements java.io.Serializable
{
    public static final RootProcInstStatus openCN = new RootProcInstStatus(0, "open");
    public static final RootProcInstStatus suspendedCN = new RootProcInstStatus(1, "suspended");
    public static final RootProcInstStatus closedCN = new RootProcInstStatus(2, "closed");

    private static final RootProcInstStatus[] all = {openCN, suspendedCN, closedCN};

    public final int value;
    private final String name;

    private RootProcInstStatus(int value, String name)
    {
        this.value = value;
        this.name = name;
    }

    public static RootProcInstStatus fromValue(int value)
    {
        for (RootProcInstStatus c : all)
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
