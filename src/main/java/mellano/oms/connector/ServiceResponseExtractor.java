/*
 * Common contract for reading a contract name, data and context from an incoming reply, and for
 * building reply or error payloads.
 */
package mellano.oms.connector;

import java.io.Serializable;

public interface ServiceResponseExtractor {
	String getContractName();
	
	Object getContextObject();
	
	Object getDataObject();
	
	Object getObject();
	
	void setObject(Object obj);
	
	Serializable createErrorObject(String i_errorType, String i_errorCode, String i_errorDescription, String i_replyData);

	Serializable createObject(String i_contractName, Object i_data, Object i_context);
}
