/*
 * Fetches records for a single list of keys by passing them, with the registered query index, to
 * QueryByKeys.queryByKeys. The keys come from the list or array setter, and init rejects an
 * empty-string key attribute name after the base validation and registration.
 */
package mellano.oms.infra;

import mellano.epi.datamanager.jdbc.QueryByKeys;
import mellano.epi.error.AssertionException;

import java.util.Collection;
import java.util.List;

public class NativeQueryByKeysList extends NativeQueryByKeys implements QueryByKeys.MatchingSingleKeyInfo
{
    private String QueryKey;
    private Object[] keys;
    
    
    /**
     * The list is copied into a new array; the array overload stores the caller's array reference.
     */
    public void setKeys(List<? extends Object> inputKeys)
    {
        this.keys= inputKeys.toArray(new Object[inputKeys.size()]);
    }

    public void setKeys(Object[] inputKeys)
    {
        this.keys= inputKeys;
    }

    
    public NativeQueryByKeysList() {
        super();
    }
    
    /**
     * Copies the key attribute name but not the keys.
     */
    NativeQueryByKeysList (NativeQueryByKeysList orig) {
        super (orig);
        QueryKey = orig.QueryKey;
    }
    
    public void setQueryKey(String key)
    {
        QueryKey = key;
    }

    public String getQueryKey()
    {
        return QueryKey;
    }
    
    /**
     * Both MatchingSingleKeyInfo callbacks return null.
     */
    public Object getKey(Object obj) { return null; }
    public Object[] makeArray(int len) { return null; }

    @Override
    protected void runQuery(QueryInfo queryInfo, Collection o_objs) throws Exception {
        QueryByKeys.queryByKeys(queryIndex, keys, queryInfo, o_objs);
    }
 
    /**
     * Initializes the query and checks that the key attribute is not empty.
     */
    @Override
    protected void init() {
        super.init();
        // Only an empty string fails; a null key name passes.
        if(QueryKey != null && QueryKey.length() == 0) {
            String msg = "NativeQueryByKeysList '" + this.getObjName() + "' doesn't define QueryKey attribute.";
            throw new AssertionException(msg);
        }
    }
}
