package mellano.oms.infra;

import mellano.epi.reflect.BusinessObject;
import mellano.ofc.async.ExternalMessage;
import mellano.ofc.process.Activity;
import mellano.ofc.process.ProcessObject;

/**
 * 
 * MessageContextObj is a BO object that is used as in/out parameter of the async call.
 * The object holds the external message, the process object, the referenced activity
 * and the activity name.
 * 
 */
public abstract class MessageContextObj  extends  IlEntity    implements   BusinessObject  {
	/**  getters & setters **/
	public abstract ExternalMessage getExternalMessage();
	/**
	 * Each getter pairs with the setter below it. As an in/out parameter of the async call, the
	 * values set here are what the caller reads back.
	 */
	public abstract void setExternalMessage(ExternalMessage externalMessage);
	public abstract ProcessObject getProcessObject();
	public abstract void setProcessObject(ProcessObject toldBO);
	public abstract Activity getRefActivity();
	public abstract void setRefActivity(Activity refActivity);
	public abstract String getActivityName();
	public abstract void setActivityName(String activityName);
}
