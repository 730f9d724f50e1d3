// Stand-in for the platform's base of stacked messages (mellano.epi.util), written from the project's calls.
package mellano.epi.util;

import java.io.Serializable;

public abstract class AbstractMessage implements Serializable {

	/** The text of the message in the current session's language. */
	public abstract String localize();
}
