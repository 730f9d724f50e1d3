// Stand-in for the sign-in service's direct login client (mellano.uamsimpl), written from the project's calls.
package mellano.uamsimpl.client.login.direct;

import mellano.uams.UamsNotActiveException;
import mellano.uams.UamsSecurityException;
import mellano.uams.UamsSystem;
import mellano.uams.login.direct.UamsDirectLoginContext;

public class DirectLoginServiceWrapper {

    public static final int successCN = 1;
    public static final int failCN = 2;
    public static final int errorCN = 4;
    /** User status bit: the user is known but not active; the error message says so. */
    public static final long notActiveCN = 0x200L;

    /** Logs the user in; a wrong password gives a failed context with no ticket. */
    public UamsDirectLoginContext login(String user, String password) {
        try {
            String ticket = UamsSystem.login(user, password);
            return new Context(successCN, 0, null, ticket);
        } catch (UamsNotActiveException e) {
            return new Context(failCN, notActiveCN, e.getMessage(), null);
        } catch (UamsSecurityException e) {
            return new Context(failCN, 0, e.getMessage(), null);
        } catch (RuntimeException e) {
            return new Context(errorCN, 0, String.valueOf(e.getMessage()), null);
        }
    }

    public boolean isValidTicket(String ticket) {
        return UamsSystem.isValidTicket(ticket);
    }

    public boolean logout(String ticket) {
        return UamsSystem.logout(ticket);
    }

    private static final class Context implements UamsDirectLoginContext {
        private final int status;
        private final long userStatus;
        private final String error;
        private final String ticket;

        Context(int status, long userStatus, String error, String ticket) {
            this.status = status;
            this.userStatus = userStatus;
            this.error = error;
            this.ticket = ticket;
        }

        public String getErrorMessage() {
            return error;
        }

        public int getStatus() {
            return status;
        }

        public long getUserStatus() {
            return userStatus;
        }

        public String getTicket() {
            return ticket;
        }
    }
}
