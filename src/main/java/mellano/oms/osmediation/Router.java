/*
 * Router is a process-wide singleton AssignmentRouter that answers team and user lookups by
 * handing them to the TaskManager instance. find and create go through the DataManagerFactory,
 * keyed on the ObjName primary key. Each lookup method catches any exception, pushes message 3009
 * onto the session message stack and returns errorCN, so callers check the returned ErrorCode and
 * never see an exception.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.params.ListHolder;
import mellano.ofc.process.TaskManager;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.ocs.AssignmentRouter;

public abstract class Router
	extends AssignmentRouter
	implements BusinessObject, NonTransactional
{
	public static final String atch$Router$PrimaryKey = "ObjName";
	public static AssignmentRouter find(String pk)
	{
		return (AssignmentRouter)DataManagerFactory.get().findByPrimaryKey(
			Router.class,
			pk);
	}
	public static AssignmentRouter create(String pk)
		throws DataManagerException
	{
		return (AssignmentRouter)DataManagerFactory.get().create(
			Router.class,
			pk);
	}
/**
	 * AssignmentRouter objects do not require persistency.
	 * This static method is used to get an instance of the class.
	 */
	private static volatile Router routerObj = null;
	/**
	 * The first null check runs without locking; createInstance checks again under the class lock,
	 * so only one Router is created. The volatile field makes the finished instance visible to
	 * other threads. Returns null if creation throws.
	 */
	public static Router getInstance()
	{
		try
		{
			if (routerObj == null)
				createInstance();
			return routerObj;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	private static synchronized void createInstance()
	{
		if (routerObj == null)
			routerObj = (Router) Factory.CreateAnon(Router.class);
	}
	/**
	 * The ErrorCode and the contents of both holders come straight from TaskManager.
	 */
	@Override
	public ErrorCode getTeams(
		IlEntity searchInfo,
		ListHolder o_teamIds,
		ListHolder o_teamNames)
	{
		try
		{
			return TaskManager.getInstance().getTeams(searchInfo,o_teamIds,o_teamNames);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	@Override
	public ErrorCode getUsers(
	   IlEntity searchInfo,
	   ListHolder o_userIds,      //User Ids
	   ListHolder o_userNames)   //User 1st name, last name
	{
		try
		{
			return TaskManager.getInstance().getUsers(searchInfo,o_userIds, o_userNames);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	/**
	 * Builds "last , first", dropping missing parts: last L and first F give "L , F", a null last
	 * name with first F gives " , F", and both null give "". Returns null only after an exception
	 * has been pushed as message 3009.
	 */
	protected String formatUserName(HrmUser user)
	{
		try
		{
			String lastName = user.getLastNameVal();
			String firstName = user.getFirstNameVal();
			String userName;
			if (lastName != null)
				userName = lastName;
			else
				userName = "";
			if (firstName != null)
				userName += " , " + firstName;
			return userName;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	@Override
	public ErrorCode getUsersBySupervisedTeam(
		   IlEntity searchInfo,
		   ListHolder o_userIds,
		   ListHolder o_userNames)
	{
		try
		{
			return TaskManager.getInstance().getUsersBySupervisedTeam(searchInfo,o_userIds,o_userNames);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

}
