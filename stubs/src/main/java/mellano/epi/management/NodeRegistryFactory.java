// Stand-in for the platform's access to the node registry (mellano.epi.management).
package mellano.epi.management;

import mellano.epi.error.SingletonNotSetException;

public class NodeRegistryFactory {
    private static volatile NodeRegistry registry;

    public static NodeRegistry get() {
        NodeRegistry r = registry;
        if (r == null) {
            throw new SingletonNotSetException("The node registry is not set: the platform is not started");
        }
        return r;
    }

    public static void set(NodeRegistry r) {
        registry = r;
    }
}
