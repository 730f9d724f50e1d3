// Stand-in for the integration framework's operation repository (com.mellano.aif.repository), written from the project's calls.
package com.mellano.aif.repository;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import com.mellano.aif.datamodel.Binding;
import com.mellano.aif.datamodel.BindingType;
import com.mellano.aif.datamodel.Interface;
import com.mellano.aif.datamodel.Operation;

/**
 * Operations come from register(), from the optional repository file (system property
 * "aif.repository", a URL or class path resource; default class path "/aif-repository.properties"):
 *   operation.ID.binding=JAVA|APP_FRAMEWORK (default JAVA)   operation.ID.resource=class.method (default ID)
 *   operation.ID.interface=NAME (default ID up to its last '.')  operation.ID.service=NAME (default "default")
 *   interface.NAME.KEY=value (e.g. UAMS_APPLICATION)
 *   resource.NAME.asmTicket=true (the resource needs the caller's ASM ticket)
 * An unknown ID "package.Class.method" whose class loads is a JAVA operation on that method.
 */
public class OperationStore {

    public static final String defaultServiceCN = "default";

    private static final OperationStore theOne = new OperationStore();

    private final Map<String, Operation> operations = new ConcurrentHashMap<>();
    private Properties repository;

    public static OperationStore get() {
        return theOne;
    }

    /** The operation, or null when none has that id. */
    public Operation queryOperationById(String id) {
        if (id == null) {
            return null;
        }
        Operation op = operations.get(id);
        if (op == null) {
            op = fromRepository(id);
            if (op == null) {
                op = derived(id);
            }
            if (op != null) {
                operations.putIfAbsent(id, op);
                op = operations.get(id);
            }
        }
        return op;
    }

    public boolean isAsmTicketResource(String resourceName) {
        return resourceName != null && "true".equalsIgnoreCase(repository().getProperty("resource." + resourceName + ".asmTicket", "").trim());
    }

    private Operation fromRepository(String id) {
        Properties p = repository();
        String prefix = "operation." + id + ".";
        String binding = p.getProperty(prefix + "binding");
        String resource = p.getProperty(prefix + "resource");
        if (binding == null && resource == null && p.getProperty(prefix + "interface") == null) {
            return null;
        }
        Operation op = new Operation(newInterface(p.getProperty(prefix + "interface", interfaceName(id)).trim()));
        String service = p.getProperty(prefix + "service", defaultServiceCN).trim();
        op.getInterface().setDefaultServiceName(service);
        op.addBinding(new Binding(service, BindingType.valueOf(binding == null ? "JAVA" : binding.trim()), resource == null ? id : resource.trim()));
        return op;
    }

    private Operation derived(String id) {
        int dot = id.lastIndexOf('.');
        if (dot <= 0) {
            return null;
        }
        try {
            Class.forName(id.substring(0, dot));
        } catch (Throwable e) {
            return null;
        }
        Operation op = new Operation(newInterface(interfaceName(id)));
        op.getInterface().setDefaultServiceName(defaultServiceCN);
        op.addBinding(new Binding(defaultServiceCN, BindingType.JAVA, id));
        return op;
    }

    private static String interfaceName(String id) {
        int dot = id.lastIndexOf('.');
        return dot > 0 ? id.substring(0, dot) : id;
    }

    private Interface newInterface(String name) {
        Interface iface = new Interface(name);
        String prefix = "interface." + name + ".";
        for (String key : repository().stringPropertyNames()) {
            if (key.startsWith(prefix) && key.length() > prefix.length()) {
                String k = key.substring(prefix.length());
                String v = repository().getProperty(key).trim();
                if (k.equals("provider")) {
                    iface.setPrimaryProvider(v);
                } else {
                    iface.setProperty(k, v);
                }
            }
        }
        return iface;
    }

    private synchronized Properties repository() {
        if (repository == null) {
            Properties p = new Properties();
            String loc = System.getProperty("aif.repository", "/aif-repository.properties");
            try {
                URL url = loc.indexOf(':') > 1 ? new URL(loc) : OperationStore.class.getResource(loc.startsWith("/") ? loc : "/" + loc);
                if (url != null) {
                    try (InputStream in = url.openStream()) {
                        p.load(in);
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("AIF repository " + loc + " cannot be read: " + e.getMessage(), e);
            }
            repository = p;
        }
        return repository;
    }
}
