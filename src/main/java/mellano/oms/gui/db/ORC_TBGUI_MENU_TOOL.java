/*
 * Maps one row of a query over the menu-tool, string and function tables onto a Java object, so
 * the generic JDBC layer can load and store it attribute by attribute. The layer names each field
 * by an Attribute. The Attribute's reflection rank is translated, through the _ranks table built
 * once in the static initializer, into a position in the parallel _atrs and _cols arrays.
 * getColumnName, setAttribute, setParameter and isNull all work from that position. setAttribute
 * copies a ResultSet column into the matching field, setParameter binds the field into a
 * PreparedStatement, and SQL NULL stays Java null in both directions. A separate load time records
 * when the object was loaded and can only move forward.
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

public class ORC_TBGUI_MENU_TOOL implements JdbcIntermediate {
	/**
	 * Indexed by an Attribute's reflection rank. Each entry is the position of that attribute's
	 * name in _atrs, and so also the position of its column in _cols and its case in the switches
	 * below.
	 */
	private static final int[] _ranks;

	/**
	 * Attribute names in switch order. Position j selects both _cols[j] and case j in
	 * setAttribute, setParameter and isNull, so reordering one array or switch without the others
	 * pairs columns with the wrong fields.
	 */
	private static final String[] _atrs = {
		"Menu_id_orc",
		"Band_id_orc",
		"Tool_id_orc",
		"Caption_orc",
		"Icon_id_orc",
		"Tool_tip_text_orc",
		"Order_num_orc",
		"Sub_band_id_orc",
		"Enabled_orc",
		"Visible_orc",
		"Caption_Id_orc",
		"Tool_tip_id_orc",
		"Ctdb_cre_datetime_orc",
		"Ctdb_upd_datetime_orc",
		"Ctcv_conv_id_orc",
		"Ctdb_last_updator_orc",
		"Href_orc",
		"Function_id_orc",
		"Function_name_orc",
		"Parent_band_id_orc",
		"Dynamic_sub_band_id_orc",
	};
	/**
	 * Qualified column for the _atrs entry at the same position. Entries 3 and 5 both name
	 * TBGUI_STRING.STR_TEXT, and entry 18 comes from TBOMS_FUNCTION; every other entry belongs to
	 * TBGUI_MENU_TOOL.
	 */
	private static final String[] _cols = {
		"TBGUI_MENU_TOOL.MENU_ID",
		"TBGUI_MENU_TOOL.BAND_ID",
		"TBGUI_MENU_TOOL.TOOL_ID",
		"TBGUI_STRING.STR_TEXT",
		"TBGUI_MENU_TOOL.ICON_ID",
		"TBGUI_STRING.STR_TEXT",
		"TBGUI_MENU_TOOL.ORDER_NUM",
		"TBGUI_MENU_TOOL.SUB_BAND_ID",
		"TBGUI_MENU_TOOL.ENABLED",
		"TBGUI_MENU_TOOL.VISIBLE",
		"TBGUI_MENU_TOOL.CAPTION_ID",
		"TBGUI_MENU_TOOL.TOOL_TIP_ID",
		"TBGUI_MENU_TOOL.CTDB_CRE_DATETIME",
		"TBGUI_MENU_TOOL.CTDB_UPD_DATETIME",
		"TBGUI_MENU_TOOL.CTCV_CONV_ID",
		"TBGUI_MENU_TOOL.CTDB_LAST_UPDATOR",
		"TBGUI_MENU_TOOL.HREF",
		"TBGUI_MENU_TOOL.FUNCTION_ID",
		"TBOMS_FUNCTION.FUNCTION_NAME",
		"TBGUI_MENU_TOOL.PARENT_BAND_ID",
		"TBGUI_MENU_TOOL.DYNAMIC_SUB_BAND_ID",
	};

	/**
	 * Values of one row, where null stands for SQL NULL. The two id fields are Integer, the two
	 * Ctdb datetimes are Timestamp, and the rest are String, which setParameter binds as VARCHAR.
	 */
	private String Menu_id_orc;
	private String Band_id_orc;
	private String Tool_id_orc;
	private String Caption_orc;
	private String Icon_id_orc;
	private String Tool_tip_text_orc;
	private String Order_num_orc;
	private String Sub_band_id_orc;
	private String Enabled_orc;
	private String Visible_orc;
	private Integer Caption_Id_orc;
	private Integer Tool_tip_id_orc;
	private Timestamp Ctdb_cre_datetime_orc;
	private Timestamp Ctdb_upd_datetime_orc;
	private String Ctcv_conv_id_orc;
	private String Ctdb_last_updator_orc;
	private String Href_orc;
	private String Function_id_orc;
	private String Function_name_orc;
	private String Parent_band_id_orc;
	private String Dynamic_sub_band_id_orc;

	/**
	 * Plain accessors with no checks. setAttribute, setParameter and isNull read and write the
	 * fields directly rather than through these methods.
	 */
	public String getMenu_id_orc() {
		return Menu_id_orc;
	}

	public String getBand_id_orc() {
		return Band_id_orc;
	}

	public String getTool_id_orc() {
		return Tool_id_orc;
	}

	public String getCaption_orc() {
		return Caption_orc;
	}

	public String getIcon_id_orc() {
		return Icon_id_orc;
	}

	public String getTool_tip_text_orc() {
		return Tool_tip_text_orc;
	}

	public String getOrder_num_orc() {
		return Order_num_orc;
	}

	public String getSub_band_id_orc() {
		return Sub_band_id_orc;
	}

	public String getEnabled_orc() {
		return Enabled_orc;
	}

	public String getVisible_orc() {
		return Visible_orc;
	}

	public Integer getCaption_Id_orc() {
		return Caption_Id_orc;
	}

	public Integer getTool_tip_id_orc() {
		return Tool_tip_id_orc;
	}

	public Timestamp getCtdb_cre_datetime_orc() {
		return Ctdb_cre_datetime_orc;
	}

	public Timestamp getCtdb_upd_datetime_orc() {
		return Ctdb_upd_datetime_orc;
	}

	public String getCtcv_conv_id_orc() {
		return Ctcv_conv_id_orc;
	}

	public String getCtdb_last_updator_orc() {
		return Ctdb_last_updator_orc;
	}

	public String getHref_orc() {
		return Href_orc;
	}

	public String getFunction_id_orc() {
		return Function_id_orc;
	}

	public String getFunction_name_orc() {
		return Function_name_orc;
	}

	public String getParent_band_id_orc() {
		return Parent_band_id_orc;
	}

	public String getDynamic_sub_band_id_orc() {
		return Dynamic_sub_band_id_orc;
	}

	public void setMenu_id_orc(String value) {
		Menu_id_orc = value;
	}

	public void setBand_id_orc(String value) {
		Band_id_orc = value;
	}

	public void setTool_id_orc(String value) {
		Tool_id_orc = value;
	}

	public void setCaption_orc(String value) {
		Caption_orc = value;
	}

	public void setIcon_id_orc(String value) {
		Icon_id_orc = value;
	}

	public void setTool_tip_text_orc(String value) {
		Tool_tip_text_orc = value;
	}

	public void setOrder_num_orc(String value) {
		Order_num_orc = value;
	}

	public void setSub_band_id_orc(String value) {
		Sub_band_id_orc = value;
	}

	public void setEnabled_orc(String value) {
		Enabled_orc = value;
	}

	public void setVisible_orc(String value) {
		Visible_orc = value;
	}

	public void setCaption_Id_orc(Integer value) {
		Caption_Id_orc = value;
	}

	public void setTool_tip_id_orc(Integer value) {
		Tool_tip_id_orc = value;
	}

	public void setCtdb_cre_datetime_orc(Timestamp value) {
		Ctdb_cre_datetime_orc = value;
	}

	public void setCtdb_upd_datetime_orc(Timestamp value) {
		Ctdb_upd_datetime_orc = value;
	}

	public void setCtcv_conv_id_orc(String value) {
		Ctcv_conv_id_orc = value;
	}

	public void setCtdb_last_updator_orc(String value) {
		Ctdb_last_updator_orc = value;
	}

	public void setHref_orc(String value) {
		Href_orc = value;
	}

	public void setFunction_id_orc(String value) {
		Function_id_orc = value;
	}

	public void setFunction_name_orc(String value) {
		Function_name_orc = value;
	}

	public void setParent_band_id_orc(String value) {
		Parent_band_id_orc = value;
	}

	public void setDynamic_sub_band_id_orc(String value) {
		Dynamic_sub_band_id_orc = value;
	}

	/**
	 * Returns the three table names as one comma-separated list; no join condition is produced
	 * here.
	 */
	public String getTableName() {
		return "TBGUI_MENU_TOOL, TBGUI_STRING, TBOMS_FUNCTION";
	}

	@Override
	public String getColumnName(Attribute atr) {
	    // Example: an Attribute for Href_orc resolves through checkRank to 16 and returns
	    // TBGUI_MENU_TOOL.HREF.
	    int rank = checkRank(atr);
	    return _cols[rank];
	}

	public int getDependencyOrder() {
		return 0;
	}

	/**
	 * Copies the column at index of the row rs is positioned on into the field chosen by atr. No
	 * default case is needed, because checkRank only returns positions 0 to 20.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
	    int rank = checkRank(atr);
		switch (rank) {
			case 0:
				Menu_id_orc = rs.getString(index);
				// wasNull reports on the most recent read, so it must follow the getString call
				// directly, with no other read of rs in between.
				if (rs.wasNull()) {
					Menu_id_orc = null;
				}

				break;
			case 1:
				Band_id_orc = rs.getString(index);
				if (rs.wasNull()) {
					Band_id_orc = null;
				}

				break;
			case 2:
				Tool_id_orc = rs.getString(index);
				if (rs.wasNull()) {
					Tool_id_orc = null;
				}

				break;
			case 3:
				Caption_orc = rs.getString(index);
				if (rs.wasNull()) {
					Caption_orc = null;
				}

				break;
			case 4:
				Icon_id_orc = rs.getString(index);
				if (rs.wasNull()) {
					Icon_id_orc = null;
				}

				break;
			case 5:
				Tool_tip_text_orc = rs.getString(index);
				if (rs.wasNull()) {
					Tool_tip_text_orc = null;
				}

				break;
			case 6:
				Order_num_orc = rs.getString(index);
				if (rs.wasNull()) {
					Order_num_orc = null;
				}

				break;
			case 7:
				Sub_band_id_orc = rs.getString(index);
				if (rs.wasNull()) {
					Sub_band_id_orc = null;
				}

				break;
			case 8:
				Enabled_orc = rs.getString(index);
				if (rs.wasNull()) {
					Enabled_orc = null;
				}

				break;
			case 9:
				Visible_orc = rs.getString(index);
				if (rs.wasNull()) {
					Visible_orc = null;
				}

				break;
			case 10:
				{
					//Caption_Id is an Integer or Null
					int captionId = rs.getInt(index);
					// getInt returns 0 for SQL NULL, so wasNull is what tells a stored 0 apart
					// from NULL. Without this check, a NULL caption id would load as 0.
					if (rs.wasNull()) {
						Caption_Id_orc = null;
					} else {
						Caption_Id_orc = new Integer(captionId);
					}
				}
				break;
			case 11:
				{
					//Tool_tip_id is an Integer or Null
					int toolTipId = rs.getInt(index);
					if (rs.wasNull()) {
						Tool_tip_id_orc = null;
					} else {
						Tool_tip_id_orc = new Integer(toolTipId);
					}
				}
				break;
			case 12:
				Ctdb_cre_datetime_orc = rs.getTimestamp(index);
				if (rs.wasNull()) {
					Ctdb_cre_datetime_orc = null;
				}

				break;
			case 13:
				Ctdb_upd_datetime_orc = rs.getTimestamp(index);
				if (rs.wasNull()) {
					Ctdb_upd_datetime_orc = null;
				}

				break;
			case 14:
				Ctcv_conv_id_orc = rs.getString(index);
				if (rs.wasNull()) {
					Ctcv_conv_id_orc = null;
				}

				break;
			case 15:
				Ctdb_last_updator_orc = rs.getString(index);
				if (rs.wasNull()) {
					Ctdb_last_updator_orc = null;
				}

				break;
			case 16:
				Href_orc = rs.getString(index);
				if (rs.wasNull()) {
					Href_orc = null;
				}

				break;
			case 17:
				Function_id_orc = rs.getString(index);
				if (rs.wasNull()) {
					Function_id_orc = null;
				}

				break;
			case 18:
				Function_name_orc = rs.getString(index);
				if (rs.wasNull()) {
					Function_name_orc = null;
				}

				break;
			case 19:
				Parent_band_id_orc = rs.getString(index);
				if (rs.wasNull()) {
					Parent_band_id_orc = null;
				}

				break;
			case 20:
				Dynamic_sub_band_id_orc = rs.getString(index);
				if (rs.wasNull()) {
					Dynamic_sub_band_id_orc = null;
				}

				break;
		}
	}

	/**
	 * Binds the field chosen by atr to parameter index of pstmt. A null field is sent with setNull
	 * and the matching SQL type: VARCHAR for strings, INTEGER for the two ids and TIMESTAMP for
	 * the datetimes.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr ) throws SQLException {
	    int rank = checkRank(atr);
		switch (rank) {
			case 0:
				if (Menu_id_orc == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, Menu_id_orc);
				}

				break;
			case 1:
				if (Band_id_orc == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, Band_id_orc);
				}

				break;
			case 2:
				if (Tool_id_orc == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, Tool_id_orc);
				}

				break;
			case 3:
				if (Caption_orc == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, Caption_orc);
				}

				break;
			case 4:
				if (Icon_id_orc == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, Icon_id_orc);
				}

				break;
			case 5:
				if (Tool_tip_text_orc == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, Tool_tip_text_orc);
				}

				break;
			case 6:
				if (Order_num_orc == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, Order_num_orc);
				}

				break;
			case 7:
				if (Sub_band_id_orc == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, Sub_band_id_orc);
				}

				break;
			case 8:
				if (Enabled_orc == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, Enabled_orc);
				}

				break;
			case 9:
				if (Visible_orc == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, Visible_orc);
				}

				break;
			case 10:
				if (Caption_Id_orc == null) {
					pstmt.setNull(index, Types.INTEGER);
				} else {
					// The field is non-null on this branch, so unboxing it to int cannot throw.
					pstmt.setInt(index, Caption_Id_orc);
				}
				break;
			case 11:
				if (Tool_tip_id_orc == null) {
					pstmt.setNull(index, Types.INTEGER);
				} else {
					pstmt.setInt(index, Tool_tip_id_orc);
				}
				break;
			case 12:
				if (Ctdb_cre_datetime_orc == null) {
					pstmt.setNull(index, Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index, Ctdb_cre_datetime_orc);
				}

				break;
			case 13:
				if (Ctdb_upd_datetime_orc == null) {
					pstmt.setNull(index, Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index, Ctdb_upd_datetime_orc);
				}

				break;
			case 14:
				if (Ctcv_conv_id_orc == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, Ctcv_conv_id_orc);
				}

				break;
			case 15:
				if (Ctdb_last_updator_orc == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, Ctdb_last_updator_orc);
				}

				break;
			case 16:
				if (Href_orc == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, Href_orc);
				}

				break;
			case 17:
				if (Function_id_orc == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, Function_id_orc);
				}

				break;
			case 18:
				if (Function_name_orc == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, Function_name_orc);
				}

				break;
			case 19:
				if (Parent_band_id_orc == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, Parent_band_id_orc);
				}

				break;
			case 20:
				if (Dynamic_sub_band_id_orc == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, Dynamic_sub_band_id_orc);
				}

				break;
		}
	}

	/**
	 * Reports whether the field chosen by atr is null, which is exactly when setParameter would
	 * bind SQL NULL for it.
	 */
	public boolean isNull(Attribute atr) {
	    int rank = checkRank(atr);
		switch (rank) {
			case 0: return Menu_id_orc == null;
			case 1: return Band_id_orc == null;
			case 2: return Tool_id_orc == null;
			case 3: return Caption_orc == null;
			case 4: return Icon_id_orc == null;
			case 5: return Tool_tip_text_orc == null;
			case 6: return Order_num_orc == null;
			case 7: return Sub_band_id_orc == null;
			case 8: return Enabled_orc == null;
			case 9: return Visible_orc == null;
			case 10: return Caption_Id_orc == null;
			case 11: return Tool_tip_id_orc == null;
			case 12: return Ctdb_cre_datetime_orc == null;
			case 13: return Ctdb_upd_datetime_orc == null;
			case 14: return Ctcv_conv_id_orc == null;
			case 15: return Ctdb_last_updator_orc == null;
			case 16: return Href_orc == null;
			case 17: return Function_id_orc == null;
			case 18: return Function_name_orc == null;
			case 19: return Parent_band_id_orc == null;
			case 20: return Dynamic_sub_band_id_orc == null;
		}
		// Reached only if checkRank returned a position outside 0 to 20, which the _ranks table
		// never holds.
		return false;
	}

	/**
	 * Translates atr's reflection rank into a position in _atrs. A rank below 0, or at or beyond
	 * the number of reflected attributes, raises EpiIllegalArgumentException with message 42
	 * naming the attribute, before any array access.
	 */
	private int checkRank(Attribute atr) {
	    int rank = atr.getRank();
	    if (rank < 0 || rank >= _ranks.length) {
	        String msg = Msg.def.get(42, atr.getName());
	        throw new EpiIllegalArgumentException(msg);
	    }
	    return _ranks[rank];
	}

	static {
	    // Runs once when the class loads. Each reflected attribute's rank indexes _ranks directly,
	    // so ranks must lie between 0 and atrs.length minus 1.
	    Attribute[] atrs = Attribute.getAttributes(ORC_TBGUI_MENU_TOOL.class);
	    _ranks = new int[atrs.length];
	    for ( int i = 0 ; i < atrs.length ; i++ ) {
	        int origRank = atrs[i].getRank();
	        // -1 marks the entry as unmatched until the name search below finds it.
	        _ranks[origRank] = -1;
	        String atrName = atrs[i].getName();
	        for ( int j = 0 ; j < _atrs.length ; j++ ) {
	            if ( atrName.equals(_atrs[j]) ) {
	                // Example: an attribute named Order_num_orc with rank 4 sets _ranks[4] to 6,
	                // so checkRank later sends it to case 6.
	                _ranks[origRank] = j;
	                break;
	            }
	        }
	        // A reflected attribute with no name in _atrs fails class initialization with
	        // EpiIllegalStateException and message 54, so every attribute found by reflection must
	        // be listed in _atrs.
	        if ( _ranks[origRank] == -1 ) {
	            String msg = Msg.def.get(54,
	            	atrs[i].getDeclaringClass().getName(),
	            	atrName);
	            throw new EpiIllegalStateException(msg);
	        }
	    }
	}

	/**
	 * 0 means no load time has been recorded yet.
	 */
	private long _loadTime = 0;

	public long getLoadTime() {
	    // Throws EpiIllegalArgumentException until setLoadTime has stored a positive time.
	    if (_loadTime > 0) {
	        return _loadTime;
	    }
	    String msg = Msg.def.get(42, "getLoadTime()");
	    throw new EpiIllegalArgumentException(msg);
	}

	/**
	 * Only moves the time forward and reports whether it did. With 100 stored, 90 returns false
	 * and keeps 100, while 150 returns true and stores 150. On a fresh object, 0 or a negative
	 * value is rejected, so getLoadTime still throws.
	 */
	public boolean setLoadTime(long loadTime) {
	    if (_loadTime < loadTime) {
	        _loadTime = loadTime;
	        return true;
	    }
	    return false;
	}
}
