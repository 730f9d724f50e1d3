// Stand-in for the platform's log entry formatter interface (mellano.epi.log).
package mellano.epi.log;

import java.util.HashMap;

public interface Formatter {

	/** Called once with the log manager's settings. */
	void init(HashMap initialSettings);

	/** Appends the entry for msg at the given level to buf. */
	void format(StringBuffer buf, LogLevel level, String msg);
}
