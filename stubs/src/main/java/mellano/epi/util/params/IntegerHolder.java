// Stand-in for the platform's int parameter holder (mellano.epi.util.params).
package mellano.epi.util.params;

import mellano.epi.error.EpiIllegalArgumentException;

public class IntegerHolder implements ParamHolder {

	public int value;

	public IntegerHolder() {
	}

	public IntegerHolder(int value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj instanceof Number) {
			value = ((Number) obj).intValue();
		} else {
			throw new EpiIllegalArgumentException("IntegerHolder cannot hold " + (obj == null ? "null" : "a " + obj.getClass().getName()));
		}
	}
}
