// Stand-in for the application server's EJB container: homes as dynamic proxies that run the project's stateless bean classes.
package mellano.epi.appserver.standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.security.Principal;
import java.util.HashMap;
import java.util.Properties;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public final class EjbContainer {
    private EjbContainer() {
    }

    /**
     * A home proxy implementing homeInterface. Each create...(args) instantiates beanClass, calls setSessionContext
     * and the matching ejbCreate...(args), and returns a proxy of the create method's return type that runs the
     * bean's methods. With ssf set, the home and every created object are exported for RMI calls.
     */
    public static Object createHome(Class homeInterface, Class beanClass, RMIServerSocketFactory ssf) throws RemoteException {
        HomeHandler h = new HomeHandler(beanClass, ssf);
        Object home = Proxy.newProxyInstance(homeInterface.getClassLoader(), new Class[] {homeInterface}, h);
        h.home = home;
        if (ssf != null) {
            UnicastRemoteObject.exportObject((Remote) home, 0, null, ssf);
        }
        return home;
    }

    private static Object standard(Object proxy, Method m, Object[] args) {
        switch (m.getName()) {
            case "hashCode": return System.identityHashCode(proxy);
            case "equals": return proxy == args[0];
            default: return proxy.getClass().getInterfaces()[0].getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
        }
    }

    private static Object invokeOn(Object target, Method ifaceMethod, Object[] args, boolean remote) throws Throwable {
        Method impl;
        try {
            impl = target.getClass().getMethod(ifaceMethod.getName(), ifaceMethod.getParameterTypes());
        } catch (NoSuchMethodException e) {
            throw remote ? new RemoteException("The bean has no method " + ifaceMethod) : new EJBException("The bean has no method " + ifaceMethod);
        }
        try {
            return impl.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable c = e.getCause();
            if (c instanceof RuntimeException || c instanceof Error) {
                if (remote) {
                    throw new RemoteException("Bean method " + ifaceMethod.getName() + " failed", c);
                }
                throw c instanceof EJBException ? c : new EJBException(c instanceof Exception ? (Exception) c : new Exception(c));
            }
            for (Class d : ifaceMethod.getExceptionTypes()) {
                if (d.isInstance(c)) {
                    throw c;
                }
            }
            throw remote ? new RemoteException("Bean method " + ifaceMethod.getName() + " failed", c) : new EJBException((Exception) c);
        }
    }

    private static final class HomeHandler implements InvocationHandler {
        private final Class beanClass;
        private final RMIServerSocketFactory ssf;
        Object home;

        HomeHandler(Class beanClass, RMIServerSocketFactory ssf) {
            this.beanClass = beanClass;
            this.ssf = ssf;
        }

        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
            if (m.getDeclaringClass() == Object.class) {
                return standard(proxy, m, args);
            }
            String n = m.getName();
            if (n.startsWith("create")) {
                return create(m, args);
            }
            if (n.equals("remove")) {
                return null;
            }
            throw new RemoteException("Not supported by the stand-in container: " + m);
        }

        private Object create(Method m, Object[] args) throws Throwable {
            boolean remote = Remote.class.isAssignableFrom(m.getReturnType());
            Object bean = beanClass.getDeclaredConstructor().newInstance();
            BeanHandler bh = new BeanHandler(bean, home, remote);
            Object component = Proxy.newProxyInstance(m.getReturnType().getClassLoader(), new Class[] {m.getReturnType()}, bh);
            if (bean instanceof SessionBean) {
                ((SessionBean) bean).setSessionContext(sessionContext(home, component, remote));
            }
            Method ejbCreate = beanClass.getMethod("ejb" + Character.toUpperCase(m.getName().charAt(0)) + m.getName().substring(1),
                    m.getParameterTypes());
            try {
                ejbCreate.invoke(bean, args);
            } catch (InvocationTargetException e) {
                throw new javax.ejb.CreateException("ejbCreate failed: " + e.getCause());
            }
            if (ssf != null && remote) {
                UnicastRemoteObject.exportObject((Remote) component, 0, null, ssf);
            }
            return component;
        }
    }

    private static final class BeanHandler implements InvocationHandler {
        private final Object bean;
        private final Object home;
        private final boolean remote;

        BeanHandler(Object bean, Object home, boolean remote) {
            this.bean = bean;
            this.home = home;
            this.remote = remote;
        }

        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
            if (m.getDeclaringClass() == Object.class) {
                return standard(proxy, m, args);
            }
            String dc = m.getDeclaringClass().getName();
            if (dc.equals("javax.ejb.EJBObject") || dc.equals("javax.ejb.EJBLocalObject")) {
                switch (m.getName()) {
                    case "getEJBHome":
                    case "getEJBLocalHome":
                        return home;
                    case "isIdentical":
                        return args[0] == proxy;
                    case "remove":
                        if (bean instanceof SessionBean) {
                            ((SessionBean) bean).ejbRemove();
                        }
                        if (remote) {
                            try {
                                UnicastRemoteObject.unexportObject((Remote) proxy, true);
                            } catch (NoSuchObjectException ignore) {
                                // not exported
                            }
                        }
                        return null;
                    default:
                        return null;
                }
            }
            synchronized (bean) {
                return invokeOn(bean, m, args, remote);
            }
        }
    }

    /** The bean's SessionContext: its home and object; no caller identity and no container transaction. */
    private static SessionContext sessionContext(Object home, Object component, boolean remote) {
        HashMap contextData = new HashMap();
        return (SessionContext) Proxy.newProxyInstance(SessionContext.class.getClassLoader(), new Class[] {SessionContext.class},
                (p, m, a) -> {
                    switch (m.getName()) {
                        case "getEJBHome": return remote ? home : null;
                        case "getEJBLocalHome": return remote ? null : home;
                        case "getEJBObject": return remote ? component : null;
                        case "getEJBLocalObject": return remote ? null : component;
                        case "getBusinessObject": return component;
                        case "getCallerPrincipal": return (Principal) () -> "anonymous";
                        case "getCallerIdentity": return null;
                        case "isCallerInRole": return Boolean.FALSE;
                        case "getRollbackOnly": return Boolean.FALSE;
                        case "wasCancelCalled": return Boolean.FALSE;
                        case "setRollbackOnly": return null;
                        case "getEnvironment": return new Properties();
                        case "getContextData": return contextData;
                        case "lookup": return new StandinContext(null).lookup((String) a[0]);
                        case "hashCode": return System.identityHashCode(p);
                        case "equals": return p == a[0];
                        case "toString": return "SessionContext of " + component;
                        default: throw new IllegalStateException(m.getName() + " is not offered by the stand-in container");
                    }
                });
    }
}
