/*
 * Keeps a static registry of sub-handlers. Each subclass instance adds itself on construction, and
 * displayMsg on any instance forwards to all of them. completeXMLFlush calls commitXML on every
 * registered one.
 */
package mellano.oms.infra;

import java.util.ArrayList;
import java.util.List;

public class XmlMessageHandler implements MessageHandler {
	private static List subXmlHandlers;
		
	static {
		subXmlHandlers = new ArrayList();
	}
	
	
	
	public XmlMessageHandler() {
		// Plain XmlMessageHandler instances are not registered, so only subclasses receive
		// forwarded messages.
		if(getClass() != XmlMessageHandler.class)
			subXmlHandlers.add(this);
	}
	
	public void displayMsg(IlMessage msg) {
//		Forward the message to every registered sub-handler
		int n = subXmlHandlers.size();
		for(int i = 0 ; i < n ; ++i) {
			XmlMessageHandler xmlObj = (XmlMessageHandler) subXmlHandlers.get(i);
			xmlObj.displayMsg(msg);
		}
	}	
	
	protected void commitXML() {}
	
	
	public static void completeXMLFlush() {
//		Commit every registered sub-handler
		int n = subXmlHandlers.size();
		for(int i = 0 ; i < n ; ++i) {
			XmlMessageHandler xmlObj = (XmlMessageHandler) subXmlHandlers.get(i);
			xmlObj.commitXML();
		}
	}
}
