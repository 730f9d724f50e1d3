package mellano.oms.infra;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.ManagementException;
import mellano.epi.management.NodeRegistryFactory;
import mellano.epi.management.SessionInfo;
import mellano.epi.management.services.AgentContext;
import mellano.epi.session.EpiSessionException;
import mellano.epi.session.EpiSessionId;
import mellano.epi.session.InvalidSessionIdException;
import mellano.epi.session.SessionManagerCls;
import mellano.epi.util.params.ListHolder;
import mellano.ofc.process.ProcessObjectGroup;
import mellano.oms.osmediation.HrmManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * IlSessionManagerCls - Manages sessions across all nodes.
 */

public class IlSessionManagerCls extends SessionManagerCls
		implements
			IlSessionManagerClsMBean {

	private static final Log _log = LogManagerFactory.get().find(
			IlSessionManagerCls.class);

	/**
	 * Process instance cache interval, taken from the "ProcessInstanceCache"
	 * setting.
	 */
	public static long processInstanceCacheInterval = 0;

	/**
	 * Creates the session manager and reads the process instance cache
	 * interval from the settings.
	 * 
	 * @param initialSettings
	 *            the initial settings
	 */
	public IlSessionManagerCls(HashMap initialSettings)
			throws ManagementException {
		super(initialSettings);

		try {

			// The value must be a Long. Any other type fails the cast and is rethrown as a
			// ManagementException. The field is static, so every construction overwrites the
			// interval for the whole class.
			Long processInstCacheInterval = (Long) initialSettings
					.get("ProcessInstanceCache");
			if (processInstCacheInterval != null) {
				// When the setting is absent, the interval keeps its previous value, which starts
				// at 0.
				processInstanceCacheInterval = processInstCacheInterval
						.longValue();
			}
		} catch (Exception e) {
			throw new ManagementException("Failed to initialize.", e);
		}
	}

	/**
	 * Terminate all sessions whose web server is the given machine.
	 * 
	 * @return number of terminated sessions or -1 if failed
	 */
	public int terminateWebServerSessions(String machineName) {
		int count = 0;

		try {
			// Only a failure to list the sessions returns -1. A failure on a single session is
			// logged and skipped, and it is left out of the count.
			Collection sessions = DistributedServices
					.getAllSessionInfoAllNodes();
			for (Iterator it = sessions.iterator(); it.hasNext();) {

				SessionInfo si = (SessionInfo) it.next();
				// Plain SessionInfo entries carry no web server name, so they are never terminated
				// here.
				if (!(si instanceof IlSessionInfoCls))
					continue;

				IlSessionInfoCls ilInfo = (IlSessionInfoCls) si;
				String name = ilInfo.getWebServerName();
				// Names are compared by resolved address, so a host name and its IP address count
				// as the same machine.
				if (areMachinesTheSame(machineName, name)) {
					EpiSessionId id = ilInfo.getSessionId();
					try {						
						// The session is removed on the node that owns it, not on this node.
						terminateSession(ilInfo.getNodeInfo().getNodeName(), id);
						count++;

					} catch (ManagementException mre) {
						_log
								.error("Failed to terminate session <" + id
										+ "> for user <>" + "\nDetails:\n"
										+ mre.toString());
					} catch (IOException ioe) {
						_log
								.error("Failed to terminate session <" + id
										+ "> for user <>" + "\nDetails:\n"
										+ ioe.toString());
					}

				}
			}

		} catch (ManagementException me) {
			_log.error("Could't terminate sessions for client machine <"
					+ machineName + ">", me);
			return -1;
		}

		return count;
	}

	/**
	 * Checks whether both names resolve to the same address.
	 * 
	 * @return false if the addresses differ or cannot be resolved
	 */
	private static boolean areMachinesTheSame(String machine1, String machine2) {
		// Both names are resolved on every call. If either lookup fails, the answer is false and
		// the failure is logged at debug level only.
		try {
			InetAddress net1 = InetAddress.getByName(machine1);
			InetAddress net2 = InetAddress.getByName(machine2);
			return net1.equals(net2);
		} catch (UnknownHostException uhe) {
			if (_log.canLogDebug())
				_log.debug("Could not compare <" + machine1 + "> to <"
								+ machine2 + ">", uhe);
			return false;
		}
	}

	/**
	 * Terminates the session of this user on all nodes except lock server
	 * nodes. Returns -1 if failed, 1 if a session was terminated, otherwise 0.
	 * 
	 */
	public int terminateUserSession(String userName) {
		boolean sessionTerminated = false;
		mellano.epi.management.NodeInfo[] nInfo = null;
		try {
			// The false argument is passed straight to the node registry.
			nInfo = NodeRegistryFactory.get().getNodes(false);
		} catch (ManagementException me) {
			_log
					.error(
							"Failed to get information on all nodes while trying to terminate session for user <"
									+ userName + ">", me);
			return -1;
		}
		String[] paramVal = new String[1];
		paramVal[0] = userName;
		for (int i = 0; i < nInfo.length; i++) {
			String nodeName = nInfo[i].getNodeName();
			// lock server nodes are skipped
			if (nodeName != null && nodeName.toLowerCase().indexOf("lockserver") != -1)
				continue;
			try {
				// The remote result is read through its text. Boolean.valueOf gives true only for
				// "true" in any case, and any other text counts as not terminated.
				Boolean flag = Boolean
						.valueOf(nInfo[i].invokeMethod("Session Manager",
								"terminateUserSessionInternal", paramVal)
								.toString());
				// Check boolean returned
				if (flag.booleanValue()) {
					sessionTerminated = true;
					_log.info("Teminated session for " + userName + " on node " + nInfo[i].getNodeName());
				}
			} catch (ManagementException me) {
				_log.error("Could't terminate session for user <" + userName + ">",
						me);
				// The first node failure ends the loop with -1, even if sessions were already
				// terminated on earlier nodes.
				return -1;
			}
		}
		if (sessionTerminated) {
			 
			return 1;
		} else
			return 0;
	}

	/**
	 * Removes the session of the given user on this node.
	 * 
	 * @return true if the user had a session here
	 */
	public boolean terminateUserSessionInternal(String userName)
			throws EpiSessionException {
		// Only one session is looked up per user on this node.
		IlSession session = IlSession.getUserSession(userName);
		if (session != null) {

			try {

				removeSession(session.getSessionId().getId());

			} catch (Exception me) {
				_log.error("Could't terminate session for user <" + userName
						+ ">", me);
				// The remove failure is logged and also rethrown, so the remote caller sees it.
				throw new EpiSessionException(
						"Could't terminate session for user <" + userName + ">",
						me);
			}
			return true;
		} else {
			 
			return false;
		}
	}

	/**
	 * Remove a session from the managed sessions list. This method is invoked
	 * remotely through the distributed services mechanism.
	 */
	public void removeSession(Integer sessionId)
			throws InvalidSessionIdException {
		// Remote calls pass a boxed Integer, and this overload unboxes it into the inherited
		// removeSession(int).
		removeSession(sessionId.intValue());
	}

	/**
	 * Removes a session on the node given as "host:port".
	 * 
	 * @throws IOException
	 * @throws ManagementException
	 */
	private void terminateSession(String nodeUrl, EpiSessionId id)
			throws ManagementException, IOException {

		ArrayList paramType = new ArrayList();
		// The declared type Integer selects the removeSession(Integer) overload on the target
		// node. The id itself travels as its decimal text.
		paramType.add(Integer.class.getName());

		ArrayList paramVal = new ArrayList();
		paramVal.add("" + id.getId());

		List list = new ArrayList();
		ListHolder listH = new ListHolder(list);

		// nodeUrl must be "host:port". For example, "srv1:7001" gives host "srv1" and port 7001.
		Utils.splitStr(nodeUrl, ":", listH);
		String host = listH.value.get(0).toString();
		int port = Integer.parseInt(listH.value.get(1).toString());

		DistributedServices.invokeMethodAtNode(host, port, "Session Manager",
				"removeSession", paramType, paramVal, null);
	}

	/**
	 * Returns a table of the sessions on all nodes.
	 */
	public String displayAllSessionInfoAllNodes() {
		try {
			Collection col = DistributedServices
					.getAllSessionInfoAllNodes();
			StringBuffer buffer = new StringBuffer();
			// Columns are separated by four tabs each.
			buffer.append("User      \t\t\t\tWeb-Server    \t\t\t\tCreation-Time         \n");
			buffer.append("==========\t\t\t\t==============\t\t\t\t======================\n");
			for (Iterator it = col.iterator(); it.hasNext();) {
				SessionInfo si = (SessionInfo) it.next();
				if (si instanceof IlSessionInfoCls)
				{
					IlSessionInfoCls ilsi = (IlSessionInfoCls)si;
					buffer.append(ilsi
						.getUserId()
						+ "\t\t\t\t"
						+ ilsi
								.getWebServerName()
						+ "\t\t\t\t"
						+ si.getCreationDate()
						+ "\n");
				}
				else
				{
					// Sessions that are not IlSessionInfoCls show their principal name, and "***"
					// in the web server column.
					buffer.append(si.getPrincipalName()
							+ "\t\t\t\t***"
							+ "\t\t\t\t"
							+ si.getCreationDate()
							+ "\n");
				}
			}
			return buffer.toString();
		} catch (Exception e) {
			// Any failure is returned as text instead of being thrown.
			return "(error):\n" + e.toString();
		}
	}


	/**
	 * Force-ends the transactions of the sessions that own the write lock on the group. It returns
	 * true if at least one was ended.
	 */
	public Boolean forceEndProcessObjectGroupTransaction(
			String processObjectGroupID, String userId)
			throws InvalidSessionIdException {
		List sessions = IlSession.getWriteOwnerSessions(processObjectGroupID);

		boolean isForceEndSessionTrasaction = false;
		HrmManager.getInstance();
		String amssUserPrefix = HrmManager.getAmssUserPrefix();
		if (sessions != null) {
			if (!sessions.isEmpty()) {
				String ownLockUserId = "";
				boolean isObjectLockByAmssUser = false;
				for (Iterator it = sessions.iterator(); it.hasNext();) {
					IlSession s = (IlSession) it.next();

					// The prefix is matched without regard to case, and only on ids at least as
					// long as the prefix.
					ownLockUserId = s.getUserId();
					// the lock owner's user id starts with the AMSS user prefix
					if (ownLockUserId != null
							&& ownLockUserId.length() >= amssUserPrefix
									.length()
							&& ownLockUserId.substring(0,
									amssUserPrefix.length()).equalsIgnoreCase(
									amssUserPrefix))
						isObjectLockByAmssUser = true;
					// Skip this session if a user id is given, the lock is
					// not held by an AMSS user and the given user doesn't own
					// this object transaction
					if (userId != null && !isObjectLockByAmssUser
							&& (!userId.equals(s.getUserId()))) {
						// With a null userId no session is skipped, so every write owner is
						// force-ended.
						continue;
					}
					// Otherwise: no user id was given, the given user owns
					// the transaction, or the lock is held by an AMSS user

					isForceEndSessionTrasaction = true;
					s.forceEndSessionTransaction(false);
					// The flag is reset so that it applies only to the session just checked.
					isObjectLockByAmssUser = false;
				}
			}
		}
				
		return new Boolean(isForceEndSessionTrasaction);
	}

	public Boolean forceEndProcessObjectGroupTransaction(
			String processObjectGroupID) throws InvalidSessionIdException {
		// A null user id forces every write-owner session of the group.
		return forceEndProcessObjectGroupTransaction(processObjectGroupID, null);
	}

	public Boolean invokeForceEndProcessGroupObjectTransaction(
			ProcessObjectGroup procObjGroup, String userID){
		ArrayList methodInputTypes = new ArrayList();
		ArrayList methodInputValues = new ArrayList();
		
		methodInputTypes.add(String.class.getName());
		methodInputTypes.add(String.class.getName());
		methodInputValues.add(procObjGroup.getId());
		methodInputValues.add(userID);
		
		// A null result from the agents is passed through unchanged.
		Boolean isDone = invokeMethodViaRegistry(methodInputTypes,methodInputValues);
		if (isDone != null)
			if(!isDone.booleanValue())
				return new Boolean(false);

		
		return isDone;
	}
	
	/**
	 * The result of the remote call is discarded.
	 */
	public void invokeForceEndProcessGroupObjectTransaction(
			ProcessObjectGroup procObjGroup){
		ArrayList methodInputTypes = new ArrayList();
		ArrayList methodInputValues = new ArrayList();

		methodInputTypes.add(String.class.getName());
		methodInputValues.add(procObjGroup.getId());
		
		invokeMethodViaRegistry(methodInputTypes,methodInputValues);
	}

	/**
	 * Agents are tried in list order until one returns TRUE. After an exception the previous
	 * result stays, so the return value is the last non-failing answer. The return is false when
	 * there are no agents.
	 */
	protected Boolean invokeMethodViaRegistry(ArrayList methodInputTypes,
			ArrayList methodInputValues) {
		List agentsList = retrieveAgentsList();
		// Initialize Boolean isDone to false; stop at the first agent that succeeds
		Boolean isDone = new Boolean(false);
		for (Iterator it = agentsList.iterator(); it.hasNext();) {
			AgentContext agent = (AgentContext) it.next();
			try {
				isDone = (Boolean) DistributedServices.invokeMethodAtNode(agent,
						"Session Manager",
						"forceEndProcessObjectGroupTransaction", methodInputTypes,
						methodInputValues, Boolean.class.getName());				
				
				if (isDone != null)
					if(isDone.booleanValue())
						break;
			} catch (ManagementException e) {
				// Failures are logged and the loop moves on to the next agent.
				_log.error("failed to invoke forceEndProcessObjectGroupTransaction\n");
				_log.error(e.getMessage());
			} catch (IOException e) {
				_log.error("failed to invoke forceEndProcessObjectGroupTransaction\n");
				_log.error(e.getMessage());
			} catch (Exception e) {
				_log.error("failed to invoke forceEndProcessObjectGroupTransaction\n");
				_log.error(e.getMessage());
			}
		}
		return isDone;
	}

	/**
	 * Nothing is unlocked unless every group allows a forced unlock.
	 */
	public ErrorCode checkAndForceUnlockObjects(List processObjectGroupListSet) {
		Iterator it;
		ProcessObjectGroup processObjectGroup = null;
		Boolean isForceEndProcessTransaction = new Boolean(false);
		boolean anyForceEndFailed = false;

		if (processObjectGroupListSet != null)
			if (!processObjectGroupListSet.isEmpty()) {
				for (it = processObjectGroupListSet.iterator(); it.hasNext();) {
					processObjectGroup = (ProcessObjectGroup) it.next();
					if (!processObjectGroup.isForceUnlockAllowed())
						return ErrorCode.errorCN;
				}
				for (it = processObjectGroupListSet.iterator(); it.hasNext();) {
					processObjectGroup = (ProcessObjectGroup) it.next();
					// Each group is sent with the current session's user id. Any group that
					// fails makes the returned code an error.
					isForceEndProcessTransaction = invokeForceEndProcessGroupObjectTransaction(
							processObjectGroup, ((IlSession) IlSession
									.getCurrentSession()).getUserId());
					if (!Boolean.TRUE.equals(isForceEndProcessTransaction))
						anyForceEndFailed = true;
				}
			}

		// A null or empty list returns errorCN.
		if (!anyForceEndFailed && Boolean.TRUE.equals(isForceEndProcessTransaction))
			return ErrorCode.successCN;
		else
			return ErrorCode.errorCN;

	}


	public static long getProcessInstanceCahceInterval() {
		return processInstanceCacheInterval;
	}

	public void doScheduledTask() {
		// The inherited scheduled work runs first. After that, a failure to end invalid ASM
		// sessions is only logged.
		super.doScheduledTask();
		try {
			IlSession.terminateInvalidAsmSessions();
		} catch (InvalidSessionIdException e) {
			_log.error("failed to invoke doScheduledTask\n");
			_log.error(e.getMessage());
		}
	}

	public static List retrieveAgentsList() {

		// Only agents of type "omsserver" are returned.
		List agentList = DistributedServices.findAgentContexts(
				"omsserver", null);
		return agentList;
	}

}
