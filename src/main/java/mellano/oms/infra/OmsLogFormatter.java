package mellano.oms.infra;

import mellano.epi.log.Formatter;
import mellano.epi.log.LogLevel;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.session.EpiSessionNotSetException;
import mellano.epi.util.StringUtil;
import mellano.ofc.process.AbstractActivity;
import mellano.ofc.process.ProcessObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * An Audit logging formatter which prepends all messages with full audit
 * information
 *  
 */
public class OmsLogFormatter implements Formatter
{
    public static final String NO_MESSAGE_PROVIDED = "Some error is occured but no description is provided.";
	private static String lineSeparator = "line.separator";
	private static String NOT_PROVIDED = "not provided";
	private DateFormat dateFormatter = new SimpleDateFormat("HH:mm:ss");
	private DateFormat longDateFormatter = new SimpleDateFormat();
	/**
	 * -1 never equals a day of year, so the first entry always uses the long format.
	 */
	private int lastLoggedDayOfYear = -1;
    private Calendar calendar = Calendar.getInstance();

    /**
     * Simple constructor
     */
    public OmsLogFormatter()
    {}

    public void init(HashMap initialConfigData)
    {
        
    }

	public void format(StringBuffer buf, LogLevel filter, String msg)
	{
		String levelStr = null;
		//the value of the filter know to be a valid single value (not mask)
		switch(filter.value)
		{
		case 5:
			levelStr = "|P |";
			break;
		case 10:
			levelStr = "|D |";
			break;
		case 20:
			levelStr = "|I |";
			break;
		case 30:
			levelStr = "|W |";
			break;
		case 40:
			levelStr = "|E |";
			break;
		case 50:
			levelStr = "|F |";
			break;
		}
		
		//leveStr gets at list one value indead, otherwise filter was not
		//a valid value
		buf.append(levelStr);
		
		Date now = new Date();
		// The prefix uses the wall clock; the logical date, when enabled, is printed separately
		// below.
		calendar.setTime(now);
		DateFormat df = this.dateFormatter;
		int dayOfYear =calendar.get(Calendar.DAY_OF_YEAR);
		// The first entry of each new day gets the full date. Only the day of year is compared, so
		// day 100 of one year followed by day 100 of the next prints time only.
		if (dayOfYear != this.lastLoggedDayOfYear)
		{//a new day started
		    df = this.longDateFormatter;
		}
		this.lastLoggedDayOfYear = dayOfYear;
		buf.append(df.format(now));
		buf.append(" |");
        
        //add logical/current date if date calculate/set
        if (DateTime.getUseLogicalDate())
        {
            df = this.longDateFormatter;
            buf.append("Logical date is - ");
            buf.append(df.format(DateTime.getDate()));
            buf.append(" |");
        }
        
		//if a session is set - append more info
		if (EpiSessionContext.isValidCurrentSession())
		{
		    EpiSessionContext session = EpiSessionContext.getCurrentSession();
		    buf.append(session.getSessionId().getId());
		    buf.append(" |");
		    buf.append(session.getPrincipalName());
		    buf.append(" |");
		    //if it's an Interlude session - append Orderaction/Activity/Step 
		    //info
		    if (session instanceof IlSession)
		    {
		    	// May generate a correlation ID and store it in the session.
		    	String correlationID = getCorrelationID();
		    	buf.append("CorrelationID=");
		    	buf.append(correlationID);
		    	buf.append(" |"); 
		        mellano.ofc.process.AbstractActivity activity =
					(mellano.ofc.process.AbstractActivity)
						((IlSession)session).getActivityVal();		        
		        String orderActionId = null;
		        String activityClassName = null;
		        if (activity != null)
		        {
		            ProcessObject processObject = 
		                activity.getProcessObject();
		            if (processObject != null)
		            {
		                orderActionId = processObject.getId();
		            }
					// Omit packages from action names
					activityClassName = activity.getClass().getName();
					// Keeps the text after the last dot, so "a.b.FooActivity" becomes
					// "FooActivity". A name without a dot is kept whole, since -1 + 1 is 0.
					activityClassName = activityClassName == null ? null :
							activityClassName.substring(
								activityClassName.lastIndexOf('.') + 1);
					
					if (activity.getStepInstanceIdVal() != null)
					{
						buf.append("StepID=");
						buf.append(activity.getStepInstanceIdVal());
						buf.append(" |");
					}
					
		            if (orderActionId != null)
		            {
		                buf.append("OA=");
		                buf.append(orderActionId);
		                buf.append(" |");
		            }
					if (activityClassName != null)
					{
						buf.append("Activity=");
						buf.append(activityClassName);
						buf.append(" | ");
					}
		        }
		    }
		}
		
		// An empty message at levels 40 or 50 is replaced by fixed text plus the current stack. At
		// other levels a null message prints as "null".
		if( ((msg == null || msg.length()==0) ) && 
			( filter.value==40 || filter.value==50))
		{
			buf.append(NO_MESSAGE_PROVIDED);
			
			// Let's get the stack trace then
			Exception e = new RuntimeException();
			// The trace comes from a fresh exception, so it shows the path into this format call.
			StackTraceElement[] trace = e.getStackTrace();
			e = null;
			if(trace != null && trace.length > 0)
			{
				String lineFeed = System.getProperty(lineSeparator);
				buf.append(" Trace=");
				for (StackTraceElement traceEl : trace) {
					buf.append(traceEl.toString());
					buf.append(lineFeed);
				}
				buf.append(" |");
			}
		}
		else
		{
			buf.append(msg);
		}
	}

	public static String getCorrelationID()
	{
		// The ID is cached under "correlation_ID" and created on first use. With no session set,
		// "not provided" is returned. A session that is not an IlSession throws
		// ClassCastException, which is not caught here.
		String cnID = NOT_PROVIDED;
		IlSession session;
		
		try
		{
			session = (IlSession)IlSession.getCurrentSession();
			cnID = (String)session.getData("correlation_ID");
			if(StringUtil.isEmptyOrNull(cnID))
			{				
				cnID = generateCorrelationID(session);
				session.putData("correlation_ID", cnID);
			}
			if(StringUtil.isEmptyOrNull(cnID))
			{
				cnID = NOT_PROVIDED;
			}
		}
		catch (EpiSessionNotSetException e)
		{
		}
		
		return cnID;
	}
	
	/**
	 * generate correlationID 
	 * The ID is built from three segemnts, delimeted with an underscore (_).
	 * 
	 * Segment 1: server name where the correlationID was created.
	 * Segment 2: session ID.
	 * Segment 3: time (in ms from 1970) when the correlationID is created.
	 * @param iSession
	 * @return correlationID
	 */
	public static String generateCorrelationID(IlSession iSession){
		// Server "srv1", session "42" and time 12345 give "srv1_42_12345".
		StringBuffer corrIdBuff = new StringBuffer(60);
		corrIdBuff.append(IlSession.getLogicalServerName());
		corrIdBuff.append("_");
		
		corrIdBuff.append(iSession.getSessionId().getId());
		corrIdBuff.append("_");
		
		corrIdBuff.append(DateTime.getCurrentTimeMillis());
		return corrIdBuff.toString();
	}
	
}
