/*
 * Wraps one Role reference in a mutable ParamHolder, so a callee can replace the reference it was
 * given; setValue accepts null or a Role and throws EpiIllegalArgumentException for any other
 * type.
 */
package mellano.oms.hrm;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Genaretd class for holding Role
 */
public final class RoleHolder implements ParamHolder {
    public Role     value = null;

    public Object   getValue() { 
        return value;
    }

    public void setValue( Object obj ) throws EpiIllegalArgumentException {
        if ( obj == null )
            value = null;
        else if( obj instanceof Role )
                value = (Role)obj;
        else
            throw new EpiIllegalArgumentException( "RoleHolder" );
    }

    public RoleHolder(){
    } 

    public RoleHolder( Role val ) {
      value = val;
    }
   
}
