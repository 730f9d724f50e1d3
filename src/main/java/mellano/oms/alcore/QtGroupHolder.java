/*
 * Mutable single-value holder that passes a QtGroup in and out of calls through the ParamHolder
 * interface.
 */
package mellano.oms.alcore;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class QtGroupHolder implements ParamHolder {

 public QtGroup value = null;

 public QtGroupHolder() {
  super();
 }
 public QtGroupHolder( QtGroup val) {
  this.value = val;
 }

 public Object getValue() {
  return value;
 }

 /**
  * Accepts null or a QtGroup; any other type throws EpiIllegalArgumentException and leaves the
  * current value unchanged.
  */
 public void setValue(final Object obj) throws EpiIllegalArgumentException {
  if (obj == null) {
   value = null;
   return;
  }
  if (obj instanceof QtGroup) {
   value = (QtGroup) obj;
  } else {
   throw new EpiIllegalArgumentException("QtGroupHolder");
  }
 }

}
