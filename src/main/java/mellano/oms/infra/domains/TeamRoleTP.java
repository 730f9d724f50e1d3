/*
 * Code domain of TeamRole values with only the shared instance def and no named constants.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class TeamRoleTP extends OmsDomain {
    
    public static final TeamRoleTP def = new TeamRoleTP();

    public static class TeamRole extends EncodedStringType.EncodedString { }
    
    protected Class getValueClass() { return TeamRole.class; }

}
