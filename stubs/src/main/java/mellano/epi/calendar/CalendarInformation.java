// Stand-in for the platform's loaded calendar data (mellano.epi.calendar), written from the project's calls.
package mellano.epi.calendar;

/** The day-status table of CalendarYearTree.getAllTree() and its first year. */
public class CalendarInformation {

    public static final byte unknownCN = 0;

    private final byte[][] tree;
    private final int minYear;

    public CalendarInformation(Object tree, int minYear) {
        if (!(tree instanceof byte[][])) {
            throw new IllegalArgumentException("calendar tree must come from CalendarYearTree.getAllTree()");
        }
        this.tree = (byte[][]) tree;
        this.minYear = minYear;
    }

    public int getMinYear() {
        return minYear;
    }

    public int getMaxYear() {
        return minYear + tree.length - 1;
    }

    /** The status of the day, 0 when the year or day is outside the table. */
    public byte getDayStatus(int year, int dayOfYear) {
        int i = year - minYear;
        if (i < 0 || i >= tree.length || dayOfYear < 1 || dayOfYear >= tree[i].length) {
            return unknownCN;
        }
        return tree[i][dayOfYear];
    }
}
