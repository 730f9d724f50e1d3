// Stand-in for the platform's named log (mellano.epi.log), written from the project's calls.
package mellano.epi.log;

public class Log {

	private final String name;
	private final boolean performance;
	private int seenGeneration = -1;
	private int threshold;

	Log(String name, boolean performance) {
		this.name = name;
		this.performance = performance;
	}

	public static Logger getDefaultLogger() {
		return LogManagerFactory.get().getDefaultLogger();
	}

	private int threshold() {
		int g = LogManagerFactory.generation;
		if (g != seenGeneration) {
			threshold = LogManagerFactory.get().getLevel().value;
			seenGeneration = g;
		}
		return threshold;
	}

	private boolean can(LogLevel level) {
		return level.value >= threshold();
	}

	public boolean canLogDebug() {
		return can(LogLevel.debugCN);
	}

	public boolean canLogInfo() {
		return can(LogLevel.infoCN);
	}

	public boolean canLogWarning() {
		return can(LogLevel.warningCN);
	}

	public boolean canLogError() {
		return can(LogLevel.errorCN);
	}

	public boolean canLogPerformance() {
		return LogManagerFactory.get().getPerformanceLogger() != null;
	}

	/** True when performance entries are on and the elapsed time reaches the configured threshold. */
	public boolean canLogPerformance(long elapsedMillis) {
		LogManager m = LogManagerFactory.get();
		return m.getPerformanceLogger() != null && elapsedMillis >= m.getPerformanceThreshold();
	}

	public void debug(String msg) {
		write(LogLevel.debugCN, msg, null);
	}

	public void debug(String msg, Throwable t) {
		write(LogLevel.debugCN, msg, t);
	}

	public void info(String msg) {
		write(LogLevel.infoCN, msg, null);
	}

	public void info(String msg, Throwable t) {
		write(LogLevel.infoCN, msg, t);
	}

	public void warning(String msg) {
		write(LogLevel.warningCN, msg, null);
	}

	public void warning(String msg, Throwable t) {
		write(LogLevel.warningCN, msg, t);
	}

	public void error(String msg) {
		write(LogLevel.errorCN, msg, null);
	}

	public void error(String msg, Throwable t) {
		write(LogLevel.errorCN, msg, t);
	}

	public void fatal(String msg) {
		write(LogLevel.fatalCN, msg, null);
	}

	/** Writes "elapsed msg" to the performance logger when performance entries are on. */
	public void performance(long elapsedMillis, String msg) {
		Logger l = LogManagerFactory.get().getPerformanceLogger();
		if (l == null) {
			return;
		}
		String text = elapsedMillis + (msg != null && msg.startsWith(" ") ? "" : " ") + msg;
		synchronized (l) {
			l.log(LogLevel.performanceCN, text, null, false);
		}
	}

	private void write(LogLevel level, String msg, Throwable t) {
		if (!can(level)) {
			return;
		}
		LogManager m = LogManagerFactory.get();
		if (t != null && (m.isExceptionLoggingSuppressed() || !m.isExceptionLoggable(t.getClass().getName()))) {
			return;
		}
		Logger l = m.getDefaultLogger();
		synchronized (l) {
			l.log(level, msg, t, t != null);
		}
	}

	@Override
	public String toString() {
		return (performance ? "performance log " : "log ") + name;
	}
}
