package mellano.oms.infra.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Code generated entity object. Do not change.
 *
 * Entity: TBNON_WORKING_DAYS
 */
public class TBNON_WORKING_DAYS implements JdbcIntermediate
{
    /**
     * Maps attribute rank to column position in _cols, as in the other entity classes.
     */
    private static final int[] _ranks;

    // column names in database
    private static final String[] _cols = {"NON_WORKING_DATE"};

    private static final int _dependencyOrder = 0;
    private long _loadTime = 0;

    // persistent fields
    private Timestamp NON_WORKING_DATE;

    /**
     * Runs at class load. Any attribute whose name is not in _cols aborts class initialization.
     */
    static
    {
        Attribute[] atrs = Attribute.getAttributes(TBNON_WORKING_DAYS.class);
        _ranks = new int[atrs.length];
        for (int i = 0; i < atrs.length; ++i)
        {
            int origRank = atrs[i].getRank();
            // A new int array starts at 0, which is a valid column position. Without resetting to
            // -1, an unmatched name would silently map to column 0.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            for (int j = 0; j < _cols.length; j++)
            {
                if (atrName.equals(_cols[j]))
                {
                    _ranks[origRank] = j;
                    break;
                }
            }
            // Still -1 after the scan means no column matched this attribute's name.
            if (_ranks[origRank] == -1)
            {
                String msg =
                    Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    /**
     * Getter of NON_WORKING_DATE.
     * Column name is NON_WORKING_DATE.
     */
    public Timestamp getNON_WORKING_DATE()
    {
        return NON_WORKING_DATE;
    }

    /**
     * Setter of NON_WORKING_DATE.
     * Column name is NON_WORKING_DATE.
     */
    public void setNON_WORKING_DATE(Timestamp val)
    {
        NON_WORKING_DATE = val;
    }

    public long getLoadTime()
    {
        // Only a positive value counts as recorded. The initial 0 throws.
        if (_loadTime > 0) return _loadTime;
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    public boolean setLoadTime(long loadTime)
    {
        // Later values win. With 50 stored, setLoadTime(40) returns false and leaves 50.
        if (_loadTime < loadTime)
        {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    public String getTableName()
    {
        return "TBNON_WORKING_DAYS";
    }

    /**
     * Returns the column name of the field
     * @param atr the field's attribute
     * @return the column name of the field
     */
    @Override
    public String getColumnName(Attribute atr)
    {
        // rank here is the position in _cols, as returned by checkRank.
        int rank = checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder()
    {
        return _dependencyOrder;
    }

    /**
         * Get an attribute of this object from the current row of the given ResultSet
         * @param rs the result set of which current row the value should be take from
         * @param index the index of the column inside the ResultSet
         * @param atr the attribute of the field to get
         */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
    {
        int rank = checkRank(atr);
        switch (rank)
        {
            case 0 :
                NON_WORKING_DATE = rs.getTimestamp(index);
                // getTimestamp already returns null for SQL NULL. The wasNull check leaves that
                // result unchanged.
                if (rs.wasNull()) NON_WORKING_DATE = null;
                break;
        }
    }

    /**
         * Sets an attribute as parameter into a given PreparedStatement
         * @param pstmt the PreparedStatement to set parameter into
         * @param index the parameter index to set parameter at
         * @param atr the attribute whose value should be set
         */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
    {
        int rank = checkRank(atr);
        switch (rank)
        {
            case 0 :
                if (NON_WORKING_DATE == null)
                {
                    // A null date is bound as SQL NULL typed as TIMESTAMP.
                    pstmt.setNull(index, Types.TIMESTAMP);
                }
                else
                {
                    pstmt.setTimestamp(index, NON_WORKING_DATE);
                }
                break;
        }
    }

    /**
         * Indicates whether some field contains NULL.
         * @param atr the field's attribute
         * @return a boolean indicating if the field's value is null
         */
    public boolean isNull(Attribute atr)
    {
        int rank = checkRank(atr);
        switch (rank)
        {
            case 0 :
                return (NON_WORKING_DATE == null);
        }
        // Only position 0 exists, and the static block guarantees checkRank returns it, so this
        // line is reached only if _cols grows without a matching case.
        return false;
    }

    private int checkRank(Attribute atr) throws EpiIllegalArgumentException
    {
        int rank = atr.getRank();
        // Rejects ranks outside the attribute array before indexing it.
        if (rank < 0 || rank >= _ranks.length)
        {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        return _ranks[rank];
    }
}
