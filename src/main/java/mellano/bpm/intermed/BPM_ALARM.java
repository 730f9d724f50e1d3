/*
 * Holds one row of TABLE_BPM_ALARM as six nullable String fields and moves them to and from JDBC
 * one attribute at a time. Every Attribute-based method first calls checkRank, which turns the
 * attribute's rank into a position in _cols. That position picks the switch case in setAttribute,
 * setParameter and isNull, so the case numbers must follow the order of _cols. The static block
 * builds the rank-to-column table once per class load by matching attribute names against _cols,
 * and stops class loading if a name has no column. _loadTime is per-instance state that can only
 * move forward.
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

public class BPM_ALARM  implements JdbcIntermediate {

   /**
    * Index arrays that maps attribute rank to table column rank.
    * _ranks[ attr.getRank() ] = intermed_col.ordinal();
    */
   private static final int[] _ranks;

   /** List of table columns. IMPORTANT: Alphabetically ordered. */
   private static final String[] _cols = { "DURATION", "ID", "OBJID", "PARENT2PROCESS", "TARGET2STEP", "TRIGGER2STEP" };

   /** Dependency order. */
   private static final int _dependencyOrder = 0;

   /** Load time. */
   private long _loadTime = 0;


   /** DURATION (String) */
   private String DURATION;

   /** ID (String) */
   private String ID;

   /** OBJID (String) */
   private String OBJID;

   /** PARENT2PROCESS (String) */
   private String PARENT2PROCESS;

   /** TARGET2STEP (String) */
   private String TARGET2STEP;

   /** TRIGGER2STEP (String) */
   private String TRIGGER2STEP;



   /**
    * Plain accessors that skip checkRank; they read the same fields that setAttribute fills and
    * setParameter binds.
    */
   public String   getDURATION() { return DURATION; }
   public String   getID() { return ID; }
   public String   getOBJID() { return OBJID; }
   public String   getPARENT2PROCESS() { return PARENT2PROCESS; }
   public String   getTARGET2STEP() { return TARGET2STEP; }
   public String   getTRIGGER2STEP() { return TRIGGER2STEP; }

   /**
    * Storing null here makes isNull report true for that attribute and makes setParameter bind SQL
    * NULL.
    */
   public void     setDURATION(String val) { DURATION = val; }
   public void     setID(String val) { ID = val; }
   public void     setOBJID(String val) { OBJID = val; }
   public void     setPARENT2PROCESS(String val) { PARENT2PROCESS = val; }
   public void     setTARGET2STEP(String val) { TARGET2STEP = val; }
   public void     setTRIGGER2STEP(String val) { TRIGGER2STEP = val; }

   /**
    * A zero or negative _loadTime counts as not loaded, so this throws with message 42 until
    * setLoadTime has stored a positive time.
    */
   public long getLoadTime()
   {
      if( _loadTime > 0 )
         return _loadTime;

      String msg = Msg.def.get( 42, "getLoadTime()" );
      throw new EpiIllegalArgumentException( msg );
   }


   /**
    * Only moves the time forward. With _loadTime at 100, a call with 50 returns false and keeps
    * 100, and a call with 150 stores it and returns true. Because the start value is 0, passing 0
    * or a negative value to a fresh instance is rejected.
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
      return "TABLE_BPM_ALARM";
   }


   /**
    * The result depends on the attribute's name match, not its rank. An attribute named OBJID
    * gives "OBJID" at _cols position 2, whatever its own rank is.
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
    * Copies the value at the 1-based JDBC index of the current row into the field chosen by
    * checkRank. The index and the attribute are not tied together, so the caller must keep them in
    * step with its select list.
    */
   public void setAttribute( ResultSet rs, int index, Attribute atr ) throws SQLException
   {
      int rank = checkRank( atr );
      switch( rank )
      {
      case 0: // DURATION (String)
         // Under JDBC, getString already returns null for SQL NULL, and the wasNull check also
         // leaves the field null in that case.
         DURATION = rs.getString( index ); if( rs.wasNull() ) DURATION = null;
         break;

      case 1: // ID (String)
         ID = rs.getString( index ); if( rs.wasNull() ) ID = null;
         break;

      case 2: // OBJID (String)
         OBJID = rs.getString( index ); if( rs.wasNull() ) OBJID = null;
         break;

      case 3: // PARENT2PROCESS (String)
         PARENT2PROCESS = rs.getString( index ); if( rs.wasNull() ) PARENT2PROCESS = null;
         break;

      case 4: // TARGET2STEP (String)
         TARGET2STEP = rs.getString( index ); if( rs.wasNull() ) TARGET2STEP = null;
         break;

      case 5: // TRIGGER2STEP (String)
         TRIGGER2STEP = rs.getString( index ); if( rs.wasNull() ) TRIGGER2STEP = null;
         break;

      }
   }


   /**
    * Binds the chosen field to the placeholder at index. A null field is bound with setNull typed
    * VARCHAR instead of being passed to setString.
    */
   public void setParameter( PreparedStatement pstmt, int index, Attribute atr ) throws SQLException
   {
      int rank = checkRank( atr );
      switch( rank )
      {
      case 0: // DURATION (String)
         if( DURATION == null ) pstmt.setNull( index, java.sql.Types.VARCHAR );
         else                pstmt.setString( index, DURATION );
         break;

      case 1: // ID (String)
         if( ID == null ) pstmt.setNull( index, java.sql.Types.VARCHAR );
         else                pstmt.setString( index, ID );
         break;

      case 2: // OBJID (String)
         if( OBJID == null ) pstmt.setNull( index, java.sql.Types.VARCHAR );
         else                pstmt.setString( index, OBJID );
         break;

      case 3: // PARENT2PROCESS (String)
         if( PARENT2PROCESS == null ) pstmt.setNull( index, java.sql.Types.VARCHAR );
         else                pstmt.setString( index, PARENT2PROCESS );
         break;

      case 4: // TARGET2STEP (String)
         if( TARGET2STEP == null ) pstmt.setNull( index, java.sql.Types.VARCHAR );
         else                pstmt.setString( index, TARGET2STEP );
         break;

      case 5: // TRIGGER2STEP (String)
         if( TRIGGER2STEP == null ) pstmt.setNull( index, java.sql.Types.VARCHAR );
         else                pstmt.setString( index, TRIGGER2STEP );
         break;

      }
   }


   /**
    * Reports the in-memory field, not the database. The answer reflects the last setAttribute or
    * setter call.
    */
   public boolean isNull( Attribute atr )
   {
      int rank = checkRank( atr );
      switch( rank )
      {
       case 0: // DURATION (String)
        return DURATION == null;

      case 1: // ID (String)
        return ID == null;

      case 2: // OBJID (String)
        return OBJID == null;

      case 3: // PARENT2PROCESS (String)
        return PARENT2PROCESS == null;

      case 4: // TARGET2STEP (String)
        return TARGET2STEP == null;

      case 5: // TRIGGER2STEP (String)
        return TRIGGER2STEP == null;

      }

      // Reached only for a column position that has no case above, and such a column reads as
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
      // The rank only indexes _ranks; the value returned is a _cols position, which is what the
      // switch statements expect.
      int rank = atr.getRank();
      // If _ranks has length 6, rank 3 returns _ranks[3], while rank -1 or 6 falls through to the
      // exception.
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
      // Runs once, when the class is loaded, so _ranks is ready before any instance can call
      // checkRank.
      mellano.epi.reflect.Attribute[] atrs =
         mellano.epi.reflect.Attribute.getAttributes( mellano.bpm.intermed.BPM_ALARM.class );

      // Sized by the attribute count, so each attribute's rank must lie in 0..length-1. Otherwise
      // the store below throws ArrayIndexOutOfBoundsException.
      _ranks = new int[ atrs.length ];
      for( int i = 0; i < atrs.length; i++ )
      {
         int origRank = atrs[i].getRank();
         // Setting the slot to -1 first matters because a new int array holds 0, which would look
         // like a match with column 0, DURATION, if no name matched.
         _ranks[origRank] = -1; // ensure that all atrs are scaned.

         // locate the field name with a match coded column.
         String atrName = atrs[i].getName();
         // The name search is linear and case-sensitive, and it stops at the first equal column.
         for( int j = 0; j < _cols.length; j++ )
         {
            if( atrName.equals( _cols[j] ) )
            {
               _ranks[origRank] = j;
               break;
            }
         }

         // check if the atr was matched with an appropriate column.
         if( _ranks[origRank] == -1 )
         {
            // An unmatched attribute stops class initialization. An exception thrown from a static
            // initializer reaches callers wrapped in ExceptionInInitializerError, and later uses
            // of the class fail with NoClassDefFoundError.
            String msg = Msg.def.get( 54, atrs[i].getDeclaringClass().getName(), atrName );
            throw new EpiIllegalStateException( msg );
         }
      }
   }

}
