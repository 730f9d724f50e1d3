/*
 * Invokes an AIF operation by ID through a ServiceContext built from the current session, and
 * returns the first value of the output map, or null. It can first put an ASM ticket on the
 * session. After the call the session's original ticket is restored, on success and on every
 * caught failure. Failures are mapped to ApplicationSecurityException,
 * ExternalSystemUnAvailableException or OperationException. setASMTicketOnSession keeps any ticket
 * already present. Otherwise it reads the operation's UAMS_APPLICATION property, refreshes that
 * wrapper's login when its ticket is invalid, and stores the wrapper's ticket.
 */
package mellano.oms.connector;

import mellano.oms.infra.IlSession;
import mellano.uams.UamsNotFoundException;
import mellano.uams.UamsOperationException;
import mellano.uams.UamsSecurityException;

import com.mellano.aif.consumer.ExternalSystemNotAvailableException;
import com.mellano.aif.consumer.ExternalSystemSecurityException;
import com.mellano.aif.consumer.ServiceContext;
import com.mellano.aif.datamodel.Operation;

import java.util.HashMap;
import java.util.Map;

public class AifClient {

	public static Object invoke(String operationID, Map inputMap, boolean useASMTicket)
														throws ApplicationSecurityException,ExternalSystemUnAvailableException,OperationException
	{
		IlSession session = IlSession.getSession();
		// Saved before any ticket is set so it can be put back after the call, even when it is
		// null.
		String origAsmTicket = session.getAsmTicket();
		
		ServiceContext serviceCtx = ServiceContext.createContext(session);
		Object _outObj = null;
		Map outputMap = new HashMap();
		
		if(useASMTicket){
			try {
					setASMTicketOnSession(operationID);
				} catch (UamsSecurityException e1) {
						throw new ApplicationSecurityException(e1.getMessage(), e1);
				}
				catch (UamsOperationException e1) {
					throw new ApplicationSecurityException(e1.getMessage(), e1);
				}
				catch (UamsNotFoundException e1) {
					throw new ApplicationSecurityException(e1.getMessage(), e1);
				}
		}
		
        try {
			outputMap = serviceCtx.executeOperation(operationID, inputMap, null);
			// Putting back the original value means a ticket fetched for this call does not stay
			// on the session; with a null original the next call fetches again.
			session.setAsmTicket(origAsmTicket);
		} catch (ExternalSystemNotAvailableException ce) {
			session.setAsmTicket(origAsmTicket);
			throw new ExternalSystemUnAvailableException("External system not available for operation : " + operationID, ce);
		} catch (ExternalSystemSecurityException se) {
			session.setAsmTicket(origAsmTicket);
			throw new ApplicationSecurityException(se.getMessage(), se);
		} catch (Exception e) {
			session.setAsmTicket(origAsmTicket);
			throw new OperationException("Failed to invoke operation : " + operationID, e);
		}
        // An empty output gives null; with several values, whichever the map's iterator yields
        // first is returned.
        if (outputMap.values().size() > 0)
        {
        	_outObj = outputMap.values().iterator().next();
        }
		return _outObj;
	}
	
	protected static void setASMTicketOnSession(String operationID)
                                                                       throws ApplicationSecurityException, UamsSecurityException, UamsOperationException, UamsNotFoundException {
		
		Operation operation = null;
	    IlSession session = IlSession.getSession();
		String asmTicket = session.getAsmTicket();
		
		// A ticket already on the session is reused without checking its validity.
		if (asmTicket != null) {
			return;
		}
		
		operation = OmsAifUtility.getOperation(operationID);
       	String application = operation.getInterface().getProperty("UAMS_APPLICATION");

       	UamsWrapper uamsWrapper = OmsAifUtility.getOrCreateUamsWrapper(application);
       	// An invalid ticket is refreshed through the shared login-context table before getTicket
       	// is read.
       	if (!uamsWrapper.isTicketValid()){
       		UamsLoginContextTable.getInstance().updateLoginContext(uamsWrapper);
       	}
       	session.setAsmTicket(uamsWrapper.getTicket());   	
	}

}
