/*
 * Holds one row of the TBROLE table, with a field for each of its seven columns, and links
 * framework Attributes to those fields. At class load, each reflected attribute's rank is mapped
 * to the index of the same-named entry in _cols, and initialization fails if any name has no
 * match. checkRank performs that lookup for every column-based method, so the case labels in
 * setAttribute, setParameter and isNull follow the _cols order. For example, ROLE_NAME is
 * _cols[6], so an attribute of that name is read, bound and tested through case 6.
 */
package mellano.oms.hrm.db;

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

public class TBROLE extends OmsAbstractIntermediate implements JdbcIntermediate {

	/**
	 * Zero means no load time yet; setLoadTime only ever raises it.
	 */
	private long _loadTime = 0;

	/**
	 * Rank-indexed lookup giving each attribute's column position in _cols.
	 */
	private static final int[] _ranks;
	private static final String[] _cols;
	private static final int _dependencyOrder;

	static {
		// Positions 0 to 6 here must match the case labels in the three switches below.
		_cols = new String[] { "CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR",
			"CTDB_UPD_DATETIME", "ENTITY_TYPE", "ROLE_ID", "ROLE_NAME"};
		_dependencyOrder = 0;

		Attribute[] atrs = Attribute.getAttributes(TBROLE.class);
		_ranks = new int[atrs.length];
		for(int i=0; i<atrs.length; i++) {
			// Map each attribute's rank to the index of its column
			int origRank = atrs[i].getRank();
			// Set to -1 first so that an unmatched name stays detectable after the search.
			_ranks[origRank] = -1;

			String atrName = atrs[i].getName();
			for(int j=0; j<_cols.length; j++) {
				if (atrName.equals(_cols[j])) {
					_ranks[origRank] = j;
					break;
				}
			}

			// Stop class initialization when an attribute name matches no column, so a mismatch
			// surfaces on first use of the class.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54,
					new Object[] {
						atrs[i].getDeclaringClass().getName(),
						atrName
					});
				throw new EpiIllegalStateException(msg);
			}
		}
	}

	private String CTCV_CONV_ID;
	private Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private java.sql.Timestamp CTDB_UPD_DATETIME;
	private String ENTITY_TYPE;
	private String ROLE_ID;
	private String ROLE_NAME;

	public String getCTCV_CONV_ID() {
		return CTCV_CONV_ID;
	}

	public Timestamp getCTDB_CRE_DATETIME() {
		return CTDB_CRE_DATETIME;
	}

	public String getCTDB_LAST_UPDATOR() {
		return CTDB_LAST_UPDATOR;
	}

	public java.sql.Timestamp getCTDB_UPD_DATETIME() {
		return CTDB_UPD_DATETIME;
	}

	public String getENTITY_TYPE() {
		return ENTITY_TYPE;
	}

	public String getROLE_ID() {
		return ROLE_ID;
	}

	public String getROLE_NAME() {
		return ROLE_NAME;
	}

	public void setCTCV_CONV_ID(String val) {
		CTCV_CONV_ID = val;
	}

	public void setCTDB_CRE_DATETIME(Timestamp val) {
		CTDB_CRE_DATETIME = val;
	}

	public void setCTDB_LAST_UPDATOR(String val) {
		CTDB_LAST_UPDATOR = val;
	}

	public void setCTDB_UPD_DATETIME(java.sql.Timestamp val) {
		CTDB_UPD_DATETIME = val;
	}

	public void setENTITY_TYPE(String val) {
		ENTITY_TYPE = val;
	}

	public void setROLE_ID(String val) {
		ROLE_ID = val;
	}

	public void setROLE_NAME(String val) {
		ROLE_NAME = val;
	}

	/**
	 * Throws instead of returning the initial 0 when no positive load time has been stored.
	 */
	public long getLoadTime() {
		if (_loadTime > 0) {
			return _loadTime;
		}

		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}
	/**
	 * Accepts only a strictly later time and returns whether it was stored, so repeating the same
	 * value returns false.
	 */
	public boolean setLoadTime(long loadTime) {
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	public String getTableName() {
		return "TBROLE";
	}

	/**
	 * Translates the attribute through checkRank, so the name comes from _cols and not from the
	 * attribute itself.
	 */
	public String getColumnName(Attribute atr) {
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder() {
		return _dependencyOrder;
	}

	/**
	 * Copies one column of the current ResultSet row into the matching field; the getter chosen
	 * matches the field's type.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {
			case 0:
				CTCV_CONV_ID = rs.getString(index);
				// wasNull applies to the read just made, so it has to stay directly after that get
				// call.
				if(rs.wasNull()) CTCV_CONV_ID = null;
				break;
			case 1:
				CTDB_CRE_DATETIME = rs.getTimestamp(index);
				if(rs.wasNull()) CTDB_CRE_DATETIME = null;
				break;
			case 2:
				CTDB_LAST_UPDATOR = rs.getString(index);
				if(rs.wasNull()) CTDB_LAST_UPDATOR = null;
				break;
			case 3:
				CTDB_UPD_DATETIME = rs.getTimestamp(index);
				if(rs.wasNull()) CTDB_UPD_DATETIME = null;
				break;
			case 4:
				ENTITY_TYPE = rs.getString(index);
				if(rs.wasNull()) ENTITY_TYPE = null;
				break;
			case 5:
				ROLE_ID = rs.getString(index);
				if(rs.wasNull()) ROLE_ID = null;
				break;
			case 6:
				ROLE_NAME = rs.getString(index);
				if(rs.wasNull()) ROLE_NAME = null;
				break;
		}
	}

	/**
	 * Binds the chosen field at index, sending a typed SQL NULL (VARCHAR or TIMESTAMP) when the
	 * field is null.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {
			case 0:
				if (CTCV_CONV_ID == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
					break;
				}
				pstmt.setString(index, CTCV_CONV_ID);
				break;
			case 1:
				if (CTDB_CRE_DATETIME == null) {
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
					break;
				}
				pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
				break;
			case 2:
				if (CTDB_LAST_UPDATOR == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
					break;
				}
				pstmt.setString(index, CTDB_LAST_UPDATOR);
				break;
			case 3:
				if (CTDB_UPD_DATETIME == null) {
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
					break;
				}
				pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
				break;
			case 4:
				if (ENTITY_TYPE == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
					break;
				}
				pstmt.setString(index, ENTITY_TYPE);
				break;
			case 5:
				if (ROLE_ID == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
					break;
				}
				pstmt.setString(index, ROLE_ID);
				break;
			case 6:
				if (ROLE_NAME == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
					break;
				}
				pstmt.setString(index, ROLE_NAME);
				break;
		}
	}

	/**
	 * Checks the in-memory field for the attribute's column; a column position without a case
	 * returns false.
	 */
	public boolean isNull(Attribute atr)
	{
		int rank = checkRank(atr);
		switch (rank) {
			case 0:
				return (CTCV_CONV_ID == null);
			case 1:
				return (CTDB_CRE_DATETIME == null);
			case 2:
				return (CTDB_LAST_UPDATOR == null);
			case 3:
				return (CTDB_UPD_DATETIME == null);
			case 4:
				return (ENTITY_TYPE == null);
			case 5:
				return (ROLE_ID == null);
			case 6:
				return (ROLE_NAME == null);
		}
		return false;
	}

	/**
	 * Guards the array lookup against ranks outside the _ranks bounds, throwing
	 * EpiIllegalArgumentException, and returns the column position used by the switches.
	 */
	private int checkRank(Attribute atr)
	{
		int rank = atr.getRank();
		if ((rank < 0) || (rank >= _ranks.length)) {
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		return _ranks[rank];
	}
}
