package mellano.oms.ahi;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.NoSuchElementException;

/**
 * Defines three button states, each pairing a name with an int code from 0 to 2. Instances exist
 * only in the three constants, which init places in objects and valueOf finds by name or code.
 * readResolve maps a deserialized copy back to the shared instance, so comparison with == keeps
 * working.
 */
public final class ButtonStatus implements Serializable, mellano.epi.reflect.Enum
{

	public final int value;

	private final String name;

	public final static int enableEnumValCN = 0;

	public final static int disableEnumValCN = 1;

	public final static int notVisibleEnumValCN = 2;

	public final static ButtonStatus enableCN = new ButtonStatus(
			"enable", 
			enableEnumValCN);

	public final static ButtonStatus disableCN = new ButtonStatus(
			"disable", 
			disableEnumValCN);

	public final static ButtonStatus notVisibleCN = new ButtonStatus(
			"notVisible", 
			notVisibleEnumValCN);

	private final static ButtonStatus[] objects = new ButtonStatus[3];

	/**
	 * Static initializers run in textual order, so this runs after the three constants exist.
	 * Placed above them, it would store nulls.
	 */
	static
	{
		init();
	}

	private static void init()
	{
		// Starts at -1 so that the pre-increments fill indexes 0, 1 and 2, keeping
		// objects[i].value equal to i.
		int i = -1;

		objects[++i] = enableCN;
		objects[++i] = disableCN;
		objects[++i] = notVisibleCN;
	}

	private ButtonStatus(String name,int value)
	{
		this.value = value;
		this.name = name;
	}

	public String toString()
	{
		return this.name;
	}

	/**
	 * Linear, case-sensitive name match: "notVisible" finds notVisibleCN, while "NotVisible" or
	 * null throws NoSuchElementException.
	 */
	public static ButtonStatus valueOf(String s)
	{
		int num = objects.length;
		for(int i = 0;i < num;i++)
		{
			if(objects[i].name.equals(s)){
				return objects[i];
}
		}
		throw new NoSuchElementException(
			"ButtonStatus"+".valueOf " + s);
	}

	public static ButtonStatus valueOf(int val)
	{
		switch(val)
		{

			case 0 :
				return enableCN;
			case 1 :
				return disableCN;
			case 2 :
				return notVisibleCN;
		}
		throw new NoSuchElementException(
			"ButtonStatus"+".valueOf " + val);
	}

	/**
	 * Returns a new array so callers cannot replace entries of the shared one.
	 */
	public static final ButtonStatus[] getObjects()
	{
		ButtonStatus[] retVal = new ButtonStatus[objects.length];
		for(int i = 0;i < objects.length;i++)
		{
			retVal[i] = objects[i];
		}
		return retVal;
	}

	public int getValue()
	{
		return this.value;
	}

	/**
	 * Replaces the object read from the stream with the constant of the same code. An unknown code
	 * throws NoSuchElementException.
	 */
	private Object readResolve() throws ObjectStreamException
	{
		return valueOf(this.value);
	}

}
