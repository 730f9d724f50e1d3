/*
 * Formats performance log lines as a chain of " |@"-labelled items: a level letter, a timestamp,
 * the session id and user when a session is set, and finally the elapsed-time label followed by
 * the message as given. It replaces the parent's format entirely and keeps its own formatter,
 * calendar and day-tracking fields, which hide the parent's private fields of the same names.
 */
package mellano.oms.infra;

import mellano.epi.log.LogLevel;
import mellano.epi.session.EpiSessionContext;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class OmsPerformanceLogFormatter extends OmsLogFormatter {
	private DateFormat dateFormatter = new SimpleDateFormat("M/d/yy HH:mm:ss SSS");
	private DateFormat longDateFormatter = new SimpleDateFormat("M/d/yy HH:mm:ss SSS");
	private int lastLoggedDayOfYear = -1;
    private Calendar calendar = Calendar.getInstance();
    public static String itemStartSep = "|@";
    public static String itemPerfSep = " |@";
    public static final String timeLabel = " |@TM: ";
    public static final String sessionLabel = " |@SID: ";
    public static final String userLabel = " |@US: ";
    public static final String classMethodLabel = " |@CM: ";
    public static final String elapsedTimeLabel = " |@ET: ";
    public static final String orderLabel = " |@O: ";
    public static final String orderActionLabel = " |@OA: ";
    public static final String mainItemLabel = " |@AP: ";
    public static final String messageLabel = " |@MSG: ";
    public static final String statusLabel = " |@ST: ";
    public static final String activityLabel = " |@AC: ";
    public static final String freeTextLabel = " |@FT: ";

    /**
     * Simple constructor
     */
    public OmsPerformanceLogFormatter()
    {}

    public void init(HashMap initialConfigData)
    {
        
    }

    /**
     * Format the performance logging event with all logging information.
     */
	public void format(StringBuffer argBuff, LogLevel filter, String argMsg)
	{
		argBuff.append(itemStartSep);
		//the value of the filter know to be a valid single value (not mask)
		switch(filter.value)
		{
		// Only level 5 gives P; every other value, such as 20, gives D, so the line starts with
		// "|@D".
		case 5:
			argBuff.append('P');
			break;
		default:
			argBuff.append('D');
			break;
		}
		
		Date now = DateTime.getDateInMillis();
		calendar.setTime(now);
		DateFormat df = this.dateFormatter;
		int dayOfYear =calendar.get(Calendar.DAY_OF_YEAR);
		// Both formatters use the same month/day/two-digit-year pattern with seconds and
		// milliseconds, so a new day changes only lastLoggedDayOfYear, not the output.
		if (dayOfYear != this.lastLoggedDayOfYear)
		{//a new day started
		    df = this.longDateFormatter;
		}
		this.lastLoggedDayOfYear = dayOfYear;
		argBuff.append(timeLabel);
		argBuff.append(df.format(calendar.getTime()));
        
		//if a session is set - append more info
		if (EpiSessionContext.isSessionSet())
		{
		    EpiSessionContext session = EpiSessionContext.getCurrentSession();
		    argBuff.append(sessionLabel);
		    argBuff.append(session.getSessionId().getId());
		    argBuff.append(userLabel);
		    argBuff.append(session.getPrincipalName());
		}
		
		// The message follows the ET label verbatim; StringBuffer writes a null message as "null".
		argBuff.append(elapsedTimeLabel);
		argBuff.append(argMsg);
	}
}
