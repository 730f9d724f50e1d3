package mellano.ofc.foundation;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.Transaction;
import mellano.epi.error.AssertionException;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.epi.xml.CreateException;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.XmlAttributeStatus;
import mellano.epi.xml.XmlElement;
import mellano.epi.xml.internal.GrammarAttributeCls;
import mellano.epi.xml.internal.GrammarElement;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Persistent tree mirroring an XmlElement: each element keeps its parent and root, and a root's
 * root is itself, so one query on Root finds a whole tree.
 */
public abstract class DynamicElement extends IlEntity implements Persistent {
    public static final String atch$ChildElements$ElementType = "mellano.ofc.foundation.DynamicElement";

    public static final String atch$Attributes$ElementType = "mellano.ofc.foundation.DynamicAttribute";

    /**
     * Cached by initGrammarElement; once set, the grammar passed to getGrammarElement is ignored.
     */
    private GrammarElement grammarElement;

    protected abstract String getName();

    protected abstract void setName(String name);

    protected abstract DynamicElement getParent();

    protected abstract void setParent(DynamicElement parent);

    protected abstract DynamicElement getRoot();

    protected abstract void setRoot(DynamicElement root);

    protected abstract List getChildElements();

    protected abstract void setChildElements(List childElements);

    protected abstract boolean addChildElements(DynamicElement childElement);

    protected abstract boolean removeChildElements(DynamicElement childElement);

    protected abstract List getAttributes();

    protected abstract void setAttributes(List atributes);

    protected abstract boolean addAttributes(DynamicAttribute attribute);

    /**
     * load tests whether this list is already determined to skip reloading from the store.
     */
    static final Attribute _childElements = Attribute.requireAttribute(DynamicElement.class,
            "ChildElements");

    /**
     * Only Root is matched, so the query returns every element whose root is this element, the
     * root included.
     */
    static final Attribute[] _elementRoot = {Attribute.requireAttribute(DynamicElement.class,
            "Root")};

    /**
     * Used for the attribute query; again only Root is matched.
     */
    static final Attribute[] _attributeRoot = {Attribute.requireAttribute(DynamicAttribute.class,
            "Root")};

    /**
     * Create DynamicElement for the root element of the specified XmlElement
     * 
     * @param xmlElement The XmlElement whose root is to be represented by a DynamicElement.
     * @return DyamicElement The DynamicElement representing the root of the specified XmlElement.
     */
    public static DynamicElement createElement(XmlElement xmlElement) {
        if (xmlElement == null) {
            throw new EpiIllegalArgumentException("Null xmlElement parameter");

        }
        // A null parent makes the new element a root whose root is itself.
        return createElement(null, xmlElement);
    }

    /**
     * Create an XmlElement representation of this DynamicElement using the specified grammar.
     * 
     * @param grammar The grammar to be used to create the XmlElement.
     * @return XmlElement The XmlElement representation of this DynamicElement.
     * @throws AssertionException if any error occurs while creating the XmlElement
     */
    public XmlElement toXmlElement(Grammar grammar) {
        try {
            // Must run before createXmlElement, which walks child lists and grammar elements that
            // load fills in.
            load(grammar);
        } catch (Exception exc) {
            throw new AssertionException("Failed to load element " + getObjName(), exc);
        }
        try {
            XmlElement xml = createXmlElement(grammar);
            return xml;
        } catch (Exception exc) {
            throw new AssertionException("Failed to create an XmlElement representation of "
                    + getObjName(), exc);
        }
    }

    /**
     * Update this DynamicElement from the specified XmlElement.
     * 
     * @param xmlElement The XmlElement to be compared to and to update this element.
     * @throws AssertionException if any error occurs while updating this element
     */
    public void updateFromXmlElement(XmlElement xmlElement) {
        try {
            // A null element changes nothing.
            if (xmlElement == null) {
                return;
            }
            // Attributes of this element are applied before its children are added, updated or
            // removed.
            updateAttributes(xmlElement);
            updateChildElements(xmlElement);
        } catch (Exception exc) {
            throw new AssertionException("Failed to update element " + getObjName(), exc);
        }
    }

    /**
     * Return the GrammarElement corresponding to this DynamicElement
     * 
     * @param grammar The Grammar to be used.
     * @return The GrammarElement.
     */
    GrammarElement getGrammarElement(Grammar grammar) {
        // Only the first call's grammar is used; later calls return the cached element.
        if (grammarElement == null) {
            initGrammarElement(grammar);
        }
        return grammarElement;
    }

    /*
     * Creates DynamicElement according to the specified parmaeters.
     */
    private static DynamicElement createElement(DynamicElement parent, XmlElement xmlElement) {
        try {
            DynamicElement newElement = (DynamicElement) Factory.createNext(DynamicElement.class);

            String elementName = xmlElement.getName();
            newElement.setName(elementName);

            if (parent != null) {
                newElement.setParent(parent);
                parent.addChildElements(newElement);

                // For non-root elements, set the root to the parent's root.
                newElement.setRoot(parent.getRoot());
            } else {
                newElement.setParent(null);
                // For root elements (no parent) set the root to the
                // element itself.
                newElement.setRoot(newElement);
            }
            Grammar grammar = xmlElement.getGrammar();
            // Must precede the attribute loop, which reads the attribute list from the grammar
            // element.
            newElement.initGrammarElement(grammar);
            List allAttibutes = newElement.getGrammarElement(grammar).getAttributes();
            Map attributesMap = xmlElement.getAttributes();
            // Driven by the grammar, not the XML: every grammar attribute gets a DynamicAttribute,
            // with a null value when the XML lacks it; XML attributes unknown to the grammar are
            // dropped.
            for (Iterator i = allAttibutes.iterator(); i.hasNext();) {
                GrammarAttributeCls grammarAttribute = (GrammarAttributeCls) i.next();
                String atrName = grammarAttribute.getTagName();
                Object atrvValue = null;
                NameValuePair nvp = (NameValuePair) attributesMap.get(atrName);
                if (nvp != null) {
                    atrvValue = nvp.getValue();
                }
                DynamicAttribute.createAttribute(newElement, atrName, atrvValue, grammarAttribute);
            }
            // getChildElements with the NamePredicate = null returns all elements
            Collection childXmlElements = Utils.getChildElements(xmlElement, null);
            for (Iterator i = childXmlElements.iterator(); i.hasNext();) {
                XmlElement xmlChild = (XmlElement) i.next();
                // DynamicElement created here automatically added
                // to the the ChildElements list in this newElement
                createElement(newElement, xmlChild);
            }
            return newElement;
        } catch (Exception exc) {
            // Looking the name up again may throw; the message then reads "Failed to create
            // Element null".
            String name = null;
            try {
                name = xmlElement.getName();
            } catch (IllegalValueException exc2) {
                // Ignore this exception because it is already caught by the outer one
            }
            throw new AssertionException("Failed to create Element " + name, exc);
        }

    }

    /*
     * Loads all elements and attributes under this root by initializing the grammarElements.
     */
    private void load(Grammar grammar) throws DataManagerException {
        // Already determined means this tree was loaded or built in memory, so no query is needed.
        if (isDetermined(_childElements)) {
            // means all the additional data is loaded already.
            return;
        }
        try {
            Transaction.suspend();
            // One query fetches every element under this root; child lists are then rebuilt from
            // each element's parent link, in query order.
            Collection elements = getAllElements();

            for (Iterator iter = elements.iterator(); iter.hasNext();) {
                DynamicElement element = (DynamicElement) iter.next();
                DynamicElement parent = element.getParent();
                if (parent != null) {
                    parent.addChildElements(element);
                }
                element.initGrammarElement(grammar);
            }

            Collection attributes = getAllAttributes();
            for (Iterator iter = attributes.iterator(); iter.hasNext();) {
                DynamicAttribute atr = (DynamicAttribute) iter.next();
                atr.load(grammar);
            }
        } finally {
            // Runs even when loading fails, so the suspended transaction is always resumed.
            Transaction.resume();
        }
    }

    /*
     * Creates the xmlElement using the provided grammar
     */

    private XmlElement createXmlElement(Grammar grammar) throws CreateException,
            IllegalValueException {
        XmlElement xmlElement = (XmlElement) getGrammarElement(grammar).newInstance();
        // The object name is stored as user context; updateChildElements reads it back as the
        // primary key to match XML children with existing elements.
        xmlElement.setUserContext(getObjName());
        for (Iterator i = getAttributes().iterator(); i.hasNext();) {
            DynamicAttribute atr = (DynamicAttribute) i.next();
            String atrName = atr.getName();
            Object atrValue = atr.getValue();
            // A value the XmlElement refuses stops the whole conversion.
            if (!xmlElement.putAttribute(atrName, atrValue)) {
                throw new AssertionException("Failed to set attribute " + atrName + " to value "
                        + atrValue);
            }
        }

        for (Iterator i = getChildElements().iterator(); i.hasNext();) {
            DynamicElement child = (DynamicElement) i.next();
            XmlElement xmlChild = child.createXmlElement(grammar);
            String childName = child.getName();
            if (!xmlElement.putElement(childName, xmlChild)) {
                throw new AssertionException("Failed to add child element " + childName);
            }
        }

        return xmlElement;
    }

    /*
     * Update all attributes for this DynamicElement according to the specified XmlElement.
     */

    private void updateAttributes(XmlElement xmlElement) throws IllegalValueException {
        Grammar grammar = xmlElement.getGrammar();
        // An element that tracks changes applies only the modified attributes; an empty map leaves
        // every attribute as is.
        if (xmlElement instanceof XmlAttributeStatus) {
            Map modifiedAttributes = ((XmlAttributeStatus) xmlElement).getModifiedAttributes();
            if (!modifiedAttributes.isEmpty()) {
                for (Iterator i = getAttributes().iterator(); i.hasNext();) {
                    DynamicAttribute atr = (DynamicAttribute) i.next();
                    String atrName = atr.getName();
                    NameValuePair nvp = (NameValuePair) modifiedAttributes.get(atrName);
                    if (nvp != null) {
                        Object value = nvp.getValue();
                        atr.setValue(value);
                        atr.getType(grammar);
                    }
                }
            }
        } else {
            // Compare each current attribute with the attribute in the new XmlElement
            for (Iterator i = getAttributes().iterator(); i.hasNext();) {
                DynamicAttribute atr = (DynamicAttribute) i.next();
                Object currentValue = atr.getValue();
                Object value = Utils.getAttributeValue(xmlElement, atr.getName());
                // Null-safe inequality: set when exactly one side is null, or both are non-null
                // and unequal; two nulls or equal values are left alone.
                if (currentValue == null && value != null || currentValue != null && value == null
                        || currentValue != null && value != null && !currentValue.equals(value)) {
                    atr.setValue(value);
                    atr.getType(grammar);
                }
            }
        }

    }

    /*
     * Update all child element for this DynamicElement according to the specified xmlElement.
     */

    private void updateChildElements(XmlElement xmlElement) throws DataManagerException {
        // save old elements list, to be used below for checking which was not modified.
        List childElements = new ArrayList(getChildElements());
        // getChildElements with the NamePredicate = null returns all elements
        Collection xmlChildElements = Utils.getChildElements(xmlElement, null);
        Set updatedElements = new HashSet();
        for (Iterator i = xmlChildElements.iterator(); i.hasNext();) {
            XmlElement childXmlElement = (XmlElement) i.next();
            String id = (String) childXmlElement.getUserContext();
            // An XML child without user context has no stored counterpart and is created.
            if (id == null) {
                // Create new element.
                // DynamicElement created here automatically added
                // to the the ChildElements list in this element
                createElement(this, childXmlElement);
            } else {
                // Update existing element
                DynamicElement element = getElementById(id);
                if (element == null) {
                    // An id with no stored element aborts the update.
                    throw new AssertionException("Failed to retrieve element " + id);
                }
                element.updateFromXmlElement(childXmlElement);
                // Only children whose id came back are kept; set membership uses equals and
                // hashCode of the fetched element.
                updatedElements.add(element);
            }
        }
        // For old elements which are not in the new list, remove the element.
        for (Iterator i = childElements.iterator(); i.hasNext();) {
            DynamicElement element = (DynamicElement) i.next();
            // A child not matched by any XML child is detached and deleted with its whole subtree.
            if (!updatedElements.contains(element)) {
                removeChildElements(element);
                element.removeTree();
            }
        }
    }

    /**
     * Deletes attributes, then descendants depth-first, and this element last.
     */
    private void removeTree() {
        // Remove all attributes
        for (Iterator i = getAttributes().iterator(); i.hasNext();) {
            DynamicAttribute atr = (DynamicAttribute) i.next();
            atr.remove();
        }
        // Remove all child elements using recursion
        for (Iterator i = getChildElements().iterator(); i.hasNext();) {
            DynamicElement element = (DynamicElement) i.next();
            element.removeTree();
        }
        // Remove this element
        remove();
    }

    // Returns the DynamicElement with the specified id
    private static DynamicElement getElementById(String id) throws DataManagerException {
        return (DynamicElement) DataManagerFactory.get().queryByPrimaryKey(DynamicElement.class, id);
    }

    /*
     * Initialize the grammarElement instance variable for this DynamicElement.
     */
    private void initGrammarElement(Grammar grammar) {
        // Element names must match a grammar tag; an unknown name aborts with an
        // AssertionException.
        GrammarElement grammarElement = grammar.findElement(getName());
        if (grammarElement == null) {
            throw new AssertionException("GrammarElement for " + getName() + " not found");
        }
        this.grammarElement = grammarElement;
    }

    /**
     * Returns all elements for this root
     * 
     * @return Collection
     */
    private Collection getAllElements() throws DataManagerException {
        DataManager _dataManager = DataManagerFactory.get();
        // A temporary example with only Root set serves as the query template.
        DynamicElement _example = (DynamicElement) _dataManager.createTemporary(DynamicElement.class);
        _example.setRoot(this);
        List ret = new ArrayList();
        _dataManager.queryByExample(_example, _elementRoot, ret);
        return ret;
    }

    /**
     * Returns all attributes for the elements of this root
     * 
     * @return Collection
     */
    private Collection getAllAttributes() throws DataManagerException {
        DataManager _dataManager = DataManagerFactory.get();
        DynamicAttribute _example = (DynamicAttribute) _dataManager.createTemporary(DynamicAttribute.class);
        _example.setRoot(this);
        List ret = new ArrayList();
        _dataManager.queryByExample(_example, _attributeRoot, ret);
        return ret;
    }
}
