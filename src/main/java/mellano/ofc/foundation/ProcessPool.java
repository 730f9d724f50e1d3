/*
 * Pool entry contract adding a four-argument query runner and sortCB comparison.
 */
package mellano.ofc.foundation;

import java.util.List;

public interface ProcessPool extends PoolInterface
{
    public List executeQuery(String query, String param1, String param2, boolean addLang);
    
    public int sortCB(ProcessPool oTo);
}
