/*
 * Maps rows of the TBOMS_FUNCTION table onto one mutable object per row, with a String or
 * Timestamp field for each of the nine columns. A static block runs once at class load and links
 * each reflected Attribute, by its rank, to the position of the column with the same name in
 * _cols. The column accessors all go through checkRank, which turns an attribute into that column
 * position and then picks a field through a switch. setAttribute fills fields from a ResultSet,
 * setParameter binds them into a PreparedStatement, and isNull reports which are empty.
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

public class TBOMS_FUNCTION extends OmsAbstractIntermediate implements JdbcIntermediate {

	/**
	 * Stays 0 until the first setLoadTime with a positive value; getLoadTime treats anything not
	 * above 0 as never loaded.
	 */
	private long _loadTime = 0;

	/**
	 * Indexed by an attribute's rank and holding the index of its column in _cols, so one array
	 * lookup turns an Attribute into the case label used by every switch below.
	 */
	private static final int[] _ranks;
	/**
	 * The order here fixes the column positions 0 to 8 that the case labels in setAttribute,
	 * setParameter and isNull rely on, so reordering or inserting a name means renumbering all
	 * three switches.
	 */
	private static final String[] _cols;
	private static final int _dependencyOrder;

	static {
		_cols = new String[] { "CTCV_CONV_ID", "CTDB_CRE_DATETIME","CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME",	"ENTITY_TYPE",
				"FUNCTION_ID", "FUNCTION_NAME", "GUI_ENTITY_NAME",	"MENU_NAME"};
		_dependencyOrder = 0;

		// Each attribute found on this class must carry a name spelled exactly like one of the
		// column names, or initialization stops below.
		Attribute[] atrs = Attribute.getAttributes(TBOMS_FUNCTION.class);
		_ranks = new int[atrs.length];
		for (int i = 0; i < atrs.length; ++i) {
			// Map each attribute's rank to the index of its column
			int origRank = atrs[i].getRank();
			// Mark the slot as unmatched first so that a name found in no column can be told apart
			// from a match at position 0.
			_ranks[origRank] = -1;

			String atrName = atrs[i].getName();
			for (int j = 0; j < _cols.length; ++j) {
				if (atrName.equals(_cols[j])) {
					_ranks[origRank] = j;
					break;
				}
			}

			// An attribute with no matching column aborts class initialization, so a field and
			// column name out of step shows up as soon as the class is first used.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54, new Object[] { atrs[i].getDeclaringClass().getName(),atrName });
				throw new EpiIllegalStateException(msg);
			}
		}
	}

	private String CTCV_CONV_ID;
	private Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private Timestamp CTDB_UPD_DATETIME;
	private String ENTITY_TYPE;
	private String FUNCTION_ID;
	private String FUNCTION_NAME;
	private String GUI_ENTITY_NAME;
	private String MENU_NAME;

	public String getCTCV_CONV_ID() {
		return CTCV_CONV_ID;
	}
	public Timestamp getCTDB_CRE_DATETIME() {
		return CTDB_CRE_DATETIME;
	}
	public String getCTDB_LAST_UPDATOR() {
		return CTDB_LAST_UPDATOR;
	}
	public Timestamp getCTDB_UPD_DATETIME() {
		return CTDB_UPD_DATETIME;
	}
	public String getENTITY_TYPE() {
		return ENTITY_TYPE;
	}
	public String getFUNCTION_ID() {
		return FUNCTION_ID;
	}
	public String getFUNCTION_NAME() {
		return FUNCTION_NAME;
	}
	public String getGUI_ENTITY_NAME() {
		return GUI_ENTITY_NAME;
	}
	public String getMENU_NAME() {
		return MENU_NAME;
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
	public void setCTDB_UPD_DATETIME(Timestamp val) {
		CTDB_UPD_DATETIME = val;
	}
	public void setENTITY_TYPE(String val) {
		ENTITY_TYPE = val;
	}
	public void setFUNCTION_ID(String val) {
		FUNCTION_ID = val;
	}
	public void setFUNCTION_NAME(String val) {
		FUNCTION_NAME = val;
	}
	public void setGUI_ENTITY_NAME(String val) {
		GUI_ENTITY_NAME = val;
	}
	public void setMENU_NAME(String val) {
		MENU_NAME = val;
	}

	/**
	 * Returns the recorded load time only after a positive value has been stored; a fresh object
	 * throws instead of returning 0.
	 */
	public long getLoadTime() {
		if (_loadTime > 0) {
			return _loadTime;
		}

		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	/**
	 * The load time only moves forward: with 100 stored, a call with 90 or 100 returns false and
	 * keeps 100, while 150 replaces it and returns true.
	 */
	public boolean setLoadTime(long loadTime) {
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}

		return false;
	}

	public String getTableName() {
		return "TBOMS_FUNCTION";
	}

	/**
	 * Uses the column position from checkRank, so an attribute named MENU_NAME yields _cols[8].
	 */
	public String getColumnName(Attribute atr) {
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder() {
		return _dependencyOrder;
	}

	/**
	 * Reads the value at index of the current row into the field picked by the attribute's column
	 * position, using getString or getTimestamp to suit that field's type.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {
		case 0:
			CTCV_CONV_ID = rs.getString(index);
			// wasNull refers to the most recent get call, so it must come straight after that call
			// on the same column.
			if (rs.wasNull()) CTCV_CONV_ID = null;
			break;
		case 1:
			CTDB_CRE_DATETIME = rs.getTimestamp(index);
			if (rs.wasNull()) CTDB_CRE_DATETIME = null;
			break;
		case 2:
			CTDB_LAST_UPDATOR = rs.getString(index);
			if (rs.wasNull()) CTDB_LAST_UPDATOR = null;
			break;
		case 3:
			CTDB_UPD_DATETIME = rs.getTimestamp(index);
			if (rs.wasNull()) CTDB_UPD_DATETIME = null;
			break;
		case 4:
			ENTITY_TYPE = rs.getString(index);
			if (rs.wasNull()) ENTITY_TYPE = null;
			break;
		case 5:
			FUNCTION_ID = rs.getString(index);
			if (rs.wasNull()) FUNCTION_ID = null;
			break;
		case 6:
			FUNCTION_NAME = rs.getString(index);
			if (rs.wasNull()) FUNCTION_NAME = null;
			break;
		case 7:
			GUI_ENTITY_NAME = rs.getString(index);
			if (rs.wasNull()) GUI_ENTITY_NAME = null;
			break;
		case 8:
			MENU_NAME = rs.getString(index);
			if (rs.wasNull()) MENU_NAME = null;
			break;
		}
	}

	/**
	 * A null field is bound as a typed SQL NULL, VARCHAR for String fields and TIMESTAMP for
	 * Timestamp fields, instead of passing a null value to setString or setTimestamp.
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
			if (FUNCTION_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
				break;
			}
			pstmt.setString(index, FUNCTION_ID);
			break;
		case 6:
			if (FUNCTION_NAME == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
				break;
			}
			pstmt.setString(index, FUNCTION_NAME);
			break;
		case 7:
			if (GUI_ENTITY_NAME == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
				break;
			}
			pstmt.setString(index, GUI_ENTITY_NAME);
			break;
		case 8:
			if (MENU_NAME == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
				break;
			}
			pstmt.setString(index, MENU_NAME);
			break;
		}
	}

	/**
	 * Answers from the fields held in memory, not from the database; a position with no case falls
	 * through to false.
	 */
	public boolean isNull(Attribute atr) {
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
			return (FUNCTION_ID == null);
		case 6:
			return (FUNCTION_NAME == null);
		case 7:
			return (GUI_ENTITY_NAME == null);
		case 8:
			return (MENU_NAME == null);
		}

		return false;
	}

	/**
	 * Rejects ranks outside the _ranks array with an EpiIllegalArgumentException before indexing,
	 * then returns the column position rather than the rank itself.
	 */
	private int checkRank(Attribute atr) {
		int rank = atr.getRank();
		if ((rank < 0) || (rank >= _ranks.length)) {
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		return _ranks[rank];
	}
}
