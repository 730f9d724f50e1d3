/*
 * Defines four fixed synchronization modes as a serializable, localizable enumeration built from
 * singleton instances rather than a Java enum. Each instance pairs an internal name with a numeric
 * value from 0 to 3. The private objects table holds the instances in value order. The valueOf
 * overloads resolve an internal name, a localized label or a number back to the shared instance.
 * readResolve keeps the same guarantee after deserialization.
 */
package mellano.oms.bpaproxy;

public final class SynchronizationMode implements java.io.Serializable, mellano.epi.reflect.LocalizedEnum {
    /**
     * Numeric code from 0 to 3. It matches the like-named EnumValCN constant and the instance's
     * slot in objects, and valueOf(int) and readResolve key on it.
     */
    public final int value;
    /**
     * Internal name, used by toString(), by valueOf(String) and as the suffix of the localization
     * key.
     */
    private final String name;
    
    public static final SynchronizationMode notSynchronizedCN        = new SynchronizationMode("notSynchronized",0);
    public static final SynchronizationMode singleSelectionCN        = new SynchronizationMode("singleSelection",1);
    public static final SynchronizationMode multiSelectionCN        = new SynchronizationMode("multiSelection",2);
    public static final SynchronizationMode noSelectionCN        = new SynchronizationMode("noSelection",3);
    
    /**
     * Each int equals the value of the instance with the same stem, so valueOf(int) can switch on
     * them as case labels.
     */
    public static final int notSynchronizedEnumValCN        = 0;
    public static final int singleSelectionEnumValCN        = 1;
    public static final int multiSelectionEnumValCN        = 2;
    public static final int noSelectionEnumValCN        = 3;
    
    
    /**
     * Canonical instances in value order; the lookup methods read it and getObjects copies it.
     */
    private static final SynchronizationMode [] objects = new SynchronizationMode[4];
    
    static {
        init();
    }
    
    
    /**
     * Static initializers run in textual order, so the four constants above already exist when the
     * static block calls this and no slot stays null. Filling slots 0 to 3 in this order keeps
     * objects[v].value equal to v.
     */
    private static void init() {
        int i = -1;
        
        objects[++i] = notSynchronizedCN;
        objects[++i] = singleSelectionCN;
        objects[++i] = multiSelectionCN;
        objects[++i] = noSelectionCN;
    }
    
    
    private SynchronizationMode(String name, int value) {
        this.value = value;
        this.name = name;
    }
    
    
    public String toString() {
        return name;
    }
    
    
    /**
     * Looks up the key SynchronizationMode_ plus the internal name, for example
     * SynchronizationMode_multiSelection, among the package's localized strings. A null or empty
     * result falls back to the internal name.
     */
    public String toString(java.util.Locale l) {
        String retval                                ;
        java.lang.String packageName = "mellano.oms.bpaproxy"           ;
        java.lang.String key        = "SynchronizationMode_" + name;
        
        retval = (String) mellano.epi.util.LocalizedStringMap.findString(l, packageName, key,
        mellano.epi.util.ArrayUtil.emptyStringArrayCN);
        
        
        if (retval==null || retval.equals("")) {
            // The diagnostic is printed only when the mellano.epi.DEVEL system property is set.
            if (System.getProperty("mellano.epi.DEVEL") != null) {
                System.out.println("Failed to localize " + packageName + ":" + key + " in Locale " + l);
            }
            
            retval = this.toString();
        }
        
        
        return retval;
    }
    
    
    
    /**
     * Case-sensitive linear search on the internal name. A null or unknown string matches nothing
     * and throws NoSuchElementException.
     */
    public static SynchronizationMode valueOf(String s) {
        int num = objects.length;
        
        for (int i = 0; i < num; i++) {
            if (objects[i].name.equals(s)) {
                return objects[i];
            }
        }
        
        throw new java.util.NoSuchElementException("SynchronizationMode.valueOf " + s);
    }
    
    
    /**
     * Inverts toString(Locale) by comparing against each instance's localized label. Where a
     * lookup fell back, the internal name is the label and so it matches too.
     */
    public static SynchronizationMode valueOf(String s, java.util.Locale l) {
        int num = objects.length;
        
        for (int i = 0; i < num; i++) {
            if (objects[i].toString(l).equals(s)) {
                return objects[i];
            }
        }
        
        throw new java.util.NoSuchElementException("SynchronizationMode.valueOf " + s);
    }
    
    
    public static SynchronizationMode valueOf(int val) {
        switch(val) {
            
            case notSynchronizedEnumValCN :
            return notSynchronizedCN;
            
            case singleSelectionEnumValCN :
            return singleSelectionCN;
            
            case multiSelectionEnumValCN :
            return multiSelectionCN;
            
            case noSelectionEnumValCN :
            return noSelectionCN;
            
            default:
            throw new java.util.NoSuchElementException("SynchronizationMode.valueOf " + val);
        }
    }
    
    
    /**
     * Builds a new array on each call, so callers can change it without touching the lookup table.
     */
    public static final SynchronizationMode [] getObjects() {
        SynchronizationMode [] retVal = new SynchronizationMode[objects.length];
        for (int i=0; i < objects.length; i++) {
            retVal[i] = objects[i];
        }
        
        return retVal;
    }
    
    
    public int getValue() {
        return value;
    }
    
    /**
     * Swaps a deserialized copy for the canonical instance with the same value, so comparisons
     * with == stay valid across serialization.
     */
    private Object readResolve()
    throws java.io.ObjectStreamException {
        return valueOf(value);
    }
    
}
