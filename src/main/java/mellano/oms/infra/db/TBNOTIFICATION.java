package mellano.oms.infra.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Code generated entity object. Do not change.
 *
 * Entity: TBNOTIFICATION
 */
public class TBNOTIFICATION implements JdbcIntermediate
{
    /**
     * Attribute rank is the index into this array. Each value is the column position in _cols that
     * the switch cases use.
     */
    private static final int[] _ranks;

    // column names in database
    private static final String[] _cols = {"ACTIVITY_NAME", "EVENT_TYPE", "GENERATE_LOG", "NOTIFY_USER"};

    private static final int _dependencyOrder = 0;
    private long _loadTime = 0;

    // persistent fields
    private String ACTIVITY_NAME;
    /**
     * A boxed Integer, so that SQL NULL can be held apart from 0.
     */
    private Integer EVENT_TYPE;
    private String GENERATE_LOG;
    private String NOTIFY_USER;

    /**
     * Resolves every attribute name to its column once, at class load. An unmatched name throws
     * and the class cannot be initialized.
     */
    static
    {
        Attribute[] atrs = Attribute.getAttributes(TBNOTIFICATION.class);
        _ranks = new int[atrs.length];
        for (int i = 0; i < atrs.length; ++i)
        {
            int origRank = atrs[i].getRank();
            // Preset to -1 because the array's default 0 is itself a valid position, so an
            // unmatched name could not be told apart from the first column.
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
            if (_ranks[origRank] == -1)
            {
                String msg =
                    Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    /**
     * Getter of ACTIVITY_NAME.
     * Column name is ACTIVITY_NAME.
     */
    public String getACTIVITY_NAME()
    {
        return ACTIVITY_NAME;
    }

    /**
     * Getter of EVENT_TYPE.
     * Column name is EVENT_TYPE.
     */
    public Integer getEVENT_TYPE()
    {
        return EVENT_TYPE;
    }

    /**
     * Getter of GENERATE_LOG.
     * Column name is GENERATE_LOG.
     */
    public String getGENERATE_LOG()
    {
        return GENERATE_LOG;
    }

    /**
     * Getter of NOTIFY_USER.
     * Column name is NOTIFY_USER.
     */
    public String getNOTIFY_USER()
    {
        return NOTIFY_USER;
    }

    /**
     * Setter of ACTIVITY_NAME.
     * Column name is ACTIVITY_NAME.
     */
    public void setACTIVITY_NAME(String val)
    {
        ACTIVITY_NAME = val;
    }

    /**
     * Setter of EVENT_TYPE.
     * Column name is EVENT_TYPE.
     */
    public void setEVENT_TYPE(Integer val)
    {
        EVENT_TYPE = val;
    }

    /**
     * Setter of GENERATE_LOG.
     * Column name is GENERATE_LOG.
     */
    public void setGENERATE_LOG(String val)
    {
        GENERATE_LOG = val;
    }

    /**
     * Setter of NOTIFY_USER.
     * Column name is NOTIFY_USER.
     */
    public void setNOTIFY_USER(String val)
    {
        NOTIFY_USER = val;
    }

    public long getLoadTime()
    {
        // Until setLoadTime stores a positive value, this throws.
        if (_loadTime > 0) return _loadTime;
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    public boolean setLoadTime(long loadTime)
    {
        // Strictly increasing only. An equal or smaller value is ignored, and the caller sees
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
        return "TBNOTIFICATION";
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
        // Case numbers are positions in _cols, not field or attribute ranks. Inserting a column
        // into _cols shifts every later case.
        switch (rank)
        {
            case 0 :
                ACTIVITY_NAME = rs.getString(index);
                if (rs.wasNull()) ACTIVITY_NAME = null;
                break;
            case 1 :
                {
                    // getInt returns 0 for SQL NULL, so wasNull must be checked straight after
                    // this read to tell a stored 0 from NULL.
                    int eventType = rs.getInt(index);
                    if (rs.wasNull())
                    {
                        EVENT_TYPE = null;
                    }
                    else
                    {
                        // Reached only for a real value, including a stored 0.
                        EVENT_TYPE = new Integer(eventType);
                    }
                    break;
                }
            case 2 :
                GENERATE_LOG = rs.getString(index);
                if (rs.wasNull()) GENERATE_LOG = null;
                break;
            case 3 :
                NOTIFY_USER = rs.getString(index);
                if (rs.wasNull()) NOTIFY_USER = null;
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
                if (ACTIVITY_NAME == null)
                {
                    pstmt.setNull(index, Types.VARCHAR);
                }
                else
                {
                    pstmt.setString(index, ACTIVITY_NAME);
                }
                break;
            case 1 :
                if (EVENT_TYPE == null)
                {
                    // A null EVENT_TYPE is bound as SQL NULL typed as INTEGER, not as 0.
                    pstmt.setNull(index, Types.INTEGER);
                }
                else
                {
                    // Unboxing is safe here because the null case is handled above.
                    pstmt.setInt(index, EVENT_TYPE.intValue());
                }
                break;
            case 2 :
                if (GENERATE_LOG == null)
                {
                    pstmt.setNull(index, Types.VARCHAR);
                }
                else
                {
                    pstmt.setString(index, GENERATE_LOG);
                }
                break;
            case 3 :
                if (NOTIFY_USER == null)
                {
                    pstmt.setNull(index, Types.VARCHAR);
                }
                else
                {
                    pstmt.setString(index, NOTIFY_USER);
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
                return (ACTIVITY_NAME == null);
            case 1 :
                return (EVENT_TYPE == null);
            case 2 :
                return (GENERATE_LOG == null);
            case 3 :
                return (NOTIFY_USER == null);
        }
        // Reached only for a position with no case. All four positions in _cols are covered.
        return false;
    }

    private int checkRank(Attribute atr) throws EpiIllegalArgumentException
    {
        int rank = atr.getRank();
        // Checks the rank against the attribute count before indexing _ranks. A negative rank
        // would otherwise raise an index error.
        if (rank < 0 || rank >= _ranks.length)
        {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        return _ranks[rank];
    }
}
