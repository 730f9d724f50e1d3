/*
 * Maps one row of TABLE_BPM_FAULT_INFO between JDBC and Java fields, with one nullable field per
 * column. Each Attribute goes through checkRank, which turns the attribute's rank into a position
 * in _cols. That position selects both the column name and the switch case in setAttribute,
 * setParameter and isNull, so the case numbers must stay aligned with the order of _cols. The
 * static block builds that mapping once when the class loads, and the recorded load time can only
 * move forward.
 */
package mellano.bpm.intermed;

import mellano.epi.datamanager.EpiClob;
import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.JdkCompatibilityHelperFactory;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

/**
 * Corresponding intermediate class for the DB table TABLE_BPM_FAULT_INFO
 */
public class BPM_FAULT_INFO implements JdbcIntermediate
{
	
    /**
     * Zero means no load time has been recorded; getLoadTime refuses to return it and setLoadTime
     * only ever raises it.
     */
    private long _loadTime = 0;
    
    /**
     * Every column field uses a reference type so that SQL NULL can be held as null; the byte and
     * integer columns use Byte and Integer for that reason.
     */
    private String APM_MODIFIER_ID;
    private String FAULT2PROC_INST;
    private String FAULT2STEP_INST;
    private Byte FAULT_CAUSE;
    private String FAULT_CODE;
    private String FAULT_EXTRA_INFO;
    private String FAULT_MESSAGE;
    private Byte FAULT_STATUS;
    private Timestamp FAULT_TIME;
    private Integer FIX_KIND;
    private String OBJID;
    private String ROOT2PROC_INST;
    private String RSLVR2PROC_INST;
    private String TRIGGER2STEP_INST;

    public String getAPM_MODIFIER_ID()
    {
        return APM_MODIFIER_ID;
    }

    public String getFAULT2PROC_INST()
    {
        return FAULT2PROC_INST;
    }

    public String getFAULT2STEP_INST()
    {
        return FAULT2STEP_INST;
    }

    public Byte getFAULT_CAUSE()
    {
        return FAULT_CAUSE;
    }

    public String getFAULT_CODE()
    {
        return FAULT_CODE;
    }

    public String getFAULT_EXTRA_INFO()
    {
        return FAULT_EXTRA_INFO;
    }

    public String getFAULT_MESSAGE()
    {
        return FAULT_MESSAGE;
    }

    public Byte getFAULT_STATUS()
    {
        return FAULT_STATUS;
    }

    public Timestamp getFAULT_TIME()
    {
        return FAULT_TIME;
    }

    public Integer getFIX_KIND()
    {
        return FIX_KIND;
    }

    public String getOBJID()
    {
        return OBJID;
    }

    public String getROOT2PROC_INST()
    {
        return ROOT2PROC_INST;
    }

    public String getRSLVR2PROC_INST()
    {
        return RSLVR2PROC_INST;
    }

    public String getTRIGGER2STEP_INST()
    {
        return TRIGGER2STEP_INST;
    }

    public void setAPM_MODIFIER_ID(String val)
    {
        APM_MODIFIER_ID = val;
    }

    public void setFAULT2PROC_INST(String val)
    {
        FAULT2PROC_INST = val;
    }

    public void setFAULT2STEP_INST(String val)
    {
        FAULT2STEP_INST = val;
    }

    public void setFAULT_CAUSE(Byte val)
    {
        FAULT_CAUSE = val;
    }

    public void setFAULT_CODE(String val)
    {
        FAULT_CODE = val;
    }

    public void setFAULT_EXTRA_INFO(String val)
    {
        FAULT_EXTRA_INFO = val;
    }

    public void setFAULT_MESSAGE(String val)
    {
        FAULT_MESSAGE = val;
    }

    public void setFAULT_STATUS(Byte val)
    {
        FAULT_STATUS = val;
    }

    public void setFAULT_TIME(Timestamp val)
    {
        FAULT_TIME = val;
    }

    public void setFIX_KIND(Integer val)
    {
        FIX_KIND = val;
    }

    public void setOBJID(String val)
    {
        OBJID = val;
    }

    public void setROOT2PROC_INST(String val)
    {
        ROOT2PROC_INST = val;
    }

    public void setRSLVR2PROC_INST(String val)
    {
        RSLVR2PROC_INST = val;
    }

    public void setTRIGGER2STEP_INST(String val)
    {
        TRIGGER2STEP_INST = val;
    }

    public long getLoadTime()
    {
        // Only a positive value counts as set, so a fresh instance throws here until setLoadTime
        // has stored a time above zero.
        if (_loadTime > 0)
            return _loadTime;
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    public boolean setLoadTime(long loadTime)
    {
        // Keeps only the newest time: with 100 stored, setLoadTime(50) or setLoadTime(100) returns
        // false and leaves 100, while setLoadTime(150) stores 150 and returns true.
        if (_loadTime < loadTime)
        {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    public String getTableName ()
    {
        return "TABLE_BPM_FAULT_INFO";
    }

    public String getColumnName (Attribute atr)
    {
        // The translated rank is a position in _cols, so an attribute named FAULT_CODE yields 4
        // and therefore the name FAULT_CODE.
        int rank = checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder()
    {
        return _dependencyOrder;
    }

    public void setAttribute (ResultSet rs, int index, Attribute atr) throws SQLException
    {
        // Case numbers are positions in _cols, not the attribute's own rank; each case reads the
        // result set column at index into the matching field.
        int rank = checkRank(atr);
        switch (rank)
        {
			case 0:
				APM_MODIFIER_ID = rs.getString(index);
				break;
			case 1:
				FAULT2PROC_INST = rs.getString(index);
				break;
			case 2:
				FAULT2STEP_INST = rs.getString(index);
				break;
			case 3:
			{
				// getByte returns 0 for SQL NULL, so wasNull must be checked right after it to
				// tell a stored 0 from a missing value.
				byte _val3 = rs.getByte(index);
				if (rs.wasNull())
					FAULT_CAUSE = null;
				else
					FAULT_CAUSE = JdkCompatibilityHelperFactory.get().makeByte(_val3);
				break;
			}
			case 4:
				FAULT_CODE = rs.getString(index);
				break;
			case 5:
				// wasNull reports on the last column read, so this forces the field to null
				// whenever the CLOB column held SQL NULL.
				FAULT_EXTRA_INFO = EpiClob.getString(rs, index);
				if (rs.wasNull())
					FAULT_EXTRA_INFO = null;
				break;
			case 6:
				FAULT_MESSAGE = rs.getString(index);
				break;
			case 7:
			{
				byte _val7 = rs.getByte(index);
				if (rs.wasNull())
					FAULT_STATUS = null;
				else
					FAULT_STATUS = JdkCompatibilityHelperFactory.get().makeByte(_val7);
				break;
			}
			case 8:
				// getTimestamp, like getString, already returns null for SQL NULL, so no wasNull
				// check is needed here.
				FAULT_TIME = rs.getTimestamp(index);
				break;
			case 9:
			{
				// Same null handling as the byte columns, because getInt also yields 0 for NULL.
				int _val9 = rs.getInt(index);
				if (rs.wasNull())
					FIX_KIND = null;
				else
					FIX_KIND = JdkCompatibilityHelperFactory.get().makeInteger(_val9);
				break;
			}
			case 10:
				OBJID = rs.getString(index);
				break;
			case 11:
				ROOT2PROC_INST = rs.getString(index);
				break;
			case 12:
				RSLVR2PROC_INST = rs.getString(index);
				break;
			case 13:
				TRIGGER2STEP_INST = rs.getString(index);
				break;
        }
    }

    public void setParameter (PreparedStatement pstmt, int index, Attribute atr) throws SQLException
    {
        // A null field is bound with setNull and a SQL type matching the column kind (VARCHAR,
        // TINYINT, CLOB, TIMESTAMP or INTEGER); otherwise the value is bound directly.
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
				if (FAULT2PROC_INST == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, FAULT2PROC_INST);
				break;
			case 2:
				if (FAULT2STEP_INST == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, FAULT2STEP_INST);
				break;
			case 3:
				// The Byte is unboxed for setByte only after the null check, which keeps a null
				// field from throwing a NullPointerException.
				if (FAULT_CAUSE == null)
					pstmt.setNull(index, java.sql.Types.TINYINT);
				else
					pstmt.setByte(index, FAULT_CAUSE);
				break;
			case 4:
				if (FAULT_CODE == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, FAULT_CODE);
				break;
			case 5:
				// Text for this column is written through EpiClob.setClob rather than setString,
				// which matches setAttribute reading it with EpiClob.getString.
				if (FAULT_EXTRA_INFO == null)
					pstmt.setNull(index, java.sql.Types.CLOB);
				else
					EpiClob.setClob(FAULT_EXTRA_INFO, pstmt, index);
				break;
			case 6:
				if (FAULT_MESSAGE == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, FAULT_MESSAGE);
				break;
			case 7:
				if (FAULT_STATUS == null)
					pstmt.setNull(index, java.sql.Types.TINYINT);
				else
					pstmt.setByte(index, FAULT_STATUS);
				break;
			case 8:
				if (FAULT_TIME == null)
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				else
					pstmt.setTimestamp(index, FAULT_TIME);
				break;
			case 9:
				if (FIX_KIND == null)
					pstmt.setNull(index, java.sql.Types.INTEGER);
				else
					pstmt.setInt(index, FIX_KIND);
				break;
			case 10:
				if (OBJID == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, OBJID);
				break;
			case 11:
				if (ROOT2PROC_INST == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, ROOT2PROC_INST);
				break;
			case 12:
				if (RSLVR2PROC_INST == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, RSLVR2PROC_INST);
				break;
			case 13:
				if (TRIGGER2STEP_INST == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, TRIGGER2STEP_INST);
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
				return (FAULT2PROC_INST == null);
			case 2:
				return (FAULT2STEP_INST == null);
			case 3:
				return (FAULT_CAUSE == null);
			case 4:
				return (FAULT_CODE == null);
			case 5:
				return (FAULT_EXTRA_INFO == null);
			case 6:
				return (FAULT_MESSAGE == null);
			case 7:
				return (FAULT_STATUS == null);
			case 8:
				return (FAULT_TIME == null);
			case 9:
				return (FIX_KIND == null);
			case 10:
				return (OBJID == null);
			case 11:
				return (ROOT2PROC_INST == null);
			case 12:
				return (RSLVR2PROC_INST == null);
			case 13:
				return (TRIGGER2STEP_INST == null);
        }
        // checkRank yields only indexes into the 14-entry _cols, so this fallback is not reached
        // through it.
        return false;
    }

    /**
     * Indexed by an attribute's rank, each entry holds that attribute's position in _cols; the
     * static block fills it once.
     */
    private final static int[] _ranks;
    /**
     * The order of these names defines the case numbers used in every switch. This initializer
     * runs before the static block because it comes first in the source, and the block relies on
     * that.
     */
    private static final String[] _cols = {
		"APM_MODIFIER_ID",
		"FAULT2PROC_INST",
		"FAULT2STEP_INST",
		"FAULT_CAUSE",
		"FAULT_CODE",
		"FAULT_EXTRA_INFO",
		"FAULT_MESSAGE",
		"FAULT_STATUS",
		"FAULT_TIME",
		"FIX_KIND",
		"OBJID",
		"ROOT2PROC_INST",
		"RSLVR2PROC_INST",
		"TRIGGER2STEP_INST"
    };
    /**
     * Constant returned by getDependencyOrder; this table reports order 0.
     */
    private static final int _dependencyOrder = 0;

    private int checkRank(Attribute atr)
    {
        int rank = atr.getRank();
        // A rank outside 0 to _ranks.length-1 has no entry, so it is reported with the attribute's
        // name rather than causing an array index error.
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
        Attribute[] atrs = Attribute.getAttributes(BPM_FAULT_INFO.class);
        // Sized by the attribute count, so each attribute's rank must lie below that count or the
        // store below fails with an index error.
        _ranks = new int[atrs.length];
        List cols = Arrays.asList (_cols);
        for (int i = 0; i < atrs.length; ++i)
        {
            int origRank = atrs[i].getRank();
            // Matches by name, so an attribute called FAULT_TIME gets position 8 whatever its own
            // rank is.
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            // An attribute name with no matching column makes class initialization fail, which
            // exposes the mismatch on first use of the class.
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
