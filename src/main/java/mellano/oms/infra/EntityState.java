/*
 * Defines four entity states as a serializable type-safe enumeration, and each constant carries a
 * display name and an int code. Constants are looked up by name with a linear scan of a registry
 * array, or by code with a switch. Deserialization resolves back to the same shared instances, so
 * states can be compared with ==.
 */
package mellano.oms.infra;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.NoSuchElementException;

/**
 * @stereotype constants
 */
public final class EntityState implements Serializable, mellano.epi.reflect.Enum {

    public final int value;
    private final String name;

    public static final int unchangedEnumValCN = 0;
    public static final int changedEnumValCN = 1;
    public static final int newEnumValCN = 2;
    public static final int initializedEnumValCN = 3;

    /**
     * Registry that init fills in declaration order; its length of 4 must match the number of
     * constants, and valueOf(String) scans it.
     */
    private static final EntityState[] objects = new EntityState[4];

    /**
     * The flag indicates that the entity wasn't changed.
     * 
     */
    public static final EntityState unchangedCN = new EntityState("unchanged",
            unchangedEnumValCN);

    /**
     * The flag indicates that the entity was changed
     * 
     */
    public static final EntityState changedCN = new EntityState("changed",
            changedEnumValCN);

    /**
     * The flag indicates that the entity is new
     * 
     */
    public static final EntityState newCN = new EntityState("new",
            newEnumValCN);

    /**
     * The flag indicates that the entity was initialized, but not yet commited
     * 
     */
    public static final EntityState initializedCN = new EntityState(
            "initialized", initializedEnumValCN);

    static {
        // Static initializers run in textual order, so this runs after the four constants above
        // exist; placed earlier, the registry would hold nulls.
        init();
    }

    private static void init() {
        int i = -1;
        objects[++i] = unchangedCN;
        objects[++i] = changedCN;
        objects[++i] = newCN;
        objects[++i] = initializedCN;
    }

    private EntityState(String name, int value) {
        this.value = value;
        this.name = name;
    }

    public String toString() {
        return name;
    }

    public static EntityState valueOf(String s) {
        int num = objects.length;
        for (int i = 0; i < num; i++) {
            // The name match is case sensitive; a null s never matches and ends in the exception.
            if (objects[i].name.equals(s))
                return objects[i];
        }
        throw new NoSuchElementException("EntityState.valueOf " + s);
    }

    public static EntityState valueOf(int val) {
        switch (val) {
        case unchangedEnumValCN:
            return unchangedCN;
        case changedEnumValCN:
            return changedCN;
        case newEnumValCN:
            return newCN;
        case initializedEnumValCN:
            return initializedCN;
        default:
            throw new NoSuchElementException("EntityState.valueOf " + val);
        }
    }

    /**
     * Returns a fresh copy so callers cannot replace entries in the shared registry.
     */
    public static final EntityState[] getObjects() {
        EntityState[] retVal = new EntityState[objects.length];
        for (int i = 0; i < objects.length; ++i)
            retVal[i] = objects[i];
        return retVal;
    }

    public int getValue() {
        return value;
    }

    /**
     * Maps a deserialized copy onto the constant with the same code, so == comparisons stay valid;
     * an unknown code throws NoSuchElementException.
     */
    private Object readResolve() throws ObjectStreamException {
        return valueOf(value);
    }
}
