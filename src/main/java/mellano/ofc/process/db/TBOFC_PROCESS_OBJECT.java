/*
 * Carries one row of TBOFC_PROCESS_OBJECT between JDBC and the attribute-based persistence layer,
 * with one field per column. When the class loads, a static initializer reads the reflected
 * attributes and records, for each attribute rank, the position of the column with the same name.
 * Every per-column operation goes through checkRank to get that position and then switches on it.
 * setAttribute fills fields from a ResultSet, setParameter binds them into a PreparedStatement,
 * and isNull tests them. A forward-only load timestamp sits beside the data and must be set before
 * it can be read.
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
 * JDBC intermediate for the TBOFC_PROCESS_OBJECT table.
 */
public class TBOFC_PROCESS_OBJECT implements JdbcIntermediate
{
    /**
     * Maps attribute rank to column position in _cols. The static initializer writes it once and
     * nothing changes it later.
     */
    private static final int[] _ranks;

    /**
     * Twenty-two names, sorted alphabetically here. A name's position is its case number in
     * setAttribute, setParameter and isNull, so a new column needs an entry here, a field,
     * accessors and a matching case in all three switches. PROCESS_INSTANCE_ID and
     * PROCESS_INSTANCE_IDS are separate columns, because matching is exact, not by prefix.
     */
    private static final String[] _cols = {
        "CANCEL_MODE",
        "CONFIGURATION",
        "CREATOR",
        "DUE_DATE",
        "EXTERNAL_ID",
        "GROUP_HISTORY",
        "OVERDUE",
        "OWNER_ID",
        "PARENT_ID",
        "PO_ID",
        "PRIORITY",
        "PROCESS_INSTANCE_ID",
        "PROCESS_INSTANCE_IDS",
        "PROCESS_STARTED",
        "QUANTITY_SEQ_NUM",
        "RESCHEDULE_REASON_TEXT",
        "SALES_CHANNEL",
        "SERVICE_ID",
        "SERVICE_TYPE",
        "SPLIT_STEP",
        "STATUS",
        "TASK_HISTORY"
    };

    /**
     * Constant 0, handed out unchanged by getDependencyOrder.
     */
    private static final int _dependencyOrder = 0;
    /**
     * Zero until setLoadTime stores a larger value, and getLoadTime treats zero as unset.
     */
    private long _loadTime = 0;

    /**
     * Field values mirror the row last read or about to be bound. Each field is null when its
     * column is SQL NULL.
     */
    private String CANCEL_MODE;
    private String CONFIGURATION;
    private String CREATOR;
    private Timestamp DUE_DATE;
    private String EXTERNAL_ID;
    private String GROUP_HISTORY;
    /**
     * OVERDUE, PRIORITY, PROCESS_STARTED and QUANTITY_SEQ_NUM are Integer rather than int, so they
     * can hold null for SQL NULL.
     */
    private Integer OVERDUE;
    private String OWNER_ID;
    private String PARENT_ID;
    private String PO_ID;
    private Integer PRIORITY;
    private String PROCESS_INSTANCE_ID;
    private String PROCESS_INSTANCE_IDS;
    private Integer PROCESS_STARTED;
    private Integer QUANTITY_SEQ_NUM;
    private String RESCHEDULE_REASON_TEXT;
    private String SALES_CHANNEL;
    private String SERVICE_ID;
    private String SERVICE_TYPE;
    private String SPLIT_STEP;
    private String STATUS;
    private String TASK_HISTORY;

    static
    {
        // Runs once when the class is initialized. The attribute count sizes the array, and each
        // attribute's rank must be below that count, or the store throws.
        Attribute[] atrs = Attribute.getAttributes(TBOFC_PROCESS_OBJECT.class);
        _ranks = new int[atrs.length];
        for (int i = 0; i < atrs.length; i++)
        {
            int origRank = atrs[i].getRank();
            // Starts each slot at -1 so that a failed name search is detectable after the loop.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            for (int j = 0; j < _cols.length; j++)
            {
                // Example: an attribute named PRIORITY matches at j = 10, so _ranks at its rank
                // becomes 10. An attribute named PROCESS_INSTANCE_IDS matches only j = 12, never j
                // = 11.
                if (atrName.equals(_cols[j]))
                {
                    _ranks[origRank] = j;
                    break;
                }
            }
            // Any attribute without a same-named column throws, which makes class initialization
            // fail, so the mismatch shows at first use of the class.
            if (_ranks[origRank] == -1)
            {
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    /**
     * Getters hand back the stored reference without copying, so changing a returned DUE_DATE
     * Timestamp changes this object's value.
     */
    public String getCANCEL_MODE()
    {
        return CANCEL_MODE;
    }

    public String getCONFIGURATION()
    {
        return CONFIGURATION;
    }

    public String getCREATOR()
    {
        return CREATOR;
    }

    public Timestamp getDUE_DATE()
    {
        return DUE_DATE;
    }

    public String getEXTERNAL_ID()
    {
        return EXTERNAL_ID;
    }

    public String getGROUP_HISTORY()
    {
        return GROUP_HISTORY;
    }

    public Integer getOVERDUE()
    {
        return OVERDUE;
    }

    public String getOWNER_ID()
    {
        return OWNER_ID;
    }

    public String getPARENT_ID()
    {
        return PARENT_ID;
    }

    public String getPO_ID()
    {
        return PO_ID;
    }

    public Integer getPRIORITY()
    {
        return PRIORITY;
    }

    public String getPROCESS_INSTANCE_ID()
    {
        return PROCESS_INSTANCE_ID;
    }

    public String getPROCESS_INSTANCE_IDS()
    {
        return PROCESS_INSTANCE_IDS;
    }

    public Integer getPROCESS_STARTED()
    {
        return PROCESS_STARTED;
    }

    public Integer getQUANTITY_SEQ_NUM()
    {
        return QUANTITY_SEQ_NUM;
    }

    public String getRESCHEDULE_REASON_TEXT()
    {
        return RESCHEDULE_REASON_TEXT;
    }

    public String getSALES_CHANNEL()
    {
        return SALES_CHANNEL;
    }

    public String getSERVICE_ID()
    {
        return SERVICE_ID;
    }

    public String getSERVICE_TYPE()
    {
        return SERVICE_TYPE;
    }

    public String getSPLIT_STEP()
    {
        return SPLIT_STEP;
    }

    public String getSTATUS()
    {
        return STATUS;
    }

    public String getTASK_HISTORY()
    {
        return TASK_HISTORY;
    }

    /**
     * Setters store what they are given with no checks, and null later binds as SQL NULL in
     * setParameter.
     */
    public void setCANCEL_MODE(String val)
    {
        CANCEL_MODE = val;
    }

    public void setCONFIGURATION(String val)
    {
        CONFIGURATION = val;
    }

    public void setCREATOR(String val)
    {
        CREATOR = val;
    }

    public void setDUE_DATE(Timestamp val)
    {
        DUE_DATE = val;
    }

    public void setEXTERNAL_ID(String val)
    {
        EXTERNAL_ID = val;
    }

    public void setGROUP_HISTORY(String val)
    {
        GROUP_HISTORY = val;
    }

    public void setOVERDUE(Integer val)
    {
        OVERDUE = val;
    }

    public void setOWNER_ID(String val)
    {
        OWNER_ID = val;
    }

    public void setPARENT_ID(String val)
    {
        PARENT_ID = val;
    }

    public void setPO_ID(String val)
    {
        PO_ID = val;
    }

    public void setPRIORITY(Integer val)
    {
        PRIORITY = val;
    }

    public void setPROCESS_INSTANCE_ID(String val)
    {
        PROCESS_INSTANCE_ID = val;
    }

    public void setPROCESS_INSTANCE_IDS(String val)
    {
        PROCESS_INSTANCE_IDS = val;
    }

    public void setPROCESS_STARTED(Integer val)
    {
        PROCESS_STARTED = val;
    }

    public void setQUANTITY_SEQ_NUM(Integer val)
    {
        QUANTITY_SEQ_NUM = val;
    }

    public void setRESCHEDULE_REASON_TEXT(String val)
    {
        RESCHEDULE_REASON_TEXT = val;
    }

    public void setSALES_CHANNEL(String val)
    {
        SALES_CHANNEL = val;
    }

    public void setSERVICE_ID(String val)
    {
        SERVICE_ID = val;
    }

    public void setSERVICE_TYPE(String val)
    {
        SERVICE_TYPE = val;
    }

    public void setSPLIT_STEP(String val)
    {
        SPLIT_STEP = val;
    }

    public void setSTATUS(String val)
    {
        STATUS = val;
    }

    public void setTASK_HISTORY(String val)
    {
        TASK_HISTORY = val;
    }

    /**
     * Throws unless a positive load time has been stored through setLoadTime.
     */
    public long getLoadTime()
    {
        if (_loadTime > 0)
            return _loadTime;
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    /**
     * Moves the load time forward only. Example: with 200 stored, setLoadTime(300) stores 300 and
     * returns true, while setLoadTime(150) leaves 200 and returns false. A zero or negative
     * argument never replaces the initial 0.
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
        return "TBOFC_PROCESS_OBJECT";
    }

    /**
     * Returns the column for the attribute's rank. For example, the QUANTITY_SEQ_NUM attribute
     * resolves to position 14.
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
     * Copies result column number index into the field picked by the attribute's column position.
     * rs must be positioned on a row, and an out-of-range rank throws in checkRank before any
     * read.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
    {
        int rank = checkRank(atr);
        switch (rank)
        {
            case 0 :
                CANCEL_MODE = rs.getString(index);
                // wasNull refers to the most recent get on rs, so the check must come straight
                // after the read.
                if (rs.wasNull()) CANCEL_MODE = null;
                break;
            case 1 :
                CONFIGURATION = rs.getString(index);
                if (rs.wasNull()) CONFIGURATION = null;
                break;
            case 2 :
                CREATOR = rs.getString(index);
                if (rs.wasNull()) CREATOR = null;
                break;
            case 3 :
                DUE_DATE = rs.getTimestamp(index);
                if (rs.wasNull()) DUE_DATE = null;
                break;
            case 4 :
                EXTERNAL_ID = rs.getString(index);
                if (rs.wasNull()) EXTERNAL_ID = null;
                break;
            case 5 :
                GROUP_HISTORY = rs.getString(index);
                if (rs.wasNull()) GROUP_HISTORY = null;
                break;
            case 6 :
                // getInt gives 0 for SQL NULL, so wasNull decides between null and Integer 0. A
                // stored 0 stays distinct from a missing value.
                int i_OVERDUE = rs.getInt(index);
                OVERDUE = rs.wasNull() ? null : Integer.valueOf(i_OVERDUE);
                break;
            case 7 :
                OWNER_ID = rs.getString(index);
                if (rs.wasNull()) OWNER_ID = null;
                break;
            case 8 :
                PARENT_ID = rs.getString(index);
                if (rs.wasNull()) PARENT_ID = null;
                break;
            case 9 :
                PO_ID = rs.getString(index);
                if (rs.wasNull()) PO_ID = null;
                break;
            case 10 :
                // The same null handling as OVERDUE: if PRIORITY is NULL in the row, the field
                // becomes null, not 0.
                int i_PRIORITY = rs.getInt(index);
                PRIORITY = rs.wasNull() ? null : Integer.valueOf(i_PRIORITY);
                break;
            case 11 :
                PROCESS_INSTANCE_ID = rs.getString(index);
                if (rs.wasNull()) PROCESS_INSTANCE_ID = null;
                break;
            case 12 :
                PROCESS_INSTANCE_IDS = rs.getString(index);
                if (rs.wasNull()) PROCESS_INSTANCE_IDS = null;
                break;
            case 13 :
                // PROCESS_STARTED and QUANTITY_SEQ_NUM use the same getInt and wasNull pair to
                // keep NULL apart from 0.
                int i_PROCESS_STARTED = rs.getInt(index);
                PROCESS_STARTED = rs.wasNull() ? null : Integer.valueOf(i_PROCESS_STARTED);
                break;
            case 14 :
                int i_QUANTITY_SEQ_NUM = rs.getInt(index);
                QUANTITY_SEQ_NUM = rs.wasNull() ? null : Integer.valueOf(i_QUANTITY_SEQ_NUM);
                break;
            case 15 :
                RESCHEDULE_REASON_TEXT = rs.getString(index);
                if (rs.wasNull()) RESCHEDULE_REASON_TEXT = null;
                break;
            case 16 :
                SALES_CHANNEL = rs.getString(index);
                if (rs.wasNull()) SALES_CHANNEL = null;
                break;
            case 17 :
                SERVICE_ID = rs.getString(index);
                if (rs.wasNull()) SERVICE_ID = null;
                break;
            case 18 :
                SERVICE_TYPE = rs.getString(index);
                if (rs.wasNull()) SERVICE_TYPE = null;
                break;
            case 19 :
                SPLIT_STEP = rs.getString(index);
                if (rs.wasNull()) SPLIT_STEP = null;
                break;
            case 20 :
                STATUS = rs.getString(index);
                if (rs.wasNull()) STATUS = null;
                break;
            case 21 :
                // TASK_HISTORY is the last entry in _cols, so 21 is the highest case number here.
                TASK_HISTORY = rs.getString(index);
                if (rs.wasNull()) TASK_HISTORY = null;
                break;
        }
    }

    /**
     * Binds the attribute's field as parameter number index of pstmt. Null fields are sent through
     * setNull with the column's SQL type, so the statement still gets a typed NULL.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
    {
        int rank = checkRank(atr);
        switch (rank)
        {
            case 0 :
                if (CANCEL_MODE == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, CANCEL_MODE);
                break;
            case 1 :
                if (CONFIGURATION == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, CONFIGURATION);
                break;
            case 2 :
                if (CREATOR == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, CREATOR);
                break;
            case 3 :
                // DUE_DATE is the only timestamp column here, so its null binding uses
                // Types.TIMESTAMP.
                if (DUE_DATE == null) pstmt.setNull(index, Types.TIMESTAMP);
                else pstmt.setTimestamp(index, DUE_DATE);
                break;
            case 4 :
                if (EXTERNAL_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, EXTERNAL_ID);
                break;
            case 5 :
                if (GROUP_HISTORY == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, GROUP_HISTORY);
                break;
            case 6 :
                if (OVERDUE == null) pstmt.setNull(index, Types.INTEGER);
                else pstmt.setInt(index, OVERDUE.intValue());
                break;
            case 7 :
                if (OWNER_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, OWNER_ID);
                break;
            case 8 :
                if (PARENT_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, PARENT_ID);
                break;
            case 9 :
                if (PO_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, PO_ID);
                break;
            case 10 :
                // intValue is reached only after the null test, since unboxing a null Integer
                // would throw NullPointerException.
                if (PRIORITY == null) pstmt.setNull(index, Types.INTEGER);
                else pstmt.setInt(index, PRIORITY.intValue());
                break;
            case 11 :
                if (PROCESS_INSTANCE_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, PROCESS_INSTANCE_ID);
                break;
            case 12 :
                if (PROCESS_INSTANCE_IDS == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, PROCESS_INSTANCE_IDS);
                break;
            case 13 :
                if (PROCESS_STARTED == null) pstmt.setNull(index, Types.INTEGER);
                else pstmt.setInt(index, PROCESS_STARTED.intValue());
                break;
            case 14 :
                if (QUANTITY_SEQ_NUM == null) pstmt.setNull(index, Types.INTEGER);
                else pstmt.setInt(index, QUANTITY_SEQ_NUM.intValue());
                break;
            case 15 :
                if (RESCHEDULE_REASON_TEXT == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, RESCHEDULE_REASON_TEXT);
                break;
            case 16 :
                if (SALES_CHANNEL == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, SALES_CHANNEL);
                break;
            case 17 :
                if (SERVICE_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, SERVICE_ID);
                break;
            case 18 :
                if (SERVICE_TYPE == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, SERVICE_TYPE);
                break;
            case 19 :
                if (SPLIT_STEP == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, SPLIT_STEP);
                break;
            case 20 :
                if (STATUS == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, STATUS);
                break;
            case 21 :
                if (TASK_HISTORY == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, TASK_HISTORY);
                break;
        }
    }

    /**
     * True when the attribute's field holds null. After setAttribute, this means the database
     * value was SQL NULL.
     */
    public boolean isNull(Attribute atr)
    {
        int rank = checkRank(atr);
        switch (rank)
        {
            case 0 :
                return (CANCEL_MODE == null);
            case 1 :
                return (CONFIGURATION == null);
            case 2 :
                return (CREATOR == null);
            case 3 :
                return (DUE_DATE == null);
            case 4 :
                return (EXTERNAL_ID == null);
            case 5 :
                return (GROUP_HISTORY == null);
            case 6 :
                return (OVERDUE == null);
            case 7 :
                return (OWNER_ID == null);
            case 8 :
                return (PARENT_ID == null);
            case 9 :
                return (PO_ID == null);
            case 10 :
                return (PRIORITY == null);
            case 11 :
                return (PROCESS_INSTANCE_ID == null);
            case 12 :
                return (PROCESS_INSTANCE_IDS == null);
            case 13 :
                return (PROCESS_STARTED == null);
            case 14 :
                return (QUANTITY_SEQ_NUM == null);
            case 15 :
                return (RESCHEDULE_REASON_TEXT == null);
            case 16 :
                return (SALES_CHANNEL == null);
            case 17 :
                return (SERVICE_ID == null);
            case 18 :
                return (SERVICE_TYPE == null);
            case 19 :
                return (SPLIT_STEP == null);
            case 20 :
                return (STATUS == null);
            case 21 :
                return (TASK_HISTORY == null);
        }
        // Reached only when the column position matches no case.
        return false;
    }

    /**
     * A rank below 0, or equal to or above the attribute count, throws an exception. Any other
     * rank returns the column position stored by the static initializer.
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
