/*
 * Fetches records for a list of key pairs by handing the first and second key arrays, together
 * with the registered query index, to QueryByKeys.queryByKeyPairs. The keys must be set through
 * the list or array setters before execution, because the base class's execute ends in runQuery.
 * init runs the base validation and registration, then also rejects an empty-string key attribute
 * name, while a null one passes. The MatchingKeyPairInfo callbacks here all return null.
 */
package mellano.oms.infra;

import mellano.epi.datamanager.jdbc.QueryByKeys;
import mellano.epi.error.AssertionException;

import java.util.Collection;
import java.util.List;

public class NativeQueryByKeyPairsList extends NativeQueryByKeys implements QueryByKeys.MatchingKeyPairInfo
{
    private String FirstQueryKey;
    private String SecondQueryKey;
    private Object[] firstKeys;
    private Object[] secondKeys;
    
    
    /**
     * The list is copied into a new array; the array overload stores the caller's array reference
     * itself.
     */
    public void setFirstKeys(List<? extends Object> inputKeys)
    {
        this.firstKeys= inputKeys.toArray(new Object[inputKeys.size()]);
    }

    public void setFirstKeys(Object[] inputKeys)
    {
        this.firstKeys= inputKeys;
    }

    public void setSecondKeys(List<? extends Object> inputKeys)
    {
        this.secondKeys= inputKeys.toArray(new Object[inputKeys.size()]);
    }

    public void setSecondKeys(Object[] inputKeys)
    {
        this.secondKeys= inputKeys;
    }

    public NativeQueryByKeyPairsList() {
        super();
    }
    
    /**
     * Copies the key attribute names but not the key arrays, so a copy needs its keys set again
     * before it runs.
     */
    NativeQueryByKeyPairsList (NativeQueryByKeyPairsList orig) {
        super (orig);
        FirstQueryKey = orig.FirstQueryKey;
        SecondQueryKey = orig.SecondQueryKey;
    }
    
    public String getFirstQueryKey()
    {
        return FirstQueryKey;
    }

    public void setFirstQueryKey(String key)
    {
        FirstQueryKey = key;
    }
    
    public String getSecondQueryKey()
    {
        return SecondQueryKey;
    }

    public void setSecondQueryKey(String key)
    {
        SecondQueryKey = key;
    }
    
    public Object getFirstKey(Object obj) { return null; }
    public Object getSecondKey(Object obj) { return null; }
    public Object[] makeArray(int len) { return null; }

    @Override
    protected void runQuery(QueryInfo queryInfo, Collection o_objs) throws Exception {
        // queryIndex comes from the base init, so init must have run; the key arrays are the ones
        // last set.
        QueryByKeys.queryByKeyPairs(queryIndex, firstKeys, secondKeys, queryInfo, o_objs);
    }
 
    /**
     * Initializes the query and checks that the key attributes are not empty.
     */
    @Override
    protected void init() {
        super.init();

        // Only an empty string fails here; a null key name passes.
        if(FirstQueryKey != null && FirstQueryKey.length() == 0) {
            String msg = "NativeQueryByKeyPairsList '" + this.getObjName() + "' doesn't define FirstQueryKey attribute.";
            throw new AssertionException(msg);
        }
        if (SecondQueryKey != null && SecondQueryKey.length() == 0)
        {
            String msg = "NativeQueryByKeyPairsList '" + this.getObjName() + "' doesn't define SecondQueryKey attribute.";
            throw new AssertionException(msg);
        }
    }
}
