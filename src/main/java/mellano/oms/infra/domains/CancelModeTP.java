package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Type proxy for the CancelMode domain.
 */
public class CancelModeTP extends OmsDomain {

    // ------------------------------------------------------------------------------------------------------------------------
    // define static actual domain
    // 
    public static final CancelModeTP def = new CancelModeTP();

    // ------------------------------------------------------------------------------------------------------------------------
    // domain overrides
    //
    protected Class getValueClass() {
        // Overrides the domain's value class with CancelMode, the type both constants are cast to.
        return CancelModeTP.CancelMode.class;
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // static shortcuts
    // 
    public static final CancelMode D = (CancelMode) def.findByCode("D");
    public static final CancelMode I = (CancelMode) def.findByCode("I");

    /**
     * Value class of this domain.
     */
    public static class CancelMode extends EncodedStringType.EncodedString {
    }
}
