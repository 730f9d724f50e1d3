// Stand-in for the application server's JNDI context factory (java.naming.factory.initial of the stand-in host).
package mellano.epi.appserver.standin;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;
import javax.naming.spi.NamingManager;

public class StandinInitialContextFactory implements InitialContextFactory {
    public Context getInitialContext(Hashtable<?, ?> environment) {
        return new StandinContext(environment);
    }

    /** Once per JVM: whatever factory an environment names (the project names the servers' own), the stand-in host answers. */
    public static synchronized void install() throws NamingException {
        if (!NamingManager.hasInitialContextFactoryBuilder()) {
            NamingManager.setInitialContextFactoryBuilder(env -> new StandinInitialContextFactory());
        }
    }
}
