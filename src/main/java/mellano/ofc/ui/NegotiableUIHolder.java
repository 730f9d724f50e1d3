/*
 * Mutable out-parameter wrapping one NegotiableUI; setValue accepts null or a NegotiableUI and
 * throws EpiIllegalArgumentException for any other type.
 */
package mellano.ofc.ui;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class NegotiableUIHolder implements ParamHolder
{
  public NegotiableUI value = null;
  
  public NegotiableUIHolder()
  { }

  public NegotiableUIHolder(NegotiableUI val)
  { value = val; }

  public Object getValue()
  {
    return value;
  }

  public void setValue(Object obj) throws EpiIllegalArgumentException
  {
    if (obj == null) {
      value = null;
    }
    else if (obj instanceof NegotiableUI) {
      value = (NegotiableUI)obj;
    }
    else {
      throw new EpiIllegalArgumentException("NegotiableUIHolder");
    }
  }

}
