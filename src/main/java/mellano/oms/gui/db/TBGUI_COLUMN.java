/*
 * Maps one row of the TBGUI_COLUMN table to a Java object for a JDBC layer. A static block runs
 * once when the class is loaded. It links each reflected Attribute's rank to the position of the
 * same name in the column-name array. Every per-attribute call (getColumnName, setAttribute,
 * setParameter, isNull) first turns the Attribute into that position through checkRank, then
 * switches on it. setAttribute copies a result-set column into the matching field, and
 * setParameter binds a field to a statement parameter, mapping SQL NULL and Java null to each
 * other. A separate load timestamp may only move forward, and reading it before a positive value
 * is set throws.
 */
package mellano.oms.gui.db;

import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Holds one row as twenty nullable fields, one per entry in _cols. Numeric columns are Float and
 * dates are Timestamp, so an SQL NULL can be held as null rather than as 0.
 */
public class TBGUI_COLUMN extends mellano.oms.infra.OmsAbstractIntermediate
    implements mellano.epi.datamanager.jdbc.JdbcIntermediate
{
    /**
     * Indexed by an attribute's rank, each slot holds the position of that attribute's name in
     * _cols. It is filled once by the static block below and read only through checkRank.
     */
    static private final int[] _ranks;
    /**
     * Column names in the order the switch cases use: the index beside each name is its case
     * number in setAttribute, setParameter and isNull. Reordering or inserting a name here means
     * renumbering every one of those cases.
     */
    static private final String[] _cols = {
        "ALLOW_SIZING",                                 //0
        "CAPTION_ID",                                   //1
        "COLUMN_ID",                                    //2
        "COLUMN_TYPE",                                  //3
        "CRITERIUM",                                    //4
        "CTCV_CONV_ID",                                 //5
        "CTDB_CRE_DATETIME",                            //6
        "CTDB_LAST_UPDATOR",                            //7
        "CTDB_UPD_DATETIME",                            //8
        "DATA_FIELD",                                   //9
        "DEFAULT_VALUE",                                //10
        "DEPNDENT_ON",                                  //11
        "ENABLED",                                      //12
        "GRID_ID",                                      //13
        "GROUP_COLUMN",                                 //14
        "IMAGE_PATH",                                   //15
        "POSITION",                                     //16
        "SORTABLE",                                     //17
        "VISIBLE",                                      //18
        "WIDTH"                                         //19
    };

// Pre-compute mapping of attribute ranks to my _cols indexes;
    static
    {
        // Reads the attributes declared for this class. Each attribute's name must match a column
        // name here exactly, including case, or loading fails below.
        Attribute[] atrs = Attribute.getAttributes(TBGUI_COLUMN.class);
        // One slot per attribute, addressed by the attribute's rank rather than by its position in
        // atrs.
        _ranks = new int[atrs.length];
        for (int i = 0; i < atrs.length; i++)
        {
            int origRank = atrs[i].getRank();
            // Marks the slot as unmatched so the check after the search can tell whether any name
            // matched.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            // Linear search over the twenty names, done once per attribute at class load, so the
            // lookup cost is not paid on each row.
            for (int j = 0; j < _cols.length; j++)
            {
                if(atrName.equals(_cols[j]))
                {
                    _ranks[origRank] = j;
                    // Stops at the first match; the names in _cols are all distinct, so there can
                    // be only one.
                    break;
                }
            }
            // An attribute with no column of the same name throws an unchecked exception here,
            // which aborts class initialisation. A mismatch therefore shows up on first use of the
            // class rather than as data in the wrong field later.
            if (_ranks[origRank] == -1)
            {
                // Builds the error text from the Msg.def catalogue, naming the declaring class and
                // the attribute.
                String msg = Msg.def.get
                    (54, 
                     atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }

// Dependency-sorting order constant;
    static private final int _dependencyOrder = 0; 
// The recorded load time-stamp;
    private long _loadTime = 0;

//############################################################################
// Members 
//############################################################################
    private String ALLOW_SIZING; 
    /**
     * Each field is named exactly like its column so the static name match succeeds. Float fields
     * are read with getFloat and bound with setFloat, so their values pass through single
     * precision.
     */
    private Float CAPTION_ID; 
    private String COLUMN_ID; 
    private Float COLUMN_TYPE; 
    private String CRITERIUM; 
    private String CTCV_CONV_ID; 
    private Timestamp CTDB_CRE_DATETIME; 
    private String CTDB_LAST_UPDATOR; 
    private Timestamp CTDB_UPD_DATETIME; 
    private String DATA_FIELD; 
    private String DEFAULT_VALUE; 
    private String DEPNDENT_ON; 
    private String ENABLED; 
    private String GRID_ID; 
    private String GROUP_COLUMN; 
    private String IMAGE_PATH; 
    private Float POSITION; 
    private String SORTABLE; 
    private String VISIBLE; 
    private Float WIDTH; 

//############################################################################
// Accessors
//############################################################################
    public String getALLOW_SIZING() { return ALLOW_SIZING; }
    /**
     * Plain getters with no checks; none of them touch _loadTime.
     */
    public Float getCAPTION_ID() { return CAPTION_ID; }
    public String getCOLUMN_ID() { return COLUMN_ID; }
    public Float getCOLUMN_TYPE() { return COLUMN_TYPE; }
    public String getCRITERIUM() { return CRITERIUM; }
    public String getCTCV_CONV_ID() { return CTCV_CONV_ID; }
    public Timestamp getCTDB_CRE_DATETIME() { return CTDB_CRE_DATETIME; }
    public String getCTDB_LAST_UPDATOR() { return CTDB_LAST_UPDATOR; }
    public Timestamp getCTDB_UPD_DATETIME() { return CTDB_UPD_DATETIME; }
    public String getDATA_FIELD() { return DATA_FIELD; }
    public String getDEFAULT_VALUE() { return DEFAULT_VALUE; }
    public String getDEPNDENT_ON() { return DEPNDENT_ON; }
    public String getENABLED() { return ENABLED; }
    public String getGRID_ID() { return GRID_ID; }
    public String getGROUP_COLUMN() { return GROUP_COLUMN; }
    public String getIMAGE_PATH() { return IMAGE_PATH; }
    public Float getPOSITION() { return POSITION; }
    public String getSORTABLE() { return SORTABLE; }
    public String getVISIBLE() { return VISIBLE; }
    public Float getWIDTH() { return WIDTH; }
    /**
     * Setters store the reference as given with no validation. A null stored here makes
     * setParameter bind SQL NULL and isNull return true for that column.
     */
    public void setALLOW_SIZING(String val) { ALLOW_SIZING = val; }
    public void setCAPTION_ID(Float val) { CAPTION_ID = val; }
    public void setCOLUMN_ID(String val) { COLUMN_ID = val; }
    public void setCOLUMN_TYPE(Float val) { COLUMN_TYPE = val; }
    public void setCRITERIUM(String val) { CRITERIUM = val; }
    public void setCTCV_CONV_ID(String val) { CTCV_CONV_ID = val; }
    public void setCTDB_CRE_DATETIME(Timestamp val) { CTDB_CRE_DATETIME = val; }
    public void setCTDB_LAST_UPDATOR(String val) { CTDB_LAST_UPDATOR = val; }
    public void setCTDB_UPD_DATETIME(Timestamp val) { CTDB_UPD_DATETIME = val; }
    public void setDATA_FIELD(String val) { DATA_FIELD = val; }
    public void setDEFAULT_VALUE(String val) { DEFAULT_VALUE = val; }
    public void setDEPNDENT_ON(String val) { DEPNDENT_ON = val; }
    public void setENABLED(String val) { ENABLED = val; }
    public void setGRID_ID(String val) { GRID_ID = val; }
    public void setGROUP_COLUMN(String val) { GROUP_COLUMN = val; }
    public void setIMAGE_PATH(String val) { IMAGE_PATH = val; }
    public void setPOSITION(Float val) { POSITION = val; }
    public void setSORTABLE(String val) { SORTABLE = val; }
    public void setVISIBLE(String val) { VISIBLE = val; }
    public void setWIDTH(Float val) { WIDTH = val; }

//############################################################################
// Standard Intermediate Interface Implementation;
//############################################################################

    public long getLoadTime()
    {
        // Returns the time only once it is positive; the initial 0 means no load has been recorded
        // yet.
        if (_loadTime > 0) return _loadTime;
        // Reading the time before any positive setLoadTime call throws rather than returning 0, so
        // callers must record a load first.
        String msg = Msg.def.get(42,"getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    /**
     * Keeps the largest time seen. With _loadTime at 500, setLoadTime(700) stores 700 and returns
     * true, while setLoadTime(300) or setLoadTime(500) leaves 500 and returns false. A zero or
     * negative argument never replaces the initial 0.
     */
    public boolean setLoadTime(long loadTime)
    {
        if (_loadTime < loadTime)
        {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

//############################################################################
// JdbcIntermediate Interface Implementation
//############################################################################

    public String getTableName() 
    {
        // Fixed literal that must stay equal to the table the names in _cols belong to.
        return "TBGUI_COLUMN";
    }

    public String getColumnName(Attribute atr) 
    {
        // Goes through the rank mapping, so the CAPTION_ID attribute yields the name at index 1
        // whatever rank reflection gave it.
        int rank = checkRank(atr); 
        return _cols[rank];
    }

    public int getDependencyOrder() 
    {
        // The same constant for every instance, since _dependencyOrder is static and final.
        return _dependencyOrder;
    }

    /**
     * Copies one column of the current row into the field picked by the attribute. The index is
     * the JDBC column position and does not depend on the rank mapping, so the caller must pair
     * each attribute with the column it selected for it.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr)
        throws SQLException
    {
        // Turns the attribute's rank into a case number. An out-of-range rank throws before the
        // result set is read, leaving every field unchanged.
        int rank = checkRank(atr); 
        switch(rank)
        {
            case 0: // ALLOW_SIZING;
                ALLOW_SIZING = rs.getString(index);
                // wasNull reports on the column read just before it, so it must follow that
                // column's getter with no other read in between.
                if (rs.wasNull()) ALLOW_SIZING = null;
                break;
            case 1: // CAPTION_ID;
                // getFloat returns 0 for SQL NULL, so the wasNull check that follows is what keeps
                // a NULL from being stored as 0.0.
                float val1 = rs.getFloat(index);
                if (rs.wasNull()) CAPTION_ID = null;
                else CAPTION_ID = new Float(val1); 
                break;
            case 2: // COLUMN_ID;
                COLUMN_ID = rs.getString(index);
                if (rs.wasNull()) COLUMN_ID = null;
                break;
            case 3: // COLUMN_TYPE;
                float val3 = rs.getFloat(index);
                if (rs.wasNull()) COLUMN_TYPE = null;
                else COLUMN_TYPE = new Float(val3); 
                break;
            case 4: // CRITERIUM;
                CRITERIUM = rs.getString(index);
                if (rs.wasNull()) CRITERIUM = null;
                break;
            case 5: // CTCV_CONV_ID;
                CTCV_CONV_ID = rs.getString(index);
                if (rs.wasNull()) CTCV_CONV_ID = null;
                break;
            case 6: // CTDB_CRE_DATETIME;
                // getTimestamp returns the driver's Timestamp object, and the field keeps that
                // reference as returned.
                CTDB_CRE_DATETIME = rs.getTimestamp(index);
                if (rs.wasNull()) CTDB_CRE_DATETIME = null;
                break;
            case 7: // CTDB_LAST_UPDATOR;
                CTDB_LAST_UPDATOR = rs.getString(index);
                if (rs.wasNull()) CTDB_LAST_UPDATOR = null;
                break;
            case 8: // CTDB_UPD_DATETIME;
                CTDB_UPD_DATETIME = rs.getTimestamp(index);
                if (rs.wasNull()) CTDB_UPD_DATETIME = null;
                break;
            case 9: // DATA_FIELD;
                DATA_FIELD = rs.getString(index);
                if (rs.wasNull()) DATA_FIELD = null;
                break;
            case 10: // DEFAULT_VALUE;
                DEFAULT_VALUE = rs.getString(index);
                if (rs.wasNull()) DEFAULT_VALUE = null;
                break;
            case 11: // DEPNDENT_ON;
                DEPNDENT_ON = rs.getString(index);
                if (rs.wasNull()) DEPNDENT_ON = null;
                break;
            case 12: // ENABLED;
                ENABLED = rs.getString(index);
                if (rs.wasNull()) ENABLED = null;
                break;
            case 13: // GRID_ID;
                GRID_ID = rs.getString(index);
                if (rs.wasNull()) GRID_ID = null;
                break;
            case 14: // GROUP_COLUMN;
                GROUP_COLUMN = rs.getString(index);
                if (rs.wasNull()) GROUP_COLUMN = null;
                break;
            case 15: // IMAGE_PATH;
                IMAGE_PATH = rs.getString(index);
                if (rs.wasNull()) IMAGE_PATH = null;
                break;
            case 16: // POSITION;
                float val16 = rs.getFloat(index);
                if (rs.wasNull()) POSITION = null;
                else POSITION = new Float(val16); 
                break;
            case 17: // SORTABLE;
                SORTABLE = rs.getString(index);
                if (rs.wasNull()) SORTABLE = null;
                break;
            case 18: // VISIBLE;
                VISIBLE = rs.getString(index);
                if (rs.wasNull()) VISIBLE = null;
                break;
            case 19: // WIDTH;
                float val19 = rs.getFloat(index);
                if (rs.wasNull()) WIDTH = null;
                else WIDTH = new Float(val19); 
                break;
            // Reached only for a case number outside 0 to 19; the row's fields are left as they
            // were.
            default:
                return;
        }
    }

    /**
     * Binds the field picked by the attribute to parameter index of the statement. The caller
     * supplies the index, which need not equal the column's place in _cols.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
        throws SQLException
    {
        int rank = checkRank(atr); 
        switch(rank)
        {
            case 0: // ALLOW_SIZING;
                // Null fields are bound with setNull and the type matching the field: VARCHAR for
                // strings, FLOAT for Float and TIMESTAMP for Timestamp.
                if (ALLOW_SIZING == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, ALLOW_SIZING);
                break;
            case 1: // CAPTION_ID;
                // floatValue is called only after the null check, so a null Float is never
                // unboxed.
                if (CAPTION_ID == null)
                    pstmt.setNull(index, Types.FLOAT);
                else
                    pstmt.setFloat(index, CAPTION_ID.floatValue());
                break;
            case 2: // COLUMN_ID;
                if (COLUMN_ID == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, COLUMN_ID);
                break;
            case 3: // COLUMN_TYPE;
                if (COLUMN_TYPE == null)
                    pstmt.setNull(index, Types.FLOAT);
                else
                    pstmt.setFloat(index, COLUMN_TYPE.floatValue());
                break;
            case 4: // CRITERIUM;
                if (CRITERIUM == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, CRITERIUM);
                break;
            case 5: // CTCV_CONV_ID;
                if (CTCV_CONV_ID == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, CTCV_CONV_ID);
                break;
            case 6: // CTDB_CRE_DATETIME;
                // A Timestamp is passed to the statement as is, with no conversion.
                if (CTDB_CRE_DATETIME == null)
                    pstmt.setNull(index, Types.TIMESTAMP);
                else
                    pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
                break;
            case 7: // CTDB_LAST_UPDATOR;
                if (CTDB_LAST_UPDATOR == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, CTDB_LAST_UPDATOR);
                break;
            case 8: // CTDB_UPD_DATETIME;
                if (CTDB_UPD_DATETIME == null)
                    pstmt.setNull(index, Types.TIMESTAMP);
                else
                    pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
                break;
            case 9: // DATA_FIELD;
                if (DATA_FIELD == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, DATA_FIELD);
                break;
            case 10: // DEFAULT_VALUE;
                if (DEFAULT_VALUE == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, DEFAULT_VALUE);
                break;
            case 11: // DEPNDENT_ON;
                if (DEPNDENT_ON == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, DEPNDENT_ON);
                break;
            case 12: // ENABLED;
                if (ENABLED == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, ENABLED);
                break;
            case 13: // GRID_ID;
                if (GRID_ID == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, GRID_ID);
                break;
            case 14: // GROUP_COLUMN;
                if (GROUP_COLUMN == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, GROUP_COLUMN);
                break;
            case 15: // IMAGE_PATH;
                if (IMAGE_PATH == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, IMAGE_PATH);
                break;
            case 16: // POSITION;
                if (POSITION == null)
                    pstmt.setNull(index, Types.FLOAT);
                else
                    pstmt.setFloat(index, POSITION.floatValue());
                break;
            case 17: // SORTABLE;
                if (SORTABLE == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, SORTABLE);
                break;
            case 18: // VISIBLE;
                if (VISIBLE == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, VISIBLE);
                break;
            case 19: // WIDTH;
                if (WIDTH == null)
                    pstmt.setNull(index, Types.FLOAT);
                else
                    pstmt.setFloat(index, WIDTH.floatValue());
                break;
            // For a case number outside 0 to 19 the parameter is left unbound by this method.
            default:
                return;
        }
    }

    /**
     * Reports whether the field for the attribute holds null. A Float holding 0.0 or an empty
     * string counts as not null here.
     */
    public boolean isNull(Attribute atr)
    {
        // Throws for an out-of-range rank rather than answering false.
        int rank = checkRank(atr); 
        switch(rank)
        {
            case 0: // ALLOW_SIZING;
                return (ALLOW_SIZING == null);
            case 1: // CAPTION_ID;
                return (CAPTION_ID == null);
            case 2: // COLUMN_ID;
                return (COLUMN_ID == null);
            case 3: // COLUMN_TYPE;
                return (COLUMN_TYPE == null);
            case 4: // CRITERIUM;
                return (CRITERIUM == null);
            case 5: // CTCV_CONV_ID;
                return (CTCV_CONV_ID == null);
            case 6: // CTDB_CRE_DATETIME;
                return (CTDB_CRE_DATETIME == null);
            case 7: // CTDB_LAST_UPDATOR;
                return (CTDB_LAST_UPDATOR == null);
            case 8: // CTDB_UPD_DATETIME;
                return (CTDB_UPD_DATETIME == null);
            case 9: // DATA_FIELD;
                return (DATA_FIELD == null);
            case 10: // DEFAULT_VALUE;
                return (DEFAULT_VALUE == null);
            case 11: // DEPNDENT_ON;
                return (DEPNDENT_ON == null);
            case 12: // ENABLED;
                return (ENABLED == null);
            case 13: // GRID_ID;
                return (GRID_ID == null);
            case 14: // GROUP_COLUMN;
                return (GROUP_COLUMN == null);
            case 15: // IMAGE_PATH;
                return (IMAGE_PATH == null);
            case 16: // POSITION;
                return (POSITION == null);
            case 17: // SORTABLE;
                return (SORTABLE == null);
            case 18: // VISIBLE;
                return (VISIBLE == null);
            case 19: // WIDTH;
                return (WIDTH == null);
        }

        // Returned for a case number outside 0 to 19, so such an index reads as not null.
        return false;
    }

    /**
     * Shared by every per-attribute method: it checks that the rank falls inside _ranks and
     * returns the _cols index recorded for it at class load.
     */
    private int checkRank(Attribute atr)
    {
        int rank = atr.getRank();
        // A negative rank, or one equal to or above _ranks.length, throws with the attribute's
        // name in the message rather than surfacing as an array index error.
        if (rank < 0 || rank >= _ranks.length)
        {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        // For an attribute named WIDTH this returns 19, whichever rank the reflection layer
        // assigned it.
        return _ranks[rank];
    }
}
