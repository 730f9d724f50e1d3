// Stand-in for the platform's double parameter holder (mellano.epi.util.params).
package mellano.epi.util.params;

import mellano.epi.error.EpiIllegalArgumentException;

public class DoubleHolder implements ParamHolder {

	public double value;

	public DoubleHolder() {
	}

	public DoubleHolder(double value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj instanceof Number) {
			value = ((Number) obj).doubleValue();
		} else {
			throw new EpiIllegalArgumentException("DoubleHolder cannot hold " + (obj == null ? "null" : "a " + obj.getClass().getName()));
		}
	}
}
