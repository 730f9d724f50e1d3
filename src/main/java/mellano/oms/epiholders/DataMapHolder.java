/*
 * Keeps one DataMap reference in a public field and exposes it through the untyped ParamHolder
 * getter and setter.
 */
package mellano.oms.epiholders;

import mellano.epi.datamanager.DataMap;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class DataMapHolder implements ParamHolder {

	public DataMap value = null;

	public DataMapHolder() {
	}

	public DataMapHolder(DataMap val) {
		this.value = val;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Null clears it; anything that is not a DataMap throws and leaves it unchanged.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj == null)
			value = null;
		else if (obj instanceof DataMap)
			value = (DataMap) obj;
		else
			throw new EpiIllegalArgumentException("DataMapHolder");
	}
}
