/*
 * Code domain with one named value, G, fetched by code from the shared instance def and cast to
 * SplitType.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class SplitTypeTP extends OmsDomain {
    
    public static final SplitTypeTP def = new SplitTypeTP();

    public static final SplitType G = (SplitType)def.findByCode("G");
    
    public static class SplitType extends EncodedStringType.EncodedString { }
    
    protected Class getValueClass() { return SplitType.class; }

}
