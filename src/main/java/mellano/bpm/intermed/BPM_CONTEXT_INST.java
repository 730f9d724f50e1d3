/*
 * Maps one row of TABLE_BPM_CONTEXT_INST to three String fields and back, for a generic JDBC layer
 * that works through Attribute objects. A static block turns each attribute's rank into an index
 * into the column-name array. Every per-column operation (reading a ResultSet value, binding a
 * PreparedStatement parameter, null test, column name) first runs the attribute through checkRank
 * and then switches on that index. A load timestamp is kept beside the values and can only move
 * forward.
 */
package mellano.bpm.intermed;

import mellano.epi.datamanager.EpiClob;
import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

/**
 * Jdbc intermediate for table TABLE_BPM_CONTEXT_INST.
 */

public class BPM_CONTEXT_INST implements JdbcIntermediate
{
   /* Attribute to column mapping */
   private static final int _ranks[];
   /**
    * The position of a name in this array is the column index that the switch cases below use, so
    * reordering names changes which field each case reads and writes.
    */
   private static final String[] _cols = new String[]  {"APM_MODIFIER_ID", "OBJID", "VAR"};

   /** Values of Attributes */
   private       long   _loadTime        = 0;
   private String APM_MODIFIER_ID;
   private String OBJID;
   private String VAR;

   private static final int _dependencyOrder = 0;


   /**
    * Builds _ranks once per class load; a missing mapping stops class initialisation.
    */
   static
   {
      Attribute[] atrs = Attribute.getAttributes(BPM_CONTEXT_INST.class);
      _ranks = new int[atrs.length];
      List cols = Arrays.asList(_cols);
      for (int i=0; i < atrs.length; i++)
      {
         int origRank = atrs[i].getRank();
         // Each attribute's rank is used directly as the slot, so a rank outside 0..atrs.length-1
         // fails here with an array index error; for example, an attribute named "OBJID" stores 1
         // in its slot.
         _ranks[origRank] = cols.indexOf(atrs[i].getName());
         if (_ranks[origRank] == -1)
         {
            String msg = Msg.def.get(54,
               atrs[i].getDeclaringClass().getName(),
               atrs[i].getName());
            throw new EpiIllegalStateException(msg);
         }
      }
   }

   public String getAPM_MODIFIER_ID()
   {
      return APM_MODIFIER_ID;
   }
   public String getOBJID()
   {
      return OBJID;
   }
   public String getVAR()
   {
      return VAR;
   }
 
   public void setAPM_MODIFIER_ID(String val)
   {
      APM_MODIFIER_ID = val;
   }
   public void setOBJID(String val)
   {
      OBJID = val;
   }
   public void setVAR(String val)
   {
      VAR = val;
   }

   public long getLoadTime()
   {
      // Zero means no load time has been recorded yet, so reading it before a positive setLoadTime
      // throws.
      if (_loadTime > 0)
      {
         return _loadTime;
      }

      String msg = Msg.def.get(42, "getLoadTime()");
      throw new EpiIllegalArgumentException(msg);
   }


   public boolean setLoadTime(long loadTime)
   {
      // Only a strictly later time is accepted: starting from 0, setLoadTime(5) returns true, a
      // second setLoadTime(5) or setLoadTime(3) returns false and leaves 5 in place.
      if (_loadTime < loadTime)
      {
         _loadTime = loadTime;
         return true;
      }
      else
      {
         return false;
      }
   }


   public String getTableName()
   {
      return "TABLE_BPM_CONTEXT_INST";
   }


   @Override
   public String getColumnName(Attribute atr)
   {
      int rank = checkRank(atr);
      return _cols[rank];
   }

   public int getDependencyOrder()
   {
      return _dependencyOrder;
   }

   public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
   {
      int rank = checkRank(atr);
      // Cases follow the order of _cols: 0 APM_MODIFIER_ID, 1 OBJID, 2 VAR.
      switch (rank)
      {
      case 0 :
         APM_MODIFIER_ID = rs.getString(index);
         break;
      case 1 :
         OBJID = rs.getString(index);
         break;
      case 2 :
         VAR = EpiClob.getString(rs, index);
         // Forces null when the driver reports the last value read as SQL NULL.
         if (rs.wasNull()) { VAR = null;};
         break;
      default :
         break;
      }
   }


   public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
   {
      int rank = checkRank(atr);
      switch (rank)
      {
      case 0 :
         if (APM_MODIFIER_ID == null)
         {
            pstmt.setNull(index, Types.VARCHAR);
         }
         else
         {
            pstmt.setString(index, APM_MODIFIER_ID);
         }
         break;
      case 1 :
         if (OBJID == null)
         {
            pstmt.setNull(index, Types.VARCHAR);
         }
         else
         {
            pstmt.setString(index, OBJID);
         }
         break;
      case 2 :
         if (VAR == null)
         {
            // VAR is bound as a CLOB, so its null carries the CLOB type, not VARCHAR.
            pstmt.setNull(index, Types.CLOB);
         }
         else
         {
            EpiClob.setClob(VAR, pstmt, index);
         }
         break;
      default :
         break;
      } // switch (rank)
   }


   public boolean isNull(Attribute atr)
   {
      int rank = checkRank(atr);
      switch (rank)
      {
      case 0 :
         return APM_MODIFIER_ID == null;
      case 1 :
         return OBJID == null;
      case 2 :
         return VAR == null;
      default :
         return false;
      }
   }


   /**
    * Rejects ranks outside the table built by the static block, then returns the column index that
    * all callers switch on.
    */
   private int checkRank(Attribute atr)
   {
      int rank = atr.getRank();
      if (rank < 0 || rank >= _ranks.length)
      {
         String msg = Msg.def.get(42, atr.getName());
         throw new EpiIllegalArgumentException(msg);
      }
      return _ranks[rank];
   }


} // class BPM_CONTEXT_INST
