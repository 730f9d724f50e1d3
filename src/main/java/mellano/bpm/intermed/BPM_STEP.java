/*
 * Holds one row of the TABLE_BPM_STEP table as typed fields and moves values between those fields
 * and JDBC statements by column position instead of through reflection. At class load, the static
 * block builds _ranks, which maps each Attribute rank to the column's position in _cols.
 * setAttribute, setParameter, isNull and getColumnName all go through checkRank to turn an
 * Attribute into that position. Each method then picks the field with a switch whose case numbers
 * must stay aligned with _cols. _loadTime is per-instance state that only moves forward through
 * setLoadTime and must be set to a positive value before getLoadTime is called.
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

/**
 * This class is used by the EPI Intermediate mechanism.
 * The methods setAttribute and setParameter access the fields
 * directly instead of through reflection.
 */
public class BPM_STEP implements JdbcIntermediate {

   /**
    * Indexed by Attribute rank; each entry holds the position in _cols of the column whose name
    * equals that attribute's name (for example, an attribute named "ID" maps to 5).
    */
   private static final int[] _ranks;

   /**
    * Positions in this array are the case numbers used by setAttribute, setParameter and isNull,
    * so adding, removing or reordering a column means updating every one of those switches and the
    * matching field.
    */
   private static final String[] _cols = {
            "AIF_OPERATION_ID",
            "ASSIGNEE_EXPR",
            "ASSIGNEE_TYPE",
            "CAT_ITEMS",
            "DESCRIPTION",
            "ID",
            "NAME",
            "OBJID",
            "PARENT2PROCESS",
            "REF_PROC_NAME",
            "REF_PROC_VERSION",
            "REF_STEP_NAME",
            "SHOWPAGE_NAME",
            "START_FUNC",
            "STEP_TYPE",
            "SUBPROCESS_NAME",
            "SUBPROCESS_PACKAGE",
            "SUBPROCESS_SEARCH_PKG",
            "SUBPROCESS_VERSION",
            "SVC_NAME"
   };

   /**
    * Returned unchanged by getDependencyOrder; this class never changes it.
    */
   private static final int _dependencyOrder = 0;

   /**
    * Zero means no load time has been recorded yet; getLoadTime throws while it stays at zero or
    * below.
    */
   private long _loadTime = 0;

   /**
    * Field names match the strings in _cols exactly, because the static block pairs attributes
    * with columns by name.
    */
   private String AIF_OPERATION_ID;
   private String ASSIGNEE_EXPR;
   /**
    * Byte fields are boxed so that null can stand for SQL NULL, which a primitive byte could not
    * represent.
    */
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

   static {
      // Calculate the ranks array at class loading time.
      // This array is used to map the rank of an attribute to 
      // the order of the respective column in this entity.
      Attribute[] atrs = Attribute.getAttributes(BPM_STEP.class);
      // The array is sized by the attribute count and indexed by rank, so each attribute rank is
      // expected to lie between 0 and atrs.length - 1.
      _ranks = new int[atrs.length];
      for (int i = 0; i < atrs.length; i++) {
         int origRank = atrs[i].getRank();
         // Starts as -1 so the check after the search can tell whether a column with this name was
         // found.
         _ranks[origRank] = -1;
         String atrName = atrs[i].getName();
         // Linear search over the 20 names; the first exact, case-sensitive match wins.
         for (int j = 0; j < _cols.length; j++) {
            if (atrName.equals(_cols[j])) {
               _ranks[origRank] = j;
               break;
            }
         }
         // An attribute without a matching column name aborts class initialization, so a mismatch
         // between fields and _cols shows up the first time the class is used rather than during a
         // later read or write.
         if (_ranks[origRank] == -1) {
            String msg = Msg.def.get(54,
               atrs[i].getDeclaringClass().getName(), atrName);
            throw new EpiIllegalStateException(msg);
         }
      }
   }

   // Accessors

   public String getAIF_OPERATION_ID() {
      return AIF_OPERATION_ID;
   }

   public String getASSIGNEE_EXPR() {
      return ASSIGNEE_EXPR;
   }

   public Byte getASSIGNEE_TYPE() {
      return ASSIGNEE_TYPE;
   }

   public String getCAT_ITEMS() {
      return CAT_ITEMS;
   }

   public String getDESCRIPTION() {
      return DESCRIPTION;
   }

   public String getID() {
      return ID;
   }

   public String getNAME() {
      return NAME;
   }

   public String getOBJID() {
      return OBJID;
   }

   public String getPARENT2PROCESS() {
      return PARENT2PROCESS;
   }

   public String getREF_PROC_NAME() {
      return REF_PROC_NAME;
   }

   public String getREF_PROC_VERSION() {
      return REF_PROC_VERSION;
   }

   public String getREF_STEP_NAME() {
      return REF_STEP_NAME;
   }

   public String getSHOWPAGE_NAME() {
      return SHOWPAGE_NAME;
   }

   public String getSTART_FUNC() {
      return START_FUNC;
   }

   public Byte getSTEP_TYPE() {
      return STEP_TYPE;
   }

   public String getSUBPROCESS_NAME() {
      return SUBPROCESS_NAME;
   }

   public String getSUBPROCESS_PACKAGE() {
      return SUBPROCESS_PACKAGE;
   }

   public Byte getSUBPROCESS_SEARCH_PKG() {
      return SUBPROCESS_SEARCH_PKG;
   }

   public String getSUBPROCESS_VERSION() {
      return SUBPROCESS_VERSION;
   }

   public String getSVC_NAME() {
      return SVC_NAME;
   }



   /**
    * Setters only assign the field; they do not change _loadTime or check the value.
    */
   public void setAIF_OPERATION_ID(String val) {
      AIF_OPERATION_ID = val;
   }

   public void setASSIGNEE_EXPR(String val) {
      ASSIGNEE_EXPR = val;
   }

   public void setASSIGNEE_TYPE(Byte val) {
      ASSIGNEE_TYPE = val;
   }

   public void setCAT_ITEMS(String val) {
      CAT_ITEMS = val;
   }

   public void setDESCRIPTION(String val) {
      DESCRIPTION = val;
   }

   public void setID(String val) {
      ID = val;
   }

   public void setNAME(String val) {
      NAME = val;
   }

   public void setOBJID(String val) {
      OBJID = val;
   }

   public void setPARENT2PROCESS(String val) {
      PARENT2PROCESS = val;
   }

   public void setREF_PROC_NAME(String val) {
      REF_PROC_NAME = val;
   }

   public void setREF_PROC_VERSION(String val) {
      REF_PROC_VERSION = val;
   }

   public void setREF_STEP_NAME(String val) {
      REF_STEP_NAME = val;
   }

   public void setSHOWPAGE_NAME(String val) {
      SHOWPAGE_NAME = val;
   }

   public void setSTART_FUNC(String val) {
      START_FUNC = val;
   }

   public void setSTEP_TYPE(Byte val) {
      STEP_TYPE = val;
   }

   public void setSUBPROCESS_NAME(String val) {
      SUBPROCESS_NAME = val;
   }

   public void setSUBPROCESS_PACKAGE(String val) {
      SUBPROCESS_PACKAGE = val;
   }

   public void setSUBPROCESS_SEARCH_PKG(Byte val) {
      SUBPROCESS_SEARCH_PKG = val;
   }

   public void setSUBPROCESS_VERSION(String val) {
      SUBPROCESS_VERSION = val;
   }

   public void setSVC_NAME(String val) {
      SVC_NAME = val;
   }



   // JdbcIntermediate Implementation

   public long getLoadTime() {
      // Only a value greater than zero, set earlier through setLoadTime, is returned; otherwise
      // the call fails with message 42 naming this method.
      if (_loadTime > 0)
         return _loadTime;
      String msg = Msg.def.get(42, "getLoadTime()");
      throw new EpiIllegalArgumentException(msg);
   }

   public boolean setLoadTime(long loadTime) {
      // Accepts only a strictly later time: with 100 stored, passing 90 or 100 returns false and
      // keeps 100, while passing 150 stores it and returns true.
      if (_loadTime < loadTime) {
         _loadTime = loadTime;
         return true;
      }
      return false;
   }

   public String getTableName() {
      // The table name is fixed and does not depend on instance state.
      return "TABLE_BPM_STEP";
   }

   @Override
   public String getColumnName(Attribute atr) {
      // Translates the attribute's rank through _ranks; for example, an attribute named "NAME"
      // resolves to position 6 and returns "NAME".
      int rank = checkRank(atr);
      return _cols[rank];
   }

   public int getDependencyOrder() {
      return _dependencyOrder;
   }

   /**
    * Reads the column at the given JDBC index of the current row into the field chosen by the
    * attribute's column position, so the caller must have positioned the result set on a row.
    */
   public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
      int rank = checkRank(atr);
      // The switch value is a column position from _cols, not the raw attribute rank.
      switch (rank) {
         case 0:
            AIF_OPERATION_ID = rs.getString(index);
            // Checking wasNull keeps the field null whenever the column held SQL NULL.
            if (rs.wasNull()) AIF_OPERATION_ID = null;
            break;
         case 1:
            ASSIGNEE_EXPR = rs.getString(index);
            if (rs.wasNull()) ASSIGNEE_EXPR = null;
            break;
         case 2: {
            // getByte returns 0 for SQL NULL, so wasNull is what tells a stored 0 apart from a
            // missing value.
            byte byteVal = rs.getByte(index);
            if (rs.wasNull()) ASSIGNEE_TYPE = null;
            else ASSIGNEE_TYPE = new Byte(byteVal);
            break;
         }
         case 3:
            CAT_ITEMS = rs.getString(index);
            if (rs.wasNull()) CAT_ITEMS = null;
            break;
         case 4:
            DESCRIPTION = rs.getString(index);
            if (rs.wasNull()) DESCRIPTION = null;
            break;
         case 5:
            ID = rs.getString(index);
            if (rs.wasNull()) ID = null;
            break;
         case 6:
            NAME = rs.getString(index);
            if (rs.wasNull()) NAME = null;
            break;
         case 7:
            OBJID = rs.getString(index);
            if (rs.wasNull()) OBJID = null;
            break;
         case 8:
            PARENT2PROCESS = rs.getString(index);
            if (rs.wasNull()) PARENT2PROCESS = null;
            break;
         case 9:
            REF_PROC_NAME = rs.getString(index);
            if (rs.wasNull()) REF_PROC_NAME = null;
            break;
         case 10:
            REF_PROC_VERSION = rs.getString(index);
            if (rs.wasNull()) REF_PROC_VERSION = null;
            break;
         case 11:
            REF_STEP_NAME = rs.getString(index);
            if (rs.wasNull()) REF_STEP_NAME = null;
            break;
         case 12:
            SHOWPAGE_NAME = rs.getString(index);
            if (rs.wasNull()) SHOWPAGE_NAME = null;
            break;
         case 13:
            START_FUNC = rs.getString(index);
            if (rs.wasNull()) START_FUNC = null;
            break;
         case 14: {
            byte byteVal = rs.getByte(index);
            if (rs.wasNull()) STEP_TYPE = null;
            else STEP_TYPE = new Byte(byteVal);
            break;
         }
         case 15:
            SUBPROCESS_NAME = rs.getString(index);
            if (rs.wasNull()) SUBPROCESS_NAME = null;
            break;
         case 16:
            SUBPROCESS_PACKAGE = rs.getString(index);
            if (rs.wasNull()) SUBPROCESS_PACKAGE = null;
            break;
         case 17: {
            byte byteVal = rs.getByte(index);
            if (rs.wasNull()) SUBPROCESS_SEARCH_PKG = null;
            else SUBPROCESS_SEARCH_PKG = new Byte(byteVal);
            break;
         }
         case 18:
            SUBPROCESS_VERSION = rs.getString(index);
            if (rs.wasNull()) SUBPROCESS_VERSION = null;
            break;
         case 19:
            SVC_NAME = rs.getString(index);
            if (rs.wasNull()) SVC_NAME = null;
            break;
         // checkRank only returns positions found in _cols, so the cases cover every value it can
         // produce.
         default:
            break;
      }
   }

   /**
    * Binds the chosen field to the given parameter index, using setNull with the column's SQL type
    * when the field is null so the driver receives a typed NULL.
    */
   public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
      int rank = checkRank(atr);
      switch (rank) {
         case 0:
            // String columns are bound as VARCHAR when null.
            if (AIF_OPERATION_ID == null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, AIF_OPERATION_ID);
            break;
         case 1:
            if (ASSIGNEE_EXPR == null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, ASSIGNEE_EXPR);
            break;
         case 2:
            // Byte columns are bound as TINYINT when null; otherwise the Byte is unboxed for
            // setByte.
            if (ASSIGNEE_TYPE == null) pstmt.setNull(index, Types.TINYINT);
            else pstmt.setByte(index, ASSIGNEE_TYPE);
            break;
         case 3:
            if (CAT_ITEMS == null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, CAT_ITEMS);
            break;
         case 4:
            if (DESCRIPTION == null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, DESCRIPTION);
            break;
         case 5:
            if (ID == null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, ID);
            break;
         case 6:
            if (NAME == null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, NAME);
            break;
         case 7:
            if (OBJID == null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, OBJID);
            break;
         case 8:
            if (PARENT2PROCESS == null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, PARENT2PROCESS);
            break;
         case 9:
            if (REF_PROC_NAME == null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, REF_PROC_NAME);
            break;
         case 10:
            if (REF_PROC_VERSION == null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, REF_PROC_VERSION);
            break;
         case 11:
            if (REF_STEP_NAME == null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, REF_STEP_NAME);
            break;
         case 12:
            if (SHOWPAGE_NAME == null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, SHOWPAGE_NAME);
            break;
         case 13:
            if (START_FUNC == null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, START_FUNC);
            break;
         case 14:
            if (STEP_TYPE == null) pstmt.setNull(index, Types.TINYINT);
            else pstmt.setByte(index, STEP_TYPE);
            break;
         case 15:
            if (SUBPROCESS_NAME == null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, SUBPROCESS_NAME);
            break;
         case 16:
            if (SUBPROCESS_PACKAGE == null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, SUBPROCESS_PACKAGE);
            break;
         case 17:
            if (SUBPROCESS_SEARCH_PKG == null) pstmt.setNull(index, Types.TINYINT);
            else pstmt.setByte(index, SUBPROCESS_SEARCH_PKG);
            break;
         case 18:
            if (SUBPROCESS_VERSION == null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, SUBPROCESS_VERSION);
            break;
         case 19:
            if (SVC_NAME == null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, SVC_NAME);
            break;
         default:
            break;
      }
   }

   /**
    * Reports whether the field for this attribute currently holds null, resolving the field the
    * same way as setAttribute and setParameter.
    */
   public boolean isNull(Attribute atr) {
      int rank = checkRank(atr);
      switch (rank) {
         case 0:
            return AIF_OPERATION_ID == null;
         case 1:
            return ASSIGNEE_EXPR == null;
         case 2:
            return ASSIGNEE_TYPE == null;
         case 3:
            return CAT_ITEMS == null;
         case 4:
            return DESCRIPTION == null;
         case 5:
            return ID == null;
         case 6:
            return NAME == null;
         case 7:
            return OBJID == null;
         case 8:
            return PARENT2PROCESS == null;
         case 9:
            return REF_PROC_NAME == null;
         case 10:
            return REF_PROC_VERSION == null;
         case 11:
            return REF_STEP_NAME == null;
         case 12:
            return SHOWPAGE_NAME == null;
         case 13:
            return START_FUNC == null;
         case 14:
            return STEP_TYPE == null;
         case 15:
            return SUBPROCESS_NAME == null;
         case 16:
            return SUBPROCESS_PACKAGE == null;
         case 17:
            return SUBPROCESS_SEARCH_PKG == null;
         case 18:
            return SUBPROCESS_VERSION == null;
         case 19:
            return SVC_NAME == null;
         default:
            break;
      }
      // Reached only if the switch falls through its default arm, in which case the attribute is
      // reported as not null.
      return false;
   }

   /**
    * Shared by the per-attribute methods: it rejects ranks outside the _ranks array and returns
    * the mapped column position.
    */
   private int checkRank(Attribute atr) {
      int rank = atr.getRank();
      // A negative rank, or a rank at or beyond the number of attributes found at class load,
      // fails here instead of indexing the array.
      if (rank >= 0 && rank < _ranks.length) {
         return _ranks[rank];
      }
      // The message uses the attribute's name so the failing attribute can be identified.
      String msg = Msg.def.get(42, atr.getName());
      throw new EpiIllegalArgumentException(msg);
   }

}
