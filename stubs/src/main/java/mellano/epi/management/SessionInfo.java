// Stand-in for the platform's management view of a session (mellano.epi.management), written from the project's calls.
package mellano.epi.management;

import java.util.Date;

import mellano.epi.session.EpiSessionId;

public interface SessionInfo {
    Date getCreationDate();

    String getPrincipalName();

    EpiSessionId getSessionId();
}
