/*
 * Runs static methods by reflection for automated tests, either in the caller's current session or
 * in a session opened by login. login creates a session and makes it current. It then releases any
 * write lock held on the user's lock object and logs the user in. Callers pass the returned id to
 * invokeInContext, which makes that session current only for the reflective call, and finally to
 * logout, which releases all of the session's locks and interrupts it. Reflection failures are
 * logged and rethrown wrapped in UnitTestException.
 */
package mellano.ofc.unittest;

import mellano.epi.lock.LockManager;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.lock.LockType;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.session.EpiSessionId;
import mellano.epi.session.EpiSessionNotActiveException;
import mellano.epi.session.EpiStatelessSessionBean;
import mellano.epi.session.InvalidSessionIdException;
import mellano.epi.session.SessionManager;
import mellano.epi.session.SessionManagerFactory;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSessionHolder;
import mellano.oms.osmediation.HrmManager;
import mellano.oms.osmediation.HrmUserLock;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;

public class UnitTestServiceBean extends EpiStatelessSessionBean
{
	private static final Log _log = LogManagerFactory.get().find(UnitTestServiceBean.class);

	public void ejbCreate()
	{
	}

	/**
	 * Looks the class up by name, finds the public method whose parameter types match exactly, and
	 * calls it with a null receiver, so the target must be static.
	 */
	public Object invoke(String fullClassName, String functionName, Class[] parameterClassArray,
			Object[] parameterArray) throws RemoteException, EpiSessionNotActiveException, InvalidSessionIdException,
			UnitTestException
	{

		// Builds the parameter type list for log messages. For example, String and Integer give
		// "java.lang.String, java.lang.Integer, " with a trailing separator.
		StringBuffer paramClassDescr = new StringBuffer();
		if(parameterClassArray != null)
		{
			for(int i = 0; i < parameterClassArray.length; ++i)
			{
				paramClassDescr.append(parameterClassArray[i].getName() + ", ");
			}
		}

		// Skips building the message when debug logging is off.
		if(_log.canLogDebug())
		{
			_log.debug("Calling " + functionName + "(" + paramClassDescr.toString() + ") in " + fullClassName);
		}

		try
		{
			Class clazz = Class.forName(fullClassName);
			if(clazz == null)
			{
				_log.warning("No class for '" + fullClassName + "'");
				return null;
			}
			Method method = clazz.getMethod(functionName, parameterClassArray);
			if(method == null)
			{
				_log.warning("No method '" + functionName + "' that corresponds to (" + paramClassDescr + ") in "
						+ fullClassName);
			}

			// A null parameterArray works for a method with no parameters. A void method yields
			// null, and primitive results come back boxed.
			return method.invoke(null, parameterArray);
		}
		catch(ClassNotFoundException cnfe)
		{
			// Each failure kind below is logged with its cause and rethrown as UnitTestException,
			// so callers handle one checked type.
			_log.warning("No class for '" + fullClassName + "'", cnfe);
			throw new UnitTestException(cnfe);
		}
		catch(NoSuchMethodException nsme)
		{
			_log.warning("No method '" + functionName + "' that corresponds to (" + paramClassDescr + ") in "
					+ fullClassName, nsme);
			throw new UnitTestException(nsme);
		}
		catch(SecurityException se)
		{
			_log.warning("Can't call method '" + functionName + "' that corresponds to (" + paramClassDescr + ") in "
					+ fullClassName, se);
			throw new UnitTestException(se);
		}
		catch(IllegalAccessException iae)
		{
			_log.warning("Can't call method '" + functionName + "' that corresponds to (" + paramClassDescr + ") in "
					+ fullClassName, iae);
			throw new UnitTestException(iae);
		}
		catch(IllegalArgumentException iae)
		{
			_log.warning("Illegal argument to method '" + functionName + "' that corresponds to (" + paramClassDescr
					+ ") in " + fullClassName, iae);
			throw new UnitTestException(iae);
		}
		catch(InvocationTargetException ite)
		{
			// Here the target method itself threw, and its exception is carried inside ite.
			_log.warning("Failed calling method '" + functionName + "' that corresponds to (" + paramClassDescr
					+ ") in " + fullClassName, ite);
			throw new UnitTestException(ite);
		}
	}

	/**
	 * Takes the parameter types from the runtime classes of the arguments. An int argument
	 * therefore looks for an Integer parameter, not int, and an argument of a subclass does not
	 * match a method declared with its superclass. Every element must be non-null, because its
	 * class is read.
	 */
	public Object invoke(String fullClassName, String functionName, Object[] parameterArray) throws RemoteException,
			EpiSessionNotActiveException, InvalidSessionIdException, UnitTestException
	{
		Class[] parameterClassArray = null;
		if(parameterArray != null)
		{
			int paramCount = parameterArray.length;
			parameterClassArray = new Class[paramCount];
			for(int i = 0; i < paramCount; ++i)
			{
				parameterClassArray[i] = parameterArray[i].getClass();
			}
		}
		return invoke(fullClassName, functionName, parameterClassArray, parameterArray);
	}

	/**
	 * Returns the new session id on success. It returns null when the login is refused or any
	 * exception occurs, and a failed attempt is logged out when its context was found.
	 */
	public EpiSessionId login(String user, String password) throws RemoteException, EpiSessionNotActiveException,
			InvalidSessionIdException
	{
		_log.info("Login to unittest with '" + user + "'");
		EpiSessionContext context = null;
		try
		{
			EpiSessionId sessionId = createSession();
			context = EpiSessionContext.findSession(sessionId);
			// Makes the new session current on this thread so that the lock and login calls below
			// run in it. The finally block undoes this.
			context.setCurrentSession();
			IlSessionHolder sessionHolder = new IlSessionHolder();
			LockManager mgr = LockManagerFactory.get();
			HrmUserLock hrmUserLock = HrmUserLock.getOrCreateUserLock(user);
			//unlock if somebody keeps the lock
			if (mgr.isLocked(hrmUserLock)) {
                // The lock is released in the context of the session that holds it, since unlock
                // takes that owning session.
                EpiSessionContext ctx = mgr.getWriteOwner(hrmUserLock);
                _log.info("Forcefully unlocking user '" + user + "' from session " + ctx.getSessionId().getId());
                mgr.unlock(ctx, hrmUserLock, LockType.writeCN);
            }
			if (HrmManager.userLogin(user, password, "", sessionHolder) != ErrorCode.successCN)
			{
				_log.warning("Login to unittest with '" + user + "' failed");
				// a refused login leaves no session behind
				logout(context.getSessionId());
				return null;
			}
			_log.info("Session id is " + context.getSessionId().getId());
			return context.getSessionId();

		}
		catch(Exception exc)
		{
			// The exception is only logged, and control falls through to return null.
			_log.warning(exc.getMessage());
			if(context != null)
				logout(context.getSessionId());
		}
		finally
		{
			// Clears the current session on every exit, including the returns above. The null
			// check covers a failure before findSession returned.
			if(EpiSessionContext.isSessionSet() && context != null)
				context.unsetCurrentSession();
		}
		return null;
	}

	/**
	 * Releases every lock of the session before interrupting it. Any exception, including one from
	 * a null or unknown sessionId, is only logged and not rethrown.
	 */
	public void logout(EpiSessionId sessionId) throws RemoteException, EpiSessionNotActiveException,
			InvalidSessionIdException
	{
		EpiSessionContext context = null;
		try
		{
			_log.info("Logout from " + sessionId.getId());
			SessionManager manager = SessionManagerFactory.get();

			context = EpiSessionContext.findSession(sessionId);
			LockManager mgr = LockManagerFactory.get();
			mgr.unlockAll(context);
			manager.interruptSession(sessionId);
		}
		catch(Exception exc)
		{
			_log.warning(exc.getMessage());
		}
	}

	public Object invokeInContext(EpiSessionId sessionId, String fullClassName, String functionName,
			Class[] parameterClassArray, Object[] parameterArray) throws RemoteException, EpiSessionNotActiveException,
			InvalidSessionIdException, UnitTestException
	{
		// The lookup happens outside the try, so a failed lookup propagates without reaching the
		// finally block.
		EpiSessionContext context = EpiSessionContext.findSession(sessionId);
		try
		{
			// The session stays current only while the static method runs, and the finally block
			// clears it even when the call throws.
			context.setCurrentSession();
			//session is active
			return invoke(fullClassName, functionName, parameterClassArray, parameterArray);
		}
		finally
		{
			if(EpiSessionContext.isSessionSet())
				context.unsetCurrentSession();
		}
	}

	/**
	 * Works like the overload above, but the parameter types come from the arguments' runtime
	 * classes.
	 */
	public Object invokeInContext(EpiSessionId sessionId, String fullClassName, String functionName,
			Object[] parameterArray) throws RemoteException, EpiSessionNotActiveException, InvalidSessionIdException,
			UnitTestException
	{
		EpiSessionContext context = EpiSessionContext.findSession(sessionId);
		try
		{
			context.setCurrentSession();
			//session is active
			return invoke(fullClassName, functionName, parameterArray);
		}
		finally
		{
			if(EpiSessionContext.isSessionSet())
				context.unsetCurrentSession();
		}
	}

}
