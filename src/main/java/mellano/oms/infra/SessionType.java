/*
 * Fixed two-value enumeration of session kinds, userSession (0) and serverSession (1), written as
 * a serializable class with a private constructor. Lookup by name or by number returns the shared
 * constants and throws NoSuchElementException for anything else. readResolve maps a deserialized
 * copy back to the constant with the same number, so identity comparison keeps working.
 */
package mellano.oms.infra;

import java.util.NoSuchElementException;

public final class SessionType implements java.io.Serializable, mellano.epi.reflect.Enum
{

	public final int value;
	private final String name;

	public static final int userSessionEnumValCN = 0;
	public static final int serverSessionEnumValCN = 1;

	/**
	 * Filled by the static block, which sits below the constant declarations so their initializers
	 * run first; moving the block above them would store nulls.
	 */
	private static final SessionType[] objects = new SessionType[ 2 ];

	private SessionType( String name , int val )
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
	public static SessionType valueOf( String s )
	{
		// Compares exact names; a null or unknown name throws.
		int num = objects.length;

		for( int i = 0 ; i < num ; i++ )
		{
			if( objects[i].name.equals( s ) )
			{
				return objects[ i ];
			}
		}

		throw new NoSuchElementException( "SessionType.valueOf " + s );
	}


	/**
	* method getting an Integer representation and returning enum object
	*/
	public static SessionType valueOf( int val )
	{

		switch( val )
		{

			case userSessionEnumValCN : return userSessionCN;
			case serverSessionEnumValCN : return serverSessionCN;
		}

		throw new NoSuchElementException( "SessionType.valueOf " + val );
	}



	/**
	* userSessionCN
	*/
	public  static final SessionType userSessionCN = new SessionType( "userSession" , 0 );

	/**
	* serverSessionCN
	*/
	public  static final SessionType serverSessionCN = new SessionType( "serverSession" , 1 );


	static
	{
		init();
	}

	private static void init()
	{
		int i = -1;

		objects[++i] = userSessionCN;
		objects[++i] = serverSessionCN;
	}


	public static final SessionType[] getObjects()
	{
		// Hands out a copy, so callers can't alter the internal array.
		SessionType[] retVal = new SessionType[ objects.length ];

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
