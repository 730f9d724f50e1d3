package mellano.ofc.ui;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivitySelection;
import mellano.ofc.process.Negotiable;
import mellano.ofc.process.ProcessTask;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.LastStepTP;
import mellano.oms.infra.domains.NegotiationModeTP;

import java.util.Iterator;

/**
 * Wraps a Negotiable. Most methods pass through without catching; only the list-producing ones
 * turn exceptions into message-stack entries.
 */
public class NegotiableUI extends DisplayableObjectUI {
private Negotiable activity;


// Script to UI
public static final String atch$commitAndGetNext$Signature= "ErrorCode commitAndGetNext( mellano.oms.infra.domains.NegotiationModeTP$NegotiationMode, mellano.ofc.ui.ProcessTaskUI[], boolean)";
public static final String atch$getSelectionGroup$Signature= "mellano.ofc.ui.ActivitySelectionUI[] getSelectionGroup( )";


public NegotiableUI(Negotiable obj) {
  super(obj);
  this.activity = obj;
}



  /**
   * Rejects null and any non-Negotiable argument with IllegalArgumentException.
   */
  public static NegotiableUI createForNegotiable(Object object) {
    if (!(object instanceof Negotiable)) {
      throw new IllegalArgumentException(object + " does not implement " + Negotiable.class);
    }
    return new NegotiableUI((Negotiable) object);
  }

  /**
   * saveData : The method commits the data of every change done within
   * the activity.
   *
   */
  public ErrorCode saveData(boolean stayOpen) {
    return activity.saveData(stayOpen);

  }

  /**
   * applyData : The method applies the data of every change done within
   * the activity.
   *
   */
  public ErrorCode applyData(boolean stayOpen) {
    return activity.applyData(stayOpen);
  }

  /**
   * cancel : The method rolls back the data of every change done within the activity.
   *
   */
  public ErrorCode cancel() {
    return activity.cancel();
  }

  /**
   * commitAndGetNext : Marks the completion of the activity and returns a list of next actions.
   *
   *
   */
  public ErrorCode commitAndGetNext(NegotiationModeTP.NegotiationMode negotiationMode, ListSetHolder oNextTasks, BooleanHolder oRetry) {
    try {
      // The activity writes its ProcessTask list into this local holder. Each task is then wrapped
      // as a ProcessTaskUI for oNextTasks, and oRetry is handed through for the activity to set.
      ListSetHolder tasksHolders = new ListSetHolder();
      ErrorCode ret = activity.commitAndGetNext(negotiationMode, tasksHolders, oRetry);
      // oNextTasks gets a new list even when the activity returns an error code.
      oNextTasks.value = new UniqueList();
      Iterator i = tasksHolders.value.iterator();
      while (i.hasNext()) {
        ProcessTask task = (ProcessTask) i.next();
        oNextTasks.value.add(new ProcessTaskUI(task));
      }
      // The activity's own ErrorCode is returned unchanged. Only an exception is turned into
      // errorCN.
      return ret;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public ErrorCode commitEntityData(ActivityCompletionStatusHolder oStatus) {
	   return activity.commitEntityData(oStatus);
  }

  /**
   * getAhiInfo: Retrieve the AHI information.
   */
  public String getAhiInfo() {
	return activity.getAhiInfo();
  }

  /**
   * retrieve the current value of the activity's _getAndResetIsExceptionBtnActivated_
   * variable and reset it , for a one time use.
   */
  public boolean getAndResetExceptionButton() {
	return activity.getAndResetExceptionButton();
  }

  /**
   * getConfiguration: Retrieve the Configuarion enum of the activity
   *
   */
  public ConfigurationTP.Configuration getConfiguration() {
    return activity.getConfiguration();
  }


  /**
   * getFormId: Retrieve the Form ID of this activity
   *
   */
  public String getFormId() {
    return activity.getFormId();
  }


  /**
   * getLastStep: Returns LastStep enum for this activity i.e., last step retrieved for this activity (in the wizard history).
   *
   *
   */
  public LastStepTP.LastStep getLastStep() {
	return activity.getLastStep();
  }


  public boolean getLastNegotiableStep() {
    return activity.getLastNegotiableStep();
  }

  /**
   * getSelectionGroup : Returns activitySelection records related to this activity.
   *
   */
  public ListSet getSelectionGroup() {
    try {
      // Same pattern as the other list getters: a cast or iteration failure returns the shared
      // empty list, never a partial one.
      ListSet ret = new UniqueList();
      ListSet  group = activity.getSelectionGroup();
      Iterator i = group.iterator();
      while (i.hasNext()) {
        ActivitySelection activitySelection = (ActivitySelection) i.next();
        ret.add(new ActivitySelectionUI(activitySelection));
      }
      return ret;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }

  /**
   * reStart the transaction
   *
   */
  public ErrorCode restartTransaction() {
	return activity.restartTransaction() ;
  }

  /**
   * getSelectionGroupMode : Returns the numeric value of the activity's selection group mode.
   *
   */
  public int getSelectionGroupMode() {
    // Only the numeric value of the mode is exposed, so callers must map numbers back themselves.
    // A null mode throws uncaught.
    return activity.getSelectionGroupMode().getValue();
  }

  public void setConfirmed(boolean newval)
  {
	  activity.setConfirmed(newval);
  }

  public boolean getConfirmed()
  {
	  // Paired with setConfirmed above, but reads through isConfirmed.
	  return  activity.isConfirmed();
  }

  public String getStepInstanceId()
  {
	  return  activity.getStepInstanceId();
  }
}
