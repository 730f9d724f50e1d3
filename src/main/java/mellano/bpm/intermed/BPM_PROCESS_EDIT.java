package mellano.bpm.intermed;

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
 * Holds one row of TABLE_BPM_PROCESS_EDIT as nullable fields, one per column. The mapping from
 * attribute rank to column is built once, in the static block, and every accessor by Attribute
 * goes through checkRank.
 */
public class BPM_PROCESS_EDIT implements JdbcIntermediate
{
	/**
	 * Translates attribute rank to column index. Its length is the number of attributes, which can
	 * be smaller than the number of columns.
	 */
	private static final int[] _ranks;
	/**
	 * The position in this array is the column index. The case labels in setAttribute,
	 * setParameter and isNull use the same numbers, so inserting or reordering a name here means
	 * renumbering all three switches. Names must equal the attribute names exactly, or the static
	 * block fails.
	 */
	private static final String[]	_cols =
		{
			"APP_ID",			// 0
			"ASSIGNEE_EXPR",			// 1
			"ASSIGNEE_TYPE",			// 2
			"CATEGORY",			// 3
			"CREATION_TIME",			// 4
			"DEFINITION_VERSION",			// 5
			"DESCRIPTION",			// 6
			"DISPLAY_NAME",			// 7
			"FOCUS_KIND",			// 8
			"FOCUS_TYPE",			// 9
			"ID",			// 10
			"IS_PRIVATE",			// 11
			"IS_REFERENCE",			// 12
			"MANGLED_NAME",			// 13
			"NAME",			// 14
			"OBJID",			// 15
			"PACKAGE_NAME",			// 16
			"PROCESS_TYPE",			// 17
			"REMOTE_NAME",			// 18
			"SAVE_COUNT",			// 19
			"SCCS_LOCATION",			// 20
			"SCCS_REVISION",			// 21
			"STATUS",			// 22
			"STEP_CATEGORIES",			// 23
			"SUPPRESSES_VFY_ERRORS",			// 24
			"UPDATE_TIME",			// 25
			"UPDATE_WHO",			// 26
			"VERSION",			// 27
		};
	/**
	 * Returned by getDependencyOrder; it is fixed at 0 for this table.
	 */
	private final static int	_dependencyOrder	= 0;
	/**
	 * Stays 0 until setLoadTime accepts a positive value; getLoadTime treats 0 as unset.
	 */
	private long        _loadTime = 0;

	/**
	 * Runs once, when the class loads, and fills _ranks from the attributes reflected off this
	 * class. If any attribute has no column of exactly the same name, initialization fails with
	 * EpiIllegalStateException and the class cannot be used at all. A column with no matching
	 * attribute is accepted silently.
	 */
	static
	{
		// Calculate _ranks (translation from attribute rank, to column index
		// Any attributes defined in the class and without equivalent column
		// will be regarded erroneous, and an error will be thrown
		
		// get the attributes
		Attribute[] atrs = Attribute.getAttributes(BPM_PROCESS_EDIT.class);
		// The table is indexed by attribute rank, so ranks must run from 0 to atrs.length-1 with
		// no gaps or repeats. A rank at or beyond the length throws ArrayIndexOutOfBoundsException
		// here. With a repeated rank, one slot is never written and keeps its default of 0, which
		// points at APP_ID.
		_ranks = new int[atrs.length];
		for (int i = 0; i < atrs.length; i++)
		{
			int origRank = atrs[i].getRank();
			// The slot is marked unmatched before the search so the check below can tell a miss
			// apart from a match at column 0.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j = 0; j < _cols.length; j++)
			{
				// Matching is exact and case-sensitive. For example, an attribute named "OBJID"
				// stores 15 in its rank's slot.
				if (atrName.equals(_cols[j]))
				{
					_ranks[origRank] = j;
					break;
				}
			}
			if (_ranks[origRank] == -1)
			{
				// The message is built from the declaring class name and the attribute name, so
				// the failure identifies which attribute lacks a column.
				String msg =
					Msg.def.get(
						54,
						atrs[i].getDeclaringClass().getName(),
						atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}


	/**
	 * Field APP_ID.
	 * Type: VARCHAR
	 */
	private String APP_ID;

	/**
	 * Returns the APP_ID (Application ID) value.
	 * @return String
	 */
	public String getAPP_ID()
	{
		return APP_ID;
	}

	/**
	 * Field ASSIGNEE_EXPR.
	 * Type: VARCHAR
	 */
	private String ASSIGNEE_EXPR;

	/**
	 * Returns the ASSIGNEE_EXPR (Assignee expression) value.
	 * @return String
	 */
	public String getASSIGNEE_EXPR()
	{
		return ASSIGNEE_EXPR;
	}

	/**
	 * Field ASSIGNEE_TYPE.
	 * Type: TINYINT
	 */
	private Byte ASSIGNEE_TYPE;

	/**
	 * Returns the ASSIGNEE_TYPE (Assignee type) value.
	 * @return Byte
	 */
	public Byte getASSIGNEE_TYPE()
	{
		return ASSIGNEE_TYPE;
	}

	/**
	 * Field CATEGORY.
	 * Type: VARCHAR
	 */
	private String CATEGORY;

	/**
	 * Returns the CATEGORY (Category) value.
	 * @return String
	 */
	public String getCATEGORY()
	{
		return CATEGORY;
	}

	/**
	 * Field CREATION_TIME.
	 * Type: TIMESTAMP
	 */
	private java.sql.Timestamp CREATION_TIME;

	/**
	 * Returns the CREATION_TIME (Creation time) value.
	 * @return java.sql.Timestamp
	 */
	public java.sql.Timestamp getCREATION_TIME()
	{
		return CREATION_TIME;
	}

	/**
	 * Field DEFINITION_VERSION.
	 * Type: INTEGER
	 */
	private Integer DEFINITION_VERSION;

	/**
	 * Returns the DEFINITION_VERSION (Definition version) value.
	 * @return Integer
	 */
	public Integer getDEFINITION_VERSION()
	{
		return DEFINITION_VERSION;
	}

	/**
	 * Field DESCRIPTION.
	 * Type: VARCHAR
	 */
	private String DESCRIPTION;

	/**
	 * Returns the DESCRIPTION (Description) value.
	 * @return String
	 */
	public String getDESCRIPTION()
	{
		return DESCRIPTION;
	}

	/**
	 * Field DISPLAY_NAME.
	 * Type: VARCHAR
	 */
	private String DISPLAY_NAME;

	/**
	 * Returns the DISPLAY_NAME (Display name) value.
	 * @return String
	 */
	public String getDISPLAY_NAME()
	{
		return DISPLAY_NAME;
	}

	/**
	 * Field FOCUS_KIND.
	 * Type: TINYINT
	 */
	private Byte FOCUS_KIND;

	/**
	 * Returns the FOCUS_KIND (Focus kind) value.
	 * @return Byte
	 */
	public Byte getFOCUS_KIND()
	{
		return FOCUS_KIND;
	}

	/**
	 * Field FOCUS_TYPE.
	 * Type: VARCHAR
	 */
	private String FOCUS_TYPE;

	/**
	 * Returns the FOCUS_TYPE (Focus type) value.
	 * @return String
	 */
	public String getFOCUS_TYPE()
	{
		return FOCUS_TYPE;
	}

	/**
	 * Field ID.
	 * Type: VARCHAR
	 */
	private String ID;

	/**
	 * Returns the ID (ID) value.
	 * @return String
	 */
	public String getID()
	{
		return ID;
	}

	/**
	 * Field IS_PRIVATE.
	 * Type: TINYINT
	 */
	private Byte IS_PRIVATE;

	/**
	 * Returns the IS_PRIVATE (Private process) value.
	 * @return Byte
	 */
	public Byte getIS_PRIVATE()
	{
		return IS_PRIVATE;
	}

	/**
	 * Field IS_REFERENCE.
	 * Type: TINYINT
	 */
	private Byte IS_REFERENCE;

	/**
	 * Returns the IS_REFERENCE (Reference definition) value.
	 * @return Byte
	 */
	public Byte getIS_REFERENCE()
	{
		return IS_REFERENCE;
	}

	/**
	 * Field MANGLED_NAME.
	 * Type: VARCHAR
	 */
	private String MANGLED_NAME;

	/**
	 * Returns the MANGLED_NAME (Mangled name) value.
	 * @return String
	 */
	public String getMANGLED_NAME()
	{
		return MANGLED_NAME;
	}

	/**
	 * Field NAME.
	 * Type: VARCHAR
	 */
	private String NAME;

	/**
	 * Returns the NAME (Name) value.
	 * @return String
	 */
	public String getNAME()
	{
		return NAME;
	}

	/**
	 * Field OBJID.
	 * Type: VARCHAR
	 */
	private String OBJID;

	/**
	 * Returns the OBJID (Object ID) value.
	 * @return String
	 */
	public String getOBJID()
	{
		return OBJID;
	}

	/**
	 * Field PACKAGE_NAME.
	 * Type: VARCHAR
	 */
	private String PACKAGE_NAME;

	/**
	 * Returns the PACKAGE_NAME (Package) value.
	 * @return String
	 */
	public String getPACKAGE_NAME()
	{
		return PACKAGE_NAME;
	}

	/**
	 * Field PROCESS_TYPE.
	 * Type: TINYINT
	 */
	private Byte PROCESS_TYPE;

	/**
	 * Returns the PROCESS_TYPE (Process type) value.
	 * @return Byte
	 */
	public Byte getPROCESS_TYPE()
	{
		return PROCESS_TYPE;
	}

	/**
	 * Field REMOTE_NAME.
	 * Type: VARCHAR
	 */
	private String REMOTE_NAME;

	/**
	 * Returns the REMOTE_NAME (Remote name) value.
	 * @return String
	 */
	public String getREMOTE_NAME()
	{
		return REMOTE_NAME;
	}

	/**
	 * Field SAVE_COUNT.
	 * Type: INTEGER
	 */
	private Integer SAVE_COUNT;

	/**
	 * Returns the SAVE_COUNT (Save count) value.
	 * @return Integer
	 */
	public Integer getSAVE_COUNT()
	{
		return SAVE_COUNT;
	}

	/**
	 * Field SCCS_LOCATION.
	 * Type: VARCHAR
	 */
	private String SCCS_LOCATION;

	/**
	 * Returns the SCCS_LOCATION (SCCS Location) value.
	 * @return String
	 */
	public String getSCCS_LOCATION()
	{
		return SCCS_LOCATION;
	}

	/**
	 * Field SCCS_REVISION.
	 * Type: VARCHAR
	 */
	private String SCCS_REVISION;

	/**
	 * Returns the SCCS_REVISION (SCCS Revision) value.
	 * @return String
	 */
	public String getSCCS_REVISION()
	{
		return SCCS_REVISION;
	}

	/**
	 * Field STATUS.
	 * Type: TINYINT
	 */
	private Byte STATUS;

	/**
	 * Returns the STATUS (Status) value.
	 * @return Byte
	 */
	public Byte getSTATUS()
	{
		return STATUS;
	}

	/**
	 * Field STEP_CATEGORIES.
	 * Type: VARCHAR
	 */
	private String STEP_CATEGORIES;

	/**
	 * Returns the STEP_CATEGORIES (Step categories) value.
	 * @return String
	 */
	public String getSTEP_CATEGORIES()
	{
		return STEP_CATEGORIES;
	}

	/**
	 * Field SUPPRESSES_VFY_ERRORS.
	 * Type: TINYINT
	 */
	private Byte SUPPRESSES_VFY_ERRORS;

	/**
	 * Returns the SUPPRESSES_VFY_ERRORS (Suppresses verification errors) value.
	 * @return Byte
	 */
	public Byte getSUPPRESSES_VFY_ERRORS()
	{
		return SUPPRESSES_VFY_ERRORS;
	}

	/**
	 * Field UPDATE_TIME.
	 * Type: TIMESTAMP
	 */
	private java.sql.Timestamp UPDATE_TIME;

	/**
	 * Returns the UPDATE_TIME (Update time) value.
	 * @return java.sql.Timestamp
	 */
	public java.sql.Timestamp getUPDATE_TIME()
	{
		return UPDATE_TIME;
	}

	/**
	 * Field UPDATE_WHO.
	 * Type: VARCHAR
	 */
	private String UPDATE_WHO;

	/**
	 * Returns the UPDATE_WHO (Update who) value.
	 * @return String
	 */
	public String getUPDATE_WHO()
	{
		return UPDATE_WHO;
	}

	/**
	 * Field VERSION.
	 * Type: VARCHAR
	 */
	private String VERSION;

	/**
	 * Returns the VERSION (Version) value.
	 * @return String
	 */
	public String getVERSION()
	{
		return VERSION;
	}


	/**
	 * Sets the APP_ID (Application ID) value.
	 * @param val String
	 */
	public void setAPP_ID(String val)
	{
		APP_ID = val;
	}

	/**
	 * Sets the ASSIGNEE_EXPR (Assignee expression) value.
	 * @param val String
	 */
	public void setASSIGNEE_EXPR(String val)
	{
		ASSIGNEE_EXPR = val;
	}

	/**
	 * Sets the ASSIGNEE_TYPE (Assignee type) value.
	 * @param val Byte
	 */
	public void setASSIGNEE_TYPE(Byte val)
	{
		ASSIGNEE_TYPE = val;
	}

	/**
	 * Sets the CATEGORY (Category) value.
	 * @param val String
	 */
	public void setCATEGORY(String val)
	{
		CATEGORY = val;
	}

	/**
	 * Sets the CREATION_TIME (Creation time) value.
	 * @param val java.sql.Timestamp
	 */
	public void setCREATION_TIME(java.sql.Timestamp val)
	{
		CREATION_TIME = val;
	}

	/**
	 * Sets the DEFINITION_VERSION (Definition version) value.
	 * @param val Integer
	 */
	public void setDEFINITION_VERSION(Integer val)
	{
		DEFINITION_VERSION = val;
	}

	/**
	 * Sets the DESCRIPTION (Description) value.
	 * @param val String
	 */
	public void setDESCRIPTION(String val)
	{
		DESCRIPTION = val;
	}

	/**
	 * Sets the DISPLAY_NAME (Display name) value.
	 * @param val String
	 */
	public void setDISPLAY_NAME(String val)
	{
		DISPLAY_NAME = val;
	}

	/**
	 * Sets the FOCUS_KIND (Focus kind) value.
	 * @param val Byte
	 */
	public void setFOCUS_KIND(Byte val)
	{
		FOCUS_KIND = val;
	}

	/**
	 * Sets the FOCUS_TYPE (Focus type) value.
	 * @param val String
	 */
	public void setFOCUS_TYPE(String val)
	{
		FOCUS_TYPE = val;
	}

	/**
	 * Sets the ID (ID) value.
	 * @param val String
	 */
	public void setID(String val)
	{
		ID = val;
	}

	/**
	 * Sets the IS_PRIVATE (Private process) value.
	 * @param val Byte
	 */
	public void setIS_PRIVATE(Byte val)
	{
		IS_PRIVATE = val;
	}

	/**
	 * Sets the IS_REFERENCE (Reference definition) value.
	 * @param val Byte
	 */
	public void setIS_REFERENCE(Byte val)
	{
		IS_REFERENCE = val;
	}

	/**
	 * Sets the MANGLED_NAME (Mangled name) value.
	 * @param val String
	 */
	public void setMANGLED_NAME(String val)
	{
		MANGLED_NAME = val;
	}

	/**
	 * Sets the NAME (Name) value.
	 * @param val String
	 */
	public void setNAME(String val)
	{
		NAME = val;
	}

	/**
	 * Sets the OBJID (Object ID) value.
	 * @param val String
	 */
	public void setOBJID(String val)
	{
		OBJID = val;
	}

	/**
	 * Sets the PACKAGE_NAME (Package) value.
	 * @param val String
	 */
	public void setPACKAGE_NAME(String val)
	{
		PACKAGE_NAME = val;
	}

	/**
	 * Sets the PROCESS_TYPE (Process type) value.
	 * @param val Byte
	 */
	public void setPROCESS_TYPE(Byte val)
	{
		PROCESS_TYPE = val;
	}

	/**
	 * Sets the REMOTE_NAME (Remote name) value.
	 * @param val String
	 */
	public void setREMOTE_NAME(String val)
	{
		REMOTE_NAME = val;
	}

	/**
	 * Sets the SAVE_COUNT (Save count) value.
	 * @param val Integer
	 */
	public void setSAVE_COUNT(Integer val)
	{
		SAVE_COUNT = val;
	}

	/**
	 * Sets the SCCS_LOCATION (SCCS Location) value.
	 * @param val String
	 */
	public void setSCCS_LOCATION(String val)
	{
		SCCS_LOCATION = val;
	}

	/**
	 * Sets the SCCS_REVISION (SCCS Revision) value.
	 * @param val String
	 */
	public void setSCCS_REVISION(String val)
	{
		SCCS_REVISION = val;
	}

	/**
	 * Sets the STATUS (Status) value.
	 * @param val Byte
	 */
	public void setSTATUS(Byte val)
	{
		STATUS = val;
	}

	/**
	 * Sets the STEP_CATEGORIES (Step categories) value.
	 * @param val String
	 */
	public void setSTEP_CATEGORIES(String val)
	{
		STEP_CATEGORIES = val;
	}

	/**
	 * Sets the SUPPRESSES_VFY_ERRORS (Suppresses verification errors) value.
	 * @param val Byte
	 */
	public void setSUPPRESSES_VFY_ERRORS(Byte val)
	{
		SUPPRESSES_VFY_ERRORS = val;
	}

	/**
	 * Sets the UPDATE_TIME (Update time) value.
	 * @param val java.sql.Timestamp
	 */
	public void setUPDATE_TIME(java.sql.Timestamp val)
	{
		UPDATE_TIME = val;
	}

	/**
	 * Sets the UPDATE_WHO (Update who) value.
	 * @param val String
	 */
	public void setUPDATE_WHO(String val)
	{
		UPDATE_WHO = val;
	}

	/**
	 * Sets the VERSION (Version) value.
	 * @param val String
	 */
	public void setVERSION(String val)
	{
		VERSION = val;
	}

	/**
	 * A load time of 0 means none has been recorded, and asking for it then throws rather than
	 * returning 0.
	 */
	public long getLoadTime()
	{
		if (_loadTime > 0 )
		{
			return _loadTime;
		}
		else
		{
			String msg = Msg.def.get(42, "getLoadTime()");
			throw new EpiIllegalArgumentException(msg);
		}
	}

	/**
	 * Returns true only when loadTime is strictly later than the stored value. Because the stored
	 * value starts at 0, a first value of 0 or below is refused and getLoadTime keeps throwing.
	 * For example, with 100 stored, passing 100 returns false, while passing 101 stores it and
	 * returns true.
	 */
	public boolean setLoadTime(long loadTime)
	{
		// only a later load time replaces the current one
		if (_loadTime < loadTime)
		{
			this._loadTime = loadTime;
			return true;
		}
		return false;
	}

	public String getTableName()
	{
		// The table name is a fixed literal and is not derived from the class name.
		return "TABLE_BPM_PROCESS_EDIT";
	}

	/**
	 * Resolves the column through checkRank, so an attribute whose rank is out of range throws
	 * instead of returning a name.
	 */
	public String getColumnName(Attribute atr)
	{
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder()
	{
		return _dependencyOrder;
	}

	/**
	 * Copies one column of the current row into the matching field. The index is the JDBC column
	 * position in rs, chosen by the caller and independent of the rank. A rank with no case leaves
	 * every field unchanged.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr)
		throws SQLException
	{
		int rank = checkRank(atr); // Convert attribute rank to array rank.
		switch (rank)
		{
			case 0 : // APP_ID, VARCHAR
				// For strings and timestamps, JDBC already returns null for SQL NULL; the wasNull
				// check keeps every case in the same shape.
				APP_ID = rs.getString(index);
				if (rs.wasNull())
					APP_ID = null;
				break;
			case 1 : // ASSIGNEE_EXPR, VARCHAR
				ASSIGNEE_EXPR = rs.getString(index);
				if (rs.wasNull())
					ASSIGNEE_EXPR = null;
				break;
			case 2 : // ASSIGNEE_TYPE, TINYINT
				{
					// getByte returns 0 for SQL NULL. wasNull reports only on the last column
					// read, so it must be checked straight after the read to keep NULL apart from
					// a stored 0.
					byte raw = rs.getByte(index);
					if (rs.wasNull())
						ASSIGNEE_TYPE = null;
					else
						ASSIGNEE_TYPE = new Byte(raw);
				}
				break;
			case 3 : // CATEGORY, VARCHAR
				CATEGORY = rs.getString(index);
				if (rs.wasNull())
					CATEGORY = null;
				break;
			case 4 : // CREATION_TIME, TIMESTAMP
				CREATION_TIME = rs.getTimestamp(index);
				if (rs.wasNull())
					CREATION_TIME = null;
				break;
			case 5 : // DEFINITION_VERSION, INTEGER
				{
					// The same applies to getInt: 0 and NULL can be told apart only by wasNull.
					int raw = rs.getInt(index);
					if (rs.wasNull())
						DEFINITION_VERSION = null;
					else
						DEFINITION_VERSION = new Integer(raw);
				}
				break;
			case 6 : // DESCRIPTION, VARCHAR
				DESCRIPTION = rs.getString(index);
				if (rs.wasNull())
					DESCRIPTION = null;
				break;
			case 7 : // DISPLAY_NAME, VARCHAR
				DISPLAY_NAME = rs.getString(index);
				if (rs.wasNull())
					DISPLAY_NAME = null;
				break;
			case 8 : // FOCUS_KIND, TINYINT
				{
					byte raw = rs.getByte(index);
					if (rs.wasNull())
						FOCUS_KIND = null;
					else
						FOCUS_KIND = new Byte(raw);
				}
				break;
			case 9 : // FOCUS_TYPE, VARCHAR
				FOCUS_TYPE = rs.getString(index);
				if (rs.wasNull())
					FOCUS_TYPE = null;
				break;
			case 10 : // ID, VARCHAR
				ID = rs.getString(index);
				if (rs.wasNull())
					ID = null;
				break;
			case 11 : // IS_PRIVATE, TINYINT
				{
					byte raw = rs.getByte(index);
					if (rs.wasNull())
						IS_PRIVATE = null;
					else
						IS_PRIVATE = new Byte(raw);
				}
				break;
			case 12 : // IS_REFERENCE, TINYINT
				{
					byte raw = rs.getByte(index);
					if (rs.wasNull())
						IS_REFERENCE = null;
					else
						IS_REFERENCE = new Byte(raw);
				}
				break;
			case 13 : // MANGLED_NAME, VARCHAR
				MANGLED_NAME = rs.getString(index);
				if (rs.wasNull())
					MANGLED_NAME = null;
				break;
			case 14 : // NAME, VARCHAR
				NAME = rs.getString(index);
				if (rs.wasNull())
					NAME = null;
				break;
			case 15 : // OBJID, VARCHAR
				OBJID = rs.getString(index);
				if (rs.wasNull())
					OBJID = null;
				break;
			case 16 : // PACKAGE_NAME, VARCHAR
				PACKAGE_NAME = rs.getString(index);
				if (rs.wasNull())
					PACKAGE_NAME = null;
				break;
			case 17 : // PROCESS_TYPE, TINYINT
				{
					byte raw = rs.getByte(index);
					if (rs.wasNull())
						PROCESS_TYPE = null;
					else
						PROCESS_TYPE = new Byte(raw);
				}
				break;
			case 18 : // REMOTE_NAME, VARCHAR
				REMOTE_NAME = rs.getString(index);
				if (rs.wasNull())
					REMOTE_NAME = null;
				break;
			case 19 : // SAVE_COUNT, INTEGER
				{
					int raw = rs.getInt(index);
					if (rs.wasNull())
						SAVE_COUNT = null;
					else
						SAVE_COUNT = new Integer(raw);
				}
				break;
			case 20 : // SCCS_LOCATION, VARCHAR
				SCCS_LOCATION = rs.getString(index);
				if (rs.wasNull())
					SCCS_LOCATION = null;
				break;
			case 21 : // SCCS_REVISION, VARCHAR
				SCCS_REVISION = rs.getString(index);
				if (rs.wasNull())
					SCCS_REVISION = null;
				break;
			case 22 : // STATUS, TINYINT
				{
					byte raw = rs.getByte(index);
					if (rs.wasNull())
						STATUS = null;
					else
						STATUS = new Byte(raw);
				}
				break;
			case 23 : // STEP_CATEGORIES, VARCHAR
				STEP_CATEGORIES = rs.getString(index);
				if (rs.wasNull())
					STEP_CATEGORIES = null;
				break;
			case 24 : // SUPPRESSES_VFY_ERRORS, TINYINT
				{
					byte raw = rs.getByte(index);
					if (rs.wasNull())
						SUPPRESSES_VFY_ERRORS = null;
					else
						SUPPRESSES_VFY_ERRORS = new Byte(raw);
				}
				break;
			case 25 : // UPDATE_TIME, TIMESTAMP
				UPDATE_TIME = rs.getTimestamp(index);
				if (rs.wasNull())
					UPDATE_TIME = null;
				break;
			case 26 : // UPDATE_WHO, VARCHAR
				UPDATE_WHO = rs.getString(index);
				if (rs.wasNull())
					UPDATE_WHO = null;
				break;
			case 27 : // VERSION, VARCHAR
				VERSION = rs.getString(index);
				if (rs.wasNull())
					VERSION = null;
				break;
		}
	}

	/**
	 * Binds one field as parameter index of pstmt. A null field is bound with setNull and the
	 * column's java.sql.Types code, so the SQL type stays known even without a value.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
		throws SQLException
	{
		int rank = checkRank(atr);
		switch (rank)
		{
			case 0 : // APP_ID, VARCHAR
				if (APP_ID == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
					break;
				}
				pstmt.setString(index, APP_ID);
				break;
			case 1 : // ASSIGNEE_EXPR, VARCHAR
				if (ASSIGNEE_EXPR == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
					break;
				}
				pstmt.setString(index, ASSIGNEE_EXPR);
				break;
			case 2 : // ASSIGNEE_TYPE, TINYINT
				if (ASSIGNEE_TYPE == null)
				{
					pstmt.setNull(index, Types.TINYINT);
					break;
				}
				// The field is unboxed only after the null check above; calling byteValue on a
				// null field would throw NullPointerException.
				pstmt.setByte(index, ASSIGNEE_TYPE.byteValue());
				break;
			case 3 : // CATEGORY, VARCHAR
				if (CATEGORY == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
					break;
				}
				pstmt.setString(index, CATEGORY);
				break;
			case 4 : // CREATION_TIME, TIMESTAMP
				if (CREATION_TIME == null)
				{
					pstmt.setNull(index, Types.TIMESTAMP);
					break;
				}
				pstmt.setTimestamp(index, CREATION_TIME);
				break;
			case 5 : // DEFINITION_VERSION, INTEGER
				if (DEFINITION_VERSION == null)
				{
					pstmt.setNull(index, Types.INTEGER);
					break;
				}
				// Unboxed after the null check, for the same reason as the byte cases.
				pstmt.setInt(index, DEFINITION_VERSION.intValue());
				break;
			case 6 : // DESCRIPTION, VARCHAR
				if (DESCRIPTION == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
					break;
				}
				pstmt.setString(index, DESCRIPTION);
				break;
			case 7 : // DISPLAY_NAME, VARCHAR
				if (DISPLAY_NAME == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
					break;
				}
				pstmt.setString(index, DISPLAY_NAME);
				break;
			case 8 : // FOCUS_KIND, TINYINT
				if (FOCUS_KIND == null)
				{
					pstmt.setNull(index, Types.TINYINT);
					break;
				}
				pstmt.setByte(index, FOCUS_KIND.byteValue());
				break;
			case 9 : // FOCUS_TYPE, VARCHAR
				if (FOCUS_TYPE == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
					break;
				}
				pstmt.setString(index, FOCUS_TYPE);
				break;
			case 10 : // ID, VARCHAR
				if (ID == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
					break;
				}
				pstmt.setString(index, ID);
				break;
			case 11 : // IS_PRIVATE, TINYINT
				if (IS_PRIVATE == null)
				{
					pstmt.setNull(index, Types.TINYINT);
					break;
				}
				pstmt.setByte(index, IS_PRIVATE.byteValue());
				break;
			case 12 : // IS_REFERENCE, TINYINT
				if (IS_REFERENCE == null)
				{
					pstmt.setNull(index, Types.TINYINT);
					break;
				}
				pstmt.setByte(index, IS_REFERENCE.byteValue());
				break;
			case 13 : // MANGLED_NAME, VARCHAR
				if (MANGLED_NAME == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
					break;
				}
				pstmt.setString(index, MANGLED_NAME);
				break;
			case 14 : // NAME, VARCHAR
				if (NAME == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
					break;
				}
				pstmt.setString(index, NAME);
				break;
			case 15 : // OBJID, VARCHAR
				if (OBJID == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
					break;
				}
				pstmt.setString(index, OBJID);
				break;
			case 16 : // PACKAGE_NAME, VARCHAR
				if (PACKAGE_NAME == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
					break;
				}
				pstmt.setString(index, PACKAGE_NAME);
				break;
			case 17 : // PROCESS_TYPE, TINYINT
				if (PROCESS_TYPE == null)
				{
					pstmt.setNull(index, Types.TINYINT);
					break;
				}
				pstmt.setByte(index, PROCESS_TYPE.byteValue());
				break;
			case 18 : // REMOTE_NAME, VARCHAR
				if (REMOTE_NAME == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
					break;
				}
				pstmt.setString(index, REMOTE_NAME);
				break;
			case 19 : // SAVE_COUNT, INTEGER
				if (SAVE_COUNT == null)
				{
					pstmt.setNull(index, Types.INTEGER);
					break;
				}
				pstmt.setInt(index, SAVE_COUNT.intValue());
				break;
			case 20 : // SCCS_LOCATION, VARCHAR
				if (SCCS_LOCATION == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
					break;
				}
				pstmt.setString(index, SCCS_LOCATION);
				break;
			case 21 : // SCCS_REVISION, VARCHAR
				if (SCCS_REVISION == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
					break;
				}
				pstmt.setString(index, SCCS_REVISION);
				break;
			case 22 : // STATUS, TINYINT
				if (STATUS == null)
				{
					pstmt.setNull(index, Types.TINYINT);
					break;
				}
				pstmt.setByte(index, STATUS.byteValue());
				break;
			case 23 : // STEP_CATEGORIES, VARCHAR
				if (STEP_CATEGORIES == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
					break;
				}
				pstmt.setString(index, STEP_CATEGORIES);
				break;
			case 24 : // SUPPRESSES_VFY_ERRORS, TINYINT
				if (SUPPRESSES_VFY_ERRORS == null)
				{
					pstmt.setNull(index, Types.TINYINT);
					break;
				}
				pstmt.setByte(index, SUPPRESSES_VFY_ERRORS.byteValue());
				break;
			case 25 : // UPDATE_TIME, TIMESTAMP
				if (UPDATE_TIME == null)
				{
					pstmt.setNull(index, Types.TIMESTAMP);
					break;
				}
				pstmt.setTimestamp(index, UPDATE_TIME);
				break;
			case 26 : // UPDATE_WHO, VARCHAR
				if (UPDATE_WHO == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
					break;
				}
				pstmt.setString(index, UPDATE_WHO);
				break;
			case 27 : // VERSION, VARCHAR
				if (VERSION == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
					break;
				}
				pstmt.setString(index, VERSION);
				break;
		}
	}

	/**
	 * Reports whether the field for atr holds null. After setAttribute, this also means the column
	 * was SQL NULL.
	 */
	public boolean isNull(Attribute atr)
	{
		int rank = checkRank(atr);
		switch (rank)
		{
			case 0 : // APP_ID, VARCHAR
				return APP_ID == null;
			case 1 : // ASSIGNEE_EXPR, VARCHAR
				return ASSIGNEE_EXPR == null;
			case 2 : // ASSIGNEE_TYPE, TINYINT
				return ASSIGNEE_TYPE == null;
			case 3 : // CATEGORY, VARCHAR
				return CATEGORY == null;
			case 4 : // CREATION_TIME, TIMESTAMP
				return CREATION_TIME == null;
			case 5 : // DEFINITION_VERSION, INTEGER
				return DEFINITION_VERSION == null;
			case 6 : // DESCRIPTION, VARCHAR
				return DESCRIPTION == null;
			case 7 : // DISPLAY_NAME, VARCHAR
				return DISPLAY_NAME == null;
			case 8 : // FOCUS_KIND, TINYINT
				return FOCUS_KIND == null;
			case 9 : // FOCUS_TYPE, VARCHAR
				return FOCUS_TYPE == null;
			case 10 : // ID, VARCHAR
				return ID == null;
			case 11 : // IS_PRIVATE, TINYINT
				return IS_PRIVATE == null;
			case 12 : // IS_REFERENCE, TINYINT
				return IS_REFERENCE == null;
			case 13 : // MANGLED_NAME, VARCHAR
				return MANGLED_NAME == null;
			case 14 : // NAME, VARCHAR
				return NAME == null;
			case 15 : // OBJID, VARCHAR
				return OBJID == null;
			case 16 : // PACKAGE_NAME, VARCHAR
				return PACKAGE_NAME == null;
			case 17 : // PROCESS_TYPE, TINYINT
				return PROCESS_TYPE == null;
			case 18 : // REMOTE_NAME, VARCHAR
				return REMOTE_NAME == null;
			case 19 : // SAVE_COUNT, INTEGER
				return SAVE_COUNT == null;
			case 20 : // SCCS_LOCATION, VARCHAR
				return SCCS_LOCATION == null;
			case 21 : // SCCS_REVISION, VARCHAR
				return SCCS_REVISION == null;
			case 22 : // STATUS, TINYINT
				return STATUS == null;
			case 23 : // STEP_CATEGORIES, VARCHAR
				return STEP_CATEGORIES == null;
			case 24 : // SUPPRESSES_VFY_ERRORS, TINYINT
				return SUPPRESSES_VFY_ERRORS == null;
			case 25 : // UPDATE_TIME, TIMESTAMP
				return UPDATE_TIME == null;
			case 26 : // UPDATE_WHO, VARCHAR
				return UPDATE_WHO == null;
			case 27 : // VERSION, VARCHAR
				return VERSION == null;
		}
		// Reachable only for a column index outside 0..27, which _ranks never holds, since every
		// entry it stores is a position in _cols.
		return false;
	}


	/**
	 * Maps an attribute's rank to its position in _cols, which is the number every switch in this
	 * class works on. The bound is the attribute count, not the column count. A negative or too
	 * large rank throws EpiIllegalArgumentException naming the attribute.
	 */
	private int checkRank(Attribute atr)
	{
		int rank = atr.getRank();
		if (rank < 0 || rank >= _ranks.length)
		{
			String msg =
				Msg.def.get(
					42,
					atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		return _ranks[rank];
	}
}
