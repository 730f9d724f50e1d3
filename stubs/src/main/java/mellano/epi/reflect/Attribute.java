// Stand-in for the platform's attribute reflection (mellano.epi.reflect), written from the project's calls.
package mellano.epi.reflect;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An attribute is a get/set method pair (getX() or, for booleans, isX() returning T, void setX(T)); its name is X with its case kept.
 * Instances are canonical: a subclass shares the Attribute objects of its superclass, whose ranks come first.
 */
public class Attribute {
    private static final Map<Class, Attribute[]> byClass = new ConcurrentHashMap<>();
    private static final Map<Class, Map<String, Attribute>> byName = new ConcurrentHashMap<>();

    private final String name;
    private final Class declaringClass;
    private final Class type;
    private final int rank;
    private final Method getter;
    private final Method setter;
    private final AttributeAccessor accessor;

    Attribute(String name, Class declaringClass, Method getter, Method setter, int rank) {
        this.name = name;
        this.declaringClass = declaringClass;
        this.getter = getter;
        this.setter = setter;
        this.type = getter.getReturnType();
        this.rank = rank;
        getter.setAccessible(true);
        setter.setAccessible(true);
        this.accessor = new AttributeAccessor(this);
    }

    public static Attribute[] getAttributes(Class cls) {
        if (cls == null) return new Attribute[0];
        Attribute[] res = byClass.get(cls);
        if (res == null) {
            res = build(cls);
            byClass.put(cls, res);
            Map<String, Attribute> m = new HashMap<>();
            for (Attribute a : res) m.put(a.name, a);
            byName.put(cls, m);
        }
        return res.clone();
    }

    public static Attribute getAttribute(Class cls, String name) {
        if (cls == null || name == null) return null;
        getAttributes(cls);
        return byName.get(cls).get(name);
    }

    public static Attribute requireAttribute(Class cls, String name) {
        Attribute a = getAttribute(cls, name);
        if (a == null) {
            throw new IllegalArgumentException("Class " + (cls == null ? null : cls.getName()) + " has no attribute " + name);
        }
        return a;
    }

    private static synchronized Attribute[] build(Class cls) {
        Attribute[] done = byClass.get(cls);
        if (done != null) return done;
        List<Attribute> list = new ArrayList<>();
        Map<String, Attribute> names = new HashMap<>();
        Class sup = cls.getSuperclass();
        if (sup != null && sup != Object.class) {
            for (Attribute a : getAttributes(sup)) {
                list.add(a);
                names.put(a.name, a);
            }
        }
        List<Method> candidates = new ArrayList<>(Arrays.asList(cls.getDeclaredMethods()));
        if (cls.isInterface() || Modifier.isAbstract(cls.getModifiers())) {
            // abstract accessors that interfaces declare and the class leaves to the generated subclass
            collectInterfaceMethods(cls, candidates);
        }
        candidates.sort(Comparator.comparing(Method::getName));
        for (Method g : candidates) {
            String mn = g.getName();
            int pre = mn.startsWith("get") ? 3 : mn.startsWith("is") && (g.getReturnType() == boolean.class || g.getReturnType() == Boolean.class) ? 2 : 0;
            if (pre == 0 || mn.length() <= pre || g.getParameterCount() != 0) continue;
            if (g.getReturnType() == void.class || Modifier.isStatic(g.getModifiers()) || g.isBridge() || g.isSynthetic()) continue;
            if (Modifier.isPrivate(g.getModifiers())) continue;
            String an = mn.substring(pre);
            if (names.containsKey(an)) continue;
            Method s = findMethod(cls, "set" + an, g.getReturnType());
            if (s == null || s.getReturnType() != void.class || Modifier.isStatic(s.getModifiers())) continue;
            Attribute a = new Attribute(an, cls, g, s, list.size());
            list.add(a);
            names.put(an, a);
        }
        return list.toArray(new Attribute[0]);
    }

    private static void collectInterfaceMethods(Class cls, List<Method> out) {
        for (Class i : cls.getInterfaces()) {
            for (Method m : i.getMethods()) {
                if (!m.isDefault() && !Modifier.isStatic(m.getModifiers())) out.add(m);
            }
        }
    }

    static Method findMethod(Class cls, String name, Class param) {
        for (Class c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, param);
                if (!Modifier.isPrivate(m.getModifiers())) return m;
            } catch (NoSuchMethodException e) {
                // look further up
            }
        }
        try {
            return cls.getMethod(name, param);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    public String getName() {
        return name;
    }

    public Class getDeclaringClass() {
        return declaringClass;
    }

    public Class getType() {
        return type;
    }

    public int getRank() {
        return rank;
    }

    public AttributeAccessor getAccessor() {
        return accessor;
    }

    public Method getGetter() {
        return getter;
    }

    public Method getSetter() {
        return setter;
    }

    /** An attribute is read-only when its setter declares ReadOnlyAttributeException. */
    public boolean isReadOnly() {
        for (Class e : setter.getExceptionTypes()) {
            if (e.getSimpleName().equals("ReadOnlyAttributeException")) return true;
        }
        return false;
    }

    public boolean isAbstract() {
        return Modifier.isAbstract(getter.getModifiers());
    }

    public boolean isCollection() {
        return Collection.class.isAssignableFrom(type);
    }

    public String toString() {
        return declaringClass.getName() + "." + name;
    }
}
