/*
 * Defines the DdsDataType domain as a shared instance, def, with two-letter constants looked up by
 * matching codes through def.findByCode during class initialization. The domain also overrides its
 * type name with a string that differs from the class name. def must stay above the constants
 * because static fields initialize in text order.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Type proxy for the DdsDataType domain.
 */
public class DdsDataTypeTP extends OmsDomain {

    // ------------------------------------------------------------------------------------------------------------------------
    // define static actual domain
    // 
    public static final DdsDataTypeTP def = new DdsDataTypeTP();

    // ------------------------------------------------------------------------------------------------------------------------
    // domain overrides
    //
    protected Class getValueClass() {
        // Overrides the domain's value class with DdsDataType, the type every constant is cast to.
        return DdsDataTypeTP.DdsDataType.class;
    }

    /**
     * The returned name is fixed and is not derived from the class name, so renaming the class
     * leaves it unchanged.
     */
    protected String getTypeName() {
        return "AbsDataType";
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // static shortcuts
    // 
    public static final DdsDataType BL = (DdsDataType) def.findByCode("BL");
    /**
     * CH, DB, DT and NU, like BL above, each pass their own field name as the code.
     */
    public static final DdsDataType CH = (DdsDataType) def.findByCode("CH");
    public static final DdsDataType DB = (DdsDataType) def.findByCode("DB");
    public static final DdsDataType DT = (DdsDataType) def.findByCode("DT");
    public static final DdsDataType NU = (DdsDataType) def.findByCode("NU");

    /**
     * Value class of this domain.
     */
    public static class DdsDataType extends EncodedStringType.EncodedString {
    }
}
