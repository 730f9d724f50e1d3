/*
 * Holds a single Class reference for the ParamHolder interface, readable and replaceable as an
 * Object.
 */
package mellano.oms.epiholders;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class ClassHolder implements ParamHolder {

	public Class value = null;

	public ClassHolder() {
	}

	public ClassHolder(Class val) {
		this.value = val;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Null clears the field; a non-Class argument throws without changing it.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj == null)
			value = null;
		else if (obj instanceof Class)
			value = (Class) obj;
		else
			throw new EpiIllegalArgumentException("ClassHolder");
	}
}
