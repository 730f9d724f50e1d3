package mellano.oms.bpaproxy;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class RecoveryScanHolder implements ParamHolder {
  public RecoveryScan value = null;

  public RecoveryScanHolder() {
  }

  public RecoveryScanHolder(RecoveryScan val) {
    value = val;
  }

  @Override
  public Object getValue() {
    return value;
  }

  public void setValue(Object obj) throws EpiIllegalArgumentException {
    if (obj == null)
      value = null;
    else if (obj instanceof RecoveryScan)
      value = (RecoveryScan) obj;
    else
      throw new EpiIllegalArgumentException("RecoveryScanHolder");
  }
}
