package mellano.oms.infra;

import mellano.epi.management.ManagementException;
import mellano.ofc.foundation.BaseDatabasePreload;

import java.util.HashMap;

/***
 * Database Preload service of the application: preloads what BaseDatabasePreload loads
 * (the message definitions) during startup.
 */
public class DatabasePreload extends BaseDatabasePreload implements DatabasePreloadMBean {

    public DatabasePreload(HashMap initialSettings) throws ManagementException
    {
        super(initialSettings);
    }
}
