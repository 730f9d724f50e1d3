/*
 * Provides RMI clients over a list of RMI names, one connection per name. get builds a key from
 * the names and hands Client.get a factory that creates the client for a connection index by
 * looking that name up in the RMI registry. doCreateRemote repeats the lookup for a given index,
 * and doInvoke calls a method reflectively on the current remote.
 */
package mellano.oms.connector;

import mellano.epi.error.AssertionException;

import java.lang.reflect.Method;
import java.rmi.Naming;
import java.rmi.Remote;

/**
 * RMI client over a set of named connections
 */
public class RmiClient extends Client {

    private String[] names;

    /**
     * Constructor
     */
    protected RmiClient(String key, String[] names, int connectionIndex, Remote remote) {
    	super(key, remote, connectionIndex);
        this.names = names;
    }

    /**
     * get
     * @param names
     * @throws Throwable
     */
    public static RmiClient get(final String[] names) throws Throwable {
            // A null or empty name list is rejected before any key is built.
            if (null == names || 0 == names.length) {
                throw new AssertionException("Invalid connectionNames");
            }

    		final String key = getKey(names);
            return (RmiClient)Client.get(
            		new ClientCreate() {
						public String getKey() {
							return key;
						}

						public Client createClient(int connectionIndex) throws Throwable {
							String name = names[connectionIndex];
							Remote remote = RmiClient.create(names[connectionIndex]);
							return new RmiClient(key, names, connectionIndex, remote);
						}

						public int getConnectionsNumber() {
							return names.length;
						}});
    }

    /**
     * doInvoke
     */
    protected Object doInvoke(Method remoteMethod, Object []params) throws Throwable {
        return remoteMethod.invoke(remote, params);
    }

    /**
     * doCreateRemote
     */
    protected Remote doCreateRemote(int connectionIndex) throws Throwable {
   		String name = names[connectionIndex];
   		return create(name);
    }

    /**
     * create
     * @return Remote
     */
    private static Remote create(String name) throws Throwable {
        return Naming.lookup(name);
    }

    /**
     * Builds the client key from the connection names.
     */
    private static String getKey(String[] names) {
    	// Each name is prefixed with '@', so {"a","b"} gives "@a@b"; the same names in the same
    	// order always give the same key.
    	StringBuffer keyBuf = new StringBuffer();
    	for (int i = 0; i < names.length; i++) {
    		keyBuf.append('@');
    		keyBuf.append(names[i]);
    	}
    	return keyBuf.toString();
    }

	protected int getConnectionsNumber() {
		return names.length;
	}
}
