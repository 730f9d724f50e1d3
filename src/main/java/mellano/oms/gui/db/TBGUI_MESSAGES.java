/*
 * Holds one row of the TBGUI_MESSAGES table as thirteen nullable fields and moves them to and from
 * JDBC through the JdbcIntermediate methods. A static initializer runs once at class load. It
 * matches each reflected Attribute of this class by name against _cols and records in _ranks which
 * column position each attribute rank maps to. Every JDBC method passes its Attribute through
 * checkRank to get that position, then switches on it to read from a ResultSet, bind into a
 * PreparedStatement or test for null. getLoadTime fails until setLoadTime has stored a positive
 * time.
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
 * The getters and setters below touch only the fields. JDBC reads and writes go through
 * setAttribute and setParameter, which pick the field by column position rather than by name.
 */
public class TBGUI_MESSAGES
    extends OmsAbstractIntermediate
    implements JdbcIntermediate
{

  /**********************************
   *   P U B L I C    S T U F F
   **********************************/
  
  // column getters
  public Integer        getMSG_ID()              { return MSG_ID;              }
  public Timestamp      getCTDB_CRE_DATETIME()   { return CTDB_CRE_DATETIME;   }
  public Timestamp      getCTDB_UPD_DATETIME()   { return CTDB_UPD_DATETIME;   }
  public String         getCTCV_CONV_ID()        { return CTCV_CONV_ID;        }
  public String         getCTDB_LAST_UPDATOR()   { return CTDB_LAST_UPDATOR;   }
  public Integer        getID_TEXT()             { return ID_TEXT;             }
  public Integer        getID_CAPTION()          { return ID_CAPTION;          }
  public Integer        getMSG_TYPE()            { return MSG_TYPE;            }
  public Integer        getMSG_TARGET()          { return MSG_TARGET;          }
  public String         getMSG_BEEP()            { return MSG_BEEP;            }
  public String         getUSED_PLACE()          { return USED_PLACE;          }
  public String         getGCMSG()               { return GCMSG;               }
  public String         getENUMTEXT()            { return ENUMTEXT;            }
  
  // column setters
  public void setMSG_ID(                Integer        val) { this.MSG_ID              = val; }
  public void setCTDB_CRE_DATETIME(   Timestamp      val) { this.CTDB_CRE_DATETIME   = val; }
  public void setCTDB_UPD_DATETIME(   Timestamp      val) { this.CTDB_UPD_DATETIME   = val; }
  public void setCTCV_CONV_ID(        String         val) { this.CTCV_CONV_ID        = val; }
  public void setCTDB_LAST_UPDATOR(   String         val) { this.CTDB_LAST_UPDATOR   = val; }
  public void setID_TEXT(             Integer        val) { this.ID_TEXT             = val; }
  public void setID_CAPTION(          Integer        val) { this.ID_CAPTION          = val; }
  public void setMSG_TYPE(            Integer        val) { this.MSG_TYPE            = val; }
  public void setMSG_TARGET(          Integer        val) { this.MSG_TARGET          = val; }
  public void setMSG_BEEP(            String         val) { this.MSG_BEEP            = val; }
  public void setUSED_PLACE(          String         val) { this.USED_PLACE          = val; }
  public void setGCMSG(               String         val) { this.GCMSG               = val; }
  public void setENUMTEXT(            String         val) { this.ENUMTEXT            = val; }
  
  
  // loadTime
  public long getLoadTime() {
    // The initial value of zero counts as never loaded, so the call throws
    // EpiIllegalArgumentException built from message 42 instead of returning 0.
    if (_loadTime > 0)
      return _loadTime;
    String msg = Msg.def.get(42, "getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }
  /**
   * Only moves the load time forward: with _loadTime at 100, setLoadTime(150) stores 150 and
   * returns true, while a later setLoadTime(120) or setLoadTime(150) leaves it unchanged and
   * returns false. Zero or negative values are never stored, since _loadTime starts at 0.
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
  
  public String getTableName() { return "TBGUI_MESSAGES"; }
  
  /**
   * Returns the _cols entry at the attribute's mapped position, so the order of _cols is what the
   * switch cases below are numbered against.
   */
  public String getColumnName(Attribute atr) {
    int rank = checkRank(atr);
    return _cols[rank];
  }
  
  public int getDependencyOrder() { return _dependencyOrder; }
  
  /**
   * Copies column index of the current ResultSet row into the field the attribute maps to. Here
   * index is the JDBC column position in the result, not the _cols position.
   */
  public void setAttribute(ResultSet rs, int index, Attribute atr) 
    throws SQLException
  {
    int rank = checkRank(atr);
    switch (rank)
    {
    case 0: {
        // getInt returns 0 for SQL NULL, so wasNull must be asked right after this read, before
        // any other getter on rs, to tell a stored 0 from a missing value; a NULL column gives
        // MSG_ID null rather than 0.
        int value = rs.getInt(index);
        if (rs.wasNull()) MSG_ID = null;
        else MSG_ID = new Integer(value); } 
      break;
    // The object getters follow the same wasNull rule as the integer cases, so the field ends up
    // null whenever the column was SQL NULL.
    case 1: CTDB_CRE_DATETIME = rs.getTimestamp(index);
      if (rs.wasNull()) CTDB_CRE_DATETIME = null;
      break;
    case 2: CTDB_UPD_DATETIME = rs.getTimestamp(index);
      if (rs.wasNull()) CTDB_UPD_DATETIME = null;
      break;
    case 3: CTCV_CONV_ID = rs.getString(index);
      if (rs.wasNull()) CTCV_CONV_ID = null;
      break;
    case 4: CTDB_LAST_UPDATOR = rs.getString(index);
      if (rs.wasNull()) CTDB_LAST_UPDATOR = null;
      break;
    case 5: {
        int value = rs.getInt(index);
        if (rs.wasNull()) ID_TEXT = null;
        else ID_TEXT = new Integer(value); } 
      break;
    case 6: {
        int value = rs.getInt(index);
        if (rs.wasNull()) ID_CAPTION = null;
        else ID_CAPTION = new Integer(value); } 
      break;
    case 7: {
        int value = rs.getInt(index);
        if (rs.wasNull()) MSG_TYPE = null;
        else MSG_TYPE = new Integer(value); } 
      break;
    case 8: {
        int value = rs.getInt(index);
        if (rs.wasNull()) MSG_TARGET = null;
        else MSG_TARGET = new Integer(value); } 
      break;
    case 9: MSG_BEEP = rs.getString(index);
      if (rs.wasNull()) MSG_BEEP = null;
      break;
    case 10: USED_PLACE = rs.getString(index);
      if (rs.wasNull()) USED_PLACE = null;
      break;
    case 11: GCMSG = rs.getString(index);
      if (rs.wasNull()) GCMSG = null;
      break;
    case 12: ENUMTEXT = rs.getString(index);
      if (rs.wasNull()) ENUMTEXT = null;
      break;
    }
  }
  
  /**
   * Binds the mapped field's current value to placeholder index of pstmt, and sends a null field
   * as a typed SQL NULL. The null tests must stay ahead of setInt, where auto-unboxing a null
   * Integer would throw NullPointerException.
   */
  public void setParameter(PreparedStatement pstmt, int index, Attribute atr) 
    throws SQLException
  {
    int rank = checkRank(atr);
    switch (rank)
    {
    case 0:
      // Types.INTEGER matches the setInt branch, so the driver sees the same SQL type whether or
      // not the value is present.
      if (MSG_ID == null) pstmt.setNull(index, Types.INTEGER);
      else pstmt.setInt(index, MSG_ID);
      break;
    case 1:
      if (CTDB_CRE_DATETIME == null) pstmt.setNull(index, Types.TIMESTAMP);
      else pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
      break;
    case 2:
      if (CTDB_UPD_DATETIME == null) pstmt.setNull(index, Types.TIMESTAMP);
      else pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
      break;
    case 3:
      if (CTCV_CONV_ID == null) pstmt.setNull(index, Types.VARCHAR);
      else pstmt.setString(index, CTCV_CONV_ID);
      break;
    case 4:
      if (CTDB_LAST_UPDATOR == null) pstmt.setNull(index, Types.VARCHAR);
      else pstmt.setString(index, CTDB_LAST_UPDATOR);
      break;
    case 5:
      if (ID_TEXT == null) pstmt.setNull(index, Types.INTEGER);
      else pstmt.setInt(index, ID_TEXT);
      break;
    case 6:
      if (ID_CAPTION == null) pstmt.setNull(index, Types.INTEGER);
      else pstmt.setInt(index, ID_CAPTION);
      break;
    case 7:
      if (MSG_TYPE == null) pstmt.setNull(index, Types.INTEGER);
      else pstmt.setInt(index, MSG_TYPE);
      break;
    case 8:
      if (MSG_TARGET == null) pstmt.setNull(index, Types.INTEGER);
      else pstmt.setInt(index, MSG_TARGET);
      break;
    case 9:
      if (MSG_BEEP == null) pstmt.setNull(index, Types.VARCHAR);
      else pstmt.setString(index, MSG_BEEP);
      break;
    case 10:
      if (USED_PLACE == null) pstmt.setNull(index, Types.VARCHAR);
      else pstmt.setString(index, USED_PLACE);
      break;
    case 11:
      if (GCMSG == null) pstmt.setNull(index, Types.VARCHAR);
      else pstmt.setString(index, GCMSG);
      break;
    case 12:
      if (ENUMTEXT == null) pstmt.setNull(index, Types.VARCHAR);
      else pstmt.setString(index, ENUMTEXT);
      break;
    }
  }
  
  /**
   * Reports whether the mapped field currently holds null, whether it got there through a setter
   * or through setAttribute reading SQL NULL.
   */
  public boolean isNull(Attribute atr)
  {
    int rank = checkRank(atr);
    switch (rank)
    {
    case 0: return (MSG_ID == null);
    case 1: return (CTDB_CRE_DATETIME == null);
    case 2: return (CTDB_UPD_DATETIME == null);
    case 3: return (CTCV_CONV_ID == null);
    case 4: return (CTDB_LAST_UPDATOR == null);
    case 5: return (ID_TEXT == null);
    case 6: return (ID_CAPTION == null);
    case 7: return (MSG_TYPE == null);
    case 8: return (MSG_TARGET == null);
    case 9: return (MSG_BEEP == null);
    case 10: return (USED_PLACE == null);
    case 11: return (GCMSG == null);
    case 12: return (ENUMTEXT == null);
    }
    // Java needs a return after a switch with no default; this answers false for a position
    // without a case.
    return false;
  }
  
  
  
  
  /**********************************
   *   P R I V A T E    S T U F F
   **********************************/
  
  private   static final int[]                 _ranks;
  /**
   * Column names in the position order that checkRank returns and that every switch case number
   * refers to. Moving an entry here without renumbering the cases would send values to the wrong
   * field.
   */
  private   static final String[]              _cols = { 
      "MSG_ID", 
      "CTDB_CRE_DATETIME", 
      "CTDB_UPD_DATETIME", 
      "CTCV_CONV_ID", 
      "CTDB_LAST_UPDATOR", 
      "ID_TEXT", 
      "ID_CAPTION", 
      "MSG_TYPE", 
      "MSG_TARGET", 
      "MSG_BEEP", 
      "USED_PLACE", 
      "GCMSG", 
      "ENUMTEXT" };
  /**
   * Returned unchanged by getDependencyOrder; it is a fixed zero for this table.
   */
  private   static final int                   _dependencyOrder = 0;
  
  static {
    // If any attribute's name is not found in _cols, this throws EpiIllegalStateException during
    // class loading, so the class cannot be used until its fields and _cols agree.
    Attribute[] atrs = Attribute.getAttributes(TBGUI_MESSAGES.class);
    // _ranks is indexed by each attribute's own rank, not its loop position, so _ranks[r] gives
    // the _cols position for the attribute of rank r. This needs the ranks to lie in 0 to
    // atrs.length - 1.
    _ranks = new int[atrs.length];
    for (int i=0; i<atrs.length; ++i) {
      int origRank = atrs[i].getRank();
      // -1 marks no match yet, and the inner search overwrites it with the first _cols index whose
      // name equals the attribute name; for example, attribute MSG_TYPE gets 7.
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
    // A rank outside _ranks throws EpiIllegalArgumentException with message 42 and the attribute
    // name. A rank in range returns the _cols position recorded by the static initializer.
    int rank = atr.getRank();
    if (rank < 0 || rank >= _ranks.length) {
      String msg = Msg.def.get(42, atr.getName());
      throw new EpiIllegalArgumentException(msg);
    }
    return _ranks[rank];
  }
  
  
  /**
   * Zero means no load time has been recorded; only setLoadTime raises it.
   */
  private   long                               _loadTime = 0;
  /**
   * Integer rather than int so that SQL NULL can be held as null; setAttribute and setParameter
   * translate that to and from getInt and setInt.
   */
  private   Integer                            MSG_ID;
  private   Timestamp                          CTDB_CRE_DATETIME;
  private   Timestamp                          CTDB_UPD_DATETIME;
  private   String                             CTCV_CONV_ID;
  private   String                             CTDB_LAST_UPDATOR;
  private   Integer                            ID_TEXT;
  private   Integer                            ID_CAPTION;
  private   Integer                            MSG_TYPE;
  private   Integer                            MSG_TARGET;
  private   String                             MSG_BEEP;
  private   String                             USED_PLACE;
  private   String                             GCMSG;
  private   String                             ENUMTEXT;
  
}
