// Stand-in for the platform's connection to a node agent (mellano.epi.management.services); one node: requests run on this node's services.
package mellano.epi.management.services;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.util.concurrent.locks.ReentrantLock;

import mellano.epi.management.Bootstrap;
import mellano.epi.management.ManagementException;

public class AgentContext implements Serializable {
    private final InetAddress agentHost;
    private final int agentPort;
    private final String hostName;
    private final String name;
    private final String nodeName;
    private final String appName;
    private final String serviceName;
    private final long startTime;
    private transient ReentrantLock lock;
    private transient Object pendingReply;
    private transient boolean replyReady;

    public AgentContext(AgentContext other) {
        this(other.agentHost, other.agentPort, other.hostName, other.name, other.nodeName, other.appName, other.serviceName, other.startTime);
    }

    public AgentContext(InetAddress agentHost, int agentPort, String hostName, String name, String nodeName,
            String appName, String serviceName, long startTime) {
        this.agentHost = agentHost;
        this.agentPort = agentPort;
        this.hostName = hostName;
        this.name = name;
        this.nodeName = nodeName;
        this.appName = appName;
        this.serviceName = serviceName;
        this.startTime = startTime;
    }

    public void lock() {
        if (lock == null) {
            lock = new ReentrantLock();
        }
        lock.lock();
    }

    public void unlock() {
        if (lock != null && lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
    }

    /** Runs the request on this node at once; its reply is kept for receive(). */
    public void send(Object request) throws ManagementException, IOException {
        if (!(request instanceof RegistryRequest.InvokeOperationRequest)) {
            throw new ManagementException("Unsupported agent request " + request);
        }
        RegistryRequest.InvokeOperationRequest req = (RegistryRequest.InvokeOperationRequest) request;
        ServiceOperation op = req.serviceOperation;
        try {
            Object result = Bootstrap.invokeOperation(req.serviceName, op.getMethodName(), op.getParameterTypes(), op.getParameterValues());
            pendingReply = new RegistryRequest.InvokeOperationReply(req.getObject ? result : null, null);
        } catch (ManagementException e) {
            pendingReply = new RegistryRequest.InvokeOperationReply(null, e);
        }
        replyReady = true;
    }

    public Object receive() throws ManagementException, IOException {
        if (!replyReady) {
            throw new IOException("No request was sent to agent " + getName());
        }
        replyReady = false;
        Object r = pendingReply;
        pendingReply = null;
        return r;
    }

    public void closeConnection() {
        replyReady = false;
        pendingReply = null;
    }

    public InetAddress getAgentHostName() {
        return agentHost;
    }

    public String getAgentHostNameByString() {
        return hostName;
    }

    public int getAgentPortNum() {
        return agentPort;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return name + "@" + hostName + ":" + agentPort;
    }
}
