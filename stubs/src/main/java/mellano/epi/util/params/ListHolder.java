// Stand-in for the platform's List parameter holder (mellano.epi.util.params).
package mellano.epi.util.params;

import java.util.ArrayList;
import java.util.List;

public class ListHolder implements ParamHolder {

	public List value;

	/** An empty list, which the callers fill or clear. */
	public ListHolder() {
		this.value = new ArrayList();
	}

	public ListHolder(List value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
