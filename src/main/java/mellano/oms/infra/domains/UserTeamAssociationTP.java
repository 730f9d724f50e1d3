/*
 * Code domain with two named UserTeamAssociation constants fetched from the shared instance def.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class UserTeamAssociationTP extends OmsDomain {
    
    public static final UserTeamAssociationTP def = new UserTeamAssociationTP();

    /**
     * Constant names differ from their codes: memberCN holds code ME and supervisorCN holds SU.
     */
    public static final UserTeamAssociation memberCN = (UserTeamAssociation)def.findByCode("ME");
    public static final UserTeamAssociation supervisorCN = (UserTeamAssociation)def.findByCode("SU");

    public static class UserTeamAssociation extends EncodedStringType.EncodedString { }
    
    protected Class getValueClass() { return UserTeamAssociation.class; }

}
