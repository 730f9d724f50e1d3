package mellano.oms.ahi;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.IdGen;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.HashMap;

/***** CLASS: DisplayableTable                                   *****/
/*****                                                           *****/
/*****          Container of a table of displayable objects      *****/
/*****          Each displayable object is stored under its      *****/
/*****          object name.                                     *****/
/*****                                                           *****/
/***** END CLASS: DisplayableTable                               *****/
public abstract class DisplayableTable extends HashMap implements BusinessObject, NonTransactional, OnCreate  {
	 public static final String atch$DisplayableTable$PrimaryKey = "ObjName";

	 public abstract String getObjName();
	 public abstract void setObjName(String objName) throws ReadOnlyAttributeException;
	 
	 public static DisplayableTable find(String pk) {return ((DisplayableTable)(DataManagerFactory.get().findByPrimaryKey(DisplayableTable.class, pk)));}
 	 public static DisplayableTable create(String pk) throws DataManagerException   {return ((DisplayableTable)(DataManagerFactory.get().create(DisplayableTable.class, pk)));}
	 /**
	  * Every new table starts with no related attribute; New sets the real one right after
	  * creation.
	  */
	 public void onCreate() {
		 setrelatedSet(null);
	 }

	 // Property: relatedSet (Attribute)
	 protected abstract Attribute getrelatedSet();
	 protected abstract void setrelatedSet(Attribute relatedSet) ;
	 
	 /***** CTOR                                                      *****/
	 /*****                                                           *****/
	 /*****          Create a new displayable table.                  *****/
	 /*****          The first parameter is the related attribute      *****/
	 /*****          capable to select displayables for the table.     *****/
	 /*****          Null is a legal value for the parameter           *****/
	 /*****                                                           *****/
	 /***** END CTOR                                                  *****/
	 public static DisplayableTable New(Attribute dispsAtrRef) {
		 try {
			 // IdGen.uniqueId gives each table its own primary key, so two tables never share a
			 // stored entry.
			 DisplayableTable newTable = create(IdGen.uniqueId());
			 // This runs after create, so it replaces the null that onCreate set.
			 newTable.setRelatedSetVal(dispsAtrRef);
			 return newTable;
		 }
		 catch (Exception e) {
			 IlMessage msg = new IlMessage(3009, e, true);
			 IlSession.getSession().getMessageStack().push(msg);
			 return null;
		 }
	 }
	 
	 /***** METHOD: addDisp                                           *****/
	 /*****                                                           *****/
	 /*****          Add a displayable object to the table under      *****/
	 /*****          the given key.                                   *****/
	 /*****                                                           *****/
	 /***** END METHOD: addDisp                                       *****/
	 public void addDisp(String key, Displayable ahiDisp) {
		 try {
			 // A key that already exists is replaced by the new displayable. HashMap takes null
			 // keys and values.
			 put(key, ahiDisp);
		 }
		 catch (Exception e) {
			 IlMessage msg = new IlMessage(3009, e, true);
			 IlSession.getSession().getMessageStack().push(msg);
			 return;
		 }
	 }
	 
	 /***** METHOD: getRelatedSetVal                                  *****/
	 /*****                                                           *****/
	 /*****          Get the related attribute that selects           *****/
	 /*****          displayables for the table.                      *****/
	 /*****                                                           *****/
	 /***** END METHOD: getRelatedSetVal                              *****/
	 public Attribute getRelatedSetVal() {
		 try {
			 // A null result means either no related attribute or a failure reported through the
			 // message stack.
			 return getrelatedSet();
		 }
		 catch (Exception e) {
			 IlMessage msg = new IlMessage(3009, e, true);
			 IlSession.getSession().getMessageStack().push(msg);
			 return null;
		 }
	 }
	 
	 /**
	  * Private, so the related attribute can only be set when the table is made through New.
	  */
	 private void setRelatedSetVal(Attribute newVal){
		 try {
			 setrelatedSet(newVal);
		 } catch (Exception e) {
			 IlMessage msg = new IlMessage(3009, e, true);
			 IlSession.getSession().getMessageStack().push(msg);
			 return;
		 }
	 }
 }
