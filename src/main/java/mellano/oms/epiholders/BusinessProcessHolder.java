/*
 * Holds one BusinessProcess reference that callers can read or replace either through the public
 * field or through the untyped ParamHolder methods.
 */
package mellano.oms.epiholders;

import mellano.bpm.BusinessProcess;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class BusinessProcessHolder implements ParamHolder {

	public BusinessProcess value = null;

	public BusinessProcessHolder() {
	}

	public BusinessProcessHolder(BusinessProcess val) {
		this.value = val;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Accepts null or a BusinessProcess; any other type throws and keeps the current value.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj == null)
			value = null;
		else if (obj instanceof BusinessProcess)
			value = (BusinessProcess) obj;
		else
			throw new EpiIllegalArgumentException("BusinessProcessHolder");
	}
}
