/*
 * Holds one row of the TBASYNC_MSG_SUBSC table as eleven nullable string and timestamp fields and
 * exchanges them with JDBC through Attribute objects. At class load the static initializer maps
 * each reflected attribute's rank to its position in _cols. checkRank applies that map before
 * setAttribute, setParameter, isNull and getColumnName pick a field by switch. The load time only
 * ever grows and must be set positive before it can be read.
 */
package mellano.ofc.async.db;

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
import java.util.Arrays;
import java.util.List;

public class TBASYNC_MSG_SUBSC extends OmsAbstractIntermediate implements JdbcIntermediate
{

	private String ACT_COMPLETION_STATUS;
	private String APM_MODIFIER_ID;
	private String CORRELATION_ID;
	private String CTCV_CONV_ID;
	private Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private Timestamp CTDB_UPD_DATETIME;
	private String IS_VALID;
	private String MSG_TYPE;
	private String RECEIVER_ID;
	private String SENDER_ID;
	private long _loadTime = 0;


	/**
	 * The order defines the switch positions used in this class only: MSG_TYPE is position 8 here,
	 * so the cases must be renumbered together with this array when a column is added or moved.
	 */
	private static final String[] _cols =
	{ "ACT_COMPLETION_STATUS", "APM_MODIFIER_ID", "CORRELATION_ID", "CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "IS_VALID",
			"MSG_TYPE", "RECEIVER_ID", "SENDER_ID" };
	private static final int _dependencyOrder = 0;
	/**
	 * Built in the static initializer; entry r holds the _cols position of the attribute whose
	 * rank is r.
	 */
	private static final int[] _ranks;
	public String getACT_COMPLETION_STATUS()
	{
		return ACT_COMPLETION_STATUS;
	}
	public String getAPM_MODIFIER_ID()
	{
		return APM_MODIFIER_ID;
	}
	public String getCORRELATION_ID()
	{
		return CORRELATION_ID;
	}
	public String getCTCV_CONV_ID()
	{
		return CTCV_CONV_ID;
	}
	public Timestamp getCTDB_CRE_DATETIME()
	{
		return CTDB_CRE_DATETIME;
	}
	public String getCTDB_LAST_UPDATOR()
	{
		return CTDB_LAST_UPDATOR;
	}
	public Timestamp getCTDB_UPD_DATETIME()
	{
		return CTDB_UPD_DATETIME;
	}
	public String getIS_VALID()
	{
		return IS_VALID;
	}
	public String getMSG_TYPE()
	{
		return MSG_TYPE;
	}
	public String getRECEIVER_ID()
	{
		return RECEIVER_ID;
	}
	public String getSENDER_ID()
	{
		return SENDER_ID;
	}
	public void setACT_COMPLETION_STATUS(String val)
	{
		ACT_COMPLETION_STATUS = val;
	}
	public void setAPM_MODIFIER_ID(String val)
	{
		APM_MODIFIER_ID = val;
	}
	public void setCORRELATION_ID(String val)
	{
		CORRELATION_ID = val;
	}
	public void setCTCV_CONV_ID(String val)
	{
		CTCV_CONV_ID = val;
	}
	public void setCTDB_CRE_DATETIME(Timestamp val)
	{
		CTDB_CRE_DATETIME = val;
	}
	public void setCTDB_LAST_UPDATOR(String val)
	{
		CTDB_LAST_UPDATOR = val;
	}
	public void setCTDB_UPD_DATETIME(Timestamp val)
	{
		CTDB_UPD_DATETIME = val;
	}
	public void setIS_VALID(String val)
	{
		IS_VALID = val;
	}
	public void setMSG_TYPE(String val)
	{
		MSG_TYPE = val;
	}
	public void setRECEIVER_ID(String val)
	{
		RECEIVER_ID = val;
	}
	public void setSENDER_ID(String val)
	{
		SENDER_ID = val;
	}
	/**
	 * Throws EpiIllegalArgumentException while _loadTime is still 0.
	 */
	public long getLoadTime()
	{
		if (_loadTime > 0)
			{
				return _loadTime;
			} else
			{
				String msg = Msg.def.get(42, "getLoadTime()");
				throw new EpiIllegalArgumentException(msg);
			}
	}
	/**
	 * Accepts only strictly larger values: with _loadTime 200, setLoadTime(300) stores it and
	 * returns true, while setLoadTime(300) again or setLoadTime(150) returns false and changes
	 * nothing.
	 */
	public boolean setLoadTime(long loadTime)
	{
		if (_loadTime < loadTime)
			{
				_loadTime = loadTime;
				return true;
			} else
			{
				return false;
			}
	}
	public String getTableName()
	{
		return "TBASYNC_MSG_SUBSC";
	}
	/**
	 * Goes through checkRank, so an unknown rank throws rather than indexing _cols out of bounds.
	 */
	public String getColumnName(Attribute atr)
	{
		int rank = checkRank(atr);
		return _cols[rank];
	}
	public int getDependencyOrder()
	{
		return 0;
	}
	/**
	 * Every column here is a string or timestamp, and their JDBC getters return null for SQL NULL,
	 * so no wasNull check is needed.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
	{


		int rank = checkRank(atr);

		switch (rank)

		{

			case 0 :
				ACT_COMPLETION_STATUS = rs.getString(index);
				break;
			case 1 :
				APM_MODIFIER_ID = rs.getString(index);
				break;
			case 2 :
				CORRELATION_ID = rs.getString(index);
				break;
			case 3 :
				CTCV_CONV_ID = rs.getString(index);
				break;
			case 4 :
				CTDB_CRE_DATETIME = rs.getTimestamp(index);
				break;
			case 5 :
				CTDB_LAST_UPDATOR = rs.getString(index);
				break;
			case 6 :
				CTDB_UPD_DATETIME = rs.getTimestamp(index);
				break;
			case 7 :
				IS_VALID = rs.getString(index);
				break;
			case 8 :
				MSG_TYPE = rs.getString(index);
				break;
			case 9 :
				RECEIVER_ID = rs.getString(index);
				break;
			case 10 :
				SENDER_ID = rs.getString(index);
				break;
			// Any other position leaves the fields untouched.
			default :
				break;

		}

	}
	/**
	 * Null fields are bound with setNull and the column's SQL type (VARCHAR or TIMESTAMP) instead
	 * of a plain null value.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
	{

		int rank = checkRank(atr);

		switch (rank)

		{

			case 0 :
				if (ACT_COMPLETION_STATUS == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, ACT_COMPLETION_STATUS);
				break;
			case 1 :
				if (APM_MODIFIER_ID == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, APM_MODIFIER_ID);
				break;
			case 2 :
				if (CORRELATION_ID == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, CORRELATION_ID);
				break;
			case 3 :
				if (CTCV_CONV_ID == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, CTCV_CONV_ID);
				break;
			case 4 :
				if (CTDB_CRE_DATETIME == null)
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				else
					pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
				break;
			case 5 :
				if (CTDB_LAST_UPDATOR == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, CTDB_LAST_UPDATOR);
				break;
			case 6 :
				if (CTDB_UPD_DATETIME == null)
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				else
					pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
				break;
			case 7 :
				if (IS_VALID == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, IS_VALID);
				break;
			case 8 :
				if (MSG_TYPE == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, MSG_TYPE);
				break;
			case 9 :
				if (RECEIVER_ID == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, RECEIVER_ID);
				break;
			case 10 :
				if (SENDER_ID == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, SENDER_ID);
				break;
			default :
				break;

		}


	}

	/**
	 * Falls through to false for a position without a case.
	 */
	public boolean isNull(Attribute atr)
	{
		int rank = checkRank(atr);

		switch (rank)
		{

			case 0 :
				return ACT_COMPLETION_STATUS == null;

			case 1 :
				return APM_MODIFIER_ID == null;

			case 2 :
				return CORRELATION_ID == null;

			case 3 :
				return CTCV_CONV_ID == null;

			case 4 :
				return CTDB_CRE_DATETIME == null;

			case 5 :
				return CTDB_LAST_UPDATOR == null;

			case 6 :
				return CTDB_UPD_DATETIME == null;

			case 7 :
				return IS_VALID == null;

			case 8 :
				return MSG_TYPE == null;

			case 9 :
				return RECEIVER_ID == null;

			case 10 :
				return SENDER_ID == null;

		}

		return false;
	}



	/**
	 * Guards against ranks outside _ranks and builds the error from message 42 and the attribute
	 * name.
	 */
	private int checkRank(Attribute atr)
	{
		int rank = atr.getRank();
		if (rank >= 0 && rank < _ranks.length)
		{
			return _ranks[rank];
		} else
		{
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
	}

	/**
	 * For each attribute reflected from this class, stores the position of its name in _cols under
	 * its rank; ranks are assumed to lie within 0..atrs.length-1. An attribute name missing from
	 * _cols throws EpiIllegalStateException during class initialization, so the class cannot load
	 * until its attributes and column names agree.
	 */
	static
	{
		Attribute[] atrs = Attribute.getAttributes(TBASYNC_MSG_SUBSC.class);
		_ranks = new int[atrs.length];
		List cols = Arrays.asList(_cols);
		for (int i = 0; i < atrs.length; i++)
		{
			int origRank = atrs[i].getRank();
			_ranks[origRank] = cols.indexOf(atrs[i].getName());
			if (_ranks[origRank] == -1)
			{
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
				throw new EpiIllegalStateException(msg);
			}
		}
	}

}
