/*
 * Remote EJB home whose create returns a new LogViewer session.
 */
package mellano.ofc.foundation;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface LogViewerHome  extends EJBHome {
	  LogViewer create()
			    throws RemoteException, CreateException;
}
