/*
 * Maps one row of the FLT_ATTR_VALUE table onto twenty nullable fields and moves those values
 * between them and JDBC result sets and prepared statements. When the class loads, a static block
 * matches each reflected Attribute by name against the alphabetical column list. For each
 * attribute it records, in the slot given by its rank, that column's position, and loading fails
 * if any attribute name has no column. getColumnName, setAttribute, setParameter and isNull first
 * turn an Attribute into that column position through checkRank, so the case numbers in their
 * switches follow _cols order, not attribute rank. A separate load timestamp only moves forward
 * and must be set to a positive value before it can be read.
 */
package mellano.ofc.foundation.db;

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
 * Each instance holds one row, and a null in any column field stands for SQL NULL in both
 * directions: reading from a result set and binding to a statement.
 */
public class FLT_ATTR_VALUE implements JdbcIntermediate
{
	// static data
	private static final String TABLE_NAME = "FLT_ATTR_VALUE";

	/**
	 * Indexed by an Attribute's rank, each slot holds the position in _cols of the column with the
	 * same name. The array is sized to the number of reflected attributes, so ranks are expected
	 * to run from 0 to that count minus one.
	 */
	private static final int[] _ranks;

	/**
	 * A name's index here is the case number used in setAttribute, setParameter and isNull, for
	 * example ID is 9. Inserting or reordering a name shifts every later case, so the switches
	 * must change with it.
	 */
	private static final String[] _cols =
	{
		"ATTRIBUTE_ID",
		"CIH_OPERATOR_CODE",
		"CLOSE_PAREN_NUM",
		"CONDITION_INDEX",
		"CTCV_CONV_ID",
		"CTDB_CRE_DATETIME",
		"CTDB_LAST_UPDATOR",
		"CTDB_UPD_DATETIME",
		"FILTER_ID",
		"ID",
		"IS_QUOTE_USED",
		"IS_VALUE2_USED",
		"LOGICAL_CONNECTOR",
		"OPEN_PAREN_NUM",
		"OPERATION",
		"OPER_SYMB_NAME",
		"VALUE1",
		"VALUE1_ORIG",
		"VALUE2",
		"VALUE2_ORIG"
	};

	/**
	 * Returned unchanged by getDependencyOrder, so every instance reports 0.
	 */
	private static final int _dependencyOrder = 0;

	// static initializer
	static
	{
		// fill rank map
		Attribute[] atrs = Attribute.getAttributes(
			FLT_ATTR_VALUE.class);
		// Built once when the class loads, before any instance exists, because checkRank reads it
		// on every column access.
		_ranks = new int[atrs.length];
		for (int i = 0; i < atrs.length; i++)
		{
			// The rank, not the loop position, picks the slot, so getAttributes may return the
			// attributes in any order.
			int origRank = atrs[i].getRank();
			// -1 marks the slot as unmatched until a column with the same name is found below.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j = 0; j < _cols.length; j++)
			{
				// Exact, case-sensitive match, with at most 20 comparisons per attribute, run once
				// per class load.
				if (atrName.equals(_cols[j]))
				{
					// Example: an attribute named FILTER_ID with rank 2 stores 8 in _ranks[2], so
					// later calls for that attribute go to case 8.
					_ranks[origRank] = j;
					break;
				}
			}
			// An attribute with no matching column throws out of the static initializer, so the
			// class fails to load (ExceptionInInitializerError) instead of mapping that attribute
			// to some column.
			if (_ranks[origRank] == -1)
			{
				String msg = Msg.def.get(54,
					atrs[i].getDeclaringClass().getName(),
					atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}

	// get/set methods
	public String getATTRIBUTE_ID()
	{
		return ATTRIBUTE_ID;
	}
	/**
	 * Numeric columns use wrapper types so that null can represent SQL NULL, which a primitive int
	 * or float could not.
	 */
	public Integer getCIH_OPERATOR_CODE()
	{
		return CIH_OPERATOR_CODE;
	}
	public Float getCLOSE_PAREN_NUM()
	{
		return CLOSE_PAREN_NUM;
	}
	public Integer getCONDITION_INDEX()
	{
		return CONDITION_INDEX;
	}
	public String getCTCV_CONV_ID()
	{
		return CTCV_CONV_ID;
	}
	public Timestamp getCTDB_CRE_DATETIME()
	{
		return CTDB_CRE_DATETIME;
	}
	public String getCTDB_LAST_UPDATOR()
	{
		return CTDB_LAST_UPDATOR;
	}
	public Timestamp getCTDB_UPD_DATETIME()
	{
		return CTDB_UPD_DATETIME;
	}
	public String getFILTER_ID()
	{
		return FILTER_ID;
	}
	public String getID()
	{
		return ID;
	}
	public Integer getIS_QUOTE_USED()
	{
		return IS_QUOTE_USED;
	}
	public Integer getIS_VALUE2_USED()
	{
		return IS_VALUE2_USED;
	}
	public String getLOGICAL_CONNECTOR()
	{
		return LOGICAL_CONNECTOR;
	}
	public Float getOPEN_PAREN_NUM()
	{
		return OPEN_PAREN_NUM;
	}
	public String getOPERATION()
	{
		return OPERATION;
	}
	public String getOPER_SYMB_NAME()
	{
		return OPER_SYMB_NAME;
	}
	public String getVALUE1()
	{
		return VALUE1;
	}
	public String getVALUE1_ORIG()
	{
		return VALUE1_ORIG;
	}
	public String getVALUE2()
	{
		return VALUE2;
	}
	public String getVALUE2_ORIG()
	{
		return VALUE2_ORIG;
	}
	/**
	 * Setters store the value as given with no checks; storing null makes setParameter bind SQL
	 * NULL for that column.
	 */
	public void setATTRIBUTE_ID(String val)
	{
		ATTRIBUTE_ID = val;
	}
	public void setCIH_OPERATOR_CODE(Integer val)
	{
		CIH_OPERATOR_CODE = val;
	}
	public void setCLOSE_PAREN_NUM(Float val)
	{
		CLOSE_PAREN_NUM = val;
	}
	public void setCONDITION_INDEX(Integer val)
	{
		CONDITION_INDEX = val;
	}
	public void setCTCV_CONV_ID(String val)
	{
		CTCV_CONV_ID = val;
	}
	public void setCTDB_CRE_DATETIME(Timestamp val)
	{
		CTDB_CRE_DATETIME = val;
	}
	public void setCTDB_LAST_UPDATOR(String val)
	{
		CTDB_LAST_UPDATOR = val;
	}
	public void setCTDB_UPD_DATETIME(Timestamp val)
	{
		CTDB_UPD_DATETIME = val;
	}
	public void setFILTER_ID(String val)
	{
		FILTER_ID = val;
	}
	public void setID(String val)
	{
		ID = val;
	}
	public void setIS_QUOTE_USED(Integer val)
	{
		IS_QUOTE_USED = val;
	}
	public void setIS_VALUE2_USED(Integer val)
	{
		IS_VALUE2_USED = val;
	}
	public void setLOGICAL_CONNECTOR(String val)
	{
		LOGICAL_CONNECTOR = val;
	}
	public void setOPEN_PAREN_NUM(Float val)
	{
		OPEN_PAREN_NUM = val;
	}
	public void setOPERATION(String val)
	{
		OPERATION = val;
	}
	public void setOPER_SYMB_NAME(String val)
	{
		OPER_SYMB_NAME = val;
	}
	public void setVALUE1(String val)
	{
		VALUE1 = val;
	}
	public void setVALUE1_ORIG(String val)
	{
		VALUE1_ORIG = val;
	}
	public void setVALUE2(String val)
	{
		VALUE2 = val;
	}
	public void setVALUE2_ORIG(String val)
	{
		VALUE2_ORIG = val;
	}

	// JdbcIntermediate methods
	public long getLoadTime()
	{
		// _loadTime starts at 0, so reading it before a positive setLoadTime call throws instead
		// of returning 0.
		if (_loadTime > 0)
		{
			return _loadTime;
		}
		else
		{
			String msg = Msg.def.get(42,
				"getLoadTime()");
			throw new EpiIllegalArgumentException(msg);
		}
	}

	public boolean setLoadTime(long loadTime)
	{
		// Accepts only a strictly later time. With _loadTime at 100, setLoadTime(100) returns
		// false and keeps 100, while setLoadTime(150) stores 150 and returns true. A zero or
		// negative value never passes while _loadTime is still 0.
		if (_loadTime < loadTime)
		{
			_loadTime = loadTime;
			return true;
		}
		else
		{
			return false;
		}
	}

	public String getTableName()
	{
		return TABLE_NAME;
	}

	public String getColumnName(Attribute atr)
	{
		// The rank is turned into a column position, so the name returned is the column matched by
		// name in the static block.
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder()
	{
		return _dependencyOrder;
	}

	/**
	 * Reads the column at the given JDBC index of the current row into the field chosen by the
	 * attribute. A column position outside 0 to 19 matches no case and leaves every field
	 * unchanged.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr)
		throws SQLException
	{
		int rank = checkRank(atr);
		switch (rank)
		{
			case 0: // ATTRIBUTE_ID
				// getString gives null for SQL NULL; the wasNull branch keeps the field null in
				// that case.
				ATTRIBUTE_ID = rs.getString(index);
				if (rs.wasNull())
				{
					ATTRIBUTE_ID = null;
				}
				break;
			case 1: // CIH_OPERATOR_CODE
				{
					// getInt returns 0 for SQL NULL, so wasNull is what tells a stored 0 from a
					// missing value. A NULL column yields null, and a stored 0 yields Integer 0.
					int t1 = rs.getInt(index);
					if (rs.wasNull())
					{
						CIH_OPERATOR_CODE = null;
					}
					else
					{
						CIH_OPERATOR_CODE = new Integer(t1);
					}
				}
				break;
			case 2: // CLOSE_PAREN_NUM
				{
					// Same NULL handling as the int cases, through getFloat, which also returns 0
					// for SQL NULL.
					float t1 = rs.getFloat(index);
					if (rs.wasNull())
					{
						CLOSE_PAREN_NUM = null;
					}
					else
					{
						CLOSE_PAREN_NUM = new Float(t1);
					}
				}
				break;
			case 3: // CONDITION_INDEX
				{
					int t1 = rs.getInt(index);
					if (rs.wasNull())
					{
						CONDITION_INDEX = null;
					}
					else
					{
						CONDITION_INDEX = new Integer(t1);
					}
				}
				break;
			case 4: // CTCV_CONV_ID
				CTCV_CONV_ID = rs.getString(index);
				if (rs.wasNull())
				{
					CTCV_CONV_ID = null;
				}
				break;
			case 5: // CTDB_CRE_DATETIME
				// getTimestamp gives null for SQL NULL, and the wasNull check keeps the field null
				// in that case.
				CTDB_CRE_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull())
				{
					CTDB_CRE_DATETIME = null;
				}
				break;
			case 6: // CTDB_LAST_UPDATOR
				CTDB_LAST_UPDATOR = rs.getString(index);
				if (rs.wasNull())
				{
					CTDB_LAST_UPDATOR = null;
				}
				break;
			case 7: // CTDB_UPD_DATETIME
				CTDB_UPD_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull())
				{
					CTDB_UPD_DATETIME = null;
				}
				break;
			case 8: // FILTER_ID
				FILTER_ID = rs.getString(index);
				if (rs.wasNull())
				{
					FILTER_ID = null;
				}
				break;
			case 9: // ID
				ID = rs.getString(index);
				if (rs.wasNull())
				{
					ID = null;
				}
				break;
			case 10: // IS_QUOTE_USED
				{
					int t1 = rs.getInt(index);
					if (rs.wasNull())
					{
						IS_QUOTE_USED = null;
					}
					else
					{
						IS_QUOTE_USED = new Integer(t1);
					}
				}
				break;
			case 11: // IS_VALUE2_USED
				{
					int t1 = rs.getInt(index);
					if (rs.wasNull())
					{
						IS_VALUE2_USED = null;
					}
					else
					{
						IS_VALUE2_USED = new Integer(t1);
					}
				}
				break;
			case 12: // LOGICAL_CONNECTOR
				LOGICAL_CONNECTOR = rs.getString(index);
				if (rs.wasNull())
				{
					LOGICAL_CONNECTOR = null;
				}
				break;
			case 13: // OPEN_PAREN_NUM
				{
					float t1 = rs.getFloat(index);
					if (rs.wasNull())
					{
						OPEN_PAREN_NUM = null;
					}
					else
					{
						OPEN_PAREN_NUM = new Float(t1);
					}
				}
				break;
			case 14: // OPERATION
				OPERATION = rs.getString(index);
				if (rs.wasNull())
				{
					OPERATION = null;
				}
				break;
			case 15: // OPER_SYMB_NAME
				OPER_SYMB_NAME = rs.getString(index);
				if (rs.wasNull())
				{
					OPER_SYMB_NAME = null;
				}
				break;
			case 16: // VALUE1
				VALUE1 = rs.getString(index);
				if (rs.wasNull())
				{
					VALUE1 = null;
				}
				break;
			case 17: // VALUE1_ORIG
				VALUE1_ORIG = rs.getString(index);
				if (rs.wasNull())
				{
					VALUE1_ORIG = null;
				}
				break;
			case 18: // VALUE2
				VALUE2 = rs.getString(index);
				if (rs.wasNull())
				{
					VALUE2 = null;
				}
				break;
			case 19: // VALUE2_ORIG
				VALUE2_ORIG = rs.getString(index);
				if (rs.wasNull())
				{
					VALUE2_ORIG = null;
				}
				break;
		}
	}

	/**
	 * Binds the field chosen by the attribute to the given placeholder index, using the setter
	 * that matches the column's Java type. A null field is bound through setNull with the
	 * java.sql.Types code for that type (VARCHAR, INTEGER, FLOAT or TIMESTAMP).
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
		throws SQLException
	{
		int rank = checkRank(atr);
		switch (rank)
		{
			case 0: // ATTRIBUTE_ID
				if (ATTRIBUTE_ID == null)
				{
					// setNull is used because a NULL has no value to pass to the typed setters,
					// and it carries the SQL type the driver needs.
					pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, ATTRIBUTE_ID);
				}
				break;
			case 1: // CIH_OPERATOR_CODE
				if (CIH_OPERATOR_CODE == null)
				{
					pstmt.setNull(index, Types.INTEGER);
				}
				else
				{
					// intValue unboxes only after the null check, so a null field never reaches
					// it.
					pstmt.setInt(index, CIH_OPERATOR_CODE.intValue());
				}
				break;
			case 2: // CLOSE_PAREN_NUM
				if (CLOSE_PAREN_NUM == null)
				{
					// FLOAT here matches setFloat in the non-null branch, and the same pairing of
					// type code and setter holds for every column.
					pstmt.setNull(index, Types.FLOAT);
				}
				else
				{
					pstmt.setFloat(index, CLOSE_PAREN_NUM.floatValue());
				}
				break;
			case 3: // CONDITION_INDEX
				if (CONDITION_INDEX == null)
				{
					pstmt.setNull(index, Types.INTEGER);
				}
				else
				{
					pstmt.setInt(index, CONDITION_INDEX.intValue());
				}
				break;
			case 4: // CTCV_CONV_ID
				if (CTCV_CONV_ID == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, CTCV_CONV_ID);
				}
				break;
			case 5: // CTDB_CRE_DATETIME
				if (CTDB_CRE_DATETIME == null)
				{
					pstmt.setNull(index, Types.TIMESTAMP);
				}
				else
				{
					pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
				}
				break;
			case 6: // CTDB_LAST_UPDATOR
				if (CTDB_LAST_UPDATOR == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, CTDB_LAST_UPDATOR);
				}
				break;
			case 7: // CTDB_UPD_DATETIME
				if (CTDB_UPD_DATETIME == null)
				{
					pstmt.setNull(index, Types.TIMESTAMP);
				}
				else
				{
					pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
				}
				break;
			case 8: // FILTER_ID
				if (FILTER_ID == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, FILTER_ID);
				}
				break;
			case 9: // ID
				if (ID == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, ID);
				}
				break;
			case 10: // IS_QUOTE_USED
				if (IS_QUOTE_USED == null)
				{
					pstmt.setNull(index, Types.INTEGER);
				}
				else
				{
					pstmt.setInt(index, IS_QUOTE_USED.intValue());
				}
				break;
			case 11: // IS_VALUE2_USED
				if (IS_VALUE2_USED == null)
				{
					pstmt.setNull(index, Types.INTEGER);
				}
				else
				{
					pstmt.setInt(index, IS_VALUE2_USED.intValue());
				}
				break;
			case 12: // LOGICAL_CONNECTOR
				if (LOGICAL_CONNECTOR == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, LOGICAL_CONNECTOR);
				}
				break;
			case 13: // OPEN_PAREN_NUM
				if (OPEN_PAREN_NUM == null)
				{
					pstmt.setNull(index, Types.FLOAT);
				}
				else
				{
					pstmt.setFloat(index, OPEN_PAREN_NUM.floatValue());
				}
				break;
			case 14: // OPERATION
				if (OPERATION == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, OPERATION);
				}
				break;
			case 15: // OPER_SYMB_NAME
				if (OPER_SYMB_NAME == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, OPER_SYMB_NAME);
				}
				break;
			case 16: // VALUE1
				if (VALUE1 == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, VALUE1);
				}
				break;
			case 17: // VALUE1_ORIG
				if (VALUE1_ORIG == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, VALUE1_ORIG);
				}
				break;
			case 18: // VALUE2
				if (VALUE2 == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, VALUE2);
				}
				break;
			case 19: // VALUE2_ORIG
				if (VALUE2_ORIG == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, VALUE2_ORIG);
				}
				break;
		}
	}

	/**
	 * Reports whether the field for the attribute holds null, which is exactly when setParameter
	 * would bind SQL NULL for it.
	 */
	public boolean isNull(Attribute atr)
	{
		int rank = checkRank(atr);
		switch (rank)
		{
			case 0: // ATTRIBUTE_ID
				return ATTRIBUTE_ID == null;
			case 1: // CIH_OPERATOR_CODE
				return CIH_OPERATOR_CODE == null;
			case 2: // CLOSE_PAREN_NUM
				return CLOSE_PAREN_NUM == null;
			case 3: // CONDITION_INDEX
				return CONDITION_INDEX == null;
			case 4: // CTCV_CONV_ID
				return CTCV_CONV_ID == null;
			case 5: // CTDB_CRE_DATETIME
				return CTDB_CRE_DATETIME == null;
			case 6: // CTDB_LAST_UPDATOR
				return CTDB_LAST_UPDATOR == null;
			case 7: // CTDB_UPD_DATETIME
				return CTDB_UPD_DATETIME == null;
			case 8: // FILTER_ID
				return FILTER_ID == null;
			case 9: // ID
				return ID == null;
			case 10: // IS_QUOTE_USED
				return IS_QUOTE_USED == null;
			case 11: // IS_VALUE2_USED
				return IS_VALUE2_USED == null;
			case 12: // LOGICAL_CONNECTOR
				return LOGICAL_CONNECTOR == null;
			case 13: // OPEN_PAREN_NUM
				return OPEN_PAREN_NUM == null;
			case 14: // OPERATION
				return OPERATION == null;
			case 15: // OPER_SYMB_NAME
				return OPER_SYMB_NAME == null;
			case 16: // VALUE1
				return VALUE1 == null;
			case 17: // VALUE1_ORIG
				return VALUE1_ORIG == null;
			case 18: // VALUE2
				return VALUE2 == null;
			case 19: // VALUE2_ORIG
				return VALUE2_ORIG == null;
		}
		// Reached only when the column position matches no case, in which case the column is
		// reported as not null.
		return false;
	}

	// private stuff

	private int checkRank(Attribute atr)
	{ 
		// The range check applies to the attribute's rank, not to the column position. With 20
		// attributes, a rank of 20 or -1 throws EpiIllegalArgumentException naming the attribute.
		int rank = atr.getRank(); 
		if (rank < 0 || rank >= _ranks.length)
		{
			String msg = Msg.def.get(42,
				atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		// The returned value is an index into _cols and the case number for the switches, not the
		// rank itself.
		return _ranks[rank];
	}

	// member data
	private long _loadTime = 0;
	/**
	 * One field per _cols entry, each holding that column's value for this row.
	 */
	private String ATTRIBUTE_ID;
	private Integer CIH_OPERATOR_CODE;
	private Float CLOSE_PAREN_NUM;
	private Integer CONDITION_INDEX;
	private String CTCV_CONV_ID;
	private Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private Timestamp CTDB_UPD_DATETIME;
	private String FILTER_ID;
	private String ID;
	private Integer IS_QUOTE_USED;
	private Integer IS_VALUE2_USED;
	private String LOGICAL_CONNECTOR;
	private Float OPEN_PAREN_NUM;
	private String OPERATION;
	private String OPER_SYMB_NAME;
	private String VALUE1;
	private String VALUE1_ORIG;
	private String VALUE2;
	private String VALUE2_ORIG;
}
