/*
 * Maps one row of TABLE_BPM_PROCESS onto a mutable Java object for the JdbcIntermediate layer,
 * moving values between JDBC result sets, prepared statements and typed fields. A static
 * initializer pairs each reflected Attribute of the class with a position in the column-name
 * array. It stores that position under the attribute's rank and stops class loading if any
 * attribute has no matching column. setAttribute, setParameter, isNull and getColumnName all first
 * turn an Attribute into that position through checkRank, then switch on it to reach the matching
 * field. Large text columns are read and written through EpiClob rather than plain string calls,
 * and a load time recorded on the object can only move forward.
 */
package mellano.bpm.intermed;

import mellano.epi.datamanager.EpiClob;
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
 * Each column value is held in a boxed field, so null can stand for SQL NULL. The JDBC layer
 * drives the object one attribute at a time, passing the column or placeholder index it wants
 * used.
 */
public class BPM_PROCESS implements JdbcIntermediate
{
    /**
     * Lookup from an attribute's rank (the array index) to a position in _cols, which is also the
     * case number used by every switch below. For example, if the attribute named ID reports rank
     * r, then _ranks[r] is 12 and case 12 handles it.
     */
    private static final int[] _ranks;
    /**
     * Column names in a fixed order; a name's position here must equal its case number in
     * setAttribute, setParameter and isNull. Inserting or reordering a name shifts every later
     * position, so all three switches must be renumbered to match.
     */
    private static final String[] _cols = {
            "ASSIGNEE_EXPR", "ASSIGNEE_TYPE", "BYTECODE", "CATEGORY", "CREATION_TIME", "DEFINITION", 
                    "DEFINITION_VERSION", "DEPLOY_COUNT", "DESCRIPTION", "DIAGRAM", "FOCUS_KIND", "FOCUS_TYPE", 
                    "ID", "INPUT_PARAMS", "IS_PRIVATE", "IS_REFERENCE", "MANGLED_NAME", "NAME", "OBJID", 
                    "OUTPUT_PARAMS", "PACKAGE_NAME", "PROCESS_TYPE", "SAVE_COUNT", "STATUS", "STEP_CATEGORIES", 
                    "SUPPRESSES_VFY_ERRORS", "UPDATE_TIME", "UPDATE_WHO", "VALID_TESTERS", "VERSION"};
    /**
     * Constant returned by getDependencyOrder; no other code in this class reads it.
     */
    private static final int _dependencyOrder = 0;
    /**
     * Zero means no load time has been recorded yet; getLoadTime throws until setLoadTime has
     * stored a positive value.
     */
    private long _loadTime = 0;


    /**
     * Every column field stays null until a setter or setAttribute fills it. A null field is what
     * isNull reports and what setParameter binds as SQL NULL.
     */
    private String ASSIGNEE_EXPR;
    private Byte ASSIGNEE_TYPE;
    private String BYTECODE;
    private String CATEGORY;
    private Timestamp CREATION_TIME;
    private String DEFINITION;
    private Integer DEFINITION_VERSION;
    private Integer DEPLOY_COUNT;
    private String DESCRIPTION;
    private String DIAGRAM;
    private Byte FOCUS_KIND;
    private String FOCUS_TYPE;
    private String ID;
    private String INPUT_PARAMS;
    private Byte IS_PRIVATE;
    private Byte IS_REFERENCE;
    private String MANGLED_NAME;
    private String NAME;
    private String OBJID;
    private String OUTPUT_PARAMS;
    private String PACKAGE_NAME;
    private Byte PROCESS_TYPE;
    private Integer SAVE_COUNT;
    private Byte STATUS;
    private String STEP_CATEGORIES;
    private Byte SUPPRESSES_VFY_ERRORS;
    private Timestamp UPDATE_TIME;
    private String UPDATE_WHO;
    private String VALID_TESTERS;
    private String VERSION;

    static {
    // The array is sized by the attribute count and indexed by each attribute's rank. Ranks must
    // therefore lie in 0 to count minus one, or class initialization fails with an index error.
    Attribute[] atrs = Attribute.getAttributes(BPM_PROCESS.class);
    _ranks = new int[atrs.length];
    for (int i = 0; i < atrs.length; i++) {
        int origRank = atrs[i].getRank();
        // Marks the slot as unmatched before the search, so the check below can tell whether any
        // column name was found.
        _ranks[origRank] = -1;
        String atrName = atrs[i].getName();
        // Linear, case-sensitive search over the column names; the first exact match wins, and the
        // inner break stops the search there.
        for (int j = 0; j < _cols.length; j++) {
        if (atrName.equals(_cols[j])) {
            _ranks[origRank] = j;
            break;
        }
        }
        // Throwing from a static initializer makes class initialization fail, so no instance of
        // this class can be created. The message is built from the declaring class name and the
        // unmatched attribute name.
        if (_ranks[origRank] == -1) {
        String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(),
                atrName);
        throw new EpiIllegalStateException(msg);
        }
    }
    }

    /**
     * Getters return the stored reference as is; null means the column was SQL NULL when read or
     * was never set.
     */
    public String getASSIGNEE_EXPR() { return ASSIGNEE_EXPR; }
    public Byte getASSIGNEE_TYPE() { return ASSIGNEE_TYPE; }
    public String getBYTECODE() { return BYTECODE; }
    public String getCATEGORY() { return CATEGORY; }
    public Timestamp getCREATION_TIME() { return CREATION_TIME; }
    public String getDEFINITION() { return DEFINITION; }
    public Integer getDEFINITION_VERSION() { return DEFINITION_VERSION; }
    public Integer getDEPLOY_COUNT() { return DEPLOY_COUNT; }
    public String getDESCRIPTION() { return DESCRIPTION; }
    public String getDIAGRAM() { return DIAGRAM; }
    public Byte getFOCUS_KIND() { return FOCUS_KIND; }
    public String getFOCUS_TYPE() { return FOCUS_TYPE; }
    public String getID() { return ID; }
    public String getINPUT_PARAMS() { return INPUT_PARAMS; }
    public Byte getIS_PRIVATE() { return IS_PRIVATE; }
    public Byte getIS_REFERENCE() { return IS_REFERENCE; }
    public String getMANGLED_NAME() { return MANGLED_NAME; }
    public String getNAME() { return NAME; }
    public String getOBJID() { return OBJID; }
    public String getOUTPUT_PARAMS() { return OUTPUT_PARAMS; }
    public String getPACKAGE_NAME() { return PACKAGE_NAME; }
    public Byte getPROCESS_TYPE() { return PROCESS_TYPE; }
    public Integer getSAVE_COUNT() { return SAVE_COUNT; }
    public Byte getSTATUS() { return STATUS; }
    public String getSTEP_CATEGORIES() { return STEP_CATEGORIES; }
    public Byte getSUPPRESSES_VFY_ERRORS() { return SUPPRESSES_VFY_ERRORS; }
    public Timestamp getUPDATE_TIME() { return UPDATE_TIME; }
    public String getUPDATE_WHO() { return UPDATE_WHO; }
    public String getVALID_TESTERS() { return VALID_TESTERS; }
    public String getVERSION() { return VERSION; }


    /**
     * Setters store the given value without checking or conversion; passing null makes the column
     * bind as SQL NULL in setParameter.
     */
    public void setASSIGNEE_EXPR(String val) { ASSIGNEE_EXPR=val; }
    public void setASSIGNEE_TYPE(Byte val) { ASSIGNEE_TYPE=val; }
    public void setBYTECODE(String val) { BYTECODE=val; }
    public void setCATEGORY(String val) { CATEGORY=val; }
    public void setCREATION_TIME(Timestamp val) { CREATION_TIME=val; }
    public void setDEFINITION(String val) { DEFINITION=val; }
    public void setDEFINITION_VERSION(Integer val) { DEFINITION_VERSION=val; }
    public void setDEPLOY_COUNT(Integer val) { DEPLOY_COUNT=val; }
    public void setDESCRIPTION(String val) { DESCRIPTION=val; }
    public void setDIAGRAM(String val) { DIAGRAM=val; }
    public void setFOCUS_KIND(Byte val) { FOCUS_KIND=val; }
    public void setFOCUS_TYPE(String val) { FOCUS_TYPE=val; }
    public void setID(String val) { ID=val; }
    public void setINPUT_PARAMS(String val) { INPUT_PARAMS=val; }
    public void setIS_PRIVATE(Byte val) { IS_PRIVATE=val; }
    public void setIS_REFERENCE(Byte val) { IS_REFERENCE=val; }
    public void setMANGLED_NAME(String val) { MANGLED_NAME=val; }
    public void setNAME(String val) { NAME=val; }
    public void setOBJID(String val) { OBJID=val; }
    public void setOUTPUT_PARAMS(String val) { OUTPUT_PARAMS=val; }
    public void setPACKAGE_NAME(String val) { PACKAGE_NAME=val; }
    public void setPROCESS_TYPE(Byte val) { PROCESS_TYPE=val; }
    public void setSAVE_COUNT(Integer val) { SAVE_COUNT=val; }
    public void setSTATUS(Byte val) { STATUS=val; }
    public void setSTEP_CATEGORIES(String val) { STEP_CATEGORIES=val; }
    public void setSUPPRESSES_VFY_ERRORS(Byte val) { SUPPRESSES_VFY_ERRORS=val; }
    public void setUPDATE_TIME(Timestamp val) { UPDATE_TIME=val; }
    public void setUPDATE_WHO(String val) { UPDATE_WHO=val; }
    public void setVALID_TESTERS(String val) { VALID_TESTERS=val; }
    public void setVERSION(String val) { VERSION=val; }


    /**
     * Returns the recorded load time only once it is positive. Otherwise it throws an argument
     * exception whose message names this method, so callers must call setLoadTime with a positive
     * value first.
     */
    public long getLoadTime()
    {
        if (_loadTime>0) return _loadTime;
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    /**
     * Accepts only a strictly larger value and reports whether it was stored. For example, with
     * 100 stored, setLoadTime(50) or setLoadTime(100) returns false and keeps 100, while
     * setLoadTime(150) stores 150 and returns true.
     */
    public boolean setLoadTime(long loadTime)
    {
        if (_loadTime<loadTime) {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    /**
     * Fixed table name used for every instance, whatever values the fields hold.
     */
    public String getTableName()
    {
        return "TABLE_BPM_PROCESS";
    }

    /**
     * Converts the attribute to its position and returns the name at that position. An attribute
     * whose rank was paired with "ID" during static initialization yields "ID".
     */
    public String getColumnName(Attribute atr)
    {
        int rank = checkRank(atr);
        return _cols[rank];
    }

    /**
     * Always returns 0, the constant held in _dependencyOrder.
     */
    public int getDependencyOrder()
    {
        return _dependencyOrder;
    }

    /**
     * Reads the column at the given result-set index into the field chosen by the attribute's
     * position. The index is the caller's column position in the query, independent of the rank.
     * The ResultSet must already be on a row. Each case checks wasNull right after its read,
     * because wasNull reports only on the most recently read column.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr)
            throws SQLException
    {
        int rank = checkRank(atr);
        switch (rank) {
        case 0: // ASSIGNEE_EXPR
            ASSIGNEE_EXPR = rs.getString(index);
            // getString already yields null for SQL NULL; the explicit reset keeps the same
            // pattern as the numeric cases.
            if (rs.wasNull()) ASSIGNEE_EXPR = null;
            break;
        case 1: // ASSIGNEE_TYPE
            {
            // getByte returns 0 for SQL NULL, so wasNull is what separates a stored 0 from a
            // missing value; without it, a NULL column would become Byte 0.
            byte val = rs.getByte(index);
            if (rs.wasNull()) {
                ASSIGNEE_TYPE = null;
            }
            else {
                ASSIGNEE_TYPE = new Byte(val);
            }
            }
            break;
        case 2: // BYTECODE
            // CLOB content is read through EpiClob as a string, and wasNull is then consulted to
            // leave the field null for a NULL column.
            BYTECODE = EpiClob.getString(rs, index);
            if (rs.wasNull()) BYTECODE = null;
            break;
        case 3: // CATEGORY
            CATEGORY = rs.getString(index);
            if (rs.wasNull()) CATEGORY = null;
            break;
        case 4: // CREATION_TIME
            CREATION_TIME = rs.getTimestamp(index);
            if (rs.wasNull()) CREATION_TIME = null;
            break;
        case 5: // DEFINITION
            DEFINITION = EpiClob.getString(rs, index);
            if (rs.wasNull()) DEFINITION = null;
            break;
        case 6: // DEFINITION_VERSION
            {
            // getInt returns 0 for SQL NULL, so wasNull decides between null and a real 0, the
            // same as in the byte cases.
            int val = rs.getInt(index);
            if (rs.wasNull()) {
                DEFINITION_VERSION = null;
            }
            else {
                DEFINITION_VERSION = new Integer(val);
            }
            }
            break;
        case 7: // DEPLOY_COUNT
            {
            int val = rs.getInt(index);
            if (rs.wasNull()) {
                DEPLOY_COUNT = null;
            }
            else {
                DEPLOY_COUNT = new Integer(val);
            }
            }
            break;
        case 8: // DESCRIPTION
            DESCRIPTION = rs.getString(index);
            if (rs.wasNull()) DESCRIPTION = null;
            break;
        case 9: // DIAGRAM
            DIAGRAM = EpiClob.getString(rs, index);
            if (rs.wasNull()) DIAGRAM = null;
            break;
        case 10: // FOCUS_KIND
            {
            byte val = rs.getByte(index);
            if (rs.wasNull()) {
                FOCUS_KIND = null;
            }
            else {
                FOCUS_KIND = new Byte(val);
            }
            }
            break;
        case 11: // FOCUS_TYPE
            FOCUS_TYPE = rs.getString(index);
            if (rs.wasNull()) FOCUS_TYPE = null;
            break;
        case 12: // ID
            ID = rs.getString(index);
            if (rs.wasNull()) ID = null;
            break;
        case 13: // INPUT_PARAMS
            INPUT_PARAMS = EpiClob.getString(rs, index);
            if (rs.wasNull()) INPUT_PARAMS = null;
            break;
        case 14: // IS_PRIVATE
            {
            byte val = rs.getByte(index);
            if (rs.wasNull()) {
                IS_PRIVATE = null;
            }
            else {
                IS_PRIVATE = new Byte(val);
            }
            }
            break;
        case 15: // IS_REFERENCE
            {
            byte val = rs.getByte(index);
            if (rs.wasNull()) {
                IS_REFERENCE = null;
            }
            else {
                IS_REFERENCE = new Byte(val);
            }
            }
            break;
        case 16: // MANGLED_NAME
            MANGLED_NAME = rs.getString(index);
            if (rs.wasNull()) MANGLED_NAME = null;
            break;
        case 17: // NAME
            NAME = rs.getString(index);
            if (rs.wasNull()) NAME = null;
            break;
        case 18: // OBJID
            OBJID = rs.getString(index);
            if (rs.wasNull()) OBJID = null;
            break;
        case 19: // OUTPUT_PARAMS
            OUTPUT_PARAMS = EpiClob.getString(rs, index);
            if (rs.wasNull()) OUTPUT_PARAMS = null;
            break;
        case 20: // PACKAGE_NAME
            PACKAGE_NAME = rs.getString(index);
            if (rs.wasNull()) PACKAGE_NAME = null;
            break;
        case 21: // PROCESS_TYPE
            {
            byte val = rs.getByte(index);
            if (rs.wasNull()) {
                PROCESS_TYPE = null;
            }
            else {
                PROCESS_TYPE = new Byte(val);
            }
            }
            break;
        case 22: // SAVE_COUNT
            {
            int val = rs.getInt(index);
            if (rs.wasNull()) {
                SAVE_COUNT = null;
            }
            else {
                SAVE_COUNT = new Integer(val);
            }
            }
            break;
        case 23: // STATUS
            {
            byte val = rs.getByte(index);
            if (rs.wasNull()) {
                STATUS = null;
            }
            else {
                STATUS = new Byte(val);
            }
            }
            break;
        case 24: // STEP_CATEGORIES
            STEP_CATEGORIES = rs.getString(index);
            if (rs.wasNull()) STEP_CATEGORIES = null;
            break;
        case 25: // SUPPRESSES_VFY_ERRORS
            {
            byte val = rs.getByte(index);
            if (rs.wasNull()) {
                SUPPRESSES_VFY_ERRORS = null;
            }
            else {
                SUPPRESSES_VFY_ERRORS = new Byte(val);
            }
            }
            break;
        case 26: // UPDATE_TIME
            UPDATE_TIME = rs.getTimestamp(index);
            if (rs.wasNull()) UPDATE_TIME = null;
            break;
        case 27: // UPDATE_WHO
            UPDATE_WHO = rs.getString(index);
            if (rs.wasNull()) UPDATE_WHO = null;
            break;
        case 28: // VALID_TESTERS
            VALID_TESTERS = rs.getString(index);
            if (rs.wasNull()) VALID_TESTERS = null;
            break;
        case 29: // VERSION
            VERSION = rs.getString(index);
            if (rs.wasNull()) VERSION = null;
            break;
        default: break;
        }
    }

    /**
     * Binds the field chosen by the attribute's position to the given placeholder index. A null
     * field is bound with setNull and the SQL type of its column kind. Byte fields use TINYINT,
     * Integer fields INTEGER, timestamps TIMESTAMP, plain strings VARCHAR and large text CLOB.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
            throws SQLException
    {
        int rank = checkRank(atr);
        switch (rank) {
        case 0: // ASSIGNEE_EXPR
            // setNull needs an explicit SQL type because there is no value to infer one from; this
            // type must agree with the column kind used for non-null values.
            if (ASSIGNEE_EXPR == null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, ASSIGNEE_EXPR);
            break;
        case 1: // ASSIGNEE_TYPE
            // Non-null byte fields are unboxed with byteValue before binding, and null is checked
            // first so unboxing never happens on a null reference.
            if (ASSIGNEE_TYPE == null) pstmt.setNull(index, Types.TINYINT);
            else pstmt.setByte(index, ASSIGNEE_TYPE.byteValue());
            break;
        case 2: // BYTECODE
            // Non-null CLOB text is handed to EpiClob.setClob with the statement and index, rather
            // than bound with setString.
            if (BYTECODE == null) pstmt.setNull(index, Types.CLOB);
            else EpiClob.setClob(BYTECODE, pstmt, index);
            break;
        case 3: // CATEGORY
            if (CATEGORY == null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, CATEGORY);
            break;
        case 4: // CREATION_TIME
            // Timestamp fields are bound directly as java.sql.Timestamp values, with no time-zone
            // or precision conversion here.
            if (CREATION_TIME == null) pstmt.setNull(index, Types.TIMESTAMP);
            else pstmt.setTimestamp(index, CREATION_TIME);
            break;
        case 5: // DEFINITION
            if (DEFINITION == null) pstmt.setNull(index, Types.CLOB);
            else EpiClob.setClob(DEFINITION, pstmt, index);
            break;
        case 6: // DEFINITION_VERSION
            // Integer fields are unboxed with intValue only after the null check, so a missing
            // count or version binds as SQL NULL rather than 0.
            if (DEFINITION_VERSION == null) pstmt.setNull(index, Types.INTEGER);
            else pstmt.setInt(index, DEFINITION_VERSION.intValue());
            break;
        case 7: // DEPLOY_COUNT
            if (DEPLOY_COUNT == null) pstmt.setNull(index, Types.INTEGER);
            else pstmt.setInt(index, DEPLOY_COUNT.intValue());
            break;
        case 8: // DESCRIPTION
            if (DESCRIPTION == null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, DESCRIPTION);
            break;
        case 9: // DIAGRAM
            if (DIAGRAM == null) pstmt.setNull(index, Types.CLOB);
            else EpiClob.setClob(DIAGRAM, pstmt, index);
            break;
        case 10: // FOCUS_KIND
            if (FOCUS_KIND == null) pstmt.setNull(index, Types.TINYINT);
            else pstmt.setByte(index, FOCUS_KIND.byteValue());
            break;
        case 11: // FOCUS_TYPE
            if (FOCUS_TYPE == null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, FOCUS_TYPE);
            break;
        case 12: // ID
            if (ID == null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, ID);
            break;
        case 13: // INPUT_PARAMS
            if (INPUT_PARAMS == null) pstmt.setNull(index, Types.CLOB);
            else EpiClob.setClob(INPUT_PARAMS, pstmt, index);
            break;
        case 14: // IS_PRIVATE
            if (IS_PRIVATE == null) pstmt.setNull(index, Types.TINYINT);
            else pstmt.setByte(index, IS_PRIVATE.byteValue());
            break;
        case 15: // IS_REFERENCE
            if (IS_REFERENCE == null) pstmt.setNull(index, Types.TINYINT);
            else pstmt.setByte(index, IS_REFERENCE.byteValue());
            break;
        case 16: // MANGLED_NAME
            if (MANGLED_NAME == null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, MANGLED_NAME);
            break;
        case 17: // NAME
            if (NAME == null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, NAME);
            break;
        case 18: // OBJID
            if (OBJID == null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, OBJID);
            break;
        case 19: // OUTPUT_PARAMS
            if (OUTPUT_PARAMS == null) pstmt.setNull(index, Types.CLOB);
            else EpiClob.setClob(OUTPUT_PARAMS, pstmt, index);
            break;
        case 20: // PACKAGE_NAME
            if (PACKAGE_NAME == null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, PACKAGE_NAME);
            break;
        case 21: // PROCESS_TYPE
            if (PROCESS_TYPE == null) pstmt.setNull(index, Types.TINYINT);
            else pstmt.setByte(index, PROCESS_TYPE.byteValue());
            break;
        case 22: // SAVE_COUNT
            if (SAVE_COUNT == null) pstmt.setNull(index, Types.INTEGER);
            else pstmt.setInt(index, SAVE_COUNT.intValue());
            break;
        case 23: // STATUS
            if (STATUS == null) pstmt.setNull(index, Types.TINYINT);
            else pstmt.setByte(index, STATUS.byteValue());
            break;
        case 24: // STEP_CATEGORIES
            if (STEP_CATEGORIES == null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, STEP_CATEGORIES);
            break;
        case 25: // SUPPRESSES_VFY_ERRORS
            if (SUPPRESSES_VFY_ERRORS == null) pstmt.setNull(index, Types.TINYINT);
            else pstmt.setByte(index, SUPPRESSES_VFY_ERRORS.byteValue());
            break;
        case 26: // UPDATE_TIME
            if (UPDATE_TIME == null) pstmt.setNull(index, Types.TIMESTAMP);
            else pstmt.setTimestamp(index, UPDATE_TIME);
            break;
        case 27: // UPDATE_WHO
            if (UPDATE_WHO == null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, UPDATE_WHO);
            break;
        case 28: // VALID_TESTERS
            if (VALID_TESTERS == null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, VALID_TESTERS);
            break;
        case 29: // VERSION
            if (VERSION == null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, VERSION);
            break;
        default: break;
        }
    }

    /**
     * Reports whether the field for the attribute's position is currently null. This reflects the
     * last setAttribute read or setter call, not the database row.
     */
    public boolean isNull(Attribute atr)
    {
        int rank = checkRank(atr);
        switch (rank) {
        case 0: return ASSIGNEE_EXPR == null;
        case 1: return ASSIGNEE_TYPE == null;
        case 2: return BYTECODE == null;
        case 3: return CATEGORY == null;
        case 4: return CREATION_TIME == null;
        case 5: return DEFINITION == null;
        case 6: return DEFINITION_VERSION == null;
        case 7: return DEPLOY_COUNT == null;
        case 8: return DESCRIPTION == null;
        case 9: return DIAGRAM == null;
        case 10: return FOCUS_KIND == null;
        case 11: return FOCUS_TYPE == null;
        case 12: return ID == null;
        case 13: return INPUT_PARAMS == null;
        case 14: return IS_PRIVATE == null;
        case 15: return IS_REFERENCE == null;
        case 16: return MANGLED_NAME == null;
        case 17: return NAME == null;
        case 18: return OBJID == null;
        case 19: return OUTPUT_PARAMS == null;
        case 20: return PACKAGE_NAME == null;
        case 21: return PROCESS_TYPE == null;
        case 22: return SAVE_COUNT == null;
        case 23: return STATUS == null;
        case 24: return STEP_CATEGORIES == null;
        case 25: return SUPPRESSES_VFY_ERRORS == null;
        case 26: return UPDATE_TIME == null;
        case 27: return UPDATE_WHO == null;
        case 28: return VALID_TESTERS == null;
        case 29: return VERSION == null;
        default: return false;
        }
    }

    /**
     * Shared guard for every attribute-driven method: it looks up the rank in _ranks and returns
     * the stored position. A rank below zero or at or beyond the array length throws an argument
     * exception naming the attribute. For example, with a 30-entry _ranks, ranks -1 and 30 both
     * throw.
     */
    private int checkRank(Attribute atr)
    {
        int rank = atr.getRank();
        if (rank >= 0 && rank < _ranks.length) return _ranks[rank];
        String msg = Msg.def.get(42, atr.getName());
        throw new EpiIllegalArgumentException(msg);
    }

}
