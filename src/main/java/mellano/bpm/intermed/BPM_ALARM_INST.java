/*
 * Carries one row of TABLE_BPM_ALARM_INST in fifteen nullable fields of mixed type and moves them
 * to and from JDBC one attribute at a time. checkRank turns an Attribute's rank into a position in
 * _cols, and that position selects the case in setAttribute, setParameter and isNull, so the case
 * numbers must track the _cols order. Reads take String and Timestamp columns as returned. The
 * Short and Byte columns are read as primitives and checked with wasNull, so that SQL NULL stays
 * distinct from 0. Writes bind a null field as a typed SQL NULL. The static block builds the
 * rank-to-column table by name when the class loads.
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
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

public class BPM_ALARM_INST  implements JdbcIntermediate {

   /**
    * Index arrays that maps attribute rank to table column rank.
    * _ranks[ attr.getRank() ] = intermed_col.ordinal();
    */
   private static final int[] _ranks;

   /** List of table columns. IMPORTANT: Alphabetically ordered. */
   private static final String[] _cols = { "ALARM2ALARM", "APM_MODIFIER_ID", "CLASS_ID", "DUE_TIME", "HAS_TRIGGERED", "IS_TARGET_AT_BEGIN", "OBJID", "OVERDUE2PROC_INST", "PARENT2PROC_INST", "REFERENCE_TEXT", "ROOT2PROC_INST", "TARGET2STEP", "TARGET2STEP_INST", "TARGET_STATUS", "TRIGGER2STEP_INST" };

   /** Dependency order. */
   private static final int _dependencyOrder = 0;

   /** Load time. */
   private long _loadTime = 0;


   /** ALARM2ALARM (String) */
   private String ALARM2ALARM;

   /** APM_MODIFIER_ID (String) */
   private String APM_MODIFIER_ID;

   /** CLASS_ID (Short) */
   private Short CLASS_ID;

   /** DUE_TIME (Timestamp) */
   private Timestamp DUE_TIME;

   /** HAS_TRIGGERED (Byte) */
   private Byte HAS_TRIGGERED;

   /** IS_TARGET_AT_BEGIN (Byte) */
   private Byte IS_TARGET_AT_BEGIN;

   /** OBJID (String) */
   private String OBJID;

   /** OVERDUE2PROC_INST (String) */
   private String OVERDUE2PROC_INST;

   /** PARENT2PROC_INST (String) */
   private String PARENT2PROC_INST;

   /** REFERENCE_TEXT (String) */
   private String REFERENCE_TEXT;

   /** ROOT2PROC_INST (String) */
   private String ROOT2PROC_INST;

   /** TARGET2STEP (String) */
   private String TARGET2STEP;

   /** TARGET2STEP_INST (String) */
   private String TARGET2STEP_INST;

   /** TARGET_STATUS (Byte) */
   private Byte TARGET_STATUS;

   /** TRIGGER2STEP_INST (String) */
   private String TRIGGER2STEP_INST;



   /**
    * Boxed getters. CLASS_ID, HAS_TRIGGERED, IS_TARGET_AT_BEGIN and TARGET_STATUS return null, not
    * 0, when the column was SQL NULL.
    */
   public String    getALARM2ALARM() { return ALARM2ALARM; }
   public String    getAPM_MODIFIER_ID() { return APM_MODIFIER_ID; }
   public Short     getCLASS_ID() { return CLASS_ID; }
   public Timestamp getDUE_TIME() { return DUE_TIME; }
   public Byte      getHAS_TRIGGERED() { return HAS_TRIGGERED; }
   public Byte      getIS_TARGET_AT_BEGIN() { return IS_TARGET_AT_BEGIN; }
   public String    getOBJID() { return OBJID; }
   public String    getOVERDUE2PROC_INST() { return OVERDUE2PROC_INST; }
   public String    getPARENT2PROC_INST() { return PARENT2PROC_INST; }
   public String    getREFERENCE_TEXT() { return REFERENCE_TEXT; }
   public String    getROOT2PROC_INST() { return ROOT2PROC_INST; }
   public String    getTARGET2STEP() { return TARGET2STEP; }
   public String    getTARGET2STEP_INST() { return TARGET2STEP_INST; }
   public Byte      getTARGET_STATUS() { return TARGET_STATUS; }
   public String    getTRIGGER2STEP_INST() { return TRIGGER2STEP_INST; }

   /**
    * Field assignments without checks. A null makes setParameter bind a typed SQL NULL and makes
    * isNull return true.
    */
   public void      setALARM2ALARM(String val) { ALARM2ALARM = val; }
   public void      setAPM_MODIFIER_ID(String val) { APM_MODIFIER_ID = val; }
   public void      setCLASS_ID(Short val) { CLASS_ID = val; }
   public void      setDUE_TIME(Timestamp val) { DUE_TIME = val; }
   public void      setHAS_TRIGGERED(Byte val) { HAS_TRIGGERED = val; }
   public void      setIS_TARGET_AT_BEGIN(Byte val) { IS_TARGET_AT_BEGIN = val; }
   public void      setOBJID(String val) { OBJID = val; }
   public void      setOVERDUE2PROC_INST(String val) { OVERDUE2PROC_INST = val; }
   public void      setPARENT2PROC_INST(String val) { PARENT2PROC_INST = val; }
   public void      setREFERENCE_TEXT(String val) { REFERENCE_TEXT = val; }
   public void      setROOT2PROC_INST(String val) { ROOT2PROC_INST = val; }
   public void      setTARGET2STEP(String val) { TARGET2STEP = val; }
   public void      setTARGET2STEP_INST(String val) { TARGET2STEP_INST = val; }
   public void      setTARGET_STATUS(Byte val) { TARGET_STATUS = val; }
   public void      setTRIGGER2STEP_INST(String val) { TRIGGER2STEP_INST = val; }

   /**
    * Throws with message 42 while no positive time has been stored, so setLoadTime must succeed
    * first.
    */
   public long getLoadTime()
   {
      if( _loadTime > 0 )
         return _loadTime;

      String msg = Msg.def.get( 42, "getLoadTime()" );
      throw new EpiIllegalArgumentException( msg );
   }


   /**
    * Only advances. With _loadTime at 100, passing 100 or 80 returns false and leaves 100, while
    * passing 120 stores it and returns true. From the start value 0, a zero or negative time is
    * never accepted.
    */
   public boolean setLoadTime( long loadTime )
   {
      if( _loadTime < loadTime )
      {
         _loadTime = loadTime;
         return true;
      }

      return false;
   }


   public String getTableName()
   {
      return "TABLE_BPM_ALARM_INST";
   }


   /**
    * Maps the attribute to its column by name through checkRank. For example, an attribute named
    * DUE_TIME resolves to _cols position 3 and returns "DUE_TIME".
    */
   @Override
   public String getColumnName( Attribute atr )
   {
      int rank = checkRank( atr );
      return _cols[rank];
   }


   public int getDependencyOrder()
   { return  0; }


   /**
    * Reads the current row's value at JDBC index into the field chosen by the _cols position. The
    * caller must pair index and attribute to match its select list.
    */
   public void setAttribute( ResultSet rs, int index, Attribute atr ) throws SQLException
   {
      int rank = checkRank( atr );
      switch( rank )
      {
      case 0: // ALARM2ALARM (String)
         // String and Timestamp getters already return null for SQL NULL under JDBC, so these
         // cases need no wasNull check.
         ALARM2ALARM = rs.getString( index );
         break;

      case 1: // APM_MODIFIER_ID (String)
         APM_MODIFIER_ID = rs.getString( index );
         break;

      case 2: // CLASS_ID (short)
         {
            // getShort returns 0 for SQL NULL, so the wasNull check right after the read is what
            // keeps a NULL column as a null CLASS_ID rather than 0.
            short _val2 = rs.getShort( index );
            // wasNull refers to the last value read, so it must come before any other read on rs.
            if( rs.wasNull() ) CLASS_ID = null;
            else CLASS_ID = JdkCompatibilityHelperFactory.get().makeShort( _val2 );
         }
         break;

      case 3: // DUE_TIME (Timestamp)
         DUE_TIME = rs.getTimestamp( index );
         break;

      case 4: // HAS_TRIGGERED (byte)
         {
            // Same pattern for bytes. A NULL column gives getByte 0 and wasNull true, so
            // HAS_TRIGGERED is set to null, while a stored 0 gives wasNull false and a boxed 0.
            byte _val4 = rs.getByte( index );
            if( rs.wasNull() ) HAS_TRIGGERED = null;
            else HAS_TRIGGERED = JdkCompatibilityHelperFactory.get().makeByte( _val4 );
         }
         break;

      case 5: // IS_TARGET_AT_BEGIN (byte)
         {
            byte _val5 = rs.getByte( index );
            if( rs.wasNull() ) IS_TARGET_AT_BEGIN = null;
            else IS_TARGET_AT_BEGIN = JdkCompatibilityHelperFactory.get().makeByte( _val5 );
         }
         break;

      case 6: // OBJID (String)
         OBJID = rs.getString( index );
         break;

      case 7: // OVERDUE2PROC_INST (String)
         OVERDUE2PROC_INST = rs.getString( index );
         break;

      case 8: // PARENT2PROC_INST (String)
         PARENT2PROC_INST = rs.getString( index );
         break;

      case 9: // REFERENCE_TEXT (String)
         REFERENCE_TEXT = rs.getString( index );
         break;

      case 10: // ROOT2PROC_INST (String)
         ROOT2PROC_INST = rs.getString( index );
         break;

      case 11: // TARGET2STEP (String)
         TARGET2STEP = rs.getString( index );
         break;

      case 12: // TARGET2STEP_INST (String)
         TARGET2STEP_INST = rs.getString( index );
         break;

      // TARGET_STATUS follows the same byte pattern, keeping null and 0 apart through wasNull.
      case 13: // TARGET_STATUS (byte)
         {
            byte _val13 = rs.getByte( index );
            if( rs.wasNull() ) TARGET_STATUS = null;
            else TARGET_STATUS = JdkCompatibilityHelperFactory.get().makeByte( _val13 );
         }
         break;

      case 14: // TRIGGER2STEP_INST (String)
         TRIGGER2STEP_INST = rs.getString( index );
         break;

      }
   }


   /**
    * Binds the chosen field to placeholder index. Each null is bound with the SQL type that
    * matches the field: VARCHAR for Strings, SMALLINT for CLASS_ID, TIMESTAMP for DUE_TIME and
    * TINYINT for the Byte fields.
    */
   public void setParameter( PreparedStatement pstmt, int index, Attribute atr ) throws SQLException
   {
      int rank = checkRank( atr );
      switch( rank )
      {
      case 0: // ALARM2ALARM (String)
         if( ALARM2ALARM == null ) pstmt.setNull( index, java.sql.Types.VARCHAR );
         else                pstmt.setString( index, ALARM2ALARM );
         break;

      case 1: // APM_MODIFIER_ID (String)
         if( APM_MODIFIER_ID == null ) pstmt.setNull( index, java.sql.Types.VARCHAR );
         else                pstmt.setString( index, APM_MODIFIER_ID );
         break;

      case 2: // CLASS_ID (Short)
         if( CLASS_ID == null ) pstmt.setNull( index, java.sql.Types.SMALLINT );
         else                pstmt.setShort( index, CLASS_ID.shortValue() );
         break;

      case 3: // DUE_TIME (Timestamp)
         if( DUE_TIME == null ) pstmt.setNull( index, java.sql.Types.TIMESTAMP );
         else                pstmt.setTimestamp( index, DUE_TIME );
         break;

      case 4: // HAS_TRIGGERED (Byte)
         if( HAS_TRIGGERED == null ) pstmt.setNull( index, java.sql.Types.TINYINT );
         else                pstmt.setByte( index, HAS_TRIGGERED.byteValue() );
         break;

      case 5: // IS_TARGET_AT_BEGIN (Byte)
         if( IS_TARGET_AT_BEGIN == null ) pstmt.setNull( index, java.sql.Types.TINYINT );
         else                pstmt.setByte( index, IS_TARGET_AT_BEGIN.byteValue() );
         break;

      case 6: // OBJID (String)
         if( OBJID == null ) pstmt.setNull( index, java.sql.Types.VARCHAR );
         else                pstmt.setString( index, OBJID );
         break;

      case 7: // OVERDUE2PROC_INST (String)
         if( OVERDUE2PROC_INST == null ) pstmt.setNull( index, java.sql.Types.VARCHAR );
         else                pstmt.setString( index, OVERDUE2PROC_INST );
         break;

      case 8: // PARENT2PROC_INST (String)
         if( PARENT2PROC_INST == null ) pstmt.setNull( index, java.sql.Types.VARCHAR );
         else                pstmt.setString( index, PARENT2PROC_INST );
         break;

      case 9: // REFERENCE_TEXT (String)
         if( REFERENCE_TEXT == null ) pstmt.setNull( index, java.sql.Types.VARCHAR );
         else                pstmt.setString( index, REFERENCE_TEXT );
         break;

      case 10: // ROOT2PROC_INST (String)
         if( ROOT2PROC_INST == null ) pstmt.setNull( index, java.sql.Types.VARCHAR );
         else                pstmt.setString( index, ROOT2PROC_INST );
         break;

      case 11: // TARGET2STEP (String)
         if( TARGET2STEP == null ) pstmt.setNull( index, java.sql.Types.VARCHAR );
         else                pstmt.setString( index, TARGET2STEP );
         break;

      case 12: // TARGET2STEP_INST (String)
         if( TARGET2STEP_INST == null ) pstmt.setNull( index, java.sql.Types.VARCHAR );
         else                pstmt.setString( index, TARGET2STEP_INST );
         break;

      case 13: // TARGET_STATUS (Byte)
         if( TARGET_STATUS == null ) pstmt.setNull( index, java.sql.Types.TINYINT );
         else                pstmt.setByte( index, TARGET_STATUS.byteValue() );
         break;

      case 14: // TRIGGER2STEP_INST (String)
         if( TRIGGER2STEP_INST == null ) pstmt.setNull( index, java.sql.Types.VARCHAR );
         else                pstmt.setString( index, TRIGGER2STEP_INST );
         break;

      }
   }


   /**
    * Checks the Java field only, so it reflects the last read or setter call, not the current
    * database row.
    */
   public boolean isNull( Attribute atr )
   {
      int rank = checkRank( atr );
      switch( rank )
      {
       case 0: // ALARM2ALARM (String)
        return ALARM2ALARM == null;

      case 1: // APM_MODIFIER_ID (String)
        return APM_MODIFIER_ID == null;

      case 2: // CLASS_ID (Short)
        return CLASS_ID == null;

      case 3: // DUE_TIME (Timestamp)
        return DUE_TIME == null;

      case 4: // HAS_TRIGGERED (Byte)
        return HAS_TRIGGERED == null;

      case 5: // IS_TARGET_AT_BEGIN (Byte)
        return IS_TARGET_AT_BEGIN == null;

      case 6: // OBJID (String)
        return OBJID == null;

      case 7: // OVERDUE2PROC_INST (String)
        return OVERDUE2PROC_INST == null;

      case 8: // PARENT2PROC_INST (String)
        return PARENT2PROC_INST == null;

      case 9: // REFERENCE_TEXT (String)
        return REFERENCE_TEXT == null;

      case 10: // ROOT2PROC_INST (String)
        return ROOT2PROC_INST == null;

      case 11: // TARGET2STEP (String)
        return TARGET2STEP == null;

      case 12: // TARGET2STEP_INST (String)
        return TARGET2STEP_INST == null;

      case 13: // TARGET_STATUS (Byte)
        return TARGET_STATUS == null;

      case 14: // TRIGGER2STEP_INST (String)
        return TRIGGER2STEP_INST == null;

      }

      // Only a _cols position with no case above gets here, and such a column is reported as
      // non-null.
      return false;

   }


   /**
    * Validates the rank and returns the column index.
    * @return the index of this attribute correspoding with {@link #_cols}.
    *         If the rank is invalid EpiIllegalArgumentException is thrown.
    */
   private int checkRank( Attribute atr )
   {
      // The attribute's rank only indexes _ranks; the switch statements receive the stored _cols
      // position.
      int rank = atr.getRank();
      // Valid ranks are 0 to the attribute count minus 1. Anything else throws with message 42 and
      // the attribute's name.
      if( rank >= 0 && rank < _ranks.length )
         return _ranks[rank];

      String msg = Msg.def.get( 42, atr.getName() );
      throw new EpiIllegalArgumentException( msg );
   }



   /////////////////////////////////////////////////////////////////////
   // Static constructor.
   /////////////////////////////////////////////////////////////////////
   static
   {
      // Runs once when the class is loaded, so every checkRank call sees a completed table.
      mellano.epi.reflect.Attribute[] atrs =
         mellano.epi.reflect.Attribute.getAttributes( mellano.bpm.intermed.BPM_ALARM_INST.class );

      // One entry per attribute, so each attribute's rank must be below atrs.length or the store
      // below throws ArrayIndexOutOfBoundsException.
      _ranks = new int[ atrs.length ];
      // Wraps _cols so that indexOf can do the name lookup; the search is linear and compares
      // names with equals.
      List cols = Arrays.asList( _cols );
      for( int i = 0; i < atrs.length; i++ )
      {
         int origRank = atrs[i].getRank();
         // indexOf gives the position of the first equal column name, or -1 when none matches. For
         // example, TARGET_STATUS gives 13.
         _ranks[ origRank ] = cols.indexOf( atrs[i].getName() );
         if( _ranks[origRank] == -1 )
         {
            // A name missing from _cols aborts class initialization. Callers then get
            // ExceptionInInitializerError, and later uses of the class fail with
            // NoClassDefFoundError.
            String msg = Msg.def.get( 54, atrs[i].getDeclaringClass().getName(), atrs[i].getName() );
            throw new EpiIllegalStateException( msg );
         }
      }
   }

}
