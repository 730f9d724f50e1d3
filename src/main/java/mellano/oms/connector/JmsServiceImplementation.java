/*
 * Exposes the contract, data and context of a ServiceMessage, taken from a JMS ObjectMessage or
 * passed in directly, and builds ServiceMessage replies and error replies for the
 * OmsImplementation contract.
 */
package mellano.oms.connector;

import java.io.Serializable;

import javax.jms.ObjectMessage;

public class JmsServiceImplementation extends OmsImplementation {
	ServiceMessage m_containedServiceMessage;
	public JmsServiceImplementation(javax.jms.Message i_message){
		super(i_message);
		try{
			// Fails if the message is not an ObjectMessage or its payload is not a ServiceMessage;
			// every such error becomes IllegalArgumentException carrying the original message.
			m_containedServiceMessage = (ServiceMessage)(((ObjectMessage)i_message).getObject());
		}catch(Exception e){
			throw new IllegalArgumentException(e.getMessage());
		}
		
	}
	
	public JmsServiceImplementation(java.io.Serializable i_serialObject){
		super(i_serialObject);
		if (i_serialObject instanceof ServiceMessage){
			m_containedServiceMessage = (ServiceMessage)i_serialObject;
		}else{
			throw new IllegalArgumentException("input object must be a ServiceMessage");
		}
	}
	
	public String getContractName(){
		return m_containedServiceMessage.getContract();
	}
	
	public String getContext(){
		return m_containedServiceMessage.getContext();
	}
	public String getData(){
		return m_containedServiceMessage.getData();
	}
	public Serializable createObject(String contract, String data, String context){
			ServiceMessage srm = new ServiceMessage(contract, data, context);
			return (Serializable)srm;
	}
	
	public Serializable createErrorObject(String i_errorType, String i_errorCode, String i_errorDescription, String i_replyData){	
	   // Error replies carry null contract and context; only the reply data and the error fields
	   // are set.
	   ServiceMessage srm = new ServiceMessage(null, i_replyData, null, i_errorType, i_errorCode, i_errorDescription);
	   return (Serializable)srm;
	}
}
