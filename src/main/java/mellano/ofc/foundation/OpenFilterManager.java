/*
 * Loads and deletes saved filters by name through the data manager, from a single lazily created
 * instance.
 */
package mellano.ofc.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.query.QueryExpression;
import mellano.epi.datamanager.query.QueryExpressionException;
import mellano.epi.util.ListSet;
import mellano.oms.infra.ErrorCode;

import java.util.ArrayList;
import java.util.Iterator;

public final class OpenFilterManager {

	private static OpenFilterManager openFilterManager = null;

	private OpenFilterManager() {
	}
	
	/**
	 * Synchronized so concurrent first calls cannot create two instances.
	 */
	public static synchronized OpenFilterManager getInstance()
  {
    if (openFilterManager == null) 
	{
      openFilterManager = new OpenFilterManager();
    }
    return openFilterManager;
  }
	
	public OpenFilterBase loadFilter(final String filterName)throws QueryExpressionException, DataManagerException
	{			
		// Backslashes are escaped before quotes so the backslashes added for quotes are not
		// doubled: a"b becomes a\"b inside the quoted name. When several filters match, the first
		// returned one is used.
		QueryExpression qExpr = new QueryExpression(OpenFilterBase.class, "Name == \"" + filterName.replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
		ArrayList list = new ArrayList();
		int results = DataManagerFactory.get().query(qExpr, list);
		if(results < 1) {
			return null;
		}
		else {
			return (OpenFilterBase) list.get(0);
		}
	}
	
	public ErrorCode deleteFilter(final String filterName)throws QueryExpressionException, DataManagerException
	{
		QueryExpression qExpr = new QueryExpression(OpenFilterBase.class, "Name == \"" + filterName.replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
		ArrayList list = new ArrayList();
		int results = DataManagerFactory.get().query(qExpr, list);
		// Deletes only when exactly one filter matches; each attribute value is deleted before the
		// filter itself.
		if(results != 1) {
		  return ErrorCode.errorCN;
		}
		else {
			OpenFilterBase filter = (OpenFilterBase) list.get(0);
			ListSet filterAttrValues = filter.getAttributesValuesList();
			for (Iterator it = filterAttrValues.iterator(); it.hasNext();) {
				OpenFilterAttributeValue val = (OpenFilterAttributeValue) it.next();
				DataManagerFactory.get().deleteObject(val);
			}
			DataManagerFactory.get().deleteObject(filter);
		  return ErrorCode.successCN;
		}
	}

}
