// Stand-in for the platform's Object parameter holder (mellano.epi.util.params).
package mellano.epi.util.params;

public class AnyObjectHolder implements ParamHolder {

	public Object value;

	public AnyObjectHolder() {
	}

	public AnyObjectHolder(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
