/*
 * Wraps one Flow reference so it can be passed, read and replaced through the ParamHolder
 * interface.
 */
package mellano.oms.epiholders;

import mellano.bpm.Flow;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class FlowHolder implements ParamHolder {

	public Flow value = null;

	public FlowHolder() {
	}

	public FlowHolder(Flow val) {
		this.value = val;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Null clears the field; a non-Flow argument throws without changing it.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj == null)
			value = null;
		else if (obj instanceof Flow)
			value = (Flow) obj;
		else
			throw new EpiIllegalArgumentException("FlowHolder");
	}
}
