/*
 * Mutable ParamHolder wrapping one IlException; setValue accepts null or an IlException and
 * rejects any other type with EpiIllegalArgumentException.
 */
package mellano.oms.infra;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

final public class IlExceptionHolder implements ParamHolder {
  

  public IlException value = null;


  public IlExceptionHolder() {

  }


  public IlExceptionHolder(IlException val ) {

    value = val;

  }


  public Object getValue() {

    return value;

  }


  public void setValue(Object obj) throws EpiIllegalArgumentException {

    // Null clears the held value.
    if (obj ==null)

      value = null;

    else if (! (obj instanceof IlException) )

      throw new EpiIllegalArgumentException("IlExceptionHolder");

    else

      value = (IlException)obj;

  }

}
