/*
 * Holds four per-field display flags as a persistent entity keyed by ObjName. When it is created,
 * the field is enabled and visible, not bold, and without quantity enabled. Each flag has a public
 * wrapper pair. The getter returns false on any exception. The setter returns ErrorCode.successCN
 * or ErrorCode.errorCN. Both log a failure by pushing an IlMessage with code 3009 onto the current
 * session's message stack instead of throwing.
 */
package mellano.oms.ahi;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

public abstract class FieldAttributes extends IlEntity implements BusinessObject, NonTransactional, OnCreate  {
 public static final String atch$FieldAttributes$NoTransaction = "yes";
 public static final String atch$FieldAttributes$PrimaryKey = "ObjName";

 /**
  * Typed as IlEntity, so callers must cast the result to FieldAttributes to reach the flag
  * methods.
  */
 public static IlEntity find(String pk) {return ((IlEntity)(DataManagerFactory.get().findByPrimaryKey(FieldAttributes.class, pk)));}
 public static IlEntity create(String pk) throws DataManagerException   {return ((IlEntity)(DataManagerFactory.get().create(FieldAttributes.class, pk)));}

 public void onCreate(){
  // The superclass's creation logic runs first; these defaults are then applied on top.
  super.onCreate();
  setisEnable(true);
  setisVisible(true);
  setisFontBold(false);
  setisQuantityEnable(false);
 }

// Property: isEnable (bool)
public abstract boolean getisEnable();
public abstract void setisEnable(boolean isEnable) ;

// Property: isVisible (bool)
public abstract boolean getisVisible();
public abstract void setisVisible(boolean isVisible) ;

// Property: isFontBold (bool)
public abstract boolean getisFontBold();
public abstract void setisFontBold(boolean isFontBold) ;

// Property: isQuantityEnable (bool)
protected abstract boolean getisQuantityEnable();
protected abstract void setisQuantityEnable(boolean isQuantityEnable) ;


/*******				Enable Field							*******/
public boolean getIsEnableVal(){
	try{
		return getisEnable();
		
	}catch(Exception e){
  		IlMessage msg = new IlMessage(3009, e, true);
  		IlSession.getSession().getMessageStack().push(msg);
		// A failed read looks the same as a stored false; only the pushed message tells the two
		// apart.
		return false;
	}
	
}
/**
 * Callers must check the returned code, since a failure is never rethrown.
 */
public ErrorCode setIsEnableVal(boolean newval){
	try{
		setisEnable(newval);
		return ErrorCode.successCN;
	}catch(Exception e){
  		IlMessage msg = new IlMessage(3009, e, true);
  		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}

/*******			IsFontBold Field							*******/
public boolean getIsFontBoldVal(){
	try{
		return getisFontBold();
		
	}catch(Exception e){
  		IlMessage msg = new IlMessage(3009, e, true);
  		IlSession.getSession().getMessageStack().push(msg);
		return false;
	}
	
}
public ErrorCode setIsFontBoldVal(boolean newval){
	try{
		setisFontBold(newval);
		return ErrorCode.successCN;
	}catch(Exception e){
  		IlMessage msg = new IlMessage(3009, e, true);
  		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}

/*******			IsVisible Field								*******/
public boolean getIsVisibleVal(){
	try{
		return getisVisible();
		
	}catch(Exception e){
  		IlMessage msg = new IlMessage(3009, e, true);
  		IlSession.getSession().getMessageStack().push(msg);
		return false;
	}
	
}
public ErrorCode setIsVisibleVal(boolean newval){
	try{
		setisVisible(newval);
		return ErrorCode.successCN;
	}catch(Exception e){
  		IlMessage msg = new IlMessage(3009, e, true);
  		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}

/*******			IsQuantityEnable field							*******/
public boolean getIsQuantityEnableVal(){
	try{
		return getisQuantityEnable();
		
	}catch(Exception e){
  		IlMessage msg = new IlMessage(3009, e, true);
  		IlSession.getSession().getMessageStack().push(msg);
		return false;
	}
	
}
/**
 * Follows the same pattern as the other setters: errorCN plus a pushed 3009 message on failure, so
 * the stored flag may be left unchanged.
 */
public ErrorCode setIsQuantityEnableVal(boolean newval){
	try{
		setisQuantityEnable(newval);
		return ErrorCode.successCN;
	}catch(Exception e){
  		IlMessage msg = new IlMessage(3009, e, true);
  		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}


}
