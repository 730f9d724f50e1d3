/*
 * checkInvoke resets the connector's invocation info to a new empty map, opens a ConnectorSession
 * for the named contract, and returns that session's reply for the function id. test1Static echoes
 * its input, so "x" gives "reply for: x".
 */
package mellano.ofc.unittest.checkConnector;

import mellano.oms.connector.Connector;
import mellano.oms.connector.ConnectorSession;
import mellano.oms.connector.ConnectorSessionException;
import mellano.oms.connector.FunctionNotFoundException;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.HashMap;

public class CheckInvoke
{

	public static Serializable checkInvoke(String contractName, Integer functionId, Object[] parameters)
			throws ConnectorSessionException, SQLException, FunctionNotFoundException
	{

		Connector.setinvocationInfo(new HashMap());
		ConnectorSession connectorS = new ConnectorSession(contractName);

		Serializable reply = connectorS.invoke(functionId.intValue(), parameters);
		return reply;
	}
	
	public static String test1Static(String inString){
		return "reply for: " + inString;
	}

}
