/*
 * Declares what a filter implementation provides: it takes its name, description and id values,
 * checks that a filter name is unique, applies itself to a native query, stores itself through a
 * data store and reports whether it is empty.
 */
package mellano.ofc.foundation;

import mellano.epi.datamanager.DataStore;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.NativeQueryHolder;

public interface DynamicFilter {

    public ErrorCode checkUniqueFilterName(String filterDescription, String entityId_List,
            String additionalFilterData);

    public boolean isCheckValue(String value);

    public void setFilterNameVal(String filterNameVal);

    public void setFilterDescriptionVal(String filterDescriptionVal);

    public void setFilterIdVal(String filterIdVal);

    public void setAdditionalFields();

    /**
     * The result comes back as an ErrorCode, as it does for the uniqueness check and the database
     * insert.
     */
    public ErrorCode doFilter(NativeQueryHolder nativeQueryHolder, String filterName);

    public ErrorCode insertToDB(DataStore dataStore);

    public boolean checkObjIfEmpty(boolean fromLoad, ErrorCodeHolder errorCodeHolder);
}
