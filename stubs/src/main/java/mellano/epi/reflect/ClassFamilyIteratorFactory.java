// Stand-in for the platform's class family iterator factory (mellano.epi.reflect), written from the project's calls.
package mellano.epi.reflect;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/** Finds the family of a class among the classes on the class path in the class's top two package levels. */
public class ClassFamilyIteratorFactory implements ClassFamilyIterator {
    private static final ClassFamilyIteratorFactory instance = new ClassFamilyIteratorFactory();
    private static List<String> classNames;

    public static ClassFamilyIterator get() {
        return instance;
    }

    public void getClassFamily(Class cls, Collection out) {
        out.add(cls);
        String root = root(cls);
        ClassLoader cl = cls.getClassLoader() != null ? cls.getClassLoader() : ClassLoader.getSystemClassLoader();
        for (String n : names()) {
            if (!n.startsWith(root) || n.equals(cls.getName())) continue;
            try {
                Class c = Class.forName(n, false, cl);
                if (cls.isAssignableFrom(c)) out.add(c);
            } catch (Throwable t) {
                // not loadable here: not part of the family
            }
        }
    }

    public void getClassFamilyNames(Class cls, Collection out) {
        List l = new ArrayList();
        getClassFamily(cls, l);
        for (Object c : l) out.add(((Class) c).getName());
    }

    private static String root(Class cls) {
        String n = cls.getName();
        int a = n.indexOf('.');
        int b = a < 0 ? -1 : n.indexOf('.', a + 1);
        return b < 0 ? n.substring(0, a + 1) : n.substring(0, b + 1);
    }

    private static synchronized List<String> names() {
        if (classNames != null) return classNames;
        List<String> res = new ArrayList<>();
        for (String p : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File f = new File(p);
            if (f.isDirectory()) {
                scan(f, "", res);
            } else if (f.isFile() && p.endsWith(".jar") && f.getName().startsWith("mellano")) {
                try (JarFile jf = new JarFile(f)) {
                    for (Enumeration<JarEntry> e = jf.entries(); e.hasMoreElements(); ) {
                        String en = e.nextElement().getName();
                        if (en.endsWith(".class")) res.add(en.substring(0, en.length() - 6).replace('/', '.'));
                    }
                } catch (IOException e) {
                    // unreadable jar
                }
            }
        }
        classNames = res;
        return res;
    }

    private static void scan(File dir, String pkg, List<String> out) {
        File[] fs = dir.listFiles();
        if (fs == null) return;
        for (File f : fs) {
            if (f.isDirectory()) scan(f, pkg + f.getName() + ".", out);
            else if (f.getName().endsWith(".class")) out.add(pkg + f.getName().substring(0, f.getName().length() - 6));
        }
    }
}
