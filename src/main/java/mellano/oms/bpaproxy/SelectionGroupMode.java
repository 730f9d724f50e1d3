package mellano.oms.bpaproxy;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.NoSuchElementException;

public final class SelectionGroupMode
		implements Serializable, mellano.epi.reflect.Enum {

// Attributes
	public final int value;

/**
		 * Specifies if a group is single or quantity specific or can accommodate both types
		 */
	public static final int singleOrQuantityEnumValCN = 0;

/**
		 * Specifies if a group is single or quantity specific or can accommodate both types
		 */
	public static final int singleOnlyEnumValCN = 1;

/**
		 * Specifies if a group is single or quantity specific or can accommodate both types
		 */
	public static final int quantityOnlyEnumValCN = 2;
	private final String name;
	private static final SelectionGroupMode[] objects = new SelectionGroupMode[3];

/**
 * Specifies if a group is single or quantity specific or can accommodate both types
 */
	public final static SelectionGroupMode singleOrQuantityCN = new SelectionGroupMode("singleOrQuantity", singleOrQuantityEnumValCN);
/**
 * Specifies if a group is single or quantity specific or can accommodate both types
 */
	public final static SelectionGroupMode singleOnlyCN = new SelectionGroupMode("singleOnly", singleOnlyEnumValCN);
/**
 * Specifies if a group is single or quantity specific or can accommodate both types
 */
	public final static SelectionGroupMode quantityOnlyCN = new SelectionGroupMode("quantityOnly", quantityOnlyEnumValCN);

	static {
		init();
	}

	private static void init() {
		int i = -1;
		objects[++i] = singleOrQuantityCN;
		objects[++i] = singleOnlyCN;
		objects[++i] = quantityOnlyCN;
	}

	private SelectionGroupMode(String name, int value) {
		this.value = value;
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

	public static SelectionGroupMode valueOf(String name) {
		int num = objects.length;

		for (int i = 0; i < num; i++) {
			if (objects[i].name.equals(name)) {
				return objects[i];
			}
		}

		throw new NoSuchElementException("SelectionGroupMode.valueOf " + name);
	}

	public static SelectionGroupMode valueOf(int enumVal) {
		switch (enumVal) {
			case singleOrQuantityEnumValCN:
				return singleOrQuantityCN;
			case singleOnlyEnumValCN:
				return singleOnlyCN;
			case quantityOnlyEnumValCN:
				return quantityOnlyCN;
			default:
				throw new NoSuchElementException("SelectionGroupMode.valueOf " + enumVal);
		}
	}

	public static final SelectionGroupMode[] getObjects() {
		SelectionGroupMode[] retVal = new SelectionGroupMode[objects.length];

		for (int i = 0; i < objects.length; i++) {
			retVal[i] = objects[i];
		}

		return retVal;
	}

	public int getValue() {
		return value;
	}

	private Object readResolve() throws ObjectStreamException {
		return valueOf(value);
	}
}
