/*
 * Non-transactional entity describing a GUI button by name, visible flag and enabled flag, with
 * storage supplied by a subclass through the abstract accessors. The Val methods delegate straight
 * to those accessors. onCreate resets all three values to null and false, and createNew builds an
 * entity through Factory and then overwrites those defaults with the given values. find and create
 * go through DataManagerFactory by primary key.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

public abstract class ButtonInfo extends IlEntity implements BusinessObject, NonTransactional, OnCreate {
	public static final String atch$ButtonInfo$NoTransaction = "yes";
	public static final String atch$ButtonInfo$PrimaryKey = "ObjName";
	public abstract String getmName();
	public abstract void setmName(String val);
	public abstract boolean getmIsVisible();
	public abstract void setmIsVisible(boolean val);
	public abstract boolean getmIsEnabled();
	public abstract void setmIsEnabled(boolean val);


	public String getmNameVal()	{
		return getmName();
	}

	public void setmNameVal(final String aNewVal)	{
		setmName(aNewVal);
	}

	public boolean getmIsVisibleVal()	{
		return getmIsVisible();
	}

	public void setmIsVisibleVal(final boolean aNewVal)	{
		setmIsVisible(aNewVal);
	}

	public boolean getmIsEnabledVal(boolean aNewVal)	{
		return getmIsEnabled();
	}

	public void setmIsEnabledVal(final boolean aNewVal)	{
		setmIsEnabled(aNewVal);
	}

	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ButtonInfo.class, pk);
	}
	public static IlEntity create(String pk) throws DataManagerException{
		return (IlEntity) DataManagerFactory.get().create(ButtonInfo.class, pk);
	}
public void onCreate() {
		  super.onCreate();
          setmName(null);
          setmIsEnabled(false);
		  setmIsVisible(false);
}
  public static ButtonInfo createNew( String	iName,
											boolean	iIsEnabled,
											boolean	iIsVisible)	{

	try{
		 ButtonInfo	newButtonInfo = null;

					ErrorCode	oStatus	= null;

 					new ErrorCodeHolder (oStatus);

					IlEntityHolder	buttonInfoH	= new IlEntityHolder(newButtonInfo);
					// This call passes no key; the created entity arrives in buttonInfoH.value.
					oStatus	= Factory.createEntity (ButtonInfo.class, buttonInfoH);
					// After referencing through IlEntityHolder need to refresh the object
	            	newButtonInfo	= (ButtonInfo)buttonInfoH.value;

 					newButtonInfo.setmName(iName);
					newButtonInfo.setmIsEnabled(iIsEnabled);
					newButtonInfo.setmIsVisible(iIsVisible);

			return newButtonInfo;

		}catch (Exception e) {
	    	// If creation leaves the holder empty, the setter calls throw, and the failure becomes
	    	// message 3009 on the session stack with a null return.
	    	IlMessage msg = new IlMessage(3009, e, true);
 			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

}
