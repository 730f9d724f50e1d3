/*
 * Keeps a single Subprocess reference and lets callers read or replace it as an untyped Object
 * through ParamHolder.
 */
package mellano.oms.epiholders;

import mellano.bpm.Subprocess;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class SubprocessHolder implements ParamHolder {

	public Subprocess value = null;

	public SubprocessHolder() {
	}

	public SubprocessHolder(Subprocess val) {
		this.value = val;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Null clears the value; an argument of any other type throws and keeps the old one.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj == null)
			value = null;
		else if (obj instanceof Subprocess)
			value = (Subprocess) obj;
		else
			throw new EpiIllegalArgumentException("SubprocessHolder");
	}
}
