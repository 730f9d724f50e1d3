// Stand-in for the platform's session view used by lock owners (mellano.epi.session).
package mellano.epi.session;

public interface EpiSession {
    EpiSessionId getSessionId();

    String getPrincipalName();
}
