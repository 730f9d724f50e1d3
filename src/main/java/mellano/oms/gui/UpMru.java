package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.ListHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;

/**
 * Most-recently-used shortcut record, kept outside transactions and keyed by ObjName. Its panel,
 * current order number and maximum order number are protected attributes reached only by
 * subclasses.
 */
public abstract class UpMru extends IlEntity implements BusinessObject, NonTransactional { 
	 public final static String atch$UpMru$NoTransaction = "yes";
	 public final static String atch$UpMru$PrimaryKey = "ObjName";
	 /**
	  * The signature is void with two String array parameters. Those map to the two ListHolder
	  * out-parameters of strGetMruByMruID, which hand back the bands and tools lists.
	  */
	 public final static String atch$strGetMruByMruID$Signature = "void strGetMruByMruID( java.lang.String[], java.lang.String[])";
/** * Finds the denoted instance of UpMru. * * @param pk the object's * primary key. * @return * the found object or null if not found. */ 
	public static IlEntity find(String pk) { 
		// Cast the IlEntity result to UpMru before use. Null means no record has this key.
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(UpMru.class, pk);
	} 
/** * Creates a new instance of UpMru. * * @param pk the object's * primary key. * @return * the newly created object. */ 
	public static IlEntity create(String pk) throws DataManagerException { 
		// The new record is returned as IlEntity, like find.
		return (IlEntity)DataManagerFactory.get().create(UpMru.class, pk);
	} 
/** * return attribute value. * @exception RuntimeException runtime exception * that may occur during get.
* @return the attribute's value. */ 
	protected abstract UpShortcutPanel getobjPanel() ;
/** * * @param objPanel the attribute to be set. */ 
	protected abstract void setobjPanel(UpShortcutPanel objPanel) ;
/** * return attribute value. * @exception RuntimeException runtime exception * that may occur during get.
* @return the attribute's value. */ 
	protected abstract int getnCurOrderNum() ;
/** * * @param nCurOrderNum the attribute to be set. */ 
	protected abstract void setnCurOrderNum(int nCurOrderNum) ;
/** * return attribute value. * @exception RuntimeException runtime exception * that may occur during get.
* @return the attribute's value. */ 
	protected abstract int getnOrderNumMax() ;
/** * * @param nOrderNumMax the attribute to be set. */ 
	protected abstract void setnOrderNumMax(int nOrderNumMax) ;
	public UpShortcutPanel getPanel() { 
		throw new AssertionException("Function mellano.oms.gui.UpMru.getPanel() is not migrated yet");
	}
	public ErrorCode setPanel(UpShortcutPanel newval) { 
		throw new AssertionException("Function mellano.oms.gui.UpMru.setPanel() is not migrated yet");
	} 
	public int getCurOrderNum() { 
		throw new AssertionException("Function mellano.oms.gui.UpMru.getCurOrderNum() is not migrated yet");
	}
	public ErrorCode setCurOrderNum(int newval) { 
		throw new AssertionException("Function mellano.oms.gui.UpMru.setCurOrderNum() is not migrated yet");
	} 
	public int getOrderNumMax() { 
		throw new AssertionException("Function mellano.oms.gui.UpMru.getOrderNumMax() is not migrated yet");
	}
	public ErrorCode setOrderNumMax(int newval) { 
		throw new AssertionException("Function mellano.oms.gui.UpMru.setOrderNumMax() is not migrated yet");
	} 
	public static UpMru CreateNewMru(String iUserID, String iPanelID, String iGroupID) { 
		throw new AssertionException("Function mellano.oms.gui.UpMru.CreateNewMru() is not migrated yet");
	} 
	public static UpMru getMruByMruID(String iUserID, String iMruID, String iGroupID) { 
		throw new AssertionException("Function mellano.oms.gui.UpMru.getMruByMruID() is not migrated yet");
	} 
	public void strGetMruByMruID(ListHolder o_strbands, ListHolder o_strtools) { 
		throw new AssertionException("Function mellano.oms.gui.UpMru.strGetMruByMruID() is not migrated yet");
	} 
	public static ListSet getAllShortcuts(ListSet iGroups) { 
		throw new AssertionException("Function mellano.oms.gui.UpMru.getAllShortcuts() is not migrated yet");
	} 
	public ErrorCode addShortCut(String iUserID, String iMruID, String iGroupID, String iShortcutID, String iCaption, String iOrderNum, String iToolTipTextID, String iLargeIcon, String iSmallIcon) { 
		throw new AssertionException("Function mellano.oms.gui.UpMru.addShortCut() is not migrated yet");
	} 
	public static String getShortcutIDByOrderNumMin(ListSet objShortCuts) { 
		throw new AssertionException("Function mellano.oms.gui.UpMru.getShortcutIDByOrderNumMin() is not migrated yet");
	} 
	public static int getCurOrderNumMax(ListSet objShortCuts) { 
		throw new AssertionException("Function mellano.oms.gui.UpMru.getCurOrderNumMax() is not migrated yet");
	} 
}
