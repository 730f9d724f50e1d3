package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Type proxy for the DataBaseLanguage domain.
 */
public class DataBaseLanguageTP extends OmsDomain {

    // ------------------------------------------------------------------------------------------------------------------------
    // define static actual domain
    // 
    public static final DataBaseLanguageTP def = new DataBaseLanguageTP();

    // ------------------------------------------------------------------------------------------------------------------------
    // domain overrides
    //
    protected Class getValueClass() {
        // No shortcuts are defined for this domain.
        return DataBaseLanguageTP.DataBaseLanguage.class;
    }

    protected String getTypeName() {
        // The type name is fixed here rather than derived from the class, so renaming this class
        // leaves it unchanged.
        return "AbsDataBaseLanguage";
    }

    /**
     * Value class of this domain.
     */
    public static class DataBaseLanguage extends EncodedStringType.EncodedString {
    }
}
