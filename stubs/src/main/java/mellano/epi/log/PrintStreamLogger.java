// Stand-in for the platform's logger writing to a print stream (mellano.epi.log), written from the project's subclasses.
package mellano.epi.log;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class PrintStreamLogger implements Logger {

	protected PrintStream output;
	private Formatter formatter;

	public PrintStreamLogger() {
		this(System.out, null);
	}

	public PrintStreamLogger(PrintStream output, Formatter formatter) {
		this.output = output;
		this.formatter = formatter;
	}

	public void init(HashMap initialSettings) {
		childInit(initialSettings == null ? new HashMap() : initialSettings);
	}

	/** Hook for subclasses, called by init. */
	protected void childInit(HashMap initialSettings) {
	}

	public void setFormatter(Formatter formatter) {
		this.formatter = formatter;
	}

	public Formatter getFormatter() {
		return formatter;
	}

	public synchronized void log(LogLevel level, String msg, Throwable t, boolean printStackTrace) {
		StringBuffer buf = new StringBuffer();
		Formatter f = getFormatter();
		boolean throwableDone = false;
		if (f instanceof FormatterThrowable && t != null) {
			((FormatterThrowable) f).format(buf, level, msg, t);
			throwableDone = true;
		} else if (f != null) {
			f.format(buf, level, msg);
		} else {
			buf.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
			buf.append(' ').append(level).append(" [").append(Thread.currentThread().getName()).append("] ");
			buf.append(msg);
		}
		PrintStream out = output == null ? System.out : output;
		if (buf.length() > 0) {
			out.println(buf);
		}
		if (t != null && !throwableDone) {
			if (printStackTrace) {
				t.printStackTrace(out);
			} else {
				out.println(t);
			}
		}
		out.flush();
	}
}
