/*
 * Local EJB home whose create returns a NestedTransaction bean.
 */
package mellano.ofc.foundation;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface NestedTransactionHome extends EJBLocalHome {

	NestedTransaction create() throws CreateException;

}
