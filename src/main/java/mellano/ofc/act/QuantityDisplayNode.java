/*
 * Lets a display choose, per data object, the attribute that stores its displays and the quantity
 * key used when adding them.
 */
package mellano.ofc.act;

import mellano.epi.reflect.Attribute;

public interface QuantityDisplayNode {

    public Attribute getAtrToHoldDisp(Object dataObject);

    public String getKeyForQuantity(Object dataObject);

}
