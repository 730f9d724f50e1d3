// Stand-in for the platform's access to the client connection registry (mellano.epi.appserver).
package mellano.epi.appserver;

public class ClientConnectionManagerFactory {
    private static final ClientConnectionManager manager = new ClientConnectionManager();

    public static ClientConnectionManager get() {
        return manager;
    }
}
