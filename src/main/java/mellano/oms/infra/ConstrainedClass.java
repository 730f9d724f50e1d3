/*
 * Reads per-class constraint metadata: each ConstrainedClass entity lists ConstrainedAtrInfo
 * records that tie an attribute name to a ConstrainedDomain describing a length or a numeric
 * range. getConstrainedAtrInfosFor gathers these records for a class and its superclasses, and the
 * other lookups build on it. getConstrainedAtrsFor returns only the attribute names,
 * getGuiValidValueFor turns a range domain into a GuiValidValue, and getGuiFieldLengthsFor
 * produces cached "name^^length" strings. Each lookup catches exceptions, pushes message 3009 onto
 * the session's message stack and returns an empty set or null.
 */
package mellano.oms.infra;

import mellano.epi.domains.EncodedStringType;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.domains.OmsDomain;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/* ENTITY ConstrainedClass */
public abstract class ConstrainedClass
		implements  mellano.epi.reflect.BusinessObject,mellano.epi.reflect.NonTransactional {

	public static final String atch$ConstrainedClass$PrimaryKey = "ObjName";
  
  private static final Log log = LogManagerFactory.get().find(ConstrainedClass.class);
  /**
   * Every constructed instance adds itself here; getAllObjects copies it while holding its lock.
   */
  protected static ListSet allObjects =
  new ProtectableListSet(new TypedListSet(ConstrainedClass.class));
  /**
   * Cache from class name to the unmodifiable length list built by getGuiFieldLengthsFor, guarded
   * by synchronizing on the map itself.
   */
  private static Map lengthInfoMap = new HashMap();
  
  ConstrainedClass() {
    allObjects.add(this);
  }
	/**
	 * Returns a snapshot copy taken under the allObjects lock, so callers can iterate it without
	 * holding that lock.
	 */
	private static ListSet getAllObjects() {
			ListSet retVal = new UniqueList();
				synchronized (allObjects) {
					retVal.addAll(allObjects);
				}
			return retVal;
	}

	public static   ConstrainedClass find(java.lang.String pk) {
		 java.lang.Object result =
		   mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(mellano.oms.infra.ConstrainedClass.class,pk);
		return (  ConstrainedClass)result;
	}

	 public static   ConstrainedClass create(java.lang.String pk)
	 throws mellano.epi.datamanager.DataManagerException {
		 java.lang.Object result =
		   mellano.epi.datamanager.DataManagerFactory.get().create(mellano.oms.infra.ConstrainedClass.class,pk);

		return (ConstrainedClass)result;
	}

	public abstract java.lang.String getObjName();

	public abstract void setObjName(java.lang.String objName)
	throws mellano.epi.error.ReadOnlyAttributeException;

	public abstract  String getClassName();

	public abstract void setClassName(java.lang.String className);

/*
	Field to hold the actual class name value used to 
	retrieve the data until the class name can be changed
 */
	public abstract  String getNewClassName();

	public abstract void setNewClassName(java.lang.String newClassName);

/*
	Aggregation ConstrainedAtrInfos aka fields 
 */
	public abstract  mellano.epi.util.ListSet getAtrInfos();

	public abstract void setAtrInfos(mellano.epi.util.ListSet atrInfos);


	/**
	 * Names come from getConstrainedAtrInfosFor, so inherited attributes are included; an error
	 * there yields its empty result rather than reaching this catch.
	 */
	public static ListSet getConstrainedAtrsFor(String clsName) {
	  try {
	    ListSet retVal = new TypedListSet(String.class);
	    ListSet atrInfos = ConstrainedClass.getConstrainedAtrInfosFor(clsName);
	    if (atrInfos.isEmpty()){
				return retVal;
	    }
	    Iterator itr = atrInfos.iterator();
	    while (itr.hasNext()) {
    		ConstrainedAtrInfo atr = (ConstrainedAtrInfo)itr.next();
      	retVal.add(atr.getAtrName());
	    }
	    return retVal;
	  }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	  }
	}
	
	// return the actual set of params
	public static ListSet getConstrainedAtrInfosFor(String clsName) {
		try {
			ListSet retVal = new TypedListSet(ConstrainedAtrInfo.class);
			Set atrNames = new TreeSet();
			
			// A null or empty name returns a new empty set, not the shared EMPTY_LISTSET.
			if ((clsName == null) || (clsName.equals("")))
				return retVal;
			String objName;
			StringHolder h = new StringHolder();
			// When Uti.hasSnapClassName accepts the name, it writes the entity key into the
			// holder; otherwise the class name itself is used as the key.
			if(Uti.hasSnapClassName(clsName,h))
			{
				objName = h.value;
			}
			else
			{
				objName = clsName;
			}

			// clsName is the ConstrainedClass.objectName
			ConstrainedClass conClass =  ConstrainedClass.find(objName);
			// A class with no ConstrainedClass entity contributes nothing of its own but still
			// inherits its superclasses' attributes below.
			if(conClass != null)
			{
			     // get atrs defined for this class
			     Iterator aItr = conClass.getAtrInfos().iterator();
			     while (aItr.hasNext()) {
			         ConstrainedAtrInfo atr = (ConstrainedAtrInfo)aItr.next();
			         retVal.add(atr);
			         atrNames.add(atr.getAtrName());
			     }
			}
			
			// lookup superclass and get atrs from it
			Class cls = Class.forName(clsName);
			Class superCls = cls.getSuperclass();
			if (superCls != null) {
				// Recursion climbs to java.lang.Object, whose superclass is null. Subclass entries
				// win: if A extends B and both define 'size', only A's entry is kept because
				// atrNames already holds 'size'.
				ListSet superAtrs =  ConstrainedClass.getConstrainedAtrInfosFor(superCls.getName());
				Iterator it = superAtrs.iterator();
			    while (it.hasNext()) {
				    ConstrainedAtrInfo atr = (ConstrainedAtrInfo)it.next();
				    if (!atrNames.contains(atr.getAtrName())) {
				        retVal.add(atr);
				    	}
				}
			}

			return retVal;

		} catch (Exception e) {
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return EpiCollections.EMPTY_LISTSET;
		}
	}
	
	public static  GuiValidValue getGuiValidValueFor(String clsName,String atrName) {
		try {

		    ConstrainedAtrInfo aInfo = null;
		    ListSet atrs = ConstrainedClass.getConstrainedAtrInfosFor(clsName);

		    if ((atrName == null) || (atrName.equals("")))
		        return null;

		    if (atrs.isEmpty() ){
				return null;
		    }
		    // Stops at the first matching name; if none matches, aInfo is left at the last
		    // element, which the check below catches.
		    Iterator itr = atrs.iterator();
		    while (itr.hasNext()) {
      	 	  aInfo =  (ConstrainedAtrInfo)itr.next();
		      if (atrName.equals(aInfo.getAtrName()))
	    	      break;
		    }
		    // no attribute with the requested name
		    if (!atrName.equals(aInfo.getAtrName()))
		        return null;

			// Only range domains produce a value; attributes with any other kind of domain return
			// null.
			if (aInfo.getIsRange()) {

				String domName =  aInfo.getDomainName();
				ConstrainedDomain cDom = ConstrainedDomain.find(domName);

				if (cDom == null) {
					log.info("Cannot find ConstrainedDomain object named " +  aInfo.getDomainName());
					return null;
				}
				// The GuiValidValue is keyed by domain name, so all attributes sharing a range
				// domain share one object. It is created on the first request, and later requests
				// get that object as it is, without min and max being read again.
				GuiValidValue vVal = (GuiValidValue) GuiValidValue.find(domName);

				if (vVal != null)// already exists
					return vVal;

				vVal = (GuiValidValue) GuiValidValue.create(domName);

				vVal.setmin(cDom.getMinVal());
				vVal.setmax(cDom.getMaxVal());
//				this is a range, so the code/decode values are not used
				vVal.setcode(null);
				vVal.setdecode(null);
				vVal.setlanguage(null);

// 				mark as a range, so user has access to the min,max values
				vVal.setisCodeDecode(false);

				return vVal;
			}
		
			return null;
		} catch (Exception e) {
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return null;
		}
	}
	
	
	// return list of lengths in the format "AtrName^^FieldLength"
	public static ListSet getGuiFieldLengthsFor(String clsName) {
		try{

			ListSet retVal = null;
			synchronized (lengthInfoMap) {
				// A cached list is returned at once. The lookup and the later put take the lock
				// separately, so two concurrent first calls may both build the list, and the later
				// put replaces the earlier one.
				retVal = (ListSet) lengthInfoMap.get(clsName);
			}
			if (retVal != null) {
				return retVal;
			}

			retVal = new TypedListSet(String.class);

			List atrs = ConstrainedClass.getConstrainedAtrInfosFor(clsName);

			if (!atrs.isEmpty()) {
				Iterator itr = atrs.iterator();
				while (itr.hasNext()) {
					ConstrainedAtrInfo aInfo = 
						(ConstrainedAtrInfo)itr.next();

					// Example: an attribute 'zip' whose domain has length 10 yields "zip^^10".
					if ( aInfo.getIsLength() )
					{
		              	String atrName =  aInfo.getAtrName();
			    		ConstrainedDomain cDom =
			                ConstrainedDomain.find(aInfo.getDomainName());

		        		if (cDom == null) {
		                	log.info(
		                	 "Constrained Domain, '" 
							+ aInfo.getDomainName()
		                	+ "', is not in the database, which conflicts with " + 
		                	"data from constrainedDomains.xml");

		              		// A missing domain only skips this attribute; the rest of the list is
		              		// still built and cached.
		              		continue;
		                }
	              
						retVal.add(atrName + "^^" + cDom.getLength());
					}
				}
			}
			
			// Second source: attributes whose type is an EncodedString backed by an OmsDomain.
			// That domain's name is looked up directly as a ConstrainedDomain, independent of the
			// attribute-info records.
			Class cls = Class.forName(clsName);
			Attribute[] clsAtrs = Attribute.getAttributes(cls);
			for (int i = 0; i < clsAtrs.length; i++) {
			  Class type = clsAtrs[i].getType();
			  if (EncodedStringType.EncodedString.class.isAssignableFrom(type)) {
			   	EncodedStringType def = OmsDomain.getInstance(type);
			   	if (def instanceof OmsDomain) { 
			    	String domainName = ((OmsDomain)def).getName();
			    	ConstrainedDomain cDom = ConstrainedDomain.find(domainName);
			    	if (cDom != null) {
			      		retVal.add(clsAtrs[i].getName() + "^^" + cDom.getLength());
			    	}
				}
			  }
			}

			// Wrapped as unmodifiable because this same instance is cached and returned to every
			// later caller.
			retVal = EpiCollections.unmodifiableListSet(retVal);

			// An attribute-info lookup that failed is not cached, so a later call tries again.
			if (atrs != EpiCollections.EMPTY_LISTSET) {
				synchronized(lengthInfoMap) {
				  	lengthInfoMap.put(clsName, retVal);
				}
			}

			return retVal;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}
}
