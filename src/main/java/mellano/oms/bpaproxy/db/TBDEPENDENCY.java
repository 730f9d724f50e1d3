/*
 * Carries one row of TBDEPENDENCY as fifteen String and Timestamp fields and copies them to and
 * from JDBC by column position. Column names sit in _cols in a fixed order. For each reflected
 * attribute rank, the static initializer records where that attribute's name appears in that list.
 * Every method that takes an Attribute first calls checkRank and then switches on the position it
 * returns. setAttribute reads from a ResultSet, setParameter binds to a PreparedStatement, isNull
 * tests the field and getColumnName returns the name. Load time is separate state: setLoadTime
 * must store a positive value before getLoadTime will return one.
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

public class TBDEPENDENCY extends OmsAbstractIntermediate implements JdbcIntermediate {

    private static final int[] _ranks;
    /**
     * The position of each name here is the case number that every switch below uses. Inserting,
     * removing or reordering a name means renumbering the cases in setAttribute, setParameter and
     * isNull to match, or values land in the wrong fields.
     */
    private static final String[] _cols = {
       "APM_MODIFIER_ID","CTCV_CONV_ID","CTDB_CRE_DATETIME","CTDB_LAST_UPDATOR",
       "CTDB_UPD_DATETIME","DEPENDENCY_ID","DEPENDENT_MS_ID","DEPENDENT_MS_SI",
       "DESCRIPTION","DOMINANT_MS_ID","DOMINANT_MS_SI","ENTITY_TYPE",
       "IS_DELETED","IS_MANDATORY","STATUS",
    };

    private static final int _dependencyOrder = 0;

    // Maps each attribute rank to its column index; fails when an attribute has no matching column
    static {
        // The length of this attribute array sizes _ranks, and each attribute's rank is used
        // directly as an index into it. A rank of 15 or more with fifteen attributes would throw
        // during class loading.
        Attribute[] atrs = Attribute.getAttributes(TBDEPENDENCY.class);
        _ranks = new int[atrs.length];
        List cols = Arrays.asList(_cols);
        for (int i=0; i<atrs.length; i++) {
            int origRank = atrs[i].getRank();
            // indexOf matches names exactly, so an attribute named DOMINANT_MS_SI maps to 10 and
            // one named APM_MODIFIER_ID maps to 0.
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            // Any field name that has no column aborts static initialization, so the mismatch
            // shows up on first use of the class and not on a later query.
            if (_ranks[origRank] == -1) {
                 String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
                 throw new EpiIllegalStateException (msg);
            }
        }
    }

    /**
     * Stays 0 until setLoadTime stores a larger value, and getLoadTime treats 0 as unset.
     */
    private long _loadTime = 0;

    private String APM_MODIFIER_ID;
    private String CTCV_CONV_ID;
    private java.sql.Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private java.sql.Timestamp CTDB_UPD_DATETIME;
    private String DEPENDENCY_ID;
    private String DEPENDENT_MS_ID;
    private String DEPENDENT_MS_SI;
    private String DESCRIPTION;
    private String DOMINANT_MS_ID;
    private String DOMINANT_MS_SI;
    private String ENTITY_TYPE;
    private String IS_DELETED;
    private String IS_MANDATORY;
    private String STATUS;

    public String getAPM_MODIFIER_ID() {return APM_MODIFIER_ID;}
    public String getCTCV_CONV_ID() {return CTCV_CONV_ID;}
    @Override public java.sql.Timestamp getCTDB_CRE_DATETIME() {return CTDB_CRE_DATETIME;}
    @Override public String getCTDB_LAST_UPDATOR() {return CTDB_LAST_UPDATOR;}
    @Override public java.sql.Timestamp getCTDB_UPD_DATETIME() {return CTDB_UPD_DATETIME;}
    public String getDEPENDENCY_ID() {return DEPENDENCY_ID;}
    public String getDEPENDENT_MS_ID() {return DEPENDENT_MS_ID;}
    public String getDEPENDENT_MS_SI() {return DEPENDENT_MS_SI;}
    public String getDESCRIPTION() {return DESCRIPTION;}
    public String getDOMINANT_MS_ID() {return DOMINANT_MS_ID;}
    public String getDOMINANT_MS_SI() {return DOMINANT_MS_SI;}
    public String getENTITY_TYPE() {return ENTITY_TYPE;}
    public String getIS_DELETED() {return IS_DELETED;}
    public String getIS_MANDATORY() {return IS_MANDATORY;}
    public String getSTATUS() {return STATUS;}

    public void setAPM_MODIFIER_ID(String val) {APM_MODIFIER_ID = val;}
    public void setCTCV_CONV_ID(String val) {CTCV_CONV_ID = val;}
    @Override public void setCTDB_CRE_DATETIME(java.sql.Timestamp val) {CTDB_CRE_DATETIME = val;}
    @Override public void setCTDB_LAST_UPDATOR(String val) {CTDB_LAST_UPDATOR = val;}
    @Override public void setCTDB_UPD_DATETIME(java.sql.Timestamp val) {CTDB_UPD_DATETIME = val;}
    public void setDEPENDENCY_ID(String val) {DEPENDENCY_ID = val;}
    public void setDEPENDENT_MS_ID(String val) {DEPENDENT_MS_ID = val;}
    public void setDEPENDENT_MS_SI(String val) {DEPENDENT_MS_SI = val;}
    public void setDESCRIPTION(String val) {DESCRIPTION = val;}
    public void setDOMINANT_MS_ID(String val) {DOMINANT_MS_ID = val;}
    public void setDOMINANT_MS_SI(String val) {DOMINANT_MS_SI = val;}
    public void setENTITY_TYPE(String val) {ENTITY_TYPE = val;}
    public void setIS_DELETED(String val) {IS_DELETED = val;}
    public void setIS_MANDATORY(String val) {IS_MANDATORY = val;}
    public void setSTATUS(String val) {STATUS = val;}


    /**
     * Throws EpiIllegalArgumentException while no positive load time has been stored, for example
     * on a freshly built instance.
     */
    public long getLoadTime() {
        if (_loadTime > 0) return _loadTime;
        String msg = Msg.def.get(42 , "getLoadTime()");
        throw new EpiIllegalArgumentException (msg);
    }

    /**
     * Accepts only a strictly larger time: with 500 stored, setLoadTime(500) returns false and
     * changes nothing, while setLoadTime(501) stores 501 and returns true.
     */
    public boolean setLoadTime(long loadTime) {
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    public String getTableName() {
        return "TBDEPENDENCY";
    }

    @Override
    public String getColumnName(Attribute atr) {
        int rank = checkRank(atr);
        // The position from checkRank indexes _cols directly, so an attribute mapped to 8 returns
        // DESCRIPTION.
        return _cols[rank];
    }

    public int getDependencyOrder() {
      return _dependencyOrder;
    }

    /**
     * index is the caller's ResultSet column number and is used as given. The Attribute only
     * decides which field receives the value, so an attribute mapped to position 7 stores that
     * column's value in DEPENDENT_MS_SI.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        switch (rank) {
          case 0: APM_MODIFIER_ID = rs.getString(index);
          break;
          case 1: CTCV_CONV_ID = rs.getString(index);
          break;
          // Positions 2 and 4 are the two Timestamp columns and are read with getTimestamp. Every
          // other position is read as a String.
          case 2: CTDB_CRE_DATETIME = rs.getTimestamp(index);
          break;
          case 3: CTDB_LAST_UPDATOR = rs.getString(index);
          break;
          case 4: CTDB_UPD_DATETIME = rs.getTimestamp(index);
          break;
          case 5: DEPENDENCY_ID = rs.getString(index);
          break;
          case 6: DEPENDENT_MS_ID = rs.getString(index);
          break;
          case 7: DEPENDENT_MS_SI = rs.getString(index);
          break;
          case 8: DESCRIPTION = rs.getString(index);
          break;
          case 9: DOMINANT_MS_ID = rs.getString(index);
          break;
          case 10: DOMINANT_MS_SI = rs.getString(index);
          break;
          case 11: ENTITY_TYPE = rs.getString(index);
          break;
          case 12: IS_DELETED = rs.getString(index);
          break;
          case 13: IS_MANDATORY = rs.getString(index);
          break;
          case 14: STATUS = rs.getString(index);
          break;
        }
    }

    /**
     * Binds the chosen field at the given parameter index. Null fields go through setNull with the
     * column's SQL type, and non-null fields go through setString or setTimestamp.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        switch (rank) {
          case 0:     if (APM_MODIFIER_ID == null) pstmt.setNull(index, Types.VARCHAR);
                      else pstmt.setString(index, APM_MODIFIER_ID);
                 break;
          case 1:     if (CTCV_CONV_ID == null) pstmt.setNull(index, Types.VARCHAR);
                      else pstmt.setString(index, CTCV_CONV_ID);
                 break;
          // Timestamp columns bind null as Types.TIMESTAMP, while the String columns use
          // Types.VARCHAR.
          case 2:     if (CTDB_CRE_DATETIME == null) pstmt.setNull(index, Types.TIMESTAMP);
                      else pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
                 break;
          case 3:     if (CTDB_LAST_UPDATOR == null) pstmt.setNull(index, Types.VARCHAR);
                      else pstmt.setString(index, CTDB_LAST_UPDATOR);
                 break;
          case 4:     if (CTDB_UPD_DATETIME == null) pstmt.setNull(index, Types.TIMESTAMP);
                      else pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
                 break;
          case 5:     if (DEPENDENCY_ID == null) pstmt.setNull(index, Types.VARCHAR);
                      else pstmt.setString(index, DEPENDENCY_ID);
                 break;
          case 6:     if (DEPENDENT_MS_ID == null) pstmt.setNull(index, Types.VARCHAR);
                      else pstmt.setString(index, DEPENDENT_MS_ID);
                 break;
          case 7:     if (DEPENDENT_MS_SI == null) pstmt.setNull(index, Types.VARCHAR);
                      else pstmt.setString(index, DEPENDENT_MS_SI);
                 break;
          case 8:     if (DESCRIPTION == null) pstmt.setNull(index, Types.VARCHAR);
                      else pstmt.setString(index, DESCRIPTION);
                 break;
          case 9:     if (DOMINANT_MS_ID == null) pstmt.setNull(index, Types.VARCHAR);
                      else pstmt.setString(index, DOMINANT_MS_ID);
                 break;
          case 10:     if (DOMINANT_MS_SI == null) pstmt.setNull(index, Types.VARCHAR);
                      else pstmt.setString(index, DOMINANT_MS_SI);
                 break;
          case 11:     if (ENTITY_TYPE == null) pstmt.setNull(index, Types.VARCHAR);
                      else pstmt.setString(index, ENTITY_TYPE);
                 break;
          case 12:     if (IS_DELETED == null) pstmt.setNull(index, Types.VARCHAR);
                      else pstmt.setString(index, IS_DELETED);
                 break;
          case 13:     if (IS_MANDATORY == null) pstmt.setNull(index, Types.VARCHAR);
                      else pstmt.setString(index, IS_MANDATORY);
                 break;
          case 14:     if (STATUS == null) pstmt.setNull(index, Types.VARCHAR);
                      else pstmt.setString(index, STATUS);
                 break;
        }
    }

    /**
     * Reports whether the field at the attribute's column position currently holds null, such as a
     * column left unset or read back as SQL NULL.
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        switch (rank) {
          case 0: return APM_MODIFIER_ID == null;
          case 1: return CTCV_CONV_ID == null;
          case 2: return CTDB_CRE_DATETIME == null;
          case 3: return CTDB_LAST_UPDATOR == null;
          case 4: return CTDB_UPD_DATETIME == null;
          case 5: return DEPENDENCY_ID == null;
          case 6: return DEPENDENT_MS_ID == null;
          case 7: return DEPENDENT_MS_SI == null;
          case 8: return DESCRIPTION == null;
          case 9: return DOMINANT_MS_ID == null;
          case 10: return DOMINANT_MS_SI == null;
          case 11: return ENTITY_TYPE == null;
          case 12: return IS_DELETED == null;
          case 13: return IS_MANDATORY == null;
          case 14: return STATUS == null;
        }
        // checkRank yields positions from indexOf over _cols, which fall in 0 to 14, and every one
        // of them has a case above.
        return false;
    }

    /**
     * Shared by every per-attribute method here: turns the rank into a column position through
     * _ranks. A negative rank, or one past the end, throws EpiIllegalArgumentException naming the
     * attribute.
     */
    private int checkRank(Attribute atr) {
       int rank = atr.getRank();
       if (rank >= 0 && rank < _ranks.length) return _ranks[rank];
       String msg = Msg.def.get(42 , atr.getName());
       throw new EpiIllegalArgumentException (msg);
   }
}
