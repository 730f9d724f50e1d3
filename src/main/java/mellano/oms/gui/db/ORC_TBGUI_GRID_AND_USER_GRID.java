/*
 * Holds one grid row read from TBGUI_GRID together with one text column from TBGUI_STRING, and
 * moves its values between JDBC result sets, prepared statements and the framework's Attribute
 * descriptors. A static initializer builds a table from each attribute's rank to a position in the
 * parallel name and column arrays. checkRank applies that table, so setAttribute, setParameter,
 * isNull and getColumnName all switch on the same position. Reads fill the fields from a
 * ResultSet, writes bind them back to a PreparedStatement with typed nulls, and a separate load
 * time can only move forward.
 */
package mellano.oms.gui.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Each instance carries one row, and a null field always stands for SQL NULL, because both the
 * read and the write paths translate null explicitly.
 */
public class ORC_TBGUI_GRID_AND_USER_GRID implements JdbcIntermediate
{
	/**
	 * Indexed by an attribute's rank; each entry is that attribute's position in _atrs, _cols and
	 * the switch cases. It is filled once in the static block and sized by the number of reflected
	 * attributes.
	 */
	private static final int[] _ranks;
	/**
	 * Attribute names, in the order that defines positions 0 to 20. The static block matches each
	 * reflected attribute's name against this list, so a reflected attribute missing from it makes
	 * the static initializer throw.
	 */
	private static final String[] _atrs = { "GRID_ID", "TITLE_ID", "STR_TEXT", "CLASS_NAME", "ALLOW_ADD_NEW", "ALLOW_DELETE", "ALLOW_EDIT", "MULTI_SELECT", "GROUP_BY_BOX_VISIBLE", "SELECTION_STYLE", "ALLOW_COLUMN_DRAG", "SCRIPT_PATH", "ALLOW_CHUNK_SUPPORT", "CTDB_CRE_DATETIME", "CTDB_UPD_DATETIME", "CTCV_CONV_ID", "CTDB_LAST_UPDATOR", "HEIGHT", "WIDTH", "ADD_NEW_CAPTION_ID", "ADD_NEW_CRITERIUM" };
	/**
	 * Qualified column names parallel to _atrs: entry j is the column for _atrs[j], so position 2
	 * gives TBGUI_STRING.STR_TEXT. Reordering either array on its own would pair attributes with
	 * the wrong columns.
	 */
	private static final String[] _cols = { "TBGUI_GRID.GRID_ID", "TBGUI_GRID.TITLE_ID", "TBGUI_STRING.STR_TEXT", "TBGUI_GRID.CLASS_NAME", "TBGUI_GRID.ALLOW_ADD_NEW", "TBGUI_GRID.ALLOW_DELETE", "TBGUI_GRID.ALLOW_EDIT", "TBGUI_GRID.MULTI_SELECT", "TBGUI_GRID.GROUP_BY_BOX_VISIBLE", "TBGUI_GRID.SELECTION_STYLE", "TBGUI_GRID.ALLOW_COLUMN_DRAG", "TBGUI_GRID.SCRIPT_PATH", "TBGUI_GRID.ALLOW_CHUNK_SUPPORT", "TBGUI_GRID.CTDB_CRE_DATETIME", "TBGUI_GRID.CTDB_UPD_DATETIME", "TBGUI_GRID.CTCV_CONV_ID", "TBGUI_GRID.CTDB_LAST_UPDATOR", "TBGUI_GRID.HEIGHT", "TBGUI_GRID.WIDTH", "TBGUI_GRID.ADD_NEW_CAPTION_ID", "TBGUI_GRID.ADD_NEW_CRITERIUM" };


	private String GRID_ID;

	/**
	 * Integer rather than int, so a SQL NULL can be kept apart from a stored 0.
	 */
	private Integer TITLE_ID;

	/**
	 * The only field taken from TBGUI_STRING; every other field maps to a TBGUI_GRID column.
	 */
	private String STR_TEXT;

	private String CLASS_NAME;

	private String ALLOW_ADD_NEW;

	private String ALLOW_DELETE;

	private String ALLOW_EDIT;

	private String MULTI_SELECT;

	private String GROUP_BY_BOX_VISIBLE;

	private String SELECTION_STYLE;

	private String ALLOW_COLUMN_DRAG;

	private String SCRIPT_PATH;

	private String ALLOW_CHUNK_SUPPORT;

	/**
	 * Read with getTimestamp and bound with setTimestamp; null stands for SQL NULL, as with the
	 * string fields.
	 */
	private Timestamp CTDB_CRE_DATETIME;

	private Timestamp CTDB_UPD_DATETIME;

	private String CTCV_CONV_ID;

	private String CTDB_LAST_UPDATOR;

	private String HEIGHT;

	private String WIDTH;

	/**
	 * Integer for the same reason as TITLE_ID: a null here round-trips as SQL NULL.
	 */
	private Integer ADD_NEW_CAPTION_ID;

	private String ADD_NEW_CRITERIUM;


	public String getGRID_ID() { return GRID_ID; }

	public Integer getTITLE_ID() { return TITLE_ID; }

	public String getSTR_TEXT() { return STR_TEXT; }

	public String getCLASS_NAME() { return CLASS_NAME; }

	public String getALLOW_ADD_NEW() { return ALLOW_ADD_NEW; }

	public String getALLOW_DELETE() { return ALLOW_DELETE; }

	public String getALLOW_EDIT() { return ALLOW_EDIT; }

	public String getMULTI_SELECT() { return MULTI_SELECT; }

	public String getGROUP_BY_BOX_VISIBLE() { return GROUP_BY_BOX_VISIBLE; }

	public String getSELECTION_STYLE() { return SELECTION_STYLE; }

	public String getALLOW_COLUMN_DRAG() { return ALLOW_COLUMN_DRAG; }

	public String getSCRIPT_PATH() { return SCRIPT_PATH; }

	public String getALLOW_CHUNK_SUPPORT() { return ALLOW_CHUNK_SUPPORT; }

	public Timestamp getCTDB_CRE_DATETIME() { return CTDB_CRE_DATETIME; }

	public Timestamp getCTDB_UPD_DATETIME() { return CTDB_UPD_DATETIME; }

	public String getCTCV_CONV_ID() { return CTCV_CONV_ID; }

	public String getCTDB_LAST_UPDATOR() { return CTDB_LAST_UPDATOR; }

	public String getHEIGHT() { return HEIGHT; }

	public String getWIDTH() { return WIDTH; }

	public Integer getADD_NEW_CAPTION_ID() { return ADD_NEW_CAPTION_ID; }

	public String getADD_NEW_CRITERIUM() { return ADD_NEW_CRITERIUM; }


	public void setGRID_ID(String val) { GRID_ID = val; }

	public void setTITLE_ID(Integer val) { TITLE_ID = val; }

	public void setSTR_TEXT(String val) { STR_TEXT = val; }

	public void setCLASS_NAME(String val) { CLASS_NAME = val; }

	public void setALLOW_ADD_NEW(String val) { ALLOW_ADD_NEW = val; }

	public void setALLOW_DELETE(String val) { ALLOW_DELETE = val; }

	public void setALLOW_EDIT(String val) { ALLOW_EDIT = val; }

	public void setMULTI_SELECT(String val) { MULTI_SELECT = val; }

	public void setGROUP_BY_BOX_VISIBLE(String val) { GROUP_BY_BOX_VISIBLE = val; }

	public void setSELECTION_STYLE(String val) { SELECTION_STYLE = val; }

	public void setALLOW_COLUMN_DRAG(String val) { ALLOW_COLUMN_DRAG = val; }

	public void setSCRIPT_PATH(String val) { SCRIPT_PATH = val; }

	public void setALLOW_CHUNK_SUPPORT(String val) { ALLOW_CHUNK_SUPPORT = val; }

	public void setCTDB_CRE_DATETIME(Timestamp val) { CTDB_CRE_DATETIME = val; }

	public void setCTDB_UPD_DATETIME(Timestamp val) { CTDB_UPD_DATETIME = val; }

	public void setCTCV_CONV_ID(String val) { CTCV_CONV_ID = val; }

	public void setCTDB_LAST_UPDATOR(String val) { CTDB_LAST_UPDATOR = val; }

	public void setHEIGHT(String val) { HEIGHT = val; }

	public void setWIDTH(String val) { WIDTH = val; }

	public void setADD_NEW_CAPTION_ID(Integer val) { ADD_NEW_CAPTION_ID = val; }

	public void setADD_NEW_CRITERIUM(String val) { ADD_NEW_CRITERIUM = val; }




	/**
	 * Names both tables separated by a comma, so a query built from it selects from the two
	 * together. The condition linking TBGUI_GRID to TBGUI_STRING is not part of this string, and
	 * the trailing space is kept in the returned value.
	 */
	public String getTableName()
	{
		return "TBGUI_GRID, TBGUI_STRING ";
	}

	/**
	 * Translates the attribute to its position and returns the qualified column. For example, an
	 * attribute named WIDTH resolves to position 18 and yields TBGUI_GRID.WIDTH. An out-of-range
	 * rank throws before _cols is read.
	 */
	public String getColumnName(Attribute atr)
	{
		int rank = checkRank(atr);
		return _cols[rank];
	}

	/**
	 * Returns the constant 0 for every instance, whatever the row holds.
	 */
	public int getDependencyOrder()
	{
		return 0;
	}

	/**
	 * Copies the column at index in the current row of rs into the field chosen by the attribute.
	 * The caller must have positioned rs on a row and must pass the index under which that
	 * attribute's column was selected.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr)
		throws SQLException
	{
		int rank = checkRank(atr);
		// Case numbers are positions in _atrs after translation, not raw attribute ranks. That
		// keeps them aligned with _cols and with the cases in setParameter and isNull.
		switch (rank)
		{


		case 0: // GRID_ID - String of TBGUI_GRID
			GRID_ID = rs.getString(index);
			if (rs.wasNull())
				GRID_ID = null;
			break;

		case 1: // TITLE_ID - int of TBGUI_GRID
		{
			// getInt returns 0 for SQL NULL, so wasNull must be checked immediately after the read
			// to tell a stored 0 from NULL. Without it, a NULL TITLE_ID would come back as 0.
			int val = rs.getInt(index);
			if (rs.wasNull())
				TITLE_ID = null;
			else
				TITLE_ID = new Integer(val);
			break;
		}

		case 2: // STR_TEXT - String of TBGUI_STRING
			STR_TEXT = rs.getString(index);
			if (rs.wasNull())
				STR_TEXT = null;
			break;

		case 3: // CLASS_NAME - String of TBGUI_GRID
			CLASS_NAME = rs.getString(index);
			if (rs.wasNull())
				CLASS_NAME = null;
			break;

		case 4: // ALLOW_ADD_NEW - String of TBGUI_GRID
			ALLOW_ADD_NEW = rs.getString(index);
			if (rs.wasNull())
				ALLOW_ADD_NEW = null;
			break;

		case 5: // ALLOW_DELETE - String of TBGUI_GRID
			ALLOW_DELETE = rs.getString(index);
			if (rs.wasNull())
				ALLOW_DELETE = null;
			break;

		case 6: // ALLOW_EDIT - String of TBGUI_GRID
			ALLOW_EDIT = rs.getString(index);
			if (rs.wasNull())
				ALLOW_EDIT = null;
			break;

		case 7: // MULTI_SELECT - String of TBGUI_GRID
			MULTI_SELECT = rs.getString(index);
			if (rs.wasNull())
				MULTI_SELECT = null;
			break;

		case 8: // GROUP_BY_BOX_VISIBLE - String of TBGUI_GRID
			GROUP_BY_BOX_VISIBLE = rs.getString(index);
			if (rs.wasNull())
				GROUP_BY_BOX_VISIBLE = null;
			break;

		case 9: // SELECTION_STYLE - String of TBGUI_GRID
			SELECTION_STYLE = rs.getString(index);
			if (rs.wasNull())
				SELECTION_STYLE = null;
			break;

		case 10: // ALLOW_COLUMN_DRAG - String of TBGUI_GRID
			ALLOW_COLUMN_DRAG = rs.getString(index);
			if (rs.wasNull())
				ALLOW_COLUMN_DRAG = null;
			break;

		case 11: // SCRIPT_PATH - String of TBGUI_GRID
			SCRIPT_PATH = rs.getString(index);
			if (rs.wasNull())
				SCRIPT_PATH = null;
			break;

		case 12: // ALLOW_CHUNK_SUPPORT - String of TBGUI_GRID
			ALLOW_CHUNK_SUPPORT = rs.getString(index);
			if (rs.wasNull())
				ALLOW_CHUNK_SUPPORT = null;
			break;

		case 13: // CTDB_CRE_DATETIME - Timestamp of TBGUI_GRID
			CTDB_CRE_DATETIME = rs.getTimestamp(index);
			if (rs.wasNull())
				CTDB_CRE_DATETIME = null;
			break;

		case 14: // CTDB_UPD_DATETIME - Timestamp of TBGUI_GRID
			CTDB_UPD_DATETIME = rs.getTimestamp(index);
			if (rs.wasNull())
				CTDB_UPD_DATETIME = null;
			break;

		case 15: // CTCV_CONV_ID - String of TBGUI_GRID
			CTCV_CONV_ID = rs.getString(index);
			if (rs.wasNull())
				CTCV_CONV_ID = null;
			break;

		case 16: // CTDB_LAST_UPDATOR - String of TBGUI_GRID
			CTDB_LAST_UPDATOR = rs.getString(index);
			if (rs.wasNull())
				CTDB_LAST_UPDATOR = null;
			break;

		case 17: // HEIGHT - String of TBGUI_GRID
			HEIGHT = rs.getString(index);
			if (rs.wasNull())
				HEIGHT = null;
			break;

		case 18: // WIDTH - String of TBGUI_GRID
			WIDTH = rs.getString(index);
			if (rs.wasNull())
				WIDTH = null;
			break;

		case 19: // ADD_NEW_CAPTION_ID - int of TBGUI_GRID
		{
			// Same pattern as TITLE_ID: the wasNull check right after getInt keeps a NULL caption
			// id from becoming 0.
			int val = rs.getInt(index);
			if (rs.wasNull())
				ADD_NEW_CAPTION_ID = null;
			else
				ADD_NEW_CAPTION_ID = new Integer(val);
			break;
		}

		case 20: // ADD_NEW_CRITERIUM - String of TBGUI_GRID
			ADD_NEW_CRITERIUM = rs.getString(index);
			if (rs.wasNull())
				ADD_NEW_CRITERIUM = null;
			break;

		}
	}

	/**
	 * Binds the field chosen by the attribute to parameter index of pstmt. A null field is bound
	 * with setNull using the JDBC type that matches the field, so the driver receives a typed
	 * NULL: VARCHAR for strings, INTEGER for the two Integer fields and TIMESTAMP for the two
	 * timestamps.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
		throws SQLException
	{
		int rank = checkRank(atr);
		switch (rank)
		{
		case 0: // GRID_ID - String
			if (GRID_ID == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, GRID_ID);
			break;

		// Unboxes only after the null check, because calling intValue on a null TITLE_ID would
		// throw NullPointerException.
		case 1: // TITLE_ID - Integer
			if (TITLE_ID == null)
				pstmt.setNull(index, Types.INTEGER);
			else
				pstmt.setInt(index, TITLE_ID.intValue());
			break;

		case 2: // STR_TEXT - String
			if (STR_TEXT == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, STR_TEXT);
			break;

		case 3: // CLASS_NAME - String
			if (CLASS_NAME == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, CLASS_NAME);
			break;

		case 4: // ALLOW_ADD_NEW - String
			if (ALLOW_ADD_NEW == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, ALLOW_ADD_NEW);
			break;

		case 5: // ALLOW_DELETE - String
			if (ALLOW_DELETE == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, ALLOW_DELETE);
			break;

		case 6: // ALLOW_EDIT - String
			if (ALLOW_EDIT == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, ALLOW_EDIT);
			break;

		case 7: // MULTI_SELECT - String
			if (MULTI_SELECT == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, MULTI_SELECT);
			break;

		case 8: // GROUP_BY_BOX_VISIBLE - String
			if (GROUP_BY_BOX_VISIBLE == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, GROUP_BY_BOX_VISIBLE);
			break;

		case 9: // SELECTION_STYLE - String
			if (SELECTION_STYLE == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, SELECTION_STYLE);
			break;

		case 10: // ALLOW_COLUMN_DRAG - String
			if (ALLOW_COLUMN_DRAG == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, ALLOW_COLUMN_DRAG);
			break;

		case 11: // SCRIPT_PATH - String
			if (SCRIPT_PATH == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, SCRIPT_PATH);
			break;

		case 12: // ALLOW_CHUNK_SUPPORT - String
			if (ALLOW_CHUNK_SUPPORT == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, ALLOW_CHUNK_SUPPORT);
			break;

		case 13: // CTDB_CRE_DATETIME - Timestamp
			if (CTDB_CRE_DATETIME == null)
				pstmt.setNull(index, Types.TIMESTAMP);
			else
				pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
			break;

		case 14: // CTDB_UPD_DATETIME - Timestamp
			if (CTDB_UPD_DATETIME == null)
				pstmt.setNull(index, Types.TIMESTAMP);
			else
				pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
			break;

		case 15: // CTCV_CONV_ID - String
			if (CTCV_CONV_ID == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, CTCV_CONV_ID);
			break;

		case 16: // CTDB_LAST_UPDATOR - String
			if (CTDB_LAST_UPDATOR == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, CTDB_LAST_UPDATOR);
			break;

		case 17: // HEIGHT - String
			if (HEIGHT == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, HEIGHT);
			break;

		case 18: // WIDTH - String
			if (WIDTH == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, WIDTH);
			break;

		case 19: // ADD_NEW_CAPTION_ID - Integer
			// Same guard as TITLE_ID: setNull with INTEGER runs before any unboxing of
			// ADD_NEW_CAPTION_ID.
			if (ADD_NEW_CAPTION_ID == null)
				pstmt.setNull(index, Types.INTEGER);
			else
				pstmt.setInt(index, ADD_NEW_CAPTION_ID.intValue());
			break;

		case 20: // ADD_NEW_CRITERIUM - String
			if (ADD_NEW_CRITERIUM == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, ADD_NEW_CRITERIUM);
			break;

		}	}

	/**
	 * Reports whether the attribute's field holds null. After setAttribute, that means either the
	 * column was SQL NULL or it was never read into this instance.
	 */
	public boolean isNull(Attribute atr)
	{
		int rank = checkRank(atr);
		switch (rank)
		{

		case 0: // GRID_ID - String
			return (GRID_ID == null);

		case 1: // TITLE_ID - Integer
			return (TITLE_ID == null);

		case 2: // STR_TEXT - String
			return (STR_TEXT == null);

		case 3: // CLASS_NAME - String
			return (CLASS_NAME == null);

		case 4: // ALLOW_ADD_NEW - String
			return (ALLOW_ADD_NEW == null);

		case 5: // ALLOW_DELETE - String
			return (ALLOW_DELETE == null);

		case 6: // ALLOW_EDIT - String
			return (ALLOW_EDIT == null);

		case 7: // MULTI_SELECT - String
			return (MULTI_SELECT == null);

		case 8: // GROUP_BY_BOX_VISIBLE - String
			return (GROUP_BY_BOX_VISIBLE == null);

		case 9: // SELECTION_STYLE - String
			return (SELECTION_STYLE == null);

		case 10: // ALLOW_COLUMN_DRAG - String
			return (ALLOW_COLUMN_DRAG == null);

		case 11: // SCRIPT_PATH - String
			return (SCRIPT_PATH == null);

		case 12: // ALLOW_CHUNK_SUPPORT - String
			return (ALLOW_CHUNK_SUPPORT == null);

		case 13: // CTDB_CRE_DATETIME - Timestamp
			return (CTDB_CRE_DATETIME == null);

		case 14: // CTDB_UPD_DATETIME - Timestamp
			return (CTDB_UPD_DATETIME == null);

		case 15: // CTCV_CONV_ID - String
			return (CTCV_CONV_ID == null);

		case 16: // CTDB_LAST_UPDATOR - String
			return (CTDB_LAST_UPDATOR == null);

		case 17: // HEIGHT - String
			return (HEIGHT == null);

		case 18: // WIDTH - String
			return (WIDTH == null);

		case 19: // ADD_NEW_CAPTION_ID - Integer
			return (ADD_NEW_CAPTION_ID == null);

		case 20: // ADD_NEW_CRITERIUM - String
			return (ADD_NEW_CRITERIUM == null);

		default:
			return false;
		}
	}

	/**
	 * Rejects any rank outside 0 to _ranks.length - 1 with EpiIllegalArgumentException carrying
	 * the attribute's name, then returns the stored position. For example, a rank of -1, or one
	 * equal to the attribute count, throws, while a valid rank yields a value from 0 to 20.
	 */
	private int checkRank(Attribute atr)
	{
		int rank = atr.getRank();
		if (rank < 0 || rank >= _ranks.length)
		{
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		return _ranks[rank];
	}

	/**
	 * Runs once when the class loads. For each reflected attribute it marks that attribute's slot
	 * -1, searches _atrs by exact, case-sensitive name, and stores the matching index. The
	 * attribute's own rank is used as the slot, so every rank must be below the attribute count.
	 */
	static
	{
		Attribute[] atrs = Attribute.getAttributes(ORC_TBGUI_GRID_AND_USER_GRID.class);
		_ranks = new int[atrs.length];
		for (int i=0; i<atrs.length; i++)
		{
			int origRank = atrs[i].getRank();
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j=0; j<_atrs.length; j++)
			{
				if (atrName.equals(_atrs[j]))
				{
					_ranks[origRank] = j;
					break;
				}
			}
			// A slot still at -1 means no name in _atrs matched. Initialization then aborts with
			// EpiIllegalStateException naming the declaring class and the attribute, so the class
			// cannot load with an unmapped attribute.
			if (_ranks[origRank] == -1)
			{
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}

/**
 * Zero means no load time has been recorded yet; getLoadTime treats any non-positive value as
 * unset.
 */
private long _loadTime = 0;

/**
 * Returns the recorded time only once a positive value is stored. Before any successful
 * setLoadTime, it throws EpiIllegalArgumentException with "getLoadTime()" as the message argument.
 */
public long getLoadTime()
{
	if(_loadTime > 0)
		return _loadTime;
	
	String msg = Msg.def.get(42, "getLoadTime()");
	throw new EpiIllegalArgumentException(msg);
}

/**
 * Stores loadTime only if it is strictly greater than the current value, so the recorded time
 * never decreases. Example: from 0, setLoadTime(100) stores it and returns true, while a later
 * setLoadTime(90) or setLoadTime(100) returns false and leaves 100. A zero or negative argument on
 * a fresh instance returns false, and getLoadTime still throws.
 */
public boolean setLoadTime(long loadTime)
{
	if(_loadTime < loadTime)
	{
		_loadTime = loadTime;
		return true;
	}
	
	return false;
}

}
