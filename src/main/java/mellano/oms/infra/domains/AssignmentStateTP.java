/*
 * Defines the AssignmentState domain as a shared instance, def, with a set of two-letter constants
 * that def.findByCode fetches during class initialization. Each field name is the exact code it
 * looks up. The constants are fixed once the class is initialized, and def must be declared before
 * them because static fields initialize in text order.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Type proxy for the AssignmentState domain.
 */
public class AssignmentStateTP extends OmsDomain {

    // ------------------------------------------------------------------------------------------------------------------------
    // define static actual domain
    // 
    public static final AssignmentStateTP def = new AssignmentStateTP();

    // ------------------------------------------------------------------------------------------------------------------------
    // domain overrides
    //
    protected Class getValueClass() {
        // Overrides the domain's value class; the casts on the constants below rely on this same
        // type.
        return AssignmentStateTP.AssignmentState.class;
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // static shortcuts
    // 
    public static final AssignmentState AC = (AssignmentState) def.findByCode("AC");
    /**
     * Each line is a separate lookup on def, so adding a state means adding one line here with its
     * code.
     */
    public static final AssignmentState CN = (AssignmentState) def.findByCode("CN");
    public static final AssignmentState CO = (AssignmentState) def.findByCode("CO");
    public static final AssignmentState LO = (AssignmentState) def.findByCode("LO");
    public static final AssignmentState RE = (AssignmentState) def.findByCode("RE");
    public static final AssignmentState SF = (AssignmentState) def.findByCode("SF");
    public static final AssignmentState SU = (AssignmentState) def.findByCode("SU");
    /**
     * OD, RJ and FL follow the same rule: the field name is the code string.
     */
    public static final AssignmentState OD = (AssignmentState) def.findByCode("OD");
    public static final AssignmentState RJ = (AssignmentState) def.findByCode("RJ");
    public static final AssignmentState FL = (AssignmentState) def.findByCode("FL");

    /**
     * Value class of this domain.
     */
    public static class AssignmentState extends EncodedStringType.EncodedString {
    }
}
