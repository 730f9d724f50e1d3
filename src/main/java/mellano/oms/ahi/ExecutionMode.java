/*
 * Enumerates four execution modes as fixed singleton objects, each with a name and an int value
 * from 0 to 3. Lookup is by name (linear scan) or by value (switch). Deserialization is mapped
 * back to the same singletons, so identity comparison stays valid.
 */
package mellano.oms.ahi;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.NoSuchElementException;

public final class ExecutionMode implements Serializable, mellano.epi.reflect.Enum {
	public final int value;
	public static final int firstTimeEnumValCN = 0;
	public static final int continueEnumValCN = 1;
	public static final int lastTimeEnumValCN = 2;
	public static final int redoEnumValCN = 3;
	private final String name;
	/**
	 * Declared before the constants and filled by the static block placed after them, so every
	 * slot receives an already constructed object.
	 */
	private static final ExecutionMode [] objects = new ExecutionMode [4];
	public static final ExecutionMode firstTimeCN = new ExecutionMode("firstTime", firstTimeEnumValCN);
	public static final ExecutionMode continueCN = new ExecutionMode("continue", continueEnumValCN);
	public static final ExecutionMode lastTimeCN = new ExecutionMode("lastTime", lastTimeEnumValCN);
	public static final ExecutionMode redoCN = new ExecutionMode("redo", redoEnumValCN);
	
	static {
		init();
	}
	
 	private static void init() {
		int i = -1;
		// The fill order matches the values 0 to 3, so objects[i].value equals i.
		objects[++i] = firstTimeCN;
		objects[++i] = continueCN;
		objects[++i] = lastTimeCN;
		objects[++i] = redoCN;
	}
	private ExecutionMode(String name, int value){
		this.value = value;
		this.name = name;
	}
	public  String toString() {
		return name;
	}
	/**
	 * Matching is exact and case-sensitive. An unknown name throws NoSuchElementException rather
	 * than returning null.
	 */
	public static ExecutionMode valueOf(String name) {
		for (int i=0, num=objects.length; i < num; i++) {
			if (objects[i].name.equals(name)) {
				return objects[i];
			}
		}
		throw new NoSuchElementException("ExecutionMode.valueOf " + name);
	}
	
	public static ExecutionMode valueOf(int val) {
		switch (val) {
			case firstTimeEnumValCN : {
				return firstTimeCN;
			}
			case continueEnumValCN : {
				return continueCN;
			}
			case lastTimeEnumValCN : {
				return lastTimeCN;
			}
			case redoEnumValCN : {
				return redoCN;
			}
			default : {
				throw new NoSuchElementException("ExecutionMode.valueOf " + val);
			}
		}
	}
	/**
	 * Returns a fresh copy, so callers cannot replace entries in the internal array.
	 */
	public static final ExecutionMode[] getObjects() {
		ExecutionMode[] retVal = new ExecutionMode[objects.length];
		for (int i=0; i<objects.length; i++)
			retVal[i] = objects[i];
		return retVal;
	}
	public int getValue() {return value;}
	/**
	 * Replaces a deserialized instance with the matching constant. A stream carrying a value
	 * outside 0 to 3 fails with NoSuchElementException.
	 */
	private Object readResolve() throws ObjectStreamException {
		return valueOf(value);
	}
}
