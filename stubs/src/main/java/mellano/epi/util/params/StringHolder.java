// Stand-in for the platform's String parameter holder (mellano.epi.util.params).
package mellano.epi.util.params;

public class StringHolder implements ParamHolder {

	public String value;

	public StringHolder() {
	}

	public StringHolder(String value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
