/*
 * Holds one row of the TBGUI_MENU_TOOL table and moves it to and from JDBC through the
 * JdbcIntermediate methods. A static initializer maps each reflected Attribute's rank to a
 * position in the column-name array, and checkRank applies that mapping on every call.
 * setAttribute fills a field from a ResultSet column, setParameter binds a field into a
 * PreparedStatement, isNull tests a field, and getColumnName gives the column name, all
 * dispatching on the same column index. A load timestamp travels with the row and can only move
 * forward.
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

public class TBGUI_MENU_TOOL extends OmsAbstractIntermediate implements JdbcIntermediate  {

    /**
     * Column names in the order that defines each column's index; every switch below uses these
     * positions as its case labels, so adding or reordering a name means renumbering those cases
     * too. For example "HREF" sits at position 10 and is handled by case 10.
     */
    private static final String [] _cols = new String [] {"BAND_ID","CAPTION","CAPTION_ID","CTCV_CONV_ID","CTDB_CRE_DATETIME","CTDB_LAST_UPDATOR","CTDB_UPD_DATETIME","DYNAMIC_SUB_BAND_ID","ENABLED","FUNCTION_ID","HREF","ICON_ID","MENU_ID","ORDER_NUM","PARENT_BAND_ID","SUB_BAND_ID","TOOL_ID","TOOL_TIP_ID","TOOL_TIP_TEXT","VISIBLE"};
    /**
     * Constant handed out by getDependencyOrder; it is 0 for this table and never changes at
     * runtime.
     */
    private static final int _dependencyOrder = 0;

    /**
     * Zero means the load time was never recorded; getLoadTime throws rather than return it.
     */
    private long _loadTime = 0;

    /**
     * One field per column, where null stands for SQL NULL; that is why the two numeric columns
     * use boxed Float rather than float.
     */
    private String BAND_ID;
    private String CAPTION;
    private Float CAPTION_ID;
    private String CTCV_CONV_ID;
    private Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private Timestamp CTDB_UPD_DATETIME;
    private String DYNAMIC_SUB_BAND_ID;
    private String ENABLED;
    private String FUNCTION_ID;
    private String HREF;
    private String ICON_ID;
    private String MENU_ID;
    private String ORDER_NUM;
    private String PARENT_BAND_ID;
    private String SUB_BAND_ID;
    private String TOOL_ID;
    private Float TOOL_TIP_ID;
    private String TOOL_TIP_TEXT;
    private String VISIBLE;

    /**
     * Indexed by an attribute's rank, holding that attribute's position in _cols; filled once when
     * the class loads and only read afterwards.
     */
    private static final int [] _ranks;
    static {
        // The array is sized by the attribute count and indexed by each attribute's own rank, so
        // ranks are expected to run from 0 to count minus one.
        Attribute [] atrs = Attribute.getAttributes(TBGUI_MENU_TOOL.class);
        _ranks = new int [atrs.length];
        for (int i=0; i<atrs.length; i++) {
            int origRank = atrs[i].getRank();
            // Marks the slot as unmatched before the search, so a failed lookup can be told apart
            // from a match at position 0.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            // Linear search by exact, case-sensitive name; the first equal entry in _cols wins.
            for (int j=0; j<_cols.length; j++) {
                if (atrName.equals(_cols[j])) {
                    _ranks[origRank] = j;
                    break;
                }
            }
            // An attribute with no column of the same name makes class loading fail, so every
            // attribute must have a matching column name.
            if (_ranks[origRank] == -1) {
                // The message is built from catalogue entry 54 with the declaring class name and
                // the attribute name.
                String msg = Msg.def.get(54,atrs[i].getDeclaringClass().getName(),atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    public String getBAND_ID() {
        return BAND_ID;

    }
    public String getCAPTION() {
        return CAPTION;

    }
    public Float getCAPTION_ID() {
        return CAPTION_ID;

    }
    public String getCTCV_CONV_ID() {
        return CTCV_CONV_ID;

    }
    public Timestamp getCTDB_CRE_DATETIME() {
        return CTDB_CRE_DATETIME;

    }
    public String getCTDB_LAST_UPDATOR() {
        return CTDB_LAST_UPDATOR;

    }
    public Timestamp getCTDB_UPD_DATETIME() {
        return CTDB_UPD_DATETIME;

    }
    public String getDYNAMIC_SUB_BAND_ID() {
        return DYNAMIC_SUB_BAND_ID;

    }
    public String getENABLED() {
        return ENABLED;

    }
    public String getFUNCTION_ID() {
        return FUNCTION_ID;

    }
    public String getHREF() {
        return HREF;

    }
    public String getICON_ID() {
        return ICON_ID;

    }
    public String getMENU_ID() {
        return MENU_ID;

    }
    public String getORDER_NUM() {
        return ORDER_NUM;

    }
    public String getPARENT_BAND_ID() {
        return PARENT_BAND_ID;

    }
    public String getSUB_BAND_ID() {
        return SUB_BAND_ID;

    }
    public String getTOOL_ID() {
        return TOOL_ID;

    }
    public Float getTOOL_TIP_ID() {
        return TOOL_TIP_ID;

    }
    public String getTOOL_TIP_TEXT() {
        return TOOL_TIP_TEXT;

    }
    public String getVISIBLE() {
        return VISIBLE;

    }
    public void setBAND_ID(String val) {
        BAND_ID = val;
    }
    public void setCAPTION(String val) {
        CAPTION = val;
    }
    public void setCAPTION_ID(Float val) {
        CAPTION_ID = val;
    }
    public void setCTCV_CONV_ID(String val) {
        CTCV_CONV_ID = val;
    }
    public void setCTDB_CRE_DATETIME(Timestamp val) {
        CTDB_CRE_DATETIME = val;
    }
    public void setCTDB_LAST_UPDATOR(String val) {
        CTDB_LAST_UPDATOR = val;
    }
    public void setCTDB_UPD_DATETIME(Timestamp val) {
        CTDB_UPD_DATETIME = val;
    }
    public void setDYNAMIC_SUB_BAND_ID(String val) {
        DYNAMIC_SUB_BAND_ID = val;
    }
    public void setENABLED(String val) {
        ENABLED = val;
    }
    public void setFUNCTION_ID(String val) {
        FUNCTION_ID = val;
    }
    public void setHREF(String val) {
        HREF = val;
    }
    public void setICON_ID(String val) {
        ICON_ID = val;
    }
    public void setMENU_ID(String val) {
        MENU_ID = val;
    }
    public void setORDER_NUM(String val) {
        ORDER_NUM = val;
    }
    public void setPARENT_BAND_ID(String val) {
        PARENT_BAND_ID = val;
    }
    public void setSUB_BAND_ID(String val) {
        SUB_BAND_ID = val;
    }
    public void setTOOL_ID(String val) {
        TOOL_ID = val;
    }
    public void setTOOL_TIP_ID(Float val) {
        TOOL_TIP_ID = val;
    }
    public void setTOOL_TIP_TEXT(String val) {
        TOOL_TIP_TEXT = val;
    }
    public void setVISIBLE(String val) {
        VISIBLE = val;
    }


    /**
     * Returns the recorded load time only once setLoadTime has stored a positive value; while it
     * is still 0 it throws instead.
     */
    public long getLoadTime() {
        if( _loadTime > 0 ){
            return _loadTime;
        }
        String msg = Msg.def.get(42,"getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    /**
     * Stores the new time only if it is later than the current one and reports whether it did.
     * With 100 stored, passing 90 returns false and keeps 100, while passing 150 returns true and
     * stores 150.
     */
    public boolean setLoadTime(long loadTime) {
        if( _loadTime < loadTime ){
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    /**
     * Fixed table name, matching the class name.
     */
    public String getTableName() {
        return "TBGUI_MENU_TOOL";
    }

    /**
     * Goes through checkRank, so an attribute whose rank is out of range throws here instead of
     * causing an array index error.
     */
    public String getColumnName(Attribute atr) {
        int rank = checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder() {
        return _dependencyOrder;
    }

    /**
     * Copies the value at the given ResultSet column position into the field picked by the
     * attribute's column index. The caller chooses index, so the column's position in the query
     * and the attribute's rank are independent.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        switch(rank) {
            case 0:
                BAND_ID = rs.getString(index);
                // wasNull is checked right after the read it refers to, and the field is set to
                // null on SQL NULL.
                if( rs.wasNull() ) BAND_ID = null;
                break;
            case 1:
                CAPTION = rs.getString(index);
                if( rs.wasNull() ) CAPTION = null;
                break;
            case 2:
                // getFloat returns 0 for SQL NULL, so the wasNull test is what separates a NULL
                // column from a real 0.0. Only a non-null read is boxed into the field.
                float _CAPTION_ID = rs.getFloat(index);
                if( rs.wasNull() ) CAPTION_ID = null;
                else CAPTION_ID = new Float(_CAPTION_ID);
                break;
            case 3:
                CTCV_CONV_ID = rs.getString(index);
                if( rs.wasNull() ) CTCV_CONV_ID = null;
                break;
            case 4:
                CTDB_CRE_DATETIME = rs.getTimestamp(index);
                if( rs.wasNull() ) CTDB_CRE_DATETIME = null;
                break;
            case 5:
                CTDB_LAST_UPDATOR = rs.getString(index);
                if( rs.wasNull() ) CTDB_LAST_UPDATOR = null;
                break;
            case 6:
                CTDB_UPD_DATETIME = rs.getTimestamp(index);
                if( rs.wasNull() ) CTDB_UPD_DATETIME = null;
                break;
            case 7:
                DYNAMIC_SUB_BAND_ID = rs.getString(index);
                if( rs.wasNull() ) DYNAMIC_SUB_BAND_ID = null;
                break;
            case 8:
                ENABLED = rs.getString(index);
                if( rs.wasNull() ) ENABLED = null;
                break;
            case 9:
                FUNCTION_ID = rs.getString(index);
                if( rs.wasNull() ) FUNCTION_ID = null;
                break;
            case 10:
                HREF = rs.getString(index);
                if( rs.wasNull() ) HREF = null;
                break;
            case 11:
                ICON_ID = rs.getString(index);
                if( rs.wasNull() ) ICON_ID = null;
                break;
            case 12:
                MENU_ID = rs.getString(index);
                if( rs.wasNull() ) MENU_ID = null;
                break;
            case 13:
                ORDER_NUM = rs.getString(index);
                if( rs.wasNull() ) ORDER_NUM = null;
                break;
            case 14:
                PARENT_BAND_ID = rs.getString(index);
                if( rs.wasNull() ) PARENT_BAND_ID = null;
                break;
            case 15:
                SUB_BAND_ID = rs.getString(index);
                if( rs.wasNull() ) SUB_BAND_ID = null;
                break;
            case 16:
                TOOL_ID = rs.getString(index);
                if( rs.wasNull() ) TOOL_ID = null;
                break;
            case 17:
                float _TOOL_TIP_ID = rs.getFloat(index);
                if( rs.wasNull() ) TOOL_TIP_ID = null;
                else TOOL_TIP_ID = new Float(_TOOL_TIP_ID);
                break;
            case 18:
                TOOL_TIP_TEXT = rs.getString(index);
                if( rs.wasNull() ) TOOL_TIP_TEXT = null;
                break;
            case 19:
                VISIBLE = rs.getString(index);
                if( rs.wasNull() ) VISIBLE = null;
                break;
        }
    }

    /**
     * Binds the field picked by the attribute's column index to the given parameter position. A
     * null field is bound with setNull and a JDBC type code (VARCHAR, FLOAT or TIMESTAMP) instead
     * of a typed setter.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        switch(rank) {
            case 0:
                if( BAND_ID == null ) pstmt.setNull(index,Types.VARCHAR);
                else pstmt.setString (index,BAND_ID);
                break;
            case 1:
                if( CAPTION == null ) pstmt.setNull(index,Types.VARCHAR);
                else pstmt.setString (index,CAPTION);
                break;
            case 2:
                // For the Float columns the boxed value is unwrapped with floatValue only after
                // the null check, which avoids unboxing null.
                if( CAPTION_ID == null ) pstmt.setNull(index,Types.FLOAT);
                else pstmt.setFloat (index,CAPTION_ID.floatValue());
                break;
            case 3:
                if( CTCV_CONV_ID == null ) pstmt.setNull(index,Types.VARCHAR);
                else pstmt.setString (index,CTCV_CONV_ID);
                break;
            case 4:
                // The two timestamp columns are bound with Types.TIMESTAMP when null, so the type
                // code matches setTimestamp.
                if( CTDB_CRE_DATETIME == null ) pstmt.setNull(index,Types.TIMESTAMP);
                else pstmt.setTimestamp (index,CTDB_CRE_DATETIME);
                break;
            case 5:
                if( CTDB_LAST_UPDATOR == null ) pstmt.setNull(index,Types.VARCHAR);
                else pstmt.setString (index,CTDB_LAST_UPDATOR);
                break;
            case 6:
                if( CTDB_UPD_DATETIME == null ) pstmt.setNull(index,Types.TIMESTAMP);
                else pstmt.setTimestamp (index,CTDB_UPD_DATETIME);
                break;
            case 7:
                if( DYNAMIC_SUB_BAND_ID == null ) pstmt.setNull(index,Types.VARCHAR);
                else pstmt.setString (index,DYNAMIC_SUB_BAND_ID);
                break;
            case 8:
                if( ENABLED == null ) pstmt.setNull(index,Types.VARCHAR);
                else pstmt.setString (index,ENABLED);
                break;
            case 9:
                if( FUNCTION_ID == null ) pstmt.setNull(index,Types.VARCHAR);
                else pstmt.setString (index,FUNCTION_ID);
                break;
            case 10:
                if( HREF == null ) pstmt.setNull(index,Types.VARCHAR);
                else pstmt.setString (index,HREF);
                break;
            case 11:
                if( ICON_ID == null ) pstmt.setNull(index,Types.VARCHAR);
                else pstmt.setString (index,ICON_ID);
                break;
            case 12:
                if( MENU_ID == null ) pstmt.setNull(index,Types.VARCHAR);
                else pstmt.setString (index,MENU_ID);
                break;
            case 13:
                if( ORDER_NUM == null ) pstmt.setNull(index,Types.VARCHAR);
                else pstmt.setString (index,ORDER_NUM);
                break;
            case 14:
                if( PARENT_BAND_ID == null ) pstmt.setNull(index,Types.VARCHAR);
                else pstmt.setString (index,PARENT_BAND_ID);
                break;
            case 15:
                if( SUB_BAND_ID == null ) pstmt.setNull(index,Types.VARCHAR);
                else pstmt.setString (index,SUB_BAND_ID);
                break;
            case 16:
                if( TOOL_ID == null ) pstmt.setNull(index,Types.VARCHAR);
                else pstmt.setString (index,TOOL_ID);
                break;
            case 17:
                if( TOOL_TIP_ID == null ) pstmt.setNull(index,Types.FLOAT);
                else pstmt.setFloat (index,TOOL_TIP_ID.floatValue());
                break;
            case 18:
                if( TOOL_TIP_TEXT == null ) pstmt.setNull(index,Types.VARCHAR);
                else pstmt.setString (index,TOOL_TIP_TEXT);
                break;
            case 19:
                if( VISIBLE == null ) pstmt.setNull(index,Types.VARCHAR);
                else pstmt.setString (index,VISIBLE);
                break;
        }
    }

    /**
     * Reports whether the field for the attribute currently holds null, which is the same test
     * setParameter uses to choose setNull.
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        switch(rank) {
            case 0:
                return (BAND_ID == null);
            case 1:
                return (CAPTION == null);
            case 2:
                return (CAPTION_ID == null);
            case 3:
                return (CTCV_CONV_ID == null);
            case 4:
                return (CTDB_CRE_DATETIME == null);
            case 5:
                return (CTDB_LAST_UPDATOR == null);
            case 6:
                return (CTDB_UPD_DATETIME == null);
            case 7:
                return (DYNAMIC_SUB_BAND_ID == null);
            case 8:
                return (ENABLED == null);
            case 9:
                return (FUNCTION_ID == null);
            case 10:
                return (HREF == null);
            case 11:
                return (ICON_ID == null);
            case 12:
                return (MENU_ID == null);
            case 13:
                return (ORDER_NUM == null);
            case 14:
                return (PARENT_BAND_ID == null);
            case 15:
                return (SUB_BAND_ID == null);
            case 16:
                return (TOOL_ID == null);
            case 17:
                return (TOOL_TIP_ID == null);
            case 18:
                return (TOOL_TIP_TEXT == null);
            case 19:
                return (VISIBLE == null);
        }
        // Reached only when the mapped column index matches none of the twenty cases.
        return false;
    }

    /**
     * Turns an attribute's rank into a column index in _cols, and is shared by every rank-based
     * method.
     */
    private int checkRank(Attribute atr) {
        int rank = atr.getRank();
        // Checks the rank against the _ranks bounds first, so a bad rank throws
        // EpiIllegalArgumentException (built from catalogue entry 42 and the attribute name)
        // rather than an array index error.
        if( rank < 0 || rank >= _ranks.length ){
            String msg = Msg.def.get(42,atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        // For example, an attribute named HREF gets whatever rank reflection gives it, and this
        // lookup turns that rank into 10.
        return _ranks[rank];
    }
}
