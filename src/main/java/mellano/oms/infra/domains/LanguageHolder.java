/*
 * Wraps one nullable Language in a ParamHolder for generic get and set as an Object. setValue
 * accepts only null or a Language and stores it in the public value field.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Value holder for Language.
 */
public final class LanguageHolder implements ParamHolder {

    public LanguageHolder() {
    }

    /**
     * Null is accepted and leaves the holder empty.
     */
    public LanguageHolder(final LanguageTP.Language val) {
        value = val;
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // from ParamHolder:
    //
    public Object getValue() {
        return value;
    }

    /**
     * A LanguageCode is a different class, so it is rejected here even when it carries the same
     * code.
     */
    public void setValue(final Object obj) throws EpiIllegalArgumentException {
        if (obj == null) {
            value = null;
            return;
        }
        if (obj instanceof LanguageTP.Language) {
            value = (LanguageTP.Language) obj;
            return;
        }
        throw new EpiIllegalArgumentException("LanguageHolder");
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // variables
    //
    public LanguageTP.Language value = null;
}
