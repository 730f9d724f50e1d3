package mellano.ofc.act;

import mellano.epi.util.ListSet;

/**
 * This interface extends the QuantityDisplayNode interface. Dynamic attributes
 * hold sets of attributes.
 */
@SuppressWarnings("rawtypes")
public interface DispDynamic extends QuantityDisplayNode {

	public ListSet getattributes();

	public void setattributes(ListSet val);

	/**
	 * Unlike getattributes, this takes a data object to build the set from.
	 */
	public ListSet getAttributesObjects(Object data);
}
