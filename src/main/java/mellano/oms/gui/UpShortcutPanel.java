/*
 * Persistent entity for one user's shortcut panel, found or created by its ObjName key through the
 * data manager returned by DataManagerFactory.get(). The abstract accessors cover panel, group and
 * user IDs and a ListSet of UpShortcutGroup elements. addgroups extends that list one group at a
 * time, while setgroups replaces it whole. The atch$ constants and the _groups Attribute give the
 * key field name, the element type of the groups list and a method signature as plain text.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.Utils;

/**
 * A user's shortcut panel holding shortcut groups.
 * Primary key: ObjName.
 */ 
public abstract class UpShortcutPanel extends IlEntity implements Persistent {
	
	/**
	 * Names ObjName as the primary key field; find and create take the value of that field as pk.
	 */
	public static final String atch$UpShortcutPanel$PrimaryKey = "ObjName";
	
	/**
	 * Returns the stored panel for that key as an IlEntity, so callers must cast to
	 * UpShortcutPanel to reach the panel accessors.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(UpShortcutPanel.class, pk);
	}

	/**
	 * Creates a new stored panel under the given key; a DataManagerException from the data manager
	 * is passed on to the caller.
	 */
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(UpShortcutPanel.class, pk);
	}


/* <generated_code> */
  public abstract String getpanelID();
  public abstract void setpanelID(String val);
  /**
   * groups is the panel's list of UpShortcutGroup entities, which in turn hold their own shortcuts
   * lists.
   */
  public abstract ListSet getgroups();
  public abstract void setgroups(ListSet val);
  public abstract boolean addgroups(UpShortcutGroup valElem);
  /**
   * The panel holds a single groupID of its own, besides the IDs carried by each group in groups.
   */
  public abstract String getgroupID();
  public abstract void setgroupID(String val);
  public abstract String getuserID();
  public abstract void setuserID(String val);
/* </generated_code> */
  public static final Attribute _groups = Utils.requireAttribute(UpShortcutPanel.class, "groups");
  /**
   * Fully qualified name of the groups list element class, kept as text that must match
   * UpShortcutGroup if that class is renamed or moved.
   */
  public static final String atch$groups$ElementType = "mellano.oms.gui.UpShortcutGroup";
  /**
   * Signature text for getGroupsVal with an UpShortcutGroup array as its result.
   */
  public static final String atch$getGroupsVal$Signature = "mellano.oms.gui.UpShortcutGroup[] getGroupsVal( )";
	

//			PROPERTIES
 public String getGroupIDVal( ) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutPanel.getGroupIDVal() is not migrated yet");
 } 
 public ErrorCode setGroupIDVal(String newval) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutPanel.setGroupIDVal() is not migrated yet");
 } 
 public String getPanelIDVal( ) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutPanel.getPanelIDVal() is not migrated yet");
 } 
 public ErrorCode setPanelIDVal(String newval) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutPanel.setPanelIDVal() is not migrated yet");
 } 
  public ListSet getGroupsVal( ) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutPanel.getGroupsVal() is not migrated yet");
  } 
 public ErrorCode setGroupsVal(ListSet newval) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutPanel.setGroupsVal() is not migrated yet");
 } 
  public String getUserIDVal( ) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutPanel.getUserIDVal() is not migrated yet");
  } 
  public ErrorCode setUserIDVal(String newval) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutPanel.setUserIDVal() is not migrated yet");
  } 

// 		METHODS
 public ErrorCode addGroup(String iUserID,
                           String iPanelID,
                           String iGroupID,
                           String iCaption,
                           String iToolTipTextID,
                           boolean iSelected,
                           int iIndex) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutPanel.addGroup() is not migrated yet");
 } 
 public ErrorCode removeGroup(String iGroupID) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutPanel.removeGroup() is not migrated yet");
 } 
 public ErrorCode setActiveGroup(String iGroupID) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutPanel.setActiveGroup() is not migrated yet");
 } 
 public static UpShortcutPanel getPanelByPanelID(String iUserID, String iPanelID, String iGroupID) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutPanel.getPanelByPanelID() is not migrated yet");
 } 
 public static UpShortcutPanel CreateNewShortCutPanel(String iUserID, String iPanelID) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutPanel.CreateNewShortCutPanel() is not migrated yet");
 } 
 public ErrorCode upDateGroup(String iGroupID, String iGroupCaption) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutPanel.upDateGroup() is not migrated yet");
 } 
 public UpShortcutGroup Group(String iGroupID) {
		throw new AssertionException("Function mellano.oms.gui.UpShortcutPanel.Group() is not migrated yet");
 } 
} //END UpShortcutPanel
