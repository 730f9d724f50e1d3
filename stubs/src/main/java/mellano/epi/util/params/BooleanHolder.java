// Stand-in for the platform's boolean parameter holder (mellano.epi.util.params).
package mellano.epi.util.params;

public class BooleanHolder implements ParamHolder {

	public boolean value;

	public BooleanHolder() {
	}

	public BooleanHolder(boolean value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
