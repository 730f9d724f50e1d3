// Stand-in for the platform's authorization manager contract (mellano.epi.security), written from the project's calls.
package mellano.epi.security;

public interface AuthorizationManager {

    String[] getGroupNames(String principalName);
}
