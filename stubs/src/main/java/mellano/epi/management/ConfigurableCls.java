// Stand-in for the platform's base class of configured services (mellano.epi.management), written from the project's calls.
package mellano.epi.management;

import java.util.HashMap;

import mellano.core.config.CNodeAccessor;

public class ConfigurableCls implements Configurable {
    /** The name of the service being built on this thread; set by Bootstrap around the constructor call. */
    static final ThreadLocal<String> pendingName = new ThreadLocal<>();

    private final HashMap initialSettings;
    private final String name;

    public ConfigurableCls(HashMap initialSettings) throws ManagementException {
        this.initialSettings = initialSettings == null ? new HashMap() : initialSettings;
        String n = pendingName.get();
        this.name = n != null ? n : getClass().getName();
    }

    public String getName() {
        return name;
    }

    /** The settings this service was created with. */
    public HashMap getInitialSettings() {
        return initialSettings;
    }

    /** The configuration node at xpath in the XML document at url. */
    protected CNodeAccessor getCNodeAccessor(String xpath, String url) throws ManagementException {
        try {
            return CNodeAccessor.load(xpath, url);
        } catch (Exception e) {
            throw new ManagementException("Service " + name + ": cannot read " + url + (xpath != null ? " at " + xpath : ""), e);
        }
    }
}
