/*
 * Runs inserts and attribute updates on persistent objects through a NestedTransaction bean. Each
 * call first obtains a new bean from getDataManager, which uses the "NestedTransaction" client
 * connection, and then delegates to it. Every lookup or creation failure surfaces as
 * NestedTransactionException.
 */
package mellano.ofc.foundation;

import mellano.epi.appserver.ClientConnection;
import mellano.epi.appserver.ClientConnectionException;
import mellano.epi.appserver.ClientConnectionManager;
import mellano.epi.appserver.ClientConnectionManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;

import java.security.PrivilegedAction;

public class NestedTransactionUtils {

    /**
     * Synchronized on the class, so concurrent callers look up beans one at a time; the bean calls
     * themselves run after the lock is released.
     */
    private static synchronized NestedTransaction getDataManager()
        throws NestedTransactionException {
        NestedTransaction dm = null;
        ClientConnectionManager ccm = ClientConnectionManagerFactory.get();
        final ClientConnection conn;
        try {
            conn = ccm.get("NestedTransaction");
        } catch (ClientConnectionException cce) {
            NestedTransactionException dme = new NestedTransactionException(cce);
            throw dme;
        }

        // Returns either the created bean or the exception raised while creating it
        PrivilegedAction pa = new PrivilegedAction() {
                public Object run() {
                    try {
                        NestedTransactionHome home =
                            (NestedTransactionHome) conn.lookup();
                        return home.create();
                    } catch (Exception e) {
                        // PrivilegedAction.run cannot throw checked exceptions, so the exception
                        // is returned as the result and inspected after doAs.
                        return e;
                    }
                }
            };
        Object dmOrException;
        try {
            dmOrException = conn.doAs(pa);
        } catch (ClientConnectionException cce) {
            NestedTransactionException dme = new NestedTransactionException(cce);
            throw dme;
        }

        // A Throwable result means the lookup or create failed; it is wrapped as the cause.
        if (dmOrException instanceof Throwable) {
            NestedTransactionException dme =
                new NestedTransactionException((Throwable) dmOrException);
            throw dme;
        }

        dm = (NestedTransaction) dmOrException;
        return dm;
    }

    /**
     * A new bean is obtained for every call.
     */
    public static void insertObject(Persistent obj)
        throws NestedTransactionException {
        NestedTransaction dm = getDataManager();
        dm.insertObject(obj);
    }
    
    public static void updateAttributes(Persistent obj, Attribute[] atrs) 
        throws NestedTransactionException {
        NestedTransaction dm = getDataManager();
        dm.updateAttributes(obj, atrs);
    }
}
