// Stand-in for the platform's formatter of entries with a throwable (mellano.epi.log).
package mellano.epi.log;

public interface FormatterThrowable extends Formatter {

	void format(StringBuffer buf, LogLevel level, String msg, Throwable t);
}
