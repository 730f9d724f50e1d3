// Stand-in for the platform's data map (mellano.epi.datamanager), written from the project's calls.
package mellano.epi.datamanager;

import mellano.epi.reflect.Attribute;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps a business class to an intermediate (table) class, attribute by attribute through value maps.
 * Declared in a DAT file (public no-arg constructor, setters, then endData()), e.g. with the compact form:
 * name="RoleMap" dataStore="GEN_DS" bizClass="mellano.oms.hrm.Role" intermediateClass="mellano.oms.hrm.db.TBROLE"
 * maps="ObjName=ROLE_ID pk; roleId=ROLE_ID; roleName=ROLE_NAME"
 * where each entry is bizAtr[,bizAtr]=intAtr[,intAtr] followed by the options pk, constraint, toBiz, toInt,
 * toInt=package.Class.method, toBiz=package.Class.method.
 * Several maps of one business class (one per table) are associated: an object is stored through all of them.
 */
public class DataMap {
    private static final Map<String, DataMap> maps = new LinkedHashMap<>();

    private String name;
    private DataStore dataStore;
    private String dataStoreName;
    private Class bizClass;
    private Class intermediateClass;
    private Direction direction = Direction.bothCN;
    private String replacementName;
    private List<ValueMap> valueMaps = new ArrayList<>();
    private boolean resolved;
    private String classAttribute;

    public DataMap() {
    }

    // ---- declaration ----

    public void setName(String name) { this.name = name; }

    public String getName() { return name; }

    public void setDataStore(DataStore ds) {
        this.dataStore = ds;
        DataStore.changed();
    }

    public void setDataStoreName(String n) { this.dataStoreName = n; }

    public DataStore getDataStore() {
        if (dataStore == null && dataStoreName != null) dataStore = DataStore.find(dataStoreName);
        return dataStore;
    }

    public void setBizClass(Class c) {
        bizClass = c;
        DataStore.changed();
    }

    public void setBizClassName(String n) throws ClassNotFoundException { bizClass = Class.forName(n.trim()); }

    public void setIntermediateClass(Class c) { intermediateClass = c; }

    public void setIntermediateClassName(String n) throws ClassNotFoundException { intermediateClass = Class.forName(n.trim()); }

    public Class getBizClass() { return bizClass; }

    public Class getIntermediateClass() { return intermediateClass; }

    public Class getClass(Side side) { return side == Side.bizCN ? bizClass : intermediateClass; }

    /** DAT: the intermediate attribute whose value names the business subclass of each row (e.g. ALGORITHM). */
    public void setClassAttribute(String a) { classAttribute = a == null || a.trim().length() == 0 ? null : a.trim(); }

    /** The business class of the row inter: the subclass its class attribute names, else the map's business class. */
    public Class getBizClass(Object inter) throws DataMapException {
        if (classAttribute == null) return bizClass;
        Attribute a = Attribute.getAttribute(intermediateClass, classAttribute);
        if (a == null) throw new DataMapException("Data map " + name + ": " + intermediateClass.getName() + " has no attribute " + classAttribute);
        Object v = a.getAccessor().get(inter);
        String cn = v == null ? "" : v.toString().trim();
        if (cn.length() == 0) return bizClass;
        try {
            Class c = Class.forName(cn, true, bizClass.getClassLoader());
            if (bizClass.isAssignableFrom(c)) return c;
        } catch (ClassNotFoundException | LinkageError e) {
            // reported below
        }
        throw new DataMapException("Data map " + name + ": " + classAttribute + " value " + cn + " is not a subclass of " + bizClass.getName());
    }

    public void setDirectionName(String d) { direction = Direction.fromString(d); }

    public Direction getDirection() { return direction; }

    public void setReplacementName(String n) { replacementName = n; }

    public DataMap getReplacement() {
        return replacementName == null ? null : find(replacementName);
    }

    /** The compact form: "biz=INT pk; a,b=C toInt=pkg.Cls.f toBiz=pkg.Cls.g; ..." */
    public void setMaps(String spec) {
        for (String entry : spec.split(";")) {
            entry = entry.trim();
            if (entry.length() == 0) continue;
            String[] words = entry.split("\\s+");
            int eq = words[0].indexOf('=');
            ValueMap vm = new ValueMap(words[0].substring(0, eq), words[0].substring(eq + 1));
            for (int i = 1; i < words.length; i++) {
                String w = words[i];
                if (w.equals("pk")) vm.setPrimaryKey(true);
                else if (w.equals("constraint")) vm.setConstraint(true);
                else if (w.equals("toBiz") || w.equals("toInt")) vm.setDirection(w.equals("toBiz") ? "intermediateToBiz" : "bizToIntermediate");
                else if (w.startsWith("toInt=")) vm.setToIntermediate(w.substring(6));
                else if (w.startsWith("toBiz=")) vm.setToBiz(w.substring(6));
                else if (w.startsWith("default=")) vm.setDefault(w.substring(8));
            }
            valueMaps.add(vm);
        }
        resolved = false;
    }

    /** Registers the map under its name (DAT loading) and with its data store. */
    public void endData() throws DataMapException {
        if (name == null) name = bizClass.getName() + "->" + intermediateClass.getName();
        synchronized (maps) {
            maps.put(name, this);
        }
        resolve();
        DataStore ds = getDataStore();
        if (ds != null) ds.addDataMap(this);
    }

    void resolve() throws DataMapException {
        if (resolved) return;
        if (bizClass == null || intermediateClass == null) throw new DataMapException("Data map " + name + " lacks its business or intermediate class");
        for (ValueMap vm : valueMaps) vm.resolve(this);
        resolved = true;
    }

    public static DataMap find(String name) {
        synchronized (maps) {
            return maps.get(name);
        }
    }

    /** Nothing to rebuild: DataStore.mapsFor finds the maps of one business class in a store when it needs them. */
    public static void setAssociatedMapsForAllMaps() {
    }

    /** The object of class cls with key id from memory, else loaded from its data store. */
    public static Object findOrLoad(Class cls, String id) throws DataMapException {
        try {
            DataManager dm = DataManagerFactory.get();
            Object o = dm.findByPrimaryKey(cls, id);
            return o != null ? o : dm.queryByPrimaryKey(cls, id);
        } catch (DataMapException e) {
            throw e;
        } catch (DataManagerException e) {
            throw new DataMapException(e.getMessage(), e);
        }
    }

    // ---- mapping ----

    /** The object on the other side for input: a new intermediate for a business object, else the business object of the input's key. */
    public Object getOrCreate(Object input) throws DataMapException {
        try {
            resolve();
            if (bizClass.isInstance(input)) return newIntermediate();
            Serializable pk = calculatePrimaryKey(input, Side.intermediateCN, getPKMap(Side.intermediateCN));
            DataManager dm = DataManagerFactory.get();
            Object o = pk == null ? null : dm.findByPrimaryKey(bizClass, pk);
            return o != null ? o : dm.createTemporary(bizClass);
        } catch (DataMapException e) {
            throw e;
        } catch (DataManagerException e) {
            throw new DataMapException(e.getMessage(), e);
        }
    }

    Object newIntermediate() throws DataMapException {
        try {
            return DataManager.instantiate(intermediateClass);
        } catch (Exception e) {
            throw new DataMapException("Cannot create " + intermediateClass.getName() + ": " + e, e);
        }
    }

    public void mapAll(Object in, Object out, Direction dir) throws DataMapException {
        resolve();
        mapAllNoChecks(in, out, dir);
        if (dir == Direction.bizToIntermediateCN) {
            applyDefaultValues(out, Side.intermediateCN);
            Attribute a = classAttribute == null ? null : Attribute.getAttribute(intermediateClass, classAttribute);
            if (a != null) a.getAccessor().set(out, DataManager.declaredClass(in.getClass()).getName());
        }
    }

    public void mapAllNoChecks(Object in, Object out, Direction dir) throws DataMapException {
        resolve();
        if (dir == Direction.bothCN) dir = bizClass.isInstance(in) ? Direction.bizToIntermediateCN : Direction.intermediateToBizCN;
        for (ValueMap vm : valueMaps) vm.apply(in, out, dir);
    }

    /** Applies to biz the value maps whose filter collects from a further row inter of the same object. */
    void mapCollecting(Object inter, Object biz) throws DataMapException {
        resolve();
        for (ValueMap vm : valueMaps) if (vm.collects()) vm.apply(inter, biz, Direction.intermediateToBizCN);
    }

    /** Maps only the value maps that use one of atrs (on the given side). */
    void mapSome(Object in, Object out, Direction dir, Attribute[] atrs, Side side) throws DataMapException {
        resolve();
        for (ValueMap vm : valueMaps) {
            for (Attribute a : atrs) {
                if (vm.uses(a, side)) {
                    vm.apply(in, out, dir);
                    break;
                }
            }
        }
    }

    /** The attributes of atrs (on the given side) that this map maps in the given direction. */
    public Attribute[] mapsAttributes(Attribute[] atrs, Side side, Direction dir) {
        List<Attribute> l = new ArrayList<>();
        for (Attribute a : atrs) {
            for (ValueMap vm : valueMaps) {
                if (vm.getDirection().allows(dir) && vm.uses(a, side)) {
                    l.add(a);
                    break;
                }
            }
        }
        return l.toArray(new Attribute[0]);
    }

    /** The attributes on the other side that atrs (on the given side) map to. */
    public Attribute[] getMappedAttributes(Attribute[] atrs, Side side, Direction dir) {
        try {
            resolve();
        } catch (DataMapException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        List<Attribute> l = new ArrayList<>();
        for (Attribute a : atrs) {
            for (ValueMap vm : valueMaps) {
                if (vm.getDirection().allows(dir) && vm.uses(a, side)) {
                    for (Attribute o : vm.getAtrs(side.other())) if (!l.contains(o)) l.add(o);
                }
            }
        }
        return l.toArray(new Attribute[0]);
    }

    /** All attributes of the given side this map maps. */
    public Attribute[] getAllMappedAttributes(Side side) {
        try {
            resolve();
        } catch (DataMapException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        List<Attribute> l = new ArrayList<>();
        for (ValueMap vm : valueMaps) for (Attribute a : vm.getAtrs(side)) if (!l.contains(a)) l.add(a);
        if (side == Side.intermediateCN && classAttribute != null) {
            Attribute a = Attribute.getAttribute(intermediateClass, classAttribute);
            if (a != null && !l.contains(a)) l.add(a);
        }
        return l.toArray(new Attribute[0]);
    }

    public ValueMap getPKMap(Side side) {
        for (ValueMap vm : valueMaps) if (vm.isPrimaryKey()) return vm;
        return null;
    }

    public ValueMap[] getConstraintMaps(Side side) {
        List<ValueMap> l = new ArrayList<>();
        for (ValueMap vm : valueMaps) if (vm.isConstraint()) l.add(vm);
        return l.toArray(new ValueMap[0]);
    }

    /** The business key of obj (an object of the given side), computed through pkMap. */
    public Serializable calculatePrimaryKey(Object obj, Side side, ValueMap pkMap) throws DataMapException {
        if (pkMap == null) return null;
        resolve();
        if (side == Side.bizCN) {
            Attribute[] b = pkMap.getBizAtrs();
            return b.length == 0 ? null : (Serializable) b[0].getAccessor().get(obj);
        }
        try {
            Object tmp = DataManagerFactory.get().createTemporary(bizClass);
            pkMap.apply(obj, tmp, Direction.intermediateToBizCN);
            Attribute[] b = pkMap.getBizAtrs();
            return b.length == 0 ? null : (Serializable) b[0].getAccessor().get(tmp);
        } catch (DataMapException e) {
            throw e;
        } catch (DataManagerException e) {
            throw new DataMapException(e.getMessage(), e);
        }
    }

    /** Sets the declared default of every value map whose target attribute is still null. */
    public void applyDefaultValues(Object obj, Side side) {
        for (ValueMap vm : valueMaps) vm.applyDefault(obj, side);
    }

    /** Checks that every primary key attribute of obj (an object of the given side) is set. */
    public void validateAttributes(Object obj, Side side) throws DataMapException {
        ValueMap pk = getPKMap(side);
        if (pk == null) return;
        for (Attribute a : pk.getAtrs(side)) {
            if (a.getAccessor().get(obj) == null) throw new DataMapException("Data map " + name + ": key attribute " + a.getName() + " of " + obj.getClass().getName() + " is not set");
        }
    }

    public void validateObject(Object obj, Side side) throws DataMapException {
        Class c = getClass(side);
        if (obj == null || !c.isInstance(obj)) throw new DataMapException("Data map " + name + ": " + obj + " is not a " + c.getName());
    }

    public String toString() {
        return "DataMap " + name + " (" + (bizClass == null ? null : bizClass.getName()) + " <-> " + (intermediateClass == null ? null : intermediateClass.getName()) + ")";
    }
}
