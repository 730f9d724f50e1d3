/*
 * Holds one row of the FLT_FILTERS table as fourteen nullable fields and moves them between JDBC
 * and the data framework through the JdbcIntermediate methods. When the class loads, a static
 * initializer pairs each framework Attribute, by name, with a column in _cols and records the
 * result in _ranks. The per-column methods call checkRank to turn an Attribute into a column
 * position and then switch on that position. setAttribute reads fields from a ResultSet,
 * setParameter writes them to a PreparedStatement and isNull tests them. The switch case numbers
 * must match the order of _cols, and the class cannot load unless every attribute name appears in
 * _cols.
 */
package mellano.ofc.foundation.db;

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

public class FLT_FILTERS implements JdbcIntermediate {
	/**
	 * Maps an Attribute rank to the position of its column in _cols; that position is the case
	 * number in setAttribute, setParameter and isNull.
	 */
	private static final int[] _ranks;
	/**
	 * Positions 0 to 13 follow this order, so IS_DEFAULT is position 8 and NAME is 9; changing the
	 * list means renumbering every switch.
	 */
	private static final String[] _cols = {
		"CTCV_CONV_ID",
		"CTDB_CRE_DATETIME",
		"CTDB_LAST_UPDATOR",
		"CTDB_UPD_DATETIME",
		"DESCRIPTION",
		"ENTITY_NAME",
		"ENTITY_TYPE",
		"ID",
		"IS_DEFAULT",
		"NAME",
		"ORDER_BY",
		"ORDER_BY_ORIG",
		"OWNER_ID",
		"TYPE_ID"
	};
	private static final int _dependencyOrder = 0;

	/**
	 * Zero stands for "not yet loaded"; only setLoadTime raises it.
	 */
	private long 		_loadTime = 0L;
	private String		CTCV_CONV_ID;
	private Timestamp	CTDB_CRE_DATETIME;
	private String		CTDB_LAST_UPDATOR;
	private Timestamp	CTDB_UPD_DATETIME;
	private String		DESCRIPTION;
	private String		ENTITY_NAME;
	private String		ENTITY_TYPE;
	private String		ID;
	/**
	 * Kept as Integer rather than int so that a SQL NULL can be held as null and told apart from
	 * 0.
	 */
	private Integer		IS_DEFAULT;
	private String		NAME;
	private String		ORDER_BY;
	private String		ORDER_BY_ORIG;
	private String		OWNER_ID;
	private String		TYPE_ID;
    

	//---------------------------------------------------------------------------
	//					Static rank mapping
	//---------------------------------------------------------------------------

	static {
		// Ranks index _ranks directly, so each must fall in 0 to atrs.length-1 or class
		// initialization fails with an array index exception.
		Attribute atrs[] = Attribute.getAttributes(FLT_FILTERS.class);
		_ranks = new int[atrs.length];

		for (int i=0; i<atrs.length; i++) {
			int origRank = atrs[i].getRank();
			// Starts at -1 so that a failed name search is detectable; an attribute named TYPE_ID
			// would end with the value 13.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();

			for (int j=0; j<_cols.length; j++) {
				if (atrName.equals(_cols[j])) {
					_ranks[origRank] = j;
					break;
				}
			}

			// A name with no column aborts class loading with message entry 54, naming the
			// declaring class and the attribute.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}

	//---------------------------------------------------------------------------
	//							Setters and Getters
	//---------------------------------------------------------------------------

	public String getCTCV_CONV_ID() {
		return CTCV_CONV_ID;
	}

	public java.sql.Timestamp getCTDB_CRE_DATETIME() {
		return CTDB_CRE_DATETIME;
	}

	public String getCTDB_LAST_UPDATOR() {
		return CTDB_LAST_UPDATOR;
	}

	public java.sql.Timestamp getCTDB_UPD_DATETIME() {
		return CTDB_UPD_DATETIME;
	}

	public String getDESCRIPTION() {
		return DESCRIPTION;
	}

	public String getENTITY_NAME() {
		return ENTITY_NAME;
	}

	public String getENTITY_TYPE() {
		return ENTITY_TYPE;
	}

	public String getID() {
		return ID;
	}

	public Integer getIS_DEFAULT() {
		return IS_DEFAULT;
	}

	public String getNAME() {
		return NAME;
	}

	public String getORDER_BY() {
		return ORDER_BY;
	}

	public String getORDER_BY_ORIG() {
		return ORDER_BY_ORIG;
	}

	public String getOWNER_ID() {
		return OWNER_ID;
	}

	public String getTYPE_ID() {
		return TYPE_ID;
	}

	public void setCTCV_CONV_ID(String value) {
		CTCV_CONV_ID = value;
	}
	public void setCTDB_CRE_DATETIME(java.sql.Timestamp value) {
		CTDB_CRE_DATETIME = value;
	}
	public void setCTDB_LAST_UPDATOR(String value) {
		CTDB_LAST_UPDATOR = value;
	}
	public void setCTDB_UPD_DATETIME(java.sql.Timestamp value) {
		CTDB_UPD_DATETIME = value;
	}
	public void setDESCRIPTION(String value) {
		DESCRIPTION = value;
	}
	public void setENTITY_NAME(String value) {
		ENTITY_NAME = value;
	}
	public void setENTITY_TYPE(String value) {
		ENTITY_TYPE = value;
	}
	public void setID(String value) {
		ID = value;
	}
	public void setIS_DEFAULT(Integer value) {
		IS_DEFAULT = value;
	}
	public void setNAME(String value) {
		NAME = value;
	}
	public void setORDER_BY(String value) {
		ORDER_BY = value;
	}
	public void setORDER_BY_ORIG(String value) {
		ORDER_BY_ORIG = value;
	}
	public void setOWNER_ID(String value) {
		OWNER_ID = value;
	}
	public void setTYPE_ID(String value) {
		TYPE_ID = value;
	}

	//---------------------------------------------------------------------------
	//							JdbcIntermediate 
	//---------------------------------------------------------------------------

	public long getLoadTime() {
		// A stored time is returned only once it is positive; before any successful setLoadTime
		// this throws, using message entry 42.
		if (_loadTime > 0L)
			return _loadTime;

		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	public boolean setLoadTime(long loadTime) {
		// Only a strictly later time is stored, and the result says whether it was: with 200
		// stored, setLoadTime(200) returns false and setLoadTime(300) returns true.
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	public String getTableName() {
		return "FLT_FILTERS";
	}

	@Override
	public String getColumnName(Attribute atr) {
		// Rank goes to position through _ranks and position goes to name through _cols, so an
		// attribute mapped to 9 yields "NAME".
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder() {
		return _dependencyOrder;
	}

	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
		// The position chooses which field receives the value at the given result-set index; the
		// other fields are left as they were.
		int rank = checkRank(atr);
		
		switch (rank) {
			case 0:  CTCV_CONV_ID = rs.getString(index);
					 if (rs.wasNull())
						CTCV_CONV_ID = null;
				     break;
			case 1:  CTDB_CRE_DATETIME = rs.getTimestamp(index);
					 if (rs.wasNull())
						CTDB_CRE_DATETIME = null;
				     break;
			case 2:  CTDB_LAST_UPDATOR = rs.getString(index);
					 if (rs.wasNull())
						CTDB_LAST_UPDATOR = null;
				     break;
			case 3:  CTDB_UPD_DATETIME = rs.getTimestamp(index);
					 if (rs.wasNull())
						CTDB_UPD_DATETIME = null;
				     break;
			case 4:  DESCRIPTION = rs.getString(index);
					 if (rs.wasNull())
						DESCRIPTION = null;
				     break;
			case 5:  ENTITY_NAME = rs.getString(index);
					 if (rs.wasNull())
						ENTITY_NAME = null;
				     break;
			case 6:  ENTITY_TYPE = rs.getString(index);
					 if (rs.wasNull())
						ENTITY_TYPE = null;
				     break;
			case 7:  ID = rs.getString(index);
					 if (rs.wasNull())
						ID = null;
				     break;
			// getInt returns 0 for a SQL NULL, so wasNull decides: NULL leaves IS_DEFAULT null,
			// while a stored 0 becomes Integer 0.
			case 8:  int IS_DEFAULT_ = rs.getInt(index);
					 if (rs.wasNull())
						IS_DEFAULT = null;
				     else 
					    IS_DEFAULT = new Integer(IS_DEFAULT_);
				     break;
			case 9:  NAME = rs.getString(index);
					 if (rs.wasNull())
						NAME = null;
				     break;
			case 10:  ORDER_BY = rs.getString(index);
					 if (rs.wasNull())
						ORDER_BY = null;
				     break;
			case 11:  ORDER_BY_ORIG = rs.getString(index);
					 if (rs.wasNull())
						ORDER_BY_ORIG = null;
				     break;
			case 12:  OWNER_ID = rs.getString(index);
					 if (rs.wasNull())
						OWNER_ID = null;
				     break;
			case 13:  TYPE_ID = rs.getString(index);
					 if (rs.wasNull())
						TYPE_ID = null;
				     break;
		}
	}
	
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
		// Each null field is bound through setNull with its JDBC type so that the statement sends
		// SQL NULL; otherwise the typed setter sends the value.
		int rank = checkRank(atr);
		
		switch (rank) {
			case 0:  if (CTCV_CONV_ID == null)
						pstmt.setNull(index, Types.VARCHAR);
					 else
						pstmt.setString(index, CTCV_CONV_ID);
				     break;
			case 1:  if (CTDB_CRE_DATETIME == null)
						pstmt.setNull(index, Types.TIMESTAMP);
					 else
						pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
				     break;
			case 2:  if (CTDB_LAST_UPDATOR == null)
						pstmt.setNull(index, Types.VARCHAR);
					 else
						pstmt.setString(index, CTDB_LAST_UPDATOR);
				     break;
			case 3:  if (CTDB_UPD_DATETIME == null)
						pstmt.setNull(index, Types.TIMESTAMP);
					 else
						pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
				     break;
			case 4:  if (DESCRIPTION == null)
						pstmt.setNull(index, Types.VARCHAR);
					 else
						pstmt.setString(index, DESCRIPTION);
				     break;
			case 5:  if (ENTITY_NAME == null)
						pstmt.setNull(index, Types.VARCHAR);
					 else
						pstmt.setString(index, ENTITY_NAME);
				     break;
			case 6:  if (ENTITY_TYPE == null)
						pstmt.setNull(index, Types.VARCHAR);
					 else
						pstmt.setString(index, ENTITY_TYPE);
				     break;
			case 7:  if (ID == null)
						pstmt.setNull(index, Types.VARCHAR);
					 else
						pstmt.setString(index, ID);
				     break;
			// The Integer is unboxed only after the null check, which keeps intValue from being
			// called on null; for example null binds Types.INTEGER NULL, and 1 binds 1.
			case 8:  if (IS_DEFAULT == null)
						pstmt.setNull(index, Types.INTEGER);
					 else
						pstmt.setInt(index, IS_DEFAULT.intValue());
				     break;
			case 9:  if (NAME == null)
						pstmt.setNull(index, Types.VARCHAR);
					 else
						pstmt.setString(index, NAME);
				     break;
			case 10:  if (ORDER_BY == null)
						pstmt.setNull(index, Types.VARCHAR);
					 else
						pstmt.setString(index, ORDER_BY);
				     break;
			case 11:  if (ORDER_BY_ORIG == null)
						pstmt.setNull(index, Types.VARCHAR);
					 else
						pstmt.setString(index, ORDER_BY_ORIG);
				     break;
			case 12:  if (OWNER_ID == null)
						pstmt.setNull(index, Types.VARCHAR);
					 else
						pstmt.setString(index, OWNER_ID);
				     break;
			case 13:  if (TYPE_ID == null)
						pstmt.setNull(index, Types.VARCHAR);
					 else
						pstmt.setString(index, TYPE_ID);
				     break;
		}
	}

	public boolean isNull(Attribute atr) {
		// Answers from the in-memory field alone: it tells whether the last read gave SQL NULL or
		// a setter stored null.
		int rank = checkRank(atr);
		
		switch (rank) {
			case 0:  return CTCV_CONV_ID == null;
			case 1:  return CTDB_CRE_DATETIME == null;
			case 2:  return CTDB_LAST_UPDATOR == null;
			case 3:  return CTDB_UPD_DATETIME == null;
			case 4:  return DESCRIPTION == null;
			case 5:  return ENTITY_NAME == null;
			case 6:  return ENTITY_TYPE == null;
			case 7:  return ID == null;
			case 8:  return IS_DEFAULT == null;
			case 9:  return NAME == null;
			case 10:  return ORDER_BY == null;
			case 11:  return ORDER_BY_ORIG == null;
			case 12:  return OWNER_ID == null;
			case 13:  return TYPE_ID == null;
		}
		return false;
	}

	private int checkRank(Attribute atr) {
		// The rank is checked against the size of _ranks so that an unknown attribute raises
		// EpiIllegalArgumentException with its name rather than an array index error.
		int rank = atr.getRank();
		if (rank < 0 || rank >= _ranks.length) {
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}

		return _ranks[rank];
	}
}
