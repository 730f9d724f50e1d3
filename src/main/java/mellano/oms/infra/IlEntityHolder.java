package mellano.oms.infra;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * holds attribute IlEntity value.
 *
 */

public final class IlEntityHolder implements ParamHolder  {
    
    public IlEntity  value = null;
    
    /**
     * Default constructor.
     */
    public IlEntityHolder () {
    }
    
    
    /**
     * Constructor specifying initial attribute value.
     *
     * @param val IlEntity value
     */
    public IlEntityHolder ( IlEntity  val ) {
        value = val;
    }
    
    /**
     * Returns the value of this object.
     *
     * @return IlEntity attribute Value.
     */
    public Object getValue () {
        // Returns the field itself, and it may be null.
        return value;
    }
    
    /**
     * Set attribute value. The value can be set to null
     *
     * @param obj value to be set
     *
     * @exception EpiIllegalArgumentException obj is not a representation of IlEntity attribute type, i.e. it
     * does not define IlEntity attribute.
     */
    public void setValue ( Object obj ) throws EpiIllegalArgumentException {
        // Accepts only null or an IlEntity. Any other type throws and leaves value unchanged.
        if ( obj == null ) {
            value = null;
        }
        else if ( obj instanceof IlEntity  ) {
                value = (IlEntity ) obj;
        }
        else {
            throw new EpiIllegalArgumentException ( "IlEntityHolder" );
        }
    }
}
