/*
 * Holds any single object reference for the ParamHolder interface, with no restriction on the type
 * that is stored.
 */
package mellano.oms.epiholders;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class ObjectHolder implements ParamHolder {

	public Object value = null;

	public ObjectHolder() {
	}

	public ObjectHolder(Object val) {
		this.value = val;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Null clears the value; every non-null argument is stored as given.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj == null)
			value = null;
		else if (obj instanceof Object)
			value = obj;
		else
			throw new EpiIllegalArgumentException("ObjectHolder");
	}
}
