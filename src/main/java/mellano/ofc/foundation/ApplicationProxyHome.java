package mellano.ofc.foundation;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface for the application proxy.
 */
public interface ApplicationProxyHome extends EJBHome {

    /**
     * Creates a remote application proxy bean.
     */
    public ApplicationProxy create() throws CreateException, RemoteException;
    
}
