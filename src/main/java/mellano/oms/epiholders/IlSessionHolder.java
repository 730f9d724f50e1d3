/*
 * Holds one IlSession reference in a public field, exposed as an Object through the ParamHolder
 * getter and setter.
 */
package mellano.oms.epiholders;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;
import mellano.oms.infra.IlSession;

public final class IlSessionHolder implements ParamHolder {

	public IlSession value = null;

	public IlSessionHolder() {
	}

	public IlSessionHolder(IlSession val) {
		this.value = val;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Null clears the value; any argument that is not an IlSession throws and keeps the old one.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj == null)
			value = null;
		else if (obj instanceof IlSession)
			value = (IlSession) obj;
		else
			throw new EpiIllegalArgumentException("IlSessionHolder");
	}
}
