// Stand-in for the platform's session context (mellano.epi.session): sessions, the current session per thread, and their state.
package mellano.epi.session;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import javax.ejb.SessionContext;

import mellano.core.AbstractCoreSession;
import mellano.epi.datamanager.Transaction;
import mellano.epi.datamanager.xmldatastore.XmlMappingContext;
import mellano.epi.datamanager.xmldatastore.filter.XmlConverterManager;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.lock.LockException;
import mellano.epi.lock.Lockable;
import mellano.epi.util.MessageStack;

public class EpiSessionContext extends AbstractCoreSession implements EpiSession {
    /** Name of the pool used by run(Runnable). */
    private static final String defaultThreadPoolCN = "default";

    private static final Map<Integer, EpiSessionContext> sessions = new ConcurrentHashMap<>();
    private static final AtomicInteger nextId = new AtomicInteger(1);
    private static final ThreadLocal<EpiSessionContext> current = new ThreadLocal<>();
    private static final ThreadLocal<SessionContext> ejbContext = new ThreadLocal<>();
    private static final Map<String, ExecutorService> threadPools = new ConcurrentHashMap<>();
    private static volatile Class sessionClass = EpiSessionContext.class;

    private final EpiSessionId sessionId;
    private final MessageStack messageStack;
    private final Date creationDate = new Date();
    private volatile long lastAccess = System.currentTimeMillis();
    private volatile boolean expires = true;
    private volatile boolean terminated;
    private String principalName;
    private Locale locale = Locale.getDefault();
    private String asmTicket;
    private Transaction transaction;
    private XmlMappingContext mappingContext;
    private XmlConverterManager xmlConverter;
    private final Map sessionLocalStorage = Collections.synchronizedMap(new HashMap());
    private final Map<String, Object> data = new ConcurrentHashMap<>();
    private final Map<String, SimpleDateFormat> dateFormats = new ConcurrentHashMap<>();
    private final Set sharedLocks = Collections.synchronizedSet(new HashSet());

    public EpiSessionContext(MessageStack messageStack) {
        this.messageStack = messageStack;
        this.sessionId = new EpiSessionId(nextId.getAndIncrement());
        sessions.put(sessionId.getId(), this);
    }

    public EpiSessionContext() {
        this(new MessageStack());
    }

    /* ---- sessions of this node ---- */

    /** Sets the class (EpiSessionContext or a subclass with a no-arg constructor) that create() instantiates. */
    public static void setSessionClass(Class cls) {
        if (!EpiSessionContext.class.isAssignableFrom(cls)) {
            throw new EpiIllegalArgumentException(cls.getName() + " does not extend EpiSessionContext");
        }
        sessionClass = cls;
    }

    public static EpiSessionContext create() throws EpiSessionException {
        return create(null);
    }

    /** A new session of the configured class; onCreate() has run. It is not made current. */
    public static EpiSessionContext create(String principal) throws EpiSessionException {
        EpiSessionContext s;
        try {
            s = sessionClass == EpiSessionContext.class ? new EpiSessionContext()
                    : (EpiSessionContext) sessionClass.getDeclaredConstructor().newInstance();
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new EpiSessionException("Cannot create a session of " + sessionClass.getName(), e.getCause());
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new EpiSessionException("Cannot create a session of " + sessionClass.getName(), e);
        }
        s.principalName = principal;
        s.onCreate();
        return s;
    }

    public static EpiSessionContext findSession(EpiSessionId id) throws InvalidSessionIdException {
        EpiSessionContext s = id == null ? null : sessions.get(id.getId());
        if (s == null) {
            throw new InvalidSessionIdException(Msg.def.get(47, id));
        }
        return s;
    }

    /** The live sessions of this node. */
    public static Collection getAllSessions() {
        return new ArrayList(sessions.values());
    }

    /* ---- the current session of a thread ---- */

    public static EpiSessionContext getCurrentSession() {
        EpiSessionContext s = current.get();
        if (s == null) {
            throw new EpiSessionNotSetException(Msg.def.get(46));
        }
        return s;
    }

    public static boolean isSessionSet() {
        return current.get() != null;
    }

    /** A session is set on this thread and it has not ended. */
    public static boolean isValidCurrentSession() {
        EpiSessionContext s = current.get();
        return s != null && !s.terminated;
    }

    public void setCurrentSession() throws InvalidSessionIdException {
        if (terminated) {
            throw new InvalidSessionIdException(Msg.def.get(47, sessionId));
        }
        EpiSessionContext prev = current.get();
        if (prev != null && prev != this) {
            prev.unsetCurrentSession();
        }
        lastAccess = System.currentTimeMillis();
        current.set(this);
        onSetCurrentSession();
    }

    public void unsetCurrentSession() {
        unsetCurrentSession(false);
    }

    /** Detaches this session from the thread; reset drops the state kept for one use (see onUnsetCurrentSession). */
    public void unsetCurrentSession(boolean reset) {
        if (current.get() == this) {
            current.remove();
        }
        lastAccess = System.currentTimeMillis();
        onUnsetCurrentSession(reset);
    }

    /* ---- EJB context of the calling bean ---- */

    public static void setEJBContext(SessionContext ctx) {
        ejbContext.set(ctx);
    }

    public static void unsetEJBContext() {
        ejbContext.remove();
    }

    public static SessionContext getEJBContext() {
        return ejbContext.get();
    }

    /* ---- thread pools ---- */

    /** Declares a pool of size threads (from the application configuration). */
    public static synchronized void defineThreadPool(String name, int size) {
        ExecutorService old = threadPools.put(name, Executors.newFixedThreadPool(Math.max(1, size), r -> {
            Thread t = new Thread(r, "epi-" + name + "-" + System.nanoTime());
            t.setDaemon(true);
            return t;
        }));
        if (old != null) {
            old.shutdown();
        }
    }

    private static ExecutorService pool(String name) {
        ExecutorService p = threadPools.get(name);
        if (p == null) {
            if (!defaultThreadPoolCN.equals(name)) {
                throw new EpiIllegalArgumentException("Thread pool <" + name + "> is not defined");
            }
            synchronized (EpiSessionContext.class) {
                if (threadPools.get(name) == null) {
                    defineThreadPool(name, 4);
                }
            }
            p = threadPools.get(name);
        }
        return p;
    }

    /** Runs task on a thread of the named pool and returns at once; a session given as ctx is current there while it runs. */
    public static void run(String threadPool, Runnable task, Object ctx) {
        final EpiSessionContext session = ctx instanceof EpiSessionContext ? (EpiSessionContext) ctx : null;
        pool(threadPool).execute(() -> runIn(session, task));
    }

    /** Runs task on a pool thread and waits until it has finished. */
    public static void run(Runnable task) throws InterruptedException {
        Future<?> f = pool(defaultThreadPoolCN).submit(() -> runIn(null, task));
        try {
            f.get();
        } catch (ExecutionException e) {
            Throwable c = e.getCause();
            if (c instanceof RuntimeException) {
                throw (RuntimeException) c;
            }
            if (c instanceof Error) {
                throw (Error) c;
            }
            throw new RuntimeException(c);
        }
    }

    private static void runIn(EpiSessionContext session, Runnable task) {
        if (session == null) {
            task.run();
            return;
        }
        try {
            session.setCurrentSession();
        } catch (InvalidSessionIdException e) {
            throw new EpiIllegalArgumentException(e.getMessage());
        }
        try {
            task.run();
        } finally {
            if (current.get() == session) {
                session.unsetCurrentSession();
            }
        }
    }

    /* ---- identity and state ---- */

    public EpiSessionId getSessionId() {
        return sessionId;
    }

    public String getPrincipalName() {
        return principalName;
    }

    public void setPrincipalName(String name) {
        principalName = name;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale == null ? Locale.getDefault() : locale;
        dateFormats.clear();
    }

    public Date getCreationDate() {
        return creationDate;
    }

    /** Time of the last set or unset as current session. */
    public long getLastAccessTime() {
        return lastAccess;
    }

    public MessageStack getMessageStack() {
        return messageStack;
    }

    /** The transaction of this session, created on first use. */
    public synchronized Transaction getTransaction() {
        if (transaction == null) {
            transaction = new Transaction(this);
        }
        return transaction;
    }

    public Map getSessionLocalStorage() {
        return sessionLocalStorage;
    }

    public Object getLocal(Object key) {
        return sessionLocalStorage.get(key);
    }

    public void setLocal(Object key, Object value) {
        if (value == null) {
            sessionLocalStorage.remove(key);
        } else {
            sessionLocalStorage.put(key, value);
        }
    }

    public Object getData(String key) {
        return data.get(key);
    }

    public void putData(String key, Object value) {
        if (value == null) {
            data.remove(key);
        } else {
            data.put(key, value);
        }
    }

    public String getAsmTicket() {
        return asmTicket;
    }

    public void setAsmTicket(String ticket) {
        asmTicket = ticket;
    }

    public XmlMappingContext getMappingContext() {
        return mappingContext;
    }

    public void setMappingContext(XmlMappingContext ctx) {
        mappingContext = ctx;
    }

    /** The older name of setMappingContext. */
    public void setXmlMappingContext(XmlMappingContext ctx) {
        mappingContext = ctx;
    }

    public XmlConverterManager getXmlConverter() {
        return xmlConverter;
    }

    /** Sets the XML converter of this session and returns the previous one. */
    public XmlConverterManager setXmlConverter(XmlConverterManager converter) {
        XmlConverterManager old = xmlConverter;
        xmlConverter = converter;
        return old;
    }

    /** A SimpleDateFormat for pattern in the session's locale, cached per session (a session runs on one thread at a time). */
    public SimpleDateFormat getDateFormat(String pattern) {
        return dateFormats.computeIfAbsent(pattern, p -> new SimpleDateFormat(p, locale));
    }

    /** The shared locks this session holds; kept by the shared lock manager. */
    public Set getSharedLocks() {
        return sharedLocks;
    }

    /* ---- expiry and end ---- */

    /** Whether the session manager may end this session after it has been idle too long. */
    public void setExpires(boolean expires) {
        this.expires = expires;
    }

    public boolean isExpires() {
        return expires;
    }

    public boolean isTerminated() {
        return terminated;
    }

    /** Ends the session: onTerminate() runs, then it leaves the node's sessions. */
    public void terminate() {
        synchronized (this) {
            if (terminated) {
                return;
            }
            terminated = true;
        }
        try {
            onTerminate();
        } finally {
            sessions.remove(sessionId.getId());
            if (current.get() == this) {
                current.remove();
            }
            sessionLocalStorage.clear();
            data.clear();
        }
    }

    /* ---- hooks ---- */

    protected void onCreate() {
    }

    public void onTerminate() {
    }

    public void onSetCurrentSession() {
    }

    public void onUnsetCurrentSession(boolean reset) {
    }

    /** A serializable description of this session as lock owner. */
    public RemoteLockOwner getRemoteLockOwner(boolean showCurrentThread, boolean showAllLocks) {
        return new RemoteLockOwner(this, showCurrentThread, showAllLocks);
    }

    /** Called when another session forces a lock of this one open; true when the lock may be released. */
    protected boolean onForcefulUnlock(Lockable lockable, boolean isSharedLock) throws LockException {
        return true;
    }

    public String toString() {
        return "EpiSession#" + sessionId + (principalName != null ? " [" + principalName + "]" : "");
    }
}
