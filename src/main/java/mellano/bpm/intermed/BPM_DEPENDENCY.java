/*
 * Maps one row of TABLE_BPM_DEPENDENCY to eleven boxed fields (Strings, one Short, three Bytes)
 * and back for a generic JDBC layer driven by Attribute objects. A static block resolves each
 * attribute's rank to its position in the column-name array. Reading from a ResultSet, binding to
 * a PreparedStatement, null tests and column-name lookups all pass the attribute through checkRank
 * and then switch on that position. Numeric columns are held as wrapper objects so that SQL NULL
 * survives the round trip as Java null. A load timestamp sits beside the values and only ever
 * moves forward.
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

/**
 * Jdbc intermediate for table TABLE_BPM_DEPENDENCY.
 */

public class BPM_DEPENDENCY implements JdbcIntermediate
{
   /* Attribute to column mapping */
   private static final int _ranks[];
   /**
    * Case numbers in setAttribute, setParameter and isNull are positions in this array, from 0
    * APM_MODIFIER_ID to 10 TRIGGER_STATUS; adding or reordering a name means renumbering every
    * switch.
    */
   private static final String[] _cols = new String[]  {"APM_MODIFIER_ID", "CLASS_ID", "DEP2STEP_INST", "DEP_ROOT2PROC_INST", "DEP_STATUS", "IS_READY", "OBJID", "PREREQ2STEP_INST", "PREREQ_ROOT2PROC_INST", "REFERENCE_TEXT", "TRIGGER_STATUS"};

   /** Values of Attributes */
   private       long   _loadTime        = 0;
   private String APM_MODIFIER_ID;
   /**
    * Wrapper types rather than short and byte let a field hold null for an SQL NULL column.
    */
   private Short CLASS_ID;
   private String DEP2STEP_INST;
   private String DEP_ROOT2PROC_INST;
   private Byte DEP_STATUS;
   private Byte IS_READY;
   private String OBJID;
   private String PREREQ2STEP_INST;
   private String PREREQ_ROOT2PROC_INST;
   private String REFERENCE_TEXT;
   private Byte TRIGGER_STATUS;

   /**
    * Returned unchanged by getDependencyOrder; nothing in this class reads it otherwise.
    */
   private static final int _dependencyOrder = 0;


   /**
    * Runs once when the class loads; a thrown exception here makes the class unusable.
    */
   static
   {
      Attribute[] atrs = Attribute.getAttributes(BPM_DEPENDENCY.class);
      _ranks = new int[atrs.length];
      List cols = Arrays.asList(_cols);
      for (int i=0; i < atrs.length; i++)
      {
         int origRank = atrs[i].getRank();
         // The attribute's rank is the slot and its name's position in _cols is the value, so an
         // attribute named "DEP_STATUS" stores 4; a rank of atrs.length or more fails with an
         // array index error.
         _ranks[origRank] = cols.indexOf(atrs[i].getName());
         // indexOf gives -1 when the attribute name matches no column, which is reported as a
         // state error naming the declaring class and attribute.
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
   public Short getCLASS_ID()
   {
      return CLASS_ID;
   }
   public String getDEP2STEP_INST()
   {
      return DEP2STEP_INST;
   }
   public String getDEP_ROOT2PROC_INST()
   {
      return DEP_ROOT2PROC_INST;
   }
   public Byte getDEP_STATUS()
   {
      return DEP_STATUS;
   }
   public Byte getIS_READY()
   {
      return IS_READY;
   }
   public String getOBJID()
   {
      return OBJID;
   }
   public String getPREREQ2STEP_INST()
   {
      return PREREQ2STEP_INST;
   }
   public String getPREREQ_ROOT2PROC_INST()
   {
      return PREREQ_ROOT2PROC_INST;
   }
   public String getREFERENCE_TEXT()
   {
      return REFERENCE_TEXT;
   }
   public Byte getTRIGGER_STATUS()
   {
      return TRIGGER_STATUS;
   }
 
   public void setAPM_MODIFIER_ID(String val)
   {
      APM_MODIFIER_ID = val;
   }
   public void setCLASS_ID(Short val)
   {
      CLASS_ID = val;
   }
   public void setDEP2STEP_INST(String val)
   {
      DEP2STEP_INST = val;
   }
   public void setDEP_ROOT2PROC_INST(String val)
   {
      DEP_ROOT2PROC_INST = val;
   }
   public void setDEP_STATUS(Byte val)
   {
      DEP_STATUS = val;
   }
   public void setIS_READY(Byte val)
   {
      IS_READY = val;
   }
   public void setOBJID(String val)
   {
      OBJID = val;
   }
   public void setPREREQ2STEP_INST(String val)
   {
      PREREQ2STEP_INST = val;
   }
   public void setPREREQ_ROOT2PROC_INST(String val)
   {
      PREREQ_ROOT2PROC_INST = val;
   }
   public void setREFERENCE_TEXT(String val)
   {
      REFERENCE_TEXT = val;
   }
   public void setTRIGGER_STATUS(Byte val)
   {
      TRIGGER_STATUS = val;
   }

   public long getLoadTime()
   {
      // Zero is the unset value, so this throws until setLoadTime has stored a positive time.
      if (_loadTime > 0)
      {
         return _loadTime;
      }

      String msg = Msg.def.get(42, "getLoadTime()");
      throw new EpiIllegalArgumentException(msg);
   }


   public boolean setLoadTime(long loadTime)
   {
      // Strictly greater only: from 10, setLoadTime(12) stores 12 and returns true, while
      // setLoadTime(12) again or setLoadTime(7) returns false and keeps 12.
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
      return "TABLE_BPM_DEPENDENCY";
   }


   @Override
   public String getColumnName(Attribute atr)
   {
      // checkRank has already resolved the attribute rank to a position in _cols, so this lookup
      // cannot go out of bounds.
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
      // String columns read straight into their fields, because getString already returns null for
      // SQL NULL.
      switch (rank)
      {
      case 0 :
         APM_MODIFIER_ID = rs.getString(index);
         break;
      case 1 :
         {
            short classId = rs.getShort(index);
            // getShort returns 0 for SQL NULL, so wasNull is what tells a stored 0 apart from a
            // missing value.
            if (rs.wasNull())
            {
               CLASS_ID = null;
            }
            else
            {
               // The primitive is boxed through the helper from JdkCompatibilityHelperFactory
               // rather than directly.
               CLASS_ID = JdkCompatibilityHelperFactory.get().makeShort(classId);
            }
         }
         break;
      case 2 :
         DEP2STEP_INST = rs.getString(index);
         break;
      case 3 :
         DEP_ROOT2PROC_INST = rs.getString(index);
         break;
      case 4 :
         {
            // Same pattern as CLASS_ID: getByte yields 0 for NULL, and wasNull must be checked
            // right after this read, before any other column is read.
            byte depStatus = rs.getByte(index);
            if (rs.wasNull())
            {
               DEP_STATUS = null;
            }
            else
            {
               DEP_STATUS = JdkCompatibilityHelperFactory.get().makeByte(depStatus);
            }
         }
         break;
      case 5 :
         {
            byte isReady = rs.getByte(index);
            if (rs.wasNull())
            {
               IS_READY = null;
            }
            else
            {
               IS_READY = JdkCompatibilityHelperFactory.get().makeByte(isReady);
            }
         }
         break;
      case 6 :
         OBJID = rs.getString(index);
         break;
      case 7 :
         PREREQ2STEP_INST = rs.getString(index);
         break;
      case 8 :
         PREREQ_ROOT2PROC_INST = rs.getString(index);
         break;
      case 9 :
         REFERENCE_TEXT = rs.getString(index);
         break;
      case 10 :
         {
            byte triggerStatus = rs.getByte(index);
            if (rs.wasNull())
            {
               TRIGGER_STATUS = null;
            }
            else
            {
               TRIGGER_STATUS = JdkCompatibilityHelperFactory.get().makeByte(triggerStatus);
            }
         }
         break;
      default :
         break;
      }
   }


   public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
   {
      int rank = checkRank(atr);
      // Each null field is bound with setNull using the SQL type of its column: VARCHAR for
      // strings, SMALLINT for CLASS_ID, TINYINT for the three Byte fields.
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
         if (CLASS_ID == null)
         {
            pstmt.setNull(index, Types.SMALLINT);
         }
         else
         {
            // Unboxing is safe only because the null case has already been handled above.
            pstmt.setShort(index, CLASS_ID.shortValue());
         }
         break;
      case 2 :
         if (DEP2STEP_INST == null)
         {
            pstmt.setNull(index, Types.VARCHAR);
         }
         else
         {
            pstmt.setString(index, DEP2STEP_INST);
         }
         break;
      case 3 :
         if (DEP_ROOT2PROC_INST == null)
         {
            pstmt.setNull(index, Types.VARCHAR);
         }
         else
         {
            pstmt.setString(index, DEP_ROOT2PROC_INST);
         }
         break;
      case 4 :
         if (DEP_STATUS == null)
         {
            pstmt.setNull(index, Types.TINYINT);
         }
         else
         {
            pstmt.setByte(index, DEP_STATUS.byteValue());
         }
         break;
      case 5 :
         if (IS_READY == null)
         {
            pstmt.setNull(index, Types.TINYINT);
         }
         else
         {
            pstmt.setByte(index, IS_READY.byteValue());
         }
         break;
      case 6 :
         if (OBJID == null)
         {
            pstmt.setNull(index, Types.VARCHAR);
         }
         else
         {
            pstmt.setString(index, OBJID);
         }
         break;
      case 7 :
         if (PREREQ2STEP_INST == null)
         {
            pstmt.setNull(index, Types.VARCHAR);
         }
         else
         {
            pstmt.setString(index, PREREQ2STEP_INST);
         }
         break;
      case 8 :
         if (PREREQ_ROOT2PROC_INST == null)
         {
            pstmt.setNull(index, Types.VARCHAR);
         }
         else
         {
            pstmt.setString(index, PREREQ_ROOT2PROC_INST);
         }
         break;
      case 9 :
         if (REFERENCE_TEXT == null)
         {
            pstmt.setNull(index, Types.VARCHAR);
         }
         else
         {
            pstmt.setString(index, REFERENCE_TEXT);
         }
         break;
      case 10 :
         if (TRIGGER_STATUS == null)
         {
            pstmt.setNull(index, Types.TINYINT);
         }
         else
         {
            pstmt.setByte(index, TRIGGER_STATUS.byteValue());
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
         return CLASS_ID == null;
      case 2 :
         return DEP2STEP_INST == null;
      case 3 :
         return DEP_ROOT2PROC_INST == null;
      case 4 :
         return DEP_STATUS == null;
      case 5 :
         return IS_READY == null;
      case 6 :
         return OBJID == null;
      case 7 :
         return PREREQ2STEP_INST == null;
      case 8 :
         return PREREQ_ROOT2PROC_INST == null;
      case 9 :
         return REFERENCE_TEXT == null;
      case 10 :
         return TRIGGER_STATUS == null;
      // Only reachable if the column position has no case, which the static mapping makes
      // impossible for declared attributes.
      default :
         return false;
      }
   }


   /**
    * Guards the _ranks lookup: a negative rank or one at or beyond the number of attributes throws
    * an argument error naming the attribute instead of an array index error.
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


} // class BPM_DEPENDENCY
