package mellano.oms.ocs;

import mellano.core.mapping.ValueMapFilter;
import mellano.epi.error.AssertionException;
import mellano.oms.bpaproxy.FutureOperation;
import mellano.oms.bpaproxy.db.TBAUTO_OPERATIONS;

/**
 * Filter class so that AutoLauncher ValueMap can have filter.
 * In 'initializeFutureOperation' method we set 'priority' and some other fields of the FutureOperation.
 */
public class AutoLaunchFilter implements ValueMapFilter {
    
    /**
     * Set 'priority', operation class and operation method in FutureOperation
     * @param autoOperation is a TBLE that was loaded from DB by standard ValueMap. Now we can use its values in order to set certain fields in 'futureOperation'.
     * @param futureOperation is a OCS object that will be returned by ValueMap.
     */
    public static void initializeFutureOperation(String parOPERATION_CLASS, String parOPERATION_METHOD, String parOPERATION_CODE, TBAUTO_OPERATIONS autoOperation, FutureOperation futureOperation)
    {
        // Delegates to the shared AutoLaunch instance. The string parameters are not used, and
        // every value comes from autoOperation. A refused row (its message pushed) loads without
        // a method, so that it does not fail the loading of the other rows.
        try {
            AutoLaunch.getInstance().initOperation(autoOperation, futureOperation);
        } catch (AssertionException e) {
            futureOperation.setOperationMethod(null);
        }
    }

} // AutoLaunchFilter
