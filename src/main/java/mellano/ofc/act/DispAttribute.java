package mellano.ofc.act;

import mellano.oms.infra.ErrorCode;

/**
 * Display attribute that can be bound to a data object, from which its
 * display metadata and valid values are obtained.
 */
public interface DispAttribute extends DispAttributeBase {

	public void setDataObject(Object dataObject);

	public ErrorCode initDisplay(Object dataObject);

	/**
	 * Both lookups take the data object explicitly rather than using the one set by setDataObject.
	 */
	public String getDisplayMetaData(Object dataObject);

	public String getValidValues(Object dataObject);

}
