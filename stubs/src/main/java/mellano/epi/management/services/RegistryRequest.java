// Stand-in for the platform's registry requests and replies (mellano.epi.management.services), written from the project's calls.
package mellano.epi.management.services;

import java.io.Serializable;

import mellano.epi.management.ManagementException;

public class RegistryRequest implements Serializable {

    /** Invoke an operation of a service on the agent's node. */
    public static class InvokeOperationRequest extends RegistryRequest {
        public String serviceName;
        public ServiceOperation serviceOperation;
        /** true: the reply carries the returned object. */
        public boolean getObject;
    }

    public static class InvokeOperationReply extends RegistryRequest {
        public Object objectReturn;
        private ManagementException mgmtException;

        public InvokeOperationReply(Object objectReturn, ManagementException failure) {
            this.objectReturn = objectReturn;
            this.mgmtException = failure;
        }

        public boolean isFailed() {
            return mgmtException != null;
        }

        public ManagementException getMgmtException() {
            return mgmtException;
        }
    }
}
