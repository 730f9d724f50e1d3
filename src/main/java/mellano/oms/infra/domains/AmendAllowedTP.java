/*
 * Defines the AmendAllowed domain as a shared instance, def, and looks up two constants, AL and
 * NA, by identical codes through def.findByCode at class initialization. def has to stay above
 * them because static fields initialize in text order.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Type proxy for the AmendAllowed domain.
 */
public class AmendAllowedTP extends OmsDomain {

    // ------------------------------------------------------------------------------------------------------------------------
    // define static actual domain
    // 
    public static final AmendAllowedTP def = new AmendAllowedTP();

    // ------------------------------------------------------------------------------------------------------------------------
    // domain overrides
    //
    protected Class getValueClass() {
        // Overrides the domain's value class with AmendAllowed, the type both constants are cast
        // to.
        return AmendAllowedTP.AmendAllowed.class;
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // static shortcuts
    // 
    public static final AmendAllowed AL = (AmendAllowed) def.findByCode("AL");
    public static final AmendAllowed NA = (AmendAllowed) def.findByCode("NA");

    /**
     * Value class of this domain.
     */
    public static class AmendAllowed extends EncodedStringType.EncodedString {
    }
}
