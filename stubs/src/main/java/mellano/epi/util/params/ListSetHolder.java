// Stand-in for the platform's ListSet parameter holder (mellano.epi.util.params).
package mellano.epi.util.params;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.ListSet;

public class ListSetHolder implements ParamHolder {

	public ListSet value;

	public ListSetHolder() {
	}

	public ListSetHolder(ListSet value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj == null) {
			value = null;
		} else if (obj instanceof ListSet) {
			value = (ListSet) obj;
		} else {
			throw new EpiIllegalArgumentException("ListSetHolder cannot hold a " + obj.getClass().getName());
		}
	}
}
