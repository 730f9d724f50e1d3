// Stand-in for the process engine's assignee kinds (AssigneeType, mellano.bpm), written from the project's calls.
package mellano.bpm;

public final class AssigneeType implements java.io.Serializable
{
    public static final AssigneeType roleCN = new AssigneeType(0, "role");
    public static final AssigneeType serverCN = new AssigneeType(1, "server");
    public static final AssigneeType jmsCN = new AssigneeType(2, "jms");

    private static final AssigneeType[] all = {roleCN, serverCN, jmsCN};

    public final int value;
    private final String name;

    private AssigneeType(int value, String name)
    {
        this.value = value;
        this.name = name;
    }

    public static AssigneeType fromValue(int value)
    {
        for (AssigneeType c : all)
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
