/*
 * Implements the LogViewer operations as a stateless session bean. Each method pushes the EPI
 * session context for the given id, does its work through HrmManager, UIservices or OmsFunction,
 * and turns any failure into a LogViewerException holding only the message text. Its finally block
 * flushes the session message stack when a session is set, then pops the context, ignoring
 * InvalidSessionIdException.
 */
package mellano.ofc.foundation;

import mellano.epi.session.EpiSessionContext;
import mellano.epi.session.EpiSessionId;
import mellano.epi.session.EpiStatelessSessionBean;
import mellano.epi.session.InvalidSessionIdException;
import mellano.ofc.ui.UIservices;
import mellano.oms.hrm.OmsFunction;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.IlSessionHolder;
import mellano.oms.infra.XmlLogFilter;
import mellano.oms.osmediation.HrmManager;

import java.util.Collections;

public class LogViewerBean extends EpiStatelessSessionBean {

	

	/**
	 * No per-instance state is kept, so creation does nothing.
	 */
	public void ejbCreate() {
	}
	
	public void login(EpiSessionId sessionId, String[] allParameters) throws LogViewerException{
		try{
			pushEpiSessionContext(sessionId);

			IlSessionHolder holder = new IlSessionHolder();
			ErrorCode ret = HrmManager.omsLogin(allParameters, holder);
			
			// Any code other than successCN fails the login; the text of the first message on the
			// stack, if there is one, is appended to the exception.
			if (ret != ErrorCode.successCN){
				String msg = "";
				IlMessage[] msgs = IlSession.getSession().getMESSAGE_STACK().flush();
				if ((msgs != null)&&(msgs.length > 0)){
					msg = msgs[0].getMsgText();
				}
				throw new LogViewerException("Failed to login. " + msg);
			}
			
		}
		catch (LogViewerException e){
			// Rethrown unchanged so the general handler below does not wrap it a second time.
			throw e;
		}
		catch (Exception e) {
			// Only the message survives; the original cause and stack trace are dropped.
			throw new LogViewerException(e.getMessage());
		}
		finally {
			// Flushing here empties the stack whether the call succeeded or failed, so its
			// messages do not carry into the next call on that session.
			if (EpiSessionContext.isSessionSet())
				IlSession.getSession().getMESSAGE_STACK().flush();

			try {
				popEpiSessionContext();
			} catch (InvalidSessionIdException e) {
			}
		}
	}
	
	public String getAllAppServerLogsByFilter(EpiSessionId sessionId, XmlLogFilter filter) throws LogViewerException {
		try{
			pushEpiSessionContext(sessionId);
		
			String ret = UIservices.getAllAppServerLogsByFilter(filter);
			return ret;
		}
		catch (Exception e) {
			throw new LogViewerException(e.getMessage());
		}
		finally {
			if (EpiSessionContext.isSessionSet())
				IlSession.getSession().getMESSAGE_STACK().flush();

			try {
				popEpiSessionContext();
			} catch (InvalidSessionIdException e) {
			}
		}
	}

	public String[] getAllowedFunctions(EpiSessionId sessionId) throws LogViewerException {
		try{
			pushEpiSessionContext(sessionId);
			
			IlSession session = IlSession.getSession();
			String securityProfile = session.getSecurityProfileId();
			// Functions are fetched for the session's single security profile. Their ids are
			// returned in list order, and an empty list gives an empty array.
			java.util.List functions = OmsFunction.getFunctionByProfileAttr(Collections.singletonList(securityProfile));
			
			int size = functions.size();
			String[] ret = new String[size];
			for(int i=0; i<size; i++){
				ret[i] = ((OmsFunction)functions.get(i)).getFunctionIdVal();
			}
			return ret;
		}
		catch (Exception e) {
			throw new LogViewerException(e.getMessage());
		}
		finally {
			if (EpiSessionContext.isSessionSet())
				IlSession.getSession().getMESSAGE_STACK().flush();

			try {
				popEpiSessionContext();
			} catch (InvalidSessionIdException e) {
			}
		}
	}

	public String getClusterAliveness(EpiSessionId sessionId) throws LogViewerException {
		try{
			pushEpiSessionContext(sessionId);
		
			String ret = UIservices.getClusterAliveness();
			return ret;
		}
		catch (Exception e) {
			throw new LogViewerException(e.getMessage());
		}
		finally {
			if (EpiSessionContext.isSessionSet())
				IlSession.getSession().getMESSAGE_STACK().flush();

			try {
				popEpiSessionContext();
			} catch (InvalidSessionIdException e) {
			}
		}
	}

	

}
