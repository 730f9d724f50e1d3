/*
 * Caches one UAMS direct login context per target application behind a single lazily created
 * instance, which createInstance rechecks under a lock. updateLoginContext and createLoginContext
 * look up the cache by the wrapper's def.targetApp. When no usable context is found they log in
 * through the wrapper's directLoginWrapper and store the result.
 */
package mellano.oms.connector;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.infra.Factory;
import mellano.uams.login.direct.UamsDirectLoginContext;

import java.util.HashMap;

public class UamsLoginContextTable{
	private static Log log = LogManagerFactory.get().find(UamsLoginContextTable.class);

	private static volatile UamsLoginContextTable managerObj = null;
	/**
	 * Static, so every instance shares the cache; the methods that change it are synchronized.
	 */
	private static HashMap<String, UamsDirectLoginContext> loginContextTable = new HashMap<String, UamsDirectLoginContext>();

	public static UamsLoginContextTable getInstance() {
		UamsLoginContextTable result = null;
		try {
			if (managerObj == null) {
				createInstance();
			}
			result = managerObj;
		} catch (Exception e) {
			// Failures are only logged, so callers can receive null.
			log.info("Getting UamsLoginContextTable manager instance failed due to " + e.getLocalizedMessage());
		}
		return result;
	}

	public static synchronized void createInstance() {
		if (managerObj == null) {
			managerObj = (UamsLoginContextTable)Factory.CreateAnon(UamsLoginContextTable.class);
		}
	}
	
	protected synchronized void updateLoginContext(UamsWrapper uamsWrapper) {
		UamsDirectLoginContext loginContext = getUamsLoginContext(uamsWrapper);
		// Expects a cached context for the target application. If its ticket still checks valid,
		// the wrapper reuses that ticket and no login is made.
		if(uamsWrapper.directLoginWrapper.isValidTicket(loginContext.getTicket())){
			uamsWrapper.setTicket(loginContext.getTicket());
			return;
		}
		
			loginContext = uamsWrapper.directLoginWrapper.login(uamsWrapper.def.username, uamsWrapper.def.password);
			uamsWrapper.setTicket(loginContext.getTicket());
			loginContextTable.put(uamsWrapper.def.targetApp, loginContext);
	}
	
	protected synchronized UamsDirectLoginContext createLoginContext(UamsWrapper uamsWrapper) {
		UamsDirectLoginContext loginContext = getUamsLoginContext(uamsWrapper);
		// A cached context is returned without copying its ticket into the wrapper; only a fresh
		// login sets the ticket.
		if(loginContext != null ){
			return loginContext;
		}
		
			loginContext = uamsWrapper.directLoginWrapper.login(uamsWrapper.def.username, uamsWrapper.def.password);
			uamsWrapper.setTicket(loginContext.getTicket());
			loginContextTable.put(uamsWrapper.def.targetApp, loginContext);
	
		return loginContext;

	}
	
	protected UamsDirectLoginContext getUamsLoginContext(UamsWrapper uamsWrapper){
		return loginContextTable.get(uamsWrapper.def.targetApp);
	}
}
