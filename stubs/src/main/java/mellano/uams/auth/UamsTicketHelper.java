// Stand-in for the sign-in service's ticket helper (mellano.uams.auth), written from the project's calls.
package mellano.uams.auth;

import mellano.uams.UamsOperationException;
import mellano.uams.UamsSystem;

public class UamsTicketHelper {

    /** True when the ticket was issued by a login and is neither logged out nor expired. */
    public boolean isValid(Object context, String ticket) throws UamsOperationException {
        if (!UamsSystem.isStarted()) {
            throw new UamsOperationException("UAMS server is not started");
        }
        return UamsSystem.isValidTicket(ticket);
    }
}
