/*
 * Maps one row of the TBSP_FUNCTION table to seven column fields so that a generic JDBC layer can
 * read and write it one Attribute at a time. The static initializer builds _ranks, which turns
 * each reflected attribute rank into the position of its column in _cols. getColumnName,
 * setAttribute, setParameter and isNull all go through checkRank to get that column position, then
 * switch on it. A separate load timestamp records when the row was loaded and can only move
 * forward.
 */
package mellano.oms.hrm.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class TBSP_FUNCTION extends  OmsAbstractIntermediate implements JdbcIntermediate {

    /**
     * Stays 0 until setLoadTime stores a larger value; getLoadTime treats 0 as never loaded.
     */
    private long _loadTime = 0;
    private String CTCV_CONV_ID ;
    private java.sql.Timestamp CTDB_CRE_DATETIME ;
    private String CTDB_LAST_UPDATOR ;
    private java.sql.Timestamp CTDB_UPD_DATETIME ;
    private String ENTITY_TYPE ;
    private String GRANTED_FUNCTION_ID ;
    private String SECURITY_PROFILE_ID ;

    /**
     * Column order matters: the case labels in setAttribute, setParameter and isNull are positions
     * in this array, so reordering or inserting a column means renumbering every switch.
     */
    private static final String[] _cols = {
        "CTCV_CONV_ID",
        "CTDB_CRE_DATETIME",
        "CTDB_LAST_UPDATOR",
        "CTDB_UPD_DATETIME",
        "ENTITY_TYPE",
        "GRANTED_FUNCTION_ID",
        "SECURITY_PROFILE_ID"
    };

    // maps each attribute rank to the index of its column in _cols
    private static final int _ranks[];
    static
    {
        // Runs once at class load, so a field or column mismatch fails the class before any
        // instance is used.
        Attribute atrs[] = Attribute.getAttributes(TBSP_FUNCTION.class);
        // The array is sized by attribute count and indexed by rank, so ranks must lie in
        // 0..count-1.
        _ranks = new int[atrs.length];
        for (int i=0; i<atrs.length; ++i)
        {
            int origRank = atrs[i].getRank();
            // Starts each slot as -1 so that a name with no matching column can be detected after
            // the search.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            for (int j=0; j<_cols.length; ++j)
            {
                if (atrName.equals(_cols[j]))
                {
                    // Example: if ENTITY_TYPE has rank 2, it matches _cols[4], so _ranks[2]
                    // becomes 4.
                    _ranks[origRank] = j;
                    break;
                }
            }
            // Every attribute must have a column of the same name, otherwise loading the class
            // throws.
            if (_ranks[origRank] == -1)
            {
                Object [] args = new Object[] {atrs[i].getDeclaringClass().getName(), atrName};
                String msg = Msg.def.get(54, args);
                throw new EpiIllegalStateException(msg);
            }
        }
    }


    public String getCTCV_CONV_ID()
    {
        return CTCV_CONV_ID;

    }


    public java.sql.Timestamp getCTDB_CRE_DATETIME()
    {
        return CTDB_CRE_DATETIME;

    }


    public String getCTDB_LAST_UPDATOR()
    {
        return CTDB_LAST_UPDATOR;

    }


    public java.sql.Timestamp getCTDB_UPD_DATETIME()
    {
        return CTDB_UPD_DATETIME;

    }


    public String getENTITY_TYPE()
    {
        return ENTITY_TYPE;

    }


    public String getGRANTED_FUNCTION_ID()
    {
        return GRANTED_FUNCTION_ID;

    }


    public String getSECURITY_PROFILE_ID()
    {
        return SECURITY_PROFILE_ID;

    }



    public void setCTCV_CONV_ID(String val)
    {
        CTCV_CONV_ID = val;
    }


    public void setCTDB_CRE_DATETIME(java.sql.Timestamp val)
    {
        CTDB_CRE_DATETIME = val;
    }


    public void setCTDB_LAST_UPDATOR(String val)
    {
        CTDB_LAST_UPDATOR = val;
    }


    public void setCTDB_UPD_DATETIME(java.sql.Timestamp val)
    {
        CTDB_UPD_DATETIME = val;
    }


    public void setENTITY_TYPE(String val)
    {
        ENTITY_TYPE = val;
    }


    public void setGRANTED_FUNCTION_ID(String val)
    {
        GRANTED_FUNCTION_ID = val;
    }


    public void setSECURITY_PROFILE_ID(String val)
    {
        SECURITY_PROFILE_ID = val;
    }


    public long getLoadTime() {
        // Throws instead of returning 0, so callers must call setLoadTime with a positive value
        // first.
        if (_loadTime>0) return _loadTime;
        throw new EpiIllegalArgumentException(Msg.def.get(42, "getLoadTime()"));
    }

    public boolean setLoadTime(long loadTime) {
        // Only a strictly later time is kept: with 100 stored, setLoadTime(90) returns false and
        // setLoadTime(120) stores 120 and returns true.
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    public String getTableName() {
        return "TBSP_FUNCTION";
    }

    public String getColumnName(Attribute atr) {
        int rank = checkRank(atr);
        return _cols[rank];
    }


    public int getDependencyOrder() {
        return _dependencyOrder;
    }
    /**
     * The value is fixed at 0 for this table and is returned unchanged by getDependencyOrder.
     */
    private static final int _dependencyOrder = 0;


    /**
     * Reads the result-set column at index into the field that the attribute's column position
     * selects; an SQL NULL leaves the field null.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr)
        throws SQLException
    {
        int rank = checkRank(atr);
        switch (rank) {
            case 0: // CTCV_CONV_ID
                CTCV_CONV_ID = rs.getString(index);
                if (rs.wasNull()) {
                    CTCV_CONV_ID = null;
                }
                return;
            case 1: // CTDB_CRE_DATETIME
                CTDB_CRE_DATETIME = rs.getTimestamp(index);
                if (rs.wasNull()) {
                    CTDB_CRE_DATETIME = null;
                }
                return;
            case 2: // CTDB_LAST_UPDATOR
                CTDB_LAST_UPDATOR = rs.getString(index);
                if (rs.wasNull()) {
                    CTDB_LAST_UPDATOR = null;
                }
                return;
            case 3: // CTDB_UPD_DATETIME
                CTDB_UPD_DATETIME = rs.getTimestamp(index);
                if (rs.wasNull()) {
                    CTDB_UPD_DATETIME = null;
                }
                return;
            case 4: // ENTITY_TYPE
                ENTITY_TYPE = rs.getString(index);
                if (rs.wasNull()) {
                    ENTITY_TYPE = null;
                }
                return;
            case 5: // GRANTED_FUNCTION_ID
                GRANTED_FUNCTION_ID = rs.getString(index);
                if (rs.wasNull()) {
                    GRANTED_FUNCTION_ID = null;
                }
                return;
            case 6: // SECURITY_PROFILE_ID
                SECURITY_PROFILE_ID = rs.getString(index);
                if (rs.wasNull()) {
                    SECURITY_PROFILE_ID = null;
                }
                return;
            // Any position outside 0..6 is ignored, and the field values stay as they were.
            default:
                return;
        }
    }


    /**
     * Binds the selected field to parameter index; a null field is bound with setNull using
     * VARCHAR for strings and TIMESTAMP for the two datetime columns, so the driver receives a
     * typed NULL.
     */
    public void setParameter(PreparedStatement ps, int index, Attribute atr)
        throws SQLException
    {
        int rank = checkRank(atr);
        switch (rank) {
            case 0: // CTCV_CONV_ID
                if (CTCV_CONV_ID == null) {
                    ps.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    ps.setString(index, CTCV_CONV_ID);
                }
                return;
            case 1: // CTDB_CRE_DATETIME
                if (CTDB_CRE_DATETIME == null) {
                    ps.setNull(index, java.sql.Types.TIMESTAMP);
                } else {
                    ps.setTimestamp(index, CTDB_CRE_DATETIME);
                }
                return;
            case 2: // CTDB_LAST_UPDATOR
                if (CTDB_LAST_UPDATOR == null) {
                    ps.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    ps.setString(index, CTDB_LAST_UPDATOR);
                }
                return;
            case 3: // CTDB_UPD_DATETIME
                if (CTDB_UPD_DATETIME == null) {
                    ps.setNull(index, java.sql.Types.TIMESTAMP);
                } else {
                    ps.setTimestamp(index, CTDB_UPD_DATETIME);
                }
                return;
            case 4: // ENTITY_TYPE
                if (ENTITY_TYPE == null) {
                    ps.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    ps.setString(index, ENTITY_TYPE);
                }
                return;
            case 5: // GRANTED_FUNCTION_ID
                if (GRANTED_FUNCTION_ID == null) {
                    ps.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    ps.setString(index, GRANTED_FUNCTION_ID);
                }
                return;
            case 6: // SECURITY_PROFILE_ID
                if (SECURITY_PROFILE_ID == null) {
                    ps.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    ps.setString(index, SECURITY_PROFILE_ID);
                }
                return;
            default:
                return;
        }
    }


    /**
     * Reports whether the field behind the attribute is null; a column position with no case gives
     * false.
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        switch (rank) {
            case 0: // CTCV_CONV_ID
                return (CTCV_CONV_ID == null);
            case 1: // CTDB_CRE_DATETIME
                return (CTDB_CRE_DATETIME == null);
            case 2: // CTDB_LAST_UPDATOR
                return (CTDB_LAST_UPDATOR == null);
            case 3: // CTDB_UPD_DATETIME
                return (CTDB_UPD_DATETIME == null);
            case 4: // ENTITY_TYPE
                return (ENTITY_TYPE == null);
            case 5: // GRANTED_FUNCTION_ID
                return (GRANTED_FUNCTION_ID == null);
            case 6: // SECURITY_PROFILE_ID
                return (SECURITY_PROFILE_ID == null);
        }
        return false;
    }


    /**
     * Rejects a raw rank outside _ranks with an exception, then returns the column position that
     * the static initializer mapped it to, e.g. rank 2 gives 4.
     */
    private int checkRank(Attribute atr) {
        int rank = atr.getRank();
        if (rank < 0 || rank >= _ranks.length) {
            throw new EpiIllegalArgumentException(Msg.def.get(42, atr.getName()));
        }
        return _ranks[rank];
    }

}
