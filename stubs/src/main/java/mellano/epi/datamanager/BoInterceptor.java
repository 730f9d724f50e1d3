// Stand-in for the platform's generated business object methods (mellano.epi.datamanager), written from the project's calls.
package mellano.epi.datamanager;

import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.AttributeStatus;
import net.bytebuddy.implementation.bind.annotation.AllArguments;
import net.bytebuddy.implementation.bind.annotation.Origin;
import net.bytebuddy.implementation.bind.annotation.RuntimeType;
import net.bytebuddy.implementation.bind.annotation.This;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Implements the abstract methods of a generated business object: attribute accessors and the platform interfaces. */
public class BoInterceptor {
    private static final Map<Method, Object[]> plans = new ConcurrentHashMap<>();

    @RuntimeType
    public static Object intercept(@This Object self, @Origin Method m, @AllArguments Object[] args) {
        BoState st = BoState.of(self);
        Object[] plan = plans.computeIfAbsent(m, k -> plan(self.getClass().getSuperclass(), k));
        String kind = (String) plan[0];
        Attribute a = (Attribute) plan[1];
        switch (kind) {
            case "get":
                if (a.isCollection() && st.values[a.getRank()] == null) st.values[a.getRank()] = newCollection(a.getType());
                return value(st, a, m.getReturnType());
            case "set":
                DataManager.attributeSet(self, st, a, args[0]);
                return null;
            case "add": {
                Collection c = collection(self, st, a);
                boolean added = false;
                // a ListSet or Set holds a value once; a plain List (e.g. parallel lists) takes repeats
                if (!c.contains(args[0]) || c instanceof List && !(c instanceof mellano.epi.util.ListSet)) {
                    try {
                        added = c.add(args[0]);
                    } catch (UnsupportedOperationException e) {
                        Collection n = newCollection(a.getType());
                        n.addAll(c);
                        st.values[a.getRank()] = n;
                        added = n.add(args[0]);
                    }
                }
                DataManager.attributeChanged(self, st, a);
                return m.getReturnType() == boolean.class ? Boolean.valueOf(added) : null;
            }
            case "getAt": {
                List l = (List) st.values[a.getRank()];
                return l == null ? null : l.get((Integer) args[0]);
            }
            case "setAt": {
                List l = (List) collection(self, st, a);
                Object old;
                try {
                    old = l.set((Integer) args[0], args[1]);
                } catch (UnsupportedOperationException e) {
                    List n = (List) newCollection(a.getType());
                    n.addAll(l);
                    st.values[a.getRank()] = n;
                    old = n.set((Integer) args[0], args[1]);
                }
                DataManager.attributeChanged(self, st, a);
                return m.getReturnType() == void.class ? null : old;
            }
            case "remove": {
                Collection c = (Collection) st.values[a.getRank()];
                boolean removed;
                try {
                    removed = c != null && c.remove(args[0]);
                } catch (UnsupportedOperationException e) {
                    Collection n = newCollection(a.getType());
                    n.addAll(c);
                    st.values[a.getRank()] = n;
                    removed = n.remove(args[0]);
                }
                if (removed) DataManager.attributeChanged(self, st, a);
                return m.getReturnType() == boolean.class ? Boolean.valueOf(removed) : null;
            }
            default:
                return platform(self, st, m, args);
        }
    }

    private static Object value(BoState st, Attribute a, Class rt) {
        Object v = st.values[a.getRank()];
        if (v == null && rt.isPrimitive()) return DataManager.zero(rt);
        return v;
    }

    private static Collection collection(Object self, BoState st, Attribute a) {
        Collection c = (Collection) st.values[a.getRank()];
        if (c == null) {
            c = newCollection(a.getType());
            st.values[a.getRank()] = c;
            st.determined.set(a.getRank());
        }
        return c;
    }

    static Collection newCollection(Class t) {
        if (!t.isInterface() && !Modifier.isAbstract(t.getModifiers())) {
            try {
                return (Collection) t.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                // fall back to a plain collection below
            }
        }
        if (mellano.epi.util.ListSet.class.isAssignableFrom(t)) return new mellano.epi.util.UniqueList();
        if (Set.class.isAssignableFrom(t)) return new LinkedHashSet();
        return new ArrayList();
    }

    private static Object[] plan(Class cls, Method m) {
        String n = m.getName();
        int pc = m.getParameterCount();
        if (n.startsWith("get") && pc == 0) {
            Attribute a = Attribute.getAttribute(cls, n.substring(3));
            if (a != null) return new Object[] {"get", a};
        }
        if (n.startsWith("is") && pc == 0) {
            Attribute a = Attribute.getAttribute(cls, n.substring(2));
            if (a != null && a.getGetter().getName().equals(n)) return new Object[] {"get", a};
        }
        if (n.startsWith("set") && pc == 1) {
            Attribute a = Attribute.getAttribute(cls, n.substring(3));
            if (a != null) return new Object[] {"set", a};
        }
        if ((n.startsWith("set") || n.startsWith("get")) && pc == m.getParameterCount() && pc >= 1 && m.getParameterTypes()[0] == int.class && pc == (n.startsWith("set") ? 2 : 1)) {
            Attribute a = Attribute.getAttribute(cls, n.substring(3));
            if (a != null && List.class.isAssignableFrom(a.getType())) return new Object[] {n.startsWith("set") ? "setAt" : "getAt", a};
        }
        if (n.startsWith("add") && pc == 1) {
            Attribute a = Attribute.getAttribute(cls, n.substring(3));
            if (a != null && a.isCollection()) return new Object[] {"add", a};
        }
        if (n.startsWith("remove") && pc == 1) {
            Attribute a = Attribute.getAttribute(cls, n.substring(6));
            if (a != null && a.isCollection()) return new Object[] {"remove", a};
        }
        return new Object[] {"platform", null};
    }

    private static Object platform(Object self, BoState st, Method m, Object[] args) {
        String n = m.getName();
        DataManager dm = DataManagerFactory.get();
        switch (n) {
            case "getPrimaryKey":
                return dm.getPrimaryKeyOf(self);
            case "isDetermined":
                return Boolean.valueOf(isDetermined(self, st, (Attribute) args[0]));
            case "setUndetermined": {
                Attribute a = (Attribute) args[0];
                if (a.isAbstract()) st.determined.clear(a.getRank());
                return null;
            }
            case "getDeterminedAttributes": {
                List<Attribute> res = new ArrayList<>();
                for (Attribute a : st.atrs) if (isDetermined(self, st, a)) res.add(a);
                return res.toArray(new Attribute[0]);
            }
            case "remove":
                if (args.length == 0) {
                    try {
                        dm.deleteObject(self);
                    } catch (DataManagerException e) {
                        throw new IllegalStateException(e.getMessage(), e);
                    }
                    return null;
                }
                break;
            case "refresh":
                dm.refresh(self);
                return null;
            case "isNew":
                return Boolean.valueOf(st.isNew);
            case "isUpdated":
                return Boolean.valueOf(st.updated);
            case "isDeleted":
                return Boolean.valueOf(st.deleted);
            default:
                break;
        }
        throw new AbstractMethodError(m.toString() + " has no implementation in the generated class");
    }

    static boolean isDetermined(Object self, BoState st, Attribute a) {
        if (!a.isAbstract()) return true;
        return st.determined.get(a.getRank());
    }

    /** Whether o's attribute a holds a determined value (true for objects without status). */
    public static boolean determined(Object o, Attribute a) {
        if (o instanceof BoHolder) return isDetermined(o, BoState.of(o), a);
        if (o instanceof AttributeStatus) return ((AttributeStatus) o).isDetermined(a);
        return true;
    }
}
