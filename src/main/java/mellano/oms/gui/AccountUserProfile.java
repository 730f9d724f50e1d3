/*
 * Per-user settings entity whose storage is supplied by a subclass through the abstract accessors
 * for two display flags, two thresholds and a user ID. Instances are found or created through
 * DataManagerFactory by primary key. GetAccountUserProfile derives that key from a user ID, reuses
 * an in-memory object or creates one through Factory. The public Val wrappers delegate to the
 * abstract accessors and turn any exception into message 3009 pushed onto the current IlSession's
 * message stack, with getters then returning null.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.BooleanValTP.BooleanVal;

public abstract class AccountUserProfile extends IlEntity implements BusinessObject, OnCreate  {
	public static final String atch$AccountUserProfile$PrimaryKey = "ObjName";
	
	public static IlEntity find(String pk) {
			return (IlEntity) DataManagerFactory.get().findByPrimaryKey(AccountUserProfile.class, pk);
	}
	public static IlEntity create(String pk) throws DataManagerException{
			return (IlEntity) DataManagerFactory.get().create(AccountUserProfile.class, pk);
	}
	/**
	 * New profiles start with both show flags set to BooleanValTP.F; the thresholds and the user
	 * ID are not set here.
	 */
	public void onCreate() {
		super.onCreate();
		setshowOffOrders(BooleanValTP.F);
		setshowOffAP(BooleanValTP.F);
		return;
	}  
   // attributes
   protected abstract BooleanVal getshowOffOrders();
   protected abstract void setshowOffOrders(BooleanVal ashowOffOrders);
   protected abstract BooleanVal getshowOffAP();
   protected abstract void setshowOffAP(BooleanVal ashowOffAP);
   protected abstract int getordersThreshold();
   protected abstract void setordersThreshold(int aordersThreshold);
   protected abstract int getAPThreshold();
   protected abstract void setAPThreshold(int aAPThreshold);
   protected abstract String getuserID();
   protected abstract void setuserID(String auserID);

    	public void setUserIdVal(String newval) {
		try {

							setuserID(newval);

		}catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

		public String getUserIdVal() {
		try {

					return getuserID();

		}catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

		public BooleanVal getShowOffAPVal() {
		try {

					return getshowOffAP();

		}catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

		public void setShowOffAPVal(BooleanVal newval) {
		try {

							setshowOffAP(newval);

		}catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

		public BooleanVal getShowOffOrdersVal() {
		try {

					return getshowOffOrders();

		}catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

		public void setShowOffOrdersVal(BooleanVal newval) {
		try {

							setshowOffOrders(newval);

		}catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Builds the primary key by prefixing the user ID, so user "u42" gives "ACC_UP_u42"; a null ID
	 * yields "ACC_UP_null" through string concatenation.
	 */
	private static String getObjectName(String iUserId) {

		try {

				 return "ACC_UP_" + iUserId ;   
       
		}catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/** Returns the profile of the given user, creating it when it is not in memory yet. */
	public static AccountUserProfile GetAccountUserProfile(String iUserId) {

		try {

            	AccountUserProfile accObj = null;
	 			String cname = getObjectName(iUserId);
	 			ErrorCode resStatus = null;

				accObj = (AccountUserProfile)Uti.isMem(AccountUserProfile.class, cname);
				if (accObj == null) {
					// The holder starts empty, and Factory.createEntity places the new entity in
					// its value field, which is read back on the next lines.
					IlEntityHolder accObjH = new IlEntityHolder(accObj);
					resStatus = Factory.createEntity(AccountUserProfile.class, cname, accObjH);
					accObj = (AccountUserProfile)accObjH.value;
					// On errorCN the result is discarded and null is returned; otherwise the new
					// profile is tagged with the user ID. A profile found in memory is returned
					// without this step.
					if (resStatus == ErrorCode.errorCN) {
						accObj = null;
					}
					else {
						 accObj.setUserIdVal(iUserId);
					}
				}

 			return accObj;
						       
		}catch (Exception e) {
			// Any exception, including a null holder value reaching setUserIdVal, ends with
			// message 3009 on the session stack and a null return.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
}
