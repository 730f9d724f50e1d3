// Stand-in for the platform's calendar day-status table (mellano.epi.calendar), written from the project's calls.
package mellano.epi.calendar;

import java.util.TreeMap;

/** Day statuses by year and day of year (1..366); 0 unknown, 1 non-working, 3 working. */
public class CalendarYearTree {

    private final TreeMap<Integer, byte[]> years = new TreeMap<>();
    private int minYear;
    private int maxYear;

    public CalendarYearTree(int year) {
        minYear = year;
        maxYear = year;
        years.put(year, new byte[367]);
    }

    public void addDayStatus(int year, int dayOfYear, byte status) {
        if (dayOfYear < 1 || dayOfYear > 366) {
            throw new IllegalArgumentException("day of year " + dayOfYear + " is not in 1..366");
        }
        years.computeIfAbsent(year, y -> new byte[367])[dayOfYear] = status;
        minYear = Math.min(minYear, year);
        maxYear = Math.max(maxYear, year);
    }

    public int getMinYearTree() {
        return minYear;
    }

    public int getMaxYearTree() {
        return maxYear;
    }

    /** The whole table as byte[year - minYear][dayOfYear]. */
    public Object getAllTree() {
        byte[][] all = new byte[maxYear - minYear + 1][];
        for (int y = minYear; y <= maxYear; y++) {
            byte[] days = years.get(y);
            all[y - minYear] = days == null ? new byte[367] : days.clone();
        }
        return all;
    }
}
