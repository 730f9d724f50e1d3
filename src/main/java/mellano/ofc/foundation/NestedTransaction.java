package mellano.ofc.foundation;

import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;

import javax.ejb.EJBLocalObject;

/**
 * Local EJB that writes persistent objects in a separate, nested transaction.
 */
public interface NestedTransaction extends EJBLocalObject {
	
	/**
	* Inserts given persistent object in a nested transaction.
	*/
	public void insertObject(Persistent instance) throws NestedTransactionException;
	
	/**
	* Updates given attributes of the given persistent object 
	* in a nested transaction.
	*/
	public void updateAttributes(Persistent instance, Attribute[] attrs) throws NestedTransactionException;
	
}
