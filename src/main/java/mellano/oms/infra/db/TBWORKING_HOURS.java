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
 * Entity: TBWORKING_HOURS
 */
public class TBWORKING_HOURS implements JdbcIntermediate
{
    /**
     * Maps attribute rank to column position in _cols. The cases below switch on that position.
     */
    private static final int[] _ranks;

    // column names in database
    private static final String[] _cols = {
        "DAY",
        "END_HOUR",
        "END_MINUTE",
        "START_HOUR",
        "START_MINUTE"};

    private static final int _dependencyOrder = 0;
    private long _loadTime = 0;

    // persistent fields
    private Timestamp DAY;
    /**
     * The hour and minute fields are boxed Floats, so that SQL NULL stays distinct from 0.0.
     */
    private Float END_HOUR;
    private Float END_MINUTE;
    private Float START_HOUR;
    private Float START_MINUTE;

    /**
     * Runs at class load. Every declared attribute must match a name in _cols, or the class fails
     * to initialize.
     */
    static
    {
        Attribute[] atrs = Attribute.getAttributes(TBWORKING_HOURS.class);
        _ranks = new int[atrs.length];
        for (int i = 0; i < atrs.length; ++i)
        {
            int origRank = atrs[i].getRank();
            // The array's default 0 is a valid column (DAY). Presetting -1 makes an unmatched name
            // detectable below instead of silently reading DAY.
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
            // Still -1 means the inner loop found no column with this attribute's name.
            if (_ranks[origRank] == -1)
            {
                String msg =
                    Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    /**
     * Getter of DAY.
     * Column name is DAY.
     */
    public Timestamp getDAY()
    {
        return DAY;
    }

    /**
     * Getter of END_HOUR.
     * Column name is END_HOUR.
     */
    public Float getEND_HOUR()
    {
        return END_HOUR;
    }

    /**
     * Getter of END_MINUTE.
     * Column name is END_MINUTE.
     */
    public Float getEND_MINUTE()
    {
        return END_MINUTE;
    }

    /**
     * Getter of START_HOUR.
     * Column name is START_HOUR.
     */
    public Float getSTART_HOUR()
    {
        return START_HOUR;
    }

    /**
     * Getter of START_MINUTE.
     * Column name is START_MINUTE.
     */
    public Float getSTART_MINUTE()
    {
        return START_MINUTE;
    }

    /**
     * Setter of DAY.
     * Column name is DAY.
     */
    public void setDAY(Timestamp val)
    {
        DAY = val;
    }

    /**
     * Setter of END_HOUR.
     * Column name is END_HOUR.
     */
    public void setEND_HOUR(Float val)
    {
        END_HOUR = val;
    }

    /**
     * Setter of END_MINUTE.
     * Column name is END_MINUTE.
     */
    public void setEND_MINUTE(Float val)
    {
        END_MINUTE = val;
    }

    /**
     * Setter of START_HOUR.
     * Column name is START_HOUR.
     */
    public void setSTART_HOUR(Float val)
    {
        START_HOUR = val;
    }

    /**
     * Setter of START_MINUTE.
     * Column name is START_MINUTE.
     */
    public void setSTART_MINUTE(Float val)
    {
        START_MINUTE = val;
    }

    public long getLoadTime()
    {
        // Only a positive stored load time is returned. The initial 0 throws.
        if (_loadTime > 0) return _loadTime;
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    public boolean setLoadTime(long loadTime)
    {
        // Only a later time replaces the stored one. With 200 stored, setLoadTime(150) returns
        // false.
        if (_loadTime < loadTime)
        {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    public String getTableName()
    {
        return "TBWORKING_HOURS";
    }

    /**
     * Returns the column name of the field
     * @param atr the field's attribute
     * @return the column name of the field
     */
    @Override
    public String getColumnName(Attribute atr)
    {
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
        // _cols lists columns alphabetically, so case 1 is END_HOUR and case 3 is START_HOUR. A
        // new column inserted into _cols shifts the later case numbers.
        switch (rank)
        {
            case 0 :
                DAY = rs.getTimestamp(index);
                if (rs.wasNull()) DAY = null;
                break;
            case 1 :
                {
                    // getFloat returns 0 for SQL NULL. Without the wasNull check, a NULL END_HOUR
                    // would read as 0.0, the same as a stored hour 0.
                    float endHour = rs.getFloat(index);
                    if (rs.wasNull())
                    {
                        END_HOUR = null;
                    }
                    else
                    {
                        // Reached only for a non-NULL column, so a stored 0.0 is kept as a value.
                        END_HOUR = new Float(endHour);
                    }
                    break;
                }
            case 2 :
                {
                    float endMinute = rs.getFloat(index);
                    if (rs.wasNull())
                    {
                        END_MINUTE = null;
                    }
                    else
                    {
                        END_MINUTE = new Float(endMinute);
                    }
                    break;
                }
            case 3 :
                {
                    // The same NULL handling applies to START_HOUR. A start hour of 0 and an
                    // unknown start hour must stay distinct.
                    float startHour = rs.getFloat(index);
                    if (rs.wasNull())
                    {
                        START_HOUR = null;
                    }
                    else
                    {
                        START_HOUR = new Float(startHour);
                    }
                    break;
                }
            case 4 :
                {
                    float startMinute = rs.getFloat(index);
                    if (rs.wasNull())
                    {
                        START_MINUTE = null;
                    }
                    else
                    {
                        START_MINUTE = new Float(startMinute);
                    }
                    break;
                }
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
                // A null field is bound with setNull and its column type. A non-null field is
                // bound by value.
                if (DAY == null)
                {
                    pstmt.setNull(index, Types.TIMESTAMP);
                }
                else
                {
                    pstmt.setTimestamp(index, DAY);
                }
                break;
            case 1 :
                if (END_HOUR == null)
                {
                    // A null hour is written as SQL NULL, not 0.0, matching how setAttribute reads
                    // it back.
                    pstmt.setNull(index, Types.FLOAT);
                }
                else
                {
                    // Unboxing is safe because the null case is handled above.
                    pstmt.setFloat(index, END_HOUR.floatValue());
                }
                break;
            case 2 :
                if (END_MINUTE == null)
                {
                    pstmt.setNull(index, Types.FLOAT);
                }
                else
                {
                    pstmt.setFloat(index, END_MINUTE.floatValue());
                }
                break;
            case 3 :
                if (START_HOUR == null)
                {
                    pstmt.setNull(index, Types.FLOAT);
                }
                else
                {
                    pstmt.setFloat(index, START_HOUR.floatValue());
                }
                break;
            case 4 :
                if (START_MINUTE == null)
                {
                    pstmt.setNull(index, Types.FLOAT);
                }
                else
                {
                    pstmt.setFloat(index, START_MINUTE.floatValue());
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
                return (DAY == null);
            case 1 :
                return (END_HOUR == null);
            case 2 :
                return (END_MINUTE == null);
            case 3 :
                return (START_HOUR == null);
            case 4 :
                return (START_MINUTE == null);
        }
        // Reached only for a position without a case. All five positions in _cols are covered.
        return false;
    }

    private int checkRank(Attribute atr) throws EpiIllegalArgumentException
    {
        int rank = atr.getRank();
        // A rank outside 0 to atrs.length - 1 cannot index _ranks, so it is rejected before
        // lookup.
        if (rank < 0 || rank >= _ranks.length)
        {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        return _ranks[rank];
    }
}
