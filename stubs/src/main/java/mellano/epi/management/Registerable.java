// Stand-in for the platform's interface of services registered after construction (mellano.epi.management).
package mellano.epi.management;

public interface Registerable {
    void register() throws ManagementException;
}
