/*
 * Holds one row of the OFC_NOTE table as typed fields and moves its values to and from JDBC:
 * setAttribute reads a column from a ResultSet, setParameter binds one into a PreparedStatement,
 * and isNull tests it. Each of these takes an Attribute, and checkRank turns that Attribute's
 * rank, through the static _ranks table, into an index in _cols that selects the field in every
 * switch. The static block builds _ranks once when the class loads, so each Attribute of the class
 * must match a name in _cols or loading fails. _loadTime separately keeps the latest load time
 * given to the object.
 */
package mellano.ofc.foundation.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

public class OFC_NOTE extends OmsAbstractIntermediate
                      implements JdbcIntermediate {

  private String   CONTAINING_OBJECT_CLASS;
  private String   CONTAINING_OBJECT_ID;
  private String   CTCV_CONV_ID;
  private Timestamp   CTDB_CRE_DATETIME;
  private String   CTDB_LAST_UPDATOR;
  private Timestamp   CTDB_UPD_DATETIME;
  private String   ID;
  private Timestamp   MODIFICATION_DATE;
  private String   TEXT;
  private String   USER_ID;

  /**
   * Zero means no load time has been set yet; getLoadTime refuses that value, and setLoadTime only
   * ever raises it.
   */
  private long _loadTime = 0;
  /**
   * Indexed by an Attribute's own rank and holding the matching index in _cols; filled once in the
   * static block.
   */
  private final static int[] _ranks;
  /**
   * The order here fixes the case numbers in setAttribute, setParameter and isNull (0 is
   * CONTAINING_OBJECT_CLASS, 9 is USER_ID), so reordering names means renumbering all three
   * switches.
   */
  private final static String[] _cols = new String[] {
    "CONTAINING_OBJECT_CLASS",
    "CONTAINING_OBJECT_ID",
    "CTCV_CONV_ID",
    "CTDB_CRE_DATETIME",
    "CTDB_LAST_UPDATOR",
    "CTDB_UPD_DATETIME",
    "ID",
    "MODIFICATION_DATE",
    "TEXT",
    "USER_ID",
  };

  private final static int _dependencyOrder = 0 ;

  public String getCONTAINING_OBJECT_CLASS() { return CONTAINING_OBJECT_CLASS; }
  public String getCONTAINING_OBJECT_ID() { return CONTAINING_OBJECT_ID; }
  public String getCTCV_CONV_ID() { return CTCV_CONV_ID; }
  public Timestamp getCTDB_CRE_DATETIME() { return CTDB_CRE_DATETIME; }
  public String getCTDB_LAST_UPDATOR() { return CTDB_LAST_UPDATOR; }
  public Timestamp getCTDB_UPD_DATETIME() { return CTDB_UPD_DATETIME; }
  public String getID() { return ID; }
  public Timestamp getMODIFICATION_DATE() { return MODIFICATION_DATE; }
  public String getTEXT() { return TEXT; }
  public String getUSER_ID() { return USER_ID; }

  public void setCONTAINING_OBJECT_CLASS(String val) { CONTAINING_OBJECT_CLASS = val; }
  public void setCONTAINING_OBJECT_ID(String val) { CONTAINING_OBJECT_ID = val; }
  public void setCTCV_CONV_ID(String val) { CTCV_CONV_ID = val; }
  public void setCTDB_CRE_DATETIME(Timestamp val) { CTDB_CRE_DATETIME = val; }
  public void setCTDB_LAST_UPDATOR(String val) { CTDB_LAST_UPDATOR = val; }
  public void setCTDB_UPD_DATETIME(Timestamp val) { CTDB_UPD_DATETIME = val; }
  public void setID(String val) { ID = val; }
  public void setMODIFICATION_DATE(Timestamp val) { MODIFICATION_DATE = val; }
  public void setTEXT(String val) { TEXT = val; }
  public void setUSER_ID(String val) { USER_ID = val; }


  /**
   * Throws rather than returning the zero default, so a caller never gets an unset time.
   */
  public long getLoadTime() {
    if (_loadTime > 0) return _loadTime;
    String msg = Msg.def.get(42, "getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }
  /**
   * Stores only strictly larger values: with _loadTime at 100, passing 150 stores it and returns
   * true, while 100 or 50 leave it and return false. A zero or negative value therefore never
   * takes effect.
   */
  public boolean setLoadTime(long loadTime) {
    if (_loadTime < loadTime) {
      _loadTime = loadTime;
      return true;
    }
    return false;
  }

  public String getTableName() { return "OFC_NOTE";}

  /**
   * The column name comes from the _cols index that checkRank returns, so it uses the same mapping
   * as the read and bind methods.
   */
  public String getColumnName(Attribute atr) {
    int rank = checkRank(atr);
    return _cols[rank];
  }

  public int getDependencyOrder()  { return _dependencyOrder;}

  public void setAttribute(
          ResultSet rs,
          int index,
          Attribute atr)
        throws SQLException {

    // From here rank is an index in _cols, not the Attribute's own rank.
    int rank = checkRank(atr);

    // An index with no case leaves every field unchanged.
    switch (rank) { 

    case 0:
      CONTAINING_OBJECT_CLASS = rs.getString(index);
      if (rs.wasNull()) CONTAINING_OBJECT_CLASS = null;
      break;

    case 1:
      CONTAINING_OBJECT_ID = rs.getString(index);
      if (rs.wasNull()) CONTAINING_OBJECT_ID = null;
      break;

    case 2:
      CTCV_CONV_ID = rs.getString(index);
      if (rs.wasNull()) CTCV_CONV_ID = null;
      break;

    case 3:
      CTDB_CRE_DATETIME = rs.getTimestamp(index);
      if (rs.wasNull()) CTDB_CRE_DATETIME = null;
      break;

    case 4:
      CTDB_LAST_UPDATOR = rs.getString(index);
      if (rs.wasNull()) CTDB_LAST_UPDATOR = null;
      break;

    case 5:
      CTDB_UPD_DATETIME = rs.getTimestamp(index);
      if (rs.wasNull()) CTDB_UPD_DATETIME = null;
      break;

    case 6:
      ID = rs.getString(index);
      if (rs.wasNull()) ID = null;
      break;

    case 7:
      MODIFICATION_DATE = rs.getTimestamp(index);
      if (rs.wasNull()) MODIFICATION_DATE = null;
      break;

    case 8:
      TEXT = rs.getString(index);
      if (rs.wasNull()) TEXT = null;
      break;

    case 9:
      USER_ID = rs.getString(index);
      if (rs.wasNull()) USER_ID = null;
      break;

    } //switch 

  }

  public void setParameter(
          PreparedStatement pstmt,
          int index,
          Attribute atr)
        throws SQLException {

    int rank = checkRank(atr);

    switch (rank) { 

    case 0:
      // Null fields are bound as SQL NULL with a JDBC type, VARCHAR for the string columns and
      // TIMESTAMP for the three date columns.
      if (CONTAINING_OBJECT_CLASS == null)
        pstmt.setNull(index,Types.VARCHAR);
      else pstmt.setString(index, CONTAINING_OBJECT_CLASS);
      break;

    case 1:
      if (CONTAINING_OBJECT_ID == null)
        pstmt.setNull(index,Types.VARCHAR);
      else pstmt.setString(index, CONTAINING_OBJECT_ID);
      break;

    case 2:
      if (CTCV_CONV_ID == null)
        pstmt.setNull(index,Types.VARCHAR);
      else pstmt.setString(index, CTCV_CONV_ID);
      break;

    case 3:
      if (CTDB_CRE_DATETIME == null)
        pstmt.setNull(index,Types.TIMESTAMP);
      else pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
      break;

    case 4:
      if (CTDB_LAST_UPDATOR == null)
        pstmt.setNull(index,Types.VARCHAR);
      else pstmt.setString(index, CTDB_LAST_UPDATOR);
      break;

    case 5:
      if (CTDB_UPD_DATETIME == null)
        pstmt.setNull(index,Types.TIMESTAMP);
      else pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
      break;

    case 6:
      if (ID == null)
        pstmt.setNull(index,Types.VARCHAR);
      else pstmt.setString(index, ID);
      break;

    case 7:
      if (MODIFICATION_DATE == null)
        pstmt.setNull(index,Types.TIMESTAMP);
      else pstmt.setTimestamp(index, MODIFICATION_DATE);
      break;

    case 8:
      if (TEXT == null)
        pstmt.setNull(index,Types.VARCHAR);
      else pstmt.setString(index, TEXT);
      break;

    case 9:
      if (USER_ID == null)
        pstmt.setNull(index,Types.VARCHAR);
      else pstmt.setString(index, USER_ID);
      break;

    } //switch 

  }

  public boolean isNull(Attribute atr) {
    int rank = checkRank(atr);

    switch (rank) { 

    case 0:
      return CONTAINING_OBJECT_CLASS == null;

    case 1:
      return CONTAINING_OBJECT_ID == null;

    case 2:
      return CTCV_CONV_ID == null;

    case 3:
      return CTDB_CRE_DATETIME == null;

    case 4:
      return CTDB_LAST_UPDATOR == null;

    case 5:
      return CTDB_UPD_DATETIME == null;

    case 6:
      return ID == null;

    case 7:
      return MODIFICATION_DATE == null;

    case 8:
      return TEXT == null;

    case 9:
      return USER_ID == null;

    } //switch 
    return false;
  }

  static {
    // _ranks is sized by the attribute count, so each attribute rank must lie below that count or
    // indexing throws while the class loads.
    Attribute[] atrs = Attribute.getAttributes(OFC_NOTE.class);
    _ranks = new int[atrs.length];

    for (int i=0;i<atrs.length;i++) {
      int origRank = atrs[i].getRank();

      // The slot is marked unmatched first so that a name with no column is caught by the check
      // below.
      _ranks[origRank] = -1;

      String atrName = atrs[i].getName();

      for (int j=0; j<_cols.length;j++) {
        // Names must match a column exactly, including case.
        if (atrName.equals(_cols[j])) {
          _ranks[origRank] = j;
          break;
        }
      }

      // Throwing here aborts class initialization, so no OFC_NOTE can be used until every
      // attribute has a column.
      if (_ranks[origRank] == -1) {
        String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
        throw new EpiIllegalStateException(msg);
      }
    }
  }

  /**
   * The raw rank is bounds-checked before indexing: with ten slots, a rank of 12 raises
   * EpiIllegalArgumentException instead of an array index error.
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
