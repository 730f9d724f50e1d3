/*
 * Writes API contract activity to a log, keeping one APILog per thread in a ThreadLocal. initLog
 * stores the file name, encoding and severity in static fields, and getLog passes them to each new
 * per-thread instance, so a thread's log keeps the settings in force at its first getLog call.
 * logRequest and logResponse add serialized XML only when severity is 3 or higher.
 */
package mellano.oms.api;

import mellano.epi.datamanager.DataStoreException;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManager;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.xml.XmlElement;
import mellano.oms.connector.BaseLog;
import mellano.oms.infra.Factory;

import java.util.ArrayList;

/**
 * This class log all API operations to the API log file
 */
public class APILog extends BaseLog {

	private static String apiLogFileName;
	private static int apiSeverity = 1;
	private static String apiEncoding;
	private static final ThreadLocal logPerThread = new ThreadLocal();

	public APILog() {
		messages = new ArrayList();
	}

	/**
	 * The id argument is not used; the calling thread alone selects the instance.
	 */
	public static APILog getLog(String id) {
		APILog log;
		log = (APILog) logPerThread.get();
		if (log == null) {
			log = (APILog) Factory.CreateAnon(APILog.class);
			log.init(apiLogFileName, apiEncoding, apiSeverity);
			logPerThread.set(log);
		}
		return log;
	}

	/**
	 * If the calling thread already has a log, getLog returns it with its earlier settings, and
	 * initFile then runs on that instance.
	 */
	public static void initLog(String logFileName, String encoding, int severity) {
		apiEncoding = encoding;
		apiLogFileName = logFileName;
		apiSeverity = severity;
		APILog log = getLog(Thread.currentThread().getName());
		log.initFile();
	}

	public void logMessage(int severity, int indent, String message) {
		super.logMessage(severity, indent, message);
		// Severity 0 also triggers the inherited logMessageStack after the message.
		if (severity == 0) {
			logMessageStack();
		}
	}
	
	public void logRequest(String contractName, XmlElement request, XmlElement context)
			throws Exception {
		this.logMessage(2, 1, "Executing '" + contractName + "' contract");

		// apiSeverity is static, so every thread's log shares this threshold.
		boolean shouldWriteDebugMessages = this.apiSeverity >= 3;

		String requestStr = "";
		String contextStr = "";

		if (shouldWriteDebugMessages) {
			try {
				XmlDataStoreManager dm = XmlDataStoreManagerFactory.get();
				if (request != null)
					requestStr = dm.generateSubXml(request, true);
				if (context != null)
					contextStr = dm.generateSubXml(context, true);
			} catch (DataStoreException e) {
				// Serialization failures are wrapped to fit the declared throws clause.
				throw new Exception(e);
			}
		}

		if (shouldWriteDebugMessages) {
			this.logMessage(3, 2, "Request data:\n" + requestStr);
			// A context whose text is blank is reported as not provided.
			if ((context != null) && !context.toString().trim().equals("")) {
				this.logMessage(3, 2, "Request context:\n" + contextStr);
			} else {
				this.logMessage(3, 2, "Request context:\nnot provided");
			}
		}
		this.logMessage(2, 5, "");
	}

	public void logResponse(String contractName, XmlElement response) throws Exception {
		this.logMessage(2, 1, "'" + contractName + "' contract ");

		boolean shouldWriteDebugMessages = this.apiSeverity >= 3;
		String responseStr = "";

		// log response
		if (shouldWriteDebugMessages) {
			try {
				if (response != null) {
					XmlDataStoreManager dm = XmlDataStoreManagerFactory.get();
					responseStr = dm.generateSubXml(response, true);
				}
				this.logMessage(3, 2, "Response data:\n" + responseStr);
			} catch (DataStoreException e) {
				throw new Exception(e);
			}
		}
		this.logMessage(2, 5, "");
	}

}
