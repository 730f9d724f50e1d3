package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Type proxy for the FilterTypeIndicator domain.
 */
public class FilterTypeIndicatorTP extends OmsDomain {

    // ------------------------------------------------------------------------------------------------------------------------
    // define static actual domain
    // 
    public static final FilterTypeIndicatorTP def = new FilterTypeIndicatorTP();

    // ------------------------------------------------------------------------------------------------------------------------
    // domain overrides
    //
    protected Class getValueClass() {
        // The shortcuts below are cast to this class and call findByCode on def. def is already
        // set because static fields initialise in textual order, so keep def declared above them.
        return FilterTypeIndicatorTP.FilterTypeIndicator.class;
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // static shortcuts
    // 
    public static final FilterTypeIndicator general = (FilterTypeIndicator) def.findByCode("general");
    // "private" is a reserved word in java: private -> _private
    public static final FilterTypeIndicator _private = (FilterTypeIndicator) def.findByCode("private");

    /**
     * Value class of this domain.
     */
    public static class FilterTypeIndicator extends EncodedStringType.EncodedString {
    }
}
