/*
 * Persistent record tying an IlSession to its activity, request id, token id, interface name,
 * language code and locale. getInstance gives each record a unique key from a class-wide counter
 * and creates it through the data manager. It fills in the session and activity and clears the
 * request id.
 */
package mellano.oms.infra;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.ofc.process.Activity;
import mellano.oms.infra.domains.LanguageCodeTP;

import java.util.Locale;

public abstract class XmlSessionInfo implements Persistent, NonTransactional
{
	/**
	 * Names ObjName as the primary-key attribute, the attribute that holds each record's key.
	 */
	public static final String atch$XmlSessionInfo$PrimaryKey = "ObjName";
	
	/**
	 * Starts at 0, so the first key is XmlSessionInfo::1. It lives only in memory, so numbering
	 * restarts when the class is reloaded.
	 */
	private static long xmlCtxId = 0;
	
	

	static XmlSessionInfo getInstance(IlSession session) {
		long id;
		// Incremented and read under the class lock so concurrent callers never get the same id.
		synchronized (XmlSessionInfo.class)	{
			++xmlCtxId;
			id = xmlCtxId;
		}
		
		XmlSessionInfo info = null;
		try {
			// Any failure in creation or the setters is printed and null is returned, so callers
			// must handle null.
			info = (XmlSessionInfo) DataManagerFactory.get().create(XmlSessionInfo.class, "XmlSessionInfo::"+id);
			info.setcoordClient(session);
			info.setactivity(session.getActivityVal());
			info.setrequestId(null);
		} catch(Exception ex) { ex.printStackTrace(); }		
		return info;
	}

	public abstract String getObjName();
	public abstract void setObjName(String objName) throws ReadOnlyAttributeException;

	public abstract IlSession getcoordClient();
	public abstract void setcoordClient(IlSession coordClient);
	
	public abstract Activity getactivity();
	public abstract void setactivity(Activity activity);

	public abstract String getinterfaceName();
	public abstract void setinterfaceName(String interfaceName);

	public abstract String getrequestId();
	public abstract void setrequestId(String requestId);

	public abstract String gettokenId();
	public abstract void settokenId(String tokenId);
	
	public abstract LanguageCodeTP.LanguageCode getlanguageCode();
	public abstract void setlanguageCode(LanguageCodeTP.LanguageCode languageCode);

	public abstract Locale getLocale();
	public abstract void setLocale(Locale locale);

}
