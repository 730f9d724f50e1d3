/*
 * Maps one row of the TBDOMAIN table to Java fields and back, addressing each field through a
 * reflected Attribute. The static initializer builds _ranks, which turns an attribute's rank into
 * the index of the same-named column in _cols. checkRank applies that mapping, so getColumnName,
 * setAttribute, setParameter and isNull all switch on the column index rather than the rank.
 * setAttribute fills a field from a ResultSet, and setParameter binds a field into a
 * PreparedStatement, using a typed SQL NULL when the field is null. A separate load time is kept
 * that can only move forward.
 */
package mellano.ofc.foundation.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

public class TBDOMAIN extends OmsAbstractIntermediate implements JdbcIntermediate {
	
	/**
	 * Indexed by attribute rank; each entry holds the position in _cols of the column with the
	 * same name. It is filled once by the static block, so its length equals the number of
	 * attributes returned for this class.
	 */
	private static final int[] _ranks;
	/**
	 * The order of these names defines the column index used by every switch below (0 is
	 * ABSTRACT_DOMAIN, 18 is PARENT_DOMAIN). Inserting or reordering a name means renumbering the
	 * cases in setAttribute, setParameter and isNull together.
	 */
	private static final String[] _cols = {
			"ABSTRACT_DOMAIN", "CTCV_CONV_ID", "CTDB_CRE_DATETIME",
			"CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "DATA_LENGTH",
			"DATA_TYPE", "DEFAULT_VALUE", "DESCRIPTION", "DOMAIN_NAME",
			"DOMAIN_TYPE", "GROUP_ID", "IS_ABSTRACT", "IS_DEFAULT",
			"IS_DYNAMIC", "IS_VISIBLE", "LAST_MODIFIED", "OWNERSHIP",
			"PARENT_DOMAIN"
			};
	
	/**
	 * Returned unchanged by getDependencyOrder; no code here alters it.
	 */
	private static final int _dependencyOrder =0;
	
	/**
	 * Zero means no load time has been recorded: getLoadTime throws while it is zero, and
	 * setLoadTime can only raise it.
	 */
	private long _loadTime =0;
	
	private String ABSTRACT_DOMAIN;
	private String CTCV_CONV_ID;
	private Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private Timestamp CTDB_UPD_DATETIME;
	private BigDecimal DATA_LENGTH;
	private String DATA_TYPE;
	private String DEFAULT_VALUE;
	private String DESCRIPTION;
	private String DOMAIN_NAME;
	private String DOMAIN_TYPE;
	private String GROUP_ID;
	private String IS_ABSTRACT;
	private String IS_DEFAULT;
	private String IS_DYNAMIC;
	private String IS_VISIBLE;
	private Timestamp LAST_MODIFIED;
	private String OWNERSHIP;
	private String PARENT_DOMAIN;
	
	
	/**
	 * Getters hand back the field itself, so a returned Timestamp or BigDecimal is the same object
	 * that setParameter will later bind.
	 */
	public String getABSTRACT_DOMAIN() {
		return ABSTRACT_DOMAIN;
	}
	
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
	
	public BigDecimal getDATA_LENGTH() {
		return DATA_LENGTH;
	}

	public String getDATA_TYPE() {
		return DATA_TYPE;
	}

	public String getDEFAULT_VALUE() {
		return DEFAULT_VALUE;
	}
	
	public String getDESCRIPTION() {
		return DESCRIPTION;
	}

	public String getDOMAIN_NAME() {
		return DOMAIN_NAME;
	}

	public String getDOMAIN_TYPE() {
		return DOMAIN_TYPE;
	}

	public String getGROUP_ID() {
		return GROUP_ID;
	}
	
	public String getIS_ABSTRACT() {
		return IS_ABSTRACT;
	}
	
	public String getIS_DEFAULT() {
		return IS_DEFAULT;
	}
	
	public String getIS_DYNAMIC() {
		return IS_DYNAMIC;
	}
	
	public String getIS_VISIBLE() {
		return IS_VISIBLE;
	}
	
	public Timestamp getLAST_MODIFIED() {
		return LAST_MODIFIED;
	}
	
	public String getOWNERSHIP() {
		return OWNERSHIP;
	}
	
	public String getPARENT_DOMAIN() {
		return PARENT_DOMAIN;
	}
	
	
	

	
	
	/**
	 * Setters store the value without checks; null is allowed and is written as a typed SQL NULL
	 * by setParameter.
	 */
	public void setABSTRACT_DOMAIN(String val) {
		ABSTRACT_DOMAIN = val;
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
	
	public void setDATA_LENGTH(BigDecimal val) {
		DATA_LENGTH = val;
	}
	
	public void setDATA_TYPE(String val) {
		DATA_TYPE = val;
	}
	
	public void setDEFAULT_VALUE(String val) {
		DEFAULT_VALUE = val;
	}
	
	public void setDESCRIPTION(String val) {
		DESCRIPTION = val;
	}
	
	public void setDOMAIN_NAME(String val) {
		DOMAIN_NAME = val;
	}
	
	public void setDOMAIN_TYPE(String val) {
		DOMAIN_TYPE = val;
	}
	
	public void setGROUP_ID(String val) {
		GROUP_ID = val;
	}
	
	public void setIS_ABSTRACT(String val) {
		IS_ABSTRACT = val;
	}
	
	public void setIS_DEFAULT(String val) {
		IS_DEFAULT = val;
	}
	
	public void setIS_DYNAMIC(String val) {
		IS_DYNAMIC = val;
	}
	
	public void setIS_VISIBLE(String val) {
		IS_VISIBLE = val;
	}
	
	public void setLAST_MODIFIED(Timestamp val) {
		LAST_MODIFIED = val;
	}
	
	public void setOWNERSHIP(String val) {
		OWNERSHIP = val;
	}
	
	public void setPARENT_DOMAIN(String val) {
		PARENT_DOMAIN = val;
	}

	
	/**
	 * Only a positive value counts as set; otherwise it throws EpiIllegalArgumentException, with a
	 * message built from Msg.def the same way checkRank builds its own.
	 */
	public long getLoadTime() {
		if (_loadTime > 0) return _loadTime;
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	
	/**
	 * Accepts only a strictly larger value. Starting from 100, setLoadTime(100) returns false and
	 * keeps 100, while setLoadTime(150) returns true and stores 150. Because the field starts at
	 * 0, zero or negative values are never stored.
	 */
	public boolean setLoadTime(long loadTime) {
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	/**
	 * Fixed table name, paired with the column names in _cols.
	 */
	public String getTableName() {
		return "TBDOMAIN";
	}

	/**
	 * Goes through checkRank, so an attribute outside the known ranks throws instead of yielding
	 * null.
	 */
	public String getColumnName(Attribute atr) {
		int rank = checkRank(atr);
		return _cols[rank];
	}
	
	
	public int getDependencyOrder() {
		return _dependencyOrder;
	}

	
	/**
	 * Reads the column at the given JDBC parameter index into the field picked by the column
	 * index, not by the attribute rank. Each branch checks wasNull right after the get, so a SQL
	 * NULL always leaves the field null. checkRank only returns indexes 0 to 18, so every value
	 * reaching the switch has a case.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {
			case 0:
				ABSTRACT_DOMAIN = rs.getString(index);
				if (rs.wasNull()) {
					ABSTRACT_DOMAIN = null;
				}
				break;
			case 1:
				CTCV_CONV_ID = rs.getString(index);
				if (rs.wasNull()) {
					CTCV_CONV_ID = null;
				}
				break;
			case 2:
				CTDB_CRE_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull()) {
					CTDB_CRE_DATETIME = null;
				}
				break;
			case 3:
				CTDB_LAST_UPDATOR = rs.getString(index);
				if (rs.wasNull()) {
					CTDB_LAST_UPDATOR = null;
				}
				break;
			case 4:
				CTDB_UPD_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull()) {
					CTDB_UPD_DATETIME = null;
				}
				break;
			case 5:
				DATA_LENGTH = rs.getBigDecimal(index);
				if (rs.wasNull()) {
					DATA_LENGTH = null;
				}
				break;
			case 6:
				DATA_TYPE = rs.getString(index);
				if (rs.wasNull()) {
					DATA_TYPE = null;
				}
				break;
			case 7:
				DEFAULT_VALUE = rs.getString(index);
				if (rs.wasNull()) {
					DEFAULT_VALUE = null;
				}
				break;
			case 8:
				DESCRIPTION = rs.getString(index);
				if (rs.wasNull()) {
					DESCRIPTION = null;
				}
				break;
			case 9:
				DOMAIN_NAME = rs.getString(index);
				if (rs.wasNull()) {
					DOMAIN_NAME = null;
				}
				break;
			case 10:
				DOMAIN_TYPE = rs.getString(index);
				if (rs.wasNull()) {
					DOMAIN_TYPE = null;
				}
				break;
			case 11:
				GROUP_ID = rs.getString(index);
				if (rs.wasNull()) {
					GROUP_ID = null;
				}
				break;
			case 12:
				IS_ABSTRACT = rs.getString(index);
				if (rs.wasNull()) {
					IS_ABSTRACT = null;
				}
				break;
			case 13:
				IS_DEFAULT = rs.getString(index);
				if (rs.wasNull()) {
					IS_DEFAULT = null;
				}
				break;
			case 14:
				IS_DYNAMIC = rs.getString(index);
				if (rs.wasNull()) {
					IS_DYNAMIC = null;
				}
				break;
			case 15:
				IS_VISIBLE = rs.getString(index);
				if (rs.wasNull()) {
					IS_VISIBLE = null;
				}
				break;
			case 16:
				LAST_MODIFIED = rs.getTimestamp(index);
				if (rs.wasNull()) {
					LAST_MODIFIED = null;
				}
				break;
			case 17:
				OWNERSHIP = rs.getString(index);
				if (rs.wasNull()) {
					OWNERSHIP = null;
				}
				break;
			case 18:
				PARENT_DOMAIN = rs.getString(index);
				if (rs.wasNull()) {
					PARENT_DOMAIN = null;
				}
				break;
		}
	}

	
	/**
	 * The mirror of setAttribute. A null field is bound with setNull, using the SQL type that
	 * matches the field's Java type: VARCHAR for String, TIMESTAMP for Timestamp and DECIMAL for
	 * BigDecimal.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {
			case 0:
				if (ABSTRACT_DOMAIN == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, ABSTRACT_DOMAIN);
				}
				break;
			case 1:
				if (CTCV_CONV_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, CTCV_CONV_ID);
				}
				break;
			case 2:
				if (CTDB_CRE_DATETIME == null) {
					pstmt.setNull(index, Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
				}
				break;
			case 3:
				if (CTDB_LAST_UPDATOR == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, CTDB_LAST_UPDATOR);
				}
				break;
			case 4:
				if (CTDB_UPD_DATETIME == null) {
					pstmt.setNull(index, Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
				}
				break;
			case 5:
				if (DATA_LENGTH == null) {
					pstmt.setNull(index, Types.DECIMAL);
				} else {
					pstmt.setBigDecimal(index, DATA_LENGTH);
				}
				break;
			case 6:
				if (DATA_TYPE == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, DATA_TYPE);
				}
				break;
			case 7:
				if (DEFAULT_VALUE == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, DEFAULT_VALUE);
				}
				break;
			case 8:
				if (DESCRIPTION == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, DESCRIPTION);
				}
				break;
			case 9:
				if (DOMAIN_NAME == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, DOMAIN_NAME);
				}
				break;
			case 10:
				if (DOMAIN_TYPE == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, DOMAIN_TYPE);
				}
				break;
			case 11:
				if (GROUP_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, GROUP_ID);
				}
				break;
			case 12:
				if (IS_ABSTRACT == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, IS_ABSTRACT);
				}
				break;
			case 13:
				if (IS_DEFAULT == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, IS_DEFAULT);
				}
				break;
			case 14:
				if (IS_DYNAMIC == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, IS_DYNAMIC);
				}
				break;
			case 15:
				if (IS_VISIBLE == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, IS_VISIBLE);
				}
				break;
			case 16:
				if (LAST_MODIFIED == null) {
					pstmt.setNull(index, Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index, LAST_MODIFIED);
				}
				break;
			case 17:
				if (OWNERSHIP == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, OWNERSHIP);
				}
				break;
			case 18:
				if (PARENT_DOMAIN == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, PARENT_DOMAIN);
				}
				break;
		}
	}

	
	/**
	 * Reports whether the field for the attribute currently holds null, as after a SQL NULL read
	 * or a null set.
	 */
	public boolean isNull(Attribute atr) {
		int rank = checkRank(atr);
		switch (rank) {
			case 0:
				return (ABSTRACT_DOMAIN == null);
			case 1:
				return (CTCV_CONV_ID == null);
			case 2:
				return (CTDB_CRE_DATETIME == null);
			case 3:
				return (CTDB_LAST_UPDATOR == null);
			case 4:
				return (CTDB_UPD_DATETIME == null);
			case 5:
				return (DATA_LENGTH == null);
			case 6:
				return (DATA_TYPE == null);
			case 7:
				return (DEFAULT_VALUE == null);
			case 8:
				return (DESCRIPTION == null);
			case 9:
				return (DOMAIN_NAME == null);
			case 10:
				return (DOMAIN_TYPE == null);
			case 11:
				return (GROUP_ID == null);
			case 12:
				return (IS_ABSTRACT == null);
			case 13:
				return (IS_DEFAULT == null);
			case 14:
				return (IS_DYNAMIC == null);
			case 15:
				return (IS_VISIBLE == null);
			case 16:
				return (LAST_MODIFIED == null);
			case 17:
				return (OWNERSHIP == null);
			case 18:
				return (PARENT_DOMAIN == null);
		}
		// Reached only if the switch matches no case, which checkRank's range of 0 to 18 rules
		// out.
		return false;
	}

	
	/**
	 * Translates an attribute's rank into a column index through _ranks. The bounds test keeps the
	 * lookup inside the array: with 19 attributes, a rank of 19 fails the test and throws
	 * EpiIllegalArgumentException naming the attribute. For example, an attribute named DATA_TYPE
	 * resolves to 6 whatever its own rank is.
	 */
	private int checkRank(Attribute atr) {
		int rank = atr.getRank();
		if (rank >= 0 && rank < _ranks.length) return _ranks[rank];
		String msg = Msg.def.get(42, atr.getName());
		throw new EpiIllegalArgumentException(msg);
	}
	
	
	
	
	
	static{
		// For each attribute, finds its name in _cols by a linear scan and stores that index at
		// _ranks[rank]. Ranks are used directly as indexes into an array sized by the attribute
		// count, so each rank must lie between 0 and that count minus one.
		Attribute[] atrs = Attribute.getAttributes(TBDOMAIN.class);
		_ranks = new int[atrs.length];
		for (int i = 0; i < atrs.length; i++) {
			int origRank = atrs[i].getRank();
			// The -1 marker is set before the scan so the check after the loop can tell that no
			// column matched.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j = 0; j < _cols.length; j++) {
				// An exact, case-sensitive match, so an attribute name must be spelled exactly as
				// its column in _cols.
				if (atrName.equals(_cols[j])) {
					_ranks[origRank] = j;
					break;
				}
			}
			// An attribute with no matching column throws during static initialization. Java then
			// reports an ExceptionInInitializerError, and every later use of TBDOMAIN fails,
			// including getTableName.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}
	
	
	
	
}
