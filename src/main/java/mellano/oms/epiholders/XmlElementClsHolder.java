/*
 * Holds one XmlElementCls reference in a public field and passes it in and out as an Object
 * through the ParamHolder methods.
 */
package mellano.oms.epiholders;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;
import mellano.epi.xml.internal.XmlElementCls;

public final class XmlElementClsHolder implements ParamHolder {

	public XmlElementCls value = null;

	public XmlElementClsHolder() {
	}

	public XmlElementClsHolder(XmlElementCls val) {
		this.value = val;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Null clears it; anything that is not an XmlElementCls throws and leaves the field unchanged.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj == null)
			value = null;
		else if (obj instanceof XmlElementCls)
			value = (XmlElementCls) obj;
		else
			throw new EpiIllegalArgumentException("XmlElementClsHolder");
	}
}
