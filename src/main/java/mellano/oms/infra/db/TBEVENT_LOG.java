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
    private static final int[] _ranks;

    // column names in database
    private static final String[] _cols = {"LOG_ID", "PERFORMER_NAME", "PROCESS_OBJECT_ID", "ACTIVITY_NAME",
        "PROCESS_NAME", "EVENT_TIME", "EVENT_TYPE", "EVENT_SEVERITY", "EVENT_MESSAGE", "EVENT_NAME"};

    private static final int _dependencyOrder = 0;
    private long _loadTime = 0;

    // persistent fields; EVENT_TIME (position 5) is the only non-String column
    private final String[] _vals = new String[_cols.length];
    private Timestamp EVENT_TIME;

    static
    {
        Attribute[] atrs = Attribute.getAttributes(TBEVENT_LOG.class);
        _ranks = new int[atrs.length];
        for (int i = 0; i < atrs.length; ++i)
        {
            int origRank = atrs[i].getRank();
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            for (int j = 0; j < _cols.length; j++)
            {
                if (atrName.equals(_cols[j]))
                {
                    _ranks[origRank] = j;
                    break;
                }
            }
            if (_ranks[origRank] == -1)
            {
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    public String getLOG_ID() { return _vals[0]; }
    public void setLOG_ID(String val) { _vals[0] = val; }
    public String getPERFORMER_NAME() { return _vals[1]; }
    public void setPERFORMER_NAME(String val) { _vals[1] = val; }
    public String getPROCESS_OBJECT_ID() { return _vals[2]; }
    public void setPROCESS_OBJECT_ID(String val) { _vals[2] = val; }
    public String getACTIVITY_NAME() { return _vals[3]; }
    public void setACTIVITY_NAME(String val) { _vals[3] = val; }
    public String getPROCESS_NAME() { return _vals[4]; }
    public void setPROCESS_NAME(String val) { _vals[4] = val; }
    public Timestamp getEVENT_TIME() { return EVENT_TIME; }
    public void setEVENT_TIME(Timestamp val) { EVENT_TIME = val; }
    public String getEVENT_TYPE() { return _vals[6]; }
    public void setEVENT_TYPE(String val) { _vals[6] = val; }
    public String getEVENT_SEVERITY() { return _vals[7]; }
    public void setEVENT_SEVERITY(String val) { _vals[7] = val; }
    public String getEVENT_MESSAGE() { return _vals[8]; }
    public void setEVENT_MESSAGE(String val) { _vals[8] = val; }
    public String getEVENT_NAME() { return _vals[9]; }
    public void setEVENT_NAME(String val) { _vals[9] = val; }

    public long getLoadTime()
    {
        if (_loadTime > 0) return _loadTime;
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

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

    @Override
    public String getColumnName(Attribute atr)
    {
        return _cols[checkRank(atr)];
    }

    public int getDependencyOrder()
    {
        return _dependencyOrder;
    }

    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
    {
        int rank = checkRank(atr);
        if (rank == 5)
        {
            EVENT_TIME = rs.getTimestamp(index);
            if (rs.wasNull()) EVENT_TIME = null;
        }
        else
        {
            _vals[rank] = rs.getString(index);
            if (rs.wasNull()) _vals[rank] = null;
        }
    }

    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
    {
        int rank = checkRank(atr);
        if (rank == 5)
        {
            if (EVENT_TIME == null) pstmt.setNull(index, Types.TIMESTAMP);
            else pstmt.setTimestamp(index, EVENT_TIME);
        }
        else if (_vals[rank] == null)
        {
            pstmt.setNull(index, Types.VARCHAR);
        }
        else
        {
            pstmt.setString(index, _vals[rank]);
        }
    }

    public boolean isNull(Attribute atr)
    {
        int rank = checkRank(atr);
        return rank == 5 ? EVENT_TIME == null : _vals[rank] == null;
    }

    private int checkRank(Attribute atr) throws EpiIllegalArgumentException
    {
        int rank = atr.getRank();
        if (rank < 0 || rank >= _ranks.length)
        {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        return _ranks[rank];
    }
}
