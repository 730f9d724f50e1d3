// Stand-in for the platform's authorization manager service (mellano.epi.security), written from the project's calls.
package mellano.epi.security;

import java.util.HashMap;

import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;

/** A configured service whose createAuthManager() result becomes AuthorizationManagerFactory's manager. */
public abstract class AuthorizationManagerCls extends ConfigurableCls {

    public AuthorizationManagerCls(HashMap initialSettings) throws ManagementException {
        super(initialSettings);
        AuthorizationManager m = createAuthManager();
        if (m == null) {
            throw new ManagementException(getClass().getName() + ".createAuthManager() returned no manager");
        }
        AuthorizationManagerFactory.set(m);
    }

    protected abstract AuthorizationManager createAuthManager() throws ManagementException;
}
