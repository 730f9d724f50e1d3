/*
 * Defines the Configuration domain as a shared instance, def, and exposes four one-letter
 * constants looked up by matching codes through def.findByCode during class initialization. def is
 * declared first because static fields initialize in text order.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Type proxy for the Configuration domain.
 */
public class ConfigurationTP extends OmsDomain {

    // ------------------------------------------------------------------------------------------------------------------------
    // define static actual domain
    // 
    public static final ConfigurationTP def = new ConfigurationTP();

    // ------------------------------------------------------------------------------------------------------------------------
    // domain overrides
    //
    protected Class getValueClass() {
        // Overrides the domain's value class; the constant casts depend on this type.
        return ConfigurationTP.Configuration.class;
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // static shortcuts
    // 
    public static final Configuration C = (Configuration) def.findByCode("C");
    /**
     * I, Q and R, like C above, are each a separate lookup whose code equals the field name.
     */
    public static final Configuration I = (Configuration) def.findByCode("I");
    public static final Configuration Q = (Configuration) def.findByCode("Q");
    public static final Configuration R = (Configuration) def.findByCode("R");

    /**
     * Value class of this domain.
     */
    public static class Configuration extends EncodedStringType.EncodedString {
    }
}
