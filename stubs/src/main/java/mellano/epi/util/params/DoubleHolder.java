// Stand-in for the platform's double parameter holder (mellano.epi.util.params).
package mellano.epi.util.params;

public class DoubleHolder implements ParamHolder {

	public double value;

	public DoubleHolder() {
	}

	public Object getValue() {
		return value;
	}
}
