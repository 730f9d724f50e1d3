package mellano.ofc.ui;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Holder class for Entity UI data types
 **/

public final class ConsdolidatedActivitySetUIHolder implements ParamHolder {

  /* This member is the holder of the value
  **/	
	public ConsolidatedActivitySetUI  value;
	
  /* This is the default constructor of this 
  * class. Use this constructor to create a 
  * ConsdolidatedActivitySetUIHolder object.
  **/
	public ConsdolidatedActivitySetUIHolder()
	{
		// Same as the field's default, written out explicitly.
		value = null;
	}

  
  /* This is the constructor which sets 
  * the value of this holder in this class. Use 
  * this constructor to create a 
  * ConsdolidatedActivitySetUIHolder object that 
  * holds the given argument.
  *
  * @param val The value to be held by this holder
  **/
	public  ConsdolidatedActivitySetUIHolder(ConsolidatedActivitySetUI val)
	{
		value = val;
	}
	
	/*
	* This method returns the value that is held by this holder
	*
	* @return Object value The value held by this holder
	*/  
	public Object getValue()
	{
		return value;
	}
	
  /* This method sets the desired object type value to be held 
  * by this holder
  *
  * @param  obj The value to be set to be held in this holder
  *
  * @exception mellano.epi.error.EpiIllegalArgumentException A wrong typed 
  * value was passed
  **/
	public void setValue(Object obj) throws EpiIllegalArgumentException
	{
	    // null is always accepted and clears the held value.
	    if (obj == null) 
	    { 
	    	value = null; 
	    }
	    else 
	    {
	        // Any other type throws EpiIllegalArgumentException and leaves the held value
	        // unchanged.
	        if (!(obj instanceof ConsolidatedActivitySetUI)) throw new EpiIllegalArgumentException( "ConsolidatedActivitySetUIHolder" ); 
	        else value = (ConsolidatedActivitySetUI)obj;
	    }
	}
}
