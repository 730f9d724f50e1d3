/*
 * Three-value result enumeration, success (0), warning (1) and error (2), built like the other
 * serializable enum classes. It has a private constructor, shared constants, lookups by name or
 * number that throw NoSuchElementException on no match, and readResolve returning the canonical
 * constant after deserialization.
 */
package mellano.oms.infra;

import java.util.NoSuchElementException;

public final class Status implements java.io.Serializable, mellano.epi.reflect.Enum
{

	public final int value;
	private final String name;

	public static final int successEnumValCN = 0;
	public static final int warningEnumValCN = 1;
	public static final int errorEnumValCN = 2;

	/**
	 * Sized for the three constants; the static block at the bottom fills it and has to stay after
	 * their declarations, or it would store nulls.
	 */
	private static final Status[] objects = new Status[ 3 ];

	private Status( String name , int val )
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
	public static Status valueOf( String s )
	{
		int num = objects.length;

		for( int i = 0 ; i < num ; i++ )
		{
			if( objects[i].name.equals( s ) )
			{
				return objects[ i ];
			}
		}

		throw new NoSuchElementException( "Status.valueOf " + s );
	}


	/**
	* method getting an Integer representation and returning enum object
	*/
	public static Status valueOf( int val )
	{

		// Numbers outside 0 to 2 fall through the switch and throw.
		switch( val )
		{

			case successEnumValCN : return successCN;
			case warningEnumValCN : return warningCN;
			case errorEnumValCN : return errorCN;
		}

		throw new NoSuchElementException( "Status.valueOf " + val );
	}



	/**
	* successCN
	*/
	public  static final Status successCN = new Status( "success" , 0 );

	/**
	* warningCN
	*/
	public  static final Status warningCN = new Status( "warning" , 1 );

	/**
	* errorCN
	*/
	public  static final Status errorCN = new Status( "error" , 2 );


	static
	{
		init();
	}

	private static void init()
	{
		int i = -1;

		objects[++i] = successCN;
		objects[++i] = warningCN;
		objects[++i] = errorCN;
	}


	public static final Status[] getObjects()
	{
		// A fresh array on each call, so changing it doesn't affect lookups.
		Status[] retVal = new Status[ objects.length ];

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
		return valueOf( value );
	}

}
