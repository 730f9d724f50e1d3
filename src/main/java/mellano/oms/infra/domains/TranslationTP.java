/*
 * Code domain of Translation values: nine named constants are fetched by code from the shared
 * instance def, and each constant is named exactly as its code string.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/** This class contains the Translation domain. */
public class TranslationTP extends OmsDomain {
    
    /**
     * Declared before the constants because static initializers run in textual order; otherwise
     * def would still be null when findByCode is called.
     */
    public static final TranslationTP def = new TranslationTP();

    public static final Translation AlreadyConnect = (Translation)def.findByCode("AlreadyConnect");
    public static final Translation Completed = (Translation)def.findByCode("Completed");
    public static final Translation GDN = (Translation)def.findByCode("GDN");
    public static final Translation SIDundet = (Translation)def.findByCode("SIDundet");
    public static final Translation operatorNumber = (Translation)def.findByCode("operatorNumber");
    public static final Translation operatorNumberAndGDN = (Translation)def.findByCode("operatorNumberAndGDN");
    public static final Translation ICSRequest = (Translation)def.findByCode("ICSRequest");
    public static final Translation ICSResponse = (Translation)def.findByCode("ICSResponse");
    public static final Translation AsyncResponse = (Translation)def.findByCode("AsyncResponse");

    /**
     * The constants above cast findByCode results to this type.
     */
    public static class Translation extends EncodedStringType.EncodedString { }    
    
    protected Class getValueClass() { return Translation.class; }

}
