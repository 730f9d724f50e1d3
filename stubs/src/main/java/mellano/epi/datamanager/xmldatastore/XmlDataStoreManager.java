// Stand-in for the platform's XML data store manager (mellano.epi.datamanager.xmldatastore), written from the project's calls.
package mellano.epi.datamanager.xmldatastore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.DataStoreException;
import mellano.epi.datamanager.Direction;
import mellano.epi.datamanager.Side;
import mellano.epi.datamanager.ValueMap;
import mellano.epi.datamanager.xmldatastore.filter.XmlConverterManager;
import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.AttributeAccessor;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.Persistent;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.TypedCollection;
import mellano.epi.xml.Generator;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.Processor;
import mellano.epi.xml.XmlElement;
import mellano.epi.xml.XmlParseException;
import mellano.epi.xml.internal.XmlElementCls;

/**
 * XML text and XmlElements ↔ business objects through the data maps of the XML data stores. Settings:
 * "Encoding" (String, default UTF-8), "SetIfIntConstraintIsNull" and "SetIfDmnConstraintIsNull" (Boolean: a null
 * key or constraint value on that side still matches), "DefaultConverter" (name of the XmlConverterManager used
 * when a name is unknown).
 */
public class XmlDataStoreManager extends ConfigurableCls implements XmlDataStoreManagerMBean {

    /** The mapping context used when the session has none. */
    public static XmlMappingContext deprecatedMappingContextCN = new SimpleMappingContext();

    /** From-class → (to-class → DataMap): business → intermediate maps under the business class and the reverse. */
    protected final Map classMaps = new HashMap();
    protected boolean setIfIntConstraintIsNull;
    protected boolean setIfDmnConstraintIsNull;
    protected Encoding encoding;
    private String defaultConverterName;
    private final Set initialized = new HashSet();

    public XmlDataStoreManager(HashMap initialSettings) throws ManagementException {
        super(initialSettings);
        HashMap s = getInitialSettings();
        String enc = (String) s.get("Encoding");
        encoding = new Encoding(enc == null ? "UTF-8" : enc);
        setIfIntConstraintIsNull = Boolean.TRUE.equals(s.get("SetIfIntConstraintIsNull"));
        setIfDmnConstraintIsNull = Boolean.TRUE.equals(s.get("SetIfDmnConstraintIsNull"));
        defaultConverterName = (String) s.get("DefaultConverter");
        XmlDataStoreManagerFactory.set(this);
    }

    /** The encoding written into XML headers. */
    public static class Encoding implements Serializable {
        private final String name;

        public Encoding(String name) {
            this.name = name;
        }

        public String getEncoding() {
            return name;
        }
    }

    // ---- data map index ----

    /** Indexes every XML data store not indexed yet (DAT files may load after this service starts). */
    private void ensureInitialized() {
        XmlDataStore[] all = XmlDataStore.getXmlDataStores();
        for (int i = 0; i < all.length; i++) {
            boolean todo;
            synchronized (initialized) {
                todo = initialized.add(all[i]);
            }
            if (todo) {
                try {
                    initXmlDataStore(all[i]);
                } catch (ManagementException e) {
                    throw new IllegalStateException(e.getMessage(), e);
                }
            }
        }
    }

    void mapAdded(XmlDataStore ds, DataMap dm) {
        boolean done;
        synchronized (initialized) {
            done = initialized.contains(ds);
        }
        if (done) {
            try {
                addSearchByClass(dm.getBizClass(), dm.getIntermediateClass(), dm);
            } catch (ManagementException e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
        }
    }

    public void initXmlDataStore(XmlDataStore xmlDs) throws ManagementException {
        DataMap[] maps = xmlDs.getDataMaps();
        for (int i = 0; i < maps.length; i++) {
            addSearchByClass(maps[i].getBizClass(), maps[i].getIntermediateClass(), maps[i]);
        }
    }

    protected void addSearchByClass(Class dmnCls, Class intCls, DataMap dm) throws ManagementException {
        if (dmnCls == null || intCls == null) {
            throw new ManagementException(Msg.def.get(21, "class of " + dm));
        }
        Direction dir = dm.getDirection();
        if (dir.allows(Direction.bizToIntermediateCN)) {
            index(dmnCls, intCls, dm);
        }
        if (dir.allows(Direction.intermediateToBizCN)) {
            index(intCls, dmnCls, dm);
        }
    }

    private void index(Class from, Class to, DataMap dm) {
        synchronized (classMaps) {
            Map m = (Map) classMaps.get(from);
            if (m == null) {
                m = new HashMap();
                classMaps.put(from, m);
            }
            if (!m.containsKey(to)) {
                m.put(to, dm);
            }
        }
    }

    /** The map from the object of fromSide to the other side; superclasses of both classes are searched as well. */
    public DataMap getDataMap(Class bizCls, Class intCls, Side fromSide) {
        ensureInitialized();
        Class from = fromSide == Side.bizCN ? bizCls : intCls;
        Class to = fromSide == Side.bizCN ? intCls : bizCls;
        synchronized (classMaps) {
            for (Class f = from; f != null; f = f.getSuperclass()) {
                Map m = (Map) classMaps.get(f);
                if (m != null) {
                    for (Class t = to; t != null; t = t.getSuperclass()) {
                        DataMap dm = (DataMap) m.get(t);
                        if (dm != null) {
                            return dm;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** Any map from the class (or a superclass) of the given side. */
    private DataMap findAnyDataMap(Class cls, Side fromSide) {
        ensureInitialized();
        synchronized (classMaps) {
            for (Class f = cls; f != null; f = f.getSuperclass()) {
                Map m = (Map) classMaps.get(f);
                if (m != null && !m.isEmpty()) {
                    for (Iterator it = m.values().iterator(); it.hasNext(); ) {
                        DataMap dm = (DataMap) it.next();
                        Class own = fromSide == Side.bizCN ? dm.getBizClass() : dm.getIntermediateClass();
                        if (own.isAssignableFrom(cls)) {
                            return dm;
                        }
                    }
                }
            }
        }
        return null;
    }

    public XmlConverterManager getConverterByName(String name) {
        XmlConverterManager c = name == null ? null : XmlConverterManager.find(name);
        if (c == null && defaultConverterName != null) {
            c = XmlConverterManager.find(defaultConverterName);
        }
        if (c == null) {
            c = XmlConverterManager.find(XmlConverterManager.defaultNameCN);
        }
        if (c == null) {
            c = new XmlConverterManager();
            c.endData();
        }
        return c;
    }

    // ---- mapping ----

    /** A new object of the other side of the map: an element of its element class, or a temporary business object. */
    protected Object createTemporaryObject(Object fromObj, DataMap dm, Side fromSide) throws DataMapException {
        try {
            if (fromSide == Side.bizCN) {
                return dm.getIntermediateClass().getDeclaredConstructor().newInstance();
            }
            return DataManagerFactory.get().createTemporary(dm.getBizClass());
        } catch (Exception e) {
            throw new DataMapException("Cannot create the " + (fromSide == Side.bizCN ? "element" : "object") + " of " + dm + ": " + e, e);
        }
    }

    /** Whether both objects hold equal values of the attributes (a List of Attribute arrays); allowNull: a null in target matches. */
    protected boolean egualByAttrs(Object target, Object temp, List attrs, boolean allowNull) {
        for (Iterator it = attrs.iterator(); it.hasNext(); ) {
            Attribute[] as = (Attribute[]) it.next();
            for (int i = 0; i < as.length; i++) {
                AttributeAccessor acc = as[i].getAccessor();
                Object a = acc.get(target);
                Object b = acc.get(temp);
                if (a == null && allowNull) {
                    continue;
                }
                if (a == null ? b != null : !String.valueOf(a).equals(String.valueOf(b))) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Maps values with the converter of the map's data store set on the session. */
    protected void mapNoCheck(Object from, Object to, Direction dir, DataMap dm) throws DataMapException {
        EpiSessionContext session = EpiSessionContext.isSessionSet() ? EpiSessionContext.getCurrentSession() : null;
        XmlConverterManager old = null;
        if (session != null && dm.getDataStore() instanceof XmlDataStore) {
            old = session.setXmlConverter(((XmlDataStore) dm.getDataStore()).getConverter());
        }
        try {
            dm.mapAllNoChecks(from, to, dir);
        } finally {
            if (session != null && dm.getDataStore() instanceof XmlDataStore) {
                session.setXmlConverter(old);
            }
        }
    }

    /**
     * The object obj maps onto: the occupied single slot target, the element of the target collection whose key
     * equals obj's, or a new one.
     */
    protected Object getEqualOrCreate(Object obj, Object target, DataMap dm, Direction dir, Side fromSide, boolean isCollection)
            throws DataStoreException {
        if (!isCollection) {
            if (target != null) {
                return target;
            }
        } else if (target != null) {
            ValueMap pk = dm.getPKMap(Side.intermediateCN);
            if (pk != null) {
                Serializable key = fromSide == Side.bizCN && obj instanceof BusinessObject
                        ? dm.calculatePrimaryKey(obj, Side.bizCN, pk)
                        : dm.calculatePrimaryKey(obj, Side.intermediateCN, pk);
                for (Iterator it = ((Collection) target).iterator(); key != null && it.hasNext(); ) {
                    Object o = it.next();
                    Serializable k = o instanceof BusinessObject
                            ? dm.calculatePrimaryKey(o, Side.bizCN, pk) : dm.calculatePrimaryKey(o, Side.intermediateCN, pk);
                    if (key.equals(k)) {
                        return o;
                    }
                }
            }
        }
        if (dir == Direction.intermediateToBizCN) {
            return dm.getOrCreate(obj);
        }
        return createTemporaryObject(obj, dm, fromSide);
    }

    protected Object getTargetObject(XmlElement rootObj, AttributeAccessor attrAcc) {
        return attrAcc.get(rootObj);
    }

    /** The grammar documents are written with. */
    protected Grammar getUserGrammar(Grammar grammar) throws DataStoreException {
        if (grammar == null) {
            throw new DataStoreException(Msg.def.get(21, "grammar"));
        }
        return grammar;
    }

    /** Fills the business object from the element through the map from the element's class to the object's. */
    public void fillPersistent(XmlElement element, Persistent target) throws DataStoreException {
        if (element == null) {
            throw new DataStoreException(Msg.def.get(10, "element"));
        }
        if (target == null) {
            throw new DataStoreException(Msg.def.get(10, "target"));
        }
        DataMap dm = getDataMap(target.getClass(), element.getClass(), Side.intermediateCN);
        if (dm == null) {
            throw new DataMapException(Msg.def.get(16, element.getClass().getName(), target.getClass().getName(), Side.intermediateCN));
        }
        mapNoCheck(element, target, Direction.intermediateToBizCN, dm);
    }

    /** The business objects of the children of the interface element, each through the map of its element class. */
    protected void interfaceToBizs(XmlElementCls intRootObj, XmlInterface xmlInterface, Collection outObjs) throws DataStoreException {
        for (Iterator it = intRootObj.getChildList().iterator(); it.hasNext(); ) {
            XmlElement child = (XmlElement) it.next();
            DataMap dm = findAnyDataMap(child.getClass(), Side.intermediateCN);
            if (dm == null) {
                throw new DataStoreException(Msg.def.get(32, child.getClass().getName()));
            }
            Object biz = getEqualOrCreate(child, null, dm, Direction.intermediateToBizCN, Side.intermediateCN, false);
            mapNoCheck(child, biz, Direction.intermediateToBizCN, dm);
            outObjs.add(biz);
        }
    }

    /** The element of the object: of class intRootCls, or of the first element class the object's class maps to. */
    public XmlElement fillXmlElement(Object persistent, Class intRootCls) throws DataStoreException {
        if (persistent == null) {
            throw new DataStoreException(Msg.def.get(10, "persistent"));
        }
        DataMap dm = intRootCls != null ? getDataMap(persistent.getClass(), intRootCls, Side.bizCN)
                : findAnyDataMap(persistent.getClass(), Side.bizCN);
        if (dm == null) {
            throw new DataMapException(Msg.def.get(16, persistent.getClass().getName(),
                    intRootCls == null ? "an element class" : intRootCls.getName(), Side.bizCN));
        }
        XmlElement el = (XmlElement) createTemporaryObject(persistent, dm, Side.bizCN);
        mapNoCheck(persistent, el, Direction.bizToIntermediateCN, dm);
        return el;
    }

    // ---- text ----

    public String generateXml(Object persistent, boolean justData) throws DataStoreException {
        return generateXml(fillXmlElement(persistent, null), justData);
    }

    /** A document of the element; without justData it names its grammar (DOCTYPE or schema location). */
    public String generateXml(XmlElement element, boolean justData) throws DataStoreException {
        try {
            return new Generator(encoding.getEncoding()).toDocument(element, element.getGrammar(), !justData);
        } catch (Exception e) {
            throw new DataStoreException(Msg.def.get(23, e.getMessage()), e);
        }
    }

    public String writeXml(XmlElement element, boolean justData) throws DataStoreException {
        if (element == null) {
            throw new DataStoreException(Msg.def.get(10, "element"));
        }
        return generateXml(element, justData);
    }

    /** The element alone, without XML header. */
    public String generateSubXml(XmlElement element, boolean justData) throws DataStoreException {
        if (element == null) {
            throw new DataStoreException(Msg.def.get(10, "element"));
        }
        return Generator.toXml(element);
    }

    public XmlElement parseXml(String xml, boolean justData) throws DataStoreException {
        return parseXml(xml, justData, false);
    }

    /** Parses XML text (or, without justData, text or the URL / file of a document); validate: against its DTD. */
    public XmlElement parseXml(String xml, boolean justData, boolean validate) throws DataStoreException {
        if (xml == null) {
            throw new DataStoreException(Msg.def.get(10, "xml"));
        }
        try {
            String text = xml;
            if (!justData && !xml.trim().startsWith("<")) {
                java.net.URL url = Grammar.resolve(xml.trim());
                if (url == null) {
                    throw new XmlParseException("No XML document at " + xml);
                }
                try (java.io.InputStream in = url.openStream()) {
                    text = new String(in.readAllBytes(), encoding.getEncoding());
                }
            }
            return new Processor().parse(text, validate);
        } catch (Exception e) {
            throw new DataStoreException(Msg.def.get(23, e.getMessage()), e);
        }
    }

    /** The element of the text (intermediate side) or the business object its data map makes of it. */
    public Object readXml(String xml, Side side) throws DataStoreException {
        XmlElement el = parseXml(xml, true);
        if (side == Side.intermediateCN) {
            return el;
        }
        DataMap dm = findAnyDataMap(el.getClass(), Side.intermediateCN);
        if (dm == null) {
            throw new DataStoreException(Msg.def.get(32, el.getClass().getName()));
        }
        Object biz = getEqualOrCreate(el, null, dm, Direction.intermediateToBizCN, Side.intermediateCN, false);
        mapNoCheck(el, biz, Direction.intermediateToBizCN, dm);
        return biz;
    }

    /** Parses the text and fills the object from its root element. */
    public void processXml(String xml, boolean justData, Persistent target, boolean validation) throws DataStoreException {
        fillPersistent(parseXml(xml, justData, validation), target);
    }

    /** The mapping context used when the session holds none. */
    static final class SimpleMappingContext implements XmlMappingContext {
        private XmlElement root;
        private final List extra = new ArrayList();

        public synchronized XmlElement setRootElement(XmlElement rootElement) {
            XmlElement old = root;
            root = rootElement;
            return old;
        }

        public synchronized XmlElement getRootElement() {
            return root;
        }

        public synchronized boolean addExtraObject(Persistent obj) {
            if (extra.contains(obj)) {
                return false;
            }
            return extra.add(obj);
        }

        public synchronized Collection removeExtraObjects() {
            List l = new ArrayList(extra);
            extra.clear();
            return l;
        }

        public synchronized void done() {
            root = null;
            extra.clear();
        }
    }
}
