// Stand-in for the platform's access to the running Bootstrap (mellano.epi.management).
package mellano.epi.management;

public class BootstrapFactory {
    private static volatile Bootstrap bootstrap;

    /** The Bootstrap that started this JVM, or one reading the default configuration. */
    public static Bootstrap get() {
        Bootstrap b = bootstrap;
        if (b == null) {
            synchronized (BootstrapFactory.class) {
                if (bootstrap == null) {
                    bootstrap = new Bootstrap(null);
                }
                b = bootstrap;
            }
        }
        return b;
    }

    static void set(Bootstrap b) {
        bootstrap = b;
    }
}
