/*
 * Holds the shared state of one consolidated dialog: the step instance ids, form ids and tab names
 * of consolidated tasks, the negotiable activities built for them, the process object group, and a
 * selection group of ActivitySelection entries. setProcessObjectGroup must run before addTask,
 * because addTask computes per-process-object visibility flags from the cached process objects and
 * keeps them in flagsMap. getConsolidatedActivityById finds or instantiates an activity through
 * ActivityManager, refreshes the selection group from it and records it. The commit, apply and
 * cancel methods then walk the recorded activities to store or roll back their consolidated info.
 * Most public methods catch any exception, push message 3009 on the session's message stack and
 * return a fallback value instead of throwing.
 */
package mellano.oms.ahi;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivityLayer;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.ActivitySelection;
import mellano.ofc.process.BaseBusinessProcess;
import mellano.ofc.process.BaseProcInst;
import mellano.ofc.process.ConsolidatedActivitySet;
import mellano.ofc.process.Negotiable;
import mellano.ofc.process.NegotiableHolder;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.ProcessObjectGroup;
import mellano.ofc.process.ProcessTask;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.dynamic.DescTextTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class ConsolidatedInfo extends IlEntity implements
    ConsolidatedActivitySet, BusinessObject, OnCreate, ValidValuesCb
{
  /**
   * ObjName is the primary key attribute; the other atch$ string constants describe, as strings,
   * the element types of the list attributes and two accessor signatures.
   */
  public static final String atch$ConsolidatedInfo$PrimaryKey = "ObjName";

  /**
   * find and create both go through the data manager for ConsolidatedInfo.class; create throws
   * DataManagerException instead of reporting it on the message stack.
   */
  public static IlEntity find(String pk)
  {
    return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
        ConsolidatedInfo.class, pk);
  }

  public static IlEntity create(String pk) throws DataManagerException
  {
    return (IlEntity) DataManagerFactory.get().create(ConsolidatedInfo.class,
        pk);
  }

  /**
   * The superclass hook runs first, then every persistent attribute is reset to an empty default:
   * empty lists and list sets, no process object group, and not opened from the tree.
   */
  public void onCreate()
  {
    super.onCreate();
    setm_stepInstanceIDs(Collections.EMPTY_LIST);
    setm_formIDs(Collections.EMPTY_LIST);
    setm_tabNames(Collections.EMPTY_LIST);
    setm_activities(EpiCollections.EMPTY_LISTSET);
    setm_processObjectGroup(null);
    setm_consolidatedSelectionGroup(EpiCollections.EMPTY_LISTSET);
    setm_openFromTree(false);
  }

  /**
   * This is a list of all Ids of consolidated tasks
   */
  public static final String atch$m_stepInstanceIDs$ElementType = "java.lang.String";

  public abstract List getm_stepInstanceIDs();

  public abstract void setm_stepInstanceIDs(List stepInstanceIDs);

  public abstract boolean addm_stepInstanceIDs(String stepInstanceID);

  /**
   * This is a list of the consolidated tasks' formIDs
   */
  public static final String atch$m_formIDs$ElementType = "java.lang.String";

  public abstract List getm_formIDs();

  public abstract void setm_formIDs(List formIDs);

  public abstract boolean addm_formIDs(String formID);

  /**
   * This is a list of the consolidated tasks' tabNames
   */
  public static final String atch$m_tabNames$ElementType = "mellano.oms.infra.domains.dynamic.DescTextTP$DescText";

  public abstract List getm_tabNames();

  public abstract void setm_tabNames(List tabNames);

  public abstract boolean addm_tabNames(DescTextTP.DescText tabName);

  /**
   * This is a list of all consolidated tasks (as activities)
   */
  public static final String atch$m_activities$ElementType = "mellano.ofc.process.Activity";

  public abstract ListSet getm_activities();

  public abstract void setm_activities(ListSet activities);

  /**
   * a static warning amount for the number of allowed consolidated objects
   */
  public static int ms_warningAmount = 3;

  /**
   * The limit is static, so it is shared by every instance, and the setter changes it for all of
   * them at once.
   */
  public static int getms_warningAmount()
  {
    return ms_warningAmount;
  }

  public static void setms_warningAmount(int val)
  {
    ms_warningAmount = val;
  }

  /**
   * A static max value allowed for the number of allowed consolidated objects
   */
  public static int ms_maxAmount = 5;

  public static int getms_maxAmount()
  {
    return ms_maxAmount;
  }

  public static void setms_maxAmount(int val)
  {
    ms_maxAmount = val;
  }

  /**
   * This the information relevent to the consolidated instance
   */
  abstract public ProcessObjectGroup getm_processObjectGroup();

  abstract public void setm_processObjectGroup(ProcessObjectGroup processObjectGroup);

  /**
   * This is the consolidated selection group 
   */
  public static final String atch$m_consolidatedSelectionGroup$ElementType = "mellano.ofc.process.ActivitySelection";

  abstract public ListSet getm_consolidatedSelectionGroup();

  abstract public void setm_consolidatedSelectionGroup(
      ListSet consolidatedSelectionGroup);

  /**
   * This boolean indicates if this consolidated activity has been opened from
   * the consolidate tree or not
   */
  abstract protected boolean getm_openFromTree();

  abstract protected void setm_openFromTree(boolean openFromTree);

  /**
   * The following cache helps to increase performance
   */
  private List processObjects = null;
  /**
   * flagsMap maps a step implementation function name to one boolean per cached process object;
   * addTask fills it and isVisible reads it. processObjects stays null until setProcessObjectGroup
   * is first called. Both are plain fields, not attributes behind abstract accessors.
   */
  private Map flagsMap = new HashMap();

  public static final String atch$getActivities$Signature = "mellano.oms.ahi.NegotiableActivity[] getActivities()";
  public static final String atch$getConsolidatedSelectionGroup$Signature = "mellano.oms.ahi.QuantitySelection[] getConsolidatedSelectionGroup()";

  /**
   * This method returns the consolidated activity with the given id, creating
   * and initiating a new one if it is not yet instantiated
   */
  public Negotiable getConsolidatedActivityById(String id)
  {
    try
    {
      // Existing activities are matched by step instance id with a linear scan. A hit is returned
      // after refreshing the selection group from it, so no second activity is created for the
      // same id.
      Negotiable activity = null;
      // search whether Consolidated Activity already instantiated
      for (Iterator actIterator = getm_activities().iterator(); actIterator.hasNext();)
      {
        Negotiable act = (Negotiable) actIterator.next();
        if (act.getStepInstanceId().equals(id))
        {
          updateSelectionGroup(act);
          return act;
        }
      }

      // Activity not found. Create, init and return new negotiable
      // Consolidated Activity
      NegotiableHolder activityH = new NegotiableHolder();
      // When no activity matches, ActivityManager builds and initialises a new one for the id,
      // using this object's process object group and open-from-tree flag, and returns it through
      // the holder. Any status other than success yields null and records nothing.
      if (ActivityManager.getInstance()
          .instantiateAndInitConsolidatedActivity(id,
              getm_processObjectGroup(), activityH, getIsOpenFromTree()) != ErrorCode.successCN)
        return null;
      activity = activityH.value;

      // As with a found activity, the selection group is taken over from the new activity.
      // addActivity then records it, so later calls with the same id reuse it.
      updateSelectionGroup(activity);

      this.addActivity(activity);
      return activity;
    } catch (Exception e)
    {
      // Any exception is reported as message 3009 on the session stack, and the caller gets null,
      // just as for a failed instantiation.
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }

  }

  /**
   * This method commits the consolidated transactions by storing each
   * activity, stopping at the first failure
   */
  public ErrorCode commitConsolidatedInfo()
  {
    try
    {
      // The status starts at success, so an empty activity set commits successfully. Activities
      // are stored in set order; the first non-success code ends the loop and is returned, and the
      // activities after it are not stored.
      ErrorCode stat = ErrorCode.successCN;
      for (Iterator actIterator = getm_activities().iterator(); actIterator.hasNext();)
      {
        Negotiable act = (Negotiable) actIterator.next();
        stat = act.storeConsolidatedInfo();
        if (stat != ErrorCode.successCN)
          break;
      }
      return stat;

    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * This method applies the info from the consolidated dialog by marking each
   * activity as applied and storing it
   */
  public ErrorCode applyConsolidatedInfo()
  {
    try
    {
      for (Iterator actIterator = getm_activities().iterator(); actIterator.hasNext();)
      {
        Negotiable act = (Negotiable) actIterator.next();
        // Unlike commitConsolidatedInfo, the loop always moves on to the next activity. The result
        // is success unless an exception is thrown.
        act.setApplyPressed(true);
        act.storeConsolidatedInfo();
      }
      return ErrorCode.successCN;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * This method undoes the unapplied info from the consolidated dialog
   */
  public ErrorCode cancelConsolidatedInfo()
  {
    try
    {
      for (Iterator actIterator = getm_activities().iterator(); actIterator.hasNext();)
      {
        Negotiable act = (Negotiable) actIterator.next();
        // Each activity is rolled back in turn. An exception from one of them ends the loop with
        // errorCN, and the activities after it are not rolled back.
        act.rollBackConsolidatedInfo();
      }
      return ErrorCode.successCN;

    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * This method replaces the selection group, if applicable, with the one of
   * the given activity, carrying over the previous selections and disabling
   * selections of applied or invisible tasks
   */
  public void updateSelectionGroup(Negotiable activity)
  {
    try
    {
      // With no previous selection group, as after onCreate, the stored group is set to the empty
      // list set and nothing is taken from the activity. Only an existing non-empty group is
      // replaced.
      ListSet originalSG = getConsolidatedSelectionGroup();
      ListSet newSG = EpiCollections.EMPTY_LISTSET;

      // activityName is the key looked up by isVisible. If addTask stored no flags under this
      // name, every entry counts as visible.
      String activityName = Uti.getClassNameFromMem(activity);

      // Get activity layer from ActivityManager
      ActivityManager mgr = ActivityManager.getInstance();
      ActivityLayer activityLayer = mgr.getActivityLayer();

      // Update selection group if applicable
      ActivitySelection sg, nsg;
      ProcessTask task;
      if (!originalSG.isEmpty())
      {
        // Entries are paired by position: the i-th previous entry goes with the i-th entry of the
        // activity's group. The activity's group therefore needs at least as many entries;
        // otherwise get throws, the exception is reported, and the stored group is not replaced.
        newSG = activity.getSelectionGroup();
        int index = 0;
        for (Iterator sgIterator = originalSG.iterator(); sgIterator.hasNext();)
        {
          sg = (ActivitySelection) sgIterator.next();
          nsg = (ActivitySelection) newSG.get(index);

          // The task is fetched from the activity layer only when the entry's activity has an
          // activated step instance id. Otherwise task stays null and only visibility decides.
          String stepInstanceId = nsg.getActivity()
              .getActivatedStepInstanceId();
          task = null;
          if (stepInstanceId != null)
            task = activityLayer.getTask(stepInstanceId);

          // Visible
          if (task != null && task.isApplied()
              || !isVisible(activityName, index))
          {
            /* AvailableForSelection = false --> selection not visible */
            nsg.setAvailableForSelection(false);
            // An entry is made unavailable and cleared when its task is already applied, or when
            // the flags for this activity name mark the process object at this index as not
            // visible. Because && binds tighter than ||, the condition reads (task applied) or
            // (not visible).
            nsg.setSelected(false);
          }

          // Enable/disable
          boolean isSelected;
          // Carry-over rule: a previous entry that was available passes on the user's choice;
          // otherwise the new entry keeps its own state. Example: the previous entry is available
          // and selected, but the new entry was made unavailable because its task is applied.
          // isSelected is then true, yet the new entry stays unselected, since only available
          // entries take the value.
          if (sg.isAvailableForSelection())
            isSelected = sg.isSelected();
          else
            isSelected = nsg.isSelected();

          if (nsg.isAvailableForSelection())
            nsg.setSelected(isSelected);

          index++;
        }
      }
      // The activity's group, whose entries were changed in place above, becomes the stored
      // selection group.
      setm_consolidatedSelectionGroup(newSG);
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * Returns the same shared static value as getms_warningAmount, wrapped in the class's usual
   * exception handling; getMaxAmount does the same for ms_maxAmount.
   */
  public static int getWarningAmount()
  {
    try
    {
      return ms_warningAmount;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return Uti.unknownIntCN;
    }
  }

  public static int getMaxAmount()
  {
    try
    {
      return ms_maxAmount;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return Uti.unknownIntCN;
    }
  }

  /**
   * This and the other public get/set wrappers forward to the abstract accessors. On any exception
   * they push message 3009 and return a fallback: an empty list, an empty list set, null, false or
   * errorCN.
   */
  public List getStepInstanceIDs()
  {
    try
    {
      return getm_stepInstanceIDs();
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return Collections.EMPTY_LIST;
    }
  }

  public ErrorCode setStepInstanceIDs(List newList)
  {
    try
    {
      setm_stepInstanceIDs(newList);
      return ErrorCode.successCN;

    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public List getFormIDs()
  {
    try
    {
      return getm_formIDs();
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return Collections.EMPTY_LIST;
    }
  }

  public ErrorCode setFormIDs(List newList)
  {
    try
    {
      setm_formIDs(newList);
      return ErrorCode.successCN;

    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public List getTabNames()
  {
    try
    {
      return getm_tabNames();
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return Collections.EMPTY_LIST;
    }
  }

  public ErrorCode setTabNames(List newList)
  {
    try
    {
      setm_tabNames(newList);
      return ErrorCode.successCN;

    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public ListSet getActivities()
  {
    try
    {
      return getm_activities();
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }

  public ErrorCode setActivities(ListSet newval)
  {
    try
    {
      setm_activities(newval);
      return ErrorCode.successCN;

    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public ProcessObjectGroup getProcessObjectGroup()
  {
    try
    {
      return getm_processObjectGroup();
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public ErrorCode setProcessObjectGroup(ProcessObjectGroup processObjectGroup)
  {
    try
    {
      setm_processObjectGroup(processObjectGroup);
      // The process object list is cached only on a call that finds processObjects still null.
      // Later groups replace the attribute but not the cache, and addTask's flags are computed
      // from the cached list.
      if (processObjects == null)
        processObjects = processObjectGroup.getConsolidatedProcessObjects();
      return ErrorCode.successCN;

    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public ListSet getConsolidatedSelectionGroup()
  {
    try
    {
      return getm_consolidatedSelectionGroup();
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }

  public ErrorCode setConsolidatedSelectionGroup(ListSet newval)
  {
    try
    {
      setm_consolidatedSelectionGroup(newval);
      return ErrorCode.successCN;

    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * The flag read here is passed to ActivityManager when a new consolidated activity is
   * instantiated in getConsolidatedActivityById.
   */
  public boolean getIsOpenFromTree()
  {
    try
    {
      return getm_openFromTree();
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  public void setIsOpenFromTree(boolean newval)
  {
    try
    {
      setm_openFromTree(newval);

    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * Valid values for every property name come from getDescTextValidValues, so each property gets
   * the same result.
   */
  public boolean getValidValuesCb(ListSetHolder ioValidValues,
      String propertyName)
  {
    try
    {
      return getDescTextValidValues(ioValidValues, propertyName);
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getIlMessageStack().push(msg);
      return false;
    }
  }

  /* The second parameter is unused */
  public boolean getDescTextValidValues(
      ListSetHolder ioValidValues, String dummy)
  {
    try
    {
      // The holder's value is replaced by a ProtectableListSet built from it, which is then
      // emptied. The caller therefore receives an empty set of valid values and true, unless an
      // exception occurs.
      ioValidValues.value = new ProtectableListSet(ioValidValues.value);
      ioValidValues.value.clear();
      return true;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  /**
   *  This method will add a new Consolidated Activity to the stored list 
   *
   *  @param newval
   *          - the subject of the consolidation
   *  
   */
  public ErrorCode addActivity(Negotiable newval)
  {
    try
    {
      // The activity set is rebuilt as a new ProtectableListSet holding the current activities
      // plus newval. It is then stored through setActivities, whose status code becomes the
      // result.
      ListSet tempActivities = new ProtectableListSet(getActivities());
      tempActivities.add(newval);
      return setActivities(tempActivities);

    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   *  This method stores the step instance id, form id and tab name of a
   *  consolidated task, if it is visible for at least one process object
   *
   *  @param consolidatedTask
   *          - the subject of the consolidation
   *  @return true if the task was added
   */

  public boolean addTask(ProcessTask consolidatedTask)
  {
    // getFlags returns null when the task's activity is consolidated in none of the process
    // instances. In that case nothing is stored and false is returned.
    boolean[] flags = getFlags(consolidatedTask);
    if (flags != null)
    {
      // Flags are keyed by step implementation function, so a later task with the same function
      // replaces the earlier flags.
      flagsMap.put(consolidatedTask.getStepImplementationFunction(), flags);
      // The three lists grow together, one entry per accepted task, so the same index refers to
      // the same task in each.
      addm_stepInstanceIDs(consolidatedTask.getStepInstanceId());
      addm_formIDs(consolidatedTask.getFormId());
      DescTextTP.DescText displayName = consolidatedTask.getDisplayName();
      addm_tabNames(displayName);
      return true;
    }
    return false;
  }

  /**
   * Builds one flag per cached process object, in list order, telling whether that object's
   * business process names the task's step implementation function among its consolidated activity
   * names. Example: with three process objects whose processes list the name for the first and
   * third only, the result is {true, false, true}; if no process lists it, the result is null.
   * processObjects must already be set by setProcessObjectGroup, and exceptions are not caught
   * here or in addTask.
   */
  private boolean[] getFlags(ProcessTask consolidatedTask)
  {
    String activityName = consolidatedTask.getStepImplementationFunction();
    int size = processObjects.size();
    boolean[] flags = new boolean[size];
    boolean visible = false;
    ProcessObject po;
    for (int i = 0; i < size; i++)
    {
      po = (ProcessObject) processObjects.get(i);
      // For a process object with configuration Q, its first child process object supplies the
      // process instance id instead; an empty child list makes get throw.
      if (po.getConfiguration() == ConfigurationTP.Q)
      {
        List childList = po.getChildProcessObjects();
        po = (ProcessObject) childList.get(0);
      }
      ActivityManager mgr = ActivityManager.getInstance();
      BaseProcInst procInst = mgr.getProcessInstance(po
          .getProcessInstanceId(), false);
      BaseBusinessProcess process = (BaseBusinessProcess) procInst
          .getBusProc();
      List consolidatedNames = process.getConsolidatedActivityNames();
      flags[i] = consolidatedNames.contains(activityName);
      if (flags[i])
        visible = true;
    }
    return visible ? flags : null;
  }

  /**
   * Answers whether the process object at position index sees the activity; without stored flags
   * for the name, the answer is true. The index comes from selection group positions in
   * updateSelectionGroup, so those positions are expected to line up with the order of
   * processObjects.
   */
  private boolean isVisible(String activityName, int index)
  {
    boolean[] flags = (boolean[]) flagsMap.get(activityName);
    if (flags != null)
      return (flags[index]);
    else
      return true;
  }
}
