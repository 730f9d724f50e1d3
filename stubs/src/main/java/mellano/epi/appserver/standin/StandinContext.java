// Stand-in for the application server's JNDI naming context: one flat, process-wide namespace, read by lookup.
package mellano.epi.appserver.standin;

import java.util.Hashtable;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;

/**
 * Every instance reads the one process-wide map filled by AppServer, and normalize folds
 * java:comp/env/x, java:/x and java:x into the single entry x, whereas a Java EE server keeps
 * java:comp/env apart for each component. Every bind, rebind, unbind, rename, subcontext change,
 * listing, lookupLink, name parsing, composeName and environment change throws
 * OperationNotSupportedException here, where a real server's naming context at least lists, parses
 * and composes names.
 */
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

    private static NamingException unsupported() {
        return new OperationNotSupportedException("the stand-in context is read by lookup only");
    }

    public void bind(String name, Object obj) throws NamingException {
        throw unsupported();
    }

    public void bind(Name name, Object obj) throws NamingException {
        throw unsupported();
    }

    public void rebind(String name, Object obj) throws NamingException {
        throw unsupported();
    }

    public void rebind(Name name, Object obj) throws NamingException {
        throw unsupported();
    }

    public void unbind(String name) throws NamingException {
        throw unsupported();
    }

    public void unbind(Name name) throws NamingException {
        throw unsupported();
    }

    public void rename(String oldName, String newName) throws NamingException {
        throw unsupported();
    }

    public void rename(Name oldName, Name newName) throws NamingException {
        throw unsupported();
    }

    public NamingEnumeration<NameClassPair> list(String name) throws NamingException {
        throw unsupported();
    }

    public NamingEnumeration<NameClassPair> list(Name name) throws NamingException {
        throw unsupported();
    }

    public NamingEnumeration<Binding> listBindings(String name) throws NamingException {
        throw unsupported();
    }

    public NamingEnumeration<Binding> listBindings(Name name) throws NamingException {
        throw unsupported();
    }

    public void destroySubcontext(String name) throws NamingException {
        throw unsupported();
    }

    public void destroySubcontext(Name name) throws NamingException {
        throw unsupported();
    }

    public Context createSubcontext(String name) throws NamingException {
        throw unsupported();
    }

    public Context createSubcontext(Name name) throws NamingException {
        throw unsupported();
    }

    public Object lookupLink(String name) throws NamingException {
        throw unsupported();
    }

    public Object lookupLink(Name name) throws NamingException {
        throw unsupported();
    }

    public NameParser getNameParser(String name) throws NamingException {
        throw unsupported();
    }

    public NameParser getNameParser(Name name) throws NamingException {
        throw unsupported();
    }

    public Name composeName(Name name, Name prefix) throws NamingException {
        throw unsupported();
    }

    public String composeName(String name, String prefix) throws NamingException {
        throw unsupported();
    }

    public Object addToEnvironment(String propName, Object propVal) throws NamingException {
        throw unsupported();
    }

    public Object removeFromEnvironment(String propName) throws NamingException {
        throw unsupported();
    }

    public Hashtable<?, ?> getEnvironment() {
        return (Hashtable) env.clone();
    }

    public void close() {
    }

    public String getNameInNamespace() {
        return "";
    }
}
