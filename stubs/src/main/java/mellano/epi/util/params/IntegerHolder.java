// Stand-in for the platform's int parameter holder (mellano.epi.util.params).
package mellano.epi.util.params;

public class IntegerHolder implements ParamHolder {

	public int value;

	public IntegerHolder() {
	}

	public IntegerHolder(int value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
