// Stand-in for the process engine's reasons why step instances became available (mellano.bpm.event), written from the project's calls.
package mellano.bpm.event;

public final class AvailableReason implements java.io.Serializable
{
    public static final AvailableReason rootStartedCN = new AvailableReason(0, "rootStarted");
    public static final AvailableReason prevFinishedCN = new AvailableReason(1, "prevFinished");
    public static final AvailableReason madeAvailCN = new AvailableReason(2, "madeAvail");
    public static final AvailableReason dependencyReadyCN = new AvailableReason(3, "dependencyReady");

    private static final AvailableReason[] all = {rootStartedCN, prevFinishedCN, madeAvailCN, dependencyReadyCN};

    public final int value;
    private final String name;

    private AvailableReason(int value, String name)
    {
        this.value = value;
        this.name = name;
    }

    private static AvailableReason fromValue(int value)
    {
        for (AvailableReason r : all)
            if (r.value == value) return r;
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
