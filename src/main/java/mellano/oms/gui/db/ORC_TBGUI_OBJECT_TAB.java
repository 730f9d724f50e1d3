/*
 * Holds one row of a join of TBGUI_OBJECT_TAB and TBGUI_STRING as ten nullable fields, and copies
 * values between JDBC and those fields for a reflected Attribute. A static initializer maps each
 * attribute's rank to a position in the parallel _atrs and _cols arrays. checkRank applies that
 * map, so getColumnName, setAttribute, setParameter and isNull all resolve an Attribute to the
 * same field. A separate load timestamp only moves forward and must be set before it can be read.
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
import java.sql.Types;

/**
 * Row representation of a result set row joining TBGUI_OBJECT_TAB and TBGUI_STRING.
 */
public class ORC_TBGUI_OBJECT_TAB implements JdbcIntermediate {

	/**
	 * Indexed by an attribute's rank and holding that attribute's position in _atrs and _cols; it
	 * is sized to the attribute count and filled once by the static block.
	 */
	private static final int[] _ranks;
 	/**
 	 * Names matched against reflected attribute names; their order fixes the switch case numbers 0
 	 * to 9 and must match _cols entry by entry.
 	 */
 	private static final String[] _atrs = new String[] { "OBJECTTYPE", "ORDERNUM", "CAPTION", "FORMID", "CODE", "ICONID", "SHOWALWAYS", "CAPTION_ID", "STR_TEXT", "LANGUAGE_ID" };

	/**
	 * Column names are prefixed with their table because getTableName lists both tables, so each
	 * column name stays unambiguous.
	 */
	private static final String[] _cols = new String[] {"TBGUI_OBJECT_TAB.OBJECTTYPE", "TBGUI_OBJECT_TAB.ORDERNUM", "TBGUI_OBJECT_TAB.CAPTION", "TBGUI_OBJECT_TAB.FORMID", "TBGUI_OBJECT_TAB.CODE", "TBGUI_OBJECT_TAB.ICONID", "TBGUI_OBJECT_TAB.SHOWALWAYS", "TBGUI_OBJECT_TAB.CAPTION_ID", "TBGUI_STRING.STR_TEXT", "TBGUI_STRING.LANGUAGE_ID" };

	private String OBJECTTYPE;

	private Integer ORDERNUM;

	private String CAPTION;

	private String FORMID;

	private String CODE;

	private String ICONID;

	private String SHOWALWAYS;

	private Integer CAPTION_ID;

	private String STR_TEXT;

	private String LANGUAGE_ID;


	public String getOBJECTTYPE() {
		return OBJECTTYPE;
	}


	public Integer getORDERNUM() {
		return ORDERNUM;
	}


	public String getCAPTION() {
		return CAPTION;
	}


	public String getFORMID() {
		return FORMID;
	}


	public String getCODE() {
		return CODE;
	}


	public String getICONID() {
		return ICONID;
	}


	public String getSHOWALWAYS() {
		return SHOWALWAYS;
	}


	public Integer getCAPTION_ID() {
		return CAPTION_ID;
	}


	public String getSTR_TEXT() {
		return STR_TEXT;
	}


	public String getLANGUAGE_ID() {
		return LANGUAGE_ID;
	}


	public void setOBJECTTYPE(String value) {
		OBJECTTYPE = value;
	}


	public void setORDERNUM(Integer value) {
		ORDERNUM = value;
	}


	public void setCAPTION(String value) {
		CAPTION = value;
	}


	public void setFORMID(String value) {
		FORMID = value;
	}


	public void setCODE(String value) {
		CODE = value;
	}


	public void setICONID(String value) {
		ICONID = value;
	}


	public void setSHOWALWAYS(String value) {
		SHOWALWAYS = value;
	}


	public void setCAPTION_ID(Integer value) {
		CAPTION_ID = value;
	}


	public void setSTR_TEXT(String value) {
		STR_TEXT = value;
	}


	public void setLANGUAGE_ID(String value) {
		LANGUAGE_ID = value;
	}


	/**
	 * Returns both tables as a comma-separated list, matching the table prefixes used in _cols.
	 */
	public String getTableName() {
		return "TBGUI_OBJECT_TAB, TBGUI_STRING";
	}


	@Override
	public String getColumnName(Attribute atr) {
		// For an attribute named CAPTION, the mapped position is 2, giving
		// "TBGUI_OBJECT_TAB.CAPTION".
		int rank = checkRank(atr);
		return _cols[rank];
	}


	public int getDependencyOrder() { return 0; }


	/**
	 * Reads the column at the given index of the current row into the field chosen by atr; a
	 * mapping failure throws before the ResultSet is touched.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {

		int rank = checkRank(atr);

		// A rank that passes checkRank is always 0 to 9, because the static block only stores
		// _atrs positions and rejects unmatched names.
		switch(rank) {

			case 0: // OBJECTTYPE
					{ 
						OBJECTTYPE = rs.getString(index);
						if (rs.wasNull()) {
							OBJECTTYPE = null;
						}
						break;
					}

			case 1: // ORDERNUM
					{ 
						// JDBC getInt returns 0 for SQL NULL, so wasNull tells a real 0 from a
						// missing value: a NULL ORDERNUM becomes null here, not 0.
						int value = rs.getInt(index);
						if (rs.wasNull()) {
							ORDERNUM = null;
						} else {
							ORDERNUM = new Integer(value);
						}
						break;
					}

			case 2: // CAPTION
					{ 
						CAPTION = rs.getString(index);
						if (rs.wasNull()) {
							CAPTION = null;
						}
						break;
					}

			case 3: // FORMID
					{ 
						FORMID = rs.getString(index);
						if (rs.wasNull()) {
							FORMID = null;
						}
						break;
					}

			case 4: // CODE
					{ 
						CODE = rs.getString(index);
						if (rs.wasNull()) {
							CODE = null;
						}
						break;
					}

			case 5: // ICONID
					{ 
						ICONID = rs.getString(index);
						if (rs.wasNull()) {
							ICONID = null;
						}
						break;
					}

			case 6: // SHOWALWAYS
					{ 
						SHOWALWAYS = rs.getString(index);
						if (rs.wasNull()) {
							SHOWALWAYS = null;
						}
						break;
					}

			case 7: // CAPTION_ID
					{ 
						int value = rs.getInt(index);
						if (rs.wasNull()) {
							CAPTION_ID = null;
						} else {
							CAPTION_ID = new Integer(value);
						}
						break;
					}

			case 8: // STR_TEXT
					{ 
						STR_TEXT = rs.getString(index);
						if (rs.wasNull()) {
							STR_TEXT = null;
						}
						break;
					}

			case 9: // LANGUAGE_ID
					{ 
						LANGUAGE_ID = rs.getString(index);
						if (rs.wasNull()) {
							LANGUAGE_ID = null;
						}
						break;
					}

		} // end of switch (rank)

	} // end of setAttribute(rs,index,atr)


	/**
	 * Binds the chosen field to placeholder index; a null field is sent with setNull, typed
	 * VARCHAR for text fields and INTEGER for the two numeric ones.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {

		int rank = checkRank(atr);

		switch(rank) {

			case 0: // OBJECTTYPE
					{ 
						if (OBJECTTYPE == null) {
							pstmt.setNull(index, Types.VARCHAR);
						} else {
							pstmt.setString(index, OBJECTTYPE);
						}
						break;
					}

			case 1: // ORDERNUM
					{ 
						if (ORDERNUM == null) {
							pstmt.setNull(index, Types.INTEGER);
						} else {
							pstmt.setInt(index, ORDERNUM.intValue());
						}
						break;
					}

			case 2: // CAPTION
					{ 
						if (CAPTION == null) {
							pstmt.setNull(index, Types.VARCHAR);
						} else {
							pstmt.setString(index, CAPTION);
						}
						break;
					}

			case 3: // FORMID
					{ 
						if (FORMID == null) {
							pstmt.setNull(index, Types.VARCHAR);
						} else {
							pstmt.setString(index, FORMID);
						}
						break;
					}

			case 4: // CODE
					{ 
						if (CODE == null) {
							pstmt.setNull(index, Types.VARCHAR);
						} else {
							pstmt.setString(index, CODE);
						}
						break;
					}

			case 5: // ICONID
					{ 
						if (ICONID == null) {
							pstmt.setNull(index, Types.VARCHAR);
						} else {
							pstmt.setString(index, ICONID);
						}
						break;
					}

			case 6: // SHOWALWAYS
					{ 
						if (SHOWALWAYS == null) {
							pstmt.setNull(index, Types.VARCHAR);
						} else {
							pstmt.setString(index, SHOWALWAYS);
						}
						break;
					}

			case 7: // CAPTION_ID
					{ 
						if (CAPTION_ID == null) {
							pstmt.setNull(index, Types.INTEGER);
						} else {
							pstmt.setInt(index, CAPTION_ID.intValue());
						}
						break;
					}

			case 8: // STR_TEXT
					{ 
						if (STR_TEXT == null) {
							pstmt.setNull(index, Types.VARCHAR);
						} else {
							pstmt.setString(index, STR_TEXT);
						}
						break;
					}

			case 9: // LANGUAGE_ID
					{ 
						if (LANGUAGE_ID == null) {
							pstmt.setNull(index, Types.VARCHAR);
						} else {
							pstmt.setString(index, LANGUAGE_ID);
						}
						break;
					}

		} // end of switch (rank)

	} // end of setParameter(pstmt,index,atr)


	/**
	 * Answers from the field as it is now, whether it was loaded by setAttribute or assigned
	 * through a setter.
	 */
	public boolean isNull(Attribute atr) {
		int rank = checkRank(atr);

		switch(rank) {
	  		case 0: // OBJECTTYPE
	  				{ 
	  					return OBJECTTYPE == null;
	  				}
	  		case 1: // ORDERNUM
	  				{ 
	  					return ORDERNUM == null;
	  				}
	  		case 2: // CAPTION
	  				{ 
	  					return CAPTION == null;
	  				}
	  		case 3: // FORMID
	  				{ 
	  					return FORMID == null;
	  				}
	  		case 4: // CODE
	  				{ 
	  					return CODE == null;
	  				}
	  		case 5: // ICONID
	  				{ 
	  					return ICONID == null;
	  				}
	  		case 6: // SHOWALWAYS
	  				{ 
	  					return SHOWALWAYS == null;
	  				}
	  		case 7: // CAPTION_ID
	  				{ 
	  					return CAPTION_ID == null;
	  				}
	  		case 8: // STR_TEXT
	  				{ 
	  					return STR_TEXT == null;
	  				}
	  		case 9: // LANGUAGE_ID
	  				{ 
	  					return LANGUAGE_ID == null;
	  				}
		}

		// Java requires a return after the switch; with checkRank's mapping every rank hits a case
		// that returns first.
		return false;
	} // end of isNull(atr)


	// maps the attribute's reflected rank to its index in _atrs/_cols
	private int checkRank(Attribute atr) {
		// The rank comes from the Attribute itself; a rank outside _ranks gets message 42 with the
		// attribute's name.
		int rank = atr.getRank();
		if ( 0 <= rank && rank < _ranks.length ) {
			return _ranks[rank];
		}

		String msg = Msg.def.get(42, atr.getName());
		throw new EpiIllegalArgumentException(msg);
	} // end of checkRank(atr)


	// static initializer
	static {
		// Runs once at class load. Each attribute's rank slot is seeded with -1, then set to the
		// index of the same name in _atrs; an attribute named CODE gets 4.
		Attribute[] atrs = Attribute.getAttributes(ORC_TBGUI_OBJECT_TAB.class);
		_ranks = new int[atrs.length];

		for (int i=0; i < atrs.length; i++) {
			int origRank = atrs[i].getRank();
			_ranks[origRank] = -1;

			String atrName = atrs[i].getName();
			for (int j=0; j < _atrs.length; j++) {
				if (atrName.equals(_atrs[j])) {
					_ranks[origRank] =  j;
					break;
				}
			} // end of for (j)

			// An attribute with no name in _atrs throws here, so the class fails to initialize
			// rather than work with an incomplete map.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}
		} // end of for (i)

	} // end of static


	/**
	 * Zero means no load time has been recorded yet.
	 */
	private long _loadTime = 0L;
	
	/**
	 * Only a value above zero counts as set; before any successful setLoadTime this throws with
	 * message 42.
	 */
	public long getLoadTime() {
		if ( _loadTime > 0L ) {
			return _loadTime;
		}
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	/**
	 * Keeps only a strictly later time: after setLoadTime(100), a call with 50 or 100 returns
	 * false and the value stays 100, while 150 returns true. Because the field starts at 0, a zero
	 * or negative argument is always rejected.
	 */
	public boolean setLoadTime(long loadTime) {
		if ( _loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

} // end of ORC_TBGUI_OBJECT_TAB class
