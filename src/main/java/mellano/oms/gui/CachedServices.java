/*
 * Static helpers that return shared domain values read from Domain, reporting any failure as
 * message 3009 on the current session's message stack.
 */
package mellano.oms.gui;

import mellano.oms.infra.Domain;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

/** Static access to common domain values. */
public class CachedServices {

	public static final String atch$CachedServices$NoTransaction = "yes";

	/** return the default Language */
	public static String getDefaultLanguage() {
     	try {
          	return Domain.getDefaultLanguage();

	    } catch (Exception e) {	 	    	
	    	IlMessage msg = new IlMessage(3009, e, true);
	 		IlSession.getSession().getMessageStack().push(msg);	 		
	    }
	    // Reached only after an exception has been reported.
	    return null;
	}
  
	 /**
	  * Fixed pattern string returned as is, with no lookup and no error handling.
	  */
	 public static String getServerTimeFormat() {		
				return "YYYY/MM/DD HH:MI:SS";
	}

	/** for domain to hold an undetermined value */
	 public static String getUnknownString() {
     	try {
				String unknownStr = null;

				unknownStr = Domain.getUnknownStr();
				return unknownStr;
		    } catch (Exception e) {    	
		    	IlMessage msg = new IlMessage(3009, e, true);
	 			IlSession.getSession().getMessageStack().push(msg);
				return null;
		    }
	}
}
