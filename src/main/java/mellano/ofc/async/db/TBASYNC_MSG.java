/*
 * Holds one row of the TBASYNC_MSG table as twelve nullable fields and moves them between JDBC and
 * the persistence layer through Attribute objects. The static initializer builds _ranks, which
 * maps each reflected attribute's rank to that attribute's position in _cols. checkRank applies
 * that map, so every switch below works on column positions, not attribute ranks. setAttribute
 * copies one ResultSet column into its field, setParameter binds one field to a PreparedStatement,
 * and isNull reports whether a field is empty.
 */
package mellano.ofc.async.db;

import mellano.epi.datamanager.EpiBlob;
import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.JdkCompatibilityHelperFactory;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

public class TBASYNC_MSG extends OmsAbstractIntermediate implements JdbcIntermediate
{

	private String APM_MODIFIER_ID;
	private String CORRELATION_ID;
	private String CTCV_CONV_ID;
	private Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private Timestamp CTDB_UPD_DATETIME;
	private String HANDLED_STEP_INST_ID;
	private String INITIATOR_SYSTEM;
	private byte[] MESSAGE;
	private Long MESSAGE_ID;
	private Timestamp MSG_RECEIVED_TIME;
	private String MSG_TYPE;
	private long _loadTime = 0;


	/**
	 * Column names in switch order: position k here must be handled by case k in setAttribute,
	 * setParameter and isNull, so adding or moving a column means changing all four places
	 * together.
	 */
	private static final String[] _cols =
	{ "APM_MODIFIER_ID", "CORRELATION_ID", "CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "HANDLED_STEP_INST_ID", "INITIATOR_SYSTEM",
			"MESSAGE", "MESSAGE_ID", "MSG_RECEIVED_TIME", "MSG_TYPE" };
	private static final int _dependencyOrder = 0;
	/**
	 * Filled once in the static initializer; indexed by attribute rank, it holds the matching
	 * _cols position.
	 */
	private static final int[] _ranks;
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
	public String getHANDLED_STEP_INST_ID()
	{
		return HANDLED_STEP_INST_ID;
	}
	public String getINITIATOR_SYSTEM()
	{
		return INITIATOR_SYSTEM;
	}
	public byte[] getMESSAGE()
	{
		return MESSAGE;
	}
	public Long getMESSAGE_ID()
	{
		return MESSAGE_ID;
	}
	public Timestamp getMSG_RECEIVED_TIME()
	{
		return MSG_RECEIVED_TIME;
	}
	public String getMSG_TYPE()
	{
		return MSG_TYPE;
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
	public void setHANDLED_STEP_INST_ID(String val)
	{
		HANDLED_STEP_INST_ID = val;
	}
	public void setINITIATOR_SYSTEM(String val)
	{
		INITIATOR_SYSTEM = val;
	}
	public void setMESSAGE(byte[] val)
	{
		MESSAGE = val;
	}
	public void setMESSAGE_ID(Long val)
	{
		MESSAGE_ID = val;
	}
	public void setMSG_RECEIVED_TIME(Timestamp val)
	{
		MSG_RECEIVED_TIME = val;
	}
	public void setMSG_TYPE(String val)
	{
		MSG_TYPE = val;
	}
	/**
	 * Throws until setLoadTime has stored a positive value, so callers must set a load time before
	 * reading it.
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
	 * Only moves the load time forward: from 0, setLoadTime(100) returns true, while a second
	 * setLoadTime(100) or a setLoadTime(50) returns false and keeps 100. Zero or negative values
	 * are never stored, which keeps the positive check in getLoadTime meaningful.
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
		return "TBASYNC_MSG";
	}
	/**
	 * The rank is translated by checkRank first, so the attribute's own rank is never used
	 * directly as an index into _cols.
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
	 * Reads the value at the given ResultSet column index into the field chosen by the attribute;
	 * the JDBC string and timestamp getters already yield null for SQL NULL.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
	{


		int rank = checkRank(atr);

		switch (rank)

		{

			case 0 :
				APM_MODIFIER_ID = rs.getString(index);
				break;
			case 1 :
				CORRELATION_ID = rs.getString(index);
				break;
			case 2 :
				CTCV_CONV_ID = rs.getString(index);
				break;
			case 3 :
				CTDB_CRE_DATETIME = rs.getTimestamp(index);
				break;
			case 4 :
				CTDB_LAST_UPDATOR = rs.getString(index);
				break;
			case 5 :
				CTDB_UPD_DATETIME = rs.getTimestamp(index);
				break;
			case 6 :
				HANDLED_STEP_INST_ID = rs.getString(index);
				break;
			case 7 :
				INITIATOR_SYSTEM = rs.getString(index);
				break;
			case 8 :
				// wasNull refers to the last value the driver read, so after the blob read a SQL
				// NULL clears MESSAGE.
				MESSAGE = EpiBlob.getBytes(rs, index);
				if (rs.wasNull())
					MESSAGE = null;
				break;
			case 9 :
				// getLong returns 0 for SQL NULL, so wasNull is what tells a stored 0 from a
				// missing id: a NULL column leaves MESSAGE_ID null, not 0.
				long l_MESSAGE_ID = rs.getLong(index);
				if (rs.wasNull())
					MESSAGE_ID = null;
				else
					MESSAGE_ID = JdkCompatibilityHelperFactory.get().makeLong(l_MESSAGE_ID);
				break;
			case 10 :
				MSG_RECEIVED_TIME = rs.getTimestamp(index);
				break;
			case 11 :
				MSG_TYPE = rs.getString(index);
				break;
			// Positions outside 0..11 are ignored and no field changes.
			default :
				break;

		}

	}
	/**
	 * Binds the field chosen by the attribute to the statement parameter at index, sending a typed
	 * SQL NULL when the field is null so the driver knows the column type.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
	{

		int rank = checkRank(atr);

		switch (rank)

		{

			case 0 :
				if (APM_MODIFIER_ID == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, APM_MODIFIER_ID);
				break;
			case 1 :
				if (CORRELATION_ID == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, CORRELATION_ID);
				break;
			case 2 :
				if (CTCV_CONV_ID == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, CTCV_CONV_ID);
				break;
			case 3 :
				if (CTDB_CRE_DATETIME == null)
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				else
					pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
				break;
			case 4 :
				if (CTDB_LAST_UPDATOR == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, CTDB_LAST_UPDATOR);
				break;
			case 5 :
				if (CTDB_UPD_DATETIME == null)
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				else
					pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
				break;
			case 6 :
				if (HANDLED_STEP_INST_ID == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, HANDLED_STEP_INST_ID);
				break;
			case 7 :
				if (INITIATOR_SYSTEM == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, INITIATOR_SYSTEM);
				break;
			case 8 :
				if (MESSAGE == null)
					pstmt.setNull(index, java.sql.Types.BLOB);
				else
					EpiBlob.setBlob(MESSAGE, pstmt, index);
				break;
			case 9 :
				if (MESSAGE_ID == null)
					pstmt.setNull(index, java.sql.Types.INTEGER);
				else
					pstmt.setLong(index, MESSAGE_ID);
				break;
			case 10 :
				if (MSG_RECEIVED_TIME == null)
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				else
					pstmt.setTimestamp(index, MSG_RECEIVED_TIME);
				break;
			case 11 :
				if (MSG_TYPE == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, MSG_TYPE);
				break;
			default :
				break;

		}


	}

	/**
	 * Returns false for any position without a case.
	 */
	public boolean isNull(Attribute atr)
	{
		int rank = checkRank(atr);

		switch (rank)
		{

			case 0 :
				return APM_MODIFIER_ID == null;

			case 1 :
				return CORRELATION_ID == null;

			case 2 :
				return CTCV_CONV_ID == null;

			case 3 :
				return CTDB_CRE_DATETIME == null;

			case 4 :
				return CTDB_LAST_UPDATOR == null;

			case 5 :
				return CTDB_UPD_DATETIME == null;

			case 6 :
				return HANDLED_STEP_INST_ID == null;

			case 7 :
				return INITIATOR_SYSTEM == null;

			case 8 :
				return MESSAGE == null;

			case 9 :
				return MESSAGE_ID == null;

			case 10 :
				return MSG_RECEIVED_TIME == null;

			case 11 :
				return MSG_TYPE == null;

		}

		return false;
	}



	/**
	 * Rejects ranks outside the _ranks array with EpiIllegalArgumentException built from message
	 * 42 and the attribute name; otherwise returns the _cols position computed at class load.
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
	 * Runs once at class load: for each attribute reflected from this class, it looks up the name
	 * in _cols and stores that position under the attribute's rank. It relies on each rank lying
	 * within 0..atrs.length-1. An attribute whose name is not in _cols stops class initialization
	 * with EpiIllegalStateException.
	 */
	static
	{
		Attribute[] atrs = Attribute.getAttributes(TBASYNC_MSG.class);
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
