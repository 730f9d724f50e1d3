/*
 * Carries one NegotiationMode through ParamHolder: setValue stores null or a NegotiationMode and
 * throws EpiIllegalArgumentException for other objects, and getValue returns the stored field.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class NegotiationModeHolder implements ParamHolder
{

 public NegotiationModeHolder(){}

 public NegotiationModeHolder(NegotiationModeTP.NegotiationMode val) {value = val;}

 public Object getValue(){ return( value );}

 public void setValue(Object obj)
   throws EpiIllegalArgumentException
 {
 if ( obj == null)
   value = null;
 else
   {
  if (!(obj instanceof NegotiationModeTP.NegotiationMode ) ) throw new EpiIllegalArgumentException("NegotiationModeHolder");
     value = (NegotiationModeTP.NegotiationMode)obj;
     }
 }

 /**
  * Public, so assigning it directly skips the type check in setValue.
  */
 public NegotiationModeTP.NegotiationMode value = null;

}
