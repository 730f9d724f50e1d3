package mellano.oms.infra;

import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;

import java.util.List;

/**
 * This is a class used to capture certain relevant details from messages
 * which can be persisted in xml as well as displayed on ui.    
 *
 */
public abstract class XmlMessageInfo extends IlEntity implements Persistent, NonTransactional 
{

	public XmlMessageInfo() {
		super();
	}

	public abstract String getcode();
	public abstract void setcode(String code);
	
	public abstract String getdescription();
	public abstract void setdescription(String description);
	
	/**
	 * These static helpers delegate to the XmlMessageManager singleton, so a customized manager
	 * changes how messages are converted and localized.
	 */
	public static XmlMessageInfo create(IlMessage msg) {
		return XmlMessageManager.getInstance().create(msg);
	}
	
	/**
	* @param messages The list messages to be translated to xml.
	* @return The List of xmlMessageInfo objects used for storing and displaying on ui.       
	**/
	public static List getXmlMessages(List messages) {
		return XmlMessageManager.getInstance().getXmlMessages(messages);
	}
	
	public static String localize(IlMessage msg) {
		return XmlMessageManager.getInstance().localize(msg);
	}
	
}
