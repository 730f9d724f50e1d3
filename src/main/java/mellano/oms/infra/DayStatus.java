/*
 * Holds a fixed set of three day-status constants (null day, work day, day off), each with a name
 * and an int value, and looks them up by either one. The constants are built first, then the
 * static block copies them into the shared objects table that valueOf(String) and getObjects scan.
 * readResolve maps deserialized copies back to the shared constants.
 */
package mellano.oms.infra;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.NoSuchElementException;

public final class DayStatus implements Serializable, mellano.epi.reflect.Enum {

    final public int value;
    final private String name; /* enum name */
    public final static int nullDayEnumValCN = 0; 
    public final static int workDayEnumValCN = 1; 
    public final static int dayOffEnumValCN = 2; 

    /**
     * init fills this with the three constants in value order, and its length sets how many
     * entries the lookups scan.
     */
    private static final DayStatus objects[] = new DayStatus[3];
    public final static DayStatus nullDayCN = new DayStatus("nullDay", 0);
    public final static DayStatus workDayCN = new DayStatus("workDay", 1);
    public final static DayStatus dayOffCN = new DayStatus("dayOff", 2);

    static {
        // This must stay after the constant declarations: static initializers run in text order,
        // so init would otherwise store nulls.
        init();
    }

    private static void init() {
        int i = -1;
        DayStatus.objects[++i] = nullDayCN;
        DayStatus.objects[++i] = workDayCN;
        DayStatus.objects[++i] = dayOffCN;

    }

    private DayStatus(String name, int value) {
        this.value = value;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * @throws NoSuchElementException
     */
    public static DayStatus valueOf(String s) {
        int num = objects.length;
        for (int i = 0; i < num; i++) {
            // The name match is exact and case-sensitive: "workDay" finds workDayCN, while
            // "WorkDay" or a null s ends in NoSuchElementException.
            if (objects[i].name.equals(s))
                return objects[i];
        }
        throw new NoSuchElementException("DayStatus.valueOf " + s);
    }

    /**
     * @throws NoSuchElementException
     */
    public static DayStatus valueOf(int val) {
        switch (val) {
        case 0:
            return nullDayCN;
        case 1:
            return workDayCN;
        case 2:
            return dayOffCN;
        default:
            throw new NoSuchElementException("DayStatus.valueOf " + val);
        }
    }

    public final static DayStatus[] getObjects() {
        // Each call returns a fresh array, so callers cannot replace entries in the shared table.
        DayStatus[] retVal = new DayStatus[objects.length];
        for (int i = 0; i < objects.length; i++) {
            retVal[i] = objects[i];
        }
        return retVal;
    }

    public int getValue() {
        return value;
    }

    /* Ensure that deserialized instance is the singleton */
    private Object readResolve() throws ObjectStreamException {
        // The constant is found again by its int value, so a deserialized instance is the same
        // object as the constant; a value outside 0–2 throws NoSuchElementException.
        return valueOf(value);
    }

}
