/*
 * Defines the FrontEndBackEndFlag domain as a shared instance, def, with two constants, BE and FE,
 * looked up by identical codes through def.findByCode when the class initializes. def stays above
 * them because static fields initialize in text order.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Type proxy for the FrontEndBackEndFlag domain.
 */
public class FrontEndBackEndFlagTP extends OmsDomain {

    // ------------------------------------------------------------------------------------------------------------------------
    // define static actual domain
    // 
    public static final FrontEndBackEndFlagTP def = new FrontEndBackEndFlagTP();

    // ------------------------------------------------------------------------------------------------------------------------
    // domain overrides
    //
    protected Class getValueClass() {
        // Overrides the domain's value class; both constants are cast to this type.
        return FrontEndBackEndFlagTP.FrontEndBackEndFlag.class;
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // static shortcuts
    // 
    public static final FrontEndBackEndFlag BE = (FrontEndBackEndFlag) def.findByCode("BE");
    /**
     * FE is a separate lookup from BE, so each must exist under its own code.
     */
    public static final FrontEndBackEndFlag FE = (FrontEndBackEndFlag) def.findByCode("FE");

    /**
     * Value class of this domain.
     */
    public static class FrontEndBackEndFlag extends EncodedStringType.EncodedString {
    }
}
