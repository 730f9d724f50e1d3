package mellano.ofc.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataStore;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.IdGen;
import mellano.epi.util.TypedList;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQueryHolder;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.MessageParamsTP;

import java.util.Iterator;
import java.util.List;

abstract public class DynamicFilterBase extends DynamicFilterAndSearchBase implements Persistent, NonTransactional {

	//**************************************************************************************************
	// Element Attachments
	//**************************************************************************************************

	/**
	* Do not use transactions
	*/
	public static final String atch$DynamicFilterBase$NoTransaction="Yes";

	/**
	* Native query Transactional behaviour constant
	*/
	public static final String atch$DynamicFilterBase$Propagate="NoTransaction";

	/**
	* Data Store entity's primary key attribute.
	*/
	public static final String atch$DynamicFilterBase$PrimaryKey="ObjName";

	//**************************************************************************************************
	// Static
	//**************************************************************************************************

	/** Find object
	* @param pk The object's primary key.
	* @return The found entity.
	*/
	public static IlEntity find(String pk) {
		// The key is matched against ObjName, the attribute named by the PrimaryKey attachment.
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DynamicFilterBase.class, pk);
	}

	/** Create new
	* @param pk The object's primary key.
	* @return The created entity.
	*/
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(DynamicFilterBase.class, pk);
	}

	private static DynamicFilterBase baseFilter = null;
	static public DynamicFilterBase getFilterInstance(){
	  	// Created once on first use and reused by every later caller.
	  	if(baseFilter == null){
	  	  baseFilter = (DynamicFilterBase) mellano.oms.infra.Factory.CreateAnon(DynamicFilterBase.class);
	  	}
	  	return baseFilter;
	 }

	//**************************************************************************************************
	// saveFilter
	//**************************************************************************************************

	/**
	* This method called whenever the user pressed 'Save' in the dynamic filter screen.
	* The method is responsible for saving the filter to the DB.
	* @param iFilterName Name of new filter
	* @param iFilterDesc Short description of the filter
	* @param iQueryName Query name to filter
	* @param obj The DynamicFilter object, which has been filled with the user's filter criteria.
	* @return The method may return the following status types:
	* 	 a. Success (success condition)
	* 	 b. Error (failure condition):
	* 			22-Filter name or query name is missing
	* 			589-Filter is empty (filter fields have default values only)
	* 	 c. Warning conditions (from the empty check)
	*/
	public ErrorCode saveFilter(String iFilterName, String iFilterDesc, String iQueryName, DynamicFilter obj){
		try{
			String userId = null;
			ErrorCode stat = null;
			ErrorCode outStat = null;
			IlSession session = IlSession.getSession();
			IlMessageStack msgStack = session.getMESSAGE_STACKVal();
			String filterId = null;
			// Starts as success. The empty check below may change it to a warning, and that
			// warning becomes the result of a successful save.
			ErrorCode emptyStat = ErrorCode.successCN;

			/*Filter name and query name are mandatory.*/
			if ((iFilterName == null) || (iQueryName == null)){
				msgStack.push(22, new TypedList(String.class), null, null, null, null, 0);
				return ErrorCode.errorCN;
			}

			/* Check whether the filter is empty*/
			ErrorCodeHolder emptyStatH = new ErrorCodeHolder(emptyStat);
			// A filter with only default values is rejected with 589. On this path the entered
			// name and description are cleared so the object does not keep a name that was never
			// saved.
			if(obj.checkObjIfEmpty(true,emptyStatH)){
				obj.setFilterNameVal(null);
				obj.setFilterDescriptionVal(null);
			    IlSession.getSession().getMESSAGE_STACKVal().push(589,new TypedList(String.class), null, null, null, null, 0);
			    return ErrorCode.errorCN;
			}
			/*Status of the empty check (success or warning)*/
			emptyStat = emptyStatH.value;

			/*
			-- Check if same Filter-Name+Query-Name+UserId already exist
			-- Add Unique Filter ID
			*/
			userId = Utils.strCast(session.getUserId());
			stat = obj.checkUniqueFilterName(iFilterName,iQueryName,userId);
			// A duplicate name for the same query and user returns the status from
			// checkUniqueFilterName, after clearing the name and description as in the empty case.
			if (stat != ErrorCode.successCN) {
				obj.setFilterNameVal(null);
				obj.setFilterDescriptionVal(null);
				return stat;
			}

			// A new unique id is set before setAdditionalFields and the insert, so both see the
			// final id.
			filterId = Utils.strCast(IdGen.uniqueId());
			obj.setFilterIdVal(filterId);
			obj.setAdditionalFields();

			/* Save changes in DB */
			DataStore genDS = DataStore.find("GEN_DS");
			stat = obj.insertToDB(genDS);

			if (stat == ErrorCode.successCN){
				// A successful insert returns the empty-check status, so a saved filter can still
				// report a warning (594, some filled fields not saved).
				outStat = emptyStat;
			}else{
				outStat = stat;;
			}

			return outStat;
		} catch (Exception e) {
			// Any exception is reported as message 3009 and the method falls through to return an
			// error.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}

	//**************************************************************************************************
	// checkObjIfEmpty
	//**************************************************************************************************

	/**
	* isAttributeHasDefValue
	* Checks whether a given attribute has a default value.
	* @param atr Attribute object to check
	* @param obj Object contains valuable fields to filter or search action performed
	* @return True if the given attribute has a default value else false.
	*/
	public boolean isAttributeHasDefValue(Attribute atr, DynamicFilter obj){
		try {
			// Null, the string "unknown" and Boolean false count as default values. Any other type
			// counts as set, whatever its value, including numbers equal to zero.
			Object tempVal= atr.getAccessor().get(obj);
			if(tempVal == null)
				return true;
			else if(tempVal instanceof String){
				if (tempVal.equals("unknown"))
					return true;
				else
					return false;
			}
			else if(tempVal instanceof Boolean){
				if (tempVal.equals(new Boolean(false)))
					return true;
				else
					return false;
			}

			/* Any other type is treated as set*/
			return false;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		// If reading the value fails, the attribute counts as default, so it never makes the
		// filter non-empty.
		return true;
	}

	/**
	* checkObjIfEmpty
	* Checks if the given Filter object is empty.
	* @param iFromSave True if the empty check is requested from filter save action, else false.
	* @param obj Object contains user's filter values
	* @param oStatus Status of check object
	* @return True if the object is empty. False if at least one searchable field contains a value.
	*		When called from save, oStatus and the message stack are set as follows:
	* 	 1.Success - At least one searchable field contains a value
	* 	 2.Warning - 594-Some filled fields are not supported and will not be saved
	* 	 3.Error:
	* 			593-Only non-supported fields are filled
	* 			589-Filter is empty (filter fields have default values only)
	*/

	 public boolean checkObjIfEmpty(boolean iFromSave,DynamicFilter obj,ErrorCodeHolder oStatus){
		try {
			String attch = "";
			String attrName = "";
			String locateAttch = "";
			/* Filled attributes with a non-supported primitive type*/
			List notSupportedAttrs = new TypedList(String.class); /*for GUI*/
			List knownAttrs = new TypedList(String.class); /*for runtime*/
			List msgParams = new TypedList(String.class);
			/*
			 * Get Attributes firstly, so that you can fill them later
			 */
			String clsName = Uti.GetClassNameFromMem(obj);
			oStatus.value = ErrorCode.successCN;
			Class cls = Class.forName(clsName);
			Attribute[] attrList = null;
			int attrListLength = Uti.unknownIntCN;
			if (cls == null) {
				return true;
			}
			attrList = Attribute.getAttributes(cls);
			attrListLength = attrList.length;
			int i = 0;
			String val = "";
			boolean isNotSupportedAttr = false;
			while (i < attrListLength) {
				Attribute currAttr = attrList[i++];
				if (currAttr != null) {
					attrName = currAttr.getName();

					/*
					 * Locate Attribute Attch - is empty by default, if not, it represents one of the
					 * non-supported PrimitiveType.
					 */
					locateAttch = IlEntity.ENT_GetAttributeAttachmentText(cls, attrName, "LocateAttr");
					// A non-empty LocateAttr attachment marks the attribute as an unsupported
					// type. Such fields can make the filter non-empty, but they are not saved.
					if(locateAttch != null && !locateAttch.equals("")){
						isNotSupportedAttr = true;
					}

					attch = IlEntity.ENT_GetAttributeAttachmentText(cls, attrName, "PersistentAtrName");
					/*fr is empty only when all fields have no value and all boolean fields are false*/
					if(obj.isCheckValue(attch)){
						if (!this.isAttributeHasDefValue(currAttr,obj)){
							if(isNotSupportedAttr){
								notSupportedAttrs.add(attrName); /*For GUI*/
							}
							knownAttrs.add(attrName); /*For RunTime*/
						}
					}

				}
				// Reset on every iteration so the unsupported flag does not carry over to the next
				// attribute.
				isNotSupportedAttr = false;
			}
			/**
			 *  If iFromSave == true, do these things:
			 *    -Remove all non-supported attributes from knownAttrs collection.
			 *    -Set oStatus - Success or Warning or Error
			 *    -Return true only if knownAttrs collection is empty.
			 */
			if(iFromSave){
			  Iterator itrAtr = notSupportedAttrs.iterator();
			  while (itrAtr.hasNext()) {
			  	String atr = (String) itrAtr.next();
			  	// Example: if A (supported) and B (unsupported) are both filled, knownAttrs goes
			  	// from [A, B] to [A]. The result is warning 594 and false.
			  	knownAttrs.remove(atr);
			  }

			  if(!notSupportedAttrs.isEmpty())
			  {
			  		Iterator itrAtr1 = notSupportedAttrs.iterator();
			  		while (itrAtr1.hasNext()) {
			  		   String atr = (String) itrAtr1.next();
			           // Each unsupported attribute name is looked up as a MessageParams code. Its
			           // decode in the session locale becomes a parameter of message 594 or 593.
			           MessageParamsTP.MessageParams tmpatr = (MessageParamsTP.MessageParams) MessageParamsTP.def.findByCode(atr);
					   val = (String)tmpatr.getDecode(IlSession.getSession().getLocale());
					   msgParams.add(val);
			        }

			  	if(!knownAttrs.isEmpty()){
			  		IlSession.getSession().getMESSAGE_STACKVal().push(594,msgParams, null, null, null, null, 0);
					oStatus.value = ErrorCode.warningCN;
					return false;
			  	}
			  	else{
			  		// Only unsupported fields were filled, so nothing would be saved. The filter
			  		// counts as empty and the status is error 593.
			  		IlSession.getSession().getMESSAGE_STACKVal().push(593,msgParams, null, null, null, null, 0);
			  		oStatus.value = ErrorCode.errorCN;
					return true;
			  	}
			  }
			  else{
			  	if(knownAttrs.isEmpty()){
			  	    IlSession.getSession().getMESSAGE_STACKVal().push(589,new TypedList(String.class), null, null, null, null, 0);
			  	    oStatus.value = ErrorCode.errorCN;
			  	    return true;
			  	}
			  	else
			  		return false;
			  }
			}
			else{
				// Outside save, unsupported fields count as filled and no message is pushed.
				if(!knownAttrs.isEmpty())
					return false;
				else
					return true;
			}
	   }
	   catch (Exception e) {
	     IlMessage msg = new IlMessage(3009, e, true);
	     IlSession.getSession().getMessageStack().push(msg);
	   }
	   // After an exception the object counts as not empty and oStatus keeps whatever value it had
	   // reached.
	   return false;
	}

	//**************************************************************************************************
	// clearFilterFields
	//**************************************************************************************************

	/**
	* This method clears all filter fields
	* @param obj Filter object to clear
	* @return ErrorCode
	*/
	public ErrorCode clearFilterFields(DynamicFilter obj){
		try{
			Attribute currAttr = null;
			Attribute[] attrList = null;
			int i = 0;
			String attch = "";
			String attrName = "";
			attrList = Attribute.getAttributes(obj.getClass());
	    	for (i = 0; i < attrList.length; i++) {
	    	  currAttr = attrList[i];
	    	  if (
	    	    currAttr != null) {
	    	    attrName = currAttr.getName();
	    	    attch = IlEntity.ENT_GetAttributeAttachmentText(obj.getClass(), attrName,
	    	    	"PersistentAtrName");
	    	    if(obj.isCheckValue(attch)){
	    	    	// Only fields accepted by isCheckValue are reset; all other attributes keep
	    	    	// their values.
	    	    	currAttr.getAccessor().setToUnknown(obj);
	    	    }
	    	  }
	    	}
			return ErrorCode.successCN;
		}catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
    }

	//**************************************************************************************************
	// getFilterAndUpdateQuery
	//**************************************************************************************************

	/**
	* The method validates the user's filter criteria. The method must transform the filter values into
	* SQL filter syntax that will be added to the original query's where clause.
	* @param query Original query 
	* @param customerId Customer id if need to check for validation
	* @param cls DynamicFilter class from which get all info for filtering
	* @return Valid filtered query.
	*/
	public ErrorCode getFilterAndUpdateQuery(NativeQueryHolder query, String customerId, Class cls){
		try{
			DynamicFilter filterObj = null;
			ErrorCode stat = null;

			// A fresh instance of cls is created on each call and is used only to run doFilter.
			filterObj =
				(
			  DynamicFilter)mellano.oms.infra.Factory.CreateAnon(cls);
			if (filterObj == null) {
			  return ErrorCode.errorCN;
			}
			/*Update Filter Query*/
			NativeQueryHolder query_valueH = new NativeQueryHolder (query.value);
			stat = filterObj.doFilter(query_valueH,customerId);
			// The filtered text is copied back before the status is checked, so the caller's query
			// changes even when doFilter fails.
			query.value = query_valueH.value;
			if (stat != ErrorCode.successCN) {
				return stat;
			}
			else{
				return ErrorCode.successCN;
			}

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}
}
