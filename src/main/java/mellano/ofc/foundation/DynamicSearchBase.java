package mellano.ofc.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListHolder;
import mellano.ofc.ui.UIservices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;

import java.util.List;

//**************************************************************************************************
// DynamicSearchBase
//**************************************************************************************************
abstract public class DynamicSearchBase extends DynamicFilterAndSearchBase implements BusinessObject{

	//**************************************************************************************************
	// Element Attachments
	//**************************************************************************************************

	/**
	* Data Store entity's primary key attribute.
	*/
	public static final String atch$DynamicSearchBase$PrimaryKey="ObjName";

	//**************************************************************************************************
	// Static
	//**************************************************************************************************

	/** Find object
	* @param pk The object's primary key.
	* @return The found entity.
	*/
	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DynamicSearchBase.class, pk);
	}

	/** Create new
	* @param pk The object's primary key.
	* @return The created entity.
	*/
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(DynamicSearchBase.class, pk);
	}


    private static DynamicSearchBase baseSearch = null;
 	
	 /**
	 * Instantiate DynamicSearchBase
	 */
  	static public DynamicSearchBase getSearchInstance(){
  	  if(baseSearch == null){
  	  	baseSearch = (DynamicSearchBase) mellano.oms.infra.Factory.CreateAnon(DynamicSearchBase.class);
   	  }
   	 return baseSearch;
  	}

  	//**************************************************************************************************
  	// executeSearch
  	//**************************************************************************************************
  	/**
  	 * executeSearch
	 * Performs search by dynamic search criteria values and return the related Entityes above the hierarchy
	 * Customize your search result as you want and search and apply the filter query on the original query.
	 * @param ioSearchResults Entities list excluding duplications, that got as a result of the search
	 * @param iQueryName Query name to filter
	 * @param obj Object contains values of dynamic search criteria
	 * @return The method returns the next status values:
	 * 
	 *	1.Success (success condition)
	 * 
	 *	2.Error (failure condition)
	 *		-id 586 -Invalid query error
  	 */

  	public ErrorCode executeSearch(ListHolder ioSearchResults, String iQueryName, DynamicSearch obj){
		try{
			String i_queryName = iQueryName;
			NativeQuery query = null;
			List resultList = new TypedList(Object.class);
			IlSession session = IlSession.getSession();
			IlMessageStack msgStack = session.getMESSAGE_STACKVal();
			String originalWhereClause = "";
			String updatedWhereClause = "";

			ErrorCode stat = null;
			/**
			 * Get The query object
			 */
			IlQueryHolder queryH = new IlQueryHolder(query);
			stat = IlQuery.getTheQuery(i_queryName, queryH);
			query = (NativeQuery) queryH.value;
			// An unknown query name, a failed lookup or a non-native query all end up as error
			// 586.
			if (stat != ErrorCode.successCN || query == null) {
				msgStack.push(586, new TypedList(String.class), null, null, null, null, 0);
				return ErrorCode.errorCN;
			}

			/**
			 * Apply the search criteria to the query
			 */
			originalWhereClause = query.getwhereClause();
			stat = updateQuery(query,obj);

			if (stat != ErrorCode.successCN) {
				msgStack.push(586, new TypedList(String.class), null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
			else{
				updatedWhereClause = query.getwhereClause();
				/* Check if the filter query is the same as the original query.*/
				if(originalWhereClause.compareTo(updatedWhereClause) != 0){
					obj.checkIfDistinctNeededPublic(query);
				}
			}
			// The same message 586 covers failures in the update and in execution, so callers
			// cannot tell them apart by message.
			if (query.executeQuery(resultList) != ErrorCode.successCN) {
				msgStack.push(586, new TypedList(String.class), null, null, null, null, 0);
			return ErrorCode.errorCN;
		}

			// ioSearchResults is set only on success. On any failure the caller's holder keeps its
			// previous value.
			ioSearchResults.value = new ProtectableList(resultList);
			return ErrorCode.successCN;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}

	//**************************************************************************************************
  	// checkObjIfEmpty
  	//**************************************************************************************************
  	/**
	 * checkObjIfEmpty
	 * Checks if the given Search object is empty.
	 * @param iFromSave Whether the empty check is from save filter action.
	 * @param oStatus Status of check object
	 * @param obj Object contains values of dynamic search criteria
	 * @return True if the object is empty. False if at least one searchable field contains a value.
  	 */
  	public boolean checkObjIfEmpty(boolean iFromSave,ErrorCodeHolder oStatus, DynamicSearch obj){
			  try{
			  	// Always success: iFromSave is not used and no message is pushed here.
			  	oStatus.value = ErrorCode.successCN;
		    	Class cls = obj.getClass();
		    	Attribute[] atrs = Attribute.getAttributes(cls);
		    	for (int i = 0; i < atrs.length; i++) {
		    		Attribute currAttr = atrs[i];
		    		if (currAttr != null) {
		    	    	String attrName = currAttr.getName();
		    	    	String attch = IlEntity.ENT_GetAttributeAttachmentText(cls, attrName, "PersistentAtrName");
		    	    	if((attch != null) && (!attch.equals(""))){
		    	    		// Any non-null value counts as filled. Unlike the filter check,
		    	    		// "unknown" strings and Boolean false make the object non-empty.
		    	    		if((currAttr.getAccessor().get(obj)) != null){
		    	    			return false;
		    	    		}
		    	    	}
				    }
				}
				return true;
	   	      }
	      catch (Exception e) {
			 IlMessage msg = new IlMessage(3009, e, true);
			 IlSession.getSession().getMessageStack().push(msg);
		  }
	      // After an exception the object counts as not empty.
	      return false;
	}

	//**************************************************************************************************
	// executeSearchStr
	//**************************************************************************************************
	/**
	 * This methid is similar to "executeSearch()" method but by calling this method you receive string format of the 
	 * attribute list, and not list of Entities
	 * @param searchResultsH Search result
	 * @param additionalAttrs Attributes to add to the GUI attributes list
	 * @param obj Object contains values of dynamic search criteria
	 * @return The method returns the status of the search, or success.
	 */
	public ErrorCode executeSearchStr(ListHolder searchResultsH,List additionalAttrs, DynamicSearch obj){
		try{
			String i_queryName = null;
			List resultList = new TypedList(Object.class);
			ListHolder resultListH = new ListHolder (resultList);
			List attrList = new TypedList(String.class);
			List searchResults = new TypedList(String.class);
			ErrorCode stat = null;
	
			/**
			 * executeSearch
			 */
			
			stat = obj.executeSearch(resultListH, i_queryName);
			resultList = (List)resultListH.value;
			// An empty result returns the search status, normally success, and leaves
			// searchResultsH unchanged.
			if (stat != ErrorCode.successCN || resultList.isEmpty()) {
				return stat;
			}
	
			/**
			 * Received object list execution
			 */
			attrList= obj.getGuiAtrsListPublic();
			// additionalAttrs must not be null. Its names are appended after the GUI attribute
			// names.
			if(!additionalAttrs.isEmpty()){
				attrList.addAll(additionalAttrs);
			}
			searchResults = UIservices.ObjArrayToStrArray(resultList,attrList);
			searchResultsH.value = new ProtectableList(searchResults);
			return ErrorCode.successCN;
		} catch (Exception e) {
		  	IlMessage msg = new IlMessage(3009, e, true);
		  	IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}
}
