/*
 * Carries one SplitType through ParamHolder: setValue stores null or a SplitType and throws
 * EpiIllegalArgumentException for anything else, and getValue returns the stored field.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class SplitTypeHolder implements ParamHolder
{

 public SplitTypeHolder(){}

 public SplitTypeHolder(SplitTypeTP.SplitType val) {value = val;}

 public Object getValue(){ return( value );}

 public void setValue(Object obj)
   throws EpiIllegalArgumentException
 {
 if ( obj == null)
   value = null;
 else
   {
  if (!(obj instanceof SplitTypeTP.SplitType ) ) throw new EpiIllegalArgumentException("SplitTypeHolder");
     value = (SplitTypeTP.SplitType)obj;
     }
 }

 /**
  * Public, so direct assignment skips the check in setValue.
  */
 public SplitTypeTP.SplitType value = null;

}
