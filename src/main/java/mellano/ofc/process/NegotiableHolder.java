/*
 * Holds one Negotiable behind ParamHolder's untyped getValue and setValue; the public field can
 * also be read or written directly, bypassing the type check.
 */
package mellano.ofc.process;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class NegotiableHolder implements ParamHolder
{
	public Negotiable value = null;

	public NegotiableHolder ()
	{
	}

	public NegotiableHolder( Negotiable value )
	{
		this.value = value;
	}

	public Object getValue ()
	{
		return value;
	}

	/**
	 * Null clears the value; a non-Negotiable throws EpiIllegalArgumentException and keeps the old
	 * value.
	 */
	public void setValue ( Object newValue )throws EpiIllegalArgumentException
	{
		if ( newValue == null )
			value = null;
		else
		{
			if ( !( newValue instanceof Negotiable ))
				throw new EpiIllegalArgumentException( "NegotiableHolder" );
			value = ( Negotiable )newValue ;
		}

	}

}
