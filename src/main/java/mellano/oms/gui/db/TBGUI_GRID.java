/*
 * Maps one row of the TBGUI_GRID table to a Java object holding one field per column. A static
 * initializer pairs each reflected Attribute with the entry of the same name in _cols and records
 * that position in _ranks. If any attribute has no matching column, class loading fails.
 * setAttribute copies a ResultSet column into the field at that position, setParameter binds the
 * field into a PreparedStatement, isNull tests it, and getColumnName returns the column name; all
 * four resolve the position through checkRank. Each instance also keeps a load stamp that can only
 * move forward.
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
 * This is an EPI Intermediate class. It represents a row in the
 * JdbcDataDefinition: TBGUI_GRID.
 */
public class TBGUI_GRID extends OmsAbstractIntermediate
					    implements JdbcIntermediate {

	/**
	 * Maps an attribute's rank (the index into this array) to its column's position in _cols. That
	 * position is also the case number used by the switches below. The array is filled once in the
	 * static initializer.
	 */
	private static final int[    ] _ranks;

	/**
	 * The order of these names defines each column's position. GRID_ID is at index 12, so case 12
	 * handles it in setAttribute, setParameter and isNull. Reordering or inserting a name shifts
	 * every later position, and all three switches must be changed to match.
	 */
	private static final String[ ] _cols = {
		"ADD_NEW_CAPTION_ID" ,
		"ADD_NEW_CRITERIUM" ,
		"ALLOW_ADD_NEW" ,
		"ALLOW_CHUNK_SUPPORT" ,
		"ALLOW_COLUMN_DRAG" ,
		"ALLOW_DELETE" ,
		"ALLOW_EDIT" ,
		"CLASS_NAME" ,
		"CTCV_CONV_ID" ,
		"CTDB_CRE_DATETIME" ,
		"CTDB_LAST_UPDATOR" ,
		"CTDB_UPD_DATETIME" ,
		"GRID_ID" ,
		"GROUP_BY_BOX_VISIBLE" ,
		"HEIGHT" ,
		"MULTI_SELECT" ,
		"SCRIPT_PATH" ,
		"SELECTION_STYLE" ,
		"TITLE_ID" ,
		"WIDTH" 
	};

	/**
	 * Constant value returned by getDependencyOrder.
	 */
	private static final int _dependencyOrder = 0;

	/**
	 * Per-instance load stamp. Zero means not yet set, and setLoadTime only lets it grow.
	 */
	private long _loadTime = 0;

	

// Methods used by the ORM mechanism:
// ==================================

	static {
		// Reflects this class's attributes once, when the class is initialized. Each attribute
		// carries a rank and a name.
		Attribute[] atrs = Attribute.getAttributes(TBGUI_GRID.class);

		// Sized by the attribute count, so every rank from getRank must lie in 0..atrs.length-1. A
		// rank outside that range makes the store below throw ArrayIndexOutOfBoundsException
		// during class initialization.
		_ranks = new int[atrs.length];

		for (int i=0; i<atrs.length; i++) {
			int origRank = atrs[i].getRank();
			// Marks the slot as unmatched until a column with the same name is found.
			_ranks[origRank] = -1;

			String atrName = atrs[i].getName();

			// Linear search by exact, case-sensitive name. For an attribute named WIDTH the loop
			// stops at j = 19 and stores 19.
			for (int j=0; j<_cols.length; j++) {
				if (atrName.equals(_cols[j])) {
					_ranks[origRank] = j;
					break;
				}
			}

			// An attribute with no column of the same name makes the static initializer throw. The
			// class then cannot be loaded at all, so no attribute is ever left without a column.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54,
										 atrs[i].getDeclaringClass().getName(),
										 atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}

	/**
	 * get value for: ADD_NEW_CAPTION_ID
	 */
	public Long getADD_NEW_CAPTION_ID() {
		return this.ADD_NEW_CAPTION_ID;
	}
	/**
	 * get value for: ADD_NEW_CRITERIUM
	 */
	public String getADD_NEW_CRITERIUM() {
		return this.ADD_NEW_CRITERIUM;
	}
	/**
	 * get value for: ALLOW_ADD_NEW
	 */
	public String getALLOW_ADD_NEW() {
		return this.ALLOW_ADD_NEW;
	}
	/**
	 * get value for: ALLOW_CHUNK_SUPPORT
	 */
	public String getALLOW_CHUNK_SUPPORT() {
		return this.ALLOW_CHUNK_SUPPORT;
	}
	/**
	 * get value for: ALLOW_COLUMN_DRAG
	 */
	public String getALLOW_COLUMN_DRAG() {
		return this.ALLOW_COLUMN_DRAG;
	}
	/**
	 * get value for: ALLOW_DELETE
	 */
	public String getALLOW_DELETE() {
		return this.ALLOW_DELETE;
	}
	/**
	 * get value for: ALLOW_EDIT
	 */
	public String getALLOW_EDIT() {
		return this.ALLOW_EDIT;
	}
	/**
	 * get value for: CLASS_NAME
	 */
	public String getCLASS_NAME() {
		return this.CLASS_NAME;
	}
	/**
	 * get value for: CTCV_CONV_ID
	 */
	public String getCTCV_CONV_ID() {
		return this.CTCV_CONV_ID;
	}
	/**
	 * get value for: CTDB_CRE_DATETIME
	 */
	@Override
	public Timestamp getCTDB_CRE_DATETIME() {
		return this.CTDB_CRE_DATETIME;
	}
	/**
	 * get value for: CTDB_LAST_UPDATOR
	 */
	@Override
	public String getCTDB_LAST_UPDATOR() {
		return this.CTDB_LAST_UPDATOR;
	}
	/**
	 * get value for: CTDB_UPD_DATETIME
	 */
	@Override
	public Timestamp getCTDB_UPD_DATETIME() {
		return this.CTDB_UPD_DATETIME;
	}
	/**
	 * get value for: GRID_ID
	 */
	public String getGRID_ID() {
		return this.GRID_ID;
	}
	/**
	 * get value for: GROUP_BY_BOX_VISIBLE
	 */
	public String getGROUP_BY_BOX_VISIBLE() {
		return this.GROUP_BY_BOX_VISIBLE;
	}
	/**
	 * get value for: HEIGHT
	 */
	public String getHEIGHT() {
		return this.HEIGHT;
	}
	/**
	 * get value for: MULTI_SELECT
	 */
	public String getMULTI_SELECT() {
		return this.MULTI_SELECT;
	}
	/**
	 * get value for: SCRIPT_PATH
	 */
	public String getSCRIPT_PATH() {
		return this.SCRIPT_PATH;
	}
	/**
	 * get value for: SELECTION_STYLE
	 */
	public String getSELECTION_STYLE() {
		return this.SELECTION_STYLE;
	}
	/**
	 * get value for: TITLE_ID
	 */
	public Float getTITLE_ID() {
		return this.TITLE_ID;
	}
	/**
	 * get value for: WIDTH
	 */
	public String getWIDTH() {
		return this.WIDTH;
	}

	/**
	 * set value for: ADD_NEW_CAPTION_ID
	 */
	public void setADD_NEW_CAPTION_ID(Long val) {
			this.ADD_NEW_CAPTION_ID = val;
	}
	/**
	 * set value for: ADD_NEW_CRITERIUM
	 */
	public void setADD_NEW_CRITERIUM(String val) {
			this.ADD_NEW_CRITERIUM = val;
	}
	/**
	 * set value for: ALLOW_ADD_NEW
	 */
	public void setALLOW_ADD_NEW(String val) {
			this.ALLOW_ADD_NEW = val;
	}
	/**
	 * set value for: ALLOW_CHUNK_SUPPORT
	 */
	public void setALLOW_CHUNK_SUPPORT(String val) {
			this.ALLOW_CHUNK_SUPPORT = val;
	}
	/**
	 * set value for: ALLOW_COLUMN_DRAG
	 */
	public void setALLOW_COLUMN_DRAG(String val) {
			this.ALLOW_COLUMN_DRAG = val;
	}
	/**
	 * set value for: ALLOW_DELETE
	 */
	public void setALLOW_DELETE(String val) {
			this.ALLOW_DELETE = val;
	}
	/**
	 * set value for: ALLOW_EDIT
	 */
	public void setALLOW_EDIT(String val) {
			this.ALLOW_EDIT = val;
	}
	/**
	 * set value for: CLASS_NAME
	 */
	public void setCLASS_NAME(String val) {
			this.CLASS_NAME = val;
	}
	/**
	 * set value for: CTCV_CONV_ID
	 */
	public void setCTCV_CONV_ID(String val) {
			this.CTCV_CONV_ID = val;
	}
	/**
	 * set value for: CTDB_CRE_DATETIME
	 */
	@Override
	public void setCTDB_CRE_DATETIME(Timestamp val) {
			this.CTDB_CRE_DATETIME = val;
	}
	/**
	 * set value for: CTDB_LAST_UPDATOR
	 */
	@Override
	public void setCTDB_LAST_UPDATOR(String val) {
			this.CTDB_LAST_UPDATOR = val;
	}
	/**
	 * set value for: CTDB_UPD_DATETIME
	 */
	@Override
	public void setCTDB_UPD_DATETIME(Timestamp val) {
			this.CTDB_UPD_DATETIME = val;
	}
	/**
	 * set value for: GRID_ID
	 */
	public void setGRID_ID(String val) {
			this.GRID_ID = val;
	}
	/**
	 * set value for: GROUP_BY_BOX_VISIBLE
	 */
	public void setGROUP_BY_BOX_VISIBLE(String val) {
			this.GROUP_BY_BOX_VISIBLE = val;
	}
	/**
	 * set value for: HEIGHT
	 */
	public void setHEIGHT(String val) {
			this.HEIGHT = val;
	}
	/**
	 * set value for: MULTI_SELECT
	 */
	public void setMULTI_SELECT(String val) {
			this.MULTI_SELECT = val;
	}
	/**
	 * set value for: SCRIPT_PATH
	 */
	public void setSCRIPT_PATH(String val) {
			this.SCRIPT_PATH = val;
	}
	/**
	 * set value for: SELECTION_STYLE
	 */
	public void setSELECTION_STYLE(String val) {
			this.SELECTION_STYLE = val;
	}
	/**
	 * set value for: TITLE_ID
	 */
	public void setTITLE_ID(Float val) {
			this.TITLE_ID = val;
	}
	/**
	 * set value for: WIDTH
	 */
	public void setWIDTH(String val) {
			this.WIDTH = val;
	}

	/**
	 * Each field name equals one entry of _cols. The switches below reach each field through the
	 * case number of that entry.
	 */
	private Long ADD_NEW_CAPTION_ID;
	private String ADD_NEW_CRITERIUM;
	private String ALLOW_ADD_NEW;
	private String ALLOW_CHUNK_SUPPORT;
	private String ALLOW_COLUMN_DRAG;
	private String ALLOW_DELETE;
	private String ALLOW_EDIT;
	private String CLASS_NAME;
	private String CTCV_CONV_ID;
	private Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private Timestamp CTDB_UPD_DATETIME;
	private String GRID_ID;
	private String GROUP_BY_BOX_VISIBLE;
	private String HEIGHT;
	private String MULTI_SELECT;
	private String SCRIPT_PATH;
	private String SELECTION_STYLE;
	/**
	 * TITLE_ID is held as a Float and is read and bound with getFloat and setFloat, unlike the
	 * Long ADD_NEW_CAPTION_ID.
	 */
	private Float TITLE_ID;
	private String WIDTH;

	/**
	 * Starts with every column field null and the load stamp at zero, so getLoadTime throws until
	 * setLoadTime has stored a positive value.
	 */
	public  TBGUI_GRID() {
	}

	/**
	 * Returns the stamp only once it is positive. On a fresh instance it throws
	 * EpiIllegalArgumentException, with the message text built from Msg.def.
	 */
	public long getLoadTime() {
		if (_loadTime > 0) {
			return _loadTime;
		}
		String msg = Msg.def.get(42,
								 "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	/**
	 * Accepts only a strictly larger value. With 100 stored, setLoadTime(90) and setLoadTime(100)
	 * both return false and keep 100, while setLoadTime(120) stores 120 and returns true. Zero or
	 * negative values never replace the initial 0.
	 */
	public boolean setLoadTime(long loadTime) {
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	/**
	 * Fixed table name that does not depend on any instance state.
	 */
	public String getTableName() {
		return "TBGUI_GRID";
	}

	/**
	 * Translates the attribute's rank through checkRank into a position in _cols. An attribute
	 * whose rank is outside _ranks makes checkRank throw before the array is read.
	 */
	@Override
	public String getColumnName(Attribute atr) {
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder() {
		return _dependencyOrder;
	}

	/**
	 * Copies JDBC column number index of the current ResultSet row into the field chosen by the
	 * attribute's column position. The index is used exactly as given and is not checked against
	 * _cols.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr)
		throws SQLException
	{
		int rank = checkRank(atr);
		switch(rank) {
			// getLong returns 0 for SQL NULL, so wasNull decides whether to store null or a boxed
			// value. This keeps a stored zero distinct from a missing value.
			case 0:{
				long _val0 = rs.getLong(index);
				if (rs.wasNull()) {
						this.ADD_NEW_CAPTION_ID = null;
				} else {
						this.ADD_NEW_CAPTION_ID = new Long(_val0);
				}
				break;
			}
			// For String columns getString yields null on SQL NULL, and the wasNull check leaves
			// the field null in that case as well.
			case 1:
				this.ADD_NEW_CRITERIUM = rs.getString(index);
				if (rs.wasNull()) {
					this.ADD_NEW_CRITERIUM = null;
				}
				break;
			case 2:
				this.ALLOW_ADD_NEW = rs.getString(index);
				if (rs.wasNull()) {
					this.ALLOW_ADD_NEW = null;
				}
				break;
			case 3:
				this.ALLOW_CHUNK_SUPPORT = rs.getString(index);
				if (rs.wasNull()) {
					this.ALLOW_CHUNK_SUPPORT = null;
				}
				break;
			case 4:
				this.ALLOW_COLUMN_DRAG = rs.getString(index);
				if (rs.wasNull()) {
					this.ALLOW_COLUMN_DRAG = null;
				}
				break;
			case 5:
				this.ALLOW_DELETE = rs.getString(index);
				if (rs.wasNull()) {
					this.ALLOW_DELETE = null;
				}
				break;
			case 6:
				this.ALLOW_EDIT = rs.getString(index);
				if (rs.wasNull()) {
					this.ALLOW_EDIT = null;
				}
				break;
			case 7:
				this.CLASS_NAME = rs.getString(index);
				if (rs.wasNull()) {
					this.CLASS_NAME = null;
				}
				break;
			case 8:
				this.CTCV_CONV_ID = rs.getString(index);
				if (rs.wasNull()) {
					this.CTCV_CONV_ID = null;
				}
				break;
			case 9:
				// Timestamps are stored as the driver returns them, or null when the column is
				// NULL.
				this.CTDB_CRE_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull()) {
					this.CTDB_CRE_DATETIME = null;
				}
				break;
			case 10:
				this.CTDB_LAST_UPDATOR = rs.getString(index);
				if (rs.wasNull()) {
					this.CTDB_LAST_UPDATOR = null;
				}
				break;
			case 11:
				this.CTDB_UPD_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull()) {
					this.CTDB_UPD_DATETIME = null;
				}
				break;
			case 12:
				this.GRID_ID = rs.getString(index);
				if (rs.wasNull()) {
					this.GRID_ID = null;
				}
				break;
			case 13:
				this.GROUP_BY_BOX_VISIBLE = rs.getString(index);
				if (rs.wasNull()) {
					this.GROUP_BY_BOX_VISIBLE = null;
				}
				break;
			case 14:
				this.HEIGHT = rs.getString(index);
				if (rs.wasNull()) {
					this.HEIGHT = null;
				}
				break;
			case 15:
				this.MULTI_SELECT = rs.getString(index);
				if (rs.wasNull()) {
					this.MULTI_SELECT = null;
				}
				break;
			case 16:
				this.SCRIPT_PATH = rs.getString(index);
				if (rs.wasNull()) {
					this.SCRIPT_PATH = null;
				}
				break;
			case 17:
				this.SELECTION_STYLE = rs.getString(index);
				if (rs.wasNull()) {
					this.SELECTION_STYLE = null;
				}
				break;
			case 18:{
				// Uses the same null handling as case 0. getFloat gives 0.0 for SQL NULL, so
				// wasNull decides between null and a boxed Float.
				float _val18 = rs.getFloat(index);
				if (rs.wasNull()) {
						this.TITLE_ID = null;
				} else {
						this.TITLE_ID = new Float(_val18);
				}
				break;
			}
			case 19:
				this.WIDTH = rs.getString(index);
				if (rs.wasNull()) {
					this.WIDTH = null;
				}
				break;
			// A position with no case leaves every field unchanged and raises nothing.
			default:
				break;
		}
	}

	/**
	 * Binds the field chosen by the attribute's column position to statement parameter index. A
	 * null field is bound with setNull and a JDBC type code, because the primitive setters such as
	 * setLong and setFloat cannot take null.
	 */
	public void setParameter(PreparedStatement pstmt, int index,
							 Attribute atr)
		throws SQLException
	{
		int rank = checkRank(atr);
		switch(rank) {
			case 0:
				if (this.ADD_NEW_CAPTION_ID == null) {
					// A null ADD_NEW_CAPTION_ID is bound with the INTEGER type code, while a
					// present value goes through setLong.
					pstmt.setNull(index,Types. INTEGER);
				} else {
					pstmt.setLong(index, this.ADD_NEW_CAPTION_ID.longValue());
				}
				break;
			case 1:
				if (this.ADD_NEW_CRITERIUM == null) {
					pstmt.setNull(index,Types. VARCHAR);
				} else {
					pstmt.setString(index, this.ADD_NEW_CRITERIUM);
				}
				break;
			case 2:
				if (this.ALLOW_ADD_NEW == null) {
					pstmt.setNull(index,Types. VARCHAR);
				} else {
					pstmt.setString(index, this.ALLOW_ADD_NEW);
				}
				break;
			case 3:
				if (this.ALLOW_CHUNK_SUPPORT == null) {
					pstmt.setNull(index,Types. VARCHAR);
				} else {
					pstmt.setString(index, this.ALLOW_CHUNK_SUPPORT);
				}
				break;
			case 4:
				if (this.ALLOW_COLUMN_DRAG == null) {
					pstmt.setNull(index,Types. VARCHAR);
				} else {
					pstmt.setString(index, this.ALLOW_COLUMN_DRAG);
				}
				break;
			case 5:
				if (this.ALLOW_DELETE == null) {
					pstmt.setNull(index,Types. VARCHAR);
				} else {
					pstmt.setString(index, this.ALLOW_DELETE);
				}
				break;
			case 6:
				if (this.ALLOW_EDIT == null) {
					pstmt.setNull(index,Types. VARCHAR);
				} else {
					pstmt.setString(index, this.ALLOW_EDIT);
				}
				break;
			case 7:
				if (this.CLASS_NAME == null) {
					pstmt.setNull(index,Types. VARCHAR);
				} else {
					pstmt.setString(index, this.CLASS_NAME);
				}
				break;
			case 8:
				if (this.CTCV_CONV_ID == null) {
					pstmt.setNull(index,Types. VARCHAR);
				} else {
					pstmt.setString(index, this.CTCV_CONV_ID);
				}
				break;
			case 9:
				// Timestamp columns pass the stored object straight to setTimestamp, or a
				// TIMESTAMP-typed null.
				if (this.CTDB_CRE_DATETIME == null) {
					pstmt.setNull(index,Types. TIMESTAMP);
				} else {
					pstmt.setTimestamp(index, this.CTDB_CRE_DATETIME);
				}
				break;
			case 10:
				if (this.CTDB_LAST_UPDATOR == null) {
					pstmt.setNull(index,Types. VARCHAR);
				} else {
					pstmt.setString(index, this.CTDB_LAST_UPDATOR);
				}
				break;
			case 11:
				if (this.CTDB_UPD_DATETIME == null) {
					pstmt.setNull(index,Types. TIMESTAMP);
				} else {
					pstmt.setTimestamp(index, this.CTDB_UPD_DATETIME);
				}
				break;
			case 12:
				if (this.GRID_ID == null) {
					pstmt.setNull(index,Types. VARCHAR);
				} else {
					pstmt.setString(index, this.GRID_ID);
				}
				break;
			case 13:
				if (this.GROUP_BY_BOX_VISIBLE == null) {
					pstmt.setNull(index,Types. VARCHAR);
				} else {
					pstmt.setString(index, this.GROUP_BY_BOX_VISIBLE);
				}
				break;
			case 14:
				if (this.HEIGHT == null) {
					pstmt.setNull(index,Types. VARCHAR);
				} else {
					pstmt.setString(index, this.HEIGHT);
				}
				break;
			case 15:
				if (this.MULTI_SELECT == null) {
					pstmt.setNull(index,Types. VARCHAR);
				} else {
					pstmt.setString(index, this.MULTI_SELECT);
				}
				break;
			case 16:
				if (this.SCRIPT_PATH == null) {
					pstmt.setNull(index,Types. VARCHAR);
				} else {
					pstmt.setString(index, this.SCRIPT_PATH);
				}
				break;
			case 17:
				if (this.SELECTION_STYLE == null) {
					pstmt.setNull(index,Types. VARCHAR);
				} else {
					pstmt.setString(index, this.SELECTION_STYLE);
				}
				break;
			// TITLE_ID is bound as FLOAT from its float value, matching the getFloat read in
			// setAttribute.
			case 18:
				if (this.TITLE_ID == null) {
					pstmt.setNull(index,Types. FLOAT);
				} else {
					pstmt.setFloat(index, this.TITLE_ID.floatValue());
				}
				break;
			case 19:
				if (this.WIDTH == null) {
					pstmt.setNull(index,Types. VARCHAR);
				} else {
					pstmt.setString(index, this.WIDTH);
				}
				break;
			// A position with no case binds nothing, so that statement parameter stays unset.
			default:
				break;
		}
	}

	/**
	 * Reports whether the in-memory field for the attribute is null, not whether the database
	 * column is. The result reflects the last setAttribute or setter call for that field.
	 */
	public boolean isNull(Attribute atr) {
		int rank = checkRank(atr);
		switch(rank) {
			case 0:
				return ADD_NEW_CAPTION_ID == null;
			case 1:
				return ADD_NEW_CRITERIUM == null;
			case 2:
				return ALLOW_ADD_NEW == null;
			case 3:
				return ALLOW_CHUNK_SUPPORT == null;
			case 4:
				return ALLOW_COLUMN_DRAG == null;
			case 5:
				return ALLOW_DELETE == null;
			case 6:
				return ALLOW_EDIT == null;
			case 7:
				return CLASS_NAME == null;
			case 8:
				return CTCV_CONV_ID == null;
			case 9:
				return CTDB_CRE_DATETIME == null;
			case 10:
				return CTDB_LAST_UPDATOR == null;
			case 11:
				return CTDB_UPD_DATETIME == null;
			case 12:
				return GRID_ID == null;
			case 13:
				return GROUP_BY_BOX_VISIBLE == null;
			case 14:
				return HEIGHT == null;
			case 15:
				return MULTI_SELECT == null;
			case 16:
				return SCRIPT_PATH == null;
			case 17:
				return SELECTION_STYLE == null;
			case 18:
				return TITLE_ID == null;
			case 19:
				return WIDTH == null;
		}
		// Reached only for a position without a case, which is then reported as not null.
		return false;
	}

	/**
	 * Shared by getColumnName, setAttribute, setParameter and isNull. It checks the attribute's
	 * rank against the length of _ranks and returns the column position the static initializer
	 * stored there. For example, an attribute of rank 5 named GRID_ID would get _ranks[5] = 12. A
	 * rank of -1, or one equal to _ranks.length, throws EpiIllegalArgumentException.
	 */
	private int checkRank(Attribute atr) {
		int rank = atr.getRank();
		if (rank < 0 || rank >= _ranks.length) {
			// Attribute does not belong to this Class:
			String msg = Msg.def.get(42,
									 atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}

		return _ranks[rank];
	}
}
