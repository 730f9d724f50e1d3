/*
 * Base class for process activities: it keeps one activity's runtime links (task, process object,
 * cached step instance, synchronization data) in plain fields, and reaches its persistent
 * attributes through abstract accessors that subclasses implement. Public *Val wrappers turn any
 * exception into message 3009 on the session message stack and return a neutral value. onCreate
 * and onLoad reset the transient flags, and then doPreInitActivityHandler activates the task
 * inside a transaction and starts its step. Commit, save, apply and cancel run either on the
 * activity alone or, in configuration Q, on every member of its selection group, counting the
 * members' transactions so that failures roll back and prompts reopen the right number. Completion
 * goes through completeNegotiableActivity or complete, which set the task state, dates and history
 * and finish the step through ActivityManager.
 */
package mellano.ofc.process;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.AbstractBusinessObject;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.MessageStack;
import mellano.epi.util.params.StringHolder;
import mellano.oms.ahi.Displayable;
import mellano.oms.ahi.ExecutionMode;
import mellano.oms.connector.ConnectorSessionException;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlException;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.MessageDefinition;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.EventTypeTP;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import mellano.epi.datamanager.Transaction;
import mellano.epi.error.AssertionException;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.alcore.RetryPolicy;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.domains.ActivityCategoryTP;
import mellano.oms.infra.domains.LastStepTP;
import mellano.bpm.Step;
import mellano.bpm.StepInst;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.NegotiationModeTP;
import mellano.epi.datamanager.DataStore;
import mellano.oms.bpaproxy.SelectionGroupMode;
import mellano.oms.infra.domains.dynamic.DescTextTP;
import mellano.epi.util.UniqueList;
import mellano.oms.alcore.ConsolidatedStep;
import mellano.oms.ahi.ahsynch.SyncStep;
import mellano.bpm.Alarm;
import mellano.bpm.AlarmInst;
import mellano.oms.ahi.ahsynch.SyncGroup;
import mellano.oms.bpaproxy.AllertOperation;
import mellano.oms.infra.OmsBizCalendar;
import mellano.oms.infra.domains.SyncStepStatusTP;

// --------------------------------------------------------------------------
/**
 * Defines the root of all activities.
 */

public abstract class AbstractActivity extends Displayable
implements Activity, NegotiableBase, AutomaticBase, Synchronizable,
AbstractBusinessObject, Persistent, NonTransactional, OnCreate, OnLoad
{

  /**
   * Attribute handle for isValidForConsolidated. getIsValidForConsolidatedVal and
   * processConsolidatedActivity pass it to isDetermined to learn whether the flag has been set,
   * and setIsValidForConsolidatedVal writes through setField with it.
   */
  public static final Attribute _isValidForConsolidated = Utils.requireAttribute(
      AbstractActivity.class, "isValidForConsolidated" );


	// LOGS
  private static Log _log = LogManagerFactory.get().find ( AbstractActivity.class );
  /**
   * Performance log. doPreInitActivityHandler, commitEntityData, doCheckActivityData,
   * doSaveActivityData and commitAndGetNext hand it to the activity layer's logPerformance in
   * their finally blocks, so timing is recorded on every exit path whenever canLogPerformance is
   * true.
   */
  protected Log _plog = LogManagerFactory.get().findPerformance( AbstractActivity.class );

  @Override
  public void onCreate()
  {
    // The superclass initialization runs first, so any value it assigns to these attributes is
    // overwritten by the defaults below.
    super.onCreate();

    // Once the activity is created - make sure that the stepInstanceId is null
    //
    setstepInstanceId( null );
    // These defaults match the ones onLoad applies after each load, with one difference: onCreate
    // does not write isValidForConsolidated, while onLoad sets it to false.
    setinBackMode( false );
    setbackAllowed( true );
    setConfiguration( null );
    setselectionGroupInd( false );
    setisToPromptForm( true );
    setinRedoMode( false );
    setredoAllowed( true );
    setisApplyAllowed( true );
    setapplyPressed( false );
    setselectionGroupAllowed( 0 );
    setcommitTranFlag( false );
    setactivateStepInstanceId( null );

    setisConfirmed( false );
    setisExceptionButton( false );

    setactDisplayName(null);
    setactDescription(null);
    setisOriginalName(true);
    setisOutOfMap(false);
    setisSBOpenFromTree(false);
    setlastStep(null);
    setlastNegotiableStep(false);
    setnextBp(null);
    setnextServiceType(null);

    setinResendMode( false );
    setresendAllowed( true );
    setmanualCompletionAllowed( false );
    setisNegAllowedOnAuto( false );
    setManualCompletionMode( false );
    setStayOpen( false );

    // Only instances that also implement Negotiable point activityObjRef at themselves; for any
    // other activity the attribute is left as it was.
    if( this instanceof Negotiable )
      setactivityObjRef( (Negotiable) this );
  }


  @Override
  public void onLoad()
  {
    // The transient attributes are reset to their defaults after every load.

    super.onLoad();

    // Same reset as onCreate with one addition: isValidForConsolidated is also set to false below,
    // so a reloaded activity reads false for consolidation validity until obtainMappedAttrs or a
    // setter changes it.
    setstepInstanceId ( null );
    setinBackMode ( false );
    setbackAllowed ( true );
    setConfiguration ( null );
    setselectionGroupInd ( false );
    setisToPromptForm ( true );
    setinRedoMode ( false );
    setredoAllowed( true );
    setisApplyAllowed( true );
    setapplyPressed ( false );
    setselectionGroupAllowed( 0 );
    setcommitTranFlag ( false );
    setactivateStepInstanceId ( null );

    setisConfirmed( false );
    setisExceptionButton( false );

    setactDisplayName(null);
    setactDescription(null);
    setisOriginalName(true);
    setisOutOfMap(false);
    setisSBOpenFromTree(false);
    setlastStep(null);
    setlastNegotiableStep(false);
    setisValidForConsolidated(false);
    setnextBp(null);
    setnextServiceType(null);

    setinResendMode( false );
    setresendAllowed( true );
    setmanualCompletionAllowed( false );
    setisNegAllowedOnAuto( false );
    setManualCompletionMode( false );
    setStayOpen( false );

    if( this instanceof Negotiable )
      setactivityObjRef( (Negotiable) this );
  }

  /**
   * Raw accessors for persistent attributes, implemented by concrete subclasses. The capitalized
   * *Val methods wrap most of them with exception handling, while the internal flows call these
   * lowercase forms directly.
   */
  protected abstract String getstepInstanceId( ) ;
  protected abstract void setstepInstanceId( String val ) ;

  protected abstract boolean getinBackMode ( );
  protected abstract void setinBackMode ( boolean val );

  public abstract boolean getbackAllowed ( );
  public abstract void setbackAllowed ( boolean val );
  @Override
  public abstract ConfigurationTP.Configuration getConfiguration ( );
  @Override
  public abstract void setConfiguration ( ConfigurationTP.Configuration val );

  /**
   * relatedInterfaces and defaultResponseTime are parallel lists read by getResponseTime: entry i
   * of the second is the response time for the interface named at entry i of the first.
   */
  protected abstract List getrelatedInterfaces ( );
  protected abstract void setrelatedInterfaces ( List val );

  protected abstract List getdefaultResponseTime ( );
  protected abstract void setdefaultResponseTime ( List val );

  public abstract boolean getfireTimerOnRedo ( );
  public abstract void setfireTimerOnRedo ( boolean val );
  protected abstract boolean getselectionGroupInd ( );
  protected abstract void setselectionGroupInd ( boolean val );
  /**
   * Holds the ExecutionMode that setActivityExecutionModeVal chooses from the task state and the
   * retry policy.
   */
  protected abstract ExecutionMode getactivityExecutionMode ( );
  protected abstract void setactivityExecutionMode ( ExecutionMode val );
  protected abstract boolean getisValidForConsolidated( );
  protected abstract void setisValidForConsolidated( boolean val );

  public abstract boolean getisToPromptForm ( );
  public abstract void setisToPromptForm ( boolean val );

  /**
   * procInstLocked records that getStepInstance has already locked the step instance in the
   * current transaction, so later lock requests skip a second lock; endTransaction clears it once
   * no transaction is left. manualCompletionMode is set by completeManually and read by
   * doCheckActivityData, where it lets a task in state SF be checked instead of committed straight
   * away.
   */
  private boolean procInstLocked = false;
  private boolean manualCompletionMode = false;

  // Begin transient fields
  /**
   * Whether the activity is in negotiation.
   */
  private boolean inNegotiation;



  /**
   * Tasks to start after this one ends. The field starts as the immutable empty list from
   * Collections. doSaveActivityData and doCommitActivityData ask ActivityManager to create next
   * tasks only while it is empty, and commitAndGetNext filters it and passes it to the caller in
   * negotiation mode W.
   */
  private List nextTasks = Collections.EMPTY_LIST;

  /**
   * Whether the activity is in negotiation.
   */
  @Override
  public boolean isInNegotiation()
  {
    return inNegotiation;
  }

  /**
   * Sets whether the activity is in negotiation.
   */
  @Override
  public void setInNegotiation( boolean val )
  {
    inNegotiation = val;
  }

  /**
   * Retrieves a reference to the task object.
   */


	//PRIVATE

  private ProcessTask task;
  /**
   * Null until setTask is called. Most methods below return successCN early when it is null; the
   * ones that use it without a check require it to be set.
   */
  @Override
  public ProcessTask getTask()
  {
    return task;
  }

  /**
   * Sets the task.
   */

  @Override
  public void setTask( ProcessTask task )
  {
    this.task = task;
  }

  /**
   * Retrieves a reference to the value of the process object reference.
   */

 // backward pointer to ProcessTask
  private ProcessObject processObject;
  /**
   * Set through setProcessObject. Several flows check it for null; the ones that dereference it
   * directly, such as commitAndGetNext on a last negotiable step, require it to be set.
   */
  @Override
  public ProcessObject getProcessObject()
  {
    return processObject;
  }

  /**
   * Sets the process object reference.
   */
  @Override
  public void setProcessObject( ProcessObject processObject )
  {
    this.processObject= processObject;
  }

  /**
   * Retrieves the step instance, locking it once per transaction when
   * requested.
   */
  private BaseStepInst stepInstance;
  /**
   * The step instance is fetched once and cached, and the lock is taken at most once per
   * transaction, tracked by procInstLocked. Example: with nothing cached, getStepInstance(true)
   * loads and locks the instance and sets the flag. A second getStepInstance(true) in the same
   * transaction returns the cached object without locking again. Once endTransaction leaves no
   * open transaction, the cache and the flag are both cleared, so the next call in a new
   * transaction loads and locks afresh.
   */
  @Override
  public BaseStepInst getStepInstance( boolean lock )
  {
    // A lock is requested only when the caller asks for one and none has been taken since the
    // outermost transaction last ended.
    boolean isToLockProc = ( lock && !procInstLocked );

    if( stepInstance == null )
    {
      String stepInstId = getstepInstanceId( );

      // Without a stored id, a task, or a step on the task, nothing is fetched or cached and null
      // is returned, so a later call made after these are set still tries to load.
      if( stepInstId == null || task == null || task.getStep() == null )
        return( null );

      stepInstance = ActivityManager.getInstance().getStepInstance(
                                                  stepInstId, isToLockProc );
    }
    else if( isToLockProc )
    {
      // The cached object was loaded earlier without a lock, so only the lock is taken here.
      ActivityManager.getInstance().lockStepInstance( stepInstance );
    }

    if( isToLockProc )
    {
      procInstLocked = true;
    }

    return( stepInstance );
  }

  // Completion status is one of:
  //     "Success"
  //     "Failure"
  //     "Referral"
  //     "Authorize"
  //     "Quantity Unassigned"
  public static final ActivityCompletionStatusTP.ActivityCompletionStatus completionStatusSuccessCN = ActivityCompletionStatusTP.Success;
  public static final ActivityCompletionStatusTP.ActivityCompletionStatus completionStatusFailureCN = ActivityCompletionStatusTP.Failure;
  public static final ActivityCompletionStatusTP.ActivityCompletionStatus completionStatusReferralCN = ActivityCompletionStatusTP.Referral;
  public static final ActivityCompletionStatusTP.ActivityCompletionStatus completionStatusAuthorizeCN = ActivityCompletionStatusTP.Authorize;
  public static final ActivityCompletionStatusTP.ActivityCompletionStatus completionStatusQuantUnassignedCN = ActivityCompletionStatusTP.QuantityUnassigned;

  /**
   * Attribute handle that setIsToPromptFormVal uses so the prompt flag is written through
   * setField.
   */
  public static final Attribute _isToPromptForm = Utils.requireAttribute(
      AbstractActivity.class, "isToPromptForm" );

  /**
   * Pattern shared by most *Val methods: any exception from the raw accessor becomes message 3009,
   * built with the exception and pushed on the session message stack, and a neutral value is
   * returned (here null).
   */
  public String getStepInstanceIdVal( )
  {
    try
    {
      return getstepInstanceId();
    }
    catch( Exception e )
    {
      IlMessage msg = new IlMessage( 3009,
                          e, true );
      IlSession.getSession().getMessageStack().push( msg );
      return null;
    }
  }

  /**
   * Unlike setisToPromptForm, which writes the attribute directly, this goes through setField with
   * the attribute handle and returns setField's own ErrorCode; an exception gives errorCN after
   * message 3009.
   */
  public ErrorCode setIsToPromptFormVal( boolean newVal )
  {
    try
    {
      return( setField( _isToPromptForm, new Boolean( newVal ) ) );
    }
    catch( Exception e )
    {
      IlMessage msg = new IlMessage( 3009,
                          e, true );
      IlSession.getSession().getMessageStack().push( msg );
      return ErrorCode.errorCN;
    }
  }

  /**
   * Returns false if the accessor throws, so a caller can tell a failure from a cleared flag only
   * by the pushed message.
   */
  public boolean getIsToPromptFormVal( )
  {
    try
    {
      return getisToPromptForm();
    }
    catch( Exception e )
    {
      IlMessage msg = new IlMessage( 3009,
                          e, true );
      IlSession.getSession().getMessageStack().push( msg );

      return false;
    }
  }

  /**
   * Check if given activity supports backstep operation in given configuration.
   */

  @Override
  public boolean isBackAllowed()
  {
    // Reads the persistent backAllowed flag; initUI copies this result back into the attribute.
    try
    {
      return getbackAllowed();
    }
    catch( Exception e )
    {
      IlMessage msg = new IlMessage( 3009,
                          e, true );
      IlSession.getSession().getMessageStack().push( msg );
      return false;
    }
  }
  /**
   * Writes directly with setbackAllowed, not through setField.
   */
  public ErrorCode setBackAllowedVal( boolean newval )
  {
    try
    {
      setbackAllowed( newval );
      return ErrorCode.successCN;
    }
    catch( Exception e )
    {
      IlMessage msg = new IlMessage( 3009,
                          e, true );
      IlSession.getSession().getMessageStack().push( msg );
      return ErrorCode.errorCN;
    }
  }

  /**
   * Whether the activity supports out of map Service in Selection group
   */
  @Override
  public boolean isOutOfMapServiceAllowed( )
  {
    // The base class allows out-of-map services in every case; the method is not final, so a
    // subclass can narrow this.
    return true;
  }

  public boolean getSelectionGroupIndVal()
  {
    try
    {
      return getselectionGroupInd();
    }
    catch( Exception e )
    {
      IlMessage msg = new IlMessage( 3009,
                          e, true );
      IlSession.getSession().getMessageStack().push( msg );
      return false;
    }
  }

  public ErrorCode setSelectionGroupIndVal( boolean newVal )
  {
    try
    {
      setselectionGroupInd( newVal );
      return ErrorCode.successCN;
    }
    catch( Exception e )
    {
      IlMessage msg = new IlMessage( 3009,
                          e, true );
      IlSession.getSession().getMessageStack().push( msg );
      return ErrorCode.errorCN;
    }
  }

  /**
  * Function to write a record to activity log.
  */
 @Override
 public ErrorCode writeLog( EventTypeTP.EventType type )
 {
   // Delegates to ActivityManager. commitEntityData and complete call it with Activity_Completed
   // before doing any other work.
   return ActivityManager.getInstance().writeLog( this, type );
 }

  public static final String atch$getIsValidForConsolidatedVal$ExportAsMethod  = null;

  /**
   * When the flag has never been determined, false is written first, so the first read both stores
   * and returns false.
   */
  public boolean getIsValidForConsolidatedVal( )
  {
    try
    {
      if( !isDetermined( _isValidForConsolidated ) )
        setisValidForConsolidated( false );

      return getisValidForConsolidated();
    }
    catch( Exception e )
    {
      IlMessage msg = new IlMessage( 3009,
                          e, true );
      IlSession.getSession().getMessageStack().push( msg );
      return false;
    }
  }

  /**
   * Goes through setField with the handle, with the boolean boxed, unlike the raw setter used by
   * commitEntityData and obtainMappedAttrs.
   */
  public void setIsValidForConsolidatedVal( boolean newval )
  {
    try
    {
      setField( _isValidForConsolidated, newval );
    }
    catch( Exception e )
    {
      IlMessage msg = new IlMessage( 3009,
                          e, true );
      IlSession.getSession().getMessageStack().push( msg );
    }
  }

  /**
   * Logical message name that createActivityFailedException passes to createException.
   */
  private static final String activityFailedCN = "ActivityFailedCN";

  /**
   * Returns null if the accessor throws; getActivityExecutionMode goes through this wrapper.
   */
  public ExecutionMode getActivityExecutionModeVal()
  {
    try
    {
      return getactivityExecutionMode();
    }
    catch( Exception e )
    {
      IlMessage msg = new IlMessage( 3009,
                          e, true );
      IlSession.getSession().getMessageStack().push( msg );
      return null;
    }
  }

  /**
   * Chooses the execution mode from the task. States AC and SF with a retry policy give lastTimeCN
   * when no attempts are left and continueCN otherwise. AC and SF without a policy, and state RE,
   * give firstTimeCN. Any other state leaves the stored mode unchanged. Example: state AC with a
   * policy and 0 attempts left gives lastTimeCN; with 3 attempts left it gives continueCN.
   */
  public ErrorCode setActivityExecutionModeVal()
  {
    try
    {
      // With no task there is nothing to decide; success is returned and the mode is not touched.
      if( task == null )
      {
        return ErrorCode.successCN;
      }

      AssignmentStateTP.AssignmentState state = task.getTaskState();

      if( state == AssignmentStateTP.AC ||
          state == AssignmentStateTP.SF )
      {
        String policyId = task.getRetryPolicy();

        if( policyId != null )
        {
          // A count of zero or below selects lastTimeCN.
          if( task.getRetryAttemptsLeft() <= 0 )
          {
            setactivityExecutionMode( ExecutionMode.lastTimeCN );
          }
          else
          {
            setactivityExecutionMode( ExecutionMode.continueCN );
          }

          return ErrorCode.successCN;
        }
        else
        {
          setactivityExecutionMode( ExecutionMode.firstTimeCN );
        }
      }
      else if( state == AssignmentStateTP.RE )
      {
        setactivityExecutionMode( ExecutionMode.firstTimeCN );
      }

      return ErrorCode.successCN;
    }
    catch( Exception e )
    {
      IlMessage msg = new IlMessage( 3009,
                          e, true );
      IlSession.getSession().getMessageStack().push( msg );

      return ErrorCode.errorCN;
    }
  }

  /**
   * Sets the completion status of the current activity.
   */
  protected ErrorCode setCompletionStatus(
                              ActivityCompletionStatusTP.ActivityCompletionStatus activityCompletionStatus )
  {
    // Delegates to ActivityManager with this activity and the given status;
    // completeNegotiableActivity, complete and activityCommitDataForDonePO call it.
    return ActivityManager.getInstance().setActivityCompletionStatus( this,
                                                activityCompletionStatus );
  }

  /**
   * Set the activity completion date
   */
  protected ErrorCode setActivityCompletionDate()
  {
    try
    {
      if( task == null )
      {
        return ErrorCode.successCN;
      }

      Date now = new Date( DateTime.getCurrentTimeMillis() );
      task.setCompletionDate( now );

      if( task.getConfiguration() == ConfigurationTP.I )
      {
        ProcessTask qTask = task.getQuantityTask();
        Date qtDate = qTask.getCompletionDate();

        if( qtDate == null || qtDate.before( now ) )
        {
          qTask.setCompletionDate( now );
        }
      }

      return ErrorCode.successCN;
    }
    catch( Exception e )
    {
      IlMessage msg = new IlMessage( 3009,
                          e, true );
      IlSession.getSession().getMessageStack().push( msg );

      return ErrorCode.errorCN;
    }
  }

  /**
   * Complete transaction.
   */
  @Override
  public ErrorCode endTransaction( boolean commit )
  {
    // Ends one transaction level through IlSession and returns its status.
    try
    {
      return IlSession.endTransaction( commit );
    }
    catch( Exception e )
    {
      IlMessage msg = new IlMessage( 3009,
                          e, true );
      IlSession.getSession().getMessageStack().push( msg );

      return ErrorCode.errorCN;
    }
    finally
    {
      // clear StepInstance Locked flag
      if( IlSession.getCurrentTransaction() == null )
      {
        // The cached step instance and its lock flag are dropped only once the outermost
        // transaction has ended, so nested endTransaction calls keep the lock taken by
        // getStepInstance. This also runs when endTransaction throws.
        stepInstance = null;
        procInstLocked = false;
      }
    }
  }

  /**
   * Start transaction and lock the activity's objects.
   */
  @Override
  public ErrorCode startTransaction()
  {
    // Opens a transaction that locks the objects the activity layer lists for this activity.
    try
    {
      // start transaction and lock objects

      ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
      List locks = activityLayer.getObjectsToLock( this );
      ErrorCode status;

      // Retry transactions only on server context and ICS(connected),
      // and not in resend mode
      IlSession session = IlSession.getSession();
      // Server and ICS sessions use the retrying lock call unless the activity is resending; every
      // other case, including any resend, makes a single attempt.
      if( ( session.isServerSession() || session.isIcsSession() ) &&
          !isInResendMode() )
      {
        status = IlSession.lockAndStartTransactionWithRetry( locks );
      }
      else
      {
        status = IlSession.lockAndStartTransaction( locks );
      }

      if( status != ErrorCode.successCN )
      {
        // The layer is told about the failure before errorCN is returned.
        activityLayer.onStartTransactionError( this );

        return ErrorCode.errorCN;
      }

      // Runs only after a successful lock-and-start, and only for process objects in auto mode.
      if( processObject != null && processObject.isAutoMode() )
      {
        activityLayer.onBeforeAutoMode( processObject );
      }

      return ErrorCode.successCN;
    }
    catch( Exception e )
    {
      IlMessage msg = new IlMessage( 3009,
                          e, true );
      IlSession.getSession().getMessageStack().push( msg );

      // An exception thrown after the transaction has started rolls it back, so an exception does
      // not leave that transaction active.
      if( IlSession.getSession().getTransaction().isActive() )
      {
        IlSession.endTransaction( false );
      }

      return ErrorCode.errorCN;
    }
  }

  /**
   * Method to set the Execution Date of the task and, for an individual
   * task, of its quantity task.
   */
  protected ErrorCode setActivityExecutionDate( Date date )
  {
    // Writes the execution date on the task and, for configuration I, copies it unchanged to the
    // quantity task. setExecutionDates and rollbackExecutionDates are the callers in this class,
    // and a null date is passed on as is.
    try
    {
      if( task == null )
      {
        return ErrorCode.successCN;
      }

      task.setExecutionDate( date );

      if( task.getConfiguration() == ConfigurationTP.I )
      {
        ProcessTask qTask = task.getQuantityTask();
        qTask.setExecutionDate( date );
      }

      return ErrorCode.successCN;
    }
    catch( Exception e )
    {
      IlMessage msg = new IlMessage( 3009,
                          e, true );
      IlSession.getSession().getMessageStack().push( msg );

      return ErrorCode.errorCN;
    }
  }

  /**
   * Method to set the first Execution Date (first execution both for the quantity
   * and individual task (if exists)
   */
  protected ErrorCode setActivityFirstExecutionDate( Date date )
  {
    // Same pattern for the first execution date; rollbackExecutionDates passes null here to clear
    // it on both tasks.
    try
    {
      if( task == null )
      {
        return ErrorCode.successCN;
      }

      task.setFirstExecutionDate( date );

      if( task.getConfiguration() == ConfigurationTP.I )
      {
        ProcessTask qTask = task.getQuantityTask();
        qTask.setFirstExecutionDate( date );
      }

      return ErrorCode.successCN;
    }
    catch( Exception e )
    {
      IlMessage msg = new IlMessage( 3009,
                          e, true );
      IlSession.getSession().getMessageStack().push( msg );

      return ErrorCode.errorCN;
    }
  }

  /**
   * Method to set the last Execution Date (last execution both for the quantity
   * and individual task (if exists)
   */
  protected ErrorCode setActivityLastExecutionDate( Date date )
  {
    // Same pattern for the last execution date, which setExecutionDates fills differently in redo
    // mode.
    try
    {
      if( task == null )
      {
        return ErrorCode.successCN;
      }

      task.setLastExecutionDate( date );

      if( task.getConfiguration() == ConfigurationTP.I )
      {
        ProcessTask qTask = task.getQuantityTask();
        qTask.setLastExecutionDate( date );
      }

      return ErrorCode.successCN;
    }
    catch( Exception e )
    {
      IlMessage msg = new IlMessage( 3009,
                          e, true );
      IlSession.getSession().getMessageStack().push( msg );

      return ErrorCode.errorCN;
    }
  }

  /**
   * Method that will be used by activities to finish their execution,
   * through the activity manager.
   */
  protected ErrorCode finishStep()
  {
    // Delegates to ActivityManager. completeNegotiableActivity and complete call it after moving
    // the task to state CO.
    return ActivityManager.getInstance().finishStep( this );
  }

  /**
   * Sets the state of the activity's task.
   */
  @Override
  public ErrorCode setTaskState( AssignmentStateTP.AssignmentState taskState )
  {
    // Uses getTask(), so with no task a null task is handed to ActivityManager.
    return ActivityManager.getInstance().setTaskState( getTask(), taskState );
  }

  /**
   * For configuration Q the task's own step is not used; the step of the first entry of
   * getInQuantityTasks is returned, or null when that list is empty. Any other configuration uses
   * the task's own step, and a null task gives null.
   */
  @Override
  public BaseStep getStep()
  {
    // For a quantity task the step of its first individual task is used
    ProcessTask realTask = null;
    if (task != null)
    {
      if (task.getConfiguration() == ConfigurationTP.Q)
        {
          List iTasks = task.getInQuantityTasks();
          if (!iTasks.isEmpty())
            realTask = (ProcessTask)iTasks.get(0);
        }
      else
      {
        realTask = task;
      }

    }

    if (realTask != null)
    {
      return realTask.getStep();
    }
    else
    {
      return null;
    }
  }

  /**
  * Creates mesage 'ActivityFailedCN' and adds the given msgText to it
  */
  protected List createActivityFailedException( String msgText )
  {
    // The parameter list is [logical name, msgText]. The ErrorCode from createException is dropped
    // and the list itself is returned.
    List<String> params = new ArrayList<>();
    params.add( getLogicalName() );
    params.add( msgText );

    createException( activityFailedCN, params );
    return params;
  }

  /**
   * Creates message 'ActivityFailedCN' from the exception's message, or from
   * its string form if the message is empty.
   */
  protected List createActivityFailedException( Exception e )
  {
    // A null or empty message falls back to toString, so the text passed on is not empty.
    String message = e.getMessage();

    if( message == null || message.equals( "" ) )
      message = e.toString();

    return createActivityFailedException( message );
  }

  @Override
  public ErrorCode createException( String msgName, List msgParams )
  {
    // Two-argument form with no executed-contracts map.
    return createException( msgName, msgParams, null );
  }

  /**
   * Creates message 'ConnectorExceptionExtCN' from the contract name, error code
   *   and error description of the ConnectorSessionException, together with
   *   its already executed contracts.
   */
  @Override
  public ErrorCode createException( ConnectorSessionException connectorException )
  {
    // Parameters in order: contract name, error code, error description. The exception's map of
    // already executed contracts is carried onto the created exception.
    String msgName = "ConnectorExceptionExtCN";
    Map alreadyExecutedSequence = connectorException.getExecutedList();

    List<String> params = new ArrayList<>();
    params.add( connectorException.getContractName() );
    params.add( connectorException.getErrorCode() );
    params.add( connectorException.getErrorDescription() );

    return createException( msgName, params, alreadyExecutedSequence );

  }

  /**
   * Builds the message from the id looked up for msgName, converts it to a persisted IlException,
   * attaches the executed contracts and links the exception to the message before pushing it. A
   * null msgName pushes message 22 and returns errorCN. A failed conversion returns errorCN along
   * with whatever message convertMsgToException pushed. The message is pushed only when the
   * session has a stack, but success is returned either way.
   */
  protected ErrorCode createException( String msgName, List msgParams,
      Map alreadyExecutedSequence )
  {
    try
    {
      if (msgName == null)
      {
        IlMessage msg = new IlMessage(22);
        IlSession.getSession().getMessageStack().push( msg );

        return ErrorCode.errorCN;
      }

      IlMessage eMsg = new IlMessage( IlMessage.getMsgId ( msgName ), msgParams );
      IlException exception = convertMsgToException( eMsg );
      if (exception == null)
      {
        return ErrorCode.errorCN;
      }

      exception.setexecutedContracts( alreadyExecutedSequence );
      eMsg.setMessageInfo( exception );

      MessageStack stack = IlSession.getSession().getMessageStack();

      if( stack != null )
      {
        stack.push( eMsg );
      }

      return ErrorCode.successCN;
    }
    catch( Exception e )
    {
      IlMessage msg = new IlMessage( 3009,
                          e, true );
      IlSession.getSession().getMessageStack().push( msg );

      return ErrorCode.errorCN;
    }
  }

  /**
   *
   * Converted an IlMessage object to IlException business object
   */
  @Override
  public IlException convertMsgToException( IlMessage eMsg )
  {
    // The entity name is the step instance id, then "__", then the message code, so repeated calls
    // for the same step instance and code reuse one exception entity. Example: step instance id
    // "SI7" and code "E12" give "SI7__E12".
    String obName = Utils.strCast(getstepInstanceId ()) + "__" + eMsg.getMsgCode();
    IlException exception = null;

    IlEntityHolder exceptionH = new IlEntityHolder( exception );
    ErrorCode errStatus = Factory.findOrCreateEntity( IlException.class, obName, exceptionH );
    exception = (IlException) exceptionH.value;

    if( errStatus != ErrorCode.errorCN && exception != null )
    {
      // The found or created exception is added to the current transaction's locks before it is
      // changed; if that fails, null is returned and the exception is left unchanged.
      List locks = new ArrayList();
      locks.add( exception );

      if( IlSession.addLocksToTransaction( locks ) != ErrorCode.successCN )
      {
        return null;
      }

      exception.setMsgCode( eMsg.getMsgCode() );
      exception.setStepInstanceId( getstepInstanceId() );
      // Exceptions created here are always manual and not deleted;
      // createOrUpdateNegotiableException instead takes the manual flag from its caller and does
      // not touch the deleted flag.
      exception.setIsManual( Boolean.TRUE );
      exception.setIsDeleted( Boolean.FALSE );

      return exception;
    }
    else
    {
      // Uses getTask() without a null check, so this failure path needs a task.
      IlMessage msg = new IlMessage( 57,
          getTask().getDisplayNameForGUI() );
      IlSession.getSession().getMessageStack().push( msg );
      return null;
    }
  }

  /**
   *  Negotiation Related Methods
   */
  @Override
  public ErrorCode createNegotiableException( String msgName, String msgText,
                                                      String msgParams )
  {
    //create a message with message text as a parameter
    return createOrUpdateNegotiableException( msgName, msgText, msgParams, true );
  }

  /**
   * Creates or updates an electronic exception and displays it.
   *
   * @param   msgName
   *          the logical message name.
   * @param   msgText
   *          text of the displayed message.
   * @param   msgParams
   *          parameters for the message.
   * @param   isManual
   *          value of the exception's manual flag.
   *
   * @return  ErrorCode
   */
  @Override
  public ErrorCode createOrUpdateNegotiableException( String msgName,
                                                      String msgText,
                                                      String msgParams,
                                                      boolean isManual )
  {
    // Requires a task (message 58 otherwise). A missing text falls back to "Unknown Error." and an
    // unknown msgName to the code of message definition 70. The exception entity is then found or
    // created under the same step-instance-and-code name as in convertMsgToException. The activity
    // layer may adjust the exception and replace the text through the StringHolder before message
    // 70 is displayed with it; a layer error returns errorCN with message 58.
    try
    {
      if( task == null )
      {
        IlMessage msg = new IlMessage( 58 );
        IlSession.getSession().getMessageStack().push( msg );
        return ErrorCode.errorCN;
      }

      if( msgText == null )
      {
        msgText = "Unknown Error.";
      }

      String msgCode = IlMessage.getMsgCode( msgName );
      if( msgCode == null )
      {
        msgCode = MessageDefinition.find( 70 ).getMsgCode();
      }

      String objName = Utils.strCast(getstepInstanceId ()) + "__" + msgCode;
      IlEntityHolder exceptionH = new IlEntityHolder();
      ErrorCode retStatus = Factory.findOrCreateEntity( IlException.class, objName, exceptionH );
      IlException exception = (IlException) exceptionH.value;

      if( retStatus == ErrorCode.errorCN || exception == null )
      {
        IlMessage msg = new IlMessage( 58 );
        IlSession.getSession().getMessageStack().push( msg );
        return ErrorCode.errorCN;
      }

      exception.setMsgCode( msgCode );
      exception.setStepInstanceId( getstepInstanceId() );
      exception.setIsManual( isManual ? Boolean.TRUE : Boolean.FALSE );

      // Allow for any customization of this exception for the particular activity.
      ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
      StringHolder textHolder = new StringHolder( msgText );
      retStatus = activityLayer.customizeNegotiableException( exception, this, msgName, textHolder );

      if( retStatus == ErrorCode.errorCN )
      {
        IlMessage msg = new IlMessage( 58 );
        IlSession.getSession().getMessageStack().push( msg );
        return ErrorCode.errorCN;
      }

      // The text shown is the one the layer left in the holder, which may differ from the
      // caller's.
      msgText = textHolder.value;

      // And now finally we create the exception and display it.
      IlMessage negMsgExc = new IlMessage( 70, msgText );
      negMsgExc.setMessageInfo( exception );
      negMsgExc.displayMsg();
      return ErrorCode.successCN;
    }
    catch( Exception e )
    {
      IlMessage msg = new IlMessage( 3009,
                          e, true );
      IlSession.getSession().getMessageStack().push( msg );
      return ErrorCode.errorCN;
    }
  }
  



    /**
     * Base behaviour reports errorCN; the method is not final, so a subclass can supply its own
     * handling.
     */
    @Override
    public ErrorCode handleRetryFailure() {
        return ErrorCode.errorCN;
    }
    
    @Override
    public ErrorCode startAutomaticRetry(String policyId) {
        try {
            Transaction tran = IlSession.getCurrentTransaction();
            AnyObjectHolder retryPolicyH = new AnyObjectHolder();
            IlQuery.getEntityByKey(RetryPolicy.class, policyId, retryPolicyH);
            RetryPolicy retryPolicy = (RetryPolicy) retryPolicyH.value;
            if (task == null || retryPolicy == null || tran == null) {
                IlMessage msg = new IlMessage(148);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }
            String stepId;
            // The retry policy of an individual PN activity goes to its quantity task; the
            // activity keeps its own task.
            ProcessTask retryTask = task;
            if (getConfiguration() == ConfigurationTP.I && task.getActivityCategory() == ActivityCategoryTP.PN) {
                retryTask = task.getQuantityTask();
                stepId = retryTask.getStepInstanceId();
            } else {
                /* the step instance id may not be set yet if the task was not initiated yet */
                stepId = getStepInstanceIdVal();
            }
            if (stepId == null) {
                IlMessage msg = new IlMessage(148);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }
            // db SET
            RetryPolicy.setAssignmentRetryPolicyInDb(stepId, retryPolicy.getRetryPolicyIdVal(), Utils.strCast(retryPolicy.getMaxAttemptsVal()),new StringHolder());
            // memory SET
            Transaction.suspend();
            // The in-memory fields are written while the current transaction is suspended, and the
            // finally resumes it even if a setter throws.
            try {
                retryTask.setRetryPolicy(retryPolicy.getRetryPolicyIdVal());
                retryTask.setRetryAttemptsLeft(retryPolicy.getMaxAttemptsVal());
            } finally {
                Transaction.resume();
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }
    
    @Override
    public ErrorCode stopAutomaticRetry() {
        // Mirror of startAutomaticRetry: it removes the policy from the database and clears the
        // in-memory fields. Attempts left becomes 0 here, whereas the completion paths set it to
        // Uti.unknownIntCN.
        try {
            Transaction tran = IlSession.getCurrentTransaction();
            if (tran == null || task == null) {
                IlMessage msg = new IlMessage(148);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }
            String stepId;
            ProcessTask retryTask = task;
            if (getConfiguration() == ConfigurationTP.I && task.getActivityCategory() == ActivityCategoryTP.PN) {
                retryTask = task.getQuantityTask();
                stepId = retryTask.getStepInstanceId();
            } else {
                /* the step instance id may not be set yet if the task was not initiated yet */
                stepId = getStepInstanceIdVal();
            }
            if (stepId == null) {
                IlMessage msg = new IlMessage(148);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }
            // db RESET
            RetryPolicy.removeAssignmentRetryPolicyFromDb(stepId,new StringHolder());
            // memory RESET
            Transaction.suspend();
            try {
                retryTask.setRetryPolicy(null);
                retryTask.setRetryAttemptsLeft(0);
            } finally {
                Transaction.resume();
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /* Implementation of Automatic Interface */
    @Override
    public ErrorCode undo(ProcessTask task) {
        // The base undo does nothing and reports success; the parameter shadows the task field and
        // is not read.
        return ErrorCode.successCN;
    }
    
    public ErrorCode beforeInitOnBack(ProcessTask task) {
        return ErrorCode.successCN;
    }

    /**
     * Further raw accessors. The matching attribute handles below let the *Val wrappers read or
     * write some of them through getField and setField.
     */
    protected abstract boolean getinRedoMode();
    protected abstract void setinRedoMode(boolean inRedoMode);
    protected abstract boolean getredoAllowed();
    protected abstract void setredoAllowed(boolean redoAllowed);
    
    protected abstract String getguiFormName();
    protected abstract void setguiFormName(String guiFormName);
    
    public abstract boolean getisApplyAllowed();
    public abstract void setisApplyAllowed(boolean isApplyAllowed);
    
    protected abstract boolean getapplyPressed();
    protected abstract void setapplyPressed(boolean applyPressed);

    
    protected abstract mellano.epi.util.ListSet getselectionGroup();
    protected abstract void setselectionGroup(mellano.epi.util.ListSet selectionGroup);
    protected abstract boolean addselectionGroup(ActivitySelection o);
    
    public abstract int getselectionGroupAllowed();
    public abstract void setselectionGroupAllowed(int selectionGroupAllowed);
    
    public abstract LastStepTP.LastStep getlastStep();
    public abstract void setlastStep(LastStepTP.LastStep lastStep);
    
    public abstract boolean getlastNegotiableStep();
    public abstract void setlastNegotiableStep(boolean lastNegotiableStep);
    
    protected abstract boolean getcommitTranFlag();
    protected abstract void setcommitTranFlag(boolean commitTranFlag);
    
    protected abstract String getactivateStepInstanceId();
    protected abstract void setactivateStepInstanceId(String stepInstanceId);
    
    protected abstract boolean getopenConsolidatedWindow();
    protected abstract void setopenConsolidatedWindow(boolean openConsolidatedWindow);
    
    protected abstract int getconsolidatedType();
    protected abstract void setconsolidatedType(int consolidatedType);

    public abstract boolean getisConfirmed();
    public abstract void setisConfirmed(boolean isConfirmed);
    
    protected abstract boolean getisExceptionButton();
    protected abstract void setisExceptionButton(boolean isExceptionButton);
    
    protected abstract String getnextBp();
    protected abstract void setnextBp(String nextBp);
    
    protected abstract java.lang.String getnextServiceType();
    protected abstract void setnextServiceType(java.lang.String nextServiceType);
    
    public abstract mellano.oms.infra.domains.dynamic.DescTextTP.DescText getactDisplayName();
    public abstract void setactDisplayName(mellano.oms.infra.domains.dynamic.DescTextTP.DescText actDisplayName);
    
    public abstract mellano.oms.infra.domains.dynamic.DescTextTP.DescText getactDescription();
    public abstract void setactDescription(mellano.oms.infra.domains.dynamic.DescTextTP.DescText actDescription);
    
    protected abstract boolean getisOriginalName();
    protected abstract void setisOriginalName(boolean isOriginalName);
    
    protected abstract boolean getisOutOfMap();
    protected abstract void setisOutOfMap(boolean isOutOfMap);
    
    protected abstract boolean getisSBOpenFromTree();
    protected abstract void setisSBOpenFromTree(boolean isSBOpenFromTree);
    
    
    /**
     * Attribute handles resolved by name through Utils.requireAttribute when the class is
     * initialized. isRedoAllowed checks getField on _redoAllowed before trusting the raw value.
     */
    public static final  Attribute _guiFormName                 = Utils.requireAttribute(AbstractActivity.class, "guiFormName");
    public static final Attribute _inRedoMode               = Utils.requireAttribute(AbstractActivity.class, "inRedoMode");
    public static final Attribute _redoAllowed              = Utils.requireAttribute(AbstractActivity.class, "redoAllowed");
    public static final    Attribute _isApplyAllowed               = Utils.requireAttribute(AbstractActivity.class, "isApplyAllowed");
    public static final Attribute _applyPressed             = Utils.requireAttribute(AbstractActivity.class, "applyPressed");
    public static final     Attribute _selectionGroup               = Utils.requireAttribute(AbstractActivity.class, "selectionGroup");
    public static final       Attribute _lastStep                     = Utils.requireAttribute(AbstractActivity.class, "lastStep");
    public static final     Attribute _lastNegotiableStep           = Utils.requireAttribute(AbstractActivity.class, "lastNegotiableStep");
    public static final     Attribute _selectionGroupAllowed        = Utils.requireAttribute(AbstractActivity.class, "selectionGroupAllowed");
    public static final     Attribute _commitTranFlag               = Utils.requireAttribute(AbstractActivity.class, "commitTranFlag");
    public static final     Attribute _activateStepInstanceId       = Utils.requireAttribute(AbstractActivity.class, "activateStepInstanceId");
    public static final     Attribute _openConsolidatedWindow       = Utils.requireAttribute(AbstractActivity.class, "openConsolidatedWindow");
    public static final     Attribute _consolidatedType             = Utils.requireAttribute(AbstractActivity.class, "consolidatedType");
    public static final     Attribute _isConfirmed                  = Utils.requireAttribute(AbstractActivity.class, "isConfirmed");
    public static final     Attribute _isExceptionButton            = Utils.requireAttribute(AbstractActivity.class, "isExceptionButton");
    public static final     Attribute _nextBp                       = Utils.requireAttribute(AbstractActivity.class, "nextBp");
    public static final      Attribute _nextServiceType              = Utils.requireAttribute(AbstractActivity.class, "nextServiceType");
    public static final      Attribute _actDisplayName               = Utils.requireAttribute(AbstractActivity.class, "actDisplayName");
    public static final      Attribute _actDescription               = Utils.requireAttribute(AbstractActivity.class, "actDescription");
    public static final     Attribute _isOriginalName               = Utils.requireAttribute(AbstractActivity.class, "isOriginalName");
    public static final        Attribute _isOutOfMap                   = Utils.requireAttribute(AbstractActivity.class, "isOutOfMap");
    public static final     Attribute _isSBOpenFromTree             = Utils.requireAttribute(AbstractActivity.class, "isSBOpenFromTree");
    public static final String atch$selectionGroup$ElementType = "mellano.ofc.process.ActivitySelection";
    
    /**
     * getField on the attribute runs before the raw read and its returned code is not used,
     * whereas isRedoAllowed returns false when getField does not succeed.
     */
    public boolean getIsSBOpenFromTreeVal() {
        try { 
            getField(_isSBOpenFromTree);
            return getisSBOpenFromTree(); 
        } 
        catch (Exception e) { 
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false; 
        } 
    }
    
    /**
     * Boxes the value with the Boolean constants and writes through setField.
     */
    public void setIsSBOpenFromTreeVal(boolean newVal) { 
        try { 
            setField(_isSBOpenFromTree, newVal?Boolean.TRUE:Boolean.FALSE);
        } 
        catch (Exception e) { 
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        } 
    }
    
    
    /**
     * Reads and writes isOutOfMap through the raw accessors only; restartTransaction,
     * commitEntityData and isMarkedAsSynchronized all branch on this flag.
     */
    public boolean getIsOutOfMapVal() {
        try {
            return getisOutOfMap();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public void setIsOutOfMapVal(boolean newVal) {
        try {
            setisOutOfMap(newVal);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    /**
     * Same getField-then-read pattern as getIsSBOpenFromTreeVal.
     */
    public boolean getIsConfirmedVal() {
        try {
            getField(_isConfirmed);
            return getisConfirmed();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    
    /**
     * Converts the stored DescText with Utils.strCast; getDisplayNameForGUI passes the result to
     * DescTextTP.def.findByCode when the original name is not used.
     */
    public String getActDisplayNameVal() {
        try {
            return Utils.strCast(getactDisplayName());
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Same conversion for the description, used by getDescriptionForGUI.
     */
    public String getActDescriptionVal() {
        try {
            return Utils.strCast(getactDescription());
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * saveData and applyData set this to true before working and back to false in their finally
     * blocks, so the confirmation lasts only for one save or apply call.
     */
    public void setIsConfirmedVal(boolean newVal) {
        try {
            setField(_isConfirmed, newVal?Boolean.TRUE:Boolean.FALSE);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    
    
    /**
     * Set by doPreInitActivityHandler when a task is redone. setExecutionDates,
     * rollbackExecutionDates, saveActivityData and activityApplyData all change their date
     * handling while it is on.
     */
    @Override
    public boolean isInRedoMode() {
        try {
            return getinRedoMode();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    @Override
    public void setRedoMode(boolean newVal) {
        try {
            setinRedoMode(newVal);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static final String atch$RedoAllowed$ExportAsMethod = null;

    public void setRedoAllowedVal(boolean newval) {
        try {
            setredoAllowed(newval);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    /**
     * Records whether the apply button was pressed.
     */
    public void setApplyPressedVal(boolean newval) {
        // saveActivityData and activityApplyData set the raw flag to true for the length of each
        // save and clear it afterwards. storeConsolidatedInfo copies isApplyPressed to the group
        // members, and rollBackConsolidatedInfo deletes nothing while it is set.
        try {
            setapplyPressed(newval);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    /**
     * Tells whether the apply button was pressed.
     */
    @Override
    public boolean isApplyPressed() {
        try {
            return getapplyPressed();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    
    public static final String atch$IsApplyAllowedVal$ExportAsMethod = null;

    public void setIsApplyAllowedVal(boolean newval) {
        try {
            setisApplyAllowed(newval);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    /**
     * getAhiInfo encodes this flag as "1" or "0"; a failing read counts as "0".
     */
    public boolean getIsApplyAllowedVal() {
        try {
            return getisApplyAllowed();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    

    /* Implementation of Negotiable Interface */
    public ListSet getSelectionGroupVal() {
        // On failure the empty ListSet from EpiCollections is returned, so callers can iterate
        // without a null check.
        try {
            return getselectionGroup();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * @param newval  - selection group.
     * @return ErrorCode
     */
    public ErrorCode setSelectionGroupVal(ListSet newval) {
        // Replaces the whole selection group; cleanSelectionGroup calls this with the empty
        // ListSet.
        try {
            setselectionGroup(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Returns Uti.unknownIntCN on failure; getSelectionGroupMode reads the raw int instead and
     * converts it with SelectionGroupMode.valueOf.
     */
    public int getSelectionGroupAllowedVal() {
        try {
            return getselectionGroupAllowed();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Uti.unknownIntCN;
        }
    }

    public ErrorCode setSelectionGroupAllowedVal(int newval) {
        try {
            setselectionGroupAllowed(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode setLastStepVal(LastStepTP.LastStep newval) {
        try {
            setlastStep(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public LastStepTP.LastStep getLastStepVal() {
        try {
            return getlastStep();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setLastNegotiableStepVal(boolean newval) {
        try {
            setlastNegotiableStep(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * commitAndGetNext treats true as the end of the negotiable flow: it stops retrying and, in
     * mode W, marks the process object to continue negotiation.
     */
    public boolean getLastNegotiableStepVal() {
        try {
            return getlastNegotiableStep();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Holds the step instance id that processConsolidatedActivity records for consolidation and
     * clears once stored data has been read back; obtainMappedAttrs also clears it.
     */
    public String getActivateStepInstanceIdVal() {
        try {
            return getactivateStepInstanceId();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Writes through setField, unlike the direct setter used by onCreate, onLoad and
     * obtainMappedAttrs.
     */
    public void setActivateStepInstanceIdVal(String newval) {
        try {
            setField(_activateStepInstanceId, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /* Activity Implementation */ 

    public boolean getOpenConsolidatedWindowVal() {
        // Set by processConsolidatedActivity when the activity layer asks for the consolidated
        // window or when no stored consolidated data could be read.
        try {
            return getopenConsolidatedWindow();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public void setOpenConsolidatedWindowVal(boolean newval) {
        try {
            setField(_openConsolidatedWindow, newval?Boolean.TRUE:Boolean.FALSE);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    public int getConsolidatedTypeVal() {
        try {
            return getconsolidatedType();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Uti.unknownIntCN;
        }
    }

    public void setConsolidatedTypeVal(int newval) {
        try {
            setField(_consolidatedType, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }


    /* ACTIVITY */

    /**
     * Starts the negotiation process for this activity through the ActivityManager.
     * Throws an AssertionException if the activity is not Negotiable.
     * 
     * @param oIsToPromptForm - determines whether the negotiation should prompt the 
     * user with a selection form.
     * @return ErrorCode success in case of running correctly, errorCN otherwise.
     * @see Negotiable#startNegotiation(BooleanHolder)
     */
    @Override
    public ErrorCode startNegotiation(BooleanHolder oIsToPromptForm) {
        // A non-negotiable activity gets an AssertionException instead of an error code, so this
        // may be called only on Negotiable instances.
        if (this instanceof mellano.ofc.process.Negotiable == false) {
            throw new AssertionException("startNegotiation can only be called on Negotiable activities");
        }
        Negotiable me = (Negotiable) this;
        return ActivityManager.getInstance().startNegotiation(me, oIsToPromptForm);
    }
    
    /**
     * Calculates the first interface tab of the activity.
     * The default implementation does nothing and returns success.
     */
    @Override
    public ErrorCode initActivityFirstTab() {
        // The base implementation does no work and returns successCN; subclasses can override it.
        try {
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }
    
    /**
     * A simple wrapper.
     * Separates the pre-init handling of synchronized and non-synchronized activities.
     * 
     * Two functions may be called:
     * doPreInitActivityHandler - the regular pre-init handling.
     * Sync Mgr's activityPreInitActivityHandler - for synchronized activities.
     */
    @Override
    public ErrorCode preInitActivityHandler()
    {
        // With no task there is nothing to initialize and success is returned. Synchronized
        // activities whose task category is PN are handed to SynchronizationManager; every other
        // activity goes through doPreInitActivityHandler.
        if(task == null)
            return ErrorCode.successCN;
        if (isMarkedAsSynchronized() && this.getTask().getActivityCategory() == ActivityCategoryTP.PN) {
            SynchronizationManager syncMgr = SynchronizationManager.getInstance();
            return syncMgr.activityPreInitActivityHandler(this);
        }
        else {
            return doPreInitActivityHandler();
        }
    }




    
    
    /**
     * Initializes a Quantity activity.
     * @return Completed successfully - successCN, or not - errorCN
    */
    ErrorCode doPreInitActivityHandler() {
    
        // Activates the task and starts its step inside one transaction opened here, or prepares a
        // redo when the task's mid state is 2 or 3. The finally block rolls that transaction back
        // whenever it was opened and the status is not successCN, which is why every early return
        // after startTransaction first assigns errorCN to status.
        long startTime = System.currentTimeMillis();
        boolean isTransactionOpened = false;
        ErrorCode status = ErrorCode.successCN;
    
        try {
    
            ConfigurationTP.Configuration config = getConfiguration();
            AssignmentStateTP.AssignmentState state = task.getTaskState();
    
            if ((isMarkedAsSynchronized()) && (config == ConfigurationTP.I) && (state == 
                            AssignmentStateTP.CO)) {
                ProcessTask quantityTask = task.getQuantityTask();
                if (quantityTask.getMidStat() != 2) {
                    return ErrorCode.successCN;
                }
            }
    
            // The execution mode is chosen before the transaction opens; its returned code is not
            // checked.
            setActivityExecutionModeVal();
            // For a consolidated process object in configuration R or Q, consolidation handling
            // runs first, and a failure stops initialization before any transaction is opened.
            if (processObject != null && processObject.isConsolidated() && (config == ConfigurationTP.R || config
                            == ConfigurationTP.Q)) {
                status = processConsolidatedActivity();
                if (status != ErrorCode.successCN) {
                    return status;
                }
            }
    
            // The mid state is read before startTransaction and then drives the branch below.
            int midState = task.getMidStat();
            if (startTransaction() == ErrorCode.errorCN) {
                status = ErrorCode.errorCN;
                return status;
            }
    
            isTransactionOpened = true;
    
            // Given Java operator precedence, the first branch is taken when the mid state is 2 or
            // 3, or when the state is neither RE nor AC and is not SU under an auto-mode process
            // object. Everything else, that is RE, AC or auto SU with another mid state, goes to
            // the activation branch. Example: state RE with mid state 0 activates; state CO with
            // mid state 2 redoes; state CO with mid state 0 takes the first branch, does nothing
            // and commits.
            if ((state != AssignmentStateTP.RE) && (state != AssignmentStateTP.AC) && 
                            ((state != AssignmentStateTP.SU) || !processObject.isAutoMode()) || 
                            (midState == 2) || 
                            (midState == 3)) {
                if ((midState == 2) || (midState == 3)) {
                    // Given Java operator precedence, this reads as (process object present and
                    // not redo-allowed) or (activity not redo-allowed), so either veto pushes
                    // message 79 with the task's display name.
                    if (processObject != null && !processObject.isRedoAllowed() || !isRedoAllowed()) {
                        mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(79, getTask().getDisplayNameForGUI());
                        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
                        status = ErrorCode.errorCN;
                        return status;
                    }
                    lockActivity();
                    // Only negotiation mode W moves the redone task back to state AC, and the
                    // returned code is not checked.
                    if (mellano.oms.infra.IlSession.getSession().getNegModeVal() == 
                                    mellano.oms.infra.domains.NegotiationModeTP.W) {
                        setTaskState(AssignmentStateTP.AC);
                    }
                    // Redo mode has to be on before setExecutionDates, which then takes the last
                    // execution date from the task's execution date and leaves the first execution
                    // date untouched.
                    setRedoMode(true);
                    setExecutionDates();
                    // An applied task has its history entry removed before the step starts again.
                    if (task.isApplied()) {
                        ActivityManager.getInstance().removeHistoryEntry(task);
                    }
                    // Steps are started only outside configurations Q and C; a failed start is
                    // rolled back through the finally block.
                    if ((config != ConfigurationTP.Q) && (config != ConfigurationTP.C)) {
                        status = ActivityManager.getInstance().startStep(this);
                        if (status != ErrorCode.successCN) {
                            status = ErrorCode.errorCN;
                            return status;
                        }
                    }
                }
            } else {
                // Activation: lock, move to state AC (a failure aborts and rolls back), stamp the
                // execution dates in non-redo mode, drop any history entry of an applied task, and
                // start the step outside Q and C.
                lockActivity();
                if (setTaskState(AssignmentStateTP.AC) == ErrorCode.errorCN) {
                    status = ErrorCode.errorCN;
                    return status;
                }
                if (_log.canLogDebug()) {
                    _log.debug("## Task " + getClass().getName() + " was set to active.");
                }
                setExecutionDates();
                if (task.isApplied()) {
                    ActivityManager.getInstance().removeHistoryEntry(task);
                }
                if ((config != ConfigurationTP.Q) && (config != ConfigurationTP.C)) {
                    status = ActivityManager.getInstance().startStep(this);
                    if (status != ErrorCode.successCN) {
                        status = ErrorCode.errorCN;
                        return status;
                    }
                }
            }
            // Clearing the flag after the commit keeps the finally block from ending the
            // transaction a second time, even when the commit itself reported an error.
            status = endTransaction( /*commit*/true);
            isTransactionOpened = false;
    
            return status;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            status = ErrorCode.errorCN;
            return status;
        } finally {
            if (_plog.canLogPerformance()) {
                ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
                activityLayer.logPerformance(_plog, startTime, "doPreInitActivityHandler", this, getClass(), null);
            }
            if (isTransactionOpened && status != ErrorCode.successCN) {
                mellano.oms.infra.IlSession.endTransaction(false);
            }
        }
    } //AbstractActivity.doPreInitActivityHandler
    
    
    /**
     * Runs commitEntityData and, when it does not report success, ends one transaction level with
     * rollback; an exception gives errorCN without that rollback.
     */
    public ErrorCode automaticCommitEntityData(mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus) {
        
        ErrorCode retStat = null;
        try {
            retStat = commitEntityData(oStatus);
            if (retStat != ErrorCode.successCN) {
                mellano.oms.infra.IlSession.endTransaction(false);
            }
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return retStat;
    }
    
    
    /**
     * Manually complete NegotiableActivity.
     * @param  completionStatus            - activity completion status
     * @return completion status           - successCN/errorCN
     */
    @Override
    public ErrorCode completeNegotiableActivity(ActivityCompletionStatusTP.ActivityCompletionStatus completionStatus) {
    
        // Completes the task manually. With no task it succeeds at once, and the activity layer
        // can veto first. When a step exists, the history is updated for states RE and AC and the
        // step instance is locked; a missing instance sets the prompt flag and fails. Then the
        // completion status, date, performer and a cleared exception flag are written. Without a
        // step the task is only set to CO and removed from the process object.
        try {
    
            if (task == null) {
                return ErrorCode.successCN;
            }
    
            //Let the activity layer know about completing activity
            ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
            if (activityLayer.onBeforeNegotiableComplete(this) != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }
    
            Step step = getStep();
    
            if (step != null) {
    
                AssignmentStateTP.AssignmentState assignmentState = task.getTaskState();
                if (((assignmentState == AssignmentStateTP.RE) || 
                                (assignmentState == AssignmentStateTP.AC)) && 
                                (processObject != null)) {
                    ActivityManager.getInstance().addToTaskHistory(processObject.getRootParent(), 
                                                                   task);
                }
                StepInst stepInstance = getStepInstance( /*lock*/true);
                if (stepInstance == null) {
                    //Activity has no step instance and thus there is not much to do with this activity.
                    setisToPromptForm(true); // Prompt activity on UI if needed.
                    return ErrorCode.errorCN;
                }
                setCompletionStatus(completionStatus);
                setActivityCompletionDate();
                mellano.oms.infra.IlSession session = mellano.oms.infra.IlSession.getSession();
                task.setPerformer(session.getUserId());
                task.setException( /*value*/false); // Clear error indication
    
                // Tasks in states CN, SU, RJ and SF keep their state. All others become CO with
                // mid state 2, no retry policy, Uti.unknownIntCN attempts left and a reset log.
                if ((assignmentState != AssignmentStateTP.CN) && 
                                (assignmentState != AssignmentStateTP.SU) && 
                                (assignmentState != AssignmentStateTP.RJ) && 
                                (assignmentState != AssignmentStateTP.SF)) {
                    if (setTaskState(AssignmentStateTP.CO) == ErrorCode.errorCN) {
                        return ErrorCode.errorCN;
                    }
                    task.setMidStat(2);
                    task.setRetryPolicy( /*retryPolicy*/null);
                    task.setRetryAttemptsLeft( /*retryAttemptsLeft*/Uti.unknownIntCN);
                    task.resetLog();
    
                    // finishStep runs only when the task was not already CO before this call, so
                    // completing an already completed task does not finish its step again; a
                    // failure pushes message 38 with the display name.
                    if ((assignmentState != AssignmentStateTP.CO)) {
                        if (finishStep() == ErrorCode.errorCN) {
                            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(38, getTask().getDisplayNameForGUI());
                            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
                            return ErrorCode.errorCN;
                        }
                    }
                }
            } else {
                if (setTaskState(AssignmentStateTP.CO) == ErrorCode.errorCN) {
                    return ErrorCode.errorCN;
                }
                if (processObject != null) {
                    processObject.removeTask(task);
                }
            }
            if (_log.canLogDebug()) {
                _log.debug(getConfiguration() + " activity " + getClass().getName() + " task was completed.");
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    } //completeNegotiableActivity
    
    /**
     * Execute check(), save() and postSave() processes of the activity.
     * @param  oStatus       - holder of the activity completion status
     * @return commit status - successCN              - no problems,
     * warningCN              - cannot be committed,
     * confirmationCN         - cannot be committed remove further,
     * confirmationGridCN     - cannot be committed remove further,
     * errorCN              - rollback...
     */
    private /*Nullable*/ java.util.List activitiesToComplete = null;
    /**
     * Parallel lists filled during a configuration Q commit: entry i of completionStatues is the
     * status taken from oStatus when activity i of activitiesToComplete passed its commit. Both
     * are created on first use and kept on the instance.
     */
    private /*Nullable*/ java.util.List completionStatues = null;
    @Override
    public ErrorCode commitEntityData(mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus) {
    
        // Outside configuration Q this delegates to activityCommitData. In Q it commits each
        // member of the selection group that is not yet completed, then completes them all, cleans
        // the group and commits. The finally block always reports to the activity layer with the
        // last status assigned to stat and the status in oStatus; on paths that return a literal
        // code, stat can differ from the returned value.
        long startTime = _plog.canLogPerformance()?System.currentTimeMillis():0;
        ErrorCode stat = ErrorCode.successCN;
        mellano.oms.infra.IlSession session = mellano.oms.infra.IlSession.getSession();
        try {
            // The completion is logged before any check runs, so a commit that is later refused
            // has already been logged.
            writeLog(EventTypeTP.Activity_Completed);
            if (_log.canLogDebug()) {
                if (processObject != null) {
                    _log.debug("process object " + processObject.getId() + "," + getConfiguration() + 
                                    " activity " + getClass().getName() + " :commitEntityData was activated.");
                } else {
                    _log.debug(getConfiguration() + " activity " + getClass().getName() + 
                                    " :commitEntityData was activated.");
                }
            }
    
            // A process object already marked done takes the separate path in
            // commitEntityDataForDonePO.
            if (processObject != null && processObject.isDone()) {
                ErrorCode rc = commitEntityDataForDonePO(oStatus);
                return rc;
            }
    
            if (getConfiguration() != ConfigurationTP.Q) { // in case this request is for a non Q activity,
                stat = activityCommitData(oStatus);
                // successCN, commitWithoutCompleteCN and informationalCN go on. Any other status
                // is returned; for the warning and confirmation variants, the prompt flag is first
                // set on this activity, or on its synchronized ones.
                if (stat != ErrorCode.successCN && stat != ErrorCode.commitWithoutCompleteCN && stat != ErrorCode.informationalCN) {
                    if (stat == ErrorCode.warningCN          ||
                            stat == ErrorCode.confirmationCN     ||
                            stat == ErrorCode.confirmationGridCN ||
                            stat == ErrorCode.informationalGridCN) {
                        setIsToPromptForm(true);
                    }
                    return stat;
                }
                // A finished commit clears the negotiation context kept in the session.
                session.setLastNegProcessObjectVal(null);
                session.setContinuePOVal(0);
                session.setActivityVal(null);
                // On a consolidated process object, a consolidated step outside redo mode has its
                // consolidation validity cleared and saved to persistence, unless the activity is
                // out of map.
                if (!getisOutOfMap() && (processObject != null) && (processObject.isConsolidated())) {
                    Step step = getStep();
                    if (!isInRedoMode() && step instanceof BaseStep && ((BaseStep)step).isConsolidated()) {
                       setisValidForConsolidated(false);
                       saveToPersistence();
                    }
                }
                return stat;
            }
    
            // in case this request is for a Q activity,
            // try to lock the activities
            if (lockActivity() != ErrorCode.successCN) {
                // Configuration Q: the master is locked first, and a lock failure is reported as
                // warningCN.
                return ErrorCode.warningCN;
            }
    
            // prepare copy of the selection group members for traversing and process them
            int numIqActs = getselectionGroup().size();
            Object al[] = getselectionGroup().toArray();
            // Members eligible for commit come first, and each part is ordered by ascending
            // sequence number. Example: (seq 3, eligible), (seq 1, not eligible) and (seq 2,
            // eligible) sort to 2, 3, 1.
            Arrays.sort(al, new Comparator() {
                public int compare(Object o1, Object o2) {        
                    if (((ActivitySelection)o1).isEligibleForCommit() == ((ActivitySelection)o2).isEligibleForCommit()) {
                        return ((ActivitySelection)o1).getSequenceNumber() 
                                    - ((ActivitySelection)o2).getSequenceNumber();
                    } else {
                        if (((ActivitySelection)o1).isEligibleForCommit() && !((ActivitySelection)o2).isEligibleForCommit()) {
                            return -1;
                        } else {
                            return 1;
                        }
                    }
                
                }         
            });
            
            if (activitiesToComplete == null) {
                activitiesToComplete = new java.util.ArrayList();
                completionStatues = new java.util.ArrayList();
            }
            // numIqActs starts at the group size and drops by one for each member handled, whether
            // committed now or earlier; it is the number of open member transactions that the
            // failure paths roll back and the prompt path restarts. Example: with 3 members, the
            // first commits and the second returns errorCN, giving 2 rollbacks.
            for (int i = 0; i < al.length; i++) {
                ActivitySelection sg = (ActivitySelection)al[i];
                if (!sg.isCompleted()) {
                    Negotiable activity = sg.getActivity();
                    stat = activity.activityCommitData(oStatus);
                    // An error from a member rolls back the remaining member transactions and is
                    // returned; members that passed earlier in this loop are not completed.
                    if (stat == ErrorCode.errorCN) {
                        for (; numIqActs > 0; numIqActs--) {
                            endTransaction( /*commit*/false);
                        }
                        return stat;
                    }
                    if (stat == ErrorCode.warningCN          ||
                        stat == ErrorCode.confirmationCN     ||
                        stat == ErrorCode.confirmationGridCN ||
                        stat == ErrorCode.informationalGridCN) {
                            // unless the activity is in quantity-only mode,
                            // select it in the selection group
                            if (activity.getSelectionGroupMode() != mellano.oms.bpaproxy.SelectionGroupMode.quantityOnlyCN) {
                                // Outside quantity-only mode, the member that refused becomes the
                                // only selected one.
                                sg.setSelected( /*val*/true);
                                // deselect all other sg items
                                for (java.util.Iterator _itr_osg = getselectionGroup().iterator(); _itr_osg.hasNext();) {
                                    ActivitySelection osg = (ActivitySelection)_itr_osg.next();
                                    if (osg != sg) {
                                        osg.setSelected( /*val*/false);
                                    }
                                }
                            }
                            // if the form is already in prompt mode, reopen the transactions
                            if (getisToPromptForm()) {
                                // When the form is already prompting, transactions are started
                                // until the count matches the group size again, and the refusing
                                // status is returned.
                                for (; numIqActs < getselectionGroup().size(); numIqActs++) {
                                    startTransaction();
                                }
                                return stat;
                            }
                            // roll back the open transactions of the members; the last
                            // endTransaction below rolls back this activity's own
                            for (; numIqActs > 0; numIqActs--) {
                                // Otherwise the remaining member transactions are rolled back, the
                                // prompt flag is set both through setField and directly, and one
                                // more rollback ends this activity's own transaction.
                                endTransaction( /*commit*/false);
                            }
                            // set is prompt form value to the top selection group activity
                            setIsToPromptFormVal( /*newVal*/true);
                            setisToPromptForm( /*prompt*/true);
                             
                            endTransaction( /*commit*/false);
                            return stat;
                        } else {
                        // A member that committed is marked eligible, completed and no longer
                        // selectable, and is queued with the current completion status for the
                        // completion pass below.
                        sg.setEligibleForCommit( /*eligible*/true);
                        sg.setAvailableForSelection( /*value*/false);
                        numIqActs--;
                        sg.setCompleted( /*completed*/true);
                        activitiesToComplete.add(activity);
                        completionStatues.add(oStatus.value);   
                    }                                        
                } else {
                    // A member that is already completed only has one transaction level committed.
                    numIqActs--;
                    endTransaction( /*commit*/true);
                }
            } // for ends
            //if everything is fine -complete tasks for activities in the list.
            int size = activitiesToComplete.size();
            // Completion happens only after every member has committed, in sort order; a failure
            // here returns errorCN without any rollback in this method.
            for (int i = 0; i < size; i++) {
                Negotiable activity = (Negotiable)activitiesToComplete.get(i);
                ActivityCompletionStatusTP.ActivityCompletionStatus status = (ActivityCompletionStatusTP.ActivityCompletionStatus)completionStatues.get(i);
                if (activity.completeNegotiableActivity(status) != ErrorCode.successCN) {
                    return ErrorCode.errorCN;
                }
            }
            
            //  reset the log of the master task
            if (task != null) {
                task.resetLog();
            }
    
            // mark the mid state of a completed master task
            // that has a non-empty selection group
            if ((task != null) && !getselectionGroup().isEmpty() && (task.getTaskState() == 
                            AssignmentStateTP.CO)) {
                // The mid state is set before cleanSelectionGroup empties the group, because the
                // condition needs a non-empty group: a completed master task with members gets mid
                // state 2.
                task.setMidStat(2);
            }
            // clean the selection group
            if (cleanSelectionGroup() == ErrorCode.errorCN) {
                endTransaction( /*commit*/false);
                return ErrorCode.errorCN;
            }
            // save the objects
            if (endTransaction( /*commit*/true) == ErrorCode.errorCN) {
                return ErrorCode.errorCN;
            }
    
            // if there is a step with split required indicator on we
            // need to set the parent PO splitStep attribute
            if (getConfiguration() == ConfigurationTP.Q) {
                // A step that requires a split has the activity class name stored as the process
                // object's split step, in a separate transaction after the main commit.
                BaseStep step = getStep();
                if (step != null && step.getSplitRequiredIndVal()) {
                    if (startTransaction() == ErrorCode.errorCN) {
                        return ErrorCode.errorCN;
                    }
                    ActivityManager mgr = ActivityManager.getInstance();
                    String activityClassName = mgr.getActivityClassName(step);
                    processObject.setSplitStep(activityClassName);
                    if (endTransaction( /*commit*/true) == ErrorCode.errorCN) {
                        return ErrorCode.errorCN;
                    }
                }
            }
    
            // Same consolidation clean-up as in the non-Q branch, here also requiring a task and a
            // process object whose own configuration is not I.
            if ((task != null) && (processObject != null) && processObject.isConsolidated() && processObject.getConfiguration() != ConfigurationTP.I) {
                Step step = getStep();
                if (!isInRedoMode() && step instanceof BaseStep && ((BaseStep)step).isConsolidated()) {
                    setisValidForConsolidated(false);
                    saveToPersistence();
                }
            }
            
            session.setLastNegProcessObjectVal(null);
            session.setContinuePOVal(0);
            session.setActivityVal(null);
            return stat;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        } finally {
            ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
            activityLayer.onAfterCommit(this, stat, oStatus.value);
            
            if (_plog.canLogPerformance()) {
                activityLayer.logPerformance(_plog, startTime, "commitEntityData", this, getClass(), null);
            } 
        }
        
    } //AbstractActivity.commitEntityData
    
    /**
     * Sets the prompt form flag on this activity, or on all its synchronized activities.
     * @param  prompt - the prompt form value
     */
    
    private void setIsToPromptForm(boolean prompt){
        // Sets the prompt flag, both raw and on the task, for this activity alone or, when
        // synchronized, for every activity in a copy of the synchronized list; in that case this
        // activity itself is changed only if the list contains it.
        ErrorCode saveStatus = ErrorCode.successCN;
        java.util.List handledActivities;
        if (isMarkedAsSynchronized()){
            handledActivities = new java.util.ArrayList(getSynchronizedActivities());
        } else {
            handledActivities = Collections.singletonList(this);
        }
        for (Iterator _itr_activity = handledActivities.iterator(); _itr_activity.hasNext();) {
            AbstractActivity activity = (AbstractActivity)_itr_activity.next();
            activity.setisToPromptForm(prompt); 
            if (activity.getTask() != null){
                activity.getTask().setPromptForm(prompt);  
            }
        }

    }
    /**
     * Execute check(), save() and postSave() processes of the activity.
     * @param  oStatus       - holder of the activity completion status
     * @return commit status - successCN              - no problems,
     * warningCN              - cannot be committed,
     * confirmationCN         - cannot be committed remove further,
     * confirmationGridCN     - cannot be committed remove further,
     * errorCN              - rollback...
     */
    
    @Override
    public ErrorCode activityCommitData(mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus) {
    
        // commit data of the activity
        ErrorCode status = ErrorCode.errorCN;
        // Commits one non-quantity negotiable activity in its own transaction. Check, save and
        // post-save run locally or, for a synchronized activity, through SynchronizationManager.
        // An errorCN result rolls the transaction back, any other result is committed, and a
        // failed commit turns the result into errorCN. When everything succeeds the check status
        // is returned, so an informationalCN from the check reaches the caller. Example: check
        // informationalCN, then save and post-save successCN, returns informationalCN.
        try {
            if (!(this instanceof Negotiable)) {
                throw new AssertionException("activityCommitData can only be called on Negotiable activities");
            }
            
            if (getConfiguration() == ConfigurationTP.Q) {
                throw new AssertionException("activityCommitData should not be called for a quantity activity");
            }
            
            // stayOpen is cleared before every commit; saveActivityData is where it gets set.
            setstayOpen( /*stayOpen*/false);
            
            IlSession.startTransaction();
            
            ErrorCode stat = ErrorCode.successCN;
            
            if (!isMarkedAsSynchronized()) {
                stat = doCheckActivityData();
                if (stat == ErrorCode.successCN || stat == ErrorCode.informationalCN) {
                    
                    status = doSaveActivityData(oStatus);
                    if (status == ErrorCode.successCN) {
                        status = doPostSaveActivityData(status);
                    }
                    
                } else {
                    status = stat;
                }
            } else {
                
                // A synchronized task already in state CO skips check and save and counts as
                // success; this branch requires a task.
                if (task.getTaskState() != AssignmentStateTP.CO) {
                    SynchronizationManager syncMgr = SynchronizationManager.getInstance();
                    stat = syncMgr.activityCheckData(this);
                    if (stat == ErrorCode.successCN || stat == ErrorCode.informationalCN) {
                        
                        status = syncMgr.activitySaveData(this, oStatus);
                        if (status == ErrorCode.successCN) {
                            status = syncMgr.activityPostSaveData(this, status);
                        }
                        
                    } else {
                        status = stat;
                    }
                } else {
                    status = ErrorCode.successCN;
                }
            }
            if (status == ErrorCode.errorCN) {
                IlSession.endTransaction( /*commit*/false);
            } else {
                if (IlSession.endTransaction( /*commit*/true) != ErrorCode.successCN) {
                    status = ErrorCode.errorCN;
                }
            }
            if (status == ErrorCode.successCN) {
                return stat;
            } else {
                return status;
            }
            
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        
    } // activityCommitData ends
    
    /**
     * call activity check method and update task according to the check result.
     * @return  the resulting check status.
     */
    ErrorCode doCheckActivityData() {
        // Runs the activity's check and maps its result for activityCommitData. A task in state SF
        // is committed and returned at once unless manual completion mode is on, in which case it
        // goes back to state AC and is checked like any other.
        long startTime = System.currentTimeMillis();
        ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
        
        try {
            if (task != null) {
                AssignmentStateTP.AssignmentState assignmentState = task.getTaskState();
                if (assignmentState == AssignmentStateTP.SF) {
                    if (!getManualCompletionMode()) {
                        return endTransaction( /*commit*/true);
                    }
                    task.setTaskState(AssignmentStateTP.AC);
                }
            }
            
            // Because the base lockBeforeCheck returns false, locking is left to
            // doSaveActivityData.
            if (lockBeforeCheck()) {
                if (lockActivity() != ErrorCode.successCN) {
                    return ErrorCode.warningCN;
                }
            }
            // An unconfirmed form clears the rules-confirmation flag before check runs.
            if (!getisConfirmed()) {
                setRulesConfirmationStatusAfterCheck(false);
            }
            Negotiable me = (Negotiable)this;
            ErrorCode checkStatus = me.check();
            
            if (_log.canLogDebug()) {
                _log.debug("## activityCommitData() : check() method of " + getClass().getName() + 
                                " activity returned " + checkStatus);
            }
            
            
            // The layer may replace check's status; only successCN returns at once, before any
            // display update.
            checkStatus = activityLayer.onAfterCheck(this, checkStatus);
            if ((checkStatus != null)  && (checkStatus == ErrorCode.successCN)) {
                return checkStatus;
            }
            
            updateQuickActionDisplayStatusAfterActivityCheck( true);
            
            // In an ICS session with an auto-mode process object, null, errorCN, warningCN and the
            // confirmation variants roll back and become errorCN. This requires the task's process
            // object to be set.
            if ((task != null) && task.getProcessObject().isAutoMode() && 
                            mellano.oms.infra.IlSession.getSession().isIcsSession() && 
                            ((checkStatus == null) || (checkStatus == ErrorCode.errorCN) || (checkStatus == ErrorCode.warningCN) || (checkStatus == ErrorCode.confirmationCN) || (checkStatus == ErrorCode.confirmationGridCN))) {
                this.endTransaction( /*commit*/false);
                return ErrorCode.errorCN;
            }
            // Otherwise null, errorCN and warningCN become warningCN. The confirmation variants
            // clear isConfirmed and are returned. commitWithoutCompleteCN commits at once, and a
            // failed commit sets the prompt flag and gives errorCN. Any other status, such as
            // informationalCN, is returned unchanged.
            if (checkStatus == null || checkStatus == ErrorCode.errorCN || checkStatus == ErrorCode.warningCN) {
                return ErrorCode.warningCN;
            } else if (checkStatus == ErrorCode.confirmationCN || checkStatus == ErrorCode.confirmationGridCN) {
                setisConfirmed( /*val*/false);
                return checkStatus;
            } else if (checkStatus == ErrorCode.commitWithoutCompleteCN) {
                if (endTransaction( /*commit*/true) == ErrorCode.errorCN) {
                    setisToPromptForm( /*prompt*/true);
                    return ErrorCode.errorCN;
                }
            }
            return checkStatus;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        } finally {
            if (_plog.canLogPerformance()) {
                activityLayer.logPerformance(_plog, startTime, "doCheckActivityData", this, getClass(), null);
            }
        }
    } //AbstractActivity.doCheckActivityData



	
	// Set once the data of a quantity activity was saved; checked on post cancel

	private boolean wasApplied = false;
	
	
	/**
	 * Saves the activity after a successful check, after taking the process object out of
	 * negotiation. The lock is taken here only when it was not taken before the check and
	 * lockBeforeSave asks for it.
	 */
	ErrorCode doSaveActivityData(ActivityCompletionStatusHolder oStatus)
	{
		long startTime = System.currentTimeMillis();
        ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
        try {
            if (processObject != null) {
                processObject.setInNegotiation(false);
            }
            if (!lockBeforeCheck()) {
                if (lockBeforeSave() && lockActivity() != ErrorCode.successCN) {
                    return ErrorCode.warningCN;
                }
            }
            ErrorCode saveStatus;
            Negotiable negotiable = (Negotiable) this;

            saveStatus = negotiable.save(oStatus);
            if (_log.canLogDebug()) {
                _log.debug("## activityCommitData() : save() method of " + getClass().getName() + " activity returned " + saveStatus);
            }

            saveStatus = activityLayer.onAfterSave(this, saveStatus);

            // Branches on the numeric value of the status the layer returned. Values 0 and 1
            // complete the task (except in configuration I), create next tasks when none were
            // supplied, and commit. Value 9 only commits. Value 4 rolls back and sets the prompt
            // flag. Any other value clears isConfirmed and is returned with the transaction still
            // open.
            switch (saveStatus.getValue())
            {
                case 0:
                case 1:
                    if(getConfiguration()!= ConfigurationTP.I && completeNegotiableActivity(oStatus.value)!= ErrorCode.successCN)
                    {
                        endTransaction(false);
                        setisToPromptForm(true);
                        return ErrorCode.errorCN;
                    }
                    // Next tasks are created only when none have been set through setNextTasks.
                    if(nextTasks.isEmpty())
                    {
                        ActivityManager.getInstance().createNextTasksForNewProcessObjects(this);
                    }
                    // A failed commit sets the prompt flag and turns the result into errorCN.
                    if (endTransaction(true) == ErrorCode.errorCN)
                    {
                        setisToPromptForm(true);
                        saveStatus = ErrorCode.errorCN;
                    }
                    break;
                case 9:
                    if(endTransaction(true)== ErrorCode.errorCN)
                    {
                        setisToPromptForm(true);
                        saveStatus = ErrorCode.errorCN;
                    }
                    break;
                case 4:
                    endTransaction(false);
                    setisToPromptForm(true);
                    return saveStatus;
                default:
                    setisConfirmed(false);
                    return saveStatus;
            }

            return saveStatus;
        }
        catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        finally {
            if (_plog.canLogPerformance()) {
                activityLayer.logPerformance(_plog, startTime, "doSaveActivityData", this, getClass(), null);
            }
        }

	}

	/**
	 * Post-save work belongs to the activity layer, and its status is the result.
	 */
	ErrorCode doPostSaveActivityData(ErrorCode saveStatus)
	{
        ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
        return activityLayer.onPostSave(this, saveStatus);
	}
    /**
     * Check and save in one method for non-quantity negotiable activities, without opening a
     * transaction of its own; a task in state SF only commits. It differs from doCheckActivityData
     * followed by doSaveActivityData in two ways: a check status outside the handled set, such as
     * informationalCN, falls through to the save, and a failed completion returns errorCN without
     * rolling back or setting the prompt flag.
     */
    ErrorCode doCommitActivityData(ActivityCompletionStatusHolder oStatus)
    {
        boolean isLocked = false;
        ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();

        try {
            if (!(this instanceof Negotiable))
                throw new AssertionException("activityCommitData can only be called on Negotiable activities");
            Negotiable negotiable = (Negotiable) this;
            if (getConfiguration() == ConfigurationTP.Q)
                throw new AssertionException("activityCommitData should not be called " +
                        "for a quantity activity");

            if (processObject != null) {
			    processObject.setInNegotiation(false);
            }

            if (task != null) {
                AssignmentStateTP.AssignmentState assignmentState = task.getTaskState();
                if (assignmentState == AssignmentStateTP.SF) {
                    if (endTransaction(true) == ErrorCode.errorCN) {
                        return ErrorCode.errorCN;
                    }
                    else {
                        return ErrorCode.successCN;
                    }
                }
            }
            // isLocked records whether the lock was taken before the check, so the activity is
            // locked once, either before the check or before the save.
            if (lockBeforeCheck()) {
                if (lockActivity() != ErrorCode.successCN)
                    return ErrorCode.warningCN;
                else {
                    isLocked = true;
                }
            }

            ErrorCode checkStatus = negotiable.check();
            if (_log.canLogDebug()) {
                _log.debug("## activityCommitData() : check() method of " + getClass().getName() + " activity returned " + checkStatus);
            }
            checkStatus = activityLayer.onAfterCheck(this, checkStatus);
            if (checkStatus == null || checkStatus != ErrorCode.successCN) {
                if (checkStatus == null || checkStatus == ErrorCode.errorCN || checkStatus == ErrorCode.warningCN) {
                    return ErrorCode.warningCN;
                } else {
                    if (checkStatus == ErrorCode.confirmationCN || checkStatus == ErrorCode.confirmationGridCN) {
                        setisConfirmed(false);
                        return checkStatus;
                    } else {
                        // commitWithoutCompleteCN commits and returns without saving.
                        if (checkStatus == ErrorCode.commitWithoutCompleteCN) {
                            if (endTransaction(true) == ErrorCode.errorCN) {
                                setisToPromptForm(true);
                                return ErrorCode.errorCN;
                            }
                            return checkStatus;
                        }
                    }
                }
            }
            if (isLocked == false) {
                if (lockActivity() != ErrorCode.successCN)
                    return ErrorCode.warningCN;
            }

            ErrorCode saveStatus = negotiable.save(oStatus);
            if (_log.canLogDebug()) {
                _log.debug("## activityCommitData() : save() method of " + getClass().getName() + " activity returned " + saveStatus);
            }
            saveStatus = activityLayer.onAfterSave(this, saveStatus);

            // Same value mapping as in doSaveActivityData, except that a failed completion returns
            // without a rollback.
            switch (saveStatus.getValue())
            {
                case 0:
                case 1:
                    if(getConfiguration()!= ConfigurationTP.I && completeNegotiableActivity(oStatus.value)!= ErrorCode.successCN)
                        return ErrorCode.errorCN;
                    if(nextTasks.isEmpty())
                    {
                        ActivityManager.getInstance().createNextTasksForNewProcessObjects(this);
                    }
                    if (endTransaction(true) == ErrorCode.errorCN)
                    {
                        setisToPromptForm(true);
                        return ErrorCode.errorCN;
                    }
                    break;
                case 9:
                    if(endTransaction(true)== ErrorCode.errorCN)
                    {
                        setisToPromptForm(true);
                        return ErrorCode.errorCN;
                    }
                    break;
                case 4:
                    endTransaction(false);
                    setisToPromptForm(true);
                    return saveStatus;
                default:
                    setisConfirmed(false);
                    return saveStatus;
            }

            return saveStatus;
        }
        catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
	
	// Commits the activity data and collects the next tasks for negotiation
	@Override
	public ErrorCode commitAndGetNext(NegotiationModeTP.NegotiationMode negotiationMode, ListSetHolder oNextTasks, BooleanHolder oRetry)
	{
		// for performance logs
        long startTime =0L;
        // Commits the activity and tells the caller how negotiation continues. Only successCN and
        // informationalCN go on; any other status is returned at once. oRetry is then true unless
        // a later rule clears it. The rules cover, in order: a pending next service type or
        // business process, the last negotiable step or the session's continue flag, redo mode,
        // ad-hoc negotiation, and the next tasks, which are filtered and in mode W copied into
        // oNextTasks.
        try {
            if(_plog.canLogPerformance())
                startTime = System.currentTimeMillis();
            IlSession session = IlSession.getSession();
            // The caller's list is emptied first so it holds only this call's next tasks; the
            // holder's value must not be null.
            oNextTasks.value.clear();

            //Do commit and sync with Db
            ErrorCode st = commitEntityData(new ActivityCompletionStatusHolder());

            if(st != ErrorCode.successCN && st != ErrorCode.informationalCN)
            {
                return st;
            }
            oRetry.value = true;

            //If there is a master process object put it in session for negotiation
            if(task != null)
                session.setLastNegProcessObjectVal(processObject);

            String nextServiceType = getNextServiceType();
            String nextBp = getnextBp();
            // A pending next service type or business process ends the decision here; only mode W
            // copies them into the session.
            if (nextServiceType != null || nextBp != null)
            {
                if(negotiationMode == NegotiationModeTP.W)
                {
                    session.setBpRequiredVal(nextBp);
                    session.setNextServiceTypeVal(nextServiceType);
                }
                return st;
            }

            //Check if this is the last step of this negotiable activity
            if (getLastNegotiableStepVal() || session.getContinuePOVal()!=0) //BP flow
            {
                // Reaching the last negotiable step, or a session already set to continue to the
                // next process object, stops retry. In mode W the session continue flag becomes 1
                // and, on the last step, the process object's flag too, which requires a process
                // object.
                oRetry.value = false;
                //Check for multi negotiation and bring next process objects
                //Put the next process object id in session.setContinuePOVal(int)
                if(negotiationMode == NegotiationModeTP.W)
                {
                    session.setContinuePOVal(1);
                    if(getLastNegotiableStepVal()) {
                        processObject.setContinueNegotiation(1);
                    }
                }
                return st;
            }
            else
            {
                //If you are in redo mode go back after commit
                if (getinRedoMode())
                {
                    // In redo mode the call returns right after the commit, and mode M also stops
                    // retry.
                    if(negotiationMode == NegotiationModeTP.M)
                        oRetry.value = false;
                    return st;
                }
                else
                {
                    // Ad-hoc negotiation resets the process object's continue flag in a short
                    // transaction of its own.
                    if( this instanceof NegotiationAdHoc )
                    {
                        //Start a new transaction for the ad-hoc activity
                        if (startTransaction() != ErrorCode.successCN)
                            return ErrorCode.errorCN;

                        processObject.setContinueNegotiation(0);

                        if (endTransaction(true) != ErrorCode.successCN)
                            return ErrorCode.errorCN;
                        return st;
                    }

                    //Check for multi negotiation and bring next process objects
                    //Put the next process object id in session.setContinuePOVal(int)
                    if(task != null)
                    {
                        // The session continue flag follows the task state: 1 for SU, 0 otherwise.
                        if(task.getTaskState() == AssignmentStateTP.SU)
                            session.setContinuePOVal(1);
                        else
                            session.setContinuePOVal(0);
                    }

                    if(!nextTasks.isEmpty())
                    {
                        TaskManager taskManager = TaskManager.getInstance();
                        // TaskManager filters and sorts the next tasks list it is given. Only a
                        // non-empty result in mode W is handed back; the session then stops
                        // continuing to other process objects and forgets the new process object
                        // ids.
                        taskManager.filterAndSortNextTasksForNegotiation(nextTasks, processObject, session, negotiationMode);
                        if ( !nextTasks.isEmpty() && negotiationMode == NegotiationModeTP.W)
                        {
                            oNextTasks.value.addAll(nextTasks);
                            session.setContinuePOVal(0);
                            session.removenewPOIds();
                        }
                        return st;
                    }
                }
            }

            return st;
        }
        catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        finally {
            if (_plog.canLogPerformance()) {
                ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
                activityLayer.logPerformance(_plog, startTime, "commitAndGetNext", this, getClass(), null);
            }
        }

    }

	@Override
	public ErrorCode restartTransaction()
	{
		// Restarts negotiation after reset has cleared confirmation and the selection group.
		// Out-of-map activities restart through startNegotiation and initDisplayInfo, and the
		// others through ActivityManager.initNegotiableActivity; a failure in that call clears the
		// session's negotiation context.
		try {
			if (!(this instanceof Negotiable))
				throw new AssertionException("restartTransaction can only be called on Negotiable activities");
            Negotiable negotiable = (Negotiable) this;
            reset();

            BooleanHolder oPromptForm = new BooleanHolder();
            ErrorCode retStat = ErrorCode.successCN;

            if(getisOutOfMap())
            {
                retStat = startNegotiation(oPromptForm);
                if (retStat == ErrorCode.successCN)
                    retStat = initDisplayInfo();
            }
            else
            {
                ActivityManager mgr = ActivityManager.getInstance();
                retStat = mgr.initNegotiableActivity(negotiable,oPromptForm,new StringHolder());

                if(retStat !=ErrorCode.successCN) {
                    IlSession session= IlSession.getSession();
                    session .setActivityVal(null);
                    session .setLastNegProcessObjectVal(null);
                    session .setContinuePOVal(0);
                }
            }

            // Whatever the restart decided, the form ends up prompting: if it was not, the prompt
            // flag is set on this activity and, in configuration Q, on every member's activity.
            if (!getisToPromptForm()) {
                if (getConfiguration() == ConfigurationTP.Q) {
                    Iterator selectionIterator = getselectionGroup().iterator();
                    while (selectionIterator.hasNext()) {
                        ActivitySelection sg = (ActivitySelection) selectionIterator.next();
                        sg.getActivity().setPromptForm(true);
                    }
                }
                setisToPromptForm(true);
            }

            return retStat;

		}
		catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

    }

	/**
	 * Cancel activity
	 */
	@Override
	public ErrorCode cancel()
	{
		// Cancels the activity. Outside configuration Q it runs activityCancelData and then
		// activityPostCancelData. In Q the cancel data of every member runs first. Then this
		// transaction ends, committed or not according to commitTranFlag, and a new one starts.
		// Each member's post cancel runs, then this activity's own, and the group is cleaned
		// before the final commit. The finally clears the session's negotiation context on every
		// path.
		try {
			if(_log.canLogDebug())
				_log.debug(getConfiguration()+" activity "+Uti.GetClassNameFromMem(this)+" cancel() method was activated.");
			if (getConfiguration() != ConfigurationTP.Q)
			{
				ErrorCode stat = activityCancelData();
				if (stat != ErrorCode.successCN)
					return ErrorCode.errorCN;

				stat = activityPostCancelData();
				return stat;
			}

			int curTran = 0;  //Transaction is already open
			int numIqActs = getselectionGroup().size();
			List activities = new ArrayList();
			Iterator selectionIterator = getselectionGroup().iterator();
			while(selectionIterator.hasNext())
			{
				ActivitySelection sg = (ActivitySelection) selectionIterator.next();
				ErrorCode stat = sg.getActivity().activityCancelData();

				activities.add(sg.getActivity());

				if (stat == ErrorCode.errorCN) {
					// numIqActs drops only after a member succeeds, and this loop runs numIqActs +
					// 1 times because the value is compared with curTran 0 before it is
					// decremented. Example: with 3 members and the first failing, there are 4
					// rollbacks.
					while (numIqActs-- >=curTran) {
						endTransaction(false);
					}
					return stat;
				}
				numIqActs--;
			}

			// commitTranFlag, which is false after create or load, decides whether the cancel work
			// is committed or rolled back.
			if (endTransaction(getcommitTranFlag()) == ErrorCode.errorCN)
				return ErrorCode.errorCN;

			if (startTransaction() == ErrorCode.errorCN)
				return ErrorCode.errorCN;

			ErrorCode stat;
			Iterator postCancelIterator = getselectionGroup().iterator();
			while (postCancelIterator.hasNext())
			{
                ActivitySelection sg = (ActivitySelection) postCancelIterator.next();
		        stat = sg.getActivity().activityPostCancelData();

		        if (stat != ErrorCode.successCN)
				{
					endTransaction(false);
					return stat;
				}
			}

		    if(activityPostCancelData()!= ErrorCode.successCN)
			{
				endTransaction(false);
				return ErrorCode.errorCN;
			}

			if(cleanSelectionGroup()==ErrorCode.errorCN)
			{
				endTransaction(false);
				return ErrorCode.errorCN;
			}

		    if (endTransaction(true) == ErrorCode.errorCN)
				return ErrorCode.errorCN;

		}
		catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		finally
		{
			IlSession session = IlSession.getSession();
			session.setLastNegProcessObjectVal(null);
			session.setContinuePOVal(0);
			session.setActivityVal(null);
			if(_log.canLogDebug())
				_log.debug(getConfiguration()+" activity "+Uti.GetClassNameFromMem(this)+" cancel() method was completed.");
		}
        return ErrorCode.successCN;
    }

	/**
	 * Cancel activity
	 */
	@Override
	public ErrorCode activityCancelData()
	{
		// Runs the activity's own cancelActivity, then ends the transaction, committing only when
		// commitTranFlag is true; with the default false it rolls back.
		try {
            if (!(this instanceof Negotiable))
                throw new AssertionException("activityCancelData can only be called on Negotiable activities");
            Negotiable negotiable = (Negotiable) this;

            if(_log.canLogDebug())
                _log.debug(getConfiguration()+" activity "+ Uti.GetClassNameFromMem(this)+" activityCancelData() method was activated.");
            if (negotiable.cancelActivity() == ErrorCode.errorCN) {
                return ErrorCode.errorCN;
            }
            return endTransaction(getcommitTranFlag());
		}
		catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

    /**
     * Post cancel activity
     */
    @Override
    public ErrorCode activityPostCancelData()
    {
        // Post-cancel runs in its own transaction. It locks the activity without checking the
        // result, records the step instance id as the session's last available one, and rolls the
        // execution dates back when the activity was never applied. Then it calls
        // postCancelActivity and, for a synchronized activity, resets the sync step status; any
        // failure rolls back.
        try {
            if (!(this instanceof Negotiable))
                throw new AssertionException("activityPostCancelData can only be called on Negotiable activities");
            Negotiable negotiable = (Negotiable) this;

            if (startTransaction() == ErrorCode.errorCN)
                return ErrorCode.errorCN;
            lockActivity();
            if (task != null) {
                IlSession.getSession().setLastAvailableStepInstanceIdVal(getstepInstanceId());
                // the execution dates are rolled back when the step was not applied
                if (!wasApplied) {
                    // wasApplied is set by the save and apply paths, so the dates stamped at
                    // activation survive a cancel only after the data has been saved or applied.
                    rollbackExecutionDates();
                }
            }
            if (negotiable.postCancelActivity() == ErrorCode.errorCN) {
                endTransaction(false);
                return ErrorCode.errorCN;
            }
            //If the step is marked as synchronized, reset its sync status
            if (isMarkedAsSynchronized()) {
                if (resetSyncStepStatus() == ErrorCode.errorCN) {
                    endTransaction(false);
                    return ErrorCode.errorCN;
                }
            }
            return endTransaction(true);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
	}
	
	@Override
	public boolean isRedoAllowed()
	{
		// A getField that does not report success counts as redo not allowed.
		try {
			if(getField(_redoAllowed)!=ErrorCode.successCN)
		    	return false;

			return getredoAllowed();
		}
		catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
        }
	}
	
	@Override
	public ErrorCode saveData(boolean stayOpen)
	{
		// Runs doSave with isConfirmed forced true, then restores it to false. A successful save
		// that does not keep the form open clears the session's negotiation context.
		try {
			setIsConfirmedVal(true);
			ErrorCode stat = doSave(stayOpen);
			if (stat == ErrorCode.successCN && !stayOpen) {
				IlSession session = IlSession.getSession();
				session.setLastNegProcessObjectVal(null);
				session.setContinuePOVal(0);
				session.setActivityVal(null);
			}
			return stat;
		}
		catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
        }
		finally{
			setIsConfirmedVal(false);
        }
    }
	
	/**
	 * Locks the activity first (warningCN if that fails). Outside configuration Q it runs
	 * activitySaveData; when the form stays open and the session's transaction reference count is
	 * 0, it starts a new transaction and locks again if lockBeforeInit asks, returning fatalCN
	 * when that lock fails. In Q each member available for selection is saved, and an unavailable
	 * member only has one transaction committed.
	 */
	protected ErrorCode doSave(boolean stayOpen)
	{
		try {
			if(_log.canLogDebug())
				_log.debug(getConfiguration()+" activity "+Uti.GetClassNameFromMem(this)+" doSave() method was activated.");

			ErrorCode stat = ErrorCode.successCN;
			if (lockActivity() != ErrorCode.successCN)
				return ErrorCode.warningCN;

			if (getConfiguration() != ConfigurationTP.Q)
			{
				stat = activitySaveData(stayOpen);
				if (stayOpen && IlSession.getSession().getRefCounterVal() == 0) {
					if (startTransaction() == ErrorCode.errorCN)
						return ErrorCode.errorCN;
					if (lockBeforeInit() && lockActivity() != ErrorCode.successCN)
						return ErrorCode.fatalCN;
				}
				return stat;
			}
			int numIqActs = getselectionGroup().size();
			int permNumIqActs = numIqActs;
			Iterator selectionIterator = getselectionGroup().iterator();
			while(selectionIterator.hasNext())
			{
                ActivitySelection sg = (ActivitySelection) selectionIterator.next();
                if (sg.isAvailableForSelection()) {
                    stat = sg.getActivity().activitySaveData(stayOpen);

                    if (stat == ErrorCode.errorCN) {
                        // An error rolls back numIqActs + 1 transaction levels. Example: with 3
                        // members and the first failing, there are 4 rollbacks.
                        for (; numIqActs >= 0; numIqActs--) {
                            endTransaction(false);
                        }
                        return stat;
                    }
                    if (stat == ErrorCode.warningCN || stat == ErrorCode.confirmationCN || stat == ErrorCode.confirmationGridCN) {
                        // Warning and confirmation statuses restart transactions until the count
                        // is back at the group size, then return the status.
                        for (; numIqActs < permNumIqActs; numIqActs++) {
                            startTransaction();
                        }
                        return stat;
                    }
                } else {
                    endTransaction(true);
                }
                numIqActs--;
			}

			ErrorCode st1 = endTransaction(true);

			if (st1 == ErrorCode.errorCN)
				return ErrorCode.errorCN;
            // Only a committed save of the whole group marks the master as applied.
            wasApplied=true;
			// reopen the transactions when stayOpen
			for (numIqActs = permNumIqActs; stayOpen && numIqActs >= 0; numIqActs--)
			{
				// With stayOpen, permNumIqActs + 1 transactions are started again. A failure at
				// count k rolls back permNumIqActs - k + 1 levels. Example: with 2 members, 3
				// starts are attempted; a failure at k = 1 rolls back 2.
				if (startTransaction() == ErrorCode.errorCN)
				{
					for (; permNumIqActs >= numIqActs; permNumIqActs--) {
						endTransaction(false);
					}
					return ErrorCode.errorCN;
				}
			}

			return stat;
		}
		catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
        }
		finally{
			if(_log.canLogDebug())
				_log.debug(getConfiguration()+" activity "+Uti.GetClassNameFromMem(this)+" doSave() method was completed.");
        }
    }







    /**
     * Parent synchronized activity recorded through setParentSyncActivity; only the matching
     * getter reads it.
     */
    private Synchronizable syncActivity;

    /** <code>activitySaveData</code> - activity implementation of SaveData command.
     *  @param stayOpen true if after save back to form.
     *  @return error code. */
    public ErrorCode activitySaveData(boolean stayOpen) {
        // Saves this activity and, when it is synchronized and not a SynchronizableSingleInst,
        // every activity in a copy of its synchronized list, combining their statuses with
        // computeMostSevereSeverity. A combined errorCN rolls back, clears the failing activity's
        // apply flag and returns. Each activity saved without a combined error is marked applied.
        try {
            if (!(this instanceof Negotiable))
                throw new AssertionException("activitySaveData can only be called on Negotiable activities");

            ErrorCode saveStatus = ErrorCode.successCN;
            List handledActivities;
            if ((isMarkedAsSynchronized()) && (!(this instanceof SynchronizableSingleInst)))
                handledActivities = new ArrayList(getSynchronizedActivities()); // clone list
            else
                handledActivities = Collections.singletonList(this);

            for (Iterator it = handledActivities.iterator(); it.hasNext();) {
                AbstractActivity activity = (AbstractActivity)it.next();
                saveStatus = computeMostSevereSeverity(saveStatus, saveActivityData(activity, stayOpen));
                if (saveStatus == ErrorCode.errorCN) {
                    endTransaction(false);
                    activity.setapplyPressed(false);
                    return ErrorCode.errorCN;
                }
                else
                    activity.wasApplied = true;
            }

            //check if there are syncs outside of the current states group
            if ((isMarkedAsSynchronized()) && (!(this instanceof SynchronizableSingleInst))) {
                // The copy taken before the loop lets this spot activities added to the
                // synchronized list while the first ones were being saved. Only those additions
                // are handled here: negotiation is started for each when the form stays open, and
                // afterwards the session's activity is set to this one.
                if (getSynchronizedActivities().size() > handledActivities.size()) {
                    ActivityManager activityManager = ActivityManager.getInstance();
                    BooleanHolder promptForm = new BooleanHolder();
                    ErrorCode returnStatus = ErrorCode.successCN;
                    for (Iterator syncIterator = getSynchronizedActivities().iterator(); syncIterator.hasNext();) {
                        AbstractActivity syncActivity = (AbstractActivity)syncIterator.next();
                        if (!handledActivities.contains(syncActivity)) {
                            if (stayOpen) {
                                returnStatus =
                                        activityManager.doStartNegotiation((Negotiable)syncActivity, promptForm);
                                if ((returnStatus != ErrorCode.successCN) &&
                                    (returnStatus != ErrorCode.informationalCN)) {
                                    endTransaction(false);
                                    syncActivity.setapplyPressed(false);
                                    return ErrorCode.errorCN;
                                }
                                IlSession.endTransaction(true);
                            }
                            saveStatus = computeMostSevereSeverity(saveStatus, saveActivityData(syncActivity, stayOpen));
                            if (saveStatus == ErrorCode.errorCN) {
                                endTransaction(false);
                                syncActivity.setapplyPressed(false);
                                return ErrorCode.errorCN;
                            }
                            else
                                syncActivity.wasApplied = true;
                        }
                    }
                    IlSession.getSession().setActivityVal(this);
                }
            }

            // Closing the form on a synchronized activity resets its sync step status.
            if ((!stayOpen) && (isMarkedAsSynchronized())) {
                ErrorCode resetStatus = resetSyncStepStatus();
                if (resetStatus == ErrorCode.errorCN) {
                    endTransaction(false);
                    setapplyPressed(false);
                    return ErrorCode.errorCN;
                }
            }

            // The transaction is committed only for a combined successCN; other non-error
            // severities, such as confirmationCN, are returned with it still open.
            if ((saveStatus == ErrorCode.successCN) && (endTransaction(true) == ErrorCode.errorCN))
                return ErrorCode.errorCN;
            return saveStatus;
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }


    /** <code>saveActivityData</code> - save activity data.
     *  @param activity the current activity instance.
     *  @param stayOpen true if after save back to form.
     *  @return error code. */
    protected ErrorCode saveActivityData(AbstractActivity activity, boolean stayOpen) {
        // Saves one activity with its apply flag set for the length of the save. It locks (errorCN
        // if that fails), saves with a fresh completion-status holder, resets the mid state to 0
        // when the form closes, and lets the layer review the status. On a non-error result it
        // records the performer, adds the task to the history kept on the process object's root
        // parent, and marks the task applied.
        ErrorCode saveStatus = ErrorCode.successCN;
        activity.setapplyPressed(true);
        activity.setStayOpen(stayOpen);
        if (activity.lockActivity() != ErrorCode.successCN) {
            return ErrorCode.errorCN;
        } else {
            saveStatus = ((Negotiable)activity).save(new ActivityCompletionStatusHolder());
            if (_log.canLogDebug())
                _log.debug("## activitySaveData() : save() method of " +
                           activity.getClass().getName() +
                           " activity returned " + saveStatus);
            // Requires the activity to have a task, which is read here before the later null
            // check.
            if (!stayOpen) {
                activity.getTask().setMidStat(0);
            }

            ActivityLayer activityLayer =
                ActivityManager.getInstance().getActivityLayer();
            saveStatus =
                    activityLayer.onAfterSave(activity, saveStatus, stayOpen);
            if (saveStatus == ErrorCode.errorCN) {
                return ErrorCode.errorCN;
            }
            ProcessTask task = activity.getTask();
            if (task != null) {
                task.setPerformer(IlSession.getSession().getUserId());

                // task history is kept on the root parent of the process object
                ActivityManager.getInstance().addToTaskHistory(activity.getProcessObject().getRootParent(), task);

                task.setApplied(true);
            }
            // In redo mode, a task that already has a completion date gets it refreshed to now; a
            // task without one keeps none.
            if (activity.isInRedoMode()){
                // a redone activity that already has a completion date gets its completion date set again
                if (task.getCompletionDate() != null)
                    activity.setActivityCompletionDate();
            }
            activity.setapplyPressed(false);
            return saveStatus;
        }
    }

    /** <code>applyData</code> - activity implementation of ApplyData command.
     *  @param stayOpen true if after apply back to form.
     *  @return error code. */
    public ErrorCode applyData(boolean stayOpen) {
        // Same wrapper as saveData, around doApply.
        try{
            setIsConfirmedVal(true);
            ErrorCode stat = doApply(stayOpen);
            if (stat==ErrorCode.successCN && !stayOpen)
            {
                IlSession session=IlSession.getSession();
                session.setLastNegProcessObjectVal(null);
                session.setContinuePOVal(0);
                session.setActivityVal(null);
            }
            return stat;

        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        } finally {
             setIsConfirmedVal(false);
        }
    }

    /** <code>doApply</code> - applies the activity, or each available activity of a quantity group.
     *  @param stayOpen true if after apply back to form.
     *  @return error code. */
    protected ErrorCode doApply(boolean stayOpen) {
        // Same structure as doSave, with two differences outside configuration Q: the transaction
        // is reopened only after a successful apply with stayOpen, and the session's reference
        // count is not checked first.
        try {
            if (_log.canLogDebug())
                _log.debug(getConfiguration() + " activity " +
                           Uti.GetClassNameFromMem(this) +
                           " doApply() method was activated.");

            ErrorCode stat = ErrorCode.successCN;
            if (lockActivity() != ErrorCode.successCN)
                return ErrorCode.warningCN;

            // a regular standalone activity - not part of a quantity group
            if (getConfiguration() != ConfigurationTP.Q) {
                stat = activityApplyData(stayOpen);
                if ((stat == ErrorCode.successCN) && stayOpen) {
                    if (startTransaction() == ErrorCode.errorCN)
                        return ErrorCode.errorCN;

                    if (lockBeforeInit()) {
                        if (lockActivity() != ErrorCode.successCN)
                            return ErrorCode.fatalCN;
                    }
                }
                return stat;
            } else {
                int numIqActs = getselectionGroup().size();
                int permNumIqActs = numIqActs;
                for (Iterator i = getselectionGroup().iterator(); i.hasNext();) {
                    ActivitySelection sg = (ActivitySelection)i.next();
                    if (sg.isAvailableForSelection()) {
                        stat = sg.getActivity().activityApplyData(stayOpen);
                        if (stat == ErrorCode.errorCN) {
                            // Same counts as in doSave: an error rolls back numIqActs + 1 levels,
                            // and warning and confirmation restart transactions up to the group
                            // size.
                            for (;numIqActs>=0;numIqActs--)
                                endTransaction(false);
                            return stat;
                        }
                        else if (stat == ErrorCode.warningCN ||
                                 stat == ErrorCode.confirmationCN ||
                                 stat == ErrorCode.confirmationGridCN) {
                            for (;numIqActs<permNumIqActs;numIqActs++)
                                startTransaction();
                            return stat;
                        }
                    } else
                        endTransaction(true); //unlock the activity


                    --numIqActs;
                }
                if (endTransaction(true) == ErrorCode.errorCN)
                    return ErrorCode.errorCN;

                wasApplied = true; //not a fully applied activity, but does not matter for quantity group.
                for (numIqActs=permNumIqActs;stayOpen && (numIqActs>=0);numIqActs--)
                    if (startTransaction()==ErrorCode.errorCN)
                    {
                        for (;permNumIqActs>=numIqActs;permNumIqActs--)
                            endTransaction(false);
                        return ErrorCode.errorCN;
                    }

            }

            return stat;
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        } finally {
            if (_log.canLogDebug())
                _log.debug(getConfiguration() + " activity " +
                           Uti.GetClassNameFromMem(this) +
                           " doApplyEntityData() method was completed.");
        }
    }


    /** <code>activityApplyData</code> - activity implementation of ApplyData command.
     *  @param stayOpen true if after apply back to form.
     *  @return error code. */
    public ErrorCode activityApplyData(boolean stayOpen) {
        // Applies the activity, or each activity in its synchronized list unless it is a
        // SynchronizableSingleInst: check, then save, without completing the task. Unlike
        // activitySaveData, the list is used directly rather than copied.
        try {
            if (!(this instanceof Negotiable))
                throw new AssertionException("activityApplyData can only be called on Negotiable activities");

            ActivityLayer activityLayer =
                ActivityManager.getInstance().getActivityLayer();
            List handledActivities;
            if ((isMarkedAsSynchronized()) && (!(this instanceof SynchronizableSingleInst)))
                handledActivities = getSynchronizedActivities();
            else
                handledActivities = Collections.singletonList(this);
            for (Iterator it = handledActivities.iterator(); it.hasNext();) {
                AbstractActivity activity = (AbstractActivity)it.next();
                activity.setapplyPressed(true);
                // wasApplied is set before the check, so an activity whose check fails still
                // counts as applied for activityPostCancelData.
                activity.wasApplied = true;
                activity.setStayOpen(stayOpen);
                ErrorCode checkStatus = ((Negotiable)activity).check();
                if (_log.canLogDebug())
                    _log.debug("## activityApplyData() : check() method of " +
                               activity.getClass().getName() +
                               " activity returned " + checkStatus);
                checkStatus =
                        activityLayer.onAfterApplyCheck(activity, checkStatus, stayOpen);
                // A failed check becomes warningCN, and a confirmation request is returned as is;
                // neither rolls back here.
                if (checkStatus == ErrorCode.errorCN) {
                    activity.setapplyPressed(false);
                    return ErrorCode.warningCN;
                } else if ((checkStatus == ErrorCode.confirmationCN) ||
                           (checkStatus == ErrorCode.confirmationGridCN)) {
                    activity.setapplyPressed(false);
                    return checkStatus;
                }
                ErrorCode saveStatus = ((Negotiable)activity).save(new ActivityCompletionStatusHolder());
                if (_log.canLogDebug())
                    _log.debug("## activityApplyData() : save() method of " +
                               activity.getClass().getName() +
                               " activity returned " + saveStatus);
                saveStatus =
                        activityLayer.onAfterApplySave(activity, saveStatus, stayOpen);
                if (saveStatus == ErrorCode.errorCN) {
                    // A failed save rolls back and clears the apply flag; the following activities
                    // in the list are not applied.
                    endTransaction(false);
                    activity.setapplyPressed(false);
                    return ErrorCode.errorCN;
                }
                ProcessTask task = activity.getTask();
                if (task != null) {
                    task.setPerformer(IlSession.getSession().getUserId());
                    task.setApplied(true);
                }
                //when activity is redone, we need to set its completion date
                if (activity.isInRedoMode())
                    activity.setActivityCompletionDate();

                activity.setapplyPressed(false);
            }
            if (!stayOpen && isMarkedAsSynchronized()) {
                ErrorCode resetStatus = resetSyncStepStatus();
                if (resetStatus == ErrorCode.errorCN) {
                    endTransaction(false);
                    setapplyPressed(false);
                    return ErrorCode.errorCN;
                }
            }
            // A closed form on a synchronized activity resets the sync step status before the
            // single commit that covers every applied activity.
            if (endTransaction(true) == ErrorCode.errorCN)
                return ErrorCode.errorCN;
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    // the methods below are for Q and C activities
    /** <code>addToSelectionGroup</code> - activity implementation of AddToSelectionGroup command.
     *                                     These will composite the 'selection group'.
     *                                     The proper attributes are set and the 'selectionGroup'
     *                                     instance variable is initialized.
     *  @param activityInstance activity instance.
     *  @return error code. */
    public ErrorCode addToSelectionGroup(Negotiable activityInstance) {
        // Wraps a member activity in a new ActivitySelection entity of the class the activity
        // layer supplies, named "QS_" plus the member's string form, and links member and
        // selection both ways. Only configurations Q and C may do this. The member's process
        // object supplies the sequence number and service id. Configuration C then sets
        // availability and display from the stored consolidated data, while Q makes the selection
        // unavailable when the step is in quantity-only mode.
        try {
            if ((getConfiguration() != ConfigurationTP.Q) &&
                (getConfiguration() != ConfigurationTP.C))
                throw new AssertionException("Illegal use of addToSelectionGroup()");
            String objName = "QS_" + Utils.strCast(activityInstance);
            IlEntityHolder h = new IlEntityHolder();
            Class cls=ActivityManager.getInstance().getActivityLayer().getClassForActivitySelection();
            Factory.createEntity(cls, objName, h);
            ActivitySelection qs = (ActivitySelection)h.value;
            // A creation that yields no object pushes message 57 with this task's display name.
            if (qs == null) {
                IlMessage msg =
                    new IlMessage(57, getTask().getDisplayNameForGUI());
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }
            // keep the wi sequence number in the quantity selection object
            ProcessObject po = activityInstance.getProcessObject();
            if (po != null) {
                int seqNum = po.getQuantitySequenceNumber();
                qs.setSequnceNumber(seqNum);
                qs.setServiceId(po.getServiceId());
            }
            // the selection is set by default to 'true'
            qs.setSelected(true);
            // set the quantity selection indicator in the activity instance, no need to use ids
            activityInstance.setSelectionGroupIndicator(true);

            qs.setActivity(activityInstance);
            activityInstance.setActivitySelection(qs);
            if (getConfiguration() == ConfigurationTP.C) {
                // The status returned by handleConsolidatedActivity is not checked; the member is
                // added either way.
                handleConsolidatedActivity(qs, activityInstance);
            } else {
                BaseStep step = getStep();
                // in quantity-only mode the selection is not available to the user
                if (step != null) {
                    if (step.getSelectionGroupAllowedIndVal() ==
                        SelectionGroupMode.quantityOnlyCN)
                        qs.setAvailableForSelection(false);
                }
            }
            setSelectionGroupIndVal(true);
            addselectionGroup(qs);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /** <code>cleanSelectionGroup</code> - activity implementation of CleanSelectionGroup command.
     *  @return error code. */
    public ErrorCode cleanSelectionGroup() {
        // Only configurations Q and C have a selection group; any other configuration gets an
        // AssertionException. The group is replaced by the empty ListSet rather than cleared in
        // place.
        try {
            if ((getConfiguration() != ConfigurationTP.Q) &&
                (getConfiguration() != ConfigurationTP.C))
                throw new AssertionException("Illegal use of cleanSelectionGroup()");
            if (setSelectionGroupVal(EpiCollections.EMPTY_LISTSET) != ErrorCode.successCN)
                return ErrorCode.errorCN;
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /** <code>getRelatedField</code> - activity implementation of GetRelatedField command.
     *  @param atrToChange attribute to change.
     *  @param objRefAtr object reference to change.
     *  @return error code. */
    public ErrorCode getRelatedField(Attribute atrToChange, Attribute objRefAtr) {
        // Passes the same arguments through to doGetField; setRelatedField does the same with
        // doSetField.
        return doGetField(atrToChange, objRefAtr);
    }
    /** <code>setRelatedField</code> - activity implementation of SetRelatedField command.
     *  @param atrToChange attribute to change.
     *  @param val attribute value.
     *  @param objRefAtr object reference to change.
     *  @return error code. */
    public ErrorCode setRelatedField(Attribute atrToChange, Object val, Attribute objRefAtr) {
        return doSetField(atrToChange, val, objRefAtr);
    }

    /** <code>storeConsolidatedInfo</code> - activity implementation of StoreConsolidatedInfo command.
     *  @return error code. */
    public ErrorCode storeConsolidatedInfo() {
        // Marks every member valid for consolidation, gives it this activity's apply flag, and
        // saves its objects to persistence when its selection is available. A member in
        // configuration Q gets the same treatment for its own group's members. Finally, a task
        // still in state RE is set to CO in a transaction of its own.
        try {
            for (Iterator i = getselectionGroup().iterator(); i.hasNext();) {
                ActivitySelection sg = (ActivitySelection)i.next();
                Negotiable activity = sg.getActivity();
                if (!activity.isValidForConsolidated())
                    activity.setValidForConsolidated(true);
                activity.setApplyPressed(isApplyPressed());
                // save to persistence depending on consolidated values
                List tabs =
                    activity.getObjectsToStore();
                for (Iterator tabIterator = tabs.iterator();
                     tabIterator.hasNext(); ) {
                    Displayable tabObj =
                        (Displayable)tabIterator.next();
                    if (sg.isAvailableForSelection())
                        tabObj.saveToPersistence();
                }
                if ((activity.getConfiguration() == ConfigurationTP.Q) && (sg.isAvailableForSelection())) {
                    for (Iterator slcgIterator = activity.getSelectionGroup().iterator(); slcgIterator.hasNext(); ) {
                        ActivitySelection slcg = (ActivitySelection)slcgIterator.next();
                        Negotiable iq = slcg.getActivity();
                        iq.setApplyPressed(isApplyPressed());
                        List iqTabs = iq.getObjectsToStore();
                        for (Iterator iqTabIterator = iqTabs.iterator();
                             iqTabIterator.hasNext(); ) {
                            Displayable tabObj =
                                (Displayable)iqTabIterator.next();
                            if (sg.isAvailableForSelection())
                                tabObj.saveToPersistence();
                        }
                    }
                }
            }

            if ((task != null) &&
                    (task.getTaskState() == AssignmentStateTP.RE)) {
                IlSession.startTransaction();
                setTaskState(AssignmentStateTP.CO);
                IlSession.endTransaction(true);
            }
        return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /** <code>loadConsolidatedInfo</code> - activity implementation of LoadConsolidatedInfo command.
     *  @return error code. */
    public ErrorCode loadConsolidatedInfo() {
        // Reads this activity's stored consolidated data back, if there is any. The lookup first
        // uses the class name and the process object id; if that finds nothing and the screen was
        // opened from the tree, the layer's consolidated key is tried. A key set here is restored
        // in the finally block, and a failed read gives errorCN.
        ActivityLayer activityLayer =
            ActivityManager.getInstance().getActivityLayer();
        String key = null;
        try {
            boolean doReadObject = false; // initialize
            String clsName = Uti.GetClassNameFromMem(this);
            ProcessObject processObject = getProcessObject();
            if (processObject != null) {
                doReadObject =
                        isConsolidatedInfoStored(clsName, processObject.getId());
                if (!doReadObject && getisSBOpenFromTree()) {
                    key = activityLayer.setConsolidatedKey(this);
                    doReadObject = isConsolidatedInfoStored(clsName, key);
                }
            }
            if (doReadObject) {
                if (!Displayable.readObject(this))
                    return ErrorCode.errorCN;
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        } finally {
            if (key != null)
                activityLayer.restoreKey(this);
        }
    }

    /**
     * Reads the first two entries of the database result as strings and returns true when either
     * equals "1". Example: ["0", "1"] gives true; ["0", "0"] gives false. The result must hold at
     * least two entries.
     */
    private boolean isConsolidatedInfoStored(String clsName, String key) {

        List results =
            Displayable.checkConsoliExistInDB(clsName, key);
        String isValid =
            (String)results.get(0);
        String isApplied =
            (String)results.get(1);
        if (!isValid.equals("1") && !isApplied.equals("1"))
            return false;
        return true;
    }

    /** <code>rollBackConsolidatedInfo</code> - activity implementation of rollBackConsolidatedInfo command.
     *  @return error code. */
    public ErrorCode rollBackConsolidatedInfo() {
        // Deletes members' stored consolidated data. Nothing is deleted while the apply flag is on
        // or the screen was opened from the tree. For each member whose first database entry is
        // "1", the member object is deleted from data store GEN_DS unless this activity's task is
        // applied. The key is restored for each member even if the lookup throws.
        ActivityLayer activityLater =
            ActivityManager.getInstance().getActivityLayer();
        try {
            if (getapplyPressed() || getIsSBOpenFromTreeVal())
                return ErrorCode.successCN;
            for (Iterator i = getSelectionGroupVal().iterator();
                 i.hasNext(); ) {
                ActivitySelection sg = (ActivitySelection)i.next();
                Negotiable activity = sg.getActivity();
                try {
                    String clsName = Uti.GetClassNameFromMem(activity);
                    String key =
                        activityLater.setConsolidatedKey(activity);
                    List results =
                        Displayable.checkConsoliExistInDB(clsName,
                                                          key);
                    if (((String)results.get(0)).equals("1")) {
                        if (!task.isApplied()) {
                            DataStore ds = DataStore.find("GEN_DS");
                            ds.deleteObject(activity);
                        }
                    }
                } finally {
                    activityLater.restoreKey(activity);
                }
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /** <code>getAhiInfo</code> - activity implementation of getAhiInfo command.
     *  @return ahi activity info. */
    public String getAhiInfo() {
        // Builds a string of 13 fields separated by '^', in this order: step instance id, process
        // object id, configuration, last step, last-negotiable-step flag, back-allowed flag,
        // apply-allowed flag, selection group mode, confirmed flag, display name, description,
        // selection-group indicator and confirmation buttons. Flags are "1" or "0", and a missing
        // last step gives an empty field. Example: with no last step, last negotiable step on and
        // back allowed, fields four to six read "", "1", "1".
        try {
            String backAllowedStr = "1";
            String isApplyAllowedStr = "1";
            String lastStepStr = "";
            String lastNegotiableStepStr = "1";
            String isConfirmedStr = "1";
            String selectionGroupIndStr = "0"; // initiate with false
            String confButtons = getConfirmationButtons(); // get the confirmation buttons string
            if (!getbackAllowed())
                backAllowedStr = "0";
            if (!getIsApplyAllowedVal())
                isApplyAllowedStr = "0";
            if (getlastStep() != null)
                lastStepStr = Utils.strCast(getlastStep());
            if (!getLastNegotiableStepVal())
                lastNegotiableStepStr = "0";
            if (!getisConfirmed())
                isConfirmedStr = "0";
            if (getselectionGroupInd()) {
                selectionGroupIndStr = "1";
            }
            // A missing display name or description is replaced by DescTextTP.EMPTY on the
            // activity itself before the string is built.
            if (getactDisplayName() == null)
                setactDisplayName(DescTextTP.EMPTY);
            if (getactDescription() == null)
                setactDescription(DescTextTP.EMPTY);

            // the processObject may be null
            String id = null;
            if (processObject != null)
                id = processObject.getId();


            StringBuffer buf = new StringBuffer();
            buf.append(Utils.strCast(getstepInstanceId()));
            buf.append('^');
            buf.append(Utils.strCast(id));
            buf.append('^');
            buf.append(Utils.strCast(getConfiguration()));
            buf.append('^');
            buf.append(lastStepStr);
            buf.append('^');
            buf.append(lastNegotiableStepStr);
            buf.append('^');
            buf.append(backAllowedStr);
            buf.append('^');
            buf.append(isApplyAllowedStr);
            buf.append('^');
            buf.append(Utils.strCast(getselectionGroupAllowed()));
            buf.append('^');
            buf.append(isConfirmedStr);
            buf.append('^');
            buf.append(getDisplayNameForGUI());
            buf.append('^');
            buf.append(getDescriptionForGUI());
            buf.append('^');
            buf.append(selectionGroupIndStr);
            buf.append('^');
            buf.append(confButtons);
            return buf.toString();
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    static public final String atch$FormId$ExportAsMethod = null;




  @Override
  public String getFormId()
  {
    try
    {
      // The form id comes from the task, while setFormId writes the logical name; with no task,
      // null is returned.
      if (task == null) return null;
      return task.getFormId();
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }

  }

  public boolean getIsExceptionButtonVal()
  {
    try
    {
      return getisExceptionButton();
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }

  }

  public ErrorCode setIsExceptionButtonVal(boolean newval)
  {
    try
    {
      setisExceptionButton(newval);
      return ErrorCode.successCN;
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }

  }

  /**
   * Reads and clears the flag in one call, so each setting of the exception button is reported
   * once.
   */
  public boolean getAndResetIsExceptionButton()
  {
    try
    {

      boolean bReturnVal = getisExceptionButton();
      setisExceptionButton(false);
      return bReturnVal;
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }

  }

  /**
  * <B>Description</B><BR>
  * obtainMappedAttrs determines whether the activity is valid for consolidation
  * by checking for an existing consolidated record in the database.
  */
  public void obtainMappedAttrs()
  {
     // Sets isValidForConsolidated from the first entry of the stored consolidated data under the
     // layer's key: "0" means false and anything else means true. The activated step instance id
     // is cleared, and the key is restored in every case.
     ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
     try
     {
       String clsName = Uti.GetClassNameFromMem(this);
       String key = activityLayer.setConsolidatedKey(this);
       List results = Displayable.checkConsoliExistInDB(clsName, key);
       if (results.get(0).equals("0"))
       {
         setisValidForConsolidated(false);
       }
       else
       {
         setisValidForConsolidated(true);
       }
       setactivateStepInstanceId(null);
     }
     catch (Exception e)
     {
       IlMessage msg = new IlMessage(3009, e, true);
       IlSession.getSession().getMessageStack().push(msg);
       return;
     }
     finally
     {
       activityLayer.restoreKey(this);
     }
   }

  /**
  * Returns the display name of the activity for the GUI, in the session's locale.
  *
  * @return the display name, or an empty string if none is defined
  */
  @Override
  public String getDisplayNameForGUI()
  {
    // With a task and the original-name flag on, the task's display name is used; otherwise the
    // stored activity display name is looked up by code. No text gives "", otherwise the text in
    // the session locale, passed through the layer's customizeDisplayName. An exception gives
    // null.
    try
    {
      DescTextTP.DescText code = null;
      ProcessTask task = getTask();
      if (task != null && getisOriginalName())
       code = task.getDisplayName();
      else
       code = (DescTextTP.DescText) DescTextTP.def.findByCode(getActDisplayNameVal());
      if (code == null)
         return "";
      String decode = code.getDecode(IlSession.getSession().getLocale());
      ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
      decode = activityLayer.customizeDisplayName(this, decode);
      return  decode;
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }

  }

  /**
  * Returns the description of the activity for the GUI, in the session's locale.
  *
  * @return the description, or an empty string if none is defined
  */
  @Override
  public String getDescriptionForGUI()
  {
    // Same choice as in getDisplayNameForGUI, applied to the description and without the layer
    // customization.
    try
    {
      DescTextTP.DescText code = null;
      ProcessTask task = getTask();
      if (task != null && getisOriginalName())
        code = task.getDescription();
      else
        code = (DescTextTP.DescText) DescTextTP.def.findByCode(getActDescriptionVal());
      if (code == null)
         return "";
      return code.getDecode(IlSession.getSession().getLocale());
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }

  }

  /**
  * Returns the confirmation buttons setting as four comma-separated digits.
  *
  * @return the confirmation part
  */
  @Override
  public String getConfirmationButtons()
  {
    // Fixed value in the base class; getAhiInfo appends it as the last field.
    return "2,1,1,1";
  }

  /**
  * Returns the activated step instance id.
  *
  * @return <em>.activatedStepInstanceId</em>
  */
  @Override
  public String getActivatedStepInstanceId()
  {
    return getActivateStepInstanceIdVal();
  }

  /**
  * Sets the activated step instance id.
  *
  * @param val - value of <em>.activatedStepInstanceId</em>.
  */
  @Override
  public void setActivatedStepInstanceId(String val)
  {
     setActivateStepInstanceIdVal(val);
  }

  /**
  * <B>Description</B><BR>
  * Starts the negotiation of a fictitious activity through the activity manager.
  * Only negotiable activities are supported.
  */
  @Override
  public ErrorCode startNegotiationForFictitious()
  {
     // Same assertion rule as startNegotiation.
     if((this instanceof Negotiable) == false)
        throw new AssertionException("startNegotiationForFictitious can only be called on Negotiable activities");
     Negotiable me = (Negotiable)this;
     return ActivityManager.getInstance().startNegotiationForFictitious(me);
  }


  /**
  * Description: Method that determines if the InBox's Quantity cell displays a number or a text.
  * @return true if more than one item of the selection group is selected.
  */
  @Override
  public boolean updateQuantityDisplay()
  {
     // Counts selected members and stops at the second one. Example: with three members and the
     // first and third selected, true is returned when the third is reached; an empty group or a
     // single selection gives false.
     try
     {
       int counter = 0;
       if (getselectionGroup().isEmpty())
       {
         return false;
       }
       else
       {
         for (Iterator sgIterator = getselectionGroup().iterator(); sgIterator.hasNext();)
         {
           ActivitySelection sg = (ActivitySelection) sgIterator.next();
           if (sg.isSelected())
           {
             counter++;
             if (counter > 1)
             {
               return true;
             }
           }
         }
         return false;
       }
     }
     catch (Exception e)
     {
       IlMessage msg = new IlMessage(3009, e, true);
       IlSession.getSession().getMessageStack().push(msg);
       return false;
     }
  }

  /**
  * Handles the consolidation of the activity when its process object is consolidated.
  * Ad-Hoc negotiations and activities without a task are skipped.
  *
  * Status:
  * ErrorCode.successCN - Success
  * ErrorCode.errorCN - An error occurred
  *
  */

  @Override
  public ErrorCode processConsolidatedActivity()
  {
    // Nothing is done without a consolidated process object or a task, nor for ad-hoc negotiation.
    // The layer runs first, and consolidation is checked again after it. A missing step gives
    // message 1164 with the display name and process object id.
    try
    {
      if (processObject == null || processObject.isConsolidated() == false)
        return ErrorCode.successCN;
      if (task == null || this instanceof mellano.ofc.process.NegotiationAdHoc)
        return ErrorCode.successCN;
      // handle generic layer functionality
      ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
      ErrorCode stat = activityLayer.onBeforeConsolidated(this);
      if (stat != ErrorCode.successCN)
        return ErrorCode.errorCN;
      if (processObject.isConsolidated() == false)
        return ErrorCode.successCN;

      Step step = getStep();
      if (step == null)
      {
        String activityName = getDisplayNameForGUI();
        IlMessage msg = new IlMessage(1164, activityName, processObject.getId());
        IlSession.getSession().getMESSAGE_STACKVal().push(msg);
        return ErrorCode.errorCN;
      }
      List allConsolidated = ConsolidatedStep.getConsolidatedActivityNames();
      String className = Uti.GetClassNameFromMem(this);
      // A consolidated step needs this class among ConsolidatedStep's consolidated activity names
      // (message 3153 otherwise). If validity is not yet determined, the activity is marked valid,
      // its apply flag is cleared and its step instance is recorded. Stored data found under the
      // layer key is then read back: a successful read closes the window and clears the recorded
      // id, otherwise the window is opened.
      if(((BaseStep)step).isConsolidated())
      {
        if (allConsolidated.contains(className) == false)
        {
          IlMessage msg = new IlMessage(3153, className);
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
        }
        // only when the validity for consolidation is not yet determined
        if(isDetermined(_isValidForConsolidated) == false)
        {
            if (activityLayer.showConsolidated(this)) // the layer wants to show the consolidated
            {
              setOpenConsolidatedWindowVal(true);
            }
            setisValidForConsolidated(true);
            setApplyPressedVal(false);
            setActivateStepInstanceIdVal(task.getStepInstanceId());
            String key = activityLayer.setConsolidatedKey(this);
            String clsName = Uti.GetClassNameFromMem(this);
            List results = Displayable.checkConsoliExistInDB(clsName, key);
            boolean queryStatus = false;
            if (!results.get(0).equals(""))
              queryStatus = Displayable.readObject(this);
            if (queryStatus == true && !results.get(0).equals(""))
            {
                setOpenConsolidatedWindowVal(false);
                setActivateStepInstanceIdVal(null);
                setIsValidForConsolidatedVal(true);
            }
            else
            {
              setOpenConsolidatedWindowVal(true);
            }
        }
      }
      else // step is not consolidated but the activity is consolidated
      {
        // A consolidated activity on a non-consolidated step only pushes message 149 with the
        // class and the parent process; success is still returned.
        if (allConsolidated.contains(className))
        {
           IlMessage msg = new IlMessage(149, className, Utils.strCast(step.getParentProcess()));
           IlSession.getSession().getMessageStack().push(msg);
        }

      }
   // else - the step is not consolidated and also the activity is not consolidated - nothing to do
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
   * Clears confirmation and empties the selection group; restartTransaction calls it first.
   */
  protected void reset()
  {
    try
    {
      setIsConfirmedVal(false);
      setselectionGroup(EpiCollections.EMPTY_LISTSET);

    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }

  }

  /**
  * Updates the availability, selection and display of the given selection
  * according to the consolidated record of the activity.
  */
  private static ErrorCode handleConsolidatedActivity(ActivitySelection selection, Negotiable activity)
  {
    // Stored consolidated data whose first entry is "0" makes the selection unavailable and
    // unselected; anything else makes it available and keeps its selected state. The display text
    // comes from the layer.
    try
    {
      if (activity == null)
      {
        IlMessage msg = new IlMessage(338, "handleConsolidatedActivity", "activity");
        IlSession.getSession().getMESSAGE_STACKVal().push(msg);
        return ErrorCode.errorCN;
      }

      ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
      String key = activityLayer.setConsolidatedKey(activity);
      String clsName = Uti.GetClassNameFromMem(activity);
      List results = Displayable.checkConsoliExistInDB(clsName, key);
      if (results.get(0).equals("0"))
      {
        selection.setAvailableForSelection(false);
        selection.setSelected(false);
      }
      else
      {
        selection.setAvailableForSelection(true);
      }

      // get display
      String display = activityLayer.getInQuantityDisplay(activity);
      selection.setDisplay(display);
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
    * This method makes the activity work in single mode.
    * Single mode means that only the first item in the selection group is selected.
    * Nothing is changed for synchronized activities in Q configuration.
    */
    @Override
    public void setSingleMode()
    {
      // Skipped only for a synchronized activity in configuration Q. Otherwise the first member in
      // iteration order is selected and every other member deselected; an empty group changes
      // nothing.
      try
      {
        if(!isMarkedAsSynchronized() || getConfiguration() != ConfigurationTP.Q)
        {
            boolean flag = true;
            for (Iterator scIterator = getselectionGroup().iterator(); scIterator.hasNext();)
            {
              ActivitySelection sc = (ActivitySelection) scIterator.next();
              if (flag)
              {
                sc.setSelected(true);
                flag = false;
              }
              else
              {
                sc.setSelected(false);
              }
            }
        }
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }

    }

   /*
   * Sorts the selection group by sequence number.
   */
   @Override
   public void sortSelectionGroup()
   {
     // Sorts a copy by ascending sequence number and stores it as a new UniqueList in place of the
     // old group. Example: sequences 5, 2, 9 become 2, 5, 9.
     try
     {
       List selGroup = new ArrayList(getselectionGroup());

       Collections.sort(selGroup, new Comparator()
       {
        @Override
        public int compare(final Object o1, final Object  o2)
        {
          ActivitySelection a1 = (ActivitySelection) o1;
          ActivitySelection a2 = (ActivitySelection) o2;
          int seq1 = a1.getSequenceNumber();
          int seq2 = a2.getSequenceNumber();
          return seq1 - seq2;
        }

        });
        setselectionGroup(new UniqueList(selGroup));
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }

  }


/**
  * Description <BR>
  * Locks the activity by calling lockActivity on the ActivityLayer.
  * @return the status returned by the ActivityLayer
  */
  @Override
  public ErrorCode lockActivity()
  {

    // The layer decides what to lock; most callers here turn a failure into warningCN.
    ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
    return activityLayer.lockActivity(this);
  }

  /**
  * Description <BR>
  * Locks all synchronized process objects by calling
  * lockAllSynchronizedProcessObjects on the ActivityLayer.
  * @return the status returned by the ActivityLayer
  */
  public ErrorCode lockAllSynchronizedProcessObjects()
  {
    ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
    return activityLayer.lockAllSynchronizedProcessObjects(this);
  }

  /*
  * Commits the activity data for a done process object. In Q configuration each
  * not yet completed activity of the selection group is committed.
  * @param oStatus - the completion status
  * @return ErrorCode the commit status
  */
  protected ErrorCode commitEntityDataForDonePO(ActivityCompletionStatusHolder oStatus)
  {
    // Variant of commitEntityData for a process object that is done. Outside configuration Q it
    // delegates to activityCommitDataForDonePO. In Q the members are walked in stored order
    // without sorting, and they are only marked completed, not passed to
    // completeNegotiableActivity. Only warningCN and confirmationCN stop the walk. The finally
    // clears the session's negotiation context on every path.
    try
    {
      ErrorCode stat = ErrorCode.successCN;
      if (getConfiguration() != ConfigurationTP.Q)
      {
        stat = activityCommitDataForDonePO(oStatus);
        if (stat != ErrorCode.successCN)
        {
          return stat;
        }
        return stat;
      }
      else
      {
        // For Iq configuration
        int numIqActs = getselectionGroup().size();
        for (Iterator sgIterator = getselectionGroup().iterator(); sgIterator.hasNext();)
        {
          ActivitySelection sg = (ActivitySelection) sgIterator.next();
          if (sg.isCompleted())
          {
            numIqActs--;
            endTransaction(true);
          }
          else
          {
            stat = sg.getActivity().activityCommitDataForDonePO(oStatus);
            if (stat == ErrorCode.errorCN)
            {
              for (; numIqActs > 0; numIqActs--)
              {
                endTransaction(false);
              }
              return stat;
            }
            else
            { // warning/confirmation
              // Example: with 3 members, the first succeeds (count 2) and the second warns while
              // the form is not prompting; the count drops to 1, giving one member rollback and
              // then this activity's own rollback.
              if (stat == ErrorCode.warningCN || stat == ErrorCode.confirmationCN)
              {
                sg.setSelected(true);
                for (Iterator osgIterator = getselectionGroup().iterator(); osgIterator.hasNext();)
                {
                   ActivitySelection osg = (ActivitySelection) osgIterator.next();
                   if (osg != sg)
                      osg.setSelected(false);
                }
                if (getisToPromptForm())
                {
                  for (; numIqActs < getselectionGroup().size(); numIqActs++)
                  {
                    startTransaction();
                  }
                  return stat;
                }
                else // confirmation - warning prompt form
                {
                  numIqActs--;
                  for (; numIqActs > 0; numIqActs--)
                  {
                    endTransaction(false);
                  }
                  setisToPromptForm(true);
                  endTransaction(false);
                  return stat;
                }
              }
              else // success
              {
                 numIqActs--;
                 sg.setCompleted(true);
                 sg.setAvailableForSelection(false);
              }
            }
          }
        }
        if (endTransaction(true) == ErrorCode.errorCN)
        {
          return ErrorCode.errorCN;
        }
        return stat;
      }
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
    finally
    {
      IlSession session = IlSession.getSession();
      session.setLastNegProcessObjectVal(null);
      session.setContinuePOVal(0);
      session.setActivityVal(null);
    }
  }

  /**
  * Description<BR>
  * Checks and saves the data of a negotiable activity and completes its task
  * when the save succeeds.
  * Only negotiable activities are supported.
  *
  */
   @Override
   public ErrorCode activityCommitDataForDonePO(ActivityCompletionStatusHolder oStatus)
   {
    // Only errorCN from the check stops before the save; it becomes warningCN after the prompt
    // flag is set. Save values 0 and 1 complete the task here (date, performer, cleared exception,
    // state CO, completion status) and commit, and a non-success save also goes to the layer's
    // manual-completion handling. Value 4 and any other value return the check status, not the
    // save status.
    ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
    try
    {
      if((this instanceof Negotiable) == false)
         throw new AssertionException("activityCommitData can only be called on Negotiable activities");
      Negotiable me = (Negotiable)this;

      ErrorCode checkStatus = me.check();
      if (_log.canLogDebug())
        _log.debug("## activityCommitDataForDonePO() : check() method of " + getClass().getName() + " activity returned " + checkStatus);
      checkStatus = activityLayer.onAfterCheckForDonePO(this, checkStatus);
      if (checkStatus == ErrorCode.errorCN)
      {
        if (getisToPromptForm() == false)
        {
          endTransaction(false);
          setisToPromptForm(true);
        }
        return ErrorCode.warningCN;
      }
      ErrorCode saveStatus = me.save(oStatus);

      if (_log.canLogDebug())
        _log.debug("## activityCommitDataForDonePO() : save() method of " + getClass().getName() + " activity returned " + saveStatus);
      saveStatus = activityLayer.onAfterSaveForDonePO(this, saveStatus);

      switch (saveStatus.getValue())
      {
        case 0:
        case 1:
          setActivityCompletionDate();

          if (task != null)
          {
            task.setPerformer(IlSession.getSession().getUserId());
          }
          // reset the exception - if Returned from exception
          if (task != null)
          {
            task.setException(false);
          }
          setTaskState(AssignmentStateTP.CO);
          setCompletionStatus(oStatus.value);
          if (_log.canLogDebug())
          {
            _log.debug(getConfiguration() + " activity " + this.getClass().getName() + " task was completed.");
          }
          // handle the assignment when the save did not fully succeed
          if(saveStatus != ErrorCode.successCN)
          {
             activityLayer.handleManualCompletionAssignment(task);
          }
          if (endTransaction(true) == ErrorCode.errorCN)
          {
            setisToPromptForm(true); // prompt the form again so the data can be saved again
            return ErrorCode.errorCN;
          }
          return saveStatus;

        case 4:

          endTransaction(false);
          setisToPromptForm(true);
          return checkStatus;

        default:
          if (getisToPromptForm() == false)
          {
            endTransaction(false);
            setisToPromptForm(true);
          }
          setisConfirmed(false); // remove the confirmation indication in form - so it will be again prompted from user space
          return checkStatus;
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
  * Description <BR>
  *
  * If any of the given activities is to prompt its form, all of them are set to
  * prompt; selections whose activity is not to prompt are made unavailable.
  * @param inQuantityActivities - activities list
  * @param oIsToPromptForm - output indication - whether to prompt or not
  */
  @Override
  public void updateActivitiesPrompt(ListSet inQuantityActivities, BooleanHolder oIsToPromptForm)
  {
    // If any activity in the given list prompts its form, this activity and every activity in the
    // list are set to prompt; otherwise this activity is set not to prompt. Then every selection
    // whose activity does not prompt becomes unavailable and unselected. Example: list [A off, B
    // off] leaves this activity off and hides the selections of A and B.
    try
    {
      boolean childsIsTrue = false;
      for (Iterator actIterator = inQuantityActivities.iterator(); actIterator.hasNext();)
      {
        Negotiable act = (Negotiable) actIterator.next();
        if (act.isToPromptForm())
        {
          childsIsTrue = true;
          setIsToPromptFormVal(true);
          oIsToPromptForm.value = true;
          break;
        }
      }
      if (!childsIsTrue)
      {
        setIsToPromptFormVal(false);
        oIsToPromptForm.value = false;
      }
      else
      {
        for (Iterator promptIterator = inQuantityActivities.iterator(); promptIterator.hasNext();)
        {
          Negotiable act = (Negotiable) promptIterator.next();
          act.setPromptForm(true);
        }
      }
      for (Iterator sgIterator = getselectionGroup().iterator(); sgIterator.hasNext();)
      {
        ActivitySelection sg = (ActivitySelection) sgIterator.next();
        if (!sg.getActivity().isToPromptForm())
        {
          sg.setAvailableForSelection(false);
          sg.setSelected(false);
        }
      }
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
  * Returns the logical name of the activity as its GUI form names.
  *
  * @return the logical name
  */
  public String getGUIFormNamesVal()
  {
    // Returns the logical name, the same value setFormId writes.
    try
    {
      return getlogicalName();
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }

  }
  /**
   * A single snapshot taken by setExecutionDates and used by rollbackExecutionDates; a second
   * setExecutionDates before a rollback replaces it.
   */
  private Date previousExecutionDate = null;
  private Date previousLastExecutionDate = null;
  private Date previousLogExecutionDate = null;
  private boolean rollBackLog = false;

  /**
  * Sets the 'Execution Date', 'Last Execution Date' and 'First Execution Date' for the
  * task, keeping the previous values for a rollback.
  */
  @Override
  public void setExecutionDates()
  {
    // Records the task's execution date, last execution date and current log's execution date,
    // notes whether the current log is new (not yet among the task's logs), and stamps now as the
    // execution date. In redo mode the last execution date takes the execution date just written;
    // otherwise it is now, and the first execution date is set only when missing.
    if (task == null)
      return;
    Date current = new Date(DateTime.getCurrentTimeMillis());
    List previousLogs = task.getLogs();
    previousExecutionDate = task.getExecutionDate();
    previousLastExecutionDate = task.getLastExecutionDate();
    TaskLog currentLog = task.getCurrentLog();
    previousLogExecutionDate = currentLog.getExecutionDate();
    rollBackLog = !previousLogs.contains(currentLog);
    setActivityExecutionDate(current);
    if (isInRedoMode()) {
      setActivityLastExecutionDate(task.getExecutionDate());

    }
    else {
      setActivityLastExecutionDate(current);
      if (task.getFirstExecutionDate() == null)
        setActivityFirstExecutionDate(current);
    }
  }

  /**
  * Rolls back the execution dates for the task to the values kept by setExecutionDates.
  */
  private void rollbackExecutionDates()
  {
    // Configuration Q keeps its dates; other configurations get the snapshot back, and outside
    // redo mode the first execution date is set to null. A log that was new at the snapshot is
    // deleted; otherwise its execution date is restored.
    if (task == null)
      return;
    if (task.getConfiguration() != ConfigurationTP.Q) {
      setActivityExecutionDate(previousExecutionDate);
      setActivityLastExecutionDate(previousLastExecutionDate);
      if (!isInRedoMode()) {
        setActivityFirstExecutionDate(null);
      }
    }
    if (rollBackLog == true) {
      task.deleteLog();
    }
    else {
      TaskLog currentLog = task.getCurrentLog();
      currentLog.setExecutionDate(previousLogExecutionDate);
    }
  }

   /**
  * Initializes the UI related attributes from their current values.
  */
  @Override
  public void initUI()
  {
    // Writes each UI attribute with the value read through its wrapper, so a read that throws
    // stores the wrapper's fallback (false, null or Uti.unknownIntCN) after pushing message 3009.
    setbackAllowed(isBackAllowed());
    setisApplyAllowed(getIsApplyAllowedVal());
    setselectionGroupAllowed(getSelectionGroupAllowedVal());
    setlastStep(getLastStepVal());
    setlastNegotiableStep(getLastNegotiableStepVal());
    setisConfirmed(getIsConfirmedVal());
    setselectionGroupInd(getSelectionGroupIndVal());
  }
  
  protected abstract boolean getinResendMode();

  protected abstract void setinResendMode(boolean p0);

 /**
  * Sets the inResendMode attribute.
  */
  public void setInResendModeVal(boolean newval)
  {
    // startTransaction skips the retrying lock while this flag is on.
    try{

    setinResendMode( newval);
    }catch (Exception e)
    {
     IlMessage msg = new IlMessage(3009, e, true);
     IlSession.getSession().getMessageStack().push(msg);
    }

  }

  protected abstract boolean getresendAllowed();

  protected abstract void setresendAllowed(boolean p0);

  protected abstract boolean getmanualCompletionAllowed();

  protected abstract void setmanualCompletionAllowed(boolean p0);

  protected abstract boolean getisNegAllowedOnAuto();

  protected abstract void setisNegAllowedOnAuto(boolean p0);

  public static final Attribute _inResendMode = mellano.oms.infra.Utils.requireAttribute(AbstractActivity.class, "inResendMode");
  public static final Attribute _resendAllowed = mellano.oms.infra.Utils.requireAttribute(AbstractActivity.class, "resendAllowed");
  public static final Attribute _manualCompletionAllowed = mellano.oms.infra.Utils.requireAttribute(AbstractActivity.class, "manualCompletionAllowed");
  public static final Attribute _isNegAllowedOnAuto = mellano.oms.infra.Utils.requireAttribute(AbstractActivity.class, "isNegAllowedOnAuto");




   
    
    
    public boolean getInResendModeVal() {
        try {
            return getinResendMode();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }

    /**
     * isInResendMode
     *
     * check if in resend mode or none
     * 
     */
    @Override
    public boolean isInResendMode() {
        // Read by startTransaction to choose between the retrying lock and a single lock attempt.
        try {
            return getinResendMode();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }

    /**
     * setResendMode
     * 
     * sets the resend mode
     * 
     */
    @Override
    public void setResendMode(boolean newval) {
        try {
            setinResendMode(newval);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static final String atch$ResendAllowed$ExportAsMethod = null;

    /**
     * isResendAllowed
     * 
     * checks if resend is allowed
     * 
     */
    @Override
    public boolean isResendAllowed() {
        try {
            return getresendAllowed();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }

    /**
     * runAutomatic
     * 
     * runs the automatic activity
     * 
     */
    @Override
    public ErrorCode runAutomatic() {

        // Only Automatic activities may run; any other activity gets an AssertionException.
        if (!(this instanceof Automatic)) {
            throw new AssertionException(
                            "runAutomatic can only be called on Automatic activities");
        }
        Automatic me = (Automatic) this;
        return ActivityManager.getInstance().runAutomaticActivity(me);
    }


   
    @Override
    public ErrorCode complete(
                    ActivityCompletionStatusTP.ActivityCompletionStatus completionStatus) {

        // Completes an automatic activity and commits; it requires a task, and the layer can
        // refuse first. Tasks in states CN, SU and RJ keep their state and step. All others become
        // CO with mid state 2, are added to the root parent's history, and have their step
        // finished and retry policy cleared. The completion status, date and cleared exception
        // flag are written in every case, and the log is reset and navigation flags updated before
        // the commit.
        ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();

        try {
            writeLog(EventTypeTP.Activity_Completed);

            ErrorCode status = activityLayer.onBeforeAutomaticComplete(this);
            if (status != ErrorCode.successCN)
                return status;

          

            AssignmentStateTP.AssignmentState assignmentState = task.getTaskState();
            // In case instance is in Cancelled state do not change task state to completed
            if (!(assignmentState == AssignmentStateTP.CN || assignmentState == AssignmentStateTP.SU ||
            		assignmentState == AssignmentStateTP.RJ)) {
                if (setTaskState(AssignmentStateTP.CO) == ErrorCode.errorCN)
                    return ErrorCode.errorCN;
                task.setMidStat(2); // Task Operation have been completed
                // Update Task History,before moving on to next task.
                if (processObject != null) {
                    ActivityManager.getInstance().addToTaskHistory(processObject.getRootParent(), task);
                }
                if (_log.canLogDebug()) {
                    _log.debug("## complete() : the activity " + Uti.GetClassNameFromMem(this)
                                    + " was marked as completed.");
                }
            }
            
            setCompletionStatus(completionStatus);
            setActivityCompletionDate();
            
            // reset error handling fields
            task.setException(false);

            // If instance is in cancelled state no need to finish step
            if (!(assignmentState == AssignmentStateTP.CN || assignmentState == AssignmentStateTP.SU ||
                    assignmentState == AssignmentStateTP.RJ)) {
                if (finishStep() == ErrorCode.errorCN) {
                    return ErrorCode.errorCN;
                }
                task.setRetryPolicy(null);
                task.setRetryAttemptsLeft(Uti.unknownIntCN);
            }

            resetTaskLog();

            // Runs only when a subclass overrides continueNegotiation to return false; the process
            // object is then marked to continue negotiation.
            if (!continueNegotiation()) {
                processObject.setContinueNegotiation(1);
            }

            task.updateNavigationFlags((Automatic) this);

            if (endTransaction(true) == ErrorCode.errorCN)
                return ErrorCode.errorCN;

            return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

  
    @Override
    public boolean isSkipOnBack() {
        return false;
    }

    public abstract boolean getskipIfCompleted();

    public abstract void setskipIfCompleted(boolean skip);

    @Override
    public boolean isSkipIfCompleted() {
        return getskipIfCompleted();
    }

    @Override
    public void setSkipIfCompleted(boolean val) {
        setskipIfCompleted(val);
    }

    @Override
    public ErrorCode markAsSemiFinal() {
        // Marks the task semi-final, updates navigation flags and commits; an exception returns
        // errorCN without a rollback.
        try {
            doMarkAsSemiFinal();
            task.updateNavigationFlags((Automatic) this);
            return endTransaction(true);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * Sets state SF through ActivityManager without checking the result, clears the handler of the
     * locked step instance, and clears the exception flag.
     */
    void doMarkAsSemiFinal() {
        // Update task state and clear handled flag
        setTaskState(AssignmentStateTP.SF);
        BaseStepInst stepInstance = getStepInstance(true);

        if (stepInstance != null) {
            stepInstance.setIsHandledVal(null);
        }
        task.setException(false);
    }

    protected boolean continueNegotiation() {
        return true;
    }

   

    /**
     * applyAutomaticActivity
     * 
     * applies the automatic activity
     * 
     */
    @Override
    public ErrorCode applyAutomaticActivity() {
        // Commits nested transaction levels down to one before changing the task, then reopens
        // them. Example: a reference count of 3 gives two commits, the change committed in the
        // last level, then two new transactions. A missing step instance (message 144) rolls back
        // the last level and returns without reopening the nested ones.
        try {
            // close nested transactions before updating task to AC state; they are reopened below
            int refCount = IlSession.getSession().getRefCounterVal();
            for (int tempRefCount = refCount; tempRefCount > 1; tempRefCount--) {
                IlSession.endTransaction(true);
            }

            setTaskState(AssignmentStateTP.AC);
            task.setApplied(true);
            BaseStepInst stepInstance = getStepInstance(true);

            // If stepInstance does not exist then throw message
            // stack and rollback transaction
            if (stepInstance == null) {
                IlMessage msg = new IlMessage(144);
                IlSession.getSession().getMessageStack().push(msg);
                endTransaction(false);
                return ErrorCode.errorCN;
            }
            stepInstance.setIsHandledVal(null);
            if (endTransaction(true) == ErrorCode.errorCN)
                return ErrorCode.errorCN;

            for (int tempRefCount = refCount; tempRefCount > 1; tempRefCount--) {
                IlSession.startTransaction();
            }
            return ErrorCode.successCN;
            
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }
    
    
    /**
     * Completes the activity manually and hands it to the server. The layer's locks are added to
     * the current transaction (message 425 on failure) and a transaction is started. Manual
     * completion mode is switched on, so doCheckActivityData checks tasks in state SF, and
     * commitEntityData runs. successCN or commitWithoutCompleteCN lets the task, or each
     * in-quantity activity for a quantity configuration, be reassigned to the server.
     */
    public ErrorCode completeManually(ActivityCompletionStatusHolder oStatus) {

        boolean commit = true;
        try {
            ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
            List locks = activityLayer.getObjectsToLock(this);

            ErrorCode ecAddLocks = IlSession.addLocksToTransaction(locks);
            if (ecAddLocks != ErrorCode.successCN) {
                commit = false;
                IlMessage msg = new IlMessage(425);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }

            IlSession.startTransaction();

            setManualCompletionMode(true);

            ErrorCode retVal = commitEntityData(oStatus);

            if ((retVal != ErrorCode.successCN) && (retVal != ErrorCode.commitWithoutCompleteCN)) {
                commit = false;
                return retVal;
            }

            if (isQuanityConfiguration()) {
                // Get all in quantity activities and reassign them to server.
                ListSet inQuantityDisps = getInQuantityDispsVal();
                for (Iterator it = inQuantityDisps.iterator(); it.hasNext();) {
                    AbstractActivity iqAct = (AbstractActivity) it.next();
                    ErrorCode ecReassign = reassignActivityToServer(iqAct.getStepInstanceIdVal());
                    if (ecReassign != ErrorCode.successCN) {
                        commit = false;
                        _log.error("AbstractActivity::completeManually - failed to reassign activity ["
                                        + iqAct.getStepInstanceIdVal() + "] to server.");
                        return ErrorCode.errorCN;
                    }
                }
            }
            else {
                ErrorCode ecReassign = reassignActivityToServer(getStepInstanceIdVal());
                if (ecReassign != ErrorCode.successCN) {
                    commit = false;
                    _log.error("AbstractActivity::completeManually - failed to reassign activity ["
                                    + getStepInstanceIdVal() + "] to server.");
                    return ErrorCode.errorCN;
                }
            }

            return ErrorCode.successCN;
        }
        catch (Exception e) {
            commit = false;
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        finally {
            // The finally ends one transaction on every path, including the lock failure that
            // returns before startTransaction. It commits only while no failure has cleared
            // commit, and a failed end pushes message 44.
            if (IlSession.endTransaction(commit) != ErrorCode.successCN) {
                IlMessage msg = new IlMessage(44);
                IlSession.getSession().getMessageStack().push(msg);
            }
        }
    }

    /**
     * Looks up the task by step instance id (message 145 for a null id, 3226 when no task is
     * found), then sets category AU, which lockBeforeInit checks, and sets performer and role to
     * "server".
     */
    private ErrorCode reassignActivityToServer(String iStepInstanceId) {
        try {
            if (iStepInstanceId == null) {
                IlMessage msg = new IlMessage(145);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return ErrorCode.errorCN;
            }

            ActivityManager manager = ActivityManager.getInstance();
            ProcessTask task = manager.getTask(iStepInstanceId);
            if (task == null) {
                IlMessage msg = new IlMessage(3226);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }

            // Change task category to Auto and assign it to server
            task.setActivityCategory(ActivityCategoryTP.AU);
            task.setPerformer("server");
            task.setRole("server");

            return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    protected boolean isManuallyCompletionAllowed() {
        try {
            return getmanualCompletionAllowed();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }

  
    @Override
    public List getNewProcessObjects() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public boolean lockBeforeInit() {
        // Only tasks in category AU are locked before init; doSave and doApply consult this when
        // they reopen a transaction.
        if (task != null && task.getActivityCategory() == ActivityCategoryTP.AU) {
            return true;
        }
        return false;
    }

 
    @Override
    public boolean lockBeforeCheck() {
        // Base default false, so locking happens before save rather than before check.
        return false;
    }

  
    @Override
    public boolean lockBeforeSave() {
        // Always the opposite of lockBeforeCheck, so with the base methods exactly one of the two
        // points locks.
        return !lockBeforeCheck();
    }

   
    @Override
    public ErrorCode resendActivityHandler() {
        // Resend mode is switched on before runAutomatic, so startTransaction makes a single lock
        // attempt; it is not switched off here.
        try {
            setResendMode(true);
            if (runAutomatic() != ErrorCode.successCN)
                return ErrorCode.errorCN;

            return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;

    }

    protected ErrorCode resetTaskLog() {
        return ActivityManager.getInstance().resetTaskLog(this);
    }

 
    @Override
    public DescTextTP.DescText getDescription() {
        return getactDescription();
    }

   
    @Override
    public DescTextTP.DescText getDisplayName() {
        return getactDisplayName();
    }

   
    @Override
    public String getNextBusinessProcess() {
        return getnextBp();
    }

    @Override
    public String getNextServiceType() {
        return getnextServiceType();
    }

    /**
     * Goes through the wrapper, so a failing accessor gives null and message 3009.
     */
    @Override
    public String getStepInstanceId() {
        return getStepInstanceIdVal();
    }

   
    @Override
    public void setDescription(DescTextTP.DescText val) {
        setactDescription(val);
    }

   
    @Override
    public void setDisplayName(DescTextTP.DescText val) {
        setactDisplayName(val);
    }

    @Override
    public void setNextBusinessProcess(String val) {
        setnextBp(val);
    }

    @Override
    public void setNextServiceType(String val) {
        setnextServiceType(val);
    }

    @Override
    public void setRedoAllowed(boolean newval) {

        setRedoAllowedVal(newval);
    }

   
    @Override
    public void setStepInstanceId(String id) {
        setstepInstanceId(id);
    }
  
    @Override
    public ExecutionMode getActivityExecutionMode() {
        return getActivityExecutionModeVal();
    }

   
    @Override
    public void setActivityExecutionMode() {
        setActivityExecutionModeVal();
    }

    @Override
    public boolean isManualCompletionAllowed() {
        return getmanualCompletionAllowed();
    }

    @Override
    public void setManualCompletionAllowed(boolean val) {
        setmanualCompletionAllowed(val);
    }

    @Override
    public void setResendAllowed(boolean val) {
        setresendAllowed(val);
    }

    @Override
    public boolean getAndResetExceptionButton() {
        return getAndResetIsExceptionButton();
    }

    @Override
    public int getConsolidatedType() {
        return getConsolidatedTypeVal();
    }

    @Override
    public LastStepTP.LastStep getLastStep() {
        return getLastStepVal();
    }

    @Override
    public boolean getLastNegotiableStep() {
        return getLastNegotiableStepVal();
    }

        
    @Override
    public List getObjectsToStore() {
        return Collections.singletonList(this);
    }

    @Override
    public Negotiable getQuantityActivity() {
        return (Negotiable) getQuantityDisplayableObject();
    }

  
    @Override
    public ActivitySelection getActivitySelection() {
        return getQuantitySelectionObjVal();
    }

   
    @Override
    public ListSet getSelectionGroup() {
        return getSelectionGroupVal();
    }

    @Override
    public boolean getSelectionGroupIndicator() {
        return getSelectionGroupIndVal();
    }

   
    @Override
    public SelectionGroupMode getSelectionGroupMode() {
        // Converts the stored int with SelectionGroupMode.valueOf; setSelectionGroupMode stores
        // getValue of the mode.
        return SelectionGroupMode.valueOf(getselectionGroupAllowed());
    }

  
    @Override
    public void initConsolidatedFlag() {
        obtainMappedAttrs();
    }

   
    @Override
    public boolean isApplyAllowed() {
        return getIsApplyAllowedVal();
        
    }

   
    @Override
    public boolean isConfirmed() {
        return getisConfirmed();
    }

   
    @Override
    public boolean isExceptionButton() {
        return getIsExceptionButtonVal();
    }

   
    @Override
    public void setExceptionButton(boolean newval) {
        setIsExceptionButtonVal(newval);
    }

    public boolean isOutOfMapVal() {
        return getIsOutOfMapVal();
    }

    @Override
    public boolean isSBOpenFromTree() {
        return getIsSBOpenFromTreeVal();
    }

    @Override
    public boolean isToOpenConsolidatedWindow() {
        return getOpenConsolidatedWindowVal();
    }

    @Override
    public boolean isToPromptForm() {
        return getIsToPromptFormVal();
    }

  
    @Override
    public boolean isValidForConsolidated() {
        return getIsValidForConsolidatedVal();
    }

   
    @Override
    public void setApplyAllowed(boolean newval) {
        setIsApplyAllowedVal(newval);
    }

   
    @Override
    public void setApplyPressed(boolean newval) {
        setApplyPressedVal(newval);
    }

    public static final String atch$BackAllowed$ExportAsMethod = null;

 
    @Override
    public void setBackAllowed(boolean newval) {
        setBackAllowedVal(newval);
    }

  
    @Override
    public void setConfirmed(boolean newval) {
        setIsConfirmedVal(newval);
    }

 
    @Override
    public void setConsolidatedType(int newval) {
        setConsolidatedTypeVal(newval);
    }

 
    @Override
    public void setFormId(String formId) {
        // Writes the logical name, while getFormId reads the form id from the task.
        setlogicalName(formId);
    }

 
    @Override
    public void setInQuantityActivities(List inQuantityActivities) {

        // The list is wrapped in a new UniqueList before it is stored.
        setInQuantityDispsVal(new UniqueList(inQuantityActivities));
    }

 
    @Override
    public List getInQuantityActivities() {
        return getInQuantityDispsVal();
    }

  
    @Override
    public void setLastStep(LastStepTP.LastStep val) {
        setLastStepVal(val);
    }

    @Override
    public void setLastNegotiableStep(boolean val) {
        setLastNegotiableStepVal(val);
    }

  
    @Override
    public void setOpenConsolidatedWindow(boolean newval) {
        setOpenConsolidatedWindowVal(newval);
    }

    @Override
    public boolean isOutOfMap() {
        return getIsOutOfMapVal();
    }

    @Override
    public void setOutOfMap(boolean newval) {
        setIsOutOfMapVal(newval);
    }

  
    @Override
    public void setPromptForm(boolean val) {
        setIsToPromptFormVal(val);
    }

   
    @Override
    public void setQuantityActivity(Negotiable o) {
        setQuantityDisplayableObject(o);
    }

    /**
     * setActivitySelection sets the ActivitySelection instance of this activity
     * 
     * @param qs
     *            the activity selection
     */
    @Override
    public void setActivitySelection(ActivitySelection qs) {
        setQuantitySelectionObjVal(qs);
    }

    @Override
    public void setSBOpenFromTree(boolean newval) {
        setIsSBOpenFromTreeVal(newval);
    }

  
    @Override
    public void setSelectionGroup(ListSet newval) {
        setselectionGroup(newval); // Update attribute
    }

  
    @Override
    public void setSelectionGroupIndicator(boolean newval) {
        setSelectionGroupIndVal(newval);
    }

   
    @Override
    public void setSelectionGroupMode(SelectionGroupMode val) {
        setSelectionGroupAllowedVal(val.getValue());
    }

    @Override
    public void setValidForConsolidated(boolean newval) {
        setIsValidForConsolidatedVal(newval);
    }

    /**
     * markedAsSynchronized is computed lazily and is null until isMarkedAsSynchronized or
     * setMarkedAsSynchronized first sets it.
     */
    private Boolean markedAsSynchronized = null;

    private SyncStep syncStep = null;

    private List synchronizedProcessObjects = Collections.EMPTY_LIST;

    private List synchronizedActivities = Collections.EMPTY_LIST;

    public static final String atch$commitAndGetNext$Signature = "ErrorCode commitAndGetNext( mellano.oms.infra.domains.NegotiationModeTP$NegotiationMode, mellano.oms.ahi.Assignment[], boolean)";

    public static final String atch$getSelectionGroupVal$Signature = "mellano.oms.ahi.QuantitySelection[] getSelectionGroupVal( )";


    private List<ProcessObject> processObjectsForCancel;

    @Override
    public List getSynchronizedActivities() {
        return synchronizedActivities;
    }

    @Override
    public void setSynchronizedActivities(List synchronizedActivities) {
        this.synchronizedActivities = synchronizedActivities;
    }

    @Override
    public SyncStep getSyncStep() {
        return syncStep;
    }

    @Override
    public List getSynchronizedProcessObjects() {
        return synchronizedProcessObjects;
    }

    @Override
    public boolean isMarkedAsSynchronized() {

        // Once computed, the cached answer is used. Out-of-map activities are cached as not
        // synchronized; the others take the answer from their step's isSynchronizable, which
        // requires getStep to return a step.
        if (markedAsSynchronized != null) {
            return markedAsSynchronized.booleanValue();
        }

        // check only displayableActivities
        if (isOutOfMapVal()) {
            setMarkedAsSynchronized(false);
        }
        else {
            if (getStep().isSynchronizable()) {
                setMarkedAsSynchronized(true);
            }
            else {
                setMarkedAsSynchronized(false);
            }
        }

        return markedAsSynchronized.booleanValue();
    }

    @Override
    public void setMarkedAsSynchronized(boolean isMarkedAsSynchronized) {
        this.markedAsSynchronized = Boolean.valueOf(isMarkedAsSynchronized);
    }

    @Override
    public void setSynchronizedProcessObjects(List synchronizedProcessObjects) {
        this.synchronizedProcessObjects = synchronizedProcessObjects;
    }

    @Override
    public void setSyncStep(SyncStep syncStep) {
        this.syncStep = syncStep;
    }

    /**
     * The task's step implementation function when there is a task, otherwise the class name; used
     * in message 11 for a missing sync step.
     */
    private String getActivityName() {
        try {
            if (task != null)
                return task.getStepImplementationFunction();

            return Uti.GetClassNameFromMem(this);

        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * The step's sync key when a step is known, otherwise getActivityName.
     */
    public String getLogicalNameForSync() {
        BaseStep step = getStep();
        if (step != null) {
            return step.getSyncKey();
        }

        return getActivityName();
    }





  /**
   * Looks up the active sync step for the process object id and this activity's sync name, and
   * gives it the completion status if found. When none is found, a task in state CO still
   * succeeds, a synchronized activity gets message 11 and errorCN, and any other activity succeeds
   * without change.
   */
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
   * Without a sync step, an unsynchronized activity is reported as SyncStep.inProcessCN and a
   * synchronized one as null. Without a process object the result is null; otherwise
   * SynchronizationManager decides.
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

  /**
   * Requires a task (message 3226) and a locked step instance (message 144). It clears the step
   * instance's handler and sets the task to SU directly, not through ActivityManager.
   */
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

  /**
   * Same checks as suspendActivity; for an automatic task, the step instance is claimed by the
   * logical server name before the task goes back to state RE.
   */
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

  /**
   * Null without a sync step; otherwise the group that contains it.
   */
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
    // Collects the ids of the sync groups that SynchronizationManager reports as identical for
    // this step instance; a failure gives the empty list.
    try
    {
      SynchronizationManager mgr = SynchronizationManager.getInstance();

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
    // With a sync step, both the step status and the task are set to RE, which requires a task.
    // Without one, a synchronized activity gets message 11 and errorCN, and any other activity
    // succeeds.
    try
    {
      if (syncStep != null)
      {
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
    // The task is found through the layer by the sync step's id; a missing task is reported as
    // fatalCN with message 3226.
    try
    {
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
    // Removes some process objects from the current synchronization. Both lists must be non-empty
    // (message 14), and this activity needs a process object (message 3223). Each removed object
    // is sent to a temporary synchronization; a failure returns errorCN with the earlier moves
    // already made. Processing then restarts with this activity included.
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

      List remainedProcessObjects = new ArrayList<>(allProcessObjects);
      remainedProcessObjects.removeAll(removedProcessObjects);

      SynchronizationManager syncMgr = SynchronizationManager.getInstance();
      ErrorCode errcd;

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
         // When this process object stays, the first removed object's synchronized step instance
         // has its task reset to RE, and processing starts from this activity's step instance;
         // otherwise it starts from the first remaining object's step instance. Example: all [A,
         // B, C], removed [C], this activity on A: C's task is reset and processing starts from
         // this step instance.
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
        StepInst stepInst = syncMgr.getSynchronizedStepInst((ProcessObject) remainedProcessObjects.get(0), logicalName);
        stepInstId = stepInst.getId();
      }

      // Process the synchronization
      if (stepInstId != null)
      {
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
    // Processes the other activities of the synchronization, leaving out this one.
    return processAllSyncActivities(getStepInstanceId(), false);
  }

  /**
   * The negotiation flag chooses between the negotiable and the automatic handling in
   * SynchronizationManager.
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
    // Converts each step of the sync group through TaskManager. The first failure stops with
    // errorCN and leaves the earlier steps converted; no group means success.
    try
    {
      SyncGroup group = getSyncGroup();

      // no group, nothing to do - return success
      if (group == null)
      {
        return ErrorCode.successCN;
      }

      List syncSteps = group.getSteps();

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
    // Same walk as in convertAllSyncActivitiesToAutomatic, passing null, role and team for each
    // step.
    try
    {
      SyncGroup group = getSyncGroup();

      // no group, nothing to do - return success
      if (group == null)
      {
        return ErrorCode.successCN;
      }

      List syncSteps = group.getSteps();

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
        // Examples: names [a, b] with times [30, 60] and "b" give 60; names [] with times [15]
        // give 15; names [] with times [15, 20] give -2; names [a] with times [] give -2; both
        // lists empty, or no match, give -1. A matching name whose time index is missing pushes
        // message 3101 and the search goes on; a time that does not parse as an integer throws.
        List interfaceNames = getrelatedInterfaces();
        List defaultResponseTimes = getdefaultResponseTime();

        // If non is empty, we should have 2 lists of the same size corresponding to each other
        if (!interfaceNames.isEmpty() && !defaultResponseTimes.isEmpty())
        {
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
        // Only the operation input is filled in, with the step instance id; the base class does
        // not read interfaceName.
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
        // Moves the due date of the first alarm instance triggered by this step instance whose
        // target step has the given name. The date is now plus newDuration minutes, computed with
        // a long literal so large durations do not overflow int; for example 90 gives 5,400,000
        // ms. A date outside business days or working hours moves to the calendar's next business
        // day. Without a match nothing changes and success is returned; the step instance is
        // fetched with a lock.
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
                    Date date = new Date(new Date().getTime() + (newDuration * 60000L));
                    if (!omsCalendar.isBizDayAndWorkingHour(date)){
                        Date tmpDate = (Date) date.clone();
                        date = omsCalendar.nextBizDay(tmpDate, true);
                    }
                    alarmInst.setDueDate(date);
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
        // Used after save, apply and cancel of synchronized activities; a missing sync step pushes
        // message 11 with the activity name and process object id.
        if(syncStep == null) {
            IlMessage msg = new IlMessage(11, getActivityName(), processObject.getId()) ;
            IlSession.getSession().getMessageStack().push(msg) ;
            return ErrorCode.errorCN ;
        }
        syncStep.setStepStatusVal(SyncStepStatusTP.RE);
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
        // The root parent's id, so process objects under one root share a criterion;
        // calculateDeliveryGroupCriteria uses the object's own id instead.
        return processObject.getRootParent().getId();
    }

    public String calculateDeliveryGroupCriteria(ProcessObject processObject)
    {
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
        // Throws an AssertionException until a subclass overrides it; getSharedSdoClass behaves
        // the same way.
        throw new AssertionException( "The negotiable activity must implement the getSdoClass() function" );
   }

   public Class getSharedSdoClass()
   {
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

  public void setParentSyncActivity(Synchronizable activity)
  {
    syncActivity = activity;
  }

  public Synchronizable getParentSyncActivity()
  {
    return syncActivity;
  }

  /**
   * Sets the raw confirmed flag on every synchronized activity and on this one, without going
   * through setField as setIsConfirmedVal does.
   */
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
    // Default: report the activity as complete with status Success.
    oCompletionStatusH.value = ActivityCompletionStatusTP.Success;
    oCompleteActivityH.value = true;
    return ErrorCode.successCN;
  }

  /* accessors of the persistent stayOpen attribute */
  protected abstract boolean getstayOpen();
  protected abstract void setstayOpen(boolean val);
  public static final Attribute _stayOpen = Utils.requireAttribute(AbstractActivity.class, "stayOpen");

    /**
     * rulesConfirmationStatusAfterCheck is cleared by doCheckActivityData whenever the form is not
     * confirmed; reloadWithDifferentPresentation is only read and written through its accessors
     * here.
     */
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

    /**
     * Combines two statuses, with rules applied in order: a current successCN yields the new
     * status; a new errorCN yields errorCN; a current informationalCN with a new confirmationCN
     * yields confirmationCN; otherwise the current status stays. Examples: (successCN, warningCN)
     * gives warningCN; (warningCN, confirmationCN) gives warningCN; (confirmationCN, successCN)
     * gives confirmationCN.
     */
    private ErrorCode computeMostSevereSeverity(ErrorCode iCurrentSeverity, ErrorCode iNewSeverity)
    {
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
    /**
     * Requires getStep to return a step.
     */
    public boolean isSubmitAllowed()
    {
        return getStep().isSubmitAllowed();
    }
}
