/*
 * Holds a nullable CancelMode as a ParamHolder so it can be read and written as an Object.
 * setValue checks the type before it stores the value in the public field.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Value holder for CancelMode.
 */
public final class CancelModeHolder implements ParamHolder {

    public CancelModeHolder() {
    }

    /**
     * Stores val directly; null is accepted.
     */
    public CancelModeHolder(final CancelModeTP.CancelMode val) {
        value = val;
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // from ParamHolder:
    //
    public Object getValue() {
        return value;
    }

    /**
     * Null clears the value, a CancelMode is stored, and any other type throws
     * EpiIllegalArgumentException naming this holder.
     */
    public void setValue(final Object obj) throws EpiIllegalArgumentException {
        if (obj == null) {
            value = null;
            return;
        }
        if (obj instanceof CancelModeTP.CancelMode) {
            value = (CancelModeTP.CancelMode) obj;
            return;
        }
        throw new EpiIllegalArgumentException("CancelModeHolder");
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // variables
    //
    public CancelModeTP.CancelMode value = null;
}
