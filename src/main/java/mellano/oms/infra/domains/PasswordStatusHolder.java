/*
 * Carries one PasswordStatus through ParamHolder: null clears the value, a PasswordStatus is
 * stored, and any other object makes setValue throw EpiIllegalArgumentException naming the holder.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class PasswordStatusHolder implements ParamHolder
{
 public PasswordStatusHolder(){}

 public PasswordStatusHolder(PasswordStatusTP.PasswordStatus val) {value = val;}


 /**
  * Public, so direct assignment bypasses the type check in setValue.
  */
 public PasswordStatusTP.PasswordStatus value = null;

 public Object getValue(){ return( value );}

 public void setValue(Object obj)
   throws EpiIllegalArgumentException
 {
 if ( obj == null)
   value = null;
 else
   {
  if (!(obj instanceof PasswordStatusTP.PasswordStatus ) )
    throw new EpiIllegalArgumentException("PasswordStatusHolder");
     value = (PasswordStatusTP.PasswordStatus)obj;
     }
 }

}
