// Stand-in for the platform's String parameter holder (mellano.epi.util.params).
package mellano.epi.util.params;

import mellano.epi.error.EpiIllegalArgumentException;

public class StringHolder implements ParamHolder {

	public String value;

	public StringHolder() {
	}

	public StringHolder(String value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj == null) {
			value = null;
		} else if (obj instanceof String) {
			value = (String) obj;
		} else {
			throw new EpiIllegalArgumentException("StringHolder cannot hold a " + obj.getClass().getName());
		}
	}
}
