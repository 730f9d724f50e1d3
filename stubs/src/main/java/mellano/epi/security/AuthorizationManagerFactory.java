// Stand-in for the platform's authorization manager registry (mellano.epi.security), written from the project's calls.
package mellano.epi.security;

import mellano.epi.error.EpiIllegalStateException;

public class AuthorizationManagerFactory {

    private static volatile AuthorizationManager manager;

    public static void set(AuthorizationManager m) {
        manager = m;
    }

    /** The configured manager; EpiIllegalStateException when no AuthorizationManagerCls service runs. */
    public static AuthorizationManager get() {
        AuthorizationManager m = manager;
        if (m == null) {
            throw new EpiIllegalStateException("No authorization manager is configured");
        }
        return m;
    }
}
