package mellano.ofc.act;

import mellano.epi.reflect.AbstractBusinessObject;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.Displayable;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A Displayble interface with added functionality of tree management.
 *
 * This implementation builds and treats displayable tree structures: nodes
 * and attributes.
 *
 */
public abstract class AbstractDisplayNode extends Displayable implements AbstractBusinessObject, DisplayNode, DispDynamic {

    @Override
    public void onCreate() {
        super.onCreate();
        // New nodes start unsorted, so the first getChildren or getOptionDispsVal call sorts them.
        setChildrenSorted(false);
        setOptionsSorted(false);
        // The option sequence starts at zero for each new node.
        setOptionSequence(0);
    }

    public abstract String getm_compName();

    public abstract void setm_compName(String value);

    public abstract String getm_componentDescription();

    public abstract void setm_componentDescription(String value);

    public abstract boolean getm_isMandatory();

    public abstract void setm_isMandatory(boolean value);

    public abstract boolean getm_isEnabled();

    public abstract void setm_isEnabled(boolean value);

    public abstract void setm_isEnabledForChange(boolean value);

    public abstract boolean getm_isEnabledForChange();

    protected abstract void setm_dispXML(String value);

    protected abstract String getm_dispXML();

    public abstract void setm_isVisible(boolean value);

    public abstract boolean getm_isVisible();

    public abstract ListSet getm_childDisps();

    public abstract void setm_childDisps(ListSet value);

    public abstract ListSet getm_attributes();

    public abstract void setm_attributes(ListSet value);

    protected abstract boolean getm_isChildSorted();

    protected abstract void setm_isChildSorted(boolean value);

    public abstract boolean getIsRootItem();

    public abstract void setIsRootItem(boolean value);

    /**
     * These lookups run when the class loads, so each attribute name must exist on
     * AbstractDisplayNode.
     */
    protected static final Attribute _m_isMandatory = Attribute.requireAttribute(
            AbstractDisplayNode.class, "m_isMandatory");

    protected static final Attribute _m_isEnabled = Attribute.requireAttribute(
            AbstractDisplayNode.class, "m_isEnabled");

    protected static final Attribute _m_isEnabledForChange = Attribute.requireAttribute(
            AbstractDisplayNode.class, "m_isEnabledForChange");

    protected static final Attribute _m_dispXML = Attribute.requireAttribute(
            AbstractDisplayNode.class, "m_dispXML");

    protected static final Attribute _m_isVisible = Attribute.requireAttribute(
            AbstractDisplayNode.class, "m_isVisible");

    protected static final Attribute _m_childDisps = Attribute.requireAttribute(
            AbstractDisplayNode.class, "m_childDisps");

    /**
     * These strings name the element class expected in the child-disp and attribute lists.
     */
    public static final String atch$m_childDisps$ElementType = "mellano.ofc.act.DisplayNode";

    public static final String atch$m_attributes$ElementType = "mellano.ofc.act.AbstractDisplayAttribute";

    protected static final Attribute _m_attributes = Attribute.requireAttribute(
            AbstractDisplayNode.class, "m_attributes");

    /**
     * @return the m_componentDescription
     */
    @Override
    public String getDescription() {
        return getm_componentDescription();
    }

    /**
     * @param newDesc the m_componentDescription to set
     */
    @Override
    public void setDescription(String newDesc) {
        setm_componentDescription(newDesc);
    }

    /**
     * get the m_compName
     *
     * @return a string
     */
    @Override
    public String getName() {
        return getm_compName();
    }

    /**
     * set the m_compName
     *
     * @param newName
     */
    @Override
    public void setName(String newName) {
        setm_compName(newName);
    }

    /**
     * @return a boolean, describing if this node is enabled for change
     */
    public boolean isEnabledForChange() {
        try {
            // The field is read through getField first. Any exception there or in the getter is
            // pushed as message 3009, and the method answers false.
            getField(_m_isEnabledForChange);
            return getm_isEnabledForChange();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }

    /**
     * Set a value in the m_isEnabledForChange field
     *
     * @param newval a boolean
     */
    public void setEnabledForChange(boolean newval) {
        try {
            // setField takes an object, so the flag is passed as the shared Boolean constants.
            setField(_m_isEnabledForChange, (newval) ? Boolean.TRUE : Boolean.FALSE);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Returns the m_dispXML
     *
     * @return a string containing XML
     */
    @Override
    public String getMetaDataXML() {
        return getm_dispXML();
    }

    /**
     * Sets the m_dispXML field
     *
     * @param newXML a string
     */
    @Override
    public void setMetaDataXML(String newXML) {
        setm_dispXML(newXML);
    }

    /**
     * Return true if the children of the node have been sorted
     *
     * @return
     */
    @Override
    public boolean areChildrenSorted() {
        return getm_isChildSorted();
    }

    /**
     * @return true if the component is mandatory.
     */
    @Override
    public boolean isMandatory() {
            // Unlike isEnabled, this has no catch, so a failed read goes to the caller.
            getField(_m_isMandatory);
            return (getm_isMandatory());
    }

    /**
     * @return true if the DispNode is visible
     */
    @Override
    public boolean isVisible() {
            // Exceptions from this read go to the caller, as in isMandatory.
            getField(_m_isVisible);
            return getm_isVisible();
    }

    /**
     * Sets the children for this DispNode
     *
     * @param childrenDisps set of child DispNodes
     */
    @Override
    public void setChildren(ListSet childrenDisps) {
        setm_childDisps(childrenDisps);
    }

    /**
     * Sets the m_isChildSorted param to a given val
     *
     * @param areSorted boolean value to set to
     */
    public void setChildrenSortedVal(boolean areSorted) {
        setm_isChildSorted(areSorted);
    }

    /**
     * Sets the m_isEnabled param to a given val
     *
     * @param isEnabled boolean value to set to
     */
    public void setEnabledVal(boolean isEnabled) {
        setm_isEnabled(isEnabled);
    }

    /**
     * Sets the m_isMandatory param to a given val
     *
     * @param isMandatory boolean value to set to
     */
    public void setMandatoryVal(boolean isMandatory) {
        setm_isMandatory(isMandatory);
    }

    /**
     * Sets the m_isVisible param to a given val
     *
     * @param isVisible boolean value to set to
     */
    public void setVisibleVal(boolean isVisible) {
        setm_isVisible(isVisible);
    }

    /**
     * Returns the attributes set of this node
     *
     * @return the attributes
     */
    @Override
    public ListSet getattributes() {
        return getm_attributes();
    }

    /**
     * Sets the attributes setof this node
     *
     * @param val the attributes set
     */
    @Override
    public void setattributes(ListSet val) {
        setm_attributes(val);
    }

    @Override
    public List getDisplayNodeAtrs() {
        return null;
    }

    @Override
    public List getDisplaySubOptionAtrs() {
        return null;
    }

    /**
     * @return true if the component is enabled.
     */
    @Override
    public boolean isEnabled() {
        try {
            // A failed read is reported as message 3009 and the node counts as not enabled.
            getField(_m_isEnabled);
            return getm_isEnabled();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }

    /**
     * get the atr of the attribute deciding if this node is mandatory.
     *
     * @return the mandatory attribute
     */
    public Attribute getAtrOfMandatoryField() {
        return _m_isMandatory;
    }

    /**
     * get the atr of the attribute deciding if this node is enabled.
     *
     * @return the enabled attribute
     */
    public Attribute getAtrOfEnabledField() {
        return _m_isEnabled;
    }

    /**
     * add a tree node as a child.
     *
     * @param node
     */
    @Override
    public void addChild(DisplayNode node) {
        DisplayManager.getInstance().addChild(this, node, getDisplayFactory());
    }

    /**
     * add an option node as a reference.
     *
     * @param node DisplayOption.
     */
    @Override
    public void addOption(DisplayOption node) {
        DisplayManager.getInstance().addDispOption(this, node, getDisplayFactory());
    }

    /**
     * Does nothing in this implementation.
     *
     * @param node DisplayOption.
     */
    @Override
    public void removeOption(DisplayOption node) {
    }

    /**
     * remove this node from its parent (assuming it is connected).
     *
     */
    @Override
    public void removeChild() {
        try {
            // Any failure to disconnect is pushed as message 3009 and is not rethrown.
            DisplayManager.getInstance().disconnectChild(this);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     *
     * @return a list of the children of this node, sorted according to this
     * implementations rules.
     *
     */
    @Override
    public ListSet getChildren() {
        try {
            // Sorting runs before the branch, so both the filtered and the plain result see
            // children in display-name order and the sorted flag is set after the first call.
            if (!areChildrenSorted()) {
                this.sortChildren();
            }
            // In a quantity configuration only a common node exposes children, and then only the
            // commonly selected and partly selected ones. Not-selected children are left out.
            if (isQuanityConfiguration()) {
                if (!isCommon()) {
                    return (EpiCollections.EMPTY_LISTSET);
                }
                ListSet selectedSet = new TypedListSet(Displayable.class);
                ListSet partlySelected = new TypedListSet(Displayable.class);
                ListSet notSelected = new TypedListSet(Displayable.class);
                ListSet displaySet = new TypedListSet(AbstractDisplayNode.class);
                ListSetHolder partlySelectedH = new ListSetHolder(partlySelected);
                ListSetHolder notSelectedH = new ListSetHolder(notSelected);
                selectedSet = getCommonlySelectedFromSet(getm_childDisps(), partlySelectedH, notSelectedH);
                partlySelected = partlySelectedH.value;
                if (!partlySelected.isEmpty()) {
                    selectedSet.addAll(partlySelected);
                }
                Iterator _itr_s = selectedSet.iterator();
                while (_itr_s.hasNext()) {
                    Displayable s = (Displayable) _itr_s.next();
                    // Every selected child must be an AbstractDisplayNode. Any other type throws
                    // here, and the catch below turns that into an empty set.
                    displaySet.add((AbstractDisplayNode) s);
                }
                return displaySet;
            } else {
                return this.getm_childDisps();
            }

        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        // Reached only after an exception, so callers get an empty set rather than null.
        return (EpiCollections.EMPTY_LISTSET);
    }

    /**
     * This method will sort the child nodes by name.
     */
    public void sortChildren() {
        try {
            // Sort the nodes by name

            List childDispsLst = new ArrayList(this.getm_childDisps());
            // The children are copied into an ArrayList because Collections.sort needs a mutable
            // List. The sorted copy then replaces the stored set.
            Collections.sort(childDispsLst, new java.util.Comparator() {

                @Override
                public int compare(Object o1, Object o2) {
                    return AbstractDisplayNode.sortDispByDisplayName((DisplayNode) o1, (DisplayNode) o2);
                }
            });
            // The sorted flag is set only after the new children are stored. On an exception it
            // stays false, so the next call tries again.
            this.setChildren(new UniqueList(childDispsLst));
            setChildrenSorted(true);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Comparator that sorts DisplayNodes according to display name.
     *
     * @param d1 a DisplayNode
     * @param d2 a second DisplayNode
     * @return an int, representing the result of the comparison
     */
    public static int sortDispByDisplayName(DisplayNode d1, DisplayNode d2) {
        try {
            // Sort in alphabetical order

            return Ilstring.compareWithCollator(d1.getName(), d2.getName());
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        // On a failed comparison the pair still gets a negative result, so d1 orders before d2 and
        // the sort keeps going.
        return Integer.MIN_VALUE + 1;
    }

    /**
     *
     * @return the visible option disps of this node. In a quantity
     * configuration, the commonly selected options that have a visible
     * in-quantity option.
     */
    public ListSet getVisibleOptionsDisps() {
        try {
            ListSet visOptions = new TypedListSet(AbstractDisplayOption.class);
            ListSet partlySelected = new TypedListSet(Displayable.class);
            ListSet notSelected = new TypedListSet(Displayable.class);
            ListSet selectedSet = new TypedListSet(Displayable.class);;
            ListSet relInQuantityDisps = new TypedListSet(Displayable.class);
            if (isQuanityConfiguration()) {
                ListSetHolder partlySelectedH = new ListSetHolder(partlySelected);
                ListSetHolder notSelectedH = new ListSetHolder(notSelected);
                // An option counts as visible here only if at least one of its selected
                // in-quantity disps passes calculateOptionVisibility.
                selectedSet = new ProtectableListSet(getCommonlySelectedFromSet(this.getOptionDispsVal(),
                        partlySelectedH,
                        notSelectedH));
                partlySelected = new ProtectableListSet(partlySelectedH.value);
                notSelected = new ProtectableListSet(notSelectedH.value);
                Iterator _itr_s = selectedSet.iterator();
                while (_itr_s.hasNext()) {
                    Displayable s = (Displayable) _itr_s.next();
                    relInQuantityDisps = ((AbstractDisplayOption) s).getSelectedInQuantityDisps();
                    Iterator _itr_iq = relInQuantityDisps.iterator();
                    while (_itr_iq.hasNext()) {
                        Displayable iq = (Displayable) _itr_iq.next();
                        if (calculateOptionVisibility((AbstractDisplayOption) iq)) {
                            visOptions.add((AbstractDisplayOption) s);
                            // One visible in-quantity disp is enough, and stopping here adds each
                            // option at most once.
                            break;
                        }
                    }
                }
            } else {
                // Going through getOptionDispsVal sorts the options first if needed, so the plain
                // branch walks them in sorted order.
                this.setOptionDisps(this.getOptionDispsVal());
                Iterator _itr_r = getOptionDisps().iterator();
                while (_itr_r.hasNext()) {
                    AbstractDisplayOption r = (AbstractDisplayOption) _itr_r.next();
                    if (calculateOptionVisibility(r)) {
                        visOptions.add(r);
                    }
                }
            }

            return visOptions;

        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return (EpiCollections.EMPTY_LISTSET);
    }

    public ListSet getOptionDispsVal() {
        try {
            // Sorting is lazy: it runs only while the sorted flag is false.
            if (!this.areOptionSorted()) {
                this.sortOptions();
            }
            return (this.getOptionDisps());
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        // Reached only after an exception, so callers get an empty set rather than null.
        return (EpiCollections.EMPTY_LISTSET);
    }

    public void clearAttributesValues() {
        try {
            // Attribute values are cleared only in a quantity configuration. Otherwise this does
            // nothing.
            if (isQuanityConfiguration()) {
                Iterator _itr_a = this.getattributes().iterator();
                while (_itr_a.hasNext()) {
                    AbstractDisplayAttribute a = (AbstractDisplayAttribute) _itr_a.next();
                    a.clearAtrValue();
                }
            }
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public void sortOptions() {
        try {
            List subOptions = new ArrayList(this.getOptionDisps());
            Collections.sort(subOptions, new java.util.Comparator() {

                @Override
                public int compare(Object o1, Object o2) {
                    return (AbstractDisplayOption.sortDispByChildName((DisplayOption) o1, (DisplayOption) o2));
                }
            });

            // The sorted options go into a protectable set typed to AbstractDisplayOption, so
            // every option must be of that type.
            ListSet tmpList = new ProtectableListSet(new TypedListSet(AbstractDisplayOption.class));
            tmpList.addAll(subOptions);
            this.setOptionDisps(tmpList);
            // The flag is set after the sorted set is stored. If sorting fails, the flag stays
            // false and the next read sorts again.
            this.setOptionsSorted(true);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    protected boolean calculateOptionVisibility(DisplayOption dispRel) {

        // The parent must be an AbstractDisplayNode, or the cast throws to the caller, since this
        // method catches nothing.
        AbstractDisplayNode parentDisp = (AbstractDisplayNode) dispRel.getParent();

        // An option counts as visible only when it is visible itself and its parent node is both
        // visible and enabled.
        boolean isParentVisible = (dispRel.isVisible() && (parentDisp.isVisible())
                && (parentDisp.isEnabled()));

        return isParentVisible;
    }

    /**
     * Fills the holders with a snapshot of the current configuration.
     *
     * @param children
     * @param options
     * @param messages
     * @return successCN, or errorCN on failure
     */
    public ErrorCode getConfigurationAsStr(ListHolder children, ListHolder options, ListHolder messages) {
        try {

            // The snapshot fills the children, options and messages holders. Any exception yields
            // errorCN with a 3009 message on the stack.
            DisplayManager.getInstance().getSnapshot(this, children, options, messages);

            // Whatever the snapshot put into the messages holder is replaced by the formatted
            // messages. In this class those are always empty.
            messages.value = new ProtectableList(getFormattedMessages());
            return ErrorCode.successCN;
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    @Override
    public List getFormattedMessages() {
        return EpiCollections.EMPTY_LISTSET;
    }

    @Override
    public void setFormattedMessages(List messages) {
        messages = EpiCollections.EMPTY_LISTSET;
    }

    public DispAttribute getNamedAttribute(String iAtrName) {
        try {
            Iterator _itr_a = this.getattributes().iterator();
            while (_itr_a.hasNext()) {
                DispAttribute a = (DispAttribute) _itr_a.next();
                // The match is exact and case-sensitive, and the first matching attribute wins. If
                // none matches, the method returns null.
                if (a.getAtrName().equals(iAtrName)) {
                    return (a);
                }
            }
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public void updateNamedAttribute(String iAtrName, String iValue) {
        try {
            DispAttribute atr = this.getNamedAttribute(iAtrName);
            // An unknown attribute name is ignored without a message.
            if (atr != null) {
                atr.setValue(iValue);
            }
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * recursively check if all children and grand children etc (all
     * descendants) have a value if mandatory
     *
     */
    public void checkMandatoryAtrs(ErrorCodeHolder compStatus) {
        try {
            List msgParams = new TypedList(java.lang.String.class);

            ListSet allAtrs = this.getattributes();
            Iterator _itr_a = allAtrs.iterator();
            while (_itr_a.hasNext()) {
                AbstractDisplayAttribute a = (AbstractDisplayAttribute) _itr_a.next();

                // A mandatory empty attribute is reported only while this node is enabled, visible
                // and enabled for change. Any exception from those checks falls to the catch
                // below.
                if (a.isMandatoryAndEmpty() && isEnabled() && getm_isVisible() && isEnabledForChange()) {
                    // Message 777 takes two parameters in this order: the attribute's display
                    // name, then this node's name.
                    msgParams.add(a.getDisplayName());
                    msgParams.add(this.getName());
                    IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(777, msgParams));
                    // The one list is reused for every message, so it is cleared after each push.
                    msgParams.clear();
                    // The status is only ever set to errorCN, never back to success, so the caller
                    // must set its starting value before the first call.
                    compStatus.value = ErrorCode.errorCN;
                }
            }

            // The walk goes through getChildren, so it also sorts each level, and in a quantity
            // configuration it skips children that getChildren filters out.
            Iterator _itr_c = this.getChildren().iterator();
            while (_itr_c.hasNext()) {
                AbstractDisplayNode c = (AbstractDisplayNode) _itr_c.next();
                // Each child catches its own exceptions, so one failing subtree does not stop its
                // siblings from being checked.
                c.checkMandatoryAtrs(compStatus);
            }
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * @param c - the component that should be check if it can be attached to
     * the current node BO. This function should be overridden by sub-classes to
     * enable custom check.
     * @return true - if component can be attached to the BO node.
     */
    protected boolean isValidForGroup(Displayable c) {
        return true;
    }

    /**
     * @return true if the component is not mandatory.
     */
    public boolean isRemovable() {
        try {
            return !isMandatory();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }

    public void setRemovable(boolean iIsRemovable) {
        try {
            // A node that is disabled or not enabled for change is always made mandatory, whatever
            // value is passed in.
            if (isEnabled() && isEnabledForChange()) {
                setMandatoryVal(!iIsRemovable);
            } else {
                setMandatoryVal(true);
            }
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }

    @Override
    public ErrorCode handleNewImplDisp() {
        return ErrorCode.successCN;
    }

    @Override
    public boolean areOptionSorted() {
        return getOptionsSorted();
    }

    /**
     * callback function for extensions, called after the creation of the
     * object.
     *
     */
    @Override
    public void postCreation() {
    }

    /**
     * Whether a subtree root may override the list of option disps for the
     * BOs of its subtree on subtree creation.
     *
     * @return true in this implementation.
     */
    @Override
    public boolean canOverrideOptionDispsListOnSubTreeCreation() {
        return true;
    }
}
