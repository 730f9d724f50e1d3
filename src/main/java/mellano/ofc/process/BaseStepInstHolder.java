/*
 * Mutable holder that passes one BaseStepInst as a ParamHolder. The public value field can be read
 * or written directly, while setValue accepts only null or a BaseStepInst and throws
 * EpiIllegalArgumentException for anything else.
 */
package mellano.ofc.process;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class BaseStepInstHolder
	implements ParamHolder
{
    public BaseStepInst value = null;
    
    public BaseStepInstHolder()
    {
    }

    public BaseStepInstHolder(
        BaseStepInst val
    )
    {
        value = val;
    }

    public Object getValue()
    {
		return value;
    }
    

    public void setValue(Object obj)
        throws EpiIllegalArgumentException
    {
        if ( obj == null ) {
	        value = null;
	    }
        else {
		    if ( obj instanceof BaseStepInst )
		        value = (BaseStepInst) obj;
		    else
		        throw new EpiIllegalArgumentException("BaseStepInstHolder");
		}
    }	
}
