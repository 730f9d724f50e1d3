package mellano.oms.infra;

import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.ofc.foundation.AppInitializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * This class is used to manage the process of translating IlMessages into
 * xmlMessages, and can be customized for any application taking 
 * action on certain IlMessages and ignoring the rest.
 *
 */
public abstract class XmlMessageManager extends IlEntity implements BusinessObject, NonTransactional 
{
	private static volatile XmlMessageManager manager = null;
	
	private static Set dummyMessages ;
	
	static {
		// Messages with these ids are never converted. Subclasses can replace the set by
		// overriding getMessagesToSkip.
		int dummyIds[] = {381, 1070, 258, 249, 250, 251}; 
		 
		dummyMessages = new TreeSet();
		for(int i = 0 ; i < dummyIds.length ; ++i) 
			dummyMessages.add(new Integer (dummyIds[i]) );
			
	}

	public static XmlMessageManager getInstance() {
		if(manager == null) createInstance();
		return manager;
	}	

	/**
	 * Re-checks under the class lock so that concurrent first calls create a single manager.
	 */
	private synchronized static void createInstance() {
		if(manager == null)
			manager = (XmlMessageManager) Factory.CreateAnon(XmlMessageManager.class );
	}
		 
	protected XmlMessageInfo create(IlMessage msg) {
		XmlMessageInfo xmlInfo =  (XmlMessageInfo) Factory.CreateAnon(XmlMessageInfo.class );
		xmlInfo.setcode(msg.getMsgCode());
		xmlInfo.setdescription(localize(msg));   
		return xmlInfo;
	}	
	
	/**
	* @param messages The list messages to be translated to xml.
	* @return The List of xmlMessageInfo objects used for storing and displaying on ui.       
	**/
	
	protected List getXmlMessages(List messages) {
		// Empty input returns the shared immutable empty list.
		if(messages.isEmpty()) return Collections.EMPTY_LIST;
		
		List xmlMessages = new ArrayList();
		
//		key is the msg id and value is the parameter list
		Map<Integer, List> uniqueMessages = new HashMap<Integer, List>();
		
		Iterator it = messages.iterator();
		while(it.hasNext()) {
			IlMessage msg = (IlMessage) it.next();
			if(skip(msg, uniqueMessages)) continue;
						
			XmlMessageInfo msgInfo = XmlMessageInfo.create(msg);
			xmlMessages.add(msgInfo);
			
			// Keeps only the latest parameters per id, so a message is dropped only when it
			// repeats the last kept one with that id. A(x), A(y), A(x) keeps all three; A(x), A(x)
			// keeps one.
			uniqueMessages.put(new Integer(msg.getMessageDefinition().getMsgId()), msg.getMsgParam());   
		}
		
		return xmlMessages;	 
	}
	
	protected boolean skip(IlMessage msg, Map<Integer, List> uniqueMessages) {
		int msgId = msg.getMessageDefinition().getMsgId();
		if(getMessagesToSkip().contains(new Integer(msgId))) return true;

		List currentMsgParams = msg.getMsgParam();
		List uniqueMsgParams = uniqueMessages.get(new Integer(msgId));
		
		// For the first message with an id the stored list is null, so equals fails and the
		// message is kept.
		return currentMsgParams.equals(uniqueMsgParams); 
	}	
	
	
//	The messages in this set will not be translated to xmlMessageInfo
	protected Set getMessagesToSkip() {
		return dummyMessages;
	}
	
	protected String localize (IlMessage msg) {
		// Messages are localized in the locale of the configured XML converter's external system,
		// not the caller's.
		Locale l = XmlDataStoreManagerFactory.get().getConverterByName(AppInitializer.getInstance().getXmlConverterName()).getExtSystemType();
		return msg.localize(l, false);
	}
	
}
