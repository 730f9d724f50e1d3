// Stand-in for the platform's log output interface (mellano.epi.log).
package mellano.epi.log;

import java.util.HashMap;

import mellano.epi.util.AbstractMessage;

public interface Logger {

	/** Called once with the log manager's settings, after the formatter was set. */
	void init(HashMap initialSettings);

	void setFormatter(Formatter formatter);

	Formatter getFormatter();

	void log(LogLevel level, String msg, Throwable t, boolean printStackTrace);

	void log(LogLevel level, AbstractMessage msg, Throwable t, boolean printStackTrace);

	void logThrowable(Throwable t);
}
