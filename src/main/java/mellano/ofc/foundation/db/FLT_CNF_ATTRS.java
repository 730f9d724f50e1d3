/*
 * Maps rows of the FLT_CNF_ATTRS table onto seventeen typed fields and back, through the
 * JdbcIntermediate methods. Each Attribute carries a rank, and the static block translates every
 * rank once into the position of the same-named column in _cols. checkRank applies that
 * translation, so getColumnName, setAttribute, setParameter and isNull all switch on the column
 * position. setAttribute fills fields from the current ResultSet row and setParameter binds them
 * into a PreparedStatement, turning SQL NULL into Java null and back. The load time must be set to
 * a positive value before getLoadTime can return it.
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
import java.sql.Timestamp;
import java.sql.Types;

public class FLT_CNF_ATTRS implements JdbcIntermediate {
    /**
     * Indexed by an attribute's rank; each entry holds the position in _cols of the column with
     * the same name, so turning a rank into a column costs one array read.
     */
    private static final int[] _ranks;

    /**
     * The order of these names fixes the case numbers of every switch below, so reordering or
     * inserting a name shifts those positions and the switches must change with it.
     */
    private static final String[] _cols = { "CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR",
                                            "CTDB_UPD_DATETIME", "DATA_LENGTH", "DESCRIPTION",
                                            "FILTER_ID", "FORMAT", "ID", "IS_DB_FIELD", "IS_DYNAMIC",
                                            "IS_FORMAT_USED", "MAPPED_ENTITY", "MAX_VALUE", "MIN_VALUE", "NAME",
                                            "TYPE_ID" };

    static {
        // Runs once when the class loads; an exception thrown here surfaces as
        // ExceptionInInitializerError and leaves the class unusable, so a mismatch between
        // attributes and column names fails at load rather than on the first row.
        Attribute[] atrs = Attribute.getAttributes(FLT_CNF_ATTRS.class);
        // Sized by the attribute count, so each rank is expected to lie in 0 to that count minus
        // one, since the rank itself is the slot written below.
        _ranks = new int[atrs.length];
        for (int i = 0; i < atrs.length; ++i) {
            int origRank = atrs[i].getRank();
            // Marked -1 first so that a name with no matching column can be detected after the
            // scan.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            // Linear search by exact, case-sensitive name; an attribute named FORMAT, for example,
            // stops at j = 7.
            for (int j = 0; j < _cols.length; ++j) {
                if (atrName.equals(_cols[j])) {
                    _ranks[origRank] = j;
                    break;
                }
            }
            // No column matched this attribute, so loading aborts with a message from Msg.def
            // naming the declaring class and the attribute.
            if (_ranks[origRank] == -1) {
                String msg = Msg.def.get(54,
                                         atrs[i].getDeclaringClass().getName(),
                                         atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    /**
     * Zero means no load time has been recorded, and getLoadTime refuses to answer until
     * setLoadTime stores a positive value.
     */
    private long _loadTime = 0;
    private static final int _dependencyOrder = 0;

    private String CTCV_CONV_ID;
    private Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private Timestamp CTDB_UPD_DATETIME;
    private Integer DATA_LENGTH;
    private String DESCRIPTION;
    private String FILTER_ID;
    private String FORMAT;
    private String ID;
    private Integer IS_DB_FIELD;
    private Integer IS_DYNAMIC;
    private Integer IS_FORMAT_USED;
    private String MAPPED_ENTITY;
    private String MAX_VALUE;
    private String MIN_VALUE;
    private String NAME;
    private String TYPE_ID;

    public String getCTCV_CONV_ID() {
        return CTCV_CONV_ID;
    }

    public Timestamp getCTDB_CRE_DATETIME() {
        return CTDB_CRE_DATETIME;
    }

    public String getCTDB_LAST_UPDATOR() {
        return CTDB_LAST_UPDATOR;
    }

    public Timestamp getCTDB_UPD_DATETIME() {
        return CTDB_UPD_DATETIME;
    }

    public Integer getDATA_LENGTH() {
        return DATA_LENGTH;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public String getFILTER_ID() {
        return FILTER_ID;
    }

    public String getFORMAT() {
        return FORMAT;
    }

    public String getID() {
        return ID;
    }

    public Integer getIS_DB_FIELD() {
        return IS_DB_FIELD;
    }

    public Integer getIS_DYNAMIC() {
        return IS_DYNAMIC;
    }

    public Integer getIS_FORMAT_USED() {
        return IS_FORMAT_USED;
    }

    public String getMAPPED_ENTITY() {
        return MAPPED_ENTITY;
    }

    public String getMAX_VALUE() {
        return MAX_VALUE;
    }

    public String getMIN_VALUE() {
        return MIN_VALUE;
    }

    public String getNAME() {
        return NAME;
    }

    public String getTYPE_ID() {
        return TYPE_ID;
    }

    public void setCTCV_CONV_ID(String val) {
        this.CTCV_CONV_ID = val;;
    }

    public void setCTDB_CRE_DATETIME(Timestamp val) {
        this.CTDB_CRE_DATETIME = val;;
    }

    public void setCTDB_LAST_UPDATOR(String val) {
        this.CTDB_LAST_UPDATOR = val;;
    }

    public void setCTDB_UPD_DATETIME(Timestamp val) {
        this.CTDB_UPD_DATETIME = val;;
    }

    public void setDATA_LENGTH(Integer val) {
        this.DATA_LENGTH = val;;
    }

    public void setDESCRIPTION(String val) {
        this.DESCRIPTION = val;;
    }

    public void setFILTER_ID(String val) {
        this.FILTER_ID = val;;
    }

    public void setFORMAT(String val) {
        this.FORMAT = val;;
    }

    public void setID(String val) {
        this.ID = val;;
    }

    public void setIS_DB_FIELD(Integer val) {
        this.IS_DB_FIELD = val;;
    }

    public void setIS_DYNAMIC(Integer val) {
        this.IS_DYNAMIC = val;;
    }

    public void setIS_FORMAT_USED(Integer val) {
        this.IS_FORMAT_USED = val;;
    }

    public void setMAPPED_ENTITY(String val) {
        this.MAPPED_ENTITY = val;;
    }

    public void setMAX_VALUE(String val) {
        this.MAX_VALUE = val;;
    }

    public void setMIN_VALUE(String val) {
        this.MIN_VALUE = val;;
    }

    public void setNAME(String val) {
        this.NAME = val;;
    }

    public void setTYPE_ID(String val) {
        this.TYPE_ID = val;;
    }

    /**
     * Returns the stored time only when it is positive; a fresh instance, or one whose setLoadTime
     * calls passed only zero or negative values, throws EpiIllegalArgumentException instead.
     */
    public long getLoadTime() {
        if (_loadTime > 0) return _loadTime;
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    /**
     * Only moves the time forward and reports whether it did: with 100 stored, 50 returns false
     * and keeps 100, while 200 returns true and stores 200.
     */
    public boolean setLoadTime(long loadTime) {
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    public String getTableName() {
        return "FLT_CNF_ATTRS";
    }

    /**
     * Goes through checkRank, so for an attribute of rank 3 named FORMAT, _ranks[3] is 7 and the
     * result is _cols[7], which is FORMAT.
     */
    public String getColumnName(Attribute atr) {
        int rank = checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder() {
        return _dependencyOrder;
    }

    /**
     * Copies the value at JDBC column number index of the current row into the field chosen by the
     * attribute; index is unrelated to the rank, which only picks the field.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr)
        throws SQLException {
        int rank = checkRank(atr);
        Object value;
        // Case numbers are positions in _cols, not raw ranks, because checkRank has already
        // translated the rank.
        switch (rank) {
            case 0: /* CTCV_CONV_ID */
                value = rs.getString(index);
                // wasNull reports on the most recent getter call, so it has to come right after
                // reading this same column.
                if (rs.wasNull()) value = null;
                this.CTCV_CONV_ID = (String) value;;
                break;
            case 1: /* CTDB_CRE_DATETIME */
                value = rs.getTimestamp(index);
                if (rs.wasNull()) value = null;
                this.CTDB_CRE_DATETIME = (Timestamp) value;;
                break;
            case 2: /* CTDB_LAST_UPDATOR */
                value = rs.getString(index);
                if (rs.wasNull()) value = null;
                this.CTDB_LAST_UPDATOR = (String) value;;
                break;
            case 3: /* CTDB_UPD_DATETIME */
                value = rs.getTimestamp(index);
                if (rs.wasNull()) value = null;
                this.CTDB_UPD_DATETIME = (Timestamp) value;;
                break;
            case 4: /* DATA_LENGTH */
                // getInt returns 0 for SQL NULL, so the wasNull check is what keeps a NULL apart
                // from a stored 0 and leaves DATA_LENGTH null rather than 0.
                int i4 = rs.getInt(index);
                if (rs.wasNull()) value = null;
                else value = new Integer(i4);
                this.DATA_LENGTH = (Integer) value;;
                break;
            case 5: /* DESCRIPTION */
                value = rs.getString(index);
                if (rs.wasNull()) value = null;
                this.DESCRIPTION = (String) value;;
                break;
            case 6: /* FILTER_ID */
                value = rs.getString(index);
                if (rs.wasNull()) value = null;
                this.FILTER_ID = (String) value;;
                break;
            case 7: /* FORMAT */
                value = rs.getString(index);
                if (rs.wasNull()) value = null;
                this.FORMAT = (String) value;;
                break;
            case 8: /* ID */
                value = rs.getString(index);
                if (rs.wasNull()) value = null;
                this.ID = (String) value;;
                break;
            case 9: /* IS_DB_FIELD */
                // Same NULL-versus-0 handling as DATA_LENGTH: a NULL in this column stays null
                // instead of reading as 0.
                int i9 = rs.getInt(index);
                if (rs.wasNull()) value = null;
                else value = new Integer(i9);
                this.IS_DB_FIELD = (Integer) value;;
                break;
            case 10: /* IS_DYNAMIC */
                int i10 = rs.getInt(index);
                if (rs.wasNull()) value = null;
                else value = new Integer(i10);
                this.IS_DYNAMIC = (Integer) value;;
                break;
            case 11: /* IS_FORMAT_USED */
                int i11 = rs.getInt(index);
                if (rs.wasNull()) value = null;
                else value = new Integer(i11);
                this.IS_FORMAT_USED = (Integer) value;;
                break;
            case 12: /* MAPPED_ENTITY */
                value = rs.getString(index);
                if (rs.wasNull()) value = null;
                this.MAPPED_ENTITY = (String) value;;
                break;
            case 13: /* MAX_VALUE */
                value = rs.getString(index);
                if (rs.wasNull()) value = null;
                this.MAX_VALUE = (String) value;;
                break;
            case 14: /* MIN_VALUE */
                value = rs.getString(index);
                if (rs.wasNull()) value = null;
                this.MIN_VALUE = (String) value;;
                break;
            case 15: /* NAME */
                value = rs.getString(index);
                if (rs.wasNull()) value = null;
                this.NAME = (String) value;;
                break;
            case 16: /* TYPE_ID */
                value = rs.getString(index);
                if (rs.wasNull()) value = null;
                this.TYPE_ID = (String) value;;
                break;
        }
    }

    /**
     * Binds the chosen field to placeholder index; a null field goes through setNull with the
     * matching Types code, so the driver still learns the column's SQL type.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
        throws SQLException {
        int rank = checkRank(atr);
        switch (rank) {
            case 0: /* CTCV_CONV_ID */
                if (CTCV_CONV_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, CTCV_CONV_ID);
                break;
            case 1: /* CTDB_CRE_DATETIME */
                if (CTDB_CRE_DATETIME == null) pstmt.setNull(index, Types.TIMESTAMP);
                else pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
                break;
            case 2: /* CTDB_LAST_UPDATOR */
                if (CTDB_LAST_UPDATOR == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, CTDB_LAST_UPDATOR);
                break;
            case 3: /* CTDB_UPD_DATETIME */
                if (CTDB_UPD_DATETIME == null) pstmt.setNull(index, Types.TIMESTAMP);
                else pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
                break;
            case 4: /* DATA_LENGTH */
                // Unboxing a null Integer would throw NullPointerException, so the null test has
                // to come before intValue.
                if (DATA_LENGTH == null) pstmt.setNull(index, Types.INTEGER);
                else pstmt.setInt(index, DATA_LENGTH.intValue());
                break;
            case 5: /* DESCRIPTION */
                if (DESCRIPTION == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, DESCRIPTION);
                break;
            case 6: /* FILTER_ID */
                if (FILTER_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, FILTER_ID);
                break;
            case 7: /* FORMAT */
                if (FORMAT == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, FORMAT);
                break;
            case 8: /* ID */
                if (ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, ID);
                break;
            case 9: /* IS_DB_FIELD */
                if (IS_DB_FIELD == null) pstmt.setNull(index, Types.INTEGER);
                else pstmt.setInt(index, IS_DB_FIELD.intValue());
                break;
            case 10: /* IS_DYNAMIC */
                if (IS_DYNAMIC == null) pstmt.setNull(index, Types.INTEGER);
                else pstmt.setInt(index, IS_DYNAMIC.intValue());
                break;
            case 11: /* IS_FORMAT_USED */
                if (IS_FORMAT_USED == null) pstmt.setNull(index, Types.INTEGER);
                else pstmt.setInt(index, IS_FORMAT_USED.intValue());
                break;
            case 12: /* MAPPED_ENTITY */
                if (MAPPED_ENTITY == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, MAPPED_ENTITY);
                break;
            case 13: /* MAX_VALUE */
                if (MAX_VALUE == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, MAX_VALUE);
                break;
            case 14: /* MIN_VALUE */
                if (MIN_VALUE == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, MIN_VALUE);
                break;
            case 15: /* NAME */
                if (NAME == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, NAME);
                break;
            case 16: /* TYPE_ID */
                if (TYPE_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, TYPE_ID);
                break;
        }
    }

    /**
     * Answers from the in-memory field only, so it reflects the last setter or setAttribute call,
     * or the initial null, rather than the database.
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        switch (rank) {
            case 0: return (CTCV_CONV_ID == null);
            case 1: return (CTDB_CRE_DATETIME == null);
            case 2: return (CTDB_LAST_UPDATOR == null);
            case 3: return (CTDB_UPD_DATETIME == null);
            case 4: return (DATA_LENGTH == null);
            case 5: return (DESCRIPTION == null);
            case 6: return (FILTER_ID == null);
            case 7: return (FORMAT == null);
            case 8: return (ID == null);
            case 9: return (IS_DB_FIELD == null);
            case 10: return (IS_DYNAMIC == null);
            case 11: return (IS_FORMAT_USED == null);
            case 12: return (MAPPED_ENTITY == null);
            case 13: return (MAX_VALUE == null);
            case 14: return (MIN_VALUE == null);
            case 15: return (NAME == null);
            case 16: return (TYPE_ID == null);
        }
        // Every _ranks entry is either a matched column position or the array default 0, so after
        // the static block succeeds checkRank yields 0 to 16 and this line is not reached.
        return false;
    }

    /**
     * Shared by every attribute-based method: rejects a rank outside the _ranks array with
     * EpiIllegalArgumentException naming the attribute, then returns the column position the
     * static block recorded.
     */
    private int checkRank(Attribute atr) {
        int rank = atr.getRank();
        if (rank < 0 || rank >= _ranks.length) {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        return _ranks[rank];
    }
}
