/*
 * Maps rows of the TBFILTER table onto an object with one field per column and moves values
 * between JDBC result sets, prepared statements and those fields. A static block builds _ranks,
 * which turns each reflected Attribute's rank into that column's position in _cols. checkRank
 * applies that mapping, so getColumnName, setAttribute, setParameter and isNull all switch on the
 * same column position. Load time is kept apart from the column data and only ever moves forward.
 */
package mellano.oms.oqs.db;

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
import java.sql.Types;

@SuppressWarnings("unused")

public class TBFILTER extends OmsAbstractIntermediate implements JdbcIntermediate
{	private static final int[] _ranks;

	/**
	 * Column positions here are the case labels in setAttribute, setParameter and isNull, so
	 * reordering or adding a name means changing all three switches to match.
	 */
	private static final String[] _cols = 
	{
		"CTCV_CONV_ID",
		"CTDB_CRE_DATETIME",
		"CTDB_LAST_UPDATOR",
		"CTDB_UPD_DATETIME",
		"ENTITY_TYPE",
		"FILTER_DESCRIPTION",
		"FILTER_ID",
		"FILTER_NAME",
		"ORG_OWNER_ID",
		"ROLE_ID",
	};

	//**************************************************************
	// Initialize the mapping array just once.
	//**************************************************************
	static
	{
		Attribute[] atrs = Attribute.getAttributes(TBFILTER.class);
		// Each attribute's rank is used directly as an index into this array, so ranks must lie
		// between 0 and atrs.length - 1.
		_ranks = new int[atrs.length];
		
		for (int i = 0; i < atrs.length; ++i)
		{
			int origRank = atrs[i].getRank();
			// Marks the slot as unmatched before the name search, so a missing column stays
			// detectable as -1 below.
			_ranks[origRank] = -1;	// Clear rank.
			String atrName = atrs[i].getName();
		
			for (int j = 0; j < _cols.length; ++j)
			{
				if (atrName.equals(_cols[j]))
				{	_ranks[origRank] = j;
					break;
				}
			}
			
			// An attribute whose name appears nowhere in _cols makes class initialization fail, so
			// no instance can run with a partial mapping.
			if(_ranks[origRank] == -1)
			{
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(),atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}

	/**
	 * Fixed at 0 and reported by getDependencyOrder.
	 */
	private static final int _dependencyOrder = 0;
	/**
	 * Zero means no load time has been recorded yet, and getLoadTime refuses to return it.
	 */
	private long _loadTime = 0;

	//**************************************************************
	// Attributes.
	//**************************************************************

	private String CTCV_CONV_ID;
	private Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private Timestamp CTDB_UPD_DATETIME;
	private String ENTITY_TYPE;
	private String FILTER_DESCRIPTION;
	private String FILTER_ID;
	private String FILTER_NAME;
	private String ORG_OWNER_ID;
	private String ROLE_ID;

	public String getCTCV_CONV_ID()
	{	return CTCV_CONV_ID;
	}

	@Override
	public Timestamp getCTDB_CRE_DATETIME()
	{	return CTDB_CRE_DATETIME;
	}

	@Override
	public String getCTDB_LAST_UPDATOR()
	{	return CTDB_LAST_UPDATOR;
	}

	@Override
	public Timestamp getCTDB_UPD_DATETIME()
	{	return CTDB_UPD_DATETIME;
	}

	public String getENTITY_TYPE()
	{	return ENTITY_TYPE;
	}

	public String getFILTER_DESCRIPTION()
	{	return FILTER_DESCRIPTION;
	}

	public String getFILTER_ID()
	{	return FILTER_ID;
	}

	public String getFILTER_NAME()
	{	return FILTER_NAME;
	}

	public String getORG_OWNER_ID()
	{	return ORG_OWNER_ID;
	}

	public String getROLE_ID()
	{	return ROLE_ID;
	}

	public void setCTCV_CONV_ID(String val)
	{	CTCV_CONV_ID  = val;
	}

	@Override
	public void setCTDB_CRE_DATETIME(Timestamp val)
	{	CTDB_CRE_DATETIME  = val;
	}

	@Override
	public void setCTDB_LAST_UPDATOR(String val)
	{	CTDB_LAST_UPDATOR  = val;
	}

	@Override
	public void setCTDB_UPD_DATETIME(Timestamp val)
	{	CTDB_UPD_DATETIME  = val;
	}

	public void setENTITY_TYPE(String val)
	{	ENTITY_TYPE  = val;
	}

	public void setFILTER_DESCRIPTION(String val)
	{	FILTER_DESCRIPTION  = val;
	}

	public void setFILTER_ID(String val)
	{	FILTER_ID  = val;
	}

	public void setFILTER_NAME(String val)
	{	FILTER_NAME  = val;
	}

	public void setORG_OWNER_ID(String val)
	{	ORG_OWNER_ID  = val;
	}

	public void setROLE_ID(String val)
	{	ROLE_ID  = val;
	}

	/**
	 * Throws until setLoadTime has stored a positive value.
	 */
	public long getLoadTime() 
	{	if (_loadTime > 0)
		{	return _loadTime; 
		} 
		
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	/**
	 * Accepts only a later time: with 100 stored, passing 90 returns false and keeps 100, while
	 * passing 150 stores it and returns true.
	 */
	public boolean setLoadTime(long loadTime) 
	{	if (_loadTime < loadTime)
		{	_loadTime = loadTime;
			return true;
		}
	
		return false;
	}

	public String getTableName()
	{
		return "TBFILTER";
	}

	@Override
	public String getColumnName(Attribute atr)
	{
		// checkRank returns the column position, not the attribute rank; an attribute matched to
		// FILTER_ID gives position 6.
		int rank = checkRank(atr);
		return _cols[rank];
	}
	
	public int getDependencyOrder()
	{
		return _dependencyOrder;
	}

	@SuppressWarnings("deprecation")
	public void setAttribute(ResultSet rs, int index, Attribute atr)
		throws SQLException
	{
		// The switch runs on the column position from _ranks, so the cases follow the order of
		// _cols.
		int rank = checkRank(atr);
		
		switch(rank) 
		{
			case 0 :
				CTCV_CONV_ID  = rs.getString(index);
				// wasNull reports whether the value just read was SQL NULL, and in that case the
				// field is set to null.
				if (rs.wasNull())
				{
					CTCV_CONV_ID  = null;
				}
				
				break;
			
			case 1 :
				// Timestamp columns are read with getTimestamp and get the same NULL handling as
				// the string columns.
				CTDB_CRE_DATETIME  = rs.getTimestamp(index);
				if (rs.wasNull())
				{
					CTDB_CRE_DATETIME  = null;
				}
				
				break;
			
			case 2 :
				CTDB_LAST_UPDATOR  = rs.getString(index);
				if (rs.wasNull())
				{
					CTDB_LAST_UPDATOR  = null;
				}
				
				break;
			
			case 3 :
				CTDB_UPD_DATETIME  = rs.getTimestamp(index);
				if (rs.wasNull())
				{
					CTDB_UPD_DATETIME  = null;
				}
				
				break;
			
			case 4 :
				ENTITY_TYPE  = rs.getString(index);
				if (rs.wasNull())
				{
					ENTITY_TYPE  = null;
				}
				
				break;
			
			case 5 :
				FILTER_DESCRIPTION  = rs.getString(index);
				if (rs.wasNull())
				{
					FILTER_DESCRIPTION  = null;
				}
				
				break;
			
			case 6 :
				FILTER_ID  = rs.getString(index);
				if (rs.wasNull())
				{
					FILTER_ID  = null;
				}
				
				break;
			
			case 7 :
				FILTER_NAME  = rs.getString(index);
				if (rs.wasNull())
				{
					FILTER_NAME  = null;
				}
				
				break;
			
			case 8 :
				ORG_OWNER_ID  = rs.getString(index);
				if (rs.wasNull())
				{
					ORG_OWNER_ID  = null;
				}
				
				break;
			
			case 9 :
				ROLE_ID  = rs.getString(index);
				if (rs.wasNull())
				{
					ROLE_ID  = null;
				}
				
				break;
			
		}
	}

	/**
	 * Each field is bound at the given parameter index, and a null field is bound with setNull
	 * using the JDBC type of its column.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
		throws SQLException
	{
		int rank = checkRank(atr);
		
		switch(rank) 
		{
			case 0 :
				if (CTCV_CONV_ID  == null)
				{	pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{	pstmt.setString(index, CTCV_CONV_ID);
				}
				
				break;
			
			case 1 :
				// The two timestamp columns pass Types.TIMESTAMP to setNull, and every other
				// column passes Types.VARCHAR.
				if (CTDB_CRE_DATETIME  == null)
				{	pstmt.setNull(index, Types.TIMESTAMP);
				}
				else
				{	pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
				}
				
				break;
			
			case 2 :
				if (CTDB_LAST_UPDATOR  == null)
				{	pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{	pstmt.setString(index, CTDB_LAST_UPDATOR);
				}
				
				break;
			
			case 3 :
				if (CTDB_UPD_DATETIME  == null)
				{	pstmt.setNull(index, Types.TIMESTAMP);
				}
				else
				{	pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
				}
				
				break;
			
			case 4 :
				if (ENTITY_TYPE  == null)
				{	pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{	pstmt.setString(index, ENTITY_TYPE);
				}
				
				break;
			
			case 5 :
				if (FILTER_DESCRIPTION  == null)
				{	pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{	pstmt.setString(index, FILTER_DESCRIPTION);
				}
				
				break;
			
			case 6 :
				if (FILTER_ID  == null)
				{	pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{	pstmt.setString(index, FILTER_ID);
				}
				
				break;
			
			case 7 :
				if (FILTER_NAME  == null)
				{	pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{	pstmt.setString(index, FILTER_NAME);
				}
				
				break;
			
			case 8 :
				if (ORG_OWNER_ID  == null)
				{	pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{	pstmt.setString(index, ORG_OWNER_ID);
				}
				
				break;
			
			case 9 :
				if (ROLE_ID  == null)
				{	pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{	pstmt.setString(index, ROLE_ID);
				}
				
				break;
			
		}
	}
	
	/**
	 * Reports whether the field behind the attribute's column currently holds null.
	 */
	public boolean isNull(Attribute atr)
	{
		int rank = checkRank(atr);
		
		switch(rank) 
		{
			case 0 :
				return CTCV_CONV_ID  == null;
			case 1 :
				return CTDB_CRE_DATETIME  == null;
			case 2 :
				return CTDB_LAST_UPDATOR  == null;
			case 3 :
				return CTDB_UPD_DATETIME  == null;
			case 4 :
				return ENTITY_TYPE  == null;
			case 5 :
				return FILTER_DESCRIPTION  == null;
			case 6 :
				return FILTER_ID  == null;
			case 7 :
				return FILTER_NAME  == null;
			case 8 :
				return ORG_OWNER_ID  == null;
			case 9 :
				return ROLE_ID  == null;
		}

		
		// Reached only when the column position falls outside 0 to 9, and then the answer is
		// false.
		return false;
	}

	/**
	 * Maps the attribute's rank to its column index.
	 *
	 * @param atr - Attribute to check
	 */
	private int checkRank(Attribute atr)
	{
		int rank = atr.getRank();
		
		// Rejects ranks outside _ranks before indexing it, so a bad attribute raises
		// EpiIllegalArgumentException (message 42 with the attribute name) instead of an array
		// index error.
		if ((rank < 0) || (rank >= _ranks.length))
		{
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}

		return _ranks[rank];
	}
}
