// Stand-in for the platform's parsed application configuration (mellano.epi.management.intermediate): the <EpiApplication> root.
package mellano.epi.management.intermediate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EpiApplication {
    private final Map<String, String> attributes;
    private final Map<String, List<Map<String, String>>> resources = new HashMap<>();
    private ServiceListType serviceList;

    public EpiApplication(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    /** An attribute of the root element (name, rmiPort, sessionClass, sessionInfoClass), or null. */
    public String getAttribute(String name) {
        return attributes.get(name);
    }

    public ServiceListType getServiceList() {
        return serviceList;
    }

    void setServiceList(ServiceListType serviceList) {
        this.serviceList = serviceList;
    }

    /** The attributes of every root child element with this tag (DataSource, JmsQueue, ThreadPool, ClientConnection, Ejb ...). */
    public List<Map<String, String>> getResources(String tag) {
        List<Map<String, String>> l = resources.get(tag);
        return l == null ? new ArrayList<>() : l;
    }

    void addResource(String tag, Map<String, String> attrs) {
        resources.computeIfAbsent(tag, k -> new ArrayList<>()).add(attrs);
    }
}
