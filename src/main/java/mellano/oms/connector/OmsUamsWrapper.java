package mellano.oms.connector;

import mellano.oms.infra.IlSession;
import mellano.oms.osmediation.HrmUser;
import mellano.uams.login.direct.UamsDirectLoginContext;

import java.security.GeneralSecurityException;
import java.util.Hashtable;

/**
 * Reuses the session user's own ASM ticket when there is one. Otherwise it logs in through the
 * shared login context table and owns the resulting ticket.
 */
public class OmsUamsWrapper extends UamsWrapper {
	

	/**
	 * Override of UamsWrapper's method
	 * @return UamsDirectLoginContext
	 */
	protected UamsDirectLoginContext doLogin() throws AbnormalFlowException {
		try{
			//Log in through the login context table when the user has no ASM ticket of its own
			if (canReLogin()){
				
				setOwnerOfUamsTicket(true);
				
				UamsLoginContextTable loginContextTable = UamsLoginContextTable.getInstance();
				// The first login for this wrapper creates a table entry; later logins refresh it.
				if(loginContextTable.getUamsLoginContext(this) == null)
					loginContextTable.createLoginContext(this);
				else
					loginContextTable.updateLoginContext(this);
				return loginContextTable.getUamsLoginContext(this);
			}
				
	        setOwnerOfUamsTicket(false);
	        
	        //if user has its own asm ticket
	        //return success directly
	        return new UamsDirectLoginContext(){

				public String getErrorMessage() {
					return null;
				}

				public int getStatus() {
					return 1;
				}

				public int getAuthLevel() {
					return 0;
				}

				public long getUserStatus() {
					return 0;
				}

				// Read from the session user on every call, so it follows the user's current
				// ticket.
				public String getTicket() {
					
					return ((mellano.oms.osmediation.HrmUser)IlSession.getSession().getUser()).getUamsTicket();
				}

				public Hashtable getProfile() {
					return null;
				}
	        	
	        	
	        	
	        };
	        

    	}catch(Throwable th) {
			  // Every Throwable, Errors included, is reported as a SECURITYCN
			  // AbnormalFlowException carrying the class name and message.
			  throw new AbnormalFlowException(th.getClass().getName(), ErrorType.SECURITYCN, "UAMS", th.getMessage());
			}
    	
    	
	}
	
	
	//Check to see whether to re-login
	//Re-login when there is no session user or the user carries no ASM ticket
	protected boolean canReLogin(){
		
		boolean reLogin = false;
		HrmUser user = (HrmUser)IlSession.getSession().getUser();
		if (user != null){
			String asmTicket = user.getUamsTicket();
			// Only a null ticket forces a login; an empty ticket is reused as is.
			if (asmTicket == null){
				reLogin = true;
			}
		}
		else{
			reLogin = true;
		}
		
		return reLogin;
	}
	
	
	public void logout() throws GeneralSecurityException {
		//Override this since no logout will be needed
	}

	
}
