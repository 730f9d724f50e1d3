/*
 * Holds one row of the TBVALID_VALUE table as twelve nullable fields and moves them between JDBC
 * and the object by attribute. A static block builds _ranks once, turning each Attribute's rank
 * into the index of its column name in _cols. checkRank performs that lookup for getColumnName,
 * setAttribute, setParameter and isNull, so each switch is keyed by column index, not by attribute
 * rank. setAttribute reads a ResultSet column into a field, and setParameter binds a field to a
 * PreparedStatement, sending a null field as a typed SQL NULL. A separate load time kept on the
 * object can only move forward.
 */
package mellano.ofc.foundation.db;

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

public class TBVALID_VALUE
	extends OmsAbstractIntermediate
	implements JdbcIntermediate 
{
	/**
	 * Indexed by attribute rank; each entry is the position in _cols of the column whose name
	 * equals that attribute's name.
	 */
	private static final int[]    _ranks;
	private static final int      _dependencyOrder = 0;

	/**
	 * The order here fixes the case numbers in setAttribute, setParameter and isNull: index 8 is
	 * MAXIMUM_VALUE, so inserting a column before it would shift every later case.
	 */
	private static final String[] _cols = 
	{
		"CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "DECODE_ID"
		, "DESCRIPTION", "DISCRETE_CODE", "DOMAIN_NAME", "MAXIMUM_VALUE", "MINIMUM_VALUE"
		, "OWNERSHIP", "VISIBLE"
	};
	
	// Maps each attribute rank to its column index in _cols
	static
	{
		Attribute[] atrs = Attribute.getAttributes(TBVALID_VALUE.class);
		_ranks = new int[atrs.length];
		
		for (int i  = 0; i < atrs.length; i++)
		{
			// The rank indexes _ranks directly, so each rank must lie from 0 to atrs.length - 1.
			int origRank = atrs[i].getRank();
			// Marks the slot as unmatched until the column search below finds an equal name.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
				
			for (int j = 0; j < _cols.length; j++)
				if (atrName.equals(_cols[j]))
				{
					_ranks[origRank] = j;
					break;
				}

			// An attribute whose name matches no column makes class initialisation fail, so every
			// attribute is mapped before any instance is used.
			if (_ranks[origRank] == -1)
			{
				String msg = 
					Msg.def.get(
						54,
						atrs[i].getDeclaringClass().getName(),
						atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}

	public String getCTCV_CONV_ID()
	{
		return CTCV_CONV_ID;
	}

	@Override
	public Timestamp getCTDB_CRE_DATETIME()
	{
		return CTDB_CRE_DATETIME;
	}

	@Override
	public String getCTDB_LAST_UPDATOR()
	{
		return CTDB_LAST_UPDATOR;
	}

	@Override
	public Timestamp getCTDB_UPD_DATETIME()
	{
		return CTDB_UPD_DATETIME;
	}

	public String getDECODE_ID()
	{
		return DECODE_ID;
	}

	public String getDESCRIPTION()
	{
		return DESCRIPTION;
	}

	public String getDISCRETE_CODE()
	{
		return DISCRETE_CODE;
	}

	public String getDOMAIN_NAME()
	{
		return DOMAIN_NAME;
	}

	public Double getMAXIMUM_VALUE()
	{
		return MAXIMUM_VALUE;
	}

	public Double getMINIMUM_VALUE()
	{
		return MINIMUM_VALUE;
	}

	public String getOWNERSHIP()
	{
		return OWNERSHIP;
	}

	public String getVISIBLE()
	{
		return VISIBLE;
	}

	public void setCTCV_CONV_ID(String val)
	{
		CTCV_CONV_ID = val;
	}

	@Override
	public void setCTDB_CRE_DATETIME(Timestamp val)
	{
		CTDB_CRE_DATETIME = val;
	}

	@Override
	public void setCTDB_LAST_UPDATOR(String val)
	{
		CTDB_LAST_UPDATOR = val;
	}

	@Override
	public void setCTDB_UPD_DATETIME(Timestamp val)
	{
		CTDB_UPD_DATETIME = val;
	}

	public void setDECODE_ID(String val)
	{
		DECODE_ID = val;
	}

	public void setDESCRIPTION(String val)
	{
		DESCRIPTION = val;
	}

	public void setDISCRETE_CODE(String val)
	{
		DISCRETE_CODE = val;
	}

	public void setDOMAIN_NAME(String val)
	{
		DOMAIN_NAME = val;
	}

	public void setMAXIMUM_VALUE(Double val)
	{
		MAXIMUM_VALUE = val;
	}

	public void setMINIMUM_VALUE(Double val)
	{
		MINIMUM_VALUE = val;
	}

	public void setOWNERSHIP(String val)
	{
		OWNERSHIP = val;
	}

	public void setVISIBLE(String val)
	{
		VISIBLE = val;
	}

	private long _loadTime = 0;

	/**
	 * A load time of 0 means none has been recorded yet, so this throws with message 42 rather
	 * than returning 0.
	 */
	public long getLoadTime()
	{
		if (_loadTime > 0) return _loadTime;

		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	/**
	 * Only moves the load time forward: with 100 stored, setLoadTime(50) leaves 100 and returns
	 * false, while setLoadTime(150) stores 150 and returns true.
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
		return "TBVALID_VALUE";
	}
	
	@Override
	public String getColumnName(Attribute atr)
	{
		// checkRank yields the column index, which then picks the name out of _cols.
		int rank = checkRank(atr);
		return _cols[rank];
	}
	
	
	public int getDependencyOrder()
	{
		return _dependencyOrder;
	}
	
	
	/**
	 * Copies the value at column index of rs into the field chosen by the attribute's column
	 * index; a column index with no case leaves every field unchanged.
	 */
	public void setAttribute(
		ResultSet rs, 
		int index, 
		Attribute atr)
		throws SQLException
	{
		int rank = checkRank(atr);

		switch (rank)
		{
			case 0 : 
				CTCV_CONV_ID = rs.getString(index);
				if (rs.wasNull()) CTCV_CONV_ID = null;
				break;
			case 1 : 
				CTDB_CRE_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull()) CTDB_CRE_DATETIME = null;
				break;
			case 2 : 
				CTDB_LAST_UPDATOR = rs.getString(index);
				if (rs.wasNull()) CTDB_LAST_UPDATOR = null;
				break;
			case 3 : 
				CTDB_UPD_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull()) CTDB_UPD_DATETIME = null;
				break;
			case 4 : 
				DECODE_ID = rs.getString(index);
				if (rs.wasNull()) DECODE_ID = null;
				break;
			case 5 : 
				DESCRIPTION = rs.getString(index);
				if (rs.wasNull()) DESCRIPTION = null;
				break;
			case 6 : 
				DISCRETE_CODE = rs.getString(index);
				if (rs.wasNull()) DISCRETE_CODE = null;
				break;
			case 7 : 
				DOMAIN_NAME = rs.getString(index);
				if (rs.wasNull()) DOMAIN_NAME = null;
				break;
			// getDouble returns 0 for SQL NULL, so wasNull must be checked right after it to tell
			// a stored 0.0 from a missing value; the Double is boxed only when the column holds a
			// value.
			case 8 : 
				double maximumValue = rs.getDouble(index);
				if (rs.wasNull()) MAXIMUM_VALUE = null;
                else MAXIMUM_VALUE = new Double(maximumValue);
				break;
			case 9 : 
				double minimumValue = rs.getDouble(index);
				if (rs.wasNull()) MINIMUM_VALUE = null;
                else MINIMUM_VALUE = new Double(minimumValue);
				break;
			case 10 : 
				OWNERSHIP = rs.getString(index);
				if (rs.wasNull()) OWNERSHIP = null;
				break;
			case 11 : 
				VISIBLE = rs.getString(index);
				if (rs.wasNull()) VISIBLE = null;
				break;
		}
	}
	


	/**
	 * Binds the field chosen by the attribute's column index to parameter index; a null field is
	 * sent as SQL NULL with the JDBC type matching its column, VARCHAR, TIMESTAMP or DOUBLE.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
		throws SQLException
	{
		int rank = checkRank(atr);

		switch (rank)
		{
			case 0 : 
				if (CTCV_CONV_ID == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
				{
					pstmt.setString(index, CTCV_CONV_ID);
				}
				break;
			case 1 : 
				if (CTDB_CRE_DATETIME == null)
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				else
				{
					pstmt.setTimestamp(index,CTDB_CRE_DATETIME);
				}
				break;
			case 2 : 
				if (CTDB_LAST_UPDATOR == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
				{
					pstmt.setString(index, CTDB_LAST_UPDATOR);
				}
				break;
			case 3 : 
				if (CTDB_UPD_DATETIME == null)
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				else
				{
					pstmt.setTimestamp(index,CTDB_UPD_DATETIME);
				}
				break;
			case 4 : 
				if (DECODE_ID == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
				{
					pstmt.setString(index, DECODE_ID);
				}
				break;
			case 5 : 
				if (DESCRIPTION == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
				{
					pstmt.setString(index, DESCRIPTION);
				}
				break;
			case 6 : 
				if (DISCRETE_CODE == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
				{
					pstmt.setString(index, DISCRETE_CODE);
				}
				break;
			case 7 : 
				if (DOMAIN_NAME == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
				{
					pstmt.setString(index, DOMAIN_NAME);
				}
				break;
			case 8 : 
				if (MAXIMUM_VALUE == null)
					pstmt.setNull(index, java.sql.Types.DOUBLE);
				else
				{
					pstmt.setDouble(index, MAXIMUM_VALUE.doubleValue());
				}
				break;
			case 9 : 
				if (MINIMUM_VALUE == null)
					pstmt.setNull(index, java.sql.Types.DOUBLE);
				else
				{
					pstmt.setDouble(index, MINIMUM_VALUE.doubleValue());
				}
				break;
			case 10 : 
				if (OWNERSHIP == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
				{
					pstmt.setString(index, OWNERSHIP);
				}
				break;
			case 11 : 
				if (VISIBLE == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
				{
					pstmt.setString(index, VISIBLE);
				}
				break;
		}
	}



	/**
	 * Falls through to false for a column index outside 0 to 11.
	 */
	public boolean isNull(Attribute atr)
	{
		int rank = checkRank(atr);

		switch (rank)
		{
			case 0 : 
				return (CTCV_CONV_ID == null);
			case 1 : 
				return (CTDB_CRE_DATETIME == null);
			case 2 : 
				return (CTDB_LAST_UPDATOR == null);
			case 3 : 
				return (CTDB_UPD_DATETIME == null);
			case 4 : 
				return (DECODE_ID == null);
			case 5 : 
				return (DESCRIPTION == null);
			case 6 : 
				return (DISCRETE_CODE == null);
			case 7 : 
				return (DOMAIN_NAME == null);
			case 8 : 
				return (MAXIMUM_VALUE == null);
			case 9 : 
				return (MINIMUM_VALUE == null);
			case 10 : 
				return (OWNERSHIP == null);
			case 11 : 
				return (VISIBLE == null);
		}

		return false;
	}

	
	/**
	 * Rejects ranks outside the _ranks array with message 42 before indexing it, then returns the
	 * mapped column index.
	 */
	private int checkRank(Attribute atr)
	{
		int rank = atr.getRank();
		
		if (rank < 0 || rank >= _ranks.length)
		{
			// message 42 : invalid attribute passed as argument.
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		
		return _ranks[rank];
	}
	

	private String CTCV_CONV_ID;
	private Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private Timestamp CTDB_UPD_DATETIME;
	private String DECODE_ID;
	private String DESCRIPTION;
	private String DISCRETE_CODE;
	private String DOMAIN_NAME;
	private Double MAXIMUM_VALUE;
	private Double MINIMUM_VALUE;
	private String OWNERSHIP;
	private String VISIBLE;


}
