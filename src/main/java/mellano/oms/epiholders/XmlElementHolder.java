/*
 * Wraps one XmlElement reference so it can be read or replaced through the untyped ParamHolder
 * getter and setter.
 */
package mellano.oms.epiholders;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;
import mellano.epi.xml.XmlElement;

public final class XmlElementHolder implements ParamHolder {

	public XmlElement value = null;

	public XmlElementHolder() {
	}

	public XmlElementHolder(XmlElement val) {
		this.value = val;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Null clears the value; a non-XmlElement argument throws and the old reference is kept.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj == null)
			value = null;
		else if (obj instanceof XmlElement)
			value = (XmlElement) obj;
		else
			throw new EpiIllegalArgumentException("XmlElementHolder");
	}
}
