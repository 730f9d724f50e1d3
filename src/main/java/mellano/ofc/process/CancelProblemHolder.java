/*
 * Wraps one CancelProblem reference in a mutable holder that meets the ParamHolder contract, so
 * callers can pass it, read it and replace it as a plain Object.
 */
package mellano.ofc.process;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * A item holder class.
 * .
@param
 */
public final class CancelProblemHolder implements ParamHolder
{
	public CancelProblem value = null;

	public CancelProblemHolder(){}

	public CancelProblemHolder(CancelProblem val)
	{
		value = val;
	}

	public Object getValue()
	{
		return value;
	}

	/**
	 * Null clears the value. Any object that is not a CancelProblem throws
	 * EpiIllegalArgumentException, and the current value stays as it was.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException
	{
		if (obj == null)
			value = null;
		else if (!(obj instanceof CancelProblem))
			throw new EpiIllegalArgumentException("CancelProblemHolder");
		else
			this.value = (CancelProblem) obj;
	}

}
