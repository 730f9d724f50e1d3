/*
 * A fixed set of fifteen obtain methods, each a single shared instance with a name and an int code
 * from 0 to 14. The static constants are built first, then the static initializer copies them into
 * a private array in code order. Lookup by name, by localized name or by int all resolve to those
 * same instances, and deserialization does too, so instances can be compared with ==. Localized
 * display names come from the package string map and fall back to the plain name.
 */
package mellano.oms.connector;

import mellano.epi.reflect.LocalizedEnum;
import mellano.epi.util.ArrayUtil;
import mellano.epi.util.LocalizedStringMap;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Locale;
import java.util.NoSuchElementException;

public final class ObtainMethod implements Serializable, LocalizedEnum {

    /**
     * Code of this instance. It is what gets serialized and what readResolve uses to find the
     * shared instance again.
     */
    public final int value;
    /**
     * Returned by toString() and matched case-sensitively by valueOf(String).
     */
    final private String name;

    final public static mellano.oms.connector.ObtainMethod CONSTCN = new mellano.oms.connector.ObtainMethod("CONST",0);
    final public static mellano.oms.connector.ObtainMethod FUNCCN = new mellano.oms.connector.ObtainMethod("FUNC",1);
    final public static mellano.oms.connector.ObtainMethod CNAMECN = new mellano.oms.connector.ObtainMethod("CNAME",2);
    final public static mellano.oms.connector.ObtainMethod DATACN = new mellano.oms.connector.ObtainMethod("DATA",3);
    final public static mellano.oms.connector.ObtainMethod CNTXTCN = new mellano.oms.connector.ObtainMethod("CNTXT",4);
    final public static mellano.oms.connector.ObtainMethod RTOBJCN = new mellano.oms.connector.ObtainMethod("RTOBJ",5);
    final public static mellano.oms.connector.ObtainMethod XSLDTCN = new mellano.oms.connector.ObtainMethod("XSLDT",6);
    final public static mellano.oms.connector.ObtainMethod XSLCTCN = new mellano.oms.connector.ObtainMethod("XSLCT",7);
    final public static mellano.oms.connector.ObtainMethod XSLRTCN = new mellano.oms.connector.ObtainMethod("XSLRT",8);
    final public static mellano.oms.connector.ObtainMethod XSLRVCN = new mellano.oms.connector.ObtainMethod("XSLRV",9);
    final public static mellano.oms.connector.ObtainMethod MAPDTCN = new mellano.oms.connector.ObtainMethod("MAPDT",10);
    final public static mellano.oms.connector.ObtainMethod MAPCTCN = new mellano.oms.connector.ObtainMethod("MAPCT",11);
    final public static mellano.oms.connector.ObtainMethod MAPRTCN = new mellano.oms.connector.ObtainMethod("MAPRT",12);
    final public static mellano.oms.connector.ObtainMethod MAPRVCN = new mellano.oms.connector.ObtainMethod("MAPRV",13);
    final public static mellano.oms.connector.ObtainMethod NULLCN = new mellano.oms.connector.ObtainMethod("NULL",14);

    /**
     * These int constants repeat each instance's code so they can serve as switch case labels.
     * They must stay equal to the codes passed to the constructors above and to the cases in
     * valueOf(int).
     */
    final public static int CONSTEnumValCN = 0;
    final public static int FUNCEnumValCN = 1;
    final public static int CNAMEEnumValCN = 2;
    final public static int DATAEnumValCN = 3;
    final public static int CNTXTEnumValCN = 4;
    final public static int RTOBJEnumValCN = 5;
    final public static int XSLDTEnumValCN = 6;
    final public static int XSLCTEnumValCN = 7;
    final public static int XSLRTEnumValCN = 8;
    final public static int XSLRVEnumValCN = 9;
    final public static int MAPDTEnumValCN = 10;
    final public static int MAPCTEnumValCN = 11;
    final public static int MAPRTEnumValCN = 12;
    final public static int MAPRVEnumValCN = 13;
    final public static int NULLEnumValCN = 14;

    /**
     * Indexed by code; its length of 15 must equal the number of instances, or init overruns the
     * array or leaves null slots that the lookups would dereference.
     */
    private static final mellano.oms.connector.ObtainMethod[] objects = new mellano.oms.connector.ObtainMethod[15];

    /**
     * Fills the array in code order, so objects[k].value == k; for example, objects[6] is XSLDTCN.
     */
    private static void init(){
        int i = -1;
        objects[++i] = CONSTCN;
        objects[++i] = FUNCCN;
        objects[++i] = CNAMECN;
        objects[++i] = DATACN;
        objects[++i] = CNTXTCN;
        objects[++i] = RTOBJCN;
        objects[++i] = XSLDTCN;
        objects[++i] = XSLCTCN;
        objects[++i] = XSLRTCN;
        objects[++i] = XSLRVCN;
        objects[++i] = MAPDTCN;
        objects[++i] = MAPCTCN;
        objects[++i] = MAPRTCN;
        objects[++i] = MAPRVCN;
        objects[++i] = NULLCN;
    }
    static {
        // Static initializers run in textual order, so the constants and the array above already
        // exist here; placing this block before them would store nulls.
        init();
    }
    private ObtainMethod(String name, int value){
        this.value=value;
        this.name = name;
    }
    public String toString(){
        return name;
    }
    /**
     * Looks up "ObtainMethod_<name>" in the package's string map. A null or empty result falls
     * back to the plain name; the failure is printed only when the mellano.epi.DEVEL system
     * property is set.
     */
    public String toString(Locale l){
        String packageName="mellano.oms.connector";
        String key = "ObtainMethod_"+name;
        String retval = LocalizedStringMap.findString( l, packageName, key, ArrayUtil.emptyStringArrayCN);
        // For example, with no "ObtainMethod_XSLDT" entry for the locale, this returns "XSLDT".
        if (retval == null || retval.equals("")){
            if(System.getProperty("mellano.epi.DEVEL")!=null)
                System.out.println("Failed to localize "+packageName+':'+key+" in Locale "+l);
            retval = toString();
        }
        return retval;
    }
    /**
     * A null or unknown name never equals any entry, so it ends in NoSuchElementException rather
     * than a null return.
     */
    public static mellano.oms.connector.ObtainMethod valueOf(String s){
        mellano.oms.connector.ObtainMethod retVal = null;
        for ( int i = 0, num = objects.length; i < num; i++ ) {
			if (objects[i].name.equals(s)){
                retVal = objects[i];
                break;
            }
        }
        if (retVal == null) {
            throw new NoSuchElementException("ObtainMethod.valueOf "+s);
        }
        return retVal;
    }
    /**
     * Does one localized lookup per instance until one matches. If two instances localize to the
     * same text, the lower code wins. Untranslated instances fall back to their plain name, so
     * that name matches too.
     */
    public static mellano.oms.connector.ObtainMethod valueOf(String s, Locale l) {
        mellano.oms.connector.ObtainMethod retVal = null;
        for ( int i = 0, num = objects.length; i < num; i++ ){
            if (objects[i].toString(l).equals(s)){
                retVal = objects[i];
                break;
            }
        }
        if (retVal == null)
            throw new NoSuchElementException("ObtainMethod.valueOf "+s);
        else
            return retVal;
    }
    /**
     * For example, 6 returns XSLDTCN, while 15 or -1 throws NoSuchElementException.
     */
    public static mellano.oms.connector.ObtainMethod valueOf(int val){
        switch(val){
            case 0: return CONSTCN;
            case 1: return FUNCCN;
            case 2: return CNAMECN;
            case 3: return DATACN;
            case 4: return CNTXTCN;
            case 5: return RTOBJCN;
            case 6: return XSLDTCN;
            case 7: return XSLCTCN;
            case 8: return XSLRTCN;
            case 9: return XSLRVCN;
            case 10: return MAPDTCN;
            case 11: return MAPCTCN;
            case 12: return MAPRTCN;
            case 13: return MAPRVCN;
            case 14: return NULLCN;
            default:throw new NoSuchElementException("ObtainMethod.valueOf "+val);
        }
    }
    /**
     * Returns a copy so callers cannot reorder or null out the shared array that the lookups
     * depend on.
     */
    final public static mellano.oms.connector.ObtainMethod[] getObjects(){
        mellano.oms.connector.ObtainMethod[] retVal = new mellano.oms.connector.ObtainMethod[objects.length];
        for ( int i = 0; i < objects.length; i++ ){
            retVal[i] = objects[i];
        }
        return retVal;
    }
    public int getValue(){
        return value;
    }
    /**
     * Replaces a freshly deserialized object with the shared instance for its code, so == checks
     * keep working. An unknown code in the stream surfaces as NoSuchElementException.
     */
    private Object readResolve() throws ObjectStreamException {
        return valueOf(value);
    }
}
