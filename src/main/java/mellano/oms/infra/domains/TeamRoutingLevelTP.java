/*
 * Code domain with two named TeamRoutingLevel constants, AL and SI, fetched by code from the
 * shared instance def.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class TeamRoutingLevelTP extends OmsDomain {
    
    public static final TeamRoutingLevelTP def = new TeamRoutingLevelTP();

    public static final TeamRoutingLevel AL = (TeamRoutingLevel)def.findByCode("AL");
    public static final TeamRoutingLevel SI = (TeamRoutingLevel)def.findByCode("SI");

    /**
     * Empty subclass that getValueClass reports as this domain's value type.
     */
    public static class TeamRoutingLevel extends EncodedStringType.EncodedString { }
    
    protected Class getValueClass() { return TeamRoutingLevel.class; }

}
