/*
 * Adapts service-object replies to the ServiceResponseExtractor contract: setObject unwraps a JMS
 * ObjectMessage and stores a ServiceObject, converting a ServiceMessage if needed, and the getters
 * then read contract, context and data from it. The create methods build new ServiceObject
 * payloads.
 */
package mellano.oms.connector;

import mellano.epi.xml.XmlElement;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;

/**
 * This extractor works with service object contracts
 * 
 *
 */
public class ServiceObjectExtractor implements ServiceResponseExtractor {
	/**
	 * Null until setObject succeeds, so calling the three field getters first throws
	 * NullPointerException.
	 */
	private ServiceObject serviceObject;
	
	public ServiceObjectExtractor () {

	}
	
	@Override
	public String getContractName() {
		return serviceObject.getContract();
	}

	@Override
	public Object getContextObject() {
		return serviceObject.getContext();
	}

	@Override
	public Object getDataObject() {
		return serviceObject.getData();
	}

	@Override
	public Object getObject() {
		return this.serviceObject;
	}

	@Override
	public void setObject(Object obj) {
		// handle ObjectMessage
		if (obj instanceof ObjectMessage) {
			ObjectMessage msg = (ObjectMessage) obj;
			try {
				// The payload then goes through the type tests below, so an ObjectMessage carrying
				// any other type is rejected the same way.
				obj = msg.getObject();
			} catch (JMSException e) {
				throw new IllegalArgumentException(e.getMessage());
			}
		}
		
		// handle a ServiceObject
		if (obj instanceof ServiceObject) {
			this.serviceObject = (ServiceObject) obj;
			return;
		}
		
		// handle a ServiceMessage
		if (obj instanceof ServiceMessage) {
			this.serviceObject = ((ServiceMessage)obj).toServiceObject();
			return;
		}
		throw new IllegalArgumentException("input object must be a ServiceObject");
	}
	
	@Override
	public Serializable createErrorObject(String i_errorType, String i_errorCode, String i_errorDescription,
			String i_replyData) {
		ServiceObject obj = new ServiceObject(null, i_replyData, null, i_errorType, i_errorCode, i_errorDescription);
		return obj;
	}

	@Override
	public Serializable createObject(String i_contractName, Object i_data, Object i_context) {
		// The type of the data picks the constructor, and the context is cast to match, so String
		// data with a non-String context throws ClassCastException.
		if (i_data instanceof String) {
			return new ServiceObject(i_contractName, (String)i_data, (String)i_context);
		} else if (i_data instanceof XmlElement) {
			return new ServiceObject(i_contractName, (XmlElement)i_data, (XmlElement)i_context);
		}
		throw new IllegalArgumentException("Illegal data and context types");
	}

}
