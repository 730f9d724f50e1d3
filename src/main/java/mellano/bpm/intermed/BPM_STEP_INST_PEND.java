/*
 * Holds one row of TABLE_BPM_STEP_INST_PEND as ten fields and copies them to and from JDBC through
 * the JdbcIntermediate methods. The static initializer maps each Attribute's rank to the position
 * of the same name in _cols. checkRank applies that map, and getColumnName, setAttribute,
 * setParameter and isNull switch on the resulting position, so case numbers follow the order of
 * _cols. The load timestamp starts at zero, only moves forward, and must be set to a positive
 * value before getLoadTime is read.
 */
package mellano.bpm.intermed;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.JdkCompatibilityHelperFactory;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unused")
public class BPM_STEP_INST_PEND implements JdbcIntermediate {

 /**
  * Maps Attribute rank to _cols position; filled once by the static initializer.
  */
 private static final int[] _ranks;
 /**
  * The order here fixes the case numbers of every switch below; for example KIND is at position 4,
  * which is case 4.
  */
 private static final String[] _cols =  { "APM_MODIFIER_ID", "COMMITTER", "ERROR_TEXT", "FOCUS_PATH_ID", "KIND", "OBJID", "PATH", "ROOT2PROC_INST", "STEP_INST2STEP_INST", "VALUE" };
 private static final int _dependencyOrder = 0;

 static {
  Attribute[] atrs = Attribute.getAttributes( BPM_STEP_INST_PEND.class );
  _ranks = new int[atrs.length];
  // indexOf compares names with equals and returns -1 when a name is absent, so COMMITTER maps to
  // 1 and a name missing from _cols yields -1.
  List cols = Arrays.asList( _cols );
  for( int i=0; i<atrs.length; i++ ){
   int origRank = atrs[i].getRank();
   _ranks[ origRank ] = cols.indexOf( atrs[i].getName() );   
   // An unmatched name throws during class initialization, so the class never runs with an
   // attribute tied to no column.
   if( _ranks[ origRank ] == -1 ) {
    String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName() );
    throw new EpiIllegalStateException( msg );
   }
  }
 }

 private long _loadTime = 0;
 
 private String APM_MODIFIER_ID;
 private String COMMITTER;
 private String ERROR_TEXT;
 private String FOCUS_PATH_ID;
 private Byte KIND;
 private String OBJID;
 private String PATH;
 private String ROOT2PROC_INST;
 private String STEP_INST2STEP_INST;
 private String VALUE;

 public String getAPM_MODIFIER_ID() { return APM_MODIFIER_ID; }
 public String getCOMMITTER() { return COMMITTER; }
 public String getERROR_TEXT() { return ERROR_TEXT; }
 public String getFOCUS_PATH_ID() { return FOCUS_PATH_ID; }
 public Byte getKIND() { return KIND; }
 public String getOBJID() { return OBJID; }
 public String getPATH() { return PATH; }
 public String getROOT2PROC_INST() { return ROOT2PROC_INST; }
 public String getSTEP_INST2STEP_INST() { return STEP_INST2STEP_INST; }
 public String getVALUE() { return VALUE; }

 public void setAPM_MODIFIER_ID(String val) { APM_MODIFIER_ID = val; }
 public void setCOMMITTER(String val) { COMMITTER = val; }
 public void setERROR_TEXT(String val) { ERROR_TEXT = val; }
 public void setFOCUS_PATH_ID(String val) { FOCUS_PATH_ID = val; }
 public void setKIND(Byte val) { KIND = val; }
 public void setOBJID(String val) { OBJID = val; }
 public void setPATH(String val) { PATH = val; }
 public void setROOT2PROC_INST(String val) { ROOT2PROC_INST = val; }
 public void setSTEP_INST2STEP_INST(String val) { STEP_INST2STEP_INST = val; }
 public void setVALUE(String val) { VALUE = val; }
 
 public long getLoadTime() 
 {
  // Throws until setLoadTime has stored a positive time.
  if( _loadTime > 0 ) return _loadTime;
  String msg = Msg.def.get(42, "getLoadTime()");
  throw new EpiIllegalArgumentException( msg );
 }
 
 public boolean setLoadTime(long loadTime)
 {
  // Only a strictly later time replaces the stored one; the return value says whether it did, so a
  // repeated or earlier time returns false.
  if( _loadTime < loadTime ){
   _loadTime = loadTime;
   return true;
  }
  return false;
 }
 
 public String getTableName() { return "TABLE_BPM_STEP_INST_PEND"; }
 
 public String getColumnName(Attribute atr) {
  int rank = checkRank(atr);
  return _cols[ rank ];
 }
 
 public int getDependencyOrder(){ return _dependencyOrder; }

 /**
  * Copies column index of the current row into the field chosen by the attribute. The String
  * columns rely on JDBC getString returning null for SQL NULL.
  */
 public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
  int rank = checkRank(atr);
  switch( rank ) {
  
  case 0: //APM_MODIFIER_ID
   APM_MODIFIER_ID = rs.getString(index);
   break;
  case 1: //COMMITTER
   COMMITTER = rs.getString(index);
   break;
  case 2: //ERROR_TEXT
   ERROR_TEXT = rs.getString(index);
   break;
  case 3: //FOCUS_PATH_ID
   FOCUS_PATH_ID = rs.getString(index);
   break;
  case 4: //KIND
           {
            // getByte gives 0 for SQL NULL, so wasNull decides between a null field and a Byte
            // built by the JDK compatibility helper.
            byte pks  = rs.getByte( index );
            if( rs.wasNull() ) KIND = null;
            else KIND = JdkCompatibilityHelperFactory.get().makeByte( pks );
            break;
           }
  case 5: //OBJID
   OBJID = rs.getString(index);
   break;
  case 6: //PATH
   PATH = rs.getString(index);
   break;
  case 7: //ROOT2PROC_INST
   ROOT2PROC_INST = rs.getString(index);
   break;
  case 8: //STEP_INST2STEP_INST
   STEP_INST2STEP_INST = rs.getString(index);
   break;
  case 9: //VALUE
   VALUE = rs.getString(index);
   break;
  }
 }
 

 /**
  * Binds the chosen field to parameter index. A null field becomes a typed NULL, VARCHAR for the
  * strings and TINYINT for KIND; a non-null KIND is unboxed for setByte.
  */
 public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
  int rank = checkRank(atr);
  switch( rank ) {
  
  case 0: //APM_MODIFIER_ID
   if( APM_MODIFIER_ID == null ) pstmt.setNull(index, Types.VARCHAR);
   else pstmt.setString( index, APM_MODIFIER_ID );
   break;
  case 1: //COMMITTER
   if( COMMITTER == null ) pstmt.setNull(index, Types.VARCHAR);
   else pstmt.setString( index, COMMITTER );
   break;
  case 2: //ERROR_TEXT
   if( ERROR_TEXT == null ) pstmt.setNull(index, Types.VARCHAR);
   else pstmt.setString( index, ERROR_TEXT );
   break;
  case 3: //FOCUS_PATH_ID
   if( FOCUS_PATH_ID == null ) pstmt.setNull(index, Types.VARCHAR);
   else pstmt.setString( index, FOCUS_PATH_ID );
   break;
  case 4: //KIND
           if( KIND == null ) pstmt.setNull(index, Types.TINYINT);
           else pstmt.setByte( index, KIND );
           break;
  case 5: //OBJID
   if( OBJID == null ) pstmt.setNull(index, Types.VARCHAR);
   else pstmt.setString( index, OBJID );
   break;
  case 6: //PATH
   if( PATH == null ) pstmt.setNull(index, Types.VARCHAR);
   else pstmt.setString( index, PATH );
   break;
  case 7: //ROOT2PROC_INST
   if( ROOT2PROC_INST == null ) pstmt.setNull(index, Types.VARCHAR);
   else pstmt.setString( index, ROOT2PROC_INST );
   break;
  case 8: //STEP_INST2STEP_INST
   if( STEP_INST2STEP_INST == null ) pstmt.setNull(index, Types.VARCHAR);
   else pstmt.setString( index, STEP_INST2STEP_INST );
   break;
  case 9: //VALUE
   if( VALUE == null ) pstmt.setNull(index, Types.VARCHAR);
   else pstmt.setString( index, VALUE );
   break;
  }
 }
 

 /**
  * Returns true when the field chosen by the attribute holds null.
  */
 public boolean isNull(Attribute atr) {
  int rank = checkRank(atr);
  switch( rank ) {
  
  case 0: //APM_MODIFIER_ID
   return ( APM_MODIFIER_ID == null );
  case 1: //COMMITTER
   return ( COMMITTER == null );
  case 2: //ERROR_TEXT
   return ( ERROR_TEXT == null );
  case 3: //FOCUS_PATH_ID
   return ( FOCUS_PATH_ID == null );
  case 4: //KIND
   return ( KIND == null );
  case 5: //OBJID
   return ( OBJID == null );
  case 6: //PATH
   return ( PATH == null );
  case 7: //ROOT2PROC_INST
   return ( ROOT2PROC_INST == null );
  case 8: //STEP_INST2STEP_INST
   return ( STEP_INST2STEP_INST == null );
  case 9: //VALUE
   return ( VALUE == null );
  }
  // Java requires this return after a switch with no default; the stored positions are 0 to 9, and
  // each of them has a case.
  return false;
 }
 
 /**
  * Throws EpiIllegalArgumentException, built from message 42 and the attribute name, for a rank
  * outside _ranks; otherwise returns the recorded _cols position.
  */
 private int checkRank(Attribute atr){
  int rank = atr.getRank();  
  if( rank<0 || rank>=_ranks.length )
  {
   String msg = Msg.def.get(42, atr.getName());
   throw new EpiIllegalArgumentException( msg );
  }
  return _ranks[ rank ];
 }
 
}
