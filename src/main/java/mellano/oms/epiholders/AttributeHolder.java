/*
 * Wraps one mutable Attribute reference behind the ParamHolder interface, so it can be read and
 * replaced as a plain Object.
 */
package mellano.oms.epiholders;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.params.ParamHolder;

public final class AttributeHolder implements ParamHolder {

	public Attribute value = null;

	public AttributeHolder() {
	}

	public AttributeHolder(Attribute val) {
		this.value = val;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Null clears the value; any non-Attribute argument throws and leaves the old value in place.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj == null)
			value = null;
		else if (obj instanceof Attribute)
			value = (Attribute) obj;
		else
			throw new EpiIllegalArgumentException("AttributeHolder");
	}
}
