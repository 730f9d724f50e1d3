package mellano.oms.bpaproxy;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Parameter holder for a FutureRequest.
 */

public final class FutureRequestHolder implements ParamHolder
{
    // Creates an empty holder
    public FutureRequestHolder()
    {
        this.value = null;
    }

    // Creates a holder for the given object
    public FutureRequestHolder(FutureRequest val)
    {
        this.value = val;
    }

    // Gets the underlying object reference
    public Object getValue()
    {
        return value;
    }

    // Sets the underlying object reference
    public void setValue(Object obj) throws EpiIllegalArgumentException
    {
        // Null clears the holder; any other type throws EpiIllegalArgumentException and leaves the
        // current value unchanged.
        if (obj == null)
        {
            this.value = null;
        }
        else
        {
            if (!(obj instanceof FutureRequest))
            {
                throw new EpiIllegalArgumentException("FutureRequestHolder");
            }
            this.value = (FutureRequest) obj;
        }
    }

    /**
     * Public field that getValue and setValue also read and write; typing it as FutureRequest
     * keeps direct writes to that type.
     */
    public FutureRequest value;
}
