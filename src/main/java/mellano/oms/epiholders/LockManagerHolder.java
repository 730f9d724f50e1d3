/*
 * Wraps one LockManager reference so callers can read or swap it through the untyped ParamHolder
 * methods or the public field.
 */
package mellano.oms.epiholders;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.lock.LockManager;
import mellano.epi.util.params.ParamHolder;

public final class LockManagerHolder implements ParamHolder {

	public LockManager value = null;

	public LockManagerHolder() {
	}

	public LockManagerHolder(LockManager val) {
		this.value = val;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Accepts null or a LockManager; other types throw and leave the field as it was.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj == null)
			value = null;
		else if (obj instanceof LockManager)
			value = (LockManager) obj;
		else
			throw new EpiIllegalArgumentException("LockManagerHolder");
	}
}
