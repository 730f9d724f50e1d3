// Stand-in for the platform's registry of named client connections (mellano.epi.appserver), filled from the application configuration.
package mellano.epi.appserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ClientConnectionManager {
    private final Map<String, ClientConnection> connections = new ConcurrentHashMap<>();

    public void add(ClientConnection c) {
        connections.put(c.getConnectionName(), c);
    }

    public ClientConnection get(String name) throws ClientConnectionException {
        ClientConnection c = name == null ? null : connections.get(name);
        if (c == null) {
            throw new ClientConnectionException("No client connection named " + name + " in the application configuration");
        }
        return c;
    }

    /** The named connection used with other credentials (a ticket and its password). */
    public ClientConnection get(String name, String user, String password) throws ClientConnectionException {
        return get(name).withCredentials(user, password);
    }
}
