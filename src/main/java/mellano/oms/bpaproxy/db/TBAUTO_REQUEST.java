/*
 * Maps one row of TBAUTO_REQUEST onto a bean of fifteen nullable fields: strings, timestamps, one
 * integer and one string stored as a CLOB. The static block turns each reflected Attribute rank
 * into an index in _cols, and checkRank applies that lookup. setAttribute, setParameter, isNull
 * and getColumnName then switch on the index to move one column between a ResultSet, a
 * PreparedStatement and the fields. Three CTDB accessor pairs override a supertype, and each
 * instance keeps a load time that only moves forward.
 */
package mellano.oms.bpaproxy.db;

import mellano.epi.datamanager.EpiClob;
import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.JdkCompatibilityHelperFactory;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

public class TBAUTO_REQUEST extends OmsAbstractIntermediate implements JdbcIntermediate {

	/**
	 * The order fixes the column position each switch case uses. Position 8 is OPERATION_INPUT,
	 * the only CLOB, and 12 is RETRY_ATTEMPTS_LEFT, the only integer; reordering names here breaks
	 * every switch below.
	 */
	private static final String[] _cols = {
		"APM_MODIFIER_ID",
		"CTCV_CONV_ID",
		"CTDB_CRE_DATETIME",
		"CTDB_LAST_UPDATOR",
		"CTDB_UPD_DATETIME",
		"ENTITY_TYPE",
		"INTERFACE_NAME",
		"OPERATION_CODE",
		"OPERATION_INPUT",
		"REQUEST_ID",
		"REQUEST_SET_ID",
		"REQUEST_STATUS",
		"RETRY_ATTEMPTS_LEFT",
		"START_DATE",
		"STEP_INSTANCE_ID"
	};

	private static final int _dependencyOrder = 0;

	private static final int _ranks[];
	// maps each attribute rank to the index of its column in _cols
	static
	{
		// Builds _ranks once at class load by looking up each attribute's name in _cols. For an
		// attribute named REQUEST_ID with rank r, _ranks[r] becomes 9. A name missing from _cols
		// throws EpiIllegalStateException and leaves the class unusable.
		Attribute[] atrs = Attribute.getAttributes(TBAUTO_REQUEST.class);
		_ranks = new int[atrs.length];
		List cols = Arrays.asList(_cols);
		for(int i=0; i< atrs.length; i++) {
			int origRank = atrs[i].getRank();
			_ranks[origRank] = cols.indexOf(atrs[i].getName());
			if ((_ranks[origRank]) == -1) {
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
				throw new EpiIllegalStateException(msg);
			}
		}
	}

	private String APM_MODIFIER_ID;
	private String CTCV_CONV_ID;
	private Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private Timestamp CTDB_UPD_DATETIME;
	private String ENTITY_TYPE;
	private String INTERFACE_NAME;
	private String OPERATION_CODE;
	private String OPERATION_INPUT;
	private String REQUEST_ID;
	private String REQUEST_SET_ID;
	private String REQUEST_STATUS;
	private Integer RETRY_ATTEMPTS_LEFT;
	private Timestamp START_DATE;
	private String STEP_INSTANCE_ID;

	public String getAPM_MODIFIER_ID() {
		return APM_MODIFIER_ID;
	}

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

	public String getENTITY_TYPE() {
		return ENTITY_TYPE;
	}

	public String getINTERFACE_NAME() {
		return INTERFACE_NAME;
	}

	public String getOPERATION_CODE() {
		return OPERATION_CODE;
	}

	public String getOPERATION_INPUT() {
		return OPERATION_INPUT;
	}

	public String getREQUEST_ID() {
		return REQUEST_ID;
	}

	public String getREQUEST_SET_ID() {
		return REQUEST_SET_ID;
	}

	public String getREQUEST_STATUS() {
		return REQUEST_STATUS;
	}

	public Integer getRETRY_ATTEMPTS_LEFT() {
		return RETRY_ATTEMPTS_LEFT;
	}

	public Timestamp getSTART_DATE() {
		return START_DATE;
	}

	public String getSTEP_INSTANCE_ID() {
		return STEP_INSTANCE_ID;
	}

	public void setAPM_MODIFIER_ID(String val) {
		APM_MODIFIER_ID = val;
	}

	public void setCTCV_CONV_ID(String val) {
		CTCV_CONV_ID = val;
	}

	@Override
	public void setCTDB_CRE_DATETIME(Timestamp val) {
		CTDB_CRE_DATETIME = val;
	}

	@Override
	public void setCTDB_LAST_UPDATOR(String val) {
		CTDB_LAST_UPDATOR = val;
	}

	@Override
	public void setCTDB_UPD_DATETIME(Timestamp val) {
		CTDB_UPD_DATETIME = val;
	}

	public void setENTITY_TYPE(String val) {
		ENTITY_TYPE = val;
	}

	public void setINTERFACE_NAME(String val) {
		INTERFACE_NAME = val;
	}

	public void setOPERATION_CODE(String val) {
		OPERATION_CODE = val;
	}

	public void setOPERATION_INPUT(String val) {
		OPERATION_INPUT = val;
	}

	public void setREQUEST_ID(String val) {
		REQUEST_ID = val;
	}

	public void setREQUEST_SET_ID(String val) {
		REQUEST_SET_ID = val;
	}

	public void setREQUEST_STATUS(String val) {
		REQUEST_STATUS = val;
	}

	public void setRETRY_ATTEMPTS_LEFT(Integer val) {
		RETRY_ATTEMPTS_LEFT = val;
	}

	public void setSTART_DATE(Timestamp val) {
		START_DATE = val;
	}

	public void setSTEP_INSTANCE_ID(String val) {
		STEP_INSTANCE_ID = val;
	}

	/**
	 * Zero marks an instance whose load time was never recorded.
	 */
	private long _loadTime = 0;


	public long getLoadTime() {
		// Throws EpiIllegalArgumentException until a positive time has been recorded, so callers
		// cannot mistake 0 for a real time.
		if (_loadTime > 0) {
			return _loadTime;
		}
		else {
			String msg = Msg.def.get(42, "getLoadTime()");
			throw new EpiIllegalArgumentException(msg);
		}
	}

	public boolean setLoadTime(long loadTime) {
		// Keeps the largest time seen. With 500 stored, 400 and 500 are refused with false, while
		// 600 replaces it and returns true.
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	public String getTableName() {
		return "TBAUTO_REQUEST";
	}

	@Override
	public String getColumnName(Attribute atr) {
		// _cols is indexed by column position, which checkRank derives from the attribute rank.
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder() {
		return 0;
	}

	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		// String and timestamp columns need no wasNull test because getString and getTimestamp
		// already return null for SQL NULL.
		switch (rank) {
			case 0 :
				APM_MODIFIER_ID = rs.getString(index);
				break;
			case 1 :
				CTCV_CONV_ID = rs.getString(index);
				break;
			case 2 :
				CTDB_CRE_DATETIME = rs.getTimestamp(index);
				break;
			case 3 :
				CTDB_LAST_UPDATOR = rs.getString(index);
				break;
			case 4 :
				CTDB_UPD_DATETIME = rs.getTimestamp(index);
				break;
			case 5 :
				ENTITY_TYPE = rs.getString(index);
				break;
			case 6 :
				INTERFACE_NAME = rs.getString(index);
				break;
			case 7 :
				OPERATION_CODE = rs.getString(index);
				break;
			case 8 :
				// The CLOB text is read through EpiClob. The wasNull check that follows forces
				// null whenever the driver reports SQL NULL for the last column read, whatever
				// getString returned.
				OPERATION_INPUT = EpiClob.getString(rs, index);
				if (rs.wasNull()) {
					OPERATION_INPUT = null;
				}
				break;
			case 9 :
				REQUEST_ID = rs.getString(index);
				break;
			case 10 :
				REQUEST_SET_ID = rs.getString(index);
				break;
			case 11 :
				REQUEST_STATUS = rs.getString(index);
				break;
			case 12 :
				// getInt gives 0 for SQL NULL, so wasNull is what keeps a missing retry count
				// distinct from zero attempts left.
				int _val12 = rs.getInt(index);
				if (rs.wasNull()) {
					RETRY_ATTEMPTS_LEFT = null;
				}
				else {
					RETRY_ATTEMPTS_LEFT = JdkCompatibilityHelperFactory.get().makeInteger(_val12);
				}
				break;
			case 13 :
				START_DATE = rs.getTimestamp(index);
				break;
			case 14 :
				STEP_INSTANCE_ID = rs.getString(index);
				break;
		}
	}

	public void setParameter(PreparedStatement pstmt, int index, Attribute atr)  throws SQLException {
		int rank = checkRank(atr);
		// Each null field is bound with setNull and its column's SQL type (VARCHAR, TIMESTAMP,
		// INTEGER or CLOB), so the driver receives a typed NULL.
		switch (rank) {
			case 0:
				if (APM_MODIFIER_ID == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				}
				else {
					pstmt.setString(index,  APM_MODIFIER_ID);
				}
				break;

			case 1:
				if (CTCV_CONV_ID == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				}
				else {
					pstmt.setString(index,  CTCV_CONV_ID);
				}
				break;

			case 2:
				if (CTDB_CRE_DATETIME == null) {
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				}
				else {
					pstmt.setTimestamp(index,  CTDB_CRE_DATETIME);
				}
				break;

			case 3:
				if (CTDB_LAST_UPDATOR == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				}
				else {
					pstmt.setString(index,  CTDB_LAST_UPDATOR);
				}
				break;

			case 4:
				if (CTDB_UPD_DATETIME == null) {
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				}
				else {
					pstmt.setTimestamp(index,  CTDB_UPD_DATETIME);
				}
				break;

			case 5:
				if (ENTITY_TYPE == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				}
				else {
					pstmt.setString(index,  ENTITY_TYPE);
				}
				break;

			case 6:
				if (INTERFACE_NAME == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				}
				else {
					pstmt.setString(index,  INTERFACE_NAME);
				}
				break;

			case 7:
				if (OPERATION_CODE == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				}
				else {
					pstmt.setString(index,  OPERATION_CODE);
				}
				break;

			case 8:
				if (OPERATION_INPUT == null) {
					pstmt.setNull(index, java.sql.Types.CLOB);
				}
				else {
					// Non-null text is bound through EpiClob rather than setString, which matches
					// the CLOB read in setAttribute.
					EpiClob.setClob(OPERATION_INPUT, pstmt,index);
				}
				break;

			case 9:
				if (REQUEST_ID == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				}
				else {
					pstmt.setString(index,  REQUEST_ID);
				}
				break;

			case 10:
				if (REQUEST_SET_ID == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				}
				else {
					pstmt.setString(index,  REQUEST_SET_ID);
				}
				break;

			case 11:
				if (REQUEST_STATUS == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				}
				else {
					pstmt.setString(index,  REQUEST_STATUS);
				}
				break;

			case 12:
				if (RETRY_ATTEMPTS_LEFT == null) {
					pstmt.setNull(index, java.sql.Types.INTEGER);
				}
				else {
					// Auto-unboxing happens only after the null test above, so it cannot throw.
					pstmt.setInt(index,  RETRY_ATTEMPTS_LEFT);
				}
				break;

			case 13:
				if (START_DATE == null) {
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				}
				else {
					pstmt.setTimestamp(index,  START_DATE);
				}
				break;

			case 14:
				if (STEP_INSTANCE_ID == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				}
				else {
					pstmt.setString(index,  STEP_INSTANCE_ID);
				}
				break;
		}
	}

	/**
	 * Reports whether the field behind one column holds null, using the same column position as
	 * the other switches.
	 */
	public boolean isNull(Attribute atr)  {
		int rank = checkRank(atr);
		switch (rank) {

			case 0:
				return APM_MODIFIER_ID==null;

			case 1:
				return CTCV_CONV_ID==null;

			case 2:
				return CTDB_CRE_DATETIME==null;

			case 3:
				return CTDB_LAST_UPDATOR==null;

			case 4:
				return CTDB_UPD_DATETIME==null;

			case 5:
				return ENTITY_TYPE==null;

			case 6:
				return INTERFACE_NAME==null;

			case 7:
				return OPERATION_CODE==null;

			case 8:
				return OPERATION_INPUT==null;

			case 9:
				return REQUEST_ID==null;

			case 10:
				return REQUEST_SET_ID==null;

			case 11:
				return REQUEST_STATUS==null;

			case 12:
				return RETRY_ATTEMPTS_LEFT==null;

			case 13:
				return START_DATE==null;

			case 14:
				return STEP_INSTANCE_ID==null;
		}
		// Fallback for a column position outside 0 to 14, which no case covers.
		return false;
	}

	private int checkRank(Attribute atr)  {
		int rank = atr.getRank();
		// Rejects ranks outside the table built at class load with EpiIllegalArgumentException, so
		// an out-of-range rank never indexes _ranks.
		if ((rank < 0) || (rank >= _ranks.length)) {
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		return _ranks[rank];
	}
}
