package mellano.ofc.foundation;

import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Success;

import java.util.Date;
import java.util.List;

/**
 * A row of the task pools (table TBOFC_TASK), and the caller object that runs the pool queries for them.
 */
public abstract class OfcTaskPool extends IlEntity implements Persistent, TaskPool
{
    public static final String atch$OfcTaskPool$PrimaryKey = "ObjName";

    /**
     * Colour of the row for the user who sees it: TaskPoolBase's boldCN (his own), grayCN (another's), regularCN (free).
     */
    private String display = TaskPoolBase.regularCN;
    private int numberOfResults;

    public abstract String getprocessObjectId();
    public abstract void setprocessObjectId(String val);
    public abstract String getdisplayName();
    public abstract void setdisplayName(String val);
    public abstract String gettaskState();
    public abstract void settaskState(String val);
    public abstract String getperformer();
    public abstract void setperformer(String val);
    public abstract String getteam();
    public abstract void setteam(String val);
    public abstract Integer getpriority();
    public abstract void setpriority(Integer val);
    public abstract Date getdueDate();
    public abstract void setdueDate(Date val);

    public String getDisplayVal()
    {
        return display;
    }

    public int getNumberOfResultsVal()
    {
        return numberOfResults;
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
            ListSet rows = TaskPoolBase.getPoolManager().executeQuery(queryName, param, this);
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
     * Higher priority first (no priority last), then the earlier due date.
     */
    public int sortCB(TaskPool oTo)
    {
        OfcTaskPool other = (OfcTaskPool) oTo;
        return sortByPriorityAndDueDate(getpriority(), getdueDate(), other.getpriority(), other.getdueDate());
    }

    /**
     * The order of the task and process pools (see sortCB).
     */
    static int sortByPriorityAndDueDate(Integer priority1, Date d1, Integer priority2, Date d2)
    {
        int p1 = priority1 == null ? Integer.MIN_VALUE : priority1.intValue();
        int p2 = priority2 == null ? Integer.MIN_VALUE : priority2.intValue();
        if (p1 != p2)
            return p1 > p2 ? -1 : 1;
        if (d1 == null || d2 == null)
            return d1 == d2 ? 0 : (d1 == null ? 1 : -1);
        return d1.compareTo(d2);
    }

    public void setDisplay(TaskPool oTo, String user)
    {
        OfcTaskPool task = (OfcTaskPool) oTo;
        String performer = task.getperformer();
        if (performer == null || performer.length() == 0)
            task.display = TaskPoolBase.regularCN;
        else if (performer.equals(user))
            task.display = TaskPoolBase.boldCN;
        else
            task.display = TaskPoolBase.grayCN;
    }
}
