// Stand-in for the process engine's reasons for locking several objects (MultiLockReason, mellano.bpm), written from the project's calls.
package mellano.bpm;

public final class MultiLockReason implements java.io.Serializable
{
    public static final MultiLockReason dependencyCN = new MultiLockReason(0, "dependency");
    public static final MultiLockReason alarmCN = new MultiLockReason(1, "alarm");
    public static final MultiLockReason otherCN = new MultiLockReason(2, "other");

    private static final MultiLockReason[] all = {dependencyCN, alarmCN, otherCN};

    public final int value;
    private final String name;

    private MultiLockReason(int value, String name)
    {
        this.value = value;
        this.name = name;
    }

    public static MultiLockReason fromValue(int value)
    {
        for (MultiLockReason c : all)
            if (c.value == value) return c;
        return null;
    }

    public static MultiLockReason fromName(String name)
    {
        for (MultiLockReason c : all)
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
