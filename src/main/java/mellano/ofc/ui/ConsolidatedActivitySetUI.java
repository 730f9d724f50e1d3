package mellano.ofc.ui;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.ofc.process.ActivitySelection;
import mellano.ofc.process.ConsolidatedActivitySet;
import mellano.ofc.process.Negotiable;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.Iterator;
import java.util.List;

/**
 * Wraps a ConsolidatedActivitySet for script callers. The list getters convert process objects
 * into UI wrappers, while the ErrorCode and List methods pass straight through to the wrapped set.
 */
public class ConsolidatedActivitySetUI extends ObjectUI {
private ConsolidatedActivitySet activitySet;


// Script to UI
public static final String atch$getActivities$Signature= "mellano.ofc.ui.NegotiableUI[] getActivities()";
/**
 * Each signature string declares the script-facing element type. Keep it in step with the wrapper
 * type the matching method actually adds to its list.
 */
public static final String atch$getConsolidatedSelectionGroup$Signature= "mellano.ofc.ui.ActivitySelectionUI[] getConsolidatedSelectionGroup()";
public static final String atch$getStepInstanceIDs$Signature= "java.lang.String[] getStepInstanceIDs( )";
public static final String atch$getTabNames$Signature= "mellano.oms.infra.domains.dynamic.DescTextTP$DescText[] getTabNames( )";
public static final String atch$getFormIDs$Signature= "java.lang.String[] getFormIDs( )";


public ConsolidatedActivitySetUI(ConsolidatedActivitySet obj) {
  super(obj);
  this.activitySet = obj;
}



  /**
   * Any argument that is not a ConsolidatedActivitySet, including null, fails with
   * IllegalArgumentException instead of a ClassCastException.
   */
  public static ConsolidatedActivitySetUI createForConsolidatedActivitySet(Object object) {
    if (!(object instanceof ConsolidatedActivitySet)) {
      throw new IllegalArgumentException(object + " does not implement " + ConsolidatedActivitySet.class);
    }
    return new ConsolidatedActivitySetUI((ConsolidatedActivitySet) object);
  }

  /**
   * getActivities: Returns list of Activities instances to commit.
   *
   */
  public ListSet getActivities() {
    try {
      ListSet ret = new UniqueList();
      ListSet activities = activitySet.getActivities();
      Iterator i = activities.iterator();
      while (i.hasNext()) {
        // The cast expects every element to be a Negotiable. Any other element throws, and the
        // whole call falls into the catch below.
        Negotiable activity = (Negotiable) i.next();
        ret.add(new NegotiableUI(activity));
      }
      return ret;
    }
    catch (Exception e) {
      // A failure part way through the loop returns the shared empty list, never a partial one,
      // after pushing message 3009 onto the session stack.
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }

  /**
   * getConsolidatedSelectionGroup: Returns consolidated activity card records
   *
   */
  public ListSet getConsolidatedSelectionGroup() {
    try {
      ListSet ret = new UniqueList();
      ListSet  group = activitySet.getConsolidatedSelectionGroup();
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
   * applyConsolidatedInfo : Moves all the informations saved temporary
   * within the set object into the consolidated activities.
   *
   */
  public ErrorCode applyConsolidatedInfo() {
    return activitySet.applyConsolidatedInfo();
  }

  /**
   * cancelConsolidatedInfo : Discards all information saved within the
   * set object.
   *
   */
  public ErrorCode cancelConsolidatedInfo() {
    return activitySet.cancelConsolidatedInfo();
  }

  /**
   * commitConsolidatedInfo : Commits the inforamtion saved within the set object
   * to DB
   *
   */
  public ErrorCode commitConsolidatedInfo() {
    return activitySet.commitConsolidatedInfo();
  }

  /**
   * getConsolidatedActivityById : get the consolidated activity instance
   *                               wrapped for the UI.
   *
   */

  public NegotiableUI getConsolidatedActivityById(String id) {
    // A new wrapper is built on every call, so two calls with the same id give distinct
    // NegotiableUI objects.
    return new NegotiableUI(activitySet.getConsolidatedActivityById(id));
  }

  /**
   * getStepInstanceIDs : return List of StepInstanceIds for all activities
   *
   */
  public List getStepInstanceIDs() {
    return  activitySet.getStepInstanceIDs();
  }

  /**
   * getTabNames : return List of Tab names for all forms, suitable for tab selection
   *
   */
  public List getTabNames() {
    return activitySet.getTabNames();
  }

  /**
   * getFormIDs : return List of Form IDs for consolidatd activities
   *
   */
  public List getFormIDs() {
    return activitySet.getFormIDs();
  }

}
