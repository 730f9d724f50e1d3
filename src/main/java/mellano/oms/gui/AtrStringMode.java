/*
 * Type-safe enumeration with two fixed instances, data and metadata, each carrying a name and an
 * int value. The static objects table is filled after both constants exist, because its
 * initializer follows their declarations, and both valueOf lookups resolve to those shared
 * instances. readResolve maps a deserialized copy back to the instance with the same value, so
 * identity comparisons stay valid.
 */
package mellano.oms.gui;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.NoSuchElementException;

public final class AtrStringMode implements Serializable, mellano.epi.reflect.Enum  {
   public final static int dataEnumValCN = 0;
   public final static int metadataEnumValCN = 1;
   public static final AtrStringMode dataCN = new AtrStringMode("data", dataEnumValCN);
   public static final AtrStringMode metadataCN = new AtrStringMode("metadata", metadataEnumValCN);
 //------- general Enum operations ---------------

    public final int value;
    private final String name;

    private static final AtrStringMode[] objects = new AtrStringMode[2];

    static {init();}

    private static void init() {
        int i = -1;
        objects[++i] = dataCN;
        objects[++i] = metadataCN;
    }

    private AtrStringMode(String name, int value) {
        this.value = value;
        this.name = name;
    }

   public String toString() {
        return name;
    }
   /**
    * Matching is exact and case-sensitive; an unknown or null name throws NoSuchElementException.
    */
   public static AtrStringMode valueOf(String s) {
        int num = objects.length;
        for (int i = 0; i < num; i++) {
            if (objects[i].name.equals(s)) {
                return objects[i];
            }
        }
        throw new NoSuchElementException("AtrStringMode.valueOf " + s);
    }

    public static AtrStringMode valueOf(int val) {
        switch (val) {
        	case dataEnumValCN: return dataCN;
        	case metadataEnumValCN: return metadataCN;
            default: throw new NoSuchElementException("AtrStringMode.valueOf " + val);
        }
    }
 	/**
 	 * Returns a fresh copy so that callers cannot alter the lookup table.
 	 */
 	public static final AtrStringMode[] getObjects() {
 		AtrStringMode[] retVal = new AtrStringMode[objects.length];
 		for (int i=0; i < objects.length; i++) {
 			retVal[i] = objects[i]; 
 		}
 		return retVal;
 	}    
    public int getValue() { return value; }
    private Object readResolve() throws ObjectStreamException { return valueOf(value); }
}
