// Stand-in for the platform's configured log manager service (mellano.epi.log); it becomes the factory's manager on register().
package mellano.epi.log;

import java.util.HashMap;

import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;
import mellano.epi.management.Registerable;

/** The settings are those of the log manager stand-in (see BasicLogManager). */
public class LogManagerCls extends ConfigurableCls implements LogManager, LogManagerClsMBean, Registerable {

	private final BasicLogManager basic;

	public LogManagerCls(HashMap initialSettings) throws ManagementException {
		super(initialSettings);
		basic = new BasicLogManager(initialSettings);
	}

	/** The log of the class, from the current manager. */
	public static Log findLog(Class cls) {
		return LogManagerFactory.get().find(cls);
	}

	public void register() throws ManagementException {
		LogManagerFactory.set(this);
	}

	public Log find(Class cls) {
		return basic.find(cls);
	}

	public Log findPerformance(Class cls) {
		return basic.findPerformance(cls);
	}

	public Logger getDefaultLogger() {
		return basic.getDefaultLogger();
	}

	public Logger getPerformanceLogger() {
		return basic.getPerformanceLogger();
	}

	public long getPerformanceThreshold() {
		return basic.getPerformanceThreshold();
	}

	public LogLevel getLevel() {
		return basic.getLevel();
	}

	public boolean setExceptionLoggingSuppressed(boolean suppressed) {
		return basic.setExceptionLoggingSuppressed(suppressed);
	}

	public boolean isExceptionLoggingSuppressed() {
		return basic.isExceptionLoggingSuppressed();
	}

	public boolean isExceptionLoggable(String exceptionClassName) {
		return basic.isExceptionLoggable(exceptionClassName);
	}

	public String listLoggedExceptions(boolean logged) {
		return basic.listLoggedExceptions(logged);
	}

	public void addLoggedException(String exceptionClassName, boolean logged) {
		basic.addLoggedException(exceptionClassName, logged);
	}

	public void removeLoggedException(String exceptionClassName) {
		basic.removeLoggedException(exceptionClassName);
	}
}
