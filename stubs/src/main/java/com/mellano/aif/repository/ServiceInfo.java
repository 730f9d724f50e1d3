// Stand-in for the integration framework's service selection (com.mellano.aif.repository), written from the project's calls.
package com.mellano.aif.repository;

import com.mellano.aif.datamodel.Interface;

/** The service chosen for an interface: system property "aif.service.INTERFACE" (or "aif.service.PROVIDER.INTERFACE"). */
public class ServiceInfo {

    private static final ServiceInfo theOne = new ServiceInfo();

    public static ServiceInfo get() {
        return theOne;
    }

    /** Never null; "" when no service is configured. */
    public String getConfiguredServiceName(String provider, Interface iface) {
        String name = iface == null ? null : iface.getName();
        String v = null;
        if (provider != null && provider.length() > 0 && name != null) {
            v = System.getProperty("aif.service." + provider + "." + name);
        }
        if (v == null && name != null) {
            v = System.getProperty("aif.service." + name);
        }
        return v == null ? "" : v.trim();
    }
}
