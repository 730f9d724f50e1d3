/*
 * Persistent entity for a named domain that holds either a length or a min/max range, with find
 * and create delegating to the DataManager by the ObjName key. initialize runs the named query
 * getConstrainedDomains ordered by DOMAIN_NAME. On success it stores the result as the class-wide
 * list served by getAllObjects; until then that list is the shared empty set.
 */
package mellano.oms.infra;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;

/* ENTITY ConstrainedDomain */
public abstract class ConstrainedDomain
		implements  mellano.epi.reflect.Persistent,mellano.epi.reflect.NonTransactional {

	public static final String atch$ConstrainedDomain$PrimaryKey = "ObjName";
  
  /**
   * Replaced as a whole by initialize rather than changed in place; getAllObjects hands out the
   * stored reference itself.
   */
  protected static ListSet allObjects = EpiCollections.EMPTY_LISTSET;	
	public static ListSet getAllObjects() {
		return allObjects;
	}
	
	protected static void setAllObjects(ListSet objList) {
		allObjects = objList;
	}

	public static   ConstrainedDomain find(java.lang.String pk) {
		 java.lang.Object result =
		   mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(mellano.oms.infra.ConstrainedDomain.class,pk);
		return (  ConstrainedDomain)result;
	}

	 public static   ConstrainedDomain create(java.lang.String pk)
	 throws mellano.epi.datamanager.DataManagerException {
		 java.lang.Object result =
		   mellano.epi.datamanager.DataManagerFactory.get().create(mellano.oms.infra.ConstrainedDomain.class,pk);

		return (ConstrainedDomain)result;
	}

	public abstract java.lang.String getObjName();

	public abstract void setObjName(java.lang.String objName)
	throws mellano.epi.error.ReadOnlyAttributeException;

	/*  name of the domain */
	public abstract java.lang.String getDomainName();

	public abstract void setDomainName(java.lang.String domainName);

	public abstract  java.lang.String getDomainType();

	public abstract void setDomainType(java.lang.String domainType);

	/* If Domain describes a length this atr will hold it's value */
	public abstract  int getLength();

	public abstract void setLength(int length);

	/* If Domain describes a range this atr will hold minVal of the range */
	public abstract  double getMinVal();

	public abstract void setMinVal(double minVal);

	/* If Domain describes a range this atr will hold maxVal of the range */
	public abstract  double getMaxVal();

	public abstract void setMaxVal(double maxVal);

	// initialize allObjects - cache & return
	// get all instances
	public static ListSet initialize() {
		try {

			NativeQuery query = null;
			ListSet objList = new TypedListSet(ConstrainedDomain.class);

			// The holder starts empty; getTheQuery fills its value with the query object, which is
			// read back on the next line.
			IlQueryHolder queryH = new IlQueryHolder(query);
			IlQuery.getTheQuery("getConstrainedDomains",queryH);
			query = (NativeQuery)queryH.value;

			query.setorderBy("DOMAIN_NAME");

			// On failure message 447 is pushed and the previously stored list stays in place; the
			// empty set is returned but not stored.
			if(query.executeQuery(objList) != ErrorCode.successCN) {
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(447));
				return EpiCollections.EMPTY_LISTSET;
			}
			setAllObjects(objList);
			return objList;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}
}
