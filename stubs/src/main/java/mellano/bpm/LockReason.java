// Stand-in for the process engine's reasons for locking a root process instance (LockReason, mellano.bpm), written from the project's calls.
package mellano.bpm;

public final class LockReason implements java.io.Serializable
{
    public static final LockReason beginStepInstAvailableCN = new LockReason(0, "beginStepInstAvailable");
    public static final LockReason stepInstAvailableCN = new LockReason(1, "stepInstAvailable");
    public static final LockReason stepInstFinishCN = new LockReason(2, "stepInstFinish");
    public static final LockReason stepInstStartCN = new LockReason(3, "stepInstStart");
    public static final LockReason closeCN = new LockReason(4, "close");

    private static final LockReason[] all = {beginStepInstAvailableCN, stepInstAvailableCN, stepInstFinishCN, stepInstStartCN, closeCN};

    public final int value;
    private final String name;

    private LockReason(int value, String name)
    {
        this.value = value;
        this.name = name;
    }

    private static LockReason fromValue(int value)
    {
        for (LockReason c : all)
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
