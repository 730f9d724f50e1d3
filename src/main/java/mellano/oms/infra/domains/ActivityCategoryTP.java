/*
 * Defines the ActivityCategory domain as one shared instance, def, and exposes four of its values
 * as constants that def.findByCode looks up while the class initializes. def must stay above the
 * constants: static fields initialize in text order, so a constant placed before def would call
 * findByCode on null and fail class initialization.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Type proxy for the ActivityCategory domain.
 */
public class ActivityCategoryTP extends OmsDomain {

    // ------------------------------------------------------------------------------------------------------------------------
    // define static actual domain
    // 
    public static final ActivityCategoryTP def = new ActivityCategoryTP();

    // ------------------------------------------------------------------------------------------------------------------------
    // domain overrides
    //
    protected Class getValueClass() {
        // Overrides the domain's value class with the nested ActivityCategory, the same type each
        // constant below is cast to.
        return ActivityCategoryTP.ActivityCategory.class;
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // static shortcuts
    // 
    public static final ActivityCategory AU = (ActivityCategory) def.findByCode("AU");
    public static final ActivityCategory PN = (ActivityCategory) def.findByCode("PN");
    public static final ActivityCategory TA = (ActivityCategory) def.findByCode("TA");
    public static final ActivityCategory SA = (ActivityCategory) def.findByCode("SA");

    /**
     * Value class of this domain.
     */
    public static class ActivityCategory extends EncodedStringType.EncodedString {
    }
}
