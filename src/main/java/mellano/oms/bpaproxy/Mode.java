package mellano.oms.bpaproxy;

/**
 * represents the running mode, e.g. retryMode for retrying failed operations
 * or recoveryMode for recovering failed requests.
 */

public final class Mode implements java.io.Serializable, mellano.epi.reflect.Enum
{

public   final  int  value ;
private final  String name ;
/** integer representation of value recoveryModeCN in Mode. */
public final static  int recoveryModeEnumValCN = 0;
/** integer representation of value retryModeCN in Mode. */
public final static  int retryModeEnumValCN = 1;
/** integer representation of value timelyRecoveryCN in Mode. */
public final static  int timelyRecoveryEnumValCN = 2;
/** integer representation of value directRecoveryCN in Mode. */
public final static  int directRecoveryEnumValCN = 3;
/** integer representation of value retryStepsCN in Mode. */
public final static  int retryStepsEnumValCN = 4;
/** integer representation of value retryXmlCN in Mode. */
public final static  int retryXmlEnumValCN = 5;

/**
 * Sized to the six constants; each new constant needs a larger size here and a line in init().
 */
private static final Mode[] objects = new Mode[6];
/** we are running in recovery mode */
public final static  Mode recoveryModeCN =
    new Mode( "recoveryMode",  recoveryModeEnumValCN);
/** we are running in retry mode */
public final static  Mode retryModeCN =
    new Mode( "retryMode",  retryModeEnumValCN);
/** timely recovery mode. */
public final static  Mode timelyRecoveryCN =
    new Mode( "timelyRecovery",  timelyRecoveryEnumValCN);
/** direct recovery mode. */
public final static  Mode directRecoveryCN =
    new Mode( "directRecovery",  directRecoveryEnumValCN);
/** retry steps mode. */
public final static  Mode retryStepsCN =
    new Mode( "retrySteps",  retryStepsEnumValCN);
/** Xml retry mode. */
public final static  Mode retryXmlCN =
    new Mode( "retryXml",  retryXmlEnumValCN);

static {
  // Must stay below the constant fields, because static initializers run in text order.
  init();
}

/**
 * Each constant goes into the slot matching its value, 0 to 5, so getObjects returns them in value
 * order.
 */
private static void init(){
  int i=-1;
  objects[++i] = recoveryModeCN;
  objects[++i] = retryModeCN;
  objects[++i] = timelyRecoveryCN;
  objects[++i] = directRecoveryCN;
  objects[++i] = retryStepsCN;
  objects[++i] = retryXmlCN;
}

private Mode( String name, int value ) {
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
public static Mode valueOf(String name) {
  // Linear, case-sensitive search; a null or unknown name throws NoSuchElementException.
  for (int i=0, num= objects.length; i < num; i++)
    if (objects[i].name.equals(name))
      return objects[i];
  // name not found
  throw new java.util.NoSuchElementException("Mode.valueOf " + name);
}

/** Looks up an enum by value
@param val the value of the enum
@return the appropriate enum constant
@exception java.util.NoSuchElementException is thrown when the enum value is not found
*/
public static Mode valueOf(int val) {
  // Any value outside 0 to 5 throws NoSuchElementException.
  switch (val) {
    case recoveryModeEnumValCN: return recoveryModeCN;
    case retryModeEnumValCN: return retryModeCN;
    case timelyRecoveryEnumValCN: return timelyRecoveryCN;
    case directRecoveryEnumValCN: return directRecoveryCN;
    case retryStepsEnumValCN: return retryStepsCN;
    case retryXmlEnumValCN: return retryXmlCN;
    default: {
      // value not found
      throw new java.util.NoSuchElementException("Mode.valueOf "+val);
    }
  }
}

/** Return all of the possible values for this enum type
@return an array of enum constants
*/
public static final Mode[] getObjects() {
  // Returns a copy, so callers cannot change the shared lookup table.
  Mode retVal[] = new Mode[objects.length];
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
  // Replaces a deserialized copy with the canonical constant so == comparisons keep working.
  return valueOf(value);
}
}
