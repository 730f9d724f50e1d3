/*
 * Loads display-info records that finish loading one at a time and registers each in a shared
 * static list. It then lets each record inherit settings from the classes above it. The record's
 * primary key (ObjName) is read as a class name: init looks up the record for each ancestor class
 * by its name. Once initAll has run init on each registered record, every record holds its own
 * display entries followed by those of its nearest ancestor record. Its quantity-disabled values
 * are merged the same way, and its string list is rebuilt from the merged entries.
 */
package mellano.oms.ahi;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.xml.XmlWrapup;
import mellano.oms.infra.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/***** CLASS: DisplayInfoSet                                     *****/
/*****                                                           *****/
/*****          Static display information.                      *****/
/*****          ObjName is set to the object name.               *****/
/*****                                                           *****/
/***** END CLASS: DisplayInfoSet                                 *****/
public abstract class DisplayInfoSet implements BusinessObject, NonTransactional, UsesCachePermanentObjectCache, XmlWrapup  {
	/**
	 * Per-instance guard set only at the end of init. It makes later calls a no-op, whether they
	 * come from initAll or recursively from a subclass's init.
	 */
	private boolean isInitialized = false;
	/**
	 * Shared by all instances: endData fills it and initAll reads it. Nothing in this class ever
	 * removes entries.
	 */
	private static List allInfoSets = new ArrayList();
	public static final String atch$DisplayInfoSet$NoTransaction = "yes";
	public static final String atch$DisplayInfoSet$PrimaryKey = "ObjName";
	public static final String atch$displayInfoSet$ElementType = "mellano.oms.ahi.DisplayInfo";
	public static final String atch$quantityDisabled$ElementType = "java.lang.String";
	public static final String atch$displayInfo$ElementType = "java.lang.String";
	
	 public abstract String getObjName();
	 public abstract void setObjName(String objName) throws ReadOnlyAttributeException;
	 /**
	  * Returns null when no record exists for the key; init relies on that to skip ancestor
	  * classes that have no display info of their own.
	  */
	 public static DisplayInfoSet find(String pk) {return ((DisplayInfoSet)(DataManagerFactory.get().findByPrimaryKey(DisplayInfoSet.class, pk)));}
 	 public static DisplayInfoSet create(String pk) throws DataManagerException   {return ((DisplayInfoSet)(DataManagerFactory.get().create(DisplayInfoSet.class, pk)));}
	 public abstract ListSet getdisplayInfoSet();
	 public abstract void setdisplayInfoSet(ListSet displayInfoSet);
	 public abstract List getquantityDisabled();
	 public abstract void setquantityDisabled(List quantityDisabled);
	 public abstract List getdisplayInfo();
	 public abstract void setdisplayInfo(List displayInfo);
	 
	 public void endData() {
		 // called by wrap-up
		 allInfoSets.add(this);
	 }
	 
	 /**
	  * Registration order does not matter, because each init first initializes the ancestor record
	  * it merges from.
	  */
	 public static void initAll() {
		 for (Iterator it = allInfoSets.iterator(); it.hasNext(); ) {
			 DisplayInfoSet infoSet = (DisplayInfoSet)it.next();
			 infoSet.init();
		 }
	 }
	 
	 /**
	  * Initialization routine, called by initAll.
	  * Merges the inherited display info of own class and all super classes.
	  */
	 public void init() throws AssertionException {
		 if (isInitialized) return;
		 
		 Class tClass = null;
		 try {
			 // Any lookup failure is swallowed and leaves tClass null, so it surfaces as the
			 // AssertionException below.
			 tClass = Class.forName(Utils.strCast(this));
		 } catch (Exception e) {} // if tClass is null next 'if' will take care of it...
		 
		 if ((tClass == null) ||
		 (!Displayable.class.isAssignableFrom(tClass)))
		 throw new AssertionException("Invalid Display Info definition " + Utils.strCast(this));
		 
		 DisplayInfoSet clsStaticDisplayInfo;
		 Class parentClass = tClass.getSuperclass();
		 
		 // The working copies start with the record's own entries, so on a matching attribute
		 // value the own entry wins and the ancestor's is dropped.
		 ListSet displayList = new ProtectableListSet(getdisplayInfoSet());
		 List quantityDisabledList = new ProtectableList(getquantityDisabled());
		 
		 while (!(parentClass == Displayable.class)) {
			 clsStaticDisplayInfo = find(parentClass.getName());
			 if (clsStaticDisplayInfo == null) {
				 parentClass = parentClass.getSuperclass();
				 continue;
			 }
			 
			 // Initializing the ancestor first means its lists already contain its own ancestors'
			 // values, so one merge step carries the whole chain.
			 clsStaticDisplayInfo.init();
			 
			 // append values to own displayList (according to key)
			 for (Iterator it = clsStaticDisplayInfo.getdisplayInfoSet().iterator();it.hasNext();) {
				 DisplayInfo d = (DisplayInfo)it.next();
				 // Example: own entries with attribute values price and color, ancestor with price
				 // and qty, give price and color (own) then qty.
				 appendDisplayInfo(displayList, d);
			 }
			 
			 // append quantityDisabled to own quantityDisabled list according to values
			 for (Iterator it = clsStaticDisplayInfo.getquantityDisabled().iterator();it.hasNext();) {
				 String qd = (String)it.next();
				 // The membership test uses the record's stored list, not quantityDisabledList, so
				 // values added in this loop are not consulted.
				 if (!getquantityDisabled().contains(qd))
				 quantityDisabledList.add(qd);
			 }
			 // Only the nearest ancestor that has a record is merged; farther ones arrive through
			 // that ancestor's own init.
			 break;
		 }
		 
		 setdisplayInfoSet(displayList);
		 // The string form is rebuilt from the merged entries, so it stays consistent with
		 // displayInfoSet.
		 setdisplayInfo(DisplayInfo.toStringList(new ListSetHolder(displayList)));
		 setquantityDisabled(quantityDisabledList);
		 
		 isInitialized = true;
	 }
	 
	 private static void appendDisplayInfo(List displayList,
	 DisplayInfo newVal) {
		 DisplayInfo d;
		 for (Iterator it = displayList.iterator(); it.hasNext(); ) {
			 d = (DisplayInfo)it.next();
			 // Entries are matched by getAtrVal alone. The first match found stops the search, so
			 // newVal is not added.
			 if (d.getAtrVal().equals(newVal.getAtrVal())) return;
		 }
		 
		 // if reached here, newVal wasn't found: adding it.
		 displayList.add(newVal);
	 }
 }
