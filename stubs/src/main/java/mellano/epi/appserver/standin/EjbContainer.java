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

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Home proxies pass each create call to HomeHandler, which builds a fresh bean instance and a
 * component proxy whose BeanHandler runs that bean's methods one call at a time. Unlike a Java EE
 * container, it keeps no instance pool and handles no transactions or security. On homes it
 * supports only the create methods, and of the EJBObject and EJBLocalObject methods it supports
 * only remove.
 */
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
            // Other home methods, such as remove or getEJBMetaData, which a real container
            // supports, fail here with RemoteException, even on a local home.
            throw new RemoteException("Not supported by the stand-in container: " + m);
        }

        private Object create(Method m, Object[] args) throws Throwable {
            boolean remote = Remote.class.isAssignableFrom(m.getReturnType());
            Object bean = beanClass.getDeclaredConstructor().newInstance();
            BeanHandler bh = new BeanHandler(bean, remote);
            Object component = Proxy.newProxyInstance(m.getReturnType().getClassLoader(), new Class[] {m.getReturnType()}, bh);
            if (bean instanceof SessionBean) {
                ((SessionBean) bean).setSessionContext(sessionContext());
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
        private final boolean remote;

        BeanHandler(Object bean, boolean remote) {
            this.bean = bean;
            this.remote = remote;
        }

        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
            if (m.getDeclaringClass() == Object.class) {
                return standard(proxy, m, args);
            }
            String dc = m.getDeclaringClass().getName();
            if (dc.equals("javax.ejb.EJBObject") || dc.equals("javax.ejb.EJBLocalObject")) {
                // getEJBHome, getHandle, getPrimaryKey and isIdentical, which a real container
                // answers, throw IllegalStateException here.
                if (!m.getName().equals("remove")) {
                    throw new IllegalStateException(m.getName() + " is not offered by the stand-in container");
                }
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
            }
            synchronized (bean) {
                return invokeOn(bean, m, args, remote);
            }
        }
    }

    /** The bean's SessionContext: the project only hands it on, so it answers the Object methods alone. */
    private static SessionContext sessionContext() {
        return (SessionContext) Proxy.newProxyInstance(SessionContext.class.getClassLoader(), new Class[] {SessionContext.class},
                (p, m, a) -> {
                    if (m.getDeclaringClass() == Object.class) {
                        return standard(p, m, a);
                    }
                    throw new IllegalStateException(m.getName() + " is not offered by the stand-in container");
                });
    }
}
