/*
 * Carries one row of TBOFC_MILESTONE between JDBC and the attribute-based persistence layer, with
 * one field per column. The layer names a column by passing an Attribute. A static initializer
 * matches each attribute's name against the column list once and records the column's position per
 * attribute rank. checkRank turns a rank into that position, and setAttribute, setParameter and
 * isNull switch on it. A load timestamp that only moves forward is kept beside the row data.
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
 * JDBC intermediate for the TBOFC_MILESTONE table.
 */
public class TBOFC_MILESTONE implements JdbcIntermediate
{
    /**
     * Indexed by attribute rank, each slot holds the position in _cols of that attribute's column.
     * Only the static initializer fills it.
     */
    private static final int[] _ranks;

    /**
     * The order of these names fixes the case numbers of every switch below. Inserting or
     * reordering a name shifts those numbers, so each switch must change in step. Names are
     * matched to attribute names exactly and case-sensitively.
     */
    private static final String[] _cols = {
        "ACHIEVEMENT_DATE",
        "CONFIGURATION",
        "DUE_DATE",
        "EARLY_DATE",
        "MILESTONE_ID",
        "MILESTONE_INDEX",
        "MILESTONE_STATUS",
        "MILESTONE_TYPE",
        "OVERDUE",
        "PROCESS_OBJECT_ID",
        "REACHING_DATE",
        "RESCHEDULE_REASON_TEXT",
        "STEP_INSTANCE_ID"
    };

    private static final int _dependencyOrder = 0;
    /**
     * Zero means no load time has been recorded yet; see getLoadTime.
     */
    private long _loadTime = 0;

    /**
     * One field per column. The INTEGER columns use Integer so that SQL NULL can be held as null.
     */
    private Timestamp ACHIEVEMENT_DATE;
    private String CONFIGURATION;
    private Timestamp DUE_DATE;
    private Timestamp EARLY_DATE;
    private String MILESTONE_ID;
    private Integer MILESTONE_INDEX;
    private String MILESTONE_STATUS;
    private String MILESTONE_TYPE;
    private Integer OVERDUE;
    private String PROCESS_OBJECT_ID;
    private Timestamp REACHING_DATE;
    private String RESCHEDULE_REASON_TEXT;
    private String STEP_INSTANCE_ID;

    static
    {
        // Runs once when the class is initialized. The array is sized by the attribute count and
        // indexed by each rank, so every rank must lie between 0 and the count minus one, or the
        // store throws.
        Attribute[] atrs = Attribute.getAttributes(TBOFC_MILESTONE.class);
        _ranks = new int[atrs.length];
        for (int i = 0; i < atrs.length; i++)
        {
            int origRank = atrs[i].getRank();
            // Marks the slot unmatched before the search, so a missing column is caught just
            // below.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            for (int j = 0; j < _cols.length; j++)
            {
                // Example: an attribute named MILESTONE_INDEX stops the search at j = 5, so its
                // rank slot holds 5 and every switch handles it as case 5.
                if (atrName.equals(_cols[j]))
                {
                    _ranks[origRank] = j;
                    break;
                }
            }
            // An attribute with no column aborts class initialization with an exception. The class
            // cannot be used until the attribute names and the column names agree.
            if (_ranks[origRank] == -1)
            {
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    /**
     * Getters return the stored reference itself, so a caller that changes a returned Timestamp
     * changes this row's value.
     */
    public Timestamp getACHIEVEMENT_DATE()
    {
        return ACHIEVEMENT_DATE;
    }

    public String getCONFIGURATION()
    {
        return CONFIGURATION;
    }

    public Timestamp getDUE_DATE()
    {
        return DUE_DATE;
    }

    public Timestamp getEARLY_DATE()
    {
        return EARLY_DATE;
    }

    public String getMILESTONE_ID()
    {
        return MILESTONE_ID;
    }

    public Integer getMILESTONE_INDEX()
    {
        return MILESTONE_INDEX;
    }

    public String getMILESTONE_STATUS()
    {
        return MILESTONE_STATUS;
    }

    public String getMILESTONE_TYPE()
    {
        return MILESTONE_TYPE;
    }

    public Integer getOVERDUE()
    {
        return OVERDUE;
    }

    public String getPROCESS_OBJECT_ID()
    {
        return PROCESS_OBJECT_ID;
    }

    public Timestamp getREACHING_DATE()
    {
        return REACHING_DATE;
    }

    public String getRESCHEDULE_REASON_TEXT()
    {
        return RESCHEDULE_REASON_TEXT;
    }

    public String getSTEP_INSTANCE_ID()
    {
        return STEP_INSTANCE_ID;
    }

    /**
     * Setters store the value without checks, and null stands for SQL NULL.
     */
    public void setACHIEVEMENT_DATE(Timestamp val)
    {
        ACHIEVEMENT_DATE = val;
    }

    public void setCONFIGURATION(String val)
    {
        CONFIGURATION = val;
    }

    public void setDUE_DATE(Timestamp val)
    {
        DUE_DATE = val;
    }

    public void setEARLY_DATE(Timestamp val)
    {
        EARLY_DATE = val;
    }

    public void setMILESTONE_ID(String val)
    {
        MILESTONE_ID = val;
    }

    public void setMILESTONE_INDEX(Integer val)
    {
        MILESTONE_INDEX = val;
    }

    public void setMILESTONE_STATUS(String val)
    {
        MILESTONE_STATUS = val;
    }

    public void setMILESTONE_TYPE(String val)
    {
        MILESTONE_TYPE = val;
    }

    public void setOVERDUE(Integer val)
    {
        OVERDUE = val;
    }

    public void setPROCESS_OBJECT_ID(String val)
    {
        PROCESS_OBJECT_ID = val;
    }

    public void setREACHING_DATE(Timestamp val)
    {
        REACHING_DATE = val;
    }

    public void setRESCHEDULE_REASON_TEXT(String val)
    {
        RESCHEDULE_REASON_TEXT = val;
    }

    public void setSTEP_INSTANCE_ID(String val)
    {
        STEP_INSTANCE_ID = val;
    }

    /**
     * Throws until setLoadTime has stored a positive value, so callers must set the load time
     * before reading it.
     */
    public long getLoadTime()
    {
        if (_loadTime > 0)
            return _loadTime;
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    /**
     * Accepts only a strictly later time and reports whether it did. Example: from 0,
     * setLoadTime(100) returns true. After that, setLoadTime(50) and setLoadTime(100) both return
     * false, and 100 stays.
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
        return "TBOFC_MILESTONE";
    }

    /**
     * Maps the attribute's rank through checkRank to a column name. For example, the
     * MILESTONE_INDEX attribute yields _cols[5].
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
     * Reads result column number index into the field chosen by the attribute's column position.
     * rs must be positioned on a row.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
    {
        int rank = checkRank(atr);
        switch (rank)
        {
            case 0 :
                ACHIEVEMENT_DATE = rs.getTimestamp(index);
                // wasNull reports on the last column read, so it must follow its get call
                // directly, as it does in every case here.
                if (rs.wasNull()) ACHIEVEMENT_DATE = null;
                break;
            case 1 :
                CONFIGURATION = rs.getString(index);
                if (rs.wasNull()) CONFIGURATION = null;
                break;
            case 2 :
                DUE_DATE = rs.getTimestamp(index);
                if (rs.wasNull()) DUE_DATE = null;
                break;
            case 3 :
                EARLY_DATE = rs.getTimestamp(index);
                if (rs.wasNull()) EARLY_DATE = null;
                break;
            case 4 :
                MILESTONE_ID = rs.getString(index);
                if (rs.wasNull()) MILESTONE_ID = null;
                break;
            case 5 :
                // getInt returns 0 for SQL NULL, so wasNull tells the two apart: a stored 0
                // becomes Integer 0 and NULL becomes null.
                int i_MILESTONE_INDEX = rs.getInt(index);
                MILESTONE_INDEX = rs.wasNull() ? null : Integer.valueOf(i_MILESTONE_INDEX);
                break;
            case 6 :
                MILESTONE_STATUS = rs.getString(index);
                if (rs.wasNull()) MILESTONE_STATUS = null;
                break;
            case 7 :
                MILESTONE_TYPE = rs.getString(index);
                if (rs.wasNull()) MILESTONE_TYPE = null;
                break;
            case 8 :
                int i_OVERDUE = rs.getInt(index);
                OVERDUE = rs.wasNull() ? null : Integer.valueOf(i_OVERDUE);
                break;
            case 9 :
                PROCESS_OBJECT_ID = rs.getString(index);
                if (rs.wasNull()) PROCESS_OBJECT_ID = null;
                break;
            case 10 :
                REACHING_DATE = rs.getTimestamp(index);
                if (rs.wasNull()) REACHING_DATE = null;
                break;
            case 11 :
                RESCHEDULE_REASON_TEXT = rs.getString(index);
                if (rs.wasNull()) RESCHEDULE_REASON_TEXT = null;
                break;
            case 12 :
                STEP_INSTANCE_ID = rs.getString(index);
                if (rs.wasNull()) STEP_INSTANCE_ID = null;
                break;
        }
    }

    /**
     * Binds the field for the attribute to parameter number index. A null field is bound with
     * setNull and the column's SQL type, because no value is there to carry the type.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
    {
        int rank = checkRank(atr);
        switch (rank)
        {
            case 0 :
                if (ACHIEVEMENT_DATE == null) pstmt.setNull(index, Types.TIMESTAMP);
                else pstmt.setTimestamp(index, ACHIEVEMENT_DATE);
                break;
            case 1 :
                if (CONFIGURATION == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, CONFIGURATION);
                break;
            case 2 :
                if (DUE_DATE == null) pstmt.setNull(index, Types.TIMESTAMP);
                else pstmt.setTimestamp(index, DUE_DATE);
                break;
            case 3 :
                if (EARLY_DATE == null) pstmt.setNull(index, Types.TIMESTAMP);
                else pstmt.setTimestamp(index, EARLY_DATE);
                break;
            case 4 :
                if (MILESTONE_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, MILESTONE_ID);
                break;
            case 5 :
                // The Integer is unboxed only when it is not null, since unboxing null would throw
                // NullPointerException.
                if (MILESTONE_INDEX == null) pstmt.setNull(index, Types.INTEGER);
                else pstmt.setInt(index, MILESTONE_INDEX.intValue());
                break;
            case 6 :
                if (MILESTONE_STATUS == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, MILESTONE_STATUS);
                break;
            case 7 :
                if (MILESTONE_TYPE == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, MILESTONE_TYPE);
                break;
            case 8 :
                if (OVERDUE == null) pstmt.setNull(index, Types.INTEGER);
                else pstmt.setInt(index, OVERDUE.intValue());
                break;
            case 9 :
                if (PROCESS_OBJECT_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, PROCESS_OBJECT_ID);
                break;
            case 10 :
                if (REACHING_DATE == null) pstmt.setNull(index, Types.TIMESTAMP);
                else pstmt.setTimestamp(index, REACHING_DATE);
                break;
            case 11 :
                if (RESCHEDULE_REASON_TEXT == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, RESCHEDULE_REASON_TEXT);
                break;
            case 12 :
                if (STEP_INSTANCE_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, STEP_INSTANCE_ID);
                break;
        }
    }

    /**
     * Reports whether the attribute's field holds null right now. After setAttribute, true means
     * the column was SQL NULL.
     */
    public boolean isNull(Attribute atr)
    {
        int rank = checkRank(atr);
        switch (rank)
        {
            case 0 :
                return (ACHIEVEMENT_DATE == null);
            case 1 :
                return (CONFIGURATION == null);
            case 2 :
                return (DUE_DATE == null);
            case 3 :
                return (EARLY_DATE == null);
            case 4 :
                return (MILESTONE_ID == null);
            case 5 :
                return (MILESTONE_INDEX == null);
            case 6 :
                return (MILESTONE_STATUS == null);
            case 7 :
                return (MILESTONE_TYPE == null);
            case 8 :
                return (OVERDUE == null);
            case 9 :
                return (PROCESS_OBJECT_ID == null);
            case 10 :
                return (REACHING_DATE == null);
            case 11 :
                return (RESCHEDULE_REASON_TEXT == null);
            case 12 :
                return (STEP_INSTANCE_ID == null);
        }
        // Reached only for a column position that no case covers.
        return false;
    }

    /**
     * Rejects a rank outside the _ranks array with an exception, and otherwise returns the column
     * position stored for it. getColumnName and every switch rely on this value.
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
