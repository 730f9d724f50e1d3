// Stand-in for the management interface of the platform's log manager service (mellano.epi.log).
package mellano.epi.log;

import mellano.epi.management.Configurable;

public interface LogManagerClsMBean extends Configurable {

	/** The comma-separated exception class names listed as logged (true) or as not logged (false). */
	String listLoggedExceptions(boolean logged);

	/** Lists the exception class as logged or not logged, replacing an earlier entry. */
	void addLoggedException(String exceptionClassName, boolean logged);

	void removeLoggedException(String exceptionClassName);
}
