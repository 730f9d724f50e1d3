// Stand-in for the application server's JNDI context factory (java.naming.factory.initial of the stand-in host).
package mellano.epi.appserver.standin;

import java.util.Hashtable;
import java.util.ServiceLoader;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;
import javax.naming.spi.NamingManager;

public class StandinInitialContextFactory implements InitialContextFactory {
    public Context getInitialContext(Hashtable<?, ?> environment) {
        return new StandinContext(environment);
    }

    /**
     * Once per JVM: a context factory named in an environment is used when the class path has it; an application
     * server's factory it lacks (the project names the servers' own) is answered by the stand-in host.
     */
    public static synchronized void install() throws NamingException {
        if (NamingManager.hasInitialContextFactoryBuilder()) {
            return;
        }
        NamingManager.setInitialContextFactoryBuilder(env -> {
            Object f = env == null ? null : env.get(Context.INITIAL_CONTEXT_FACTORY);
            if (f instanceof String && !f.equals(StandinInitialContextFactory.class.getName())) {
                ClassLoader cl = Thread.currentThread().getContextClassLoader();
                if (cl == null) {
                    cl = StandinInitialContextFactory.class.getClassLoader();
                }
                for (ServiceLoader.Provider<InitialContextFactory> p : (Iterable<ServiceLoader.Provider<InitialContextFactory>>)
                        ServiceLoader.load(InitialContextFactory.class, cl).stream()::iterator) {
                    if (p.type().getName().equals(f)) {
                        return p.get();
                    }
                }
                try {
                    return (InitialContextFactory) Class.forName((String) f, true, cl).getDeclaredConstructor().newInstance();
                } catch (ClassNotFoundException | NoClassDefFoundError e) {
                    // not on the class path: the stand-in host plays that server
                } catch (ReflectiveOperationException | RuntimeException e) {
                    NamingException ne = new NamingException("Cannot create context factory " + f);
                    ne.setRootCause(e);
                    throw ne;
                }
            }
            return new StandinInitialContextFactory();
        });
    }
}
