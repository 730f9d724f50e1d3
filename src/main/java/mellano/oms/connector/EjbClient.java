/*
 * Obtains and calls a remote EJB through named application-server connections, optionally logged
 * in through a UAMS wrapper kept in session local storage. get builds a cache key from the
 * connection names and create parameters, and hands Client.get a factory that opens every named
 * connection, looks up the home on the selected one and invokes its create method. The factory
 * retries up to five times and refreshes the UAMS login context after login failures. doInvoke
 * calls a remote method as a privileged action, either directly or on a pool thread bounded by
 * timeOut. Dispose removes the bean and closes the connections.
 */
package mellano.oms.connector;

import mellano.epi.appserver.ClientConnection;
import mellano.epi.appserver.ClientConnectionException;
import mellano.epi.appserver.ClientConnectionManager;
import mellano.epi.appserver.ClientConnectionManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.log.LogManager;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.session.EpiThread;
import mellano.oms.infra.IlSession;
import mellano.uams.UamsNotFoundException;
import mellano.uams.UamsSecurityException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.security.GeneralSecurityException;
import java.security.PrivilegedAction;
import java.util.Map;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;

/**
 * An EJB client
 */
public class EjbClient extends Client
{
    /**
     * Name of the no-argument home method that is looked up by reflection when no createMethod is
     * supplied.
     */
    protected static final String CREATE = "create";

    public EJBObject getBean()
    {
        return (EJBObject) remote;
    }

    /**
     * Rejects a null or empty connection list first, because both the key and the connection count
     * reported to the factory depend on it. Equal connection names and equal parameter strings
     * yield the same key.
     */
    public static EjbClient get(String[] connectionNames,
                                final Method createMethod,
                                final Object[] createParams,
                                final boolean useUams,
                                final String application)
            throws Throwable
    {
        if (connectionNames == null || connectionNames.length == 0)
        {
            throw new AssertionException("Invalid connectionNames");
        }
        // Computed once, outside the factory, so the anonymous class captures a fixed string; see
        // getKey for its layout.
        final String key = getKey(connectionNames, createParams);
        return (EjbClient) Client.get(new Client.ClientCreate()
        {
            @Override
            public String getKey()
            {
                return key;
            }

            @Override
            public int getConnectionsNumber()
            {
                return connectionNames.length;
            }

            @Override
            public Client createClient(int connectionIndex)
                    throws Throwable
            {
                // Stays null when useUams is false, and connections are then opened without a
                // ticket or password.
                UamsWrapper uamsWrapper = null;
                if (useUams)
                {
                    /* This returns a valid login context. It may throw an exception, for example if
                       the UAMS server is down */
                    uamsWrapper = getOrCreateUamsWrapper(application);
                }
                /* If EJBHome.create() invocation fails it can be due to expiration 
                   UAMS ticket/login context. The code retries the operation if first 
                   fails, refreshing the login context in between. 
                */
                boolean create = true;
                ClientConnection[] allConnections = null;
                EJBObject bean = null;
                // Exception logging is switched off while the attempts run, and the earlier
                // setting is restored in the finally block even if the loop throws.
                LogManager __log = LogManagerFactory.get();
                boolean suppressed = __log.isExceptionLoggingSuppressed();
                __log.setExceptionLoggingSuppressed(true);
                Throwable _t = null;
                try
                {
                // Makes at most maxRetryCN (5) attempts and stops after the first success, which
                // clears create. Each attempt reopens every named connection, not only the one at
                // connectionIndex.
                for (int retryCount = 0; maxRetryCN > retryCount && create; ++retryCount)
                {
                    try
                    {
                        allConnections = createConnections(
                            connectionNames, uamsWrapper, null);
                        // connectionIndex must be below connectionNames.length, which is the count
                        // getConnectionsNumber reports to the base class.
                        ClientConnection connection =
                            allConnections[connectionIndex];
                        bean = create(connection, createMethod, createParams);
                        create = false;
                    }
                    catch (Throwable e)
                    {
                        // Closes the connections of the failed attempt before the next one opens a
                        // fresh set. If createConnections itself threw, allConnections is still
                        // null here and nothing is closed.
                        if (allConnections != null)
                        {
                            closeAll(allConnections);
                            allConnections = null;
                        }
                        // Only a login failure with re-login allowed refreshes the login context,
                        // after a 300 ms pause. Any other failure is retried with the same
                        // wrapper.
                        if (uamsWrapper != null
                                && isUamsLoginException((Exception) e)
                                && uamsWrapper.canReLogin())
                        {
                            // Sleep before calling UAMS.
                            Thread.sleep(retryInterval);
                            UamsLoginContextTable.getInstance()
                                    .updateLoginContext(uamsWrapper);
                        }
                        // Keeps the latest failure; if all five attempts fail, this is the one
                        // rethrown.
                        _t = e;
                    }
                }
                // Ignore _t if false == create  
                }
                finally
                {
                    __log.setExceptionLoggingSuppressed(suppressed);
                }
                // create is still true only when every attempt failed, and in that case _t holds
                // the last failure.
                if (create)
                {
                    throw _t;
                }
                // The new client keeps all connections opened by the successful attempt;
                // connectionIndex selects which of them its calls use.
                return new EjbClient(key, connectionNames, allConnections,
                                     connectionIndex, createMethod,
                                     createParams, bean, uamsWrapper);
            }
        });
    }

    /**
     * Looks up the home on conn and invokes createMethod, or the home class's no-argument create
     * when createMethod is null, inside conn.doAs. PrivilegedAction.run cannot throw checked
     * exceptions, so an Exception is returned as the result and rethrown once doAs returns. A
     * failure inside create itself arrives wrapped in InvocationTargetException by Method.invoke.
     */
    private static EJBObject create(ClientConnection conn,
                                    final Method createMethod,
                                    final Object[] createParams)
            throws Throwable
    {
        PrivilegedAction pa = new PrivilegedAction()
        {
            @Override
            public Object run()
            {
                try
                {
                    // Timing is taken only when performance logging is on, and an entry is written
                    // only when canLogPerformance accepts the elapsed time.
                    long startTime = 0;
                    if (_plog.canLogPerformance ())
                    {
                        startTime = System.currentTimeMillis();
                    }
                    EJBHome home = (EJBHome) conn.lookup();
                    if (_plog.canLogPerformance ())
                    {
                        long elapsedTimeLookup = System.currentTimeMillis () - startTime;
                        if (_plog.canLogPerformance(elapsedTimeLookup))
                        {
                            _plog.performance(elapsedTimeLookup, "lookup for connection: " + conn.getConnectionName());
                        }
                    }
                    Method m = createMethod;
                    if (m == null)
                    {
                        Class homeCls = conn.getInitialJndiClass();
                        // getMethod treats a null parameter-type array as an empty one, so this
                        // finds create() with no arguments.
                        m = homeCls.getMethod(CREATE, (Class[]) null);
                    }

                    startTime = 0;
                    if (_plog.canLogPerformance ())
                    {
                        startTime = System.currentTimeMillis();
                    }

                    // createParams must match createMethod's parameter list; null is treated by
                    // Method.invoke as no arguments.
                    EJBObject result = (EJBObject) m.invoke(home, createParams);

                    if (_plog.canLogPerformance ())
                    {
                        long elapsedTime = System.currentTimeMillis () - startTime;
                        if (_plog.canLogPerformance(elapsedTime))
                        {
                            _plog.performance(elapsedTime, "running createMethod: " + m.getName() + " for connection: " + conn.getConnectionName());
                        }
                    }

                    return result;
                }
                catch (Exception e)
                {
                    return e;
                }
            }
        };
        Object beanOrException = conn.doAs(pa);
        if (beanOrException instanceof Throwable)
        {
            throw (Throwable) beanOrException;
        }

        return (EJBObject) beanOrException;

    }

    /**
     * The base class receives the key, the bean as the remote reference and the connection index.
     * The other fields are kept so that doCreateRemote can rebuild the connections and the bean.
     */
    protected EjbClient(String key, String[] connectionNames, ClientConnection[] connections,
                        int connectionIndex, Method createMethod, Object[] createParams, EJBObject bean,
                        UamsWrapper uamsWrapper)
    {

        super(key, bean, connectionIndex);

        this.connections = connections;
        this.connectionNames = connectionNames;
        this.createMethod = createMethod;
        this.createParams = createParams;
        this.uamsWrapper = uamsWrapper;
    }

    private static String getKey(String[] connectionNames, Object[] createParams)
    {
        StringBuffer keyBuf = new StringBuffer();
        int i;
        for (i = 0; i < connectionNames.length; ++i)
        {
            keyBuf.append('@');
            keyBuf.append(connectionNames[i]);
        }
        if (createParams != null)
        {
            for (i = 0; i < createParams.length; ++i)
            {
                keyBuf.append('@');
                keyBuf.append(createParams[i]);
            }
        }
        return keyBuf.toString();
    }

    /**
     * Reopens every connection, passing this client so that a login failure first closes its
     * current connections and then re-logs in. It then creates a new bean on the connection at
     * connectionIndex.
     */
    @Override
    protected Remote doCreateRemote(int connectionIndex)
            throws Throwable
    {
        connections = createConnections(connectionNames, uamsWrapper, this);
        return create(connections[connectionIndex], createMethod, createParams);
    }

    /**
     * Invokes remoteMethod on the bean as a privileged action on the current connection.
     * Exceptions from the call are returned as values rather than thrown, so the direct path and
     * the threaded path are both handled by the single check at the end.
     */
    @Override
    protected Object doInvoke(final Method remoteMethod,
                              final Object[] params)
            throws Throwable
    {
        PrivilegedAction pa = new PrivilegedAction()
        {
            @Override
            public Object run()
            {
                try
                {
                    return remoteMethod.invoke(remote, params);
                }
                catch (Exception e)
                {
                    return e;
                }
            }
        };


        ClientConnection connection = connections[connectionIndex];
        Object retval = null;
        // With a positive timeOut, the call runs on a thread from timeOutThreadPool while this
        // thread waits at most timeOut milliseconds on this object's monitor. EJBInvoker notifies
        // it when done.
        if (timeOut > 0)
        {
            boolean isTimedOut = false;
            synchronized (this)
            {
                // The output is reset and the task is started while the monitor is held. The
                // invoker's setEjbOutput and notify also need the monitor, so they cannot run
                // before wait releases it, and the notification cannot be missed.
                resetEjbOutput();
                try
                {
                    EpiSessionContext.run(timeOutThreadPool, new EJBInvoker(this, connection, pa, remoteMethod), null);
                }
                catch (EpiIllegalArgumentException ex)
                {
                    throw new InvocationTargetException(ex, "Thread Pool <" + timeOutThreadPool + "> is not defined in apm.xml.");
                }
                catch (Exception ex)
                {
                    throw new InvocationTargetException(ex, "Unable to start new thread for external system call.");
                }

                // Returning from wait, whether by notify, by timeout or by a spurious wakeup, is
                // not taken as success on its own; responseReceived, read below, decides.
                wait(timeOut);
            }

            Thread ejbInvokerThread;

            // The result, the received flag and the worker thread are read together under the
            // monitor, so they match what the invoker's synchronized setters wrote. If no reply
            // arrived, retval is null because of the reset.
            synchronized (this)
            {
                retval = getEjbOutput();
                isTimedOut = !responseReceived;
                ejbInvokerThread = getEjbInvokerThread();
            }

            // On timeout, the worker is interrupted only when the connector setting asks for it,
            // the thread is known and it is not the caller's own thread. An exception from the
            // interrupt becomes the cause of the timeout exception and adds a note to its message.
            if (isTimedOut)
            {
                try
                {
                    if (IlConnectorBase.isInterruptEjbInvokerThreadOnTimeout())
                    {
                        if (ejbInvokerThread != null)
                        {
                            if (!Thread.currentThread().equals(ejbInvokerThread))
                            {
                                EpiThread.interrupt(ejbInvokerThread);
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    retval = e;
                }
                String msg = "Request Timed out <" + connection.getConnectionName() + ">";
                if (retval != null)
                {
                    msg += ", EJB Invoker Thread can not be interrupted because of nested exception. ";
                }
                // The timeout is reported as an InvocationTargetException, and the session-local
                // storage entry stored under this client's key is removed.
                retval = new InvocationTargetException(new Exception(msg, (Exception) retval));
                Map escLS = IlSession.getSession().getSessionLocalStorage();

                escLS.remove(getKey());
            }
        }
        else
        {
            long startTime = 0;
            if (_plog.canLogPerformance ())
            {
                startTime = System.currentTimeMillis();
            }
            retval = connection.doAs(pa);


            if (_plog.canLogPerformance ())
            {
                long elapsedTime = System.currentTimeMillis () - startTime;
                if (_plog.canLogPerformance(elapsedTime))
                {
                    _plog.performance(elapsedTime, EjbClientRemoteMethodInvoke + remoteMethod.getName());
                }
            }
        }
        
        if (retval instanceof Throwable)
        {
            // An expired UAMS ticket or a remote failure in the cause chain is
            // rethrown as RemoteException; anything else is rethrown as is

            boolean uamsTicketExpired = false;
            boolean recoverableException = false;
            // Starts at the cause, because a failure inside the bean arrives wrapped in
            // InvocationTargetException by Method.invoke. For example, a wrapped RemoteException
            // is rethrown as RemoteException, while a wrapped IllegalStateException is thrown
            // unchanged.
            Throwable nestedExcpetion = ((Throwable) retval).getCause();
            while (nestedExcpetion != null)
            {
                if ((nestedExcpetion instanceof UamsSecurityException) ||
                    (nestedExcpetion instanceof UamsNotFoundException))
                {
                    // A UAMS cause counts only when the current ticket is no longer valid. Without
                    // a wrapper, the one for the default "ABP" entry is fetched or logged in, and
                    // that step may itself throw.
                    if (uamsWrapper == null)
                    {
                        uamsWrapper = getOrCreateUamsWrapper(null);
                    }

                    /*
                     ** Check whether usamsTicket is valid
                     */
                    String ticket = uamsWrapper.getTicket();

                    if (!UamsWrapper.isTicketValid(ticket))
                    {
                        uamsTicketExpired = true;
                    }
                    break;
                }
                else
                {
                    if ((nestedExcpetion instanceof RemoteException) ||
                        (nestedExcpetion instanceof NotBoundException))
                    {
                        recoverableException = true;
                        break;
                    }
                }
                nestedExcpetion = nestedExcpetion.getCause();
            }

            if (uamsTicketExpired || recoverableException)
            {
                throw new RemoteException(retval.getClass().getName(), (Throwable) retval);
            }
            else
            {
                throw (Throwable) retval;
            }

        }

        // Only a non-Throwable result reaches this point: the remote method's return value, which
        // is null for void methods.
        return retval;
    }

    @Override
    protected int getConnectionsNumber()
    {
        return connections.length;
    }

    /**
     * Calls the base Dispose, then removes the bean through the current connection under doAs, and
     * finally closes all connections. Failures from remove or doAs are only logged as warnings, so
     * the connections are closed even when removal fails.
     */
    @Override
    public void Dispose()
    {
        super.Dispose();


        PrivilegedAction pa = new PrivilegedAction()
        {
            @Override
            public Object run()
            {
                try
                {
                    EJBObject bean = getBean();
                    bean.remove();
                }
                catch (Throwable t)
                {
                    return t;
                }
                return null;
            }
        };


        Throwable t = null;
        try
        {
            ClientConnection connection = connections[connectionIndex];
            Object retval = connection.doAs(pa);
            if (retval instanceof Throwable)
            {
                t = (Throwable) retval;
            }
        }
        catch (Throwable x)
        {
            t = x;
        }
        if (t != null)
        {
            _log.warning(t.getMessage());
        }
        closeConnections();
    }

    /**
     * The null check lets repeated calls return at once, and the field is cleared after closing.
     */
    private void closeConnections()
    {
        if (connections == null)
        {
            return;
        }
        closeAll(connections);
        connections = (ClientConnection[]) null;
    }

    /**
     * Logs each close failure and moves on, so one failing connection does not keep the rest open.
     */
    private static void closeAll(ClientConnection[] connections)
    {
        for (int i = 0; i < connections.length; ++i)
        {
            try
            {
                connections[i].close();
            }
            catch (ClientConnectionException ex)
            {
                _log.warning(ex.getMessage());
            }
        }
    }

    /* Create connections to the server. 
     * If it fails due to UAMS login and re-login is allowed, update the login
     * context in the table and try once more.
     */
    private static ClientConnection[] createConnections(String[] connectionNames, UamsWrapper uamsWrapper, EjbClient client)
            throws Throwable
    {

        // client is non-null only when called from doCreateRemote; in that case its old
        // connections are closed before re-login. A second failure after re-login is not caught
        // and propagates to the caller.
        ClientConnection[] connections = null;
        LogManager __log = LogManagerFactory.get();
        boolean suppressed = __log.isExceptionLoggingSuppressed();
        __log.setExceptionLoggingSuppressed(true);
        try
        {
            connections = getConnections(connectionNames, uamsWrapper);
        }
        catch (ClientConnectionException e)
        {
            if (uamsWrapper != null && isUamsLoginException(e)
                    && uamsWrapper.canReLogin())
            {
                if (client != null)
                {
                    client.closeConnections();
                }
                UamsLoginContextTable.getInstance().updateLoginContext(uamsWrapper);
                connections = getConnections(connectionNames, uamsWrapper);
            }
            else
            {
                throw e;
            }
        }
        finally
        {
            __log.setExceptionLoggingSuppressed(suppressed);            
        }
        return connections;
    }

    /**
     * Returns the password from the wrapper's definition, falling back to defaultUamsPassword when
     * the definition or its password is null, so manager.get never receives a null password.
     */
    protected static String getUamsPassword(UamsWrapper uamsWrapper)
    {

        String defaultUamsPassword = "";

        UamsWrapper.UamsWrapperDefinition uamsWrapperDefinition = null;
        String uamsPassword = null;
        uamsWrapperDefinition = uamsWrapper.getDef();
        if (uamsWrapperDefinition == null)
        {
            return defaultUamsPassword;
        }
        uamsPassword = uamsWrapperDefinition.getUamsPassword();
        if (uamsPassword == null)
        {
            return defaultUamsPassword;
        }

        return uamsPassword;
    }

    /**
     * Opens one connection per name in the same order, so index i matches connectionNames[i]. With
     * a wrapper, each connection is opened with the current ticket and password.
     */
    private static ClientConnection[] getConnections(String[] connectionNames, UamsWrapper uamsWrapper)
            throws ClientConnectionException
    {
        ClientConnectionManager manager = ClientConnectionManagerFactory.get();
        ClientConnection[] connections = new ClientConnection[connectionNames.length];
        for (int i = 0; i < connectionNames.length; ++i)
        {
            if (uamsWrapper != null)
            {
                connections[i] = manager.get(connectionNames[i],
                                             uamsWrapper.getTicket(),
                                             getUamsPassword(uamsWrapper));
            }
            else
            {
                connections[i] = manager.get(connectionNames[i]);
            }
        }
        return connections;
    }

    /* Return the UAMS wrapper cached in the session local storage for the application,
     * creating and logging in a new one if there is none or its ticket is no longer valid.
     */
    protected static UamsWrapper getOrCreateUamsWrapper(String application) 
        throws AbnormalFlowException, GeneralSecurityException

    {
        IlSession session = null;
        Map escLS = null;

        session = IlSession.getSession();
        escLS = session.getSessionLocalStorage();

        // A null application falls back to "ABP", which is also the key under which the wrapper is
        // stored in session local storage.
        if (application ==  null)
        {
            application = "ABP";
        }

        UamsWrapper uamsWrapper =
            (UamsWrapper) escLS.get(application);

        // A new wrapper is logged in before it is cached, so a failed login propagates its
        // exception and leaves the old entry in place.
        if (uamsWrapper == null || !uamsWrapper.isTicketValid())
        {
            uamsWrapper = UamsWrapper.createUamsWrapper(application);
            uamsWrapper.login();
            escLS.put(application, uamsWrapper);
        }

        return uamsWrapper;
    }

    /* Return true if the exception or one of its causes is a failed login */
    protected static boolean isUamsLoginException(Exception exc)
    {
        boolean retval = false;

        Throwable e = exc;

        while (e != null)
        {
            if (e instanceof LoginException ||
                e instanceof FailedLoginException)
            {
                retval = true;
                break;
            }
            e = e.getCause();
        } 


        return retval;

    }


    /**
     * Milliseconds passed to wait in doInvoke; zero or a negative value selects the direct,
     * untimed call.
     */
    public void setTimeOut(int timeOut)
    {
        this.timeOut = timeOut;
    }

    /**
     * Pool name given to EpiSessionContext.run. An undefined name comes out of doInvoke as an
     * InvocationTargetException.
     */
    public void setTimeOutThreadPool(String timeOutThreadPool)
    {
        this.timeOutThreadPool = timeOutThreadPool;
    }

    private synchronized void setEjbInvokerThread(Thread ejbInvokerThread)
    {
        this.ejbInvokerThread = ejbInvokerThread;
    }

    private synchronized Thread getEjbInvokerThread()
    {
        return ejbInvokerThread;
    }

    private synchronized Object getEjbOutput()
    {
        return ejbOutput;
    }

    /**
     * Setting the output and the flag together under the monitor lets doInvoke tell a null result
     * apart from no result.
     */
    private synchronized void setEjbOutput(Object retVal)
    {
        this.ejbOutput = retVal;
        this.responseReceived = true;
    }

    /**
     * Called before each timed call so that a result left from an earlier call is not read as this
     * call's result.
     */
    private synchronized void resetEjbOutput()
    {
        this.ejbOutput = null;
        this.responseReceived = false;
    }


    /**
     * Runs the privileged call on a pool thread and hands its result or exception to the parent.
     * The finally block notifies the waiting caller even when the call fails.
     */
    private class EJBInvoker implements Runnable
    {
        private ClientConnection connection;
        private PrivilegedAction pa;
        private EjbClient parent;
        private Method remoteMethod;


        public EJBInvoker(EjbClient parent, ClientConnection connection, PrivilegedAction pa, Method remoteMethod)
        {
            this.connection = connection;
            this.pa = pa;
            this.parent = parent;
            this.remoteMethod = remoteMethod;
        }

        @Override
        public void run()
        {
            try
            {
                // Registers its thread first so that doInvoke can interrupt it after a timeout.
                parent.setEjbInvokerThread(Thread.currentThread());
                long startTime = 0;
                if (_plog.canLogPerformance ())
                {
                    startTime = System.currentTimeMillis();
                }
                Object ejbOutput = connection.doAs(pa);
                parent.setEjbOutput(ejbOutput);
                if (_plog.canLogPerformance ())
                {
                    long elapsedTime = System.currentTimeMillis () - startTime;
                    if (_plog.canLogPerformance(elapsedTime))
                    {
                        _plog.performance(elapsedTime, EJBInvokerRemoteMethodInvoke + remoteMethod.getName());
                    }

                }
                
            }

            catch (Exception e)
            {
                // A failure of doAs itself is recorded like a failed call, so a caller still
                // waiting sees the exception instead of a timeout.
                parent.setEjbOutput(e);
            }
            finally 
            {
               synchronized (parent)
               {
                   parent.notify();
               }
            }
        }
    }

    
    /**
     * Connections for every name, in name order; doCreateRemote replaces them and Dispose sets the
     * field to null.
     */
    private ClientConnection[] connections;
    private Method createMethod;
    private Object[] createParams;
    private String[] connectionNames = null;
    private UamsWrapper uamsWrapper = null;

    private Object ejbOutput;
    private boolean responseReceived;


    private static final mellano.epi.log.Log _log = LogManagerFactory.get().find(EjbClient.class);
    private static final mellano.epi.log.Log _plog = LogManagerFactory.get().findPerformance(EjbClient.class);
	private static final String EjbClientRemoteMethodInvoke = "EjbClient.doInvoke() - remoteMethod.invoke() called for remoteMethod: ";
	private static final String EJBInvokerRemoteMethodInvoke = "EJBInvoker.run() - remoteMethod.invoke() called for remoteMethod: ";
    /**
     * Pause, in milliseconds, before refreshing a UAMS login context between create attempts.
     */
    private static final long retryInterval = 300;
    /**
     * Maximum number of create attempts in get, counting the first one.
     */
    private static final int maxRetryCN = 5;

    /**
     * Zero by default, so calls run directly unless setTimeOut sets a positive value.
     */
    private int timeOut;
    private String timeOutThreadPool;
    /**
     * The last pool thread that ran an EJBInvoker for this client; it is read under the monitor
     * when a timeout triggers an interrupt.
     */
    private Thread ejbInvokerThread;
}
