/*
 * Persistent entity for one shortcut group, found or created by its ObjName key through the data
 * manager returned by DataManagerFactory.get(). The concrete class supplies the storage behind the
 * abstract accessors. These cover the owning user, panel and group IDs, the caption, the tooltip
 * text ID, the selection value, the index, the order number and a ListSet of UpShortcut elements.
 * The atch$ constants and the _shortcuts Attribute give the key field name, the element type of
 * the shortcuts list and a method signature as plain text.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.IntegerHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.Utils;

/**
 * A group of shortcuts on a user's shortcut panel.
 * Primary key: ObjName.
 */
public abstract class UpShortcutGroup extends IlEntity implements Persistent {
	
	/**
	 * Names ObjName as the primary key field; find and create both take the value of that field as
	 * their pk argument.
	 */
	public static final String atch$UpShortcutGroup$PrimaryKey = "ObjName";
	
	/**
	 * Looks up a stored group by its ObjName value and casts the data manager's result to
	 * IlEntity, so callers needing group accessors must cast again to UpShortcutGroup.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(UpShortcutGroup.class, pk);
	}

	/**
	 * Creates a new stored group under the given key; a DataManagerException from the data manager
	 * is not caught here and reaches the caller.
	 */
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(UpShortcutGroup.class, pk);
	}


/* <generated_code> */
  public abstract String getuserID();
  public abstract void setuserID(String val);
  public abstract String getpanelID();
  public abstract void setpanelID(String val);
  /**
   * groupID and panelID hold the IDs that tie this group to a panel, while the panel side keeps
   * its groups as a ListSet of UpShortcutGroup.
   */
  public abstract String getgroupID();
  public abstract void setgroupID(String val);
  public abstract String getcaption();
  public abstract void setcaption(String val);
  public abstract String gettoolTipTextID();
  public abstract void settoolTipTextID(String val);
  /**
   * The shortcuts relation is one ListSet; setshortcuts replaces it whole, while addshortcuts
   * takes a single UpShortcut, the type named in atch$shortcuts$ElementType.
   */
  public abstract ListSet getshortcuts();
  public abstract void setshortcuts(ListSet val);
  public abstract boolean addshortcuts(UpShortcut valElem);
  /**
   * selected is held as a String, not as a boolean.
   */
  public abstract String getselected();
  public abstract void setselected(String val);
  /**
   * index is the only int field of the group; orderNum below is held as a String.
   */
  public abstract int getindex();
  public abstract void setindex(int val);
  public abstract String getorderNum();
  public abstract void setorderNum(String val);
/* </generated_code> */

  public static final Attribute _shortcuts = Utils.requireAttribute(UpShortcutGroup.class, "shortcuts");
  /**
   * Fully qualified name of the element class of the shortcuts list; it is plain text, so renaming
   * or moving UpShortcut leaves this value stale unless it is edited too.
   */
  public static final String atch$shortcuts$ElementType = "mellano.oms.gui.UpShortcut";
  /**
   * Signature text for getShortCutsVal with an UpShortcut array as its result, the same element
   * type named on the line above.
   */
  public static final String atch$getShortCutsVal$Signature = "mellano.oms.gui.UpShortcut[] getShortCutsVal( )";
	

//		PROPERTIES

  public String getOrderNumVal( ) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutGroup.getOrderNumVal() is not migrated yet");
  } 
  public ErrorCode setOrderNumVal(String newval) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutGroup.setOrderNumVal() is not migrated yet");
  } 
  public ErrorCode setGroupIDVal(String newval) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutGroup.setGroupIDVal() is not migrated yet");
  } 
  public String getCaptionVal( ) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutGroup.getCaptionVal() is not migrated yet");
  } 
  public ErrorCode setCaptionVal(String newval) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutGroup.setCaptionVal() is not migrated yet");
  } 
  public String getToolTipTextIDVal( ) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutGroup.getToolTipTextIDVal() is not migrated yet");
  } 
  public ErrorCode setToolTipTextIDVal(String newval) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutGroup.setToolTipTextIDVal() is not migrated yet");
  } 
  public String getPanelIDVal( ) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutGroup.getPanelIDVal() is not migrated yet");
  } 
  public ErrorCode setPanelIDVal(String newval) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutGroup.setPanelIDVal() is not migrated yet");
  } 
  public String getSelectedVal( ) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutGroup.getSelectedVal() is not migrated yet");
  } 
  public ErrorCode setSelectedVal(String newval) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutGroup.setSelectedVal() is not migrated yet");
  } 
  public int getIndexVal( ) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutGroup.getIndexVal() is not migrated yet");
  } 
  public ErrorCode setIndexVal(int newval) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutGroup.setIndexVal() is not migrated yet");
  } 
  public String getUserIDVal( ) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutGroup.getUserIDVal() is not migrated yet");
  } 
  public ErrorCode setUserIDVal(String newval) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutGroup.setUserIDVal() is not migrated yet");
  } 
  public ListSet getShortCutsVal( ) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutGroup.getShortCutsVal() is not migrated yet");
  } 
  public ErrorCode setShortCutsVal(ListSet newval) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutGroup.setShortCutsVal() is not migrated yet");
  } 
  public String getGroupIDVal() { 
		throw new AssertionException("Function mellano.oms.gui.UpShortcutGroup.getGroupIDVal() is not migrated yet");
  } 
  
// 		METHODS

  public ErrorCode addShortCut(String iUserID,
                               String iPanelID,
                               String iGroupID,
                               String iShortcutID,
                               String iCaption,
                               String iOrderNum,
                               String iToolTipTextID,
                               String iLargeIcon,
                               String iSmallIcon) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutGroup.addShortCut() is not migrated yet");
  } 
  public ErrorCode upDateShortCut(String iShortcutID, String iShortcutcaption) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutGroup.upDateShortCut() is not migrated yet");
  } 
  public UpShortcut ShortCut(String iShortcutID) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutGroup.ShortCut() is not migrated yet");
  } 
  public ErrorCode removeShortCuts() {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutGroup.removeShortCuts() is not migrated yet");
  } 
  public ErrorCode removeShortCut(String iShortcutID) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutGroup.removeShortCut() is not migrated yet");
  } 
 
public static UpShortcutGroup CreateNewShortCutGroup (String iUserID,
                                    String iPanelID,
                                    String iGroupID,
                                    String iCaption,
                                    String iToolTipTextID,
                                    boolean iSelected,
                                    IntegerHolder io_iIndex)
 {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutGroup.CreateNewShortCutGroup() is not migrated yet");
} 

} //END UpShortcutGroup
