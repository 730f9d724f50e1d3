/*
 * Maps one row of the OFC_ELEMENT table, including its parent and root element ids, to a Java
 * object. Values move between JDBC and its fields by Attribute. A static block resolves each
 * Attribute rank to a column position in _cols when the class loads. The getter, binder and
 * null-test switches all reach that position through checkRank. A per-instance load time only ever
 * increases.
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
import java.sql.Types;

//Memeber Template : Attribute
public class OFC_ELEMENT extends OmsAbstractIntermediate implements JdbcIntermediate
{
	/**
	 * Column order defines the case numbers in setAttribute, setParameter and isNull; inserting or
	 * moving a name shifts every case after it.
	 */
	private static final String [] _cols;
	/**
	 * Translation table from attribute rank to index in _cols, built once in the static block.
	 */
	private static final int [] _ranks;
	static
	{
		_cols = new String[] {"CTCV_CONV_ID","CTDB_CRE_DATETIME","CTDB_LAST_UPDATOR","CTDB_UPD_DATETIME","ID","NAME","PARENT_ELEMENT_ID","ROOT_ELEMENT_ID"};
		//check rank consitency
		Attribute [] atrs = Attribute.getAttributes(OFC_ELEMENT.class);
		_ranks = new int [atrs.length];
		// Every attribute must match a name in _cols by exact, case-sensitive equality, or class
		// initialisation throws EpiIllegalStateException. For instance, "PARENT_ELEMENT_ID"
		// resolves to index 6.
		for (int i=0 ; i<atrs.length ; i++)
		{
			int origRank = atrs[i].getRank();
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j=0; j<_cols.length ; j++)
			{
				if (atrName.equals(_cols[j]))
				{
					_ranks[origRank] = j;
					// Ends the search at the first equal name.
					break;
				}
			}
			if (_ranks[origRank] == -1)
			{
				String msg = Msg.def.get(54, new Object[] {atrs[i].getDeclaringClass().getName(), atrName});
				throw new EpiIllegalStateException(msg);
			}
		}
	}

	/**
	 * Constant handed out by getDependencyOrder.
	 */
	private static final int _dependencyOrder = 0;

	public OFC_ELEMENT(){}

	private String CTCV_CONV_ID;
	private java.sql.Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private java.sql.Timestamp CTDB_UPD_DATETIME;
	private String ID;
	private String NAME;
	private String PARENT_ELEMENT_ID;
	private String ROOT_ELEMENT_ID;

	public String getCTCV_CONV_ID() { return CTCV_CONV_ID; }
	public java.sql.Timestamp getCTDB_CRE_DATETIME() { return CTDB_CRE_DATETIME; }
	public String getCTDB_LAST_UPDATOR() { return CTDB_LAST_UPDATOR; }
	public java.sql.Timestamp getCTDB_UPD_DATETIME() { return CTDB_UPD_DATETIME; }
	public String getID() { return ID; }
	public String getNAME() { return NAME; }
	public String getPARENT_ELEMENT_ID() { return PARENT_ELEMENT_ID; }
	public String getROOT_ELEMENT_ID() { return ROOT_ELEMENT_ID; }

	public void setCTCV_CONV_ID(String val) { CTCV_CONV_ID = val; }
	public void setCTDB_CRE_DATETIME(java.sql.Timestamp val) { CTDB_CRE_DATETIME = val; }
	public void setCTDB_LAST_UPDATOR(String val) { CTDB_LAST_UPDATOR = val; }
	public void setCTDB_UPD_DATETIME(java.sql.Timestamp val) { CTDB_UPD_DATETIME = val; }
	public void setID(String val) { ID = val; }
	public void setNAME(String val) { NAME = val; }
	public void setPARENT_ELEMENT_ID(String val) { PARENT_ELEMENT_ID = val; }
	public void setROOT_ELEMENT_ID(String val) { ROOT_ELEMENT_ID = val; }

//-------- Load Time handling --------------
	private long _loadTime = 0;
	/**
	 * Throws EpiIllegalArgumentException (message 42) until a positive load time has been
	 * recorded, because 0 marks the unset state.
	 */
	public long getLoadTime () 
	{
		if (_loadTime > 0)
			return _loadTime;
		String msg = Msg.def.get(42, new Object[] {"getLoadTime()"});
		throw new EpiIllegalArgumentException(msg);
	}
	
	/**
	 * Only a strictly larger value is stored. From 200, passing 150 or 200 leaves it unchanged and
	 * returns false, while passing 300 stores it and returns true.
	 */
	public boolean setLoadTime(long loadTime)
	{ 
		if(_loadTime < loadTime)
		{ 
			_loadTime = loadTime;
			return true; 
		}
		return false;
	}
	
	// ---- JdbcIntermediate methods ----
	//return the database table name for this class
	public String getTableName() { return "OFC_ELEMENT"; }
	//return the database coulms name for this class
	public String getColumnName(Attribute atr) 
	{
		int rank = checkRank(atr);
		// Uses the column index from checkRank, not the attribute's raw rank.
		return _cols[rank];
	}
	//return dependency order for this class
	public int getDependencyOrder() { return _dependencyOrder; }
	// set the member from result set in the specified index
	public void setAttribute (ResultSet rs, int index, Attribute atr) throws SQLException 
	{
		int rank = checkRank(atr);
		switch (rank)
		{
			case 0 :
				CTCV_CONV_ID = rs.getString(index);
				// Checked right after the getter, since wasNull applies to the last value read
				// from rs.
				if(rs.wasNull())
					CTCV_CONV_ID = null;
				break;
			case 1 :
				CTDB_CRE_DATETIME = rs.getTimestamp(index);
				if(rs.wasNull())
					CTDB_CRE_DATETIME = null;
				break;
			case 2 :
				CTDB_LAST_UPDATOR = rs.getString(index);
				if(rs.wasNull())
					CTDB_LAST_UPDATOR = null;
				break;
			case 3 :
				CTDB_UPD_DATETIME = rs.getTimestamp(index);
				if(rs.wasNull())
					CTDB_UPD_DATETIME = null;
				break;
			case 4 :
				ID = rs.getString(index);
				if(rs.wasNull())
					ID = null;
				break;
			case 5 :
				NAME = rs.getString(index);
				if(rs.wasNull())
					NAME = null;
				break;
			case 6 :
				PARENT_ELEMENT_ID = rs.getString(index);
				if(rs.wasNull())
					PARENT_ELEMENT_ID = null;
				break;
			case 7 :
				ROOT_ELEMENT_ID = rs.getString(index);
				if(rs.wasNull())
					ROOT_ELEMENT_ID = null;
				break;
		}
	}
	
	// set the member in the specified index to the prepared statement
	public void setParameter (PreparedStatement pstmt, int index, Attribute atr) throws SQLException 
	{
		int rank = checkRank(atr);
		switch (rank)
		{
			case 0 :
				// Binding a null uses setNull with the type matching the field: VARCHAR for
				// strings and TIMESTAMP for the two datetime fields.
				if(CTCV_CONV_ID == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, CTCV_CONV_ID);
				break;
			case 1 :
				if(CTDB_CRE_DATETIME == null)
					pstmt.setNull(index, Types.TIMESTAMP);
				else
					pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
				break;
			case 2 :
				if(CTDB_LAST_UPDATOR == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, CTDB_LAST_UPDATOR);
				break;
			case 3 :
				if(CTDB_UPD_DATETIME == null)
					pstmt.setNull(index, Types.TIMESTAMP);
				else
					pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
				break;
			case 4 :
				if(ID == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, ID);
				break;
			case 5 :
				if(NAME == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, NAME);
				break;
			case 6 :
				if(PARENT_ELEMENT_ID == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, PARENT_ELEMENT_ID);
				break;
			case 7 :
				if(ROOT_ELEMENT_ID == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, ROOT_ELEMENT_ID);
				break;
		}
	}
	
	// return true if the member in the specified index is null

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
				return (ID == null);
			case 5 :
				return (NAME == null);
			case 6 :
				return (PARENT_ELEMENT_ID == null);
			case 7 :
				return (ROOT_ELEMENT_ID == null);
		}
		// Falls through to false only when the index matches none of the eight cases.
		return false;
	}
	/**
	 * Rejects a rank below 0 or at or beyond the number of attributes with
	 * EpiIllegalArgumentException carrying the attribute name. Otherwise it returns the column
	 * index used by the switches.
	 */
	private int checkRank(Attribute atr)
	{
		int rank = atr.getRank();
		if (rank < 0 || rank >= _ranks.length)
		{
			String msg = Msg.def.get(42, new Object[] {atr.getName()});
			throw new EpiIllegalArgumentException(msg);
		}
		return _ranks[rank];
	} 
}
