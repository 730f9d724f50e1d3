// Stand-in for the platform's service setting (mellano.epi.management.intermediate): one <Field> of a service.
package mellano.epi.management.intermediate;

import java.util.ArrayList;
import java.util.List;

public class Field {
    private final String name;
    private final String type;
    private final List propertyValueList = new ArrayList();
    private final List complexList = new ArrayList();

    public Field(String name, String type) {
        this.name = name;
        this.type = type == null || type.length() == 0 ? "String" : type;
    }

    public String getName() {
        return name;
    }

    /** String, Integer, Long, Boolean, Double, Complex, Complex[] or Object[]. */
    public String getType() {
        return type;
    }

    /** The PropertyValueLists (one per node name). */
    public List getPropertyValueList() {
        return propertyValueList;
    }

    /** For type Complex[]: one list of PropertyValues per <Complex> element. */
    public List getComplexList() {
        return complexList;
    }
}
