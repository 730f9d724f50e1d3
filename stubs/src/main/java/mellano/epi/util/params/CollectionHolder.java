// Stand-in for the platform's Collection parameter holder (mellano.epi.util.params).
package mellano.epi.util.params;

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
}
