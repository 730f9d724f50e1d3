package mellano.oms.connector;

import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.AbstractMessage;
import mellano.epi.util.params.IntegerHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.MessageDefinition;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * A minimal implementation of a Log.
 */
public abstract class BaseLog
{
	/**
	 * Name of the log_file.
	 * The name has to be a valid file name.
	 */
	private String fileName;

	/**
	 * log level - Information severity. All messages with severity up to this value
	 * are written into the log (default to WARNING).
	 * Note that 0 is Error,1 Warning,2 Information and 3 debug
	 */
	private int severity = 1;
	/**
	 * The encoding to use for generating the log file.
	 */
	private String encoding;
	private static final String dateFormatCN = "yyyy/MM/dd hh:mm:ss";
	private static Locale locale = Locale.getDefault(); 
	private static final mellano.epi.log.Log log = LogManagerFactory.get().find(BaseLog.class);
	
	public static final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
	
	/**
	 * Must be assigned before logging or flushing, since messages are added to it without a null
	 * check.
	 */
	public ArrayList messages = null;

	/**
	 * Appends one message to the formatted output, numbering it by the current indentation level.
	 */
	public void formatLogMessage(int[] indent, Message message, StringBuffer formatMessage, IntegerHolder intH, IntegerHolder currentLevelH)
	{
		// index is always 1 on return, so intH only tells flush that at least one message was
		// formatted.
		int index = 0;
		int msgIndent = message.getIndent();
		//indent values: 0 is a header, 1 opens a level, 2 stays on the current level, 3 closes a level,
		// 4 and 5 only raise and lower the level without output
		if( msgIndent == 1 
			||  msgIndent == 3 
			||  msgIndent == 2  )
		{
			// E.g. indent {2,0,...} at level 1 prints "[2." and then the level counter goes to 1,
			// giving "[2.1] text".
			formatMessage.append("\n[");
			for(int i = 0; i < currentLevelH.value; ++i)
			{
				formatMessage.append(indent[i] + ".");
			}
			
			//advance the counter of the current level
			++indent[currentLevelH.value];
			
			formatMessage.append(indent[currentLevelH.value]+"] "+message.getMessage());
			
			switch(msgIndent){
			case 1 :
				currentLevelH.value++;
				break;
			
			case 2 :
				break;
				
			case 3 :
				// A closing message is numbered on its own level first; then that counter is reset
				// so the next opening on that level starts again at 1.
				indent[currentLevelH.value] = 0;
				if (currentLevelH.value > 0)
				{
					currentLevelH.value--;
				}
				else
				{
					// At level 0 the level stays at 0 and only a warning is logged.
					log.warning("Broken Indentation");
				}
				break;
			}
		}
		else
		{
			// Headers are not numbered. Severity 0 gets "!!! " and 1 gets "??? ". Severities 2 and
			// 3 are indented only once a numbered message exists on the top level. E.g. at level 1
			// that is 4 spaces plus 2.
			if (msgIndent == 0)
			{
				formatMessage.append("\n");
				switch(message.getSeverity())
				{
				case (0):
					formatMessage.append("!!! " + message.getMessage());
					break;
				case (1):
					formatMessage.append("??? " + message.getMessage());
					break;
				case (2):
				case (3):
					//only inside a context add spaces ..
					if (indent[0] > 0)
					{
						// Each level has 2 more spaces 
						for(int i = 0; i < (currentLevelH.value + 1) * 2; i++)
						{
							formatMessage.append(" ");
						}
						//adding spaces due to the [] and . length 
						formatMessage.append("  ");							
					}
					formatMessage.append(message.getMessage());
				}
			}
			else
			{
				if (msgIndent == 4)
				{
					currentLevelH.value++;
				}
				else
				{
					if (msgIndent == 5)
					{
						indent[currentLevelH.value] = 0;
						if (currentLevelH.value > 0)
						{
							currentLevelH.value--;
						}
						else
						{
							log.warning("Broken Indentation");
						}
					}
				}
			}
		}
		index++;
		intH.value = index;
	}
	
	
	
	/**
	 * Flush the Log according to the indent values.
	 */
	public void flush()
	{
		if (messages == null || messages.isEmpty())
		{
			return;
		}
		
		Date now = new Date();
 		StringBuffer formatMessage;

		if( DateTime.getUseLogicalDate() )
		{
			formatMessage = new StringBuffer("*** " + dateFormat.format(now) + "(Logical date - " + dateFormat.format(DateTime.getDate()) + ") ***");
		}
		else
		{
			formatMessage = new StringBuffer("*** " + dateFormat.format(now)+ " ***");
		}
			
		// One counter per nesting depth, so the depth must stay below 100.
		int [] indent = new int[100];
		
		// Works on a copy and removes only the copied entries, so messages added meanwhile stay
		// for the next flush.
		List localMessages = new ArrayList(messages);
		messages.removeAll(localMessages);
		
		Iterator iter = localMessages.iterator();
		IntegerHolder intH = new IntegerHolder();
		
		Message message;
		
		IntegerHolder currentValueH = new IntegerHolder();
		currentValueH.value = 0;
		
		while (iter.hasNext())
		{
			message = (Message) iter.next();
			// Filters again because the severity may have been lowered after the messages were
			// queued.
			if (message.getSeverity() <= severity)
			{
				formatLogMessage(indent, message, formatMessage, intH, currentValueH);
			}
		}
		formatMessage.append("\n-------------------\n\n");

		// Nothing is written when no message passed the filter; a header alone is dropped.
		if (intH.value > 0) {
			writeFile(formatMessage.toString());
		}

	}

	/**
	 * Drains the whole session message stack into a single severity-0 header message. An empty
	 * stack still adds an empty message.
	 */
	public void logMessageStack() {
		IlSession session = IlSession.getSession();
		Date connectionDateTime = session.getConnectDateTimeVal();
		IlMessageStack messageStack = session.getIlMessageStack();
		AbstractMessage msg = null;
		StringBuffer formatMessage = new StringBuffer();
		while((msg = messageStack.pop())!=null) {
			IlMessage ilMsg = (IlMessage)msg;
			
			SimpleDateFormat formatter; 
			formatter = IlSession.getSession().getSimpleDateFormat(dateFormatCN);
			String dateString = formatter.format(connectionDateTime);
			formatMessage.append("User ").append(session.getUserId());
			formatMessage.append(" connected on ").append(dateString).append("\n");
			formatMessage.append(ilMsg.getReportingFunction()).append("\n/");
			formatMessage.append(ilMsg.getDateTime()).append("/ ");
			
			MessageDefinition msgDef = ilMsg.getMessageDefinition();
			if (msgDef != null) {
				formatMessage.append(msgDef.getMsgCode()).append(" (");
				formatMessage.append(msgDef.getErrorSeverity()).append("): ");
			}
			formatMessage.append(ilMsg.localize(locale));
			formatMessage.append("\n==================\n");
			
		}
		messages.add(new Message(0, 0, formatMessage.toString()));
	}
	
	/**
	 * Appends in the configured encoding. If writing fails, the data goes to standard output so it
	 * is still visible.
	 */
	public synchronized void writeFile(String i_data)
	{
		OutputStreamWriter file = null;
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(fileName, true);
			file = new OutputStreamWriter(fos, encoding);
			file.write(i_data);
		}
		catch (Throwable ex)
		{
			System.out.println("");
			System.out.println("Error: log file " + fileName + " cannot be written by " + getClass().getName());
			System.out.println("\tException: " + ex.getClass().getName() + ", description: " + ex.getMessage());
			System.out.println("The log data is:\n" + i_data);
		}
		finally
		{
			try
			{
				if (file != null)
				{
					file.close();
				}
				else if (fos != null)
				{
					fos.close();
				}
			}
			catch (Throwable i_ex)
			{
					// Do nothing
			}
		}
	}
	private void writeBOM(byte[] i_data)
	{
		FileOutputStream file = null;
		try
		{
			file = new FileOutputStream(fileName, true);
			file.write(i_data);
		}
		catch (Throwable ex)
		{
			System.out.println("");
			System.out.println("Error: log file " + fileName + " cannot be written by " + getClass().getName());
			System.out.println("\tException: " + ex.getClass().getName() + ", description: " + ex.getMessage());
		}
		finally
		{
			try
			{
				if (file != null)
				{
					file.close();
				}
			}
			catch (Throwable i_ex)
			{
					// Do nothing
			}
		}
	}
	/**
	 * Add a message to the Log, with indicated indent value.
	 * note, to generate a nice message the indent values of subsequent messages
	 * must have a proper order (e.g. 0, 1, 2, 1, 0, 1,2,3,2, 0)
	 * 
	 * @param i_severity - severity level, 0 is error/severe, 1 warning, 2 info, 3 debug
	 * @param i_indent - 0 is header, 1 is Major, 3 is minor, 2 is no indentation.
	 * @param i_message - the message
	 */
	public void logMessage(int i_severity, int i_indent, String i_message)
	{
		if (i_severity <= severity)
		{
			messages.add(new Message(i_severity, i_indent, i_message));
		}
	}


	/**
	 * Add a message to the Log, with indicated indent value.
	 * note, to generate a nice message the indent values of subsequent messages
	 * must have a proper order (e.g. 0, 1, 2, 1, 0, 1,2,3,2, 0)
	 * 
	 * the message is written with the default level (Information=2)
	 * @param i_indent - 0 is header, 1 is Major, 3 is minor, 2 is no indentation.
	 * @param i_message - the message
	 */
	public void logMessage(int i_indent, String i_message)
	{
		// The severity-less form is queued at information level 2.
		if (2 <= severity)
		{
			messages.add(new Message(i_indent, i_message));
		}
	}


	/**
	 * Only stores the settings; the byte order mark is written by initFile.
	 */
	public void init(String logFileName, String encoding, int severity)
	{
			this.fileName = logFileName;
			this.encoding = encoding;
			this.severity = severity;
	}
	
	
	/**
	 * initialize log file content
	 * Make sure encoding is set properly prior to this
	 */
	protected void initFile(){
		
		//Add BOM before any text for UTF8 encoded file
		if ("UTF-8".equals(encoding) || "UTF8".equals(encoding)){
			// Appended like all writes, so the mark lands at the start only when the file is new
			// or empty.
			byte[] bom = {(byte)0xEF, (byte)0xBB, (byte)0xBF};
			writeBOM(bom);
		}
	}
	
	
	public int getSeverity() {
		return severity;
	}
	
	public void setSeverity(int newval) {
		severity = newval;
	}

	public boolean isInitialized() {
		return fileName != null && encoding != null;
	}
}
