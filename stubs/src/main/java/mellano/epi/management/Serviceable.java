// Stand-in for the platform's MBean interface of request-serving services (mellano.epi.management).
package mellano.epi.management;

public interface Serviceable extends Configurable {
}
