/*
 * Reads string attributes from a parsed interface context: each getter passes one fixed attribute
 * name to Utils.getAttributeValue, casts the result to String and passes on IllegalValueException.
 * AsyncService uses it for request type, originating server, request time and interface name.
 */
package mellano.oms.osmediation;

import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.XmlElement;
import mellano.oms.infra.Utils;

/**
 * Class ContextWrapper allows get values from the interface context
 */

class ContextWrapper
{
	/**
	 * Attribute names looked up in the context element; renaming one changes what its getter reads
	 * from every incoming context.
	 */
	private final static String requestTypeCN					= "requestType";
	private final static String logicalServerNameCN		= "logicalServerName";
	private final static String requestIDCN						= "requestID";
	private final static String requestTimeCN         = "requestTime";
	private final static String interfaceNameCN       = "interfaceName";

	static String getRequestType(XmlElement context) throws IllegalValueException {
		return (String)Utils.getAttributeValue(context, requestTypeCN);
	}
	static String getLogicalServerName(XmlElement context) throws IllegalValueException {
		return (String)Utils.getAttributeValue(context, logicalServerNameCN);
	}
	static String getRequestID(XmlElement context) throws IllegalValueException {
		return (String)Utils.getAttributeValue(context, requestIDCN);
	}
	static String getRequestTime(XmlElement context) throws IllegalValueException {
		return (String)Utils.getAttributeValue(context, requestTimeCN);
	}
	static String getInterfaceName(XmlElement context) throws IllegalValueException {
		return (String)Utils.getAttributeValue(context, interfaceNameCN);
	}

}
