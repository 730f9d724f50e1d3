// Stand-in for the sign-in service's profile service (mellano.uams.login), written from the project's calls.
package mellano.uams.login;

import java.util.Hashtable;

import mellano.uams.UamsException;
import mellano.uams.UamsSystem;

public class UamsProfileService {

    /**
     * The profile of the ticket's user: "userId", "application" (when set), the user's configured
     * profile entries, then the attributes set on the ticket's session.
     */
    public Hashtable getProfile(String ticket) throws UamsException {
        UamsSystem.Ticket t = UamsSystem.getTicket(ticket);
        Hashtable result = new Hashtable();
        result.put("userId", t.user.id);
        if (t.user.application != null) {
            result.put("application", t.user.application);
        }
        result.putAll(t.user.profile);
        result.putAll(t.attributes);
        return result;
    }
}
