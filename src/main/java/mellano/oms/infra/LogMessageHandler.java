package mellano.oms.infra;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each message to the log as one block: a header with message id, user and connection time,
 * then the message details when a definition exists, then a separator. The severity picks the log
 * level.
 */
public class LogMessageHandler implements MessageHandler {
	private static final Log log = LogManagerFactory.get().find(LogMessageHandler.class);
	
	private static final String dateFormatCN = "yyyy/MM/dd HH:mm:ss"; // $NON-NLS-1$

	/**
	 * The default locale is read once, when the class loads. Later changes to the JVM default do
	 * not affect the localized text.
	 */
	private static Locale locale = Locale.getDefault();

	/**
	 * Displays the message by writing it to the log, at a level matching its severity.
	 * @param msg the message to print
	 */
	@Override
	public void displayMsg(IlMessage msg) {
		
		// The header shows the session's connection time, not the message's own time. The message
		// time appears only in the definition part.
		IlSession session    = IlSession.getSession();
		Date connectionDateTime  = session.getConnectDateTimeVal();
		SimpleDateFormat formatter = IlSession.getSession().getSimpleDateFormat(dateFormatCN); 
		String dateString = formatter.format(connectionDateTime);
	
		StringBuffer fileContext = new StringBuffer();
		fileContext.append(" msgID=").append(msg.getMsgId()).append(" / "); // $NON-NLS-1$ $NON-NLS-2$
		fileContext.append("User ").append(session.getUserId()); // $NON-NLS-1$
		fileContext.append(" connected on ").append(dateString).append("\n"); // $NON-NLS-1$ $NON-NLS-2$
	
		MessageDefinition msgDef = msg.getMessageDefinition();
		// With no message definition, only the header line and the separator are written.
		if(msgDef != null) {
			fileContext.append(msg.getReportingFunction()).append("\n/"); // $NON-NLS-1$
			fileContext.append(msg.getDateTime()).append("/ "); // $NON-NLS-1$
			fileContext.append(msgDef.getMsgCode()).append(" ("); // $NON-NLS-1$
			fileContext.append(msg.getErrorSeverity()).append("): "); // $NON-NLS-1$
			fileContext.append(msg.localize(locale));
			// Append the stack trace when debug logging is on
			if (log.canLogDebug() &&
                msg.getTraceabilityFlag()) {
				// Both conditions must hold: debug logging enabled and the message's traceability
				// flag set.
				fileContext.append(msg.getStackTrace());
			}
		}
	
		// Divide the context of the same msgs - write the = sign
		fileContext.append("\n====="); // $NON-NLS-1$
		
		String text = fileContext.toString();
		
		// Informational, success and confirmation all go to info. Any severity not matched below
		// also falls back to info, so no message is dropped.
		if (msg.getErrorSeverity() == ErrorCode.informationalCN || msg.getErrorSeverity() == ErrorCode.successCN || msg.getErrorSeverity() == ErrorCode.confirmationCN) {
			log.info(text);
		}
		else 
		if (msg.getErrorSeverity() == ErrorCode.warningCN) {
			log.warning(text);
		}
		else
		if (msg.getErrorSeverity() == ErrorCode.errorCN) {
			log.error(text);			
		}
		else
		if (msg.getErrorSeverity() == ErrorCode.fatalCN) {
			log.fatal(text);
		}
		else {
			log.info(text);
		}
	}

	public static String getLogFilePath() {
		return "";
	}
	
}
