/*
 * Mutable holder for one DescText value, exposed through the untyped ParamHolder getValue/setValue
 * pair and the public value field.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class DescTextHolder implements ParamHolder {

    /**
     * The value.
     */
    public  DescTextTP.DescText value = null;

    /**
     * Default constructor;
     */
    public DescTextHolder() {
    }

    /**
     * Constructs object with value.
     */
    public DescTextHolder(DescTextTP.DescText val) {
	value = val;
    }

    /**
     * Gets the value.
     */
    public Object getValue() {
	// Returns null until a value is set, or after setValue(null).
	return value;
    }

    /**
     * Sets the value.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException {
	// Null clears the value, a DescText is stored, and any other type throws
	// EpiIllegalArgumentException naming this holder.
	if (obj == null)
	    value = null;
	else if (obj instanceof DescTextTP.DescText)
	    value = (DescTextTP.DescText) obj;
	else
	    throw new EpiIllegalArgumentException("DescTextHolder");
    }
    
}
