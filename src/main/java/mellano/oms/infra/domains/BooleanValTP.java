/*
 * Defines the BooleanVal domain as a shared instance, def, and looks up only two codes, "0" and
 * "1". Every other constant is an alias of those two objects, so all true-like names share one
 * reference and all false-like names share the other.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Type proxy for the BooleanVal domain.
 */
public class BooleanValTP extends OmsDomain {

    // ------------------------------------------------------------------------------------------------------------------------
    // define static actual domain
    // 
    public static final BooleanValTP def = new BooleanValTP();

    // ------------------------------------------------------------------------------------------------------------------------
    // domain overrides
    //
    protected Class getValueClass() {
        // Overrides the domain's value class with BooleanVal, the type of every constant below.
        return BooleanValTP.BooleanVal.class;
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // static shortcuts
    // 
    public static final BooleanVal _0 = (BooleanVal) def.findByCode("0");
    /**
     * The leading underscore is needed because a Java identifier cannot start with a digit.
     */
    public static final BooleanVal _1 = (BooleanVal) def.findByCode("1");

    /**
     * These assign the existing references instead of calling findByCode again, so BooleanValTP.Y
     * == BooleanValTP.TRUE holds by reference.
     */
    public static final BooleanVal F = _0;
    public static final BooleanVal T = _1;

    /**
     * N and Y alias _0 and _1 as well, with no lookup of codes N or Y.
     */
    public static final BooleanVal N = _0;
    public static final BooleanVal Y = _1;

    public static final BooleanVal FALSE = _0;
    public static final BooleanVal TRUE = _1;

    /**
     * Value class of this domain.
     */
    public static class BooleanVal extends EncodedStringType.EncodedString {
    }
}
