package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;

import java.util.List;

/**
 * Grid column caption entity, kept outside transactions (NonTransactional, NoTransaction "yes")
 * and keyed by ObjName.
 */
public abstract class UpGridCaption extends IlEntity implements BusinessObject, NonTransactional { 
	 public final static String atch$UpGridCaption$NoTransaction = "yes";
	 public final static String atch$UpGridCaption$PrimaryKey = "ObjName";
	 /**
	  * The declared return type is a String array, while strGetGridCaptionsByGridId returns a
	  * List. Keep the string in step with the method's name and parameter.
	  */
	 public final static String atch$strGetGridCaptionsByGridId$Signature = "java.lang.String[] strGetGridCaptionsByGridId( java.lang.String)";
/** * Finds the denoted instance of UpGridCaption. * * @param * pk the object's primary key. * @return the found object or null if not found. */ 
	public static IlEntity find(String pk) { 
		// Result is typed as IlEntity, so cast it to UpGridCaption before use. Null means no
		// caption has this key.
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(UpGridCaption.class, pk);
	} 
/** * Creates a new instance of UpGridCaption. * * @param pk * the object's primary key. * @return the newly created object. */ 
	public static IlEntity create(String pk) throws DataManagerException { 
		// Creation goes through the same data manager, and the new object also comes back as
		// IlEntity.
		return (IlEntity)DataManagerFactory.get().create(UpGridCaption.class, pk);
	} 
/** * return attribute value. * @exception RuntimeException runtime exception * that may occur during get.
* @return the attribute's value. */ 
	protected abstract String getgridId() ;
/** * * @param gridId the attribute to be set. */ 
	protected abstract void setgridId(String gridId) ;
/** * return attribute value. * @exception RuntimeException runtime exception * that may occur during get.
* @return the attribute's value. */ 
	protected abstract String getcolumnCaption() ;
/** * * @param columnCaption the attribute to be set. */ 
	protected abstract void setcolumnCaption(String columnCaption) ;
/** * return attribute value. * @exception RuntimeException runtime exception * that may occur during get.
* @return the attribute's value. */ 
	protected abstract String getcolumnId() ;
/** * * @param columnId the attribute to be set. */ 
	protected abstract void setcolumnId(String columnId) ;
/** * return attribute value. * @exception RuntimeException runtime exception * that may occur during get.
* @return the attribute's value. */ 
	protected abstract String getcaptionId() ;
/** * * @param captionId the attribute to be set. */ 
	protected abstract void setcaptionId(String captionId) ;
	public String getColumnIdVal() {throw new AssertionException("Function mellano.oms.gui.UpGridCaption.getColumnIdVal() is not migrated yet");} 
	public ErrorCode setColumnIdVal(StringHolder io_iValue) {throw new AssertionException("Function mellano.oms.gui.UpGridCaption.setColumnIdVal() is not migrated yet");} 
	public String getCaptionIdVal() {throw new AssertionException("Function mellano.oms.gui.UpGridCaption.getCaptionIdVal() is not migrated yet");} 
	public ErrorCode setCaptionIdVal(StringHolder io_iValue) {throw new AssertionException("Function mellano.oms.gui.UpGridCaption.setCaptionIdVal() is not migrated yet");} 
	public String getColumnCaptionVal() {throw new AssertionException("Function mellano.oms.gui.UpGridCaption.getColumnCaptionVal() is not migrated yet");} 
	public ErrorCode setColumnCaptionVal(StringHolder io_iValue) {throw new AssertionException("Function mellano.oms.gui.UpGridCaption.setColumnCaptionVal() is not migrated yet");} 
	public String getGridIdVal() {throw new AssertionException("Function mellano.oms.gui.UpGridCaption.getGridIdVal() is not migrated yet");} 
	public ErrorCode setGridIdVal(StringHolder io_iValue) {throw new AssertionException("Function mellano.oms.gui.UpGridCaption.setGridIdVal() is not migrated yet");} 
	public static ListSet GetGridCaptionsByGridId(String iGridId, String iLanguageId) {throw new AssertionException("Function mellano.oms.gui.UpGridCaption.GetGridCaptionsByGridId() is not migrated yet");} 
	public static List strGetGridCaptionsByGridId(String iGridId) {throw new AssertionException("Function mellano.oms.gui.UpGridCaption.strGetGridCaptionsByGridId() is not migrated yet");} 
}
