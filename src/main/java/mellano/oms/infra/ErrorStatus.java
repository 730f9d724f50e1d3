/*
 * Type-safe enumeration of error lifecycle states: seven fixed instances, each with a name and an
 * int code from 0 to 6. Lookups by name or by code return the shared instance. readResolve maps
 * deserialized copies back to it, so identity comparison keeps working.
 */
package mellano.oms.infra;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.NoSuchElementException;

public final class ErrorStatus implements Serializable, mellano.epi.reflect.Enum
{
    public final int          value;
    private final String      name;

    public static final int initialEnumValCN = 0;
    public static final int parsedEnumValCN = 1;
    public static final int inprogressEnumValCN = 2;
    public static final int abortedEnumValCN = 3;
    public static final int pausedEnumValCN = 4;
    public static final int handledEnumValCN = 5;
    public static final int failEnumValCN = 6;

    /**
     * Index equals value. Static initializers run in textual order, so the static block below sees
     * the constants already constructed.
     */
    private static final ErrorStatus[] objects = new ErrorStatus[7];

    public static final ErrorStatus initialCN = new ErrorStatus("initial", 0);
    public static final ErrorStatus parsedCN = new ErrorStatus("parsed", 1);
    public static final ErrorStatus inprogressCN = new ErrorStatus("inprogress", 2);
    public static final ErrorStatus abortedCN = new ErrorStatus("aborted", 3);
    public static final ErrorStatus pausedCN = new ErrorStatus("paused", 4);
    public static final ErrorStatus handledCN = new ErrorStatus("handled", 5);
    public static final ErrorStatus failCN = new ErrorStatus("fail", 6);

    static
    {
        init();
    }

    private static void init()
{
        int i = -1;
        objects[++i] = initialCN;
        objects[++i] = parsedCN;
        objects[++i] = inprogressCN;
        objects[++i] = abortedCN;
        objects[++i] = pausedCN;
        objects[++i] = handledCN;
        objects[++i] = failCN;
    }

    private ErrorStatus(String name, int value)
{
        this.value = value;
        this.name = name;
    }

    @Override
    public String toString()
{
        return name;
    }

    /**
     * Exact, case-sensitive name match: "paused" returns pausedCN. An unknown name, or null,
     * throws NoSuchElementException.
     */
    public static ErrorStatus valueOf(String s)
    {
        int i, num = objects.length;
        for (i = 0; i < num; i++)
        {
            if (objects[i].name.equals(s))
            {
                return objects[i];
            }
        }
        throw new NoSuchElementException("ErrorStatus.valueOf " + s);

    }

    /**
     * Any code outside 0–6 throws NoSuchElementException.
     */
    public static ErrorStatus valueOf(int val)
{
        switch (val)
        {
            case 0 :
                return initialCN;

            case 1 :
                return parsedCN;

            case 2 :
                return inprogressCN;

            case 3 :
                return abortedCN;

            case 4 :
                return pausedCN;

            case 5 :
                return handledCN;

            case 6 :
                return failCN;

        }
        throw new NoSuchElementException("ErrorStatus.valueOf " + val);

    }

    /**
     * Returns a fresh copy, so callers cannot replace entries in the shared array.
     */
    public static final ErrorStatus[] getObjects()
    {
        int i;
        ErrorStatus[] retVal = new ErrorStatus[objects.length];
        for (i = 0; i < objects.length; i++)
        {
            retVal[i] = objects[i];
        }
        return retVal;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * Makes deserialization yield the canonical constant for the stored value instead of a new
     * instance.
     */
    private Object readResolve() throws ObjectStreamException
    {
        return valueOf(value);
    }

}
