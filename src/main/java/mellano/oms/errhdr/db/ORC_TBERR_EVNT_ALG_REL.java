/*
 * Holds one row of a join of TBERR_EVENT_HANDLING and TBERR_HANDLING as eleven string fields, read
 * from a ResultSet and bound into a PreparedStatement one attribute at a time. Every attribute
 * call first passes through checkRank, which turns the attribute's reflected rank into a position
 * in _atrs and _cols. The switches in setAttribute, setParameter and isNull use that same
 * position. The static initializer builds this mapping when the class loads and fails if a
 * reflected attribute name is not listed in _atrs.
 */
package mellano.oms.errhdr.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

// jdbc intermediate that holds value objects describing errors for which
// handling algorithm is defined
public class ORC_TBERR_EVNT_ALG_REL implements JdbcIntermediate {
	 public String getALGORITHM() { return ALGORITHM; }
	 public String getPRIORITY() { return PRIORITY; }
	 public String getIS_CRITICAL() { return IS_CRITICAL; }
	 public String getREF_TEXT() { return REF_TEXT; }
	 public String getREF_MSG_ID() { return REF_MSG_ID; }
	 public String getERROR_TYPE() { return ERROR_TYPE; }
	 public String getACTIVITY_MODE() { return ACTIVITY_MODE; }
	 public String getACTIVITY_CLASS() { return ACTIVITY_CLASS; }
	 public String getCONTRACT_NAME() { return CONTRACT_NAME; }
	 public String getERROR_CD_FROM() { return ERROR_CD_FROM; }
	 public String getERROR_CD_TO() { return ERROR_CD_TO; }

	 public void setALGORITHM(String val) { ALGORITHM = val; }
	 public void setPRIORITY(String val) { PRIORITY = val; }
	 public void setIS_CRITICAL(String val) { IS_CRITICAL = val; }
	 public void setREF_TEXT(String val) { REF_TEXT = val; }
	 public void setREF_MSG_ID(String val) { REF_MSG_ID = val; }
	 public void setERROR_TYPE(String val) { ERROR_TYPE = val; }
	 public void setACTIVITY_MODE(String val) { ACTIVITY_MODE = val; }
	 public void setACTIVITY_CLASS(String val) { ACTIVITY_CLASS = val; }
	 public void setCONTRACT_NAME(String val) { CONTRACT_NAME = val; }
	 public void setERROR_CD_FROM(String val) { ERROR_CD_FROM = val; }
	 public void setERROR_CD_TO(String val) { ERROR_CD_TO = val; }

	/**
	 * Positions here, not the order in which fields are declared, drive every switch. REF_MSG_ID
	 * is declared fifth but sits at position 10, matching case 10 and _cols[10]. Adding a column
	 * means keeping _atrs, _cols and the three switches in the same order.
	 */
	private static final String[] _atrs={
		"ALGORITHM",
		"PRIORITY",
		"IS_CRITICAL",
		"REF_TEXT",
		"ERROR_TYPE",
		"ACTIVITY_MODE",
		"ACTIVITY_CLASS",
		"CONTRACT_NAME",
		"ERROR_CD_FROM",
		"ERROR_CD_TO",
		"REF_MSG_ID"
	};
	
	/**
	 * Each entry carries its table name so the column is unambiguous across the two joined tables;
	 * entry j is the column for _atrs[j].
	 */
	private static final String[] _cols={
		"TBERR_EVENT_HANDLING" + "." + "ALGORITHM",
		"TBERR_EVENT_HANDLING" + "." + "PRIORITY",
		"TBERR_EVENT_HANDLING" + "." + "IS_CRITICAL",
		"TBERR_EVENT_HANDLING" + "." + "REF_TEXT",
		"TBERR_HANDLING" + "." + "ERROR_TYPE",
		"TBERR_HANDLING" + "." + "ACTIVITY_MODE",
		"TBERR_HANDLING" + "." + "ACTIVITY_CLASS",
		"TBERR_HANDLING" + "." + "CONTRACT_NAME",
		"TBERR_HANDLING" + "." + "ERROR_CD_FROM",
		"TBERR_HANDLING" + "." + "ERROR_CD_TO",
		"TBERR_EVENT_HANDLING" + "." + "REF_MSG_ID",
		};

	/**
	 * Both tables come back in one comma-separated string, which is why each entry in _cols is
	 * prefixed with its table.
	 */
	public String getTableName() {
		return "TBERR_EVENT_HANDLING, TBERR_HANDLING";
	}

	public String getColumnName ( Attribute atr ){
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder() {
		return 0;
	}

	/**
	 * Every value is read with getString. Positions from checkRank are always 0 to 10 once class
	 * loading has succeeded, so the empty default branch is not reached.
	 */
	public void setAttribute ( ResultSet rs , int index , Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch(rank) {
		case 0:
			ALGORITHM = rs.getString(index);
			if (rs.wasNull()) ALGORITHM = null;
			break;
		case 1:
			PRIORITY = rs.getString(index);
			if (rs.wasNull()) PRIORITY = null;
			break;
		case 2:
			IS_CRITICAL = rs.getString(index);
			if (rs.wasNull()) IS_CRITICAL = null;
			break;
		case 3:
			REF_TEXT = rs.getString(index);
			if (rs.wasNull()) REF_TEXT = null;
			break;
		case 4:
			ERROR_TYPE = rs.getString(index);
			if (rs.wasNull()) ERROR_TYPE = null;
			break;
		case 5:
			ACTIVITY_MODE = rs.getString(index);
			if (rs.wasNull()) ACTIVITY_MODE = null;
			break;
		case 6:
			ACTIVITY_CLASS = rs.getString(index);
			if (rs.wasNull()) ACTIVITY_CLASS = null;
			break;
		case 7:
			CONTRACT_NAME = rs.getString(index);
			if (rs.wasNull()) CONTRACT_NAME = null;
			break;
		case 8:
			ERROR_CD_FROM = rs.getString(index);
			if (rs.wasNull()) ERROR_CD_FROM = null;
			break;
		case 9:
			ERROR_CD_TO = rs.getString(index);
			if (rs.wasNull()) ERROR_CD_TO = null;
			break;
		case 10:
			REF_MSG_ID = rs.getString(index);
			if (rs.wasNull()) REF_MSG_ID = null;
			break;
		default:
		}
	}

	/**
	 * A null field is bound as SQL NULL of type VARCHAR; otherwise the string is bound as it is.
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
			if (PRIORITY == null)
				pstmt.setNull(index,Types.VARCHAR);
			else
			pstmt.setString(index,PRIORITY);
			break;
		case 2:
			if (IS_CRITICAL == null)
				pstmt.setNull(index,Types.VARCHAR);
			else
			pstmt.setString(index,IS_CRITICAL);
			break;
		case 3:
			if (REF_TEXT == null)
				pstmt.setNull(index,Types.VARCHAR);
			else
			pstmt.setString(index,REF_TEXT);
			break;
		case 4:
			if (ERROR_TYPE == null)
				pstmt.setNull(index,Types.VARCHAR);
			else
			pstmt.setString(index,ERROR_TYPE);
			break;
		case 5:
			if (ACTIVITY_MODE == null)
				pstmt.setNull(index,Types.VARCHAR);
			else
			pstmt.setString(index,ACTIVITY_MODE);
			break;
		case 6:
			if (ACTIVITY_CLASS == null)
				pstmt.setNull(index,Types.VARCHAR);
			else
			pstmt.setString(index,ACTIVITY_CLASS);
			break;
		case 7:
			if (CONTRACT_NAME == null)
				pstmt.setNull(index,Types.VARCHAR);
			else
			pstmt.setString(index,CONTRACT_NAME);
			break;
		case 8:
			if (ERROR_CD_FROM == null)
				pstmt.setNull(index,Types.VARCHAR);
			else
			pstmt.setString(index,ERROR_CD_FROM);
			break;
		case 9:
			if (ERROR_CD_TO == null)
				pstmt.setNull(index,Types.VARCHAR);
			else
			pstmt.setString(index,ERROR_CD_TO);
			break;
		case 10:
			if (REF_MSG_ID == null)
				pstmt.setNull(index,Types.VARCHAR);
			else
			pstmt.setString(index,REF_MSG_ID);
			break;
		default:
		}
	}

	// Field accessing
	public boolean isNull ( Attribute atr )  {
		// Reports whether the field for this attribute is currently null; the false after the
		// switch is only a fallback.
		int rank = checkRank(atr);
		switch(rank) {
		case 0:
			return ALGORITHM == null;
		case 1:
			return PRIORITY == null;
		case 2:
			return IS_CRITICAL == null;
		case 3:
			return REF_TEXT == null;
		case 4:
			return ERROR_TYPE == null;
		case 5:
			return ACTIVITY_MODE == null;
		case 6:
			return ACTIVITY_CLASS == null;
		case 7:
			return CONTRACT_NAME == null;
		case 8:
			return ERROR_CD_FROM == null;
		case 9:
			return ERROR_CD_TO == null;
		case 10:
			return REF_MSG_ID == null;
		}
		return false;
	}

	/**
	 * Indexed by reflected attribute rank; each entry holds the matching position in _atrs.
	 */
	private  static final int[]		_ranks;

    static {
		// Each reflected rank indexes _ranks directly, so ranks must lie between 0 and atrs.length
		// - 1. Example: an attribute named REF_MSG_ID gets _ranks[its rank] = 10. An attribute
		// whose name is missing from _atrs keeps -1 and aborts class loading with
		// EpiIllegalStateException.
		Attribute[] atrs = Attribute.getAttributes(mellano.oms.errhdr.db.ORC_TBERR_EVNT_ALG_REL.class);
		_ranks = new int[atrs.length];
		for (int i=0; i < atrs.length; i++){
			int origRank = atrs[i].getRank();
			// The -1 marks the slot unmatched until the name search below succeeds.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j=0 ; j < _atrs.length ; j++){
				if(atrName.equals(_atrs[j])){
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
	 * Rejects a rank outside the bounds of _ranks with EpiIllegalArgumentException before it can
	 * index the array.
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
		private String ALGORITHM;
		private String PRIORITY;
		private String IS_CRITICAL;
		private String REF_TEXT;
		private String REF_MSG_ID;
		private String ERROR_TYPE;
		private String ACTIVITY_MODE;
		private String ACTIVITY_CLASS;
		private String CONTRACT_NAME;
		private String ERROR_CD_FROM;
		private String ERROR_CD_TO;

    /**
     * Unlike TBERR_EVENT_HANDLING, the load time starts at 0 and can be read before it is set.
     * setLoadTime accepts any value, earlier or later, and always returns true.
     */
    private long loadTime = 0;

    public long getLoadTime() { return loadTime; }
    public boolean setLoadTime(long loadTime) {
        this.loadTime = loadTime;
        return true;
    }
}
