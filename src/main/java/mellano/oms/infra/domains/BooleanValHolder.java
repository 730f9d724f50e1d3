/*
 * Keeps one nullable BooleanVal as a ParamHolder so it can be passed around as an Object. setValue
 * type-checks the argument before it stores it in the public value field.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Value holder for BooleanVal.
 */
public final class BooleanValHolder implements ParamHolder {

    public BooleanValHolder() {
    }

    /**
     * Stores val unchanged, including null.
     */
    public BooleanValHolder(final BooleanValTP.BooleanVal val) {
        value = val;
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // from ParamHolder:
    //
    public Object getValue() {
        return value;
    }

    /**
     * A java.lang.Boolean is not a BooleanVal, so passing one throws here just like any other
     * foreign type.
     */
    public void setValue(final Object obj) throws EpiIllegalArgumentException {
        if (obj == null) {
            value = null;
            return;
        }
        if (obj instanceof BooleanValTP.BooleanVal) {
            value = (BooleanValTP.BooleanVal) obj;
            return;
        }
        throw new EpiIllegalArgumentException("BooleanValHolder");
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // variables
    //
    public BooleanValTP.BooleanVal value = null;
}
