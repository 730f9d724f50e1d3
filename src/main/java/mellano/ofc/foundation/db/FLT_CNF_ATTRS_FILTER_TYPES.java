/*
 * Maps rows of the six-column FLT_CNF_ATTRS_FILTER_TYPES table onto typed fields and back, through
 * the JdbcIntermediate methods. The static block translates attribute ranks once into positions in
 * _cols, and checkRank applies that translation before each switch in getColumnName, setAttribute,
 * setParameter and isNull. setAttribute fills fields from a ResultSet row and setParameter binds
 * them into a PreparedStatement, mapping null to SQL NULL each way. The load time must be set to a
 * positive value before it can be read.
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

public class FLT_CNF_ATTRS_FILTER_TYPES implements JdbcIntermediate {
    /**
     * Rank-indexed table of positions in _cols, filled once by the static block and read only
     * through checkRank.
     */
    private static final int[] _ranks;

    /**
     * The order fixes the switch case numbers, with ATTRIBUTE_ID at 0 and FILTER_TYPE_ID at 5, so
     * adding a column means renumbering every case after it.
     */
    private static final String[] _cols = { "ATTRIBUTE_ID", "CTCV_CONV_ID", "CTDB_CRE_DATETIME",
                                            "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "FILTER_TYPE_ID" };

    static {
        // An attribute whose name is not among these six aborts class loading with
        // EpiIllegalStateException, wrapped in ExceptionInInitializerError.
        Attribute[] atrs = Attribute.getAttributes(FLT_CNF_ATTRS_FILTER_TYPES.class);
        _ranks = new int[atrs.length];
        for (int i = 0; i < atrs.length; ++i) {
            // The rank itself is the slot written, so ranks are expected to fall within 0 to the
            // attribute count minus one.
            int origRank = atrs[i].getRank();
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            for (int j = 0; j < _cols.length; ++j) {
                if (atrName.equals(_cols[j])) {
                    _ranks[origRank] = j;
                    break;
                }
            }
            if (_ranks[origRank] == -1) {
                String msg = Msg.def.get(54,
                                         atrs[i].getDeclaringClass().getName(),
                                         atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    /**
     * Zero marks an instance whose load time has not been recorded.
     */
    private long _loadTime = 0;
    private static final int _dependencyOrder = 0;

    private String ATTRIBUTE_ID;
    private String CTCV_CONV_ID;
    private Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private Timestamp CTDB_UPD_DATETIME;
    private String FILTER_TYPE_ID;

    public String getATTRIBUTE_ID() {
        return ATTRIBUTE_ID;
    }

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

    public String getFILTER_TYPE_ID() {
        return FILTER_TYPE_ID;
    }

    public void setATTRIBUTE_ID(String val) {
        this.ATTRIBUTE_ID = val;;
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

    public void setFILTER_TYPE_ID(String val) {
        this.FILTER_TYPE_ID = val;;
    }

    /**
     * Throws rather than returning 0, so setLoadTime has to be called with a positive value first.
     */
    public long getLoadTime() {
        if (_loadTime > 0) return _loadTime;
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    /**
     * Monotonic: a value no greater than the stored one is ignored and false is returned, so
     * repeated or out-of-order stamps cannot move the time back.
     */
    public boolean setLoadTime(long loadTime) {
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    public String getTableName() {
        return "FLT_CNF_ATTRS_FILTER_TYPES";
    }

    /**
     * For example, an attribute named FILTER_TYPE_ID with rank 0 gives _ranks[0] = 5 and returns
     * _cols[5].
     */
    public String getColumnName(Attribute atr) {
        int rank = checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder() {
        return _dependencyOrder;
    }

    /**
     * Each column here is read as a String or a Timestamp, which JDBC returns as null for SQL
     * NULL, so a field ends up null exactly when its column is NULL.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr)
        throws SQLException {
        int rank = checkRank(atr);
        Object value;
        switch (rank) {
            case 0: /* ATTRIBUTE_ID */
                value = rs.getString(index);
                if (rs.wasNull()) value = null;
                this.ATTRIBUTE_ID = (String) value;;
                break;
            case 1: /* CTCV_CONV_ID */
                value = rs.getString(index);
                if (rs.wasNull()) value = null;
                this.CTCV_CONV_ID = (String) value;;
                break;
            case 2: /* CTDB_CRE_DATETIME */
                value = rs.getTimestamp(index);
                if (rs.wasNull()) value = null;
                this.CTDB_CRE_DATETIME = (Timestamp) value;;
                break;
            case 3: /* CTDB_LAST_UPDATOR */
                value = rs.getString(index);
                if (rs.wasNull()) value = null;
                this.CTDB_LAST_UPDATOR = (String) value;;
                break;
            case 4: /* CTDB_UPD_DATETIME */
                value = rs.getTimestamp(index);
                if (rs.wasNull()) value = null;
                this.CTDB_UPD_DATETIME = (Timestamp) value;;
                break;
            case 5: /* FILTER_TYPE_ID */
                value = rs.getString(index);
                if (rs.wasNull()) value = null;
                this.FILTER_TYPE_ID = (String) value;;
                break;
        }
    }

    /**
     * Null fields are sent with setNull and Types.VARCHAR or Types.TIMESTAMP, matching the getter
     * used in setAttribute, so a null field round-trips as NULL.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
        throws SQLException {
        int rank = checkRank(atr);
        switch (rank) {
            case 0: /* ATTRIBUTE_ID */
                if (ATTRIBUTE_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, ATTRIBUTE_ID);
                break;
            case 1: /* CTCV_CONV_ID */
                if (CTCV_CONV_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, CTCV_CONV_ID);
                break;
            case 2: /* CTDB_CRE_DATETIME */
                if (CTDB_CRE_DATETIME == null) pstmt.setNull(index, Types.TIMESTAMP);
                else pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
                break;
            case 3: /* CTDB_LAST_UPDATOR */
                if (CTDB_LAST_UPDATOR == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, CTDB_LAST_UPDATOR);
                break;
            case 4: /* CTDB_UPD_DATETIME */
                if (CTDB_UPD_DATETIME == null) pstmt.setNull(index, Types.TIMESTAMP);
                else pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
                break;
            case 5: /* FILTER_TYPE_ID */
                if (FILTER_TYPE_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, FILTER_TYPE_ID);
                break;
        }
    }

    /**
     * Checks the in-memory field, so the answer reflects the setters and the last setAttribute
     * call, not the current database row.
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        switch (rank) {
            case 0: return (ATTRIBUTE_ID == null);
            case 1: return (CTCV_CONV_ID == null);
            case 2: return (CTDB_CRE_DATETIME == null);
            case 3: return (CTDB_LAST_UPDATOR == null);
            case 4: return (CTDB_UPD_DATETIME == null);
            case 5: return (FILTER_TYPE_ID == null);
        }
        // Not reached after the static block succeeds, since every stored position lies in 0 to 5.
        return false;
    }

    /**
     * Checks the rank before indexing: a rank outside the _ranks array raises
     * EpiIllegalArgumentException naming the attribute.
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
