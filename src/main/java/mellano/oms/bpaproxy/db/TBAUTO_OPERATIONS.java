/*
 * Maps one row of the TBAUTO_OPERATIONS table onto a bean with seven nullable fields, one for each
 * name in _cols. A static block builds _ranks, which turns the rank of each reflected Attribute
 * into the index of its column. checkRank applies that lookup. setAttribute, setParameter, isNull
 * and getColumnName then switch on the column index to read a ResultSet column into a field, bind
 * a field to a PreparedStatement, test a field for null, or name the column. Each instance also
 * keeps a load time that can only move forward.
 */
package mellano.oms.bpaproxy.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.JdkCompatibilityHelperFactory;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

public class TBAUTO_OPERATIONS implements JdbcIntermediate {

	/**
	 * Column names in the order the switch cases use: position 0 is APPLICATION_ID and 6 is
	 * OPERATION_PRIORITY. Inserting or reordering a name here misaligns it with the hard-coded
	 * cases below.
	 */
	private static final String[] _cols = {
		"APPLICATION_ID",
		"NUMBER_OF_RETRIES",
		"OBJECT_NAME",
		"OPERATION_CLASS",
		"OPERATION_CODE",
		"OPERATION_METHOD",
		"OPERATION_PRIORITY"
	};

	private static final int _dependencyOrder = 0;

	private static final int _ranks[];
	// maps each attribute rank to the index of its column in _cols
	static
	{
		// Runs once at class load. For an attribute named OBJECT_NAME with rank r, _ranks[r]
		// becomes 2. An attribute name with no matching column aborts class initialisation with
		// EpiIllegalStateException, so attribute names and _cols must agree exactly.
		Attribute[] atrs = Attribute.getAttributes(TBAUTO_OPERATIONS.class);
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

	private String APPLICATION_ID;
	private Integer NUMBER_OF_RETRIES;
	private String OBJECT_NAME;
	private String OPERATION_CLASS;
	private String OPERATION_CODE;
	private String OPERATION_METHOD;
	private Integer OPERATION_PRIORITY;

	public String getAPPLICATION_ID() {
		return APPLICATION_ID;
	}

	public Integer getNUMBER_OF_RETRIES() {
		return NUMBER_OF_RETRIES;
	}

	public String getOBJECT_NAME() {
		return OBJECT_NAME;
	}

	public String getOPERATION_CLASS() {
		return OPERATION_CLASS;
	}

	public String getOPERATION_CODE() {
		return OPERATION_CODE;
	}

	public String getOPERATION_METHOD() {
		return OPERATION_METHOD;
	}

	public Integer getOPERATION_PRIORITY() {
		return OPERATION_PRIORITY;
	}

	public void setAPPLICATION_ID(String val) {
		APPLICATION_ID = val;
	}

	public void setNUMBER_OF_RETRIES(Integer val) {
		NUMBER_OF_RETRIES = val;
	}

	public void setOBJECT_NAME(String val) {
		OBJECT_NAME = val;
	}

	public void setOPERATION_CLASS(String val) {
		OPERATION_CLASS = val;
	}

	public void setOPERATION_CODE(String val) {
		OPERATION_CODE = val;
	}

	public void setOPERATION_METHOD(String val) {
		OPERATION_METHOD = val;
	}

	public void setOPERATION_PRIORITY(Integer val) {
		OPERATION_PRIORITY = val;
	}

	/**
	 * Zero marks an instance whose load time was never recorded, which getLoadTime refuses to
	 * return.
	 */
	private long _loadTime = 0;


	public long getLoadTime() {
		// Throws EpiIllegalArgumentException until a positive time has been stored, rather than
		// handing back 0.
		if (_loadTime > 0) {
			return _loadTime;
		}
		else {
			String msg = Msg.def.get(42, "getLoadTime()");
			throw new EpiIllegalArgumentException(msg);
		}
	}

	public boolean setLoadTime(long loadTime) {
		// Only a strictly later time is kept. With 100 stored, setLoadTime(90) or setLoadTime(100)
		// returns false and leaves 100, while setLoadTime(120) stores 120 and returns true.
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	public String getTableName() {
		return "TBAUTO_OPERATIONS";
	}

	@Override
	public String getColumnName(Attribute atr) {
		// checkRank converts the attribute rank to a column position, so _cols is indexed by
		// column rather than by rank.
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder() {
		return 0;
	}

	/**
	 * Called once per column with the JDBC column index and the attribute it feeds; the switch
	 * picks the field by column position.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {
			case 0 :
				APPLICATION_ID = rs.getString(index);
				break;

			case 1 :
				// getInt yields 0 for SQL NULL, so only wasNull tells a stored 0 from a missing
				// value; without it NULL would come back as 0.
				int _val1 = rs.getInt(index);
				if (rs.wasNull()) {
					NUMBER_OF_RETRIES = null;
				}
				else {
					NUMBER_OF_RETRIES = JdkCompatibilityHelperFactory.get().makeInteger(_val1);
				}
				break;
			case 2 :
				OBJECT_NAME = rs.getString(index);
				break;

			case 3 :
				OPERATION_CLASS = rs.getString(index);
				break;

			case 4 :
				OPERATION_CODE = rs.getString(index);
				break;

			case 5 :
				OPERATION_METHOD = rs.getString(index);
				break;

			case 6 :
				int _val6 = rs.getInt(index);
				if (rs.wasNull()) {
					OPERATION_PRIORITY = null;
				}
				else {
					OPERATION_PRIORITY = JdkCompatibilityHelperFactory.get().makeInteger(_val6);
				}
				break;
		}
	}

	public void setParameter(PreparedStatement pstmt, int index, Attribute atr)  throws SQLException {
		int rank = checkRank(atr);
		// A null field is bound with setNull and its column's SQL type. A non-null Integer is
		// unboxed by setInt only after the null test, which keeps it from throwing
		// NullPointerException.
		switch (rank) {
			case 0:
				if (APPLICATION_ID == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				}
				else {
					pstmt.setString(index,  APPLICATION_ID);
				}
				break;

			case 1:
				if (NUMBER_OF_RETRIES == null) {
					pstmt.setNull(index, java.sql.Types.INTEGER);
				}
				else {
					pstmt.setInt(index,  NUMBER_OF_RETRIES);
				}
				break;

			case 2:
				if (OBJECT_NAME == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				}
				else {
					pstmt.setString(index,  OBJECT_NAME);
				}
				break;

			case 3:
				if (OPERATION_CLASS == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				}
				else {
					pstmt.setString(index,  OPERATION_CLASS);
				}
				break;

			case 4:
				if (OPERATION_CODE == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				}
				else {
					pstmt.setString(index,  OPERATION_CODE);
				}
				break;

			case 5:
				if (OPERATION_METHOD == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				}
				else {
					pstmt.setString(index,  OPERATION_METHOD);
				}
				break;

			case 6:
				if (OPERATION_PRIORITY == null) {
					pstmt.setNull(index, java.sql.Types.INTEGER);
				}
				else {
					pstmt.setInt(index,  OPERATION_PRIORITY);
				}
				break;
		}
	}

	public boolean isNull(Attribute atr)  {
		int rank = checkRank(atr);
		switch (rank) {

			case 0:
				return APPLICATION_ID==null;

			case 1:
				return NUMBER_OF_RETRIES==null;

			case 2:
				return OBJECT_NAME==null;

			case 3:
				return OPERATION_CLASS==null;

			case 4:
				return OPERATION_CODE==null;

			case 5:
				return OPERATION_METHOD==null;

			case 6:
				return OPERATION_PRIORITY==null;
		}
		// Fallback for a column position that no case covers.
		return false;
	}

	private int checkRank(Attribute atr)  {
		int rank = atr.getRank();
		// Rejects ranks outside the table built at class load with EpiIllegalArgumentException
		// before _ranks is indexed.
		if ((rank < 0) || (rank >= _ranks.length)) {
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		return _ranks[rank];
	}
}
