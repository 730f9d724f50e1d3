/*
 * Moves one TBEVENT_LOG row between JDBC and the data manager: nine string columns and one
 * timestamp, each nullable. On class load, a static block pairs every reflected attribute with the
 * _cols entry of the same name and records the position under the attribute's rank. Afterwards,
 * setAttribute, setParameter and isNull each call checkRank to get that position and switch on it
 * to reach the field. getColumnName uses the same lookup to give the column name, and the load
 * time can only be raised by setLoadTime.
 */
package mellano.oms.infra.db;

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

/**
 * Entity object of the process event log (IlEvent rows written by AppLog).
 *
 * Entity: TBEVENT_LOG
 */
public class TBEVENT_LOG implements JdbcIntermediate
{
    /**
     * Lookup from attribute rank to _cols position, built once in the static block.
     */
    private static final int[] _ranks;

    /**
     * Position in this array is the switch case number in setAttribute, setParameter and isNull:
     * EVENT_TIME is 4, the only timestamp case. Reordering names without moving the cases would
     * send values to the wrong fields.
     */
    private static final String[] _cols = {
        "ACTIVITY_NAME",
        "EVENT_MESSAGE",
        "EVENT_NAME",
        "EVENT_SEVERITY",
        "EVENT_TIME",
        "EVENT_TYPE",
        "LOG_ID",
        "PERFORMER_NAME",
        "PROCESS_NAME",
        "PROCESS_OBJECT_ID"
    };

    /**
     * Always 0; returned by getDependencyOrder.
     */
    private static final int _dependencyOrder = 0;
    /**
     * 0 means unset; any positive value set through setLoadTime can later only be replaced by a
     * larger one.
     */
    private long _loadTime = 0;

    private String ACTIVITY_NAME;
    private String EVENT_MESSAGE;
    private String EVENT_NAME;
    private String EVENT_SEVERITY;
    /**
     * The only Timestamp field; it is read with getTimestamp and bound with Types.TIMESTAMP.
     */
    private Timestamp EVENT_TIME;
    private String EVENT_TYPE;
    private String LOG_ID;
    private String PERFORMER_NAME;
    private String PROCESS_NAME;
    private String PROCESS_OBJECT_ID;

    /**
     * Runs after _cols is initialized above, and fails class loading if an attribute has no
     * column.
     */
    static
    {
        Attribute[] atrs = Attribute.getAttributes(TBEVENT_LOG.class);
        _ranks = new int[atrs.length];
        for (int i = 0; i < atrs.length; i++)
        {
            int origRank = atrs[i].getRank();
            // -1 means no column yet; it is replaced by the first position whose name equals the
            // attribute's name.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            // Ten names at most are compared for each attribute; the comparison is case-sensitive.
            for (int j = 0; j < _cols.length; j++)
            {
                if (atrName.equals(_cols[j]))
                {
                    _ranks[origRank] = j;
                    break;
                }
            }
            // Throws EpiIllegalStateException with message 54, carrying the declaring class name
            // and the attribute name, so a renamed field or column shows up at class load rather
            // than at query time.
            if (_ranks[origRank] == -1)
            {
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    public String getACTIVITY_NAME()
    {
        return ACTIVITY_NAME;
    }

    public String getEVENT_MESSAGE()
    {
        return EVENT_MESSAGE;
    }

    public String getEVENT_NAME()
    {
        return EVENT_NAME;
    }

    public String getEVENT_SEVERITY()
    {
        return EVENT_SEVERITY;
    }

    public Timestamp getEVENT_TIME()
    {
        return EVENT_TIME;
    }

    public String getEVENT_TYPE()
    {
        return EVENT_TYPE;
    }

    public String getLOG_ID()
    {
        return LOG_ID;
    }

    public String getPERFORMER_NAME()
    {
        return PERFORMER_NAME;
    }

    public String getPROCESS_NAME()
    {
        return PROCESS_NAME;
    }

    public String getPROCESS_OBJECT_ID()
    {
        return PROCESS_OBJECT_ID;
    }

    public void setACTIVITY_NAME(String val)
    {
        ACTIVITY_NAME = val;
    }

    public void setEVENT_MESSAGE(String val)
    {
        EVENT_MESSAGE = val;
    }

    public void setEVENT_NAME(String val)
    {
        EVENT_NAME = val;
    }

    public void setEVENT_SEVERITY(String val)
    {
        EVENT_SEVERITY = val;
    }

    public void setEVENT_TIME(Timestamp val)
    {
        EVENT_TIME = val;
    }

    public void setEVENT_TYPE(String val)
    {
        EVENT_TYPE = val;
    }

    public void setLOG_ID(String val)
    {
        LOG_ID = val;
    }

    public void setPERFORMER_NAME(String val)
    {
        PERFORMER_NAME = val;
    }

    public void setPROCESS_NAME(String val)
    {
        PROCESS_NAME = val;
    }

    public void setPROCESS_OBJECT_ID(String val)
    {
        PROCESS_OBJECT_ID = val;
    }

    /**
     * Gives the last load time stored. If none is positive yet it throws
     * EpiIllegalArgumentException with message 42, so callers must set a load time first.
     */
    public long getLoadTime()
    {
        if (_loadTime > 0)
            return _loadTime;
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    /**
     * Accepts only a strictly later time: with 500 stored, setLoadTime(500) returns false, and
     * setLoadTime(600) stores 600 and returns true.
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

    public String getTableName()
    {
        return "TBEVENT_LOG";
    }

    /**
     * Gives the column name for an attribute; an attribute named LOG_ID resolves through checkRank
     * to 6, which is "LOG_ID".
     */
    public String getColumnName(Attribute atr)
    {
        int rank = checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder()
    {
        return _dependencyOrder;
    }

    /**
     * Fills one field from the ResultSet column at index, picked by the attribute's column
     * position; a position with no case changes nothing.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
    {
        int rank = checkRank(atr);
        switch (rank)
        {
            case 0 :
                ACTIVITY_NAME = rs.getString(index);
                if (rs.wasNull()) ACTIVITY_NAME = null;
                break;
            case 1 :
                EVENT_MESSAGE = rs.getString(index);
                if (rs.wasNull()) EVENT_MESSAGE = null;
                break;
            case 2 :
                EVENT_NAME = rs.getString(index);
                if (rs.wasNull()) EVENT_NAME = null;
                break;
            case 3 :
                EVENT_SEVERITY = rs.getString(index);
                if (rs.wasNull()) EVENT_SEVERITY = null;
                break;
            case 4 :
                // getTimestamp returns null for SQL NULL, and the wasNull line keeps the pattern
                // the same as in the other cases.
                EVENT_TIME = rs.getTimestamp(index);
                if (rs.wasNull()) EVENT_TIME = null;
                break;
            case 5 :
                EVENT_TYPE = rs.getString(index);
                if (rs.wasNull()) EVENT_TYPE = null;
                break;
            case 6 :
                LOG_ID = rs.getString(index);
                if (rs.wasNull()) LOG_ID = null;
                break;
            case 7 :
                PERFORMER_NAME = rs.getString(index);
                if (rs.wasNull()) PERFORMER_NAME = null;
                break;
            case 8 :
                PROCESS_NAME = rs.getString(index);
                if (rs.wasNull()) PROCESS_NAME = null;
                break;
            case 9 :
                PROCESS_OBJECT_ID = rs.getString(index);
                if (rs.wasNull()) PROCESS_OBJECT_ID = null;
                break;
        }
    }

    /**
     * Binds one field as a statement parameter at index; a null field goes through setNull with
     * VARCHAR, or TIMESTAMP for EVENT_TIME, so the driver gets a typed null.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
    {
        int rank = checkRank(atr);
        switch (rank)
        {
            case 0 :
                if (ACTIVITY_NAME == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, ACTIVITY_NAME);
                break;
            case 1 :
                if (EVENT_MESSAGE == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, EVENT_MESSAGE);
                break;
            case 2 :
                if (EVENT_NAME == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, EVENT_NAME);
                break;
            case 3 :
                if (EVENT_SEVERITY == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, EVENT_SEVERITY);
                break;
            case 4 :
                if (EVENT_TIME == null) pstmt.setNull(index, Types.TIMESTAMP);
                else pstmt.setTimestamp(index, EVENT_TIME);
                break;
            case 5 :
                if (EVENT_TYPE == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, EVENT_TYPE);
                break;
            case 6 :
                if (LOG_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, LOG_ID);
                break;
            case 7 :
                if (PERFORMER_NAME == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, PERFORMER_NAME);
                break;
            case 8 :
                if (PROCESS_NAME == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, PROCESS_NAME);
                break;
            case 9 :
                if (PROCESS_OBJECT_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, PROCESS_OBJECT_ID);
                break;
        }
    }

    /**
     * Tests the field behind the attribute's column position, after checkRank has validated the
     * rank.
     */
    public boolean isNull(Attribute atr)
    {
        int rank = checkRank(atr);
        switch (rank)
        {
            case 0 :
                return (ACTIVITY_NAME == null);
            case 1 :
                return (EVENT_MESSAGE == null);
            case 2 :
                return (EVENT_NAME == null);
            case 3 :
                return (EVENT_SEVERITY == null);
            case 4 :
                return (EVENT_TIME == null);
            case 5 :
                return (EVENT_TYPE == null);
            case 6 :
                return (LOG_ID == null);
            case 7 :
                return (PERFORMER_NAME == null);
            case 8 :
                return (PROCESS_NAME == null);
            case 9 :
                return (PROCESS_OBJECT_ID == null);
        }
        // Reached only if the position has no case; positions 0 to 9, the only ones the static
        // block stores, all return above.
        return false;
    }

    /**
     * Shared by every attribute-based method. It validates the rank and returns the column
     * position, so an unknown rank fails here rather than by indexing past _ranks.
     */
    private int checkRank(Attribute atr)
    {
        int rank = atr.getRank();
        // A negative rank, or one not below the attribute count, raises
        // EpiIllegalArgumentException (message 42, with the attribute's name).
        if (rank < 0 || rank >= _ranks.length)
        {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        return _ranks[rank];
    }
}
