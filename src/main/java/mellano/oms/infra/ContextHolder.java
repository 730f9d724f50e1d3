package mellano.oms.infra;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Mutable holder that passes a Context through ParamHolder; value is public and may be null.
 */
public final class ContextHolder implements ParamHolder
{
    /**
     *  The held Context object.
     */
    public Context value = null;
    

    /**
     *  Constructs an empty ContextHolder object.
     */
    public ContextHolder(){}
    
    
    /**
     *  Constructs a ContextHolder object and sets the original value.
     *
     *  @param val A Context object.
     */
    public ContextHolder(Context val) {
        value = val;
    }
    
    
    /**
     *  Returns the held Context object.
     *
     */
    public java.lang.Object getValue(){
        return value;
    }
    
    
    /**
     *  Sets the internal Context object.
     *
     *  @param obj A Context object or null.
     */
    public void setValue(java.lang.Object obj) throws EpiIllegalArgumentException {
        // Null clears the held value; any object that is not a Context is rejected with
        // EpiIllegalArgumentException, leaving value unchanged.
        if (obj == null) {
            value = null;
            return;
        }
        else if (obj instanceof Context) {
            value = (Context) obj;
            return;
        }
        
        throw new EpiIllegalArgumentException("ContextHolder");
    }
}
