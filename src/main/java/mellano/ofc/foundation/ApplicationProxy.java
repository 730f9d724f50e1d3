package mellano.ofc.foundation;

import mellano.epi.xml.XmlElement;

import java.io.Serializable;
import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the application proxy, which submits a request and returns
 * the reply or throws an exception.
 * The request/reply can be of type xml data or serializable object. 
 */
public interface ApplicationProxy extends EJBObject
{
    /**
     * String request and context in, String reply out.
     */
    public String submit(String requestData, String context) 
    throws RemoteException, ApplicationProxyException;
    
    public Serializable submit(XmlElement requestData, XmlElement context) 
    throws RemoteException, ApplicationProxyException;
    
    /**
     * One object carries both the request data and its context.
     */
    public Serializable submit(Serializable request) 
    throws RemoteException, ApplicationProxyException;
}
