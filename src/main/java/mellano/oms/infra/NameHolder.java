package mellano.oms.infra;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Parameter holder for a Name. The public value may be null.
 */
public final class NameHolder implements ParamHolder {

    public Name value = null;

    public NameHolder() {
    }

    public NameHolder( Name val ) {
        value = val;
    }

    @Override
    public Object getValue() {
        return value;
    }

    /**
     * Sets the holder with value.
     *
     * @param obj source object, either <code>null</code> or of the same
     * type as this holder is designated for
     *
     * @throws EpiIllegalArgumentException if <code>obj</code> is not of
     * expected type
     */
    public void setValue( Object obj ) throws EpiIllegalArgumentException {

        // Null clears the holder. Any object that is not a Name throws.
        if ( obj == null ) {
            value = null;
        } else if ( obj instanceof Name ) {
            value = (Name) obj;
        } else {
            throw new EpiIllegalArgumentException( "NameHolder" );
        }
    }

}
