// Stand-in for the platform's configured service (mellano.epi.management.intermediate): one <Service>.
package mellano.epi.management.intermediate;

import java.util.ArrayList;
import java.util.List;

public class Service {
    private final String name;
    private final String className;
    private final long interval;
    private final List servicePropertyValueList = new ArrayList();
    private final FieldListType fieldList = new FieldListType();

    public Service(String name, String className, long interval) {
        this.name = name;
        this.className = className;
        this.interval = interval;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    /** Milliseconds between runs of a scheduled service, 0 when not given. */
    public long getInterval() {
        return interval;
    }

    /** The ServicePropertyValueLists (IsEnabled and the like, per node name). */
    public List getServicePropertyValueList() {
        return servicePropertyValueList;
    }

    public FieldListType getFieldList() {
        return fieldList;
    }
}
