/*
 * Holds one row of the FLT_CNF_ATTR_TYPES table in nine typed fields and copies values between
 * those fields and JDBC, addressing each column through an Attribute instead of by name. A static
 * block runs once at class load and builds _ranks, which turns an attribute's rank into a position
 * in _cols. checkRank applies that lookup for getColumnName, setAttribute, setParameter and
 * isNull, so all four agree on which field a rank means. setAttribute fills fields from a
 * ResultSet and setParameter binds them to a PreparedStatement. getLoadTime throws until
 * setLoadTime has stored a positive value.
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

/**
 * JDBC intermediate for the FLT_CNF_ATTR_TYPES table.
 */
public class FLT_CNF_ATTR_TYPES implements JdbcIntermediate 
{
    // _ranks : maps the original rank taken from the attribute object
    // to the index of its column in _cols
    private static final int[] _ranks;
 
    // _cols : mapping from column index to column name
    private static final String[] _cols = new String[] { 
        "CTCV_CONV_ID",
        "CTDB_CRE_DATETIME",
        "CTDB_LAST_UPDATOR",
        "CTDB_UPD_DATETIME",
        "DESCRIPTION",
        "ID",
        "IS_DOMAIN",
        "IS_QUOTED",
        "NAME"};

    /**
     * Fixed at 0 and returned unchanged by getDependencyOrder; no method alters it.
     */
    private static final int _dependencyOrder = 0;
    /**
     * Zero means no load time has been recorded yet; getLoadTime throws while it stays at zero or
     * below, and setLoadTime only ever raises it.
     */
    private long _loadTime = 0;

    // attribute holders
    private String CTCV_CONV_ID;
    private Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private Timestamp CTDB_UPD_DATETIME;
    private String DESCRIPTION;
    private String ID;
    /**
     * Integer rather than int so a SQL NULL in the column can be kept as null instead of
     * collapsing to 0; IS_QUOTED follows the same rule.
     */
    private Integer IS_DOMAIN;
    private Integer IS_QUOTED;
    private String NAME;

    /* static initialization block : calculate the column ranks from the attribute array,
     * failing if an attribute has no matching column */
    static {
        // The number of attributes sets the size of _ranks, so each attribute's rank must fall in
        // 0..atrs.length-1; a rank outside that range makes the indexing below throw, and the
        // class then fails to initialize with ExceptionInInitializerError.
        Attribute[] atrs = Attribute.getAttributes(FLT_CNF_ATTR_TYPES.class);
        _ranks = new int[atrs.length];
        for (int i=0; i<atrs.length; i++) {
                int origRank = atrs[i].getRank();
                // Marks the slot as unmatched first; if no column name equals the attribute's
                // name, the -1 survives the inner loop and triggers the failure below.
                _ranks[origRank] = -1;
		String atrName = atrs[i].getName();
                for (int j=0; j<_cols.length; j++) {
                    // Matching is exact, case-sensitive String.equals, so an attribute named
                    // "Name" would not match "NAME"; for example, an attribute "IS_QUOTED" with
                    // rank 3 stops the loop at j=7, leaving _ranks[3]=7.
                    if (atrName.equals(_cols[j])) {
                        _ranks[origRank] = j;
                        break;
                    }
                }
                // Throwing here escapes the static initializer, so the class cannot be loaded at
                // all rather than failing later on a single lookup.
                if (_ranks[origRank] == -1) {
                    String msg = Msg.def.get(54, 
                                             atrs[i].getDeclaringClass().getName(),
                                             atrName); 
                    throw new EpiIllegalStateException(msg);
                }
        }
    }
   
    // getters
    public String getCTCV_CONV_ID() { return CTCV_CONV_ID; }
    public Timestamp getCTDB_CRE_DATETIME() { return CTDB_CRE_DATETIME; }
    public String getCTDB_LAST_UPDATOR() { return CTDB_LAST_UPDATOR; }
    public Timestamp getCTDB_UPD_DATETIME() { return CTDB_UPD_DATETIME; }
    public String getDESCRIPTION() { return DESCRIPTION; }
    public String getID() { return ID; }
    public Integer getIS_DOMAIN() { return IS_DOMAIN; }
    public Integer getIS_QUOTED() { return IS_QUOTED; }
    public String getNAME() { return NAME; }
  
    // setters
    public void setCTCV_CONV_ID( String val ) { 
        CTCV_CONV_ID = val; 
    }
    public void setCTDB_CRE_DATETIME( Timestamp val ) { 
        CTDB_CRE_DATETIME = val; 
    }
    public void setCTDB_LAST_UPDATOR( String val ) { 
        CTDB_LAST_UPDATOR = val; 
    }
    public void setCTDB_UPD_DATETIME( Timestamp val ) { 
        CTDB_UPD_DATETIME = val; 
    }
    public void setDESCRIPTION( String val ) { 
        DESCRIPTION = val; 
    }
    public void setID( String val ) { 
        ID = val; 
    }
    public void setIS_DOMAIN( Integer val ) { 
        IS_DOMAIN = val; 
    }
    public void setIS_QUOTED( Integer val ) { 
        IS_QUOTED = val; 
    }
    public void setNAME( String val ) { 
        NAME = val; 
    }
 
    public long getLoadTime() { 
	// Only a strictly positive value counts as recorded; the default 0 lands in the else branch.
	if (_loadTime > 0) {
            return _loadTime;
        } else {
	    String msg = Msg.def.get(42, "getLoadTime()");
            throw new EpiIllegalArgumentException(msg);
        }
    }

    public boolean setLoadTime(long loadTime) { 
        // Moves the load time forward only: with _loadTime at 100, setLoadTime(50) returns false
        // and keeps 100, setLoadTime(100) also returns false, while setLoadTime(200) stores 200
        // and returns true.
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    public String getTableName() { return "FLT_CNF_ATTR_TYPES"; }

    public String getColumnName(Attribute atr)
    {
        // The rank returned by checkRank is already an index into _cols, not the attribute's own
        // rank.
        int rank = checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder()
    {
        return _dependencyOrder;
    }

    public void setAttribute(ResultSet rs, int index, Attribute atr)
        throws SQLException
    {
        // Case numbers below are positions in _cols, so they must follow that array's order; index
        // is the result-set column position to read, supplied by the caller and independent of the
        // rank.
        int rank = checkRank(atr);
        switch (rank) {
        case 0:
            // The wasNull check after each getString keeps the field null whenever the column held
            // SQL NULL.
            CTCV_CONV_ID = rs.getString(index);
            if (rs.wasNull()) {
                CTCV_CONV_ID = null;
            }
            break;
        case 1:
            CTDB_CRE_DATETIME = rs.getTimestamp(index);
            if (rs.wasNull()) {
                CTDB_CRE_DATETIME = null;
            }
            break;
        case 2:
            CTDB_LAST_UPDATOR = rs.getString(index);
            if (rs.wasNull()) {
                CTDB_LAST_UPDATOR = null;
            }
            break;
        case 3:
            CTDB_UPD_DATETIME = rs.getTimestamp(index);
            if (rs.wasNull()) {
                CTDB_UPD_DATETIME = null;
            }
            break;
        case 4:
            DESCRIPTION = rs.getString(index);
            if (rs.wasNull()) {
                DESCRIPTION = null;
            }
            break;
        case 5:
            ID = rs.getString(index);
            if (rs.wasNull()) {
                ID = null;
            }
            break;
        case 6:
            {
                // getInt returns 0 for a SQL NULL, so wasNull is what tells a stored 0 from a
                // missing value; without it IS_DOMAIN would become 0 instead of null.
                int isDomain = rs.getInt(index);
                if (rs.wasNull()) {
                    IS_DOMAIN = null;
                } else {
                    IS_DOMAIN = new Integer( isDomain );
                }
            }
            break;
        case 7:
            {
                int isQuoted = rs.getInt(index);
                if (rs.wasNull()) {
                    IS_QUOTED = null;
                } else {
                    IS_QUOTED = new Integer( isQuoted );
                }
            }
            break;
        case 8:
            NAME = rs.getString(index);
            if (rs.wasNull()) {
                NAME = null;
            }
            break;
        }
    }

    public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
        throws SQLException
    {
        int rank = checkRank(atr);
        // A null field is bound with setNull and the column's SQL type (VARCHAR, TIMESTAMP or
        // INTEGER), so the driver still learns the parameter's type when no value is given.
        switch (rank) {
        case 0:
            if (CTCV_CONV_ID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, CTCV_CONV_ID);
            }
            break;
        case 1:
            if (CTDB_CRE_DATETIME == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            } else {
                pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
            }
            break;
        case 2:
            if (CTDB_LAST_UPDATOR == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, CTDB_LAST_UPDATOR);
            }
            break;
        case 3:
            if (CTDB_UPD_DATETIME == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            } else {
                pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
            }
            break;
        case 4:
            if (DESCRIPTION == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, DESCRIPTION);
            }
            break;
        case 5:
            if (ID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, ID);
            }
            break;
        case 6:
            if (IS_DOMAIN == null) {
                pstmt.setNull(index, Types.INTEGER);
            } else {
                // Unboxing happens only after the null check above, so intValue is never called on
                // null.
                pstmt.setInt(index, IS_DOMAIN.intValue());
            }
            break;
        case 7:
            if (IS_QUOTED == null) {
                pstmt.setNull(index, Types.INTEGER);
            } else {
                pstmt.setInt(index, IS_QUOTED.intValue());
            }
            break;
        case 8:
            if (NAME == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, NAME);
            }
            break;
        }
    }

    public boolean isNull(Attribute atr)
    {
        // Answers from the in-memory field only, so a column read as SQL NULL by setAttribute
        // reports true here.
        int rank = checkRank(atr);
        switch (rank) {
        case 0:
            return CTCV_CONV_ID == null;
        case 1:
            return CTDB_CRE_DATETIME == null;
        case 2:
            return CTDB_LAST_UPDATOR == null;
        case 3:
            return CTDB_UPD_DATETIME == null;
        case 4:
            return DESCRIPTION == null;
        case 5:
            return ID == null;
        case 6:
            return IS_DOMAIN == null;
        case 7:
            return IS_QUOTED == null;
        case 8:
            return NAME == null;
        }
        return false;
    }

    // Checks and transforms the column index to the one used in column mapping above
    private int checkRank(Attribute atr)
    {
        int rank = atr.getRank();
        // Checks the attribute's rank against _ranks before indexing; a negative or too large rank
        // throws EpiIllegalArgumentException built from the attribute's name instead of
        // ArrayIndexOutOfBoundsException.
        if (rank < 0 || rank >= _ranks.length) {
	    String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        // Continuing the earlier example, rank 3 maps to 7, so getColumnName yields "IS_QUOTED"
        // and setAttribute takes case 7.
        return _ranks[rank];
    }
}
