package mellano.ofc.foundation;

import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.NativeQuery;

import java.util.List;

/**
 * The dynamic search of the task pool: the filled fields narrow the search query (attachment
 * PersistentAtrName = the column they restrict; '*' in a value is a wildcard).
 */
public abstract class OfcTaskSearch extends DynamicSearchBase implements DynamicSearch
{
    public static final String atch$OfcTaskSearch$PrimaryKey = "ObjName";
    public static final String atch$taskState$PersistentAtrName = "TBOFC_TASK.TASK_STATE";
    public static final String atch$performer$PersistentAtrName = "TBOFC_TASK.PERFORMER";
    public static final String atch$displayName$PersistentAtrName = "TBOFC_TASK.DISPLAY_NAME";
    public static final String atch$processObjectId$PersistentAtrName = "TBOFC_TASK.PROCESS_OBJECT_ID";

    /**
     * The query searched when the caller names none (DynamicSearchBase.executeSearchStr passes no name).
     */
    public static final String searchQueryCN = "searchTasks";

    public abstract String gettaskState();
    public abstract void settaskState(String val);
    public abstract String getperformer();
    public abstract void setperformer(String val);
    public abstract String getdisplayName();
    public abstract void setdisplayName(String val);
    public abstract String getprocessObjectId();
    public abstract void setprocessObjectId(String val);

    public List getGuiAtrsListPublic()
    {
        List atrs = new TypedList(String.class);
        atrs.add("ObjName");
        atrs.add("displayName");
        atrs.add("taskState");
        atrs.add("performer");
        return atrs;
    }

    public ErrorCode executeSearch(ListHolder ioSearchResults, String iQueryName)
    {
        return getSearchInstance().executeSearch(ioSearchResults, iQueryName == null ? searchQueryCN : iQueryName, this);
    }

    public ErrorCode removeFilterFromSession()
    {
        // a search keeps nothing in the session
        return ErrorCode.successCN;
    }

    public String getImplFrom()
    {
        return "unknown";
    }

    public String getImplWhere()
    {
        return "unknown";
    }

    public boolean isCombinationAllowed()
    {
        return true;
    }

    public boolean checkObjIfEmpty(boolean fromLoad, ErrorCodeHolder errorCodeHolder)
    {
        return getSearchInstance().checkObjIfEmpty(fromLoad, errorCodeHolder, this);
    }

    public void checkIfDistinctNeededPublic(NativeQuery nq)
    {
        // the searched columns are the task table's own: no join, no duplicate rows
    }
}
