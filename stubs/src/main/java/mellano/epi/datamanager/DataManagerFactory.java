// Stand-in for the platform's data manager factory (mellano.epi.datamanager), written from the project's calls.
package mellano.epi.datamanager;

public class DataManagerFactory {
    private static final DataManager instance = new DataManager();
    private static final java.util.Map<Class, java.util.function.Function<String, Object>> finders = new java.util.concurrent.ConcurrentHashMap<>();
    private static final java.util.Map<Class, java.util.function.Consumer<Object>> changeListeners = new java.util.concurrent.ConcurrentHashMap<>();

    public static DataManager get() {
        return instance;
    }

    /** Objects of type (and its subclasses) are found by finder (key to object, null when absent) instead of memory and data maps. */
    public static void registerFinder(Class type, java.util.function.Function<String, Object> finder) {
        finders.put(type, finder);
    }

    /** A changed attribute of a temporary object of type (or a subclass) is reported to listener (the owner that stores such objects). */
    public static void registerChangeListener(Class type, java.util.function.Consumer<Object> listener) {
        changeListeners.put(type, listener);
    }

    static void temporaryChanged(Object obj) {
        for (java.util.Map.Entry<Class, java.util.function.Consumer<Object>> e : changeListeners.entrySet()) {
            if (e.getKey().isInstance(obj)) e.getValue().accept(obj);
        }
    }

    /** The finder registered for cls, a superclass of it, or (when cls is a superclass of a registered type) that type; null if none. */
    static java.util.function.Function<String, Object> finderFor(Class cls) {
        for (java.util.Map.Entry<Class, java.util.function.Function<String, Object>> e : finders.entrySet()) {
            if (e.getKey().isAssignableFrom(cls)) return e.getValue();
        }
        if (cls == Object.class) return null;
        for (java.util.Map.Entry<Class, java.util.function.Function<String, Object>> e : finders.entrySet()) {
            if (cls.isAssignableFrom(e.getKey())) return e.getValue();
        }
        return null;
    }
}
