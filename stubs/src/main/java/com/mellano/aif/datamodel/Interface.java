// Stand-in for the integration framework's service interface (com.mellano.aif.datamodel), written from the project's calls.
package com.mellano.aif.datamodel;

import java.util.Properties;

/** A named interface with its properties (e.g. UAMS_APPLICATION), provider and default service. */
public class Interface {

    private final String name;
    private final Properties properties = new Properties();
    private String primaryProvider = "";
    private String defaultServiceName = "";

    public Interface(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    public void setProperty(String key, String value) {
        properties.setProperty(key, value);
    }

    public String getPrimaryProvider() {
        return primaryProvider;
    }

    public void setPrimaryProvider(String provider) {
        primaryProvider = provider == null ? "" : provider;
    }

    /** Never null; "" when there is none. */
    public String getDefaultServiceName() {
        return defaultServiceName;
    }

    public void setDefaultServiceName(String service) {
        defaultServiceName = service == null ? "" : service;
    }
}
