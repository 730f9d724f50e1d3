// Stand-in for the platform's log levels (mellano.epi.log), written from the project's calls.
package mellano.epi.log;

import java.io.Serializable;

public final class LogLevel implements Serializable {

	public static final LogLevel performanceCN = new LogLevel(5, "performance");
	public static final LogLevel debugCN = new LogLevel(10, "debug");
	public static final LogLevel infoCN = new LogLevel(20, "info");
	public static final LogLevel warningCN = new LogLevel(30, "warning");
	public static final LogLevel errorCN = new LogLevel(40, "error");
	public static final LogLevel fatalCN = new LogLevel(50, "fatal");
	/** Above every level: nothing is logged. */
	public static final LogLevel offCN = new LogLevel(100, "off");

	private static final LogLevel[] all = { performanceCN, debugCN, infoCN, warningCN, errorCN, fatalCN, offCN };

	public final int value;
	private final String name;

	private LogLevel(int value, String name) {
		this.value = value;
		this.name = name;
	}

	/** The level of the given name (case ignored), or null. */
	public static LogLevel findByName(String name) {
		for (LogLevel l : all) {
			if (l.name.equalsIgnoreCase(name == null ? "" : name.trim())) {
				return l;
			}
		}
		return null;
	}

	private Object readResolve() {
		for (LogLevel l : all) {
			if (l.value == value) {
				return l;
			}
		}
		return this;
	}

	@Override
	public String toString() {
		return name;
	}
}
