// Stand-in for the process engine's alarm time units (TimeUnitType, mellano.bpm), written from the project's calls.
package mellano.bpm;

public final class TimeUnitType implements java.io.Serializable
{
    public static final TimeUnitType noneCN = new TimeUnitType(0, "none");
    public static final TimeUnitType daysCN = new TimeUnitType(1, "days");
    public static final TimeUnitType hoursCN = new TimeUnitType(2, "hours");
    public static final TimeUnitType minutesCN = new TimeUnitType(3, "minutes");

    private static final TimeUnitType[] all = {noneCN, daysCN, hoursCN, minutesCN};

    public final int value;
    private final String name;

    private TimeUnitType(int value, String name)
    {
        this.value = value;
        this.name = name;
    }

    private static TimeUnitType fromValue(int value)
    {
        for (TimeUnitType c : all)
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
