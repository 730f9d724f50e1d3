/*
 * Decides whether an AIF operation needs an ASM ticket and puts a ticket on a session.
 * handleASMAuthentication looks up the operation, resolves which service binding applies and tests
 * that binding. If a ticket is needed, it passes the interface name to
 * setASMTicketOnAutomaticSession. UamsWrapper instances are cached per application name in the
 * current IlSession's session-local storage and are logged in once, when first created.
 */
package mellano.oms.connector;

import mellano.epi.session.EpiSessionContext;
import mellano.oms.infra.IlSession;

import com.mellano.aif.consumer.ConsumerUtil;
import com.mellano.aif.datamodel.Binding;
import com.mellano.aif.datamodel.BindingType;
import com.mellano.aif.datamodel.Operation;
import com.mellano.aif.repository.OperationStore;
import com.mellano.aif.repository.ServiceInfo;

import java.security.GeneralSecurityException;
import java.util.Map;

/** Utility methods for OmsConnector on top of AIF infrastructure. This is a place for centralized methods supporting ASM ticket generation etc. 
 */
public class OmsAifUtility {
	public static final String UAMS_APPLICATION = "UAMS_APPLICATION";

    /** create an UamsWrapper instance for the given application name.
     * @throws ApplicationSecurityException 
     * */
	public static UamsWrapper getOrCreateUamsWrapper(String application) throws ApplicationSecurityException {
        // The cache is per session, keyed by application name, so each session logs in separately
        // for each application.
        Map escLS = IlSession.getSession().getSessionLocalStorage();

        // A null application becomes "ABP", so setAsmTicketOnSession(session) and an explicit
        // "ABP" share one cached wrapper.
        if (application == null) {
            application = "ABP";
        }
		UamsWrapper uamsWrapper= (UamsWrapper) escLS.get(application);
        // Login happens only on creation. The wrapper is cached only after login succeeds, so a
        // failed login caches nothing and the next call tries again. A cached wrapper is returned
        // without checking its ticket.
        if (uamsWrapper == null) {
        	try {
				uamsWrapper=UamsWrapper.createUamsWrapper(application);
				uamsWrapper.login();
			} catch (GeneralSecurityException e) {
				throw new ApplicationSecurityException("ASM login failed for application : "+application,e);
			} catch (AbnormalFlowException e) {
				throw new ApplicationSecurityException("ASM exception",e);
			}
            escLS.put(application, uamsWrapper);
        }
        return uamsWrapper;
	}
	
	/**
	 * Returns false when no binding can be resolved. APP_FRAMEWORK bindings always count as
	 * needing a ticket, even when ConsumerUtil reports otherwise.
	 */
	public static boolean isASMAuthenticationType(Operation operation, String serviceName) {
		
		boolean useASMTicket = false;
		
		Binding binding = null;
		if (serviceName == null) {
			//-- find which binding is active
			serviceName = getDefaultServiceName(operation);

		}
		if(serviceName != null) {
			binding = operation.getBinding(serviceName);
		}

		if(binding!=null){

			 useASMTicket = ConsumerUtil.isConnectionAsmTicket(binding.getResourceName(), binding.getType());
			 if(!useASMTicket && (binding.getType() == BindingType.APP_FRAMEWORK) )
				 useASMTicket =true;
		} 
			 
		
		return useASMTicket;
	}
	
	/**
	 * An empty string means "not configured": the configured name is tried first, then the
	 * interface default, then null.
	 */
	private static String getDefaultServiceName(Operation oper) {

		ServiceInfo si = ServiceInfo.get();
		String result = si.getConfiguredServiceName(
				oper.getInterface().getPrimaryProvider(), oper.getInterface());

		if (result.length() == 0) {
			result = oper.getInterface().getDefaultServiceName();
			if (result.length() == 0)
				result = null;

		}

		return result;
	}
	
    public static void handleASMAuthentication(String operationID, String serviceName, EpiSessionContext session) throws ApplicationSecurityException {
		Operation operation = getOperation(operationID);
		
		if(isASMAuthenticationType(operation,serviceName)) {
			
			// The interface name doubles as the key into the per-session wrapper cache.
			String applicationName = operation.getInterface().getName();
			setASMTicketOnAutomaticSession(session, applicationName);
			
		}
		
		
		
	}
	
    public static void setASMTicketOnAutomaticSession(EpiSessionContext session, String applicationName) throws ApplicationSecurityException { 
		
    	// Only ICS and server sessions get a ticket here; for any other session the call does
    	// nothing.
    	if((((IlSession)session).isIcsSession()) || (((IlSession)session).isServerSession())) {
	    	
	    	// check if the existing ticket is valid and return
	    	String ticket = session.getAsmTicket();
	    	// A still-valid ticket on the session is kept, which avoids touching the wrapper at
	    	// all.
	    	if(UamsWrapper.isTicketValid(ticket))
	    		return;
	    	
	    	UamsWrapper uamsWrapper = getOrCreateUamsWrapper(applicationName);
			// The login context is refreshed only when the wrapper's own ticket is no longer
			// valid.
			if (!uamsWrapper.isTicketValid()) {
				UamsLoginContextTable.getInstance().updateLoginContext(
						uamsWrapper);
			}
			

		    session.setAsmTicket(uamsWrapper.getTicket());
    	
    	}
		
	}
	
    /*
     * Sets the valid ticket on the session
     */
    public static void setAsmTicketOnSession(EpiSessionContext session) throws ApplicationSecurityException {
  
		setAsmTicketOnSession(session, null);
	}
    
    /*
     * Sets the valid ticket on the session
     */
    public static void setAsmTicketOnSession(EpiSessionContext session, String applicationName) throws ApplicationSecurityException {
  
    
    	UamsWrapper uamsWrapper = getOrCreateUamsWrapper(applicationName);
		
    	// Unlike the automatic variant, this refreshes the login context on every call, whatever
    	// the session type or current ticket.
    	UamsLoginContextTable.getInstance().updateLoginContext(uamsWrapper);
		
    	session.setAsmTicket(uamsWrapper.getTicket());
	}
    
    
  /*
   * Factory method to retrieve the Operation instance from OperationStore
   */  
    public static Operation getOperation(String operationID) {
		OperationStore  opStore = OperationStore.get();
		
		return opStore.queryOperationById(operationID);
	}
	
    
}
