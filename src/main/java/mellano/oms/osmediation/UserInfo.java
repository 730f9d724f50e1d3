package mellano.oms.osmediation;

import mellano.epi.lock.LockManager;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.session.EpiSessionException;
import mellano.epi.session.EpiSessionId;
import mellano.epi.session.InvalidSessionIdException;
import mellano.epi.session.SessionManager;
import mellano.epi.session.SessionManagerFactory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.ejb.EJBObject;
import javax.ejb.RemoveException;

/**
 * Per-user state: security token, user, client host, dispatcher bean and the sessions the user
 * opened, one per key. A null framework id always maps to the security token, so a user has at
 * most one session without a framework id.
 */
public class UserInfo
{
	/**
	 * The security token.
	 */
	private String _securityTokenId;
	
	/**
	 * The HRM user.
	 */
	private HrmUser _hrmUser = null;
	
	
	/**
	 * The client host identifier.
	 */
	private String _clientHostId;
	
	/**
	 * The stateful dispatcher bean of the user.
	 */
	private EJBObject _statefulDispatcherBeanHandle = null;
	
	/**
	 * A map of all the EpiSessionId's that this user has opened.
	 * The key is the framework id, or the security token when no framework id is given.
	 */
	private Map<String,EpiSessionId> _userSessions = new ConcurrentHashMap<String,EpiSessionId>();
	
	/**
	 * UserInfo class constructor.
	 * @param securityTokenId The security token identifier.
	 * @param hrmUser The HRM user object.
	 * @param serviceDispatcher The stateful EJB Object.
	 */
	public UserInfo(String securityTokenId, HrmUser hrmUser, EJBObject serviceDispatcher)
	{
		_securityTokenId = securityTokenId;
		_hrmUser = hrmUser;
		_statefulDispatcherBeanHandle = serviceDispatcher;
	}
	
	/**
	 * UserInfo class constructor.
	 * @param securityTokenId The security token identifier.
	 * @param hrmUser The HRM user object.
	 * @param clientHost The client's host.
	 * @param serviceDispatcher The stateful EJB Object.
	 */
	public UserInfo(String securityTokenId, HrmUser hrmUser, String clientHost, EJBObject serviceDispatcher)
	{
		_securityTokenId = securityTokenId;
		_hrmUser = hrmUser;
		_clientHostId = clientHost;
		_statefulDispatcherBeanHandle = serviceDispatcher;
	}
	
	/**
	 * Returns the EpiSessionId for the given framework Id.
	 * @param frmwkId The framework Id.
	 * 
	 * @return If exists the EpiSessionId for the given
	 * framework Id, it will be returned. Otherwise null will be returned.
	 */
	public EpiSessionId getSessionId(String frmwkId)
	{
		String sessionIdentifier = null;
		
		// With no framework id the caller cannot say which session it means, so more than one
		// session is rejected. With exactly one session stored under a framework id, the token
		// lookup below still returns null.
		if ((frmwkId == null) && (_userSessions.size() > 1))
		{
			throw new NullPointerException("Could not return any IlSession, because the Framework Id is null and there are " + _userSessions.size() + " sessions already in use by the user: " + _hrmUser.getUserIdVal() + " and Uams ticket: " + _securityTokenId + ".");
		}
		
		if (frmwkId == null)
		{
			sessionIdentifier = _securityTokenId;
		}
		else
		{
			sessionIdentifier = frmwkId;
		}
		
		return _userSessions.get(sessionIdentifier);
	}
	
	/**
	 * Creates a new session for the user. This method must be called once per session.
	 * @param sessionId The session id.
	 * @param frmwkId The framework Id.
	 *  
	 * @throws UserSessionNotAllowedException If the user has already a session associated to
	 * that framework.
	 * @throws InvalidSessionIdException If something was wrong with the session id.
	 */
	public void addAndInitializeSession(EpiSessionId sessionId, String frmwkId) throws UserSessionNotAllowedException, InvalidSessionIdException
	{
		EpiSessionId existingSessionId = null;
		String sessionIdentifier = null;
		
		if (frmwkId == null)
		{
			sessionIdentifier = _securityTokenId;
		}
		else
		{
			sessionIdentifier = frmwkId;
		}
		
		existingSessionId = _userSessions.get(sessionIdentifier);
		
		// Only one session per key: a second open for the same framework, or a second one without
		// a framework id, is refused.
		if (existingSessionId != null)
		{
			throw new UserSessionNotAllowedException("The user " + _hrmUser.getUserIdVal() + " has already a session opened (" + existingSessionId + ") for the framework (" + sessionIdentifier + ")");
		}
		
		// Initialization runs before the put, so a session whose initialization throws is never
		// registered for the user.
		initializeSession(sessionId);
		
		_userSessions.put(sessionIdentifier, sessionId);
	}
	
	/**
	 * Initializes the user session.
	 * @param sessionId The session id.
	 * 
	 * @throws InvalidSessionIdException If something was wrong with the session id.
	 */
	private void initializeSession(EpiSessionId sessionId) throws InvalidSessionIdException
	{
		IlSession session = (IlSession) IlSession.findSession(sessionId);
		
		// The same UAMS ticket is also set on the session's XML context below.
		session.setAsmTicket(_hrmUser.getUamsTicket());
		
		session.initialize(
				_hrmUser.getUserIdVal(),
				_hrmUser.getPrivs(),
				false,
				_clientHostId,
				_hrmUser.getLanguageVal());
		
		session.setUser(_hrmUser);
		
		session.setsecurityProfileId(_hrmUser.getSecurityProfileIdVal());
		
		session.getXmlContext().settokenId(_hrmUser.getUamsTicket());
		session.markAsUserSession();
		
		// Team data is copied only when the user has a default team; otherwise the session's team
		// fields are not touched.
		Team team = _hrmUser.getDefaultTeam();
		if (team != null)
		{
			session.setTeamVal(Utils.strCast(team.getTeamId()));
			session.setTeamName(team.getNameByLanguage(_hrmUser.getLanguageVal()));
			session.setSalesChannel(team.getDefaultSalesChannel());
			session.setFrontEndBackEndFlag(team.getFrontEndBackEndFlagVal());
		}
		Team supervisedTeam = _hrmUser.getDeafultSupervisedTeam();
		if (supervisedTeam != null)
		{
			session.setSupervisedTeam(Utils.strCast(supervisedTeam.getTeamId()));
			session.setSupervisedTeamName(supervisedTeam.getNameByLanguage(_hrmUser.getLanguageVal()));
		}
	}
	
	/**
	 * Terminates all the sessions (IlSession) of this user.
	 */
	public void terminateSessions()
	{
		// The map is a ConcurrentHashMap, so entries can be removed while this iterator walks it.
		// The private terminateSession removes each entry it ends.
		Set<Map.Entry<String,EpiSessionId>> entries = _userSessions.entrySet();
		Iterator<Map.Entry<String, EpiSessionId>> it = entries.iterator();
		
		while (it.hasNext())
		{
			Map.Entry<String, EpiSessionId> entry = it.next();
			
			String frmwkId = entry.getKey();
			EpiSessionId sessionId = entry.getValue();
			try
			{
				// A session that fails to terminate is dropped from the map anyway, so later calls
				// do not try it again.
				terminateSession(frmwkId, sessionId);
			}
			catch (InvalidSessionIdException e)
			{
				//Invalidated sessions should be removed.
				_userSessions.remove(frmwkId);
			}
			catch (EpiSessionException e)
			{
				//Invalidated sessions should be removed.
				_userSessions.remove(frmwkId);
			}
		}
	}
	
	/**
	 * Terminates an IlSession for the user.
	 * @param frmwkId The framework Id.
	 * 
	 * @throws EpiSessionException If something was wrong with the session.
	 * @throws InvalidSessionIdException If the session id was invalid.
	 */
	public void terminateSession(String frmwkId) throws EpiSessionException, InvalidSessionIdException
	{
		String sessionIdentifier = null;
		
		if (frmwkId == null)
		{
			sessionIdentifier = _securityTokenId;
		}
		else
		{
			sessionIdentifier = frmwkId;
		}
		
		EpiSessionId sessionId = _userSessions.get(sessionIdentifier);
		
		if (sessionId == null)
		{
			// Unlike getSessionId, this throws when nothing is stored under the key.
			throw new NullPointerException("There is no session to terminate for the user " + _hrmUser.getUserIdVal() + " and Framework Id " + frmwkId);
		}
		
		try
		{
			terminateSession(sessionIdentifier, sessionId);
		}
		catch (InvalidSessionIdException e)
		{
			// An invalid session id is dropped and rethrown; an EpiSessionException leaves the
			// entry in place.
			_userSessions.remove(sessionIdentifier);
			throw e;
		}
	}
	
	/**
	 * Terminates an IlSession for the user.
	 * @param frmwkId The key of the session in the user's sessions.
	 * @param sessionId The session id.
	 * 
	 * @throws EpiSessionException If something was wrong with the session.
	 * @throws InvalidSessionIdException If the session id was invalid.
	 */
	private void terminateSession(String frmwkId, EpiSessionId sessionId) throws EpiSessionException, InvalidSessionIdException
	{
		IlSession session = null;
		
		SessionManager manager = SessionManagerFactory.get();		
		session = (IlSession)EpiSessionContext.findSession(sessionId);
		
		LockManager mgr = LockManagerFactory.get();
		// Locks held by the session are released before the session is interrupted and deleted.
		mgr.unlockAll(session);
		
		manager.interruptSession(sessionId);
		// The entry is removed before deleteSession, so if deleteSession throws, the user no
		// longer lists the session.
		_userSessions.remove(frmwkId);
		session.deleteSession();
	}
	
	/**
	 * Sets the user dispatcher bean.
	 * @param handle The handle is the current dispatcher bean used by the client-side.
	 */
	public void setUserDispatcherBeanHandle(EJBObject handle)
	{
		if (handle == null)
		{
			// A null handle is refused; removeUserDispatcherBeanHandle is the way to drop the
			// handle.
			throw new NullPointerException("Cannot set the Stateful Dispatcher Bean to a null handle!");
		}
		
		_statefulDispatcherBeanHandle = handle;
	}
	
	/**
	 * Removes the user dispatcher bean.
	 * @throws RemoteException
	 * @throws RemoveException
	 */
	public void removeUserDispatcherBeanHandle() throws RemoteException, RemoveException
	{
		if (_statefulDispatcherBeanHandle == null)
		{
			return;
		}
		
		try
		{
			_statefulDispatcherBeanHandle.remove();
		}
		finally
		{
			// Cleared in finally, so even a failed remove leaves no handle and a second call
			// returns at once.
			_statefulDispatcherBeanHandle = null;
		}
	}
	
	/**
	 * Returns the number of sessions for the user.
	 * @return Returns the number of sessions for the user.
	 */
	public int getNumberOfSessions()
	{
		return _userSessions.size();
	}
	
	/**
	 * Returns the a single session for the logout process.
	 * @return Returns the a single session for the logout process.
	 */
	public EpiSessionId getSessionIdForLogout()
	{
		if (_userSessions.size() == 0)
		{
			return null;
		}
		
		Collection<EpiSessionId> sessionIds = _userSessions.values();
		Iterator<EpiSessionId> it = sessionIds.iterator();
		
		// A ConcurrentHashMap has no defined iteration order, so when there are several sessions
		// any one of them may come back.
		return it.next();
	}
}
