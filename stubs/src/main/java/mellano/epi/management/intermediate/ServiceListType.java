// Stand-in for the platform's list of configured services (mellano.epi.management.intermediate): the <ServiceList>.
package mellano.epi.management.intermediate;

import java.util.ArrayList;
import java.util.List;

public class ServiceListType {
    private final List service = new ArrayList();

    /** The Services in start order. */
    public List getService() {
        return service;
    }
}
