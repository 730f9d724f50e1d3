// Stand-in for the process engine's dependency validation levels (DependencyCheck, mellano.bpm), written from the project's calls.
package mellano.bpm;

public final class DependencyCheck implements java.io.Serializable
{
    public static final DependencyCheck noneCN = new DependencyCheck(0, "none");
    public static final DependencyCheck sameRootCN = new DependencyCheck(1, "sameRoot");
    public static final DependencyCheck noLoopCN = new DependencyCheck(2, "noLoop");

    private static final DependencyCheck[] all = {noneCN, sameRootCN, noLoopCN};

    public final int value;
    private final String name;

    private DependencyCheck(int value, String name)
    {
        this.value = value;
        this.name = name;
    }

    public static DependencyCheck fromValue(int value)
    {
        for (DependencyCheck c : all)
            if (c.value == value) return c;
        return null;
    }

    public static DependencyCheck fromName(String name)
    {
        for (DependencyCheck c : all)
            if (c.name.equalsIgnoreCase(name)) return c;
        return null;
    }

    public int getValue()
    {
        return value;
    }

    public String getName()
    {
        return name;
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
