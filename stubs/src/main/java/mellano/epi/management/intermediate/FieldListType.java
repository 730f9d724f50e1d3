// Stand-in for the platform's list of service settings (mellano.epi.management.intermediate): the <FieldList> of a service.
package mellano.epi.management.intermediate;

import java.util.ArrayList;
import java.util.List;

public class FieldListType {
    private final List field = new ArrayList();

    /** The Fields in document order. */
    public List getField() {
        return field;
    }
}
