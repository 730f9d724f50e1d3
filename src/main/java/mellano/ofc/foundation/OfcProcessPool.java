package mellano.ofc.foundation;

import mellano.epi.reflect.Persistent;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Success;

import java.util.Date;
import java.util.List;

/**
 * A row of the process pools (table TBOFC_PROCESS_OBJECT), and the caller object that runs the pool queries for them.
 */
public abstract class OfcProcessPool extends IlEntity implements Persistent, ProcessPool
{
    public static final String atch$OfcProcessPool$PrimaryKey = "ObjName";

    private int numberOfResults;

    public abstract String getstatus();
    public abstract void setstatus(String val);
    public abstract String getownerId();
    public abstract void setownerId(String val);
    public abstract String getserviceType();
    public abstract void setserviceType(String val);
    public abstract Integer getpriority();
    public abstract void setpriority(Integer val);
    public abstract Date getdueDate();
    public abstract void setdueDate(Date val);

    public int getNumberOfResultsVal()
    {
        return numberOfResults;
    }

    public List executeQuery(String query, String param1, String param2, boolean addLang)
    {
        return ProcessPoolBase.getInstance().executeQuery(query, param1, param2, addLang, getFilterClass(), this);
    }

    /**
     * Counts the rows of the pool query: its parameter is the session's team for a team query, else its user.
     */
    public Success getCounter(String queryName, ListHolder oResultList)
    {
        try
        {
            IlSession session = IlSession.getSession();
            String param = queryName.indexOf("Team") >= 0 ? session.getTeamVal() : session.getUserId();
            List rows = executeQuery(queryName, param, null, false);
            List res = new TypedList(String.class);
            res.add(String.valueOf(rows.size()));
            oResultList.value = res;
            return Success.succeedCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Success.failCN;
        }
    }

    public void returnNumberOfResults(ListHolder oResultList)
    {
        numberOfResults = oResultList.value.size();
    }

    public String getFilterClass()
    {
        return OfcTaskFilter.class.getName();
    }

    public int getRowNum(IlSession userSession)
    {
        return AppInitializer.getSearchUtilityMaxRecordsLimit();
    }

    /**
     * Higher priority first (no priority last), then the earlier due date, as in the task pools.
     */
    public int sortCB(ProcessPool oTo)
    {
        OfcProcessPool other = (OfcProcessPool) oTo;
        return OfcTaskPool.sortByPriorityAndDueDate(getpriority(), getdueDate(), other.getpriority(), other.getdueDate());
    }
}
