package mellano.oms.infra;

import mellano.epi.calendar.BizCalendar;
import mellano.epi.calendar.CalendarManagerFactory;
import mellano.epi.datamanager.ValueMap;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TimeManagerFactory;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.DoubleHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.foundation.AppInitializer;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.domains.ExternalSystemTypeTP;
import mellano.oms.infra.domains.LanguageCodeTP;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class DateTime {
    protected static String longMonthKey = "monthNameTP_";
    protected static String shortMonthKey = "shortMonthNameTP_";
    protected static String longWeekKey = "weekDayTP_";
    protected static String shortWeekKey = "shortWeekDayTP_";

    /* hold the MIN date always */
    private static final Date minDate = createMinDate();

    /* hold the MAX date always */
    private static final Date maxDate = createMaxDate();
    
    /* indicates whether logical date should be used for calculations or not */
    private static boolean useLogicalDate = false;
    
    /**
     * This is a static, process-wide flag. Changing it affects getCurrentTimeMillis for every
     * caller.
     */
    public static void setUseLogicalDate (boolean val)
    {
    	useLogicalDate = val;
    }
    
    public static boolean getUseLogicalDate()
    {
    	return useLogicalDate;	
    }
    

	private static DateFormat oracleDateFormat = null;

	public final static String MONTH = "MONTH";
    public final static String MON = "MON"; 
    public final static String DAYL = "DAYL";
    public final static String DAYS = "DAYS";
    public final static String YYYY = "YYYY";
    public final static String YY   = "YY";
    public final static String MM   = "MM";
    public final static String DD   = "DD";
    public final static String HH = "HH";
    public final static String MI = "MI";
    public final static String SS = "SS";
    public final static String WW = "WW";

	/**
	 * default oracle dateFormatter format -  YYYYMMDDHH24MISS
	 * @return DateFormat
	 */
	protected static DateFormat getOracleDateFormatter(){

		// A formatter is fetched from the session on every call, using yyyyMMddHHmmss with no
		// separators. All the Oracle conversion methods here share this pattern.
		return (IlSession.getSession().getSimpleDateFormat("yyyyMMddHHmmss"));
	}

    /**calculates the difference in minutes between 2 date variables.
     * @params DateTime, DateTime
     * @return int
     *
     *important note: this function is "loss" calculation because it doesnt take the seconds into account
     */
    public static int getMinDiff(Date date1,Date date2) {
        // Integer division truncates toward zero. Dates 90 s apart give 1, and -90 s gives -1.
        return (int)((date1.getTime()-date2.getTime())/(60 * 1000));
    }

    /**calculates the difference in hours between 2 date variables.
     * @params DateTime, DateTime
     * @return int, or -1 on error
     */
    public static int getHourDiff(Date date1,Date date2) {
        try {
            return getMinDiff(date1,date2) / 60;
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return -1;
        }
    }

    /**
     * Milliseconds of the input are kept. Only hour, minute and second are set, in the default
     * time zone.
     */
    public static Date toEndOfDay(Date iDate) {
        Calendar c = Calendar.getInstance();
        c.setTime(iDate);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        return c.getTime();
    }

    /**calculates the difference in whole days between 2 date variables.
     */
    public static int getDayDiff(Date date1,Date date2) {
        // Counts whole 24-hour spans, not calendar dates. 23:00 to 01:00 the next day gives 0, and
        // 47 hours gives 1.
        return (int)((date1.getTime()-date2.getTime())/(24 * 60 * 60 * 1000));
    }

    /**
     * Adds the minutes given to the date.
     *
     * @params DateHolder dateH, int mins
     * @return ErrorCode
     */
    public static ErrorCode addMinutes(DateHolder dateH, int mins) {
        try {
            Calendar c = new GregorianCalendar();
            c.setTime(dateH.value);
            c.add(Calendar.MINUTE, mins);
            dateH.value=c.getTime();
            return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Adds the hours given to the date.
     *
     * @params DateHolder dateH, int hours
     * @return ErrorCode
     */
    public static ErrorCode addHours(DateHolder dateH, int hours) {
        try {
            Calendar c = new GregorianCalendar();
            c.setTime(dateH.value);
            c.add(Calendar.HOUR_OF_DAY, hours);
            dateH.value=c.getTime();
            return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Adds the days given to the date.
     *
     * @params DateHolder dateH, int days
     * @return ErrorCode
     */
    public static ErrorCode addDays(DateHolder dateH, int days) {
        try {
            Calendar c = new GregorianCalendar();
            c.setTime(dateH.value);
            // Calendar.DATE moves by calendar days, so the local time of day is kept across
            // daylight-saving changes, unlike adding 24-hour spans.
            c.add(Calendar.DATE, days);
            dateH.value=c.getTime();
            return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Adds the days given to the date.
     *
     * @params date,days
     * @return date, or null on error
     */
    public static Date addDays(Date date, int days) {
        try {
            Calendar c = new GregorianCalendar();
            c.setTime(date);
            c.add(Calendar.DATE, days);
            return c.getTime();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Returns a middle date between before and after date
     *
     * @params before, after
     * @return Date, or null on error
     */
    public static Date getMidDate(Date before, Date after) {
        try {
            // Halving the difference before adding keeps the sum within long range. For example,
            // before=1000 and after=4001 give 1000 + 1500 = 2500, with the odd millisecond
            // dropped.
            long interval = (after.getTime() - before.getTime()) / 2;
            long midTime = before.getTime() + interval;
            return new Date(midTime);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     This method is used to throw out the millisec of the given time.
     */
    private static long roundTimeMillis(long millis) {
    	// The remainder keeps the sign of millis, so 1234567 becomes 1234000 and -1500 becomes
    	// -1000, both toward zero.
    	long excess = millis%1000;
    	millis -= excess;
        return millis;
    }

    /**
     This method returns the current time.
     @return long.
     */
    public static long getCurrentTime() {
		// Unlike getCurrentTimeMillis, this ignores useLogicalDate and always reads
		// TimeManagerFactory.
		return TimeManagerFactory.get().getCurrentTimeMillis();
    }

    public static long getCurrentTimeMillis() {
       long currentTime = System.currentTimeMillis();
       // With logical dates on, only the sub-second part comes from the system clock. The rest
       // comes from TimeManagerFactory, so the result need not match System.currentTimeMillis.
       if (getUseLogicalDate())
       {
    	   long milliseconds = currentTime % 1000;
    	   currentTime = TimeManagerFactory.get().getCurrentTimeMillis()+milliseconds;
       }
       return currentTime;
    }

    public static Date getMinTime() {
        return minDate;
    }

    /**
     * This method will compare between 2 java.util.Date objects , 1st is null then we presume -infinitive
     * @return int
     */
    public static int compare(Date first, Date second) {
        // Null sorts before any date, and two nulls are equal.
        if(first == null) {
            if(second == null) {
                return 0;
            }
            return -1;
        }
        if(second == null) {
            return 1;
        }

        // compare in whole seconds, ignoring milliseconds
        long diff = first.getTime()/1000 - second.getTime()/1000;

        // Each side is truncated to seconds separately, so 10:00:00.100 and 10:00:00.900 compare
        // equal.
        if(diff == 0L) {
            return 0;
        }
        else if(diff < 0L) {
            return -1;
        }
        else {
            return 1;
        }
    }

    public static int compareWithMillis(Date first, Date second) {
        if(first == null) {
            if(second == null) {
                return 0;
            }
            return -1;
        }
        if(second == null) {
            return 1;
        }
        // Unlike compare, milliseconds count here, so dates 100 ms apart are unequal.
        long diff = first.getTime()-second.getTime();
        if(diff == 0L) {
            return 0;
        }
        else if(diff < 0L) {
            return -1;
        }
        else {
            return 1;
        }
    }

    static int compareInts(int left, int right) {
        int diff = left-right;
        if(diff < 0) {
            return -1;
        }
        if(diff > 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Both calendars use the default time zone, so the day boundary is local midnight.
     */
    public static int compareDate(Date date1, Date date2) {
        Calendar c1 = new GregorianCalendar();
        c1.setTime(date1);
        Calendar c2 = new GregorianCalendar();
        c2.setTime(date2);
        return compareDate(c1, c2, true);
    }

    /**
     * With isToIgnoreTime, year, then month, then day of month are compared. Otherwise this is
     * compare's whole-second comparison.
     */
    public static int compareDate(Calendar c1, Calendar c2, boolean isToIgnoreTime) {
        if(!isToIgnoreTime) {
            return compare(c1.getTime(), c2.getTime());
        }
        if(c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)) {
            if(c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)) {
                if(c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH)) {
                    return 0;
                }
                else {
                    return (c1.get(Calendar.DAY_OF_MONTH) > c2.get(Calendar.DAY_OF_MONTH) ? 1 : -1);
                }
            }
            else {
                return (c1.get(Calendar.MONTH) > c2.get(Calendar.MONTH) ? 1 : -1);
            }
        }
        else {
            return (c1.get(Calendar.YEAR) > c2.get(Calendar.YEAR) ? 1 : -1);
        }
    }

    public static ErrorCode compareDate(Date date1, Date date2,IntegerHolder o_rv) {
        try {
            o_rv.value = compareDate(date1,date2);
            return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e);
            IlSession.getSession().getIlMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Returns a string representation of the date given in the format given.
     *
     * @param date - Date - The specified Date.
     * @param format - String - The format in which we want the Date to be represented as a string.
     * @return String - date string according to format argument.
     */
    public static String dateTimeToFormat(Date date, String format, ExternalSystemTypeTP.ExternalSystemType extType, LanguageCodeTP.LanguageCode language) {
        String retval =null;
        // A null language defaults to English, since toDateFormat calls toLocale on it.
        if (language==null)
        	language=LanguageCodeTP.EN;
        DateFormat formatter = toDateFormat(format,language);
        retval = formatter.format(date);       
        return retval;
    }

    /**
     * returns DateFormat that has the same format as the given <code>format</code>,
     * in the right time zone and the right {@link Locale}
     * This method is used by <code>dateTimeToFormat</code> and <code>dateTimeFromFormat</code>
     * The formats strings representing months and days are handled as follows:
     * MON represent 3 letters month name; MONTH represent full month name;
     * DAYS represent 3 letters WEEK day name; DAYL represent full week day name
     * The <code>language</code> parameter defines which is the convenient {@link Locale}.
     * @param format format string pattern
     * @param language {@link LanguageCode}
     * @return {@link DateFormat}
     */
    public static DateFormat toDateFormat(String format, LanguageCodeTP.LanguageCode language) {
		String originalFormat = format;

        //translate the format from my helper format into the format JAVA use for SimpleDateFormat
        StringBuffer jFormat = new StringBuffer(format == null ? 0 : format.length());
		int strip=0;
        // A null format returns the session's default formatter, and language is then not used.
        if( format == null ) {
            //in this case we invoke the constuctor that create a date format
            //that use all the default time format and local.
            return IlSession.getSession().getSimpleDateFormat();
        }

        // Longer tokens are tested before tokens that are their prefixes (MONTH before MON, YYYY
        // before YY), so "MONTH" never turns into "MMM" plus a stray "TH". Characters matching no
        // token are copied unchanged, so "DD-MON-YYYY HH:MI" becomes "dd-MMM-yyyy HH:mm".
        for(int i=0;i<format.length();) {
            if (format.startsWith(MONTH,i))
            {
                jFormat.append("MMMM");
                i+=MONTH.length();
            }
            else if (format.startsWith(MON,i))
            {
                jFormat.append("MMM");
                i+=MON.length();
            }
            else if (format.startsWith(DAYS,i))
            {
                jFormat.append("EE");
                i+=DAYS.length();
            }
            else if (format.startsWith(YYYY,i))
            {
                jFormat.append("yyyy");
                i+=YYYY.length();
            }
            else if (format.startsWith(DAYL,i))
            {
            	jFormat.append("EEEE");
                i+=DAYL.length();
            }
            else if (format.startsWith(YY,i))
            {
                jFormat.append("yy");
                i+=YY.length();
            }
            else if (format.startsWith(MM,i))
            {
                jFormat.append("MM");
                i+=MM.length();
            }
            else if (format.startsWith(DD,i))
            {
                jFormat.append("dd");
                i+=DD.length();
            }
            else if (format.startsWith(HH,i))
            {
                jFormat.append("HH");
                i+=HH.length();
            }
            else if (format.startsWith(MI,i))
            {
                jFormat.append("mm");
                i+=MI.length();
            }
            else if (format.startsWith(SS,i))
            {
                jFormat.append("ss");
                i+=SS.length();
            }
            else if (format.startsWith(WW,i))
            {
            	// WW yields the same short weekday pattern as DAYS, not a week number.
            	jFormat.append("EE");
                i+=WW.length();
            }
			else {
				jFormat.append(format.charAt(i));
				i++;
			}
        }

        //time zone is handled by the system
        return IlSession.getSession().getSimpleDateFormat(jFormat.toString(),language.toLocale());   
        
    }

    /**
     * Parses the given string according to the given format.
     * @return Date, or null if the string could not be parsed
     */
    public static Date dateTimeFromFormat(String dateStr, String format, ExternalSystemTypeTP.ExternalSystemType extType, LanguageCodeTP.LanguageCode language) {
        Date retval = null;
        if (language==null)
        	language=LanguageCodeTP.EN;
		DateFormat formatter = toDateFormat(format,language);
        ParsePosition pos = new ParsePosition(0);
        // With a ParsePosition, parse returns null instead of throwing when the text does not
        // match, and any text after the matched part is ignored.
        retval = formatter.parse(dateStr , pos);
        return retval;

    }

    public static ErrorCode fromOracleTimeFlt(ValueMap vmap, StringHolder io_orcTime, DateHolder o_srvTime) {
        try {
            if(io_orcTime.value != null) {
				// Text that does not parse yields null here without an exception, so successCN can
				// come back with a null date.
				o_srvTime.value = getOracleDateFormatter().parse(io_orcTime.value, new ParsePosition(0));	
            }
            else {
            	o_srvTime.value = null;
            }

            return ErrorCode.successCN;

        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public static int toOracleTimeFlt(ValueMap vmap, DateHolder io_srvTime, StringHolder o_orcTime) {
		try {
			if(io_srvTime.value != null) {
				StringBuffer buf = 
						getOracleDateFormatter().format(io_srvTime.value, new StringBuffer(), new FieldPosition(DateFormat.YEAR_FIELD));	
				o_orcTime.value = buf.toString();
			}
			else {
			  o_orcTime.value = null;
		  }

		  // Returns 0 on both paths. A failure shows only through the message pushed on the stack.
		  return 0;

		}

		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return 0;
		}
	}

    public static ErrorCode addWorkingDays(DateHolder o_date, int numDays) {
    	try
    	{
    		BizCalendar cal =CalendarManagerFactory.get().find();
    		Date newDate = cal.addBizDays(o_date.value, numDays);
			// A null result from the business calendar leaves o_date unchanged and reports
			// errorCN.
			if (newDate != null ) {
				o_date.value = newDate;
		    	return ErrorCode.successCN;
    		} else {
    			return ErrorCode.errorCN;
    		}
    	}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
    }

	public static ErrorCode setDay(DateHolder o_date,int days)
	{
		try {
		  // what is the maximal consistant day
		  Calendar cal = new GregorianCalendar();
		  cal.setTime(o_date.value);

		  int maxLegalDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		  // Only days that exist in the date's own month are accepted, e.g. 1..28 for a non-leap
		  // February. Anything else leaves o_date unchanged and returns errorCN.
		  if(days>maxLegalDay || days<1) {
		   return ErrorCode.errorCN;
		  }

		  // what is the current day
		  int currentDay = cal.get(Calendar.DAY_OF_MONTH);

		  // add the difference of days to the calendar, then save the new date
		  cal.add(Calendar.DATE, days-currentDay);
		  o_date.value = cal.getTime();

		  return ErrorCode.successCN;
		}
		catch (Exception e){
		  IlMessage msg = new IlMessage(3009,e,true);
		  IlSession.getSession().getMessageStack().push(msg);
		  return ErrorCode.errorCN;
		}
	}
	
	/**
     * Adds the months given to the date.
     *
     * @params DateHolder dateH, int Months
     * @return ErrorCode
     */
    public static ErrorCode addMonths(DateHolder dateH, int numMonths) {
        try {
            Calendar c = new GregorianCalendar();
            c.setTime(dateH.value);
            // Calendar.add clamps the day to the target month's length, so one month after the
            // 31st of January is the last day of February.
            c.add(Calendar.MONTH, numMonths);
            dateH.value=c.getTime();
            return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Reset hour:minute:second:millisecond of the given date to 0.
     *
     * @params Date date
     * @return Date
     */
    public static Date roundTime(Date date) {
      GregorianCalendar c = new GregorianCalendar();
      c.setTime(date);
      c.set(Calendar.HOUR,0);
      c.set(Calendar.MINUTE,0);
      c.set(Calendar.SECOND,0);
      c.set(Calendar.MILLISECOND,0);
			// Clearing AM_PM is needed because HOUR above is the 12-hour field. Without it an
			// afternoon input would land on noon instead of midnight.
			c.set(Calendar.AM_PM,0);
      return c.getTime();
    }


    public static int getYear(Date date) {
      Calendar c = new GregorianCalendar();
      c.setTime(date);
      return c.get(Calendar.YEAR);
    }

    /**
     * Returns the month part of a given date
     * @param Date date
     * @return int The month of the specified date in the calendar.
     * This value is based on a 0-based numbering
     */
    public static int getMonth(Date date) {
      Calendar c = new GregorianCalendar();
      c.setTime(date);
      return c.get(Calendar.MONTH);
    }

    public static int getDay(Date date) {
      Calendar c = new GregorianCalendar();
      c.setTime(date);
      return c.get(Calendar.DATE);
    }

  public static int getHour(Date date) {
    Calendar c = new GregorianCalendar();
    c.setTime(date);
    return c.get(Calendar.HOUR_OF_DAY);
  }

  /**
   * get the minute
   * @param Date
   * @return int
   */
  public static int getMinute(Date date) {
    Calendar c = new GregorianCalendar();
    c.setTime(date);
    return c.get(Calendar.MINUTE);
  }

  /**
   * get the second
   * @param Date
   * @return int
   */
  public static int getSecond(Date date) {
    Calendar c = new GregorianCalendar();
    c.setTime(date);
    return c.get(Calendar.SECOND);
  }

  public static String toOracleTime(Date date) {
    String retval = getOracleDateFormatter().format(date);
    return retval;
  }

  public static Date fromOracleTime(String dateStr) {
    Date retval = null;
    ParsePosition pos = new ParsePosition(0);
    retval = getOracleDateFormatter().parse(dateStr , pos);
    return retval;
  }

  public static String toGUIDateFormat(Date date) {
		try {
			String retval = null;
			if(date == null) {
				return retval;
			}
			SimpleDateFormat guiDateFormat = IlSession.getSession().getSimpleDateFormat(AppInitializer.getGUIDateFormat());
			retval = guiDateFormat.format(date);
			return retval;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

  /**
  * formats the date as dd/MM/yyyy HH:mm:ss
  */
  public static String toGuiTime(Date date) {
    final String format = "dd/MM/yyyy HH:mm:ss";
    String retval = null;
    if(date == null)
      retval=null;
    else {
      SimpleDateFormat guiDateFormat = IlSession.getSession().getSimpleDateFormat(format);
      retval = guiDateFormat.format(date);
    }
    return retval;
  }

  public static Date fromGuiTime(String dateStr) {
    final String format = "dd/MM/yyyy HH:mm:ss";
    Date retval = null;
    if (dateStr != null) {
      ParsePosition pos = new ParsePosition(0);
      retval = IlSession.getSession().getSimpleDateFormat(format).parse(dateStr , pos);
    }
    return retval;
  }

  public static Date getMaxTime() {
		// Returns the shared static instance, as getMinTime does. Date is mutable, so callers must
		// not modify it.
		return (maxDate);
  }

  /**
   * This method return the diff in months between two given dates.
   * It will return a non-negative value no matter what is the order given.
   * @param date1 Date
   * @param date2 Date
   * @return int
   */
  public static int getDiffInMonths(Date date1,Date date2) {

    Calendar first = new GregorianCalendar();
    Calendar last = new GregorianCalendar();
    // The dates are ordered first, so the result is never negative. Day and time within the month
    // are ignored, so the last day of one month and the first day of the next differ by 1.
    if(date1.getTime() < date2.getTime()) {
      first.setTime(date1);
      last.setTime(date2);
    } else {
      first.setTime(date2);
      last.setTime(date1);
    }

    int monthDiff = 0;
    // Example: from November of one year to February two years later gives 12*(2-1) + (11-10) +
    // (1+1) = 15.
    int yearDiff=last.get(Calendar.YEAR)-first.get(Calendar.YEAR);

    if(yearDiff == 0) {
      monthDiff=last.get(Calendar.MONTH)-first.get(Calendar.MONTH);
    } else {
      // First the full years months are added
      monthDiff+=12*(yearDiff-1);
      // Then the reminder in the first year
      monthDiff+=(11-first.get(Calendar.MONTH));
      // And the in the last we add the Month field + 1
      monthDiff+=(last.get(Calendar.MONTH)+1);

    }
    return monthDiff;
  }



  /**
  * Get two dates. Returns 0 if they are Equal, 1 if Date1 is bigger then Date2, -1 Otherwise
  * @param Date Date1
  * @param Date Date2
  * @param IntegerHolder Rv
  * @return ErrorCode
  **/

  public static ErrorCode compareDateTime(Date date1,Date date2,IntegerHolder o_rv) {
    o_rv.value = compare(date1,date2);
    return ErrorCode.successCN;
  }
  /*
   * Returns the current date and time.
   */
  public static Date getDate() {
    return TimeManagerFactory.get().getCurrentDate();
  }

	/**
		Returns the Date of the given timestamp, without milliseconds.
	*/
	public static Date getDate(long timestamp)
	{
		timestamp = roundTimeMillis(timestamp);
		Date d = new Date(timestamp);
		return d;
	}

    /*
     * Returns the current date and time.
     */
    public static Date getDateInMillis() {

		// This reads the system clock directly, not TimeManagerFactory, and keeps milliseconds.
		Date d = new Date();
		long msec = d.getTime();

		return d;
    }

  /*
   * Returns the current date and time.
   */
  public static  ErrorCode getCurrentDate (DateHolder o_ioDate) {

    try{
      o_ioDate.value= getDate();
      return ErrorCode.successCN;
    }
    catch (Exception e){
      IlMessage msg = new IlMessage(3009,e);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Calculates the difference in minutes between 2 date variables.
   * @params DateTime, DateTime
   * @return ErrorCode
   */
  public static ErrorCode getDiffInMinutes(Date date1,Date date2,DoubleHolder o_diff) {

    try {
      o_diff.value=getMinDiff(date1,date2);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Calculates the difference in days between 2 date variables.
   * @params DateTime, DateTime
   * @return ErrorCode
   */
  public static ErrorCode getDiffInDays(Date date1,Date date2,DoubleHolder o_diff) {

    try {
      o_diff.value=getDayDiff(date1,date2);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public static ErrorCode getDiffInHours(Date date1,Date date2, DoubleHolder o_diff) {

  try {
    o_diff.value=getHourDiff(date1,date2);
    // -1 is also getHourDiff's failure marker, which only a null date gives.
    if(o_diff.value != -1 || (date1 != null && date2 != null)){
    return ErrorCode.successCN;
    }
    else {
      return ErrorCode.errorCN;
    }
  }
  catch (Exception e) {
    IlMessage msg = new IlMessage(3009,e,true);
    IlSession.getSession().getMessageStack().push(msg);
    return ErrorCode.errorCN;
  }
}

  /**
   * Calculates the difference in seconds between 2 date variables.
   * @params DateTime, DateTime
   * @return ErrorCode
   */
  public static ErrorCode getDiffInSeconds(Date date1,Date date2, DoubleHolder o_diff) {

    try {
      o_diff.value=(date1.getTime()-date2.getTime())/1000.0;
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

    /**
     * Returns a string representation of the date given in the format given.
     *
     * @param iDate - Date - The specified Date.
     * @param iFormat - the format to use
     * @return ErrorCode - the formatted string is set in o_oFormatDate.
     */
    public static ErrorCode getDateTimeByFormat (Date iDate, String iFormat, StringHolder o_oFormatDate){

        try {
            o_oFormatDate.value = dateTimeToFormat (iDate, iFormat, null, null);

            if (o_oFormatDate.value == null){
                List errorParams = new ProtectableList(new TypedList(String.class));
                errorParams.add(String.valueOf(iDate));
                IlMessage msg = new IlMessage(408,String.valueOf(iDate));
                IlSession.getSession().getIlMessageStack().push(msg);
                return ErrorCode.errorCN;
            }

            return ErrorCode.successCN;
        }
        catch (Exception e){
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Add the seconds given to the date.
     *
     * @param DateHolder dateH
     * @param double seconds
     * @return ErrorCode
     *
     */
    public static ErrorCode addSeconds(DateHolder dateH, double numSeconds) {
        try {
            long time = dateH.value.getTime();
            // Compound assignment casts the double back to long, truncating toward zero. So 1.5 s
            // adds 1500 ms, and 0.0004 s adds nothing.
            time += (numSeconds * 1000);
            dateH.value = new Date(time);
            return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Subtract the seconds given to the date.
     *
     * @param DateHolder dateH
     * @param double seconds : the number of seconds to subtract from the time of dateH
     * @return ErrorCode
     *
     */
    public static ErrorCode subtractSeconds(DateHolder dateH, double numSeconds) {
        return addSeconds(dateH, -numSeconds);
    }

    /** Hold the minimum date and value.
     *  @return a date with the minimum value.
     */
  private static Date createMinDate() {
    // new Date(0) - this is the minimum date and value

    return new Date(0);

  }


    /**Hold the maximum date and value.
     *  @return a date with the maximum value.
     */
  private static Date createMaxDate() {

    // the maximum date is 2147483647000 = max-int * 1000
    // 1000 is multiplied cause the date holds the value in msecs.

    return new Date(2147483647L * 1000);

  }

  /**
   * returns the number of days that had passed since the begining of the year
   * so jan 1st returns  1
   * jan 2nd returns 2
   * jan 3rd returns 3
   * .
   * .
   * .
   */

  public static int getYearDay(Date date) {
    try {
      Calendar cal = new GregorianCalendar();
      cal.setTime(date);
      return cal.get(Calendar.DAY_OF_YEAR);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e);
      IlSession.getSession().getMessageStack().push(msg);
      // -Integer.MAX_VALUE marks failure; valid results are 1..366.
      return -Integer.MAX_VALUE;
    }
  }

  /** @return the number of days on the given year 
   * (by the gregorian leap year rules) */
	public static int getDaysInYear (int year) {
 
    try {
      // Under the Gregorian rule, a year divisible by 100 but not by 400 has 365 days.
      if ( (year % 400 == 0)||
        ( (year % 4 == 0) && (year % 100 != 0) ) )
        return 366;
      else
        return 365;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage( 3009, e, true );
      IlSession.getSession().getMessageStack().push(msg);
      return -Integer.MAX_VALUE;
    }
	}

    /**
     * Returns the date to oracle in format "TO_DATE(20000723090000, 'YYYYMMDDHH24MISS')"
     */

    public static String getRequestedDateToOracle(Date iDate)
    {
       // A null date means the current date from getDate, which reads TimeManagerFactory rather
       // than the system clock.
       String strCurrDate;

       // Check if date was given or it is null
       if (iDate==null)
          iDate = getDate();

       strCurrDate = toOracleTime(iDate);

       // The timestamp goes into the TO_DATE expression as an unquoted numeric literal.
       return "TO_DATE("+strCurrDate+", 'YYYYMMDDHH24MISS')";
    }

    /**
     * Returns the date without time to oracle in format "TO_DATE(20000723000000, 'YYYYMMDDHH24MISS')"
     */

    public static String getStartOfRequestedDateToOracle(Date iDate)
    {
       String strCurrDate;

       // Check if date was given or it is null
       if (iDate==null)
          iDate = getDate();

       // toOracleTime yields yyyyMMddHHmmss, so the first 8 characters are the date part kept
       // below.
       strCurrDate = toOracleTime(iDate);

       // Move from "20000723090000" to "20000723000000"
       strCurrDate = strCurrDate.substring(0, 8) + "000000";
       return "TO_DATE("+strCurrDate+", 'YYYYMMDDHH24MISS')";
    }

} // end of DateTime class
