package mellano.ofc.process;

import mellano.bpm.Alarm;
import mellano.bpm.AlarmInst;
import mellano.bpm.StepInst;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.AbstractBusinessObject;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.ahi.Displayable;
import mellano.oms.ahi.ahsynch.SyncGroup;
import mellano.oms.ahi.ahsynch.SyncStep;
import mellano.oms.bpaproxy.AllertOperation;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.OmsBizCalendar;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCategoryTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.SyncStepStatusTP;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractActivity extends Displayable
  implements Activity, NegotiableBase, AutomaticBase ,
                                           Synchronizable ,AbstractBusinessObject,
  Persistent,
  NonTransactional,
  OnCreate,
  OnLoad
{
  private ProcessTask task;
  private ProcessObject processObject;
  private BaseStepInst stepInstance;

  private boolean manualCompletionMode = false;
  /**
   * This default list is immutable, so callers must set a new list with setNextTasks before adding
   * to it. The getter returns this same list object.
   */
  private List nextTasks = Collections.EMPTY_LIST;
  private SyncStep syncStep = null;
  /**
   * Stays null until it is set, unlike the after-save lists below, which start as empty lists.
   */
  private List<ProcessObject> processObjectsForCancel;

  public ErrorCode setSyncStepCompletionStatus(String processObjectId, ActivityCompletionStatusTP.ActivityCompletionStatus activityCompletionStatus)
  {
    try
    {
      // Get the logical name for synchronization
      String logicalName = getLogicalNameForSync();

      SyncStep syncStep = SyncStep.getActiveStep(processObjectId, logicalName);

      // if step is found set the ActivityCompletionStatus
      if (syncStep != null)
      {
        syncStep.setActivityCompletionStatusVal(activityCompletionStatus);
      }
      else
      {
        // the task is already completed, success should be returned
        if (getTask().getTaskState() == AssignmentStateTP.CO)
        {
          return ErrorCode.successCN;
        }
        // only if step is not found and the activity is marked as synchronized
        // return failure and print message
        // otherwise, there is nothing to be done
        if(isMarkedAsSynchronized())
        {
          // No active step was found for an activity marked as synchronized; message 11 names the
          // logical name and the process object id.
          IlMessage msg = new IlMessage(11, logicalName, processObjectId) ;
          IlSession.getSession().getMessageStack().push(msg) ;
          return ErrorCode.errorCN ;
        }
      }

      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true) ;
      IlSession.getSession().getMessageStack().push(msg) ;
      return ErrorCode.errorCN ;
    }
  }

  /**
   * Returns inProcessCN when there is no sync step and the activity is not marked as synchronized.
   * Returns null when there is no sync step but the activity is marked, when there is no process
   * object, or on an exception; callers must handle null.
   */
  public SyncStepStatusTP.SyncStepStatus getActivityProcessingMode(ActivityCompletionStatusHolder oActivityCompletionStatus)
  {
    try
    {
      SyncStepStatusTP.SyncStepStatus stepStatus = null;
      // There is no sync step for this activity
      if (syncStep == null)
      {
        // if activity is not marked as synchronized we set is as inProcessCN
        if (!isMarkedAsSynchronized())
        {
          stepStatus = SyncStep.inProcessCN;
        }

        return stepStatus;
      }

      // No processObject, nothing to do
      if (processObject == null)
      {
        return stepStatus;
      }

      SynchronizationManager mgr = SynchronizationManager.getInstance();
      return mgr.getActivityProcessingMode(syncStep, processObject, oActivityCompletionStatus);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true) ;
      IlSession.getSession().getMessageStack().push(msg) ;
      return null ;
    }
  }

  public ErrorCode suspendActivity()
  {
    try
    {
      // check for task
      if (task == null)
      {
        IlMessage msg = new IlMessage(3226);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
      }

      BaseStepInst stepInstance = getStepInstance(true);

      if (stepInstance == null)
      {
        IlMessage msg = new IlMessage(144);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
      }

      // clear the handler of the step instance
      stepInstance.setIsHandledVal(null);

      // set task state to suspend
      task.setTaskState(AssignmentStateTP.SU);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }

    return ErrorCode.successCN;
  }

  public ErrorCode resumeActivity()
  {
    try
    {
      // check for task
      if (task == null)
      {
        IlMessage msg = new IlMessage(3226);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
      }

      BaseStepInst stepInstance = getStepInstance(true);

      if (stepInstance == null)
      {
        IlMessage msg = new IlMessage(144);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
      }

      // mark activity as handled by the current OMS logical server if it is an automatic activity
      if (task.getActivityCategory() == ActivityCategoryTP.AU)
      {
        // The current logical server name is stored as the handler of automatic activities.
        stepInstance.setIsHandledVal(IlSession.getLogicalServerName());
      }

      task.setTaskState(AssignmentStateTP.RE);
      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public SyncGroup getSyncGroup()
  {
    try
    {
      // No syncStep, nothing to do
      if (syncStep == null)
      {
        return null;
      }
      SyncGroup syncGroup = syncStep.getContainingSyncGroup();
      return syncGroup;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public String getSyncGroupId()
  {
    try
    {
      // No syncGroup, nothing to do
      SyncGroup group = getSyncGroup();
      if (group == null)
      {
        return null;
      }
      return group.getId();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * getIdenticSyncGroups
   *
   * Get the ids of the sync groups that are identical for the step instance of this activity
   */
  protected List getIdenticSyncGroups()
  {
    try
    {
      SynchronizationManager mgr = SynchronizationManager.getInstance();

      // Returns only the ids, in the order the synchronization manager's set gives them.
      ListSet syncGroups = mgr.getIdenticalSyncGroups(getstepInstanceId());

      List groupsIDs = new ArrayList();

      Iterator _itr_sg = syncGroups.iterator();
      while (_itr_sg.hasNext())
      {
        SyncGroup sg = (SyncGroup)_itr_sg.next();
        groupsIDs.add(sg.getId());
      }

      return groupsIDs;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      // The fallback list is immutable.
      return Collections.EMPTY_LIST;
    }
  }

  /**
   * resetActivityProcessingMode
   *
   * set step status to reset.
   */
  protected ErrorCode resetActivityProcessingMode()
  {
    try
    {
      if (syncStep != null)
      {
        // The sync step and the task are both reset to RE; task must be set whenever syncStep is.
        syncStep.setStepStatusVal(SyncStepStatusTP.RE);
        task.setTaskState(AssignmentStateTP.RE);
      }
      else if(isMarkedAsSynchronized())
      {
        // No sync step although the activity is marked as synchronized:
        // print message and return failure
        // otherwise there is nothing to be done
        IlMessage msg = new IlMessage(11, getActivityName(), processObject.getId()) ;
        IlSession.getSession().getMessageStack().push(msg) ;
        return ErrorCode.errorCN ;
      }

      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * resetStepProcessingMode
   *
   * set step status to reset. The step instance is received as input.
   */
  protected ErrorCode resetStepProcessingMode(SyncStep syncStep)
  {
    try
    {
      // This works on the given step, not the syncStep field, and the task reset is the one of
      // that step, looked up by the step id.
      if (syncStep != null)
      {
        syncStep.setStepStatusVal(SyncStepStatusTP.RE);

        // reset the task related to the step
        ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
        ProcessTask task = activityLayer.getTask(syncStep.getId());

        // check for task
        if (task == null)
        {
          IlMessage msg = new IlMessage(3226);
          IlSession.getSession().getMessageStack().push(msg);
          // A missing task returns fatalCN, not errorCN, even though the step status has already
          // been set to RE.
          return ErrorCode.fatalCN;
        }
        task.setTaskState(AssignmentStateTP.RE);
      }
      else if(isMarkedAsSynchronized())
      {
        // No sync step although the activity is marked as synchronized:
        // print message and return failure
        // otherwise there is nothing to be done
        IlMessage msg = new IlMessage(11, getActivityName(), getProcessObject().getId()) ;
        IlSession.getSession().getMessageStack().push(msg) ;
        return ErrorCode.errorCN ;
      }

      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * splitCurrentSynchronization
   *
   * split the current synchronization using inputs
   */
  protected ErrorCode splitCurrentSynchronization(ListSet allProcessObjects, ListSet removedProcessObjects)
  {
    try
    {
      // invalid input - nothing to do
      if (allProcessObjects.isEmpty() || removedProcessObjects.isEmpty())
      {
        IlMessage msg = new IlMessage(14);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
      }

      // No processObject, nothing to do
      if (processObject == null)
      {
        IlMessage msg = new IlMessage(3223);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
      }

      // Get the logical name for synchronization
      String logicalName = getLogicalNameForSync();

      ActivityManager mgr = ActivityManager.getInstance();

      // A separate list holds the objects left after the split, so neither input set is modified.
      List remainedProcessObjects = new ArrayList<>(allProcessObjects);
      remainedProcessObjects.removeAll(removedProcessObjects);

      SynchronizationManager syncMgr = SynchronizationManager.getInstance();
      ErrorCode errcd;

      // Removed objects are moved one at a time. The first failure returns errorCN, and the
      // objects moved before it stay in their temporary synchronization.
      for (Iterator it = removedProcessObjects.iterator(); it.hasNext();)
      {
        ProcessObject po = (ProcessObject)it.next();

        // send the removed processObject to a temporary synchronization
        errcd = syncMgr.sendToTmpSynchronization(po);

        if (errcd != ErrorCode.successCN)
        {
          return ErrorCode.errorCN;
        }
      }

      String stepInstId = null;

      // If the current processObject remains, reset the task of the removed objects' step
      // and process from the step instance of this activity
      if (remainedProcessObjects.contains(processObject))
      {
         // The current process object stays in the synchronization. The task of the step the
         // removed objects are now synchronized on (looked up through the first removed object) is
         // reset, and processing then starts from this activity's step instance.
         StepInst stepInst = syncMgr.getSynchronizedStepInst((ProcessObject) removedProcessObjects.get(0), logicalName);
         stepInstId = stepInst.getId();
         ProcessTask task = mgr.getTask(stepInstId);
         // check for task
         if (task == null)
         {
           IlMessage msg = new IlMessage(3226);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.fatalCN;
         }
         task.setTaskState(AssignmentStateTP.RE);

         stepInstId = getstepInstanceId();
      }
      else
      {
        // The current process object was removed, so processing starts from the step instance of
        // the first remaining object. If every object was removed, get(0) throws and the catch
        // below returns errorCN with message 3009.
        StepInst stepInst = syncMgr.getSynchronizedStepInst((ProcessObject) remainedProcessObjects.get(0), logicalName);
        stepInstId = stepInst.getId();
      }

      // Process the synchronization
      if (stepInstId != null)
      {
        // includeThis is true, so this activity's own step is processed together with the others.
        return processAllSyncActivities(stepInstId, true);
      }

      return ErrorCode.errorCN;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * processAllOtherSyncActivities
   *
   * handle other Sync Activities - call the manager to handle them
   */
  public ErrorCode processAllOtherSyncActivities()
  {
    return processAllSyncActivities(getStepInstanceId(), false);
  }

  /**
   * Whether the activity is in negotiation selects the negotiable or automatic handling for the
   * whole synchronization.
   */
  protected ErrorCode processAllSyncActivities(String stepInstanceId, boolean includeThis)
  {
    try
    {
      SynchronizationManager mgr = SynchronizationManager.getInstance();

      // call the relevant manager
      if (isInNegotiation())
      {
        return mgr.processAllNegotiableSyncActivities(stepInstanceId, includeThis);
      }
      else
      {
        return mgr.processAllAutomaticSyncActivities(stepInstanceId, includeThis);
      }
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * convertAllSyncActivitiesToAutomatic
   *
   * All sync activities should be handled automatically - convert them to Automatic
   */
  protected ErrorCode convertAllSyncActivitiesToAutomatic()
  {
    try
    {
      SyncGroup group = getSyncGroup();

      // no group, nothing to do - return success
      if (group == null)
      {
        return ErrorCode.successCN;
      }

      List syncSteps = group.getSteps();

      // Stops at the first step that fails to convert; steps converted before it stay automatic.
      for (Iterator it = syncSteps.iterator(); it.hasNext();)
      {
        SyncStep s = (SyncStep)it.next();

        // convert negotiable activity to automatic
        ErrorCode errCd = TaskManager.getInstance().setNegotiableTaskToAutomatic(s.getId());
        if (errCd != ErrorCode.successCN)
        {
          return ErrorCode.errorCN;
        }
      }
      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * convertAllSyncActivitiesToNegotiable
   *
   * All sync activities should be handled as negotiable - convert them to Negotiable
   */
  protected ErrorCode convertAllSyncActivitiesToNegotiable(String role, String team)
  {
    try
    {
      SyncGroup group = getSyncGroup();

      // no group, nothing to do - return success
      if (group == null)
      {
        return ErrorCode.successCN;
      }

      List syncSteps = group.getSteps();

      // Stops at the first step that fails to convert; steps converted before it stay negotiable.
      for (Iterator it = syncSteps.iterator(); it.hasNext();)
      {
        SyncStep s = (SyncStep)it.next();

        ErrorCode errCd = TaskManager.getInstance().
                          setAutomaticTaskToNegotiable(s.getId(), null, role, team);
        if (errCd != ErrorCode.successCN)
        {
          return ErrorCode.errorCN;
        }
      }
      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
             IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

    /**
     * getNextTasks
     * Get list of Tasks that need to be started once this Task ends (normal)
     *
     * @return List
     */

    public List getNextTasks(){
        return nextTasks;
    }

    /**
     * setNextTasks
     * Set list of Tasks that need to be started once this Task ends (normal)
     *  @param list
     */
    public void setNextTasks(List list){
        nextTasks = list;
    }

    //////////////////////////// Automatic Aspect related methods /////////////////////////////////////////
    /**
     * Return the response time of this activity for the given interface.
     * Returns -2 if the interfaces and response times are inconsistent, -1 if none was found.
     * @param interfaceName the name of the related interface
     */
    public int getResponseTime(String interfaceName)
    {
        List interfaceNames = getrelatedInterfaces();
        List defaultResponseTimes = getdefaultResponseTime();

        // If non is empty, we should have 2 lists of the same size corresponding to each other
        if (!interfaceNames.isEmpty() && !defaultResponseTimes.isEmpty())
        {
            // Names and times are matched by position. For example, interfaces [A, B] with times
            // [10, 20] give 20 for "B"; a name that is not listed gives -1.
            for (int i = 0; i < interfaceNames.size(); i++)
            {
                String requiredInterfaceName = (String) interfaceNames.get(i);
                if (requiredInterfaceName.equals(interfaceName))
                {
                    try
                    {
                        Integer defaultResponseTimeIntVal = new Integer(defaultResponseTimes.get(i).toString());
                        return defaultResponseTimeIntVal.intValue();
                    }
                    catch (IndexOutOfBoundsException ioobe)
                    {
                        /* if responseTime array isn't ok print informative err message
                          and go on searching */
                        IlMessage msg = new IlMessage(3101) ;
                        IlSession.getSession().getMessageStack().push(msg) ;
                    }
                }
            }
        }
        // If no interface name was defined we can still get a response time
        else if(interfaceNames.isEmpty() && defaultResponseTimes.size() == 1)
        {
            Integer defaultResponseTimeIntVal = new Integer(defaultResponseTimes.get(0).toString());
            return defaultResponseTimeIntVal.intValue();
        }
        // Invalid configuration - interface & response time are inconsistent
        else if ((!interfaceNames.isEmpty() && defaultResponseTimes.isEmpty()) ||
                 (interfaceNames.isEmpty() && !defaultResponseTimes.isEmpty()))
        {
            return -2;
        }

        // No response time found for the interface
        return -1;
    }

    /**
     * Return the operation and input for the alert operation to send with the alert message.
     * The default input is the step instance id of this activity.
     */
    public AllertOperation getAllertOperationNameAndInput(String interfaceName)
    {
        // Only the input is set, to this activity's step instance id; interfaceName is not used
        // here.
        AllertOperation allertOperation = new AllertOperation();

        // Set the default input to be the step instance id
        allertOperation.setOperationInput(getStepInstanceIdVal());

        return allertOperation;
    }

    /**
    * fireTimerOnRedo
    *
    * Whether the timer is fired when the task is redone
    */
    public boolean fireTimerOnRedo()
    {
        return getfireTimerOnRedo();
    }

    /**
    * set Alarm Duration
    *       Sets the due date of the alarm targeting the given step
    *       to the given number of minutes from now.
    */
    public ErrorCode setAlarmDuration(int newDuration,String targetedStepName)
    {
        try {
            StepInst stepInst = getStepInstance(true);
            List alarmInstsTriggeredByMe = stepInst.getAlarmInstsTriggeredByMe();
            int alarmInstsNum = alarmInstsTriggeredByMe.size();
            for (int i = 0; i < alarmInstsNum; ++i){
                AlarmInst alarmInst = (AlarmInst) alarmInstsTriggeredByMe.get(i);
                String stepName = alarmInst.getTargetStepInst().getStep().getName();
                if (stepName.equals(targetedStepName)){
                    Alarm alarm = alarmInst.getAlarm();
                    OmsBizCalendar omsCalendar = (OmsBizCalendar) alarm.getCalendar();
                    // Minutes are multiplied by a long so large durations don't overflow int; for
                    // example 90 minutes gives 90 * 60000 = 5,400,000 ms, so the alarm is due 1.5
                    // hours from now.
                    Date date = new Date(new Date().getTime() + (newDuration * 60000L));
                    // A due date outside business days or working hours moves to the next business
                    // day from the business calendar of the alarm; nextBizDay receives a copy
                    // rather than date itself.
                    if (!omsCalendar.isBizDayAndWorkingHour(date)){
                        Date tmpDate = (Date) date.clone();
                        date = omsCalendar.nextBizDay(tmpDate, true);
                    }
                    alarmInst.setDueDate(date);
                    // Only the first alarm triggered by this step whose target step has the given
                    // name is updated; any others with the same name keep their due dates.
                    break;
                }
            }
            return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public List getRelatedInterfaces() {return this.getrelatedInterfaces();}
    public void setDefaultResponseTimes(List val){this.setdefaultResponseTime(val);}
    public void setFireTimerOnRedo(boolean val){this.setfireTimerOnRedo(val);}
    public void setRelatedInterfaces(List val){this.setrelatedInterfaces(val);}

    /**
    * resetSyncStepStatus private function
    *       reset the sync step status and clear its completion status.
    */
    private ErrorCode resetSyncStepStatus() {
        // Unlike resetActivityProcessingMode, a missing sync step is always an error here, whether
        // or not the activity is marked as synchronized.
        if(syncStep == null) {
            IlMessage msg = new IlMessage(11, getActivityName(), processObject.getId()) ;
            IlSession.getSession().getMessageStack().push(msg) ;
            return ErrorCode.errorCN ;
        }
        syncStep.setStepStatusVal(SyncStepStatusTP.RE);
        // The completion status is cleared, so it must be set again through
        // setSyncStepCompletionStatus after a reset.
        syncStep.setActivityCompletionStatusVal(null) ;
        return ErrorCode.successCN;
    }

    /**
     * calculateCriteria
     *
     * Default implementation: the id of the root parent of the process object.
     */
    public String calculateCriteria(ProcessObject processObject)
    {
        // Activities are grouped by the root parent of the process object, so sibling objects
        // under one root share a criterion.
        return processObject.getRootParent().getId();
    }

    public String calculateDeliveryGroupCriteria(ProcessObject processObject)
    {
        // Delivery groups are keyed by the object's own id.
        return processObject.getId();
    }

    /**
     * isValidForSynchronization
     * Base class returns true
     */
    public boolean isValidForSynchronization(ProcessObject processObject)
    {
        return true;
    }

    public abstract String getlogicalName() ;
    public abstract void setlogicalName(String logicalName) ;

  /**
   * Return the logical name for synchronization
   */
  public String getLogicalName()
  {
     return getlogicalName() ;
  }

  public void setLogicalName(String val)
  {
     this.setlogicalName(val);
  }

  /* Negotiable activities must override this function
  */
    public Class getSdoClass(){
        // Calling this on an activity that does not override it throws AssertionException.
        throw new AssertionException( "The negotiable activity must implement the getSdoClass() function" );
   }

   public Class getSharedSdoClass()
   {
     // Calling this on an activity that does not override it throws AssertionException.
     throw new AssertionException( "The negotiable activity must implement the getSharedSdoClass() function" );
   }

  public boolean isInputUpToDate(String activityID){
    return true;
  }


  public IlMessage getInputIsNotUpToDateMsg(){
     return new IlMessage(1000201);
  }

   public List getProcessObjectsToCancel() {
      return this.processObjectsForCancel;
   }

   public void setProcessObjectsToCancel(List processObjects) {
       this.processObjectsForCancel = processObjects;
   }
    /*
     * These are the lists that store the information regarding
     * the cancel that should take place after saving the activity.
     */
    private List processObjectsToCancelAfterSave = new ArrayList();

    public List getProcessObjectsToCancelAfterSave() {
        return this.processObjectsToCancelAfterSave;
    }

    public boolean isToReloadActivityOnSave() {
        return false;
    }

    public void setProcessObjectsToCancelAfterSave(List processObjects) {
        this.processObjectsToCancelAfterSave = processObjects;
    }

    private List inputToCreatePOAfterSave = new ArrayList();
    public List getInputToCreatePOAfterSave()
    {
        return this.inputToCreatePOAfterSave;
    }

  public void setInputToCreatePOAfterSave(List inputToCreatePOAfterSave) {
    this.inputToCreatePOAfterSave = inputToCreatePOAfterSave;
  }

  /** Manual completion mode flag of the activity
   */
  public boolean getManualCompletionMode()
  {
    return this.manualCompletionMode;
  }

  public void setManualCompletionMode(boolean manualCompletionMode)
  {
    this.manualCompletionMode = manualCompletionMode;
  }

  private Synchronizable syncActivity;

  public void setParentSyncActivity(Synchronizable activity)
  {
    syncActivity = activity;
  }

  public Synchronizable getParentSyncActivity()
  {
    return syncActivity;
  }

  public void setIsConfirmed(boolean newVal)
  {
    // Get the linked synchronized activities for this activity
    List<AbstractActivity> syncActivities = (List<AbstractActivity>)(List<?>)getSynchronizedActivities();

    // make sure all activity are marked as confirmed
    for (AbstractActivity syncAct : syncActivities)
    {
      syncAct.setisConfirmed(newVal);
    }
    setisConfirmed(newVal);
  }

  public ErrorCode processExternalMessages(BooleanHolder oCompleteActivityH, ActivityCompletionStatusHolder oCompletionStatusH)
  {
    // By default every external message completes the activity successfully.
    oCompletionStatusH.value = ActivityCompletionStatusTP.Success;
    oCompleteActivityH.value = true;
    return ErrorCode.successCN;
  }

  /* accessors of the persistent stayOpen attribute */
  protected abstract boolean getstayOpen();
  protected abstract void setstayOpen(boolean val);
  public static final Attribute _stayOpen = Utils.requireAttribute(AbstractActivity.class, "stayOpen");

    private boolean rulesConfirmationStatusAfterCheck;
    private boolean reloadWithDifferentPresentation;


    public boolean isStayOpen()
  {
    return getstayOpen();
  }

  public void setStayOpen(boolean stayOpen)
  {
    setstayOpen(stayOpen);
  }

    private ErrorCode computeMostSevereSeverity(ErrorCode iCurrentSeverity, ErrorCode iNewSeverity)
    {
        // Severity merge. A success current value takes the new one, a new error always wins, and
        // informational followed by confirmation gives confirmation. Otherwise the current value
        // is kept; for example, confirmation then informational stays confirmation.
        if (iCurrentSeverity == ErrorCode.successCN)
            return (iNewSeverity);

        //'Error' has the most priority/severity.
        if (iNewSeverity == ErrorCode.errorCN)
            return (ErrorCode.errorCN);

        //'Confirmation' has the second-most priority/severity.
        if ((iCurrentSeverity == ErrorCode.informationalCN) && (iNewSeverity == ErrorCode.confirmationCN))
            return (ErrorCode.confirmationCN);

        if ((iCurrentSeverity == ErrorCode.informationalCN) && (iNewSeverity == ErrorCode.errorCN))
            return (ErrorCode.confirmationCN);

        //If nothing matches, return the current severity.
        return (iCurrentSeverity);
    }

    /**
     * @return the rulesConfirmationStatusAfterCheck
     */
    public boolean isRulesConfirmationStatusAfterCheck() {
        return rulesConfirmationStatusAfterCheck;
    }

    /**
     * @param rulesConfirmationStatusAfterCheck the rulesConfirmationStatusAfterCheck to set
     */
    public void setRulesConfirmationStatusAfterCheck(boolean rulesConfirmationStatusAfterCheck) {
        this.rulesConfirmationStatusAfterCheck = rulesConfirmationStatusAfterCheck;
    }

   public boolean isReloadWithDifferentPresentation() {
        return reloadWithDifferentPresentation;
    }

    public void setReloadWithDifferentPresentation(boolean val) {
        reloadWithDifferentPresentation = val;
    }
    public boolean isSubmitAllowed()
    {
        return getStep().isSubmitAllowed();
    }
}
