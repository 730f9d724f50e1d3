// Stand-in for the application server host: JNDI namespace, H2 DataSources, embedded ActiveMQ broker, RMI registry and EJB homes.
package mellano.epi.appserver.standin;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;
import org.h2.jdbcx.JdbcDataSource;

public final class AppServer {
    private static final Map<String, Object> namespace = new ConcurrentHashMap<>();
    private static final Map<String, DataSource> dataSources = new ConcurrentHashMap<>();
    private static final Map<String, BrokerService> brokers = new ConcurrentHashMap<>();
    private static Registry rmiRegistry;

    private AppServer() {
    }

    static Map<String, Object> namespace() {
        return namespace;
    }

    /** Binds obj under name in the stand-in's JNDI namespace. */
    private static void bind(String name, Object obj) {
        namespace.put(StandinContext.normalize(name), obj);
    }

    static Object lookup(String name) {
        return namespace.get(StandinContext.normalize(name));
    }

    /** A DataSource started by startDatabase, by its JNDI name. */
    public static DataSource getDataSource(String name) {
        DataSource ds = dataSources.get(StandinContext.normalize(name));
        return ds != null ? ds : (DataSource) lookup(name);
    }

    /**
     * Starts (opens or creates) the H2 database 'database' in Oracle mode, in memory or as a file under dir, and binds
     * it under jndiName. options are more H2 URL settings (";NON_KEYWORDS=VALUE;AUTO_SERVER=TRUE"; an in-memory
     * database is not shared, so it drops AUTO_SERVER). When the database is new, each classpath resource of scripts
     * (comma separated) is run, with the SQL variable @RMI_PORT set to rmiPort; if one fails, a new file database is
     * removed again. The database stays open while the server runs, so other processes reach it through the server.
     */
    public static DataSource startDatabase(String jndiName, String database, boolean inMemory, File dir, String user,
            String password, String scripts, String options, int rmiPort) throws SQLException {
        String url;
        boolean isNew;
        if (inMemory) {
            url = "jdbc:h2:mem:" + database + ";MODE=Oracle;DB_CLOSE_DELAY=-1" + (options == null ? "" : options.replaceAll("(?i);AUTO_SERVER=[^;]*", ""));
            isNew = !dataSources.containsKey(StandinContext.normalize(jndiName));
        } else {
            File f = new File(dir, database);
            isNew = !new File(dir, database + ".mv.db").exists();
            url = "jdbc:h2:file:" + f.getAbsolutePath() + ";MODE=Oracle;DB_CLOSE_DELAY=-1" + (options == null ? "" : options);
            if (System.getProperty("h2.bindAddress") == null) {
                // the database's server for other processes (AUTO_SERVER) listens on the loopback address only
                System.setProperty("h2.bindAddress", "localhost");
            }
        }
        JdbcDataSource ds = new JdbcDataSource();
        ds.setURL(url);
        ds.setUser(user == null ? "sa" : user);
        ds.setPassword(password == null ? "" : password);
        if (isNew && scripts != null) {
            try (Connection c = ds.getConnection(); Statement st = c.createStatement()) {
                st.execute("SET @RMI_PORT = " + rmiPort);
                for (String s : scripts.split(",")) {
                    String res = s.trim();
                    if (res.length() == 0) {
                        continue;
                    }
                    st.execute("RUNSCRIPT FROM 'classpath:" + (res.startsWith("/") ? res : "/" + res) + "'");
                }
            } catch (SQLException e) {
                if (!inMemory) {
                    try (Connection c = ds.getConnection(); Statement st = c.createStatement()) {
                        st.execute("SHUTDOWN");
                    } catch (SQLException ignore) {
                        // already closed
                    }
                    new File(dir, database + ".mv.db").delete();
                    new File(dir, database + ".trace.db").delete();
                }
                throw e;
            }
        }
        dataSources.put(StandinContext.normalize(jndiName), ds);
        bind(jndiName, ds);
        return ds;
    }

    /**
     * Starts the embedded broker 'name' (vm://name, not persistent) and binds its connection factory under
     * factoryJndiName. With url set (tcp://localhost:61616), other processes reach the broker there too.
     */
    public static void startJmsBroker(String name, String factoryJndiName, String url) throws Exception {
        if (!brokers.containsKey(name)) {
            BrokerService broker = new BrokerService();
            broker.setBrokerName(name);
            broker.setPersistent(false);
            broker.setUseJmx(false);
            broker.setUseShutdownHook(true);
            if (url != null && url.length() > 0) {
                broker.addConnector(url);
            }
            broker.start();
            broker.waitUntilStarted();
            brokers.put(name, broker);
        }
        bind(factoryJndiName, new ActiveMQConnectionFactory("vm://" + name + "?create=false"));
    }

    /** Binds the queue physicalName under jndiName. */
    public static void bindQueue(String jndiName, String physicalName) {
        bind(jndiName, new ActiveMQQueue(physicalName));
    }

    /** Creates the RMI registry on localhost at port; remote homes are exported there. */
    public static synchronized void startRmiRegistry(int port) throws RemoteException {
        if (rmiRegistry != null) {
            return;
        }
        if (System.getProperty("java.rmi.server.hostname") == null) {
            System.setProperty("java.rmi.server.hostname", "localhost");
        }
        rmiRegistry = LocateRegistry.createRegistry(port, null, LOOPBACK);
    }

    /**
     * Deploys a stateless session bean: binds its home in JNDI under jndiName and, when the home is remote and the
     * registry runs, in the RMI registry under the same name.
     */
    public static Object deployEjb(String jndiName, Class homeInterface, Class beanClass) throws RemoteException {
        boolean remote = Remote.class.isAssignableFrom(homeInterface) && rmiRegistry != null;
        Object home = EjbContainer.createHome(homeInterface, beanClass, remote ? LOOPBACK : null);
        bind(jndiName, home);
        if (remote) {
            rmiRegistry.rebind(jndiName, (Remote) home);
        }
        return home;
    }

    /** Server sockets of the registry and of exported objects listen on the loopback address only. */
    private static final RMIServerSocketFactory LOOPBACK = new LoopbackServerSocketFactory();

    private static final class LoopbackServerSocketFactory implements RMIServerSocketFactory {
        public ServerSocket createServerSocket(int port) throws IOException {
            return new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        }

        public boolean equals(Object o) {
            return o instanceof LoopbackServerSocketFactory;
        }

        public int hashCode() {
            return 17;
        }
    }
}
