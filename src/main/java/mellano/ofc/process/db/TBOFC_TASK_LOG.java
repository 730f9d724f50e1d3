/*
 * Maps one row of the TBOFC_TASK_LOG table to a plain object for a JDBC layer that addresses
 * columns through Attribute objects rather than by name. A static block runs once, at class load,
 * and resolves each attribute's rank to a position in the column list. checkRank turns any
 * incoming attribute into that position. setAttribute copies a result-set column into the matching
 * field, setParameter binds a field into a prepared statement, and isNull tests it, all switching
 * on the same position. A load time that can only move forward records when the row was read.
 */
package mellano.ofc.process.db;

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
 * JDBC intermediate for the TBOFC_TASK_LOG table.
 */
public class TBOFC_TASK_LOG implements JdbcIntermediate
{
    /**
     * Indexed by attribute rank. Each entry holds the position of that attribute's column in
     * _cols, so the ranks reported by Attribute need not follow column order.
     */
    private static final int[] _ranks;

    /**
     * The position of each name here is the case number used by setAttribute, setParameter and
     * isNull. Reordering or inserting a column means renumbering all three switches to match.
     */
    private static final String[] _cols = {
        "COMPLETION_STATUS",
        "DISPLAY_NAME",
        "DUE_DATE",
        "EXCEPTION_IND",
        "EXECUTION_DATE",
        "LOG_ID",
        "LOG_INDEX",
        "OWNER_ID",
        "PERFORMER",
        "PROCESS_OBJECT_ID",
        "ROLE_ID",
        "STEP_INSTANCE_ID",
        "TASK_STATE"
    };

    /**
     * Returned by getDependencyOrder and fixed at 0 for this table.
     */
    private static final int _dependencyOrder = 0;
    /**
     * Zero means no load time has been recorded yet, and getLoadTime refuses to return it.
     */
    private long _loadTime = 0;

    private String COMPLETION_STATUS;
    private String DISPLAY_NAME;
    private Timestamp DUE_DATE;
    private Integer EXCEPTION_IND;
    private Timestamp EXECUTION_DATE;
    private String LOG_ID;
    private Integer LOG_INDEX;
    private String OWNER_ID;
    private String PERFORMER;
    private String PROCESS_OBJECT_ID;
    private String ROLE_ID;
    private String STEP_INSTANCE_ID;
    private String TASK_STATE;

    /**
     * Any attribute of this class whose name matches no entry in _cols aborts class initialization
     * with an EpiIllegalStateException. A field added without its column name therefore fails at
     * first use rather than mapping to the wrong column.
     */
    static
    {
        Attribute[] atrs = Attribute.getAttributes(TBOFC_TASK_LOG.class);
        _ranks = new int[atrs.length];
        for (int i = 0; i < atrs.length; i++)
        {
            int origRank = atrs[i].getRank();
            // Set to -1 first so the check after the search can tell a name that was not found.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            for (int j = 0; j < _cols.length; j++)
            {
                if (atrName.equals(_cols[j]))
                {
                    // For example, an attribute named LOG_ID with rank r gets _ranks[r] = 5, so
                    // getColumnName returns "LOG_ID" and setAttribute takes case 5.
                    _ranks[origRank] = j;
                    break;
                }
            }
            if (_ranks[origRank] == -1)
            {
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    public String getCOMPLETION_STATUS()
    {
        return COMPLETION_STATUS;
    }

    public String getDISPLAY_NAME()
    {
        return DISPLAY_NAME;
    }

    public Timestamp getDUE_DATE()
    {
        return DUE_DATE;
    }

    public Integer getEXCEPTION_IND()
    {
        return EXCEPTION_IND;
    }

    public Timestamp getEXECUTION_DATE()
    {
        return EXECUTION_DATE;
    }

    public String getLOG_ID()
    {
        return LOG_ID;
    }

    public Integer getLOG_INDEX()
    {
        return LOG_INDEX;
    }

    public String getOWNER_ID()
    {
        return OWNER_ID;
    }

    public String getPERFORMER()
    {
        return PERFORMER;
    }

    public String getPROCESS_OBJECT_ID()
    {
        return PROCESS_OBJECT_ID;
    }

    public String getROLE_ID()
    {
        return ROLE_ID;
    }

    public String getSTEP_INSTANCE_ID()
    {
        return STEP_INSTANCE_ID;
    }

    public String getTASK_STATE()
    {
        return TASK_STATE;
    }

    public void setCOMPLETION_STATUS(String val)
    {
        COMPLETION_STATUS = val;
    }

    public void setDISPLAY_NAME(String val)
    {
        DISPLAY_NAME = val;
    }

    public void setDUE_DATE(Timestamp val)
    {
        DUE_DATE = val;
    }

    public void setEXCEPTION_IND(Integer val)
    {
        EXCEPTION_IND = val;
    }

    public void setEXECUTION_DATE(Timestamp val)
    {
        EXECUTION_DATE = val;
    }

    public void setLOG_ID(String val)
    {
        LOG_ID = val;
    }

    public void setLOG_INDEX(Integer val)
    {
        LOG_INDEX = val;
    }

    public void setOWNER_ID(String val)
    {
        OWNER_ID = val;
    }

    public void setPERFORMER(String val)
    {
        PERFORMER = val;
    }

    public void setPROCESS_OBJECT_ID(String val)
    {
        PROCESS_OBJECT_ID = val;
    }

    public void setROLE_ID(String val)
    {
        ROLE_ID = val;
    }

    public void setSTEP_INSTANCE_ID(String val)
    {
        STEP_INSTANCE_ID = val;
    }

    public void setTASK_STATE(String val)
    {
        TASK_STATE = val;
    }

    /**
     * Throws EpiIllegalArgumentException, rather than returning a default, while no positive load
     * time has been set.
     */
    public long getLoadTime()
    {
        if (_loadTime > 0)
            return _loadTime;
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    /**
     * Accepts only a later time. With 100 stored, setLoadTime(50) or setLoadTime(100) returns
     * false and keeps 100, while setLoadTime(150) stores 150 and returns true.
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
        return "TBOFC_TASK_LOG";
    }

    /**
     * Resolves the attribute through checkRank, so an attribute with an out-of-range rank raises
     * an exception instead of yielding a name.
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
     * Reads column index of the current row into the field chosen by the attribute, with SQL NULL
     * always stored as a null field.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
    {
        int rank = checkRank(atr);
        switch (rank)
        {
            case 0 :
                COMPLETION_STATUS = rs.getString(index);
                // wasNull is checked after every read so all column types follow the same rule:
                // SQL NULL leaves the field null.
                if (rs.wasNull()) COMPLETION_STATUS = null;
                break;
            case 1 :
                DISPLAY_NAME = rs.getString(index);
                if (rs.wasNull()) DISPLAY_NAME = null;
                break;
            case 2 :
                DUE_DATE = rs.getTimestamp(index);
                if (rs.wasNull()) DUE_DATE = null;
                break;
            case 3 :
                // getInt returns 0 for SQL NULL, so wasNull is what keeps a NULL apart from a
                // stored zero. A NULL makes the field null rather than 0.
                int i_EXCEPTION_IND = rs.getInt(index);
                EXCEPTION_IND = rs.wasNull() ? null : Integer.valueOf(i_EXCEPTION_IND);
                break;
            case 4 :
                EXECUTION_DATE = rs.getTimestamp(index);
                if (rs.wasNull()) EXECUTION_DATE = null;
                break;
            case 5 :
                LOG_ID = rs.getString(index);
                if (rs.wasNull()) LOG_ID = null;
                break;
            case 6 :
                int i_LOG_INDEX = rs.getInt(index);
                LOG_INDEX = rs.wasNull() ? null : Integer.valueOf(i_LOG_INDEX);
                break;
            case 7 :
                OWNER_ID = rs.getString(index);
                if (rs.wasNull()) OWNER_ID = null;
                break;
            case 8 :
                PERFORMER = rs.getString(index);
                if (rs.wasNull()) PERFORMER = null;
                break;
            case 9 :
                PROCESS_OBJECT_ID = rs.getString(index);
                if (rs.wasNull()) PROCESS_OBJECT_ID = null;
                break;
            case 10 :
                ROLE_ID = rs.getString(index);
                if (rs.wasNull()) ROLE_ID = null;
                break;
            case 11 :
                STEP_INSTANCE_ID = rs.getString(index);
                if (rs.wasNull()) STEP_INSTANCE_ID = null;
                break;
            case 12 :
                TASK_STATE = rs.getString(index);
                if (rs.wasNull()) TASK_STATE = null;
                break;
        }
    }

    /**
     * Binds the attribute's field as parameter index. A null field is sent as a typed SQL NULL of
     * VARCHAR, TIMESTAMP or INTEGER, matching the field's Java type.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
    {
        int rank = checkRank(atr);
        switch (rank)
        {
            case 0 :
                if (COMPLETION_STATUS == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, COMPLETION_STATUS);
                break;
            case 1 :
                if (DISPLAY_NAME == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, DISPLAY_NAME);
                break;
            case 2 :
                if (DUE_DATE == null) pstmt.setNull(index, Types.TIMESTAMP);
                else pstmt.setTimestamp(index, DUE_DATE);
                break;
            case 3 :
                // The Integer is unboxed only after the null check, so intValue is never called on
                // a missing value.
                if (EXCEPTION_IND == null) pstmt.setNull(index, Types.INTEGER);
                else pstmt.setInt(index, EXCEPTION_IND.intValue());
                break;
            case 4 :
                if (EXECUTION_DATE == null) pstmt.setNull(index, Types.TIMESTAMP);
                else pstmt.setTimestamp(index, EXECUTION_DATE);
                break;
            case 5 :
                if (LOG_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, LOG_ID);
                break;
            case 6 :
                if (LOG_INDEX == null) pstmt.setNull(index, Types.INTEGER);
                else pstmt.setInt(index, LOG_INDEX.intValue());
                break;
            case 7 :
                if (OWNER_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, OWNER_ID);
                break;
            case 8 :
                if (PERFORMER == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, PERFORMER);
                break;
            case 9 :
                if (PROCESS_OBJECT_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, PROCESS_OBJECT_ID);
                break;
            case 10 :
                if (ROLE_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, ROLE_ID);
                break;
            case 11 :
                if (STEP_INSTANCE_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, STEP_INSTANCE_ID);
                break;
            case 12 :
                if (TASK_STATE == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, TASK_STATE);
                break;
        }
    }

    /**
     * True when the field behind the attribute holds no value. The attribute is resolved through
     * checkRank first, so a bad rank throws rather than answering.
     */
    public boolean isNull(Attribute atr)
    {
        int rank = checkRank(atr);
        switch (rank)
        {
            case 0 :
                return (COMPLETION_STATUS == null);
            case 1 :
                return (DISPLAY_NAME == null);
            case 2 :
                return (DUE_DATE == null);
            case 3 :
                return (EXCEPTION_IND == null);
            case 4 :
                return (EXECUTION_DATE == null);
            case 5 :
                return (LOG_ID == null);
            case 6 :
                return (LOG_INDEX == null);
            case 7 :
                return (OWNER_ID == null);
            case 8 :
                return (PERFORMER == null);
            case 9 :
                return (PROCESS_OBJECT_ID == null);
            case 10 :
                return (ROLE_ID == null);
            case 11 :
                return (STEP_INSTANCE_ID == null);
            case 12 :
                return (TASK_STATE == null);
        }
        // Reached only for a position outside the switch cases. The static mapping only stores
        // positions within _cols.
        return false;
    }

    /**
     * Bounds-checks the attribute's rank against _ranks and returns the column position stored for
     * it.
     */
    private int checkRank(Attribute atr)
    {
        int rank = atr.getRank();
        // A rank outside the table raises EpiIllegalArgumentException carrying the attribute's
        // name, instead of an ArrayIndexOutOfBoundsException.
        if (rank < 0 || rank >= _ranks.length)
        {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        return _ranks[rank];
    }
}
