// Stand-in for the platform's named connection to an EJB home (mellano.epi.appserver), declared in the application configuration.
package mellano.epi.appserver;

import java.security.PrivilegedAction;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class ClientConnection {
    private final String connectionName;
    private final String jndiName;
    private final String homeClassName;
    private final String appserverName;
    private final String factory;
    private final String providerUrl;
    private final String username;
    private final String password;
    private Context context;

    public ClientConnection(String connectionName, String jndiName, String homeClassName, String appserverName,
            String factory, String providerUrl, String username, String password) {
        this.connectionName = connectionName;
        this.jndiName = jndiName;
        this.homeClassName = homeClassName;
        this.appserverName = appserverName;
        this.factory = factory;
        this.providerUrl = providerUrl;
        this.username = username;
        this.password = password;
    }

    /** The same connection under other credentials. */
    public ClientConnection withCredentials(String user, String pwd) {
        return new ClientConnection(connectionName, jndiName, homeClassName, appserverName, factory, providerUrl, user, pwd);
    }

    public String getConnectionName() {
        return connectionName;
    }

    public String getAppserverName() {
        return appserverName;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    /** The home interface class of the EJB this connection reaches. */
    public Class getInitialJndiClass() throws ClientConnectionException {
        try {
            return Class.forName(homeClassName, true, Thread.currentThread().getContextClassLoader() != null
                    ? Thread.currentThread().getContextClassLoader() : ClientConnection.class.getClassLoader());
        } catch (ClassNotFoundException | RuntimeException e) {
            throw new ClientConnectionException("Connection " + connectionName + ": no home class " + homeClassName, e);
        }
    }

    /** The EJB home bound under this connection's JNDI name. */
    public synchronized Object lookup() throws ClientConnectionException {
        try {
            if (context == null) {
                Hashtable env = new Hashtable();
                if (factory != null && factory.length() > 0) {
                    env.put(Context.INITIAL_CONTEXT_FACTORY, factory);
                }
                if (providerUrl != null && providerUrl.length() > 0) {
                    env.put(Context.PROVIDER_URL, providerUrl);
                }
                if (username != null && username.length() > 0) {
                    env.put(Context.SECURITY_PRINCIPAL, username);
                    env.put(Context.SECURITY_CREDENTIALS, password == null ? "" : password);
                }
                context = new InitialContext(env);
            }
            return context.lookup(jndiName);
        } catch (NamingException | RuntimeException e) {
            context = null;
            throw new ClientConnectionException("Connection " + connectionName + ": lookup of " + jndiName + " failed", e);
        }
    }

    /** Runs the action as this connection's user (the stand-in host has no separate identities). */
    public Object doAs(PrivilegedAction action) throws ClientConnectionException {
        try {
            return action.run();
        } catch (RuntimeException e) {
            throw new ClientConnectionException("Connection " + connectionName + ": call failed", e);
        }
    }

    public synchronized void close() throws ClientConnectionException {
        if (context != null) {
            Context c = context;
            context = null;
            try {
                c.close();
            } catch (NamingException e) {
                throw new ClientConnectionException("Connection " + connectionName + ": close failed", e);
            }
        }
    }
}
