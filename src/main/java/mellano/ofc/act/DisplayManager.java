/*
 * Builds and maintains a tree of display objects that mirrors a graph of data objects. createTree
 * creates a node of the class the factory picks, initializes it against its parent and then builds
 * its subtree depth-first, adding option and attribute displays for every node. implementOption
 * later turns options into new subtrees through addImplementedChild and createTree, and
 * removeChild and removeImplementedOption undo that and adjust option counts. Failures while
 * building throw AssertionException, while removal and snapshot failures are pushed on the session
 * message stack as message 3009 and reported as errorCN.
 */
package mellano.ofc.act;

import mellano.epi.error.AssertionException;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.ofc.ui.UIservices;
import mellano.oms.ahi.Displayable;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.Iterator;

public class DisplayManager {
    /**
     * Shared instance, created lazily: getInstance reads it without a lock and createInstance sets
     * it under the class lock.
     */
    private static DisplayManager manager;
    /**
     * Method signature text for addOptionsDisps and addAttributes, exposed as public constants.
     */
    public static final String atch$addOptionsDisps$Signature = "mellano.ofc.act.DisplayOption[] addOptionsDisps()";
    public static final String atch$addAttributes$Signature = "mellano.ofc.act.DispAttribute[] addAttributes()";

    /**
     * The null test here skips the synchronized call once the instance exists; createInstance
     * repeats the test under the lock so two racing first callers create only one instance.
     */
    public static DisplayManager getInstance() {
        if(manager == null)createInstance();
        return manager;
    }

    private static synchronized void  createInstance() {
        if(manager == null) {
            // The object comes from Factory.CreateAnon rather than a constructor; the cast
            // requires it to be a DisplayManager or a subclass.
            manager = (DisplayManager)Factory.CreateAnon(DisplayManager.class);
        }
    }

    /**
     * Creates the display for childDataObject under topContainer, held in atrToHoldDisp with
     * keyForQuantity, then builds its whole subtree; every failure throws AssertionException
     * instead of returning a code.
     */
    public DisplayNode createTree(Displayable topContainer, Object childDataObject,
                DisplayFactory factory, Attribute atrToHoldDisp, String keyForQuantity) {
        Class displayCls = factory.getClassForDispNode(childDataObject);
        AbstractDisplayNode topNode =
                (AbstractDisplayNode)Displayable.createAndAddDisp(displayCls, topContainer, atrToHoldDisp, keyForQuantity);

        // Only a DisplayNode container is treated as the parent, so the new node is linked to that
        // parent's option and root; any other Displayable makes it a root item that is its own
        // root.
        if(topContainer instanceof DisplayNode) {
            if(initializeNewNode(topNode, childDataObject, (DisplayNode)topContainer,
                                                factory) != ErrorCode.successCN)
                throw new AssertionException("Failed to initialize new node.");
        }
        else {
            if(initializeNewNode(topNode, childDataObject, null, factory) !=
                                                                ErrorCode.successCN)
                throw new AssertionException("Failed to initialize new node.");
        }

        // The subtree is built on the already-initialized node, so its children get this node as
        // parent and share its root node.
        if(createSubTree(topNode, factory) != ErrorCode.successCN)
            throw new AssertionException("Failed to create sub tree.");

        return topNode;
    }

    /**
     * Sets the user object, parent links and root before initDisplay; metadata, name, description
     * and attribute displays are set only after initDisplay returns successCN. A failing
     * initDisplay status is returned as is; otherwise a root node returns that success and a child
     * returns the result of registering with its parent's option.
     */
    private ErrorCode initializeNewNode(AbstractDisplayNode newNode, Object dataObject,
                                                DisplayNode parent, DisplayFactory factory) {

        ErrorCode status = null;
        DisplayOption dispOption = null;

        newNode.setUserObject(dataObject);

        if(parent != null) {
            newNode.setParent(parent);
            // The parent's option display for this data object is looked up first, because the
            // node is registered as an implementation of that option at the end.
            dispOption = parent.getDisplayOptionByObj(dataObject);
            newNode.setParentOptionDisp(dispOption);
            newNode.setIsRootItem(false);
            // Each child takes its parent's root, so every node of one tree points at the same top
            // node.
            newNode.setRootNode(parent.getRootNode());
        }
        else { //top node
            newNode.setIsRootItem(true);
            newNode.setRootNode(newNode);
        }

        // On failure the callers throw, and the node keeps no metadata, name or attributes.
        status = newNode.initDisplay(dataObject);
        if(status != ErrorCode.successCN) {
            return status;
        }

        newNode.setMetaDataXML(newNode.getDisplayMetaData(dataObject));
        newNode.setName(newNode.getName(dataObject));
        newNode.setDescription(newNode.getDescription(dataObject));

        // Attribute displays are built from the same data object through addAttributes, each
        // created under this node.
        newNode.setattributes(addAttributes(newNode, dataObject, factory));

        // For a child, the status returned is the option's addImplementedOption result, so a
        // successful initDisplay can still end as a failure here.
        if(parent != null) {
            // Connect options disp
            status = dispOption.addImplementedOption(newNode);
        }

        return status;
    }

    /**
     * Depth-first: creates the option displays, then for each accepted child object creates the
     * child and recurses into it before the next sibling, so postCreation runs on a node only
     * after all its descendants exist. The first failing child status is returned at once,
     * skipping postCreation for that node and its ancestors.
     */
    private ErrorCode createSubTree(AbstractDisplayNode topNode, DisplayFactory factory) {
        ListSet subObjects = new TypedListSet(Object.class);
        AbstractDisplayNode newDispNode = null;
        ErrorCode status = null;

        // Option displays are always created; they replace the node's option list only when the
        // node allows it, otherwise the node keeps its own list.
        ListSet addedOptionsDisps = addOptionsDisps(topNode, factory);
        if(topNode.canOverrideOptionDispsListOnSubTreeCreation())
            topNode.setOptionDisps(addedOptionsDisps);

        subObjects = topNode.getChildrenObjects();

        Iterator iter = subObjects.iterator();
        while(iter.hasNext()) {
            Object o = iter.next();

            // A child object rejected here gets no display and no subtree.
            if(topNode.doCreateDispForSubObject(o)){
                // addChild throws when initialization fails, so the only failure status that can
                // come back in this loop is from the recursive call.
                newDispNode = addChild(topNode, o, factory);

                status = createSubTree(newDispNode, factory);
                if(status != ErrorCode.successCN)
                    return status;
            }
        }
        topNode.postCreation();
        return ErrorCode.successCN;
    }

    /**
     * Creates one DisplayOption per object from getOptionsObjects, in iteration order, and returns
     * them in a new list typed to DisplayOption; no option objects give an empty list.
     */
    public ListSet addOptionsDisps(AbstractDisplayNode topNode, DisplayFactory factory) {
        ListSet subOptionsObjects = new TypedListSet(Object.class);
        ListSet subOptionsDisps = new TypedListSet(DisplayOption.class);

        subOptionsObjects = topNode.getOptionsObjects();

        Iterator iter = subOptionsObjects.iterator();
        while(iter.hasNext()) {
            Object o = iter.next();

            subOptionsDisps.add(addDispOption(topNode, o, factory));
        }

        return subOptionsDisps;

    }

    /**
     * Creates an option display held by topNode under the attribute and quantity key topNode picks
     * for dataObject. An option only gets its user object, parent and initDisplay, with no root,
     * metadata or attributes, and a failing initDisplay throws AssertionException.
     */
    public DisplayOption addDispOption(AbstractDisplayNode topNode,
                                        Object dataObject, DisplayFactory factory) {
        Attribute atrToHoldDisp = topNode.getAtrToHoldDisp(dataObject);
        String keyForQuantity = topNode.getKeyForQuantity(dataObject);
        Class dispOptionalCls = factory.getClassForDispNode(dataObject);
        DisplayOption newNode =
            (DisplayOption)Displayable.createAndAddDisp(dispOptionalCls, topNode, atrToHoldDisp, keyForQuantity);

        newNode.setUserObject(dataObject);
        newNode.setParent(topNode);

        if(newNode.initDisplay(dataObject) != ErrorCode.successCN) {
            throw new AssertionException("Failed to add new disp option.");
        }

        return newNode;
    }

    /**
     * Creates and initializes one child under topNode without building its subtree, which
     * createSubTree does; topNode chooses the holding attribute and quantity key, the factory
     * chooses the class.
     */
    public AbstractDisplayNode addChild(AbstractDisplayNode topNode,
            Object childDataObject, DisplayFactory factory){
        Attribute atrToHoldDisp = topNode.getAtrToHoldDisp(childDataObject);
        String keyForQuantity = topNode.getKeyForQuantity(childDataObject);
        Class dispOptionalCls = factory.getClassForDispNode(childDataObject);
        AbstractDisplayNode newNode =
            (AbstractDisplayNode)Displayable.createAndAddDisp(dispOptionalCls, topNode, atrToHoldDisp, keyForQuantity);

        if(initializeNewNode(newNode, childDataObject, topNode, factory) !=
                ErrorCode.successCN) {
            throw new AssertionException("Failed to initialize new node.");
        }

        return newNode;
    }

    /**
     * Data object, container, metadata XML and valid-values XML are all set on the attribute
     * display before initDisplay runs; a failing initDisplay throws AssertionException.
     */
    public DispAttribute addAttribute(AbstractDisplayNode topNode,
             Object dataObject, DisplayFactory factory) {

        ErrorCode status = null;

        Attribute atrToHoldDisp = topNode.getAtrToHoldDisp(dataObject);
        String keyForQuantity = topNode.getKeyForQuantity(dataObject);
        Class dispOptionalCls = factory.getClassForDispNode(dataObject);
        DispAttribute newDispAtr = (DispAttribute)Displayable.createAndAddDisp(dispOptionalCls, topNode, atrToHoldDisp, keyForQuantity);

        newDispAtr.setDataObject(dataObject);
        newDispAtr.setContainer(topNode);

        newDispAtr.setMetaDataXML(newDispAtr.getDisplayMetaData(dataObject));
        newDispAtr.setValidValuesXML(newDispAtr.getValidValues(dataObject));

        status = newDispAtr.initDisplay(dataObject);
        if(status != ErrorCode.successCN) {
            throw new AssertionException("Failed to initialize new disp attribute.");
        }

        return newDispAtr;
    }

    /**
     * Returns one DispAttribute per object from getAttributesObjects(userObj), in iteration order,
     * each created through addAttribute and so already held by userNode.
     */
    public ListSet addAttributes(AbstractDisplayNode userNode, Object userObj, DisplayFactory factory) {
        ListSet attributesObjects = new TypedListSet(Object.class);
        ListSet attributesDisps = new TypedListSet(DispAttribute.class);

        attributesObjects = userNode.getAttributesObjects(userObj);

        Iterator iter = attributesObjects.iterator();
        while(iter.hasNext()) {
            Object o = iter.next();

            attributesDisps.add(addAttribute(userNode, o, factory));
        }

        return attributesDisps;
    }

    /**
     * A quantity-configured node removes each selected in-quantity display that is not mandatory,
     * keeping mandatory ones. Any exception, including a ClassCastException when childNode is not
     * an AbstractDisplayNode, is pushed as message 3009 and turned into errorCN.
     */
    public ErrorCode removeChild(DisplayNode childNode){

        try{
            // For childNode with quantity configuration, we need to remove
            // every inner child that is not mandatory
            if(((AbstractDisplayNode)childNode).isQuanityConfiguration()) {

                ListSet inQuantityDisps = ((AbstractDisplayNode)childNode).getSelectedInQuantityDisps();
                Iterator inQuantityIter = inQuantityDisps.iterator();
                while(inQuantityIter.hasNext()) {
                    AbstractDisplayNode iq = (AbstractDisplayNode)inQuantityIter.next();
                    if(!iq.isMandatory())
                        iq.removeChild();
                }

            }
            else {
                // Child with no quantity config
                childNode.removeChild();
            }

            return ErrorCode.successCN;

        }catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

    }
	
	/**
	 * Detaches childNode from its parent's holding attribute and, when it implements an option,
	 * from that option. Exceptions are recorded as message 3009 and not rethrown, so the caller
	 * gets no failure signal.
	 */
	void disconnectChild(DisplayNode childNode) {
        try{
            Attribute childrenStore = childNode.getAtrToHoldDisp(childNode.getUserObject());
            // The holding attribute is found by asking the child for the attribute that holds
            // displays of its own user object.
            Displayable.removeDispFromSet(childNode.getParent(), childrenStore, (AbstractDisplayNode)childNode);
            // Disconnect from parent option
            if(childNode.getParentOptionDisp() != null)
                childNode.getParentOptionDisp().removeImplementedOption((AbstractDisplayNode)childNode);
        }catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
	}
	
    /**
     * A quantity-configured option implements each of its selected in-quantity displays and stops
     * at the first failing status; any other option is implemented once under its own parent, each
     * time with the given quantity.
     */
    public ErrorCode implementOption(AbstractDisplayOption option, int quantity) {
        AbstractDisplayNode parentDispNode = null;
        ErrorCode status = null;

        if(option.isQuanityConfiguration()) {
            ListSet inQuantityDisps = option.getSelectedInQuantityDisps();

            Iterator inQuantityIter = inQuantityDisps.iterator();
            while(inQuantityIter.hasNext()) {
                Displayable iq = (Displayable)inQuantityIter.next();
                if(parentDispNode == null)
                   parentDispNode = (AbstractDisplayNode)
                       ((AbstractDisplayNode)((AbstractDisplayOption)iq).getParent()).getParentQuantityDispVal();

                // Each in-quantity display is implemented under its own parent, not under the
                // parent of the option passed in.
                AbstractDisplayNode parent = (AbstractDisplayNode)((AbstractDisplayOption)iq).getParent();
                status = addImplementedChild(parent, (AbstractDisplayOption)iq, quantity);
                if(status != ErrorCode.successCN)
                    return status;
            }

            return ErrorCode.successCN;
        }

        // For options with no quantity configuration
        return addImplementedChild((AbstractDisplayNode)option.getParent(), option, quantity);
    }

    /**
     * For each of quantity rounds the parent supplies a fresh data object, its holding attribute,
     * quantity key and factory, and createTree builds the full subtree, after which
     * handleNewImplDisp runs on the new child. For example quantity 3 makes three calls to
     * getNewChildObjectForOption and three trees; zero or a negative quantity creates nothing and
     * returns successCN.
     */
    protected ErrorCode addImplementedChild(AbstractDisplayNode parentNode,
                        AbstractDisplayOption option, int quantity) {
        DisplayNode newChild = null;
        Attribute atrToHoldDisp = null;
        String keyForQuantity = null;
        DisplayFactory factory = null;

        for(int i=0; i<quantity; i++) {
            Object newChildObj = parentNode.getNewChildObjectForOption(option);

            atrToHoldDisp = parentNode.getAtrToHoldDisp(newChildObj);
            keyForQuantity = parentNode.getKeyForQuantity(newChildObj);
            factory = parentNode.getDisplayFactory();

            newChild = createTree(parentNode, newChildObj,
                            factory, atrToHoldDisp, keyForQuantity);
            if(newChild == null) {
                // Inform about the failure of implementing the child option.
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(760));
                return null;
            }

            newChild.handleNewImplDisp();
        }

        return ErrorCode.successCN;
    }

	/**
	 * Fills the holders for a client: children gets the visible child displays as string arrays
	 * over getDisplayNodeAtrs, options the visible option displays over getDisplaySubOptionAtrs,
	 * and messages an empty list. Exceptions are pushed as message 3009 and errorCN is returned.
	 */
	public ErrorCode getSnapshot(AbstractDisplayNode node, ListHolder children, ListHolder options, ListHolder messages) {
		try{
			ListSet optionsDisps = node.getVisibleOptionsDisps();
			ListSet childrenDisps = new TypedListSet(AbstractDisplayNode.class);
            ListSet vChilds=new TypedListSet(AbstractDisplayNode.class);
			// giving the client just the objects data.
            if(node.isQuanityConfiguration()){
				// Quantity-configured nodes have their children wrapped in a new
				// ProtectableListSet; the option and child getters below are called only for their
				// side effects, and their results are discarded.
				childrenDisps = new ProtectableListSet(node.getChildren());

                Iterator optionIter = optionsDisps.iterator();
                while(optionIter.hasNext()) {
                    DisplayOption option = (DisplayOption)optionIter.next();

                    // Just sync to be sure that we show the right numbers,
                    // since at the moment of implement every change is applied
                    // to the remaining amount, but the quantity disp numbers are
                    // increased after all iterations of impl option.
                    option.getRemainingQuantity();
                    option.isVisible();
                    option.isSelected();
                }
                Iterator childIter = childrenDisps.iterator();
                while(childIter.hasNext()) {
                    AbstractDisplayNode child = (AbstractDisplayNode)childIter.next();

                    // Reads each child's mandatory and enabled fields through the attributes the
                    // node names for them, discarding the values.
                    child.getField(node.getAtrOfMandatoryField());
                    child.getField(node.getAtrOfEnabledField());
                }
            }
			else {
                // Sync with server on lazy load of plain children.
				node.setChildren(node.getChildren());
				childrenDisps = node.getChildren();
        }

            // Null entries and invisible children are dropped; options are not filtered here, as
            // they come from getVisibleOptionsDisps.
            Iterator iter = childrenDisps.iterator();
            while(iter.hasNext()) {
                AbstractDisplayNode item = (AbstractDisplayNode)iter.next();
                if(item != null && item.isVisible()){
                    vChilds.add(item);
    }
            }
			children.value = new ProtectableList(UIservices.ObjArrayToStrArray(vChilds, node.getDisplayNodeAtrs()));

			options.value = new ProtectableList(UIservices.ObjArrayToStrArray(optionsDisps, node.getDisplaySubOptionAtrs()));

			// On success the messages holder always gets the shared empty list.
			messages.value = EpiCollections.EMPTY_LISTSET;
			return ErrorCode.successCN;
		}catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Reverses one implementation of an option: removes childNode from the option's holding
	 * attribute, lowers the implemented count by one and raises the remaining count by one, for
	 * example implemented 2 and remaining 1 become 1 and 2, then runs checkChildsRemovable.
	 */
	public void removeImplementedOption(AbstractDisplayOption dispOption,
                                        AbstractDisplayNode childNode) {

        // Disconnect the child from the options list of children
        Displayable.removeDispFromSet(dispOption, dispOption.getAtrToHoldDisp(dispOption.getUserObject()), childNode);

        dispOption.setImplementedQuantity(dispOption.getImplementedQuantity() - 1);
        dispOption.setm_remainingQuantity(dispOption.getm_remainingQuantity() + 1);
        // The option is made visible and unselected whatever its previous state.
        dispOption.setVisible(true);
        dispOption.setSelected(false);
        dispOption.checkChildsRemovable();
    }
}
