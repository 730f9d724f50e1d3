package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.TypedList;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;

import java.util.List;

/**
 * Language font entity class
 *
 */
abstract public class LanguageFont extends IlEntity implements Persistent, NonTransactional {

public static final String atch$LanguageFont$NoTransaction = "yes";

    public static final String atch$LanguageFont$PrimaryKey = "ObjName";

    public static IlEntity find(String pk) {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(LanguageFont.class,pk);
    }

    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(LanguageFont.class,pk);
    }

	abstract protected String getlanguageId();
	abstract protected void setlanguageId(String s_languageId);
	abstract protected String getfont();
	abstract protected void setfont(String s_font);


 /**
  * Resolved once, when the class loads. getFontByLanguageId uses it as the attribute to match
  * against the session language.
  */
 protected static final Attribute _languageId =
         Attribute.requireAttribute(LanguageFont.class,"languageId");



	/**
	 * Get fonts' languageId Value
	 */
	public String getLanguageIdVal()
	{
	// Get the value of the primitive languageId
	try{return getlanguageId();}
			catch (Exception e) {
		    IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Set fonts' languageId Value
	 * @param iNewval String - the new value to set
	 */
	public ErrorCode setLanguageIdVal(String iNewval)
	{
		// Set the value of the primitive languageId
		try{this.setlanguageId(iNewval); return (ErrorCode.successCN);}
				catch (Exception e) {
			    IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
				return (ErrorCode.errorCN);
			}
	}

	/**
	 * Get fonts' font Value
	 */
	public String getFontVal()
	{
	// Get the value of the primitive font
	try{return getfont();}
			catch (Exception e) {
		    IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}


	/**
	 * Set fonts' font Value
	 * @param iNewval String - the new value to set
	 */
	public ErrorCode setFontVal(String iNewval)
	{
		// Set the value of the primitive font
		try{this.setfont(iNewval); return (ErrorCode.successCN);}
				catch (Exception e) {
			    IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
				return (ErrorCode.errorCN);
			}
	}

	/**
	 * Return the font entry for the current session language.
	 * @return the LanguageFont object, or null if none is found
	 */
	 public static LanguageFont getFontByLanguageId()
	{
		try{		
		ErrorCode opStatus = null;
		java.util.List  objreadlist = new mellano.epi.util.TypedList(Object.class);	
		IlMessageStack msgStack =IlSession.getSession().getMESSAGE_STACKVal();
		IlSession oILSESSION = null;
		String languageId = null;
		oILSESSION = mellano.oms.infra.IlSession.getSession();
		// The session's language code is turned into a string so it can be compared with the
		// stored languageId.
		languageId = mellano.oms.infra.Utils.strCast(oILSESSION.getLanguageCodeVal());
		opStatus = mellano.oms.infra.IlQuery.getEntityBySingleAttr(LanguageFont.class,_languageId, languageId , objreadlist);
		// A failed query pushes message 388 and returns null, the same value as the no-match case
		// below.
		if (opStatus != ErrorCode.successCN) {
			msgStack.push(388,new mellano.epi.util.TypedList(String.class),null,null,null,null,0);
			return null;
		}
		// No font row for the language pushes message 1103 and returns null.
		if (objreadlist.isEmpty()) {
			msgStack.push(1103,new mellano.epi.util.TypedList(String.class),null,null,null,null,0);
			return null;
		} else {
			// If several rows share the languageId, only the first one returned by the query is
			// used.
			return (LanguageFont)objreadlist.get(0);
		}
		}
		catch (Exception e) {
		    IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	 }
	 

	 /**
	  * Return the font name for the current session language.
	  * @return the font name
	  */
	  public static String getFontNameByLanguageId()
	 {
	 	try{		 	
		 	LanguageFont objFont = null;
		 	objFont = getFontByLanguageId();
		 	// When no font is found, objFont is null. The 388 or 1103 is already pushed,
		 	// so null is returned.
		 	if (objFont == null) {
		 		return null;
		 	}
		 	return objFont.getFontVal();
	 	}
	 	catch (Exception e) {
	 	    IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
	 		return null;
	 	}
	  }
}
