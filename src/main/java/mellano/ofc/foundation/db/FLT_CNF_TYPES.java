/*
 * Holds one row of the FLT_CNF_TYPES table as seven nullable fields and moves them between JDBC
 * and the data framework through the JdbcIntermediate methods. A static initializer builds _ranks,
 * which maps each framework Attribute rank to the position of its column name in _cols. Every
 * per-column method turns the Attribute into that position through checkRank and then switches on
 * it. setAttribute fills fields from a ResultSet, setParameter binds them to a PreparedStatement
 * and isNull reports them, so the case numbers in all three switches must follow the order of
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

public class FLT_CNF_TYPES implements JdbcIntermediate {
	/**
	 * Indexed by Attribute rank; each entry holds the matching position in _cols, which is also
	 * the case number used by the switches below.
	 */
	private static final int[] _ranks;
	/**
	 * Positions 0 to 6 come from this order, so reordering or inserting a name shifts every switch
	 * case below.
	 */
	private static final String[] _cols = {
		"CTCV_CONV_ID",
		"CTDB_CRE_DATETIME",
		"CTDB_LAST_UPDATOR",
		"CTDB_UPD_DATETIME",
		"DESCRIPTION",
		"ID",
		"NAME"
	};
	private static final int _dependencyOrder = 0;

	private long 		_loadTime = 0L;
	private String		CTCV_CONV_ID;
	private Timestamp	CTDB_CRE_DATETIME;
	private String		CTDB_LAST_UPDATOR;
	private Timestamp	CTDB_UPD_DATETIME;
	private String		DESCRIPTION;
	private String		ID;
	private String		NAME;
    

	//---------------------------------------------------------------------------
	//					Static rank mapping
	//---------------------------------------------------------------------------

	static {
		// Each rank is used directly as an index into _ranks, so ranks must lie in 0 to
		// atrs.length-1; any other rank fails with an array index exception while the class loads.
		Attribute atrs[] = Attribute.getAttributes(FLT_CNF_TYPES.class);
		_ranks = new int[atrs.length];

		for (int i=0; i<atrs.length; i++) {
			int origRank = atrs[i].getRank();
			// Marked -1 first so that a name missing from _cols is caught below; for example an
			// attribute ID with rank 2 ends with _ranks[2] = 5, the position of "ID".
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();

			for (int j=0; j<_cols.length; j++) {
				if (atrName.equals(_cols[j])) {
					_ranks[origRank] = j;
					break;
				}
			}

			// An attribute whose name matches no column stops class loading, so every attribute
			// must have an entry in _cols.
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

	public String getID() {
		return ID;
	}

	public String getNAME() {
		return NAME;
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
	public void setID(String value) {
		ID = value;
	}
	public void setNAME(String value) {
		NAME = value;
	}

	//---------------------------------------------------------------------------
	//							JdbcIntermediate 
	//---------------------------------------------------------------------------

	public long getLoadTime() {
		// The initial 0 means no load time was recorded, and reading it then throws, using message
		// entry 42.
		if (_loadTime > 0L)
			return _loadTime;

		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	public boolean setLoadTime(long loadTime) {
		// Accepts only strictly later times and reports whether it moved: with 100 stored, 100
		// returns false and 150 returns true, and 0 or a negative value never replaces the initial
		// 0.
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	public String getTableName() {
		return "FLT_CNF_TYPES";
	}

	@Override
	public String getColumnName(Attribute atr) {
		// Two-step lookup from rank to position to name, so a rank mapped to 5 yields "ID".
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder() {
		return _dependencyOrder;
	}

	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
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
			case 5:  ID = rs.getString(index);
					 if (rs.wasNull())
						ID = null;
				     break;
			case 6:  NAME = rs.getString(index);
					 if (rs.wasNull())
						NAME = null;
				     break;
		}
	}
	
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
		// Nulls are bound with setNull and the JDBC type matching the field: VARCHAR for strings,
		// TIMESTAMP for the two timestamps.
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
			case 5:  if (ID == null)
						pstmt.setNull(index, Types.VARCHAR);
					 else
						pstmt.setString(index, ID);
				     break;
			case 6:  if (NAME == null)
						pstmt.setNull(index, Types.VARCHAR);
					 else
						pstmt.setString(index, NAME);
				     break;
		}
	}

	public boolean isNull(Attribute atr) {
		int rank = checkRank(atr);
		
		switch (rank) {
			case 0:  return CTCV_CONV_ID == null;
			case 1:  return CTDB_CRE_DATETIME == null;
			case 2:  return CTDB_LAST_UPDATOR == null;
			case 3:  return CTDB_UPD_DATETIME == null;
			case 4:  return DESCRIPTION == null;
			case 5:  return ID == null;
			case 6:  return NAME == null;
		}
		return false;
	}

	private int checkRank(Attribute atr) {
		// The rank is bounds-checked before indexing so that a bad attribute raises
		// EpiIllegalArgumentException with its name instead of an array index error.
		int rank = atr.getRank();
		if (rank < 0 || rank >= _ranks.length) {
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}

		return _ranks[rank];
	}
}
