/*
 * Keeps the per-user server session state of the order system on top of the EPI session context,
 * and drives that session's nested transactions and object locks. Static entry points find the
 * calling thread's session through getSession, which falls back to a lazily created default
 * session. They then work on that session's Transaction, whose reference count is the nesting
 * depth. Locks are taken through a LockerMgr and the LockManager, recorded in a per-session set,
 * and released together when the outermost level ends. Ending that outermost level also runs
 * entity onUpdate hooks, replays queued errors in a transaction of their own and wakes threads
 * waiting on ready tasks. A static map indexes sessions by principal name so callers can look
 * sessions up by user.
 */
package mellano.oms.infra;

import mellano.bpm.BpaLockable;
import mellano.bpm.BpmLockable;
import mellano.bpm.ProcInst;
import mellano.bpm.StepInst;
import mellano.epi.appserver.AppServerInfo;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.Transaction;
import mellano.epi.datamanager.TransactionException;
import mellano.epi.error.AssertionException;
import mellano.epi.lock.LockException;
import mellano.epi.lock.LockManager;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.lock.LockType;
import mellano.epi.lock.Lockable;
import mellano.epi.log.Log;
import mellano.epi.log.LogManager;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.security.AuthorizationManagerFactory;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.session.EpiSessionException;
import mellano.epi.session.EpiSessionNotSetException;
import mellano.epi.session.InvalidSessionIdException;
import mellano.epi.session.SessionManagerFactory;
import mellano.epi.util.ListSet;
import mellano.epi.util.MessageStack;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListHolder;
import mellano.ofc.foundation.AppInitializer;
import mellano.ofc.foundation.InformationGrid;
import mellano.ofc.foundation.SessionData;
import mellano.ofc.process.Activity;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.NavigationContext;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.ProcessObjectGroup;
import mellano.ofc.process.ProcessTask;
import mellano.ofc.ui.UserProfile;
import mellano.oms.connector.Client;
import mellano.oms.connector.UamsWrapper;
import mellano.oms.infra.domains.FrontEndBackEndFlagTP;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.NegotiationModeTP;
import mellano.oms.osmediation.HrmUser;
import mellano.oms.osmediation.UserSessionManager;
import mellano.uams.UamsNotFoundException;
import mellano.uams.UamsOperationException;
import mellano.uams.UamsSecurityException;
import mellano.uams.UamsSystem;
import mellano.uams.auth.UamsTicketHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class IlSession extends EpiSessionContext {
    private final static Log _log = LogManagerFactory.get().find(IlSession.class);
    private final static Log _plog = LogManagerFactory.get().findPerformance(IlSession.class);
    
    /**
     * Kinds of server session; terminateInvalidAsmSessions only checks client-type sessions whose
     * kind is still DEFAULT, so setting any other kind excludes a session from that sweep.
     */
    public static enum ServerSessionType{DEFAULT, AUTOMATIC, ICS, OPI, INTERFACE_SERVICE};
    
    private ServerSessionType serverSessionType = ServerSessionType.DEFAULT;

    /**
     * These are the two values sessionType takes: initSessionType stores serverSessionCN for a
     * server session and clientSessionCN otherwise, and terminateInvalidAsmSessions compares
     * against clientSessionCN.
     */
    public static final String clientSessionCN = "c";
    public static final String serverSessionCN = "s";
    /**
     * The three codes are the values kept in ContinuePO, which starts at contPO and changes only
     * through setContinuePOVal.
     */
    public static final int contPO = 0; // continue POs
    public static final int noContNoMessage = 1; // dont continue POs
    public static final int noContYesMessage = 2; // dont continue POs but flag
    private static final String defaultSessionNameCN = "DefaultSession";
    private static final String defaultUserIdCN = "DefaultUser";
    /**
     * Upper bound for availableStepInstanceCounter; setLastAvailableStepInstanceIdVal resets the
     * counter to 0 once an increment takes it past this value.
     */
    private static final int MAX_STEP_INSTANCE_COUNTER = 1000000;
    /**
     * Default attempt count shared by all sessions and changeable through setMaxLockRetry.
     * lockAndStartTransactionWithRetry prefers a positive per-session override, while
     * addLockToTransactionWithRetry and addLocksToTransactionWithRetry always use this static
     * value.
     */
    private static int maxLockRetry = 50;

    /**
     * Pause handed to Utils.sleep between lock attempts. lockInTransactionWithRetry also divides
     * the data manager wait timeout by it to size its retry budget, so a zero value would throw
     * ArithmeticException there.
     */
    private static int autoStepSleep = 500;
    public static final String CORRELATION_ID_KEY = "correlation_ID";

    /**
     * Per-session override of maxLockRetry; zero or a negative value means the static default
     * applies.
     */
    private int _maxLockRetryImpl = 0;

    private int getMaxLockRetryImpl() {
        return _maxLockRetryImpl;
    }

    private void setMaxLockRetryImpl(int val) {
        _maxLockRetryImpl = val;
    }

    /**
     * Both static helpers act on whatever getSession returns, which is the shared default session
     * when the thread has no IlSession of its own, so a value set there affects every thread
     * falling back to it; if getSession returns null they throw NullPointerException.
     */
    public static void setMaxLockRetryImplOnCurrentSession(int val) {
        IlSession currentSession = getSession();
        currentSession.setMaxLockRetryImpl(val);
    }

    public static int getMaxLockRetryImplFromCurrentSession() {
        IlSession currentSession = getSession();
        return currentSession.getMaxLockRetryImpl();
    }

    // This map is used to fetch all the sessions associated with a user.
    private static Map<String, List> userNameToSessionMap =
        new ConcurrentHashMap();

    private String applicationReferenceName; // not used
    private NegotiationModeTP.NegotiationMode negMode =
        NegotiationModeTP.W;

    private String team;

    private String roleId = "";
    /**
     * languageCode and languageCodeStr both start from Domain's default language;
     * setLanguageCodeVal keeps them and the locale in step, while setlanguageCode and
     * setlanguageCodeStr change only one field each.
     */
    private LanguageCodeTP.LanguageCode languageCode = (LanguageCodeTP.LanguageCode)LanguageCodeTP.def.findByCode(Domain.getDefaultLanguage());//default value
    private String languageCodeStr = Domain.getDefaultLanguage();// by default
    private String workPosition;
    /**
     * Only a flag toggled by obtainBptLock and releaseBptLock; no lock object or LockManager call
     * sits behind it.
     */
    private boolean doIHaveBptLock;
    protected String nextServiceType;

    /**
     * Created lazily by getDefaultSession under the class lock and shared by every thread that has
     * no IlSession of its own.
     */
    private static IlSession defaultSession;
    /**
     * Cleared by shutdown; once false, createSession and createUserAndSession return null and
     * initialize returns without doing anything.
     */
    private static boolean isActiveServer = true;
    private String securityProfileId;

    private String lastAvailableStepInstanceId;
    /**
     * Incremented on each setLastAvailableStepInstanceIdVal call and wrapped back to 0 past
     * MAX_STEP_INSTANCE_COUNTER.
     */
    private int availableStepInstanceCounter;
    private boolean serverSessionFlag;
    private boolean clientErrorFlag;
    private boolean serverErrorFlag;

    private int errorCounter;
    private int connectionNumber;
    private String dateTimeFormat = "YYYY/MM/DD HH:MI:SS";

    private String clientDateTimeFormat = "YYYY/MM/DD HH:MI:SS";
    private Date connectDateTime = DateTime.getDate();
    private String clientMachineName;
    private String webServerMachine;
    /**
     * Stays -1 until shutdown sets it on every session to the shutdown delay in minutes.
     */
    private int minutesToShutdown = -1;

    /**
     * Objects this session holds locks on, filled by addLockedObject and the lock helpers.
     * dropAllLocks releases them as write locks through the LockManager, and getLockedCases and
     * getLockedBpaObjects filter it by type. onTerminate sets it to null, so lock bookkeeping
     * calls after termination throw NullPointerException.
     */
    private HashSet m_lockedObj = new HashSet();
    private ProcessObject lastNegProcessObject;
    /**
     * Recently created or loaded process instances kept by cacheProcessInstance and pruned by age;
     * null until the first one arrives and reset to null by clear and onTerminate.
     */
    private Collection lastProcInsts;
    private List newPOIds = new TypedList(String.class);
    private String bpRequired;

    private String salesChannel;

    private int ContinuePO = contPO;
    private Activity activity;
    private UserProfile guiUserProfile;

    /**
     * Errors queued during a transaction; endSessionTransaction replays them through
     * _activateErrorHandler after the outermost level ends, unless the queue reports them handled.
     */
    private ErrorQueue m_errorQueue = new ErrorQueue();

    private String sessionType = clientSessionCN;
    private SessionData sessionData = null;

    private boolean isAPISession;
    // The infoGrid object is holding a strongly typed MSG_GRID and its captions.
    private InformationGrid infoGrid;
    /**
     * True while the session is not bound to a thread; onSetCurrentSession clears it,
     * onUnsetCurrentSession sets it again, and isActive reports its inverse.
     */
    private boolean isAvailable = true;
    /**
     * Created in onCreate; the lock methods use it without a null check, so onCreate must have run
     * before any transaction lock is requested.
     */
    private LockerMgr lockerMgr;
    /**
     * Holds Strings only; getPrivileges hands out a read-only view of it.
     */
    private List privileges = new TypedList(String.class);
    
    private IlEntity user;
    private IlEntity customer;
    private IlEntity userProxy;
    private String supervisedTeam;
    private String teamName;
    private String supervisedTeamName;
    private FrontEndBackEndFlagTP.FrontEndBackEndFlag frontEndBackEndFlag;
    private boolean displayMSG = true;
    private String errFieldName;

    private String departmentId;
    private int lockIterator = 10;

    /**
     * Fetched lazily from AppInitializer by getOrCreateTransitions and dropped by
     * removeAllTransitions.
     */
    private ListSet transitions = null;
    /**
     * While true, getMessageStack returns tempMessageStack instead of the base stack; only
     * _activateErrorHandler sets it, and only for the duration of one error replay.
     */
    private boolean isDuringErrorHandling = false;
    private IlMessageStack tempMessageStack = null;
    public String m_CurrentSpecificVersion; //added property to hold Specific Version name
    /**
     * Per-session cache of SimpleDateFormat instances keyed by pattern string, filled by
     * getSimpleDateFormat(String).
     */
    private Map simpleDateFormatMap = new HashMap();

    private NavigationContext navigationContext = null;
    private Class macroLevelLockingClass = null;

    /**
     * Tasks that became ready during the transaction; once the reference count is back to zero,
     * endSessionTransaction wakes the monitor of each task's root group and empties this
     * collection.
     */
    private Collection readyTasks = new ArrayList();

    /**
     * Holds the locale at index 0 and the sales channel at index 1, saved by
     * saveAndCopySessionData and read back by restoreSessionData.
     */
    private List sessionInfo = new ArrayList();

	
	private boolean retain_locks_flag = false;

    public static final String IDENTIFY_CUSTOMER_ROLLBACK = "update_PK_roolback";

    public void setRetainLocksInDBFlag(boolean flag) {
        retain_locks_flag = flag;
    }

    public boolean getRetainLocksInDBFlag() {
        return retain_locks_flag;
    }

	
    public void addReadyTasks(ProcessTask task) {
        readyTasks.add(task);
    }

    public Collection getReadyTasks() {
        return readyTasks;
    }

    /**
     * The base context receives a fresh IlMessageStack, which is why getMESSAGE_STACKVal can cast
     * the stack back to IlMessageStack.
     */
    public IlSession() {
        super(new IlMessageStack());
    }

    public NavigationContext getNavigationContext() {
        return navigationContext;
    }

    public void setNavigationContext(NavigationContext newval) {
        navigationContext = newval;
    }

    public int getLockIterator() {
        return lockIterator;
    }

    public void setLockIterator(int newval) {
        lockIterator = newval;
    }

    public SessionData getSessionData() {
        // Created on first use from the class AppInitializer configures, so callers never see
        // null; onTerminate relies on this when it calls OnTerminate.
        if (sessionData == null) {
            setSessionData((SessionData)Factory.CreateAnon(AppInitializer.getInstance().getSessionDataClass()));
        }
        return sessionData;
    }

    public void setSessionData(SessionData sessionData) {
        this.sessionData = sessionData;
    }

    /**
     * Returns sales channel id of the current process object group
     * @return the sales channel id
     */
    public String getSalesChannel() {
        // Without channel mode the stored field is returned directly. Otherwise the lookup runs
        // from the current activity's process object to that object's parent group and only then
        // to the stored field. For example, a process object with no channel whose group has one
        // yields the group's channel.
        if (!AppInitializer.isWorkingWithChannel) {
            return salesChannel;
        }
        String sc = null;
        Activity activity = getActivityVal();
        if (activity != null) {
            ProcessObject p = activity.getProcessObject();
            if (p != null) {
                // search id starting from the process object
                sc = p.getSalesChannelVal();
                if (sc != null) {
                    return sc;
                }
                ProcessObjectGroup parent = p.getParent();
                if (parent != null) {
                    // search the sales channel id in the process object group
                    sc = parent.getSalesChannelVal();
                    if (sc != null) {
                        return sc;
                    }
                }
            }
        }
        
        return salesChannel;        
    }

    /**
     * Unlike getSalesChannel, once a process object is found its current channel is returned even
     * when it is null, with no fallback to the group or the stored field.
     */
    public String getSalesChannelForActivityDesigner() {
        if (!AppInitializer.isWorkingWithChannel) {
            return salesChannel;
        }
        String sc = null;
        Activity activity = getActivityVal();
        if (activity != null) {
            ProcessObject p = activity.getProcessObject();
            if (p != null) {
                // search id starting from the process object
                sc = p.getCurrentSalesChannelVal();
                return sc;
            }
        }
        return salesChannel;
    }    
    /**
     * Sets the same field as setsalesChannel; this variant returns success for callers that check
     * an ErrorCode.
     */
    public ErrorCode setSalesChannel(String newval) {
        salesChannel = newval;
        return ErrorCode.successCN;
    }
    
    public String getsalesChannel( ) {
        return salesChannel;
    }

    public void setsalesChannel( String newval ) {
        salesChannel = newval;
    }

    public String getSalesChannelDecode() {
        return AppInitializer.getInstance().getSalesChannelDecode(salesChannel);
    }

    public List getPrivileges() {
        // The view is backed by the live list, so later privilege changes show through it, but
        // callers cannot modify it.
        return Collections.unmodifiableList(privileges);
    }

    public void setPrivileges(List val) {
        // Replaces the contents in place; the list object itself is kept.
        privileges.clear();
        privileges.addAll(val);
    }

    public void addToPrivileges(String val) {
        // Duplicates are skipped so each privilege is listed at most once.
        if (!privileges.contains(val)) {
            privileges.add(val);
        }
    }

    public void removeFromPrivileges(String val) {
        privileges.remove(val);
    }

    public String getSessionType() {
        return sessionType;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    public ServerSessionType getServerSessionType() {
        return serverSessionType;
    }

    public void setServerSessionType(ServerSessionType serverSessionType) {
        this.serverSessionType = serverSessionType;
    }    
    
    /**
     * This method is executed by the Mellano EPI framework 
     * only when the session is created for the first time.
     */
    protected void onCreate() {
        // Order matters: the locker manager must exist before anything can take transaction locks.
        // Every new session then starts as a server session holding the "server" privilege, and
        // its principal name is normalized.
        lockerMgr = new LockerMgr();
        initSessionType(true); // server session by default
        addToPrivileges("server");
        replaceBigPrincipleName();
    }

    public void onTerminate() {
        // Clients are disposed and UamsWrappers logged out while session-local storage is still
        // reachable, before the fields are dropped.
        removeAllTransitions();
        DisposeAllClients();
        DisposeAllUamsWrappers();
        m_lockedObj = null;
        lastNegProcessObject = null;
        lastProcInsts = null;
        newPOIds = null;
        activity = null;
        if (guiUserProfile != null) {
            guiUserProfile.onTerminate();
            guiUserProfile = null;
        }

        m_errorQueue = null;
        infoGrid = null;
        lockerMgr = null;
        user = null;
        frontEndBackEndFlag = null;
        simpleDateFormatMap = null;
        sessionInfo = null;

        // The session map is keyed by principal name, so the entry is removed while the name is
        // still set; a principal renamed outside initialize would be looked up under the wrong
        // key.
        removeFromSessionsMap();

        getSessionData().OnTerminate();
        _log.info("Session " + Utils.strCast(this) + " was terminated.");
    }

    public void clear() {
        clear(true);
    }

    public void clear(boolean isToClearUserSession) {
        // A server or ICS session must not keep an open transaction when cleared, so it is
        // force-ended with rollback first; a client session's transaction is left as it is.
        if ((isServerSession() || isIcsSession()) && getRefCounterVal() > 0) {
            if (_log.canLogError()) {
                _log.error("Transaction is left open. Performing force endTransaction!!!");
            }
            forceEndSessionTransaction(false);
        }

        // State is reset only when no transaction is open, so a client session still inside a
        // transaction keeps its activity, contexts and messages.
        if (getRefCounterVal() == 0) {
            if (sessionData != null) {
                sessionData.clear();
            }
            if (isToClearUserSession) {
                setUser(null);
                setUserProxy(null);
            }
            
            setActivityVal(null);
            setLastNegProcessObjectVal(null);
            lastProcInsts = null;
            setXmlMappingContext(null);
            setMappingContext(null);

            if (getMESSAGE_STACKVal() != null) {
                getMESSAGE_STACKVal().clear();
            }
        }
    }

    /** This method locks the root case on the first level for any kind of case.
     *
     *  @param      pie  The case passed by the user
     *  @return     the case, or null on error
     */
    public ProcInst xiLockRootCaseOfCase(ProcInst pie) {
        // The result is the argument itself, while getCaseLock resolves and locks its root case.
        if (pie == null) {
            _log.error("No case passed.");
            return null;
        }

        // lock it if it was not before
        if (getCaseLock(pie) != ErrorCode.successCN) {
            _log.error("Failed to lock procInst.");
            return null;
        }

        return pie;
    }

    /** This method removes all the transitions.
     */
    public void removeAllTransitions() {
        if (transitions != null) {
            transitions.clear();
            transitions = null;
        }
    }

    private void DisposeAllClients() {
        // Iterator.remove takes each disposed Client out of session-local storage so it cannot be
        // disposed twice; other entries stay.
        Collection sessionlocalObjs = getSessionLocalStorage().values();
        Iterator itr = sessionlocalObjs.iterator();
        while (itr.hasNext()) {
            Object sessionlocalObj = itr.next();
            if (sessionlocalObj instanceof Client) {
                Client c = (Client)sessionlocalObj;
                c.Dispose();
                itr.remove();
            }
        }
    }

    private void DisposeAllUamsWrappers() {
        Collection sessionlocalObjs = getSessionLocalStorage().values();
        Iterator itr = sessionlocalObjs.iterator();
        while (itr.hasNext()) {
            Object sessionlocalObj = itr.next();
            if (sessionlocalObj instanceof UamsWrapper) {
                // A failed logout is only logged as a warning so the remaining wrappers still get
                // logged out; wrappers are left in storage.
                try {
                    ((UamsWrapper)sessionlocalObj).logout();
                } catch (Throwable ex) {
                    _log.warning(ex.getMessage());
                }
            }
        }
    }

    public ListSet getOrCreateTransitions() {
        if (transitions == null) {
            transitions = AppInitializer.getInstance().getOrCreateTransitions();
        }
        return transitions;
    }


    /** This method locks the root case on the first level for any kind of Step instance.
     *
     *  @param      stepInst  The step instance passed by the user
     *  @return     the locked root case, or null on error
     */

    public ProcInst xiLockRootCaseOfStepInst(StepInst stepInst) {

        if (stepInst == null) {
            _log.error("No step instance passed.");
            return null;
        }

        // get the root case
        ProcInst rootProcInst = stepInst.getRootProcInst();

        // A null root case is reported by xiLockRootCaseOfCase, which then returns null.
        return xiLockRootCaseOfCase(rootProcInst);
    }

    /** This method unlocks the root case on the first level for any kind of case.
     *
     *  @param      rootProcInst  The case passed by the user
     *  @return     ErrorCode Indication for error messages
     */
    public ErrorCode xiUnlockRootCase(ProcInst rootProcInst) {
        return ErrorCode.successCN;
    }

    /** This method unlocks the root case on the first level for any kind of Step instance.
     *
     *  @param      stepInst  The step instance passed by the user
     *  @return     ErrorCode Indication for error messages
     */
    public ErrorCode xiUnlockRootCaseOfStepInst(StepInst stepInst) {
        return ErrorCode.successCN;
    }

    public UserProfile getGuiUserProfileVal() {
        if (guiUserProfile == null) {
            setGuiUserProfileVal((UserProfile)Factory.CreateAnon(AppInitializer.getInstance().getUserProfileClass()));
        }
        return guiUserProfile;
    }

    public void setGuiUserProfileVal(UserProfile guiUp) {
        guiUserProfile = guiUp;
    }

    /**
     * Returns null when there is no session or the session's transaction is not active, so null
     * means no transaction is open.
     */
    public static Transaction getCurrentTransaction() {                
        IlSession sess = getSession();
        if (sess != null) {
            Transaction epiTrans = sess.getTransaction();
            if (epiTrans.isActive()) {
                return epiTrans;
            }
        }

        return null;
    }

    /***********************************************************************************************************************
     *   Method Name: createUserAndSession
     *   Description: Creates a new, non-expiring session on the server for the given user.
     *   Input: userId, privileges, server flag, client machine name and language.
     *   Output: the new session, or null on error
     *
     ***********************************************************************************************************************/
    public static IlSession createUserAndSession(String i_userId,
                                                 List i_privileges, boolean i_serverFlag,
                                                 String i_PC,
                                                 LanguageCodeTP.LanguageCode i_language) {
        // Unlike createSession, the session is not made current, never expires and gets no GUI
        // profile here. If creation or setPrivileges fails, message 3001 with the user id is
        // pushed onto the default session's stack, flushed, and null returned.
        if (!isActiveServer) {
            return null;
        }

        IlSession session = null;
        try {
            session = (IlSession)create(i_userId);
            session.setPrivileges(i_privileges);
        } catch (Exception e) {
            IlMessageStack mStack = getDefaultSession().getMESSAGE_STACKVal();
            mStack.push(3001, new Object[] {i_userId}, null);
            mStack.flush();
            return null;
        }
        // initSession runs outside the try block, so its exceptions reach the caller instead of
        // becoming a 3001 message.
        session.initSession(i_serverFlag, i_PC, i_language);
        session.setExpires(false);
        return session;
    }


    /***********************************************************************************************************************
     *   Method Name: createSession
     *   Description: Creates a new session on the server and sets it as the current session.
     *   Input: userId, privileges, server flag, client machine name and language.
     *   Output: the new session, or null on error
     *
     ***********************************************************************************************************************/
    public static IlSession createSession(String i_userId,
                                          List i_privileges,
                                          boolean i_serverFlag, String i_PC,
                                          LanguageCodeTP.LanguageCode i_language) {
        if (!isActiveServer) {
            return null;
        }
        IlSession session = null;
        try {
            session = (IlSession)create(i_userId);
            session.setPrivileges(i_privileges);
            session.initSession(i_serverFlag, i_PC, i_language);
            // Binding the session to the thread is inside the try block, so a failure there is
            // also reported as 3001 and null returned; the GUI profile is set only after every
            // step succeeded.
            session.setCurrentSession();
        } catch (Exception e) {
            IlMessageStack mStack = getDefaultSession().getMESSAGE_STACKVal();
            mStack.push(3001, new Object[] {i_userId}, null);
            mStack.flush();
            return null;
        }
        session.setGuiUserProfileVal((UserProfile)Factory.CreateAnon(AppInitializer.getInstance().getUserProfileClass()));
        return session;
    }

    /**************************************************************************************
     *  Session initialization methods.                                                   *
     **************************************************************************************/
    public void initialize(String i_userId, List i_privileges, boolean i_serverFlag,
                           String i_PC, LanguageCodeTP.LanguageCode i_language) {
        if (!isActiveServer) {
            return;
        }

        // With the GUI default connection the session is re-indexed under the new principal name;
        // removal has to come before renaming because the map is keyed by that name.
        if (AppInitializer.getGUIUseDefaultUDAConnection()) {
            removeFromSessionsMap();
            setPrincipalName(i_userId);
            addToSessionsMap();
        }
        setPrivileges(i_privileges);
        initSession(i_serverFlag, i_PC, i_language);
    }

    /**************************************************************************************
     *  Session initialization methods.                                                   *
     **************************************************************************************/
    protected void initSession(boolean i_serverFlag, String i_PC,
                              LanguageCodeTP.LanguageCode i_language) {
        initSessionType(i_serverFlag);
        setClientMachineNameVal(i_PC);
        setLanguageCodeVal(i_language);
    }

    /**
     * The server flag and the session type string are set together here, although setSessionType
     * and setServerSessionFlagVal can still change them separately.
     */
    private void initSessionType(boolean inServer) {
        setServerSessionFlagVal(inServer);
        if (inServer) {
            setSessionType(serverSessionCN);
        } else {
            setSessionType(clientSessionCN);
        }
    }

    public void markAsUserSession() {
        initSessionType(false);
    }

    public void markAsServerSession() {
        initSessionType(true);
    }    
    
    /**************************************************************************************
     *  Does nothing; always returns null.                                                *
     **************************************************************************************/
    public String deleteSession() {
        return null;
    }

    public static IlSession getSession() {
        EpiSessionContext retval = null;

        try {
            // A missing context or one that is not an IlSession falls back to the default session.
            // When the framework reports no session set at all, null is returned, and static
            // callers such as startTransaction then throw NullPointerException.
            retval = getCurrentSession();

            if (!(retval instanceof IlSession) || retval == null) {
                retval = getDefaultSession();
            }
        } catch (EpiSessionNotSetException e) {
            if (_log.canLogError()) {
                _log.debug(mellano.epi.session.Msg.def.get(46));
            }
            retval = null;
        }
        return (IlSession)retval;
    }


    /**************************************************************************************
     *  Get the default session. If it does not exist yet it is created. Otherwise just   *
     *  return it.                                                                        *
     **************************************************************************************/
    public static synchronized IlSession getDefaultSession() {
        // Synchronized so that concurrent first calls create only one default session. A creation
        // failure becomes an AssertionException carrying localized message 3001; otherwise the
        // session is set up as a server session with the default language and no client machine.
        if (defaultSession == null) {
            try {
                defaultSession = (IlSession)create(defaultSessionNameCN);
            } catch (EpiSessionException e) {
                IlMessage msg = new IlMessage(3001);
                throw new AssertionException(msg.localize());
            }
            LanguageCodeTP.LanguageCode languageCode = (LanguageCodeTP.LanguageCode)LanguageCodeTP.def.findByCode(Domain.
                                        getDefaultLanguage()); //default value
            defaultSession.initSession(true, null, languageCode);
        }
        return defaultSession;
    }

    /**************************************************************************************
     * Start a new nested transaction for the session requesting.                         *
     * Return: ErrorCode  {success, error}                                                *
     **************************************************************************************/
    public static ErrorCode startTransaction() {
        // call the open nested transaction method on the current session.
        getSession().getTransaction().start();
        // Start failures surface as exceptions, so the result is always success; every call raises
        // the nesting depth by one and must be paired with one endTransaction.
        return ErrorCode.successCN;
    }

    public static ErrorCode lockAndStartTransaction(String[] objectNames) {
        // Names are turned into objects of the macro-level class AppInitializer configures before
        // they are locked.
        Class macroLevelClass = AppInitializer.getInstance().getMacroLevelClass();
        List objs = Utils.namesToObjects(macroLevelClass, Arrays.asList(objectNames));
        return lockAndStartTransaction(objs);
    }

    public static ErrorCode lockAndStartTransaction(String[] objectNames,
                                                    String keyData) {
        // A null keyData yields error without starting a transaction or locking anything; any
        // other value is passed over and the plain overload runs.
        if (keyData == null) {
            return ErrorCode.errorCN;
        }
        return lockAndStartTransaction(objectNames);
    }

    public static ErrorCode lockAndStartTransaction(List objs) {
        // The transaction level is opened first so the locks taken next belong to it.
        if (startTransaction() != ErrorCode.successCN) {
            return ErrorCode.errorCN;
        }

        // An empty list just opens the transaction level.
        if (objs.size() > 0) {
            IlSession session = getSession();

            // On lock failure the level just opened is ended with rollback, returning the caller
            // to its previous depth; when that level was the outermost one, endSessionTransaction
            // also releases every lock of the session.
            if (!session.lockerMgr.lockObjects(objs)) {
                endTransaction(false);
                return ErrorCode.errorCN;
            }
        }

        return ErrorCode.successCN;
    }

    public static ErrorCode lockAndStartTransaction(List objs, String keyData) {
        if (keyData == null) {
            return ErrorCode.errorCN;
        }
        return lockAndStartTransaction(objs);
    }

    public static ErrorCode lockAndStartTransactionWithRetry(String[] objectNames) {
        int retry = 0;
        int numOfRetries = maxLockRetry;
        // A positive per-session override replaces maxLockRetry. Each failed attempt is followed
        // by a pause, including the last one, so with the defaults a total failure takes 50
        // attempts and 50 pauses of autoStepSleep before error is returned.
        int numOfRetriesImpl = getMaxLockRetryImplFromCurrentSession();
        if (numOfRetriesImpl > 0) {
            numOfRetries = numOfRetriesImpl;
        }

        for (retry = 0; retry < numOfRetries; retry++) {
            if (lockAndStartTransaction(objectNames) == ErrorCode.successCN) {
                return ErrorCode.successCN;
            }

            Utils.sleep(autoStepSleep);
        }
        return ErrorCode.errorCN;
    }

    public static ErrorCode lockAndStartTransactionWithRetry(String[] objectsNames,
            String keyData) {
        if (keyData == null) {
            return ErrorCode.errorCN;
        }
        return lockAndStartTransactionWithRetry(objectsNames);
    }

    public static ErrorCode lockAndStartTransactionWithRetry(List objs) {
        int retry = 0;

        LogManager logMgr = LogManagerFactory.get();
        // Exception logging is suppressed during the first numOfRetries - 1 attempts and restored
        // before the final one, so only the last failure is logged. With the default of 50 that
        // means 49 quiet attempts, 49 pauses, and one logged attempt with no pause after it; a
        // count of 1 skips the loop and makes a single logged attempt.
        boolean oldSuppressVal = logMgr.setExceptionLoggingSuppressed(true);

        int numOfRetries = maxLockRetry;

        int numOfRetriesImpl = getMaxLockRetryImplFromCurrentSession();
        if (numOfRetriesImpl > 0) {
            numOfRetries = numOfRetriesImpl;
        }

        for (retry = 0; retry < numOfRetries - 1; retry++) {
            _log.info("Lock retry: #" + retry);
            if (lockAndStartTransaction(objs) == ErrorCode.successCN) {
                // The caller's previous suppression setting is restored on the early success path
                // too.
                logMgr.setExceptionLoggingSuppressed(oldSuppressVal);
                return ErrorCode.successCN;
            }
            Utils.sleep(autoStepSleep);
        }

        logMgr.setExceptionLoggingSuppressed(oldSuppressVal);
        //last try
        _log.info("Lock retry: #" + retry);
        if (lockAndStartTransaction(objs) == ErrorCode.successCN) {
            return ErrorCode.successCN;
        }

        //if we got to here then we have a failure
        return ErrorCode.errorCN;
    }

    public static ErrorCode lockAndStartTransactionWithRetry(List objs,
            String keyData) {
        if (keyData == null) {
            return ErrorCode.errorCN;
        }
        return lockAndStartTransactionWithRetry(objs);
    }

    /**************************************************************************************
     * Add locks (if needed) for the current open transaction.                            *
     * Return: ErrorCode  {success, error}                                                *
     **************************************************************************************/
    public static ErrorCode addLockToTransaction(String className, List objectNames) {
        // Names become objects of the named class and then go through the same checks as
        // addLocksToTransaction.
        List objs = Utils.namesToObjects(className, objectNames);
        return addLocksToTransaction(objs);
    }

    public static ErrorCode addLockToTransaction(String className, List objectNames,
                                                 String keyData) {
        if (keyData == null) {
            return ErrorCode.errorCN;
        }
        return addLockToTransaction(className, objectNames);
    }

    public static ErrorCode addLocksToTransaction(List objs) {
        // An empty list succeeds even when no transaction is open.
        if (objs.isEmpty()) {
            return ErrorCode.successCN;
        }

        IlSession session = getSession();
        // Locks can only be added inside an open transaction; at depth zero nothing is locked and
        // error is returned. Locks added here are released when the outermost level ends.
        if (session.getRefCounterVal() == 0) {
            _log.debug("addLocksToTransaction called when there was no opened transaction");
            return ErrorCode.errorCN;
        }

        if (session.lockerMgr.lockObjects(objs)) {
            return ErrorCode.successCN;
        }
        return ErrorCode.errorCN;
    }

    public static ErrorCode addLocksToTransaction(List objs, String keyData) {
        if (keyData == null) {
            return ErrorCode.errorCN;
        }
        return addLocksToTransaction(objs);
    }

    public static ErrorCode addLockToTransactionWithRetry(String className,
            List objectNames) {
        int retry = 0;

        // Uses the static maxLockRetry, never the per-session override, pauses after every failed
        // attempt including the last, and leaves exception logging as it is.
        for (retry = 0; retry < maxLockRetry; retry++) {
            if (addLockToTransaction(className, objectNames) == ErrorCode.successCN) {
                return ErrorCode.successCN;
            }

            Utils.sleep(autoStepSleep);
        }
        return ErrorCode.errorCN;
    }

    public static ErrorCode addLockToTransactionWithRetry(String className,
            List objectNames, String keyData) {
        if (keyData == null) {
            return ErrorCode.errorCN;
        }
        return addLockToTransactionWithRetry(className, objectNames);
    }

    public static ErrorCode addLocksToTransactionWithRetry(List objs) {
        int retry = 0;

        LogManager logMgr = LogManagerFactory.get();
        // Same quiet-then-logged pattern as the list version of lockAndStartTransactionWithRetry
        // but always with the static maxLockRetry; with 50 that is 49 quiet attempts and one
        // logged final attempt.
        boolean oldSuppressVal = logMgr.setExceptionLoggingSuppressed(true);

        for (retry = 0; retry < maxLockRetry - 1; retry++) {
            _log.info("Lock retry: #" + retry);
            if (addLocksToTransaction(objs) == ErrorCode.successCN) {
                logMgr.setExceptionLoggingSuppressed(oldSuppressVal);
                return ErrorCode.successCN;
            }

            Utils.sleep(autoStepSleep);
        }

        logMgr.setExceptionLoggingSuppressed(oldSuppressVal);
        //last try
        _log.info("Lock retry: #" + retry);
        if (addLocksToTransaction(objs) == ErrorCode.successCN) {
            return ErrorCode.successCN;
        }

        //if we got to here then we have a failure
        return ErrorCode.errorCN;
    }

    public static ErrorCode addLocksToTransactionWithRetry(List objs,
            String keyData) {
        if (keyData == null) {
            return ErrorCode.errorCN;
        }
        return addLocksToTransactionWithRetry(objs);
    }

    public static ErrorCode forceEndTransaction(boolean i_commit) {        
        // get the current session object.
        IlSession mySession = getSession();

        // Unlike endTransaction, a missing session is reported as error instead of throwing.
        if (mySession == null) { // if there is no session to operate on, return error.
            _log.error("Can't end transaction, because [Session] object does not exist.");
            return ErrorCode.errorCN;
        }

        // call the close nested transaction method of the current session.
        return mySession.forceEndSessionTransaction(i_commit);
    }

    public ErrorCode forceEndSessionTransaction(boolean i_commit) {
        try {
            List errorList = Collections.EMPTY_LIST;

            // At depth one or less nothing needs forcing, so the normal end path handles it,
            // including the error for depth zero.
            if (getRefCounterVal() <= 1) {
                return endSessionTransaction(i_commit);
            }

            String sessionName = toString();
            // Above depth one the forced close is logged and message 3002 records the depth that
            // was found.
            _log.error("End Transaction forced by session " + sessionName + ".");
            errorList = new ArrayList();
            errorList.add(
                "Forcing closure of session " + sessionName + " with reference counter = " +
                getRefCounterVal());

            IlMessageStack mStack = getMESSAGE_STACKVal();
            mStack.push(3002, errorList.toArray(), null);

            Transaction xa = getTransaction();
            // Inner levels are committed one by one even when i_commit is false, then the
            // outermost level is ended with the caller's choice. For example, at depth 3 two
            // commits bring the count to 1, and endSessionTransaction(i_commit) then commits or
            // rolls back the outermost level and releases the locks.
            while (xa.getRefCount() > 1) {
                xa.commit();
            }

            return endSessionTransaction(i_commit);
        } catch (Exception e) {
            // Any exception becomes message 3009 on the current session's stack and an error
            // result.
            IlMessage msg = new IlMessage(3009, e, true);
            getSession().getMESSAGE_STACKVal().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /** Close the session transaction and its locks
     *
     *  @param      <b>i_commit</b>  indicates method for EndTransaction
     *  @return     Description of the Return Value
     */

    public static ErrorCode endTransaction(boolean i_commit) {
        IlSession mySession = getSession();

        // getSession is not checked for null here, so calling this without any session throws
        // NullPointerException.
        ErrorCode status = mySession.endSessionTransaction(i_commit);
        return status;
    }

    public ErrorCode endSessionTransaction(boolean i_commit) {
        long startTime = 0;
        boolean unlockAllObjs = false;

        try {
            // check that the current session object is still valid.
            if (!isValid()) {
                // For an invalid session message 3003 is pushed and all locks are released without
                // touching the transaction.
                getMESSAGE_STACKVal().push(3003, null, null);
                List errorList = new ArrayList();
                if (_releaseLockedObject() != ErrorCode.successCN) {
                    _log.error("failed to unlock objects");
                }
                return ErrorCode.errorCN;
            }

            _log.debug("The transaction was closed on " + this + " session.");

            // Ending with no open transaction pushes 3002 and returns error; the finally block
            // still runs but releases nothing, because unlockAllObjs stays false.
            if (getRefCounterVal() <= 0) {
                List errorList = new ArrayList();
                errorList.add("Reference counter equals 0");

                getMESSAGE_STACKVal().push(3002, errorList.toArray(), null);
                _log.debug("End Transaction called when no transaction is open for " + this +
                           " session.");
                return ErrorCode.errorCN;
            }

            if (getRefCounterVal() == 1) {
                // Depth one is the outermost level: it goes through _endOuterTransaction, and the
                // finally block releases every lock afterwards.
                unlockAllObjs = true;
                startTime = System.currentTimeMillis();
                ErrorCode retStat = _endOuterTransaction(i_commit);

                // Queued errors are replayed only after the outer transaction has ended, inside a
                // new transaction. Nested levels left by the handler are committed or rolled back
                // according to their rollback-only flag until one remains, which
                // _endOuterTransaction then commits. If that transaction cannot start the failure
                // is only logged; either way the method returns the original transaction's status.
                if (!m_errorQueue.isEmpty() && !getErrorQueue().isHandled()) {
                    if (startTransaction() == ErrorCode.successCN) {
                        _log.debug("The error handler activated for " + this + " session.");
                        _activateErrorHandler();

                        Transaction xa = getTransaction();
                        while (xa.getRefCount() > 1) {
                            if (xa.isRollbackOnly()) {
                                xa.rollback();
                            } else {
                                xa.commit();
                            }
                        }

                        ErrorCode erStat = _endOuterTransaction(true);
                        _log.debug("Closed the error handler transaction with " + erStat +
                                   " status.");
                        _log.debug("End of the error handler activation for " + this +
                                   " session.");
                    } else {
                        _log.error("Failed to start the error handler transaction.");
                    }
                }

                return retStat;
            }

            // For an inner level only that level is committed or rolled back; locks stay until the
            // outermost level ends.
            Transaction xa = getTransaction();
            if (xa.isRollbackOnly()) {
                xa.rollback();
            } else {
                xa.commit();    
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            getSession().getMESSAGE_STACKVal().push(msg);
            return ErrorCode.errorCN;
        } finally {

            // This uses the thread's current session, which can differ from this object.
            // Ready-task waiters are woken only once the count is zero, that is after the last
            // level has closed, whether by commit or rollback.
            IlSession mySession = getSession();
            if (mySession.getrefCounter() == 0) {
                Collection assignmentReadyStatusCollection = mySession.getReadyTasks();
                if (assignmentReadyStatusCollection != null) {
                    Iterator assignmentReadyStatusIt =
                        assignmentReadyStatusCollection.iterator();
                    while (assignmentReadyStatusIt.hasNext()) {
                        ProcessTask processTask = (ProcessTask)assignmentReadyStatusIt.next();
                        ProcessObjectGroup processObjectGroup =
                            processTask.getProcessObject().getRootParent();
                        if (processObjectGroup != null) {
                            Object lockOnAssignments =
                                processObjectGroup.getReadyTasksMonitor();
                            // notifyAll requires holding the monitor, hence the synchronized block
                            // on the root group's ready-task monitor.
                            synchronized (lockOnAssignments) {
                                lockOnAssignments.notifyAll();
                            }
                        }
                    }
                    // Clearing the collection means each ready task causes only one wake-up.
                    assignmentReadyStatusCollection.clear();
                }
            }

            if (unlockAllObjs) {
                // Locks are released only when the outermost level was ended, and then even if its
                // commit failed or an exception was caught above.
                if (_releaseLockedObject() != ErrorCode.successCN) {
                    _log.error("failed to unlock objects");
                }
                _log.debug("[" + (System.currentTimeMillis() - startTime) + "ms]" +
                           " Transaction closed (" + new Boolean(i_commit).toString() +
                           ") on session: " + this + ".");

                //PERF LOGGING
                if ((getRefCounterVal() == 0) && _plog.canLogPerformance()) {
                    StringBuffer sb = new StringBuffer();
                    long elapsedTime = System.currentTimeMillis() - startTime;
                    if (_plog.canLogPerformance(elapsedTime)) {
                        sb.append(" |@CM: ").append("IlSession::endTransaction");
                        sb.append(" |@ST: ").append(new Boolean(i_commit).toString());
                        _plog.performance(elapsedTime, sb.toString());
                    }
                }
            }
        }
    }

    private ErrorCode _endOuterTransaction(boolean i_commit) {
        Transaction xa = getTransaction();
        ErrorCode retStat = ErrorCode.successCN;

        // A false i_commit simply rolls back without running any onUpdate hooks.
        if (i_commit) {
            List allEntities = new ArrayList();

            // allEntitiesTmp collects every entity already processed, so each gets onUpdate at
            // most once per commit while entities created or changed by those hooks are picked up
            // in later passes. For example, if A is updated and A.onUpdate creates B, the first
            // pass handles A, the refill gives {A, B} minus {A} = {B}, the second pass handles B,
            // and the loop ends once a pass finds nothing new.
            Set allEntitiesTmp = new HashSet();
            allEntities.addAll(xa.getCreated());
            allEntities.addAll(xa.getUpdated());
            while (!allEntities.isEmpty()) { // repeat onUpdate for entities created or updated by earlier onUpdate calls

                int num = allEntities.size();
                for (int i = 0; i < num; i++) {
                    Object e = allEntities.get(i);

                    if (e instanceof IlEntity) {
                        IlEntity ent = (IlEntity)e;

                        ent.onUpdate();
                        // Each entity is marked unchanged right after its hook, before the commit
                        // itself.
                        ent.setState(EntityState.unchangedCN);
                    }
                }
                allEntitiesTmp.addAll(allEntities);
                allEntities.clear();

                allEntities.addAll(xa.getCreated());
                allEntities.addAll(xa.getUpdated());
                allEntities.removeAll(allEntitiesTmp);
            }


            try {
                // A rollback-only transaction is rolled back even though commit was asked for, and
                // success is still returned.
                if (xa.isRollbackOnly()) {
                    xa.rollback();
                } else {
                    xa.commit();    
                }
            } catch (TransactionException te) {
                IlMessageStack mStack = getMESSAGE_STACKVal();
                mStack.push(new IlMessage(3009, te, true));
                mStack.push(3004, null, DataManagerFactory.get());
                xa.rollback();
                retStat = ErrorCode.errorCN;
            }
        } else {
            xa.rollback();
        }

        return retStat;
    }

    private ErrorCode _releaseLockedObject() {
        /*
         * Releases the locks held by the locker manager and all the objects
         * locked by this session.
         */
        
        ErrorCode retStat = ErrorCode.successCN;
        // Both steps run even when the first fails, so the write locks in m_lockedObj are still
        // released; the result is error if either step failed.
        if (!lockerMgr.unlockObjects(this)) {
            _log.error("failed to unlock objects");
            retStat = ErrorCode.errorCN;
        }

        if (dropAllLocks() != ErrorCode.successCN) {
            _log.error("failed to unlock objects, problems in method dropAllLocks()");
            retStat = ErrorCode.errorCN;
        }
        
        return retStat;
    }

    private void _activateErrorHandler() {
        // The original stack is detached and getMessageStack is routed to a new temporary stack
        // while the queued errors flush into the original one. Messages pushed by the code
        // handling those errors therefore land on the temporary stack, which is flushed before the
        // original stack is attached again.
        IlMessageStack originalMsgStack = getMESSAGE_STACKVal();
        originalMsgStack.setOwner(null);

        tempMessageStack = new IlMessageStack(this);

        isDuringErrorHandling = true;

        m_errorQueue.flush(originalMsgStack);

        // Because isDuringErrorHandling is still true, this returns the temporary stack, not the
        // original.
        IlMessageStack tempMsgStack = getMESSAGE_STACKVal();
        tempMsgStack.flush();

        // Restoring the owner and clearing the flag makes getMessageStack return the base stack
        // again.
        originalMsgStack.setOwner(this);
        isDuringErrorHandling = false;
        tempMessageStack = null;
    }


    public void onSetCurrentSession() {
        // The principal name is normalized again each time the session is bound to a thread, and
        // the session is then marked busy.
        replaceBigPrincipleName();

        if (_log.canLogDebug()) {
            _log.debug("IlSession: About to set session #" + getSessionId().getId() + " [" +
                       getPrincipalName() + "] as active.");
        }

        isAvailable = false;

        if (_log.canLogDebug()) {
            _log.debug("IlSession: just activated-- about to defer events.");
        }
    }

    public void onUnsetCurrentSession(boolean bReset) {
        if (_log.canLogDebug()) {
            _log.debug("IlSession: about to undefer events from this session.");
        }

        if (_log.canLogDebug()) {
            _log.debug("IlSession: about to unset this session.");
        }

        isAvailable = true;

        // With bReset the session is prepared for reuse: session-local storage, the local lock
        // set, contexts, activity and session data are cleared and the message stack is flushed.
        // m_lockedObj is only emptied here; nothing is unlocked in the LockManager.
        if (bReset) {
            if (getSessionLocalStorage() != null) {
                getSessionLocalStorage().clear();
            }

            if (!m_lockedObj.isEmpty()) {
                _log.debug("Client " + this +
                           ": clear his local lock map before going back to the pool");
                m_lockedObj.clear();
            }

            setMappingContext(null);
            setXmlMappingContext(null);
            setActivityVal(null);
            setLastNegProcessObjectVal(null);

            if (sessionData != null) {
                sessionData.clear();
            }

            if (getMESSAGE_STACKVal() != null) {
                getMESSAGE_STACKVal().flush();
            }
        }
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public static Collection getAllSessions() {
        return EpiSessionContext.getAllSessions();
    }

    /**
     * Returns the session related to the given userName.
     * @param userName
     * @return The list of sessions related to the given userName.
     */
    public static List getUserSessions(String userName) {
        // The list returned is the map's own, so changes to it change the index; a user without
        // sessions gets the shared immutable empty list.
        List sessions = userNameToSessionMap.get(userName);
        if (sessions == null) {
            sessions = Collections.EMPTY_LIST;
        }
        return sessions;
    }

    public static IlSession getUserSession(String userName) {
        List sessions = getUserSessions(userName);
        if (!sessions.isEmpty()) {
            // The first entry is the earliest session registered by addToSessionsMap for that
            // name.
            return (IlSession)sessions.get(0);
        }
        return null;
    }

    /***********************************************************************************************************************
     *   Method Name: terminatePreviousSession
     *   Description: Utility method called to terminate the previous session
     *   Input: userId, roleId, userPC
     *   Return: success/error
     *
     ***********************************************************************************************************************/
    public static ErrorCode terminatePreviousSession(String userId,
                                                     String roleId,
                                                     String userPC) {
        IlSession session = getUserSession(userId);
        String returnStatus = null;
        if (session != null) {
            // Only a session from the same client machine is deleted, and userPC must be non-null;
            // otherwise the result is success.
            if (userPC.equals(session.getClientMachineNameVal())) {
                returnStatus = session.deleteSession();
                if (returnStatus != null) //if users machine names are equal & session deletion failed
                // return status error.
                {
                    return ErrorCode.errorCN;
                }
            }
        }

        return ErrorCode.successCN;
    }

    /*********************************************************************
     * Fetch a step instance's entity using the dataManager db connection.*
     * Return: StepInst Object or null.                                  *
     *********************************************************************/
    protected StepInst getStepInstById(String id) {

        // A null or empty id is logged and yields null without a database lookup.
        if ((id == null) || (id.equals(""))) {
            _log.error("No 'id' passed.");
            return null;
        }

        DataManager dMgr = DataManagerFactory.get();
        return (StepInst)dMgr.findByPrimaryKey(StepInst.class, id);
    }

    /**
     * Locks the root case of any kind of case, unless it is already locked.
     *
     * @param      pi		The case passed by the user.
     * @return     		ErrorCode Indication for error messages
     */
    public ErrorCode getCaseLock(ProcInst pi) {
        if (pi == null) {
            _log.error("No 'cs' passed.");
            return ErrorCode.errorCN;
        }

        // get the root case
        pi = pi.getRootProcInst();
        // The root case, not the given one, is what gets locked; a missing root is an error.
        if (pi == null) {
            _log.error(pi + ".getRootProcInst() failed.");
            return ErrorCode.errorCN;
        }

        // A root already among this session's locked ProcInst objects, compared by id, returns
        // success without a second ActivityManager call.
        if (isCaseLocked(pi.getId())) {
            return ErrorCode.successCN;
        }

        // The ActivityManager call returns nothing to check, so success is returned once it
        // completes.
        ActivityManager.getInstance().lockProcessInstance(pi);
        return ErrorCode.successCN;
    }

    /***********************************************************************************************************************
     *   Method Name: dropCaseLock
     *   Description: Unlocks the given process instance through the activity manager.
     *   Input: ProcInst
     *   Output: ErrorCode
     *
     ***********************************************************************************************************************/
    public ErrorCode dropCaseLock(ProcInst pi) {

        // The guard only tests whether the session holds any recorded lock at all, not whether pi
        // itself is among them.
        if (m_lockedObj.isEmpty()) {
            _log.debug(
                "Client " + this + ": trying to unlock BPT mutex when " +
                "it's not locked.");
            return ErrorCode.errorCN;
        }
        if (pi == null) {
            _log.error("No 'cs' passed.");
            return ErrorCode.errorCN;
        }

        ActivityManager.getInstance().unlockProcessInstance(pi);
        return ErrorCode.successCN;
    }


    /** This method locks the root case on the first level for any kind of Step instance.
     *
     *  @param      step  The step instance passed by the user
     *  @return     ErrorCode Indication for error messages
     */
    public ErrorCode getStepInstLock(StepInst step) {
        // get the root case
        ProcInst pi = null;
        // The step must be non-null; getCaseLock resolves the root again before locking.
        pi = step.getRootProcInst();

        if (pi == null) {
            _log.error(step + ".getRootCase() failed.");
            return ErrorCode.errorCN;
        }

        // lock it if it was not before
        if (getCaseLock(pi) != ErrorCode.successCN) {
            _log.error(this + ".getCaseLock() failed.");
            return ErrorCode.errorCN;
        }

        return ErrorCode.successCN;
    }

    public synchronized ErrorCode getStepInstLock(String stpId) {
        // The step is loaded through the data manager; an unknown id is logged as a warning and
        // yields error.
        StepInst si = (StepInst)DataManagerFactory.get().findByPrimaryKey(StepInst.class,
                                                                          stpId);
        if (si == null) {
            _log.warning(this + ".getStepInstById() failed.");
            return ErrorCode.errorCN;
        }
        if (getStepInstLock(si) != ErrorCode.successCN) {
            _log.error(this + ".getCaseLock() failed.");
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    /***********************************************************************************************************************
     *   Method Name: dropStepInstLock
     *   Description: Unlock the root case of a step instance
     *   Input: StepInst
     *   Output:returnTypeCN (ErrorCode)
     *
     ***********************************************************************************************************************/
    public synchronized ErrorCode dropStepInstLock(StepInst step) {
        // get the root case
        ProcInst pi = step.getRootProcInst();

        if (pi == null) {
            _log.error(step + ".getRootCase() failed.");
            return ErrorCode.errorCN;
        }

        // unlock it
        return dropCaseLock(pi);
    }

    /***********************************************************************************************************************
     *   Method Name: obtainBptLock
     *   Description: Marks the Business Process Triggering Exclusion as held by this session.
     *
     ***********************************************************************************************************************/
    protected synchronized void obtainBptLock() {
        // A second obtain is only logged; the flag does not count, so a single release clears it.
        if (doIHaveBptLock) {
            _log.debug("Client " + this + " locking BPT Mutex when already locked.");
            return;
        }

        doIHaveBptLock = true;
    }

    /***********************************************************************************************************************
     *   Method Name: releaseBptLock
     *   Description: Try to release the Business Process Triggering Exclusion.
     *
     ***********************************************************************************************************************/
    protected synchronized void releaseBptLock() {
        if (doIHaveBptLock) {
            doIHaveBptLock = false;
        }


        else {
            _log.debug(
                "Client " + this + " trying to unlock BPT mutex when " +
                "it's not locked.");
            return;
        }
    }


    /***********************************************************************************************************************
     *   Method Name: getCorrectLanguage
     *   Description: Returns the language of the current session's language code, or the default language.
     *   Input: none
     *   Output: language - correct language
     *
     ***********************************************************************************************************************/
    public static LanguageTP.Language getCorrectLanguage() {
        LanguageTP.Language language = null;
        // The session's language code is mapped to a Language by its code, falling back to the
        // domain default. If neither exists, message 3005 is pushed and null returned.
        LanguageCodeTP.LanguageCode lc = getSession().getLanguageCodeVal();
        language = (LanguageTP.Language)LanguageTP.def.findByCode(lc.getCode());
        if (language == null) {
            language = (LanguageTP.Language)LanguageTP.def.getDefaultValue();
            if (language == null) {
                IlMessageStack mStack = getSession().getMESSAGE_STACKVal();
                mStack.push(3005, null, null);
            }
        }
        return language;
    }

    /***********************************************************************************************************************
     *   Method Name: shutdown
     *   Description: This Method shuts down the server with a given delay
     *
     ***********************************************************************************************************************/
    static void shutdown() {
        Collection userSessions = getAllSessions();
        Iterator iter;
        // minutes starts at 0 and is then set to 5, so the delay is always five minutes, that is 5
        // * 60 * 1000 = 300000 ms. New sessions are refused at once and every session's countdown
        // is set.
        int minutes = 0;
        isActiveServer = false;
        if (minutes == 0) {
            minutes = 5;
        }

        for (iter = userSessions.iterator(); iter.hasNext(); ) {
            // Every session the framework returns must be an IlSession, or this cast throws
            // ClassCastException.
            IlSession session = (IlSession)iter.next();
            session.minutesToShutdown = minutes;
        }

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
                           @Override
                           public void run() {
                               try {
                                   IlSession.doShutdown();
                               } finally {
                                   // The timer is cancelled in finally so its thread ends even if
                                   // doShutdown throws.
                                   timer.cancel();
                               }
                           }
                       }, minutes * 60 * 1000);
    }

    /***********************************************************************************************************************
     *   Method Name: doShutdown
     *   Description: Called by the shutdown timer after the shutdown delay
     *
     ***********************************************************************************************************************/
    private static void doShutdown() {
        // Runs on the timer thread and calls deleteSession on every session the framework knows at
        // that moment.
        Collection currentSessions = getAllSessions();
        Iterator iter;

        // delete any session that is still active at this point
        for (iter = currentSessions.iterator(); iter.hasNext(); ) {
            IlSession session = (IlSession)iter.next();
            session.deleteSession();
        }
    }


    public ErrorCode setCurrentIlSession() {
        if (isValid()) {
            try {
                setCurrentSession();
            } catch (InvalidSessionIdException isie) {
                // A rejected session id becomes message 381 with the exception text and an error
                // result.
                IlMessage msg = new IlMessage(381, isie.toString());
                getMESSAGE_STACKVal().push(msg);
                return ErrorCode.errorCN;
            }
            return ErrorCode.successCN;
        }
        return ErrorCode.errorCN;
    }

    public void stop() {
        if (isValid()) {
            // stop turns expiry off and startExpirationTimer turns it back on.
            setExpires(false);
        }
    }

    public boolean isActive() {
        if (isValid()) {
            // Active means currently bound to a thread, as tracked by isAvailable.
            return (!isAvailable);
        }
        return false;
    }

    
    public boolean isValid() {
        return true;
    }

    public ErrorCode startExpirationTimer() {
        if (isValid()) {
            setExpires(true);
            return ErrorCode.successCN;
        }
        return ErrorCode.errorCN;
    }

    public boolean isObjLocked(Object obj) {
        // Membership uses the objects' equals and hashCode, as HashSet does.
        return m_lockedObj.contains(obj);
    }

    public void removeLockedObject(Lockable lockedObj) {
        m_lockedObj.remove(lockedObj);
    }

    public void addLockedObject(Lockable lockedObj) {
        m_lockedObj.add(lockedObj);
    }

    public void addLockedObjects(Collection lockedObjs) {
        m_lockedObj.addAll(lockedObjs);
    }

    public ListSet getLockedCases() {
        Iterator iter;
        iter = m_lockedObj.iterator();
        // A fresh list is built on each call, so changing it leaves the lock set untouched.
        ListSet result = new UniqueList();

        while (iter.hasNext()) {
            Object obj = iter.next();
            if (obj instanceof ProcInst) {
                result.add(obj);
            }
        }
        return result;
    }

    public void addLockedCase(ProcInst procInst) {
        addLockedObject(procInst);
    }

    public ListSet getLockedBpaObjects() {
        Iterator iter;
        iter = m_lockedObj.iterator();
        ListSet result = new UniqueList();

        while (iter.hasNext()) {
            Object obj = iter.next();
            // The filter is BpmLockable, so every BpmLockable in the set is returned.
            if (obj instanceof BpmLockable) {
                result.add(obj);
            }
        }
        return result;
    }

    public void removeLockedBpaObject(BpaLockable lockedObj) {
        removeLockedObject(lockedObj);
    }

    public void addLockedBpaObject(BpmLockable lockedObj) {
        addLockedObject(lockedObj);
    }

    public void addLockedBpaObjects(Collection lockedObjs) {
        addLockedObjects(lockedObjs);
    }

    public ErrorCode dropAllLocks() {

        if (!m_lockedObj.isEmpty()) {
            // All recorded objects are unlocked as write locks in one call; the set is cleared
            // only after that succeeds, so on failure the entries stay recorded and message 3009
            // is pushed.
            try {
                LockManagerFactory.get().unlock(this, m_lockedObj, LockType.writeCN);
                m_lockedObj.clear();
            } catch (Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
                getMESSAGE_STACKVal().push(msg);
                return ErrorCode.errorCN;
            }


        }
        return ErrorCode.successCN;
    }

    public boolean isCaseLocked(String rootCseId) {
        // go over all the locks to find a lock on this specific case with this sessionId.
        List locks = getLockedCases();
        Iterator i = locks.iterator();
        while (i.hasNext()) {
            ProcInst procInst = (ProcInst)i.next();
            // A linear scan over the locked cases compared by id; a null rootCseId never matches.
            if (procInst.getId().equals(rootCseId)) {
                return true;
            }
        }
        return false;
    }
    
        
    public static void rollback() {
        Transaction tran = getCurrentTransaction();

        // Only with an active transaction: inner levels are committed one by one and the outermost
        // is then rolled back and its locks released.
        if (tran != null) {
            forceEndTransaction(false);
        }
    }

    
    public static final String atch$MESSAGE_STACKVal$ExportAsMethod = null;

    // isDuringErrorHandling marks where does the control is currently on the MESSAGE_STACK
    // or on the temp MessageStack - for error handling.
    public IlMessageStack getMESSAGE_STACKVal() {
        // The cast holds because both the base stack and the temporary error-handling stack are
        // IlMessageStack instances.
        return (IlMessageStack)getMessageStack();
    }
      
    
    
    @Override
    public MessageStack getMessageStack() {
        if (isDuringErrorHandling) {
            return tempMessageStack;
        }
        return super.getMessageStack();
    }

    public IlMessageStack getIlMessageStack() {
        return getMESSAGE_STACKVal();
    }

    /** Does nothing. */
    public void setMESSAGE_STACKVal(IlMessageStack val) {
    }

    /**
     * Same as getMESSAGE_STACKVal.
     */
    public IlMessageStack getMESSAGE_STACK() {
        return getMESSAGE_STACKVal();
    }

    public void setMESSAGE_STACK(IlMessageStack val) {
        setMESSAGE_STACKVal(val);
    }


    public LanguageCodeTP.LanguageCode getLanguageCodeVal() {
        return languageCode;
    }

    public ErrorCode setLanguageCodeVal(LanguageCodeTP.LanguageCode newval) {
        // newval must be non-null; the string code, the typed code and the session locale are
        // updated together, which is how copyTo and copyFieldsToSession also carry the locale.
        languageCodeStr = Utils.strCast(newval.getCode());
        languageCode = newval;
        setLocale(newval.toLocale());
        return ErrorCode.successCN;
    }

    public LanguageCodeTP.LanguageCode getlanguageCode() {
        return languageCode;
    }

    public void setlanguageCode(LanguageCodeTP.LanguageCode val) {
        languageCode = val;
    }

    public String getlanguageCodeStr() {
        return languageCodeStr;
    }

    public void setlanguageCodeStr(String val) {
        languageCodeStr = val;
    }

    public String getClientMachineNameVal() {
        return clientMachineName;
    }


    protected void setClientMachineNameVal(String userPC) {
        clientMachineName = userPC;
    }

    public String getWebServerMachine() {
        return webServerMachine;
    }

    public void setWebServerMachine(String userPC) {
        webServerMachine = userPC;
    }

    public int getminutesToShutdown() {
        return minutesToShutdown;
    }

    public void setminutesToShutdown(int val) {
        minutesToShutdown = val;
    }

    public String getWorkPositionVal() {
        return workPosition;
    }

    public ErrorCode setWorkPositionVal(String newval) {
        workPosition = newval;
        return ErrorCode.successCN;
    }

    public String getworkPosition() {
        return workPosition;
    }

    public void setworkPosition(String val) {
        workPosition = val;
    }

    public String getSecurityProfileIdTP() {
        return securityProfileId;
    }

    public void setSecurityProfileIdVal(String newval) {
        securityProfileId = newval;
    }

    public String getSecurityProfileId() {
        return securityProfileId;
    }

    public void setSecurityProfileId(String val) {
        securityProfileId = val;
    }

    public String getsecurityProfileId() {
        return securityProfileId;
    }

    public void setsecurityProfileId(String val) {
        securityProfileId = val;
    }

    public String getRoleIdVal() {
        return roleId;
    }

    public ErrorCode setRoleIdVal(String newval) {
        roleId = newval;
        return ErrorCode.successCN;
    }

    public String getroleId() {
        return roleId;
    }

    public void setroleId(String val) {
        roleId = val;
    }

    public String getTeamVal() {
        return team;
    }

    public ErrorCode setTeamVal(String newval) {
        team = newval;
        return ErrorCode.successCN;
    }

    public String getUserId() {
        return getPrincipalName();
    }

    public void setUserId(String userId) {
        this.setPrincipalName(userId);
    }

    public String getLastAvailableStepInstanceIdVal() {
        return lastAvailableStepInstanceId;
    }

    public void setLastAvailableStepInstanceIdVal(String newval) {
        // The counter is incremented before the check; for example 1000000 becomes 1000001,
        // exceeds the limit and resets to 0, so it stays within 0 to 1000000.
        // setlastAvailableStepInstanceId stores an id without touching the counter.
        availableStepInstanceCounter++;
        if (availableStepInstanceCounter > MAX_STEP_INSTANCE_COUNTER) {
            availableStepInstanceCounter = 0;
        }
        lastAvailableStepInstanceId = newval;
        _log.debug("New available step instance id [" + newval +
                   "] for IlSession object [" + this + "] with counter [" +
                   availableStepInstanceCounter + "].");
    }

    public String getlastAvailableStepInstanceId() {
        return lastAvailableStepInstanceId;
    }

    public void setlastAvailableStepInstanceId(String val) {
        lastAvailableStepInstanceId = val;
    }

    public int getAvailableStepInstanceCounterVal() {
        return availableStepInstanceCounter;
    }

    public int getavailableStepInstanceCounter() {
        return availableStepInstanceCounter;
    }

    public void setavailableStepInstanceCounter(int val) {
        availableStepInstanceCounter = val;
    }

    public boolean getClientErrorFlagVal() {
        return clientErrorFlag;
    }

    public void setClientErrorFlagVal(boolean newval) {
        clientErrorFlag = newval;
    }

    public boolean getclientErrorFlag() {
        return clientErrorFlag;
    }

    public void setclientErrorFlag(boolean val) {
        clientErrorFlag = val;
    }

    public ErrorQueue getErrorQueue() {
        return m_errorQueue;
    }


    public String getDateTimeFormatVal() {
        return dateTimeFormat;
    }

    public void setDateTimeFormatVal(String newval) {
        dateTimeFormat = newval;
    }

    public String getdateTimeFormat() {
        return dateTimeFormat;
    }

    public void setdateTimeFormat(String val) {
        dateTimeFormat = val;
    }

    public int getErrorCounterVal() {
        return errorCounter;
    }

    public void setErrorCounterVal(int newval) {
        errorCounter = newval;
    }

    public int geterrorCounter() {
        return errorCounter;
    }

    public void seterrorCounter(int val) {
        errorCounter = val;
    }

    public Date getConnectDateTimeVal() {
        return connectDateTime;
    }

    protected void setConnectDateTimeVal() {
        connectDateTime = DateTime.getDate();
    }

    public Date getconnectDateTime() {
        return connectDateTime;
    }

    public void setconnectDateTime(Date val) {
        connectDateTime = val;
    }

    public int getConnectionNumberVal() {
        return connectionNumber;
    }


    protected void setConnectionNumberVal(int newval) {
        connectionNumber = newval;
    }

    public int getconnectionNumber() {
        return connectionNumber;
    }

    public void setconnectionNumber(int val) {
        connectionNumber = val;
    }

    public boolean getServerErrorFlagVal() {
        return serverErrorFlag;
    }

    public void setServerErrorFlagVal(boolean newval) {
        serverErrorFlag = newval;
    }

    public boolean isServerSession() {
        return serverSessionFlag;
    }


    protected void setServerSessionFlagVal(boolean newval) {
        serverSessionFlag = newval;
    }

    private boolean icsSessionFlag;

    public boolean isIcsSession() {
        return icsSessionFlag;
    }

    public void setIcsSessionFlagVal(boolean newval) {
        // true also makes this a server session, while false leaves the server flag as it was.
        this.icsSessionFlag = newval;
        // ICS session is server by definition
        if (newval) {
            setServerSessionFlagVal(true);
        }
    }


    public NegotiationModeTP.NegotiationMode getNegModeVal() {
        return negMode;
    }

    public ErrorCode setNegModeVal(NegotiationModeTP.NegotiationMode newMode) {
        negMode = newMode;
        return ErrorCode.successCN;
    }

    public NegotiationModeTP.NegotiationMode getnegMode() {
        return negMode;
    }

    public void setnegMode(NegotiationModeTP.NegotiationMode val) {
        negMode = val;
    }

    public String getClientDateTimeFormatVal() {
        return clientDateTimeFormat;
    }

    public ErrorCode setClientDateTimeFormatVal(String newval) {
        clientDateTimeFormat = newval;
        return ErrorCode.successCN;
    }

    public String getclientDateTimeFormat() {
        return clientDateTimeFormat;
    }

    public void setclientDateTimeFormat(String val) {
        clientDateTimeFormat = val;
    }

    public static String getLogicalServerName() {
        AppServerInfo srvInfo = AppServerInfoFactory.get();
        return srvInfo.getNodeName();
    }

    public void setLastNegProcessObjectVal(ProcessObject newval) {
        lastNegProcessObject = newval;
    }

    public ProcessObject getLastNegProcessObjectVal() {
        return lastNegProcessObject;
    }

    public List getnewPOIdsVal() {
        return newPOIds;
    }

    public void setnewPOIdsVal(String newval) {
        // Despite the name this appends to the list instead of replacing it.
        newPOIds.add(newval);
    }

    public void setNewIds(List newval) {
        // A non-null list is adopted as is, so the session then shares the caller's list object;
        // null empties the current list.
        if (newval != null) {
            newPOIds = newval;
        } else {
            newPOIds.clear();
        }
    }

    public void removenewPOIds() {
        newPOIds.clear();
    }


    public String getBpRequiredVal() {
        return bpRequired;
    }

    public void setBpRequiredVal(String newval) {
        bpRequired = newval;
    }

    public String getNextServiceTypeVal() {
        return nextServiceType;
    }

    public void setNextServiceTypeVal(String newval) {
        nextServiceType = newval;
    }

    public static final String atch$ContinuePOVal$ExportAsMethod = null;

    public static final String atch$getInformationGrid$Signature =
        "mellano.ofc.foundation.InformationGrid getInformationGrid( java.lang.String[], java.lang.String[])";

    public int getContinuePOVal() {
        return ContinuePO;
    }

    public void setContinuePOVal(int newval) {
        ContinuePO = newval;
    }

    public void setActivityVal(Activity newval) {
        activity = newval;

        // The activity is mirrored into the XML context so both views stay in step.
        xmlContext.setactivity(newval);
    }

    public Activity getActivityVal() {
        return activity;
    }

    public int getRefCounterVal() {
        // Both getters read the transaction's reference count; setrefCounter throws because the
        // count is not settable here.
        return getTransaction().getRefCount();
    }

    public int getrefCounter() {
        return getTransaction().getRefCount();
    }

    public void setrefCounter(int val) {
        throw new AssertionException("Not implemented");
    }

    public InformationGrid getInformationGrid(ListHolder o_msgGrid,
                                              ListHolder o_captions) {
        // Without a grid this returns null and leaves both holders untouched; otherwise it fills
        // them from the grid.
        if (infoGrid == null) {
            return null;
        }
        o_msgGrid.value = infoGrid.getmsgGrid();
        o_captions.value = infoGrid.getcaptions();
        return infoGrid;
    }

    public InformationGrid getInformationGridForServer(boolean killAfterRetrieve) {
        InformationGrid retval = infoGrid;
        // With killAfterRetrieve the grid is handed out once and dropped, so the next call returns
        // null.
        if (killAfterRetrieve == true) {
            infoGrid = null;
        }
        return retval;
    }

    public void setInformationGrid(InformationGrid i_infoGrid) {
        infoGrid = i_infoGrid;
    }

    public void setIsGridConfirmed(boolean i_isConfirm) {
        if (infoGrid != null) {
            infoGrid.setisConfirmed(i_isConfirm);
        }
    }

    public boolean isAPISession() {
        return isAPISession;
    }

    public void setAPISessionVal(boolean newval) {
        isAPISession = newval;
        // API session is server by definition
        if (newval) {
            setServerSessionFlagVal(true);
        }
    }


    /**
     * Return a list of strings which representing the user groups
     */
    public String[] getGroupNames() {

        // The group names belong to the thread's current session principal, which need not be this
        // session's.
        EpiSessionContext session = EpiSessionContext.getCurrentSession();

        String[] result = AuthorizationManagerFactory.get()
            .getGroupNames(session.getPrincipalName());

        return result;
    }

    public IlEntity getUser() {
        return user;
    }

    public ErrorCode setCustomer(IlEntity newval) {
        customer = newval;
        return ErrorCode.successCN;
    }

    public IlEntity getCustomer() {
        return customer;
    }
    
    public ErrorCode setUser(IlEntity newval) {
        user = newval;
        return ErrorCode.successCN;
    }
    
    public IlEntity getUserProxy() {
        return userProxy;
    }

    public ErrorCode setUserProxy(IlEntity newval) {
        userProxy = newval;
        return ErrorCode.successCN;
    }

    public String getSupervisedTeam() {
        return supervisedTeam;
    }

    public ErrorCode setSupervisedTeam(String newval) {
        supervisedTeam = newval;
        return ErrorCode.successCN;
    }

    public String getTeamName() {
        return teamName;
    }

    public ErrorCode setTeamName(String newval) {
        teamName = newval;
        return ErrorCode.successCN;
    }

    public String getteamName() {
        return teamName;
    }

    public void setteamName(String newval) {
        teamName = newval;
    }

    public String getSupervisedTeamName() {
        return supervisedTeamName;
    }

    public ErrorCode setSupervisedTeamName(String newval) {
        supervisedTeamName = newval;
        return ErrorCode.successCN;
    }

    public String getsupervisedTeamName() {
        return supervisedTeamName;
    }

    public void setsupervisedTeamName(String newval) {
        supervisedTeamName = newval;
    }

    public FrontEndBackEndFlagTP.FrontEndBackEndFlag getFrontEndBackEndFlag() {
        return frontEndBackEndFlag;
    }

    public ErrorCode setFrontEndBackEndFlag(FrontEndBackEndFlagTP.FrontEndBackEndFlag newval) {
        frontEndBackEndFlag = newval;
        return ErrorCode.successCN;
    }

    public boolean getDisplayMSG() {
        return displayMSG;
    }

    public void setDisplayMSG(boolean newval) {
        displayMSG = newval;
    }

    public boolean getDisplayMSGVal() {
        return getDisplayMSG();
    }

    public static ErrorCode lockObjectWithRetry(Object anyobj) {
        // Anything other than an IlEntity yields error without trying. Locking goes through
        // addLocksToTransactionWithRetry, so a transaction must be open; after success the
        // entity's state is set to its own current value.
        if (anyobj instanceof IlEntity) {
            IlEntity ent = (IlEntity)anyobj;

            if (addLocksToTransactionWithRetry(Collections.singletonList(ent)) ==
                ErrorCode.successCN) {
                ent.setState(ent.getState());
                return ErrorCode.successCN;
            }
        }
        return ErrorCode.errorCN;
    }

    public void setErrFieldNameVal(String fieldName) {
        // Builds "class^field", with the class part empty here; for example field "amount" gives
        // "^amount", and setErrFieldName("Order", "amount") gives "Order^amount".
        this.errFieldName = "^" + fieldName;
    }

    public void setErrFieldName(String className, String fieldName) {
        this.errFieldName = className + "^" + fieldName;
    }

    public String getErrFieldNameVal() {
        return errFieldName;
    }

    public String getAndCleanErrFieldName() {
        String tmp = errFieldName;
        errFieldName = null;
        return tmp;
    }

    public String getDepartmentIdVal() {
        try {
            return getdepartmentId();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            getSession().getMESSAGE_STACKVal().push(msg);
            return null;
        }
    }

    public void setDepartmentIdVal(String newval) {
        try {
            setdepartmentId(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            getSession().getMESSAGE_STACKVal().push(msg);
        }
    }

    public String getdepartmentId() {
        return departmentId;
    }

    public void setdepartmentId(String newval) {
        departmentId = newval;
    }

    public SimpleDateFormat getSimpleDateFormat(String formatString) {
        SimpleDateFormat retval = (SimpleDateFormat)simpleDateFormatMap.get(formatString);
        if (retval == null) {
            // The empty string means the default pattern and locale; any other string is parsed as
            // a pattern, and an invalid one throws IllegalArgumentException before anything is
            // cached.
            if (formatString.equals("")) {
                retval = new SimpleDateFormat();
            } else {
                retval = new SimpleDateFormat(formatString);
            }
            simpleDateFormatMap.put(formatString, retval);
        }
        return retval;
    }

    public SimpleDateFormat getSimpleDateFormat() {
        return getSimpleDateFormat("");
    }

    public SimpleDateFormat getSimpleDateFormat(String formatString, Locale locale) {
        // This variant is not cached; each call builds a new formatter.
        return new SimpleDateFormat(formatString, locale);
    }


    public boolean isSharedLockOwner(Collection sharedLockOwners) {

        // Checks run in order: no sharers, this is a server session, this is a sharer, all sharers
        // are server sessions. For example, with sharers {server A, server B} a client session
        // outside the set gets true, while {server A, client C} gives false.
        int numSharers = sharedLockOwners.size();
        if (numSharers < 1) {
            return true;
        }

        if (isServerSession()) {
            return true;
        }

        if (sharedLockOwners.contains(this)) {
            return true;
        }

        // if the only sharers are server sessions, return true

        Iterator it = sharedLockOwners.iterator();
        while (it.hasNext()) {
            IlSession locker = (IlSession)it.next();
            if (!locker.isServerSession())
            {
                return false;
            }
        }
        return true;
    }


    /**
     * Created once per session while the object is constructed and kept for its whole life;
     * setActivityVal forwards each activity to it.
     */
    private final XmlSessionInfo xmlContext = XmlSessionInfo.getInstance(this);

    public XmlSessionInfo getXmlContext() {
        return xmlContext;
    }

    private void addToSessionsMap() {
        String userName = getPrincipalName();
        // A null principal is not indexed. The map is locked because the get, create, put and list
        // add must happen together, and the lists are plain ArrayLists; calling this twice adds
        // the same session twice.
        if (userName != null) {
            synchronized (userNameToSessionMap) {
                List sessions = userNameToSessionMap.get(userName);
                if (sessions == null) {
                    sessions = new ArrayList();
                    userNameToSessionMap.put(userName, sessions);
                }
                sessions.add(this);
            }
        }
    }

    private void removeFromSessionsMap() {
        String userName = getPrincipalName();
        if (userName != null) {
            // An emptied list removes the key, so getUserSessions then returns the shared empty
            // list.
            synchronized (userNameToSessionMap) {
                List sessions = userNameToSessionMap.get(userName);
                if (sessions != null) {
                    sessions.remove(this);
                    if (sessions.isEmpty()) {
                        userNameToSessionMap.remove(userName);
                    }
                }
            }
        }
    }

    public void onNewProcessInstance(ProcInst procInst) {
        cacheProcessInstance(procInst);
    }

    public void onLoadedProcessInstance(ProcInst procInst) {
        cacheProcessInstance(procInst);
    }

    private void cacheProcessInstance(ProcInst procInst) {
        // Pruning happens before the new instance is added, so it is kept at least until the next
        // call. For example, with an interval of 60000, an instance whose creation time is 70000
        // behind now is removed and one 30000 behind is kept; an instance without a creation date
        // is always removed.
        if (lastProcInsts == null) {
            lastProcInsts = new LinkedList();
        }
        // Remove old process instances
        if (!lastProcInsts.isEmpty()) {
            long now = DateTime.getCurrentTime();
            for (Iterator i = lastProcInsts.iterator(); i.hasNext(); ) {
                ProcInst pi = (ProcInst)i.next();
                Date creationTime = pi.getCreationDate();
                if (creationTime != null &&
                    (now - creationTime.getTime() <=
                     IlSessionManagerCls.getProcessInstanceCahceInterval())) {
                    // Have not expired
                    continue;
                }
                // Already expired or without creation date, remove.
                i.remove();
            }
        }
        lastProcInsts.add(procInst);
    }

    public static int getAutoStepSleep() {
        return autoStepSleep;
    }

    public static void setAutoStepSleep(int autoStepSleep) {
        IlSession.autoStepSleep = autoStepSleep;
    }

    public static int getMaxLockRetry() {
        return maxLockRetry;
    }

    public static void setMaxLockRetry(int maxLockRetry) {
        IlSession.maxLockRetry = maxLockRetry;
    }

    /**
     * Returns a list of the sessions that have a write lock
     * on the  given Process Object Group
     * @param processObjectGroupID
     * @return List of IlSession objects
     */
    public static List getWriteOwnerSessions(String processObjectGroupID) {
        ProcessObjectGroup procObjGroup =
            ActivityManager.getInstance().getActivityLayer().getProcessObjectGroup(processObjectGroupID);
        LockManager lockMgr = LockManagerFactory.get();
        EpiSessionContext[] sessionsArr = lockMgr.getWriteOwners(procObjGroup);

        // A null or empty owner list yields the immutable empty list; otherwise only user
        // sessions, neither server nor ICS, are returned.
        if (sessionsArr == null || sessionsArr.length == 0) {
            return Collections.EMPTY_LIST;
        }

        List writeOwnerSessions = new ArrayList();
        for (int i = 0; i < sessionsArr.length; i++) {
            IlSession s = (IlSession)sessionsArr[i];
            if ((!s.isServerSession()) && (!s.isIcsSession())) {
                //user session
                writeOwnerSessions.add(s);
            }
        }

        return writeOwnerSessions;
    }
    

    /**
     * This method is used to copy constant values to a session, that runs in other thread
     * @param childSession
     */
    public void copyTo(IlSession childSession) {
        childSession.setLockIterator(getLockIterator());
        // getSalesChannel resolves through this session's activity, so the child gets the
        // effective channel rather than the raw field. The server flag is copied last so it
        // matches the source exactly. Activity, message stack, locks and transaction state are not
        // copied.
        childSession.setSalesChannel(getSalesChannel());
        childSession.setPrivileges(getPrivileges());
        childSession.setSessionType(getSessionType());
        childSession.setServerSessionType(getServerSessionType());
        childSession.setLanguageCodeVal(getLanguageCodeVal());
        childSession.setWebServerMachine(getWebServerMachine());
        childSession.setminutesToShutdown(getminutesToShutdown());
        childSession.setSecurityProfileIdVal(getSecurityProfileIdTP());
        childSession.setRoleIdVal(getRoleIdVal());
        childSession.setTeamVal(getTeamVal());
        childSession.setClientErrorFlagVal(getClientErrorFlagVal());
        childSession.setDateTimeFormatVal(getDateTimeFormatVal());
        childSession.setServerErrorFlagVal(getServerErrorFlagVal());
        childSession.setNegModeVal(getNegModeVal());
        childSession.setClientDateTimeFormatVal(getClientDateTimeFormatVal());
        childSession.setUser(getUser());
        childSession.setSupervisedTeam(getSupervisedTeam());
        childSession.setTeamName(getTeamName());
        childSession.setSupervisedTeamName(getSupervisedTeamName());
        childSession.setFrontEndBackEndFlag(getFrontEndBackEndFlag());
        childSession.setDisplayMSG(getDisplayMSG());
        childSession.setDepartmentIdVal(getDepartmentIdVal());
        childSession.setAsmTicket(getAsmTicket());
        childSession.setServerSessionFlagVal(isServerSession());
    }

    /**
     * This method is used to terminate invalid AMSS sessions
     * @throws InvalidSessionIdException
     */
    public static void terminateInvalidAsmSessions() throws InvalidSessionIdException {
        Collection allSessions = null;

        String asmTicket = null;

        allSessions = IlSession.getAllSessions();
        for (Iterator it = allSessions.iterator(); it.hasNext(); ) {
            EpiSessionContext currSession = (EpiSessionContext)it.next();
            
            if (currSession instanceof IlSession) {
                IlSession currIlSession = (IlSession)currSession;
                
                // Only client-type sessions of DEFAULT kind are checked, and their user must be an
                // HrmUser. An invalid ticket first removes the stored bean data; a failure there
                // is only logged, and the session is terminated either way.
                if (currIlSession.getSessionType().equals(IlSession.clientSessionCN) &&
                    (currIlSession.getServerSessionType() == ServerSessionType.DEFAULT)) {
                    HrmUser user = (HrmUser)currIlSession.getUser();
                    if (user != null) {
                        asmTicket = user.getUamsTicket();
                        if (asmTicket != null) {
                            if (!isAsmTicketValid(asmTicket)) {
                                try {
                                    UserSessionManager.getInstance().removeBeanFromDB(asmTicket);
                                } catch (Exception e) {
                                    _log.error("The removing bean data from BEAN_CACHE table is failed for ticket: " +
                                               asmTicket);
                                    _log.error(e.getMessage());
                                }
                                
                                currIlSession.terminate();
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * This method checks if AMSS is valid.
     * @param userTicket
     * @return boolean
     */
    private static boolean isAsmTicketValid(String userTicket) {
        UamsTicketHelper ticketHelper = null;
        boolean isValid = false;

        try {
            // Each of the three UAMS exceptions is printed and leads to false, so the caller
            // treats the ticket as invalid.
            ticketHelper = (UamsTicketHelper)UamsSystem.getService(null, "UamsTicketHelper");

            isValid = ticketHelper.isValid(null, userTicket);
            return isValid;
        } catch (UamsSecurityException e1) {
            e1.printStackTrace();
        } catch (UamsNotFoundException e1) {
            e1.printStackTrace();
        } catch (UamsOperationException e) {
            e.printStackTrace();
        }
        return isValid;
    }

    // A missing principal name or one longer than 10 characters is replaced with "server".
    protected void replaceBigPrincipleName() {
        String prinicipalName = getPrincipalName();
        if ((prinicipalName == null) || prinicipalName.length() > 10) {
            prinicipalName = "server";
            setPrincipalName(prinicipalName);
        }
    }

    /**
     * Saves this session's locale and sales channel and takes them over from the given session.
     * 
     * @param prevSession
     */
    public void saveAndCopySessionData(IlSession prevSession) {
        // The effective channel is saved, while the raw field of prevSession is copied in.
        // Repeated saves without a restore append, and restore then reads only the first pair.
        sessionInfo.add(getLocale());
        sessionInfo.add(getSalesChannel());
        
        setSalesChannel(prevSession.getsalesChannel());
        setLocale(prevSession.getLocale());
    }
    /**
     * Restores the session information saved by method "saveAndCopySessionData".
     * All the data is taken from  internal collection and then it's cleaned
     *
     */
    public void restoreSessionData() {
        if (sessionInfo != null) {
            // sessionInfo is null after onTerminate, so nothing happens then; calling this with no
            // prior save throws IndexOutOfBoundsException because the list is empty.
            setLocale((Locale)sessionInfo.get(0));
            setSalesChannel((String)sessionInfo.get(1));
            
            sessionInfo.clear();
        }
    }

    @Override
    public OmsRemoteLockOwner getRemoteLockOwner(boolean showCurrentThread, boolean showAllLocks) {
        return new OmsRemoteLockOwner(this, showCurrentThread, showAllLocks);
    }

    /**
     * Perform a 'force' release for an object, a call-back for operation that is triggered in client-session context.
     * @param lockable
     * @param isSharedLock
     * @return
     * @throws LockException
     */
    @Override
    protected boolean onForcefulUnlock(Lockable lockable,
                                       boolean isSharedLock) throws LockException {
        boolean retValue = false;

        // The session manager must be an IlSessionManagerCls. A ProcessObjectGroup is released by
        // force-ending that group's transaction, and an InvalidSessionIdException becomes message
        // 3009 with false returned; other lockables use the base behaviour.
        IlSessionManagerCls mgr = (IlSessionManagerCls)SessionManagerFactory.get();
        if (lockable instanceof ProcessObjectGroup) {
            String id = ((ProcessObjectGroup)lockable).getId();
            try {
                retValue = mgr.forceEndProcessObjectGroupTransaction(id);
            } catch (InvalidSessionIdException e) {
                IlMessage msg = new IlMessage(3009, e, true);
                getSession().getMessageStack().push(msg);
            }
        } else {
            retValue = super.onForcefulUnlock(lockable, isSharedLock);
        }
        return retValue;
    }
    
    public void lockInTransactionWithRetry(IlEntity entity) {
        // A coefficient of 0 uses the base retry count.
        lockInTransactionWithRetry(entity, 0);
    }
    

    /**
     * Lock an entity in transaction using the retry mechanism.
     * Multiple locking attempts are made in order to give time for a
     * competing transaction to finish.
     * @param entity
     * @param coefficient - if is less then 1 then not retries coefficient is used
     */
    
    public void lockInTransactionWithRetry(IlEntity entity, int coefficient) {
        LogManager logMgr = LogManagerFactory.get();
        boolean wasSuppressed = logMgr.setExceptionLoggingSuppressed(true);
        Exception lockException = null;
        boolean isToLog = _log.canLogError() && coefficient > 1;
        
        int retry = 0;
        try {
            // Retries are sized from the data manager wait timeout. For example, a timeout of
            // 10000 and a sleep of 500 give 20 retries; coefficient 3 raises that to 20 * 4 / 2 =
            // 40, with integer division.
            int minRetries = DataManagerFactory.get().getWaitTimeout() / autoStepSleep;
            int maxRetries = coefficient <= 1 ? minRetries :minRetries * (coefficient + 1) / 2;
            if (_log.canLogDebug()) {
                _log.debug("Locking entity with objName - "+entity.getObjName()+", with coefficient -" + coefficient +
                        " and max retries-"+ maxRetries);
            }
            
            while (retry < maxRetries) {
                try {
                    lockException = null;
                    LockManager lockMgr = LockManagerFactory.get();
                    lockMgr.lock(this, entity, LockType.writeCN, 0);
                    // A successful lock is recorded so it is released with the others when the
                    // outermost transaction ends.
                    addLockedObject(entity);
                    return;
                } catch (LockException e) {
                    lockException = e;
                    Utils.sleep(autoStepSleep);
                    retry ++;
                } catch (Exception e) {
                    lockException = e;
                    return;
                }    
            } 
        } finally {
            
            // Logging suppression is restored in every case; a remaining exception is pushed as
            // 3009 and rethrown wrapped in an AssertionException.
            if (_log.canLogDebug()) {
              _log.debug("Number of retries for locking entity with objName - "+entity.getObjName()+ " is ="+retry);
            }
            
            logMgr.setExceptionLoggingSuppressed(wasSuppressed);
            if (lockException != null) {
                IlMessage msg = new IlMessage(3009, lockException, true);
                getSession().getMessageStack().push(msg);
                throw new AssertionException("Failed to lock object", lockException);
            }    
        }
    }
    
    
    
    public void copyFieldsToSession(IlSession sourceSession, boolean copyAsmTicket) {
        // Copies the raw sales channel field, the principal name and the activity object itself;
        // the ASM ticket is copied only on request.
        this.setsalesChannel(sourceSession.getsalesChannel());
        this.setPrivileges(sourceSession.getPrivileges());
        this.setLanguageCodeVal(sourceSession.getLanguageCodeVal());
        this.setUserId(sourceSession.getUserId());
        this.setUser(sourceSession.getUser());
        this.setCustomer(sourceSession.getCustomer());
        this.setActivityVal(sourceSession.getActivityVal());
        if (copyAsmTicket) {
        	this.setAsmTicket(sourceSession.getAsmTicket());
        }
    }
}
