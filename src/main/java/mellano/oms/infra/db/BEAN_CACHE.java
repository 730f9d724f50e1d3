package mellano.oms.infra.db;

import mellano.epi.datamanager.EpiBlob;
import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

/**
 * Code generated entity object. Do not change.
 *
 * Entity: BEAN_CACHE
 */
public class BEAN_CACHE implements JdbcIntermediate
{
    /**
     * Indexed by an attribute's rank. Each entry holds that attribute's position in _cols, and the
     * switch cases below use that position.
     */
    private static final int[] _ranks;

    // column names in database
    private static final String[] _cols = {"APM_MODIFIER_ID", "BEAN_HANDLE", "CREATE_MODIFY_TIME", "TICKET"};

    private static final int _dependencyOrder = 0;
    /**
     * Zero means no load time has been recorded yet. getLoadTime throws until setLoadTime stores a
     * positive value.
     */
    private long _loadTime = 0;

    // persistent fields
    private String APM_MODIFIER_ID;
    private byte[] BEAN_HANDLE;
    private Timestamp CREATE_MODIFY_TIME;
    private String TICKET;

    /**
     * Runs once, when the class loads. An unmatched attribute name throws here, and because this
     * is a static initializer the class then fails to initialize.
     */
    static
    {
        Attribute[] atrs = Attribute.getAttributes(BEAN_CACHE.class);
        _ranks = new int[atrs.length];
        List cols = Arrays.asList(_cols);
        for (int i = 0; i < atrs.length; ++i)
        {
            int origRank = atrs[i].getRank();
            // indexOf gives -1 for a name missing from _cols. For example, if TICKET has rank 0,
            // then _ranks[0] becomes 3. A rank of atrs.length or more would overflow the array.
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            if (_ranks[origRank] == -1)
            {
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    /**
     * Getter of APM_MODIFIER_ID.
     * Column name is APM_MODIFIER_ID.
     */
    public String getAPM_MODIFIER_ID()
    {
        return APM_MODIFIER_ID;
    }

    /**
     * Getter of BEAN_HANDLE.
     * Column name is BEAN_HANDLE.
     */
    public byte[] getBEAN_HANDLE()
    {
        return BEAN_HANDLE;
    }

    /**
     * Getter of CREATE_MODIFY_TIME.
     * Column name is CREATE_MODIFY_TIME.
     */
    public Timestamp getCREATE_MODIFY_TIME()
    {
        return CREATE_MODIFY_TIME;
    }

    /**
     * Getter of TICKET.
     * Column name is TICKET.
     */
    public String getTICKET()
    {
        return TICKET;
    }

    /**
     * Setter of APM_MODIFIER_ID.
     * Column name is APM_MODIFIER_ID.
     */
    public void setAPM_MODIFIER_ID(String val)
    {
        APM_MODIFIER_ID = val;
    }

    /**
     * Setter of BEAN_HANDLE.
     * Column name is BEAN_HANDLE.
     */
    public void setBEAN_HANDLE(byte[] val)
    {
        BEAN_HANDLE = val;
    }

    /**
     * Setter of CREATE_MODIFY_TIME.
     * Column name is CREATE_MODIFY_TIME.
     */
    public void setCREATE_MODIFY_TIME(Timestamp val)
    {
        CREATE_MODIFY_TIME = val;
    }

    /**
     * Setter of TICKET.
     * Column name is TICKET.
     */
    public void setTICKET(String val)
    {
        TICKET = val;
    }

    public long getLoadTime()
    {
        // Only a positive stored value counts as set. Zero or a negative value throws.
        if (_loadTime > 0) return _loadTime;
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    public boolean setLoadTime(long loadTime)
    {
        // The load time only moves forward. With 100 stored, setLoadTime(90) or setLoadTime(100)
        // returns false and 100 stays.
        if (_loadTime < loadTime)
        {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    public String getTableName()
    {
        return "BEAN_CACHE";
    }

    /**
     * Returns the column name of the field
     * @param atr the field's attribute
     * @return the column name of the field
     */
    @Override
    public String getColumnName(Attribute atr)
    {
        // checkRank returns the column position, not the attribute rank, which is why it can index
        // _cols directly.
        int rank = checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder()
    {
        return _dependencyOrder;
    }

    /**
         * Get an attribute of this object from the current row of the given ResultSet
         * @param rs the result set of which current row the value should be take from
         * @param index the index of the column inside the ResultSet
         * @param atr the attribute of the field to get
         */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
    {
        int rank = checkRank(atr);
        // checkRank only returns positions the static block matched to _cols, so every value lands
        // in one of the cases.
        switch (rank)
        {
            case 0 :
                // getString already returns null for SQL NULL, so this case needs no wasNull
                // check.
                APM_MODIFIER_ID = rs.getString(index);
                break;
            case 1 :
                BEAN_HANDLE = EpiBlob.getBytes(rs, index);
                // wasNull reports on the last read from rs. This forces the field to null for SQL
                // NULL, whatever getBytes returned.
                if (rs.wasNull()) BEAN_HANDLE = null;
                break;
            case 2 :
                CREATE_MODIFY_TIME = rs.getTimestamp(index);
                break;
            case 3 :
                TICKET = rs.getString(index);
                break;
        }
    }

    /**
         * Sets an attribute as parameter into a given PreparedStatement
         * @param pstmt the PreparedStatement to set parameter into
         * @param index the parameter index to set parameter at
         * @param atr the attribute whose value should be set
         */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
    {
        int rank = checkRank(atr);
        switch (rank)
        {
            case 0 :
                if (APM_MODIFIER_ID == null)
                {
                    // setNull needs the SQL type code of the column, so each case passes the type
                    // matching its field.
                    pstmt.setNull(index, Types.VARCHAR);
                }
                else
                {
                    pstmt.setString(index, APM_MODIFIER_ID);
                }
                break;
            case 1 :
                if (BEAN_HANDLE == null)
                {
                    pstmt.setNull(index, Types.BLOB);
                }
                else
                {
                    EpiBlob.setBlob(BEAN_HANDLE, pstmt, index);
                }
                break;
            case 2 :
                if (CREATE_MODIFY_TIME == null)
                {
                    pstmt.setNull(index, Types.TIMESTAMP);
                }
                else
                {
                    pstmt.setTimestamp(index, CREATE_MODIFY_TIME);
                }
                break;
            case 3 :
                if (TICKET == null)
                {
                    pstmt.setNull(index, Types.VARCHAR);
                }
                else
                {
                    pstmt.setString(index, TICKET);
                }
                break;
        }
    }

    /**
         * Indicates whether some field contains NULL.
         * @param atr the field's attribute
         * @return a boolean indicating if the field's value is null
         */
    public boolean isNull(Attribute atr)
    {
        int rank = checkRank(atr);
        switch (rank)
        {
            case 0 :
                return (APM_MODIFIER_ID == null);
            case 1 :
                return (BEAN_HANDLE == null);
            case 2 :
                return (CREATE_MODIFY_TIME == null);
            case 3 :
                return (TICKET == null);
        }
        // Reached only for a position with no case. With four columns, every matched position has
        // one.
        return false;
    }

    private int checkRank(Attribute atr) throws EpiIllegalArgumentException
    {
        int rank = atr.getRank();
        // The bound is the attribute count, not the column count. An in-range rank always maps to
        // a valid column because the static block rejected unmatched names.
        if (rank < 0 || rank >= _ranks.length)
        {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        return _ranks[rank];
    }
}
