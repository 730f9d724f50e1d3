package mellano.oms.ahi.ahsynch;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * This is a SyncGroup parameter type holder. 
 * It implements the ParamHolder interface.
 */

public final class SyncGroupHolder implements ParamHolder 
{
    /** The temporary pointer to the actual object. */
    public SyncGroup value = null;
    
    /** Creates an empty holder. */
    public SyncGroupHolder() { }
    
    /** The constructor will set the object instance as the value. @param val The object instance to hold.  */
    public SyncGroupHolder(SyncGroup val){ value = val; }

   /**
    * Retrieve the value of the holder.
    * @return The held object.
    */
    public Object getValue() 
    {
        // Returns the public field as it is, which is null for a holder created empty.
        return value;
    }
    
   /**
    * Set the value of the holder. 
    * @exception mellano.epi.error.EpiIllegalArgumentException Argument must not be of a different type.
    * @param   obj The object to be held.
    */
    public void setValue(Object obj) throws EpiIllegalArgumentException 
    {
        // Null clears the holder. Any non-SyncGroup value throws and leaves the previous value
        // unchanged.
        if (obj == null)
            this.value = null;
        else if(obj instanceof SyncGroup)
            this.value = (SyncGroup) obj;
        else
            throw new EpiIllegalArgumentException("SyncGroupHolder");
    }
}
