package mellano.oms.bpaproxy;

/**
 * Enumerates the consolidated behaviours:<br/>
 * <i>uIADCN</i> - uIAD behaviour.<br/>
 * <i>aFASCN</i> - aFAS behaviour.<br/>
 */

public final class ConsolidatedBehaviour implements java.io.Serializable, mellano.epi.reflect.Enum
{

public   final  int  value ;
private final  String name ;
/** integer representation of value uIADCN in ConsolidatedBehaviour. */
public final static  int uIADEnumValCN = 0;
/** integer representation of value aFASCN in ConsolidatedBehaviour. */
public final static  int aFASEnumValCN = 1;


/**
 * Sized to the number of constants; a new constant needs both a larger size here and a line in
 * init(), or class loading fails with ArrayIndexOutOfBoundsException.
 */
private static final ConsolidatedBehaviour[] objects = new ConsolidatedBehaviour[2];
/** uIAD behaviour. */
public final static  ConsolidatedBehaviour uIADCN =
    new ConsolidatedBehaviour( "uIAD",  uIADEnumValCN);
/** aFAS behaviour. */
public final static  ConsolidatedBehaviour aFASCN =
    new ConsolidatedBehaviour( "aFAS",  aFASEnumValCN);

static {
  // Static initializers run in text order, so this must stay below the constant fields; moved
  // above them, it would fill the table with nulls.
  init();
}

private static void init(){
  int i=-1;
  objects[++i] = uIADCN;
  objects[++i] = aFASCN;
}

private ConsolidatedBehaviour( String name, int value ) {
  this.value = value;
  this.name = name;
}


/**
@return the enum constant name
*/
public String toString() { return name; }

/** Looks up an enum by name
@param name the name of the enum
@return the appropriate enum constant
@exception java.util.NoSuchElementException is thrown when the enum name is not found
*/
public static ConsolidatedBehaviour valueOf(String name) {
  // Exact, case-sensitive match on the name; a null or unknown name throws NoSuchElementException.
  for (int i=0, num= objects.length; i < num; i++)
    if (objects[i].name.equals(name))
      return objects[i];
  // name not found
  throw new java.util.NoSuchElementException("ConsolidatedBehaviour.valueOf " + name);
}

/** Looks up an enum by value
@param val the value of the enum
@return the appropriate enum constant
@exception java.util.NoSuchElementException is thrown when the enum value is not found
*/
public static ConsolidatedBehaviour valueOf(int val) {
  switch (val) {
    case uIADEnumValCN: return uIADCN;
    case aFASEnumValCN: return aFASCN;
    default: {
      // value not found
      throw new java.util.NoSuchElementException("ConsolidatedBehaviour.valueOf "+val);
    }
  }
}

/** Return all of the possible values for this enum type
@return an array of enum constants
*/
public static final ConsolidatedBehaviour[] getObjects() {
  // Returns a copy, so callers cannot change the shared lookup table.
  ConsolidatedBehaviour retVal[] = new ConsolidatedBehaviour[objects.length];
  for (int i=0; i < objects.length; i++)
    retVal[i] = objects[i];
  return retVal;
}

/**
@return the integer value uniquely identifying this enum in its type
*/
public int getValue() { return value; }

/** Internal Serialization interface method */
private Object readResolve()
  throws java.io.ObjectStreamException
{
  // Replaces a deserialized copy with the canonical constant so == comparisons keep working; an
  // unknown stored value fails deserialization.
  return valueOf(value);
}
}
