// Stand-in for the platform's per-node list of field values (mellano.epi.management.intermediate): one <PropertyValueList>.
package mellano.epi.management.intermediate;

import java.util.List;

import mellano.epi.util.TypedList;

public class PropertyValueList {
    private final String nodeName;
    private final TypedList propertyValue = new TypedList(PropertyValue.class);

    public PropertyValueList(String nodeName) {
        this.nodeName = nodeName == null || nodeName.length() == 0 ? Utility.genericCN : nodeName;
    }

    /** "Generic" (every node) or the name of one node. */
    public String getNodeName() {
        return nodeName;
    }

    /** The PropertyValues, a TypedList. */
    public List getPropertyValue() {
        return propertyValue;
    }
}
