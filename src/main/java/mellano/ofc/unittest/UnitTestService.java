package mellano.ofc.unittest;

import mellano.epi.session.EpiSessionId;
import mellano.epi.session.EpiSessionNotActiveException;
import mellano.epi.session.EpiStatelessSession;
import mellano.epi.session.InvalidSessionIdException;

import java.rmi.RemoteException;

/**
 * This interface defines the APIs of the Unit test service.
 * The service is used to run automatic tests, acting as a logged in user.
 */
public interface UnitTestService extends EpiStatelessSession
{

	/**
	 * Calls a static method over the current session
	 */
	Object invoke(String fullClassName, String functionName, Class[] parameterClassArray, Object[] parameterArray)
			throws RemoteException, EpiSessionNotActiveException, InvalidSessionIdException, UnitTestException;

	Object invoke(String fullClassName, String functionName, Object[] parameterArray) throws RemoteException,
			EpiSessionNotActiveException, InvalidSessionIdException, UnitTestException;

	/**
	 * Creates a new session logged into OSM.<br>
	 * Caller must save the session id for subsequent operations.
	 */
	EpiSessionId login(String user, String password) throws RemoteException, EpiSessionNotActiveException,
			InvalidSessionIdException;

	/**
	 * End the session. Caller should call this so that session is not active after he finished.
	 */
	void logout(EpiSessionId sessionId) throws RemoteException, EpiSessionNotActiveException, InvalidSessionIdException;

	/**
	 * Calls a static method over a predefined session
	 */
	Object invokeInContext(EpiSessionId sessionId, String fullClassName, String functionName,
			Class[] parameterClassArray, Object[] parameterArray) throws RemoteException, EpiSessionNotActiveException,
			InvalidSessionIdException, UnitTestException;

	Object invokeInContext(EpiSessionId sessionId, String fullClassName, String functionName, Object[] parameterArray)
			throws RemoteException, EpiSessionNotActiveException, InvalidSessionIdException, UnitTestException;
}
