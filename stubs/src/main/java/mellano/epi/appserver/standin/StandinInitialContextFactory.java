// Stand-in for the application server's JNDI context factory (java.naming.factory.initial of the stand-in host).
package mellano.epi.appserver.standin;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

public class StandinInitialContextFactory implements InitialContextFactory {
    public Context getInitialContext(Hashtable<?, ?> environment) {
        return new StandinContext(environment);
    }
}
