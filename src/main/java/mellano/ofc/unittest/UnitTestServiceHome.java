package mellano.ofc.unittest;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * This interface defines the creation methods for the Unit test service.
 */
public interface UnitTestServiceHome extends EJBHome
{
	UnitTestService create() throws CreateException, RemoteException;
}
