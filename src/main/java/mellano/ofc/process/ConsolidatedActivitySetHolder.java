/*
 * Holds one ConsolidatedActivitySet reference behind the ParamHolder interface, so callers can
 * read and replace it through untyped getValue and setValue.
 */
package mellano.ofc.process;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * A item holder class.
 * .
@param
 */
public final class ConsolidatedActivitySetHolder implements ParamHolder
{
	/**
	 * Public and null at first. Code that writes this field directly skips the type check in
	 * setValue.
	 */
	public ConsolidatedActivitySet value = null;

	public ConsolidatedActivitySetHolder(){}

	public ConsolidatedActivitySetHolder(ConsolidatedActivitySet val)
	{
		value = val;
	}

	public Object getValue()
	{
		return value;
	}

	public void setValue(Object obj) throws EpiIllegalArgumentException
	{
		// Null resets the value. A non-ConsolidatedActivitySet object throws before assignment, so
		// the old value is kept.
		if (obj == null)
			value = null;
		else if (!(obj instanceof ConsolidatedActivitySet))
			throw new EpiIllegalArgumentException("ConsolidatedActivitySet");
		else
			this.value = (ConsolidatedActivitySet) obj;
	}

}
