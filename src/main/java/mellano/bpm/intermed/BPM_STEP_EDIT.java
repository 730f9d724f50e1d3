/*
 * Holds one row of TABLE_BPM_STEP_EDIT as twenty fields and copies values between those fields and
 * JDBC through the JdbcIntermediate methods. The static initializer builds _ranks, which turns
 * each Attribute's rank into a position in _cols. checkRank applies that lookup, and
 * getColumnName, setAttribute, setParameter and isNull then switch on the resulting position to
 * pick a field. The switch case numbers therefore follow the order of _cols, not the order in
 * which the fields are declared. A separate load timestamp starts at zero, can only move forward,
 * and must be set to a positive value before getLoadTime is read.
 */
package mellano.bpm.intermed;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

@SuppressWarnings("unused")
public class BPM_STEP_EDIT implements JdbcIntermediate {

 /**
  * Indexed by Attribute rank; each entry is the position in _cols of the column with the same
  * name, filled once by the static initializer.
  */
 private static final int[] _ranks;
 /**
  * Column names in the order that every switch below numbers its cases, so inserting or reordering
  * a name here shifts the case numbers needed in setAttribute, setParameter and isNull.
  */
 private static final String[] _cols =  { "AIF_OPERATION_ID", "ASSIGNEE_EXPR", "ASSIGNEE_TYPE", "CAT_ITEMS", "DESCRIPTION", "ID", "NAME", "OBJID", "PARENT2PROCESS", "REF_PROC_NAME", "REF_PROC_VERSION", "REF_STEP_NAME", "SHOWPAGE_NAME", "START_FUNC", "STEP_TYPE", "SUBPROCESS_NAME", "SUBPROCESS_PACKAGE", "SUBPROCESS_SEARCH_PKG", "SUBPROCESS_VERSION", "SVC_NAME" };
 private static final int _dependencyOrder = 0;

 static {
  // The array is sized by the attribute count, so each attribute's rank must lie between 0 and
  // that count minus one to be stored.
  Attribute[] atrs = Attribute.getAttributes( BPM_STEP_EDIT.class );
  _ranks = new int[atrs.length];
  for( int i=0; i<atrs.length; i++ ){
   int origRank = atrs[i].getRank();
   // Preset to -1 so that an attribute whose name matches no column is detected once the search
   // below ends.
   _ranks[ origRank ] = -1;
   String atrName = atrs[i].getName();
   // Linear search by exact, case-sensitive name; for an attribute named ID the loop stops at j =
   // 5, so the entry for that attribute's rank becomes 5.
   for( int j=0; j< _cols.length; j++ ) {
    if( atrName.equals( _cols[j] ) ) {
     _ranks[ origRank ] = j;
     break;
    }
   }
   // An unmatched attribute throws from the static initializer, so the class fails to initialize
   // instead of mapping that attribute to a wrong column.
   if( _ranks[ origRank ] == -1 ) {
    String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName );
    throw new EpiIllegalStateException( msg );
   }
  }
 }

 /**
  * Zero means no load time has been recorded yet; setLoadTime only ever raises it.
  */
 private long _loadTime = 0;
 
 private String AIF_OPERATION_ID;
 private String ASSIGNEE_EXPR;
 private Byte ASSIGNEE_TYPE;
 private String CAT_ITEMS;
 private String DESCRIPTION;
 private String ID;
 private String NAME;
 private String OBJID;
 private String PARENT2PROCESS;
 private String REF_PROC_NAME;
 private String REF_PROC_VERSION;
 private String REF_STEP_NAME;
 private String SHOWPAGE_NAME;
 private String START_FUNC;
 private Byte STEP_TYPE;
 private String SUBPROCESS_NAME;
 private String SUBPROCESS_PACKAGE;
 private Byte SUBPROCESS_SEARCH_PKG;
 private String SUBPROCESS_VERSION;
 private String SVC_NAME;

 public String getAIF_OPERATION_ID() { return AIF_OPERATION_ID; }
 public String getASSIGNEE_EXPR() { return ASSIGNEE_EXPR; }
 public Byte getASSIGNEE_TYPE() { return ASSIGNEE_TYPE; }
 public String getCAT_ITEMS() { return CAT_ITEMS; }
 public String getDESCRIPTION() { return DESCRIPTION; }
 public String getID() { return ID; }
 public String getNAME() { return NAME; }
 public String getOBJID() { return OBJID; }
 public String getPARENT2PROCESS() { return PARENT2PROCESS; }
 public String getREF_PROC_NAME() { return REF_PROC_NAME; }
 public String getREF_PROC_VERSION() { return REF_PROC_VERSION; }
 public String getREF_STEP_NAME() { return REF_STEP_NAME; }
 public String getSHOWPAGE_NAME() { return SHOWPAGE_NAME; }
 public String getSTART_FUNC() { return START_FUNC; }
 public Byte getSTEP_TYPE() { return STEP_TYPE; }
 public String getSUBPROCESS_NAME() { return SUBPROCESS_NAME; }
 public String getSUBPROCESS_PACKAGE() { return SUBPROCESS_PACKAGE; }
 public Byte getSUBPROCESS_SEARCH_PKG() { return SUBPROCESS_SEARCH_PKG; }
 public String getSUBPROCESS_VERSION() { return SUBPROCESS_VERSION; }
 public String getSVC_NAME() { return SVC_NAME; }

 public void setAIF_OPERATION_ID(String val) { AIF_OPERATION_ID = val; }
 public void setASSIGNEE_EXPR(String val) { ASSIGNEE_EXPR = val; }
 public void setASSIGNEE_TYPE(Byte val) { ASSIGNEE_TYPE = val; }
 public void setCAT_ITEMS(String val) { CAT_ITEMS = val; }
 public void setDESCRIPTION(String val) { DESCRIPTION = val; }
 public void setID(String val) { ID = val; }
 public void setNAME(String val) { NAME = val; }
 public void setOBJID(String val) { OBJID = val; }
 public void setPARENT2PROCESS(String val) { PARENT2PROCESS = val; }
 public void setREF_PROC_NAME(String val) { REF_PROC_NAME = val; }
 public void setREF_PROC_VERSION(String val) { REF_PROC_VERSION = val; }
 public void setREF_STEP_NAME(String val) { REF_STEP_NAME = val; }
 public void setSHOWPAGE_NAME(String val) { SHOWPAGE_NAME = val; }
 public void setSTART_FUNC(String val) { START_FUNC = val; }
 public void setSTEP_TYPE(Byte val) { STEP_TYPE = val; }
 public void setSUBPROCESS_NAME(String val) { SUBPROCESS_NAME = val; }
 public void setSUBPROCESS_PACKAGE(String val) { SUBPROCESS_PACKAGE = val; }
 public void setSUBPROCESS_SEARCH_PKG(Byte val) { SUBPROCESS_SEARCH_PKG = val; }
 public void setSUBPROCESS_VERSION(String val) { SUBPROCESS_VERSION = val; }
 public void setSVC_NAME(String val) { SVC_NAME = val; }
 
 public long getLoadTime() 
 {
  // A positive stored time is returned; while it is still zero the call throws, so setLoadTime
  // must first be given a positive value.
  if( _loadTime > 0 ) return _loadTime;
  String msg = Msg.def.get(42, "getLoadTime()");
  throw new EpiIllegalArgumentException( msg );
 }
 
 public boolean setLoadTime(long loadTime)
 {
  // Accepts only a strictly later time and reports whether it did: with 100 stored,
  // setLoadTime(100) returns false, and setLoadTime(150) stores 150 and returns true. Zero or
  // negative input never changes the stored value.
  if( _loadTime < loadTime ){
   _loadTime = loadTime;
   return true;
  }
  return false;
 }
 
 public String getTableName() { return "TABLE_BPM_STEP_EDIT"; }
 
 public String getColumnName(Attribute atr) {
  // checkRank turns the attribute rank into a _cols position, so the returned name is the column
  // that the static initializer matched to this attribute.
  int rank = checkRank(atr);
  return _cols[ rank ];
 }
 
 public int getDependencyOrder(){ return _dependencyOrder; }

 /**
  * Copies the value at column index of the result set's current row into the field chosen by the
  * attribute. Here index addresses the result set column, while the attribute alone picks the
  * field.
  */
 public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
  int rank = checkRank(atr);
  switch( rank ) {
  
  case 0: //AIF_OPERATION_ID
   AIF_OPERATION_ID = rs.getString(index);
   if( rs.wasNull() ) AIF_OPERATION_ID = null;
   break;
  case 1: //ASSIGNEE_EXPR
   ASSIGNEE_EXPR = rs.getString(index);
   if( rs.wasNull() ) ASSIGNEE_EXPR = null;
   break;
  case 2: //ASSIGNEE_TYPE
           {
            // getByte returns 0 for SQL NULL, so wasNull is what separates a NULL column, stored
            // as null, from a real 0, stored as a Byte holding 0.
            byte pks  = rs.getByte( index );
            if( rs.wasNull() ) ASSIGNEE_TYPE = null;
            else ASSIGNEE_TYPE = new Byte( pks );
            break;
           }
  case 3: //CAT_ITEMS
   CAT_ITEMS = rs.getString(index);
   if( rs.wasNull() ) CAT_ITEMS = null;
   break;
  case 4: //DESCRIPTION
   DESCRIPTION = rs.getString(index);
   if( rs.wasNull() ) DESCRIPTION = null;
   break;
  case 5: //ID
   ID = rs.getString(index);
   if( rs.wasNull() ) ID = null;
   break;
  case 6: //NAME
   NAME = rs.getString(index);
   if( rs.wasNull() ) NAME = null;
   break;
  case 7: //OBJID
   OBJID = rs.getString(index);
   if( rs.wasNull() ) OBJID = null;
   break;
  case 8: //PARENT2PROCESS
   PARENT2PROCESS = rs.getString(index);
   if( rs.wasNull() ) PARENT2PROCESS = null;
   break;
  case 9: //REF_PROC_NAME
   REF_PROC_NAME = rs.getString(index);
   if( rs.wasNull() ) REF_PROC_NAME = null;
   break;
  case 10: //REF_PROC_VERSION
   REF_PROC_VERSION = rs.getString(index);
   if( rs.wasNull() ) REF_PROC_VERSION = null;
   break;
  case 11: //REF_STEP_NAME
   REF_STEP_NAME = rs.getString(index);
   if( rs.wasNull() ) REF_STEP_NAME = null;
   break;
  case 12: //SHOWPAGE_NAME
   SHOWPAGE_NAME = rs.getString(index);
   if( rs.wasNull() ) SHOWPAGE_NAME = null;
   break;
  case 13: //START_FUNC
   START_FUNC = rs.getString(index);
   if( rs.wasNull() ) START_FUNC = null;
   break;
  case 14: //STEP_TYPE
           {
            // Same NULL-versus-0 handling as ASSIGNEE_TYPE.
            byte pks  = rs.getByte( index );
            if( rs.wasNull() ) STEP_TYPE = null;
            else STEP_TYPE = new Byte( pks );
            break;
           }
  case 15: //SUBPROCESS_NAME
   SUBPROCESS_NAME = rs.getString(index);
   if( rs.wasNull() ) SUBPROCESS_NAME = null;
   break;
  case 16: //SUBPROCESS_PACKAGE
   SUBPROCESS_PACKAGE = rs.getString(index);
   if( rs.wasNull() ) SUBPROCESS_PACKAGE = null;
   break;
  case 17: //SUBPROCESS_SEARCH_PKG
           {
            byte pks  = rs.getByte( index );
            if( rs.wasNull() ) SUBPROCESS_SEARCH_PKG = null;
            else SUBPROCESS_SEARCH_PKG = new Byte( pks );
            break;
           }
  case 18: //SUBPROCESS_VERSION
   SUBPROCESS_VERSION = rs.getString(index);
   if( rs.wasNull() ) SUBPROCESS_VERSION = null;
   break;
  case 19: //SVC_NAME
   SVC_NAME = rs.getString(index);
   if( rs.wasNull() ) SVC_NAME = null;
   break;
  }
 }
 

 /**
  * Binds the field chosen by the attribute to parameter index of the statement. A null field is
  * sent as a typed SQL NULL, VARCHAR for the String fields and TINYINT for the Byte fields, so the
  * driver gets a type even when there is no value.
  */
 public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
  int rank = checkRank(atr);
  switch( rank ) {
  
  case 0: //AIF_OPERATION_ID
   if( AIF_OPERATION_ID == null ) pstmt.setNull(index, Types.VARCHAR);
   else pstmt.setString( index, AIF_OPERATION_ID );
   break;
  case 1: //ASSIGNEE_EXPR
   if( ASSIGNEE_EXPR == null ) pstmt.setNull(index, Types.VARCHAR);
   else pstmt.setString( index, ASSIGNEE_EXPR );
   break;
  case 2: //ASSIGNEE_TYPE
           // The non-null Byte is unboxed to a byte for setByte.
           if( ASSIGNEE_TYPE == null ) pstmt.setNull(index, Types.TINYINT);
           else pstmt.setByte( index, ASSIGNEE_TYPE );
           break;
  case 3: //CAT_ITEMS
   if( CAT_ITEMS == null ) pstmt.setNull(index, Types.VARCHAR);
   else pstmt.setString( index, CAT_ITEMS );
   break;
  case 4: //DESCRIPTION
   if( DESCRIPTION == null ) pstmt.setNull(index, Types.VARCHAR);
   else pstmt.setString( index, DESCRIPTION );
   break;
  case 5: //ID
   if( ID == null ) pstmt.setNull(index, Types.VARCHAR);
   else pstmt.setString( index, ID );
   break;
  case 6: //NAME
   if( NAME == null ) pstmt.setNull(index, Types.VARCHAR);
   else pstmt.setString( index, NAME );
   break;
  case 7: //OBJID
   if( OBJID == null ) pstmt.setNull(index, Types.VARCHAR);
   else pstmt.setString( index, OBJID );
   break;
  case 8: //PARENT2PROCESS
   if( PARENT2PROCESS == null ) pstmt.setNull(index, Types.VARCHAR);
   else pstmt.setString( index, PARENT2PROCESS );
   break;
  case 9: //REF_PROC_NAME
   if( REF_PROC_NAME == null ) pstmt.setNull(index, Types.VARCHAR);
   else pstmt.setString( index, REF_PROC_NAME );
   break;
  case 10: //REF_PROC_VERSION
   if( REF_PROC_VERSION == null ) pstmt.setNull(index, Types.VARCHAR);
   else pstmt.setString( index, REF_PROC_VERSION );
   break;
  case 11: //REF_STEP_NAME
   if( REF_STEP_NAME == null ) pstmt.setNull(index, Types.VARCHAR);
   else pstmt.setString( index, REF_STEP_NAME );
   break;
  case 12: //SHOWPAGE_NAME
   if( SHOWPAGE_NAME == null ) pstmt.setNull(index, Types.VARCHAR);
   else pstmt.setString( index, SHOWPAGE_NAME );
   break;
  case 13: //START_FUNC
   if( START_FUNC == null ) pstmt.setNull(index, Types.VARCHAR);
   else pstmt.setString( index, START_FUNC );
   break;
  case 14: //STEP_TYPE
           if( STEP_TYPE == null ) pstmt.setNull(index, Types.TINYINT);
           else pstmt.setByte( index, STEP_TYPE );
           break;
  case 15: //SUBPROCESS_NAME
   if( SUBPROCESS_NAME == null ) pstmt.setNull(index, Types.VARCHAR);
   else pstmt.setString( index, SUBPROCESS_NAME );
   break;
  case 16: //SUBPROCESS_PACKAGE
   if( SUBPROCESS_PACKAGE == null ) pstmt.setNull(index, Types.VARCHAR);
   else pstmt.setString( index, SUBPROCESS_PACKAGE );
   break;
  case 17: //SUBPROCESS_SEARCH_PKG
           if( SUBPROCESS_SEARCH_PKG == null ) pstmt.setNull(index, Types.TINYINT);
           else pstmt.setByte( index, SUBPROCESS_SEARCH_PKG );
           break;
  case 18: //SUBPROCESS_VERSION
   if( SUBPROCESS_VERSION == null ) pstmt.setNull(index, Types.VARCHAR);
   else pstmt.setString( index, SUBPROCESS_VERSION );
   break;
  case 19: //SVC_NAME
   if( SVC_NAME == null ) pstmt.setNull(index, Types.VARCHAR);
   else pstmt.setString( index, SVC_NAME );
   break;
  }
 }
 

 /**
  * Reports whether the field chosen by the attribute currently holds null, using the same
  * rank-to-position lookup as the reading and binding methods.
  */
 public boolean isNull(Attribute atr) {
  int rank = checkRank(atr);
  switch( rank ) {
  
  case 0: //AIF_OPERATION_ID
   return ( AIF_OPERATION_ID == null );
  case 1: //ASSIGNEE_EXPR
   return ( ASSIGNEE_EXPR == null );
  case 2: //ASSIGNEE_TYPE
   return ( ASSIGNEE_TYPE == null );
  case 3: //CAT_ITEMS
   return ( CAT_ITEMS == null );
  case 4: //DESCRIPTION
   return ( DESCRIPTION == null );
  case 5: //ID
   return ( ID == null );
  case 6: //NAME
   return ( NAME == null );
  case 7: //OBJID
   return ( OBJID == null );
  case 8: //PARENT2PROCESS
   return ( PARENT2PROCESS == null );
  case 9: //REF_PROC_NAME
   return ( REF_PROC_NAME == null );
  case 10: //REF_PROC_VERSION
   return ( REF_PROC_VERSION == null );
  case 11: //REF_STEP_NAME
   return ( REF_STEP_NAME == null );
  case 12: //SHOWPAGE_NAME
   return ( SHOWPAGE_NAME == null );
  case 13: //START_FUNC
   return ( START_FUNC == null );
  case 14: //STEP_TYPE
   return ( STEP_TYPE == null );
  case 15: //SUBPROCESS_NAME
   return ( SUBPROCESS_NAME == null );
  case 16: //SUBPROCESS_PACKAGE
   return ( SUBPROCESS_PACKAGE == null );
  case 17: //SUBPROCESS_SEARCH_PKG
   return ( SUBPROCESS_SEARCH_PKG == null );
  case 18: //SUBPROCESS_VERSION
   return ( SUBPROCESS_VERSION == null );
  case 19: //SVC_NAME
   return ( SVC_NAME == null );
  }
  // Java requires a return after a switch without a default; the static initializer only stores
  // positions 0 to 19, and each of them has a case above.
  return false;
 }
 
 /**
  * Rejects a rank outside _ranks with an EpiIllegalArgumentException built from message 42 and the
  * attribute name, then returns the _cols position recorded for that rank. Every per-attribute
  * method above passes through here first.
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
