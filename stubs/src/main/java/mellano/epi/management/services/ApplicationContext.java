// Stand-in for the platform's registry entry of an application (mellano.epi.management.services).
package mellano.epi.management.services;

public class ApplicationContext {
    private final String appName;
    private final AgentContext[] agents;
    private final ServiceContext[] services;

    public ApplicationContext(String appName, AgentContext[] agents, ServiceContext[] services) {
        this.appName = appName;
        this.agents = agents;
        this.services = services;
    }

    public String getAppName() {
        return appName;
    }

    /** The agents of the nodes running this application. */
    public AgentContext[] getAgents() {
        return agents.clone();
    }

    public ServiceContext[] getServices() {
        return services.clone();
    }

    public ServiceContext getServiceContextByName(String name) {
        for (ServiceContext s : services) {
            if (s.getServiceName().equals(name)) {
                return s;
            }
        }
        return null;
    }
}
