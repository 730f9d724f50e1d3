package mellano.oms.infra;

import mellano.epi.log.LogLevel;
import mellano.oms.connector.Log;

import java.util.HashMap;

/**
 * Formats through the superclass, then sends the text to this thread's log when that log is
 * initialized.
 */
public class AifLogFormatter extends OmsLogFormatter {

	@Override
	public void format(StringBuffer buf, LogLevel filter, String msg) {
		super.format(buf, filter, msg);
		// Copied first, because the buffer is emptied below and the log gets this copy.
		String fomrmattedMsg = buf.toString();
		Log log = Log.getLog(Thread.currentThread().getName());
		// Only when the thread's log is initialized is the buffer emptied; otherwise the formatted
		// text stays in buf.
		if (log.isInitialized()) {
			buf.delete(0, buf.length());
			// The "header"
			log.logMessage(0 /* gen info */, 1 /* debug lev */, "AIF");
			// The message
			log.logMessage(0 /* gen info */, 2 /* message */, fomrmattedMsg);

			// The line separator is a must!
			log.logMessage(0 /* gen info */, 5 /* debug level */, "");
			log.flush();
		}

	}

	@Override
	public void init(HashMap initialSettings) {
	}
}
