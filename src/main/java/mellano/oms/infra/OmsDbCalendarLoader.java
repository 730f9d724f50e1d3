package mellano.oms.infra;

import mellano.epi.calendar.CalendarInformation;
import mellano.epi.calendar.CalendarLoader;
import mellano.epi.calendar.CalendarYearTree;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.management.ComplexObj;
import mellano.epi.management.ManagementException;
import mellano.epi.util.TypedList;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Builds a year tree spanning m_range years on each side of the current year, gives every day
 * status 3, then sets status 1 on days returned by the getNonWorkingDates query. WorkingHours is
 * queried once, during class initialization, so a failure there surfaces as a class-initialization
 * error.
 */
public class OmsDbCalendarLoader implements CalendarLoader
{

//*************************************************************************
//Private Static Fields
//*************************************************************************
	
	private static final Collection WorkingHours =
		getWorkingHoursCollection();	
	/**
	 * Used when no loader key is given, and as the fallback when the given key has no usable
	 * settings.
	 */
	private static final String defaultCalendarCN = "DefaultCalendar";
	/**
	 * A settings value equal to this string is treated like a missing entry.
	 */
	private static final String emptyCN = "empty";
	/**
	 * Position of the range Integer inside the settings array.
	 */
	private static final int rangeIndexCN = 0;

//*************************************************************************
//Private Fields;
//*************************************************************************
	
	/**
	 * A field storing the number of years to the past, present and the future.
	 */
	private Integer m_range = null;
	
//*************************************************************************
//Public Browsing Methods
//*************************************************************************

	public OmsDbCalendarLoader(HashMap initialSettings, 
	    String loaderKey) throws ManagementException
	{
	   	// making the assertion initial settings are valid
    	String key = loaderKey;
    	// Null settings or a null range entry throw ManagementException; a non-Integer at index 0
    	// throws ClassCastException.
    	Object[] calendarInfo = null;
    	if (initialSettings == null)
    	{
    		throw new ManagementException(
    		    mellano.epi.calendar.Msg.def.get(13, "i_initialSettings"));
    	}
    	//*** Without a loader key the default calendar settings are used.
    	if (key == null)
    	{
    		key = defaultCalendarCN;
    	}
    	
    	// May return the DefaultCalendar settings instead of the ones under key.
    	calendarInfo = retrieveCalendarInfo(initialSettings, key);
    	m_range =  (Integer) calendarInfo[rangeIndexCN];
    	if (m_range == null)
    	{
    		throw new ManagementException(
    		    mellano.epi.calendar.Msg.def.get(13, "range"));
    	}
    }
    

	/**
	 * See <code>CalendarLoader.load()</code>
	 */
	public CalendarInformation load() throws EpiIllegalStateException
	{

		List nonWorkingDays = new TypedList(Date.class);
        CalendarYearTree yearTree = null;
        GregorianCalendar calendar = new GregorianCalendar();
        Date nonWorkingDay = null;
        Iterator iterator = null;
        int currentYear = calendar.get(Calendar.YEAR);
        // The sentinel survives only if m_range is null, and the negative check below then rejects
        // it.
        int range = Uti.unknownIntCN;
        int daysInYear = 365;
        int minYear = Uti.unknownIntCN;
        int maxYear = Uti.unknownIntCN;
        int year = Uti.unknownIntCN;
        int dayIndex = Uti.unknownIntCN;
        	
        // Dates are read before the tree is built, so a query failure aborts the load with no tree
        // created.
        getNonWorkingDates(nonWorkingDays);     
		
		yearTree = new CalendarYearTree(currentYear);
			
		if (m_range != null)
		{
			range = m_range.intValue();
		}
		if (range < 0)
		{
			throw new EpiIllegalStateException("range must not be negative.");  
		}
		//set all days to be available in the years range before the current year
		for (int i = 0;i<=range;i++)
		{
			// Leap years get 366 days, so day index 366 is set as well.
			daysInYear = calendar.isLeapYear(currentYear - i) ? 
				366 : 365;
			for (int dayOfYear=1;dayOfYear<=daysInYear;dayOfYear++)
			{
				yearTree.addDayStatus(currentYear - i,dayOfYear,(byte) 3);
			}
		}
        
		//set all days to be available in the years range after the current year
        for (int i = 0;i<=range;i++)
        {
        	daysInYear = calendar.isLeapYear(currentYear + i) ? 
        		366 : 365;
        	for (int dayOfYear=1;dayOfYear<=daysInYear;dayOfYear++)
        	{
        		yearTree.addDayStatus(currentYear + i,dayOfYear,(byte) 3);
        	}
        }	
		
        //mark non-availablity in yearTree, for those days obtained from the DB
        //(nonWorkingDays) which are within min year and max year tree ranges
        minYear = yearTree.getMinYearTree();
        maxYear = yearTree.getMaxYearTree();
        
        iterator = nonWorkingDays.iterator();
        while (iterator.hasNext())
        {
            nonWorkingDay = (Date) iterator.next();
        	// Reuses the calendar from the fill loops; its default time zone decides the year and
        	// day of year of each date.
        	calendar.setTime(nonWorkingDay);
        	year = calendar.get(Calendar.YEAR);
        	if (minYear <= year && year <= maxYear)
        	{
        		dayIndex = calendar.get(Calendar.DAY_OF_YEAR);
				yearTree.addDayStatus(year,dayIndex, 
										(byte) 1);
        	}
        }
        // The tree is passed together with its lowest year.
        return new CalendarInformation(
        	yearTree.getAllTree(),yearTree.getMinYearTree());
	}
	
	
	/**
	 * Runs on the DateFromDb topo complex table and get the non-working days
	 * @throws EpiIllegalStateException
	 */
	private void getNonWorkingDates(Collection dateCollection)
		throws EpiIllegalStateException
	{
		// Appends each row's date to dateCollection. The catch also wraps exceptions thrown inside
		// the try, so message 725 is always pushed last, after 3100 when the lookup fails.
		String qName = "getNonWorkingDates";
		IlQueryHolder queryH = null;
		IlQuery query = null;
		Collection dateFromDbs = null;
		Iterator iter = null;
		DateFromDb currDbDate = null;
		Date nonWorkingDay = null;
		
		try
		{
			queryH = new IlQueryHolder();
			// The named query must be found and non-null before it is executed.
			if (IlQuery.getTheQuery(qName, queryH) != ErrorCode.successCN
				|| queryH.value == null)
			{			
				IlMessage msg = new IlMessage(3100,
												qName);
				IlSession.getSession().getMessageStack().push(msg);
				throw new EpiIllegalStateException(msg.getMsgText());
			}
			query = queryH.value;

			dateFromDbs = new TypedList(DateFromDb.class);
			if (query.executeQuery(dateFromDbs) != ErrorCode.successCN)
			{
				IlMessage msg = new IlMessage(725,
												qName);
				IlSession.getSession().getMessageStack().push(msg);
				throw new EpiIllegalStateException(msg.getMsgText());
			}
			iter = dateFromDbs.iterator();
			while (iter.hasNext())
			{
				currDbDate = (DateFromDb) iter.next();
				nonWorkingDay = currDbDate.getDbDateVal();
				dateCollection.add(nonWorkingDay);
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(725,
											qName);
			IlSession.getSession().getMessageStack().push(msg);
			throw new EpiIllegalStateException(msg.getMsgText(), e);
		}
	}
	
	
	/**
	 * Runs on the WorkingHours topo complex table and get the working hours
	 * values
	 * @throws EpiIllegalStateException if there's an error while retrieving
	 * working hours information
	 * @return A collection of Calendar arrays with each entry holding start
	 * working time and end working time
	 */
	private static Collection getWorkingHoursCollection()
	{
		Collection workingHoursCollection = new TypedList(Calendar[].class);
		
		getWorkingHours(workingHoursCollection);
		
		return workingHoursCollection;
	}
	
	/**
	 * Returns a collection with available working hours
	 * @return Collection with available working hours - each entry is actually
	 * a Calendar array with two entries - the start time and the end time of
	 * the working hour.
	 */
	public static Collection getWorkingHours()
	{
		// Every caller receives the same collection, loaded at class initialization, so changing
		// it changes it for all callers.
		return WorkingHours;
	}
	
	/**
	 * Runs on the WorkingHours topo complex table and get the working hours
	 * values
	 * @param workingHoursCollection The collection into which the found working
	 * hours are put. Each entry in the collection is a Calendar array, with
	 * two entries - the start time and the end time.
	 * @throws EpiIllegalStateException if there's an error while retrieving
	 * working hours information
	 */
	public static void getWorkingHours(Collection workingHoursCollection) 
		throws EpiIllegalStateException
	{
		// Any out-of-range row aborts the whole load. Rows added before that row stay in
		// workingHoursCollection.
		String qName = "getWorkingHours";
		IlQueryHolder queryH = null;
		IlQuery query = null;
		Collection workingHoursFromDB = null;
		Iterator iter = null;
		WorkingHours currWorkHours = null;
		int startHour = Uti.unknownIntCN;
		int endHour = Uti.unknownIntCN;
		int startMinute = Uti.unknownIntCN;
		int endMinute = Uti.unknownIntCN;
		Date workHoursDate = null;
		Calendar startWorkingTime = null;
		Calendar endWorkingTime = null;
		Calendar[] workingHoursTimes = null;
		
		try
		{
			queryH = new IlQueryHolder();
			if (IlQuery.getTheQuery(qName, queryH) != ErrorCode.successCN
				|| queryH.value == null)
			{			
				IlMessage msg = new IlMessage(3100,
												qName);
				IlSession.getSession().getMessageStack().push(msg);
				throw new EpiIllegalStateException(msg.getMsgText());
			}
			
			workingHoursFromDB = new TypedList(WorkingHours.class);
			query = queryH.value;
			if (query.executeQuery(workingHoursFromDB) != ErrorCode.successCN)
			{
				IlMessage msg = new IlMessage(725,
												qName);
				IlSession.getSession().getMessageStack().push(msg);
				throw new EpiIllegalStateException(msg.getMsgText());
			}
			iter = workingHoursFromDB.iterator();
			while (iter.hasNext())
			{
				currWorkHours = (WorkingHours) iter.next();
				
				// Values are rounded to the nearest whole number, so 8.5 becomes 9.
				startHour = Math.round(currWorkHours.getStartHourVal());
				endHour = Math.round(currWorkHours.getEndHourVal());
				startMinute = Math.round(currWorkHours.getStartMinuteVal());
				endMinute = Math.round(currWorkHours.getEndMinuteVal());
								
				// Hours must be 1 to 24, so 0 is rejected; minutes must be 0 to 59. On a lenient
				// calendar, hour 24 rolls over to 00:00 of the next day.
				if ((startHour < 1 || startHour > 24) 
					|| (endHour < 1 || endHour > 24) 
					|| (startMinute < 0 || startMinute > 59) 
					|| (endMinute < 0 || endMinute > 59))
				{
					IlMessage msg = new IlMessage(3099); 
					IlSession.getSession().getMessageStack().push(msg);
					throw new EpiIllegalStateException(msg.getMsgText());
				}
				workHoursDate = currWorkHours.getDayVal();
				
				//create and initialize the start/end working time calendar objects
				startWorkingTime = getCalendar(workHoursDate);
				startWorkingTime.set(Calendar.HOUR_OF_DAY,startHour);
				startWorkingTime.set(Calendar.MINUTE,startMinute);
				endWorkingTime = getCalendar(workHoursDate);
				endWorkingTime.set(Calendar.HOUR_OF_DAY,endHour);
				endWorkingTime.set(Calendar.MINUTE,endMinute);	
				
				//initialize the array with the calendar objects
				workingHoursTimes = new Calendar[2];
				workingHoursTimes[0] = startWorkingTime;
				workingHoursTimes[1] = endWorkingTime;
				
				//add the array to the working hours collection
				workingHoursCollection.add(workingHoursTimes);
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(725,
											qName);
			IlSession.getSession().getMessageStack().push(msg);
			throw new EpiIllegalStateException(msg.getMsgText(), e);
		}
	}

	/**
	 * Creates calendar object from a date
	 * @param dateToFormat The date to be turned into calendar object
	 * @return The calendar object representing the date
	 */
	public static Calendar getCalendar(Date dateToFormat)
	{
		// The formatted text is discarded. format() is called because it sets the formatter's
		// calendar to the date. A new formatter is made on every call, so the returned calendar is
		// not shared.
		String dateFormat = "ddmmyyyy";
		DateFormat formatter = new SimpleDateFormat(dateFormat);
		formatter.format(dateToFormat);
		return formatter.getCalendar();
	}
	
	/**
	 * Returns the calendar information stored in the HashMap under loaderKey.
	 * 
	 * @param initialSettings
	 *            A hash map containing all the possible calendar information
	 *            stored by loaderKey
	 * @param loaderKey
	 *            The key used to retrieve the calendar information from the
	 *            hash map
	 * @return An array with the calendar information which is used by the
	 *         CalendarInformation class use
	 */
	protected Object[] retrieveCalendarInfo(HashMap initialSettings,
	    String loaderKey) throws ManagementException
	{
	    	
		// A missing or "empty" entry falls back to DefaultCalendar once. If DefaultCalendar is
		// itself missing, this throws, so recursion goes at most one level deep.
		Object calendarInfo = null;
		if (initialSettings == null)
		{
			throw new ManagementException(
			    mellano.epi.calendar.Msg.def.get(13, "i_initialSettings"));
		}
		if (loaderKey == null)
		{
			throw new ManagementException(
			    mellano.epi.calendar.Msg.def.get(13, "i_loaderKey"));
		}
		calendarInfo = initialSettings.get(loaderKey);
		if (calendarInfo == null || calendarInfo.equals(emptyCN))
		{
			if (loaderKey.equals(defaultCalendarCN))
			{
				throw new ManagementException(
				    mellano.epi.calendar.Msg.def.get(15, defaultCalendarCN));
			}
			return retrieveCalendarInfo(initialSettings, defaultCalendarCN);
		}
		// this is a valid calendar settings ArrayList
		return  ((ComplexObj)calendarInfo).getObjAr();
	}

}
