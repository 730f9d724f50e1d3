// Stand-in for the integration framework's operation (com.mellano.aif.datamodel), written from the project's calls.
package com.mellano.aif.datamodel;

import java.util.LinkedHashMap;
import java.util.Map;

/** An operation of an interface, with one binding per service name. */
public class Operation {

    private final Interface iface;
    private final Map<String, Binding> bindings = new LinkedHashMap<>();

    public Operation(Interface iface) {
        this.iface = iface;
    }

    public Interface getInterface() {
        return iface;
    }

    public void addBinding(Binding binding) {
        bindings.put(binding.getServiceName(), binding);
    }

    /** The binding of the service, or null. */
    public Binding getBinding(String serviceName) {
        return bindings.get(serviceName);
    }
}
