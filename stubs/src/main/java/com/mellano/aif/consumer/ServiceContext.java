// Stand-in for the integration framework's operation invoker (com.mellano.aif.consumer), written from the project's calls.
package com.mellano.aif.consumer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mellano.aif.datamodel.Binding;
import com.mellano.aif.datamodel.BindingType;
import com.mellano.aif.datamodel.Operation;
import com.mellano.aif.repository.OperationStore;
import com.mellano.aif.repository.ServiceInfo;

import mellano.epi.session.EpiSessionContext;
import mellano.uams.UamsSystem;

/**
 * Runs an operation through its binding: calls "package.Class.method" with the inputs (a single
 * Map parameter takes the whole map; else values go to the parameters by name when compiled with
 * names, else by type) and gives {"result": return value}.
 */
public class ServiceContext {

    public static final String resultKeyCN = "result";

    private final EpiSessionContext session;

    protected ServiceContext(EpiSessionContext session) {
        this.session = session;
    }

    public static ServiceContext createContext(EpiSessionContext session) {
        return new ServiceContext(session);
    }

    public Map executeOperation(String operationId, Map input, Object serviceName)
            throws ExternalSystemNotAvailableException, ExternalSystemSecurityException, ServiceExecutionException {
        Operation op = OperationStore.get().queryOperationById(operationId);
        if (op == null) {
            throw new ServiceExecutionException("AIF operation not found: " + operationId);
        }
        String service = serviceName instanceof String ? (String) serviceName
                : ServiceInfo.get().getConfiguredServiceName(op.getInterface().getPrimaryProvider(), op.getInterface());
        if (service == null || service.length() == 0) {
            service = op.getInterface().getDefaultServiceName();
        }
        Binding binding = op.getBinding(service);
        if (binding == null) {
            throw new ServiceExecutionException("AIF operation " + operationId + " has no binding for service " + service);
        }
        Map in = input == null ? new HashMap() : input;
        if (binding.getType() == BindingType.APP_FRAMEWORK || ConsumerUtil.isConnectionAsmTicket(binding.getResourceName(), binding.getType())) {
            String ticket = session == null ? null : session.getAsmTicket();
            if (!UamsSystem.isValidTicket(ticket)) {
                throw new ExternalSystemSecurityException("AIF operation " + operationId + " needs a valid ASM ticket");
            }
        }
        return callJava(operationId, binding.getResourceName(), in);
    }

    private Map callJava(String operationId, String target, Map input)
            throws ExternalSystemNotAvailableException, ExternalSystemSecurityException, ServiceExecutionException {
        int dot = target == null ? -1 : target.lastIndexOf('.');
        if (dot <= 0) {
            throw new ServiceExecutionException("AIF operation " + operationId + ": resource is not class.method: " + target);
        }
        Class cls;
        try {
            cls = Class.forName(target.substring(0, dot));
        } catch (ClassNotFoundException e) {
            throw new ExternalSystemNotAvailableException("AIF operation " + operationId + ": class not found: " + e.getMessage(), e);
        }
        String name = target.substring(dot + 1);
        for (Method m : cls.getMethods()) {
            if (!m.getName().equals(name)) {
                continue;
            }
            Object[] args = arguments(m, input);
            if (args == null) {
                continue;
            }
            try {
                Object target0 = Modifier.isStatic(m.getModifiers()) ? null : cls.getDeclaredConstructor().newInstance();
                Object ret = m.invoke(target0, args);
                Map result = new HashMap();
                if (m.getReturnType() != void.class) {
                    result.put(resultKeyCN, ret);
                }
                return result;
            } catch (InvocationTargetException e) {
                Throwable c = e.getCause();
                if (c instanceof SecurityException || c instanceof java.security.GeneralSecurityException) {
                    throw new ExternalSystemSecurityException(String.valueOf(c.getMessage()), c);
                }
                if (c instanceof java.net.ConnectException || c instanceof java.rmi.ConnectException || c instanceof java.rmi.ConnectIOException) {
                    throw new ExternalSystemNotAvailableException(String.valueOf(c.getMessage()), c);
                }
                throw new ServiceExecutionException("AIF operation " + operationId + " failed: " + c, c);
            } catch (ReflectiveOperationException e) {
                throw new ServiceExecutionException("AIF operation " + operationId + " cannot be called: " + e, e);
            }
        }
        throw new ServiceExecutionException("AIF operation " + operationId + ": no public method " + name + " takes the inputs " + input.keySet());
    }

    /** The arguments of m from the inputs, or null when they do not fit. */
    private static Object[] arguments(Method m, Map input) {
        Parameter[] ps = m.getParameters();
        if (ps.length == 1 && ps[0].getType() == Map.class) {
            return new Object[] { input };
        }
        if (ps.length != input.size()) {
            return null;
        }
        Object[] args = new Object[ps.length];
        boolean named = ps.length > 0 && ps[0].isNamePresent();
        if (named && input.keySet().containsAll(names(ps))) {
            for (int i = 0; i < ps.length; i++) {
                args[i] = input.get(ps[i].getName());
                if (!fits(ps[i].getType(), args[i])) {
                    return null;
                }
            }
            return args;
        }
        List values = new ArrayList(input.values());
        for (int i = 0; i < ps.length; i++) {
            int found = -1;
            for (int j = 0; j < values.size() && found < 0; j++) {
                if (values.get(j) != null && fits(ps[i].getType(), values.get(j))) {
                    found = j;
                }
            }
            if (found < 0) {
                found = values.indexOf(null);
                if (found < 0 || ps[i].getType().isPrimitive()) {
                    return null;
                }
            }
            args[i] = values.remove(found);
        }
        return args;
    }

    private static List<String> names(Parameter[] ps) {
        List<String> l = new ArrayList<>();
        for (Parameter p : ps) {
            l.add(p.getName());
        }
        return l;
    }

    private static boolean fits(Class type, Object value) {
        if (value == null) {
            return !type.isPrimitive();
        }
        if (type.isPrimitive()) {
            type = java.lang.invoke.MethodType.methodType(type).wrap().returnType();
        }
        return type.isInstance(value);
    }
}
