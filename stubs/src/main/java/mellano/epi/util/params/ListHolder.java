// Stand-in for the platform's List parameter holder (mellano.epi.util.params).
package mellano.epi.util.params;

import mellano.epi.error.EpiIllegalArgumentException;
import java.util.List;

public class ListHolder implements ParamHolder {

	public List value;

	public ListHolder() {
	}

	public ListHolder(List value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj == null) {
			value = null;
		} else if (obj instanceof List) {
			value = (List) obj;
		} else {
			throw new EpiIllegalArgumentException("ListHolder cannot hold a " + obj.getClass().getName());
		}
	}
}
