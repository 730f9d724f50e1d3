/*
 * Defines the Language domain as a shared instance, def, with a fixed type name and a single
 * constant, EN, looked up through def.findByCode during class initialization. def must come first
 * because static fields initialize in text order.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Type proxy for the Language domain.
 */
public class LanguageTP extends OmsDomain {

    // ------------------------------------------------------------------------------------------------------------------------
    // define static actual domain
    // 
    public static final LanguageTP def = new LanguageTP();

    // ------------------------------------------------------------------------------------------------------------------------
    // domain overrides
    //
    protected Class getValueClass() {
        // Overrides the domain's value class with Language, the type EN is cast to.
        return LanguageTP.Language.class;
    }

    /**
     * The returned name is a fixed string, separate from the class name.
     */
    protected String getTypeName() {
        return "AbsLanguage";
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // static shortcuts
    // 
    public static final Language EN = (Language) def.findByCode("EN");

    /**
     * Value class of this domain.
     */
    public static class Language extends EncodedStringType.EncodedString {
    }
}
