// Stand-in for the platform's value map (mellano.epi.datamanager), written from the project's calls.
package mellano.epi.datamanager;

import mellano.epi.reflect.Attribute;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps one or more attributes of the business class to one or more attributes of the intermediate class.
 * Without a filter the values are copied pairwise (with type conversion). A filter is a public static method
 * "package.Class.method" called with the source values and either returning the target value(s) (an array for
 * several targets), or taking the source and/or target object as further parameters and setting the target itself,
 * or the holder form f(ValueMap, holders of the source values..., holders receiving the target values...).
 */
public class ValueMap {
    private DataMap dataMap;
    private String[] bizNames = new String[0];
    private String[] intermediateNames = new String[0];
    private Attribute[] bizAtrs;
    private Attribute[] intAtrs;
    private String toIntermediateFilter;
    private String toBizFilter;
    private Method toIntMethod;
    private Method toBizMethod;
    private boolean primaryKey;
    private boolean constraint;
    private Direction direction = Direction.bothCN;
    private Object defaultValue;

    public ValueMap(String biz, String intermediate) {
        bizNames = split(biz);
        intermediateNames = split(intermediate);
    }

    public void setToIntermediate(String filter) { toIntermediateFilter = blank(filter); }

    public void setToBiz(String filter) { toBizFilter = blank(filter); }

    public void setPrimaryKey(boolean pk) { primaryKey = pk; }

    public void setConstraint(boolean c) { constraint = c; }

    public void setDirection(String d) { direction = Direction.fromString(d); }

    public void setDefault(String v) { defaultValue = v; }

    public boolean isPrimaryKey() { return primaryKey; }

    public boolean isConstraint() { return constraint || primaryKey; }

    public Direction getDirection() { return direction; }

    public Attribute[] getBizAtrs() { return bizAtrs.clone(); }

    public Attribute[] getIntermediateAtrs() { return intAtrs.clone(); }

    public Attribute[] getAtrs(Side side) { return side == Side.bizCN ? getBizAtrs() : getIntermediateAtrs(); }

    private static String blank(String s) {
        return s == null || s.trim().length() == 0 ? null : s.trim();
    }

    private static String[] split(String s) {
        if (s == null || s.trim().length() == 0) return new String[0];
        String[] p = s.trim().split("\\s*,\\s*");
        return p;
    }

    /** Resolves the attribute names against the map's classes. */
    void resolve(DataMap map) throws DataMapException {
        this.dataMap = map;
        bizAtrs = resolve(map.getBizClass(), bizNames, map);
        intAtrs = resolve(map.getIntermediateClass(), intermediateNames, map);
        if (toIntermediateFilter == null && toBizFilter == null && bizAtrs.length != intAtrs.length) {
            throw new DataMapException("Data map " + map.getName() + ": " + this + " maps " + bizAtrs.length + " to " + intAtrs.length + " attributes without a filter");
        }
        toIntMethod = toIntermediateFilter == null ? null : findFilter(toIntermediateFilter, bizAtrs.length, map.getBizClass(), map.getIntermediateClass());
        toBizMethod = toBizFilter == null ? null : findFilter(toBizFilter, intAtrs.length, map.getIntermediateClass(), map.getBizClass());
    }

    private static Attribute[] resolve(Class cls, String[] names, DataMap map) throws DataMapException {
        Attribute[] res = new Attribute[names.length];
        for (int i = 0; i < names.length; i++) {
            res[i] = Attribute.getAttribute(cls, names[i]);
            if (res[i] == null) throw new DataMapException("Data map " + map.getName() + ": class " + cls.getName() + " has no attribute " + names[i]);
        }
        return res;
    }

    /** The static method of the filter's name; among overloads the one whose parameters fit the n source values and the target. */
    private static Method findFilter(String spec, int n, Class srcClass, Class trgClass) throws DataMapException {
        int dot = spec.lastIndexOf('.');
        Method best = null;
        int bestScore = -1;
        try {
            Class c = Class.forName(spec.substring(0, dot));
            for (Method m : c.getMethods()) {
                if (!m.getName().equals(spec.substring(dot + 1)) || !Modifier.isStatic(m.getModifiers())) continue;
                int sc = fit(m, n, srcClass, trgClass);
                if (sc > bestScore) {
                    best = m;
                    bestScore = sc;
                }
            }
        } catch (Exception e) {
            throw new DataMapException("Filter function " + spec + " not found: " + e, e);
        }
        if (best == null) throw new DataMapException("Filter function " + spec + " not found");
        return best;
    }

    /** 3: returns the target value from the n source values, or takes the target object after them; 2: takes the source object too; 1: holder form. */
    private static int fit(Method m, int n, Class srcClass, Class trgClass) {
        Class[] pt = m.getParameterTypes();
        boolean ret = m.getReturnType() != void.class;
        if (pt.length > 0 && pt[0] == ValueMap.class) return 1;
        if (pt.length == n && ret) return 3;
        if (pt.length == n + 1 && pt[n].isAssignableFrom(trgClass)) return 3;
        if (pt.length == n + 1 && pt[n].isAssignableFrom(srcClass) && ret) return 2;
        if (pt.length == n + 2 && (pt[n].isAssignableFrom(srcClass) || pt[n].isAssignableFrom(trgClass))) return 2;
        return 0;
    }

    /** Copies the values from one side to the other in the given direction. */
    public void apply(Object from, Object to, Direction dir) throws DataMapException {
        if (dir == Direction.bothCN) dir = dataMap != null && dataMap.getBizClass().isInstance(from) ? Direction.bizToIntermediateCN : Direction.intermediateToBizCN;
        if (!direction.allows(dir)) return;
        boolean toInt = dir == Direction.bizToIntermediateCN;
        Attribute[] src = toInt ? bizAtrs : intAtrs;
        Attribute[] trg = toInt ? intAtrs : bizAtrs;
        Method f = toInt ? toIntMethod : toBizMethod;
        if (toInt && src.length > 0 && !anyDetermined(from, src)) return;
        Object[] vals = new Object[src.length];
        for (int i = 0; i < src.length; i++) vals[i] = src[i].getAccessor().get(from);
        if (f == null) {
            if ((toInt ? toIntermediateFilter : toBizFilter) == null && (toInt ? toBizFilter : toIntermediateFilter) != null && src.length != trg.length) return;
            for (int i = 0; i < trg.length && i < vals.length; i++) setValue(to, trg[i], vals[i]);
            return;
        }
        try {
            call(f, from, to, vals, trg);
        } catch (InvocationTargetException e) {
            throw new DataMapException("Filter " + f.getName() + " failed: " + e.getCause(), e.getCause());
        } catch (Exception e) {
            throw new DataMapException("Filter " + f.getName() + " failed: " + e, e);
        }
    }

    /** Whether the to-biz filter takes the business object itself (it collects: one call per row, e.g. adds to a collection). */
    boolean collects() {
        if (toBizMethod == null) return false;
        Class[] pt = toBizMethod.getParameterTypes();
        for (int i = intAtrs.length; i < pt.length; i++) if (pt[i].isAssignableFrom(dataMap.getBizClass())) return true;
        return false;
    }

    private static boolean anyDetermined(Object o, Attribute[] atrs) {
        for (Attribute a : atrs) if (BoInterceptor.determined(o, a)) return true;
        return false;
    }

    /** Sets the declared default on the target side of obj when the attribute is still null. */
    void applyDefault(Object obj, Side side) {
        if (defaultValue == null) return;
        for (Attribute a : getAtrs(side)) if (a.getAccessor().get(obj) == null) setValue(obj, a, defaultValue);
    }

    private void call(Method f, Object from, Object to, Object[] vals, Attribute[] trg) throws Exception {
        Class[] pt = f.getParameterTypes();
        Object[] args = new Object[pt.length];
        if (pt.length > 0 && pt[0] == ValueMap.class) {
            args[0] = this;
            Object[] holders = new Object[pt.length];
            for (int i = 1; i < pt.length; i++) {
                if (pt[i].isPrimitive()) {
                    args[i] = DataManager.zero(pt[i]);
                    continue;
                }
                holders[i] = pt[i].getDeclaredConstructor().newInstance();
                if (i - 1 < vals.length) holderSet(holders[i], vals[i - 1]);
                args[i] = holders[i];
            }
            f.invoke(null, args);
            int first = 1 + vals.length;
            if (first + trg.length > pt.length) first = pt.length - trg.length;
            for (int i = 0; i < trg.length; i++) if (holders[first + i] != null) setValue(to, trg[i], holderGet(holders[first + i]));
            return;
        }
        for (int i = 0; i < pt.length; i++) {
            if (i < vals.length) {
                args[i] = DataManager.convert(vals[i], pt[i]);
            } else if (to != null && pt[i].isInstance(to) && (i == pt.length - 1 || from == null || !pt[i].isInstance(from))) {
                args[i] = to;
            } else if (from != null && pt[i].isInstance(from)) {
                args[i] = from;
            } else {
                args[i] = DataManager.zero(pt[i]);
            }
        }
        Object r = f.invoke(null, args);
        if (f.getReturnType() == void.class || trg.length == 0) return;
        if (trg.length > 1 && r != null && r.getClass().isArray()) {
            int n = java.lang.reflect.Array.getLength(r);
            for (int i = 0; i < trg.length && i < n; i++) setValue(to, trg[i], java.lang.reflect.Array.get(r, i));
        } else {
            setValue(to, trg[0], r);
        }
    }

    private static Field valueField(Object holder) throws NoSuchFieldException {
        Field fl = holder.getClass().getField("value");
        fl.setAccessible(true);
        return fl;
    }

    private static void holderSet(Object holder, Object v) throws Exception {
        Field fl = valueField(holder);
        fl.set(holder, DataManager.convert(v, fl.getType()));
    }

    private static Object holderGet(Object holder) throws Exception {
        return valueField(holder).get(holder);
    }

    static void setValue(Object to, Attribute a, Object v) {
        a.getAccessor().set(to, DataManager.convert(v, a.getType()));
    }

    /** Applies each of the value maps from one object to the other. */
    public static void apply(Object from, Object to, Direction dir, ValueMap[] maps) throws DataMapException {
        if (maps == null) return;
        for (ValueMap vm : maps) if (vm != null) vm.apply(from, to, dir);
    }

    /** Whether this map reads or writes attribute a on the given side. */
    public boolean uses(Attribute a, Side side) {
        for (Attribute x : side == Side.bizCN ? bizAtrs : intAtrs) if (x == a || x.getName().equals(a.getName()) && x.getDeclaringClass().isAssignableFrom(a.getDeclaringClass())) return true;
        return false;
    }

    public String toString() {
        return String.join(",", bizNames) + "=" + String.join(",", intermediateNames);
    }
}
