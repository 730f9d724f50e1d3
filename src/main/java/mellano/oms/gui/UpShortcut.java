package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;

/**
 * Persistent shortcut entry keyed by ObjName. User, panel, group and shortcut ids, caption, order
 * number, tooltip text id and both icons are stored attributes, and the order number is stored as
 * a String.
 */
public abstract class UpShortcut extends IlEntity implements Persistent { 
	 /**
	  * Primary key attribute name read by the persistence layer. It must match the ObjName
	  * attribute inherited from IlEntity.
	  */
	 public final static String atch$UpShortcut$PrimaryKey = "ObjName";
/** * Finds the denoted instance of UpShortcut. * * @param pk the object's * primary key. * @return * the found object or null if not found. */ 
	public static IlEntity find(String pk) { 
		// Cast the IlEntity result to UpShortcut before use. Null means no shortcut has this key.
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(UpShortcut.class, pk);
	} 
/** * Creates a new instance of UpShortcut. * * @param pk the object's * primary key. * @return * the newly created object. */ 
	public static IlEntity create(String pk) throws DataManagerException { 
		// The new shortcut is returned as IlEntity, like find.
		return (IlEntity)DataManagerFactory.get().create(UpShortcut.class, pk);
	} 
/** * return attribute value. * @exception RuntimeException runtime exception * that may occur during get.
* @return the attribute's value. */ 
	public abstract String getuserID() ;
/** * * @param userID the attribute to be set. */ 
	public abstract void setuserID(String userID) ;
/** * return attribute value. * @exception RuntimeException runtime exception * that may occur during get.
* @return the attribute's value. */ 
	public abstract String getpanelID() ;
/** * * @param panelID the attribute to be set. */ 
	public abstract void setpanelID(String panelID) ;
/** * return attribute value. * @exception RuntimeException runtime exception * that may occur during get.
* @return the attribute's value. */ 
	public abstract String getgroupID() ;
/** * * @param groupID the attribute to be set. */ 
	public abstract void setgroupID(String groupID) ;
/** * return attribute value. * @exception RuntimeException runtime exception * that may occur during get.
* @return the attribute's value. */ 
	public abstract String getshortCutID() ;
/** * * @param shortCutID the attribute to be set. */ 
	public abstract void setshortCutID(String shortCutID) ;
/** * return attribute value. * @exception RuntimeException runtime exception * that may occur during get.
* @return the attribute's value. */ 
	public abstract String getcaption() ;
/** * * @param caption the attribute to be set. */ 
	public abstract void setcaption(String caption) ;
/** * return attribute value. * @exception RuntimeException runtime exception * that may occur during get.
* @return the attribute's value. */ 
	protected abstract String getorderNum() ;
/** * * @param orderNum the attribute to be set. */ 
	protected abstract void setorderNum(String orderNum) ;
/** * return attribute value. * @exception RuntimeException runtime exception * that may occur during get.
* @return the attribute's value. */ 
	public abstract String gettoolTipTextID() ;
/** * * @param toolTipTextID the attribute to be set. */ 
	public abstract void settoolTipTextID(String toolTipTextID) ;
/** * return attribute value. * @exception RuntimeException runtime exception * that may occur during get.
* @return the attribute's value. */ 
	public abstract String getlargeIcon() ;
/** * * @param largeIcon the attribute to be set. */ 
	public abstract void setlargeIcon(String largeIcon) ;
/** * return attribute value. * @exception RuntimeException runtime exception * that may occur during get.
* @return the attribute's value. */ 
	public abstract String getsmallIcon() ;
/** * * @param smallIcon the attribute to be set. */ 
	public abstract void setsmallIcon(String smallIcon) ;
	public String getShortCutIDVal() { 
		throw new AssertionException("Function mellano.oms.gui.UpShortcut.getShortCutIDVal() is not migrated yet");
	}
	public ErrorCode setShortCutIDVal(String newval) { 
		throw new AssertionException("Function mellano.oms.gui.UpShortcut.setShortCutIDVal() is not migrated yet");
	} 
	public String getCaptionVal() { 
		throw new AssertionException("Function mellano.oms.gui.UpShortcut.getCaptionVal() is not migrated yet");
	}
	public ErrorCode setCaptionVal(String newval) { 
		throw new AssertionException("Function mellano.oms.gui.UpShortcut.setCaptionVal() is not migrated yet");
	} 
	public String getOrderNumVal() { 
		throw new AssertionException("Function mellano.oms.gui.UpShortcut.getOrderNumVal() is not migrated yet");
	}
	public ErrorCode setOrderNumVal(String newval) { 
		throw new AssertionException("Function mellano.oms.gui.UpShortcut.setOrderNumVal() is not migrated yet");
	} 
	public String getToolTipTextIDVal() { 
		throw new AssertionException("Function mellano.oms.gui.UpShortcut.getToolTipTextIDVal() is not migrated yet");
	}
	public ErrorCode setToolTipTextIDVal(String newval) { 
		throw new AssertionException("Function mellano.oms.gui.UpShortcut.setToolTipTextIDVal() is not migrated yet");
	} 
	public String getLargeIconVal() { 
		throw new AssertionException("Function mellano.oms.gui.UpShortcut.getLargeIconVal() is not migrated yet");
	}
	public ErrorCode setLargeIconVal(String newval) { 
		throw new AssertionException("Function mellano.oms.gui.UpShortcut.setLargeIconVal() is not migrated yet");
	} 
	public String getSmalllcon() { 
		throw new AssertionException("Function mellano.oms.gui.UpShortcut.getSmalllcon() is not migrated yet");
	}
	public ErrorCode setSmalllcon(String newval) { 
		throw new AssertionException("Function mellano.oms.gui.UpShortcut.setSmalllcon() is not migrated yet");
	} 
	public String getGroupIDVal() { 
		throw new AssertionException("Function mellano.oms.gui.UpShortcut.getGroupIDVal() is not migrated yet");
	}
	public ErrorCode setGroupIDVal(String newval) { 
		throw new AssertionException("Function mellano.oms.gui.UpShortcut.setGroupIDVal() is not migrated yet");
	} 
	public String getPanelIDVal() { 
		throw new AssertionException("Function mellano.oms.gui.UpShortcut.getPanelIDVal() is not migrated yet");
	}
	public ErrorCode setPanelIDVal(String newval) { 
		throw new AssertionException("Function mellano.oms.gui.UpShortcut.setPanelIDVal() is not migrated yet");
	} 
	public String getUserIDVal() { 
		throw new AssertionException("Function mellano.oms.gui.UpShortcut.getUserIDVal() is not migrated yet");
	}
	public ErrorCode setUserIDVal(String newval) { 
		throw new AssertionException("Function mellano.oms.gui.UpShortcut.setUserIDVal() is not migrated yet");
	} 
	public static UpShortcut CreateNewGuiUpShortCut(String iUserID, String iPanelID, String iGroupID, String iShortcutID, String iCaption, String iOrderNum, String iToolTipTextID, String iLargeIcon, String iSmallIcon) { 
		throw new AssertionException("Function mellano.oms.gui.UpShortcut.CreateNewGuiUpShortCut() is not migrated yet");
	} 
}
