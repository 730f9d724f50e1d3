/*
 * Keeps one nullable ActivityCategory behind the untyped ParamHolder interface, so callers can
 * read and set it as a plain Object. setValue checks the type before it stores anything, and the
 * public value field also allows direct, unchecked access.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Value holder for ActivityCategory.
 */
public final class ActivityCategoryHolder implements ParamHolder {

    /**
     * Leaves value null until setValue or a direct field write sets it.
     */
    public ActivityCategoryHolder() {
    }

    public ActivityCategoryHolder(final ActivityCategoryTP.ActivityCategory val) {
        value = val;
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // from ParamHolder:
    //
    public Object getValue() {
        return value;
    }

    public void setValue(final Object obj) throws EpiIllegalArgumentException {
        // This branch comes first because null instanceof fails, so without it a null argument
        // would reach the throw instead of clearing the holder.
        if (obj == null) {
            value = null;
            return;
        }
        if (obj instanceof ActivityCategoryTP.ActivityCategory) {
            value = (ActivityCategoryTP.ActivityCategory) obj;
            return;
        }
        // Any other type is rejected, such as a bare code String, and the message names only this
        // holder class.
        throw new EpiIllegalArgumentException("ActivityCategoryHolder");
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // variables
    //
    public ActivityCategoryTP.ActivityCategory value = null;
}
