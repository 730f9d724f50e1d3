package mellano.ofc.foundation;

import mellano.epi.datamanager.Transaction;
import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;
import mellano.oms.infra.MessageDefinition;

import java.util.HashMap;

/***
 * Database Preload - Any entity which requires preloading or peristence during startup should run through this ConfigurableCls object
 * 
 */
public class BaseDatabasePreload extends ConfigurableCls implements BaseDatabasePreloadMBean {
    
    
    /**
     * Preloads the database entities during startup.
     * @param initialSettings A HashMap containing the initial settings of the MBean service
     */
    public BaseDatabasePreload(HashMap initialSettings) throws ManagementException
    {
        super(initialSettings);
        try {
            //Preload Message Definitions
            MessageDefinition.initialize();
        } catch (Exception e) {
            // Failure is wrapped so that constructing this configurable fails instead of starting
            // without the preloaded definitions.
            throw new ManagementException("Failed to Preload Database",e);
        } finally {
            // A suspended transaction is resumed whether or not the preload succeeded.
            if(Transaction.isSuspended()) {
                Transaction.resume();
            }
        }
    }
}
