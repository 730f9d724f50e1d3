/*
 * Callbacks a pool caller gives ProcessPoolBase: counter query results, post-processing of ordered
 * results, the dynamic filter class name and the row limit.
 */
package mellano.ofc.foundation;

import mellano.epi.util.params.ListHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Success;

public interface PoolInterface
{
    public mellano.oms.infra.Success getCounter(String queryName, ListHolder oResultList);
    
    public void returnNumberOfResults(ListHolder oResultList);
    
    public String getFilterClass();

    public int getRowNum(IlSession userSession);
}
