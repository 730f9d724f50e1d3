/*
 * Maps one row of the TBGUI_MENU_BAND table onto typed fields and moves values between them, JDBC
 * result sets and prepared statements. A static block pairs each reflected Attribute's rank with a
 * position in the column-name array. Every per-column method then goes through checkRank to turn
 * an attribute into that position before switching on it. Reads fill fields from a ResultSet,
 * writes bind fields to a PreparedStatement with typed nulls, and a load time that can only grow
 * records when the row was read.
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
import java.sql.Types;

/**
 * <p>Description: Intermediate class for the <code>TBGUI_MENU_BAND</code> table.</p>
 */
public class TBGUI_MENU_BAND extends OmsAbstractIntermediate implements JdbcIntermediate
{
    /**
     * Indexed by an attribute's rank; each entry holds the position in _cols of the column whose
     * name equals the attribute's name.
     */
    private static final int       _ranks[];

    /**
     * The switch cases in setAttribute, setParameter and isNull number their fields by position in
     * this array, so reordering or inserting a name here means renumbering those cases to match.
     */
    private static final String    _cols [] = 
    {
        "BAND_CAPTION",            //  0
        "BAND_ID",                 //  1
        "BAND_TYPE",               //  2
        "CTCV_CONV_ID",            //  3
        "CTDB_CRE_DATETIME",       //  4
        "CTDB_LAST_UPDATOR",       //  5
        "CTDB_UPD_DATETIME",       //  6
        "HAND_STYLE",              //  7
        "MENU_ID",                 //  8
        "ORDER_NUM",               //  9
    };

    /**
     * Returned unchanged by getDependencyOrder.
     */
    private static final int       _dependencyOrder      = 0;

    static
    {
        // The following code builds the translation matrix
        // from the "rank" attribute to the intermediate class member fields.

        Attribute atrs[] = Attribute.getAttributes(TBGUI_MENU_BAND.class);

        // Sized by the attribute count, so ranks must run from zero to count minus one; a rank at
        // or past atrs.length throws ArrayIndexOutOfBoundsException while the class is loading.
        _ranks = new int[atrs.length];

        for (int i = 0; i < atrs.length; i++)
        {
            int    origRank = atrs[i].getRank();
            String atrName = atrs[i].getName();
            // Marks the slot as unmatched so the check after the inner loop can tell that no
            // column name was found.
            _ranks[origRank] = -1;

            for (int j = 0; j < _cols.length; j++)
            {
                // Names are compared exactly and case-sensitively, and the first matching column
                // wins.
                if (atrName.equals(_cols[j]))
                {
                    // Example: an attribute named HAND_STYLE with rank 3 stores 7 here, since
                    // HAND_STYLE sits at position 7 of _cols.
                    _ranks[origRank] = j;
                    break;
                }
            }

            // An attribute whose name matches no column aborts class initialization, so every
            // reflected attribute needs an entry in _cols.
            if (_ranks[origRank] == -1)
            {
                String msg = Msg.def.get(54,
                                         atrs[i].getDeclaringClass().getName(),
                                         atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    /**
     * Zero means no load time has been recorded yet; getLoadTime refuses to return it.
     */
    private long                   _loadTime             = 0;

    private String                 BAND_CAPTION;
    private String                 BAND_ID;
    private String                 BAND_TYPE;
    private String                 CTCV_CONV_ID;
    private java.sql.Timestamp     CTDB_CRE_DATETIME;
    private String                 CTDB_LAST_UPDATOR;
    private java.sql.Timestamp     CTDB_UPD_DATETIME;
    private String                 HAND_STYLE;
    private String                 MENU_ID;
    private String                 ORDER_NUM;

    public String getBAND_CAPTION()
    {
        return(this.BAND_CAPTION);
    }

    public String getBAND_ID()
    {
        return(this.BAND_ID);
    }

    public String getBAND_TYPE()
    {
        return(this.BAND_TYPE);
    }

    public String getCTCV_CONV_ID()
    {
        return(this.CTCV_CONV_ID);
    }

    public java.sql.Timestamp getCTDB_CRE_DATETIME()
    {
        return(this.CTDB_CRE_DATETIME);
    }

    public String getCTDB_LAST_UPDATOR()
    {
        return(this.CTDB_LAST_UPDATOR);
    }

    public java.sql.Timestamp getCTDB_UPD_DATETIME()
    {
        return(this.CTDB_UPD_DATETIME);
    }

    public String getHAND_STYLE()
    {
        return(this.HAND_STYLE);
    }

    public String getMENU_ID()
    {
        return(this.MENU_ID);
    }

    public String getORDER_NUM()
    {
        return(this.ORDER_NUM);
    }

    public void setBAND_CAPTION(String val)
    {
        this.BAND_CAPTION = val;
    }

    public void setBAND_ID(String val)
    {
        this.BAND_ID = val;
    }

    public void setBAND_TYPE(String val)
    {
        this.BAND_TYPE = val;
    }

    public void setCTCV_CONV_ID(String val)
    {
        this.CTCV_CONV_ID = val;
    }

    public void setCTDB_CRE_DATETIME(java.sql.Timestamp val)
    {
        this.CTDB_CRE_DATETIME = val;
    }

    public void setCTDB_LAST_UPDATOR(String val)
    {
        this.CTDB_LAST_UPDATOR = val;
    }

    public void setCTDB_UPD_DATETIME(java.sql.Timestamp val)
    {
        this.CTDB_UPD_DATETIME = val;
    }

    public void setHAND_STYLE(String val)
    {
        this.HAND_STYLE = val;
    }

    public void setMENU_ID(String val)
    {
        this.MENU_ID = val;
    }

    public void setORDER_NUM(String val)
    {
        this.ORDER_NUM = val;
    }

    /**
     * Callers must record a positive time through setLoadTime first; until then this throws
     * EpiIllegalArgumentException instead of returning zero.
     */
    public long getLoadTime()
    {
        if (_loadTime > 0)
        {
            return(_loadTime);
        }

        String msg = Msg.def.get(42, "getLoadTime()");
        throw(new EpiIllegalArgumentException(msg));
    }

    /**
     * Accepts only a strictly later time. With _loadTime at 100, setLoadTime(100) returns false
     * and changes nothing, while setLoadTime(150) stores 150 and returns true. From the initial
     * zero, a zero or negative time is rejected.
     */
    public boolean setLoadTime(long loadTime)
    {
        if (_loadTime < loadTime)
        {
            _loadTime = loadTime;
            return(true);
        }
        else
        {
            return(false);
        }
    }

    public String getTableName()
    {
        return("TBGUI_MENU_BAND");
    }

    /**
     * Goes through checkRank, so an attribute whose rank is out of range throws rather than
     * returning a name.
     */
    public String getColumnName(Attribute atr)
    {
        int rank = checkRank(atr);
        return(_cols[rank]);
    }

    public int getDependencyOrder()
    {
        return(_dependencyOrder);
    }

    /**
     * Reads the column at index into whichever field the attribute's rank maps to. The checkRank
     * result selects the case, so a rank mapped to position 4 reads a timestamp, not a string.
     */
    public void setAttribute(ResultSet  rs,
                             int        index,
                             Attribute  atr) throws SQLException
    {
        int rank = checkRank(atr);

        switch (rank)
        {
        case 0:
            BAND_CAPTION = rs.getString(index);
            // wasNull reports on the column read last, so it has to be called straight after the
            // getter, before any other column is read from rs.
            if (rs.wasNull())
            {
                BAND_CAPTION = null;
            }
            break;

        case 1:
            BAND_ID = rs.getString(index);
            if (rs.wasNull())
            {
                BAND_ID = null;
            }
            break;

        case 2:
            BAND_TYPE = rs.getString(index);
            if (rs.wasNull())
            {
                BAND_TYPE = null;
            }
            break;

        case 3:
            CTCV_CONV_ID = rs.getString(index);
            if (rs.wasNull())
            {
                CTCV_CONV_ID = null;
            }
            break;

        case 4:
            // Positions 4 and 6 are the two timestamp columns and use getTimestamp; every other
            // position is read as a string.
            CTDB_CRE_DATETIME = rs.getTimestamp(index);
            if (rs.wasNull())
            {
                CTDB_CRE_DATETIME = null;
            }
            break;

        case 5:
            CTDB_LAST_UPDATOR = rs.getString(index);
            if (rs.wasNull())
            {
                CTDB_LAST_UPDATOR = null;
            }
            break;

        case 6:
            CTDB_UPD_DATETIME = rs.getTimestamp(index);
            if (rs.wasNull())
            {
                CTDB_UPD_DATETIME = null;
            }
            break;

        case 7:
            HAND_STYLE = rs.getString(index);
            if (rs.wasNull())
            {
                HAND_STYLE = null;
            }
            break;

        case 8:
            MENU_ID = rs.getString(index);
            if (rs.wasNull())
            {
                MENU_ID = null;
            }
            break;

        case 9:
            ORDER_NUM = rs.getString(index);
            if (rs.wasNull())
            {
                ORDER_NUM = null;
            }
            break;
        }
    }

    /**
     * Binds the field chosen by the attribute as parameter index. A null field is bound with
     * setNull and the column's SQL type (VARCHAR, or TIMESTAMP for positions 4 and 6) instead of
     * passing null to the typed setter.
     */
    public void setParameter(PreparedStatement  pstmt,
                             int                index,
                             Attribute          atr) throws SQLException
    {
        int rank = checkRank(atr);

        switch (rank)
        {
        case 0:
            if (BAND_CAPTION == null)
            {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index, BAND_CAPTION);
            }
            break;

        case 1:
            if (BAND_ID == null)
            {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index, BAND_ID);
            }
            break;

        case 2:
            if (BAND_TYPE == null)
            {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index, BAND_TYPE);
            }
            break;

        case 3:
            if (CTCV_CONV_ID == null)
            {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index, CTCV_CONV_ID);
            }
            break;

        case 4:
            if (CTDB_CRE_DATETIME == null)
            {
                // TIMESTAMP here matches the setTimestamp used for a non-null value, so a null is
                // bound with the same SQL type as a real value.
                pstmt.setNull(index, Types.TIMESTAMP);
            }
            else
            {
                pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
            }
            break;

        case 5:
            if (CTDB_LAST_UPDATOR == null)
            {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index, CTDB_LAST_UPDATOR);
            }
            break;

        case 6:
            if (CTDB_UPD_DATETIME == null)
            {
                pstmt.setNull(index, Types.TIMESTAMP);
            }
            else
            {
                pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
            }
            break;

        case 7:
            if (HAND_STYLE == null)
            {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index, HAND_STYLE);
            }
            break;

        case 8:
            if (MENU_ID == null)
            {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index, MENU_ID);
            }
            break;

        case 9:
            if (ORDER_NUM == null)
            {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index, ORDER_NUM);
            }
            break;
        }
    }

    /**
     * Returns whether the mapped field is currently null. A position without a case falls to
     * default and reports false instead of throwing.
     */
    public boolean isNull(Attribute atr)
    {
        int rank = checkRank(atr);

        switch (rank)
        {
        case 0:
            return(BAND_CAPTION == null);
        case 1:
            return(BAND_ID == null);
        case 2:
            return(BAND_TYPE == null);
        case 3:
            return(CTCV_CONV_ID == null);
        case 4:
            return(CTDB_CRE_DATETIME == null);
        case 5:
            return(CTDB_LAST_UPDATOR == null);
        case 6:
            return(CTDB_UPD_DATETIME == null);
        case 7:
            return(HAND_STYLE == null);
        case 8:
            return(MENU_ID == null);
        case 9:
            return(ORDER_NUM == null);
        default:
            return(false);
        }
    }

    /**
     * Turns an attribute into its _cols position. It first rejects a rank below zero or at or past
     * _ranks.length with EpiIllegalArgumentException carrying message 42 and the attribute name.
     * With ten attributes, ranks -1 and 10 throw, while rank 3 returns whatever the static block
     * stored in _ranks[3].
     */
    private int checkRank(Attribute atr)
    {
        int rank = atr.getRank();

        if ((rank < 0) || (rank >= _ranks.length))
        {
            String msg = Msg.def.get(42, atr.getName());
            throw (new EpiIllegalArgumentException(msg));
        }

        return (_ranks[rank]);
    }
}
