// Stand-in for the platform's registry entry of a service (mellano.epi.management.services).
package mellano.epi.management.services;

public class ServiceContext {
    private final String serviceName;
    private final AgentContext[] agents;

    public ServiceContext(String serviceName, AgentContext[] agents) {
        this.serviceName = serviceName;
        this.agents = agents;
    }

    public String getServiceName() {
        return serviceName;
    }

    /** The agents of the nodes running this service. */
    public AgentContext[] getAgents() {
        return agents.clone();
    }
}
