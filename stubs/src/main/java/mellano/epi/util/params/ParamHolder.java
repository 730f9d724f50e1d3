// Stand-in for the platform's in/out parameter holder interface (mellano.epi.util.params).
package mellano.epi.util.params;

import mellano.epi.error.EpiIllegalArgumentException;

public interface ParamHolder {

	Object getValue();

	/** Throws when the value is not of the holder's type. */
	void setValue(Object value) throws EpiIllegalArgumentException;
}
