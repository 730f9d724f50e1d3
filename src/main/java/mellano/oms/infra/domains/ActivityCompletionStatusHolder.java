/*
 * Wraps one nullable ActivityCompletionStatus in a mutable ParamHolder, so it can be handled as a
 * plain Object. setValue type-checks its argument, while the public value field can also be read
 * or written directly.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Value holder for ActivityCompletionStatus.
 */
public final class ActivityCompletionStatusHolder implements ParamHolder {

    public ActivityCompletionStatusHolder() {
    }

    /**
     * Stores val as given; a null val gives the same state as the no-argument constructor.
     */
    public ActivityCompletionStatusHolder(final ActivityCompletionStatusTP.ActivityCompletionStatus val) {
        value = val;
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // from ParamHolder:
    //
    public Object getValue() {
        return value;
    }

    /**
     * Has three outcomes. Null clears the value, an ActivityCompletionStatus is stored, and
     * anything else throws EpiIllegalArgumentException naming this holder.
     */
    public void setValue(final Object obj) throws EpiIllegalArgumentException {
        if (obj == null) {
            value = null;
            return;
        }
        // A String code is not accepted here, since String is final and cannot be an
        // ActivityCompletionStatus.
        if (obj instanceof ActivityCompletionStatusTP.ActivityCompletionStatus) {
            value = (ActivityCompletionStatusTP.ActivityCompletionStatus) obj;
            return;
        }
        throw new EpiIllegalArgumentException("ActivityCompletionStatusHolder");
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // variables
    //
    public ActivityCompletionStatusTP.ActivityCompletionStatus value = null;
}
