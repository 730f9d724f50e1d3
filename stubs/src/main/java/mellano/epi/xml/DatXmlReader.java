// Stand-in for the platform's DAT file loader (mellano.epi.xml): builds objects from the XML DAT format described in the README.
package mellano.epi.xml;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;

/**
 * Reads a DAT file: &lt;dat&gt; holding one element per object. The tag names the class (fully qualified or an
 * alias of ALIASES); attributes and child elements are properties, set through set&lt;prop&gt; (any case, any
 * visibility) or, for repeated values without a list setter, add&lt;prop&gt;. A child element holds text (one
 * value), &lt;item&gt; children (a list or array) or object elements (nested objects). Text is converted to the
 * setter's parameter type; a value that is no literal names an object (a public static field of the type, an
 * object of an earlier DAT file with that ObjName/Name, or the type's static find(String)). Abstract business
 * objects are made by the DataManager with their primary key attribute; XmlStaticWrapup classes get their static
 * setters and staticEndData(); every XmlWrapup gets endData() once its properties are set.
 */
public class DatXmlReader {

    private static final Map ALIASES = new HashMap();
    /** Objects read so far, by ObjName / Name, for references from later objects and files. */
    private static final Map NAMED = new LinkedHashMap();

    static {
        ALIASES.put("NativeQuery", "mellano.oms.infra.NativeQuery");
        ALIASES.put("DatabaseNameService", "mellano.oms.infra.DatabaseNameService");
        ALIASES.put("EventDefinition", "mellano.oms.infra.EventDefinition");
        ALIASES.put("DataStore", "mellano.epi.datamanager.DataStore");
        ALIASES.put("XmlDataStore", "mellano.epi.datamanager.xmldatastore.XmlDataStore");
        ALIASES.put("DataMap", "mellano.epi.datamanager.DataMap");
    }

    /** Reads all objects of the DAT text. validate: DTD validation when the file has a DOCTYPE. */
    public void process(Reader in, boolean validate) throws XmlParseException {
        StringBuilder b = new StringBuilder();
        try {
            char[] buf = new char[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                b.append(buf, 0, n);
            }
            in.close();
        } catch (IOException e) {
            throw new XmlParseException(e.getMessage(), e);
        }
        Element root = Processor.parseDocument(b.toString(), validate && b.indexOf("<!DOCTYPE") >= 0).getDocumentElement();
        for (Element e : children(root)) {
            build(e);
        }
    }

    /** An object read by an earlier DAT file, by ObjName or Name. */
    private static Object findObject(String name) {
        synchronized (NAMED) {
            return NAMED.get(name);
        }
    }

    // ---- objects ----

    Object build(Element e) throws XmlParseException {
        String tag = e.getTagName();
        Class cls;
        try {
            cls = classFor((String) ALIASES.getOrDefault(tag, tag));
        } catch (ClassNotFoundException ex) {
            throw new XmlParseException("DAT: unknown class <" + tag + ">", ex);
        }
        Map props = properties(e);
        try {
            Object obj;
            if (XmlStaticWrapup.class.isAssignableFrom(cls) && !hasPublicNoArg(cls)) {
                setAll(cls, null, props, tag);
                Method m = findMethod(cls, "staticEndData", 0, true);
                if (m != null) {
                    m.invoke(null);
                }
                return cls;
            }
            if (Modifier.isAbstract(cls.getModifiers()) && BusinessObject.class.isAssignableFrom(cls)) {
                String pkName = primaryKeyName(cls);
                Object pkRaw = pkName == null ? null : removeIgnoreCase(props, pkName);
                if (pkRaw != null) {
                    Object pk = convert(single(pkRaw, pkName), pkType(cls, pkName), cls, pkName);
                    obj = DataManagerFactory.get().create(cls, (Serializable) pk);
                } else {
                    obj = DataManagerFactory.get().createTemporary(cls);
                }
            } else {
                java.lang.reflect.Constructor c = cls.getDeclaredConstructor();
                c.setAccessible(true);
                obj = c.newInstance();
            }
            setAll(cls, obj, props, tag);
            if (obj instanceof XmlWrapup) {
                ((XmlWrapup) obj).endData();
            } else {
                Method end = findMethod(cls, "endData", 0, false);
                if (end != null) {
                    end.invoke(obj);
                }
            }
            register(obj);
            return obj;
        } catch (XmlParseException ex) {
            throw ex;
        } catch (InvocationTargetException ex) {
            Throwable t = ex.getTargetException();
            throw new XmlParseException("DAT <" + tag + ">: " + t, t);
        } catch (Exception ex) {
            throw new XmlParseException("DAT <" + tag + ">: " + ex, ex);
        }
    }

    private static void register(Object obj) {
        for (String getter : new String[]{"getObjName", "getName"}) {
            Method m = findMethod(obj.getClass(), getter, 0, false);
            if (m != null) {
                try {
                    Object n = m.invoke(obj);
                    if (n != null) {
                        synchronized (NAMED) {
                            NAMED.put(n.toString(), obj);
                        }
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
            }
        }
    }

    /** Property name → Value (text, list of values, or nested objects), in document order. */
    private Map properties(Element e) throws XmlParseException {
        Map props = new LinkedHashMap();
        NamedNodeMap atts = e.getAttributes();
        for (int i = 0; i < atts.getLength(); i++) {
            Attr a = (Attr) atts.item(i);
            props.put(a.getName(), new Value(a.getValue(), false));
        }
        for (Element p : children(e)) {
            List kids = children(p);
            Value v;
            if (kids.isEmpty()) {
                v = new Value(p.getTextContent().trim(), false);
            } else {
                List vals = new ArrayList();
                for (Object k : kids) {
                    Element ke = (Element) k;
                    if (ke.getTagName().equals("item")) {
                        List inner = children(ke);
                        vals.add(inner.isEmpty() ? ke.getTextContent().trim() : build((Element) inner.get(0)));
                    } else {
                        vals.add(build(ke));
                    }
                }
                boolean items = ((Element) kids.get(0)).getTagName().equals("item");
                v = new Value(vals.size() == 1 && !items ? vals.get(0) : vals, items || vals.size() > 1);
            }
            Value old = (Value) props.get(p.getTagName());
            if (old == null) {
                props.put(p.getTagName(), v);
            } else {
                List merged = old.list();
                merged.addAll(v.list());
                props.put(p.getTagName(), new Value(merged, true));
            }
        }
        return props;
    }

    private void setAll(Class cls, Object target, Map props, String tag) throws Exception {
        for (Object o : props.entrySet()) {
            Map.Entry en = (Map.Entry) o;
            String prop = (String) en.getKey();
            Value v = (Value) en.getValue();
            if (!setProperty(cls, target, prop, v)) {
                throw new XmlParseException("DAT <" + tag + ">: cannot set property '" + prop + "' to " + v.raw);
            }
        }
    }

    private boolean setProperty(Class cls, Object target, String prop, Value v) throws Exception {
        boolean isStatic = target == null;
        List setters = methods(cls, "set" + prop, isStatic);
        List adders = methods(cls, "add" + prop, isStatic);
        if (v.multi) {
            for (Object m : setters) {
                Class t = ((Method) m).getParameterTypes()[0];
                if (t.isArray() || Collection.class.isAssignableFrom(t)) {
                    Object val = convertMany(v.list(), t, cls, prop);
                    if (val != null) {
                        ((Method) m).invoke(target, val);
                        return true;
                    }
                }
            }
            if (!adders.isEmpty()) {
                for (Object item : v.list()) {
                    if (!invokeFirst(adders, target, item, cls, prop)) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
        if (invokeFirst(setters, target, v.raw, cls, prop)) {
            return true;
        }
        for (Object m : setters) {
            Class t = ((Method) m).getParameterTypes()[0];
            if (t.isArray() || Collection.class.isAssignableFrom(t)) {
                Object val = convertMany(v.list(), t, cls, prop);
                if (val != null) {
                    ((Method) m).invoke(target, val);
                    return true;
                }
            }
        }
        return invokeFirst(adders, target, v.raw, cls, prop);
    }

    private boolean invokeFirst(List candidates, Object target, Object raw, Class owner, String prop) throws Exception {
        for (Object o : candidates) {
            Method m = (Method) o;
            Class t = m.getParameterTypes()[0];
            Object val = raw instanceof String ? convert((String) raw, t, owner, prop) : (t.isInstance(raw) ? raw : null);
            if (val != null || (raw instanceof String && t == String.class)) {
                m.invoke(target, val);
                return true;
            }
        }
        return false;
    }

    /** One-parameter methods of the class and its superclasses named like the given name, ignoring case; exact-case names first. */
    private static List methods(Class cls, String name, boolean isStatic) {
        List exact = new ArrayList();
        List other = new ArrayList();
        Set seen = new LinkedHashSet();
        for (Class c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            collect(c.getDeclaredMethods(), name, isStatic, exact, other, seen);
            for (Class i : c.getInterfaces()) {
                collect(i.getMethods(), name, isStatic, exact, other, seen);
            }
        }
        exact.addAll(other);
        return exact;
    }

    private static void collect(Method[] ms, String name, boolean isStatic, List exact, List other, Set seen) {
        for (Method m : ms) {
            if (m.getParameterCount() == 1 && m.getName().equalsIgnoreCase(name)
                    && Modifier.isStatic(m.getModifiers()) == isStatic && !m.isBridge()
                    && seen.add(m.getName() + m.getParameterTypes()[0].getName())) {
                m.setAccessible(true);
                (m.getName().equals(name) || m.getName().equals(name.substring(0, 3) + Character.toUpperCase(name.charAt(3)) + name.substring(4)) ? exact : other).add(m);
            }
        }
        // String parameters first among overloads, so that addAttribute("x") wins over addAttribute(Attribute)
        exact.sort((a, b) -> Boolean.compare(((Method) b).getParameterTypes()[0] == String.class, ((Method) a).getParameterTypes()[0] == String.class));
    }

    private static Method findMethod(Class cls, String name, int params, boolean isStatic) {
        for (Class c = cls; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == params && Modifier.isStatic(m.getModifiers()) == isStatic) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        return null;
    }

    // ---- values ----

    private Object convertMany(List raws, Class t, Class owner, String prop) throws Exception {
        Class elem = t.isArray() ? t.getComponentType() : elementType(owner, prop);
        List vals = new ArrayList();
        for (Object raw : raws) {
            Object v = raw instanceof String ? convert((String) raw, elem, owner, prop) : raw;
            if (v == null || !(elem.isPrimitive() || elem.isInstance(v))) {
                return null;
            }
            vals.add(v);
        }
        if (t.isArray()) {
            Object arr = Array.newInstance(elem, vals.size());
            for (int i = 0; i < vals.size(); i++) {
                Array.set(arr, i, vals.get(i));
            }
            return arr;
        }
        Collection c;
        if (ListSet.class.isAssignableFrom(t) && t.isInterface()) {
            c = new TypedListSet(elem);
        } else if (t.isInterface() && Set.class.isAssignableFrom(t)) {
            c = new LinkedHashSet();
        } else if (t.isInterface() || Modifier.isAbstract(t.getModifiers())) {
            c = new TypedList(elem);
        } else {
            c = (Collection) t.getDeclaredConstructor().newInstance();
        }
        c.addAll(vals);
        return c;
    }

    /** The content class declared by atch$prop$ElementType, else Object. */
    private static Class elementType(Class owner, String prop) {
        for (Class c = owner; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equalsIgnoreCase("atch$" + prop + "$ElementType") && Modifier.isStatic(f.getModifiers())) {
                    try {
                        f.setAccessible(true);
                        return classFor((String) f.get(null));
                    } catch (Exception e) {
                        return Object.class;
                    }
                }
            }
        }
        return Object.class;
    }

    /** Text to the type; null when the text cannot be read as that type. */
    static Object convert(String s, Class t, Class owner, String prop) {
        try {
            if (t == String.class || t == Object.class || t == Serializable.class || t == CharSequence.class) return s;
            String v = s.trim();
            if (t == int.class || t == Integer.class) return Integer.valueOf(v);
            if (t == long.class || t == Long.class) return Long.valueOf(v);
            if (t == short.class || t == Short.class) return Short.valueOf(v);
            if (t == byte.class || t == Byte.class) return Byte.valueOf(v);
            if (t == double.class || t == Double.class) return Double.valueOf(v);
            if (t == float.class || t == Float.class) return Float.valueOf(v);
            if (t == char.class || t == Character.class) return v.length() == 1 ? v.charAt(0) : null;
            if (t == boolean.class || t == Boolean.class) {
                if (v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes") || v.equals("1")) return Boolean.TRUE;
                if (v.equalsIgnoreCase("false") || v.equalsIgnoreCase("no") || v.equals("0")) return Boolean.FALSE;
                return null;
            }
            if (t == BigDecimal.class) return new BigDecimal(v);
            if (t == BigInteger.class) return new BigInteger(v);
            if (t == Class.class) return classFor(v);
            if (t.isEnum()) return Enum.valueOf(t, v);
            if (t.isPrimitive() || t.isArray()) return null;
            return lookup(v, t);
        } catch (Exception e) {
            return null;
        }
    }

    /** A named object of the type: a public static field (of the type or its declaring class), a DAT object, or find(String). */
    private static Object lookup(String v, Class t) throws Exception {
        String field = v.replace(' ', '_');
        for (Class c = t; c != null; c = c.getDeclaringClass()) {
            for (Field f : c.getFields()) {
                if (Modifier.isStatic(f.getModifiers()) && (f.getName().equals(v) || f.getName().equals(field))) {
                    Object o = f.get(null);
                    if (t.isInstance(o)) return o;
                }
            }
        }
        Object named = findObject(v);
        if (t.isInstance(named)) return named;
        for (String fn : new String[]{"find", "valueOf", "get"}) {
            try {
                Method m = t.getMethod(fn, String.class);
                if (Modifier.isStatic(m.getModifiers())) {
                    Object o = m.invoke(null, v);
                    if (t.isInstance(o)) return o;
                }
            } catch (NoSuchMethodException e) {
                // next
            }
        }
        try {
            return t.getConstructor(String.class).newInstance(v);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static String primaryKeyName(Class cls) {
        for (Class c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField("atch$" + c.getSimpleName() + "$PrimaryKey");
                f.setAccessible(true);
                return (String) f.get(null);
            } catch (Exception e) {
                // try the superclass
            }
        }
        return null;
    }

    private static Class pkType(Class cls, String pkName) {
        Method m = findMethod(cls, "get" + pkName, 0, false);
        return m == null ? String.class : m.getReturnType();
    }

    private static Object removeIgnoreCase(Map props, String name) {
        for (Object k : new ArrayList(props.keySet())) {
            if (((String) k).equalsIgnoreCase(name)) {
                return props.remove(k);
            }
        }
        return null;
    }

    private static String single(Object v, String prop) throws XmlParseException {
        Value val = (Value) v;
        if (val.raw instanceof String) {
            return (String) val.raw;
        }
        throw new XmlParseException("DAT: primary key '" + prop + "' must be text");
    }

    private static boolean hasPublicNoArg(Class cls) {
        if (Modifier.isAbstract(cls.getModifiers())) {
            return false;
        }
        try {
            return Modifier.isPublic(cls.getConstructor().getModifiers());
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    static Class classFor(String name) throws ClassNotFoundException {
        if (name.startsWith("xml:")) {
            return mellano.epi.xml.internal.XmlElementCls.forName(name);
        }
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        try {
            return Class.forName(name, true, cl != null ? cl : DatXmlReader.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return Class.forName(name);
        }
    }

    private static List<Element> children(Element e) {
        List<Element> out = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                out.add((Element) n);
            }
        }
        return out;
    }

    /** A property value: text, a nested object, or (multi) a list of them. */
    private static final class Value {
        final Object raw;
        final boolean multi;

        Value(Object raw, boolean multi) {
            this.raw = raw;
            this.multi = multi;
        }

        List list() {
            if (raw instanceof List && multi) {
                return new ArrayList((List) raw);
            }
            List l = new ArrayList();
            l.add(raw);
            return l;
        }
    }
}
