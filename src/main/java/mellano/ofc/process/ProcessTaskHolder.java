/*
 * Holds one ProcessTask behind ParamHolder's untyped getValue and setValue; the public field can
 * also be read or written directly.
 */
package mellano.ofc.process;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class ProcessTaskHolder implements ParamHolder
{
	public ProcessTask value = null;

	public ProcessTaskHolder ()
	{
	}

	public ProcessTaskHolder( ProcessTask value )
	{
		this.value = value;
	}

	public Object getValue ()
	{
		return value;
	}

	/**
	 * Null clears the value; a non-ProcessTask throws EpiIllegalArgumentException and leaves the
	 * old value in place.
	 */
	public void setValue ( Object newValue )throws EpiIllegalArgumentException
	{
		if ( newValue == null )
			value = null;
		else
		{
			if ( !( newValue instanceof ProcessTask ))
				throw new EpiIllegalArgumentException( "ProcessTaskHolder" );
			value = ( ProcessTask )newValue ;
		}

	}

}
