/*
 * Wraps one Step reference so it can be read and replaced through the ParamHolder interface or the
 * public field.
 */
package mellano.oms.epiholders;

import mellano.bpm.Step;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class StepHolder implements ParamHolder {

	public Step value = null;

	public StepHolder() {
	}

	public StepHolder(Step val) {
		this.value = val;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Null clears the field; a non-Step argument throws without changing it.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj == null)
			value = null;
		else if (obj instanceof Step)
			value = (Step) obj;
		else
			throw new EpiIllegalArgumentException("StepHolder");
	}
}
