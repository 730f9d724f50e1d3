// Stand-in for the platform's base class of request-serving services (mellano.epi.management).
package mellano.epi.management;

import java.util.HashMap;

public class ServiceableCls extends ConfigurableCls implements Serviceable {
    public ServiceableCls(HashMap initialSettings) throws ManagementException {
        super(initialSettings);
    }
}
