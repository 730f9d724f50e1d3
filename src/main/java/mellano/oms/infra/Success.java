/*
 * Two-value outcome enumeration, succeed (0) and fail (1), with a private constructor, lookups by
 * name or number that return the shared constants, and readResolve keeping one instance per value
 * across serialization.
 */
package mellano.oms.infra;

import java.util.NoSuchElementException;

public final class Success implements java.io.Serializable, mellano.epi.reflect.Enum
{

	public final int value;
	private final String name;

	public static final int succeedEnumValCN = 0;
	public static final int failEnumValCN = 1;

	/**
	 * Filled in declaration order by init, so each index equals its value; adding a constant means
	 * growing this size and adding it to init and to the switch.
	 */
	private static final Success[] objects = new Success[ 2 ];

	private Success( String name , int val )
	{
		this.value =  val ;
		this.name = name ;
	}


	/**
	* A textual representation of this object
	*/
	public String toString()
	{
		return name;
	}


	/**
	* method getting a Textual representation and returning enum object
	*/
	public static Success valueOf( String s )
	{
		int num = objects.length;

		for( int i = 0 ; i < num ; i++ )
		{
			// Exact, case-sensitive match, so "Succeed" or null throws NoSuchElementException.
			if( objects[i].name.equals( s ) )
			{
				return objects[ i ];
			}
		}

		throw new NoSuchElementException( "Success.valueOf " + s );
	}


	/**
	* method getting an Integer representation and returning enum object
	*/
	public static Success valueOf( int val )
	{

		switch( val )
		{

			case succeedEnumValCN : return succeedCN;
			case failEnumValCN : return failCN;
		}

		throw new NoSuchElementException( "Success.valueOf " + val );
	}



	/**
	* succeedCN
	*/
	public  static final Success succeedCN = new Success( "succeed" , 0 );

	/**
	* failCN
	*/
	public  static final Success failCN = new Success( "fail" , 1 );


	static
	{
		init();
	}

	private static void init()
	{
		int i = -1;

		objects[++i] = succeedCN;
		objects[++i] = failCN;
	}


	public static final Success[] getObjects()
	{
		Success[] retVal = new Success[ objects.length ];

		for( int i = 0 ; i < objects.length ; i++ )
		{
			retVal[ i ] = objects[ i ];
		}

		return retVal;
	}

	public int getValue()
	{
		return value;
	}

	private Object readResolve()
		throws java.io.ObjectStreamException
	{
		// Returns the existing constant, so a deserialized value still compares equal with ==.
		return valueOf( value );
	}

}
