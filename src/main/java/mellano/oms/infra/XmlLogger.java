/*
 * Writes formatted log entries into a series of XML files in a configured directory, each file
 * kept as one `<logentries>` element. childInit reads the settings, builds a regular expression
 * for this node's file names and creates the first file. Each log call formats the entry and may
 * rotate by size or elapsed time. It then overwrites the file's closing tag with the entry
 * followed by a new closing tag, through a RandomAccessFile. Reaching the file-count limit puts
 * the logger in an alarm state that reprints a console warning at intervals. getZipLogEntries
 * reads back all matching files ordered by modification time, strips their outer tags, optionally
 * filters them and gzips the text.
 */
package mellano.oms.infra;

import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.log.Formatter;
import mellano.epi.log.FormatterThrowable;
import mellano.epi.log.LogLevel;
import mellano.epi.log.PrintStreamLogger;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.session.EpiSessionException;
import mellano.epi.session.InvalidSessionIdException;
import mellano.epi.util.AbstractMessage;
import mellano.epi.util.RE;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPOutputStream;

import org.apache.regexp.RESyntaxException;

/**
 * Class XmlLogger.
 * Logger that performs logging into a set of dynamically rotating XML files.
 * Files are created in the specified directory, and have the following structure :
 * Prefix_logOms_NODENAME_DDMMYYYYHHmmss_ZERO_SEQUENCE-NUMBER_Suffix.xml
 * 
 * Meaning, name of a logfile consist of those parts:
 * 1.Optional prefix, specified by <XmlLogFilePrefix> parameter in epi.xml
 * 2.String "logOms"
 * 3.AppServer NODE name
 * 4.In underscores - full date/time of node init in numeric format
 * 5.In underscores - filled with zeros sequence number of the file
 * 6.Optional suffix, specified by <XmlLogFileSuffix> parameter in epi.xml
 * 
 * Example for file names:
 * Pre_logOms_NodeA_29062005160245_00001_Post.xml
 *          -- note that all parts are separated by underscores
 * 
 * epi.xml supports the following parameters :
 * -XmlLogDirectory
 * -XmlLogMaxFilecount
 * -XmlLogMaxFilesizeInK
 * -XmlLogFileDigitCount
 * -XmlLogFileAlarmInterval
 * -XmlLogRollInterval
 * -XmlLogFilePrefix
 * -XmlLogFileSuffix
 * 
 * Only the first is mandatory. Rest default to following:
 * -XmlLogMaxFilecount = 20
 * -XmlLogMaxFilesizeInK = OFF
 * -XmlLogRollInterval = OFF
 * -XmlLogFileDigitCount = 5
 * -XmlLogFilePrefix = none
 * -XmlLogFileSuffix = none
 * -XmlLogFileAlarmInterval = 1 second
 * If no formatter is set, entries are formatted by XmlLogFormatter.
 */


public class XmlLogger extends PrintStreamLogger
{
	/* Configuration data */
	private String   confLogDirectory;
	/**
	 * Clamped to at least 1. Reaching it only raises the console alarm; no file is deleted by this
	 * class.
	 */
	private int      confMaxFilecount;
	/**
	 * Multiplied by 1000, not 1024, when compared with the tracked byte size, and consulted only
	 * while toRollBySize is true.
	 */
	private int      confMaxFilesizeInKB;
	/**
	 * Number of zero-padded sequence digits, at least 3. It fixes both the regex digit count and
	 * maxFileIndex.
	 */
	private int      confSeqLength;
	private int      confAlarmIntervalInSec;
	private int      confRollIntervalInSec;
	private String   confPrefix;
	private String   confSuffix;
	
	/* Node information and regular expression to match for this logger's files */	
	private String   nodeName;
	/**
	 * Taken once in childInit as ddMMyyyyHHmmss. Every file of this run shares it, so the name
	 * pattern matches this run's files and not those left by earlier starts.
	 */
	private String   nodeInitTimestamp;
	/**
	 * Null when the regex failed to compile; the filter then accepts nothing, so counts read as
	 * zero.
	 */
	private RE namePattern;
	/**
	 * Ten to the power confSeqLength, e.g. 5 digits gives 100000. Sequence numbers 0 to 99999 are
	 * allowed before file creation stops.
	 */
	private int maxFileIndex;

	/* Data related to the alarm state */	
    private boolean  inAlarmState;
	/**
	 * Time of the last alarm printout; log compares it with confAlarmIntervalInSec to decide when
	 * to repeat the warning.
	 */
	private long     alarmStateEntrance;

	/* Data related to current log file */
    private int      currSequenceNumber;
	/**
	 * Byte length of the current file including its closing tag; the seek offset for the next
	 * entry is derived from it.
	 */
	private long     currFilesizeInB;
	private File     currFile;
	/**
	 * Null means file output is off, and log then only passes messages to the console.
	 */
	private RandomAccessFile currFileRA;  /* handle needed for rewriting the end of file */

    /* Time-related data */
    private boolean  toRollByTime;
    private boolean  toRollBySize;
	/**
	 * Reset on every file creation, so time rolling measures from the newest file, not from the
	 * last roll.
	 */
	private long     lastFileCreationTimestamp;
	
	
	public static final String logDirectoryName = "XmlLogDirectory";
	public static final String logFileCount = "XmlLogMaxFilecount";
	public static final int    logDefFileCount = 20;
	public static final String logMaxFileSize= "XmlLogMaxFilesizeInK";
	public static final int    logDefMaxFileSize= 100;
	public static final String logSequenceLength = "XmlLogFileDigitCount";
	public static final int    logDefSequenceLength = 5;
    public static final int    logMinSequenceLength = 3;
	public static final String logAlarmInterval = "XmlLogFileAlarmInterval";
    public static final int    logDefAlarmInterval = 1;
    public static final int    logMinAlarmInterval = 1;
	public static final String logRollInterval = "XmlLogRollInterval";
	public static final String logFilePrefix = "XmlLogFilePrefix";
	public static final String logFileSuffix = "XmlLogFileSuffix";
	/**
	 * Its 10 characters make the closing tag 13 bytes and the opening tag 12; the seek and strip
	 * arithmetic depends on these lengths.
	 */
	public static final String logOuterTag = "logentries";
	public static final String logFileOmsPart = "logOms";
	
	/* Accepts only the files matching this logger's name pattern */
	private class LogFileFilter implements FilenameFilter
    {
    	private RE namePattern;
    	
    	public LogFileFilter (RE namePattern)
    	{
    		this.namePattern = namePattern;
    	}

        public boolean accept(File dir, String name)
        {
        	if (namePattern == null)
        	{
        		return false;
        	}
        	// Matches the whole file name against this run's pattern, so other nodes' or runs'
        	// files in the same directory are ignored.
        	return namePattern.match (name);
        }
    }


	public XmlLogger()
	{
		super();
		// Keeps console output until childInit, and also afterwards when no directory is
		// configured.
		output = System.out;
	}
	
	public XmlLogger (Formatter formatter)
	{
		super(System.out, formatter);
    }
	
	
	/**
	 * Reads the configuration map and must finish before any file logging. An empty or missing
	 * directory returns early and leaves currFileRA null, so every entry goes only to the console.
	 * The pattern is built before createEmptyLogfile because the file count there lists the
	 * directory through it.
	 */
	protected void childInit(HashMap initialConfigData)
    {
        /* Node name, encoded for use in file names */
        nodeName = HexRoutines.encodeStringNonLD (AppServerInfoFactory.get().getNodeName());
        
        /* If the formatter supports it, set its cluster node name */
        Formatter formatter = getFormatter();
        try
        {
        
	        Class formClass = formatter.getClass();        
    	    // getMethod throws NoSuchMethodException rather than returning null, so a formatter
    	    // without this method just prints a stack trace and initialisation continues; a null
    	    // formatter does the same through a NullPointerException.
    	    Method formMethod = formClass.getMethod ("setClusterNodeName", new Class[] {String.class});
    
        	if (formMethod != null)
	        {
    	        formMethod.invoke (formatter, new Object[] {AppServerInfoFactory.get().getNodeName()});
        	}
        }
        catch (Exception exc)
        {
        	exc.printStackTrace();
        }


		/* Getting configuration data */
		confLogDirectory = (String) (initialConfigData.get (logDirectoryName));
		if ((confLogDirectory == null) || (confLogDirectory.length() == 0))
		{
			System.out.println ("XML log file directory ("+ logDirectoryName +
				") parameter in epi.xml doesn\'t exist or is empty");
			System.out.println ("Reverting to default output stream (System.out)");
			output = System.out;
			return;
		}
		else
		{
			System.out.println ("XML log file directory from conf is \'" + confLogDirectory + "\'");
			File dirFile = new File (confLogDirectory);
			// Only existence is checked. A path that cannot be written fails later in
			// createEmptyLogfile, which also leaves file output off.
			if (!dirFile.exists())
			{
				System.out.println ("This directory doesn\'t exist");
				System.out.println ("Reverting to default output stream (System.out)");
				output = System.out;
				return;
			}
		}
		
		// Numeric settings must already be Integer objects in the map; another type would throw
		// ClassCastException here.
		Integer filecount = (Integer) (initialConfigData.get (logFileCount));
		if (filecount == null)
		{
			confMaxFilecount = logDefFileCount;
			System.out.println ("XML log file count by default is " + confMaxFilecount);
		}
		else
		{
			confMaxFilecount = filecount.intValue();
			if (confMaxFilecount < 1)
			{
				System.out.println ("XML log file count from conf is " + confMaxFilecount +
					": too small, reverting to 1");
				confMaxFilecount = 1;
			}
			else
			{
				System.out.println ("XML log file count from conf is " + confMaxFilecount);
			}
		}

		toRollBySize = false;
		Integer filesize = (Integer) (initialConfigData.get (logMaxFileSize));
		if (filesize == null)
		{
			System.out.println ("XML log file size isn\'t specified");
		}
		else
		{
			confMaxFilesizeInKB = filesize.intValue();
			// A value below 1 is stored as 1 but toRollBySize stays false, so size rolling remains
			// off.
			if (confMaxFilesizeInKB < 1)
			{
				System.out.println ("XML log file size from conf is " + confMaxFilesizeInKB +
					" kilobytes: too small, disregarding this setting");
				confMaxFilesizeInKB = 1;
			}
			else
			{
			    toRollBySize = true;
				System.out.println ("XML log file size from conf is " + confMaxFilesizeInKB +
					" kilobytes");
		    }
		}
		
		Integer seqLength = (Integer) (initialConfigData.get (logSequenceLength));
		if (seqLength == null)
		{
			confSeqLength = logDefSequenceLength;
			System.out.println ("XML log sequence length by default is " + confSeqLength);
		}
		else
		{
			confSeqLength = seqLength.intValue();
			if (confSeqLength < logMinSequenceLength)
			{
				System.out.println ("XML log sequence length from conf is " + confSeqLength +
					": too small, reverting to " + logMinSequenceLength);
				confSeqLength = logMinSequenceLength;
			}
			else
			{
				System.out.println ("XML log sequence length from conf is " + confSeqLength);
			}
		}
		
		Integer alarmInterval = (Integer) (initialConfigData.get (logAlarmInterval));
		if (alarmInterval == null)
		{
			confAlarmIntervalInSec = logDefAlarmInterval;
			System.out.println ("XML log alarm interval by default is " + confAlarmIntervalInSec);
		}
		else
		{
			confAlarmIntervalInSec = alarmInterval.intValue();
			if (confAlarmIntervalInSec < logMinAlarmInterval)
			{
				System.out.println ("XML log alarm interval from conf is " + confAlarmIntervalInSec +
					": too small, reverting to " + logMinAlarmInterval);
				confAlarmIntervalInSec = logMinAlarmInterval;
			}
			else
			{
				System.out.println ("XML log alarm interval from conf is " + confAlarmIntervalInSec);
			}
		}

        toRollByTime = false;
    	Integer rollInterval = (Integer) (initialConfigData.get (logRollInterval));
		if (rollInterval == null)
		{
			System.out.println ("XML log roll interval isn\'t specified");
		}
		else
		{
			confRollIntervalInSec = rollInterval.intValue();
			// Checked against the alarm minimum of 1 second; zero or negative leaves time rolling
			// off and confRollIntervalInSec unused.
			if (confRollIntervalInSec < logMinAlarmInterval)
			{
				System.out.println ("XML log alarm interval from conf is " + confRollIntervalInSec +
					": too small, disregarding this setting");
			}
			else
			{
			    toRollByTime = true;
				System.out.println ("XML log roll interval from conf is " + confRollIntervalInSec);
			}
		}

		confPrefix = (String)(initialConfigData.get (logFilePrefix));
		// An empty string counts as absent, so names never start with a bare underscore.
		if ((confPrefix == null) || (confPrefix.length() == 0))
		{
			confPrefix = null;
			System.out.println ("XML log file prefix not specified");
		}
		else
		{
			System.out.println ("XML log file prefix from conf is \'"+ confPrefix + "\'");
		}
		
		confSuffix = (String)(initialConfigData.get (logFileSuffix));
		if ((confSuffix == null) || (confSuffix.length() == 0))
		{
			confSuffix = null;
			System.out.println ("XML log file suffix not specified");
		}
		else
		{
			System.out.println ("XML log file suffix from conf is \'"+ confSuffix + "\'");
		}
		
		
		// With prefix Pre, node NodeA, 5 digits and suffix Post this yields
		// Pre_logOms_NodeA_<timestamp>_\d{5}_Post\x2exml. Prefix and suffix go in unescaped, so
		// regex metacharacters in them change what matches.
		String patternString = new String();
		if (confPrefix != null)
		{
			patternString += confPrefix + "_";
		}
		patternString += logFileOmsPart + "_";
		patternString += nodeName + "_";
		nodeInitTimestamp = 
			(new SimpleDateFormat ("ddMMyyyyHHmmss").format (new Date()));
		patternString += nodeInitTimestamp + "_";
		patternString += "\\d{" + confSeqLength + "}";
		if (confSuffix != null)
		{
			patternString += "_" + confSuffix;
		}
		patternString += "\\x2exml"; /* \x2e is a hexadecimal dot */
		
		try
		{
		    namePattern = new RE (patternString);
		}
		catch (RESyntaxException resee)
		{
			System.out.println ("Failure in creating Regexp for XmlLogger:");
			resee.printStackTrace();
		    namePattern = null;
		}
		currSequenceNumber = 0;
		maxFileIndex = 1;
		// Loop computes 10^confSeqLength without floating point, e.g. 3 digits gives 1000.
		for (int count = confSeqLength; count > 0; count--)
		{
			maxFileIndex *= 10;
		}
		
		// Creates file number 0 and advances the counter to 1; may enter the alarm state if the
		// directory already holds enough matching files.
		createEmptyLogfile();
		
		/* Setting output to System.out */
		output = System.out;
        // Clears any alarm raised while creating the first file, after its warning has already
        // been printed once.
        inAlarmState = false;
		return;
	}
	
	
	/**
	 * Lists this run's files into a TreeMap keyed by last-modified time, ascending, so iteration
	 * goes oldest first. Two files with the same timestamp share a key and the later put replaces
	 * the earlier.
	 */
	private Map getAllLogFiles()
	{
		File dir = new File (confLogDirectory);
		File theFiles[] = dir.listFiles (new LogFileFilter (namePattern));
		Map result = new TreeMap (new Comparator()
			                      {
			                          /* Orders the map keys (modification timestamps) ascending */
			                          public int compare(Object o1, Object o2)
			                          {
			                              // Non-Long keys compare as equal instead of throwing;
			                              // only Long keys are ever inserted here.
			                              int ret = 0;
			                              try
			                              {
			                                  Long l1 = (Long)o1;
			                                  Long l2 = (Long)o2;
			                                  long ll1 = l1.longValue();
			                                  long ll2 = l2.longValue();
			                                  if (ll1 < ll2)
			                                  {
			                                      ret = -1;
			                                  }
			                                  else if (ll1 != ll2)
			                                  {
			                                      ret = 1;
			                                  }
			                                  else
			                                  {
			                                      ret = 0;
			                                  }
			                              }
			                              catch (ClassCastException cce)
			                              {
			                                  ret = 0;
			                              }
			                              return ret;
			                          }

			                          public boolean equals(Object o)
			                          {
			                              return super.equals(o);
			                          }

			                      });

		// listFiles returns null when the directory is missing or cannot be read, giving an empty
		// map.
		if (theFiles != null)
		{
			for (int i = 0; i < theFiles.length; i++)
			{
				theFiles[i].getName();
				Long timestamp = new Long (theFiles[i].lastModified());
				result.put (timestamp, theFiles[i]);
			}
		}
		return result;
	}


	private int getLogfileCount() 
	{
		File dir = new File (confLogDirectory);
		// Returns 0 when the listing fails.
		File theFiles[] = dir.listFiles (new LogFileFilter (namePattern));
		if (theFiles == null)
		{
			return 0;
		}
		else
		{
			return theFiles.length;
		}
	}


	/**
	 * Pads the sequence with leading zeros, e.g. 7 with 5 digits becomes 00007. Longer numbers are
	 * not cut, but createEmptyLogfile stops before reaching maxFileIndex.
	 */
	private String createFileName (int seqNumber)
	{
		String result = new String();
		if (confPrefix != null)
		{
			result += confPrefix + "_";
		}
		result += logFileOmsPart + "_";
		result += nodeName + "_";
		result += nodeInitTimestamp + "_";
		String sequence = "" + seqNumber;
		while (sequence.length() < confSeqLength)
		{
			sequence = "0" + sequence;
		}
		result += sequence;
		if (confSuffix != null)
		{
			result += "_" + confSuffix;
		}
		result += ".xml";
		return result;
	}	
	
	
	/**
	 * Opens the next numbered file and writes an empty outer element of 25 bytes (12 opening plus
	 * 13 closing). The size tracker starts there and the counter advances. It then re-evaluates
	 * the alarm against the current file count.
	 */
	private void createEmptyLogfile()
	{
		// Past the last sequence number both handles become null, so later entries go only to the
		// console until restart.
		if (currSequenceNumber >= maxFileIndex)
		{
			currFile = null;
			currFileRA = null;
			System.out.println ("ALARM : reached maximal sequence number for log files.To continue viewing logs in XML format please restart app-server. It is advisable to specify higher value of XmlLogFileDigitCount parameter in epi.xml file");
            return;
		}

		String filename = createFileName (currSequenceNumber);
		currFile = new File (confLogDirectory + "//" + filename);
		try
		{
            currFileRA = new RandomAccessFile (currFile, "rw");
            String initialString = new String ("<" + logOuterTag + "></" + logOuterTag +">");
            currFileRA.write (initialString.getBytes());
            // Read back from the file rather than assumed to be 25, so the seek offset follows the
            // file's real length.
            currFilesizeInB = currFileRA.length();
		}
		catch (IOException ioe)
		{
			currFile = null;
			currFileRA = null;
		}

		/* Now we update counts and see if we have exceeded the allowed info */
    	currSequenceNumber ++; /* advanced even if the file could not be created */
		lastFileCreationTimestamp = DateTime.getCurrentTime();
		// The count includes the file just created, e.g. with a limit of 20, creating the
		// twentieth file raises the alarm.
		int currCount = getLogfileCount();
        if (!inAlarmState)
		{
			if (currCount >= confMaxFilecount)
			{
        	    inAlarmState = true;
            	alarmStateEntrance = DateTime.getCurrentTime();
	            outputAlarmStatement();
			}
		}
		else
		{
			// Leaves the alarm silently once enough files have been removed from the directory.
			if (currCount < confMaxFilecount)
			{
    			inAlarmState = false;
			}
		}
		return;
	}


	/**
	 * Called only when size or time says to roll. With a single-file limit or no rolling
	 * configured it returns, and writing continues in the current file. Otherwise it closes the
	 * current file and opens the next one.
	 */
	private void rotateLogFiles()
	{
	    /* No rotation required if there's only one file */
	    if (confMaxFilecount == 1)
	    {
	    	return;
	    }
	    
	    /* No rotation required if there are no restrictions */
	    if (!toRollBySize && !toRollByTime)
	    {
	        return;
	    }
	    
		try
		{
		    currFileRA.close();
		}
		catch (IOException ioe)
		{
		    // A close failure is recorded on the session's message stack and rotation still goes
		    // ahead.
		    IlMessage msg = new IlMessage (1000507,
    		    "RandomAccessFile", ioe, true);
			IlSession.getSession().getMessageStack().push (msg);
		}

		/* Now we have to create another file anyway */
	    createEmptyLogfile();
	}


	/**
	 * Re-counts the files. If the count fell below the limit the alarm ends; otherwise the warning
	 * is printed again and the timer restarts.
	 */
	private void outputAlarmStatement()
	{
		int currCount = getLogfileCount();
		if (currCount < confMaxFilecount)
		{
			inAlarmState = false;
		}
		else
		{
			System.out.println ("ALARM : reached max number of log files as specified in epi.xml (XmlLogMaxFilecount parameter).");
			System.out.println ("Please back up the \'"+ confLogDirectory +
				" directory and remove some files");
			alarmStateEntrance = DateTime.getCurrentTime();
		}
	}                                                      


	/**
	 * Synchronized so rolling, seeking and the size update of concurrent entries do not
	 * interleave. lengthDelta excludes the closing tag, because that tag replaces the old one.
	 * Example: size 25, a 100-character entry plus 13-byte tag is written at offset 12 and ends at
	 * byte 125, which is 25 plus 100.
	 */
	private synchronized void putStringInCurrFile (String entry, long lengthDelta)
	{
	    /* Checking whether we need to roll file by size */
	    if (toRollBySize)
	    {
    		// With 100 KB configured the limit is 100000 bytes. Rolling happens before writing, so
    		// the entry goes into the new file.
    		long futureSize = currFilesizeInB + lengthDelta;
    		if (futureSize > 1000 * confMaxFilesizeInKB)
    		{
    		    /* No more room in the current file: rotate it! */
    			rotateLogFiles();
    		}
    	}

		/* Doing the same, but now rolling by interval */
		if (toRollByTime)
		{
		    // Both checks can fire for one entry, rotating twice in a row.
		    long timeDiff = DateTime.getCurrentTime() - lastFileCreationTimestamp;
    		if (timeDiff >= 1000 * confRollIntervalInSec)
    		{
    		    /* Roll interval has elapsed: rotate the file */
    			rotateLogFiles();
    		}
    	}

    	try
    	{
       		/* Overwrite the closing outer tag; the entry carries a new one */
    		currFileRA.seek (currFilesizeInB - logOuterTag.length() - 3); /* 3 is for '<', '/' and '>' */
    		currFileRA.write (entry.getBytes());
    	}
    	catch (IOException ioe)
    	{
    	    currFileRA = null;
    	    System.out.println ("XML file log failed to register \'" + entry + "\'");
    	}

    	// Added even when the write failed.
    	currFilesizeInB += lengthDelta;
    	return;
	}


	public void log (LogLevel filter, AbstractMessage msg, Throwable t, boolean printStackTrace)
	{
		// Localizes the message first, so both overloads share the file path below.
		log (filter, msg.localize(), t, printStackTrace);
	}


	/**
	 * Order matters: console fallback when no file is open, then the alarm reminder, then
	 * formatting and appending. Entries are still written while the alarm is on.
	 */
	public void log (LogLevel filter, String msg, Throwable t, boolean printStackTrace)
	{
		/* Checking whether the file creation has been disabled due to previous error */
		if (currFileRA == null)
	    {
    		/* No file, no writing, but we still can get the message to console */
       		super.log (filter, msg, t, printStackTrace);
       		return;
    	}

    	if (inAlarmState)
    	{
    		long currTime = DateTime.getCurrentTime();
    		long diff = currTime - alarmStateEntrance;
    		// With the default 1 second, the warning repeats at most once per second, and only
    		// when an entry is logged.
    		if (diff >= 1000 * confAlarmIntervalInSec)
    		{
    			outputAlarmStatement();
    		}
    	}

        // A configured formatter must implement FormatterThrowable; otherwise this cast throws
        // ClassCastException.
        FormatterThrowable thisFormatter = (FormatterThrowable)getFormatter();
        if (thisFormatter == null) {
          thisFormatter = new XmlLogFormatter();
        }
        StringBuffer thisBuf = new StringBuffer();
        thisFormatter.format(thisBuf, filter, msg, t);
        // Measured before the closing tag is appended, so it is the net growth of the file.
        long bufSize = thisBuf.length();
        thisBuf.append("</" + logOuterTag + ">");
      	putStringInCurrFile (thisBuf.toString(), bufSize);
    }


	public void logThrowable (Throwable t)
	{
		if (t != null)
		{
			// Logs at the error level with the stack trace requested; null throwables are ignored.
			log (LogLevel.errorCN, t.getMessage(), t, true);
		}
	}


	/**
	 * Joins the bodies of this run's files, oldest first, optionally wrapped in one outer element.
	 * The capacity estimate takes 25 tag bytes off each file and adds 25 back for the wrapper,
	 * e.g. two 125-byte files give 200, or 225 with the tag. Any read failure returns null for the
	 * whole result.
	 */
	private String getLogEntries (boolean toAddMainTag)
	{
		Map allFiles = getAllLogFiles();
		Collection values = allFiles.values();
		Iterator it = values.iterator();
		long size = 0;
		while (it.hasNext())
		{
			size += ((File)(it.next())).length();
		}
		int fileCount = values.size();
		size -= fileCount * (2 * logOuterTag.length()+ 2 + 3); /* outer tags of each file: *
		                                   * '<', '>' and '<', '/', '>' */
		if (toAddMainTag)
		{
			size += (2 * logOuterTag.length() + 5); /* 5 - '<', '>' and '<', '/', '>' */
		}
		StringBuffer allEntries = new StringBuffer ((int)size);
		if (toAddMainTag)
		{
			allEntries.append ("<" + logOuterTag + ">");
		}
		it = values.iterator();
		while (it.hasNext())
		{
			File currFile = ((File)(it.next()));
			try
			{
				// Byte length used as a character count, and the file is read with the platform
				// default charset.
				int filesize = (int)currFile.length();
				FileReader fr = new FileReader (currFile);
				char[] contents = new char[filesize];
				fr.read (contents);
				fr.close();
				/* Strip the opening and closing outer tags */
				allEntries.append ((new String (contents)).substring (logOuterTag.length() + 2,
				   filesize - logOuterTag.length() - 3));
			}
			catch (Exception e)
			{
			    System.out.println ("Exception occured while trying to read log file \'" + currFile.getAbsolutePath() + "\':");
				e.printStackTrace();
				return null;
			}
		}
		if (toAddMainTag)
		{
			allEntries.append ("</" + logOuterTag + ">");
		}
		return allEntries.toString();
	}


	private byte[] compressString (String text)
	{
		ByteArrayOutputStream compressedContent =
			new ByteArrayOutputStream();
		byte[] compressedBytes = null;
		try
		{
			GZIPOutputStream gzipstream
				= new GZIPOutputStream(compressedContent);

			// Encoded with the platform default charset before compression.
			byte[] bytes = text.getBytes();
			gzipstream.write(bytes);
			// close() writes the gzip trailer, without which toByteArray would return an incomplete
			// stream, and frees the native deflater.
			gzipstream.close();

			compressedBytes = compressedContent.toByteArray();
   		}
		catch (IOException ioe)
		{
			System.out.println ("Exception occured while trying to zip log files:");
			ioe.printStackTrace();
			return null;
		}
		return compressedBytes;
	}


	/**
	 * Synchronized so overlapping export requests run one at a time. It creates and sets a session
	 * only if none is current and unsets only that one afterwards. A null filter exports every
	 * entry; otherwise XmlLogParser selects matches. Session errors return null.
	 */
	public synchronized byte[] getZipLogEntries (XmlLogFilter filter)
	{
		boolean toUnsetSession = false;
		try
		{
			if (!EpiSessionContext.isSessionSet())
			{
				EpiSessionContext sessionCon = EpiSessionContext.create();
				sessionCon.setCurrentSession();
				toUnsetSession = true;
			}
			
			if (filter == null)
			{
				/* In case of null filter we simply return all the logs */
				String allEntries = getLogEntries (false);
				return compressString (allEntries);
			}

			else
			{
				String matchingEntries =
					XmlLogParser.get().getLogEntries (filter, getAllLogFiles(), false);
				return compressString (matchingEntries);
			}
		}

		catch (EpiSessionException ese)
		{
			ese.printStackTrace();
			return null;
		}

		catch (InvalidSessionIdException isiee)
		{
			isiee.printStackTrace();
			return null;
		}
		
		finally
		{
			// Unsets only a session this call created, leaving a caller's session in place.
			if (toUnsetSession && EpiSessionContext.isSessionSet())
			{
		    	EpiSessionContext curSession = EpiSessionContext.getCurrentSession();
				curSession.unsetCurrentSession();
			}
		}
	}
}
