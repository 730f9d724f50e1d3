// Stand-in for the integration framework's operation binding (com.mellano.aif.datamodel), written from the project's calls.
package com.mellano.aif.datamodel;

public class Binding {

    private final String serviceName;
    private final BindingType type;
    private final String resourceName;

    public Binding(String serviceName, BindingType type, String resourceName) {
        this.serviceName = serviceName;
        this.type = type;
        this.resourceName = resourceName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public BindingType getType() {
        return type;
    }

    public String getResourceName() {
        return resourceName;
    }
}
