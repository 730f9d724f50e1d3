package mellano.ofc.act;

import mellano.epi.util.ListSet;
import mellano.ofc.process.DisplayableObject;

import java.util.Date;

/**
 * Base interface of the display attributes. It holds the attribute name,
 * display name, value, metadata, valid values, tool tip, the mandatory and
 * date flags, and the containing dynamic attribute.
 */
public interface DispAttributeBase
		extends
			DisplayableObject,
			QuantityDisplayNode {

	public String getAtrName();

	public void setAtrName(String val);

	public String getDisplayName();

	public void setDisplayName(String val);

	public String getValue();

	public void setValue(String val);

	public void setMetaDataXML(String val);

	public String getMetaDataXML();

	/**
	 * Valid values can be given as a ListSet here, or as XML text through setValidValuesXML.
	 */
	public void setValidValues(mellano.epi.util.ListSet val);

	public String getToolTip();

	public void setToolTip(String val);

	public boolean isMandatory();

	public void setMandatory(boolean val);

	public boolean isDateAtr();

	public void setDateAtr(boolean val);

	public java.util.Date getDateValue();

	public void setDateValue(java.util.Date val);

	/**
	 * The XML forms of metadata and valid values are plain strings. Nothing here parses them.
	 */
	public String getValidValuesXML();

	public void setValidValuesXML(String val);

	/**
	 * Sets the container attribute to the displayed attributes father
	 * 
	 */
	public void setContainer(DispDynamic val);

	/**
	 * Gets the container dynamic attribute from the display attributes
	 */
	public DispDynamic getContainer();
}
