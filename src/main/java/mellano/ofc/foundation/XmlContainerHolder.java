/*
 * Mutable parameter holder carrying one XmlContainer, so a callee can hand a container back
 * through an argument under the ParamHolder contract.
 */
package mellano.ofc.foundation;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class XmlContainerHolder
  implements ParamHolder
{
  public XmlContainer value = null;

  public XmlContainerHolder() {
  }
  public XmlContainerHolder(XmlContainer val) { this.value = val;
  }

  @Override
  public Object getValue() {
    return this.value;
  }

  public void setValue(Object obj) throws EpiIllegalArgumentException {
    // Null clears the value; any object that is not an XmlContainer throws
    // EpiIllegalArgumentException and leaves the current value unchanged.
    if (obj == null) {
      this.value = null;
    }
    else if ((obj instanceof XmlContainer))
      this.value = ((XmlContainer)obj);
    else
      throw new EpiIllegalArgumentException("XmlContainerHolder");
  }
}
