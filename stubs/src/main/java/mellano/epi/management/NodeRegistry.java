// Stand-in for the platform's registry of cluster nodes (mellano.epi.management); one node: this JVM.
package mellano.epi.management;

import mellano.epi.appserver.AppServerInfoFactory;

public class NodeRegistry {

    public NodeInfo[] getNodes() throws ManagementException {
        return getNodes(true);
    }

    /** The nodes of the cluster; the flag (include nodes that are still starting) does not matter for a single node. */
    public NodeInfo[] getNodes(boolean all) throws ManagementException {
        return new NodeInfo[] {new NodeInfo(AppServerInfoFactory.get().getNodeName())};
    }
}
