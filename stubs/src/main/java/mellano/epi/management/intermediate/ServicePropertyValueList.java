// Stand-in for the platform's per-node service properties (mellano.epi.management.intermediate): one <ServicePropertyValueList>.
package mellano.epi.management.intermediate;

public class ServicePropertyValueList extends PropertyValueList {
    public ServicePropertyValueList(String nodeName) {
        super(nodeName);
    }
}
