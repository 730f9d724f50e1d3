/*
 * Carries one row of table TBGUI_CONTROL between JDBC and the data manager, with twelve nullable
 * column values held in fields. A static block matches each reflected attribute to the column of
 * the same name, so every later call can turn an attribute rank into a column position.
 * setAttribute fills a field from a ResultSet, setParameter binds a field to a PreparedStatement,
 * and isNull tests a field, all chosen by that position. A load time starts at zero and can only
 * grow through setLoadTime.
 */
package mellano.oms.gui.db;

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

/**
 * Row holder for table TBGUI_CONTROL, the form controls read by the named query GUIGetControls
 * (mellano.oms.gui.Control). Each attribute rank is mapped to a column position in _cols once, at
 * class load.
 */
public class TBGUI_CONTROL extends OmsAbstractIntermediate implements JdbcIntermediate {

	/**
	 * Zero means no load time has been recorded yet: getLoadTime throws until setLoadTime stores a
	 * positive value.
	 */
	private long _loadTime = 0;

	/**
	 * Indexed by attribute rank; each slot holds that attribute's position in _cols. It is filled
	 * once by the static block and only read afterwards.
	 */
	private static final int[] _ranks;
	/**
	 * Column positions double as the case numbers in setAttribute, setParameter and isNull, so a
	 * column added here needs matching cases at the same position in all three switches (INDEX_ID
	 * is position 7, so case 7 reads it with getInt).
	 */
	private static final String[] _cols;
	private static final int _dependencyOrder;

	static {
		// Assigned before the loop below, which searches this array by name.
		_cols = new String[] { "CAPTION_ID", "CONTAINER_ID", "CONTROL_NAME", "CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "INDEX_ID", "LANGUAGE_ID", "PROJECT_NAME", "PROPERTY_NAME", "TOOL_TIP_ID"};
		_dependencyOrder = 0;

		// The attribute's own rank is used as the index into _ranks, so ranks are taken to run
		// from 0 to atrs.length - 1.
		Attribute[] atrs = Attribute.getAttributes(TBGUI_CONTROL.class);
		_ranks = new int[atrs.length];
		for(int i=0; i<atrs.length; i++) {
			int origRank = atrs[i].getRank();
			// -1 marks the slot as unmatched until a column of the same name is found.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			// Exact, case-sensitive name comparison; the first matching position is kept.
			for(int j=0; j<_cols.length; j++) {
				if (atrName.equals(_cols[j])) {
					_ranks[origRank] = j;
					break;
				}
			}
			// An attribute without a same-named column throws EpiIllegalStateException here, which
			// makes the class fail to load.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}
	private String CAPTION_ID;
	private String CONTAINER_ID;
	private String CONTROL_NAME;
	private String CTCV_CONV_ID;
	private Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private Timestamp CTDB_UPD_DATETIME;
	/**
	 * Held as an Integer so that SQL NULL can be kept as null instead of 0.
	 */
	private Integer INDEX_ID;
	private String LANGUAGE_ID;
	private String PROJECT_NAME;
	private String PROPERTY_NAME;
	private String TOOL_TIP_ID;

	public String getCAPTION_ID() {
		return CAPTION_ID;
	}

	public void setCAPTION_ID(String val) {
		CAPTION_ID = val;
	}

	public String getCONTAINER_ID() {
		return CONTAINER_ID;
	}

	public void setCONTAINER_ID(String val) {
		CONTAINER_ID = val;
	}

	public String getCONTROL_NAME() {
		return CONTROL_NAME;
	}

	public void setCONTROL_NAME(String val) {
		CONTROL_NAME = val;
	}

	public String getCTCV_CONV_ID() {
		return CTCV_CONV_ID;
	}

	public void setCTCV_CONV_ID(String val) {
		CTCV_CONV_ID = val;
	}

	public Timestamp getCTDB_CRE_DATETIME() {
		return CTDB_CRE_DATETIME;
	}

	public void setCTDB_CRE_DATETIME(Timestamp val) {
		CTDB_CRE_DATETIME = val;
	}

	public String getCTDB_LAST_UPDATOR() {
		return CTDB_LAST_UPDATOR;
	}

	public void setCTDB_LAST_UPDATOR(String val) {
		CTDB_LAST_UPDATOR = val;
	}

	public Timestamp getCTDB_UPD_DATETIME() {
		return CTDB_UPD_DATETIME;
	}

	public void setCTDB_UPD_DATETIME(Timestamp val) {
		CTDB_UPD_DATETIME = val;
	}

	public Integer getINDEX_ID() {
		return INDEX_ID;
	}

	public void setINDEX_ID(Integer val) {
		INDEX_ID = val;
	}

	public String getLANGUAGE_ID() {
		return LANGUAGE_ID;
	}

	public void setLANGUAGE_ID(String val) {
		LANGUAGE_ID = val;
	}

	public String getPROJECT_NAME() {
		return PROJECT_NAME;
	}

	public void setPROJECT_NAME(String val) {
		PROJECT_NAME = val;
	}

	public String getPROPERTY_NAME() {
		return PROPERTY_NAME;
	}

	public void setPROPERTY_NAME(String val) {
		PROPERTY_NAME = val;
	}

	public String getTOOL_TIP_ID() {
		return TOOL_TIP_ID;
	}

	public void setTOOL_TIP_ID(String val) {
		TOOL_TIP_ID = val;
	}

	/**
	 * Returns the recorded load time. Before any positive value has been stored it throws
	 * EpiIllegalArgumentException with message 42 instead of returning 0.
	 */
	public long getLoadTime() {
		if (_loadTime > 0) {
			return _loadTime;
		}
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	/**
	 * Keeps only a later time: with 100 stored, setLoadTime(90) returns false and leaves 100,
	 * while setLoadTime(150) stores 150 and returns true.
	 */
	public boolean setLoadTime(long loadTime) {
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	public String getTableName() {
		return "TBGUI_CONTROL";
	}

	/**
	 * Maps through checkRank: an attribute named PROJECT_NAME resolves to position 9, which is
	 * "PROJECT_NAME".
	 */
	public String getColumnName(Attribute atr) {
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder() {
		return _dependencyOrder;
	}

	/**
	 * Reads the value at the given ResultSet index into the field chosen by the attribute's column
	 * position; a position with no case leaves every field unchanged.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {
			case 0:
				CAPTION_ID = rs.getString(index);
				if(rs.wasNull()) CAPTION_ID = null;
				break;
			case 1:
				CONTAINER_ID = rs.getString(index);
				if(rs.wasNull()) CONTAINER_ID = null;
				break;
			case 2:
				CONTROL_NAME = rs.getString(index);
				if(rs.wasNull()) CONTROL_NAME = null;
				break;
			case 3:
				CTCV_CONV_ID = rs.getString(index);
				if(rs.wasNull()) CTCV_CONV_ID = null;
				break;
			case 4:
				CTDB_CRE_DATETIME = rs.getTimestamp(index);
				if(rs.wasNull()) CTDB_CRE_DATETIME = null;
				break;
			case 5:
				CTDB_LAST_UPDATOR = rs.getString(index);
				if(rs.wasNull()) CTDB_LAST_UPDATOR = null;
				break;
			case 6:
				CTDB_UPD_DATETIME = rs.getTimestamp(index);
				if(rs.wasNull()) CTDB_UPD_DATETIME = null;
				break;
			case 7:
				// getInt returns 0 for SQL NULL, so the wasNull check that follows is what
				// separates a stored 0 from a missing value.
				INDEX_ID = Integer.valueOf(rs.getInt(index));
				if(rs.wasNull()) INDEX_ID = null;
				break;
			case 8:
				LANGUAGE_ID = rs.getString(index);
				if(rs.wasNull()) LANGUAGE_ID = null;
				break;
			case 9:
				PROJECT_NAME = rs.getString(index);
				if(rs.wasNull()) PROJECT_NAME = null;
				break;
			case 10:
				PROPERTY_NAME = rs.getString(index);
				if(rs.wasNull()) PROPERTY_NAME = null;
				break;
			case 11:
				TOOL_TIP_ID = rs.getString(index);
				if(rs.wasNull()) TOOL_TIP_ID = null;
				break;
		}
	}

	/**
	 * Binds the field chosen by the attribute's column position. A null field is sent with setNull
	 * and its column's SQL type: VARCHAR, TIMESTAMP or INTEGER.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {
			case 0:
				if (CAPTION_ID == null) pstmt.setNull(index, Types.VARCHAR);
				else pstmt.setString(index, CAPTION_ID);
				break;
			case 1:
				if (CONTAINER_ID == null) pstmt.setNull(index, Types.VARCHAR);
				else pstmt.setString(index, CONTAINER_ID);
				break;
			case 2:
				if (CONTROL_NAME == null) pstmt.setNull(index, Types.VARCHAR);
				else pstmt.setString(index, CONTROL_NAME);
				break;
			case 3:
				if (CTCV_CONV_ID == null) pstmt.setNull(index, Types.VARCHAR);
				else pstmt.setString(index, CTCV_CONV_ID);
				break;
			case 4:
				if (CTDB_CRE_DATETIME == null) pstmt.setNull(index, Types.TIMESTAMP);
				else pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
				break;
			case 5:
				if (CTDB_LAST_UPDATOR == null) pstmt.setNull(index, Types.VARCHAR);
				else pstmt.setString(index, CTDB_LAST_UPDATOR);
				break;
			case 6:
				if (CTDB_UPD_DATETIME == null) pstmt.setNull(index, Types.TIMESTAMP);
				else pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
				break;
			case 7:
				if (INDEX_ID == null) pstmt.setNull(index, Types.INTEGER);
				else pstmt.setInt(index, INDEX_ID.intValue());
				break;
			case 8:
				if (LANGUAGE_ID == null) pstmt.setNull(index, Types.VARCHAR);
				else pstmt.setString(index, LANGUAGE_ID);
				break;
			case 9:
				if (PROJECT_NAME == null) pstmt.setNull(index, Types.VARCHAR);
				else pstmt.setString(index, PROJECT_NAME);
				break;
			case 10:
				if (PROPERTY_NAME == null) pstmt.setNull(index, Types.VARCHAR);
				else pstmt.setString(index, PROPERTY_NAME);
				break;
			case 11:
				if (TOOL_TIP_ID == null) pstmt.setNull(index, Types.VARCHAR);
				else pstmt.setString(index, TOOL_TIP_ID);
				break;
		}
	}

	/**
	 * Reports whether the field for the attribute's column position holds null.
	 */
	public boolean isNull(Attribute atr) {
		int rank = checkRank(atr);
		switch (rank) {
			case 0:
				return (CAPTION_ID == null);
			case 1:
				return (CONTAINER_ID == null);
			case 2:
				return (CONTROL_NAME == null);
			case 3:
				return (CTCV_CONV_ID == null);
			case 4:
				return (CTDB_CRE_DATETIME == null);
			case 5:
				return (CTDB_LAST_UPDATOR == null);
			case 6:
				return (CTDB_UPD_DATETIME == null);
			case 7:
				return (INDEX_ID == null);
			case 8:
				return (LANGUAGE_ID == null);
			case 9:
				return (PROJECT_NAME == null);
			case 10:
				return (PROPERTY_NAME == null);
			case 11:
				return (TOOL_TIP_ID == null);
		}
		// Reached only for a position without a case; every position the static block stores does
		// have one.
		return false;
	}

	/**
	 * Turns an attribute rank into a column position. A rank outside _ranks raises
	 * EpiIllegalArgumentException, with message 42 and the attribute's name.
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
