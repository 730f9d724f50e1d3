package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.ofc.ui.UIservices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;

import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Tree of TvNode entries kept outside transactions (NonTransactional, NoTransaction "yes"). Its
 * key is ObjName, read and written through getObjName and setObjName.
 */
public abstract class TreeView implements BusinessObject, NonTransactional { 
	 public final static String atch$TreeView$NoTransaction = "yes";
	 public final static String atch$TreeView$PrimaryKey = "ObjName";
	 /**
	  * Element type for the multi-value nodes attribute. Keep it in step with the TvNode type
	  * taken by addnodes and removenodes.
	  */
	 public final static String atch$nodes$ElementType = "mellano.oms.gui.TvNode";
	 /**
	  * The signature strings give array return types, while the Java methods return ListSet and
	  * List. Keep each string in step with its method's name and parameters.
	  */
	 public final static String atch$getRootsItems$Signature = "mellano.oms.gui.TvNode[] getRootsItems( )";
	 public final static String atch$getRootItemsAsStr$Signature = "java.lang.String[] getRootItemsAsStr( )";
/** * Returns the object name of this TreeView. * * @return the object name. */ 
	public abstract String getObjName() ;
/** * Sets a new value for the attribute ObjName. * * @param objName the object * name to be set.
* @exception ReadOnlyAttributeException thrown to indicate that this * * attribute is read-only and cannot be set. */ 
	public abstract  void setObjName(String objName) throws ReadOnlyAttributeException;
/** * Finds the denoted instance of TreeView. * * @param pk the object's * primary key.
* @return the found object or null if not found. */ 
	public static TreeView find(String pk) { 
		// Cast is needed because the data manager returns a generic object. Null means no TreeView
		// has this key.
		return (TreeView)DataManagerFactory.get().findByPrimaryKey(TreeView.class, pk);
	} 
/** * Creates a new instance of TreeView. * * @param pk * The key * field(s). * @return The new object. */ 
	public static TreeView create(String pk) throws DataManagerException { 
		return (TreeView)DataManagerFactory.get().create(TreeView.class, pk);
	} 
/** * return attribute value. * @exception RuntimeException runtime exception * that may occur during get.
* @return the attribute's value. */ 
	public abstract String gettreeViewID() ;
/** * * @param treeViewID the attribute to be set. */ 
	public abstract void settreeViewID(String treeViewID) ;
/** * return attribute value. * @exception RuntimeException runtime exception * that may occur during get.
* @return the attribute's value. */ 
	public abstract ListSet getnodes() ;
/** * * @param nodes the attribute to be set. */ 
	public abstract void setnodes(ListSet nodes) ;
/** * Add the value to this multi-value attribute.
* * @param node the attribute's value.
* @return if value was added. */ 
	protected abstract boolean addnodes(TvNode node);
/** * Remove the value from within the multi-value attribute.
* * @param node the value to be removed. * @return true if value was * removed successfully, false otherwise. */ 
	protected abstract boolean removenodes(TvNode node);
/** * Returns the root nodes of this tree as a protected list set.
 * * @return the root nodes, or an empty set on error */ 
	public ListSet getRootsItems() { 
		try
		{
		// Callers get a protectable wrapper around the stored nodes set rather than the attribute
		// value itself.
		ListSet objGuiTVNode = new ProtectableListSet(getnodes());
		
		return objGuiTVNode;
		}
		catch(Exception e)
		{
			// Any failure is pushed to the session message stack as message 3009, carrying the
			// exception. The method then returns the shared empty set instead of throwing, so
			// callers never see null.
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			 
			return EpiCollections.EMPTY_LISTSET;
		}	 
		 
	} 
/** * Returns the root nodes of this tree converted to strings.
 * * @return the root nodes as strings, or an empty list on error */ 
	public List getRootItemsAsStr() { 
		try
		{
		// Each root node becomes one string built from the attributes listed in
		// GuiString.tvNodeAtrs. If getRootsItems fails, it reports the error itself and hands back
		// an empty set, so this usually yields an empty list rather than reaching the catch below.
		List retval = new ProtectableList( 
		UIservices.ObjArrayToStrArray(this.getRootsItems(), GuiString.tvNodeAtrs) 
		);


		return retval;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			 
			return Collections.EMPTY_LIST;
		}	 
		 
	} 
/** * Returns the object held by the tree node with the given full name.
 * * @param iSnapName full object name, class name and primary key separated by "::"
 * @return the node's object, or null if not found */ 
	public static Object getNodeObject(String iSnapName) { 
		try
		{
		Object objRetVal = null; 
		 
		// A null name is reported as message 3184 and yields null without any lookup.
		if (iSnapName==null) 
			{ 
			IlMessage msg = new IlMessage(3184);
			IlSession.getSession().getMESSAGE_STACKVal().push(msg); 
			return null; 
			} 
		 
		// Every ':' counts as a delimiter, so "Cls::Key" and "Cls:Key" both give two tokens, and
		// neither part may contain a colon. Tokens after the second are ignored. A name with no
		// separator makes the second nextToken throw, which ends in the catch with message 3009
		// and null.
		StringTokenizer st = new StringTokenizer(iSnapName, "::"); 
		 
		String clsName = st.nextToken(); 
		String objPk = st.nextToken(); 
		 
		Object objMem = Uti.isMem(clsName, objPk); 
		 
		// Only an in-memory TvNode yields a value. Any other object, or none, returns null.
		if (objMem !=null && objMem instanceof TvNode) 
			{ 
			TvNode objTVNODE = (TvNode) objMem; 
			objRetVal = objTVNODE.getNodeObjectVal(); 
			} 
		return objRetVal;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			 
			return null;
		}	 
		 
	} 
/** * Fills the menu bands and tools for an object.
 * * @param iObjName the object name
 * @param oBands receives the menu bands
 * @param oTools receives the menu tools
 * @return the result code */ 
	public static ErrorCode getObjectMenu(String iObjName, ListHolder oBands, ListHolder oTools) { 
		try
		{
		 
		// Rows below are appended after whatever the holders already contain.
		oBands.value = new ProtectableList(oBands.value);
		oTools.value = new ProtectableList(oTools.value);
		 
		ErrorCode retval = ErrorCode.successCN;
		TypedListSet objGuibands = new TypedListSet(MenuBands.class);
		TypedListSet objGuitools = new TypedListSet(MenuTools.class);
		 
		TvNode node = null; 
		 
		TypedList iTmp = new TypedList(String.class) ;
		TypedList iToolTmp = new TypedList(String.class) ;
		 
		// header rows first, then a fixed band with its tools
		oBands.value.add("__this|~|menuID|~|bandID|~|bandType|~|"); 
		// Row layout: every field ends with "|~|". Row one names the columns, and row two holds
		// one empty field per column. Each later row must have the same field count: four for
		// bands (__this, menuID, bandID, bandType) and six for tools.
		oBands.value.add("__this|~||~||~||~|"); 
		oBands.value.add("GUIMENU_BANDS:\"PC_B1\"|~|PC|~|B1|~|normal|~|"); 
		oTools.value.add("__this|~|bandID|~|toolID|~|toolCaption|~|iconID|~|enabled|~|"); 
		oTools.value.add("__this|~||~||~||~||~||~|"); 
		// The tools' bandID field, B1, must match the bandID of the band row above so each tool
		// lands in that band.
		oTools.value.add("GUIMENU_TOOLS:\"PC_B1_T1\"|~|B1|~|T1|~|Provide|~|OFFER|~|true|~|"); 
		oTools.value.add("GUIMENU_TOOLS:\"PC_B1_T2\"|~|B1|~|T2|~|Properties|~|OFFER|~|true|~|"); 
		oTools.value.add("GUIMENU_TOOLS:\"PC_B1_T3\"|~|B1|~|T3|~|Add to Shopping Basket|~|OFFER|~|true|~|"); 
		// Success is returned for every object name, because the rows added are the same whatever
		// iObjName holds.
		return retval;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			 
			return ErrorCode.errorCN;
		}	 
		 
	} 
}
