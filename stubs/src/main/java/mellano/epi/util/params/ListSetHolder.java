// Stand-in for the platform's ListSet parameter holder (mellano.epi.util.params).
package mellano.epi.util.params;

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
}
