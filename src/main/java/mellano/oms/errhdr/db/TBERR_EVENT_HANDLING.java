/*
 * Holds eleven columns of TBERR_EVENT_HANDLING as typed fields (strings, timestamps and nullable
 * integers), loaded from a ResultSet and bound into a PreparedStatement one attribute at a time.
 * Each call maps the attribute's reflected rank through _ranks to a position in _cols, and the
 * switches in setAttribute, setParameter and isNull follow those positions. Field names must equal
 * column names, because the static initializer matches attributes against _cols and fails class
 * loading on any name it does not find. The load time can only increase and must be set to a
 * positive value before it is read.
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

// jdbc intermediate
// contains all attributes of table TBERR_EVENT_HANDLING

public class TBERR_EVENT_HANDLING extends OmsAbstractIntermediate implements JdbcIntermediate {
	 public String		getALGORITHM() { return ALGORITHM; }
	 public String		getAPPLICATION_ID() { return APPLICATION_ID; }
	 public String		getCTCV_CONV_ID() { return CTCV_CONV_ID; }
	 public Timestamp getCTDB_CRE_DATETIME() { return CTDB_CRE_DATETIME; }
	 public String		getCTDB_LAST_UPDATOR() { return CTDB_LAST_UPDATOR; }
	 public Timestamp getCTDB_UPD_DATETIME() { return CTDB_UPD_DATETIME; }
	 public Integer		getEVENT_CODE() { return EVENT_CODE; }
	 public String		getIS_CRITICAL() { return IS_CRITICAL; }
	 public Integer		getPRIORITY() { return PRIORITY; }
	 public Integer		getREF_MSG_ID() { return REF_MSG_ID; }
	 public String		getREF_TEXT() { return REF_TEXT; }

	 public void setALGORITHM(String val) { ALGORITHM = val; }
	 public void setAPPLICATION_ID(String val) { APPLICATION_ID = val; }
	 public void setCTCV_CONV_ID(String val) { CTCV_CONV_ID = val; }
	 public void setCTDB_CRE_DATETIME(Timestamp val) { CTDB_CRE_DATETIME = val; }
	 public void setCTDB_LAST_UPDATOR(String val) { CTDB_LAST_UPDATOR = val; }
	 public void setCTDB_UPD_DATETIME(Timestamp val) { CTDB_UPD_DATETIME = val; }
	 public void setEVENT_CODE(Integer val) { EVENT_CODE = val; }
	 public void setIS_CRITICAL(String val) { IS_CRITICAL = val; }
	 public void setPRIORITY(Integer val) { PRIORITY = val; }
	 public void setREF_MSG_ID(Integer val) { REF_MSG_ID = val; }
	 public void setREF_TEXT(String val) { REF_TEXT = val; }

	/**
	 * Serves both as the attribute name list and as the unqualified column names; position j here
	 * is case j in every switch below.
	 */
	private static final String[] _cols={
		"ALGORITHM",
		"APPLICATION_ID",
		"CTCV_CONV_ID",
		"CTDB_CRE_DATETIME",
		"CTDB_LAST_UPDATOR",
		"CTDB_UPD_DATETIME",
		"EVENT_CODE",
		"IS_CRITICAL",
		"PRIORITY",
		"REF_MSG_ID",
		"REF_TEXT",
		};

	private static final int _dependencyOrder = 0 ;
	
	public String getTableName() {
		return "TBERR_EVENT_HANDLING";
	}

	public String getColumnName ( Attribute atr ){
		int rank = checkRank(atr);
		return _cols[rank];
	}

	
	public int getDependencyOrder() {
		return _dependencyOrder ;
	}

	/**
	 * Strings and timestamps come back null for SQL NULL directly. Integer columns need the
	 * wasNull check, because getInt returns 0 for NULL.
	 */
	public void setAttribute ( ResultSet rs , int index , Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch(rank) {
		case 0:
			ALGORITHM = rs.getString(index);
			if (rs.wasNull()) ALGORITHM = null;
			break;
		case 1:
			APPLICATION_ID = rs.getString(index);
			if (rs.wasNull()) APPLICATION_ID = null;
			break;
		case 2:
			CTCV_CONV_ID = rs.getString(index);
			if (rs.wasNull()) CTCV_CONV_ID = null;
			break;
		case 3:
			CTDB_CRE_DATETIME = rs.getTimestamp(index);
			if (rs.wasNull()) CTDB_CRE_DATETIME = null;
			break;
		case 4:
			CTDB_LAST_UPDATOR = rs.getString(index);
			if (rs.wasNull()) CTDB_LAST_UPDATOR = null;
			break;
		case 5:
			CTDB_UPD_DATETIME = rs.getTimestamp(index);
			if (rs.wasNull()) CTDB_UPD_DATETIME = null;
			break;
		case 6:
			// Example: a NULL EVENT_CODE makes getInt return 0 and wasNull true, so the field
			// becomes null rather than 0; a stored 7 becomes Integer 7.
			int EVENT_CODE_Data = rs.getInt(index);
			if (rs.wasNull()) EVENT_CODE=null;
			else EVENT_CODE = new Integer(EVENT_CODE_Data);
			break;
		case 7:
			IS_CRITICAL = rs.getString(index);
			if (rs.wasNull()) IS_CRITICAL = null;
			break;
		case 8:
			int PRIORITY_Data = rs.getInt(index);
			if (rs.wasNull()) PRIORITY=null;
			else PRIORITY = new Integer(PRIORITY_Data);
			break;
		case 9:
			int REF_MSG_ID_Data = rs.getInt(index);
			if (rs.wasNull()) REF_MSG_ID=null;
			else REF_MSG_ID = new Integer(REF_MSG_ID_Data);
			break;
		case 10:
			REF_TEXT = rs.getString(index);
			if (rs.wasNull()) REF_TEXT = null;
			break;
		default:
		}
	}

	/**
	 * A null field is bound as SQL NULL with its column's JDBC type, VARCHAR, TIMESTAMP or
	 * INTEGER. The null test comes first because setInt unboxes the Integer and would throw on
	 * null.
	 */
	public void setParameter ( PreparedStatement pstmt , int index , Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {
		case 0:
			if (ALGORITHM == null)
				pstmt.setNull(index,Types.VARCHAR);
			else
			pstmt.setString(index,ALGORITHM);
			break;
		case 1:
			if (APPLICATION_ID == null)
				pstmt.setNull(index,Types.VARCHAR);
			else
			pstmt.setString(index,APPLICATION_ID);
			break;
		case 2:
			if (CTCV_CONV_ID == null)
				pstmt.setNull(index,Types.VARCHAR);
			else
			pstmt.setString(index,CTCV_CONV_ID);
			break;
		case 3:
			if (CTDB_CRE_DATETIME == null)
				pstmt.setNull(index,Types.TIMESTAMP);
			else
			pstmt.setTimestamp(index,CTDB_CRE_DATETIME);
			break;
		case 4:
			if (CTDB_LAST_UPDATOR == null)
				pstmt.setNull(index,Types.VARCHAR);
			else
			pstmt.setString(index,CTDB_LAST_UPDATOR);
			break;
		case 5:
			if (CTDB_UPD_DATETIME == null)
				pstmt.setNull(index,Types.TIMESTAMP);
			else
			pstmt.setTimestamp(index,CTDB_UPD_DATETIME);
			break;
		case 6:
			if (EVENT_CODE == null)
				pstmt.setNull(index,Types.INTEGER);
			else
			pstmt.setInt(index,EVENT_CODE);
			break;
		case 7:
			if (IS_CRITICAL == null)
				pstmt.setNull(index,Types.VARCHAR);
			else
			pstmt.setString(index,IS_CRITICAL);
			break;
		case 8:
			if (PRIORITY == null)
				pstmt.setNull(index,Types.INTEGER);
			else
			pstmt.setInt(index,PRIORITY);
			break;
		case 9:
			if (REF_MSG_ID == null)
				pstmt.setNull(index,Types.INTEGER);
			else
			pstmt.setInt(index,REF_MSG_ID);
			break;
		case 10:
			if (REF_TEXT == null)
				pstmt.setNull(index,Types.VARCHAR);
			else
			pstmt.setString(index,REF_TEXT);
			break;
		default:
		}
	}

	// Field accessing
	public boolean isNull ( Attribute atr )  {
		// The false after the switch is never returned once class loading has succeeded, since
		// every _ranks entry is 0 to 10.
		int rank = checkRank(atr);
		switch(rank) {
		case 0:
			return ALGORITHM == null;
		case 1:
			return APPLICATION_ID == null;
		case 2:
			return CTCV_CONV_ID == null;
		case 3:
			return CTDB_CRE_DATETIME == null;
		case 4:
			return CTDB_LAST_UPDATOR == null;
		case 5:
			return CTDB_UPD_DATETIME == null;
		case 6:
			return EVENT_CODE == null;
		case 7:
			return IS_CRITICAL == null;
		case 8:
			return PRIORITY == null;
		case 9:
			return REF_MSG_ID == null;
		case 10:
			return REF_TEXT == null;
		}
		return false;
	}

	/**
	 * Indexed by reflected attribute rank, holding the matching position in _cols.
	 */
	private  static final int[]		_ranks;

    static {
		// Each reflected rank is used directly as an index, so ranks must run from 0 to
		// atrs.length - 1. A name missing from _cols leaves -1 in its slot and throws
		// EpiIllegalStateException, which stops class loading.
		Attribute[] atrs = Attribute.getAttributes(mellano.oms.errhdr.db.TBERR_EVENT_HANDLING.class);
		_ranks = new int[atrs.length];
		for (int i=0; i < atrs.length; i++){
			int origRank = atrs[i].getRank();
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j=0 ; j < _cols.length ; j++){
				if(atrName.equals(_cols[j])){
					_ranks[origRank] = j;
					break;
				}
			}
			if(_ranks[origRank] == -1){
				String msg = Msg.def.get(54,atrs[i].getDeclaringClass().getName(),atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}

	/**
	 * Bounds-checks the rank against _ranks and throws EpiIllegalArgumentException for one outside
	 * it, before translating it to a _cols position.
	 */
	private int checkRank(Attribute atr)
	{
		int rank = atr.getRank();

		if(rank< 0 || rank >= _ranks.length) {
			String msg = Msg.def.get(42,atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}

		return _ranks[rank];
	}

	// Field Members
		private long		_loadTime = 0 ;
		
		private String			ALGORITHM;
		private String			APPLICATION_ID;
		private String			CTCV_CONV_ID;
		private Timestamp		CTDB_CRE_DATETIME;
		private String			CTDB_LAST_UPDATOR;
		private Timestamp		CTDB_UPD_DATETIME;
		private Integer			EVENT_CODE;
		private String			IS_CRITICAL;
		private Integer			PRIORITY;
		private Integer			REF_MSG_ID;
		private String			REF_TEXT;

    /**
     * Throws EpiIllegalArgumentException while the load time is still 0 or less, its starting
     * value. setLoadTime must first be called with a positive value.
     */
    public long getLoadTime() {
		if(_loadTime > 0)
			return _loadTime ;
		String msg = Msg.def.get(42,"getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
    }

    /**
     * Only a strictly larger value replaces the stored one. Example: from 0, setLoadTime(100)
     * returns true; then setLoadTime(50) and setLoadTime(100) both return false and 100 stays.
     */
    public boolean setLoadTime(long loadTime) {
		if(_loadTime < loadTime){
        	_loadTime = loadTime ;
			return true ;
		}
		else
			return false ;
    }
}
