/*
 * Carries one LastStep through the ParamHolder interface: setValue accepts null or a LastStep and
 * throws EpiIllegalArgumentException for any other object, and getValue returns the public value
 * field as is.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class LastStepHolder implements ParamHolder
{

 public LastStepHolder(){}

 public LastStepHolder(LastStepTP.LastStep val) {value = val;}

 public Object getValue(){ return( value );}

 public void setValue(Object obj)
   throws EpiIllegalArgumentException
 {
 if ( obj == null)
   value = null;
 else
   {
  if (!(obj instanceof LastStepTP.LastStep ) ) throw new EpiIllegalArgumentException("LastStepHolder");
     value = (LastStepTP.LastStep)obj;
     }
 }

 public LastStepTP.LastStep value = null;

}
