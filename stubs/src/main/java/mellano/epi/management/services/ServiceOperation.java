// Stand-in for the platform's description of a service operation call (mellano.epi.management.services).
package mellano.epi.management.services;

import java.io.Serializable;

public class ServiceOperation implements Serializable {
    private final String methodName;
    private final String[] parameterTypes;
    private String[] parameterValues = new String[0];

    public ServiceOperation(String methodName, String returnClassName, String[] parameterTypes) {
        this.methodName = methodName;
        this.parameterTypes = parameterTypes == null ? new String[0] : parameterTypes;
    }

    public String getMethodName() {
        return methodName;
    }

    public String[] getParameterTypes() {
        return parameterTypes;
    }

    public String[] getParameterValues() {
        return parameterValues;
    }

    /** The arguments as text; each is converted to its declared type when the operation runs. */
    public void setParameterValues(String[] values) {
        this.parameterValues = values == null ? new String[0] : values;
    }
}
