// Stand-in for the platform's start (mellano.epi.management): starts the stand-in host and the services of the application configuration.
package mellano.epi.management;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

import mellano.epi.appserver.AppServerInfo;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.appserver.ClientConnection;
import mellano.epi.appserver.ClientConnectionManagerFactory;
import mellano.epi.appserver.standin.AppServer;
import mellano.epi.management.intermediate.EpiApplication;
import mellano.epi.management.intermediate.Service;
import mellano.epi.management.intermediate.Utility;
import mellano.epi.management.services.Registry;
import mellano.epi.management.services.RegistryFactory;
import mellano.epi.session.EpiSessionContext;

import org.xml.sax.InputSource;

public class Bootstrap {
    /** System property: URL or classpath resource of the application configuration. */
    private static final String configPropertyCN = "epi.config";
    /** System property: "mem" runs the database in memory (tests), anything else as files. */
    private static final String databasePropertyCN = "epi.db";
    /** System property overriding the configuration's RMI port. */
    private static final String rmiPortPropertyCN = "epi.rmiPort";
    /** System property overriding the transport URL of the JMS broker (tcp://localhost:61616); empty: none. */
    private static final String jmsUrlPropertyCN = "epi.jmsUrl";
    /** The configuration shipped on the classpath. */
    private static final String defaultConfigCN = "/app-config.xml";

    private static volatile boolean started;
    private static volatile Bootstrap running;

    private final String appConfigUrl;
    private final Map<String, Object> services = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, HashMap> settings = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<String> failures = new ArrayList<>();
    private EpiApplication app;
    private String appName = "omsserver";
    private int rmiPort;
    private long startTime;
    private ScheduledExecutorService timer;
    private ExecutorService taskRunner;

    /** configUrl null: the configuration named by -Depi.config, else the one shipped on the classpath. */
    public Bootstrap(String configUrl) {
        this.appConfigUrl = resolve(configUrl != null ? configUrl : System.getProperty(configPropertyCN));
    }

    private static String resolve(String config) {
        if (config == null || config.length() == 0) {
            config = defaultConfigCN;
        }
        if (config.indexOf(':') > 1) {
            return config;
        }
        URL res = Bootstrap.class.getResource(config.startsWith("/") ? config : "/" + config);
        if (res != null) {
            return res.toExternalForm();
        }
        return new File(config).toURI().toString();
    }

    /** The URL of the application configuration. */
    public String getAppConfigUrl() {
        return appConfigUrl;
    }

    /** Whether the platform has finished starting (the callers never wait for it). */
    public static boolean isStarted(boolean wait) {
        return started;
    }

    /** Args: [config URL or classpath resource] [--mem]. */
    public static void main(String[] args) throws Exception {
        String config = null;
        boolean inMemory = "mem".equals(System.getProperty(databasePropertyCN));
        for (String a : args) {
            if ("--mem".equals(a)) {
                inMemory = true;
            } else {
                config = a;
            }
        }
        Bootstrap b = new Bootstrap(config);
        b.start(inMemory, true);
    }

    /**
     * For tests: starts the platform once per JVM on an in-memory database and returns it. The JMS broker takes no
     * transport URL (no fixed port) unless -Depi.jmsUrl names one.
     */
    public static Bootstrap startForTests() throws Exception {
        synchronized (Bootstrap.class) {
            if (running == null) {
                Bootstrap b = new Bootstrap(null);
                b.start(true, false);
            }
            return running;
        }
    }

    private synchronized void start(boolean inMemoryDatabase, boolean jmsTransport) throws Exception {
        if (running != null) {
            throw new ManagementException("The platform is already started in this JVM");
        }
        startTime = System.currentTimeMillis();
        app = Utility.parseEpiXml(new InputSource(appConfigUrl));
        running = this;
        BootstrapFactory.set(this);
        appName = attr("name", appName);
        rmiPort = Integer.parseInt(System.getProperty(rmiPortPropertyCN, attr("rmiPort", "1099")));
        String host = "localhost";
        AppServerInfoFactory.set(new AppServerInfo(attr("nodeName", host + ":" + rmiPort), attr("appServerName", "epi-standin")));
        mellano.epi.appserver.standin.StandinInitialContextFactory.install();
        if (app.getAttribute("sessionClass") != null) {
            EpiSessionContext.setSessionClass(Class.forName(app.getAttribute("sessionClass")));
        }
        if (app.getAttribute("sessionInfoClass") != null) {
            SessionInfoCls.setInfoClass(Class.forName(app.getAttribute("sessionInfoClass")));
        }
        for (Map<String, String> p : app.getResources("ThreadPool")) {
            EpiSessionContext.defineThreadPool(p.get("name"), Integer.parseInt(p.getOrDefault("size", "4")));
        }
        File dbDir = new File(attr("dbDirectory", "target/db"));
        for (Map<String, String> d : app.getResources("DataSource")) {
            dbDir.mkdirs();
            AppServer.startDatabase(d.getOrDefault("jndiName", "jdbc/OmsDS"), d.getOrDefault("database", "oms"), inMemoryDatabase,
                    dbDir, d.get("user"), d.get("password"), d.get("scripts"), d.get("options"), rmiPort);
        }
        for (Map<String, String> j : app.getResources("JmsBroker")) {
            String url = System.getProperty(jmsUrlPropertyCN, jmsTransport ? j.get("url") : null);
            AppServer.startJmsBroker(j.getOrDefault("name", "oms"), j.getOrDefault("connectionFactory", "jms/ConnectionFactory"), url);
        }
        for (Map<String, String> q : app.getResources("JmsQueue")) {
            AppServer.bindQueue(q.getOrDefault("jndiName", q.get("name")), q.get("name"));
        }
        try {
            AppServer.startRmiRegistry(rmiPort);
        } catch (java.rmi.RemoteException e) {
            failures.add("RMI registry on port " + rmiPort + ": " + e.getMessage());
            System.err.println("RMI registry not started on port " + rmiPort + ": " + e);
        }
        for (Map<String, String> e : app.getResources("Ejb")) {
            try {
                AppServer.deployEjb(e.get("jndiName"), Class.forName(e.get("home")), Class.forName(e.get("bean")));
            } catch (ClassNotFoundException | LinkageError | java.rmi.RemoteException ex) {
                failures.add("EJB " + e.get("jndiName") + ": " + ex);
                System.err.println("EJB " + e.get("jndiName") + " not deployed: " + ex);
            }
        }
        for (Map<String, String> c : app.getResources("ClientConnection")) {
            ClientConnectionManagerFactory.get().add(new ClientConnection(c.get("name"), c.getOrDefault("jndiName", c.get("name")),
                    c.get("home"), c.getOrDefault("appserver", AppServerInfoFactory.get().getAppServerName()), c.get("factory"),
                    c.get("url"), c.get("user"), c.get("password")));
        }
        RegistryFactory.set(new Registry());
        NodeRegistryFactory.set(new NodeRegistry());
        timer = Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, "epi-scheduler"));
        taskRunner = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "epi-scheduled-task");
            t.setDaemon(true);
            return t;
        });
        startServices();
        started = true;
        System.out.println("EPI platform ready: application " + appName + ", node " + AppServerInfoFactory.get().getNodeName() + ", "
                + services.size() + " services started" + (failures.isEmpty() ? "" : ", " + failures.size() + " failed: " + failures));
    }

    private String attr(String name, String def) {
        String v = app.getAttribute(name);
        return v == null || v.length() == 0 ? def : v;
    }

    private void startServices() {
        EpiSessionContext startup = new EpiSessionContext();
        try {
            startup.setCurrentSession();
        } catch (Exception e) {
            throw new ManagementRuntimeException("Cannot set the start session", e);
        }
        try {
            String node = AppServerInfoFactory.get().getNodeName();
            for (Iterator it = app.getServiceList().getService().iterator(); it.hasNext();) {
                Service s = (Service) it.next();
                HashMap st = Utility.getSettings(s, node);
                if (!Boolean.TRUE.equals(st.get("IsEnabled"))) {
                    settings.put(s.getName(), st);
                    continue;
                }
                try {
                    startService(s, st);
                } catch (Throwable t) {
                    Throwable c = t instanceof InvocationTargetException ? t.getCause() : t;
                    failures.add(s.getName() + " (" + c + ")");
                    System.err.println("Service " + s.getName() + " (" + s.getClassName() + ") not started: " + c);
                    c.printStackTrace();
                }
            }
        } finally {
            startup.unsetCurrentSession();
            startup.terminate();
        }
    }

    private void startService(Service s, HashMap st) throws Exception {
        Class cls = Class.forName(s.getClassName());
        Constructor ctor = cls.getConstructor(HashMap.class);
        Object svc;
        ConfigurableCls.pendingName.set(s.getName());
        try {
            svc = ctor.newInstance(new Object[] {st});
        } finally {
            ConfigurableCls.pendingName.remove();
        }
        services.put(s.getName(), svc);
        settings.put(s.getName(), st);
        registerMBean(s.getName(), svc);
        if (svc instanceof Registerable) {
            ((Registerable) svc).register();
        }
        if (svc instanceof SchedulableCls) {
            SchedulableCls sc = (SchedulableCls) svc;
            long interval = s.getInterval() > 0 ? s.getInterval() : sc.getInterval();
            if (interval > 0) {
                sc.setInterval(interval);
                timer.scheduleAtFixedRate(() -> taskRunner.execute(sc::runScheduledTask), interval, interval, TimeUnit.MILLISECONDS);
            }
        }
    }

    private static void registerMBean(String name, Object svc) {
        Class intf = mbeanInterface(svc.getClass());
        if (intf == null) {
            return;
        }
        try {
            MBeanServer server = ManagementFactory.getPlatformMBeanServer();
            ObjectName on = new ObjectName("mellano.epi:type=Service,name=" + ObjectName.quote(name));
            if (server.isRegistered(on)) {
                server.unregisterMBean(on);
            }
            server.registerMBean(new StandardMBean(svc, intf), on);
        } catch (Exception e) {
            System.err.println("Service " + name + " not registered as MBean: " + e);
        }
    }

    /** The <Class>MBean interface of the class or a superclass, else the first interface extending Configurable. */
    private static Class mbeanInterface(Class cls) {
        for (Class c = cls; c != null; c = c.getSuperclass()) {
            for (Class i : c.getInterfaces()) {
                if (i.getName().equals(c.getName() + "MBean")) {
                    return i;
                }
            }
        }
        for (Class c = cls; c != null; c = c.getSuperclass()) {
            for (Class i : c.getInterfaces()) {
                if (Configurable.class.isAssignableFrom(i)) {
                    return i;
                }
            }
        }
        return null;
    }

    /* ---- the running node, for the registry, the node infos and the agents ---- */

    private static Bootstrap node() {
        Bootstrap b = running;
        if (b == null) {
            throw new ManagementRuntimeException("The platform is not started");
        }
        return b;
    }

    public static String getApplicationName() {
        return running == null ? "omsserver" : running.appName;
    }

    public static int getRmiPort() {
        return running == null ? 0 : running.rmiPort;
    }

    public static long getStartTime() {
        return running == null ? 0L : running.startTime;
    }

    /** The names of the started services, in start order. */
    public static String[] getServiceNames() {
        if (running == null) {
            return new String[0];
        }
        synchronized (running.services) {
            return running.services.keySet().toArray(new String[0]);
        }
    }

    /** The running service of this name, or null. */
    public static Object getService(String name) {
        return running == null ? null : running.services.get(name);
    }

    /** The settings of a configured service (IsEnabled included), or null. */
    public static Map getServiceSettings(String name) {
        return running == null ? null : running.settings.get(name);
    }

    /**
     * Calls method of the named service with the text arguments values converted to parameterTypes (class names);
     * with parameterTypes null, the method is chosen by name and number of arguments.
     */
    public static Object invokeOperation(String serviceName, String method, String[] parameterTypes, String[] values)
            throws ManagementException {
        Object svc = node().services.get(serviceName);
        if (svc == null) {
            throw new ManagementException("No service " + serviceName + " on this node");
        }
        String[] vals = values == null ? new String[0] : values;
        Method m = null;
        try {
            if (parameterTypes != null) {
                Class[] types = new Class[parameterTypes.length];
                for (int i = 0; i < types.length; i++) {
                    types[i] = typeFor(parameterTypes[i]);
                }
                m = svc.getClass().getMethod(method, types);
            } else {
                for (Method c : svc.getClass().getMethods()) {
                    if (c.getName().equals(method) && c.getParameterCount() == vals.length) {
                        m = c;
                        break;
                    }
                }
                if (m == null) {
                    throw new NoSuchMethodException(method);
                }
            }
            Object[] args = new Object[vals.length];
            Class[] pt = m.getParameterTypes();
            for (int i = 0; i < args.length; i++) {
                args[i] = fromText(pt[i], vals[i]);
            }
            return m.invoke(svc, args);
        } catch (InvocationTargetException e) {
            throw new ManagementException("Operation " + method + " of service " + serviceName + " failed", e.getCause());
        } catch (Exception e) {
            throw new ManagementException("Cannot call operation " + method + " of service " + serviceName + ": " + e, e);
        }
    }

    private static Class typeFor(String name) throws ClassNotFoundException {
        switch (name) {
            case "int": return int.class;
            case "long": return long.class;
            case "boolean": return boolean.class;
            case "double": return double.class;
            case "float": return float.class;
            case "short": return short.class;
            case "byte": return byte.class;
            case "char": return char.class;
            default: return Class.forName(name);
        }
    }

    private static Object fromText(Class t, String v) throws Exception {
        if (v == null || t == String.class || t == Object.class) {
            return v;
        }
        if (t == int.class || t == Integer.class) {
            return Integer.valueOf(v.trim());
        }
        if (t == long.class || t == Long.class) {
            return Long.valueOf(v.trim());
        }
        if (t == boolean.class || t == Boolean.class) {
            return Boolean.valueOf(v.trim());
        }
        if (t == double.class || t == Double.class) {
            return Double.valueOf(v.trim());
        }
        if (t == float.class || t == Float.class) {
            return Float.valueOf(v.trim());
        }
        if (t == short.class || t == Short.class) {
            return Short.valueOf(v.trim());
        }
        if (t == byte.class || t == Byte.class) {
            return Byte.valueOf(v.trim());
        }
        if (t == char.class || t == Character.class) {
            return v.charAt(0);
        }
        try {
            return t.getConstructor(String.class).newInstance(v);
        } catch (NoSuchMethodException e) {
            return t.getMethod("valueOf", String.class).invoke(null, v);
        }
    }
}
