// Stand-in for the platform's data manager (mellano.epi.datamanager), written from the project's calls.
package mellano.epi.datamanager;

import mellano.epi.datamanager.query.QueryExpression;
import mellano.epi.reflect.Attachment;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import net.bytebuddy.ByteBuddy;
import net.bytebuddy.description.modifier.FieldPersistence;
import net.bytebuddy.description.modifier.Visibility;
import net.bytebuddy.dynamic.DynamicType;
import net.bytebuddy.dynamic.loading.ClassLoadingStrategy;
import net.bytebuddy.dynamic.scaffold.subclass.ConstructorStrategy;
import net.bytebuddy.implementation.FieldAccessor;
import net.bytebuddy.implementation.MethodDelegation;

import java.io.Serializable;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import static net.bytebuddy.matcher.ElementMatchers.isAbstract;
import static net.bytebuddy.matcher.ElementMatchers.named;

/**
 * Creates, finds, queries, stores and removes business objects. An abstract business class gets a concrete subclass
 * generated at run time (same package and class loader) that holds its attribute values and their determined state.
 * Objects with a key (the attribute named by the class attachment PrimaryKey) are kept in memory by key; objects of
 * classes with a data map are read from and written to their data store (in the session's transaction when active,
 * at once otherwise); a new NonTransactional object outside a transaction is written when it is saved (insertObject).
 */
public class DataManager {
    private static final Logger log = Logger.getLogger(DataManager.class.getName());
    private static final Map<Class, Class> generated = new ConcurrentHashMap<>();
    private static final Map<Class, Class> substitutes = new ConcurrentHashMap<>();
    private static final Map<Class, String> pkNames = new ConcurrentHashMap<>();

    private final Map<Object, List<Object>> cache = new HashMap<>();
    private final int waitTimeout = 30000;

    public DataManager() {
    }

    // ---- classes ----

    /** Objects of class from are created as objects of class to from now on. */
    public void substitute(Class from, Class to) {
        if (from == to) substitutes.remove(from);
        else substitutes.put(from, to);
    }

    private Class getSubstitute(Class cls) {
        Class c = cls;
        for (int i = 0; i < 10 && substitutes.containsKey(c); i++) c = substitutes.get(c);
        return c;
    }

    /** The class as declared by the project: the superclass of a generated class, else the class itself. */
    public static Class declaredClass(Class c) {
        return BoHolder.class.isAssignableFrom(c) ? c.getSuperclass() : c;
    }

    /** The concrete class that implements cls: cls itself when it is concrete, else its generated subclass. */
    private static synchronized Class implementation(Class cls) {
        if (!Modifier.isAbstract(cls.getModifiers()) || cls.isInterface()) return cls;
        Class g = generated.get(cls);
        if (g != null) return g;
        try {
            DynamicType.Builder b = new ByteBuddy()
                .subclass(cls, ConstructorStrategy.Default.IMITATE_SUPER_CLASS_OPENING)
                .name(cls.getName() + "$$EpiImpl")
                .implement(BoHolder.class)
                .defineField("epi$stateField", BoState.class, Visibility.PRIVATE, FieldPersistence.TRANSIENT)
                .method(isAbstract()).intercept(MethodDelegation.to(BoInterceptor.class))
                .method(named("epi$state").or(named("epi$setState"))).intercept(FieldAccessor.ofField("epi$stateField"));
            if (java.io.Serializable.class.isAssignableFrom(cls)) {
                b = b.defineMethod("writeReplace", Object.class, Visibility.PUBLIC).throwing(java.io.ObjectStreamException.class)
                    .intercept(MethodDelegation.to(BoSerialForm.class));
            }
            g = b.make()
                .load(cls.getClassLoader(), ClassLoadingStrategy.UsingLookup.of(MethodHandles.privateLookupIn(cls, MethodHandles.lookup())))
                .getLoaded();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot generate a class for " + cls.getName() + ": " + e, e);
        }
        generated.put(cls, g);
        return g;
    }

    static Object instantiate(Class cls) throws ReflectiveOperationException {
        Constructor c = implementation(cls).getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    /** A new, unregistered instance of (the substitute of) cls. */
    Object newInstance(Class cls) throws DataManagerException {
        try {
            return instantiate(getSubstitute(cls));
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new DataManagerException("Cannot create " + cls.getName() + ": " + e.getCause(), e.getCause());
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DataManagerException("Cannot create " + cls.getName() + ": " + e, e);
        }
    }

    // ---- keys ----

    private static Attribute pkAttribute(Class cls) {
        cls = declaredClass(cls);
        String n = pkNames.computeIfAbsent(cls, c -> {
            String v = Attachment.findClassValue(c, "PrimaryKey");
            return v == null ? "" : v.trim();
        });
        if (n.length() > 0) return Attribute.getAttribute(cls, n);
        DataStore ds = DataStore.storeFor(cls);
        DataMap[] ms = ds == null ? new DataMap[0] : ds.mapsFor(cls);
        ValueMap pk = ms.length == 0 ? null : ms[0].getPKMap(Side.bizCN);
        return pk != null && pk.getBizAtrs().length > 0 ? pk.getBizAtrs()[0] : null;
    }

    public Serializable getPrimaryKeyOf(Object obj) {
        Attribute a = pkAttribute(obj.getClass());
        return a == null ? null : (Serializable) a.getAccessor().get(obj);
    }

    void setPrimaryKeyOf(Object obj, Object pk) {
        Attribute a = pkAttribute(obj.getClass());
        if (a == null) return;
        BoState st = BoState.of(obj);
        if (st != null && a.isAbstract()) {
            st.values[a.getRank()] = convert(pk, a.getType());
            st.determined.set(a.getRank());
        } else {
            a.getAccessor().set(obj, convert(pk, a.getType()));
        }
    }

    // ---- the object cache ----

    Object cached(Class cls, Object pk) {
        if (pk == null) return null;
        synchronized (cache) {
            List<Object> l = cache.get(pk);
            if (l != null) for (Object o : l) if (cls.isInstance(o)) return o;
        }
        return null;
    }

    private void register(Object obj) {
        Object pk = getPrimaryKeyOf(obj);
        if (pk == null) return;
        synchronized (cache) {
            List<Object> l = cache.computeIfAbsent(pk, k -> new ArrayList<>());
            for (Object o : l) if (o == obj) return;
            l.add(obj);
        }
    }

    private void unregister(Object obj, Object pk) {
        if (pk == null) return;
        synchronized (cache) {
            List<Object> l = cache.get(pk);
            if (l == null) return;
            l.removeIf(o -> o == obj);
            if (l.isEmpty()) cache.remove(pk);
        }
    }

    /** Adds every cached object of cls (or a subclass) to out. */
    public void getCachedObjects(Class cls, Collection out) {
        List<Object> all = new ArrayList<>();
        synchronized (cache) {
            for (List<Object> l : cache.values()) all.addAll(l);
        }
        for (Object o : all) if (cls.isInstance(o)) out.add(o);
    }

    /** How long (ms) the callers wait for a lock. */
    public int getWaitTimeout() { return waitTimeout; }

    // ---- creating and finding ----

    public Object create(Class cls, Serializable pk) throws DataManagerException {
        if (pk != null && cached(cls, pk) != null) throw new DataManagerException("An object of " + cls.getName() + " with key " + pk + " already exists");
        Object obj = newInstance(cls);
        BoState st = BoState.of(obj);
        if (st != null) {
            st.isNew = true;
            st.loading++;
            st.collectionsDetermined();
        }
        try {
            if (pk != null) setPrimaryKeyOf(obj, pk);
        } finally {
            if (st != null) st.loading--;
        }
        register(obj);
        if (obj instanceof OnCreate) ((OnCreate) obj).onCreate();
        if (isMapped(obj)) {
            Transaction t = Transaction.working();
            if (t != null) {
                t.addCreated(obj);
            } else if (!(obj instanceof NonTransactional)) {
                try {
                    flushCreated(obj);
                    committed(obj);
                } catch (DataManagerException e) {
                    unregister(obj, getPrimaryKeyOf(obj));
                    throw e;
                }
            }
        }
        return obj;
    }

    /** A new object that is neither kept in memory nor stored. */
    public Object createTemporary(Class cls) throws DataManagerException {
        Object obj = newInstance(cls);
        BoState st = BoState.of(obj);
        if (st != null) st.temporary = true;
        return obj;
    }

    /** The object of cls with key pk from memory, else from its data store; null when there is none. */
    public BusinessObject findByPrimaryKey(Class cls, Serializable pk) {
        if (pk == null) return null;
        java.util.function.Function<String, Object> finder = DataManagerFactory.finderFor(cls);
        if (finder != null) {
            Object f = finder.apply(pk.toString());
            return cls.isInstance(f) && f instanceof BusinessObject ? (BusinessObject) f : null;
        }
        Object o = cached(cls, pk);
        if (o instanceof BusinessObject) return (BusinessObject) o;
        try {
            o = load(cls, pk);
            return o instanceof BusinessObject ? (BusinessObject) o : null;
        } catch (DataManagerException e) {
            log.log(Level.WARNING, "findByPrimaryKey(" + cls.getName() + ", " + pk + "): " + e.getMessage(), e);
            return null;
        }
    }

    /** The object of cls with key pk from its data store (the object in memory when it is there); null when there is none. */
    public Object queryByPrimaryKey(Class cls, Serializable pk) throws DataManagerException {
        if (pk == null) return null;
        java.util.function.Function<String, Object> finder = DataManagerFactory.finderFor(cls);
        if (finder != null) {
            Object f = finder.apply(pk.toString());
            return cls.isInstance(f) ? f : null;
        }
        Object o = cached(cls, pk);
        return o != null ? o : load(cls, pk);
    }

    private Object load(Class cls, Serializable pk) throws DataManagerException {
        DataStore ds = DataStore.storeFor(cls);
        if (ds != null) return ds.loadByKey(cls, pk);
        for (DataMap m : DataStore.subclassMaps(cls)) {
            Object o = m.getDataStore() == null ? null : m.getDataStore().loadByKey(m.getBizClass(), pk);
            if (o != null) return o;
        }
        return null;
    }

    /** Registers an object read from a store and calls its OnLoad hook. */
    Object loaded(Object obj) {
        BoState st = BoState.of(obj);
        if (st != null) st.managed = true;
        Object pk = getPrimaryKeyOf(obj);
        Object c = cached(obj.getClass(), pk);
        if (c != null) return c;
        register(obj);
        if (obj instanceof OnLoad) ((OnLoad) obj).onLoad();
        return obj;
    }

    // ---- queries ----

    public int queryByExample(Object example, Attribute[] atrs, Collection out) throws DataManagerException {
        Class cls = declaredClass(example.getClass());
        DataStore ds = DataStore.storeFor(cls);
        if (ds != null) return ds.queryByExample(example, atrs, out);
        List<Object> mem = new ArrayList<>();
        getCachedObjects(cls, mem);
        int n = 0;
        for (Object o : mem) {
            boolean ok = true;
            if (atrs == null) {
                for (Attribute a : Attribute.getAttributes(cls)) {
                    if (BoInterceptor.determined(example, a) && !same(a.getAccessor().get(example), a.getAccessor().get(o))) ok = false;
                }
            } else {
                for (Attribute a : atrs) if (!same(a.getAccessor().get(example), a.getAccessor().get(o))) ok = false;
            }
            if (ok) {
                out.add(o);
                n++;
            }
        }
        return n;
    }

    public int queryByExample(Object example, Collection out) throws DataManagerException {
        return queryByExample(example, null, out);
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Adds the objects satisfying the expression to out: from the class's data store when it has one, else from memory. */
    public int query(QueryExpression qe, Collection out) throws DataManagerException {
        Class cls = qe.getQueryClass();
        DataStore ds = DataStore.storeFor(cls);
        if (ds != null || !DataStore.subclassMaps(cls).isEmpty()) {
            if (ds == null) ds = DataStore.subclassMaps(cls).get(0).getDataStore();
            return ds.query(qe, out);
        }
        List<Object> mem = new ArrayList<>();
        getCachedObjects(cls, mem);
        int n = 0;
        for (Object o : mem) {
            if (qe.matches(o)) {
                out.add(o);
                n++;
            }
        }
        return n;
    }

    // ---- writing ----

    static boolean isMapped(Object obj) {
        BoState st = BoState.of(obj);
        if (st != null && st.temporary) return false;
        return obj instanceof Persistent && DataStore.storeFor(declaredClass(obj.getClass())) != null;
    }

    private static DataStore store(Object obj) throws DataStoreException {
        DataStore ds = DataStore.storeFor(declaredClass(obj.getClass()));
        if (ds == null) throw new DataStoreException("No data store maps " + obj.getClass().getName());
        return ds;
    }

    /** Writes obj's rows now (in the session's transaction when active); rows already written (create outside a transaction) are updated. */
    public void insertObject(Object obj) throws DataManagerException {
        store(obj).insertObject(obj);
        register(obj);
    }

    /** Writes the given attributes of obj now (in the session's transaction when active). */
    public void updateAttributes(Object obj, Attribute[] atrs) throws DataManagerException {
        store(obj).updateAttributes(obj, atrs);
        BoState st = BoState.of(obj);
        if (st != null && atrs != null) for (Attribute a : atrs) st.dirty.remove(a);
    }

    /** Removes obj from memory and deletes its rows (at the commit of the session's transaction when active). */
    public void deleteObject(Object obj) throws DataManagerException {
        if (obj == null) return;
        unregister(obj, getPrimaryKeyOf(obj));
        BoState st = BoState.of(obj);
        if (st != null) st.deleted = true;
        if (!isMapped(obj)) return;
        Transaction t = Transaction.working();
        if (t != null) t.addDeleted(obj);
        else if (st == null || st.managed) flushDeleted(obj);
    }

    /** Reads obj's attributes again from its store. */
    public void refresh(Object obj) {
        if (!isMapped(obj)) return;
        try {
            store(obj).readAttributes((Persistent) obj, null);
        } catch (DataManagerException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    void flushCreated(Object obj) throws DataManagerException {
        BoState st = BoState.of(obj);
        if (st != null && st.managed) {
            flushUpdated(obj);
            return;
        }
        store(obj).insertObject(obj);
        if (st != null) st.dirty.clear();
    }

    void flushUpdated(Object obj) throws DataManagerException {
        BoState st = BoState.of(obj);
        if (st == null || st.dirty.isEmpty()) return;
        Attribute[] atrs = st.dirty.toArray(new Attribute[0]);
        st.dirty.clear();
        store(obj).updateAttributes(obj, atrs);
    }

    void flushDeleted(Object obj) throws DataManagerException {
        store(obj).deleteObject(obj);
        BoState st = BoState.of(obj);
        if (st != null) st.managed = false;
    }

    static void stored(Object obj) {
        BoState st = BoState.of(obj);
        if (st != null) st.managed = true;
    }

    static boolean isStored(Object obj) {
        BoState st = BoState.of(obj);
        return st == null || st.managed;
    }

    static void committed(Object obj) {
        BoState st = BoState.of(obj);
        if (st == null) return;
        st.isNew = false;
        st.updated = false;
        st.snapshot = null;
        st.dirty.clear();
    }

    static void rolledBackCreate(Object obj) {
        DataManager dm = DataManagerFactory.get();
        dm.unregister(obj, dm.getPrimaryKeyOf(obj));
        BoState st = BoState.of(obj);
        if (st != null) {
            st.deleted = true;
            st.managed = false;
            st.dirty.clear();
        }
    }

    static void rolledBackUpdate(Object obj) {
        BoState st = BoState.of(obj);
        if (st == null) return;
        if (st.snapshot != null) {
            DataManager dm = DataManagerFactory.get();
            Object oldPk = dm.getPrimaryKeyOf(obj);
            for (Map.Entry<Attribute, Object> e : st.snapshot.entrySet()) st.values[e.getKey().getRank()] = e.getValue();
            if (!same(oldPk, dm.getPrimaryKeyOf(obj))) {
                dm.unregister(obj, oldPk);
                dm.register(obj);
            }
        }
        st.snapshot = null;
        st.updated = false;
        st.dirty.clear();
    }

    static void rolledBackDelete(Object obj) {
        BoState st = BoState.of(obj);
        if (st != null && st.isNew) return;
        if (st != null) st.deleted = false;
        DataManagerFactory.get().register(obj);
    }

    // ---- called by the generated classes ----

    static void attributeSet(Object self, BoState st, Attribute a, Object v) {
        int r = a.getRank();
        Object old = st.values[r];
        boolean pkChange = !st.temporary && st.loading == 0 && a == pkAttribute(self.getClass()) && !same(old, v);
        Object oldPk = pkChange ? DataManagerFactory.get().getPrimaryKeyOf(self) : null;
        st.values[r] = v;
        st.determined.set(r);
        if (pkChange) {
            DataManager dm = DataManagerFactory.get();
            dm.unregister(self, oldPk);
            dm.register(self);
        }
        if (st.temporary && st.loading == 0 && !same(old, v)) DataManagerFactory.temporaryChanged(self);
        if (st.loading > 0 || st.temporary || st.deleted) return;
        changed(self, st, a, old);
    }

    static void attributeChanged(Object self, BoState st, Attribute a) {
        if (st.loading > 0 || st.temporary || st.deleted) return;
        changed(self, st, a, st.values[a.getRank()]);
    }

    private static void changed(Object self, BoState st, Attribute a, Object old) {
        if (!isMapped(self)) return;
        Transaction t = Transaction.working();
        // while the session's transaction is suspended a change stays in memory: it is neither written nor tracked
        if (t == null && Transaction.isSuspended()) return;
        try {
            // a stored row keeps its identity: it takes the new key at once
            if (st.managed && old != null && !old.equals(st.values[a.getRank()]) && a == pkAttribute(self.getClass())) store(self).moveKey(self, a, old);
        } catch (DataManagerException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        if (t != null) {
            st.remember(a, old);
            st.dirty.add(a);
            if (!st.isNew) {
                st.updated = true;
                t.addUpdated(self);
            }
        } else if (st.managed) {
            try {
                store(self).updateAttributes(self, new Attribute[] {a});
            } catch (DataManagerException e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
        } else {
            st.dirty.add(a);
        }
    }

    // ---- values ----

    static Object zero(Class t) {
        if (!t.isPrimitive()) return null;
        if (t == boolean.class) return Boolean.FALSE;
        if (t == char.class) return Character.valueOf((char) 0);
        if (t == long.class) return Long.valueOf(0L);
        if (t == double.class) return Double.valueOf(0d);
        if (t == float.class) return Float.valueOf(0f);
        if (t == short.class) return Short.valueOf((short) 0);
        if (t == byte.class) return Byte.valueOf((byte) 0);
        return Integer.valueOf(0);
    }

    /** Converts a value to type t where the two sides of a map hold it differently (numbers, dates, enums, flags). */
    public static Object convert(Object v, Class t) {
        if (t == null || t == Object.class) return v;
        if (v == null) return zero(t);
        Class w = wrapper(t);
        if (w.isInstance(v)) return v;
        if (v instanceof String && java.util.Date.class.isAssignableFrom(t)) {
            v = parseDate((String) v);
            if (v == null) return null;
        }
        if (v instanceof mellano.epi.reflect.Enum && (Number.class.isAssignableFrom(w) || w == String.class)) {
            int iv = ((mellano.epi.reflect.Enum) v).getValue();
            return w == String.class ? String.valueOf(iv) : convert(Integer.valueOf(iv), t);
        }
        if (mellano.epi.domains.EncodedStringType.EncodedString.class.isAssignableFrom(t) && (v instanceof String || v instanceof Number)) {
            // a domain-typed attribute: the column holds the value's code
            String code = v instanceof BigDecimal ? ((BigDecimal) v).stripTrailingZeros().toPlainString() : v.toString().trim();
            return code.length() == 0 ? null : mellano.epi.domains.EncodedStringType.findByCode(t, code);
        }
        if (mellano.epi.reflect.Enum.class.isAssignableFrom(t)) {
            Integer iv = v instanceof Number ? ((Number) v).intValue() : parseInt(v.toString());
            if (iv != null) {
                Object e = enumOf(t, iv);
                if (e != null) return e;
            }
        }
        if (w == String.class) {
            if (v instanceof Boolean) return ((Boolean) v) ? "Y" : "N";
            return v.toString();
        }
        if (w == Boolean.class) {
            if (v instanceof Number) return ((Number) v).intValue() != 0;
            String s = v.toString().trim();
            return s.equalsIgnoreCase("Y") || s.equals("1") || s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes");
        }
        if (w == Character.class) {
            String s = v.toString();
            return s.length() == 0 ? zero(t) : Character.valueOf(s.charAt(0));
        }
        if (Number.class.isAssignableFrom(w) || w == BigDecimal.class) {
            Object n = v;
            if (v instanceof Boolean) n = ((Boolean) v) ? 1 : 0;
            else if (v instanceof java.util.Date) n = ((java.util.Date) v).getTime();
            else if (!(v instanceof Number)) {
                String s = v.toString().trim();
                if (s.length() == 0) return zero(t);
                try {
                    n = new BigDecimal(s);
                } catch (NumberFormatException e) {
                    return v;
                }
            }
            return mellano.epi.reflect.AttributeAccessor.convertValue(n, t);
        }
        if (java.util.Date.class.isAssignableFrom(t)) {
            long ms;
            if (v instanceof java.util.Date) ms = ((java.util.Date) v).getTime();
            else if (v instanceof Number) ms = ((Number) v).longValue();
            else if (v instanceof java.time.LocalDateTime) ms = java.sql.Timestamp.valueOf((java.time.LocalDateTime) v).getTime();
            else return v;
            if (t == java.sql.Timestamp.class) return new java.sql.Timestamp(ms);
            if (t == java.sql.Date.class) return new java.sql.Date(ms);
            if (t == java.sql.Time.class) return new java.sql.Time(ms);
            return new java.util.Date(ms);
        }
        return v;
    }

    /** A date from text: through the session's XML converter when one is set, else the JDBC timestamp or date form. */
    private static Object parseDate(String s) {
        try {
            if (mellano.epi.session.EpiSessionContext.isSessionSet()) {
                mellano.epi.session.EpiSessionContext sess = mellano.epi.session.EpiSessionContext.getCurrentSession();
                if (sess != null && sess.getXmlConverter() != null) return sess.getXmlConverter().parseDate(s);
            }
        } catch (RuntimeException e) {
            // no session converter: the plain forms below
        }
        String v = s.trim();
        if (v.length() == 0) return null;
        try {
            return java.sql.Timestamp.valueOf(v);
        } catch (IllegalArgumentException e) {
            try {
                return java.sql.Date.valueOf(v);
            } catch (IllegalArgumentException e2) {
                return s;
            }
        }
    }

    private static Integer parseInt(String s) {
        try {
            return Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The constant of an enumeration class (a static field of its own type) with the given value. */
    private static Object enumOf(Class t, int v) {
        for (java.lang.reflect.Field f : t.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || !t.isAssignableFrom(f.getType())) continue;
            try {
                f.setAccessible(true);
                Object e = f.get(null);
                if (e != null && ((mellano.epi.reflect.Enum) e).getValue() == v) return e;
            } catch (Exception ex) {
                // skip unreadable constants
            }
        }
        return null;
    }

    private static Class wrapper(Class t) {
        if (!t.isPrimitive()) return t;
        if (t == int.class) return Integer.class;
        if (t == long.class) return Long.class;
        if (t == boolean.class) return Boolean.class;
        if (t == double.class) return Double.class;
        if (t == float.class) return Float.class;
        if (t == short.class) return Short.class;
        if (t == byte.class) return Byte.class;
        if (t == char.class) return Character.class;
        return t;
    }
}
