/*
 * Fixed two-value enumeration, process (0) and processGroup (1), with lookup by name or by number
 * and a serialization hook that keeps each value a single instance.
 */
package mellano.ofc.ui;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Locale;
import java.util.NoSuchElementException;

final public class NegotiationContext implements Serializable, mellano.epi.reflect.Enum {
  final public int value;
  private final String name;
  public static final NegotiationContext processCN = new NegotiationContext("process", 0);
  public static final NegotiationContext processGroupCN = new NegotiationContext("processGroup", 1);
  public static final int processEnumValCN = 0;
  public static final int processGroupEnumValCN = 1;
  /**
   * Holds the constants in value order, so index equals value.
   */
  private static final NegotiationContext[] objects = new NegotiationContext[2];

  static {
    // Static initializers run in textual order, so both constants exist before init fills the
    // array.
    init();
  }

  private static void init() {
    // Starts at -1 because each store pre-increments, giving indexes 0 and 1.
    int i = -1;
    objects[++i] = processCN;
    objects[++i] = processGroupCN;
  }

  private NegotiationContext(String name, int value) {
    this.value = value;
    this.name = name;
  }

  public String toString() {
    return this.name;
  }

  public String toString(Locale l) {
    return this.name;
  }

  /**
   * Linear, case-sensitive search by name, for example "processGroup" gives processGroupCN; an
   * unknown name throws NoSuchElementException.
   */
  public static NegotiationContext valueOf(String s) {
    int num = objects.length;
    for (int i = 0; i < num; i++)
      if (objects[i].name.equals(s))
        return objects[i];
    throw new NoSuchElementException("NegotiationContext.valueOf "+s);
  }

  public static NegotiationContext valueOf(String s, Locale l) {
    return valueOf(s);
  }

  public static NegotiationContext valueOf(int val) {
    switch (val) {
    case 0: // processEnumValCN
      return processCN;
    case 1: // processGroupEnumValCN
      return processGroupCN;
    default:
      throw new NoSuchElementException("NegotiationContext.valueOf "+val);
    }
  }

  /**
   * Returns a copy so callers cannot change the internal array.
   */
  public static final NegotiationContext[] getObjects() {
    NegotiationContext[] retVal = new NegotiationContext[objects.length];
    for(int i = 0; i < objects.length; i++)
      retVal[i] = objects[i];
    return retVal;
  }

  public int getValue() { return value; }

  /**
   * Replaces a deserialized copy with the matching constant so that == comparisons still hold.
   */
  private Object readResolve() throws ObjectStreamException {
    return valueOf(value);
  }
} // NegotiationContext
