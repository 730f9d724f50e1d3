// Stand-in for the platform's management view of a cluster node (mellano.epi.management); one node: this JVM.
package mellano.epi.management;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import mellano.epi.session.EpiSessionContext;

public class NodeInfo implements Serializable {
    private final String nodeName;

    public NodeInfo(String nodeName) {
        this.nodeName = nodeName;
    }

    /** "host:port". */
    public String getNodeName() {
        return nodeName;
    }

    /** The live sessions of the node, described by the configured SessionInfoCls class. */
    public SessionInfo[] getSessions() {
        Collection all = EpiSessionContext.getAllSessions();
        List<SessionInfo> r = new ArrayList<>();
        for (Object o : all) {
            r.add(SessionInfoCls.describe((EpiSessionContext) o));
        }
        return r.toArray(new SessionInfo[0]);
    }

    public String[] getServiceNames() {
        return Bootstrap.getServiceNames();
    }

    public Map getServiceSettings(String serviceName) throws ManagementException {
        Map m = Bootstrap.getServiceSettings(serviceName);
        if (m == null) {
            throw new ManagementException("No service " + serviceName + " on node " + nodeName);
        }
        return m;
    }

    /** Calls the named operation of a service of this node; the arguments are converted from text to the parameter types. */
    public Object invokeMethod(String serviceName, String methodName, String[] args) throws ManagementException {
        return Bootstrap.invokeOperation(serviceName, methodName, null, args);
    }

    public String toString() {
        return nodeName;
    }
}
