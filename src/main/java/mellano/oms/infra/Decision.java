package mellano.oms.infra;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.EventTypeTP;

import java.util.Locale;

public abstract class Decision implements BusinessObject 
						, NonTransactional 

{
	public final static String atch$Decision$NoTransaction = "Yes";
	public final static String atch$Decision$CacheManagedClass = "Yes";
	public final static String atch$Decision$PrimaryKey ="ObjName";


	public final static String allCN = "all"; 
	public final static String ALLCN = "ALL"; 

	private static volatile Decision _decision = null;


	public abstract String getObjName();


	public abstract void setObjName(String objName) throws ReadOnlyAttributeException;


	/**
	 * The first null check runs without a lock; createInstance repeats it under the class lock, so
	 * concurrent first callers do not each create an instance.
	 */
	public static  Decision getInstance() {
		if (_decision == null) {
			// create a new _decision object without any persistence !
			createInstance();
		}
		return _decision;
	}
	
	private static synchronized void createInstance(){
		//verifying that the _decision has not been created
		// while this thread was blocked
		if (_decision == null) {
			_decision = (Decision)Factory.CreateAnon(mellano.oms.infra.Decision.class);
		}
	}

	public static  Decision find(String pk) {
		return (Decision) DataManagerFactory.get().findByPrimaryKey(mellano.oms.infra.Decision.class, pk);
	}

	//createByObjName
	public static  Decision create(String pk) throws DataManagerException {
		return (Decision) DataManagerFactory.get().create(mellano.oms.infra.Decision.class, pk);
	}


	/**
	 * This never throws: any failure is pushed onto the session message stack as message 3009 and
	 * reported as false.
	 */
	public boolean isGenerateLog(Context logContext) {
		try{
			return decide(logContext, DecisionType.isGenerateLogCN);
		}catch(Exception e){
			IlMessage msg = new IlMessage(3009,e,true);		
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}

	public boolean isNotifyUser(Context logContext) {
		throw new AssertionException("Function mellano.oms.infra.Decision.isNotifyUser() is not migrated yet");
	}

	public boolean isNotifySupervisor(Context logContext) {
		throw new AssertionException("Function mellano.oms.infra.Decision.isNotifySupervisor() is not migrated yet");
	}

	/**
	 * Keys have the form "<activity>__<event decode>" and are tried from most to least specific:
	 * activity+event, activity+"all", "ALL"+event, then "ALL"+"all". For activity "Ship" the last
	 * two keys are "ALL__<event decode>" and "ALL__all".
	 */
	private boolean decide(Context logContext, DecisionType decType) {
		// Look up the most specific notification object for the activity and event
		// and return its flag for decType; false if none is found


		try{
			//Gettting event type
			EventTypeTP.EventType eType = logContext.geteventTypeVal();
			// The event wildcard is lower-case "all" while the activity wildcard is upper-case
			// "ALL"; stored notification keys must use exactly this case.
			String tmpEventType = allCN;

			//Getting activity name
			String aName = logContext.getactivityNameVal();  
			String tmpActivityName = ALLCN;

			//Trying to get notification object
			//Checking if there is notification object for these specific activity and event
			StringBuffer sb = new StringBuffer();
			// The event part of the key is its decode in the session locale, so the same event
			// yields a different key under another locale.
			Locale locale = IlSession.getSession().getLocale();
			sb.append(Utils.strCast(aName)).append("__").append(Utils.strCast(eType.getDecode(locale)));
			Notification myNotification=(Notification)IlQuery.IsMem(Notification.class , sb.toString());
			// The first key found ends the search even when its flag is not _1, so a specific
			// entry set to false overrides a wildcard entry set to true.
			if (myNotification!=null)
			{
				// Found notification object, now return it according to decType
				if (myNotification.check(decType)== BooleanValTP._1) // 1 is true
				{
					return true;
				}
				else
				{
					return false;
				}
			}

			//Checking if there is a notification object for these specific activity and "all" event
			sb = new StringBuffer();
			sb.append(Utils.strCast(aName)).append("__").append(tmpEventType);
			myNotification=(Notification)IlQuery.IsMem(Notification.class , sb.toString());
			if (myNotification!=null)
			{
				// Found notification object, now return it according to decType
				if (myNotification.check(decType)== BooleanValTP._1) // 1 is true
				{
					return true;
				}
				else
				{
					return false;
				}
			}

			//Checking if there is a notification object for "All" activity and specific event
			sb = new StringBuffer();
			sb.append(tmpActivityName).append("__").append(Utils.strCast(eType.getDecode(locale)));
			myNotification=(Notification)IlQuery.IsMem(Notification.class , sb.toString());
			if (myNotification!=null)
			{
				// Found notification object, now return it according to decType
				if (myNotification.check(decType)== BooleanValTP._1) // 1 is true
				{
					return true;
				}
				else
				{
					return false;
				}
			}


			//Checking if there is a notification object for "All" activity and "all" event
			sb = new StringBuffer();
			sb.append(tmpActivityName).append("__").append(tmpEventType);

			myNotification=(Notification)IlQuery.IsMem(Notification.class , sb.toString());
			if (myNotification!=null)
			{
				// Found notification object, now return it according to decType
				if (myNotification.check(decType)== BooleanValTP._1) // 1 is true
				{
					return true;
				}
				else
				{
					return false;
				}
			}
			//Default: if there is no notofication object for those activity and event
			//then return False
			return false;
		}catch(Exception e){
			IlMessage msg = new IlMessage(3009,e,true);		
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}

}
