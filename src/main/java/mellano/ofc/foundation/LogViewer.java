/*
 * Remote stateless-session contract for a log viewer client: login, application server logs
 * matching an XML filter, the functions allowed to the session, and cluster aliveness, each call
 * carrying the caller's EpiSessionId.
 */
package mellano.ofc.foundation;

import mellano.epi.session.EpiSessionId;
import mellano.epi.session.EpiStatelessSession;
import mellano.oms.infra.XmlLogFilter;

import java.rmi.RemoteException;

public interface LogViewer  extends EpiStatelessSession
{
	public void login(EpiSessionId sessionId, String[] allParameters) throws RemoteException, LogViewerException;
	public String getAllAppServerLogsByFilter(EpiSessionId sessionId, XmlLogFilter filter) throws RemoteException, LogViewerException;
	public String[] getAllowedFunctions(EpiSessionId sessionId) throws RemoteException, LogViewerException;
	public String getClusterAliveness(EpiSessionId sessionId) throws RemoteException, LogViewerException;
}
