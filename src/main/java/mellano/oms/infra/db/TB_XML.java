/*
 * Holds one TB_XML row as typed fields and moves each column between JDBC and those fields. The
 * static initializer maps the rank of every Attribute reflected from this class to that
 * attribute's position in _cols. checkRank turns an Attribute into that position, and
 * getColumnName, setAttribute, setParameter and isNull all switch on it. Reads from a ResultSet
 * use wasNull so that an SQL NULL leaves the field null. Writes bind SQL NULL with the column's
 * JDBC type whenever a field is null. The load time can only move forward and must be set before
 * it is read.
 */
package mellano.oms.infra.db;

import mellano.epi.datamanager.EpiBlob;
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
import java.util.Arrays;
import java.util.List;

/**
 * Row holder for the TB_XML table (XML containers, also updated by RetryPolicy). Each Attribute is turned into a column position
 * through _ranks, so every switch below works on positions in _cols.
 */
public class TB_XML extends OmsAbstractIntermediate implements JdbcIntermediate
{

	/**
	 * Fields are boxed or arrays so that null can stand for SQL NULL; the two byte arrays are BLOB
	 * columns read and written through EpiBlob.
	 */
	private byte[] CONTEXT;
	private String CONTRACT_ID;
	private String CTCV_CONV_ID;
	private Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private Timestamp CTDB_UPD_DATETIME;
	private Integer IS_PROCESSED;
	private Integer RETRY_ATTEMPTS_LEFT;
	private Timestamp RETRY_NEXT_DATE;
	private String RETRY_POLICY_ID;
	private String TYPE;
	private byte[] XML_CONTENT;
	private String XML_EXTERNAL_ID;
	private Long XML_ID;
	/**
	 * Zero means the time was never set: setLoadTime only raises it, so it never drops below zero,
	 * and getLoadTime refuses to return it while it is zero.
	 */
	private long _loadTime = 0;

	/**
	 * The index of a name here is the position that every switch case below uses (CONTEXT is 0,
	 * XML_ID is 13). Reordering this array means renumbering all the cases. Each name must equal
	 * an attribute name exactly, because the static initializer looks attributes up by name.
	 */
	private static final String[] _cols =
	{ "CONTEXT", "CONTRACT_ID", "CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "IS_PROCESSED", "RETRY_ATTEMPTS_LEFT", "RETRY_NEXT_DATE", "RETRY_POLICY_ID", "TYPE", "XML_CONTENT", "XML_EXTERNAL_ID", "XML_ID" };
	private static final int _dependencyOrder = 0;
	/**
	 * Indexed by Attribute.getRank() and holding the position in _cols; it is filled once in the
	 * static initializer.
	 */
	private static final int[] _ranks;

	public byte[] getCONTEXT()
	{
		return CONTEXT;
	}
	public String getCONTRACT_ID()
	{
		return CONTRACT_ID;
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
	public Integer getIS_PROCESSED()
	{
		return IS_PROCESSED;
	}
	public Integer getRETRY_ATTEMPTS_LEFT()
	{
		return RETRY_ATTEMPTS_LEFT;
	}
	public Timestamp getRETRY_NEXT_DATE()
	{
		return RETRY_NEXT_DATE;
	}
	public String getRETRY_POLICY_ID()
	{
		return RETRY_POLICY_ID;
	}
	public String getTYPE()
	{
		return TYPE;
	}
	public byte[] getXML_CONTENT()
	{
		return XML_CONTENT;
	}
	public String getXML_EXTERNAL_ID()
	{
		return XML_EXTERNAL_ID;
	}
	public Long getXML_ID()
	{
		return XML_ID;
	}
	public void setCONTEXT(byte[] val)
	{
		CONTEXT = val;
	}
	public void setCONTRACT_ID(String val)
	{
		CONTRACT_ID = val;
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
	public void setIS_PROCESSED(Integer val)
	{
		IS_PROCESSED = val;
	}
	public void setRETRY_ATTEMPTS_LEFT(Integer val)
	{
		RETRY_ATTEMPTS_LEFT = val;
	}
	public void setRETRY_NEXT_DATE(Timestamp val)
	{
		RETRY_NEXT_DATE = val;
	}
	public void setRETRY_POLICY_ID(String val)
	{
		RETRY_POLICY_ID = val;
	}
	public void setTYPE(String val)
	{
		TYPE = val;
	}
	public void setXML_CONTENT(byte[] val)
	{
		XML_CONTENT = val;
	}
	public void setXML_EXTERNAL_ID(String val)
	{
		XML_EXTERNAL_ID = val;
	}
	public void setXML_ID(Long val)
	{
		XML_ID = val;
	}
	/**
	 * Throws EpiIllegalArgumentException built from message 42 when no positive load time was ever
	 * stored.
	 */
	public long getLoadTime()
	{
		if (_loadTime > 0)
			return _loadTime;
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}
	/**
	 * Accepts only a strictly later time and reports whether it did. With 1000 stored,
	 * setLoadTime(900) and setLoadTime(1000) both return false and keep 1000, while
	 * setLoadTime(1200) stores 1200 and returns true.
	 */
	public boolean setLoadTime(long loadTime)
	{
		if (_loadTime < loadTime)
		{
			_loadTime = loadTime;
			return true;
		}
		return false;
	}
	public String getTableName()
	{
		return "TB_XML";
	}
	/**
	 * Resolves the attribute to its position and returns the name stored there, so an unknown rank
	 * throws as in checkRank.
	 */
	public String getColumnName(Attribute atr)
	{
		return _cols[checkRank(atr)];
	}
	public int getDependencyOrder()
	{
		return _dependencyOrder;
	}
	/**
	 * Reads column index of the current row of rs into the field chosen by the attribute's
	 * position. wasNull refers to the last column read, so each case calls it right after its
	 * getter.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
	{
		switch (checkRank(atr))
		{
			case 0 :
				CONTEXT = EpiBlob.getBytes(rs, index);
				if (rs.wasNull())
					CONTEXT = null;
				break;
			case 1 :
				CONTRACT_ID = rs.getString(index);
				if (rs.wasNull())
					CONTRACT_ID = null;
				break;
			case 2 :
				CTCV_CONV_ID = rs.getString(index);
				if (rs.wasNull())
					CTCV_CONV_ID = null;
				break;
			case 3 :
				CTDB_CRE_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull())
					CTDB_CRE_DATETIME = null;
				break;
			case 4 :
				CTDB_LAST_UPDATOR = rs.getString(index);
				if (rs.wasNull())
					CTDB_LAST_UPDATOR = null;
				break;
			case 5 :
				CTDB_UPD_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull())
					CTDB_UPD_DATETIME = null;
				break;
			case 6 :
				// getInt returns 0 for SQL NULL, so wasNull is what tells a NULL IS_PROCESSED
				// (field null) from a stored 0 (field 0).
				int i_IS_PROCESSED = rs.getInt(index);
				IS_PROCESSED = rs.wasNull() ? null : Integer.valueOf(i_IS_PROCESSED);
				break;
			case 7 :
				int i_RETRY_ATTEMPTS_LEFT = rs.getInt(index);
				RETRY_ATTEMPTS_LEFT = rs.wasNull() ? null : Integer.valueOf(i_RETRY_ATTEMPTS_LEFT);
				break;
			case 8 :
				RETRY_NEXT_DATE = rs.getTimestamp(index);
				if (rs.wasNull())
					RETRY_NEXT_DATE = null;
				break;
			case 9 :
				RETRY_POLICY_ID = rs.getString(index);
				if (rs.wasNull())
					RETRY_POLICY_ID = null;
				break;
			case 10 :
				TYPE = rs.getString(index);
				if (rs.wasNull())
					TYPE = null;
				break;
			case 11 :
				XML_CONTENT = EpiBlob.getBytes(rs, index);
				if (rs.wasNull())
					XML_CONTENT = null;
				break;
			case 12 :
				XML_EXTERNAL_ID = rs.getString(index);
				if (rs.wasNull())
					XML_EXTERNAL_ID = null;
				break;
			case 13 :
				// The same applies to getLong: a NULL XML_ID reads as 0 but becomes null.
				long l_XML_ID = rs.getLong(index);
				XML_ID = rs.wasNull() ? null : Long.valueOf(l_XML_ID);
				break;
			default :
				break;
		}
	}
	/**
	 * Binds the chosen field to parameter index of pstmt. A null field is bound with setNull and
	 * the column's JDBC type (BLOB, VARCHAR, TIMESTAMP, INTEGER or BIGINT). A non-null byte array
	 * goes through EpiBlob.setBlob, and boxed numbers are unboxed for setInt or setLong.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
	{
		switch (checkRank(atr))
		{
			case 0 :
				if (CONTEXT == null)
					pstmt.setNull(index, java.sql.Types.BLOB);
				else
					EpiBlob.setBlob(CONTEXT, pstmt, index);
				break;
			case 1 :
				if (CONTRACT_ID == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, CONTRACT_ID);
				break;
			case 2 :
				if (CTCV_CONV_ID == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, CTCV_CONV_ID);
				break;
			case 3 :
				if (CTDB_CRE_DATETIME == null)
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				else
					pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
				break;
			case 4 :
				if (CTDB_LAST_UPDATOR == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, CTDB_LAST_UPDATOR);
				break;
			case 5 :
				if (CTDB_UPD_DATETIME == null)
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				else
					pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
				break;
			case 6 :
				if (IS_PROCESSED == null)
					pstmt.setNull(index, java.sql.Types.INTEGER);
				else
					pstmt.setInt(index, IS_PROCESSED.intValue());
				break;
			case 7 :
				if (RETRY_ATTEMPTS_LEFT == null)
					pstmt.setNull(index, java.sql.Types.INTEGER);
				else
					pstmt.setInt(index, RETRY_ATTEMPTS_LEFT.intValue());
				break;
			case 8 :
				if (RETRY_NEXT_DATE == null)
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				else
					pstmt.setTimestamp(index, RETRY_NEXT_DATE);
				break;
			case 9 :
				if (RETRY_POLICY_ID == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, RETRY_POLICY_ID);
				break;
			case 10 :
				if (TYPE == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, TYPE);
				break;
			case 11 :
				if (XML_CONTENT == null)
					pstmt.setNull(index, java.sql.Types.BLOB);
				else
					EpiBlob.setBlob(XML_CONTENT, pstmt, index);
				break;
			case 12 :
				if (XML_EXTERNAL_ID == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, XML_EXTERNAL_ID);
				break;
			case 13 :
				if (XML_ID == null)
					pstmt.setNull(index, java.sql.Types.BIGINT);
				else
					pstmt.setLong(index, XML_ID.longValue());
				break;
			default :
				break;
		}
	}
	/**
	 * True when the chosen field is null; the trailing false is reached only for a position that
	 * has no case.
	 */
	public boolean isNull(Attribute atr)
	{
		switch (checkRank(atr))
		{
			case 0 :
				return CONTEXT == null;
			case 1 :
				return CONTRACT_ID == null;
			case 2 :
				return CTCV_CONV_ID == null;
			case 3 :
				return CTDB_CRE_DATETIME == null;
			case 4 :
				return CTDB_LAST_UPDATOR == null;
			case 5 :
				return CTDB_UPD_DATETIME == null;
			case 6 :
				return IS_PROCESSED == null;
			case 7 :
				return RETRY_ATTEMPTS_LEFT == null;
			case 8 :
				return RETRY_NEXT_DATE == null;
			case 9 :
				return RETRY_POLICY_ID == null;
			case 10 :
				return TYPE == null;
			case 11 :
				return XML_CONTENT == null;
			case 12 :
				return XML_EXTERNAL_ID == null;
			case 13 :
				return XML_ID == null;
		}
		return false;
	}
	/**
	 * The rank must lie in [0, _ranks.length). With 14 attributes, ranks 0 to 13 map to positions,
	 * while rank 14 or -1 throws EpiIllegalArgumentException with message 42 and the attribute's
	 * name.
	 */
	private int checkRank(Attribute atr)
	{
		int rank = atr.getRank();
		if (rank >= 0 && rank < _ranks.length)
			return _ranks[rank];
		String msg = Msg.def.get(42, atr.getName());
		throw new EpiIllegalArgumentException(msg);
	}

	/**
	 * Runs once when the class loads. An attribute whose name is missing from _cols throws
	 * EpiIllegalStateException (message 54, with the declaring class and attribute name), which
	 * makes the class fail to initialize.
	 */
	static
	{
		Attribute[] atrs = Attribute.getAttributes(TB_XML.class);
		// Ranks serve as indexes into an array as long as the attribute count, so they must lie in
		// 0 to count-1.
		_ranks = new int[atrs.length];
		// A list view of _cols used only for indexOf, which yields -1 for a name it does not
		// contain.
		List cols = Arrays.asList(_cols);
		for (int i = 0; i < atrs.length; i++)
		{
			int origRank = atrs[i].getRank();
			_ranks[origRank] = cols.indexOf(atrs[i].getName());
			if (_ranks[origRank] == -1)
			{
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
				throw new EpiIllegalStateException(msg);
			}
		}
	}
}
