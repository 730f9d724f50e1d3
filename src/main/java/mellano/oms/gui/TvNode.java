/*
 * A tree-view node that is stored through abstract accessors, with static entry points that a UI
 * layer calls with node name strings to get children, tabs and menus as string lists. Most
 * wrappers and entry points catch any exception, push message 3009 with the exception onto the
 * session message stack, and return a neutral value (null, false, an empty collection or
 * ErrorCode.errorCN) rather than throwing. Children go from getChildren into the stored childNodes
 * and then through UIservices.ObjArrayToStrArray; large child sets go through GridChunks, which
 * stays on the node only while chunks remain. Tabs join static tabs, queried by tabID, with
 * dynamic ones, and menus join cached static bands and tools with dynamic ones. Several public
 * hooks here return empty results or success, so subclasses can override them.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.query.QueryExpression;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.ui.UIservices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Implements OnCreate so that onCreate sets the defaults of a new node; the PrimaryKey attribute
 * below names ObjName, the value that getObjName and setObjName expose and that find and create
 * take as pk.
 */
public abstract class TvNode implements BusinessObject, NonTransactional, OnCreate {
  /*attribute  name="NoTransaction" value="yes"*/
  public static final String atch$TvNode$NoTransaction = "yes";

  /*attribute  name="PrimaryKey" value="ObjName"*/
  public static final String atch$TvNode$PrimaryKey = "ObjName";

  /*attribute  name="ElementType" value="mellano.oms.gui.TvNode"*/
  public static final String atch$childNodes$ElementType = "mellano.oms.gui.TvNode";

  /*attribute  name="ElementType" value="mellano.oms.gui.TabInfo"*/
  public static final String atch$tabs$ElementType = "mellano.oms.gui.TabInfo";

  /*attribute  name="Signature" value="mellano.oms.gui.TvNode[] getChildren( )"*/
  public static final String atch$getChildren$Signature =
          "mellano.oms.gui.TvNode[] getChildren( )";

  /*attribute  name="Signature" value="mellano.oms.gui.TabInfo[] getTabsVal( java.lang.String)"*/
  public static final String atch$getTabsVal$Signature = "mellano.oms.gui.TabInfo[] getTabsVal( java.lang.String)";

  /*attribute  name="Signature" value="mellano.oms.gui.ToolsBands[] getToolsByBandID( java.lang.String)"*/
  public static final String atch$getToolsByBandID$Signature = "mellano.oms.gui.ToolsBands[] getToolsByBandID( java.lang.String)";

  /*attribute  name="Signature" value="mellano.oms.gui.MenuTools[] getTools( )"*/
  public static final String atch$getTools$Signature = "mellano.oms.gui.MenuTools[] getTools( )";

  /*attribute  name="Signature" value="java.lang.String[] getChildrenAsStr( java.lang.String, java.lang.String)"*/
  public static final String atch$getChildrenAsStr$Signature =
          "java.lang.String[] getChildrenAsStr( java.lang.String, java.lang.String)";

  /*attribute  name="Signature" value="java.lang.String[] getChildrenChunksAsStr( java.lang.String, java.lang.String, boolean, int)"*/
  public static final String atch$getChildrenChunksAsStr$Signature =
          "java.lang.String[] getChildrenChunksAsStr( java.lang.String, java.lang.String, boolean, int)";

  /*attribute  name="Signature" value="java.lang.String[] getChildrenAsStrByAttr( java.lang.String, java.lang.String[], java.lang.String)"*/
  public static final String atch$getChildrenAsStrByAttr$Signature =
          "java.lang.String[] getChildrenAsStrByAttr( java.lang.String, java.lang.String[], java.lang.String)";

  /*attribute  name="Signature" value="java.lang.String[] getChildrenChunksAsStrByAttr( java.lang.String, java.lang.String[], java.lang.String, boolean, int)"*/
  public static final String atch$getChildrenChunksAsStrByAttr$Signature =
          "java.lang.String[] getChildrenChunksAsStrByAttr( java.lang.String, java.lang.String[], java.lang.String, boolean, int)";

  /*attribute  name="Signature" value="java.lang.String[] getObjectAndTabInfoAsStr( java.lang.String, boolean, java.lang.Object)"*/
  public static final String atch$getObjectAndTabInfoAsStr$Signature =
          "java.lang.String[] getObjectAndTabInfoAsStr( java.lang.String, boolean, java.lang.Object)";

  /*attribute  name="Signature" value="mellano.oms.infra.ErrorCode getMenu( java.lang.String, boolean, java.lang.String, java.lang.String[], java.lang.String[], java.lang.String[], java.lang.String[], java.lang.String[])"*/
  public static final String atch$getMenu$Signature =
          "mellano.oms.infra.ErrorCode getMenu( java.lang.String, boolean, java.lang.String, java.lang.String[], java.lang.String[], java.lang.String[], java.lang.String[], java.lang.String[])";

  /*attribute  name="Signature" value="mellano.oms.infra.ErrorCode getObjectProperties( java.lang.String, java.lang.Object, java.lang.String[], java.lang.String, boolean, java.lang.String)"*/
  public static final String atch$getObjectProperties$Signature =
          "mellano.oms.infra.ErrorCode getObjectProperties( java.lang.String, java.lang.Object, java.lang.String[], java.lang.String, boolean, java.lang.String)";

  /**
   * The primary key of the node, as the PrimaryKey attribute above states.
   */
  public abstract String getObjName();

  /**
   * May throw ReadOnlyAttributeException, because the storage can refuse a change to the key.
   */
  public abstract void setObjName(String ObjName) throws ReadOnlyAttributeException;

  /**
   * Looks the node up through the DataManager by primary key and casts the result;
   * getChildrenAsStr and getChildrenChunksAsStrByAttr call this after taking the key out of a "::"
   * name.
   */
  public static TvNode find(String pk) {
    return (TvNode) DataManagerFactory.get().findByPrimaryKey(TvNode.class, pk);
  }

  /**
   * Creates a persisted node under the given primary key; the DataManager then calls onCreate on
   * it for the defaults.
   */
  public static TvNode create(String pk) throws DataManagerException {
    return (TvNode) DataManagerFactory.get().create(TvNode.class, pk);
  }

  /**
   * Sets the defaults of a new node: no parent, no children, no chunking state, a static menu, no
   * tab id and consolidated tabs.
   */
  public void onCreate() {
    setparentNode(null);
    setchildNodes(EpiCollections.EMPTY_LISTSET);
    setm_gridChunks(null);

    // A false isDynamicMenu is what getMenu reports in o_iIsDynamic until a subclass or caller
    // changes it.
    setisDynamicMenu(false);
    // A null tabID makes getStaticTabs skip its query and leave its holder as the caller passed
    // it.
    settabID(null);
    // True here means getTabInfo reports consolidated tabs unless dynamic tabs turn up.
    setisConsTabs(true);
  }

  public abstract String getkey();

  public abstract void setkey(String key);

  public abstract String getcaption();

  public abstract void setcaption(String caption);

  public abstract TvNode getparentNode();

  public abstract void setparentNode(TvNode parentNode);

  protected abstract ListSet getchildNodes();

  protected abstract void setchildNodes(ListSet childNodes);

  protected abstract boolean addchildNodes(TvNode childNodes);

  /**
   * Chunking state that the static chunk methods store while a child list is only partly
   * delivered.
   */
  protected abstract GridChunks getm_gridChunks();

  protected abstract void setm_gridChunks(GridChunks m_gridChunks);

  protected abstract ListSet gettabs();

  protected abstract void settabs(ListSet tabs);

  public abstract MenuBands getpopupMenu();

  public abstract void setpopupMenu(MenuBands popupMenu);

  public abstract Object getnodeObject();

  public abstract void setnodeObject(Object nodeObject);

  protected abstract String getforeColor();

  protected abstract void setforeColor(String foreColor);

  public abstract String getisExpandable();

  public abstract void setisExpandable(String isExpandable);

  protected abstract String getisBold();

  protected abstract void setisBold(String isBold);

  public abstract String geticonID();

  public abstract void seticonID(String iconID);

  public abstract String getobjectMemRef();

  public abstract void setobjectMemRef(String objectMemRef);

  protected abstract String getmenuID();

  protected abstract void setmenuID(String menuID);

  protected abstract String getbandID();

  protected abstract void setbandID(String bandID);

  /**
   * Read by getMenu through getIsDynamicMenuVal and returned to the caller unchanged.
   */
  protected abstract boolean getisDynamicMenu();

  protected abstract void setisDynamicMenu(boolean isDynamicMenu);

  /**
   * When set, this id is the first parameter of the GUIGetTabByTabId query in getStaticTabs.
   */
  protected abstract String gettabID();

  protected abstract void settabID(String tabID);

  protected abstract boolean getisConsTabs();

  protected abstract void setisConsTabs(boolean isConsTabs);

  public abstract String getextraInfo();

  public abstract void setextraInfo(String extraInfo);

  /**
   * Typical wrapper: reads the abstract accessor and, on any exception, pushes message 3009 with
   * the exception and returns false.
   */
  public boolean getIsConsTabsVal() {
    try {
      return getisConsTabs();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  public void setIsConsTabsVal(boolean newval) {
    try {
      setisConsTabs(newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * Returns the shared EMPTY_LISTSET on failure, so the serializing callers still get a collection
   * to convert.
   */
  public ListSet getChildNodesVal() {
    try {
      return getchildNodes();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }

  public void setChildNodesVal(ListSet newval) {
    try {
      setchildNodes(newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * Each element is cast to TvNode; a non-node element throws ClassCastException, which ends the
   * loop in the catch, and the elements added before it stay added.
   */
  public void addChildNodes(ListSet newval) {
    try {
      Iterator _itr_t = newval.iterator();
      while (_itr_t.hasNext()) {
        TvNode t = (TvNode) _itr_t.next();
        addchildNodes(t);
      }
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public String getForeColorVal() {
    try {
      return getforeColor();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public void setForeColorVal(String newval) {
    try {
      setforeColor(newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * Returns an empty set here; the static string methods store this result as childNodes, so for a
   * node that does not override it they serialize an empty list.
   */
  public ListSet getChildren() {
    try {
      return EpiCollections.EMPTY_LISTSET;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }


  /**
   * Source of the objects that the chunked paths hand to GridChunks.setChunkObj; empty here.
   */
  public List getChildrenObjects() {
    try {
      return Collections.EMPTY_LIST;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return Collections.EMPTY_LIST;
    }
  }


  /**
   * Returns an empty set and does not read its arguments.
   */
  public ListSet getTVNodesFromObjects(String iParentKey, String iRootID, List iObjects) {
    try {
      return EpiCollections.EMPTY_LISTSET;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }

  /**
   * There is no matching getter wrapper; the value matters because getStaticTabs checks gettabID.
   */
  public void setTabIDVal(String newval) {
    try {
      settabID(newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }


  public String getCaptionVal() {
    try {
      return getcaption();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public void setCaptionVal(String newval) {
    try {
      setcaption(newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public String getisBoldVal() {
    try {
      return getisBold();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public void setisBoldVal(String newval) {
    try {
      setisBold(newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public String getKeyVal() {
    try {
      return getkey();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public void setKeyVal(String newval) {
    try {
      setkey(newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * Builds the tab list: static tabs first, then dynamic tabs, and sets oConsTabs to the stored
   * flag unless a dynamic tab appears.
   */
  public ListSet getTabInfo(BooleanHolder oConsTabs) {
    ListSet tabs;
    try {
      tabs = new TypedListSet(TabInfo.class);
      ErrorCode status = null;
      // oConsTabs is set before any tab lookup, so it keeps the stored flag even when a later step
      // fails into the catch.
      oConsTabs.value = getisConsTabs();

      ListSet staticTabs = new TypedListSet(TabInfo.class);
      ListSetHolder staticTabsH = new ListSetHolder(staticTabs);
      // The callee may replace the holder's value; the code reads it back and wraps it, so if the
      // holder is left alone (tabID null) the empty set made just above is wrapped.
      status = getStaticTabs(staticTabsH);
      staticTabs = new ProtectableListSet(staticTabsH.value);
      // Static tabs are appended only when the lookup reports success and found something.
      if (status == ErrorCode.successCN && !staticTabs.isEmpty()) {
        Iterator _itr_t = staticTabs.iterator();
        while (_itr_t.hasNext()) {
          TabInfo t = (TabInfo) _itr_t.next();
          tabs.add(t);
        }
      }


      ListSet dynamicTabs = new TypedListSet(TabInfo.class);
      ListSetHolder dynamicTabsH = new ListSetHolder(dynamicTabs);
      // The base getDynamicTabs leaves the holder unchanged, so unless overridden this adds
      // nothing.
      status = getDynamicTabs(dynamicTabsH);
      dynamicTabs = new ProtectableListSet(dynamicTabsH.value);
      if (status == ErrorCode.successCN && !dynamicTabs.isEmpty()) {
        Iterator _itr_t = dynamicTabs.iterator();
        while (_itr_t.hasNext()) {
          TabInfo t = (TabInfo) _itr_t.next();
          tabs.add(t);
        }
        // Any dynamic tab turns consolidation off; for example, with the stored flag true, two
        // static and one dynamic tab give three tabs and oConsTabs false, while zero dynamic tabs
        // leave it true.
        oConsTabs.value = false;
      }
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
    return tabs;
  }

  public Object getNodeObjectVal() {
    try {
      return getnodeObject();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Returns true without calling setnodeObject, so the stored nodeObject stays as it was.
   */
  public boolean setNodeObjectVal(Object newval) {
    return true;
  }

  public String getIsExpandableVal() {
    try {
      return getisExpandable();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public void setIsExpandableVal(String newval) {
    try {
      setisExpandable(newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }


  public String getExtraInfoVal() {
    try {
      return getextraInfo();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public void setExtraInfoVal(String newval) {
    try {
      setextraInfo(newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

    }
  }

  /**
   * Runs the named query GUIGetTabByTabId with three parameters: the given id, the session
   * language code and BooleanValTP.TRUE, and returns the rows read.
   */
  public ListSet getTabsVal(String iObjectType) {
    try {
      IlQuery ilQuery = null;
      IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);
      // A missing query pushes message 1111, a failed addParameter pushes 1113 and a failed
      // execution pushes 1112; each case returns EMPTY_LISTSET.
      if (IlQuery.getTheQuery("GUIGetTabByTabId", ilQueryH) != ErrorCode.successCN) {
        IlMessage msg = new IlMessage(1111);
        IlSession.getSession().getMESSAGE_STACKVal().push(msg);
        return EpiCollections.EMPTY_LISTSET;
      }
      ilQuery = ilQueryH.value;
      if (ilQuery.addParameter(iObjectType) != ErrorCode.successCN) {
        IlMessage msg = new IlMessage(1113);
        IlSession.getSession().getMESSAGE_STACKVal().push(msg);
        return EpiCollections.EMPTY_LISTSET;
      }

      // The language code is cast to a String before it is bound, so a session without a language
      // code passes whatever Utils.strCast returns for it.
      String languageId = Utils.strCast(IlSession.getSession().getLanguageCodeVal());
      if (ilQuery.addParameter(languageId) != ErrorCode.successCN) {
        IlMessage msg = new IlMessage(1113);
        IlSession.getSession().getMESSAGE_STACKVal().push(msg);
        return EpiCollections.EMPTY_LISTSET;
      }
      // The third parameter is always TRUE, so the query never receives FALSE for it from this
      // method.
      BooleanValTP.BooleanVal showAlways = BooleanValTP.TRUE;
      if (ilQuery.addParameter(showAlways) != ErrorCode.successCN) {
        IlMessage msg = new IlMessage(1113);
        IlSession.getSession().getMESSAGE_STACKVal().push(msg);
        return EpiCollections.EMPTY_LISTSET;
      }
      ListSet objreadlist = new TypedListSet(Object.class);
      // The list is returned only on success; on failure any rows already put in it are dropped in
      // favour of EMPTY_LISTSET.
      if (ilQuery.executeQuery(objreadlist) == ErrorCode.successCN) {
        return objreadlist;
      }
      IlMessage msg = new IlMessage(1112);
      IlSession.getSession().getMESSAGE_STACKVal().push(msg);
      return EpiCollections.EMPTY_LISTSET;

    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }

  /**
   * Queries ToolsBands with an expression built from the id; for iBandId "B1" the expression is
   * bandID =="B1".
   */
  public ListSet getToolsByBandID(String iBandId) {
    try {
      ListSet objreadlist = new TypedListSet(Object.class);

      String expr = "bandID ==\"" + iBandId + "\"";
      DataManager dm = DataManagerFactory.get();

      QueryExpression qExpr = new QueryExpression(ToolsBands.class, expr);
      int numObjs = dm.query(qExpr, objreadlist);
      // Zero (or negative) results are only logged at info level; the possibly empty list is still
      // returned.
      if (numObjs <= 0) {
        LogManagerFactory.get().find(TvNode.class).info("error in retval");
      }
      return objreadlist;

    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }

  /**
   * Returns a new empty MenuTools set on each call.
   */
  public ListSet getTools() {
    try {
      ListSet objTools = new TypedListSet(MenuTools.class);
      return objTools;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }

  /**
   * Queries MenuTools by id, built as in getToolsByBandID, and returns the first element of the
   * result; any further matches are ignored.
   */
  public MenuTools getToolByToolID(String iToolID) {
    try {
      ListSet objreadlist = new TypedListSet(Object.class);

      String expr = "menuToolId ==\"" + iToolID + "\"";
      DataManager dm = DataManagerFactory.get();

      QueryExpression qExpr = new QueryExpression(MenuTools.class, expr);
      int numObjs = dm.query(qExpr, objreadlist);
      if (numObjs <= 0) {
        LogManagerFactory.get().find(TvNode.class).info("error in retval");
      }
      return (MenuTools) objreadlist.get(0);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }


  /**
   * Refreshes the children of the node named by iObjName and returns them serialized with the
   * tvNodeAtrs attribute list.
   */
  public static List getChildrenAsStr(String iObjName, String iItemID) {
    List retval;
    try {
      retval = new TypedList(String.class);
      TvNode nodeObj = null;
      // StringTokenizer treats each ':' as a delimiter and merges runs of them, so "X::K1" yields
      // "X" then "K1"; a name with fewer than two tokens throws NoSuchElementException and the
      // method returns an empty list.
      StringTokenizer st = new StringTokenizer(iObjName, "::");

      // the primary key is the second "::"-separated token of the name
      st.nextToken();
      iObjName = st.nextToken();
      nodeObj = find(iObjName);
      // setItemId runs before getChildren, so an override of getChildren can use the item id.
      if (iItemID != null) {
        nodeObj.setItemId(iItemID);
      }
      // Replaces the stored childNodes with a fresh getChildren result before serializing, so the
      // string list always reflects this call.
      nodeObj.setChildNodesVal((nodeObj.getChildren()));


      retval = new ProtectableList(UIservices.ObjArrayToStrArray(nodeObj.getChildNodesVal(), GuiString.tvNodeAtrs));

    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return Collections.EMPTY_LIST;
    }
    return retval;
  }

  /**
   * Does nothing here; the static child methods call it with a non-null item id just before
   * getChildren.
   */
  protected void setItemId(String iItemId) {

  }

  /**
   * Gives the children of the node named by a memory reference string, either in full (item id
   * given) or as the first chunk through GridChunks.
   */
  public static List getChildrenChunksAsStr(String iObjName, String iItemID, BooleanHolder oLastChunk, IntegerHolder oDataSize) {
    List retval;
    try {
      TvNode nodeObj = (TvNode) getMemRefFromStr(iObjName);
      // An unresolved name returns the shared empty set, and the output holders are left
      // untouched.
      if (nodeObj == null) {
        return EpiCollections.EMPTY_LISTSET;
      }
      if (iItemID != null) {
        nodeObj.setItemId(iItemID);
      }
      retval = new TypedList(String.class);
      // With an item id the whole child list is sent at once, so oLastChunk is set true and
      // oDataSize is not written.
      if (iItemID != null) {
        nodeObj.setChildNodesVal((nodeObj.getChildren()));


        retval = new ProtectableList(UIservices.ObjArrayToStrArray(nodeObj.getChildNodesVal(), GuiString.tvNodeAtrs));
        oLastChunk.value = true;

      } else {
        // Without an item id a new GridChunks with a unique id serializes getChildrenObjects and
        // sets oLastChunk and oDataSize itself.
        GridChunks lChunkChildren = GridChunks.create(IdGen.uniqueId());
        retval = new ProtectableList(lChunkChildren.setChunkObj(nodeObj.getChildrenObjects(), GuiString.tvNodeAtrs, oLastChunk, oDataSize, nodeObj));

        // The chunk object is kept on the node only when more chunks remain; if the first chunk is
        // also the last, whatever chunk object the node held before is left in place.
        if (!oLastChunk.value)
          nodeObj.setGridChunks(lChunkChildren);
      }


    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return Collections.EMPTY_LIST;
    }
    return retval;
  }

  /**
   * Like getChildrenAsStr, but the node comes from Uti.getObjectFromSnapName and the caller
   * chooses the attribute list.
   */
  public static List getChildrenAsStrByAttr(String iObjName, List iAttList, String iItemID) {
    List retval;
    try {
      TvNode nodeObj = null;


      retval = new TypedList(String.class);


      nodeObj = (TvNode) Uti.getObjectFromSnapName(Utils.strCast(iObjName));
      if (iItemID != null) {
        nodeObj.setItemId(iItemID);
      }
      nodeObj.setChildNodesVal((nodeObj.getChildren()));


      retval = new ProtectableList(UIservices.ObjArrayToStrArray(nodeObj.getChildNodesVal(), iAttList));
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return Collections.EMPTY_LIST;
    }
    return retval;
  }

  /**
   * Like getChildrenChunksAsStr, but the node is found by the primary key after "::", as in
   * getChildrenAsStr, and the caller chooses the attributes.
   */
  public static List getChildrenChunksAsStrByAttr(String iObjName, List iAttList, String iItemID, BooleanHolder oLastChunk, IntegerHolder oDataSize) {
    List retval;
    try {
      TvNode nodeObj = null;


      retval = new TypedList(String.class);
      GridChunks lChunkChildren = null;

      StringTokenizer st = new StringTokenizer(iObjName, "::");

      st.nextToken();
      iObjName = st.nextToken();

      nodeObj = find(iObjName);
      if (iItemID != null) {
        nodeObj.setItemId(iItemID);
      }
      if (iItemID != null) {
        nodeObj.setChildNodesVal((nodeObj.getChildren()));


        retval = new ProtectableList(UIservices.ObjArrayToStrArray(nodeObj.getChildNodesVal(), iAttList));
        oLastChunk.value = true;

      } else {
        lChunkChildren = GridChunks.create(IdGen.uniqueId());
        // Fresh holders receive setChunkObj's outputs and are copied back only after it returns,
        // so if it throws, the caller's oLastChunk and oDataSize keep their earlier values.
        BooleanHolder oLastChunk_valueH = new BooleanHolder(oLastChunk.value);
        IntegerHolder oDataSize_valueH = new IntegerHolder(oDataSize.value);
        retval = new ProtectableList(lChunkChildren.setChunkObj(nodeObj.getChildrenObjects(), iAttList, oLastChunk_valueH, oDataSize_valueH, nodeObj));
        oLastChunk.value = oLastChunk_valueH.value;
        oDataSize.value = oDataSize_valueH.value;

        if (!oLastChunk.value)
          nodeObj.setGridChunks(lChunkChildren);
      }


    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return Collections.EMPTY_LIST;
    }
    return retval;
  }


  /**
   * Stores the chunk state through the abstract setter; the static chunk methods call this only
   * while oLastChunk is false.
   */
  public void setGridChunks(GridChunks iGrid) {
    try {
      setm_gridChunks(iGrid);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }


  }

  public GridChunks getGridChunks() {
    try {
      return getm_gridChunks();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }

  }

  /**
   * Returns null here.
   */
  public String getCaptionAndCounter() {
    return null;
  }

  public void setIconIdVal(String newval) {
    try {
      seticonID(newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public String getIconIdVal() {
    try {
      return geticonID();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public boolean getIsDynamicMenuVal() {
    try {
      return getisDynamicMenu();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  public void setIsDynamicMenuVal(boolean newval) {
    try {
      setisDynamicMenu(newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public String getObjectMemRefVal() {
    try {
      return getobjectMemRef();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public void setObjectMemRefVal(String newval) {
    try {
      setobjectMemRef(newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * Resolves a memory reference string through UIservices; getChildrenChunksAsStr,
   * getObjectAndTabInfoAsStr and getMenu use it, and getChildrenChunksAsStr and getMenu treat a
   * null result as "not found".
   */
  public static Object getMemRefFromStr(String iObjName) {
    return UIservices.getMemRefFromStr(iObjName);
  }

  public void setMenuIdVal(String newval) {
    try {
      setmenuID(newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public String getMenuIdVal() {
    try {
      return getmenuID();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public void setBandIdVal(String newval) {
    try {
      setbandID(newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public String getBandIdVal() {
    try {
      return getbandID();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * For a named node, returns its tabs serialized with tabAtrs and puts its node object in
   * oNodeObj; for a null name, clears oNodeObj and serializes an empty list.
   */
  public static List getObjectAndTabInfoAsStr(String iObjName, BooleanHolder io_consTabs, AnyObjectHolder oNodeObj) {
    List retval = Collections.EMPTY_LIST;
    try {
      if (iObjName != null) {
        TvNode objNode = (TvNode) TvNode.getMemRefFromStr(iObjName);
        oNodeObj.value = objNode.getNodeObjectVal();
        // getTabInfo sets io_consTabs as a side effect, so the caller gets the consolidation flag
        // together with the strings.
        retval = new ProtectableList(UIservices.ObjArrayToStrArray(objNode.getTabInfo(io_consTabs), GuiString.tabAtrs));
      } else
      {
        oNodeObj.value = null;
        retval = new ProtectableList(UIservices.ObjArrayToStrArray(Collections.EMPTY_LIST, GuiString.tabAtrs));
      }
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return Collections.EMPTY_LIST;
    }
    return retval;
  }

  public Object getObject() {
    try {
      return getnodeObject();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }

  }

  /**
   * Fills the menu outputs for the node named by iSnapName: the dynamic flag, the band id, band
   * and tool strings (static then dynamic) and the preset hide, disable and check lists.
   */
  public static ErrorCode getMenu(String iSnapName, BooleanHolder o_iIsDynamic, StringHolder oBandID, ListHolder oStrBands, ListHolder oStrTools, ListHolder oStrHideTool, ListHolder oStrDisableTool, ListHolder oStrCheckTool) {
    try {

      List dynamicBands = new TypedList(String.class);
      List staticBands = new TypedList(String.class);
      List dynamicTools = new TypedList(String.class);
      List staticTools = new TypedList(String.class);


      ErrorCode bStatus;
      IlMessageStack msgStack = IlSession.getSession().getMESSAGE_STACKVal();


      TvNode objNode = null;
      objNode = (TvNode) getMemRefFromStr(iSnapName);
      if (objNode != null) {
        o_iIsDynamic.value = objNode.getIsDynamicMenuVal();
        // The band id is read with the raw accessor, so an exception here goes to the outer catch
        // and the method returns errorCN.
        oBandID.value = objNode.getbandID();
        ListHolder staticBandsH = new ListHolder(staticBands);
        ListHolder staticToolsH = new ListHolder(staticTools);
        // Both menu calls return a status, but the lists are merged whatever status each returns.
        bStatus = objNode.getStaticMenu(iSnapName, staticBandsH, staticToolsH);
        staticBands = new ProtectableList(staticBandsH.value);
        staticTools = new ProtectableList(staticToolsH.value);


        ListHolder dynamicBandsH = new ListHolder(dynamicBands);
        ListHolder dynamicToolsH = new ListHolder(dynamicTools);
        bStatus = objNode.getDynamicMenu(iSnapName, dynamicBandsH, dynamicToolsH);
        dynamicBands = new ProtectableList(dynamicBandsH.value);
        dynamicTools = new ProtectableList(dynamicToolsH.value);
        staticBandsH = new ListHolder(staticBands);
        // AddArrToArr1 with index 2 appends the dynamic entries from the third one on; for dynamic
        // bands [a, b, c, d] only c and d are added after the static bands.
        AddArrToArr1(staticBandsH, dynamicBands, 2);
        staticBands = new ProtectableList(staticBandsH.value);
        staticToolsH = new ListHolder(staticTools);
        AddArrToArr1(staticToolsH, dynamicTools, 2);
        staticTools = new ProtectableList(staticToolsH.value);
        // The base preset hooks leave the three holders untouched, so the caller keeps what it
        // passed in unless a subclass fills them.
        objNode.PresetStaticMenu(objNode.getMenuIdVal(), oStrHideTool, oStrDisableTool, oStrCheckTool);


        oStrBands.value = new ProtectableList(staticBands);
        oStrTools.value = new ProtectableList(staticTools);
        return ErrorCode.successCN;

      }
      // Reached only when the name does not resolve to a node; pushes message 381 with an empty
      // argument list.
      msgStack.push(381, new TypedList(String.class), null, null, null, null, 0);
      return ErrorCode.errorCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }


  /**
   * Returns the static band and tool strings for the node's class, from ObjectsCache when both are
   * cached, otherwise built from the node's Menu and then cached.
   */
  public ErrorCode getStaticMenu(String iSnapName, ListHolder o_iStrStaticBands, ListHolder o_iStrstaticTools) {
    try {
      boolean retCacheBands;
      boolean retCacheTools;


      TvNode oGUITVNODE = null;

      ListSet oMenuBandsStatic = new TypedListSet(MenuBands.class);
      ListSet oMenuToolsStatic = new TypedListSet(MenuTools.class);
      Menu oMenu = null;


      IlMessageStack msgStack = IlSession.getSession().getMESSAGE_STACKVal();
      String sClasName = null;
      final String cnstStaticBand = "GUIOBJECTS_CACHE_STATIC_MENU_BAND_";
      final String cnstStaticTool = "GUIOBJECTS_CACHE_STATIC_MENU_TOOL_";
      // The cache keys depend only on the class name, so all nodes of one class share one cached
      // static menu; class Foo uses GUIOBJECTS_CACHE_STATIC_MENU_BAND_Foo and
      // GUIOBJECTS_CACHE_STATIC_MENU_TOOL_Foo.
      sClasName = Uti.getClassNameFromMem(Uti.getObjectFromSnapName(iSnapName));
      retCacheBands = ObjectsCache.getObjectByKey(cnstStaticBand + sClasName, o_iStrStaticBands);
      retCacheTools = ObjectsCache.getObjectByKey(cnstStaticTool + sClasName, o_iStrstaticTools);
      // A hit for both keys returns at once with the holders filled by the cache; a hit for just
      // one falls through and rebuilds both.
      if (retCacheBands && retCacheTools) {
        return ErrorCode.successCN;
      } else {
        AnyObjectHolder oGUITVNODEH = new AnyObjectHolder(oGUITVNODE);
        UIservices.getObjectFromSnapName(iSnapName, oGUITVNODEH);
        oGUITVNODE = (TvNode) oGUITVNODEH.value;
        // The menu is found by this node's own menuID, not by the node resolved from iSnapName
        // just above.
        oMenu = Menu.getMenuByMenuId(this.getmenuID());
        oMenuBandsStatic.addAll(oMenu.getBandsVal());
        oMenuToolsStatic.addAll(oMenu.getAllTools(oMenu.getBandsVal()));
        // With no bands nothing is cached, message 1110 is pushed and errorCN is returned.
        if (oMenuBandsStatic.isEmpty()) {
          msgStack.push(1110, new TypedList(String.class), null, null, null, null, 0);
          return ErrorCode.errorCN;
        }
        o_iStrStaticBands.value = new ProtectableList(UIservices.ObjArrayToStrArray(oMenuBandsStatic, GuiString.bandAtrs));
        // Bands are cached before tools are checked, so a menu with bands but no tools leaves the
        // band key cached and the tool key missing, and every later call rebuilds.
        ObjectsCache.addObjectToCache(cnstStaticBand + sClasName, o_iStrStaticBands.value);

        if (!oMenuToolsStatic.isEmpty()) {
          o_iStrstaticTools.value = new ProtectableList(UIservices.ObjArrayToStrArray(oMenuToolsStatic, GuiString.toolAtrs));
          ObjectsCache.addObjectToCache(cnstStaticTool + sClasName, o_iStrstaticTools.value);
          return ErrorCode.successCN;
        }
        msgStack.push(1110, new TypedList(String.class), null, null, null, null, 0);
        return ErrorCode.errorCN;
      }
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Returns success without touching the holders, so getMenu's dynamic lists stay empty unless a
   * subclass fills them.
   */
  public ErrorCode getDynamicMenu(String iSnapName, ListHolder o_iStrDynamicBands, ListHolder o_iStrDynamicTools) {
    try {
      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Calls the hide, disable and check presets in that order and returns successCN whatever each of
   * them returns.
   */
  public ErrorCode PresetStaticMenu(String iMenuID, ListHolder oStrHideTool, ListHolder oStrDisableTool, ListHolder oStrCheckTool) {
    try {
      PresetHideTool(iMenuID, oStrHideTool);
      PresetDisableTool(iMenuID, oStrDisableTool);
      PresetCheckTool(iMenuID, oStrCheckTool);

      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public ErrorCode PresetHideTool(String iMenuID, ListHolder oStrHideTool) {
    try {
      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public ErrorCode PresetDisableTool(String iMenuID, ListHolder oStrDisableTool) {
    try {
      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }


  public ErrorCode PresetCheckTool(String iMenuID, ListHolder oStrCheckTool) {
    try {
      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Appends to o_arr1 the elements of arr2 from position index on, casting each to String.
   */
  public static void AddArrToArr1(ListHolder o_arr1, List arr2, int index) {
    try {


      // The holder's list is replaced by a ProtectableList built from it, and the appends go to
      // that replacement.
      o_arr1.value = new ProtectableList(o_arr1.value);
      int i = 0;
      Iterator _itr_obj = arr2.iterator();
      while (_itr_obj.hasNext()) {
        String obj = (String) _itr_obj.next();

        // Positions before index are skipped; index 0 appends everything and an index at or past
        // arr2's size appends nothing.
        if (i >= index) {
          o_arr1.value.add(obj);
        }
        i++;

      }
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * Collects what a properties view needs: the node object and its tab strings through
   * getObjectAndTabInfoAsStr, plus the window caption and icon id of the node.
   */
  public static ErrorCode getObjectProperties(String iObjName, AnyObjectHolder oNodeObj, ListHolder oTabsInfo, StringHolder oWindowCaption, BooleanHolder oEditable, StringHolder oIcon) {
    try {
      boolean consTabs = false;
      TvNode nodeObj = null;
      consTabs = false;
      BooleanHolder consTabsH = new BooleanHolder(consTabs);
      AnyObjectHolder oNodeObj_valueH = new AnyObjectHolder(oNodeObj.value);
      oTabsInfo.value = new ProtectableList(getObjectAndTabInfoAsStr(iObjName, consTabsH, oNodeObj_valueH));
      consTabs = consTabsH.value;
      oNodeObj.value = oNodeObj_valueH.value;
      // Editable is always reported false here.
      oEditable.value = false;
      // Caption and icon come from a node found through Uti.getObjectFromSnapName, a different
      // lookup from the getMemRefFromStr used for the tabs above.
      nodeObj = (TvNode) Uti.getObjectFromSnapName(iObjName);
      oWindowCaption.value = nodeObj.getCaptionVal();
      oIcon.value = nodeObj.getIconIdVal();
      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Fills the holder with tabs queried by this node's tabID; with no tabID it returns success and
   * leaves the holder as given.
   */
  public ErrorCode getStaticTabs(ListSetHolder oStaticTabs) {
    try {
      List objreadlist = new TypedList(Object.class);

      if (gettabID() != null) {
        // getTabsVal reports its own failures to the message stack and returns an empty set, so
        // this method still returns successCN in that case.
        objreadlist = new ProtectableList(getTabsVal(gettabID()));
        oStaticTabs.value = new TypedListSet(Object.class);
        oStaticTabs.value.addAll(objreadlist);
      }
      return ErrorCode.successCN;

    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Returns success without touching the holder, so getTabInfo adds no dynamic tabs and keeps the
   * stored consolidation flag unless a subclass overrides this.
   */
  public ErrorCode getDynamicTabs(ListSetHolder oDynamicTabs) {
    try {
      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }
}
