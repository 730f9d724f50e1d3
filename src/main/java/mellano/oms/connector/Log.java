/*
 * Keeps one connector Log per thread in a ThreadLocal, created on first use and initialized from
 * static file name, encoding and severity settings shared by all threads.
 */
package mellano.oms.connector;

import mellano.oms.infra.Factory;

import java.util.ArrayList;

public class Log extends BaseLog{
	private static String connectorLogFileName;
	private static int connectorSeverity = 1;
	private static String connectorEncoding;
	
	private static final ThreadLocal logPerThread = new ThreadLocal();
	
	public Log() {
		messages = new ArrayList();
	}
	
	public static Log getLog(String id) {
		Log log = (Log) logPerThread.get();
		if (log == null) {
			log = (Log) Factory.CreateAnon(Log.class);
			log.init(connectorLogFileName,connectorEncoding,connectorSeverity);
			logPerThread.set(log);
		}
		else
		if (!log.isInitialized()) {
			// A log kept from an earlier call is reinitialized with the current settings only when
			// it reports not being initialized.
			log.init(connectorLogFileName,connectorEncoding,connectorSeverity);
		}
		return log;
	}
	
	/**
	 * The settings must be set here before getLog runs, since it reads them; logs already made on
	 * other threads keep their old settings unless they report being uninitialized.
	 */
	public static void initLog(String logFileName, String encoding, int severity) {
		connectorEncoding = encoding;
		connectorLogFileName = logFileName;
		connectorSeverity = severity;
		Log log = getLog(Thread.currentThread().getName());
		log.initFile();
	}
}
