// Stand-in for the platform's log manager interface (mellano.epi.log), written from the project's calls.
package mellano.epi.log;

public interface LogManager {

	/** The log named after the class; its level follows the manager's settings. */
	Log find(Class cls);

	/** The log of performance entries for the class. */
	Log findPerformance(Class cls);

	/** The logger entries go to when no other is configured. */
	Logger getDefaultLogger();

	/** The logger of performance entries, or null when they are off. */
	Logger getPerformanceLogger();

	/** Performance entries shorter than this many milliseconds are not logged. */
	long getPerformanceThreshold();

	/** The least level logged. */
	LogLevel getLevel();

	/** Turns off, for this thread, the logging of entries that carry a throwable; returns the old setting. */
	boolean setExceptionLoggingSuppressed(boolean suppressed);

	boolean isExceptionLoggingSuppressed();

	/** False when the exception class (or a superclass) is listed as not logged. */
	boolean isExceptionLoggable(String exceptionClassName);
}
