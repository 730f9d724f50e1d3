/*
 * Keeps one process-wide registry that maps each security token to a UserInfo, which holds that
 * user's sessions keyed by framework id. The first session for a token builds the UserInfo from
 * three sources: the UAMS profile, where the serialized hrm_user entry is base64-decoded and
 * deserialized; the EJB handle stored in the BEAN_CACHE row for the token; and the profile's
 * clientHost value. Later lookups, terminations and counts are passed to the stored UserInfo.
 * terminateUserSessions deletes the BEAN_CACHE row, ends the sessions and then drops the registry
 * entry.
 */
package mellano.oms.osmediation;

import mellano.core.CoreRuntimeException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.session.EpiSessionException;
import mellano.epi.session.EpiSessionId;
import mellano.epi.session.InvalidSessionIdException;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.infra.BeanCache;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.uams.UamsException;
import mellano.uams.UamsNotActiveException;
import mellano.uams.UamsSystem;
import mellano.uams.external.sess.UamsNativeSessionService;
import mellano.uams.login.UamsProfileService;
import mellano.uams.sessionctrl.UamsSessionAttribute;
import mellano.uams.sessionctrl.UamsSessionAttributesService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.mail.MessagingException;
import javax.mail.internet.MimeUtility;

public class UserSessionManager	{

	/**
	 * Volatile so that the unsynchronized null check in getInstance sees a fully constructed
	 * object once createInstance has published it.
	 */
	private static volatile UserSessionManager _instance = null;
	
	public static final String HRM_USER = "hrm_user";
	public static final String OMS_TOKEN = "OMS";
	public static final String ENCODING = "base64";
	private static final Log _log = LogManagerFactory.get().find(UserSessionManager.class);
	
	//key: securityTokenId, value: UserInfo object
	private Map<String, UserInfo> _usersInfo = new ConcurrentHashMap<String, UserInfo>();

	private UserSessionManager() {

	}

	/**
	 * Uses double-checked locking: after creation, callers skip the lock, and createInstance
	 * checks again under the class lock so that racing first callers still get one instance.
	 */
	public static UserSessionManager getInstance() {
		if (_instance == null) {
			createInstance();
		}
		return _instance;
	}

	private static synchronized void createInstance() {
		if (_instance == null) {
			_instance = new UserSessionManager();
		}
	}

	/**
	 * Uses English as the locale for a user who has not yet logged in to OMS.
	 */
	public void addAndInitializeSession(EpiSessionId sessionId, String securityTokenId, String frmwkId) throws InvalidSessionIdException, UserSessionNotAllowedException {
		addAndInitializeSession(sessionId, securityTokenId, frmwkId, Locale.ENGLISH);
	}
	
	/**
	 * A token that is already registered reuses its UserInfo with no UAMS or database calls. Any
	 * failure while building a new UserInfo is wrapped in UserSessionNotAllowedException, but
	 * exceptions from UserInfo.addAndInitializeSession itself propagate unwrapped. hrmUser may be
	 * null when the profile still lacks hrm_user.
	 */
	public void addAndInitializeSession(EpiSessionId sessionId,String securityTokenId, String frmwkId, Locale locale) throws InvalidSessionIdException, UserSessionNotAllowedException {
		UserInfo userInfo = this._usersInfo.get(securityTokenId);
		try {
			if (userInfo == null) {
				HrmUser hrmUser = getHrmUser(securityTokenId, locale);
				EJBObject dispatcherHandle = getDispatcherHandle(securityTokenId);
				String clientHost = getClientHost(securityTokenId);
				userInfo = new UserInfo(securityTokenId, hrmUser, clientHost, dispatcherHandle);
				// If another thread registered the same token in the meantime, its UserInfo wins,
				// so all of a user's sessions gather in one object.
				UserInfo existing = this._usersInfo.putIfAbsent(securityTokenId, userInfo);
				if (existing != null) {
					userInfo = existing;
				}
		    }
		}catch (Exception e) {
			throw new UserSessionNotAllowedException(e);
		}
		userInfo.addAndInitializeSession(sessionId, frmwkId);
		this._usersInfo.put(securityTokenId, userInfo);
	}
	
	/**
	 * Reads the BEAN_CACHE entity keyed by the token and turns its stored Handle back into a live
	 * EJBObject; returns null when no handle is stored.
	 */
	private EJBObject getDispatcherHandle(String securityTokenId) throws UamsNotActiveException, UamsException, MessagingException, IOException, ClassNotFoundException {
		AnyObjectHolder handleH = new AnyObjectHolder();
		IlQuery.getEntityByKey(BeanCache.class, securityTokenId, handleH);
		BeanCache bean = (BeanCache)handleH.value;
		Handle handle = (Handle)bean.getbeanHandle();
		if (handle == null) {
			return null;
		}
		return handle.getEJBObject();
	}
	
	/**
	 * Returns null for an unknown token; otherwise UserInfo resolves the session for the framework
	 * id.
	 */
	public EpiSessionId getUserSessionId(String securityTokenId, String frmwkId) {
		UserInfo userInfo = this._usersInfo.get(securityTokenId);
		if (userInfo == null) {
			return null;
		}
		return userInfo.getSessionId(frmwkId);

	}
	
	/**
	 * Does nothing for an unknown token, and keeps the UserInfo registered even when its last
	 * session ends.
	 */
	public void terminateSession(String securityTokenId, String frmwkId) throws EpiSessionException, InvalidSessionIdException {
		UserInfo userInfo = this._usersInfo.get(securityTokenId);
		if (userInfo == null) {
			return;
		}
		userInfo.terminateSession(frmwkId);
	}
	
	/**
	 * Also removes the user's dispatcher bean handle.
	 */
	public void terminateUserSessions(String securityTokenId)  throws RemoteException, RemoveException {
		terminateUserSessions(securityTokenId, true);
	}
	
	/**
	 * The registry entry is removed last, so if ending sessions or removing the handle throws, the
	 * user stays registered. With removeBean false, the BEAN_CACHE row and the registry entry are
	 * still removed, but the dispatcher bean is left alone.
	 */
	public void terminateUserSessions(String securityTokenId, boolean removeBean)  throws RemoteException, RemoveException {
		UserInfo userInfo = this._usersInfo.get(securityTokenId);
		if (userInfo == null) {
			return;
		}

		this.removeBeanFromDB(securityTokenId);
		userInfo.terminateSessions();
		if (removeBean) {
		    userInfo.removeUserDispatcherBeanHandle();
		}
		this._usersInfo.remove(securityTokenId);
	}

	/**
	 * Does nothing when no row exists. The delete runs in its own transaction, which commits only
	 * if remove succeeded. Failures are logged, not thrown, so callers such as
	 * terminateUserSessions carry on.
	 */
	public void removeBeanFromDB(String securityTokenId) {
			_log.info("Removing bean data from BEAN_CACHE table for ticket " + securityTokenId);
			AnyObjectHolder handleH = new AnyObjectHolder();
			IlQuery.getEntityByKey(BeanCache.class, securityTokenId, handleH);
			BeanCache bean = (BeanCache) handleH.value;
			if (bean != null) {
				boolean commit = false;
				IlSession.startTransaction();
				try {
					bean.remove();
					commit = true;
				} catch (Exception e) {
					_log.warning("The removing bean data from BEAN_CACHE table for ticket " + securityTokenId + " has failed.");
					_log.warning(e.getMessage());
				} finally {
					// Always closes the transaction opened above, rolling it back when commit is
					// still false.
					IlSession.endTransaction(commit);
				}
			}
	}
	
	/**
	 * Sums the session counts of all users; for example, two users with 2 and 3 sessions give 5.
	 * Iteration over the concurrent map may miss entries changed while it runs.
	 */
	public int getNumberOfSessions() {
		int numOfSessions = 0;
		Collection<UserInfo> usersInfo = this._usersInfo.values();
		for (UserInfo userInfo : usersInfo) {
			numOfSessions+=userInfo.getNumberOfSessions();
		}
		
		return numOfSessions;
	}

	/**
	 * If the thread has no IlSession, borrows one from ActivityManager and returns it in finally.
	 * A caller's own session is never released, because existSessionInd stays true for it.
	 */
	public HrmUser getHrmUser(String ticket, Locale locale) {

		HrmUser hrmUser = null;
		ActivityManager mgr = null;
		IlSession session = null;
		boolean existSessionInd = true;
		Object obj = null;
		try {
			if (IlSession.getSession() == null) {
				mgr = ActivityManager.getInstance();
				session = mgr.getAndActivateSession();				
				session.setCurrentIlSession();
				existSessionInd = false;
			}

			UamsProfileService profileService = (UamsProfileService) UamsSystem.getService(ticket, "UamsProfileService");
			Hashtable profileData = profileService.getProfile(ticket);
			if (profileData != null && !profileData.isEmpty()) {
				obj = profileData.get(HRM_USER);
			}
			// A missing hrm_user means no OMS login yet: the locale is stored as the LOCALE
			// session attribute and the native OMS token is requested, and the profile is then
			// read again to pick up the entry.
			if (obj == null) {
				_log.info("The user didn't login to OMS with ticket : " + ticket);
				addAttribToASMSession(ticket,locale,"LOCALE");

				UamsNativeSessionService nativeSessSrv = (UamsNativeSessionService) UamsSystem.getService(null, "UamsNativeSessionService");
				_log.info("Calling to getNativeToken for user with ticket : " + ticket);
				nativeSessSrv.getNativeToken(ticket, OMS_TOKEN);
				profileData = profileService.getProfile(ticket);
				obj = profileData.get(HRM_USER);
			}
			if (obj != null) {
				// Constructing HRMUser from serialized Object
				hrmUser = (HrmUser) UserSessionManager.deserialize(obj);
				hrmUser.setUamsTicket(ticket);
			}

		} catch (Exception e) {
			// Every failure, including those from deserialization, is logged and rethrown
			// unchecked as CoreRuntimeException.
			_log.error(e.getMessage(), e);
			throw new CoreRuntimeException(e.getMessage(), e);
		} finally {
			if (mgr != null && !existSessionInd) {
				mgr.returnAndDeactivateSession(session);
			}
		}
		
		return hrmUser;
	}

	/**
	 * Prints the stack trace and rethrows the exception unchanged.
	 */
	public static Hashtable getProfileFromUamsRepository(String iTicket) throws Exception {

		try {
			UamsProfileService profileService = (UamsProfileService) UamsSystem.getService(iTicket, "UamsProfileService");
			Hashtable profileData = profileService.getProfile(iTicket);
			return profileData;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}
	
	/**
	 * Returns null when the profile is null or has no clientHost entry.
	 */
	private String getClientHost(String securityTokenId) throws Exception {
		Hashtable profileData = getProfileFromUamsRepository(securityTokenId);
		String clientHost = null;
		if (profileData != null) {
			clientHost = (String) profileData.get("clientHost");
		}
		return clientHost;
	}


	/**
	 * Wraps the value in a one-entry Hashtable under the key and stores it as a single attribute
	 * with the same name on the ticket's session. Failures are logged and rethrown.
	 */
	public void addAttribToASMSession(String ticket, Object obj,String key) throws Exception {
		try {

			Hashtable ht = new Hashtable();
			ht.put(key, obj);
			UamsSessionAttributesService service = (UamsSessionAttributesService) UamsSystem.getService(null, "UamsSessionAttributesService");
			UamsSessionAttribute[] attribute = new UamsSessionAttribute[1];
			attribute[0] = new UamsSessionAttribute(key);
			attribute[0].set(ht);

			service.setAttributes(null, ticket, attribute);

		} catch (Exception e) {
			_log.error("The attribute " + key + " didn't added to ASM session : " + ticket);
			_log.error(e.getMessage(), e);
			throw e;
		}
	}


	/**
	 * Requests the same OMS native token that getHrmUser requests to fill in a missing hrm_user
	 * profile entry.
	 */
	public String getSecurityProfileID(String iTicket) throws UamsNotActiveException, UamsException, MessagingException, IOException, ClassNotFoundException {
		UamsNativeSessionService nativeSessSrv = (UamsNativeSessionService) UamsSystem.getService(null, "UamsNativeSessionService");
		String securityProfileId = nativeSessSrv.getNativeToken(iTicket, OMS_TOKEN);
		return securityProfileId;
	}

	public static Hashtable getAsmProfile(String ticket) throws UamsNotActiveException, UamsException {
		UamsProfileService profileService = (UamsProfileService) UamsSystem.getService(ticket, "UamsProfileService");
		return profileService.getProfile(ticket);
	}

	/**
	 * obj must be a String of base64 text, or the cast throws ClassCastException. Its bytes are
	 * base64-decoded and then read with Java serialization. In finally, both streams are closed,
	 * and close errors are printed rather than thrown.
	 */
	public static Object deserialize(Object obj) throws MessagingException, IOException, ClassNotFoundException {
		ByteArrayInputStream input = null;
		ObjectInputStream objInput = null;
		try {
			input = new ByteArrayInputStream(((String) obj).getBytes());
			InputStream encodedIn = MimeUtility.decode(input, ENCODING);
			objInput = new ObjectInputStream(encodedIn);
			return objInput.readObject();
		} finally {

			try {
				if (input != null) {
					input.close();
				}
				if (objInput != null) {
					objInput.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Returns null when the token has no registered UserInfo.
	 */
	public EpiSessionId getUserSessionIdForLogout(String securityTokenId) {
		UserInfo userInfo = this._usersInfo.get(securityTokenId);
		if (userInfo == null) {
			return null;
		}
		
		return userInfo.getSessionIdForLogout();
	}

}
