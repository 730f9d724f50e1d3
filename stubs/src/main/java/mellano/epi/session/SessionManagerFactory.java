// Stand-in for the platform's access to the configured session manager (mellano.epi.session).
package mellano.epi.session;

import mellano.epi.error.SingletonNotSetException;

public class SessionManagerFactory {
    private static volatile SessionManager manager;

    public static SessionManager get() {
        SessionManager m = manager;
        if (m == null) {
            throw new SingletonNotSetException("No session manager is configured");
        }
        return m;
    }

    public static void set(SessionManager m) {
        manager = m;
    }
}
