/*
 * Holds one nullable AssignmentState as a ParamHolder so generic code can get and set it as an
 * Object. setValue accepts only null or an AssignmentState, and the public value field is the
 * state it writes.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Value holder for AssignmentState.
 */
public final class AssignmentStateHolder implements ParamHolder {

    public AssignmentStateHolder() {
    }

    /**
     * Accepts null as well, which leaves the holder empty.
     */
    public AssignmentStateHolder(final AssignmentStateTP.AssignmentState val) {
        value = val;
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // from ParamHolder:
    //
    public Object getValue() {
        return value;
    }

    /**
     * Null clears the value, a matching instance is stored, and any other object throws
     * EpiIllegalArgumentException with this class name as its message.
     */
    public void setValue(final Object obj) throws EpiIllegalArgumentException {
        if (obj == null) {
            value = null;
            return;
        }
        if (obj instanceof AssignmentStateTP.AssignmentState) {
            value = (AssignmentStateTP.AssignmentState) obj;
            return;
        }
        throw new EpiIllegalArgumentException("AssignmentStateHolder");
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // variables
    //
    public AssignmentStateTP.AssignmentState value = null;
}
