package mellano.ofc.ui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.gui.TvNode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

abstract public class GuiAccountBase extends IlEntity implements
    BusinessObject, NonTransactional {
  /**
   * The class is marked non-transactional both by this constant and by implementing
   * NonTransactional. Keep the two consistent.
   */
  public static final String atch$GuiAccountBase$NoTransaction= "yes";
  public static final String atch$GuiAccountBase$PrimaryKey= "ObjName";
  public static final String atch$showOPCounters$Signature= "java.lang.String[] showOPCounters( java.lang.String[])";

  // Javadoc required when Epi Server migration :
  // See the EntityFW documentation.
  static public IlEntity find(String pk) {
    return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
        GuiAccountBase.class, pk);
  }

  // Javadoc required when Epi Server migration :
  // See the EntityFW documentation.
  static public IlEntity create(String pk)
      throws DataManagerException {
    return (IlEntity) DataManagerFactory.get().create(GuiAccountBase.class, pk);
  }

  /**
   * getOrderChildren : The method retrieves the orders' list of the specified
   * customer.
   *
   *
   */
  static public boolean getOrderChildren(String iCustId, ListSetHolder oObjOqs) {
    return false;
  }

  /**
   * getPCSubItems : The method retrieves the subitems of the specified item.
   *
   *
   */
  static public boolean getPCSubItems(String iItemId, String iParentKey,
      String iParentId, String iRootId, ListSetHolder oObjPCNodes) {
    return false;
  }

  /**
   * getPCSubItemsObjects : Gets a list of PC objects of the specified item.
   *
   *
   */

  static public boolean getPCSubItemsObjects(String iItemId, String iParentId,
      String iRootId, ListHolder oObjPCNodes) {
    return false;
  }

  /**
   * getNodeCaption : Gets the caption of a treeview node specified by the
   * argument.
   *
   *
   */

  public boolean getNodeCaption(TvNode iNode, StringHolder o_caption) {
    return false;
  }

  public boolean getNodeIconID(TvNode iNode, StringHolder o_icon) {
    return false;
  };

  public boolean getNodeObject(TvNode iNode, AnyObjectHolder o_obj) {
    return false;
  };

  public boolean getNode(String objType, AnyObjectHolder o_obj) {
    return false;
  }

  /**
   * showOPCounters: Takes a list of snapshot names and
   *  returns list of captions and values of counters of tabs with the given snapshot names.
   */

  static public List showOPCounters (List iListOfSnapNames)
  {
    try{
	  List captionsAndCounters = new TypedList(String.class);
	  String captionAndCounter = null;
	  TvNode node = null;
	  String errorList = null;
	  // A null list throws here and is caught below as message 3009. An empty list pushes message
	  // 387 with "Tabs" as its argument.
	  if(iListOfSnapNames.isEmpty())
	  {
	    errorList = "Tabs";
	    IlSession.getSession().getMESSAGE_STACKVal().push(387,
							       EpiCollections.singletonTypedList(String.class, errorList),
							       null,null,null,null, 0);
	    return Collections.EMPTY_LIST;
        }
	  Iterator snapNames = iListOfSnapNames.iterator();
	  while(snapNames.hasNext())
	  {
	    String snapName = (String) snapNames.next();
	    // The holder is seeded with the node from the previous pass, null on the first. The node
	    // used is whatever the holder contains after the lookup.
	    AnyObjectHolder nodeH = new AnyObjectHolder(node);
	    UIservices.getObjectFromSnapName(snapName, nodeH);
	    node = (TvNode) nodeH.value;
	    captionAndCounter = node.getCaptionAndCounter();
	    // Output keeps input order, one caption per snapshot name. A failure on any name discards
	    // all entries and returns the empty list.
	    captionsAndCounters.add(captionAndCounter);
      }
      return captionsAndCounters;
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
	  return Collections.EMPTY_LIST;
	}
  }


  //Whether to use the Team Order Pooling mechanism.
  public boolean useTeamOrderPool() {
    // Always true in this class.
    return true;
  }


}
