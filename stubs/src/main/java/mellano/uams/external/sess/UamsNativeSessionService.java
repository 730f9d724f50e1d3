// Stand-in for the sign-in service's native session tokens (mellano.uams.external.sess), written from the project's calls.
package mellano.uams.external.sess;

import java.util.UUID;

import mellano.uams.UamsException;
import mellano.uams.UamsSystem;

public class UamsNativeSessionService {

    /** The token of the named native system for the ticket's session, made on first request. */
    public String getNativeToken(String ticket, String nativeSystem) throws UamsException {
        UamsSystem.Ticket t = UamsSystem.getTicket(ticket);
        String key = String.valueOf(nativeSystem);
        Object token = t.nativeTokens.get(key);
        if (token == null) {
            token = key + "-" + t.user.id + "-" + UUID.randomUUID();
            Object prev = t.nativeTokens.putIfAbsent(key, token);
            if (prev != null) {
                token = prev;
            }
        }
        return (String) token;
    }
}
