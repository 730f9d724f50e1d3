/*
 * Wraps one UpUserProfileBase in a mutable ParamHolder so it can be read and replaced as a plain
 * Object.
 */
package mellano.ofc.ui;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class UpUserProfileBaseHolder implements ParamHolder
{

	public UpUserProfileBase value;

	public UpUserProfileBaseHolder()
	{
		this.value = null;
	}

	public UpUserProfileBaseHolder(UpUserProfileBase val)
	{
		this.value = val;
	}

	public Object getValue()
	{
		return this.value;
	}

	public void setValue(Object obj) throws EpiIllegalArgumentException
	{
		// Null clears the value, and an UpUserProfileBase is stored. Any other type is rejected
		// with the holder's name as the message.
		if(obj == null)
			this.value = null;
		else if(obj instanceof UpUserProfileBase)
			this.value = (UpUserProfileBase)obj;
		else
			throw new EpiIllegalArgumentException("UpUserProfileBaseHolder");
	}

}
