package mellano.oms.ocs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.params.ListHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

/**
 * Persistent business object whose instances are located and created through the DataManager,
 * keyed by ObjName.
 */
public abstract class AssignmentRouter implements BusinessObject
{
    /**
     * Names the primary-key attribute; find and create take its value as pk.
     */
    public static final String atch$AssignmentRouter$PrimaryKey = "ObjName";

    public abstract String getObjName();
    public abstract void setObjName(final String objName)
        throws ReadOnlyAttributeException;

    static public AssignmentRouter find(final String pk)
    {
        return (AssignmentRouter)DataManagerFactory.get().findByPrimaryKey(AssignmentRouter.class, pk);
    }

    static public AssignmentRouter create(String pk)
        throws DataManagerException
    {
        return (AssignmentRouter)DataManagerFactory.get().create(AssignmentRouter.class, pk);
    }

    /**
     * business object operation to get teams based on assignment router criteria;
     * this base implementation only returns errorCN
     */
    public ErrorCode getTeams(final IlEntity searchInfo, final ListHolder o_teamIds,final ListHolder o_teamNames)
    {
        // The output holders are never filled here. Callers must check the returned code before
        // reading them.
        try
        {
        	return ErrorCode.errorCN;
        }
        catch (Exception e)
        {
            // Failures are pushed to the current session's message stack and reported as errorCN
            // rather than thrown.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * business object operation to get users based on assignment router criteria;
     * this base implementation only returns errorCN
     */
    public ErrorCode getUsers(final IlEntity searchInfo, final ListHolder o_userIds,final ListHolder o_userNames)
    {
        try
        {
        	return ErrorCode.errorCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    /**
     * business object operation to get users who are supervisors of teams based on assignment router criteria;
     * this base implementation only returns errorCN
     */
    public ErrorCode getUsersBySupervisedTeam(final IlEntity searchInfo, final ListHolder o_userIds,final ListHolder o_userNames)
    {
        try
        {
        	return ErrorCode.errorCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

}
