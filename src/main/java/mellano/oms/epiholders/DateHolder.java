/*
 * Holds one java.util.Date reference for the ParamHolder interface, storing and returning the same
 * object it was given.
 */
package mellano.oms.epiholders;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

import java.util.Date;

public final class DateHolder implements ParamHolder {

	public Date value = null;

	public DateHolder() {
	}

	public DateHolder(Date val) {
		this.value = val;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Null clears the value; a non-Date argument throws and keeps the old one.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj == null)
			value = null;
		else if (obj instanceof Date)
			value = (Date) obj;
		else
			throw new EpiIllegalArgumentException("DateHolder");
	}
}
