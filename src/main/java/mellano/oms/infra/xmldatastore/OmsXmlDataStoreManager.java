package mellano.oms.infra.xmldatastore;

import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.DataStoreException;
import mellano.epi.datamanager.Direction;
import mellano.epi.datamanager.Side;
import mellano.epi.datamanager.ValueMap;
import mellano.epi.datamanager.xmldatastore.Msg;
import mellano.epi.datamanager.xmldatastore.XmlDataStore;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManager;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.datamanager.xmldatastore.XmlInterface;
import mellano.epi.datamanager.xmldatastore.XmlInterfaceNode;
import mellano.epi.datamanager.xmldatastore.XmlMappingContext;
import mellano.epi.datamanager.xmldatastore.filter.XmlConverterManager;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerCls;
import mellano.epi.management.ManagementException;
import mellano.epi.reflect.AttributeAccessor;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.ClassFamilyIterator;
import mellano.epi.reflect.ClassFamilyIteratorFactory;
import mellano.epi.reflect.Persistent;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.XmlElement;
import mellano.epi.xml.internal.GrammarType;
import mellano.epi.xml.internal.XmlElementCls;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.validation.Schema;

public class OmsXmlDataStoreManager extends XmlDataStoreManager implements OmsXmlDataStoreManagerMBean {

    private static final Log log = LogManagerCls.findLog(OmsXmlDataStoreManager.class);

    /**
     * maps from DMN class to the list of DataMap's from INT into DMN
     */
    protected final HashMap toDmnClsMaps = new HashMap();

    public OmsXmlDataStoreManager(HashMap initialSettings) throws ManagementException {
        super(initialSettings);
    }

    public String generateXml(Collection bizObjs, XmlInterface interfaceObj) throws DataStoreException {
        // The collection is taken as business objects.
        return generateXml(bizObjs, interfaceObj, Side.bizCN);
    }

    /**
     * Fills business object with data according to the given matching part of INTERMEDIATE XML Element.
     * The matching criterion of the INTERMEDIATE Xml Element is decided by the beforementioned DataManager filter
     * (for the implementation reason this class overloads the filter to enrich its functionality as well)
     */
    public void fillPersistentFromMatching(XmlElement element, Persistent targetObj) throws DataStoreException, IllegalValueException {

        if (element == null) {
            throw new IllegalArgumentException("Element is null");
        }
        if (targetObj == null) {
            throw new IllegalArgumentException("Target object is null");
        }

        // The target is filled only when the element matches it; otherwise it is left unchanged.
        if (match(targetObj, element, Direction.intermediateToBizCN)) {
            fillPersistent(element, targetObj);
        }
    }

    public void fillPersistentFromMatchingChildElements(XmlElement parentElement, Persistent targetObj)
            throws DataStoreException, IllegalValueException {

        if (parentElement == null) {
            throw new IllegalArgumentException("Parent element is null");
        }
        if (targetObj == null) {
            throw new IllegalArgumentException("Target object is null");
        }

        Collection childElements = Utils.getChildElements(parentElement, null);
        Iterator it = childElements.iterator();
        while (it.hasNext()) {
            XmlElement element = (XmlElement) it.next();
            // Every matching child fills the same target, in iteration order.
            if (match(targetObj, element, Direction.intermediateToBizCN)) {
                fillPersistent(element, targetObj);
            }
        }
    }

    /**
     * Chooses one of DM objets from the collection according to given INTERMEDIATE XML Object.
     * The matching criterion of the INTERMEDIATE Xml Element is decided by the beforementioned DataManager filter
     * (for the implementation reason this class overloads the filter to enrich its functionality as well)
     */
    public Persistent getMatching(XmlElement xmlObj, Collection bizObjects) throws DataStoreException {
        // The first match in iteration order is returned; null when nothing matches or the
        // collection is empty.
        Iterator it = bizObjects.iterator();
        while (it.hasNext()) {
            Persistent bizObj = (Persistent) it.next();
            // todo - find out the better (benchmark) way
            // return the first suits of undoubted min of steps
            if (match(bizObj, xmlObj, Direction.intermediateToBizCN)) {
                return bizObj;
            }
        }
        return null;
    }

    /**
     * Chooses one of INTERMEDIATE XML Elements from the collection according to given DM object.
     * The matching criterion of the INTERMEDIATE Xml Element is decided by the beforementioned DataManager filter
     * (for the implementation reason this class overloads the filter to enrich its functionality as well)
     */
    public XmlElement getMatching(Persistent bizObj, Collection xmlObjects) throws DataStoreException {
        // The first match in iteration order is returned; null when nothing matches or the
        // collection is empty.
        Iterator it = xmlObjects.iterator();
        while (it.hasNext()) {
            XmlElement xmlObj = (XmlElement) it.next();
            // todo - find out the better (benchmark) way
            // return the first suits of undoubted min of steps
            if (match(bizObj, xmlObj, Direction.bizToIntermediateCN)) {
                return xmlObj;
            }
        }
        return null;
    }

    /**
     * Returns true if the business object (of any) satisfy the data map
     * but only if data map has a primary key or constraint defined
     */
    private boolean match(Persistent bizObj, XmlElement xmlObj, Direction dir) throws DataMapException {
        Object fromObj;
        Object toObj;
        Side fromSide;
        if (dir == Direction.bizToIntermediateCN) {
            fromObj = bizObj;
            toObj = xmlObj;
            fromSide = Side.bizCN;
        } else {
            fromObj = xmlObj;
            toObj = bizObj;
            fromSide = Side.intermediateCN;
        }

        // The data map is looked up by both classes and the source side; with no map there is
        // never a match.
        DataMap dm = getDataMap(bizObj.getClass(), xmlObj.getClass(), fromSide);
        // can't figure out how to deal with the null
        return (dm != null) && match(fromObj, toObj, dm, dir, fromSide);
    }

    private boolean match(Object fromObj, Object targetObj, DataMap dm, Direction dir, Side fromSide) throws DataMapException {
        if (targetObj == null) {
            return false;
        }

        // 1. According the primary key
        ValueMap pkMap = dm.getPKMap(fromSide);

        if (pkMap == null) {
            // 2. According the constraint
            ValueMap[] constraints = dm.getConstraintMaps(fromSide);
            // if there is no constraint and no primary key - consider it as default any-by-any
            // matching criteria, if sort is required the application has to always set up the
            // constraint or primarys key mapping according its sort criteria
            if (constraints.length > 0) {
                // 2.1. determine the matching side
                Object toTempObj = createTemporaryObject(fromObj, dm, fromSide);
                // Constraint values of fromObj are copied into a temporary object of the target
                // type, then only the constrained target-side attributes are compared with
                // targetObj; the allow-null flag belongs to the side being compared.
                List attrs = new ArrayList();
                ValueMap.apply(fromObj, toTempObj, dir, constraints);

                boolean allowNull;
                if (fromSide == Side.bizCN) {
                    for (int j = 0; j < constraints.length; j++) {
                        attrs.add(constraints[j].getIntermediateAtrs());
                    }
                    allowNull = setIfIntConstraintIsNull;
                } else {
                    for (int j = 0; j < constraints.length; j++) {
                        attrs.add(constraints[j].getBizAtrs());
                    }
                    allowNull = setIfDmnConstraintIsNull;
                }
                return egualByAttrs(targetObj, toTempObj, attrs, allowNull);
            }
            // No primary key and no constraint: every object matches, so getMatching returns the
            // first element of its collection.
            return true;
        } else {
            // The intermediate-side key is always calculated from the intermediate object, so for
            // a business-side map the intermediate-side key map is used instead; without one every
            // object matches.
            if (fromSide != Side.intermediateCN) {
                // overwrite the primary key map
                pkMap = dm.getPKMap(Side.intermediateCN);
                if (pkMap == null) {
                    return true;
                }
            }

            Serializable bizPk = null;
            Object intObj = null;
            if (dir == Direction.bizToIntermediateCN) {
                bizPk = ((BusinessObject) fromObj).getPrimaryKey();
                intObj = targetObj;
            } else {
                bizPk = ((BusinessObject) targetObj).getPrimaryKey();
                intObj = fromObj;
            }
            // A null business key matches only when setIfDmnConstraintIsNull is set; a key
            // calculated as null from the intermediate object matches only when
            // setIfIntConstraintIsNull is set.
            if (bizPk != null) {
                Serializable pkFromInt = dm.calculatePrimaryKey(intObj, Side.intermediateCN, pkMap);
                if (bizPk.equals(pkFromInt) ||
                        ((pkFromInt == null) && setIfIntConstraintIsNull)) {
                    return true;
                }
            } else if (setIfDmnConstraintIsNull) {
                return true;
            }
        }

        return false;
    }

    // ------------------- //
    // overloaded features //
    // ------------------- //
    protected void addSearchByClass(Class dmnCls, Class intCls, DataMap dm) throws ManagementException {
        super.addSearchByClass(dmnCls, intCls, dm);

        Direction dir = dm.getDirection();
        // Only maps usable in the INT-to-DMN direction are recorded here; these are the upstream
        // maps spread to subclasses during initXmlDataStore.
        if (dir == Direction.intermediateToBizCN || dir == Direction.bothCN /*- todo why there is bothCn ???*/) {
            List dmnClsMaps = (List) toDmnClsMaps.get(dmnCls);
            if (dmnClsMaps == null) {
                dmnClsMaps = new ArrayList();
                toDmnClsMaps.put(dmnCls, dmnClsMaps);
            }
            dmnClsMaps.add(dm);
        }
    }

    public void initXmlDataStore(XmlDataStore xmlDs) throws ManagementException {

        // The superclass initialisation runs first so classMaps and toDmnClsMaps hold the declared
        // maps before they are spread to subclasses.
        super.initXmlDataStore(xmlDs);

        // build the distribution tree of the IL Entities
        ClassTree rootNode = new ClassTree(IlEntity.class);
        rootNode.buildTree();
        if (log.canLogDebug()) {
            log.debug(rootNode.toString());
        }

        // start from the oms - traverse the subtree which contains
        // only business objects
        onlyBusinessObject(rootNode);
        // counter counts one per init call plus one per business-object subtree root visited.
        counter++;
    }

    public int counter = 0;

    /**
     * @param root Class Tree represents the sed of the leaves of the IL Entities
     * which contains only business objects
     */
    private void onlyBusinessObject(ClassTree root) {
        List leaves = root.getLeaves();

        // if root is Business Object just traverse the sub-tree
        if (BusinessObject.class.isAssignableFrom(root.rootCls)) {
            counter++;

            // no maps drop down where
            Map allClsMap = (Map) this.classMaps.get(root.rootCls);
            List superToDmnMaps = (List) this.toDmnClsMaps.get(root.rootCls);

            traverseClassDataMaps(
                    leaves,
                    allClsMap,
                    superToDmnMaps);
        } else {
            int n = leaves.size();
            for (int i = 0; i < n; i++) {
                onlyBusinessObject((ClassTree) leaves.get(i));
            }
        }
    }

    /**
     * @param leaves        samples all sub classes of current root class
     * @param superDmnHashMaps maps from all super classes down to current root class
     *                      contains Map from DMN to INT
     * @param superToDmnMaps    list of maps which contains maps typed from INT into DMN
     */
    private void traverseClassDataMaps(
            List leaves,
            Map superDmnHashMaps,
            List superToDmnMaps) {

        Collection superDmnMaps = null;
        if (superDmnHashMaps != null) {
            superDmnMaps = superDmnHashMaps.values();
        }

        int n = leaves.size();
        for (int i = 0; i < n; i++) {
            // is it the way to deal with a scope regarding business
            // object in DMN but int may be regular IL Entity or IL BO ?
            ClassTree subTree = (ClassTree) leaves.get(i);
            Class dmnCls = subTree.rootCls;
            if (log.canLogDebug()) {
                log.debug("DataMap's of the class - " + dmnCls.getName());
            }

            Map subClsHashMap = (Map) this.classMaps.get(dmnCls);

            if (superDmnMaps != null) {
                if (subClsHashMap == null) {
                    // A subclass without maps of its own gets a copy of the inherited ones, so
                    // later additions for the subclass do not change the superclass's map.
                    subClsHashMap = new HashMap(superDmnHashMaps);
                    this.classMaps.put(dmnCls, subClsHashMap);
                    if (log.canLogDebug()) {
                        log.debug("Add all map's seach of the super class for " + dmnCls.getName());
                    }
                } else {
                    Iterator it = superDmnMaps.iterator();
                    while (it.hasNext()) {
                        DataMap dm = (DataMap) it.next();
                        Class intCls = dm.getIntermediateClass();
                        // A map the subclass already has for an intermediate class wins; only
                        // intermediate classes it lacks are inherited.
                        if (subClsHashMap.get(intCls) == null) {
                            subClsHashMap.put(intCls, dm);
                            if (log.canLogDebug()) {
                                log.debug("Add map search from DMN " + dmnCls.getName() + " to INT " + intCls.getName());
                            }
                        }
                    }
                }
            }

            List subToDmnMaps = (List) this.toDmnClsMaps.get(dmnCls);
            // for upstream
            if (superToDmnMaps != null) {
                int m = superToDmnMaps.size();

                for (int j = 0; j < m; j++) {
                    DataMap dm = (DataMap) superToDmnMaps.get(j);
                    Class intCls = dm.getIntermediateClass();
                    Map intClsMaps = (Map) this.classMaps.get(intCls);
                    // Registers the inherited INT-to-DMN map in the intermediate class's search
                    // map for this subclass unless one exists, and records it for this subclass so
                    // its own subclasses inherit it as well.
                    if (intClsMaps.get(dmnCls) == null) {
                        intClsMaps.put(dmnCls, dm);
                        if (log.canLogDebug()) {
                            log.debug("Add map search from INT " + intCls.getName() + " to DMN " + dmnCls.getName());
                        }

                        if (subToDmnMaps == null) {
                            subToDmnMaps = new ArrayList();
                            this.toDmnClsMaps.put(dmnCls, subToDmnMaps);
                        }
                        subToDmnMaps.add(dm);
                    }
                }
            }

            // Recurses with this subclass's maps, which now include the inherited ones, so maps
            // accumulate down the whole depth of the tree.
            traverseClassDataMaps(
                    subTree.getLeaves(),
                    subClsHashMap,
                    subToDmnMaps);
        }
    }

    public static String getEncoding() {
        // Requires the factory's manager to be an OmsXmlDataStoreManager; returns null when no
        // encoding is set.
        OmsXmlDataStoreManager dsManager = (OmsXmlDataStoreManager) XmlDataStoreManagerFactory.get();
        if (dsManager.encoding != null)
            return dsManager.encoding.getEncoding();
        return null;
    }

    /**
     * Node of a subclass tree: rootCls with its direct known subclasses as leaves; siblings are
     * never assignable to each other.
     */
    private static class ClassTree {

        private final List leaves = new ArrayList();
        private final Class rootCls;

        ClassTree(Class rootClass) {
            rootCls = rootClass;
        }

        ClassTree(Class rootClass, ClassTree oldRoot) {
            rootCls = rootClass;
            leaves.add(oldRoot);
        }

        /**
         * Inserts every proper subclass of rootCls found in its class family; because newLeaf
         * restructures, a superclass met after its subclasses still ends up above them.
         */
        void buildTree() {
            ClassFamilyIterator clsIter =
                    ClassFamilyIteratorFactory.get();
            List classes = new ArrayList();
            clsIter.getClassFamily(rootCls, classes);
            int n = classes.size();
            for (int i = 0; i < n; i++) {
                Class cls = (Class) classes.get(i);
                if (rootCls != cls &&
                        rootCls.isAssignableFrom(cls)) {
                    newLeaf(cls);
                }
            }
        }

        /**
         * Inserts cls at its place in this subtree, keeping the rule that no two sibling leaves
         * are assignable to each other; a class already present as a direct leaf is ignored.
         */
        void newLeaf(Class cls) {
            ClassTree newLeaf = null;
            int n = leaves.size();
            for (int i = 0; i < n; i++) {
                ClassTree leaf = (ClassTree) leaves.get(i);
                if (leaf.rootCls == cls) {
                    return;
                }
                if (leaf.rootCls.isAssignableFrom(cls)) {
                    // Reached only when cls has already adopted an earlier sibling and is also
                    // below this one; such a class has no single place in the tree and is
                    // reported.
                    if (newLeaf != null) {
                        throw new EpiIllegalArgumentException(
                                "newLeaf() is corrupted :" +
                                        newLeaf.rootCls.getName() +
                                        " must be put under the tree of " +
                                        leaf.rootCls.getName());
                    }
                    leaf.newLeaf(cls);
                    return;
                }
                // cls is a supertype of this leaf. The first such leaf is wrapped in place by a
                // new node for cls, and any later ones are moved under that node. Example: leaves
                // [B, C], both subclasses of A; newLeaf(A) gives [A → {B, C}].
                if (cls.isAssignableFrom(leaf.rootCls)) {
                    if (newLeaf == null) {
                        newLeaf = new ClassTree(cls, leaf);
                        leaves.set(i, newLeaf);
                    } else {
                        // Removing index i shifts the later leaves down by one, so n and i are
                        // decremented to neither skip the next leaf nor read past the end.
                        leaves.remove(i);
                        n--;
                        i--;
                        newLeaf.leaves.add(leaf);
                    }
                }
            }
            if (newLeaf == null) {
                leaves.add(new ClassTree(cls));
            }
        }

        List getLeaves() {
            return leaves;
        }

        //TODO::optimize this method using StringBuilder
        public String toString() {
            StringBuffer buf = new StringBuffer(rootCls.getName());
            String tab = "\n\t";
            int n = leaves.size();
            for (int i = 0; i < n; i++) {
                ClassTree node = (ClassTree) leaves.get(i);
                buf.append(tab + node.rootCls.getName());
                node.toString(buf, tab);
            }
            return buf.toString();
        }

        //TODO::optimize this method using StringBuilder
        public void toString(StringBuffer buf, String tab) {
            // Each level of depth adds one tab to the indent.
            tab += "\t";
            int n = leaves.size();
            for (int i = 0; i < n; i++) {
                ClassTree node = (ClassTree) leaves.get(i);
                buf.append(tab + node.rootCls.getName());
                node.toString(buf, tab);
            }
        }
    }

    /**
     * Searches the given xml object tree for the interface root element and converts its
     * content according to the corresponding data maps which are taken from XML interface.
     * The results are returned as a collection.
     */

    public void processXml(XmlElement intRootObj, XmlInterface xmlInterface, boolean validation, Collection outObjs, Side collectionElements) throws DataStoreException {

        if (outObjs == null) {
            throw new EpiIllegalArgumentException(Msg.def.get(21, "outObjs"));
        }

        // no validation !
        _processXml(intRootObj, xmlInterface, validation, outObjs, collectionElements);
    }

    /**
     * Converts xml to Business Objects according to the corresponding data maps which
     * are taken from XML interface.
     * <p/>
     * Business objects are returned as a collection.
     */
    protected void _processXml(XmlElement intRootObj, XmlInterface xmlInterface, boolean validation, Collection outObjs, Side collectionElements) throws DataStoreException {

        if (xmlInterface == null) {
            throw new EpiIllegalArgumentException(Msg.def.get(21, "xmlInterface"));
        }

        XmlInterfaceNode node = xmlInterface.getInterfaceRoot();
        XmlInterfaceNode lastNode = node.getLast();
        String lastInterfaceName = lastNode.getTagName();

        try {
            // Descends a chain in which each level must hold exactly one element, stopping at the
            // element tagged with the last interface node's name; if the chain ends first,
            // intRootObj becomes null.
            while (intRootObj != null) {
                Collection elements = intRootObj.getElements().values();
                if (elements.size() != 1) {
                    throw new DataStoreException(Msg.def.get(2, xmlInterface.toString()));
                }
                NameValuePair vp = (NameValuePair) elements.iterator().next();
                String tagName = vp.getName();
                intRootObj = (XmlElementCls) vp.getValue();

                if (lastInterfaceName.equals(tagName)) {
                    break;
                }
            }
            // Business side: the reached element is converted to business objects. Otherwise its
            // child elements themselves are returned, with each collection flattened into outObjs.
            if (collectionElements == Side.bizCN) {
                if (intRootObj == null) {
                    throw new DataStoreException(Msg.def.get(9,
                            lastInterfaceName,
                            xmlInterface.toString()));
                }

                // census are not placed in this object
                interfaceToBizs(
                        (XmlElementCls) intRootObj,
                        xmlInterface,
                        outObjs);
                return;
            } else {
                if (intRootObj.getElements() != null) {
                    Map elements = intRootObj.getElements();
                    if (elements == null || elements.isEmpty()) {
                        return;
                    }
                    for (Iterator itr = elements.values().iterator(); itr.hasNext(); ) {
                        NameValuePair vp = (NameValuePair) itr.next();
                        Object intObj = vp.getValue();
                        // just copy inner elimants
                        if (intObj instanceof TypedCollection) {
                            TypedCollection intermediates = (TypedCollection) intObj;

                            for (Iterator j = intermediates.iterator(); j.hasNext(); ) {
                                XmlElement element = (XmlElement) j.next();
                                outObjs.add(element);
                            }
                        } else if (intObj instanceof XmlElement) {
                            outObjs.add(vp.getValue());
                        } else {
                            throw new DataStoreException(Msg.def.get(34, intObj.toString(), intObj.getClass().getName()));
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Every failure, including the DataStoreExceptions thrown above, is rewrapped with
            // message 25.
            throw new DataStoreException(Msg.def.get(25, ex.getMessage()), ex);
        }
    }


    /**
     * Converts xml object tree to xml as string.
     * First all required business objects are placed into the given xmlInterface structure.
     * After than the filled xml structure is converted to string and completly returned.
     *
     * @param objs xml tree for upstream.
     *             A collection of Business Objects has to be the same size as the xmlInterface provides
     *             the place for them.
     * @return An xml document as a string.
     * @throws DataStoreException if one of Business Objects is not found in given structure
     */
    public String generateXml(Collection objs, XmlInterface interfaceObj, Side collectionElements) throws DataStoreException {
        XmlElement rootObj = fillXmlElement(objs, interfaceObj, collectionElements);
        // I catch the DTD(grammar)
        Grammar xmlGrm;
        try {
            xmlGrm = getUserGrammar(rootObj.getGrammar());
        } catch (Exception ex) {
            throw new DataStoreException(ex.getMessage(), ex);
        }
        String xml = generateXml(rootObj, false);
        /*- todo need some review to cut out the CN part ! */
        if (xmlGrm.getType() != GrammarType.SchemaCN) {
            // For non-schema grammars the first "file:/" after position 0 is cut out, e.g. "...x
            // file:/a.dtd..." becomes "...x a.dtd..."; later occurrences stay.
            int ix = xml.indexOf("file:/");
            if (ix > 0) {
                xml = xml.substring(0, ix) + xml.substring(ix + "file:/".length());
            }
        }
        return xml;
    }

    /**
     * Fills the given xmlInterface instance using the passed list of Business Objects.
     *
     * @param objs          business objects whose ranked the same as xmlInterface instance nodes
     * @param collectionElements - the side of the objects in the collection
     * @return filled XmlInterface instance - root XML element
     * @throws DataStoreException if the list of objects and xml interface are not compatibile
     *                            i.e. the size if interface is less than object quantity
     */
    public XmlElement fillXmlElement(Collection objs, XmlInterface xmlInterface, Side collectionElements) throws DataStoreException {

        if (xmlInterface == null) {
            throw new EpiIllegalArgumentException(Msg.def.get(21, "xmlInterface"));
        }

        // create root Interface Class
        XmlInterfaceNode root = xmlInterface.getInterfaceRoot();
        XmlElementCls interfaceObj;
        XmlElementCls upperObj;
        try {
            // Builds one element per interface node, each put under the previous one by tag name;
            // upperObj ends as the innermost element, which receives the objects.
            interfaceObj = (XmlElementCls) root.getElementClass().newInstance();
            XmlInterfaceNode node = root.getSubElement();
            upperObj = interfaceObj;
            while (node != null) {
                XmlElementCls xmlObj = (XmlElementCls) node.getElementClass().newInstance();
                upperObj.putElement(node.getTagName(), xmlObj);
                upperObj = xmlObj;
                node = node.getSubElement();
            }
        } catch (Exception ex) {
            throw new DataStoreException(Msg.def.get(8, xmlInterface.toString()), ex);
        }

        // no objs - return root element with interface
        if (objs != null && !objs.isEmpty()) {
            fillXmlElement(objs, upperObj, collectionElements);
        }

        return interfaceObj;
    }

    /**
     * Fills the given subset rootObj of XML Tree using the passed collection of Business Objects.
     *
     * @param objs business objects whose ranked the same as xmlInterface instance nodes
     * @return filled XmlInterface instance - root XML element
     * @throws DataStoreException if the list of objects and xml interface are not compatibile
     *                            i.e. the size if interface is less than object quantity
     */
    public XmlElement fillXmlElement(Collection objs, XmlElement rootObj, Side collectionElements) throws DataStoreException {
        if (rootObj == null) {
            throw new EpiIllegalArgumentException(Msg.def.get(21, "rootObj"));
        }
        if (objs != null && !objs.isEmpty()) {
            Class intRootCls = rootObj.getClass();
            Collection attrs = AttributeAccessor.findAttributes(intRootCls);
            Map intSingleObjs = new HashMap();
            Map intCollections = new HashMap();
            for (Iterator it = attrs.iterator(); it.hasNext(); ) {
                AttributeAccessor access = (AttributeAccessor) it.next();
                // Attributes declared by XmlElementCls itself are skipped; the rest are indexed by
                // intermediate class so objects can be routed by their class.
                if (access.getDeclaringClass() != XmlElementCls.class) {
                    // no elements and no simple attributes !
                    // otherwise there shall be some kind of filter
                    Class attrCls = access.getType();
                    if (XmlElement.class.isAssignableFrom(attrCls)) {
                        // Each intermediate class may occupy only one attribute, single or
                        // collection; a second one would make routing ambiguous and is rejected
                        // with message 26.
                        if (intSingleObjs.containsKey(attrCls) || intCollections.containsKey(attrCls)) {
                            throw new DataStoreException(Msg.def.get(26,
                                    intRootCls.getName(),
                                    attrCls.getName()));
                        } else {
                            intSingleObjs.put(attrCls, access);
                        }
                    } else {
                        if (TypedCollection.class.isAssignableFrom(attrCls)) {
                            // The content type of a collection attribute is read from its current
                            // value, so every collection attribute must already be non-null on
                            // rootObj.
                            TypedCollection attrCol = (TypedCollection) access.get(rootObj);
                            if (attrCol != null) {
                                attrCls = attrCol.getContentType();
                                if (XmlElement.class.isAssignableFrom(attrCls)) {
                                    if (intSingleObjs.containsKey(attrCls) || intCollections.containsKey(attrCls)) {
                                        throw new DataStoreException(Msg.def.get(26,
                                                intRootCls.getName(),
                                                attrCls.getName()));
                                    } else {
                                        intCollections.put(attrCls, access);
                                    }
                                }
                            } else {
                                throw new DataStoreException(Msg.def.get(28, access.toString(), intRootCls.getName()));
                            }
                        }
                    }
                }
            }
            if (collectionElements == Side.bizCN) {
                return fillXmlElementFromBiz(objs, intSingleObjs, intCollections, rootObj);
            }
            return fillXmlElementFromInt(objs, intSingleObjs, intCollections, rootObj);
        }
        // Unlike the interface overload, a null or empty objs is rejected here.
        throw new EpiIllegalArgumentException(Msg.def.get(21, "objs"));
    }

    /**
     * Implies the collection of BUSINESS objects as differential elements !
     * Fills the given interface class instance.
     *
     * @param bizObjs       business objects whose ranked the same as xmlInterface instance nodes.
     * @param intSingleObjs - A map from Intermediate Classes to Property acessor.
     * @param intCollections- A map from Intermediate Classes of Content Collections to Property acessor.
     * @param rootObj       - filled xmlInterface
     * @return IntermediateObject filled rootObj
     * @throws DataStoreException if the list of objects and xml interface are not compatibile
     *                            i.e. the size if interface is less than object quantity
     */
    protected XmlElement fillXmlElementFromBiz(
            Collection bizObjs,
            Map intSingleObjs,
            Map intCollections,
            XmlElement rootObj)
            throws DataStoreException {

        Collection intSingleCls = intSingleObjs.keySet();
        Collection intCollCls = intCollections.keySet();

        // Works on a copy, so the caller's collection is not drained.
        Collection objsList = new ArrayList(bizObjs);
        // Create a loop to create as many instances of one Intermediate class;
        // to do so we should to detect how many DM from one class;

        XmlMappingContext mapContext = EpiSessionContext.getCurrentSession().getMappingContext();
        if (mapContext == null) {
            mapContext = deprecatedMappingContextCN;
        }

        // After each pass removeExtraObjects supplies the next batch; the loop runs until it
        // returns an empty collection, then done() is called.
        mapContext.setRootElement(rootObj);

        while (!objsList.isEmpty()) {

            for (Iterator it = objsList.iterator(); it.hasNext(); ) {
                Persistent bizObj = (Persistent) it.next();

                if (bizObj != null) {
                    Class bizCls = bizObj.getClass();
                    DataMap dm;

                    // scan the single elements
                    boolean isMapped = false;
                    // Single-element slots are tried before collections; the first intermediate
                    // class that has a data map wins, in the map's key-set order.
                    for (Iterator j = intSingleCls.iterator(); j.hasNext(); ) {
                        Class intCls = (Class) j.next();
                        dm = getDataMap(bizCls, intCls, Side.bizCN);
                        if (dm == null) {
                            continue;
                        }

                        AttributeAccessor attrAcc = (AttributeAccessor) intSingleObjs.get(intCls);
                        Object targetObj = getTargetObject(rootObj, attrAcc);
                        XmlElement intObj = (XmlElement) getEqualOrCreate(
                                bizObj,
                                targetObj,
                                dm,
                                Direction.bizToIntermediateCN,
                                Side.bizCN,
                                false);
                        if (intObj == null) {
                            throw new DataMapException(Msg.def.get(
                                    27,
                                    bizObj.toString(),
                                    attrAcc.getName(),
                                    (targetObj == null) ? "null" : targetObj.toString())
                            );
                        }
                        mapNoCheck(bizObj, intObj, Direction.bizToIntermediateCN, dm);
                        // An occupied single slot is not replaced: getEqualOrCreate receives its
                        // current value, and the mapped element is stored only when the slot was
                        // empty.
                        if (targetObj == null) {
                            attrAcc.set(rootObj, intObj);
                        }
                        isMapped = true;
                        break;
                    }

                    if (!isMapped) {
                        // scan the collections elements
                        for (Iterator j = intCollCls.iterator(); j.hasNext(); ) {
                            Class intCls = (Class) j.next();
                            dm = getDataMap(bizCls, intCls, Side.bizCN);
                            if (dm == null) {
                                continue;
                            }

                            AttributeAccessor attrAcc = (AttributeAccessor) intCollections.get(intCls);
                            TypedCollection intObjs = (TypedCollection) getTargetObject(rootObj, attrAcc);
                            XmlElement intObj = (XmlElement) getEqualOrCreate(
                                    bizObj,
                                    intObjs,
                                    dm,
                                    Direction.bizToIntermediateCN,
                                    Side.bizCN,
                                    true);

                            mapNoCheck(bizObj, intObj, Direction.bizToIntermediateCN, dm);
                            isMapped = true;
                            // The collection attribute is replaced by a new TypedList copy with
                            // the element appended, and only when the element is not already in
                            // it.
                            if (intObjs == null || !intObjs.contains(intObj)) {
                                TypedCollection newObjs = new TypedList(intCls);
                                if (intObjs != null) {
                                    newObjs.addAll(intObjs);
                                }
                                newObjs.add(intObj);
                                attrAcc.set(rootObj, newObjs);
                            }
                            break;
                        }
                    }

                    // the interface is broken
                    if (!isMapped) {
                        // looks like this behaviour has to be closely inspected during the upstream
                        /*- todo the main focus on the X-RULES replacement */
                        throw new DataStoreException(Msg.def.get(32, bizCls.getName()));
                    }
                }

                // the this Business is already placed in the correct Intermediate Form - remove it
                // there is assumet that the business objects can't be duplicated 
                it.remove();
            }

            objsList = mapContext.removeExtraObjects();
        }
        mapContext.done();

        return rootObj;
    }

    /**
     * Implies the collection of INTERMEDIATE objects as differential elements !
     * Fills the given interface class instance.
     *
     * @param intObjs       intermediate objects to be placed into the interface instance
     * @param intSingleObjs - a map from Intermediate Classes to Property acessor
     * @param intCollections- a map from Intermediate Classes to Property acessor
     * @return IntermediateObject filled rootObj
     * @throws DataStoreException if the list of objects and xml interface are not compatibile
     *                            i.e. the size if interface is less than object quantity
     */
    protected XmlElement fillXmlElementFromInt(Collection intObjs,
                                               Map intSingleObjs,
                                               Map intCollections,
                                               XmlElement rootObj)
            throws DataStoreException {

        Collection objsList = new ArrayList(intObjs);
        while (!objsList.isEmpty()) {
            for (Iterator it = objsList.iterator(); it.hasNext(); ) {
                XmlElement obj = (XmlElement) it.next();

                if (obj != null) {
                    Class interCls = obj.getClass();
                    // todo - some review also required
                    // construct keys to the tag names
                    // how to make it in real life ?
                    // this is the goal of DataStore !!!

                    boolean isMapped = false;
                    // Routing uses the exact runtime class; an object whose class is only a
                    // subclass of a slot's class is not found and fails with message 32.
                    AttributeAccessor attrAcc = (AttributeAccessor) intSingleObjs.get(interCls);
                    if (attrAcc != null) {
                        Object targetObj = getTargetObject(rootObj, attrAcc);
                        if (targetObj == null) {
                            // An occupied single slot keeps its first value; later objects of that
                            // class still count as mapped.
                            attrAcc.set(rootObj, obj);
                        }
                        isMapped = true;
                    } else {
                        attrAcc = (AttributeAccessor) intCollections.get(interCls);
                        if (attrAcc != null) {
                            TypedCollection targetObjs = (TypedCollection) getTargetObject(rootObj, attrAcc);
                            if (targetObjs == null || !targetObjs.contains(obj)) {
                                TypedCollection newObjs = new TypedList(interCls);
                                if (targetObjs != null) {
                                    newObjs.addAll(targetObjs);
                                }
                                newObjs.add(obj);
                                attrAcc.set(rootObj, newObjs);
                            }
                            isMapped = true;
                        }
                    }

                    // the interface is broken
                    if (!isMapped) {
                        // looks like this behaviour has to be closely inspected during the upstream
                        // todo the main focus on the rules replacement
                        throw new DataStoreException(Msg.def.get(32, interCls.getName()));
                    }
                }

                // the this Business object is already placed in the correct Intermediate Form - remove it
                it.remove();
            }
        }

        return rootObj;
    }


    /**
     * Converts an validated xml to Business Objects and returns only the interface root element as
     * business objects collection.
     *
     * @param xml A valid xml document as a string.
     */
    public void processXml(String xml, boolean justXmlData, XmlInterface xmlInterface, boolean validation, Collection outObjs)
            throws DataStoreException {
        // The collection is filled with business objects.
        processXml(xml, justXmlData, xmlInterface, validation, outObjs, Side.bizCN);
    }

    /**
     * Converts xml and optionally validate   it and searches for all contained xml objects
     * which represents the interface root element. This root element is cut out of xml body
     * and then converted to Business Objects according to the corresponding data maps which
     * are taken from XML interface.
     * Business objects are returned as a collection.
     */
    public void processXml(String xml, boolean justXmlData, XmlInterface xmlInterface, boolean validation, Collection outObjs, Side collectionElements) throws DataStoreException {

        if (xml == null) {
            throw new EpiIllegalArgumentException(Msg.def.get(21, "xml"));
        } else if (outObjs == null) {
            throw new EpiIllegalArgumentException(Msg.def.get(21, "objs"));
        }

        try {
            if (validation) {
                // Validation runs on the raw text before parsing; the schema path is taken from
                // the xml string itself.
                SchemaCacheHolder schemaCacheHolder = SchemaCacheHolder.getInstance();
                String schemaPath = schemaCacheHolder.getSchemaPath(xml);
                Schema schema = schemaCacheHolder.getSchema(schemaPath);
                schemaCacheHolder.validate(schema, xml);
            }

            XmlElementCls intRootObj = (XmlElementCls) parseXml(xml, justXmlData, false);
            _processXml(intRootObj, xmlInterface, validation, outObjs, collectionElements);
        } catch (Exception e) {
            throw new DataStoreException(Msg.def.get(23, e.getMessage()), e);
        }
    }

    /**
     * Fills the attributes of xmlObj from bizObj using the data map of its class or of its nearest superclass
     */
    public void fillXmlElementByInheritance(Persistent bizObj, XmlElement xmlObj)
            throws DataStoreException {
        fillXmlElementFromBusinessObjectByInheritance(bizObj, xmlObj);
    }

    /**
     * Fills the attributes of xmlObj from bizObj using the data map of its class or of its nearest superclass
     */
    public void fillXmlElementFromBusinessObjectByInheritance(BusinessObject bizObj, XmlElement xmlObj)
            throws DataStoreException {
        if (bizObj == null) {
            throw new EpiIllegalArgumentException(Msg.def.get(10, "bizObj"));
        }
        if (xmlObj == null) {
            throw new EpiIllegalArgumentException(Msg.def.get(10, "xmlObj"));
        }

        Class bizCls = bizObj.getClass();
        Class intCls = xmlObj.getClass();
        DataMap dm = inheritDataMap(bizCls, intCls, Side.bizCN);
        if (dm == null) {
            throw new DataMapException(
                    Msg.def.get(16, bizCls.getName(), intCls.getName(), Side.bizCN.toString())
            );
        }

        EpiSessionContext session = EpiSessionContext.getCurrentSession();
        XmlDataStore ds = (XmlDataStore) dm.getDataStore();
        // The converter of the map's data store is set on the session for this mapping, and the
        // previous one is restored in finally, even on failure.
        XmlConverterManager oldConverter = session.setXmlConverter(ds.getConverter());
        try {
            dm.mapAllNoChecks(bizObj, xmlObj, Direction.bizToIntermediateCN);
        } catch (Throwable thr) {
            thr.printStackTrace();
            throw new DataMapException(thr.getMessage());
        } finally {
            // restore previous converter
            session.setXmlConverter(oldConverter);
        }
    }

    private DataMap inheritDataMap(Class bizCls, Class intCls, Side fromSide) {
        DataMap map = getDataMap(bizCls, intCls, fromSide);
        // search among superclasses of the intermediate class
        while (map == null && intCls != null) {
            intCls = intCls.getSuperclass();
            if (intCls != null)
                map = getDataMap(bizCls, intCls, fromSide);
        }
        return map;
    }
}
