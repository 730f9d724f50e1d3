// Stand-in for the process engine's reasons for locking several objects (MultiLockReason, mellano.bpm), written from the project's calls.
package mellano.bpm;

public final class MultiLockReason implements java.io.Serializable
{
    public static final MultiLockReason dependencyCN = new MultiLockReason(0, "dependency");

    private static final MultiLockReason[] all = {dependencyCN};

    public final int value;
    private final String name;

    private MultiLockReason(int value, String name)
    {
        this.value = value;
        this.name = name;
    }

    private static MultiLockReason fromValue(int value)
    {
        for (MultiLockReason c : all)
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
