// Stand-in for the platform's boolean parameter holder (mellano.epi.util.params).
package mellano.epi.util.params;

import mellano.epi.error.EpiIllegalArgumentException;

public class BooleanHolder implements ParamHolder {

	public boolean value;

	public BooleanHolder() {
	}

	public BooleanHolder(boolean value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj instanceof Boolean) {
			value = ((Boolean) obj).booleanValue();
		} else {
			throw new EpiIllegalArgumentException("BooleanHolder cannot hold " + (obj == null ? "null" : "a " + obj.getClass().getName()));
		}
	}
}
