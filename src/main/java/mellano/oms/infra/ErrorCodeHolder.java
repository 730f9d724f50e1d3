/*
 * Mutable holder for an ErrorCode that lets a method hand a code back through a parameter, using
 * the generic getValue and setValue pair.
 */
package mellano.oms.infra;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class ErrorCodeHolder implements ParamHolder
{
    public ErrorCode value = null;

    public ErrorCodeHolder(){}
    public ErrorCodeHolder(ErrorCode val){value = val;}

    public Object getValue()
    {
        return value;
    }

    public void setValue(Object obj) throws EpiIllegalArgumentException
    {
        if(obj == null) {
            value = null;
        }
        else if(obj instanceof ErrorCode) {
            value = (ErrorCode)obj;
        }
        else {
            // Any value other than null or an ErrorCode is rejected rather than stored.
            throw new EpiIllegalArgumentException("ErrorCodeHolder");
        }
    }
}
