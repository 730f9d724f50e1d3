/*
 * Declares what a combined filter-and-search implementation supplies when a query is built: its
 * from and where parts as strings, whether combination is allowed, an emptiness check, and a
 * distinct check applied to a NativeQuery.
 */
package mellano.ofc.foundation;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.NativeQuery;

public interface DynamicFilterAndSearch {

    public abstract ErrorCode removeFilterFromSession();

    public abstract String getImplFrom();

    public abstract String getImplWhere();

    public boolean isCombinationAllowed();

    public boolean checkObjIfEmpty(boolean fromLoad, ErrorCodeHolder errorCodeHolder);

    public void checkIfDistinctNeededPublic(NativeQuery nq);

}
