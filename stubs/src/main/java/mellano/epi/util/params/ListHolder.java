// Stand-in for the platform's List parameter holder (mellano.epi.util.params).
package mellano.epi.util.params;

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
}
