// Stand-in for the platform's in/out parameter holder interface (mellano.epi.util.params).
package mellano.epi.util.params;

public interface ParamHolder {

	Object getValue();
}
