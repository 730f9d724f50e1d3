package mellano.oms.connector;

import mellano.epi.log.LogManagerFactory;
import mellano.oms.infra.IlSession;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * Thin client binds and invokes remote methods on a list of multiple servers,
 * binds the client to one of them and invokes.<br>
 * <p>
 * if creation fails it tries the next server up to 5*servers
 * if a remote invocation fails, the remote is recreated on the next server
 * and a second try is done on it
 */
public abstract class Client {
	
	/**
	 * Creation retries up to connections times this value after the first attempt. E.g. 3
	 * connections give 16 attempts, with a 300 ms pause after each failure on the last connection.
	 */
	private static final int maxRetryCN = 5;
	/** server retry delay in milliseconds
	 * 
	 */
	private static final long retryInterval = 300L;
	
	protected  Remote remote;
	int connectionIndex;
	protected String key;
	
	public Remote getRemote()
	{
		return remote;
	}	
	
	public String getKey() {
		return key;
	}
	
	public String toString()
	{
		return key;
	}
	
	/**
	 * invoke the remote specified method<br>
	 * <p>
	 * if invocation fails with a remote or not-bound error the remote is recreated
	 * and a second try is done on the new server
	 */
	public Object invoke(Method remoteMethod, Object[] params) 
		throws Throwable
	{
		return invoke(remoteMethod, params, true);
	}
	
	/**
	 * private implementation
	 * 
	 * @param retry whether a recoverable failure may be retried once on a recreated remote
	 */
	private Object invoke(Method remoteMethod, Object[] params,boolean retry) 
		throws Throwable
	{
		
		try
		{
			return  doInvoke(remoteMethod, params);			
		}
		catch (Throwable e)
		{
			Throwable cause;
			if (e instanceof InvocationTargetException)
			{
				cause = ((InvocationTargetException) e).getTargetException();
			 
			}
			else
			{
				if (_log.canLogInfo())
					_log.info("<<<<<<<<<<<<< "+e.getMessage() +" >>>>>>>>>",e);
				cause = e;
			}
			// Only a remote or not-bound failure, direct or wrapped as an invocation target, leads
			// to recreating the remote.
			boolean canRecover = (cause instanceof RemoteException) || (cause instanceof NotBoundException);
			if (canRecover && retry)
			{
				if (_log.canLogError())
					_log.error(e.getMessage() );
				try
				{
					// If no server can be recreated, the session entry is cleared so the next get
					// builds a new client.
					createRemote(0, getConnectionsNumber());
				}
				catch (Throwable ex)
				{
					//if caught the exception then no new working server, so remove it from Local storage
					Map escLS = IlSession.getSession().getSessionLocalStorage();
					Client client = (Client)escLS.get(getKey());
					if (client!=null)
						escLS.put(getKey(), null);
					throw ex;	
				}
				// Retry is off here, so a second failure propagates.
				return invoke(remoteMethod, params, false);

			}
			throw e;
		}
	}

	/**
	 * Returns the client stored in the session local storage under the callback key,
	 * creating and storing it if absent.
	 */
	protected static Client get(ClientCreate callback)
		throws Throwable
	{
		// One client per session, stored under the callback key.
		String key = callback.getKey();
		Map escLS = IlSession.getSession().getSessionLocalStorage();
		Client client = (Client)escLS.get(callback.getKey());
		if (client == null)
		{
			client = createClient(callback, 0, callback.getConnectionsNumber());
			escLS.put(key, client);
		}
		return client;
	}
	
	/**
	 * Creates a client through the callback, cycling over the connections
	 * and pausing after each full round.
	 * 
	 * @param callback
	 * @return Client
	 */
	private static Client createClient( ClientCreate callback, int retryCount, int alternatives)
			throws Throwable
	{
		// Cycles 0..alternatives-1, so alternatives must be above 0 or the modulo throws
		// ArithmeticException.
		int index = retryCount % alternatives; // the connection list index 
		try
		{
			return callback.createClient(index);
		}
		catch (Throwable e)
		{
			if (retryCount++ < alternatives * maxRetryCN)
			{
				if (_log.canLogError())
					_log.error(e.getMessage() );
				if (index==alternatives-1) 
					Thread.sleep(retryInterval);
				return createClient(callback, retryCount, alternatives);
			}
			throw e;
		}		
	}
	
	/**
	 * Recreates the remote on the next connection, cycling over the connections
	 * and pausing after each full round.
	 */
	private void createRemote( int retryCount, int alternatives)
			throws Throwable 
	{
		try
		{
			synchronized(this)
			{
				// Starts at the connection after the current one, so the failing server is tried
				// last in the round.
				connectionIndex = (connectionIndex+1) % alternatives;
				remote = doCreateRemote(connectionIndex);			
			}
		}
		catch (Throwable e)
		{
			if (retryCount++ < alternatives * maxRetryCN)
			{
				if (_log.canLogError())
					_log.error(e.getMessage() );
				if (connectionIndex==alternatives-1) 
					Thread.sleep(retryInterval);
				createRemote(retryCount, alternatives);
			}
			else
			{
				throw e;
			}
		}
	}
	
	abstract protected int getConnectionsNumber();
	
	abstract protected Remote doCreateRemote(int connectionIndex)
				throws Throwable;
	
	abstract protected Object doInvoke(Method remoteMethod, Object[] params) 
		throws Throwable;
	
	protected Client(String key, Remote remote,int connectionIndex)
	{
		this.key = key;
		this.remote = remote;
		this.connectionIndex = connectionIndex;
	
	}
	protected interface ClientCreate
	{
		abstract String getKey(); 
		abstract int getConnectionsNumber(); 
		abstract Client createClient(int client) throws Throwable;
		 
	}
	private static final mellano.epi.log.Log _log = LogManagerFactory.get().find(Client.class);
	
	/**
	 * called to clean connection resources (depending on implementation)
	 *
	 */
	public void Dispose() {
	}
}
