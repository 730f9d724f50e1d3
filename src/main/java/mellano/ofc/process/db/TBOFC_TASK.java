/*
 * Holds one row of the TBOFC_TASK table as an object with one nullable field per column, and moves
 * those values to and from JDBC result sets and prepared statements. When the class loads, the
 * static block matches each reflected Attribute by name against the column list and records, for
 * each attribute rank, the position of its column. An attribute with no matching column stops the
 * class from loading. The per-column operations getColumnName, setAttribute, setParameter and
 * isNull all first turn an attribute's rank into that column position through checkRank, then
 * switch on it, so their case labels must follow the order of _cols. Each instance also keeps a
 * load time that can only increase.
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
 * JDBC intermediate for the TBOFC_TASK table.
 */
public class TBOFC_TASK implements JdbcIntermediate
{
    /**
     * Maps an Attribute rank, used as the array index, to the position of that attribute's column
     * in _cols. It is filled once by the static block and read only through checkRank. Its length
     * is the number of reflected attributes, not the number of columns, and that length is the
     * bound checkRank tests ranks against.
     */
    private static final int[] _ranks;

    /**
     * Column names in alphabetical order. A name's position here is the case label used by
     * setAttribute, setParameter and isNull, so inserting, removing or reordering an entry shifts
     * every label after it. For example, inserting a name before TEAM would move TEAM from
     * position 38 to 39, and all three switches would have to move with it.
     */
    private static final String[] _cols = {
        "ACTIVITY_CATEGORY",
        "ACTIVITY_ID",
        "APPLIED_IND",
        "BACK_ALLOWED",
        "COMPLETION_DATE",
        "COMPLETION_STATUS",
        "CONFIGURATION",
        "DESCRIPTION",
        "DISPLAY_NAME",
        "DUE_DATE",
        "EXCEPTION_IND",
        "EXECUTION_DATE",
        "FIRST_EXECUTION_DATE",
        "FORM_ID",
        "LAST_EXECUTION_DATE",
        "LAST_NEG_STEP",
        "LAST_STEP",
        "MID_STAT",
        "OVERDUE",
        "PERFORMER",
        "PRIORITY",
        "PROCESS_INSTANCE_ID",
        "PROCESS_OBJECT_ID",
        "PROMPT_FORM",
        "QUANTITY_STEP_INSTANCE_ID",
        "REDO_ALLOWED",
        "RESCHEDULE_REASON_TEXT",
        "RETRY_ATTEMPTS_LEFT",
        "RETRY_NEXT_DATE",
        "RETRY_POLICY_ID",
        "ROLE_ID",
        "SKIP_IF_COMPLETED",
        "SKIP_ON_BACK",
        "STEP_IMPL_FUNC",
        "STEP_INSTANCE_ID",
        "TASK_ID",
        "TASK_INDEX",
        "TASK_STATE",
        "TEAM"
    };

    /**
     * Returned unchanged by getDependencyOrder; nothing in this class changes it.
     */
    private static final int _dependencyOrder = 0;
    /**
     * Load time recorded for this row. 0 means none has been recorded yet, which getLoadTime
     * treats as an error. setLoadTime only ever raises it, so it never drops below 0.
     */
    private long _loadTime = 0;

    /**
     * One field per column, named exactly like the column so the static block can match attribute
     * names against _cols. Renaming a field without renaming its _cols entry makes class loading
     * fail. A null field stands for SQL NULL, or for a value never read or set.
     */
    private String ACTIVITY_CATEGORY;
    private String ACTIVITY_ID;
    /**
     * Numeric columns use Integer rather than int so that null can be held; setAttribute depends
     * on this to keep SQL NULL apart from 0.
     */
    private Integer APPLIED_IND;
    private Integer BACK_ALLOWED;
    private Timestamp COMPLETION_DATE;
    private String COMPLETION_STATUS;
    private String CONFIGURATION;
    private String DESCRIPTION;
    private String DISPLAY_NAME;
    private Timestamp DUE_DATE;
    private Integer EXCEPTION_IND;
    private Timestamp EXECUTION_DATE;
    private Timestamp FIRST_EXECUTION_DATE;
    private String FORM_ID;
    private Timestamp LAST_EXECUTION_DATE;
    private Integer LAST_NEG_STEP;
    private String LAST_STEP;
    private Integer MID_STAT;
    private Integer OVERDUE;
    private String PERFORMER;
    private Integer PRIORITY;
    private String PROCESS_INSTANCE_ID;
    private String PROCESS_OBJECT_ID;
    private Integer PROMPT_FORM;
    private String QUANTITY_STEP_INSTANCE_ID;
    private Integer REDO_ALLOWED;
    private String RESCHEDULE_REASON_TEXT;
    private Integer RETRY_ATTEMPTS_LEFT;
    private Timestamp RETRY_NEXT_DATE;
    private String RETRY_POLICY_ID;
    private String ROLE_ID;
    private Integer SKIP_IF_COMPLETED;
    private Integer SKIP_ON_BACK;
    private String STEP_IMPL_FUNC;
    private String STEP_INSTANCE_ID;
    private String TASK_ID;
    private Integer TASK_INDEX;
    private String TASK_STATE;
    private String TEAM;

    /**
     * Builds _ranks once, before any instance exists, so every later column lookup is a single
     * array read plus a switch.
     */
    static
    {
        // Each attribute's rank is used directly as an index into _ranks, so ranks must lie
        // between 0 and atrs.length - 1. A larger rank would throw ArrayIndexOutOfBoundsException
        // during class initialization.
        Attribute[] atrs = Attribute.getAttributes(TBOFC_TASK.class);
        _ranks = new int[atrs.length];
        for (int i = 0; i < atrs.length; i++)
        {
            // getRank gives the attribute's own ordinal, not a column position; this loop builds
            // the bridge between the two.
            int origRank = atrs[i].getRank();
            // The slot is marked unmatched before the search so the check after the loop can tell
            // whether any column name was found.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            // Linear search over the names, run once per attribute at load time. For example, an
            // attribute named DUE_DATE whose rank is 3 leaves _ranks[3] = 9, because DUE_DATE is
            // entry 9 of _cols.
            for (int j = 0; j < _cols.length; j++)
            {
                if (atrName.equals(_cols[j]))
                {
                    _ranks[origRank] = j;
                    break;
                }
            }
            // An attribute name missing from _cols aborts the static block. The exception must be
            // unchecked to be thrown here, so Java wraps it in ExceptionInInitializerError and
            // every later use of the class gets NoClassDefFoundError. Every reflected attribute
            // name must therefore appear in _cols.
            if (_ranks[origRank] == -1)
            {
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    /**
     * Getters return the field as last written by its setter or by setAttribute; null means SQL
     * NULL or a value never loaded.
     */
    public String getACTIVITY_CATEGORY()
    {
        return ACTIVITY_CATEGORY;
    }

    public String getACTIVITY_ID()
    {
        return ACTIVITY_ID;
    }

    public Integer getAPPLIED_IND()
    {
        return APPLIED_IND;
    }

    public Integer getBACK_ALLOWED()
    {
        return BACK_ALLOWED;
    }

    /**
     * Timestamp getters return the stored object itself, so a caller that changes it also changes
     * the value setParameter will later bind.
     */
    public Timestamp getCOMPLETION_DATE()
    {
        return COMPLETION_DATE;
    }

    public String getCOMPLETION_STATUS()
    {
        return COMPLETION_STATUS;
    }

    public String getCONFIGURATION()
    {
        return CONFIGURATION;
    }

    public String getDESCRIPTION()
    {
        return DESCRIPTION;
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

    public Timestamp getFIRST_EXECUTION_DATE()
    {
        return FIRST_EXECUTION_DATE;
    }

    public String getFORM_ID()
    {
        return FORM_ID;
    }

    public Timestamp getLAST_EXECUTION_DATE()
    {
        return LAST_EXECUTION_DATE;
    }

    public Integer getLAST_NEG_STEP()
    {
        return LAST_NEG_STEP;
    }

    public String getLAST_STEP()
    {
        return LAST_STEP;
    }

    public Integer getMID_STAT()
    {
        return MID_STAT;
    }

    public Integer getOVERDUE()
    {
        return OVERDUE;
    }

    public String getPERFORMER()
    {
        return PERFORMER;
    }

    public Integer getPRIORITY()
    {
        return PRIORITY;
    }

    public String getPROCESS_INSTANCE_ID()
    {
        return PROCESS_INSTANCE_ID;
    }

    public String getPROCESS_OBJECT_ID()
    {
        return PROCESS_OBJECT_ID;
    }

    public Integer getPROMPT_FORM()
    {
        return PROMPT_FORM;
    }

    public String getQUANTITY_STEP_INSTANCE_ID()
    {
        return QUANTITY_STEP_INSTANCE_ID;
    }

    public Integer getREDO_ALLOWED()
    {
        return REDO_ALLOWED;
    }

    public String getRESCHEDULE_REASON_TEXT()
    {
        return RESCHEDULE_REASON_TEXT;
    }

    public Integer getRETRY_ATTEMPTS_LEFT()
    {
        return RETRY_ATTEMPTS_LEFT;
    }

    public Timestamp getRETRY_NEXT_DATE()
    {
        return RETRY_NEXT_DATE;
    }

    public String getRETRY_POLICY_ID()
    {
        return RETRY_POLICY_ID;
    }

    public String getROLE_ID()
    {
        return ROLE_ID;
    }

    public Integer getSKIP_IF_COMPLETED()
    {
        return SKIP_IF_COMPLETED;
    }

    public Integer getSKIP_ON_BACK()
    {
        return SKIP_ON_BACK;
    }

    public String getSTEP_IMPL_FUNC()
    {
        return STEP_IMPL_FUNC;
    }

    public String getSTEP_INSTANCE_ID()
    {
        return STEP_INSTANCE_ID;
    }

    public String getTASK_ID()
    {
        return TASK_ID;
    }

    public Integer getTASK_INDEX()
    {
        return TASK_INDEX;
    }

    public String getTASK_STATE()
    {
        return TASK_STATE;
    }

    public String getTEAM()
    {
        return TEAM;
    }

    /**
     * Setters store the value as given, with no checks and no change to the load time. The new
     * value reaches the database only when setParameter binds this column.
     */
    public void setACTIVITY_CATEGORY(String val)
    {
        ACTIVITY_CATEGORY = val;
    }

    public void setACTIVITY_ID(String val)
    {
        ACTIVITY_ID = val;
    }

    public void setAPPLIED_IND(Integer val)
    {
        APPLIED_IND = val;
    }

    public void setBACK_ALLOWED(Integer val)
    {
        BACK_ALLOWED = val;
    }

    /**
     * Timestamp setters keep the caller's object rather than a copy, so later changes to it show
     * up here.
     */
    public void setCOMPLETION_DATE(Timestamp val)
    {
        COMPLETION_DATE = val;
    }

    public void setCOMPLETION_STATUS(String val)
    {
        COMPLETION_STATUS = val;
    }

    public void setCONFIGURATION(String val)
    {
        CONFIGURATION = val;
    }

    public void setDESCRIPTION(String val)
    {
        DESCRIPTION = val;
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

    public void setFIRST_EXECUTION_DATE(Timestamp val)
    {
        FIRST_EXECUTION_DATE = val;
    }

    public void setFORM_ID(String val)
    {
        FORM_ID = val;
    }

    public void setLAST_EXECUTION_DATE(Timestamp val)
    {
        LAST_EXECUTION_DATE = val;
    }

    public void setLAST_NEG_STEP(Integer val)
    {
        LAST_NEG_STEP = val;
    }

    public void setLAST_STEP(String val)
    {
        LAST_STEP = val;
    }

    public void setMID_STAT(Integer val)
    {
        MID_STAT = val;
    }

    public void setOVERDUE(Integer val)
    {
        OVERDUE = val;
    }

    public void setPERFORMER(String val)
    {
        PERFORMER = val;
    }

    public void setPRIORITY(Integer val)
    {
        PRIORITY = val;
    }

    public void setPROCESS_INSTANCE_ID(String val)
    {
        PROCESS_INSTANCE_ID = val;
    }

    public void setPROCESS_OBJECT_ID(String val)
    {
        PROCESS_OBJECT_ID = val;
    }

    public void setPROMPT_FORM(Integer val)
    {
        PROMPT_FORM = val;
    }

    public void setQUANTITY_STEP_INSTANCE_ID(String val)
    {
        QUANTITY_STEP_INSTANCE_ID = val;
    }

    public void setREDO_ALLOWED(Integer val)
    {
        REDO_ALLOWED = val;
    }

    public void setRESCHEDULE_REASON_TEXT(String val)
    {
        RESCHEDULE_REASON_TEXT = val;
    }

    public void setRETRY_ATTEMPTS_LEFT(Integer val)
    {
        RETRY_ATTEMPTS_LEFT = val;
    }

    public void setRETRY_NEXT_DATE(Timestamp val)
    {
        RETRY_NEXT_DATE = val;
    }

    public void setRETRY_POLICY_ID(String val)
    {
        RETRY_POLICY_ID = val;
    }

    public void setROLE_ID(String val)
    {
        ROLE_ID = val;
    }

    public void setSKIP_IF_COMPLETED(Integer val)
    {
        SKIP_IF_COMPLETED = val;
    }

    public void setSKIP_ON_BACK(Integer val)
    {
        SKIP_ON_BACK = val;
    }

    public void setSTEP_IMPL_FUNC(String val)
    {
        STEP_IMPL_FUNC = val;
    }

    public void setSTEP_INSTANCE_ID(String val)
    {
        STEP_INSTANCE_ID = val;
    }

    public void setTASK_ID(String val)
    {
        TASK_ID = val;
    }

    public void setTASK_INDEX(Integer val)
    {
        TASK_INDEX = val;
    }

    public void setTASK_STATE(String val)
    {
        TASK_STATE = val;
    }

    public void setTEAM(String val)
    {
        TEAM = val;
    }

    /**
     * Throws EpiIllegalArgumentException while no load time has been recorded, so setLoadTime must
     * first be called with a positive value. For example, a fresh instance throws here, and after
     * setLoadTime(1000) it returns 1000. Since _loadTime never goes below 0, the test is the same
     * as checking for non-zero.
     */
    public long getLoadTime()
    {
        if (_loadTime > 0)
            return _loadTime;
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    /**
     * Changes the load time only when the new value is strictly greater, and reports whether it
     * changed. For example, starting from 0, setLoadTime(1000) returns true, while a second
     * setLoadTime(1000) or a setLoadTime(500) returns false and keeps 1000. A zero or negative
     * argument is never accepted.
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

    /**
     * Fixed table name; _cols lists this table's columns.
     */
    public String getTableName()
    {
        return "TBOFC_TASK";
    }

    /**
     * Goes through checkRank, so an attribute whose rank is out of range throws instead of
     * returning some other column's name. For example, an attribute mapped to position 35 yields
     * "TASK_ID".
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
     * Reads one column of the row rs currently points at, taken from JDBC position index, into the
     * field chosen by atr. index is the column's place in the query's select list and has no tie
     * to its position in _cols. rs must already be positioned on a row.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
    {
        int rank = checkRank(atr);
        // The labels are positions in _cols. checkRank only hands back values stored by the static
        // block, which are such positions (0 to 38), so a stored position always matches a case.
        switch (rank)
        {
            case 0 :
                ACTIVITY_CATEGORY = rs.getString(index);
                // For text and timestamp columns the getter already yields the value or null; the
                // wasNull check makes sure a reported SQL NULL ends up as null in the field.
                if (rs.wasNull()) ACTIVITY_CATEGORY = null;
                break;
            case 1 :
                ACTIVITY_ID = rs.getString(index);
                if (rs.wasNull()) ACTIVITY_ID = null;
                break;
            case 2 :
                // getInt returns 0 for SQL NULL, so the wasNull call is what keeps a NULL from
                // becoming Integer 0. wasNull refers to the last column read, so it must come
                // right after getInt and before any other column is read from rs.
                int i_APPLIED_IND = rs.getInt(index);
                APPLIED_IND = rs.wasNull() ? null : Integer.valueOf(i_APPLIED_IND);
                break;
            case 3 :
                int i_BACK_ALLOWED = rs.getInt(index);
                BACK_ALLOWED = rs.wasNull() ? null : Integer.valueOf(i_BACK_ALLOWED);
                break;
            case 4 :
                // Same pattern for dates: getTimestamp is read first and wasNull is checked
                // immediately after.
                COMPLETION_DATE = rs.getTimestamp(index);
                if (rs.wasNull()) COMPLETION_DATE = null;
                break;
            case 5 :
                COMPLETION_STATUS = rs.getString(index);
                if (rs.wasNull()) COMPLETION_STATUS = null;
                break;
            case 6 :
                CONFIGURATION = rs.getString(index);
                if (rs.wasNull()) CONFIGURATION = null;
                break;
            case 7 :
                DESCRIPTION = rs.getString(index);
                if (rs.wasNull()) DESCRIPTION = null;
                break;
            case 8 :
                DISPLAY_NAME = rs.getString(index);
                if (rs.wasNull()) DISPLAY_NAME = null;
                break;
            case 9 :
                DUE_DATE = rs.getTimestamp(index);
                if (rs.wasNull()) DUE_DATE = null;
                break;
            case 10 :
                int i_EXCEPTION_IND = rs.getInt(index);
                EXCEPTION_IND = rs.wasNull() ? null : Integer.valueOf(i_EXCEPTION_IND);
                break;
            case 11 :
                EXECUTION_DATE = rs.getTimestamp(index);
                if (rs.wasNull()) EXECUTION_DATE = null;
                break;
            case 12 :
                FIRST_EXECUTION_DATE = rs.getTimestamp(index);
                if (rs.wasNull()) FIRST_EXECUTION_DATE = null;
                break;
            case 13 :
                FORM_ID = rs.getString(index);
                if (rs.wasNull()) FORM_ID = null;
                break;
            case 14 :
                LAST_EXECUTION_DATE = rs.getTimestamp(index);
                if (rs.wasNull()) LAST_EXECUTION_DATE = null;
                break;
            case 15 :
                int i_LAST_NEG_STEP = rs.getInt(index);
                LAST_NEG_STEP = rs.wasNull() ? null : Integer.valueOf(i_LAST_NEG_STEP);
                break;
            case 16 :
                LAST_STEP = rs.getString(index);
                if (rs.wasNull()) LAST_STEP = null;
                break;
            case 17 :
                int i_MID_STAT = rs.getInt(index);
                MID_STAT = rs.wasNull() ? null : Integer.valueOf(i_MID_STAT);
                break;
            case 18 :
                int i_OVERDUE = rs.getInt(index);
                OVERDUE = rs.wasNull() ? null : Integer.valueOf(i_OVERDUE);
                break;
            case 19 :
                PERFORMER = rs.getString(index);
                if (rs.wasNull()) PERFORMER = null;
                break;
            case 20 :
                int i_PRIORITY = rs.getInt(index);
                PRIORITY = rs.wasNull() ? null : Integer.valueOf(i_PRIORITY);
                break;
            case 21 :
                PROCESS_INSTANCE_ID = rs.getString(index);
                if (rs.wasNull()) PROCESS_INSTANCE_ID = null;
                break;
            case 22 :
                PROCESS_OBJECT_ID = rs.getString(index);
                if (rs.wasNull()) PROCESS_OBJECT_ID = null;
                break;
            case 23 :
                int i_PROMPT_FORM = rs.getInt(index);
                PROMPT_FORM = rs.wasNull() ? null : Integer.valueOf(i_PROMPT_FORM);
                break;
            case 24 :
                QUANTITY_STEP_INSTANCE_ID = rs.getString(index);
                if (rs.wasNull()) QUANTITY_STEP_INSTANCE_ID = null;
                break;
            case 25 :
                int i_REDO_ALLOWED = rs.getInt(index);
                REDO_ALLOWED = rs.wasNull() ? null : Integer.valueOf(i_REDO_ALLOWED);
                break;
            case 26 :
                RESCHEDULE_REASON_TEXT = rs.getString(index);
                if (rs.wasNull()) RESCHEDULE_REASON_TEXT = null;
                break;
            case 27 :
                int i_RETRY_ATTEMPTS_LEFT = rs.getInt(index);
                RETRY_ATTEMPTS_LEFT = rs.wasNull() ? null : Integer.valueOf(i_RETRY_ATTEMPTS_LEFT);
                break;
            case 28 :
                RETRY_NEXT_DATE = rs.getTimestamp(index);
                if (rs.wasNull()) RETRY_NEXT_DATE = null;
                break;
            case 29 :
                RETRY_POLICY_ID = rs.getString(index);
                if (rs.wasNull()) RETRY_POLICY_ID = null;
                break;
            case 30 :
                ROLE_ID = rs.getString(index);
                if (rs.wasNull()) ROLE_ID = null;
                break;
            case 31 :
                int i_SKIP_IF_COMPLETED = rs.getInt(index);
                SKIP_IF_COMPLETED = rs.wasNull() ? null : Integer.valueOf(i_SKIP_IF_COMPLETED);
                break;
            case 32 :
                int i_SKIP_ON_BACK = rs.getInt(index);
                SKIP_ON_BACK = rs.wasNull() ? null : Integer.valueOf(i_SKIP_ON_BACK);
                break;
            case 33 :
                STEP_IMPL_FUNC = rs.getString(index);
                if (rs.wasNull()) STEP_IMPL_FUNC = null;
                break;
            case 34 :
                STEP_INSTANCE_ID = rs.getString(index);
                if (rs.wasNull()) STEP_INSTANCE_ID = null;
                break;
            case 35 :
                TASK_ID = rs.getString(index);
                if (rs.wasNull()) TASK_ID = null;
                break;
            case 36 :
                int i_TASK_INDEX = rs.getInt(index);
                TASK_INDEX = rs.wasNull() ? null : Integer.valueOf(i_TASK_INDEX);
                break;
            case 37 :
                TASK_STATE = rs.getString(index);
                if (rs.wasNull()) TASK_STATE = null;
                break;
            case 38 :
                TEAM = rs.getString(index);
                // TEAM is position 38, the last entry of _cols. A name appended to _cols needs a
                // new case here, in setParameter and in isNull, or its value is silently neither
                // read, bound nor tested.
                if (rs.wasNull()) TEAM = null;
                break;
        }
    }

    /**
     * Binds the field chosen by atr to parameter index of pstmt, the reverse of setAttribute,
     * after the same rank check.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
    {
        int rank = checkRank(atr);
        switch (rank)
        {
            case 0 :
                // A null field is bound with setNull and the column's JDBC type (VARCHAR for text,
                // INTEGER for numbers, TIMESTAMP for dates), so the statement receives SQL NULL
                // for that parameter.
                if (ACTIVITY_CATEGORY == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, ACTIVITY_CATEGORY);
                break;
            case 1 :
                if (ACTIVITY_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, ACTIVITY_ID);
                break;
            case 2 :
                // The null test must come first, because intValue() on a null Integer would throw
                // NullPointerException.
                if (APPLIED_IND == null) pstmt.setNull(index, Types.INTEGER);
                else pstmt.setInt(index, APPLIED_IND.intValue());
                break;
            case 3 :
                if (BACK_ALLOWED == null) pstmt.setNull(index, Types.INTEGER);
                else pstmt.setInt(index, BACK_ALLOWED.intValue());
                break;
            case 4 :
                // Timestamps are bound as stored, with no conversion.
                if (COMPLETION_DATE == null) pstmt.setNull(index, Types.TIMESTAMP);
                else pstmt.setTimestamp(index, COMPLETION_DATE);
                break;
            case 5 :
                if (COMPLETION_STATUS == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, COMPLETION_STATUS);
                break;
            case 6 :
                if (CONFIGURATION == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, CONFIGURATION);
                break;
            case 7 :
                if (DESCRIPTION == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, DESCRIPTION);
                break;
            case 8 :
                if (DISPLAY_NAME == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, DISPLAY_NAME);
                break;
            case 9 :
                if (DUE_DATE == null) pstmt.setNull(index, Types.TIMESTAMP);
                else pstmt.setTimestamp(index, DUE_DATE);
                break;
            case 10 :
                if (EXCEPTION_IND == null) pstmt.setNull(index, Types.INTEGER);
                else pstmt.setInt(index, EXCEPTION_IND.intValue());
                break;
            case 11 :
                if (EXECUTION_DATE == null) pstmt.setNull(index, Types.TIMESTAMP);
                else pstmt.setTimestamp(index, EXECUTION_DATE);
                break;
            case 12 :
                if (FIRST_EXECUTION_DATE == null) pstmt.setNull(index, Types.TIMESTAMP);
                else pstmt.setTimestamp(index, FIRST_EXECUTION_DATE);
                break;
            case 13 :
                if (FORM_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, FORM_ID);
                break;
            case 14 :
                if (LAST_EXECUTION_DATE == null) pstmt.setNull(index, Types.TIMESTAMP);
                else pstmt.setTimestamp(index, LAST_EXECUTION_DATE);
                break;
            case 15 :
                if (LAST_NEG_STEP == null) pstmt.setNull(index, Types.INTEGER);
                else pstmt.setInt(index, LAST_NEG_STEP.intValue());
                break;
            case 16 :
                if (LAST_STEP == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, LAST_STEP);
                break;
            case 17 :
                if (MID_STAT == null) pstmt.setNull(index, Types.INTEGER);
                else pstmt.setInt(index, MID_STAT.intValue());
                break;
            case 18 :
                if (OVERDUE == null) pstmt.setNull(index, Types.INTEGER);
                else pstmt.setInt(index, OVERDUE.intValue());
                break;
            case 19 :
                if (PERFORMER == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, PERFORMER);
                break;
            case 20 :
                if (PRIORITY == null) pstmt.setNull(index, Types.INTEGER);
                else pstmt.setInt(index, PRIORITY.intValue());
                break;
            case 21 :
                if (PROCESS_INSTANCE_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, PROCESS_INSTANCE_ID);
                break;
            case 22 :
                if (PROCESS_OBJECT_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, PROCESS_OBJECT_ID);
                break;
            case 23 :
                if (PROMPT_FORM == null) pstmt.setNull(index, Types.INTEGER);
                else pstmt.setInt(index, PROMPT_FORM.intValue());
                break;
            case 24 :
                if (QUANTITY_STEP_INSTANCE_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, QUANTITY_STEP_INSTANCE_ID);
                break;
            case 25 :
                if (REDO_ALLOWED == null) pstmt.setNull(index, Types.INTEGER);
                else pstmt.setInt(index, REDO_ALLOWED.intValue());
                break;
            case 26 :
                if (RESCHEDULE_REASON_TEXT == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, RESCHEDULE_REASON_TEXT);
                break;
            case 27 :
                if (RETRY_ATTEMPTS_LEFT == null) pstmt.setNull(index, Types.INTEGER);
                else pstmt.setInt(index, RETRY_ATTEMPTS_LEFT.intValue());
                break;
            case 28 :
                if (RETRY_NEXT_DATE == null) pstmt.setNull(index, Types.TIMESTAMP);
                else pstmt.setTimestamp(index, RETRY_NEXT_DATE);
                break;
            case 29 :
                if (RETRY_POLICY_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, RETRY_POLICY_ID);
                break;
            case 30 :
                if (ROLE_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, ROLE_ID);
                break;
            case 31 :
                if (SKIP_IF_COMPLETED == null) pstmt.setNull(index, Types.INTEGER);
                else pstmt.setInt(index, SKIP_IF_COMPLETED.intValue());
                break;
            case 32 :
                if (SKIP_ON_BACK == null) pstmt.setNull(index, Types.INTEGER);
                else pstmt.setInt(index, SKIP_ON_BACK.intValue());
                break;
            case 33 :
                if (STEP_IMPL_FUNC == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, STEP_IMPL_FUNC);
                break;
            case 34 :
                if (STEP_INSTANCE_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, STEP_INSTANCE_ID);
                break;
            case 35 :
                if (TASK_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, TASK_ID);
                break;
            case 36 :
                if (TASK_INDEX == null) pstmt.setNull(index, Types.INTEGER);
                else pstmt.setInt(index, TASK_INDEX.intValue());
                break;
            case 37 :
                if (TASK_STATE == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, TASK_STATE);
                break;
            case 38 :
                if (TEAM == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, TEAM);
                // Last column; as in setAttribute, every position in _cols needs its own case
                // here.
                break;
        }
    }

    /**
     * Reports whether the field for atr currently holds null, after the same rank check as the
     * other column methods. A field counts as null both after reading SQL NULL and when it was
     * never read or set.
     */
    public boolean isNull(Attribute atr)
    {
        int rank = checkRank(atr);
        switch (rank)
        {
            case 0 :
                return (ACTIVITY_CATEGORY == null);
            case 1 :
                return (ACTIVITY_ID == null);
            case 2 :
                return (APPLIED_IND == null);
            case 3 :
                return (BACK_ALLOWED == null);
            case 4 :
                return (COMPLETION_DATE == null);
            case 5 :
                return (COMPLETION_STATUS == null);
            case 6 :
                return (CONFIGURATION == null);
            case 7 :
                return (DESCRIPTION == null);
            case 8 :
                return (DISPLAY_NAME == null);
            case 9 :
                return (DUE_DATE == null);
            case 10 :
                return (EXCEPTION_IND == null);
            case 11 :
                return (EXECUTION_DATE == null);
            case 12 :
                return (FIRST_EXECUTION_DATE == null);
            case 13 :
                return (FORM_ID == null);
            case 14 :
                return (LAST_EXECUTION_DATE == null);
            case 15 :
                return (LAST_NEG_STEP == null);
            case 16 :
                return (LAST_STEP == null);
            case 17 :
                return (MID_STAT == null);
            case 18 :
                return (OVERDUE == null);
            case 19 :
                return (PERFORMER == null);
            case 20 :
                return (PRIORITY == null);
            case 21 :
                return (PROCESS_INSTANCE_ID == null);
            case 22 :
                return (PROCESS_OBJECT_ID == null);
            case 23 :
                return (PROMPT_FORM == null);
            case 24 :
                return (QUANTITY_STEP_INSTANCE_ID == null);
            case 25 :
                return (REDO_ALLOWED == null);
            case 26 :
                return (RESCHEDULE_REASON_TEXT == null);
            case 27 :
                return (RETRY_ATTEMPTS_LEFT == null);
            case 28 :
                return (RETRY_NEXT_DATE == null);
            case 29 :
                return (RETRY_POLICY_ID == null);
            case 30 :
                return (ROLE_ID == null);
            case 31 :
                return (SKIP_IF_COMPLETED == null);
            case 32 :
                return (SKIP_ON_BACK == null);
            case 33 :
                return (STEP_IMPL_FUNC == null);
            case 34 :
                return (STEP_INSTANCE_ID == null);
            case 35 :
                return (TASK_ID == null);
            case 36 :
                return (TASK_INDEX == null);
            case 37 :
                return (TASK_STATE == null);
            case 38 :
                return (TEAM == null);
        }
        // Reached only when the column position matches no case. The positions checkRank returns
        // come from _cols, which has exactly the 39 entries covered above.
        return false;
    }

    /**
     * Turns an attribute's rank into its column position. It throws EpiIllegalArgumentException,
     * with a message naming the attribute, when the rank is negative or not below the number of
     * reflected attributes. An in-range rank returns whatever the static block stored for it.
     */
    private int checkRank(Attribute atr)
    {
        int rank = atr.getRank();
        // Guards the array read below, so a bad rank fails with the framework's own exception
        // instead of ArrayIndexOutOfBoundsException.
        if (rank < 0 || rank >= _ranks.length)
        {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        // For example, an attribute with rank 3 that the static block matched to DUE_DATE returns
        // 9, which selects case 9 in each switch.
        return _ranks[rank];
    }
}
