/*
 * Holds one row of TABLE_BPM_STEP_INST in boxed fields and moves values between those fields and
 * JDBC. A static block matches each reflected Attribute's name against _cols and stores that
 * column position under the attribute's rank. checkRank reads this mapping, and getColumnName,
 * setAttribute, setParameter and isNull all go through it before switching on the column position.
 * setAttribute copies a ResultSet column into a field, and setParameter binds a field to a
 * PreparedStatement parameter, with null standing for SQL NULL both ways. A load time that only
 * moves forward is kept beside the row.
 */
package mellano.bpm.intermed;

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
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

public class BPM_STEP_INST extends OmsAbstractIntermediate implements JdbcIntermediate {
	/**
	 * Maps each attribute rank to the index of its column in _cols.
	 */
	private static final int[] _ranks;
	
	/**
	 * Contains the column names, used by getColumnName() according to the
	 * column indexes held in _ranks.
	 */
	private static final String[] _cols = new String[] {
		"ACTIVE_STATUS",
		"ALLOW_CREATE",
		"APM_MODIFIER_ID",
		"ASSIGNEE",
		"ASYNC_RETURNED_PARAMS",
		"ATTACHER2STEP_INST",
		"COMMITTER",
		"COMMITTER_THREAD",
		"CONTROL_COUNT",
		"CTDB_CRE_DATETIME",
		"CTDB_LAST_UPDATOR",
		"CTDB_UPD_DATETIME",
		"CURR_FAULT2FAULT_INFO",
		"CUSTOM_STATUS",
		"DESCRIPTION",
		"DO_AVAIL_ON_RESUM",
		"DO_FIN_ON_RESUM",
		"HAS_DEPENDENTS",
		"HAS_MARCH_REND",
		"HAS_REND",
		"INFLOW_BITS",
		"IS_HANDLED",
		"ITER_COUNT",
		"KIND",
		"NUM_OR_PREREQS",
		"NUM_PENDING",
		"NUM_PENDING_PREREQS",
		"OBJID",
		"OUTFLOW_BITS",
		"PARAMS",
		"PARENT2PROC_INST",
		"PRIORITY",
		"PRIORITY_INFO",
		"REFERENCE_TEXT",
		"ROOT2PROC_INST",
		"START_TIME",
		"STATUS",
		"STATUS_CHANGE_TIME",
		"STEP2STEP",
		"TARGETED_BY_ALARMS",
		"TIMES_STARTED",
		"TRIGGERS_ALARMS",
		"WAIT_TIME",
		"WORKER"
	};
	
	/**
	 * Constant returned by getDependencyOrder; no method of this class changes it.
	 */
	private static final int _dependencyOrder = 0;
	
	/**
	 * Zero means no load time has been recorded; setLoadTime only ever raises it, and getLoadTime
	 * throws while it is still zero.
	 */
	private long _loadTime = 0;
	
	/**
	 * Every column is held in a boxed type so that null can stand for SQL NULL: setAttribute
	 * stores null when the column read was NULL, and setParameter binds SQL NULL when the field is
	 * null. Each field name matches the entry at the same position in _cols.
	 */
	private Byte ACTIVE_STATUS;
	private Short ALLOW_CREATE;
	private String APM_MODIFIER_ID;
	private String ASSIGNEE;
	private String ASYNC_RETURNED_PARAMS;
	private String ATTACHER2STEP_INST;
	private String COMMITTER;
	private String COMMITTER_THREAD;
	private Integer CONTROL_COUNT;
	private Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private Timestamp CTDB_UPD_DATETIME;
	private String CURR_FAULT2FAULT_INFO;
	private String CUSTOM_STATUS;
	private String DESCRIPTION;
	private Byte DO_AVAIL_ON_RESUM;
	private Byte DO_FIN_ON_RESUM;
	private Byte HAS_DEPENDENTS;
	private Byte HAS_MARCH_REND;
	private Byte HAS_REND;
	private Long INFLOW_BITS;
	private String IS_HANDLED;
	private Integer ITER_COUNT;
	private Byte KIND;
	private Integer NUM_OR_PREREQS;
	private Integer NUM_PENDING;
	private Integer NUM_PENDING_PREREQS;
	private String OBJID;
	private Long OUTFLOW_BITS;
	private String PARAMS;
	private String PARENT2PROC_INST;
	private Integer PRIORITY;
	private Integer PRIORITY_INFO;
	private String REFERENCE_TEXT;
	private String ROOT2PROC_INST;
	private Timestamp START_TIME;
	private Byte STATUS;
	private Timestamp STATUS_CHANGE_TIME;
	private String STEP2STEP;
	private Byte TARGETED_BY_ALARMS;
	private Integer TIMES_STARTED;
	private Byte TRIGGERS_ALARMS;
	private Timestamp WAIT_TIME;
	private String WORKER;
	
	static {
		// Reflected attributes of this class; each one's name and rank drive the mapping built
		// below.
		Attribute[] atrs = Attribute.getAttributes(BPM_STEP_INST.class);
		// Sized by the attribute count, so each rank must lie in 0 to count minus one; a larger
		// rank would raise ArrayIndexOutOfBoundsException during class initialization.
		_ranks = new int[atrs.length];
		// List view of _cols used only for indexOf lookups, which are linear and run once per
		// attribute while the class loads.
		List cols = Arrays.asList(_cols);
		for (int i=0; i<atrs.length; i++) {
			int origRank = atrs[i].getRank();
			// For example an attribute named KIND with rank r gets _ranks[r] = 23, its position in
			// _cols.
			_ranks[origRank] = cols.indexOf(atrs[i].getName());
			// A name not found in _cols gives -1; throwing from a static initializer makes the
			// class fail to load, so a mismatched name surfaces at first use of the class rather
			// than as a wrong column later.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54,
				atrs[i].getDeclaringClass().getName(), atrs[i].getName());
				throw new EpiIllegalStateException(msg);
			}
		}
	}
	
	
	/**
	 * The getters return the field as last stored by setAttribute or a setter; null means the
	 * column was SQL NULL or was never set.
	 */
	public Byte getACTIVE_STATUS() {
		return ACTIVE_STATUS;
	}
	
	public Short getALLOW_CREATE() {
		return ALLOW_CREATE;
	}
	
	public String getAPM_MODIFIER_ID() {
		return APM_MODIFIER_ID;
	}
	
	public String getASSIGNEE() {
		return ASSIGNEE;
	}
	
	public String getASYNC_RETURNED_PARAMS() {
		return ASYNC_RETURNED_PARAMS;
	}
	
	public String getATTACHER2STEP_INST() {
		return ATTACHER2STEP_INST;
	}
	
	public String getCOMMITTER() {
		return COMMITTER;
	}
	
	public String getCOMMITTER_THREAD() {
		return COMMITTER_THREAD;
	}
	
	public Integer getCONTROL_COUNT() {
		return CONTROL_COUNT;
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
	
	public String getCURR_FAULT2FAULT_INFO() {
		return CURR_FAULT2FAULT_INFO;
	}
	
	public String getCUSTOM_STATUS() {
		return CUSTOM_STATUS;
	}
	
	public String getDESCRIPTION() {
		return DESCRIPTION;
	}
	
	public Byte getDO_AVAIL_ON_RESUM() {
		return DO_AVAIL_ON_RESUM;
	}
	
	public Byte getDO_FIN_ON_RESUM() {
		return DO_FIN_ON_RESUM;
	}
	
	public Byte getHAS_DEPENDENTS() {
		return HAS_DEPENDENTS;
	}
	
	public Byte getHAS_MARCH_REND() {
		return HAS_MARCH_REND;
	}
	
	public Byte getHAS_REND() {
		return HAS_REND;
	}
	
	public Long getINFLOW_BITS() {
		return INFLOW_BITS;
	}
	
	public String getIS_HANDLED() {
		return IS_HANDLED;
	}
	
	public Integer getITER_COUNT() {
		return ITER_COUNT;
	}
	
	public Byte getKIND() {
		return KIND;
	}
	
	public Integer getNUM_OR_PREREQS() {
		return NUM_OR_PREREQS;
	}
	
	public Integer getNUM_PENDING() {
		return NUM_PENDING;
	}
	
	public Integer getNUM_PENDING_PREREQS() {
		return NUM_PENDING_PREREQS;
	}
	
	public String getOBJID() {
		return OBJID;
	}
	
	public Long getOUTFLOW_BITS() {
		return OUTFLOW_BITS;
	}
	
	public String getPARAMS() {
		return PARAMS;
	}
	
	public String getPARENT2PROC_INST() {
		return PARENT2PROC_INST;
	}
	
	public Integer getPRIORITY() {
		return PRIORITY;
	}
	
	public Integer getPRIORITY_INFO() {
		return PRIORITY_INFO;
	}
	
	public String getREFERENCE_TEXT() {
		return REFERENCE_TEXT;
	}
	
	public String getROOT2PROC_INST() {
		return ROOT2PROC_INST;
	}
	
	public Timestamp getSTART_TIME() {
		return START_TIME;
	}
	
	public Byte getSTATUS() {
		return STATUS;
	}
	
	public Timestamp getSTATUS_CHANGE_TIME() {
		return STATUS_CHANGE_TIME;
	}
	
	public String getSTEP2STEP() {
		return STEP2STEP;
	}
	
	public Byte getTARGETED_BY_ALARMS() {
		return TARGETED_BY_ALARMS;
	}
	
	public Integer getTIMES_STARTED() {
		return TIMES_STARTED;
	}
	
	public Byte getTRIGGERS_ALARMS() {
		return TRIGGERS_ALARMS;
	}
	
	public Timestamp getWAIT_TIME() {
		return WAIT_TIME;
	}
	
	public String getWORKER() {
		return WORKER;
	}
	
	
	/**
	 * Setters store the value without checks; null is allowed and is written as SQL NULL by
	 * setParameter.
	 */
	public void setACTIVE_STATUS(Byte val) {
		this.ACTIVE_STATUS = val;
	}
	
	public void setALLOW_CREATE(Short val) {
		this.ALLOW_CREATE = val;
	}
	
	public void setAPM_MODIFIER_ID(String val) {
		this.APM_MODIFIER_ID = val;
	}
	
	public void setASSIGNEE(String val) {
		this.ASSIGNEE = val;
	}
	
	public void setASYNC_RETURNED_PARAMS(String val) {
		this.ASYNC_RETURNED_PARAMS = val;
	}
	
	public void setATTACHER2STEP_INST(String val) {
		this.ATTACHER2STEP_INST = val;
	}
	
	public void setCOMMITTER(String val) {
		this.COMMITTER = val;
	}
	
	public void setCOMMITTER_THREAD(String val) {
		this.COMMITTER_THREAD = val;
	}
	
	public void setCONTROL_COUNT(Integer val) {
		this.CONTROL_COUNT = val;
	}
	
	@Override
	public void setCTDB_CRE_DATETIME(Timestamp val) {
		this.CTDB_CRE_DATETIME = val;
	}
	
	@Override
	public void setCTDB_LAST_UPDATOR(String val) {
		this.CTDB_LAST_UPDATOR = val;
	}
	
	@Override
	public void setCTDB_UPD_DATETIME(Timestamp val) {
		this.CTDB_UPD_DATETIME = val;
	}
	
	public void setCURR_FAULT2FAULT_INFO(String val) {
		this.CURR_FAULT2FAULT_INFO = val;
	}
	
	public void setCUSTOM_STATUS(String val) {
		this.CUSTOM_STATUS = val;
	}
	
	public void setDESCRIPTION(String val) {
		this.DESCRIPTION = val;
	}
	
	public void setDO_AVAIL_ON_RESUM(Byte val) {
		this.DO_AVAIL_ON_RESUM = val;
	}
	
	public void setDO_FIN_ON_RESUM(Byte val) {
		this.DO_FIN_ON_RESUM = val;
	}
	
	public void setHAS_DEPENDENTS(Byte val) {
		this.HAS_DEPENDENTS = val;
	}
	
	public void setHAS_MARCH_REND(Byte val) {
		this.HAS_MARCH_REND = val;
	}
	
	public void setHAS_REND(Byte val) {
		this.HAS_REND = val;
	}
	
	public void setINFLOW_BITS(Long val) {
		this.INFLOW_BITS = val;
	}
	
	public void setIS_HANDLED(String val) {
		this.IS_HANDLED = val;
	}
	
	public void setITER_COUNT(Integer val) {
		this.ITER_COUNT = val;
	}
	
	public void setKIND(Byte val) {
		this.KIND = val;
	}
	
	public void setNUM_OR_PREREQS(Integer val) {
		this.NUM_OR_PREREQS = val;
	}
	
	public void setNUM_PENDING(Integer val) {
		this.NUM_PENDING = val;
	}
	
	public void setNUM_PENDING_PREREQS(Integer val) {
		this.NUM_PENDING_PREREQS = val;
	}
	
	public void setOBJID(String val) {
		this.OBJID = val;
	}
	
	public void setOUTFLOW_BITS(Long val) {
		this.OUTFLOW_BITS = val;
	}
	
	public void setPARAMS(String val) {
		this.PARAMS = val;
	}
	
	public void setPARENT2PROC_INST(String val) {
		this.PARENT2PROC_INST = val;
	}
	
	public void setPRIORITY(Integer val) {
		this.PRIORITY = val;
	}
	
	public void setPRIORITY_INFO(Integer val) {
		this.PRIORITY_INFO = val;
	}
	
	public void setREFERENCE_TEXT(String val) {
		this.REFERENCE_TEXT = val;
	}
	
	public void setROOT2PROC_INST(String val) {
		this.ROOT2PROC_INST = val;
	}
	
	public void setSTART_TIME(Timestamp val) {
		this.START_TIME = val;
	}
	
	public void setSTATUS(Byte val) {
		this.STATUS = val;
	}
	
	public void setSTATUS_CHANGE_TIME(Timestamp val) {
		this.STATUS_CHANGE_TIME = val;
	}
	
	public void setSTEP2STEP(String val) {
		this.STEP2STEP = val;
	}
	
	public void setTARGETED_BY_ALARMS(Byte val) {
		this.TARGETED_BY_ALARMS = val;
	}
	
	public void setTIMES_STARTED(Integer val) {
		this.TIMES_STARTED = val;
	}
	
	public void setTRIGGERS_ALARMS(Byte val) {
		this.TRIGGERS_ALARMS = val;
	}
	
	public void setWAIT_TIME(Timestamp val) {
		this.WAIT_TIME = val;
	}
	
	public void setWORKER(String val) {
		this.WORKER = val;
	}
	
	
	/**
	 * Returns the recorded load time, or throws EpiIllegalArgumentException with its text from
	 * Msg.def when none is set; a fresh instance throws until setLoadTime has been called with a
	 * positive value.
	 */
	public long getLoadTime() {
		if (_loadTime > 0) {
			return _loadTime;
		} else {
			String msg = Msg.def.get(42, "getLoadTime()");
			throw new EpiIllegalArgumentException(msg);
		}
	}
	
	/**
	 * Accepts only a strictly later time and reports whether it did. Starting from 100,
	 * setLoadTime(50) and setLoadTime(100) return false and keep 100, while setLoadTime(200)
	 * returns true and stores 200; zero or negative values are never taken, since the field starts
	 * at zero.
	 */
	public boolean setLoadTime(long loadTime) {
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Constant table name, the same for every instance.
	 */
	public String getTableName() {
		return "TABLE_BPM_STEP_INST";
	}
	
	@Override
	public String getColumnName(Attribute atr) {
		int rank = checkRank(atr);
		return _cols[rank];
	}
	
	/**
	 * Always 0, taken from the constant field.
	 */
	public int getDependencyOrder() {
		return _dependencyOrder;
	}
	
	/**
	 * Copies one column of rs into the field picked by the attribute. The index is the ResultSet
	 * column position chosen by the caller and is independent of the attribute's rank, which only
	 * selects the field; rs must already be positioned on a row.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		// The switch runs on the column position returned by checkRank, which follows the order of
		// _cols, not on the raw rank.
		switch (rank) {
			case 0: {
				// getByte returns 0 for SQL NULL, so wasNull is needed to tell a real 0 from NULL:
				// a NULL column gives value 0 with wasNull true and leaves the field null, while a
				// stored 0 gives value 0 with wasNull false and boxes to 0.
				byte value = rs.getByte(index);
				if (rs.wasNull()) {
					this.ACTIVE_STATUS = null;
				} else {
					// Boxing goes through the helper from JdkCompatibilityHelperFactory rather
					// than autoboxing; the same pattern repeats for every numeric column below.
					this.ACTIVE_STATUS = JdkCompatibilityHelperFactory.get().makeByte(value);
				} break;
			}
			case 1: {
				// getShort behaves the same way for ALLOW_CREATE, the only column held as Short.
				short value = rs.getShort(index);
				if (rs.wasNull()) {
					this.ALLOW_CREATE = null;
				} else {
					this.ALLOW_CREATE = JdkCompatibilityHelperFactory.get().makeShort(value);
				} break;
			}
			case 2: {
				// getString returns null for SQL NULL, so reference-typed columns are assigned
				// directly with no wasNull check.
				this.APM_MODIFIER_ID = rs.getString(index);
				break;
			}
			case 3: {
				this.ASSIGNEE = rs.getString(index);
				break;
			}
			case 4: {
				this.ASYNC_RETURNED_PARAMS = rs.getString(index);
				break;
			}
			case 5: {
				this.ATTACHER2STEP_INST = rs.getString(index);
				break;
			}
			case 6: {
				this.COMMITTER = rs.getString(index);
				break;
			}
			case 7: {
				this.COMMITTER_THREAD = rs.getString(index);
				break;
			}
			case 8: {
				int value = rs.getInt(index);
				if (rs.wasNull()) {
					this.CONTROL_COUNT = null;
				} else {
					this.CONTROL_COUNT = JdkCompatibilityHelperFactory.get().makeInteger(value);
				} break;
			}
			case 9: {
				// getTimestamp likewise returns null for SQL NULL, so the field takes it as is.
				this.CTDB_CRE_DATETIME = rs.getTimestamp(index);
				break;
			}
			case 10: {
				this.CTDB_LAST_UPDATOR = rs.getString(index);
				break;
			}
			case 11: {
				this.CTDB_UPD_DATETIME = rs.getTimestamp(index);
				break;
			}
			case 12: {
				this.CURR_FAULT2FAULT_INFO = rs.getString(index);
				break;
			}
			case 13: {
				this.CUSTOM_STATUS = rs.getString(index);
				break;
			}
			case 14: {
				this.DESCRIPTION = rs.getString(index);
				break;
			}
			case 15: {
				byte value = rs.getByte(index);
				if (rs.wasNull()) {
					this.DO_AVAIL_ON_RESUM = null;
				} else {
					this.DO_AVAIL_ON_RESUM = JdkCompatibilityHelperFactory.get().makeByte(value);
				} break;
			}
			case 16: {
				byte value = rs.getByte(index);
				if (rs.wasNull()) {
					this.DO_FIN_ON_RESUM = null;
				} else {
					this.DO_FIN_ON_RESUM = JdkCompatibilityHelperFactory.get().makeByte(value);
				} break;
			}
			case 17: {
				byte value = rs.getByte(index);
				if (rs.wasNull()) {
					this.HAS_DEPENDENTS = null;
				} else {
					this.HAS_DEPENDENTS = JdkCompatibilityHelperFactory.get().makeByte(value);
				} break;
			}
			case 18: {
				byte value = rs.getByte(index);
				if (rs.wasNull()) {
					this.HAS_MARCH_REND = null;
				} else {
					this.HAS_MARCH_REND = JdkCompatibilityHelperFactory.get().makeByte(value);
				} break;
			}
			case 19: {
				byte value = rs.getByte(index);
				if (rs.wasNull()) {
					this.HAS_REND = null;
				} else {
					this.HAS_REND = JdkCompatibilityHelperFactory.get().makeByte(value);
				} break;
			}
			case 20: {
				// The bit fields are read as long, so the full 64-bit value is kept; NULL is
				// detected with wasNull as for the smaller numbers.
				long value = rs.getLong(index);
				if (rs.wasNull()) {
					this.INFLOW_BITS = null;
				} else {
					this.INFLOW_BITS = JdkCompatibilityHelperFactory.get().makeLong(value);
				} break;
			}
			case 21: {
				this.IS_HANDLED = rs.getString(index);
				break;
			}
			case 22: {
				int value = rs.getInt(index);
				if (rs.wasNull()) {
					this.ITER_COUNT = null;
				} else {
					this.ITER_COUNT = JdkCompatibilityHelperFactory.get().makeInteger(value);
				} break;
			}
			case 23: {
				byte value = rs.getByte(index);
				if (rs.wasNull()) {
					this.KIND = null;
				} else {
					this.KIND = JdkCompatibilityHelperFactory.get().makeByte(value);
				} break;
			}
			case 24: {
				int value = rs.getInt(index);
				if (rs.wasNull()) {
					this.NUM_OR_PREREQS = null;
				} else {
					this.NUM_OR_PREREQS = JdkCompatibilityHelperFactory.get().makeInteger(value);
				} break;
			}
			case 25: {
				int value = rs.getInt(index);
				if (rs.wasNull()) {
					this.NUM_PENDING = null;
				} else {
					this.NUM_PENDING = JdkCompatibilityHelperFactory.get().makeInteger(value);
				} break;
			}
			case 26: {
				int value = rs.getInt(index);
				if (rs.wasNull()) {
					this.NUM_PENDING_PREREQS = null;
				} else {
					this.NUM_PENDING_PREREQS = JdkCompatibilityHelperFactory.get().makeInteger(value);
				} break;
			}
			case 27: {
				this.OBJID = rs.getString(index);
				break;
			}
			case 28: {
				long value = rs.getLong(index);
				if (rs.wasNull()) {
					this.OUTFLOW_BITS = null;
				} else {
					this.OUTFLOW_BITS = JdkCompatibilityHelperFactory.get().makeLong(value);
				} break;
			}
			case 29: {
				// PARAMS is read through EpiClob rather than getString; the following wasNull
				// check reflects the last read made on rs and forces the field to null when that
				// read reported SQL NULL.
				this.PARAMS = EpiClob.getString(rs, index);
				if (rs.wasNull()) this.PARAMS = null;
				break;
			}
			case 30: {
				this.PARENT2PROC_INST = rs.getString(index);
				break;
			}
			case 31: {
				int value = rs.getInt(index);
				if (rs.wasNull()) {
					this.PRIORITY = null;
				} else {
					this.PRIORITY = JdkCompatibilityHelperFactory.get().makeInteger(value);
				} break;
			}
			case 32: {
				int value = rs.getInt(index);
				if (rs.wasNull()) {
					this.PRIORITY_INFO = null;
				} else {
					this.PRIORITY_INFO = JdkCompatibilityHelperFactory.get().makeInteger(value);
				} break;
			}
			case 33: {
				this.REFERENCE_TEXT = rs.getString(index);
				break;
			}
			case 34: {
				this.ROOT2PROC_INST = rs.getString(index);
				break;
			}
			case 35: {
				this.START_TIME = rs.getTimestamp(index);
				break;
			}
			case 36: {
				byte value = rs.getByte(index);
				if (rs.wasNull()) {
					this.STATUS = null;
				} else {
					this.STATUS = JdkCompatibilityHelperFactory.get().makeByte(value);
				} break;
			}
			case 37: {
				this.STATUS_CHANGE_TIME = rs.getTimestamp(index);
				break;
			}
			case 38: {
				this.STEP2STEP = rs.getString(index);
				break;
			}
			case 39: {
				byte value = rs.getByte(index);
				if (rs.wasNull()) {
					this.TARGETED_BY_ALARMS = null;
				} else {
					this.TARGETED_BY_ALARMS = JdkCompatibilityHelperFactory.get().makeByte(value);
				} break;
			}
			case 40: {
				int value = rs.getInt(index);
				if (rs.wasNull()) {
					this.TIMES_STARTED = null;
				} else {
					this.TIMES_STARTED = JdkCompatibilityHelperFactory.get().makeInteger(value);
				} break;
			}
			case 41: {
				byte value = rs.getByte(index);
				if (rs.wasNull()) {
					this.TRIGGERS_ALARMS = null;
				} else {
					this.TRIGGERS_ALARMS = JdkCompatibilityHelperFactory.get().makeByte(value);
				} break;
			}
			case 42: {
				this.WAIT_TIME = rs.getTimestamp(index);
				break;
			}
			case 43: {
				this.WORKER = rs.getString(index);
				break;
			}
			default: {
				// ignore all other attributes
				break;
			}
		}
	}
	
	/**
	 * Binds the attribute's field to parameter index of pstmt. As in setAttribute, index is the
	 * statement's parameter position chosen by the caller, and the rank only selects the field.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {
			case 0: {
				// The null check must come first, since passing a null Byte to setByte would throw
				// NullPointerException on unboxing; setNull carries a java.sql.Types code so the
				// driver knows the SQL type of the NULL.
				if (this.ACTIVE_STATUS == null) {
					pstmt.setNull(index, Types.TINYINT);
				} else {
					// The Byte is unboxed to a primitive here, which the null branch above allows
					// to happen without NullPointerException; the same split holds for every boxed
					// numeric field below.
					pstmt.setByte(index, this.ACTIVE_STATUS);
				} break;
			}
			case 1: {
				if (this.ALLOW_CREATE == null) {
					pstmt.setNull(index, Types.SMALLINT);
				} else {
					pstmt.setShort(index, this.ALLOW_CREATE);
				} break;
			}
			case 2: {
				if (this.APM_MODIFIER_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, this.APM_MODIFIER_ID);
				} break;
			}
			case 3: {
				if (this.ASSIGNEE == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, this.ASSIGNEE);
				} break;
			}
			case 4: {
				if (this.ASYNC_RETURNED_PARAMS == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, this.ASYNC_RETURNED_PARAMS);
				} break;
			}
			case 5: {
				if (this.ATTACHER2STEP_INST == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, this.ATTACHER2STEP_INST);
				} break;
			}
			case 6: {
				if (this.COMMITTER == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, this.COMMITTER);
				} break;
			}
			case 7: {
				if (this.COMMITTER_THREAD == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, this.COMMITTER_THREAD);
				} break;
			}
			case 8: {
				if (this.CONTROL_COUNT == null) {
					pstmt.setNull(index, Types.INTEGER);
				} else {
					pstmt.setInt(index, this.CONTROL_COUNT);
				} break;
			}
			case 9: {
				if (this.CTDB_CRE_DATETIME == null) {
					pstmt.setNull(index, Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index, this.CTDB_CRE_DATETIME);
				} break;
			}
			case 10: {
				if (this.CTDB_LAST_UPDATOR == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, this.CTDB_LAST_UPDATOR);
				} break;
			}
			case 11: {
				if (this.CTDB_UPD_DATETIME == null) {
					pstmt.setNull(index, Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index, this.CTDB_UPD_DATETIME);
				} break;
			}
			case 12: {
				if (this.CURR_FAULT2FAULT_INFO == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, this.CURR_FAULT2FAULT_INFO);
				} break;
			}
			case 13: {
				if (this.CUSTOM_STATUS == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, this.CUSTOM_STATUS);
				} break;
			}
			case 14: {
				if (this.DESCRIPTION == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, this.DESCRIPTION);
				} break;
			}
			case 15: {
				if (this.DO_AVAIL_ON_RESUM == null) {
					pstmt.setNull(index, Types.TINYINT);
				} else {
					pstmt.setByte(index, this.DO_AVAIL_ON_RESUM);
				} break;
			}
			case 16: {
				if (this.DO_FIN_ON_RESUM == null) {
					pstmt.setNull(index, Types.TINYINT);
				} else {
					pstmt.setByte(index, this.DO_FIN_ON_RESUM);
				} break;
			}
			case 17: {
				if (this.HAS_DEPENDENTS == null) {
					pstmt.setNull(index, Types.TINYINT);
				} else {
					pstmt.setByte(index, this.HAS_DEPENDENTS);
				} break;
			}
			case 18: {
				if (this.HAS_MARCH_REND == null) {
					pstmt.setNull(index, Types.TINYINT);
				} else {
					pstmt.setByte(index, this.HAS_MARCH_REND);
				} break;
			}
			case 19: {
				if (this.HAS_REND == null) {
					pstmt.setNull(index, Types.TINYINT);
				} else {
					pstmt.setByte(index, this.HAS_REND);
				} break;
			}
			case 20: {
				if (this.INFLOW_BITS == null) {
					pstmt.setNull(index, Types.INTEGER);
				} else {
					pstmt.setLong(index, this.INFLOW_BITS);
				} break;
			}
			case 21: {
				if (this.IS_HANDLED == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, this.IS_HANDLED);
				} break;
			}
			case 22: {
				if (this.ITER_COUNT == null) {
					pstmt.setNull(index, Types.INTEGER);
				} else {
					pstmt.setInt(index, this.ITER_COUNT);
				} break;
			}
			case 23: {
				if (this.KIND == null) {
					pstmt.setNull(index, Types.TINYINT);
				} else {
					pstmt.setByte(index, this.KIND);
				} break;
			}
			case 24: {
				if (this.NUM_OR_PREREQS == null) {
					pstmt.setNull(index, Types.INTEGER);
				} else {
					pstmt.setInt(index, this.NUM_OR_PREREQS);
				} break;
			}
			case 25: {
				if (this.NUM_PENDING == null) {
					pstmt.setNull(index, Types.INTEGER);
				} else {
					pstmt.setInt(index, this.NUM_PENDING);
				} break;
			}
			case 26: {
				if (this.NUM_PENDING_PREREQS == null) {
					pstmt.setNull(index, Types.INTEGER);
				} else {
					pstmt.setInt(index, this.NUM_PENDING_PREREQS);
				} break;
			}
			case 27: {
				if (this.OBJID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, this.OBJID);
				} break;
			}
			case 28: {
				if (this.OUTFLOW_BITS == null) {
					pstmt.setNull(index, Types.INTEGER);
				} else {
					pstmt.setLong(index, this.OUTFLOW_BITS);
				} break;
			}
			case 29: {
				if (this.PARAMS == null) {
					// PARAMS goes out as a CLOB-typed NULL, matching how setAttribute reads it
					// through EpiClob.
					pstmt.setNull(index, Types.CLOB);
				} else {
					// Non-null PARAMS is handed to EpiClob.setClob with the value first and then
					// the statement and index, unlike the pstmt setter calls around it.
					EpiClob.setClob(this.PARAMS, pstmt, index);
				} break;
			}
			case 30: {
				if (this.PARENT2PROC_INST == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, this.PARENT2PROC_INST);
				} break;
			}
			case 31: {
				if (this.PRIORITY == null) {
					pstmt.setNull(index, Types.INTEGER);
				} else {
					pstmt.setInt(index, this.PRIORITY);
				} break;
			}
			case 32: {
				if (this.PRIORITY_INFO == null) {
					pstmt.setNull(index, Types.INTEGER);
				} else {
					pstmt.setInt(index, this.PRIORITY_INFO);
				} break;
			}
			case 33: {
				if (this.REFERENCE_TEXT == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, this.REFERENCE_TEXT);
				} break;
			}
			case 34: {
				if (this.ROOT2PROC_INST == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, this.ROOT2PROC_INST);
				} break;
			}
			case 35: {
				if (this.START_TIME == null) {
					pstmt.setNull(index, Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index, this.START_TIME);
				} break;
			}
			case 36: {
				if (this.STATUS == null) {
					pstmt.setNull(index, Types.TINYINT);
				} else {
					pstmt.setByte(index, this.STATUS);
				} break;
			}
			case 37: {
				if (this.STATUS_CHANGE_TIME == null) {
					pstmt.setNull(index, Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index, this.STATUS_CHANGE_TIME);
				} break;
			}
			case 38: {
				if (this.STEP2STEP == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, this.STEP2STEP);
				} break;
			}
			case 39: {
				if (this.TARGETED_BY_ALARMS == null) {
					pstmt.setNull(index, Types.TINYINT);
				} else {
					pstmt.setByte(index, this.TARGETED_BY_ALARMS);
				} break;
			}
			case 40: {
				if (this.TIMES_STARTED == null) {
					pstmt.setNull(index, Types.INTEGER);
				} else {
					pstmt.setInt(index, this.TIMES_STARTED);
				} break;
			}
			case 41: {
				if (this.TRIGGERS_ALARMS == null) {
					pstmt.setNull(index, Types.TINYINT);
				} else {
					pstmt.setByte(index, this.TRIGGERS_ALARMS);
				} break;
			}
			// Timestamps pass straight through to setTimestamp; a null one goes out as a
			// TIMESTAMP-typed NULL.
			case 42: {
				if (this.WAIT_TIME == null) {
					pstmt.setNull(index, Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index, this.WAIT_TIME);
				} break;
			}
			// Last position in _cols; adding a column means adding a case here, in setAttribute
			// and in isNull, numbered by its place in _cols.
			case 43: {
				if (this.WORKER == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, this.WORKER);
				} break;
			}
			default: {
				// ignore all other attributes
				break;
			}
		}
	}
	
	/**
	 * Reports whether the attribute's field currently holds null; after setAttribute reads SQL
	 * NULL into STATUS, isNull for that attribute returns true until a setter stores a value. Like
	 * the other dispatchers it throws for ranks outside _ranks.
	 */
	public boolean isNull(Attribute atr) {
		int rank = checkRank(atr);
		switch (rank) {
			case 0: {
				return (this.ACTIVE_STATUS == null);
			}
			case 1: {
				return (this.ALLOW_CREATE == null);
			}
			case 2: {
				return (this.APM_MODIFIER_ID == null);
			}
			case 3: {
				return (this.ASSIGNEE == null);
			}
			case 4: {
				return (this.ASYNC_RETURNED_PARAMS == null);
			}
			case 5: {
				return (this.ATTACHER2STEP_INST == null);
			}
			case 6: {
				return (this.COMMITTER == null);
			}
			case 7: {
				return (this.COMMITTER_THREAD == null);
			}
			case 8: {
				return (this.CONTROL_COUNT == null);
			}
			case 9: {
				return (this.CTDB_CRE_DATETIME == null);
			}
			case 10: {
				return (this.CTDB_LAST_UPDATOR == null);
			}
			case 11: {
				return (this.CTDB_UPD_DATETIME == null);
			}
			case 12: {
				return (this.CURR_FAULT2FAULT_INFO == null);
			}
			case 13: {
				return (this.CUSTOM_STATUS == null);
			}
			case 14: {
				return (this.DESCRIPTION == null);
			}
			case 15: {
				return (this.DO_AVAIL_ON_RESUM == null);
			}
			case 16: {
				return (this.DO_FIN_ON_RESUM == null);
			}
			case 17: {
				return (this.HAS_DEPENDENTS == null);
			}
			case 18: {
				return (this.HAS_MARCH_REND == null);
			}
			case 19: {
				return (this.HAS_REND == null);
			}
			case 20: {
				return (this.INFLOW_BITS == null);
			}
			case 21: {
				return (this.IS_HANDLED == null);
			}
			case 22: {
				return (this.ITER_COUNT == null);
			}
			case 23: {
				return (this.KIND == null);
			}
			case 24: {
				return (this.NUM_OR_PREREQS == null);
			}
			case 25: {
				return (this.NUM_PENDING == null);
			}
			case 26: {
				return (this.NUM_PENDING_PREREQS == null);
			}
			case 27: {
				return (this.OBJID == null);
			}
			case 28: {
				return (this.OUTFLOW_BITS == null);
			}
			case 29: {
				return (this.PARAMS == null);
			}
			case 30: {
				return (this.PARENT2PROC_INST == null);
			}
			case 31: {
				return (this.PRIORITY == null);
			}
			case 32: {
				return (this.PRIORITY_INFO == null);
			}
			case 33: {
				return (this.REFERENCE_TEXT == null);
			}
			case 34: {
				return (this.ROOT2PROC_INST == null);
			}
			case 35: {
				return (this.START_TIME == null);
			}
			case 36: {
				return (this.STATUS == null);
			}
			case 37: {
				return (this.STATUS_CHANGE_TIME == null);
			}
			case 38: {
				return (this.STEP2STEP == null);
			}
			case 39: {
				return (this.TARGETED_BY_ALARMS == null);
			}
			case 40: {
				return (this.TIMES_STARTED == null);
			}
			case 41: {
				return (this.TRIGGERS_ALARMS == null);
			}
			case 42: {
				return (this.WAIT_TIME == null);
			}
			case 43: {
				return (this.WORKER == null);
			}
			// A column position with no case counts as not null.
			default: {
				return false;
			}
		}
	}
	
	/**
	 * Turns an attribute's raw rank into its column position. The rank is checked against the
	 * length of _ranks first, so -1 or a rank equal to the attribute count throws
	 * EpiIllegalArgumentException naming the attribute instead of ArrayIndexOutOfBoundsException.
	 * Every dispatcher calls this before touching a field or JDBC object, so a bad attribute
	 * changes nothing.
	 */
	private int checkRank(Attribute atr) {
		int rank = atr.getRank();
		if (rank >= 0 && rank < _ranks.length) {
			return _ranks[rank];
		} else {
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
	}
}
