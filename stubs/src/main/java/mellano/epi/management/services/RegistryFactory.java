// Stand-in for the platform's access to the cluster registry (mellano.epi.management.services).
package mellano.epi.management.services;

import mellano.epi.error.SingletonNotSetException;

public class RegistryFactory {
    private static volatile Registry registry;

    public static Registry get() {
        Registry r = registry;
        if (r == null) {
            throw new SingletonNotSetException("The registry is not set: the platform is not started");
        }
        return r;
    }

    public static boolean isSet() {
        return registry != null;
    }

    public static void set(Registry r) {
        registry = r;
    }
}
