/*
 * Carries one MilestoneType through ParamHolder, with the public value field being what getValue
 * returns.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class MilestoneTypeHolder implements ParamHolder
{

 public MilestoneTypeHolder(){}

 public MilestoneTypeHolder(MilestoneTypeTP.MilestoneType val) {value = val;}

 public Object getValue(){ return( value );}

 public void setValue(Object obj)
   throws EpiIllegalArgumentException
 {
 if ( obj == null)
   value = null;
 else
   {
  // Any non-null object of another type is rejected with the holder's name as the message, while
  // null clears the value.
  if (!(obj instanceof MilestoneTypeTP.MilestoneType ) ) throw new EpiIllegalArgumentException("MilestoneTypeHolder");
     value = (MilestoneTypeTP.MilestoneType)obj;
     }
 }

 public MilestoneTypeTP.MilestoneType value = null;

}
