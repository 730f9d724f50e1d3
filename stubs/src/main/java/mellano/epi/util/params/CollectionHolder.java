// Stand-in for the platform's Collection parameter holder (mellano.epi.util.params).
package mellano.epi.util.params;

import mellano.epi.error.EpiIllegalArgumentException;
import java.util.Collection;

public class CollectionHolder implements ParamHolder {

	public Collection value;

	public CollectionHolder() {
	}

	public CollectionHolder(Collection value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj == null) {
			value = null;
		} else if (obj instanceof Collection) {
			value = (Collection) obj;
		} else {
			throw new EpiIllegalArgumentException("CollectionHolder cannot hold a " + obj.getClass().getName());
		}
	}
}
