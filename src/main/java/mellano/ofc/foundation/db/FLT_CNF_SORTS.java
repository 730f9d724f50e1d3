/*
 * Keeps one row of FLT_CNF_SORTS in twelve typed fields and transfers them to and from JDBC by
 * Attribute. At class load the static block pairs each attribute of the class with the _cols entry
 * of the same name and stores that position in _ranks at the attribute's rank. Every
 * attribute-driven method goes through checkRank, which validates the rank and returns that _cols
 * position, and then switches on it. setAttribute reads one column of the current ResultSet row
 * into a field, setParameter binds one field to a PreparedStatement placeholder, isNull reports
 * whether a field is empty, and getColumnName returns the name. Plain getters and setters work on
 * the same fields directly.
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
 * JDBC intermediate for the FLT_CNF_SORTS table.
 */
public class FLT_CNF_SORTS implements JdbcIntermediate 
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
        "FILTER_ID",
        "ID",
        "IS_ASCENDING",
        "IS_DB_FIELD",
        "MAPPED_ENTITY",
        "NAME",
        "SORT_INDEX",
        "TYPE_ID"};

    /**
     * Constant 0, returned by getDependencyOrder for every instance.
     */
    private static final int _dependencyOrder = 0;
    /**
     * Per-instance load time; 0 is the unset state that makes getLoadTime throw.
     */
    private long _loadTime = 0;

    // attribute holders
    private String CTCV_CONV_ID;
    private Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private Timestamp CTDB_UPD_DATETIME;
    private String FILTER_ID;
    private String ID;
    /**
     * The three Integer fields (IS_ASCENDING, IS_DB_FIELD, SORT_INDEX) are boxed so null can stand
     * for a SQL NULL, which a primitive int could not hold.
     */
    private Integer IS_ASCENDING;
    private Integer IS_DB_FIELD;
    private String MAPPED_ENTITY;
    private String NAME;
    private Integer SORT_INDEX;
    private String TYPE_ID;

    /* static initialization block : calculate the column ranks from the attribute array,
     * failing if an attribute has no matching column */
    static {
        Attribute[] atrs = Attribute.getAttributes(FLT_CNF_SORTS.class);
        // One slot per attribute, so ranks must run from 0 without gaps beyond the count: if
        // getAttributes returns twelve attributes, valid ranks are 0..11, and a rank of 12 would
        // throw during class initialization.
        _ranks = new int[atrs.length];
        for (int i=0; i<atrs.length; i++) {
                int origRank = atrs[i].getRank();
                // -1 is the not-found marker checked after the inner loop.
                _ranks[origRank] = -1;
		String atrName = atrs[i].getName();
                // A linear search over the twelve names; break keeps the first match, and exact
                // equals means names must match _cols character for character; for example, an
                // attribute "SORT_INDEX" of rank 0 ends the loop at j=10, so _ranks[0]=10.
                for (int j=0; j<_cols.length; j++) {
                    if (atrName.equals(_cols[j])) {
                        _ranks[origRank] = j;
                        break;
                    }
                }
                // Throwing from the static initializer stops the class from initializing, so a
                // missing column surfaces on first use of the class rather than in a later query.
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
    public String getFILTER_ID() { return FILTER_ID; }
    public String getID() { return ID; }
    public Integer getIS_ASCENDING() { return IS_ASCENDING; }
    public Integer getIS_DB_FIELD() { return IS_DB_FIELD; }
    public String getMAPPED_ENTITY() { return MAPPED_ENTITY; }
    public String getNAME() { return NAME; }
    public Integer getSORT_INDEX() { return SORT_INDEX; }
    public String getTYPE_ID() { return TYPE_ID; }
  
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
    public void setFILTER_ID( String val ) { 
        FILTER_ID = val; 
    }
    public void setID( String val ) { 
        ID = val; 
    }
    public void setIS_ASCENDING( Integer val ) { 
        IS_ASCENDING = val; 
    }
    public void setIS_DB_FIELD( Integer val ) { 
        IS_DB_FIELD = val; 
    }
    public void setMAPPED_ENTITY( String val ) { 
        MAPPED_ENTITY = val; 
    }
    public void setNAME( String val ) { 
        NAME = val; 
    }
    public void setSORT_INDEX( Integer val ) { 
        SORT_INDEX = val; 
    }
    public void setTYPE_ID( String val ) { 
        TYPE_ID = val; 
    }
 
    public long getLoadTime() { 
	// Any value not above 0, including the initial one, counts as never loaded and raises
	// EpiIllegalArgumentException.
	if (_loadTime > 0) {
            return _loadTime;
        } else {
	    String msg = Msg.def.get(42, "getLoadTime()");
            throw new EpiIllegalArgumentException(msg);
        }
    }

    public boolean setLoadTime(long loadTime) { 
        // Only a strictly greater value wins: repeating the current time, or an older one, returns
        // false and leaves _loadTime unchanged, so callers can use the result to see whether their
        // value was taken.
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    public String getTableName() { return "FLT_CNF_SORTS"; }

    public String getColumnName(Attribute atr)
    {
        // checkRank has already mapped the rank to a _cols position; for the SORT_INDEX example,
        // rank 0 returns "SORT_INDEX".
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
        // Cases follow the order of _cols, not rank order; inserting or moving a name in _cols
        // shifts every later case, so _cols, the fields and the three switches must change
        // together; index is the ResultSet column to read, chosen by the caller.
        int rank = checkRank(atr);
        switch (rank) {
        case 0:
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
            FILTER_ID = rs.getString(index);
            if (rs.wasNull()) {
                FILTER_ID = null;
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
                // getInt yields 0 when the value is SQL NULL, so wasNull decides between a null
                // IS_ASCENDING and a real 0.
                int isAscending = rs.getInt(index);
                if (rs.wasNull()) {
                    IS_ASCENDING = null;
                } else {
                    IS_ASCENDING = new Integer( isAscending );
                }
            }
            break;
        case 7:
            {
                int isDbField = rs.getInt(index);
                if (rs.wasNull()) {
                    IS_DB_FIELD = null;
                } else {
                    IS_DB_FIELD = new Integer( isDbField );
                }
            }
            break;
        case 8:
            MAPPED_ENTITY = rs.getString(index);
            if (rs.wasNull()) {
                MAPPED_ENTITY = null;
            }
            break;
        case 9:
            NAME = rs.getString(index);
            if (rs.wasNull()) {
                NAME = null;
            }
            break;
        case 10:
            {
                // Same pattern: a stored SORT_INDEX of 0 becomes Integer 0, while a NULL leaves
                // the field null.
                int sortIndex = rs.getInt(index);
                if (rs.wasNull()) {
                    SORT_INDEX = null;
                } else {
                    SORT_INDEX = new Integer( sortIndex );
                }
            }
            break;
        case 11:
            TYPE_ID = rs.getString(index);
            if (rs.wasNull()) {
                TYPE_ID = null;
            }
            break;
        }
    }

    public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
        throws SQLException
    {
        // Each branch binds the field or, when it is null, calls setNull with the matching
        // java.sql.Types code; for example, a null SORT_INDEX is bound as setNull(index,
        // Types.INTEGER).
        int rank = checkRank(atr);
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
                // The two datetime fields use Types.TIMESTAMP for their null binding, matching
                // setTimestamp in the other branch.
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
            if (FILTER_ID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, FILTER_ID);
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
            if (IS_ASCENDING == null) {
                pstmt.setNull(index, Types.INTEGER);
            } else {
                pstmt.setInt(index, IS_ASCENDING.intValue());
            }
            break;
        case 7:
            if (IS_DB_FIELD == null) {
                pstmt.setNull(index, Types.INTEGER);
            } else {
                pstmt.setInt(index, IS_DB_FIELD.intValue());
            }
            break;
        case 8:
            if (MAPPED_ENTITY == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, MAPPED_ENTITY);
            }
            break;
        case 9:
            if (NAME == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, NAME);
            }
            break;
        case 10:
            if (SORT_INDEX == null) {
                pstmt.setNull(index, Types.INTEGER);
            } else {
                // intValue runs only after the null check, so binding never unboxes a null
                // Integer.
                pstmt.setInt(index, SORT_INDEX.intValue());
            }
            break;
        case 11:
            if (TYPE_ID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, TYPE_ID);
            }
            break;
        }
    }

    public boolean isNull(Attribute atr)
    {
        // Reads only the in-memory field, not the database; a row just loaded with NULL in
        // IS_DB_FIELD answers true because setAttribute left that field null.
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
            return FILTER_ID == null;
        case 5:
            return ID == null;
        case 6:
            return IS_ASCENDING == null;
        case 7:
            return IS_DB_FIELD == null;
        case 8:
            return MAPPED_ENTITY == null;
        case 9:
            return NAME == null;
        case 10:
            return SORT_INDEX == null;
        case 11:
            return TYPE_ID == null;
        }
        return false;
    }

    // Checks and transforms the column index to the one used in column mapping above
    private int checkRank(Attribute atr)
    {
        int rank = atr.getRank();
        // Rejects a rank outside _ranks before indexing it, reporting the attribute's name in the
        // EpiIllegalArgumentException.
        if (rank < 0 || rank >= _ranks.length) {
	    String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        // Every value the static block leaves in _ranks is a _cols position in 0..11, which is the
        // range the switch cases cover.
        return _ranks[rank];
    }
}
