/*
 * Maps one row of TABLE_BPM_FORECAST between JDBC and Java fields: four text columns, with
 * FORECAST handled as a CLOB. checkRank turns an Attribute's rank into a position in _cols, and
 * that position picks the column name and the switch case in setAttribute, setParameter and
 * isNull. The static block builds the rank table at class load, and the recorded load time only
 * ever increases.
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
import java.util.Arrays;
import java.util.List;

/**
 * Corresponding intermediate class for the DB table TABLE_BPM_FORECAST
 */
public class BPM_FORECAST implements JdbcIntermediate
{
	
    /**
     * Zero means unset: getLoadTime throws until setLoadTime stores a positive value, and later
     * calls accept only larger times, so storing 200 after 300 returns false.
     */
    private long _loadTime = 0;
    
    private String APM_MODIFIER_ID;
    private String FORECAST;
    private String OBJID;
    private String ROOT2PROC_INST;

    public String getAPM_MODIFIER_ID()
    {
        return APM_MODIFIER_ID;
    }

    public String getFORECAST()
    {
        return FORECAST;
    }

    public String getOBJID()
    {
        return OBJID;
    }

    public String getROOT2PROC_INST()
    {
        return ROOT2PROC_INST;
    }

    public void setAPM_MODIFIER_ID(String val)
    {
        APM_MODIFIER_ID = val;
    }

    public void setFORECAST(String val)
    {
        FORECAST = val;
    }

    public void setOBJID(String val)
    {
        OBJID = val;
    }

    public void setROOT2PROC_INST(String val)
    {
        ROOT2PROC_INST = val;
    }

    public long getLoadTime()
    {
        if (_loadTime > 0)
            return _loadTime;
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

    public String getTableName ()
    {
        return "TABLE_BPM_FORECAST";
    }

    public String getColumnName (Attribute atr)
    {
        int rank = checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder()
    {
        return _dependencyOrder;
    }

    public void setAttribute (ResultSet rs, int index, Attribute atr) throws SQLException
    {
        // Case numbers are positions in _cols; for example, the attribute named OBJID maps to case
        // 2 whatever its own rank is.
        int rank = checkRank(atr);
        switch (rank)
        {
			case 0:
				APM_MODIFIER_ID = rs.getString(index);
				break;
			case 1:
				// The column is read through EpiClob and then checked with wasNull, so a SQL NULL
				// ends up as null in the field.
				FORECAST = EpiClob.getString(rs, index);
				if (rs.wasNull())
					FORECAST = null;
				break;
			case 2:
				OBJID = rs.getString(index);
				break;
			case 3:
				ROOT2PROC_INST = rs.getString(index);
				break;
        }
    }

    public void setParameter (PreparedStatement pstmt, int index, Attribute atr) throws SQLException
    {
        int rank = checkRank (atr);
        switch (rank)
        {
			case 0:
				if (APM_MODIFIER_ID == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, APM_MODIFIER_ID);
				break;
			case 1:
				// A null field is bound with the CLOB type; a value goes through EpiClob.setClob,
				// matching the read path in setAttribute.
				if (FORECAST == null)
					pstmt.setNull(index, java.sql.Types.CLOB);
				else
					EpiClob.setClob(FORECAST, pstmt, index);
				break;
			case 2:
				if (OBJID == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, OBJID);
				break;
			case 3:
				if (ROOT2PROC_INST == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, ROOT2PROC_INST);
				break;
        }
    }

    public boolean isNull (Attribute atr)
    {
        int rank = checkRank (atr);
        switch (rank)
        {
			case 0:
				return (APM_MODIFIER_ID == null);
			case 1:
				return (FORECAST == null);
			case 2:
				return (OBJID == null);
			case 3:
				return (ROOT2PROC_INST == null);
        }
        // checkRank yields only 0 to 3 here, so this fallback is not reached through it.
        return false;
    }

    private final static int[] _ranks;
    /**
     * Each name's position in this array is its case number in every switch. It is initialized
     * before the static block, which reads it, because it appears earlier in the source.
     */
    private static final String[] _cols = {
		"APM_MODIFIER_ID",
		"FORECAST",
		"OBJID",
		"ROOT2PROC_INST"
    };
    private static final int _dependencyOrder = 0;

    private int checkRank(Attribute atr)
    {
        int rank = atr.getRank();
        // A rank outside the table is reported with the attribute's name instead of causing an
        // array index error.
        if ((rank < 0) || (rank >= _ranks.length))
        {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        return _ranks[rank];
    }

    static
    {
        // Initialize ranks
        Attribute[] atrs = Attribute.getAttributes(BPM_FORECAST.class);
        // Each attribute's rank must be below the attribute count, because it indexes this array.
        _ranks = new int[atrs.length];
        List cols = Arrays.asList (_cols);
        for (int i = 0; i < atrs.length; ++i)
        {
            int origRank = atrs[i].getRank();
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            // An attribute whose name is not one of the four columns makes class initialization
            // fail.
            if (_ranks[origRank] == -1)
            {
                String msg = Msg.def.get(54,
                                         atrs[i].getDeclaringClass().getName(),
                                         atrs[i].getName());
                throw new EpiIllegalStateException(msg);
            }
        }
    }
}
