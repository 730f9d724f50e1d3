// The working part of the platform's log manager stand-in (mellano.epi.log): levels, loggers and exception lists from settings.
package mellano.epi.log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Settings (all optional): "level" (performance, debug, info, warning, error, fatal, off; default
 * info), "logger" and "formatter" (class names; default StandardOutLogger without formatter),
 * "performanceLogger", "performanceFormatter" (performance entries are off without a performance
 * logger), "performanceThreshold" (milliseconds). Loggers and formatters get the whole settings in init.
 */
class BasicLogManager implements LogManager {

	private final Map<String, Log> logs = new ConcurrentHashMap<>();
	private final Map<String, Log> perfLogs = new ConcurrentHashMap<>();
	/** Exception class name to true (logged) or false (not logged). */
	private final Map<String, Boolean> exceptions = new LinkedHashMap<>();
	private final ThreadLocal<Boolean> suppressed = new ThreadLocal<>();
	private final LogLevel defaultLevel;
	private final Logger logger;
	private final Logger perfLogger;
	private final long perfThreshold;

	BasicLogManager(HashMap settings) {
		HashMap s = settings == null ? new HashMap() : settings;
		defaultLevel = level(s.get("level"), LogLevel.infoCN);
		Logger l = createLogger((String) s.get("logger"), (String) s.get("formatter"), s);
		logger = l != null ? l : new StandardOutLogger();
		perfLogger = createLogger((String) s.get("performanceLogger"), (String) s.get("performanceFormatter"), s);
		Object t = s.get("performanceThreshold");
		perfThreshold = t instanceof Number ? ((Number) t).longValue()
				: t != null ? Long.parseLong(t.toString().trim()) : 0;
	}

	private static LogLevel level(Object name, LogLevel dflt) {
		LogLevel l = LogLevel.findByName(name == null ? null : name.toString());
		return l != null ? l : dflt;
	}

	private static Logger createLogger(String loggerCls, String formatterCls, HashMap settings) {
		if (loggerCls == null || loggerCls.trim().length() == 0) {
			return null;
		}
		try {
			Logger l = (Logger) Class.forName(loggerCls.trim()).getDeclaredConstructor().newInstance();
			if (formatterCls != null && formatterCls.trim().length() > 0) {
				Formatter f = (Formatter) Class.forName(formatterCls.trim()).getDeclaredConstructor().newInstance();
				f.init(settings);
				l.setFormatter(f);
			}
			l.init(settings);
			return l;
		} catch (Exception e) {
			System.err.println("Cannot create the logger " + loggerCls + " with formatter " + formatterCls + ": " + e);
			return null;
		}
	}

	public Log find(Class cls) {
		return find(cls.getName());
	}

	public Log find(String name) {
		return logs.computeIfAbsent(name, n -> new Log(n, false));
	}

	public Log findPerformance(Class cls) {
		return findPerformance(cls.getName());
	}

	public Log findPerformance(String name) {
		return perfLogs.computeIfAbsent(name, n -> new Log(n, true));
	}

	public Logger getDefaultLogger() {
		return logger;
	}

	public Logger getPerformanceLogger() {
		return perfLogger;
	}

	public long getPerformanceThreshold() {
		return perfThreshold;
	}

	public LogLevel getLevel() {
		return defaultLevel;
	}

	public boolean setExceptionLoggingSuppressed(boolean s) {
		boolean old = isExceptionLoggingSuppressed();
		suppressed.set(s ? Boolean.TRUE : null);
		return old;
	}

	public boolean isExceptionLoggingSuppressed() {
		return suppressed.get() != null;
	}

	/** The nearest listed class among the class and its superclasses decides; unlisted classes are logged. */
	public boolean isExceptionLoggable(String exceptionClassName) {
		synchronized (exceptions) {
			Boolean b = exceptions.get(exceptionClassName);
			if (b != null) {
				return b;
			}
			if (exceptions.isEmpty()) {
				return true;
			}
		}
		try {
			Class c = Class.forName(exceptionClassName, false, Thread.currentThread().getContextClassLoader());
			for (c = c.getSuperclass(); c != null; c = c.getSuperclass()) {
				synchronized (exceptions) {
					Boolean b = exceptions.get(c.getName());
					if (b != null) {
						return b;
					}
				}
			}
		} catch (ClassNotFoundException | LinkageError e) {
			// an unknown class is not listed
		}
		return true;
	}

	String listLoggedExceptions(boolean logged) {
		StringBuilder sb = new StringBuilder();
		synchronized (exceptions) {
			for (Map.Entry<String, Boolean> e : exceptions.entrySet()) {
				if (e.getValue() == logged) {
					sb.append(sb.length() > 0 ? "," : "").append(e.getKey());
				}
			}
		}
		return sb.toString();
	}

	void addLoggedException(String name, boolean logged) {
		synchronized (exceptions) {
			exceptions.put(name, logged);
		}
	}

	void removeLoggedException(String name) {
		synchronized (exceptions) {
			exceptions.remove(name);
		}
	}
}
