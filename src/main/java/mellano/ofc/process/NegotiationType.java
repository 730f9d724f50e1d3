/*
 * Implements a fixed two-member enumeration of negotiation types, performer (0) and role (1), as a
 * serializable class with a private constructor. Lookups by name or by int return the shared
 * constants. readResolve sends deserialization through the int lookup, so instances keep comparing
 * correctly with ==.
 */
package mellano.ofc.process;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Locale;
import java.util.NoSuchElementException;

public final class NegotiationType
  implements Serializable, mellano.epi.reflect.Enum
{
  public final int value;

  private final String name;

  public static final NegotiationType performerCN = new NegotiationType(
      "performer", 0);

  public static final NegotiationType roleCN = new NegotiationType("role", 1);

  public static final int performerEnumValCN = 0;

  public static final int roleEnumValCN = 1;

  /**
   * Holds the constants in value order. Static initialisers run in textual order, so the static
   * block fills it after performerCN and roleCN are assigned, and it never holds null.
   */
  private static final NegotiationType[] objects = new NegotiationType[2];

  private static void init()
  {
    int i = -1;
    objects[++i] = performerCN;
    objects[++i] = roleCN;
  }

  // Initialize objects static member
  static
  {
    init();
  }

  private NegotiationType( String name, int value )
  {
    this.value = value;
    this.name = name;
  }

  public String toString()
  {
    return name;
  }

  public String toString( Locale l )
  {
    return toString();
  }

  /**
   * Does a linear, case-sensitive search. An unknown or null name ends in NoSuchElementException;
   * for example "role" returns roleCN and "Role" throws.
   */
  public static NegotiationType valueOf( String ss )
  {
    int num = objects.length ;
    for ( int i = 0; i < num; i++ )
    {
      if ( objects[i].name.equals( ss ))
        return objects[i];
    }
    throw new NoSuchElementException( "NegotiationType.valueOf " + ss
    );
  }

  public static NegotiationType valueOf( String ss, Locale l )
  {
    return valueOf( ss );
  }

  public static NegotiationType valueOf( int value )
  {
    switch ( value )
    {
      case 0:
        return performerCN;
      case 1:
        return roleCN;
      default:
        throw new NoSuchElementException( "NegotiationType.valueOf " +
          value );
    }
  }

  /**
   * Returns a fresh copy, so callers cannot overwrite or reorder the internal table.
   */
  public final static NegotiationType[] getObjects()
  {
    NegotiationType[] retVal = new NegotiationType[objects.length];
    for (int i = 0; i < objects.length; i++)
        retVal[i] = objects[i];
    return retVal;
  }

  public int getValue()
  {
    return value;
  }

  private Object readResolve() throws ObjectStreamException
  {
    return valueOf( value );
  }

}
