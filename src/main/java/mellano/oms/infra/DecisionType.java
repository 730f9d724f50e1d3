package mellano.oms.infra;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.NoSuchElementException;

/**
 * Instances are limited to the three constants below, and readResolve keeps that true across
 * serialization, so constants can be compared with ==.
 */
public  final class DecisionType implements Serializable , mellano.epi.reflect.Enum
{

	
	public final int value;
	private final String name;
	public final static int isGenerateLogEnumValCN = 0;
	public final static int isNotifyUserEnumValCN = 1;
	public final static int isNotifySupervisorEnumValCN = 2;

	/**
	 * The length must equal the number of constants, and init must store each constant at the
	 * index equal to its value.
	 */
	private final static DecisionType[] objects = new DecisionType[3];

	public final static DecisionType isGenerateLogCN = new DecisionType("isGenerateLog", isGenerateLogEnumValCN);
	public final static DecisionType isNotifyUserCN = new DecisionType("isNotifyUser", isNotifyUserEnumValCN);
	public final static DecisionType isNotifySupervisorCN = new DecisionType("isNotifySupervisor", isNotifySupervisorEnumValCN);

	static { // fill the array so valueOf() will work in a static context
		// This block follows the constant declarations because static initializers run in textual
		// order; placed earlier, init would store nulls.
		init();
	}

	private static void init() {
		// all enum values must be listed here so that valueOf() can find them
		objects[0] = isGenerateLogCN;
		objects[1] = isNotifyUserCN;
		objects[2] = isNotifySupervisorCN;
	}
	private DecisionType(String name, int value) {
		this.value = value;
		this.name = name;
	}

	 public String toString() {
		return name;
	}

    /**
     * returns the enum constant of this type with the specified name.
     * The name must match exactly (comparison is case sensitive).
     */

	public static DecisionType valueOf(String s) {
		// A null or unknown name finds no match and ends in NoSuchElementException.
		int num = objects.length;

		for (int i = 0; i < num; i++) {
			if (objects[i].name.equals(s)) {
				return objects[i];
			}
		}

		throw new NoSuchElementException("DecisionType.valueOf " + s);		
	}

    /**
     * returns the enum constant of this type with the specified value.	 
	 */
	public static DecisionType valueOf(int val) {
		switch (val) {
			case isGenerateLogEnumValCN:
				return isGenerateLogCN;
			case isNotifyUserEnumValCN:
				return isNotifyUserCN;
			case isNotifySupervisorEnumValCN:
				return isNotifySupervisorCN;
			default:
				throw new NoSuchElementException("DecisionType.valueOf " + val);
		}
	}

	/** returns an array containing the constants of this enum 
	 * type, in the order they're declared.
	 *  */
	public static final DecisionType[] getObjects() {
		// A new array is returned each time, so callers cannot alter the lookup table.
		DecisionType[] retVal = new DecisionType[objects.length];
		for (int i = 0; i < objects.length; i++) {
			retVal[i] = objects[i];
		}
		return retVal;
    }

 
	/** returns the ordinal of this enumeration constant 
	 * (its position in its enum declaration, where the initial constant is assigned an ordinal of zero).
	 *  */
	public int getValue() {
		return value;
	}

	/**
	 * A stream holding an unknown value fails deserialization with NoSuchElementException.
	 */
	private Object readResolve() throws ObjectStreamException {
	return valueOf(value);
	}

}
