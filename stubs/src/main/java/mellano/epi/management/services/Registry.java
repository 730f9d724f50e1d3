// Stand-in for the platform's cluster registry (mellano.epi.management.services); one node: it lists this node's application.
package mellano.epi.management.services;

import java.net.InetAddress;
import java.net.UnknownHostException;

import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.management.Bootstrap;

public class Registry {

    /** The applications whose name contains filter (all for ""). */
    public ApplicationContext[] getApplications(String filter) {
        String app = Bootstrap.getApplicationName();
        if (filter != null && filter.length() > 0 && app.indexOf(filter) < 0) {
            return new ApplicationContext[0];
        }
        String[] names = Bootstrap.getServiceNames();
        ServiceContext[] services = new ServiceContext[names.length];
        for (int i = 0; i < names.length; i++) {
            services[i] = new ServiceContext(names[i], new AgentContext[] {agent(app, names[i])});
        }
        return new ApplicationContext[] {new ApplicationContext(app, new AgentContext[] {agent(app, "")}, services)};
    }

    private static AgentContext agent(String app, String service) {
        InetAddress addr;
        try {
            addr = InetAddress.getLocalHost();
        } catch (UnknownHostException e) {
            addr = InetAddress.getLoopbackAddress();
        }
        String node = AppServerInfoFactory.get().getNodeName();
        return new AgentContext(addr, Bootstrap.getRmiPort(), addr.getHostName(), node, node, app, service, Bootstrap.getStartTime());
    }
}
