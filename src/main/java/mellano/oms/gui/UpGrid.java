/*
 * Represents a stored grid layout entity, keyed by ObjName, that is looked up and created through
 * the shared data manager factory. Its five attribute pairs (gridId, userId, classId, layoutId,
 * layoutString) are declared abstract, so a concrete subclass must supply their storage. The two
 * static factories always pass UpGrid.class to the data manager and return the base IlEntity type.
 * A caller therefore gets an entity from find or create and casts it to UpGrid before reading or
 * writing those attributes.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;

import java.util.List;

public abstract class UpGrid extends IlEntity implements Persistent { 
	 /**
	  * These string constants carry metadata rather than behaviour: the name of the primary key
	  * attribute, and the declared signatures of two static lookups.
	  */
	 public final static String atch$UpGrid$PrimaryKey = "ObjName";
	 public final static String atch$GetLayoutByGridId$Signature = "java.lang.String[] GetLayoutByGridId( java.lang.String, java.lang.String)";
	 public final static String atch$GetAllGrids$Signature = "mellano.oms.gui.UpGrid[] GetAllGrids( )";
/** * Finds the denoted instance of UpGrid.
* @param pk * the object's primary key.
* @return the found object or null if not found. */ 
	public static IlEntity find(String pk) { 
		// The lookup always uses UpGrid.class whatever class the call is made through. The result
		// is typed as IlEntity, so a caller that needs the grid accessors must cast it back to
		// UpGrid.
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(UpGrid.class, pk);
	} 
/** * Creates a new instance of UpGrid.
* @param pk The key field(s). * @exception DataManagerException if the object cannot be created
* @return The new object. */ 
	public static IlEntity create(String pk) throws DataManagerException { 
		// Any DataManagerException from the factory propagates unchanged. Unlike find, this method
		// makes the caller handle a checked failure.
		return (IlEntity)DataManagerFactory.get().create(UpGrid.class, pk);
	} 
	/**
	 * The lowercase get/set pairs below are the raw attribute accessors. Being abstract, they
	 * carry no logic here, and each value is a plain String with no conversion or validation in
	 * this class.
	 */
	public abstract String getgridId() ;
	public abstract void setgridId(String gridId) ;
	public abstract String getuserId() ;
	public abstract void setuserId(String userId) ;
	public abstract String getclassId() ;
	public abstract void setclassId(String classId) ;
	public abstract String getlayoutId() ;
	public abstract void setlayoutId(String layoutId) ;
	public abstract String getlayoutString() ;
	public abstract void setlayoutString(String layoutString) ;
	public String getLayoutStringVal() {throw new AssertionException("Function mellano.oms.gui.UpGrid.getLayoutStringVal() is not migrated yet");} 
	public ErrorCode setLayoutStringVal(StringHolder io_iValue) {throw new AssertionException("Function mellano.oms.gui.UpGrid.setLayoutStringVal() is not migrated yet");} 
	public String getGridIdVal() {throw new AssertionException("Function mellano.oms.gui.UpGrid.getGridIdVal() is not migrated yet");} 
	public ErrorCode setGridIdVal(StringHolder io_iValue) {throw new AssertionException("Function mellano.oms.gui.UpGrid.setGridIdVal() is not migrated yet");} 
	public String getUserIdVal() {throw new AssertionException("Function mellano.oms.gui.UpGrid.getUserIdVal() is not migrated yet");} 
	public ErrorCode setUserIdVal(StringHolder io_iValue) {throw new AssertionException("Function mellano.oms.gui.UpGrid.setUserIdVal() is not migrated yet");} 
	public static List GetLayoutByGridId(String iGridId, String iUserId) {throw new AssertionException("Function mellano.oms.gui.UpGrid.GetLayoutByGridId() is not migrated yet");} 
	public static UpGrid GetGridByGridId(String iGridId, String iUserId) {throw new AssertionException("Function mellano.oms.gui.UpGrid.GetGridByGridId() is not migrated yet");} 
	public static ListSet GetAllDefaultGrids() {throw new AssertionException("Function mellano.oms.gui.UpGrid.GetAllDefaultGrids() is not migrated yet");} 
	public static ListSet GetAllGrids() {throw new AssertionException("Function mellano.oms.gui.UpGrid.GetAllGrids() is not migrated yet");} 
	public ErrorCode SaveGridOld(String iUserId, String iClassId, String iLayout) {throw new AssertionException("Function mellano.oms.gui.UpGrid.SaveGridOld() is not migrated yet");} 
	public ErrorCode SaveGrid(String iUserId, String iClassId, String iLayout) {throw new AssertionException("Function mellano.oms.gui.UpGrid.SaveGrid() is not migrated yet");} 
	public static ErrorCode SaveGridLayout(String iUserId, String iGridId, String iClassId, String iLayout) {throw new AssertionException("Function mellano.oms.gui.UpGrid.SaveGridLayout() is not migrated yet");} 
	public String getClassIdVal() {throw new AssertionException("Function mellano.oms.gui.UpGrid.getClassIdVal() is not migrated yet");} 
	public ErrorCode setClassIdVal(StringHolder io_iValue) {throw new AssertionException("Function mellano.oms.gui.UpGrid.setClassIdVal() is not migrated yet");} 
	public String getLayoutIdVal() {throw new AssertionException("Function mellano.oms.gui.UpGrid.getLayoutIdVal() is not migrated yet");} 
	public ErrorCode setLayoutIdVal(StringHolder io_iValue) {throw new AssertionException("Function mellano.oms.gui.UpGrid.setLayoutIdVal() is not migrated yet");} 
	public String getGridLayout() {throw new AssertionException("Function mellano.oms.gui.UpGrid.getGridLayout() is not migrated yet");} 
	/**
	 * UpGridHolder is the output channel for a grid. Its public value field can be set directly,
	 * or through setValue, which accepts only an UpGrid or null, so a grid can be handed back
	 * alongside the ErrorCode result.
	 */
	public static ErrorCode CreateNewGrid(String iGridId, String iUserId, UpGridHolder io_objGrid) {throw new AssertionException("Function mellano.oms.gui.UpGrid.CreateNewGrid() is not migrated yet");} 
}
