// Stand-in for the platform's session manager interface (mellano.epi.session), written from the project's calls.
package mellano.epi.session;

public interface SessionManager {
    /** Ends the session with this id on this node. */
    void interruptSession(EpiSessionId id) throws InvalidSessionIdException;
}
