/*
 * Business calendar that adds working hours to the base calendar. nextBizDay moves forward one
 * business day with addBizDays and, when asked, moves a result that falls outside working hours to
 * that day's start time. Working hours come from OmsDbCalendarLoader.getWorkingHours() as a
 * collection of start and end Calendar pairs. A pair on the exact date wins, and a pair dated day
 * 1 of month 11 (December, since Calendar months start at 0) of year 9999 serves as the default
 * for any date. A date with no matching pair counts as inside working hours.
 */
package mellano.oms.infra;

import mellano.epi.calendar.BizCalendarCls;
import mellano.epi.calendar.CalendarInformation;
import mellano.epi.calendar.CalendarLoader;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIndexOutOfBoundsException;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

public class OmsBizCalendar extends BizCalendarCls
{
	public OmsBizCalendar(String calendarName, CalendarInformation calendarInfo, CalendarLoader calendarLoader)
	{
		super(calendarName, calendarInfo, calendarLoader);
	}

	public Date nextBizDay(boolean considerWorkHours)
    throws EpiIndexOutOfBoundsException
	{
		// Takes DateTime.getDate() as the starting date and leaves the rest to the two-argument
		// overload.
		Date date = DateTime.getDate();
		return nextBizDay(date, considerWorkHours);
	}

	public Date nextBizDay(Date date, boolean considerWorkHours)
    throws EpiIndexOutOfBoundsException, EpiIllegalArgumentException
	{
		// Advances exactly one business day from the given date; exceptions thrown by the base
		// calendar propagate to the caller.
		Date bizDaysDate = addBizDays(date, 1);
		// Outside working hours: move to the start of that day's working hours
		if (considerWorkHours && !isInWorkingHours(bizDaysDate))
		{
			// The start time is used whether the result is before the start or after the end. For
			// example, 19:00 with hours 09:00-17:00 moves back to 09:00 on the same day.
			Calendar[] workingHours = findWorkingHoursForDate(bizDaysDate);
			if (workingHours != null)
				bizDaysDate = workingHours[0].getTime();
		}
		return bizDaysDate;
	}

    private boolean isInWorkingHours(Date requestedDate)
    {
        Calendar []workingHours = findWorkingHoursForDate(requestedDate);
        if (workingHours != null)
        {
            Calendar startWorkingTime = workingHours[0];
            Calendar endWorkingTime = workingHours[1];
            OmsDbCalendarLoader calendarLoader = (OmsDbCalendarLoader)getCalendarLoader();
            Calendar requestedTime = OmsDbCalendarLoader.getCalendar(requestedDate);
			// Both bounds are strict, so a time exactly at the start or end counts as outside; for
			// example, 09:00 with hours 09:00-17:00 is not inside.
			if ((requestedTime.after(startWorkingTime) && requestedTime.before(endWorkingTime)) )
                return true;

            return false;
        }
        // No working hours found for the date means no restriction, so the date counts as inside
        // working hours.
        return true;
    }

    /**
     * This function field the working hours which cover the given requestedDate
     *
     * @param requestedDate
     *            a date for which the caller would like to find the corresponding
     *            working hours.
     * @return an array of two Calendars representing the start and end working
     *         hours of the given date.
     */
    private Calendar [] findWorkingHoursForDate(Date requestedDate)
    {
        Calendar [] workingHoursTimes = null;
        Calendar [] allDaysWorkingHoursTimes = null;
        // The collection is scanned on every call. An exact-date match stops the scan, while a
        // default entry is copied and the scan continues, so a later exact match can still replace
        // it.
        Collection workingHoursCollection = OmsDbCalendarLoader.getWorkingHours();
        Iterator iter = workingHoursCollection.iterator();
        while (iter.hasNext())
        {
            Calendar [] currentWorkingHoursTimes = (Calendar []) iter.next();
            Calendar workingHoursCal = currentWorkingHoursTimes[0];
            // The requested date's year, month and day are recomputed for each entry, although
            // they do not change between iterations.
            Calendar requestedDateCal = OmsDbCalendarLoader.getCalendar(requestedDate);
            int requestedDateCalYear = requestedDateCal.get(Calendar.YEAR);
            int requestedDateCalMonth = requestedDateCal.get(Calendar.MONTH);
            int requestedDateCalDay = requestedDateCal.get(Calendar.DAY_OF_MONTH);
            if ((workingHoursCal.get(Calendar.YEAR) == requestedDateCalYear) &&
                    (workingHoursCal.get(Calendar.MONTH) == requestedDateCalMonth) &&
                    (workingHoursCal.get(Calendar.DAY_OF_MONTH) == requestedDateCalDay)  )
            {
                workingHoursTimes = currentWorkingHoursTimes;
                break;
            }
            else if ((workingHoursCal.get(Calendar.YEAR) == 9999) &&
                    (workingHoursCal.get(Calendar.MONTH) == 11) &&
                    (workingHoursCal.get(Calendar.DAY_OF_MONTH) == 1))
            {
                // The default entry's start and end are cloned and moved onto the requested day,
                // so the stored entry is not changed. For example, a default of 08:00-16:00
                // becomes 08:00 and 16:00 on the requested day.
                allDaysWorkingHoursTimes = new Calendar[2];
                Calendar startWorkingTime = (Calendar) currentWorkingHoursTimes[0].clone();
                startWorkingTime.set(Calendar.YEAR, requestedDateCalYear);
                startWorkingTime.set(Calendar.MONTH, requestedDateCalMonth);
                startWorkingTime.set(Calendar.DAY_OF_MONTH, requestedDateCalDay);
                Calendar endWorkingTime = (Calendar) currentWorkingHoursTimes[1].clone();
                endWorkingTime.set(Calendar.YEAR, requestedDateCalYear);
                endWorkingTime.set(Calendar.MONTH, requestedDateCalMonth);
                endWorkingTime.set(Calendar.DAY_OF_MONTH, requestedDateCalDay);
                allDaysWorkingHoursTimes[0] = startWorkingTime;
                allDaysWorkingHoursTimes[1] = endWorkingTime;
                workingHoursTimes = allDaysWorkingHoursTimes;
            }
        }
        if ((workingHoursTimes == null) && (allDaysWorkingHoursTimes != null))
            {
            	workingHoursTimes = allDaysWorkingHoursTimes;
            }
        // The result is null only when the collection has neither an exact-date entry nor a
        // default entry.
        return workingHoursTimes;
    }

    public boolean isBizDayAndWorkingHour(Date date)
    throws EpiIndexOutOfBoundsException, EpiIllegalArgumentException
    {
    	// Both checks must pass. A business day with no working hours defined counts as a working
    	// hour, and the exact start and end instants count as outside.
    	if (isBizDay(date) && isInWorkingHours(date))
    		return true;
    	
    	return false;
    }
}
