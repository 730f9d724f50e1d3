/*
 * Type-safe enumeration of three window states, minimized, normal and maximized, each pairing a
 * display name with an int code. The static block fills a private lookup array once the three
 * constants exist. The two valueOf methods map a name or a code back to the shared instance.
 * readResolve swaps a deserialized copy for that same instance, so states compare correctly with
 * ==.
 */
package mellano.oms.gui;

public final class WindowStateEnum implements java.io.Serializable, mellano.epi.reflect.Enum {
	
    /**
     * The codes are 0 for normal, 1 for minimized and 2 for maximized; valueOf(int) uses these as
     * switch case labels, so they must stay distinct compile-time constants.
     */
    public static final int wsMinimizedEnumValCN = 1;
    public static final int wsNormalEnumValCN = 0;
    public static final int wsMaximizedEnumValCN = 2;
		
    
    /**
     * Public and final, so callers read the code directly; getValue returns the same number.
     */
    final public int value;
    private final String name;
    
    /**
     * Sized for exactly three states, so adding a state needs a larger array and one more
     * assignment in init. Otherwise init runs past the end, or a null slot is left that
     * valueOf(String) would dereference.
     */
    private final static WindowStateEnum[] objects = new WindowStateEnum[3];
    public final static WindowStateEnum wsMinimizedCN = new WindowStateEnum("wsMinimized", 1);
    public final static WindowStateEnum wsNormalCN = new WindowStateEnum("wsNormal", 0);
    public final static WindowStateEnum wsMaximizedCN = new WindowStateEnum("wsMaximized", 2);
    
    static {
      // Static initializers run in textual order, so this block runs after the three constant
      // fields above are built; placed above them, it would store nulls.
      init();
    }

    private static void init() {
      // Starts at -1 so each pre-increment stores into slots 0, 1 and 2, in the order minimized,
      // normal, maximized; array order therefore differs from the int codes.
      int i = -1;
      objects[++i] = 
        wsMinimizedCN;
      objects[++i] = 
        wsNormalCN;
      objects[++i] = 
        wsMaximizedCN;
    }
    
    private WindowStateEnum(String name, int value) {
      this.value = value;
      this.name = name;
    }
    
    public String toString() {
      return this.name;
    }
    
    /**
     * Compares names case-sensitively in array order; for example, wsNormal matches, while
     * wsnormal or normal throws NoSuchElementException. A null argument also throws, since
     * equals(null) is false for every entry.
     */
    public static WindowStateEnum valueOf(String s) {
      for (int i = 0, num = objects.length; i < num; i++)
        if (objects[i].name.equals(s))
          return objects[i];
      throw new java.util.NoSuchElementException("WindowStateEnum.valueOf " 
                                                  + s);
            		
    }
    
    /**
     * Maps a code through the switch; for example, 2 gives wsMaximizedCN, and any other int, such
     * as 3 or -1, throws NoSuchElementException.
     */
    public static WindowStateEnum valueOf(int val) {
      switch (val) {                
        case wsMinimizedEnumValCN: 
          return wsMinimizedCN;                
        case wsNormalEnumValCN: 
          return wsNormalCN;                
        case wsMaximizedEnumValCN: 
          return wsMaximizedCN;                
        default :                
          throw new java.util.NoSuchElementException("WindowStateEnum.valueOf " 
                                                      + val);
            		
      }
    }
    
    /**
     * Returns a fresh copy in array order, so a caller that changes the result cannot alter the
     * lookup array used by valueOf(String).
     */
    public static final WindowStateEnum[] getObjects() {
            
      WindowStateEnum[] retVal = new WindowStateEnum[objects.length];
      for (int i = 0;i < objects.length;i++)
        retVal[i]=objects[i];     
      return retVal;
    }
    
    public int getValue() {
      return this.value;
    }
    
    /**
     * Replaces each deserialized object with the shared constant that has the same code, so ==
     * comparisons still hold; a stream carrying a code other than 0, 1 or 2 fails with
     * NoSuchElementException.
     */
    private Object readResolve() throws java.io.ObjectStreamException {
      return valueOf(this.value);
    }
}
