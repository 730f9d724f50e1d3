// Stand-in for the application server's JNDI naming context: one flat, process-wide namespace.
package mellano.epi.appserver.standin;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.naming.Binding;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;

public class StandinContext implements Context {
    private final Hashtable env;

    public StandinContext(Hashtable env) {
        this.env = env == null ? new Hashtable() : (Hashtable) env.clone();
    }

    /** java:comp/env/x, java:x and x name the same entry. */
    static String normalize(String name) {
        String n = name.trim();
        for (String p : new String[] {"java:comp/env/", "java:/", "java:"}) {
            if (n.startsWith(p)) {
                n = n.substring(p.length());
                break;
            }
        }
        return n;
    }

    public Object lookup(String name) throws NamingException {
        if (name.length() == 0) {
            return new StandinContext(env);
        }
        Object o = AppServer.namespace().get(normalize(name));
        if (o == null) {
            throw new NameNotFoundException(name + " is not bound");
        }
        return o;
    }

    public Object lookup(Name name) throws NamingException {
        return lookup(name.toString());
    }

    public void bind(String name, Object obj) throws NamingException {
        if (AppServer.namespace().putIfAbsent(normalize(name), obj) != null) {
            throw new NameAlreadyBoundException(name);
        }
    }

    public void bind(Name name, Object obj) throws NamingException {
        bind(name.toString(), obj);
    }

    public void rebind(String name, Object obj) throws NamingException {
        AppServer.namespace().put(normalize(name), obj);
    }

    public void rebind(Name name, Object obj) throws NamingException {
        rebind(name.toString(), obj);
    }

    public void unbind(String name) throws NamingException {
        AppServer.namespace().remove(normalize(name));
    }

    public void unbind(Name name) throws NamingException {
        unbind(name.toString());
    }

    public void rename(String oldName, String newName) throws NamingException {
        Object o = lookup(oldName);
        bind(newName, o);
        unbind(oldName);
    }

    public void rename(Name oldName, Name newName) throws NamingException {
        rename(oldName.toString(), newName.toString());
    }

    public NamingEnumeration<NameClassPair> list(String name) throws NamingException {
        Hashtable<String, NameClassPair> t = new Hashtable<>();
        for (Map.Entry<String, Object> e : AppServer.namespace().entrySet()) {
            t.put(e.getKey(), new NameClassPair(e.getKey(), e.getValue().getClass().getName()));
        }
        return new Enum<>(t.values().iterator());
    }

    public NamingEnumeration<NameClassPair> list(Name name) throws NamingException {
        return list(name.toString());
    }

    public NamingEnumeration<Binding> listBindings(String name) throws NamingException {
        Hashtable<String, Binding> t = new Hashtable<>();
        for (Map.Entry<String, Object> e : AppServer.namespace().entrySet()) {
            t.put(e.getKey(), new Binding(e.getKey(), e.getValue()));
        }
        return new Enum<>(t.values().iterator());
    }

    public NamingEnumeration<Binding> listBindings(Name name) throws NamingException {
        return listBindings(name.toString());
    }

    public void destroySubcontext(String name) throws NamingException {
        throw new OperationNotSupportedException("flat namespace");
    }

    public void destroySubcontext(Name name) throws NamingException {
        destroySubcontext(name.toString());
    }

    public Context createSubcontext(String name) throws NamingException {
        throw new OperationNotSupportedException("flat namespace");
    }

    public Context createSubcontext(Name name) throws NamingException {
        return createSubcontext(name.toString());
    }

    public Object lookupLink(String name) throws NamingException {
        return lookup(name);
    }

    public Object lookupLink(Name name) throws NamingException {
        return lookup(name);
    }

    public NameParser getNameParser(String name) {
        return n -> new CompositeName(n);
    }

    public NameParser getNameParser(Name name) {
        return getNameParser(name.toString());
    }

    public Name composeName(Name name, Name prefix) throws NamingException {
        return ((Name) prefix.clone()).addAll(name);
    }

    public String composeName(String name, String prefix) {
        return prefix.length() == 0 ? name : prefix + "/" + name;
    }

    public Object addToEnvironment(String propName, Object propVal) {
        return env.put(propName, propVal);
    }

    public Object removeFromEnvironment(String propName) {
        return env.remove(propName);
    }

    public Hashtable<?, ?> getEnvironment() {
        return (Hashtable) env.clone();
    }

    public void close() {
    }

    public String getNameInNamespace() {
        return "";
    }

    private static final class Enum<T> implements NamingEnumeration<T> {
        private final Iterator<T> it;

        Enum(Iterator<T> it) {
            this.it = it;
        }

        public T next() {
            return it.next();
        }

        public boolean hasMore() {
            return it.hasNext();
        }

        public void close() {
        }

        public boolean hasMoreElements() {
            return it.hasNext();
        }

        public T nextElement() {
            return it.next();
        }
    }
}
