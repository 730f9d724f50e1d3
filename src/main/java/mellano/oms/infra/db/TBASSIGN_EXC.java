/*
 * Holds one row of table TBASSIGN_EXC, where all six columns are strings that may be null. The
 * static block maps each reflected attribute rank, by matching names, to a column position in
 * _cols. The data manager then reads rows through setAttribute, binds statement parameters through
 * setParameter and tests nulls through isNull, each of which resolves the column through
 * checkRank. The load time only moves forward.
 */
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
 * Entity object of the exceptions raised on a task (IlException, written by ExceptionMessageHandler).
 *
 * Entity: TBASSIGN_EXC
 */
public class TBASSIGN_EXC implements JdbcIntermediate
{
    /**
     * Slot i holds the _cols position of the attribute whose rank is i; written only by the static
     * block.
     */
    private static final int[] _ranks;

    /**
     * The order is fixed: each position equals the case number used for that column in
     * setAttribute, setParameter and isNull.
     */
    private static final String[] _cols = {
        "EXCEPTION_ID",
        "IS_DELETED",
        "IS_MANUAL",
        "MESSAGE_CODE",
        "MESSAGE_TEXT",
        "STEP_INSTANCE_ID"
    };

    /**
     * Returned unchanged by getDependencyOrder.
     */
    private static final int _dependencyOrder = 0;
    /**
     * Stays 0 until setLoadTime stores a larger value; while it is 0, getLoadTime throws.
     */
    private long _loadTime = 0;

    private String EXCEPTION_ID;
    private String IS_DELETED;
    private String IS_MANUAL;
    private String MESSAGE_CODE;
    private String MESSAGE_TEXT;
    private String STEP_INSTANCE_ID;

    /**
     * Must stay below the _cols declaration, because the loop reads _cols.
     */
    static
    {
        Attribute[] atrs = Attribute.getAttributes(TBASSIGN_EXC.class);
        _ranks = new int[atrs.length];
        for (int i = 0; i < atrs.length; i++)
        {
            int origRank = atrs[i].getRank();
            // Starts at -1 so that an attribute with no matching column can be detected after the
            // search.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            // Linear search, exact name match; break keeps the first hit.
            for (int j = 0; j < _cols.length; j++)
            {
                if (atrName.equals(_cols[j]))
                {
                    _ranks[origRank] = j;
                    break;
                }
            }
            // A missing column aborts class initialization with EpiIllegalStateException (message
            // 54, naming the declaring class and the attribute).
            if (_ranks[origRank] == -1)
            {
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    public String getEXCEPTION_ID()
    {
        return EXCEPTION_ID;
    }

    public String getIS_DELETED()
    {
        return IS_DELETED;
    }

    public String getIS_MANUAL()
    {
        return IS_MANUAL;
    }

    public String getMESSAGE_CODE()
    {
        return MESSAGE_CODE;
    }

    public String getMESSAGE_TEXT()
    {
        return MESSAGE_TEXT;
    }

    public String getSTEP_INSTANCE_ID()
    {
        return STEP_INSTANCE_ID;
    }

    public void setEXCEPTION_ID(String val)
    {
        EXCEPTION_ID = val;
    }

    public void setIS_DELETED(String val)
    {
        IS_DELETED = val;
    }

    public void setIS_MANUAL(String val)
    {
        IS_MANUAL = val;
    }

    public void setMESSAGE_CODE(String val)
    {
        MESSAGE_CODE = val;
    }

    public void setMESSAGE_TEXT(String val)
    {
        MESSAGE_TEXT = val;
    }

    public void setSTEP_INSTANCE_ID(String val)
    {
        STEP_INSTANCE_ID = val;
    }

    /**
     * Throws EpiIllegalArgumentException (message 42) rather than return a zero time.
     */
    public long getLoadTime()
    {
        if (_loadTime > 0)
            return _loadTime;
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    /**
     * Monotonic: with 200 stored, 200 or less returns false with no change; 250 replaces it and
     * returns true.
     */
    public boolean setLoadTime(long loadTime)
    {
        if (_loadTime < loadTime)
        {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    public String getTableName()
    {
        return "TBASSIGN_EXC";
    }

    /**
     * checkRank gives the position, e.g. an attribute named MESSAGE_CODE resolves to 3, which is
     * "MESSAGE_CODE".
     */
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
     * Copies the ResultSet value at index into the field for the attribute's column; getString
     * already yields null for SQL NULL, and wasNull restates that.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
    {
        int rank = checkRank(atr);
        switch (rank)
        {
            case 0 :
                EXCEPTION_ID = rs.getString(index);
                if (rs.wasNull()) EXCEPTION_ID = null;
                break;
            case 1 :
                IS_DELETED = rs.getString(index);
                if (rs.wasNull()) IS_DELETED = null;
                break;
            case 2 :
                IS_MANUAL = rs.getString(index);
                if (rs.wasNull()) IS_MANUAL = null;
                break;
            case 3 :
                MESSAGE_CODE = rs.getString(index);
                if (rs.wasNull()) MESSAGE_CODE = null;
                break;
            case 4 :
                MESSAGE_TEXT = rs.getString(index);
                if (rs.wasNull()) MESSAGE_TEXT = null;
                break;
            case 5 :
                STEP_INSTANCE_ID = rs.getString(index);
                if (rs.wasNull()) STEP_INSTANCE_ID = null;
                break;
        }
    }

    /**
     * Null fields are bound as VARCHAR nulls, and other fields with setString.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
    {
        int rank = checkRank(atr);
        switch (rank)
        {
            case 0 :
                if (EXCEPTION_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, EXCEPTION_ID);
                break;
            case 1 :
                if (IS_DELETED == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, IS_DELETED);
                break;
            case 2 :
                if (IS_MANUAL == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, IS_MANUAL);
                break;
            case 3 :
                if (MESSAGE_CODE == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, MESSAGE_CODE);
                break;
            case 4 :
                if (MESSAGE_TEXT == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, MESSAGE_TEXT);
                break;
            case 5 :
                if (STEP_INSTANCE_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, STEP_INSTANCE_ID);
                break;
        }
    }

    /**
     * The switch covers every position from 0 to 5 that the static block can store.
     */
    public boolean isNull(Attribute atr)
    {
        int rank = checkRank(atr);
        switch (rank)
        {
            case 0 :
                return (EXCEPTION_ID == null);
            case 1 :
                return (IS_DELETED == null);
            case 2 :
                return (IS_MANUAL == null);
            case 3 :
                return (MESSAGE_CODE == null);
            case 4 :
                return (MESSAGE_TEXT == null);
            case 5 :
                return (STEP_INSTANCE_ID == null);
        }
        return false;
    }

    /**
     * Rejects a rank outside _ranks with EpiIllegalArgumentException before it is used as an
     * index, then returns the mapped column position.
     */
    private int checkRank(Attribute atr)
    {
        int rank = atr.getRank();
        if (rank < 0 || rank >= _ranks.length)
        {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        return _ranks[rank];
    }
}
