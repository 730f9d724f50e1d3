/*
 * Keeps a user's saved filters for the task and process pools and applies one to their native
 * queries. checkUniqueFilterName guards the name before saving, and insertToDB writes the row.
 * doFilter loads a named filter for the session's user, stores it as the session-local
 * OfcTaskFilter, and passes it with the query to updateQuery. Later calls without a name reuse
 * that session filter until removeFilterFromSession clears it. The taskState, performer and
 * displayName values restrict the TBOFC_TASK columns named by the attachment constants.
 */
package mellano.ofc.foundation;

import mellano.epi.datamanager.DataStore;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.TypedList;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.NativeQueryHolder;
import mellano.oms.infra.Utils;

import java.util.List;

/**
 * The dynamic filter of the task and process pools: a user saves it under a name (table TBOFC_TASK_FILTER);
 * doFilter with a name loads it and keeps it in the session, and every pool query of that session is then
 * narrowed by its filled fields (attachment PersistentAtrName = the column they restrict).
 */
public abstract class OfcTaskFilter extends DynamicFilterBase implements DynamicFilter, DynamicFilterAndSearch
{
    /**
     * The object name is the key; setFilterIdVal sets it.
     */
    public static final String atch$OfcTaskFilter$PrimaryKey = "ObjName";
    public static final String atch$taskState$PersistentAtrName = "TBOFC_TASK.TASK_STATE";
    public static final String atch$performer$PersistentAtrName = "TBOFC_TASK.PERFORMER";
    public static final String atch$displayName$PersistentAtrName = "TBOFC_TASK.DISPLAY_NAME";

    /**
     * Attribute handles of the three lookup keys that checkUniqueFilterName and doFilter query by.
     */
    public static final Attribute _filterName = Utils.requireAttribute(OfcTaskFilter.class, "filterName");
    public static final Attribute _queryName = Utils.requireAttribute(OfcTaskFilter.class, "queryName");
    public static final Attribute _userId = Utils.requireAttribute(OfcTaskFilter.class, "userId");

    public abstract String getfilterName();
    public abstract void setfilterName(String val);
    public abstract String getfilterDescription();
    public abstract void setfilterDescription(String val);
    public abstract String getqueryName();
    public abstract void setqueryName(String val);
    public abstract String getuserId();
    public abstract void setuserId(String val);
    public abstract String gettaskState();
    public abstract void settaskState(String val);
    public abstract String getperformer();
    public abstract void setperformer(String val);
    public abstract String getdisplayName();
    public abstract void setdisplayName(String val);

    /**
     * Error if the user already saved a filter of this name for this query (message 381).
     */
    public ErrorCode checkUniqueFilterName(String filterName, String queryName, String userId)
    {
        try
        {
            List found = new TypedList(Object.class);
            // Name, query and user are matched together, so the same name may be reused for
            // another query or by another user.
            IlQuery.getEntityByMultipleAttr(OfcTaskFilter.class, new Attribute[] {_filterName, _queryName, _userId},
                                            new Object[] {filterName, queryName, userId}, found);
            // Dropping this object, or one equal to it, keeps a filter re-saved under its own name
            // from counting as its own duplicate.
            found.remove(this);
            if (!found.isEmpty())
            {
                IlSession.getSession().getMessageStack().push(new IlMessage(381, "filter " + filterName + " exists"));
                return ErrorCode.errorCN;
            }
            // The keys are set only once the name is known to be free, so a rejected name leaves
            // them as they were.
            setfilterName(filterName);
            setqueryName(queryName);
            setuserId(userId);
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            // Failures are reported as message 3009 on the session message stack and turned into
            // an error code instead of an exception.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public boolean isCheckValue(String value)
    {
        // Null and empty both count as unfilled: "" gives false, "x" gives true.
        return value != null && value.length() > 0;
    }

    public void setFilterNameVal(String filterNameVal)
    {
        setfilterName(filterNameVal);
    }

    public void setFilterDescriptionVal(String filterDescriptionVal)
    {
        setfilterDescription(filterDescriptionVal);
    }

    public void setFilterIdVal(String filterIdVal)
    {
        try
        {
            setObjName(filterIdVal);
        }
        catch (Exception e)
        {
            // The failure goes to the message stack only; with no return value the caller cannot
            // tell that the id was not set.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public void setAdditionalFields()
    {
        // A filter without a user belongs to the session's user; an already set user is kept.
        if (getuserId() == null)
            setuserId(IlSession.getSession().getUserId());
    }

    /**
     * Narrows the query with the filter saved under filterName (made the session's filter), or with the
     * session's filter when no name is given; no filter leaves the query as it is.
     */
    public ErrorCode doFilter(NativeQueryHolder nativeQueryHolder, String filterName)
    {
        try
        {
            IlSession session = IlSession.getSession();
            OfcTaskFilter filter = null;
            if (filterName != null)
            {
                List found = new TypedList(Object.class);
                // This lookup matches only name and user, not the query, so when the same name was
                // saved for several queries the first one found is taken.
                IlQuery.getEntityByMultipleAttr(OfcTaskFilter.class, new Attribute[] {_filterName, _userId},
                                                new Object[] {filterName, session.getUserId()}, found);
                // Unknown name: message 381 is pushed, an error is returned, and the session
                // filter is left as it was.
                if (found.isEmpty())
                {
                    IlSession.getSession().getMessageStack().push(new IlMessage(381, "no filter " + filterName));
                    return ErrorCode.errorCN;
                }
                filter = (OfcTaskFilter) found.get(0);
                // The loaded filter becomes the session's, so later calls with no name apply it
                // too.
                session.setLocal(OfcTaskFilter.class, filter);
            }
            else
            {
                filter = (OfcTaskFilter) session.getLocal(OfcTaskFilter.class);
            }
            // No name and no session filter: the query is untouched and success is returned.
            if (filter == null)
                return ErrorCode.successCN;
            return updateQuery(nativeQueryHolder.value, filter);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode insertToDB(DataStore dataStore)
    {
        try
        {
            // The row goes through the given DataStore; a failure is reported on the message stack
            // like the other methods.
            dataStore.insertObject(this);
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public boolean checkObjIfEmpty(boolean fromLoad, ErrorCodeHolder errorCodeHolder)
    {
        // Delegates to the shared filter instance, passing this filter as the object to check.
        return getFilterInstance().checkObjIfEmpty(fromLoad, this, errorCodeHolder);
    }

    public ErrorCode removeFilterFromSession()
    {
        // After this, doFilter without a name leaves queries unchanged until a named filter is
        // loaded again.
        IlSession.getSession().setLocal(OfcTaskFilter.class, null);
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

    public void checkIfDistinctNeededPublic(NativeQuery nq)
    {
        // the filtered columns are the pool table's own: no join, no duplicate rows
    }
}
