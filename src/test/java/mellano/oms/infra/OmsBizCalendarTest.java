package mellano.oms.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

import mellano.epi.calendar.CalendarManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.epi.util.params.DoubleHolder;

import org.junit.BeforeClass;
import org.junit.Test;

/** The configured business calendar from the shipped TBNON_WORKING_DAYS and TBWORKING_HOURS rows. */
public class OmsBizCalendarTest
{
    private static OmsBizCalendar calendar;

    @BeforeClass
    public static void start() throws Exception
    {
        Bootstrap.startForTests();
        calendar = (OmsBizCalendar) CalendarManagerFactory.get().find();
    }

    private static Date at(String s) throws Exception
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(s);
    }

    @Test
    public void nextWorkingDaySkipsNonWorkingDays() throws Exception
    {
        // 2025-12-25..28 are non-working days
        assertEquals(at("2025-12-29 10:00"), calendar.nextBizDay(at("2025-12-24 10:00"), false));
        assertFalse(calendar.isBizDay(at("2025-12-26 10:00")));
    }

    @Test
    public void workingHoursOfTheDay() throws Exception
    {
        // 2025-12-24 works 08:00-12:30, 2025-12-23 09:00-17:00; a day without a row has no limit
        assertTrue(calendar.isBizDayAndWorkingHour(at("2025-12-24 11:00")));
        assertFalse(calendar.isBizDayAndWorkingHour(at("2025-12-24 13:00")));
        assertTrue(calendar.isBizDayAndWorkingHour(at("2025-12-22 23:00")));
        // outside the next day's hours: moved to their start
        assertEquals(at("2025-12-24 08:00"), calendar.nextBizDay(at("2025-12-23 18:00"), true));
    }

    @Test
    public void theAllDaysHoursHoldOnEveryDayWithoutItsOwnRow() throws Exception
    {
        // a row for 9999-12-01 gives the hours of every day that has no row of its own
        Calendar[] allDays = { OmsDbCalendarLoader.getCalendar(at("9999-12-01 09:00")),
                OmsDbCalendarLoader.getCalendar(at("9999-12-01 17:00")) };
        Collection hours = OmsDbCalendarLoader.getWorkingHours();
        hours.add(allDays);
        try {
            assertFalse(calendar.isBizDayAndWorkingHour(at("2025-12-22 23:00")));
            assertFalse(calendar.isBizDayAndWorkingHour(at("2025-12-29 23:00")));
            assertTrue(calendar.isBizDayAndWorkingHour(at("2025-12-29 10:00")));
        } finally {
            hours.remove(allDays);
        }
    }

    @Test
    public void aDifferenceOfMinusOneHourIsASuccess() throws Exception
    {
        // 90 minutes back is -1 whole hour, a difference like any other
        DoubleHolder diff = new DoubleHolder();
        assertEquals(ErrorCode.successCN, DateTime.getDiffInHours(at("2025-12-24 09:30"), at("2025-12-24 11:00"), diff));
        assertEquals(-1.0, diff.value, 0.0);
    }
}
