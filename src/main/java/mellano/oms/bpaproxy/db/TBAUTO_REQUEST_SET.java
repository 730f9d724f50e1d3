/*
 * Holds one row of the TBAUTO_REQUEST_SET table as six typed fields and copies them between JDBC
 * and the object by column position. When the class loads, the static block fills _ranks, which
 * turns each reflected attribute's rank into that attribute's position in _cols. Every method that
 * takes an Attribute calls checkRank for that position and switches on it to pick a field.
 * setAttribute fills the field from a ResultSet, setParameter binds it into a PreparedStatement,
 * and isNull and getColumnName answer for it. _loadTime is separate state and must be set to a
 * positive value before getLoadTime can read it.
 */
package mellano.oms.bpaproxy.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

public class TBAUTO_REQUEST_SET extends OmsAbstractIntermediate implements JdbcIntermediate {

    private static final int[] _ranks;
    private static final String[] _cols = {
       "CTCV_CONV_ID","CTDB_CRE_DATETIME","CTDB_LAST_UPDATOR","CTDB_UPD_DATETIME",
       "SET_ID","STATUS",
    };

    private static final int _dependencyOrder = 0;

    // Maps each attribute rank to its column index; fails when an attribute has no matching column
    static {
        // The number of attributes sets the size of _ranks, so every rank they report must lie
        // between 0 and that count minus one, or the assignment below throws.
        Attribute[] atrs = Attribute.getAttributes(TBAUTO_REQUEST_SET.class);
        _ranks = new int[atrs.length];
        List cols = Arrays.asList(_cols);
        for (int i=0; i<atrs.length; i++) {
            int origRank = atrs[i].getRank();
            // indexOf compares the attribute name with the fixed column list, so an attribute
            // named STATUS gets 5 and one named CTCV_CONV_ID gets 0.
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            // A name that is not in the list stops class initialization, so the class cannot be
            // used until the field names and _cols agree.
            if (_ranks[origRank] == -1) {
                 String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
                 throw new EpiIllegalStateException (msg);
            }
        }
    }

    /**
     * Zero means this row has not been given a load time yet.
     */
    private long _loadTime = 0;

    private String CTCV_CONV_ID;
    private java.sql.Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private java.sql.Timestamp CTDB_UPD_DATETIME;
    private String SET_ID;
    private String STATUS;

    public String getCTCV_CONV_ID() {return CTCV_CONV_ID;}
    @Override public java.sql.Timestamp getCTDB_CRE_DATETIME() {return CTDB_CRE_DATETIME;}
    @Override public String getCTDB_LAST_UPDATOR() {return CTDB_LAST_UPDATOR;}
    @Override public java.sql.Timestamp getCTDB_UPD_DATETIME() {return CTDB_UPD_DATETIME;}
    public String getSET_ID() {return SET_ID;}
    public String getSTATUS() {return STATUS;}

    public void setCTCV_CONV_ID(String val) {CTCV_CONV_ID = val;}
    @Override public void setCTDB_CRE_DATETIME(java.sql.Timestamp val) {CTDB_CRE_DATETIME = val;}
    @Override public void setCTDB_LAST_UPDATOR(String val) {CTDB_LAST_UPDATOR = val;}
    @Override public void setCTDB_UPD_DATETIME(java.sql.Timestamp val) {CTDB_UPD_DATETIME = val;}
    public void setSET_ID(String val) {SET_ID = val;}
    public void setSTATUS(String val) {STATUS = val;}


    /**
     * Only a positive value counts as set, so a new instance still holding 0 throws instead of
     * returning.
     */
    public long getLoadTime() {
        if (_loadTime > 0) return _loadTime;
        String msg = Msg.def.get(42 , "getLoadTime()");
        throw new EpiIllegalArgumentException (msg);
    }

    /**
     * Keeps the largest time seen: with 100 stored, setLoadTime(90) returns false and keeps 100,
     * while setLoadTime(120) stores 120 and returns true.
     */
    public boolean setLoadTime(long loadTime) {
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    public String getTableName() {
        return "TBAUTO_REQUEST_SET";
    }

    @Override
    public String getColumnName(Attribute atr) {
        int rank = checkRank(atr);
        // The index comes from checkRank, so it follows the column order in _cols rather than the
        // attribute's own rank.
        return _cols[rank];
    }

    public int getDependencyOrder() {
      return _dependencyOrder;
    }

    /**
     * Case numbers are positions in _cols, so an attribute mapped to position 4 reads SET_ID.
     * getString and getTimestamp return null for an SQL NULL, which leaves that field null.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        switch (rank) {
          case 0: CTCV_CONV_ID = rs.getString(index);
          break;
          case 1: CTDB_CRE_DATETIME = rs.getTimestamp(index);
          break;
          case 2: CTDB_LAST_UPDATOR = rs.getString(index);
          break;
          case 3: CTDB_UPD_DATETIME = rs.getTimestamp(index);
          break;
          case 4: SET_ID = rs.getString(index);
          break;
          case 5: STATUS = rs.getString(index);
          break;
        }
    }

    /**
     * A null field is bound with setNull and the column's SQL type, VARCHAR or TIMESTAMP, because
     * setString and setTimestamp are only called for values.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        switch (rank) {
          case 0:     if (CTCV_CONV_ID == null) pstmt.setNull(index, Types.VARCHAR);
                      else pstmt.setString(index, CTCV_CONV_ID);
                 break;
          case 1:     if (CTDB_CRE_DATETIME == null) pstmt.setNull(index, Types.TIMESTAMP);
                      else pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
                 break;
          case 2:     if (CTDB_LAST_UPDATOR == null) pstmt.setNull(index, Types.VARCHAR);
                      else pstmt.setString(index, CTDB_LAST_UPDATOR);
                 break;
          case 3:     if (CTDB_UPD_DATETIME == null) pstmt.setNull(index, Types.TIMESTAMP);
                      else pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
                 break;
          case 4:     if (SET_ID == null) pstmt.setNull(index, Types.VARCHAR);
                      else pstmt.setString(index, SET_ID);
                 break;
          case 5:     if (STATUS == null) pstmt.setNull(index, Types.VARCHAR);
                      else pstmt.setString(index, STATUS);
                 break;
        }
    }

    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        switch (rank) {
          case 0: return CTCV_CONV_ID == null;
          case 1: return CTDB_CRE_DATETIME == null;
          case 2: return CTDB_LAST_UPDATOR == null;
          case 3: return CTDB_UPD_DATETIME == null;
          case 4: return SET_ID == null;
          case 5: return STATUS == null;
        }
        // Positions from checkRank come from indexOf over _cols, so they fall in 0 to 5 and each
        // has a case above.
        return false;
    }

    /**
     * Turns an attribute's rank into its column position through _ranks. A rank outside the array
     * throws EpiIllegalArgumentException instead of an array index error.
     */
    private int checkRank(Attribute atr) {
       int rank = atr.getRank();
       if (rank >= 0 && rank < _ranks.length) return _ranks[rank];
       String msg = Msg.def.get(42 , atr.getName());
       throw new EpiIllegalArgumentException (msg);
   }
}
