package mellano.oms.gui;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/** * UpGridHolder class is a parameter holder that holds an instance of type
* UpGrid. UpGridHolder can be used in place of UpGrid when modifying is
* required by the UpGrid method. */ 
public final class UpGridHolder implements ParamHolder {
/** * Current value that is held. */ 
	public UpGrid value = null;
/** * Creates an empty instance of UpGridHolder. */ 
	public UpGridHolder() { 
		super();
	} 
/** * Creates an instance of UpGridHolder and initializes it with the
* specified value. * * @param val the instance of UpGrid to be * held. */ 
	public UpGridHolder(UpGrid val) { 
		super();
		// Any UpGrid, or null, is held as given, without a type check beyond the parameter type.
		this.value = val;
	} 
/** * Get the instance of UpGrid that is currently held. Returned
* object, of type UpGrid, can be * cast to UpGrid. * *
 * @return value the instance of UpGrid that is currently held. */ 
	@Override
	public Object getValue() { 
		return value;
	} 
/** * Sets the instance of UpGrid to be held. Value parameter
* must be either null or of type UpGrid. * * @param * obj instance of UpGrid to be held, can be null. * *
 * @exception EpiIllegalArgumentException if obj is * not of correct type. */ 
	public void setValue( Object obj ) 
	throws EpiIllegalArgumentException 
	{ 
		// Null clears the held value. Any other non-UpGrid object throws and leaves the current
		// value unchanged.
		if ( obj == null )
			value = null;
		else
			if ( obj instanceof UpGrid )
				value = (UpGrid) obj;
			else
				throw new EpiIllegalArgumentException ("UpGridHolder");
	} 
}
