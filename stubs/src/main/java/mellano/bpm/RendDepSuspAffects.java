// Stand-in for the process engine's what closing a root does to its dependencies (RendDepSuspAffects, mellano.bpm), written from the project's calls.
package mellano.bpm;

public final class RendDepSuspAffects implements java.io.Serializable
{
    public static final RendDepSuspAffects keepCN = new RendDepSuspAffects(0, "keep");
    public static final RendDepSuspAffects removeCN = new RendDepSuspAffects(1, "remove");

    private static final RendDepSuspAffects[] all = {keepCN, removeCN};

    public final int value;
    private final String name;

    private RendDepSuspAffects(int value, String name)
    {
        this.value = value;
        this.name = name;
    }

    private static RendDepSuspAffects fromValue(int value)
    {
        for (RendDepSuspAffects c : all)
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
