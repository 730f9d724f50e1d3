/*
 * Holds a Domain so a method can pass one back through a parameter, as getDomainByName and
 * DomainRef.GetDomainRefVal do.
 */
package mellano.oms.infra;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Strongly typed parameter holder for class Domain.
 * 
 */

public final class DomainHolder implements ParamHolder
{
    public Domain value = null;

    public DomainHolder()
    {
    }

    public DomainHolder(Domain val)
    {
        this.value = val;
    }

    public Object getValue()
    {
        return this.value;
    }

    /**
     * Accepts null or a Domain; any other object throws EpiIllegalArgumentException and leaves
     * value unchanged.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException
    {
        if (obj == null)
        {
      	  this.value = null;
        }
        else
        {
        	if (obj instanceof Domain)
        	{
        		this.value = (Domain)obj;
        	}
        	else
        		throw new EpiIllegalArgumentException("DomainHolder");
        }
	}
}
