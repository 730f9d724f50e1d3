package mellano.oms.infra.domains.dynamic;

import mellano.epi.util.params.ListSetHolder;

/**
 * This interface provids abstraction for callback valuesCb which is used
 * by OmsDynamicDomains.
 */
public interface ValidValuesCb {
    
    /**
     * Gets valid values.
     * @param list holds valid values: ListSet 
     * @param atrName String
     * @return boolean 
     */
    public boolean getValidValuesCb(ListSetHolder list, String atrName);

}
