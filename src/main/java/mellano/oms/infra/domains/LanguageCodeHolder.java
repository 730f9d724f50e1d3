/*
 * Keeps one nullable LanguageCode as a ParamHolder so it can be handled as an Object. setValue
 * type-checks its argument, and the public value field holds the result.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Value holder for LanguageCode.
 */
public final class LanguageCodeHolder implements ParamHolder {

    public LanguageCodeHolder() {
    }

    /**
     * Stores val as given; null is allowed.
     */
    public LanguageCodeHolder(final LanguageCodeTP.LanguageCode val) {
        value = val;
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // from ParamHolder:
    //
    public Object getValue() {
        return value;
    }

    /**
     * Null clears the value, a LanguageCode is stored, and anything else, including a Language
     * from the separate Language domain, throws EpiIllegalArgumentException.
     */
    public void setValue(final Object obj) throws EpiIllegalArgumentException {
        if (obj == null) {
            value = null;
            return;
        }
        if (obj instanceof LanguageCodeTP.LanguageCode) {
            value = (LanguageCodeTP.LanguageCode) obj;
            return;
        }
        throw new EpiIllegalArgumentException("LanguageCodeHolder");
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // variables
    //
    public LanguageCodeTP.LanguageCode value = null;
}
