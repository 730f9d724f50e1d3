// Stand-in for the platform's log output interface (mellano.epi.log).
package mellano.epi.log;

import java.util.HashMap;

public interface Logger {

	/** Called once with the log manager's settings, after the formatter was set. */
	void init(HashMap initialSettings);

	void setFormatter(Formatter formatter);

	void log(LogLevel level, String msg, Throwable t, boolean printStackTrace);
}
