/*
 * Persistent entity for one user's saved window state and geometry, found or created by ObjName
 * through the data manager returned by DataManagerFactory.get(). onCreate fills a new record with
 * the maximized state and zero top, left, height and width, so the record holds known values
 * before any setter runs. objectNameFilter builds the ObjName key from a user ID and a window ID,
 * so a caller can compute the key to pass to find or create. The atch$ constants give the key
 * field name and two method signatures as plain text.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.ListSet;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;

/**
 * Class: UpWindow
 * Persisted window state of a user.
 * Primary key: ObjName, built by objectNameFilter (required by ValueMapFilter).
 * On creation the window is maximized with all dimensions set to 0.
 */ 

public abstract class UpWindow extends IlEntity implements Persistent, OnCreate, ValueMapFilter {
	
	/**
	 * Names ObjName as the primary key field, whose value is the string built by objectNameFilter.
	 */
	public static final String atch$UpWindow$PrimaryKey = "ObjName";
	/**
	 * Signature text for getAll, which takes one String and is recorded as returning an UpWindow
	 * array.
	 */
	public static final String atch$getAll$Signature = "mellano.oms.gui.UpWindow[] getAll( java.lang.String)";
	/**
	 * Signature text for addWindow, which takes two Strings and is recorded as returning an
	 * UpWindow array.
	 */
	public static final String atch$addWindow$Signature = "mellano.oms.gui.UpWindow[] addWindow( java.lang.String, java.lang.String)";
	
	/**
	 * Looks up a stored window by a key such as one built by objectNameFilter, and returns it as
	 * an IlEntity that callers cast to UpWindow.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(UpWindow.class, pk);
	}

	/**
	 * Creates a stored window under the given key; a DataManagerException is passed on, and the
	 * new object receives its defaults through onCreate.
	 */
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(UpWindow.class, pk);
	}

	/**
	 * Calls the parent's onCreate first so that IlEntity's own creation step runs before the
	 * window defaults are written over it.
	 */
	public void onCreate() {
		super.onCreate();
		// Maximized is the starting state, and each of the four dimensions below is set to 0, so a
		// new record reads top 0, left 0, height 0 and width 0 until real values are stored.
		setwindowState(WindowStateEnum.wsMaximizedCN);
		settop(0);
		setleft(0);
		setheight(0);
		setwidth(0);
	}

/* <generated_code> */
  public abstract String getuserID();
  public abstract void setuserID(String val);
  public abstract String getwindowID();
  public abstract void setwindowID(String val);
  /**
   * windowState holds a WindowStateEnum instance rather than its int code.
   */
  public abstract WindowStateEnum getwindowState();
  public abstract void setwindowState(WindowStateEnum val);
  /**
   * top, left, height and width are plain ints, and these declarations place no range on them.
   */
  public abstract int gettop();
  public abstract void settop(int val);
  public abstract int getleft();
  public abstract void setleft(int val);
  public abstract int getheight();
  public abstract void setheight(int val);
  public abstract int getwidth();
  public abstract void setwidth(int val);
/* </generated_code> */

  public String getUserIDVal( ) {
		throw new AssertionException("Function mellano.oms.gui.UpWindow.getUserIDVal() is not migrated yet");
  } 
  public ErrorCode setUserIDVal(String iUserID) {
		throw new AssertionException("Function mellano.oms.gui.UpWindow.setUserIDVal() is not migrated yet");
  } 
  public String getWindowIDVal( ) {
		throw new AssertionException("Function mellano.oms.gui.UpWindow.getWindowIDVal() is not migrated yet");
  } 
  public ErrorCode setWindowIDVal(String iWindowID) {
		throw new AssertionException("Function mellano.oms.gui.UpWindow.setWindowIDVal() is not migrated yet");
  } 
  public WindowStateEnum getWindowStateVal( ) {
		throw new AssertionException("Function mellano.oms.gui.UpWindow.getWindowStateVal() is not migrated yet");
  } 
  public ErrorCode setWindowStateVal(WindowStateEnum iState) {
		throw new AssertionException("Function mellano.oms.gui.UpWindow.setWindowStateVal() is not migrated yet");
  } 
  public int getTopVal( ) {
		throw new AssertionException("Function mellano.oms.gui.UpWindow.getTopVal() is not migrated yet");
  } 
  public ErrorCode setTopVal(int iTop) {
		throw new AssertionException("Function mellano.oms.gui.UpWindow.setTopVal() is not migrated yet");
  } 
  public int getLeftVal( ) {
		throw new AssertionException("Function mellano.oms.gui.UpWindow.getLeftVal() is not migrated yet");
  } 
  public ErrorCode setLeftVal(int iLeft) {
		throw new AssertionException("Function mellano.oms.gui.UpWindow.setLeftVal() is not migrated yet");
  } 
  public int getHeightVal( ) {
		throw new AssertionException("Function mellano.oms.gui.UpWindow.getHeightVal() is not migrated yet");
  } 
  public ErrorCode setHeightVal(int iHeight) {
		throw new AssertionException("Function mellano.oms.gui.UpWindow.setHeightVal() is not migrated yet");
  } 
  public int getWidthVal( ) {
		throw new AssertionException("Function mellano.oms.gui.UpWindow.getWidthVal() is not migrated yet");
  } 
  public ErrorCode setWidthVal(int iWidth) {
		throw new AssertionException("Function mellano.oms.gui.UpWindow.setWidthVal() is not migrated yet");
  } 

/**
 * building objName 
 */
public static String objectNameFilter (String io_userIdOrc ,  String io_windowIdOrc   ){

    // Joins a fixed prefix, the window ID and then the user ID with |_| between them; for example,
    // user u1 and window w2 give GUIUP_WINDOW|_|w2|_|u1. The parameter order is user then window,
    // but the key order is window then user, so swapping the arguments yields a different key. A
    // null ID appears as the text null through string concatenation.
    String o_objName = "GUIUP_WINDOW|_|" + io_windowIdOrc + "|_|" + io_userIdOrc;
	return	o_objName;
} //end objectNameFilter

// 		METHODS

/**
 * Initialize window default settings. 
 */ 
private static UpWindow initGUIUP_WINDOW( String iUserID,   String iWindowID   ){
		throw new AssertionException("Function mellano.oms.gui.UpWindow.initGUIUP_WINDOW() is not migrated yet");
} //end initGUIUP_WINDOW

 
/**
 * Get all windows. 
 */ 
public static ListSet getAll(String iUserID){
		throw new AssertionException("Function mellano.oms.gui.UpWindow.getAll() is not migrated yet");
} //end getAll

 
/**
 * Add a new window. 
 */
public static ListSet addWindow(String iUserID, String iWindowID){

		throw new AssertionException("Function mellano.oms.gui.UpWindow.addWindow() is not migrated yet");
}//end addWindow

 
/**
 * Write window. 
 */
private ErrorCode writeWindow( String iUserID ,    String iWindowID ,    WindowStateEnum iWindowState ,   int iTop ,    int iLeft ,    int iHeight ,    int iWidth    ){
		throw new AssertionException("Function mellano.oms.gui.UpWindow.writeWindow() is not migrated yet");
} //end writeWindow
 


/**
 * Update window. 
 */
public static ErrorCode updateWindow( String iUserID ,   String iWindowID ,   WindowStateEnum iWindowState ,    int iTop ,    int iLeft ,    int iHeight ,    int iWidth    ) {
		throw new AssertionException("Function mellano.oms.gui.UpWindow.updateWindow() is not migrated yet");
	}

} //END UpWindow
