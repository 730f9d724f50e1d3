// Stand-in for the platform's authorization manager contract (mellano.epi.security), written from the project's calls.
package mellano.epi.security;

import java.security.Principal;

public interface AuthorizationManager {

    String[] getAllGroupNames();

    String[] getGroupNames(Principal principal);

    String[] getGroupNames(String principalName);

    String[] getGroupNamesByGroup(Principal group);

    String[] getGroupNamesByGroup(String group);

    boolean isMember(Principal principal, Principal group);

    boolean isMember(Principal principal, String group);

    boolean isMember(String principalName, String group);

    boolean isMember(String principalName, String[] groups);

    boolean isMember(Principal principal, String[] groups);

    boolean isMember(Principal principal, Principal[] groups);
}
