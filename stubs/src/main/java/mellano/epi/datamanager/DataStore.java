// Stand-in for the platform's data store (mellano.epi.datamanager), written from the project's calls.
package mellano.epi.datamanager;

import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.JdbcModifiableConstraintsIntermediate;
import mellano.epi.datamanager.query.QueryExpression;
import mellano.epi.datamanager.xmldatastore.XmlDataStore;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A named store of business objects: its data maps say which intermediate (table) classes hold each business class,
 * its connector reaches the storage. The store "GEN_DS" exists from its first use, on the default data source.
 */
public class DataStore {
    private static final String genDataStoreNameCN = "GEN_DS";
    private static final Map<String, DataStore> stores = new LinkedHashMap<>();
    private static final Map<Class, DataStore[]> storeOf = new java.util.concurrent.ConcurrentHashMap<>();

    /** Forgets which store maps which class (after stores or maps change). */
    static void changed() {
        storeOf.clear();
    }

    private String name;
    private Connector connector;
    private final List<DataMap> dataMaps = new ArrayList<>();

    public DataStore() {
    }

    public DataStore(String name, Connector connector) {
        this.name = name;
        this.connector = connector;
    }

    // ---- registry ----

    public static DataStore find(String name) {
        synchronized (stores) {
            DataStore ds = stores.get(name);
            if (ds == null && genDataStoreNameCN.equals(name)) {
                ds = new DataStore(name, new JdbcConnector());
                stores.put(name, ds);
                changed();
            }
            return ds;
        }
    }

    public static DataStore[] getDataStores() {
        synchronized (stores) {
            return stores.values().toArray(new DataStore[0]);
        }
    }

    public static void remove(DataStore ds) {
        synchronized (stores) {
            if (ds != null && stores.get(ds.getName()) == ds) stores.remove(ds.getName());
        }
        changed();
    }

    /** Registers the store under its name; a store declared again under the same name takes over the earlier one's maps. */
    public void endData() throws DataMapException {
        synchronized (stores) {
            DataStore old = stores.get(name);
            if (old != null && old != this) {
                for (DataMap m : old.dataMaps) if (!dataMaps.contains(m)) dataMaps.add(m);
                if (connector == null) connector = old.connector;
            }
            if (connector == null) connector = new JdbcConnector();
            stores.put(name, this);
        }
        changed();
        for (DataMap m : getDataMaps()) {
            m.setDataStore(this);
            m.resolve();
        }
    }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public Connector getConnector() { return connector; }

    public void setConnector(Connector c) { connector = c; }

    public synchronized DataMap[] getDataMaps() { return dataMaps.toArray(new DataMap[0]); }

    public synchronized void setDataMaps(DataMap[] maps) {
        dataMaps.clear();
        if (maps != null) dataMaps.addAll(Arrays.asList(maps));
        changed();
    }

    public synchronized void addDataMap(DataMap m) {
        if (!dataMaps.contains(m)) dataMaps.add(m);
        changed();
    }

    /** Managed or not, a store is handled alike here. */
    public void setManagedStore(boolean b) { }

    public String toString() { return "DataStore " + name; }

    // ---- which maps hold a class ----

    /** The maps of the nearest class in cls's superclass chain that this store maps, ordered by table dependency. */
    synchronized DataMap[] mapsFor(Class cls) {
        for (Class c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            List<DataMap> l = new ArrayList<>();
            for (DataMap m : dataMaps) if (m.getBizClass() == c && m.getReplacement() == null) l.add(m);
            if (l.isEmpty()) for (DataMap m : dataMaps) if (m.getBizClass() == c) l.add(m);
            if (!l.isEmpty()) {
                l.sort((a, b) -> Integer.compare(order(a), order(b)));
                return l.toArray(new DataMap[0]);
            }
        }
        return new DataMap[0];
    }

    private static int order(DataMap m) {
        try {
            Object o = m.newIntermediate();
            return o instanceof JdbcIntermediate ? ((JdbcIntermediate) o).getDependencyOrder() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The store that maps cls (or its nearest mapped superclass), or null. */
    static DataStore storeFor(Class cls) {
        DataStore[] known = storeOf.get(cls);
        if (known != null) return known[0];
        DataStore ds = findStoreFor(cls);
        storeOf.put(cls, new DataStore[] {ds});
        return ds;
    }

    private static DataStore findStoreFor(Class cls) {
        DataStore[] all = getDataStores();
        for (Class c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (DataStore ds : all) {
                if (ds instanceof XmlDataStore) continue;
                for (DataMap m : ds.getDataMaps()) if (m.getBizClass() == c) return ds;
            }
        }
        return null;
    }

    /** Stores whose maps hold subclasses of cls (for loading through a base class no map names). */
    static List<DataMap> subclassMaps(Class cls) {
        List<DataMap> l = new ArrayList<>();
        for (DataStore ds : getDataStores()) {
            if (ds instanceof XmlDataStore) continue;
            for (DataMap m : ds.getDataMaps()) if (cls.isAssignableFrom(m.getBizClass())) l.add(m);
        }
        return l;
    }

    private DataMap[] requireMaps(Object obj) throws DataStoreException {
        DataMap[] ms = mapsFor(DataManager.declaredClass(obj.getClass()));
        if (ms.length == 0) throw new DataStoreException("Data store " + name + " has no data map for " + obj.getClass().getName());
        return ms;
    }

    /** obj's maps that may write rows (a map with direction intermediateToBiz only reads). */
    private DataMap[] writeMaps(Object obj) throws DataStoreException {
        List<DataMap> l = new ArrayList<>();
        for (DataMap m : requireMaps(obj)) if (m.getDirection() != Direction.intermediateToBizCN) l.add(m);
        return l.toArray(new DataMap[0]);
    }

    private static Attribute[] pkInt(DataMap m) throws DataStoreException {
        ValueMap pk = m.getPKMap(Side.intermediateCN);
        if (pk == null) throw new DataStoreException("Data map " + m.getName() + " has no primary key map");
        return pk.getIntermediateAtrs();
    }

    private static Object keyIntermediate(DataMap m, Object biz) throws DataMapException {
        Object inter = m.newIntermediate();
        ValueMap pk = m.getPKMap(Side.bizCN);
        if (pk != null) pk.apply(biz, inter, Direction.bizToIntermediateCN);
        return inter;
    }

    private static void flushPending() throws DataStoreException {
        Transaction t = Transaction.working();
        if (t == null || t.isFlushing()) return;
        try {
            t.flush();
        } catch (DataStoreException e) {
            throw e;
        } catch (DataManagerException e) {
            throw new DataStoreException(e.getMessage(), e);
        }
    }

    // ---- writing ----

    /** Writes obj's rows; rows already written (create outside a transaction) are updated. */
    public void insertObject(Object obj) throws DataStoreException {
        BoState st = BoState.of(obj);
        if (st != null && st.managed) {
            updateCount(obj, null);
            st.dirty.clear();
            return;
        }
        for (DataMap m : writeMaps(obj)) {
            Object inter = m.newIntermediate();
            m.mapAll(obj, inter, Direction.bizToIntermediateCN);
            connector.insertObject((Intermediate) inter, m.getAllMappedAttributes(Side.intermediateCN));
        }
        DataManager.stored(obj);
    }

    public void insertObject(Persistent obj) throws DataStoreException {
        insertObject((Object) obj);
    }

    /** Writes the given business attributes of obj (all mapped ones when atrs is null) to its rows. */
    public void updateAttributes(Object obj, Attribute[] atrs) throws DataStoreException {
        updateCount(obj, atrs);
    }

    public void updateAttributes(Persistent obj, Attribute[] atrs) throws DataStoreException {
        updateCount(obj, atrs);
    }

    private int updateCount(Object obj, Attribute[] atrs) throws DataStoreException {
        int rows = 0;
        for (DataMap m : writeMaps(obj)) {
            Attribute[] bizAtrs = atrs == null ? m.getAllMappedAttributes(Side.bizCN) : atrs;
            Attribute[] set = m.getMappedAttributes(bizAtrs, Side.bizCN, Direction.bizToIntermediateCN);
            Attribute[] cons = pkInt(m);
            List<Attribute> l = new ArrayList<>();
            for (Attribute a : set) if (!Arrays.asList(cons).contains(a)) l.add(a);
            if (l.isEmpty()) {
                rows++;
                continue;
            }
            Object inter = keyIntermediate(m, obj);
            m.mapSome(obj, inter, Direction.bizToIntermediateCN, bizAtrs, Side.bizCN);
            ValueMap pk = m.getPKMap(Side.bizCN);
            pk.apply(obj, inter, Direction.bizToIntermediateCN);
            if (connector instanceof JdbcConnector) {
                boolean ok = ((JdbcConnector) connector).updateAttributes((Intermediate) inter, l.toArray(new Attribute[0]), cons, UpdateStrictness.atMostOneCN);
                if (ok) rows++;
            } else {
                connector.updateAttributes((Intermediate) inter, l.toArray(new Attribute[0]), cons);
                rows++;
            }
        }
        return rows;
    }

    /** obj's rows stored under the key oldPk (of its key attribute a) take its present key. */
    void moveKey(Object obj, Attribute a, Object oldPk) throws DataManagerException {
        Object was = DataManagerFactory.get().createTemporary(DataManager.declaredClass(obj.getClass()));
        DataManagerFactory.get().setPrimaryKeyOf(was, oldPk);
        for (DataMap m : writeMaps(obj)) {
            ValueMap pkm = m.getPKMap(Side.bizCN);
            if (pkm == null || pkm.getBizAtrs().length != 1 || !pkm.uses(a, Side.bizCN)) continue;
            Attribute[] pk = pkInt(m);
            JdbcIntermediate now = (JdbcIntermediate) keyIntermediate(m, obj), before = (JdbcIntermediate) keyIntermediate(m, was);
            connector.updateAttributes(new JdbcModifiableConstraintsIntermediate(now, before, pk, pk), pk, pk);
        }
    }

    /** Updates obj's rows, inserting them when they do not exist yet. */
    public void updateOrInsert(Persistent obj, Attribute[] atrs) throws DataStoreException {
        flushPending();
        if (exists(obj)) updateCount(obj, atrs);
        else insertObject((Object) obj);
    }

    private boolean exists(Object obj) throws DataStoreException {
        DataMap m = requireMaps(obj)[0];
        List rows = new ArrayList();
        Object inter = keyIntermediate(m, obj);
        connector.queryByExample(m.getIntermediateClass(), (Intermediate) inter, pkInt(m), pkInt(m), rows);
        return !rows.isEmpty();
    }

    public void deleteObject(Object obj) throws DataStoreException {
        DataMap[] ms = writeMaps(obj);
        for (int i = ms.length - 1; i >= 0; i--) {
            Object inter = keyIntermediate(ms[i], obj);
            connector.deleteObject((Intermediate) inter, pkInt(ms[i]));
        }
    }

    // ---- reading ----

    /** Reads the given attributes (all mapped ones when atrs is null or empty) of obj from its rows. */
    public void readAttributes(Persistent obj, Attribute[] atrs) throws DataStoreException {
        flushPending();
        BoState st = BoState.of(obj);
        if (st != null) st.loading++;
        try {
            for (DataMap m : requireMaps(obj)) {
                Object inter = keyIntermediate(m, obj);
                List rows = new ArrayList();
                connector.queryByExample(m.getIntermediateClass(), (Intermediate) inter, pkInt(m), m.getAllMappedAttributes(Side.intermediateCN), rows);
                if (rows.isEmpty()) continue;
                if (atrs == null || atrs.length == 0) m.mapAllNoChecks(rows.get(0), obj, Direction.intermediateToBizCN);
                else m.mapSome(rows.get(0), obj, Direction.intermediateToBizCN, atrs, Side.bizCN);
            }
        } finally {
            if (st != null) st.loading--;
        }
    }

    /** The object of class cls with the key pk read from this store, or null when no row has it. */
    public Object loadByKey(Class cls, Serializable pk) throws DataStoreException {
        flushPending();
        DataMap[] ms = mapsFor(cls);
        if (ms.length == 0) return null;
        Object holder;
        try {
            holder = DataManagerFactory.get().createTemporary(ms[0].getBizClass());
        } catch (DataManagerException e) {
            throw new DataStoreException(e.getMessage(), e);
        }
        DataManagerFactory.get().setPrimaryKeyOf(holder, pk);
        Object inter = keyIntermediate(ms[0], holder);
        List rows = new ArrayList();
        connector.queryByExample(ms[0].getIntermediateClass(), (Intermediate) inter, pkInt(ms[0]), ms[0].getAllMappedAttributes(Side.intermediateCN), rows);
        if (rows.isEmpty()) return null;
        Set made = newMade();
        Object o = null;
        for (Object r : rows) {
            // further rows of the key add their collecting value maps' values (an object spread over several rows)
            Object x = toBiz(ms[0], r, made);
            if (o == null) o = x;
        }
        return cls.isInstance(o) ? o : null;
    }

    /** The business object of an intermediate row: the cached object of its key, else a new one filled from all its maps. */
    Object toBiz(DataMap m, Object inter) throws DataStoreException {
        return toBiz(m, inter, null);
    }

    /**
     * Like toBiz(m, inter); made holds the objects this query made so far: a further row of one of them (an object
     * spread over several rows) still gets the values of the collecting value maps.
     */
    Object toBiz(DataMap m, Object inter, Set made) throws DataStoreException {
        DataManager dm = DataManagerFactory.get();
        java.util.function.Function<String, Object> finder = DataManagerFactory.finderFor(m.getBizClass());
        if (finder != null) {
            // objects of this class live in their own manager: the row's key finds them there
            ValueMap pkm = m.getPKMap(Side.intermediateCN);
            Attribute[] ka = pkm != null ? pkm.getIntermediateAtrs() : new Attribute[] {Attribute.getAttribute(m.getIntermediateClass(), "OBJID")};
            Object key = ka.length == 0 || ka[0] == null ? null : ka[0].getAccessor().get(inter);
            return key == null ? null : finder.apply(key.toString());
        }
        Object obj;
        try {
            obj = dm.newInstance(m.getBizClass(inter));
        } catch (DataManagerException e) {
            throw new DataStoreException(e.getMessage(), e);
        }
        BoState st = BoState.of(obj);
        if (st != null) {
            st.loading++;
            st.collectionsDetermined();
        }
        try {
            ValueMap pkm = m.getPKMap(Side.intermediateCN);
            if (pkm != null) {
                pkm.apply(inter, obj, Direction.intermediateToBizCN);
                Object cached = dm.cached(m.getBizClass(), dm.getPrimaryKeyOf(obj));
                if (cached != null && cached != obj) {
                    if (made != null && made.contains(cached)) collect(m, inter, cached);
                    return cached;
                }
            }
            m.mapAllNoChecks(inter, obj, Direction.intermediateToBizCN);
            for (DataMap o : mapsFor(m.getBizClass())) {
                if (o == m) continue;
                Object key = keyIntermediate(o, obj);
                List rows = new ArrayList();
                connector.queryByExample(o.getIntermediateClass(), (Intermediate) key, pkInt(o), o.getAllMappedAttributes(Side.intermediateCN), rows);
                for (int i = 0; i < rows.size(); i++) {
                    if (i == 0) o.mapAllNoChecks(rows.get(0), obj, Direction.intermediateToBizCN);
                    else o.mapCollecting(rows.get(i), obj);
                }
            }
        } finally {
            if (st != null) st.loading--;
        }
        Object res = dm.loaded(obj);
        if (made != null) made.add(res);
        return res;
    }

    private static void collect(DataMap m, Object inter, Object obj) throws DataMapException {
        BoState st = BoState.of(obj);
        if (st != null) st.loading++;
        try {
            m.mapCollecting(inter, obj);
        } finally {
            if (st != null) st.loading--;
        }
    }

    private static Set newMade() {
        return java.util.Collections.newSetFromMap(new java.util.IdentityHashMap());
    }

    /** Adds to out the objects whose attributes atrs (the determined ones when null) equal those of example; returns their number. */
    public int queryByExample(Object example, Attribute[] atrs, Collection out) throws DataStoreException {
        flushPending();
        DataMap m = requireMaps(example)[0];
        if (atrs == null) {
            List<Attribute> l = new ArrayList<>();
            for (Attribute a : Attribute.getAttributes(m.getBizClass())) if (BoInterceptor.determined(example, a)) l.add(a);
            atrs = l.toArray(new Attribute[0]);
        }
        Attribute[] mapped = m.mapsAttributes(atrs, Side.bizCN, Direction.bizToIntermediateCN);
        Object inter = m.newIntermediate();
        m.mapSome(example, inter, Direction.bizToIntermediateCN, mapped, Side.bizCN);
        Attribute[] cons = m.getMappedAttributes(mapped, Side.bizCN, Direction.bizToIntermediateCN);
        List rows = new ArrayList();
        connector.queryByExample(m.getIntermediateClass(), (Intermediate) inter, cons, m.getAllMappedAttributes(Side.intermediateCN), rows);
        int n = 0;
        Set made = newMade(), seen = newMade();
        for (Object r : rows) {
            Object o = toBiz(m, r, made);
            if (seen.add(o) && matches(example, o, atrs, mapped)) {
                out.add(o);
                n++;
            }
        }
        return n;
    }

    /** The attributes no map constrained in SQL are compared in memory. */
    private static boolean matches(Object example, Object o, Attribute[] atrs, Attribute[] mapped) {
        for (Attribute a : atrs) {
            if (Arrays.asList(mapped).contains(a)) continue;
            if (!a.getDeclaringClass().isInstance(o)) return false;
            Object x = a.getAccessor().get(example), y = a.getAccessor().get(o);
            if (x == null ? y != null : !x.equals(y)) return false;
        }
        return true;
    }

    /** Adds to out the objects of the expression's class (from this store) that satisfy it; returns their number. */
    public int query(QueryExpression qe, Collection out) throws DataStoreException {
        flushPending();
        DataMap[] ms = mapsFor(qe.getQueryClass());
        List<DataMap> maps = new ArrayList<>();
        if (ms.length > 0) maps.add(ms[0]);
        else for (DataMap m : subclassMaps(qe.getQueryClass())) if (m.getDataStore() == this) maps.add(m);
        int n = 0;
        Set made = newMade();
        for (DataMap m : maps) {
            List rows = new ArrayList();
            connector.queryByExample(m.getIntermediateClass(), null, new Attribute[0], m.getAllMappedAttributes(Side.intermediateCN), rows);
            for (Object r : rows) {
                Object o = toBiz(m, r, made);
                if (qe.matches(o) && !out.contains(o)) {
                    out.add(o);
                    n++;
                }
            }
        }
        return n;
    }

    // ---- native queries ----

    private JdbcConnector jdbc() throws DataStoreException {
        if (!(connector instanceof JdbcConnector)) throw new DataStoreException("Data store " + name + " has no JDBC connector");
        return (JdbcConnector) connector;
    }

    /** The intermediate attributes that the business attributes atrs map to (all mapped ones when atrs is empty). */
    private static Attribute[] intAtrs(DataMap m, Attribute[] atrs) {
        if (atrs == null || atrs.length == 0) return null;
        return m.getMappedAttributes(atrs, Side.bizCN, Direction.intermediateToBizCN);
    }

    public int nativeQuery(DataMap m, Attribute[] atrs, String sql, Collection out) throws DataStoreException {
        return nativeQuery(m, atrs, sql, null, out);
    }

    /** Runs sql; each row is read into an intermediate of the map and converted to its business object. */
    public int nativeQuery(DataMap m, Attribute[] atrs, String sql, Object[] binds, Collection out) throws DataStoreException {
        flushPending();
        List rows = new ArrayList();
        Attribute[] ia = intAtrs(m, atrs);
        if (!isSelect(sql)) {
            if (ia == null) ia = m.getAllMappedAttributes(Side.intermediateCN);
            sql = selectPrefix(m, ia) + " " + (sql == null ? "" : sql);
        }
        jdbc().nativeQuery(sql, binds, m.getIntermediateClass(), ia, rows);
        return addAll(m, rows, out);
    }

    private int addAll(DataMap m, List rows, Collection out) throws DataStoreException {
        int n = 0;
        Set made = newMade(), seen = newMade();
        for (Object r : rows) {
            Object o = toBiz(m, r, made);
            if (o != null && seen.add(o)) {
                out.add(o);
                n++;
            }
        }
        return n;
    }

    public QueryCursor nativeQuery(DataMap m, Attribute[] atrs, String sql) throws DataStoreException {
        return nativeQuery(m, atrs, sql, (Object[]) null);
    }

    public QueryCursor nativeQuery(DataMap m, Attribute[] atrs, String sql, Object[] binds) throws DataStoreException {
        List l = new ArrayList();
        nativeQuery(m, atrs, sql, binds, l);
        return new QueryCursor(l);
    }

    private static boolean isSelect(String sql) {
        String t = sql == null ? "" : sql.trim().toUpperCase();
        while (t.startsWith("(")) t = t.substring(1).trim();
        return t.startsWith("SELECT") || t.startsWith("WITH");
    }

    /** "SELECT <columns of atrs> FROM <table of the map>", for a query given as its WHERE part only. */
    private static String selectPrefix(DataMap m, Attribute[] ia) throws DataStoreException {
        JdbcIntermediate j;
        try {
            j = (JdbcIntermediate) m.newIntermediate();
        } catch (ClassCastException e) {
            throw new DataStoreException("Data map " + m.getName() + " has no JDBC intermediate class");
        }
        StringBuilder sb = new StringBuilder("SELECT ");
        for (int i = 0; i < ia.length; i++) sb.append(i == 0 ? "" : ", ").append(j.getColumnName(ia[i]));
        return sb.append(" FROM ").append(j.getTableName()).toString();
    }

    /** Like nativeQuery, with the intermediate attributes read by column position given directly. */
    public int nativeQueryIntAtrs(DataMap m, Attribute[] intAtrs, String sql, Collection out) throws DataStoreException {
        return nativeQueryIntAtrs(m, intAtrs, sql, null, out);
    }

    public int nativeQueryIntAtrs(DataMap m, Attribute[] intAtrs, String sql, Object[] binds, Collection out) throws DataStoreException {
        if (m == null) throw new DataStoreException("nativeQueryIntAtrs needs a data map: " + sql);
        flushPending();
        List rows = new ArrayList();
        if (!isSelect(sql)) sql = selectPrefix(m, intAtrs) + " " + sql;
        jdbc().nativeQuery(sql, binds, m.getIntermediateClass(), intAtrs, rows);
        return addAll(m, rows, out);
    }
}
