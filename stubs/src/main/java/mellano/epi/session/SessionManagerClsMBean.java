// Stand-in for the platform's MBean interface of the session manager (mellano.epi.session).
package mellano.epi.session;

import mellano.epi.management.Schedulable;

public interface SessionManagerClsMBean extends Schedulable {
    void removeSession(int sessionId) throws InvalidSessionIdException;
}
