/*
 * Holds one row of the TBGUI_OBJECT_TAB table as nullable fields and moves those values to and
 * from JDBC one column at a time. Callers name a column by an Attribute. checkRank turns the
 * attribute's rank into an index into _cols through the _ranks table, which the static block
 * builds once at class load. That index picks the switch case in setAttribute, setParameter and
 * isNull, and getColumnName returns the SQL name for the same index. Each instance also carries a
 * load time that can only move forward and must be set before it is read.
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

public class TBGUI_OBJECT_TAB extends OmsAbstractIntermediate
    implements JdbcIntermediate {


  /**
   * Indexed by Attribute rank and holding the matching _cols index. For example, if the CODE
   * attribute has rank 5, then _ranks[5] is 2. Its length equals the attribute count, which is
   * also the bound checkRank enforces.
   */
  private static final int _ranks[]; //0-based. Map from rank to our index.

  /**
   * The position of each name here must match the case number for that column in every switch
   * below. An attribute whose name is not spelled exactly as here makes class loading fail in the
   * static block. This array is ready before the static block runs because it is declared earlier
   * in the source.
   */
  private static final String _cols[] = new String[] { //our index -> col names
    "CAPTION", 
    "CAPTION_ID", 
    "CODE", 
    "CTCV_CONV_ID", 
    "CTDB_CRE_DATETIME", 
    "CTDB_LAST_UPDATOR", 
    "CTDB_UPD_DATETIME", 
    "FORMID", 
    "ICONID", 
    "OBJECTTYPE", 
    "ORDERNUM", 
    "SHOWALWAYS" 
  };
  
  // Dependency order of this table within the application
  private final static int _dependencyOrder = 0;

  /**
   * Zero means no load time has been recorded, and getLoadTime refuses to return it.
   */
  private long _loadTime = 0;

  private String CAPTION;
  private Float CAPTION_ID;
  private String CODE;
  private String CTCV_CONV_ID;
  private Timestamp CTDB_CRE_DATETIME;
  private String CTDB_LAST_UPDATOR;
  private Timestamp CTDB_UPD_DATETIME;
  private String FORMID;
  private String ICONID;
  private String OBJECTTYPE;
  private Float ORDERNUM;
  private String SHOWALWAYS;

  /**
   * The accessors below read and write the fields directly with no checks. A null field stands for
   * SQL NULL, and setParameter binds it as a typed NULL.
   */
  public String getCAPTION(){
    return CAPTION;
  }
  public Float getCAPTION_ID(){
    return CAPTION_ID;
  }
  public String getCODE(){
    return CODE;
  }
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
  public String getFORMID(){
    return FORMID;
  }
  public String getICONID(){
    return ICONID;
  }
  public String getOBJECTTYPE(){
    return OBJECTTYPE;
  }
  public Float getORDERNUM(){
    return ORDERNUM;
  }
  public String getSHOWALWAYS(){
    return SHOWALWAYS;
  }

  public void setCAPTION(String val){
    CAPTION=val;
  }
  public void setCAPTION_ID(Float val){
    CAPTION_ID=val;
  }
  public void setCODE(String val){
    CODE=val;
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
  public void setFORMID(String val){
    FORMID=val;
  }
  public void setICONID(String val){
    ICONID=val;
  }
  public void setOBJECTTYPE(String val){
    OBJECTTYPE=val;
  }
  public void setORDERNUM(Float val){
    ORDERNUM=val;
  }
  public void setSHOWALWAYS(String val){
    SHOWALWAYS=val;
  }

  public long getLoadTime() {
    // Only a positive value counts as set. A new instance, or one only ever given zero or negative
    // times, throws here with message 42.
    if (_loadTime > 0) return _loadTime;
    String msg = Msg.def.get( 42, "getLoadTime()" );
    throw new EpiIllegalArgumentException( msg );
  }

  public boolean setLoadTime( long loadTime ) {
    // Only a strictly newer time wins. With _loadTime at 100, setLoadTime(100) returns false and
    // changes nothing, while setLoadTime(150) stores 150 and returns true.
    if (_loadTime < loadTime) {
      _loadTime = loadTime;
      return true;
    }
    return false;
  }

  public String getTableName() {
    return "TBGUI_OBJECT_TAB";
  }

  /**
   * Because the rank goes through checkRank, an attribute from outside this table throws instead
   * of returning a wrong name.
   */
  public String getColumnName( Attribute atr ) {
    int rank = checkRank( atr );
    return _cols[ rank ];
  }

  public int getDependencyOrder() {
    return _dependencyOrder;
  }

  /**
   * Copies the value at JDBC column position index into the field the attribute maps to. The index
   * is the result-set position and has no relation to the attribute's rank.
   */
  public void setAttribute( ResultSet rs, int index, Attribute atr ) 
         throws SQLException {
    int rank = checkRank( atr );
    switch (rank) {
      case 0: // CAPTION
        CAPTION = rs.getString( index );
        // getString and getTimestamp already return null for SQL NULL, so this check and the ones
        // like it leave the field unchanged.
        if (rs.wasNull()) CAPTION = null;
        break;
      case 1: // CAPTION_ID
        // getFloat returns 0 for SQL NULL, so wasNull is the only way to tell a stored 0 from NULL
        // before boxing.
        float _val1 = rs.getFloat( index );
        if (rs.wasNull()) CAPTION_ID = null;
        else CAPTION_ID = new Float( _val1 );
        break;
      case 2: // CODE
        CODE = rs.getString( index );
        if (rs.wasNull()) CODE = null;
        break;
      case 3: // CTCV_CONV_ID
        CTCV_CONV_ID = rs.getString( index );
        if (rs.wasNull()) CTCV_CONV_ID = null;
        break;
      case 4: // CTDB_CRE_DATETIME
        CTDB_CRE_DATETIME = rs.getTimestamp( index );
        if (rs.wasNull()) CTDB_CRE_DATETIME = null;
        break;
      case 5: // CTDB_LAST_UPDATOR
        CTDB_LAST_UPDATOR = rs.getString( index );
        if (rs.wasNull()) CTDB_LAST_UPDATOR = null;
        break;
      case 6: // CTDB_UPD_DATETIME
        CTDB_UPD_DATETIME = rs.getTimestamp( index );
        if (rs.wasNull()) CTDB_UPD_DATETIME = null;
        break;
      case 7: // FORMID
        FORMID = rs.getString( index );
        if (rs.wasNull()) FORMID = null;
        break;
      case 8: // ICONID
        ICONID = rs.getString( index );
        if (rs.wasNull()) ICONID = null;
        break;
      case 9: // OBJECTTYPE
        OBJECTTYPE = rs.getString( index );
        if (rs.wasNull()) OBJECTTYPE = null;
        break;
      case 10: // ORDERNUM
        float _val10 = rs.getFloat( index );
        if (rs.wasNull()) ORDERNUM = null;
        else ORDERNUM = new Float( _val10 );
        break;
      case 11: // SHOWALWAYS
        SHOWALWAYS = rs.getString( index );
        if (rs.wasNull()) SHOWALWAYS = null;
        break;
    }
  }

  /**
   * Binds the mapped field to parameter index. A null field is bound with setNull and its
   * java.sql.Types code, so the driver knows the type of the NULL.
   */
  public void setParameter( PreparedStatement pstmt, int index, Attribute atr ) 
         throws SQLException {
    int rank = checkRank( atr );
    switch (rank) {
      case 0: // CAPTION
        if (CAPTION==null) pstmt.setNull( index,Types.VARCHAR );
        else pstmt.setString( index, CAPTION );
        break;
      case 1: // CAPTION_ID
        // The Float is unboxed only in the else branch, which the null test guards, so a null
        // field cannot throw here.
        if (CAPTION_ID==null) pstmt.setNull( index,Types.FLOAT  );
        else pstmt.setFloat( index, CAPTION_ID );
        break;
      case 2: // CODE
        if (CODE==null) pstmt.setNull( index,Types.VARCHAR );
        else pstmt.setString( index, CODE );
        break;
      case 3: // CTCV_CONV_ID
        if (CTCV_CONV_ID==null) pstmt.setNull( index,Types.VARCHAR );
        else pstmt.setString( index, CTCV_CONV_ID );
        break;
      case 4: // CTDB_CRE_DATETIME
        if (CTDB_CRE_DATETIME==null) pstmt.setNull( index,Types.TIMESTAMP  );
        else pstmt.setTimestamp( index, CTDB_CRE_DATETIME );
        break;
      case 5: // CTDB_LAST_UPDATOR
        if (CTDB_LAST_UPDATOR==null) pstmt.setNull( index,Types.VARCHAR );
        else pstmt.setString( index, CTDB_LAST_UPDATOR );
        break;
      case 6: // CTDB_UPD_DATETIME
        if (CTDB_UPD_DATETIME==null) pstmt.setNull( index,Types.TIMESTAMP  );
        else pstmt.setTimestamp( index, CTDB_UPD_DATETIME );
        break;
      case 7: // FORMID
        if (FORMID==null) pstmt.setNull( index,Types.VARCHAR );
        else pstmt.setString( index, FORMID );
        break;
      case 8: // ICONID
        if (ICONID==null) pstmt.setNull( index,Types.VARCHAR );
        else pstmt.setString( index, ICONID );
        break;
      case 9: // OBJECTTYPE
        if (OBJECTTYPE==null) pstmt.setNull( index,Types.VARCHAR );
        else pstmt.setString( index, OBJECTTYPE );
        break;
      case 10: // ORDERNUM
        if (ORDERNUM==null) pstmt.setNull( index,Types.FLOAT  );
        else pstmt.setFloat( index, ORDERNUM );
        break;
      case 11: // SHOWALWAYS
        if (SHOWALWAYS==null) pstmt.setNull( index,Types.VARCHAR );
        else pstmt.setString( index, SHOWALWAYS );
        break;
    }
  }

  /**
   * Uses the same null test that setParameter uses to choose setNull.
   */
  public boolean isNull( Attribute atr ) {
    boolean isNull;
    int rank = checkRank( atr );
    switch (rank) {
      case 0: // CAPTION
        isNull = (CAPTION==null);
        break;
      case 1: // CAPTION_ID
        isNull = (CAPTION_ID==null);
        break;
      case 2: // CODE
        isNull = (CODE==null);
        break;
      case 3: // CTCV_CONV_ID
        isNull = (CTCV_CONV_ID==null);
        break;
      case 4: // CTDB_CRE_DATETIME
        isNull = (CTDB_CRE_DATETIME==null);
        break;
      case 5: // CTDB_LAST_UPDATOR
        isNull = (CTDB_LAST_UPDATOR==null);
        break;
      case 6: // CTDB_UPD_DATETIME
        isNull = (CTDB_UPD_DATETIME==null);
        break;
      case 7: // FORMID
        isNull = (FORMID==null);
        break;
      case 8: // ICONID
        isNull = (ICONID==null);
        break;
      case 9: // OBJECTTYPE
        isNull = (OBJECTTYPE==null);
        break;
      case 10: // ORDERNUM
        isNull = (ORDERNUM==null);
        break;
      case 11: // SHOWALWAYS
        isNull = (SHOWALWAYS==null);
        break;
      // Valid attributes never reach this. The static block stores only indexes 0 to 11 in _ranks,
      // and checkRank rejects any rank outside the table.
      default:
        isNull = false;
        break;
    }
    return isNull;
  }

  /**
   * Throws with message 42, naming the attribute, for a rank below zero or not less than the
   * attribute count. Otherwise it translates the rank through _ranks.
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
    // For each reflected attribute of this class, searches _cols linearly for its name and records
    // where the name was found. Each rank is used directly as an array index, so ranks are
    // expected to fall in 0 to atrs.length-1.
    Attribute[] atrs = Attribute.getAttributes( TBGUI_OBJECT_TAB.class );
    _ranks = new int[ atrs.length ];
    for (int i=0; i<atrs.length; i++) {
      int origRank = atrs[i].getRank();
      // A value of -1 marks "no match yet". If no column name matches, it stays -1, and loading
      // this class fails with message 54 naming the declaring class and the attribute.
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
