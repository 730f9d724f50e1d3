/*
 * Holds a persistent reassignment request: the chosen task ids, process ids or process group ids,
 * the team and user lists, a role and a routing level. It reassigns the chosen work to a user or
 * team through the TaskManager singleton. Team and user lookups and selections also go to
 * TaskManager, which gets this entity so it can read and fill its lists. Most methods catch any
 * exception, push message 3009 onto the session message stack and return errorCN or null instead
 * of throwing. The static reassignChildren flag is shared by every instance.
 */
package mellano.ofc.process;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.TeamRoleTP;
import mellano.oms.infra.domains.TeamRoutingLevelTP;
import mellano.oms.ocs.AssignmentRouter;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class ReassignProcess extends IlEntity implements Persistent, NonTransactional, OnCreate {
	
	public static final String atch$ReassignProcess$PrimaryKey = "ObjName";
	public static AssignmentRouter router;
	public static final String atch$taskIds$ElementType = "java.lang.String";
	public static final String atch$processIds$ElementType = "java.lang.String";
	public static final String atch$processGroupIds$ElementType = "java.lang.String";
	public static final String atch$teamIds$ElementType = "java.lang.String";
	public static final String atch$teamNames$ElementType = "java.lang.String";
	public static final String atch$userIds$ElementType = "java.lang.String";
	public static final String atch$userNames$ElementType = "java.lang.String";
	/**
	 * Looks the entity up through the data manager under the ReassignProcess class, using pk as
	 * the primary key value.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ReassignProcess.class, pk);
	}

	/**
	 * Creates a new persistent instance keyed by pk; data manager failures reach the caller as
	 * DataManagerException.
	 */
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(ReassignProcess.class, pk);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	public abstract TeamRoleTP.TeamRole getrole();

	public abstract void setrole(TeamRoleTP.TeamRole val);

	protected abstract TeamRoutingLevelTP.TeamRoutingLevel getteamRoutingLevel();

	protected abstract void setteamRoutingLevel(TeamRoutingLevelTP.TeamRoutingLevel val);

	public abstract List gettaskIds();

	public abstract void settaskIds(List val);

	public abstract boolean addtaskIds(String val);
	
	public List getTaskIdsVal() {
		return gettaskIds();
	}

	public void setTaskIdsVal(List val) {
		settaskIds(val);
	}

	public boolean addTaskIdsVal(String val) {
		return addtaskIds(val);
	}
	public abstract List getprocessIds();

	public abstract void setprocessIds(List val);

	public abstract boolean addprocessIds(String val);
	
	public List getProcessIdsVal() {
		return getprocessIds();
	}

	public void setProcessIdsVal(List val) {
		setprocessIds(val);
	}

	public boolean addProcessIdsVal(String val) {
		return addprocessIds(val);
	}
	public abstract List getprocessGroupIds();

	public abstract void setprocessGroupIds(List val);

	
	protected abstract List getteamIds();

	protected abstract void setteamIds(List val);

	/**
	 * A null list becomes Collections.EMPTY_LIST, so callers can iterate without a null check;
	 * that list is immutable, so adding to the result then fails.
	 */
	public List getTeamIdsVal() {
		List listTmp = getteamIds();
		if (listTmp != null) return listTmp; else return Collections.EMPTY_LIST;
	}

	protected abstract List getteamNames();

	protected abstract void setteamNames(List val);

	
	protected abstract List getuserIds();

	protected abstract void setuserIds(List val);
	
	protected abstract List getuserNames();

	protected abstract void setuserNames(List val);

	public abstract boolean getisSupervisedTeam();

	public abstract void setisSupervisedTeam(boolean val);

	/**
	 * Static, so a change made through one instance or thread affects every later assign call;
	 * assign passes it with each process and group reassignment.
	 */
	public static boolean reassignChildren = true;

	public static boolean getreassignChildren() {
		return reassignChildren;
	}

	public static void setreassignChildren(boolean val) {
		reassignChildren = val;
	}

	public boolean getreassignTasks() {
		return false;
	}

	public void setreassignTasks(boolean val) {
	}

	public ProcessObjectGroup getProcessGroupById(String val) {
		return null;
	}

	public ProcessObject getProcessById(String val) {
		return null;
	}

	public ErrorCode initByProcess(ProcessObject po, String role, TeamRoutingLevelTP.TeamRoutingLevel val) {
		return ErrorCode.errorCN;
	}

	public ErrorCode initByTask(ProcessTask task, TeamRoutingLevelTP.TeamRoutingLevel val) {
		return ErrorCode.errorCN;
	}

	public ProcessTask getTaskByStepInstanceId(String val) {
		return null;
	}

	/**
	 * A failure while storing the routing level is not rethrown; it only leaves message 3009 on
	 * the session stack.
	 */
	public void init(TeamRoutingLevelTP.TeamRoutingLevel val) {
		try {
			setteamRoutingLevel(val);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public ErrorCode initByProcessGroup(ProcessObjectGroup pog, TeamRoutingLevelTP.TeamRoutingLevel val) {
		return ErrorCode.errorCN;
	}

	public ErrorCode fetchTeams() {
		return ErrorCode.errorCN;
	}

	/**
	 * TaskManager gets this entity as well as the holder, so it can use this request's state when
	 * it puts the team names into teamNames.
	 */
	public ErrorCode getTeams(ListHolder teamNames) {
		try {
			return TaskManager.getInstance().getTeams(teamNames, this);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public ErrorCode assignUserOrTeam(String userId, String team) {
		return assign(userId, team);
	}

	/**
	 * Returns null both when getrole fails and when no role is stored, so callers cannot tell the
	 * two apart from the result alone.
	 */
	public TeamRoleTP.TeamRole getRole() {
		try {
			return getrole();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Only null is rejected; an empty string counts as valid.
	 */
	protected boolean isValidRole(String role) {
		return (role != null);
	}

	public ErrorCode getUsers(ListHolder userNames) {
		try {
			return TaskManager.getInstance().getUsers(userNames, this);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * On success, TaskManager writes the chosen team's id into teamId.
	 */
	public ErrorCode selectTeamByIndex(int teamIndex, StringHolder teamId) {
		try {
			return TaskManager.getInstance().selectTeamByIndex(teamIndex, teamId, this);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	
	public ErrorCode selectUserByIndex(int userIndex) {
		try {
			return TaskManager.getInstance().selectUserByIndex(userIndex, this);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	protected ErrorCode fetchUsers() {
		try {
			return TaskManager.getInstance().fetchUsers(this);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Joins the two parts with " , ", so "u1" and "Ann" give "u1 , Ann"; a null part appears as
	 * the text "null".
	 */
	protected String formatUserDisplayedName(String userId, String userName) {
		try {
			return userId + " , " + userName;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Works on only one list, the first non-empty one in this order: task ids, then process ids,
	 * then process group ids. If all three are empty, nothing is reassigned and the result is
	 * still successCN.
	 */
	protected ErrorCode assign(String userId, String team) {
		try {
			// Every task id goes to TaskManager in a single reassignActivityList call, and its
			// result is returned as is.
			if (!getTaskIdsVal().isEmpty()) {
				return TaskManager.getInstance().reassignActivityList(userId, null, getTaskIdsVal(), team, null);
			} else if (!getProcessIdsVal().isEmpty()) {
				// Processes are reassigned one at a time. The first result other than successCN
				// returns errorCN at once, so processes earlier in the list stay reassigned and
				// later ones are not tried.
				for (Iterator i = getProcessIdsVal().iterator(); i.hasNext();) {
					String val = (String) i.next();
					// The id is resolved with getProcessById before the call, and team is passed
					// for both of the last two arguments.
					if (TaskManager.getInstance().reassignProcessObject(userId, null, getProcessById(val), reassignChildren, getreassignTasks(),  team, team) == ErrorCode.successCN) {
						continue;
					} else {
						return ErrorCode.errorCN;
					}
				}
			} else if (!getprocessGroupIds().isEmpty()) {
				// Groups follow the same stop-at-first-failure rule, but the group id itself is
				// passed along with this entity.
				for (Iterator i = getprocessGroupIds().iterator(); i.hasNext();) {
					String val = (String) i.next();
					if (TaskManager.getInstance().reassignProcessObjectGroup(userId, null, val, reassignChildren, getreassignTasks(),  team, team, this) == ErrorCode.successCN) {
						continue;
					} else {
						return ErrorCode.errorCN;
					}
				}
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		// Reached only after an exception has been logged as message 3009.
		return ErrorCode.errorCN;
	}
}
