/*
 * Holds one row of the TBGUI_NODE_INFO table as twelve String or Timestamp fields and copies them
 * to and from JDBC through the JdbcIntermediate methods. When the class loads, its reflected
 * Attribute names are looked up in _cols, and _ranks records the column position for each
 * attribute rank. Each of setAttribute, setParameter, isNull and getColumnName resolves its
 * Attribute through checkRank and switches on the resulting position. The load time stays unusable
 * until setLoadTime stores a positive value.
 */
package mellano.oms.gui.db;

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

/**
 * The plain getters and setters bypass the rank mapping; only the JDBC methods address fields by
 * _cols position.
 */
public class TBGUI_NODE_INFO
    extends OmsAbstractIntermediate
    implements JdbcIntermediate
{

  /**********************************
   *   P U B L I C    S T U F F
   **********************************/
  
  // column getters
  public String         getBAND_ID()             { return BAND_ID;             }
  public String         getCONST_TABS()          { return CONST_TABS;          }
  public String         getCTCV_CONV_ID()        { return CTCV_CONV_ID;        }
  public Timestamp      getCTDB_CRE_DATETIME()   { return CTDB_CRE_DATETIME;   }
  public String         getCTDB_LAST_UPDATOR()   { return CTDB_LAST_UPDATOR;   }
  public Timestamp      getCTDB_UPD_DATETIME()   { return CTDB_UPD_DATETIME;   }
  public String         getDYNAMIC_MENU()        { return DYNAMIC_MENU;        }
  public String         getEXPANDABLE()          { return EXPANDABLE;          }
  public String         getICON()                { return ICON;                }
  public String         getMENU_ID()             { return MENU_ID;             }
  public String         getNODE_CLASS()          { return NODE_CLASS;          }
  public String         getTAB_ID()              { return TAB_ID;              }
  
  // column setters
  public void setBAND_ID(             String         val) { this.BAND_ID             = val; }
  public void setCONST_TABS(          String         val) { this.CONST_TABS          = val; }
  public void setCTCV_CONV_ID(        String         val) { this.CTCV_CONV_ID        = val; }
  public void setCTDB_CRE_DATETIME(   Timestamp      val) { this.CTDB_CRE_DATETIME   = val; }
  public void setCTDB_LAST_UPDATOR(   String         val) { this.CTDB_LAST_UPDATOR   = val; }
  public void setCTDB_UPD_DATETIME(   Timestamp      val) { this.CTDB_UPD_DATETIME   = val; }
  public void setDYNAMIC_MENU(        String         val) { this.DYNAMIC_MENU        = val; }
  public void setEXPANDABLE(          String         val) { this.EXPANDABLE          = val; }
  public void setICON(                String         val) { this.ICON                = val; }
  public void setMENU_ID(             String         val) { this.MENU_ID             = val; }
  public void setNODE_CLASS(          String         val) { this.NODE_CLASS          = val; }
  public void setTAB_ID(              String         val) { this.TAB_ID              = val; }
  
  
  // loadTime
  public long getLoadTime() {
    // Before any positive load time is stored this throws EpiIllegalArgumentException from message
    // 42, so callers must set a load time before reading it.
    if (_loadTime > 0)
      return _loadTime;
    String msg = Msg.def.get(42, "getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }
  /**
   * Stores loadTime only when it is strictly later than the current one: from 0, setLoadTime(50)
   * succeeds and returns true, while a repeat of setLoadTime(50) returns false.
   */
  public boolean setLoadTime(long loadTime) {
    if (_loadTime < loadTime) {
      _loadTime = loadTime;
      return true;
    }
    return false;
  }
  
  
  
  
  /**********************************
   *   J D B C    I N T E R F A C E
   **********************************/
  
  public String getTableName() { return "TBGUI_NODE_INFO"; }
  
  /**
   * Gives the _cols name at the mapped position; for an attribute named ICON this is position 8
   * and so "ICON".
   */
  public String getColumnName(Attribute atr) {
    int rank = checkRank(atr);
    return _cols[rank];
  }
  
  public int getDependencyOrder() { return _dependencyOrder; }
  
  /**
   * Reads JDBC column index of the current row into the field chosen by the attribute's _cols
   * position. Every field here is an object type, so a NULL column simply leaves the field null.
   */
  public void setAttribute(ResultSet rs, int index, Attribute atr) 
    throws SQLException
  {
    int rank = checkRank(atr);
    switch (rank)
    {
    // wasNull refers to the last value read from rs, so it must directly follow the getString on
    // the same column.
    case 0: BAND_ID = rs.getString(index);
      if (rs.wasNull()) BAND_ID = null;
      break;
    case 1: CONST_TABS = rs.getString(index);
      if (rs.wasNull()) CONST_TABS = null;
      break;
    case 2: CTCV_CONV_ID = rs.getString(index);
      if (rs.wasNull()) CTCV_CONV_ID = null;
      break;
    // The Timestamp columns use getTimestamp and Types.TIMESTAMP; the ten other columns are
    // handled as strings.
    case 3: CTDB_CRE_DATETIME = rs.getTimestamp(index);
      if (rs.wasNull()) CTDB_CRE_DATETIME = null;
      break;
    case 4: CTDB_LAST_UPDATOR = rs.getString(index);
      if (rs.wasNull()) CTDB_LAST_UPDATOR = null;
      break;
    case 5: CTDB_UPD_DATETIME = rs.getTimestamp(index);
      if (rs.wasNull()) CTDB_UPD_DATETIME = null;
      break;
    case 6: DYNAMIC_MENU = rs.getString(index);
      if (rs.wasNull()) DYNAMIC_MENU = null;
      break;
    case 7: EXPANDABLE = rs.getString(index);
      if (rs.wasNull()) EXPANDABLE = null;
      break;
    case 8: ICON = rs.getString(index);
      if (rs.wasNull()) ICON = null;
      break;
    case 9: MENU_ID = rs.getString(index);
      if (rs.wasNull()) MENU_ID = null;
      break;
    case 10: NODE_CLASS = rs.getString(index);
      if (rs.wasNull()) NODE_CLASS = null;
      break;
    case 11: TAB_ID = rs.getString(index);
      if (rs.wasNull()) TAB_ID = null;
      break;
    }
  }
  
  /**
   * Binds the mapped field to placeholder index. A null field is sent with setNull and the
   * column's SQL type, VARCHAR or TIMESTAMP, instead of passing null to setString or setTimestamp.
   */
  public void setParameter(PreparedStatement pstmt, int index, Attribute atr) 
    throws SQLException
  {
    int rank = checkRank(atr);
    switch (rank)
    {
    case 0:
      if (BAND_ID == null) pstmt.setNull(index, Types.VARCHAR);
      else pstmt.setString(index, BAND_ID);
      break;
    case 1:
      if (CONST_TABS == null) pstmt.setNull(index, Types.VARCHAR);
      else pstmt.setString(index, CONST_TABS);
      break;
    case 2:
      if (CTCV_CONV_ID == null) pstmt.setNull(index, Types.VARCHAR);
      else pstmt.setString(index, CTCV_CONV_ID);
      break;
    case 3:
      // Positions 3 and 5 are the only TIMESTAMP binds, and they must match the Timestamp fields
      // at the same positions in _cols.
      if (CTDB_CRE_DATETIME == null) pstmt.setNull(index, Types.TIMESTAMP);
      else pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
      break;
    case 4:
      if (CTDB_LAST_UPDATOR == null) pstmt.setNull(index, Types.VARCHAR);
      else pstmt.setString(index, CTDB_LAST_UPDATOR);
      break;
    case 5:
      if (CTDB_UPD_DATETIME == null) pstmt.setNull(index, Types.TIMESTAMP);
      else pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
      break;
    case 6:
      if (DYNAMIC_MENU == null) pstmt.setNull(index, Types.VARCHAR);
      else pstmt.setString(index, DYNAMIC_MENU);
      break;
    case 7:
      if (EXPANDABLE == null) pstmt.setNull(index, Types.VARCHAR);
      else pstmt.setString(index, EXPANDABLE);
      break;
    case 8:
      if (ICON == null) pstmt.setNull(index, Types.VARCHAR);
      else pstmt.setString(index, ICON);
      break;
    case 9:
      if (MENU_ID == null) pstmt.setNull(index, Types.VARCHAR);
      else pstmt.setString(index, MENU_ID);
      break;
    case 10:
      if (NODE_CLASS == null) pstmt.setNull(index, Types.VARCHAR);
      else pstmt.setString(index, NODE_CLASS);
      break;
    case 11:
      if (TAB_ID == null) pstmt.setNull(index, Types.VARCHAR);
      else pstmt.setString(index, TAB_ID);
      break;
    }
  }
  
  /**
   * Answers from the field's current value, not from the database, so it reflects any setter
   * called after the last read.
   */
  public boolean isNull(Attribute atr)
  {
    int rank = checkRank(atr);
    switch (rank)
    {
    case 0: return (BAND_ID == null);
    case 1: return (CONST_TABS == null);
    case 2: return (CTCV_CONV_ID == null);
    case 3: return (CTDB_CRE_DATETIME == null);
    case 4: return (CTDB_LAST_UPDATOR == null);
    case 5: return (CTDB_UPD_DATETIME == null);
    case 6: return (DYNAMIC_MENU == null);
    case 7: return (EXPANDABLE == null);
    case 8: return (ICON == null);
    case 9: return (MENU_ID == null);
    case 10: return (NODE_CLASS == null);
    case 11: return (TAB_ID == null);
    }
    // Required by Java after a switch without default; a position with no case reports not null.
    return false;
  }
  
  
  
  
  /**********************************
   *   P R I V A T E    S T U F F
   **********************************/
  
  private   static final int[]                 _ranks;
  /**
   * Listed in alphabetical order, which is also the order of the switch case numbers. Inserting a
   * column means renumbering every later case in all three switches.
   */
  private   static final String[]              _cols = { 
      "BAND_ID", 
      "CONST_TABS", 
      "CTCV_CONV_ID", 
      "CTDB_CRE_DATETIME", 
      "CTDB_LAST_UPDATOR", 
      "CTDB_UPD_DATETIME", 
      "DYNAMIC_MENU", 
      "EXPANDABLE", 
      "ICON", 
      "MENU_ID", 
      "NODE_CLASS", 
      "TAB_ID" };
  /**
   * Constant zero returned by getDependencyOrder.
   */
  private   static final int                   _dependencyOrder = 0;
  
  static {
    // Runs once per class load; a reflected attribute with no matching column name aborts loading
    // with EpiIllegalStateException built from message 54, the class name and the attribute name.
    Attribute[] atrs = Attribute.getAttributes(TBGUI_NODE_INFO.class);
    // Sized to the attribute count and filled at each attribute's rank, so each rank from 0 up to
    // the count minus one gets its own slot.
    _ranks = new int[atrs.length];
    for (int i=0; i<atrs.length; ++i) {
      int origRank = atrs[i].getRank();
      // -1 marks not found; the linear scan of _cols replaces it with the matching index, so
      // attribute TAB_ID ends up mapped to 11.
      _ranks[origRank] = -1;
      String atrName = atrs[i].getName();
      for (int j=0; j<_cols.length; ++j) {
        if (atrName.equals(_cols[j])) {
          _ranks[origRank] = j;
          break;
        }
      }
      if (_ranks[origRank] == -1) {
        String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
        throw new EpiIllegalStateException(msg);
      }
    }
  } // static initializer
  
  
  // impl
  private int checkRank(Attribute atr) {
    // Rejects ranks below 0 or at least _ranks.length with EpiIllegalArgumentException before
    // indexing the array, then returns the stored _cols position.
    int rank = atr.getRank();
    if (rank < 0 || rank >= _ranks.length) {
      String msg = Msg.def.get(42, atr.getName());
      throw new EpiIllegalArgumentException(msg);
    }
    return _ranks[rank];
  }
  
  
  /**
   * Starts at 0, meaning no load time yet; getLoadTime treats only values above 0 as set.
   */
  private   long                               _loadTime = 0;
  /**
   * Each column field starts null and receives null again whenever setAttribute reads SQL NULL for
   * it.
   */
  private   String                             BAND_ID;
  private   String                             CONST_TABS;
  private   String                             CTCV_CONV_ID;
  private   Timestamp                          CTDB_CRE_DATETIME;
  private   String                             CTDB_LAST_UPDATOR;
  private   Timestamp                          CTDB_UPD_DATETIME;
  private   String                             DYNAMIC_MENU;
  private   String                             EXPANDABLE;
  private   String                             ICON;
  private   String                             MENU_ID;
  private   String                             NODE_CLASS;
  private   String                             TAB_ID;
  
}
