// Stand-in for the integration framework's consumer helpers (com.mellano.aif.consumer), written from the project's calls.
package com.mellano.aif.consumer;

import com.mellano.aif.datamodel.BindingType;
import com.mellano.aif.repository.OperationStore;

public class ConsumerUtil {

    /** True when the resource is declared as needing the caller's ASM ticket (resource.NAME.asmTicket). */
    public static boolean isConnectionAsmTicket(String resourceName, BindingType type) {
        return OperationStore.get().isAsmTicketResource(resourceName);
    }
}
