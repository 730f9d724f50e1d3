/*
 * Holds one row of TBOFC_TASK_FILTER as eight string columns and moves them between JDBC
 * statements and the data manager's Attributes. The static block builds _ranks, which maps each
 * Attribute rank to the index of the same-named column in _cols. getColumnName, setAttribute,
 * setParameter and isNull each pass the Attribute through checkRank to get that index, then act on
 * the matching field. _loadTime keeps the newest load time passed to setLoadTime.
 */
package mellano.ofc.foundation.db;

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
 * Entity object of the saved dynamic filters of the task pool (OfcTaskFilter).
 *
 * Entity: TBOFC_TASK_FILTER
 */
public class TBOFC_TASK_FILTER implements JdbcIntermediate
{
    /**
     * Indexed by Attribute rank; each entry is the position in _cols of the column that attribute
     * maps to. It is filled once, in the static block.
     */
    private static final int[] _ranks;

    /**
     * Positions here are the case labels of the switches below: index 0 is DISPLAY_NAME through
     * index 7 USER_ID. Reordering this array without the cases would make an attribute read and
     * write another column's field.
     */
    private static final String[] _cols = {
        "DISPLAY_NAME",
        "FILTER_DESCRIPTION",
        "FILTER_ID",
        "FILTER_NAME",
        "PERFORMER",
        "QUERY_NAME",
        "TASK_STATE",
        "USER_ID"
    };

    private static final int _dependencyOrder = 0;
    /**
     * 0 means no load time is recorded yet; getLoadTime throws until setLoadTime has stored a
     * positive value.
     */
    private long _loadTime = 0;

    private String DISPLAY_NAME;
    private String FILTER_DESCRIPTION;
    private String FILTER_ID;
    private String FILTER_NAME;
    private String PERFORMER;
    private String QUERY_NAME;
    private String TASK_STATE;
    private String USER_ID;

    static
    {
        // Each attribute of this class must have a column of exactly its name, or class
        // initialisation fails. The array is sized by the attribute count and indexed by rank, so
        // ranks must lie between 0 and count minus 1.
        Attribute[] atrs = Attribute.getAttributes(TBOFC_TASK_FILTER.class);
        _ranks = new int[atrs.length];
        for (int i = 0; i < atrs.length; i++)
        {
            int origRank = atrs[i].getRank();
            // -1 marks not found, so the check after the inner loop can detect an attribute with
            // no column.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            for (int j = 0; j < _cols.length; j++)
            {
                if (atrName.equals(_cols[j]))
                {
                    // Column names are distinct, so the first match is the only one and the loop
                    // can stop.
                    _ranks[origRank] = j;
                    break;
                }
            }
            if (_ranks[origRank] == -1)
            {
                // The exception message names the declaring class and the attribute that has no
                // column.
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    public String getDISPLAY_NAME()
    {
        return DISPLAY_NAME;
    }

    public String getFILTER_DESCRIPTION()
    {
        return FILTER_DESCRIPTION;
    }

    public String getFILTER_ID()
    {
        return FILTER_ID;
    }

    public String getFILTER_NAME()
    {
        return FILTER_NAME;
    }

    public String getPERFORMER()
    {
        return PERFORMER;
    }

    public String getQUERY_NAME()
    {
        return QUERY_NAME;
    }

    public String getTASK_STATE()
    {
        return TASK_STATE;
    }

    public String getUSER_ID()
    {
        return USER_ID;
    }

    public void setDISPLAY_NAME(String val)
    {
        DISPLAY_NAME = val;
    }

    public void setFILTER_DESCRIPTION(String val)
    {
        FILTER_DESCRIPTION = val;
    }

    public void setFILTER_ID(String val)
    {
        FILTER_ID = val;
    }

    public void setFILTER_NAME(String val)
    {
        FILTER_NAME = val;
    }

    public void setPERFORMER(String val)
    {
        PERFORMER = val;
    }

    public void setQUERY_NAME(String val)
    {
        QUERY_NAME = val;
    }

    public void setTASK_STATE(String val)
    {
        TASK_STATE = val;
    }

    public void setUSER_ID(String val)
    {
        USER_ID = val;
    }

    public long getLoadTime()
    {
        // Only a positive recorded time is returned; 0, never loaded, throws
        // EpiIllegalArgumentException.
        if (_loadTime > 0)
            return _loadTime;
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    public boolean setLoadTime(long loadTime)
    {
        // Keeps the newest time only: with 100 stored, setLoadTime(90) or setLoadTime(100) returns
        // false and keeps 100, while setLoadTime(120) stores 120 and returns true.
        if (_loadTime < loadTime)
        {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    public String getTableName()
    {
        return "TBOFC_TASK_FILTER";
    }

    public String getColumnName(Attribute atr)
    {
        // For an attribute whose rank maps to index 3 this returns FILTER_NAME.
        int rank = checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder()
    {
        return _dependencyOrder;
    }

    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
    {
        // The index from checkRank picks the field that receives the column value at the given
        // result-set position. A SQL NULL leaves the field null.
        int rank = checkRank(atr);
        switch (rank)
        {
            case 0 :
                DISPLAY_NAME = rs.getString(index);
                if (rs.wasNull()) DISPLAY_NAME = null;
                break;
            case 1 :
                FILTER_DESCRIPTION = rs.getString(index);
                if (rs.wasNull()) FILTER_DESCRIPTION = null;
                break;
            case 2 :
                FILTER_ID = rs.getString(index);
                if (rs.wasNull()) FILTER_ID = null;
                break;
            case 3 :
                FILTER_NAME = rs.getString(index);
                if (rs.wasNull()) FILTER_NAME = null;
                break;
            case 4 :
                PERFORMER = rs.getString(index);
                if (rs.wasNull()) PERFORMER = null;
                break;
            case 5 :
                QUERY_NAME = rs.getString(index);
                if (rs.wasNull()) QUERY_NAME = null;
                break;
            case 6 :
                TASK_STATE = rs.getString(index);
                if (rs.wasNull()) TASK_STATE = null;
                break;
            case 7 :
                USER_ID = rs.getString(index);
                if (rs.wasNull()) USER_ID = null;
                break;
        }
    }

    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
    {
        // Binds the field's value to the given statement position; a null field is bound as a SQL
        // NULL typed VARCHAR.
        int rank = checkRank(atr);
        switch (rank)
        {
            case 0 :
                if (DISPLAY_NAME == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, DISPLAY_NAME);
                break;
            case 1 :
                if (FILTER_DESCRIPTION == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, FILTER_DESCRIPTION);
                break;
            case 2 :
                if (FILTER_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, FILTER_ID);
                break;
            case 3 :
                if (FILTER_NAME == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, FILTER_NAME);
                break;
            case 4 :
                if (PERFORMER == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, PERFORMER);
                break;
            case 5 :
                if (QUERY_NAME == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, QUERY_NAME);
                break;
            case 6 :
                if (TASK_STATE == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, TASK_STATE);
                break;
            case 7 :
                if (USER_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, USER_ID);
                break;
        }
    }

    public boolean isNull(Attribute atr)
    {
        // True when the field of that attribute holds no value, e.g. after a SQL NULL was read
        // into it or before it was ever set.
        int rank = checkRank(atr);
        switch (rank)
        {
            case 0 :
                return (DISPLAY_NAME == null);
            case 1 :
                return (FILTER_DESCRIPTION == null);
            case 2 :
                return (FILTER_ID == null);
            case 3 :
                return (FILTER_NAME == null);
            case 4 :
                return (PERFORMER == null);
            case 5 :
                return (QUERY_NAME == null);
            case 6 :
                return (TASK_STATE == null);
            case 7 :
                return (USER_ID == null);
        }
        return false;
    }

    private int checkRank(Attribute atr)
    {
        // A rank outside the table throws EpiIllegalArgumentException naming the attribute. A
        // valid rank is translated into its _cols index, which the static block guarantees lies
        // between 0 and 7.
        int rank = atr.getRank();
        if (rank < 0 || rank >= _ranks.length)
        {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        return _ranks[rank];
    }
}
