// Stand-in for the process engine's dependency validation levels (DependencyCheck, mellano.bpm), written from the project's calls.
package mellano.bpm;

public final class DependencyCheck implements java.io.Serializable
{
    public static final DependencyCheck noneCN = new DependencyCheck(0, "none");

    private static final DependencyCheck[] all = {noneCN};

    public final int value;
    private final String name;

    private DependencyCheck(int value, String name)
    {
        this.value = value;
        this.name = name;
    }

    private static DependencyCheck fromValue(int value)
    {
        for (DependencyCheck c : all)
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
