/*
 * Defines the ExternalSystemType domain as a shared instance, def, with constants GUI and
 * OMSOracle looked up by identical codes through def.findByCode at class initialization. def must
 * precede them because static fields initialize in text order.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Type proxy for the ExternalSystemType domain.
 */
public class ExternalSystemTypeTP extends OmsDomain {

    // ------------------------------------------------------------------------------------------------------------------------
    // define static actual domain
    // 
    public static final ExternalSystemTypeTP def = new ExternalSystemTypeTP();

    // ------------------------------------------------------------------------------------------------------------------------
    // domain overrides
    //
    protected Class getValueClass() {
        // Overrides the domain's value class with ExternalSystemType, the type both constants are
        // cast to.
        return ExternalSystemTypeTP.ExternalSystemType.class;
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // static shortcuts
    // 
    public static final ExternalSystemType GUI = (ExternalSystemType) def.findByCode("GUI");
    /**
     * The code is case-sensitive as written, and it matches the field name exactly.
     */
    public static final ExternalSystemType OMSOracle = (ExternalSystemType) def.findByCode("OMSOracle");

    /**
     * Value class of this domain.
     */
    public static class ExternalSystemType extends EncodedStringType.EncodedString {
    }
}
