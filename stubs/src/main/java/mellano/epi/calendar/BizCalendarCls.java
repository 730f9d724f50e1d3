// Stand-in for the platform's business calendar (mellano.epi.calendar), written from the project's calls.
package mellano.epi.calendar;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIndexOutOfBoundsException;

/** Working days from the day-status table; days outside its years are an index error. */
public class BizCalendarCls implements BizCalendar {

    private final String name;
    private final CalendarInformation info;
    private final CalendarLoader loader;

    public BizCalendarCls(String name, CalendarInformation info, CalendarLoader loader) {
        this.name = name;
        this.info = info;
        this.loader = loader;
    }

    public CalendarLoader getCalendarLoader() {
        return loader;
    }

    private boolean isBizDay(Calendar c) {
        int year = c.get(Calendar.YEAR);
        byte status = info == null ? CalendarInformation.unknownCN : info.getDayStatus(year, c.get(Calendar.DAY_OF_YEAR));
        if (status == CalendarInformation.unknownCN) {
            throw new EpiIndexOutOfBoundsException(Msg.def.get(2, c.getTime(),
                    info == null ? "?" : String.valueOf(info.getMinYear()), info == null ? "?" : String.valueOf(info.getMaxYear()), name));
        }
        return (status & 2) != 0;
    }

    public boolean isBizDay(Date date) {
        if (date == null) {
            throw new EpiIllegalArgumentException(Msg.def.get(3));
        }
        Calendar c = new GregorianCalendar();
        c.setTime(date);
        return isBizDay(c);
    }

    /** With 0 days: the date itself on a working day, else the next working day. */
    public Date addBizDays(Date date, int days) {
        if (date == null) {
            throw new EpiIllegalArgumentException(Msg.def.get(3));
        }
        Calendar c = new GregorianCalendar();
        c.setTime(date);
        if (days == 0) {
            while (!isBizDay(c)) {
                c.add(Calendar.DAY_OF_YEAR, 1);
            }
            return c.getTime();
        }
        int step = days > 0 ? 1 : -1;
        int left = Math.abs(days);
        while (left > 0) {
            c.add(Calendar.DAY_OF_YEAR, step);
            if (isBizDay(c)) {
                left--;
            }
        }
        return c.getTime();
    }

    public String toString() {
        return "BizCalendar[" + name + "]";
    }
}
