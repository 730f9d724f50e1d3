/*
 * Holds one row of the TBGUI_STRING table as nullable fields and transfers those values between
 * JDBC result sets, prepared statements and the fields. An Attribute identifies each column. Its
 * rank is validated by checkRank and translated through _ranks, built in the static block, into an
 * index into _cols. That single index selects the SQL column name, the switch case that reads a
 * ResultSet value into a field, the case that binds a field to a PreparedStatement, and the null
 * test. A separate per-instance load time only advances and throws if read before it is set.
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

public class TBGUI_STRING extends OmsAbstractIntermediate
    implements JdbcIntermediate {


  /**
   * Maps an attribute rank to its position in _cols. For example, if LANGUAGE_ID has rank 0,
   * _ranks[0] is 6. Only ranks from 0 up to the attribute count minus one are accepted.
   */
  private static final int _ranks[]; //0-based. Map from rank to our index.

  /**
   * The case numbers in setAttribute, setParameter and isNull follow these positions, so
   * reordering or inserting a name means renumbering every switch. Every attribute name of this
   * class must appear here exactly, or the static block aborts class loading.
   */
  private static final String _cols[] = new String[] { //our index -> col names
    "CTCV_CONV_ID", 
    "CTDB_CRE_DATETIME", 
    "CTDB_LAST_UPDATOR", 
    "CTDB_UPD_DATETIME", 
    "DOWNLOADATLOGIN", 
    "ENUMTEXT", 
    "LANGUAGE_ID", 
    "MSG_IND", 
    "STR_ID", 
    "STR_TEXT", 
    "STYLE_LAYOUT", 
    "TROUBLESHOOTING" 
  };
  
  // Dependency order of this table within the application
  private final static int _dependencyOrder = 0;

  /**
   * Stays zero until setLoadTime receives a positive value, and getLoadTime treats zero as unset.
   */
  private long _loadTime = 0;

  private String CTCV_CONV_ID;
  private Timestamp CTDB_CRE_DATETIME;
  private String CTDB_LAST_UPDATOR;
  private Timestamp CTDB_UPD_DATETIME;
  private String DOWNLOADATLOGIN;
  private String ENUMTEXT;
  private String LANGUAGE_ID;
  private String MSG_IND;
  private Integer STR_ID;
  private String STR_TEXT;
  private String STYLE_LAYOUT;
  private String TROUBLESHOOTING;

  /**
   * Plain field accessors with no validation. Null in any field is written to the database as SQL
   * NULL.
   */
  public String getCTCV_CONV_ID(){
    return CTCV_CONV_ID;
  }
  public Timestamp getCTDB_CRE_DATETIME(){
    return CTDB_CRE_DATETIME;
  }
  public String getCTDB_LAST_UPDATOR(){
    return CTDB_LAST_UPDATOR;
  }
  public Timestamp getCTDB_UPD_DATETIME(){
    return CTDB_UPD_DATETIME;
  }
  public String getDOWNLOADATLOGIN(){
    return DOWNLOADATLOGIN;
  }
  public String getENUMTEXT(){
    return ENUMTEXT;
  }
  public String getLANGUAGE_ID(){
    return LANGUAGE_ID;
  }
  public String getMSG_IND(){
    return MSG_IND;
  }
  public Integer getSTR_ID(){
    return STR_ID;
  }
  public String getSTR_TEXT(){
    return STR_TEXT;
  }
  public String getSTYLE_LAYOUT(){
    return STYLE_LAYOUT;
  }
  public String getTROUBLESHOOTING(){
    return TROUBLESHOOTING;
  }

  public void setCTCV_CONV_ID(String val){
    CTCV_CONV_ID=val;
  }
  public void setCTDB_CRE_DATETIME(Timestamp val){
    CTDB_CRE_DATETIME=val;
  }
  public void setCTDB_LAST_UPDATOR(String val){
    CTDB_LAST_UPDATOR=val;
  }
  public void setCTDB_UPD_DATETIME(Timestamp val){
    CTDB_UPD_DATETIME=val;
  }
  public void setDOWNLOADATLOGIN(String val){
    DOWNLOADATLOGIN=val;
  }
  public void setENUMTEXT(String val){
    ENUMTEXT=val;
  }
  public void setLANGUAGE_ID(String val){
    LANGUAGE_ID=val;
  }
  public void setMSG_IND(String val){
    MSG_IND=val;
  }
  public void setSTR_ID(Integer val){
    STR_ID=val;
  }
  public void setSTR_TEXT(String val){
    STR_TEXT=val;
  }
  public void setSTYLE_LAYOUT(String val){
    STYLE_LAYOUT=val;
  }
  public void setTROUBLESHOOTING(String val){
    TROUBLESHOOTING=val;
  }

  public long getLoadTime() {
    // Returns the time only once it is positive. Otherwise it throws with message 42 and the
    // method name as argument.
    if (_loadTime > 0) return _loadTime;
    String msg = Msg.def.get( 42, "getLoadTime()" );
    throw new EpiIllegalArgumentException( msg );
  }

  public boolean setLoadTime( long loadTime ) {
    // The stored time never decreases. From 200, setLoadTime(150) returns false and keeps 200,
    // while setLoadTime(250) stores 250 and returns true.
    if (_loadTime < loadTime) {
      _loadTime = loadTime;
      return true;
    }
    return false;
  }

  public String getTableName() {
    return "TBGUI_STRING";
  }

  /**
   * Checks the attribute first, so an unknown rank throws instead of indexing _cols out of range.
   */
  public String getColumnName( Attribute atr ) {
    int rank = checkRank( atr );
    return _cols[ rank ];
  }

  public int getDependencyOrder() {
    return _dependencyOrder;
  }

  /**
   * Reads the value at ResultSet position index, which is the query's column position and not the
   * rank, into the field chosen by the attribute.
   */
  public void setAttribute( ResultSet rs, int index, Attribute atr ) 
         throws SQLException {
    int rank = checkRank( atr );
    switch (rank) {
      case 0: // CTCV_CONV_ID
        CTCV_CONV_ID = rs.getString( index );
        // For string and timestamp columns the getter already returns null on SQL NULL, so this
        // wasNull check changes nothing.
        if (rs.wasNull()) CTCV_CONV_ID = null;
        break;
      case 1: // CTDB_CRE_DATETIME
        CTDB_CRE_DATETIME = rs.getTimestamp( index );
        if (rs.wasNull()) CTDB_CRE_DATETIME = null;
        break;
      case 2: // CTDB_LAST_UPDATOR
        CTDB_LAST_UPDATOR = rs.getString( index );
        if (rs.wasNull()) CTDB_LAST_UPDATOR = null;
        break;
      case 3: // CTDB_UPD_DATETIME
        CTDB_UPD_DATETIME = rs.getTimestamp( index );
        if (rs.wasNull()) CTDB_UPD_DATETIME = null;
        break;
      case 4: // DOWNLOADATLOGIN
        DOWNLOADATLOGIN = rs.getString( index );
        if (rs.wasNull()) DOWNLOADATLOGIN = null;
        break;
      case 5: // ENUMTEXT
        ENUMTEXT = rs.getString( index );
        if (rs.wasNull()) ENUMTEXT = null;
        break;
      case 6: // LANGUAGE_ID
        LANGUAGE_ID = rs.getString( index );
        if (rs.wasNull()) LANGUAGE_ID = null;
        break;
      case 7: // MSG_IND
        MSG_IND = rs.getString( index );
        if (rs.wasNull()) MSG_IND = null;
        break;
      case 8: // STR_ID
        // getInt returns 0 when the column is NULL, so wasNull decides between a null STR_ID and a
        // real 0.
        int _val8 = rs.getInt( index );
        if (rs.wasNull()) STR_ID = null;
        else STR_ID = new Integer( _val8 );
        break;
      case 9: // STR_TEXT
        STR_TEXT = rs.getString( index );
        if (rs.wasNull()) STR_TEXT = null;
        break;
      case 10: // STYLE_LAYOUT
        STYLE_LAYOUT = rs.getString( index );
        if (rs.wasNull()) STYLE_LAYOUT = null;
        break;
      case 11: // TROUBLESHOOTING
        TROUBLESHOOTING = rs.getString( index );
        if (rs.wasNull()) TROUBLESHOOTING = null;
        break;
    }
  }

  /**
   * Binds the chosen field to parameter index, using setNull with the matching java.sql.Types code
   * when the field is null.
   */
  public void setParameter( PreparedStatement pstmt, int index, Attribute atr ) 
         throws SQLException {
    int rank = checkRank( atr );
    switch (rank) {
      case 0: // CTCV_CONV_ID
        if (CTCV_CONV_ID==null) pstmt.setNull( index,Types.VARCHAR );
        else pstmt.setString( index, CTCV_CONV_ID );
        break;
      case 1: // CTDB_CRE_DATETIME
        if (CTDB_CRE_DATETIME==null) pstmt.setNull( index,Types.TIMESTAMP  );
        else pstmt.setTimestamp( index, CTDB_CRE_DATETIME );
        break;
      case 2: // CTDB_LAST_UPDATOR
        if (CTDB_LAST_UPDATOR==null) pstmt.setNull( index,Types.VARCHAR );
        else pstmt.setString( index, CTDB_LAST_UPDATOR );
        break;
      case 3: // CTDB_UPD_DATETIME
        if (CTDB_UPD_DATETIME==null) pstmt.setNull( index,Types.TIMESTAMP  );
        else pstmt.setTimestamp( index, CTDB_UPD_DATETIME );
        break;
      case 4: // DOWNLOADATLOGIN
        if (DOWNLOADATLOGIN==null) pstmt.setNull( index,Types.VARCHAR );
        else pstmt.setString( index, DOWNLOADATLOGIN );
        break;
      case 5: // ENUMTEXT
        if (ENUMTEXT==null) pstmt.setNull( index,Types.VARCHAR );
        else pstmt.setString( index, ENUMTEXT );
        break;
      case 6: // LANGUAGE_ID
        if (LANGUAGE_ID==null) pstmt.setNull( index,Types.VARCHAR );
        else pstmt.setString( index, LANGUAGE_ID );
        break;
      case 7: // MSG_IND
        if (MSG_IND==null) pstmt.setNull( index,Types.VARCHAR );
        else pstmt.setString( index, MSG_IND );
        break;
      case 8: // STR_ID
        // intValue is called only after the null test above, so a null STR_ID is bound as an
        // INTEGER NULL instead of throwing.
        if (STR_ID==null) pstmt.setNull( index,Types.INTEGER  );
        else pstmt.setInt( index, STR_ID.intValue() );
        break;
      case 9: // STR_TEXT
        if (STR_TEXT==null) pstmt.setNull( index,Types.VARCHAR );
        else pstmt.setString( index, STR_TEXT );
        break;
      case 10: // STYLE_LAYOUT
        if (STYLE_LAYOUT==null) pstmt.setNull( index,Types.VARCHAR );
        else pstmt.setString( index, STYLE_LAYOUT );
        break;
      case 11: // TROUBLESHOOTING
        if (TROUBLESHOOTING==null) pstmt.setNull( index,Types.VARCHAR );
        else pstmt.setString( index, TROUBLESHOOTING );
        break;
    }
  }

  /**
   * Answers whether the chosen field is null, which is the same condition that makes setParameter
   * bind NULL.
   */
  public boolean isNull( Attribute atr ) {
    boolean isNull;
    int rank = checkRank( atr );
    switch (rank) {
      case 0: // CTCV_CONV_ID
        isNull = (CTCV_CONV_ID==null);
        break;
      case 1: // CTDB_CRE_DATETIME
        isNull = (CTDB_CRE_DATETIME==null);
        break;
      case 2: // CTDB_LAST_UPDATOR
        isNull = (CTDB_LAST_UPDATOR==null);
        break;
      case 3: // CTDB_UPD_DATETIME
        isNull = (CTDB_UPD_DATETIME==null);
        break;
      case 4: // DOWNLOADATLOGIN
        isNull = (DOWNLOADATLOGIN==null);
        break;
      case 5: // ENUMTEXT
        isNull = (ENUMTEXT==null);
        break;
      case 6: // LANGUAGE_ID
        isNull = (LANGUAGE_ID==null);
        break;
      case 7: // MSG_IND
        isNull = (MSG_IND==null);
        break;
      case 8: // STR_ID
        isNull = (STR_ID==null);
        break;
      case 9: // STR_TEXT
        isNull = (STR_TEXT==null);
        break;
      case 10: // STYLE_LAYOUT
        isNull = (STYLE_LAYOUT==null);
        break;
      case 11: // TROUBLESHOOTING
        isNull = (TROUBLESHOOTING==null);
        break;
      // Not reachable for an accepted attribute, because _ranks only ever holds indexes 0 to 11.
      default:
        isNull = false;
        break;
    }
    return isNull;
  }

  /**
   * Throws with message 42 and the attribute's name when the rank is negative or at least the
   * attribute count. Otherwise it returns the rank mapped through _ranks.
   */
  private int checkRank( Attribute atr ) { //return the column's rank in our index
    int rank = atr.getRank();
    if (rank < 0 || rank >= _ranks.length) {
      String msg = Msg.def.get( 42, atr.getName() );
      throw new EpiIllegalArgumentException( msg );
    }
    return _ranks[ rank ];
  }

  static { //fill _ranks
    // Runs once when the class loads. It reads this class's attributes through reflection and
    // matches each attribute name against _cols by a linear scan. Each rank is used directly as an
    // index into the new array, so ranks are expected in 0 to atrs.length-1.
    Attribute[] atrs = Attribute.getAttributes( TBGUI_STRING.class );
    _ranks = new int[ atrs.length ];
    for (int i=0; i<atrs.length; i++) {
      int origRank = atrs[i].getRank();
      // Seeds the entry with -1. If the scan finds no equal column name, the check below throws
      // with message 54 naming the declaring class and the attribute, and the class cannot be
      // used.
      _ranks[origRank] = -1;
      String atrName = atrs[i].getName();
      for (int j=0; j<_cols.length; j++) {
        if (atrName.equals( _cols[j])) {
          _ranks[origRank] = j;
          break;
        }
      }
      if (_ranks[origRank] == -1) {
        String msg = Msg.def.get( 54, atrs[i].getDeclaringClass().getName(), atrName );
        throw new EpiIllegalStateException( msg );
      }
    }
  }

}
