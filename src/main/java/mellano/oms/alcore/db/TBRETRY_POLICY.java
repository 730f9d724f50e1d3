/*
 * Maps one row of the TBRETRY_POLICY table onto typed fields and moves values between those fields
 * and JDBC. A static block, run once at class load, builds _ranks so that each reflected
 * Attribute's rank points to its column's position in _cols. Every per-column method first
 * converts an Attribute through checkRank and then switches on that position. setAttribute copies
 * a ResultSet column into a field, setParameter binds a field to a PreparedStatement, and isNull
 * tests a field, all with the same case numbering.
 */
package mellano.oms.alcore.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

@SuppressWarnings("all")
public class TBRETRY_POLICY extends OmsAbstractIntermediate implements JdbcIntermediate
{
	/**
	 * Indexed by Attribute rank, each entry holds the matching position in _cols; only the static
	 * block fills it.
	 */
	private static final int[] _ranks;
	/**
	 * The switch cases in setAttribute, setParameter and isNull number the columns in this order
	 * (0 is CTCV_CONV_ID, 8 is RETRY_POLICY_ID), so reordering or adding a name here means
	 * renumbering those cases; every attribute name must also appear here or class loading fails.
	 */
	private static final String[] _cols = new String[] {"CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "DESCRIPTION", "MAX_ATTEMPTS", "POLICY_TYPE", "RETRY_PERIOD", "RETRY_POLICY_ID"};
	private static final int _dependencyOrder = 0;

	/**
	 * Zero means no load time has been recorded yet; setLoadTime only ever raises it.
	 */
	private long _loadTime = 0;
	private String CTCV_CONV_ID;
	private java.sql.Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private java.sql.Timestamp CTDB_UPD_DATETIME;
	private String DESCRIPTION;
	private Integer MAX_ATTEMPTS;
	private String POLICY_TYPE;
	private Integer RETRY_PERIOD;
	private String RETRY_POLICY_ID;

	public String getCTCV_CONV_ID()
	{
		return CTCV_CONV_ID;
	}

	public java.sql.Timestamp getCTDB_CRE_DATETIME()
	{
		return CTDB_CRE_DATETIME;
	}

	public String getCTDB_LAST_UPDATOR()
	{
		return CTDB_LAST_UPDATOR;
	}

	public java.sql.Timestamp getCTDB_UPD_DATETIME()
	{
		return CTDB_UPD_DATETIME;
	}

	public String getDESCRIPTION()
	{
		return DESCRIPTION;
	}

	public Integer getMAX_ATTEMPTS()
	{
		return MAX_ATTEMPTS;
	}

	public String getPOLICY_TYPE()
	{
		return POLICY_TYPE;
	}

	public Integer getRETRY_PERIOD()
	{
		return RETRY_PERIOD;
	}

	public String getRETRY_POLICY_ID()
	{
		return RETRY_POLICY_ID;
	}

	public void setCTCV_CONV_ID(String val)
	{
		CTCV_CONV_ID = val;
	}

	public void setCTDB_CRE_DATETIME(java.sql.Timestamp val)
	{
		CTDB_CRE_DATETIME = val;
	}

	public void setCTDB_LAST_UPDATOR(String val)
	{
		CTDB_LAST_UPDATOR = val;
	}

	public void setCTDB_UPD_DATETIME(java.sql.Timestamp val)
	{
		CTDB_UPD_DATETIME = val;
	}

	public void setDESCRIPTION(String val)
	{
		DESCRIPTION = val;
	}

	public void setMAX_ATTEMPTS(Integer val)
	{
		MAX_ATTEMPTS = val;
	}

	public void setPOLICY_TYPE(String val)
	{
		POLICY_TYPE = val;
	}

	public void setRETRY_PERIOD(Integer val)
	{
		RETRY_PERIOD = val;
	}

	public void setRETRY_POLICY_ID(String val)
	{
		RETRY_POLICY_ID = val;
	}

	/**
	 * Throws until setLoadTime has stored a positive value, since the field starts at zero and
	 * only larger values are accepted.
	 */
	public long getLoadTime()
	{
		if( _loadTime > 0 )
		{
			return _loadTime;
		}
		else
		{
			String msg = Msg.def.get(42, "getLoadTime()");
			throw new mellano.epi.error.EpiIllegalArgumentException(msg);
		}
	}

	/**
	 * Keeps the largest time seen: with 100 stored, 150 is kept and true returned, while 100 or 90
	 * leaves it unchanged and returns false.
	 */
	public boolean setLoadTime(long loadTime)
	{
		if( _loadTime < loadTime )
		{
			_loadTime = loadTime;
			return true;
		}
		else
		{
			return false;
		}
	}

	public String getTableName()
	{
		return "TBRETRY_POLICY";
	}

	
	/**
	 * For example, an attribute named DESCRIPTION maps through _ranks to 4 and yields
	 * "DESCRIPTION".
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

	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
	{
		int rank = checkRank(atr);

		switch(rank)
		{
			case 0:
				CTCV_CONV_ID = rs.getString(index);
				if( rs.wasNull() )
					CTCV_CONV_ID = null;
				break;
			case 1:
				CTDB_CRE_DATETIME = rs.getTimestamp(index);
				if( rs.wasNull() )
					CTDB_CRE_DATETIME = null;
				break;
			case 2:
				CTDB_LAST_UPDATOR = rs.getString(index);
				if( rs.wasNull() )
					CTDB_LAST_UPDATOR = null;
				break;
			case 3:
				CTDB_UPD_DATETIME = rs.getTimestamp(index);
				if( rs.wasNull() )
					CTDB_UPD_DATETIME = null;
				break;
			case 4:
				DESCRIPTION = rs.getString(index);
				if( rs.wasNull() )
					DESCRIPTION = null;
				break;
			// getInt yields 0 for SQL NULL, so wasNull is what tells a stored 0 apart from a
			// missing value; only a non-null reading is boxed.
			case 5:
				int maxAttemptsValue = rs.getInt(index);
				if( rs.wasNull() )
					MAX_ATTEMPTS = null;
				else
				{
					MAX_ATTEMPTS = new Integer(maxAttemptsValue);
				}
				break;
			case 6:
				POLICY_TYPE = rs.getString(index);
				if( rs.wasNull() )
					POLICY_TYPE = null;
				break;
			case 7:
				int retryPeriodValue = rs.getInt(index);
				if( rs.wasNull() )
					RETRY_PERIOD = null;
				else
				{
					RETRY_PERIOD = new Integer(retryPeriodValue);
				}
				break;
			case 8:
				RETRY_POLICY_ID = rs.getString(index);
				if( rs.wasNull() )
					RETRY_POLICY_ID = null;
				break;
		}
	}

	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
	{
		int rank = checkRank(atr);

		switch(rank)
		{
			// Null fields are bound with setNull and the column's SQL type; set values go through
			// the typed setter.
			case 0:
			{
				if (CTCV_CONV_ID == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
				pstmt.setString(index, CTCV_CONV_ID);
				break;
			}
			case 1:
			{
				if (CTDB_CRE_DATETIME == null)
					pstmt.setNull(index, Types.TIMESTAMP);
				else
				pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
				break;
			}
			case 2:
			{
				if (CTDB_LAST_UPDATOR == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
				pstmt.setString(index, CTDB_LAST_UPDATOR);
				break;
			}
			case 3:
			{
				if (CTDB_UPD_DATETIME == null)
					pstmt.setNull(index, Types.TIMESTAMP);
				else
				pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
				break;
			}
			case 4:
			{
				if (DESCRIPTION == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
				pstmt.setString(index, DESCRIPTION);
				break;
			}
			// Integer fields are unboxed with intValue only after the null check, since unboxing
			// null would throw NullPointerException.
			case 5:
			{
				if (MAX_ATTEMPTS == null)
					pstmt.setNull(index, Types.INTEGER);
				else
				pstmt.setInt(index, MAX_ATTEMPTS.intValue());
				break;
			}
			case 6:
			{
				if (POLICY_TYPE == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
				pstmt.setString(index, POLICY_TYPE);
				break;
			}
			case 7:
			{
				if (RETRY_PERIOD == null)
					pstmt.setNull(index, Types.INTEGER);
				else
				pstmt.setInt(index, RETRY_PERIOD.intValue());
				break;
			}
			case 8:
			{
				if (RETRY_POLICY_ID == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
				pstmt.setString(index, RETRY_POLICY_ID);
				break;
			}
		}
	}

	public boolean isNull(Attribute atr)
	{
		int rank = checkRank(atr);
		switch(rank)
		{
			case 0:
				return (CTCV_CONV_ID == null);
			case 1:
				return (CTDB_CRE_DATETIME == null);
			case 2:
				return (CTDB_LAST_UPDATOR == null);
			case 3:
				return (CTDB_UPD_DATETIME == null);
			case 4:
				return (DESCRIPTION == null);
			case 5:
				return (MAX_ATTEMPTS == null);
			case 6:
				return (POLICY_TYPE == null);
			case 7:
				return (RETRY_PERIOD == null);
			case 8:
				return (RETRY_POLICY_ID == null);
		}
		// Reached only for a position outside 0..8, which _ranks never holds, because the static
		// block either stores a valid index or aborts.
		return false;
	}

	/**
	 * For each reflected attribute, searches _cols for an equal name and stores that index at the
	 * attribute's rank. It writes -1 first so that a name with no matching column is detected and
	 * reported by an EpiIllegalStateException, which leaves the class unusable.
	 */
	static
	{
		Attribute[] atrs = Attribute.getAttributes(TBRETRY_POLICY.class);
		_ranks = new int[atrs.length];
		int origRank, i, j;
		String atrName, msg;

		for(i=0; i<atrs.length; i++)
		{
			origRank = atrs[i].getRank();
			_ranks[origRank] = -1;
			atrName = atrs[i].getName();

			for( j=0; j<_cols.length; j++ )
			{
				if( atrName.equals(_cols[j]) )
				{
					_ranks[origRank] = j;
					break;
				}
			}

			if( _ranks[origRank] == -1 )
			{
				msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
				throw new mellano.epi.error.EpiIllegalStateException(msg);
			}
		}
	}

	/**
	 * Rejects a rank outside the _ranks array with EpiIllegalArgumentException before translating
	 * it, so the switch statements only ever see column positions.
	 */
	private int checkRank(Attribute atr)
	{
		int rank = atr.getRank();
		if( rank < 0 || rank >= _ranks.length )
		{
			String msg = Msg.def.get(42, atr.getName());
			throw new mellano.epi.error.EpiIllegalArgumentException(msg);
		}

		return _ranks[rank];
	}

}
