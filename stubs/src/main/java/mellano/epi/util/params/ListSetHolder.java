// Stand-in for the platform's ListSet parameter holder (mellano.epi.util.params).
package mellano.epi.util.params;

import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;

public class ListSetHolder implements ParamHolder {

	public ListSet value;

	/** An empty list, which the callers fill or clear. */
	public ListSetHolder() {
		this.value = new UniqueList();
	}

	public ListSetHolder(ListSet value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
