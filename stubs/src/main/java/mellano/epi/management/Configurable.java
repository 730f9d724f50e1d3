// Stand-in for the platform's base MBean interface of configured services (mellano.epi.management).
package mellano.epi.management;

public interface Configurable {
    /** The service name given in the application configuration. */
    String getName();
}
