package mellano.oms.infra;

import mellano.epi.management.ManagementRuntimeException;
import mellano.epi.session.EpiSessionException;
import mellano.epi.session.InvalidSessionIdException;
import mellano.epi.session.SessionManagerClsMBean;

/**
 * IlSessionManagerClsMBean
 */
public interface IlSessionManagerClsMBean extends SessionManagerClsMBean {

	/**
	 * Terminate all sessions whose web server is the given machine.
	 * 
	 * @param machineName
	 *            the web server machine
	 * @return number of terminated sessions or -1 if failed
	 */
	public int terminateWebServerSessions(String machineName);

	/**
	 * Terminates the session of this user on all nodes. Returns -1 if failed,
	 * 1 if a session was terminated, otherwise 0.
	 * 
	 * @param userName
	 *            the user
	 * @return int
	 */
	public int terminateUserSession(String userName)
			throws ManagementRuntimeException;

	/**
	 * Removes the session of the given user on this node.
	 */
	public boolean terminateUserSessionInternal(String userName)
			throws EpiSessionException;

	/**
	 * Returns a tab-separated table of the sessions on all nodes. On any failure it returns the
	 * error text instead of throwing.
	 */
	public String displayAllSessionInfoAllNodes();

	/**
	 * Remove a session from the managed sessions list. This method is invoked
	 * remotely through the distributed services mechanism.
	 */
	public void removeSession(Integer sessionId)
			throws InvalidSessionIdException;

	/**
	 * Same as the two-argument form with a null user id, which forces every write-owner session of
	 * the group.
	 */
	public Boolean forceEndProcessObjectGroupTransaction(String processObjectGroupID)
			throws InvalidSessionIdException;
	
	/**
	 * Returns true if at least one session transaction was force-ended.
	 */
	public Boolean forceEndProcessObjectGroupTransaction(String processObjectGroupID,
			String userId) throws InvalidSessionIdException;
	
	

}
