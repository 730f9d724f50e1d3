/*
 * Carries one OmsDomain through ParamHolder and serves as the out parameter of
 * OmsDomain.getDomainByName; setValue accepts null or any OmsDomain subclass and rejects other
 * objects.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class OmsDomainHolder implements ParamHolder
{
 public OmsDomainHolder(){}

 public OmsDomainHolder(OmsDomain val) {value = val;}

 public OmsDomain value = null;

 public Object getValue(){ return( value );}

 public void setValue(Object obj)
   throws EpiIllegalArgumentException
 {
 if ( obj == null)
   value = null;
 else
   {
  if (!(obj instanceof OmsDomain ) ) throw new EpiIllegalArgumentException("OmsDomainHolder");
     value = (OmsDomain)obj;
     }
 }

}
