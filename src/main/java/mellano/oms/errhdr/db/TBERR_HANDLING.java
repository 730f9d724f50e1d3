/*
 * Maps one row of the TBERR_HANDLING table onto typed fields and moves values between JDBC and the
 * object through the JdbcIntermediate calls. A static initializer builds _ranks, which translates
 * each reflected Attribute's rank into a position in _cols. checkRank looks that position up, and
 * setAttribute, setParameter, isNull and getColumnName all use it. setAttribute reads a column
 * from a ResultSet into its field and setParameter binds a field into a PreparedStatement, with
 * SQL NULL and Java null kept equivalent in both directions. _loadTime records when the row was
 * loaded and can only move forward.
 */
package mellano.oms.errhdr.db;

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

public class TBERR_HANDLING extends OmsAbstractIntermediate implements JdbcIntermediate { 
	/**
	 * Indexed by Attribute rank; each entry holds the position of that attribute's column in _cols
	 * and is filled once by the static block below.
	 */
	private static final int[] _ranks;
	/**
	 * Position in this array is the case number used by the switches in setAttribute, setParameter
	 * and isNull, so reordering or inserting a name here requires renumbering those cases; for
	 * example SEQ_NO at index 11 is case 11.
	 */
	private static final String[] _cols = {
		"ACTIVITY_CLASS",
		"ACTIVITY_MODE",
		"CONTRACT_NAME",
		"CTCV_CONV_ID",
		"CTDB_CRE_DATETIME",
		"CTDB_LAST_UPDATOR",
		"CTDB_UPD_DATETIME",
		"ERROR_CD_FROM",
		"ERROR_CD_TO",
		"ERROR_TYPE",
		"EVENT_CODE",
		"SEQ_NO",
	};
	static {
		// Each attribute name must match a column name exactly. The entry is first set to -1 so
		// that a failed search can be detected, and the class then fails to load with
		// EpiIllegalStateException instead of running with an unmapped attribute.
		Attribute[] atrs = Attribute.getAttributes(TBERR_HANDLING.class);
		_ranks = new int[atrs.length];
		for (int i=0; i < atrs.length; i++) {
			int origRank = atrs[i].getRank();
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j=0; j < _cols.length; j++) {
				if (atrName.equals(_cols[j])) {
					_ranks[origRank] = j;
					break;
				}
			}
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(),atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}
	/**
	 * Zero means no load time has been recorded, and getLoadTime refuses to return it; setLoadTime
	 * only raises it, so it never goes negative.
	 */
	private long _loadTime = 0;
	private String ACTIVITY_CLASS;
	private String ACTIVITY_MODE;
	private String CONTRACT_NAME;
	private String CTCV_CONV_ID;
	private Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private Timestamp CTDB_UPD_DATETIME;
	private String ERROR_CD_FROM;
	private String ERROR_CD_TO;
	private String ERROR_TYPE;
	private Integer EVENT_CODE;
	private Integer SEQ_NO;

	public TBERR_HANDLING() {
	}

	public String getACTIVITY_CLASS() {
		return ACTIVITY_CLASS;
	}

	public String getACTIVITY_MODE() {
		return ACTIVITY_MODE;
	}

	public String getCONTRACT_NAME() {
		return CONTRACT_NAME;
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

	public String getERROR_CD_FROM() {
		return ERROR_CD_FROM;
	}

	public String getERROR_CD_TO() {
		return ERROR_CD_TO;
	}

	public String getERROR_TYPE() {
		return ERROR_TYPE;
	}

	public Integer getEVENT_CODE() {
		return EVENT_CODE;
	}

	public Integer getSEQ_NO() {
		return SEQ_NO;
	}

	public void setACTIVITY_CLASS(String val) {
		ACTIVITY_CLASS = val;			
	}

	public void setACTIVITY_MODE(String val) {
		ACTIVITY_MODE = val;			
	}

	public void setCONTRACT_NAME(String val) {
		CONTRACT_NAME = val;			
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

	public void setERROR_CD_FROM(String val) {
		ERROR_CD_FROM = val;			
	}

	public void setERROR_CD_TO(String val) {
		ERROR_CD_TO = val;			
	}

	public void setERROR_TYPE(String val) {
		ERROR_TYPE = val;			
	}

	public void setEVENT_CODE(Integer val) {
		EVENT_CODE = val;			
	}

	public void setSEQ_NO(Integer val) {
		SEQ_NO = val;			
	}

	/**
	 * Throws EpiIllegalArgumentException as long as no positive load time has been stored.
	 */
	public long getLoadTime() {
		if (_loadTime > 0) return _loadTime;
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	/**
	 * Keeps only a later time: with _loadTime at 100, setLoadTime(50) returns false and leaves
	 * 100, while setLoadTime(150) stores 150 and returns true.
	 */
	public boolean setLoadTime(long loadTime) {
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	public String getTableName() {
		return "TBERR_HANDLING";
	}

	public String getColumnName(Attribute atr) {
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder() {
		return _dependencyOrder;
	}

	/**
	 * index is the ResultSet column position supplied by the caller, while atr selects which field
	 * receives the value; a column position with no matching case leaves every field unchanged.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {
			case 0:
				ACTIVITY_CLASS = rs.getString(index);
				if (rs.wasNull()) ACTIVITY_CLASS = null;
				break;
			case 1:
				ACTIVITY_MODE = rs.getString(index);
				if (rs.wasNull()) ACTIVITY_MODE = null;
				break;
			case 2:
				CONTRACT_NAME = rs.getString(index);
				if (rs.wasNull()) CONTRACT_NAME = null;
				break;
			case 3:
				CTCV_CONV_ID = rs.getString(index);
				if (rs.wasNull()) CTCV_CONV_ID = null;
				break;
			case 4:
				CTDB_CRE_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull()) CTDB_CRE_DATETIME = null;
				break;
			case 5:
				CTDB_LAST_UPDATOR = rs.getString(index);
				if (rs.wasNull()) CTDB_LAST_UPDATOR = null;
				break;
			case 6:
				CTDB_UPD_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull()) CTDB_UPD_DATETIME = null;
				break;
			case 7:
				ERROR_CD_FROM = rs.getString(index);
				if (rs.wasNull()) ERROR_CD_FROM = null;
				break;
			case 8:
				ERROR_CD_TO = rs.getString(index);
				if (rs.wasNull()) ERROR_CD_TO = null;
				break;
			case 9:
				ERROR_TYPE = rs.getString(index);
				if (rs.wasNull()) ERROR_TYPE = null;
				break;
			case 10:
				// getInt returns 0 for SQL NULL, so wasNull is what separates a stored 0 from a
				// missing value and keeps EVENT_CODE null in that case; SEQ_NO below follows the
				// same pattern.
				int eventCode = rs.getInt(index);
				if (rs.wasNull()) { 
					EVENT_CODE = null;
				}
				else {
					EVENT_CODE = new Integer(eventCode);
				}
				break;
			case 11:
				int seqNo = rs.getInt(index);
				if (rs.wasNull()) { 
					SEQ_NO = null;
				}
				else {
					SEQ_NO = new Integer(seqNo);
				}
				break;
		}
	}

	/**
	 * A null field is bound with setNull and the column's SQL type, which is VARCHAR, TIMESTAMP or
	 * INTEGER to match the setter used for a non-null value.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {
			case 0:
				if (ACTIVITY_CLASS == null) {
					pstmt.setNull(index, Types.VARCHAR);
				}
				else {
					pstmt.setString(index,ACTIVITY_CLASS);
				}
				break;
			case 1:
				if (ACTIVITY_MODE == null) {
					pstmt.setNull(index, Types.VARCHAR);
				}
				else {
					pstmt.setString(index,ACTIVITY_MODE);
				}
				break;
			case 2:
				if (CONTRACT_NAME == null) {
					pstmt.setNull(index, Types.VARCHAR);
				}
				else {
					pstmt.setString(index,CONTRACT_NAME);
				}
				break;
			case 3:
				if (CTCV_CONV_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				}
				else {
					pstmt.setString(index,CTCV_CONV_ID);
				}
				break;
			case 4:
				if (CTDB_CRE_DATETIME == null) {
					pstmt.setNull(index, Types.TIMESTAMP);
				}
				else {
					pstmt.setTimestamp(index,CTDB_CRE_DATETIME);
				}
				break;
			case 5:
				if (CTDB_LAST_UPDATOR == null) {
					pstmt.setNull(index, Types.VARCHAR);
				}
				else {
					pstmt.setString(index,CTDB_LAST_UPDATOR);
				}
				break;
			case 6:
				if (CTDB_UPD_DATETIME == null) {
					pstmt.setNull(index, Types.TIMESTAMP);
				}
				else {
					pstmt.setTimestamp(index,CTDB_UPD_DATETIME);
				}
				break;
			case 7:
				if (ERROR_CD_FROM == null) {
					pstmt.setNull(index, Types.VARCHAR);
				}
				else {
					pstmt.setString(index,ERROR_CD_FROM);
				}
				break;
			case 8:
				if (ERROR_CD_TO == null) {
					pstmt.setNull(index, Types.VARCHAR);
				}
				else {
					pstmt.setString(index,ERROR_CD_TO);
				}
				break;
			case 9:
				if (ERROR_TYPE == null) {
					pstmt.setNull(index, Types.VARCHAR);
				}
				else {
					pstmt.setString(index,ERROR_TYPE);
				}
				break;
			case 10:
				if (EVENT_CODE == null) {
					pstmt.setNull(index, Types.INTEGER);
				}
				else {
					pstmt.setInt(index,EVENT_CODE.intValue());
				}
				break;
			case 11:
				if (SEQ_NO == null) {
					pstmt.setNull(index, Types.INTEGER);
				}
				else {
					pstmt.setInt(index,SEQ_NO.intValue());
				}
				break;
		}
	}

	/**
	 * Reports whether the field behind atr currently holds Java null, which setParameter would
	 * bind as SQL NULL.
	 */
	public boolean isNull(Attribute atr) {
		int rank = checkRank(atr);
		switch (rank) {
			case 0:
				return ACTIVITY_CLASS == null; 
			case 1:
				return ACTIVITY_MODE == null; 
			case 2:
				return CONTRACT_NAME == null; 
			case 3:
				return CTCV_CONV_ID == null; 
			case 4:
				return CTDB_CRE_DATETIME == null; 
			case 5:
				return CTDB_LAST_UPDATOR == null; 
			case 6:
				return CTDB_UPD_DATETIME == null; 
			case 7:
				return ERROR_CD_FROM == null; 
			case 8:
				return ERROR_CD_TO == null; 
			case 9:
				return ERROR_TYPE == null; 
			case 10:
				return EVENT_CODE == null; 
			case 11:
				return SEQ_NO == null; 
		}
		return false; // should never get here
	}

	/**
	 * Rejects ranks outside _ranks with EpiIllegalArgumentException before indexing, then converts
	 * the attribute rank into its _cols position.
	 */
	private int checkRank(Attribute atr) {
		int rank = atr.getRank();
		if (rank < 0 || rank >= _ranks.length) {
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		return _ranks[rank];
	}

	/**
	 * Returned by getDependencyOrder; as a compile-time constant it can be used there even though
	 * it is declared below.
	 */
	private static final int _dependencyOrder =0;
}
