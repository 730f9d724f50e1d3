/*
 * Holds one row of the TBGUI_USER_PROFILE table as twelve nullable fields and moves them to and
 * from JDBC. A static initializer matches each reflected attribute's name to an entry of _cols and
 * stores that column index under the attribute's rank. checkRank then turns any Attribute into
 * that column index, which setAttribute, setParameter, isNull and getColumnName use as a switch
 * label or array index. _loadTime records when the row was loaded and only moves forward.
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

public class TBGUI_USER_PROFILE extends OmsAbstractIntermediate
	implements JdbcIntermediate{

	// maps attribute rank to the index of its column in _cols
	private static final int[] _ranks;
	/**
	 * The position of each name here is the column index returned by checkRank and used as the
	 * case label in setAttribute, setParameter and isNull. Reordering or inserting a name
	 * therefore means renumbering all three switches.
	 */
	private static final String[] _cols = {"CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR",
			"CTDB_UPD_DATETIME", "SHOW_DETAILS_VIEW", "SHOW_ORDER_POOL", "SHOW_PRODUCT_CATALOG", "SHOW_SHORTCUTS",
			"SHOW_TREES", "USER_ID", "WIZARD_MODE", "DATE_FORMAT"};
	private static final int _dependencyOrder = 0;

	static {
		// Each attribute name must match a _cols entry exactly. An attribute without a match
		// throws EpiIllegalStateException here, so the class fails to initialize instead of
		// failing later during a query.
		Attribute[] atrs = Attribute.getAttributes(TBGUI_USER_PROFILE.class);
		_ranks = new int[atrs.length];
		for (int i = 0; i < atrs.length; i++) {
			int origRank = atrs[i].getRank();
			// -1 marks the rank as not yet matched, and the check after the inner loop relies on
			// it.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j = 0; j < _cols.length; j++) {
				if (atrName.equals(_cols[j])) {
					// Example: an attribute named USER_ID with rank 4 gets _ranks[4] = 9, its
					// index in _cols.
					_ranks[origRank] = j;
					break;
				}
			}
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}

	/**
	 * Zero means no load time was recorded; getLoadTime throws until setLoadTime stores a positive
	 * value.
	 */
	private long _loadTime = 0L;

	private String CTCV_CONV_ID;
	@Override
	public void setCTDB_CRE_DATETIME(Timestamp CTDB_CRE_DATETIME) {
		this.CTDB_CRE_DATETIME = CTDB_CRE_DATETIME;
	}

	@Override
	public void setCTDB_LAST_UPDATOR(String CTDB_LAST_UPDATOR) {
		this.CTDB_LAST_UPDATOR = CTDB_LAST_UPDATOR;
	}

	@Override
	public void setCTDB_UPD_DATETIME(Timestamp CTDB_UPD_DATETIME) {
		this.CTDB_UPD_DATETIME = CTDB_UPD_DATETIME;
	}

	private Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private Timestamp CTDB_UPD_DATETIME;
	private String SHOW_DETAILS_VIEW;
	private String SHOW_ORDER_POOL;
	private String SHOW_PRODUCT_CATALOG;
	private String SHOW_SHORTCUTS;
	private String SHOW_TREES;
	private String USER_ID;
	private Float WIZARD_MODE;
	private String DATE_FORMAT;

	public String getCTCV_CONV_ID() {
		return CTCV_CONV_ID;
	}
	@Override
	public Timestamp getCTDB_CRE_DATETIME() {
		return CTDB_CRE_DATETIME;
	}
	@Override
	public String getCTDB_LAST_UPDATOR() {
		return CTDB_LAST_UPDATOR;
	}
	@Override
	public Timestamp getCTDB_UPD_DATETIME() {
		return CTDB_UPD_DATETIME;
	}
	public String getSHOW_DETAILS_VIEW() {
		return SHOW_DETAILS_VIEW;
	}
	public String getSHOW_ORDER_POOL() {
		return SHOW_ORDER_POOL;
	}
	public String getSHOW_PRODUCT_CATALOG() {
		return SHOW_PRODUCT_CATALOG;
	}
	public String getSHOW_SHORTCUTS() {
		return SHOW_SHORTCUTS;
	}
	public String getSHOW_TREES() {
		return SHOW_TREES;
	}
	public String getUSER_ID() {
		return USER_ID;
	}
	public Float getWIZARD_MODE() {
		return WIZARD_MODE;
	}
	public void setCTCV_CONV_ID(String CTCV_CONV_ID) {
		this.CTCV_CONV_ID = CTCV_CONV_ID;
	}

	public void setSHOW_DETAILS_VIEW(String sHOW_DETAILS_VIEW) {
		SHOW_DETAILS_VIEW = sHOW_DETAILS_VIEW;
	}
	public void setSHOW_ORDER_POOL(String sHOW_ORDER_POOL) {
		SHOW_ORDER_POOL = sHOW_ORDER_POOL;
	}
	public void setSHOW_PRODUCT_CATALOG(String sHOW_PRODUCT_CATALOG) {
		SHOW_PRODUCT_CATALOG = sHOW_PRODUCT_CATALOG;
	}
	public void setSHOW_SHORTCUTS(String sHOW_SHORTCUTS) {
		SHOW_SHORTCUTS = sHOW_SHORTCUTS;
	}
	public void setSHOW_TREES(String sHOW_TREES) {
		SHOW_TREES = sHOW_TREES;
	}
	public void setUSER_ID(String uSER_ID) {
		USER_ID = uSER_ID;
	}
	public void setWIZARD_MODE(Float wIZARD_MODE) {
		WIZARD_MODE = wIZARD_MODE;
	}
	public String getDATE_FORMAT() {
		return DATE_FORMAT;
	}
	public void setDATE_FORMAT(String dATE_FORMAT) {
		DATE_FORMAT = dATE_FORMAT;
	}

	public long getLoadTime() {
		// Only a positive value counts as recorded, so a fresh instance throws here.
		if (_loadTime > 0L) {
			return _loadTime;
		}
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	public boolean setLoadTime(long loadTime) {
		// Accepts only a strictly later time. With _loadTime 100, setLoadTime(50) or
		// setLoadTime(100) returns false and keeps 100, while setLoadTime(200) stores it and
		// returns true. A zero or negative value can never replace the initial 0.
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}


public int getDependencyOrder() {
	return 0;
}

/**
 * Reads the value at result-set column index into the field chosen by the attribute's column
 * index. An attribute whose rank is out of range throws from checkRank before anything is read.
 */
public void setAttribute(ResultSet rs, int index, Attribute atr)
		throws SQLException {
	int rank = checkRank(atr);
	switch (rank) {
		case 0:
			CTCV_CONV_ID = rs.getString(index);
			if (rs.wasNull()) {
				CTCV_CONV_ID = null;
			}
			break;
		case 1:
			CTDB_CRE_DATETIME = rs.getTimestamp(index);
			if (rs.wasNull()) {
				CTDB_CRE_DATETIME = null;
			}
			break;
		case 2:
			CTDB_LAST_UPDATOR = rs.getString(index);
			if (rs.wasNull()) {
				CTDB_LAST_UPDATOR = null;
			}
			break;
		case 3:
			CTDB_UPD_DATETIME = rs.getTimestamp(index);
			if (rs.wasNull()) {
				CTDB_UPD_DATETIME = null;
			}
			break;
		case 4:
			SHOW_DETAILS_VIEW = rs.getString(index);
			if (rs.wasNull()) {
				SHOW_DETAILS_VIEW = null;
			}
			break;
		case 5:
			SHOW_ORDER_POOL = rs.getString(index);
			if (rs.wasNull()) {
				SHOW_ORDER_POOL = null;
			}
			break;
		case 6:
			SHOW_PRODUCT_CATALOG = rs.getString(index);
			if (rs.wasNull()) {
				SHOW_PRODUCT_CATALOG = null;
			}
			break;
		case 7:
			SHOW_SHORTCUTS = rs.getString(index);
			if (rs.wasNull()) {
				SHOW_SHORTCUTS = null;
			}
			break;
		case 8:
			SHOW_TREES = rs.getString(index);
			if (rs.wasNull()) {
				SHOW_TREES = null;
			}
			break;
		case 9:
			USER_ID = rs.getString(index);
			if (rs.wasNull()) {
				USER_ID = null;
			}
			break;
		case 10: {
			// getFloat returns 0 for SQL NULL, so wasNull is what tells a stored 0.0 apart from a
			// missing value; only a missing value leaves WIZARD_MODE null.
			float _val10 = rs.getFloat(index);
			if (rs.wasNull()) {
				WIZARD_MODE = null;
				break;
			}
			WIZARD_MODE = new Float(_val10);
			break;
		}
		case 11:
			DATE_FORMAT = rs.getString(index);
			if (rs.wasNull()) {
				DATE_FORMAT = null;
			}
			break;
		// A column index outside 0 to 11 leaves every field unchanged.
		default:
			break;
	}
}

/**
 * Binds the field chosen by the attribute to parameter index. When the field is null it calls
 * setNull with the column's JDBC type: VARCHAR, TIMESTAMP or FLOAT.
 */
public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
		throws SQLException {
	int rank = checkRank(atr);
	switch (rank) {
		case 0:
			if (CTCV_CONV_ID == null) {
				pstmt.setNull(index, Types.VARCHAR);
				break;
			}
			pstmt.setString(index, CTCV_CONV_ID);
			break;
		case 1:
			if (CTDB_CRE_DATETIME == null) {
				pstmt.setNull(index, Types.TIMESTAMP);
				break;
			}
			pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
			break;
		case 2:
			if (CTDB_LAST_UPDATOR == null) {
				pstmt.setNull(index, Types.VARCHAR);
				break;
			}
			pstmt.setString(index, CTDB_LAST_UPDATOR);
			break;
		case 3:
			if (CTDB_UPD_DATETIME == null) {
				pstmt.setNull(index, Types.TIMESTAMP);
				break;
			}
			pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
			break;
		case 4:
			if (SHOW_DETAILS_VIEW == null) {
				pstmt.setNull(index, Types.VARCHAR);
				break;
			}
			pstmt.setString(index, SHOW_DETAILS_VIEW);
			break;
		case 5:
			if (SHOW_ORDER_POOL == null) {
				pstmt.setNull(index, Types.VARCHAR);
				break;
			}
			pstmt.setString(index, SHOW_ORDER_POOL);
			break;
		case 6:
			if (SHOW_PRODUCT_CATALOG == null) {
				pstmt.setNull(index, Types.VARCHAR);
				break;
			}
			pstmt.setString(index, SHOW_PRODUCT_CATALOG);
			break;
		case 7:
			if (SHOW_SHORTCUTS == null) {
				pstmt.setNull(index, Types.VARCHAR);
				break;
			}
			pstmt.setString(index, SHOW_SHORTCUTS);
			break;
		case 8:
			if (SHOW_TREES == null) {
				pstmt.setNull(index, Types.VARCHAR);
				break;
			}
			pstmt.setString(index, SHOW_TREES);
			break;
		case 9:
			if (USER_ID == null) {
				pstmt.setNull(index, Types.VARCHAR);
				break;
			}
			pstmt.setString(index, USER_ID);
			break;
		case 10:
			// The null check must come first because setFloat takes a primitive, and unboxing a
			// null WIZARD_MODE would throw NullPointerException.
			if (WIZARD_MODE == null) {
				pstmt.setNull(index, Types.FLOAT);
				break;
			}
			pstmt.setFloat(index, WIZARD_MODE);
			break;
		case 11:
			if (DATE_FORMAT == null) {
				pstmt.setNull(index, Types.VARCHAR);
				break;
			}
			pstmt.setString(index, DATE_FORMAT);
			break;
		default:
			break;
	}
}

public String getTableName() {
	return "TBGUI_USER_PROFILE";
}

@Override
public String getColumnName(Attribute atr) {
	// The column index from checkRank selects the name in _cols; for example, the attribute mapped
	// to index 10 yields WIZARD_MODE.
	int rank = checkRank(atr);
	return _cols[rank];
}

/**
 * Reports whether the in-memory field is null, not the database value. A column index with no case
 * reports false.
 */
public boolean isNull(Attribute atr) {
	int rank = checkRank(atr);
	switch (rank) {
		case 0:
			return CTCV_CONV_ID == null;
		case 1:
			return CTDB_CRE_DATETIME == null;
		case 2:
			return CTDB_LAST_UPDATOR == null;
		case 3:
			return CTDB_UPD_DATETIME == null;
		case 4:
			return SHOW_DETAILS_VIEW == null;
		case 5:
			return SHOW_ORDER_POOL == null;
		case 6:
			return SHOW_PRODUCT_CATALOG == null;
		case 7:
			return SHOW_SHORTCUTS == null;
		case 8:
			return SHOW_TREES == null;
		case 9:
			return USER_ID == null;
		case 10:
			return WIZARD_MODE == null;
		case 11:
			return DATE_FORMAT == null;
		default:
			return false;
	}
}

/**
 * Translates an attribute's rank into its _cols index through _ranks. A rank below 0, or at or
 * beyond the number of attributes, throws EpiIllegalArgumentException with message 42 naming the
 * attribute.
 */
private int checkRank(Attribute atr) {
	int rank = atr.getRank();
	if (rank >= 0 && rank < _ranks.length) {
		return _ranks[rank];
	}
	String msg = Msg.def.get(42, atr.getName());
	throw new EpiIllegalArgumentException(msg);
}
}
