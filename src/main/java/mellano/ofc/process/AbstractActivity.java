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

public abstract class AbstractActivity extends Displayable
implements Activity, NegotiableBase, AutomaticBase, Synchronizable,
AbstractBusinessObject, Persistent, NonTransactional, OnCreate, OnLoad
{
  public static final Attribute _isValidForConsolidated = Utils.requireAttribute(
      AbstractActivity.class, "isValidForConsolidated" );

  private static Log _log = LogManagerFactory.get().find ( AbstractActivity.class );
  protected Log _plog = LogManagerFactory.get().findPerformance( AbstractActivity.class );

  /**
   * The transient state is set to the same defaults as in onLoad. A new transient attribute needs
   * resetting in both places.
   */
  @Override
  public void onCreate()
  {
    super.onCreate();

    // Once the activity is created - make sure that the stepInstanceId is null
    //
    setstepInstanceId( null );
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

    // Negotiable activities refer to themselves. This is redone on every create and load because
    // the reference is not kept.
    if( this instanceof Negotiable )
      setactivityObjRef( (Negotiable) this );
  }


  @Override
  public void onLoad()
  {
    // The transient attributes are reset to their defaults after every load.

    super.onLoad();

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
    // Only the load path resets this flag. On a new object, getIsValidForConsolidatedVal supplies
    // false while the value is undetermined.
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

  protected abstract List getrelatedInterfaces ( );
  protected abstract void setrelatedInterfaces ( List val );

  protected abstract List getdefaultResponseTime ( );
  protected abstract void setdefaultResponseTime ( List val );

  public abstract boolean getfireTimerOnRedo ( );
  public abstract void setfireTimerOnRedo ( boolean val );
  protected abstract boolean getselectionGroupInd ( );
  protected abstract void setselectionGroupInd ( boolean val );
  protected abstract ExecutionMode getactivityExecutionMode ( );
  protected abstract void setactivityExecutionMode ( ExecutionMode val );
  protected abstract boolean getisValidForConsolidated( );
  protected abstract void setisValidForConsolidated( boolean val );

  public abstract boolean getisToPromptForm ( );
  public abstract void setisToPromptForm ( boolean val );

  /**
   * Set once the step instance has been locked in the current transaction. It is reset together
   * with the cached step instance in endTransaction.
   */
  private boolean procInstLocked = false;
  private boolean manualCompletionMode = false;

  // Begin transient fields
  /**
   * Whether the activity is in negotiation.
   */
  private boolean inNegotiation;

  /**
   * This is a shared immutable empty list, so it must be replaced rather than added to.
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
  private ProcessTask task;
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
  private ProcessObject processObject;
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
  @Override
  public BaseStepInst getStepInstance( boolean lock )
  {
    // The lock is taken at most once per transaction. It is taken only when the caller asks for it
    // and procInstLocked is still false. A repeat request in the same transaction neither reloads
    // nor relocks; endTransaction clears the flag.
    boolean isToLockProc = ( lock && !procInstLocked );

    if( stepInstance == null )
    {
      String stepInstId = getstepInstanceId( );

      // Without a step instance id, a task or a step there is nothing to look up. Nothing is
      // cached in that case, so a later call tries the lookup again.
      if( stepInstId == null || task == null || task.getStep() == null )
        return( null );

      // The first lookup passes the lock request through, so loading and locking happen in one
      // call. Later calls reuse the cached instance.
      stepInstance = ActivityManager.getInstance().getStepInstance(
                                                  stepInstId, isToLockProc );
    }
    else if( isToLockProc )
    {
      // The instance is already cached from earlier in this transaction, so only the lock is
      // added.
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

  public static final Attribute _isToPromptForm = Utils.requireAttribute(
      AbstractActivity.class, "isToPromptForm" );

  /**
   * The value wrappers below share one pattern: any exception is pushed as message 3009. They then
   * return a neutral value, such as null, false or errorCN, instead of throwing.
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

  public ErrorCode setIsToPromptFormVal( boolean newVal )
  {
    try
    {
      // This goes through setField with the attribute, and its ErrorCode is returned as is.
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
   return ActivityManager.getInstance().writeLog( this, type );
 }

  public static final String atch$getIsValidForConsolidatedVal$ExportAsMethod  = null;

  public boolean getIsValidForConsolidatedVal( )
  {
    try
    {
      // An undetermined value is fixed to false before it is read, so the getter never returns an
      // undetermined value.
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

  private static final String activityFailedCN = "ActivityFailedCN";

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

  public ErrorCode setActivityExecutionModeVal()
  {
    try
    {
      // With no task there is nothing to derive, and the current mode is kept.
      if( task == null )
      {
        return ErrorCode.successCN;
      }

      AssignmentStateTP.AssignmentState state = task.getTaskState();

      // The mode is recalculated only in states AC, SF and RE; any other state leaves it
      // unchanged. In AC or SF with a retry policy, 2 attempts left gives continueCN and 0 or
      // fewer gives lastTimeCN. Without a policy it gives firstTimeCN.
      if( state == AssignmentStateTP.AC ||
          state == AssignmentStateTP.SF )
      {
        String policyId = task.getRetryPolicy();

        if( policyId != null )
        {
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

      // For an individual task (configuration I), the quantity task must exist. Otherwise the
      // failure is reported as message 3009 with errorCN.
      if( task.getConfiguration() == ConfigurationTP.I )
      {
        ProcessTask qTask = task.getQuantityTask();
        Date qtDate = qTask.getCompletionDate();

        // The quantity task's completion date only moves forward. With a stored 10:00 and now
        // 10:05 it becomes 10:05; a stored date equal to or later than now is kept.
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
    try
    {
      // A failure here is reported as message 3009 with errorCN, and the finally block still runs.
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
        // The cached step instance and the lock flag are cleared only when no transaction is left
        // open after ending this one. This runs even when ending the transaction threw, so the
        // next transaction loads and locks the step instance again.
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
    try
    {
      // start transaction and lock objects

      ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
      List locks = activityLayer.getObjectsToLock( this );
      ErrorCode status;

      // Retry transactions only on server context and ICS(connected),
      // and not in resend mode
      IlSession session = IlSession.getSession();
      // Transactions are retried only in server or ICS sessions, and never in resend mode. Every
      // other context gets a single lock-and-start attempt.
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
        // The activity layer is told about the failed start. The caller gets errorCN, not the
        // status from the session.
        activityLayer.onStartTransactionError( this );

        return ErrorCode.errorCN;
      }

      // The auto-mode hook runs only after the transaction and its locks are in place.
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

      // The transaction is rolled back only if it became active before the exception. Otherwise
      // there is nothing to end.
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
    try
    {
      if( task == null )
      {
        return ErrorCode.successCN;
      }

      task.setExecutionDate( date );

      // Unlike the completion date, the quantity task gets the given date unconditionally.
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
    return ActivityManager.getInstance().finishStep( this );
  }

  /**
   * Sets the state of the activity's task.
   */
  @Override
  public ErrorCode setTaskState( AssignmentStateTP.AssignmentState taskState )
  {
    return ActivityManager.getInstance().setTaskState( getTask(), taskState );
  }

  @Override
  public BaseStep getStep()
  {
    // For a quantity task the step of its first individual task is used
    ProcessTask realTask = null;
    if (task != null)
    {
      // A quantity task takes the step of its first individual task. An empty list yields null, as
      // does a missing task.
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
    List<String> params = new ArrayList<>();
    params.add( getLogicalName() );
    params.add( msgText );

    createException( activityFailedCN, params );
    // The parameter list is returned even when creating the message failed. Its order is logical
    // name first, then the text.
    return params;
  }

  /**
   * Creates message 'ActivityFailedCN' from the exception's message, or from
   * its string form if the message is empty.
   */
  protected List createActivityFailedException( Exception e )
  {
    String message = e.getMessage();

    // An empty or missing exception message falls back to toString, so the failure text is never
    // blank.
    if( message == null || message.equals( "" ) )
      message = e.toString();

    return createActivityFailedException( message );
  }

  @Override
  public ErrorCode createException( String msgName, List msgParams )
  {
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
    String msgName = "ConnectorExceptionExtCN";
    Map alreadyExecutedSequence = connectorException.getExecutedList();

    List<String> params = new ArrayList<>();
    params.add( connectorException.getContractName() );
    params.add( connectorException.getErrorCode() );
    params.add( connectorException.getErrorDescription() );

    return createException( msgName, params, alreadyExecutedSequence );

  }

  protected ErrorCode createException( String msgName, List msgParams,
      Map alreadyExecutedSequence )
  {
    try
    {
      // A null message name is reported with message 22 and nothing is created.
      if (msgName == null)
      {
        IlMessage msg = new IlMessage(22);
        IlSession.getSession().getMessageStack().push( msg );

        return ErrorCode.errorCN;
      }

      IlMessage eMsg = new IlMessage( IlMessage.getMsgId ( msgName ), msgParams );
      IlException exception = convertMsgToException( eMsg );
      // convertMsgToException has already pushed its own message or returned null silently, so
      // nothing more is pushed here.
      if (exception == null)
      {
        return ErrorCode.errorCN;
      }

      // The contracts already executed travel with the exception. The map is null for plain
      // messages.
      exception.setexecutedContracts( alreadyExecutedSequence );
      eMsg.setMessageInfo( exception );

      MessageStack stack = IlSession.getSession().getMessageStack();

      // If the session has no message stack, the message is dropped, but the call still reports
      // success.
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
    // The exception object is named after the step instance and the message code, so one step gets
    // one IlException per code. For example, step "S1" with code "E100" always maps to "S1__E100",
    // and a repeat call reuses that object.
    String obName = Utils.strCast(getstepInstanceId ()) + "__" + eMsg.getMsgCode();
    IlException exception = null;

    IlEntityHolder exceptionH = new IlEntityHolder( exception );
    ErrorCode errStatus = Factory.findOrCreateEntity( IlException.class, obName, exceptionH );
    exception = (IlException) exceptionH.value;

    if( errStatus != ErrorCode.errorCN && exception != null )
    {
      List locks = new ArrayList();
      locks.add( exception );

      // The exception must join the current transaction's locks before it is changed. If it
      // cannot, null is returned and no message is pushed here.
      if( IlSession.addLocksToTransaction( locks ) != ErrorCode.successCN )
      {
        return null;
      }

      exception.setMsgCode( eMsg.getMsgCode() );
      exception.setStepInstanceId( getstepInstanceId() );
      exception.setIsManual( Boolean.TRUE );
      exception.setIsDeleted( Boolean.FALSE );

      return exception;
    }
    else
    {
      // Reporting a failed find-or-create reads the task's display name, so a task must be set.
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
    try
    {
      // Without a task, no exception is created, and message 58 is pushed instead.
      if( task == null )
      {
        IlMessage msg = new IlMessage( 58 );
        IlSession.getSession().getMessageStack().push( msg );
        return ErrorCode.errorCN;
      }

      // A null text is replaced so the displayed message always has text.
      if( msgText == null )
      {
        msgText = "Unknown Error.";
      }

      String msgCode = IlMessage.getMsgCode( msgName );
      if( msgCode == null )
      {
        // An unknown message name falls back to the code of message 70, the same message displayed
        // at the end.
        msgCode = MessageDefinition.find( 70 ).getMsgCode();
      }

      // The key is built the same way as in convertMsgToException. A repeated call for the same
      // step and message code updates the existing exception instead of adding a new one.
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
      // The activity layer may change the exception and replace the text through the holder. Any
      // errorCN from it aborts with message 58 before anything is displayed.
      retStatus = activityLayer.customizeNegotiableException( exception, this, msgName, textHolder );

      if( retStatus == ErrorCode.errorCN )
      {
        IlMessage msg = new IlMessage( 58 );
        IlSession.getSession().getMessageStack().push( msg );
        return ErrorCode.errorCN;
      }

      // The text shown is the one left in the holder after customization, not the text passed in.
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
  }
