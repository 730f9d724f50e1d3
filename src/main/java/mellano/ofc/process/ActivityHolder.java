/*
 * Wraps one Activity reference in a mutable ParamHolder; setValue accepts null or an Activity and
 * throws EpiIllegalArgumentException for any other object.
 */
package mellano.ofc.process;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class ActivityHolder implements ParamHolder
{
	public Activity value = null;

	public ActivityHolder() { }

	public ActivityHolder(Activity val) { value = val;  }

	public Object getValue() { return value; }

	public void setValue(Object obj) throws EpiIllegalArgumentException
	{
		if (obj==null)
			value = null;
		else if (obj instanceof Activity)
			value = (Activity)obj;
		else
			throw new EpiIllegalArgumentException("ActivityHolder");
	}

}
