package mellano.ofc.async;

import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.Transaction;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.async.exceptions.AlreadyHandledSubscriptionException;
import mellano.ofc.async.exceptions.AsyncMessageHandlingException;
import mellano.ofc.async.exceptions.NoSenderSubscriptionFoundException;
import mellano.ofc.async.exceptions.SenderSubscriptionCreationException;
import mellano.ofc.async.lib.FindSubscriptionInput;
import mellano.ofc.async.lib.SubscribeInput;
import mellano.ofc.async.lib.SubsriptionRole;
import mellano.ofc.foundation.Filter;
import mellano.ofc.process.ActivityLayer;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.Automatic;
import mellano.ofc.process.BaseStepInst;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.ProcessTask;
import mellano.ofc.process.Synchronizable;
import mellano.ofc.process.SynchronizableSingleInst;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.AssignmentStateTP;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This utility manager handles the asynchronous message responses routine. <BR>
 * It subscribes senders and receivers to asynchronous messages responses and know which steps are waiting for which
 * messages in order to reactivate them if the suitable asynchronous message has arrived.<br>
 * <br>
 */
public class AsyncResponseManager
{
    /** The only instance of AsyncResponseManager */
    private static AsyncResponseManager                instance;

    /** Holds a reference to the ActivityLayer */
    protected static ActivityLayer               activityLayer;

    public final String STEP_INSTANCE_ID_NAME                = "StepInstanceId";

    /** Holds a reference to the ActivityManager */
    protected static ActivityManager             activityManager;

    /**
     * Gets the single instance of AsyncResponseManager, creating one through Factory.CreateAnon() if none exists.
     */
    public synchronized static AsyncResponseManager getInstance()
    {
        if ( instance == null )
        {
            // activityManager and activityLayer are set only on the first call here, so instance
            // methods rely on getInstance having run at least once.
            instance = (AsyncResponseManager) Factory.CreateAnon( AsyncResponseManager.class );
            activityManager = ActivityManager.getInstance();
            activityLayer = activityManager.getActivityLayer();
        }

        return instance;
    }

    /**
     * * The default constructor
     */
    public AsyncResponseManager()
    {
        super();
    }

    /**
     * This method handles a received asynchronous message. It resolves the specific messages and looks for steps
     * waiting for them. If found, the matching steps are re-activated; otherwise the message is handled as
     * unsolicited.
     * <p>
     * 
     * @param msgHandler
     *            - the user message handler
     * @param externalMessage
     *            - the received asynchronous message
     * @exception AsyncMessageHandlingException
     *                - a fail, Exception or abnormal ErrorCode occured
     */
    public void handleResponse( Serializable externalMessage, IAsyncMsgHandler msgHandler )
            throws AsyncMessageHandlingException
    {
        boolean commit = true;
        List<AsyncMessageSubscription> subscribers2handle = new ArrayList<AsyncMessageSubscription>();
        AsyncMessageHandlingException exc = null;
        IlSession.startTransaction();
        String stepId = null;
        try
        {
            List<ExternalMessage> extMessages = msgHandler.resolveSpecificMessages( externalMessage );
            
            for ( ExternalMessage message : extMessages )
            {
                AsyncMessageSubscription waitingSubscription = findWaitingSubscription( message, msgHandler );
                if ( waitingSubscription == null )
                {
                    handleUnsolicitedMsg( message, msgHandler );
                }
                else
                {
                    if ( isUnsolicited( message, msgHandler, waitingSubscription ) )
                    {
                        handleSpecificUnsolicitedMsg( waitingSubscription, message, msgHandler );
                    }
                    else
                    {
                        // stepId keeps the receiver of the last message reached, so the error
                        // report below names the step being processed when a failure occurred.
                        stepId = waitingSubscription.getReceiverId();
                        // A subscription without a receiver is neither re-activated nor treated as
                        // unsolicited, so nothing is done for this message here.
                        if ( stepId != null && stepId.length() > 0 )
                        {
                            BaseStepInst stepInst = activityManager.getStepInstance( stepId, true );
                            if ( stepInst == null )
                            {
                                IlMessage msg = new IlMessage( 144 );
                                throw new AsyncMessageHandlingException( msg.localize() );
                            }
                            // The step is marked with this node's name in the first transaction.
                            // invokeReceiver clears the mark only when it commits and closes its
                            // transaction, so after a failed or rolled-back re-activation the mark
                            // stays set.
                            stepInst.setIsHandledVal( AppServerInfoFactory.get().getNodeName() );
                            subscribers2handle.add( waitingSubscription );
                        }
                    }
                }
            } // for messages
        }
        catch ( AsyncMessageHandlingException ex )
        {
            commit = false;
            exc = ex;
        }
        catch ( Exception unexpected )
        {
            commit = false;
            exc = new AsyncMessageHandlingException( "Unexpected Exception", unexpected );
        }
        finally
        {
            IlSession session = IlSession.getSession();
            // The message stack is flushed before the transaction ends, so messages pushed during
            // resolution are not lost on rollback.
            session.getIlMessageStack().flush();
            // A failed commit or rollback replaces any earlier exception with message 44.
            if ( IlSession.endTransaction( commit ) != ErrorCode.successCN )
            {
                IlMessage msg = new IlMessage( 44 );
                exc = new AsyncMessageHandlingException( msg.localize() );
            }
            if ( exc != null )
            {
                // The report carries the exception, the handler class, the raw message and the
                // last step id, in that order, as the parameters of message 1000506.
                List<Serializable> paramList = new ArrayList<Serializable>();
                paramList.add( exc );
                paramList.add( msgHandler.getClass().getName() );
                paramList.add( externalMessage );
                paramList.add( stepId );
                IlMessage errorMsg = new IlMessage( 1000506, paramList );
                errorMsg.displayMsg();
                throw exc;
            }
        }
        // The second phase starts only after the first transaction has committed with no error,
        // because the throw in the finally above leaves the method otherwise. Each receiver is
        // then re-activated in its own transaction.
        try
        {
            for ( AsyncMessageSubscription waitingSubscriber : subscribers2handle )
            {
                // A failing receiver does not stop the others. invokeReceiver has already pushed
                // its message and rolled back its own transaction, and the finally below flushes
                // the stack.
                try
                {
                    invokeReceiver( waitingSubscriber );
                }
                catch ( AsyncMessageHandlingException e )
                {
                    // continue with the next subscriber
                }
            }
        }
        finally
        {
            IlSession session = IlSession.getSession();
            session.getIlMessageStack().flush();
        }
    }

    /**
     * This method re-activates the receiver of the given subscription, if the subscription has one.
     * <p>
     * 
     * @param waitingSubscription
     *            - the subscription whose receiver is re-activated
     * @exception AsyncMessageHandlingException
     *                - a fail, Exception or abnormal ErrorCode occured
     */
    public void awakeSubscriber( AsyncMessageSubscription waitingSubscription )
            throws AsyncMessageHandlingException
    {

        try
        {
            String receiverId = waitingSubscription.getReceiverId();
            if ( receiverId != null && receiverId.length() > 0 )
            {
                invokeReceiver( waitingSubscription );
            }
        }
        finally
        {
            IlSession session = IlSession.getSession();
            session.getIlMessageStack().flush();
        }
    }

    /**
     * This method subscribes a sender or receiver or a combination (depends on the input)
     * <p>
     * 
     * @param input
     *            - the input data for a new subscription
     * @exception SenderSubscriptionCreationException
     *                - cant create the sdender's subscription
     * @exception NoSenderSubscriptionFoundException
     *                - receiver wants to subscribe but there is no sender's subscription for this message type and
     *                correlation Id
     * @exception AlreadyHandledSubscriptionException
     *                - receiver wants to subscribe but the sender's subscription is invalid (already handled)
     */
    public List<ExternalMessage> subscribeToAsyncMsgs( SubscribeInput input )
            throws SenderSubscriptionCreationException, NoSenderSubscriptionFoundException,
            AlreadyHandledSubscriptionException
    {
        boolean doRollback = false;
        List<ExternalMessage> res = null;
        try
        {
            IlSession.startTransaction();
            AsyncMessageSubscription h_senderSubscription = null;
            // For role Both, the sender subscription found or created here is passed on, so the
            // receiver links to that same object without a second lookup.
            if ( input.getRole() == SubsriptionRole.Sender || input.getRole() == SubsriptionRole.Both )
                h_senderSubscription = subscribeToAsyncMsgAsSender( input );
            if ( input.getRole() == SubsriptionRole.Receiver || input.getRole() == SubsriptionRole.Both )
                res = subscribeToAsyncMsgAsReceiver( input, h_senderSubscription );
        }
        catch ( SenderSubscriptionCreationException e )
        {
            doRollback = true;
            IlMessage msg = new IlMessage( 3009, e, true );
            IlSession.getSession().getMessageStack().push( msg );
            throw e;
        }
        catch ( NoSenderSubscriptionFoundException e )
        {
            doRollback = true;
            IlMessage msg = new IlMessage( 3009, e, true );
            IlSession.getSession().getMessageStack().push( msg );
            throw e;
        }
        catch ( AlreadyHandledSubscriptionException e )
        {
            doRollback = true;
            IlMessage msg = new IlMessage( 3009, e, true );
            IlSession.getSession().getMessageStack().push( msg );
            throw e;
        }
        catch ( EpiIllegalStateException e )
        {
            doRollback = true;
            IlMessage msg = new IlMessage( 3009, e, true );
            IlSession.getSession().getMessageStack().push( msg );
            throw e;
        }
        catch ( Exception e )
        {
            doRollback = true;
            IlMessage msg = new IlMessage( 3009, e, true );
            IlSession.getSession().getMessageStack().push( msg );
            throw new RuntimeException( e );
        }
        finally
        {
            IlSession.endTransaction( !doRollback );
        }
        // The result is null for role Sender or when no pending message exists.
        return res;
    }

    /**
     * This method unsubscribes the receiver of a subscription
     * <p>
     * 
     * @param input
     *            - the message type and correlation Id of the subscription
     * @exception NoSenderSubscriptionFoundException
     *                - there is no sender's subscription for this message type and correlation Id
     * @exception AlreadyHandledSubscriptionException
     *                - the sender's subscription is invalid (already handled)
     */
    public void unsubscribeFromAsyncMsgs( FindSubscriptionInput input )
            throws NoSenderSubscriptionFoundException, AlreadyHandledSubscriptionException
    {
        // The lookup and validity checks run before the transaction starts.
        AsyncMessageSubscription h_senderSubscription = findSubscription( input );
        if ( h_senderSubscription == null )
        {
            throw new NoSenderSubscriptionFoundException( "No sender subscription found for message type "
                    + input.getMsgType() + " and correlation id " + input.getCorrelationId() );
        }
        if ( !h_senderSubscription.isValid() )
        {
            throw new AlreadyHandledSubscriptionException(
                    "Subscription already handled and not active for message type " + input.getMsgType()
                            + " and correlation id " + input.getCorrelationId() );
        }
        boolean doRollback = true;
        ErrorCode lockResult = ErrorCode.successCN;
        IlSession.startTransaction();
        try
        {
            lockResult = IlSession.lockObjectWithRetry( h_senderSubscription );
            if ( lockResult == ErrorCode.successCN )
            {
                // The subscription stays valid, and only the receiver link and completion status
                // are cleared.
                h_senderSubscription.setReceiverId( null );
                h_senderSubscription.setActCompletionStatus( null );
                doRollback = false;
            }
            else
            {
                // handle the case when the subscription is locked by another
                // thread
                throw new RuntimeException(
                        "Cant lock subscription for for message type " + input.getMsgType() + " and correlation id "
                                + input.getCorrelationId() );
            }
        }
        catch ( RuntimeException e )
        {
            throw e;
        }
        catch ( Exception e )
        {
            IlMessage msg = new IlMessage( 3009, e, true );
            IlSession.getSession().getMessageStack().push( msg );
        }
        finally
        {
            IlSession.endTransaction( !doRollback );
        }
    }

    /**
     * This method marks Subscription as handled (so it will not receive any future messages) for the given message type
     * and correlation ID.
     * <p>
     * 
     * @param input
     *            - the message type and correlation Id of the subscription
     */
    public void voidSubscription( FindSubscriptionInput input )
            throws NoSenderSubscriptionFoundException, AlreadyHandledSubscriptionException
    {
        AsyncMessageSubscription h_senderSubscription = findSubscription( input );
        if ( h_senderSubscription == null )
        {
            throw new NoSenderSubscriptionFoundException( "No sender subscription found for message type "
                    + input.getMsgType() + " and correlation id " + input.getCorrelationId() );
        }
        if ( !h_senderSubscription.isValid() )
        {
            throw new AlreadyHandledSubscriptionException(
                    "Subscription already handled and not active for message type " + input.getMsgType()
                            + " and correlation id " + input.getCorrelationId() );
        }
        boolean doRollback = true;
        ErrorCode lockResult = ErrorCode.successCN;
        IlSession.startTransaction();
        try
        {
            lockResult = IlSession.lockObjectWithRetry( h_senderSubscription );
            if ( lockResult == ErrorCode.successCN )
            {
                // The receiver link is kept and the subscription becomes invalid. After this,
                // every subscribe, unsubscribe and void call for the same key fails with an
                // exception.
                h_senderSubscription.setValid( false );
                h_senderSubscription.setActCompletionStatus( null );
                doRollback = false;
            }
            else
            {
                // handle the case when the subscription is locked by another
                // thread
                throw new RuntimeException(
                        "Cant lock subscription for for message type " + input.getMsgType() + " and correlation id "
                                + input.getCorrelationId() );
            }
        }
        catch ( RuntimeException e )
        {
            throw e;
        }
        catch ( Exception e )
        {
            IlMessage msg = new IlMessage( 3009, e, true );
            IlSession.getSession().getMessageStack().push( msg );
        }
        finally
        {
            IlSession.endTransaction( !doRollback );
        }
    }

    /**
     * This method finds an AsyncMessageSubscription with the message type and correlationID.
     * 
     * @param input
     * @return an AsyncMessageSubscription if there is a match Otherwise, returns null.
     */
    public AsyncMessageSubscription findSubscription( FindSubscriptionInput input )
    {
        AsyncMessageSubscription res = null;
        String pk = null;
        // Message type and correlation id form the object key. All lookups and Factory.Create use
        // the same key, so there is at most one subscription per pair.
        pk = Filter.twoKeysToObjName( input.getMsgType(), input.getCorrelationId() );
        AnyObjectHolder objH = new AnyObjectHolder();
        IlQuery.getEntityByKey( AsyncMessageSubscription.class, pk, objH );
        res = (AsyncMessageSubscription) objH.getValue();
        return res;
    }

    /**
     * This method finds an AsyncMessageSubscription which should handle the received message.
     * 
     * @param msg
     *            - the received message
     * @param msgHandler
     *            - the user message handler
     * @return the subscription which responsible for the msg
     */
    @SuppressWarnings( "null" )
    protected AsyncMessageSubscription findWaitingSubscription( ExternalMessage msg, IAsyncMsgHandler msgHandler )
    {
        AsyncMessageSubscription res = null;
        String pk = Filter.twoKeysToObjName( msg.getMessageType(), msg.getCorrelationId() );
        AnyObjectHolder objH = new AnyObjectHolder();
        int i = 0;
        // The key lookup is repeated up to 5 times and stops at the first hit. If all 5 attempts
        // find nothing, the message is treated as having no subscription.
        while ( i < 5 && objH.value == null )
        {
            IlQuery.getEntityByKey( AsyncMessageSubscription.class, pk, objH );
            i++;
        }
        res = (AsyncMessageSubscription) objH.getValue();
        if ( res == null || !res.isValid() )
        {
            return (AsyncMessageSubscription) null;
        }
        // The subscription is locked inside the caller's transaction. A lock failure throws
        // RuntimeException, which handleResponse turns into a rollback of the whole first phase.
        ErrorCode lockResult = IlSession.lockObjectWithRetry( res );

        if ( lockResult != ErrorCode.successCN )
        {
            throw new RuntimeException(
                    "Cant lock subscription for for message type " + msg.getMessageType() + " and correlation id "
                            + msg.getCorrelationId() );
        }
        if ( res == null )
        {
            return res;
        }
        // A subscription is a waiting one only if the sender maps to at least one process object,
        // and every such object exists and may wait for asynchronous messages. Any miss returns
        // null, so the message goes to the general unsolicited handler.
        List<String> oaIds = msgHandler.getProcessObjIDsBySenderID( res.getSenderId() );
        if ( oaIds == null || oaIds.isEmpty() )
        {
            return (AsyncMessageSubscription) null;
        }
        for ( String oaId : oaIds )
        {
            ProcessObject oa = ActivityManager.getInstance().getProcessObject( oaId );
            if ( oa == null ) return (AsyncMessageSubscription) null;
            else if ( !ActivityManager.getInstance().canWaitAsyncMsgsByStatus( oa ) )
            {
                return (AsyncMessageSubscription) null;
            }
        }

        return res;
    }

    /**
     * This method saves the asynchronous message into the database.
     * 
     * @param msg
     *            - the message object
     */
    protected void saveMessage( ExternalMessage msg )
    {
        // The insert runs with the current transaction suspended. The finally resumes it even when
        // the insert fails.
        Transaction.suspend();
        try
        {
            DataManagerFactory.get().insertObject( msg );
        }
        catch ( DataManagerException e )
        {
            throw new RuntimeException( "Save external message with id: " + msg.getMessageId() );
        }
        finally
        {
            Transaction.resume();
        }
    }

    /**
     * This method return a boolean value whether the received message is unsolicited.
     * 
     * @param message
     *            - the message object
     * @return true if the message unsolicited
     */
    protected boolean isUnsolicited( ExternalMessage message, IAsyncMsgHandler msgHandler,
            AsyncMessageSubscription subcription )
    {
        boolean res = false;
        String receiverID = subcription.getReceiverId();

        // The receiver's status is consulted only when a receiver is linked. The process object
        // checks below run in either case.
        if ( receiverID != null && receiverID.length() > 0 )
        {
            res = msgHandler.isUnsolicitedDueToReceiverStatus( message, subcription );
            if ( res )
            {
                return res;
            }
        }

        // No process objects, a missing one, or any one whose status makes the message unsolicited
        // makes the whole message unsolicited.
        List<String> oaIds = msgHandler.getProcessObjIDsBySenderID( subcription.getSenderId() );
        if ( oaIds == null || oaIds.isEmpty() )
        {
            return true;
        }
        for ( String oaId : oaIds )
        {
            ProcessObject oa = ActivityManager.getInstance().getProcessObject( oaId );
            if ( oa == null ) return true;
            else if ( msgHandler.isUnsolicitedDueToProcessObjectStatus( message, oa ) )
            {
                return true;
            }
        }
        return res;
    }

    /**
     * This method performs the actual invocation of the receiver (the waiting activity).
     * 
     * @param waitingSubscriber
     *            - the waiting subscription
     */
    protected void invokeReceiver( AsyncMessageSubscription waitingSubscriber )
            throws AsyncMessageHandlingException
    {
        String receiverId = waitingSubscriber.getReceiverId();

        // Cancel the receiver's automatic request records for this message type before reactivating it
        activityManager.cancelAutoReqRecords( receiverId, waitingSubscriber.getMessageType() );

        BaseStepInst stepInst = activityManager.getStepInstance( receiverId, false );
        if ( stepInst == null )
        {
            IlMessage msg = new IlMessage( 144 );
            IlSession.getSession().getMessageStack().push( msg );
            throw new AsyncMessageHandlingException( msg.localize() );
        }
        ProcessTask task = activityLayer.getTask( receiverId );
        if ( task == null )
        {
            IlMessage msg =
                    new IlMessage( 1000675, receiverId );
            IlSession.getSession().getMessageStack().push( msg );
            throw new AsyncMessageHandlingException( msg.localize() );
        }
        List locks = (activityLayer.getObjectsToLock(task));
        ProcessObject processObject = task.getProcessObject();

        // Only errorCN counts as a failure here. The locks of all objects returned for the task
        // are held for the whole re-activation.
        if ( IlSession.lockAndStartTransactionWithRetry( locks ) == ErrorCode.errorCN )
        {
            IlMessage msg = new IlMessage( 425 );
            IlSession.getSession().getMessageStack().push( msg );
            throw new AsyncMessageHandlingException( msg.localize() );
        }
        AsyncMessageHandlingException exception = null;
        boolean commit = true;
        boolean closeTransaction = true;
        try
        {
            activityLayer.onBeforeReactivate( processObject );
            Automatic activityInstance = (Automatic) activityManager.createActivity( task );
            if ( activityInstance == null )
            {
                IlMessage msg = new IlMessage( 146 );
                IlSession.getSession().getMessageStack().push( msg );
                throw new AsyncMessageHandlingException( msg.localize() );
            }
            IlSession.getSession().setActivityVal( activityInstance );
            activityInstance.setInNegotiation( false );
            ErrorCode retValue = activityInstance.lockActivity();
            if ( retValue != ErrorCode.successCN )
            {
                IlMessage msg = new IlMessage( 150 );
                IlSession.getSession().getMessageStack().push( msg );
                throw new AsyncMessageHandlingException( msg.localize() );
            }
            AssignmentStateTP.AssignmentState taskState = task.getTaskState(); 
            // A task that is already AC or CO, or is LO, is not processed. Returning here still
            // runs the finally, which commits, clears the handled mark and ends the transaction.
            if ( taskState == AssignmentStateTP.AC || taskState == AssignmentStateTP.CO )
            {
                IlMessage msg =
                        new IlMessage( 76, receiverId );
                IlSession.getSession().getMessageStack().push( msg );
                return;
            }
            else if ( taskState == AssignmentStateTP.LO )
            {
                IlMessage msg = new IlMessage( 75 );
                IlSession.getSession().getMessageStack().push( msg );
                return;
            }
            BooleanHolder completeHolder = new BooleanHolder( false );
            ActivityCompletionStatusHolder completionStatusHolder = new ActivityCompletionStatusHolder();

            retValue = activityInstance.processExternalMessages( completeHolder, completionStatusHolder );
            if ( retValue != ErrorCode.successCN )
            {
                IlMessage msg = new IlMessage( 1000677 );
                IlSession.getSession().getMessageStack().push( msg );
                throw new AsyncMessageHandlingException( msg.localize() );
            }

            // The activity completes only when the task is in state SF and processing reported
            // completion. A synchronized single-instance activity first processes the other
            // synchronized activities.
            if ( task.getTaskState() == AssignmentStateTP.SF && completeHolder.value )
            {
                if ( activityInstance instanceof SynchronizableSingleInst
                        && ( (Synchronizable) activityInstance ).isMarkedAsSynchronized() )
                {
                    ( (Synchronizable) activityInstance ).processAllOtherSyncActivities();
                }
                retValue = activityInstance.complete( completionStatusHolder.value );
                if ( retValue != ErrorCode.successCN )
                {
                    IlMessage msg =
                            new IlMessage( 1000676 );
                    IlSession.getSession().getMessageStack().push( msg );
                    throw new AsyncMessageHandlingException( msg.localize() );
                }
                else
                    closeTransaction = false;
            }
        }
        catch ( AsyncMessageHandlingException e )
        {
            commit = false;
            exception = e;
        }
        catch ( Exception e )
        {
            commit = false;
            IlMessage msg = new IlMessage( 3009, e, true );
            IlSession.getSession().getMessageStack().push( msg );
            exception = new AsyncMessageHandlingException( msg.localize() );
        }
        finally 
        {
            // The handled mark is cleared only on a commit that this method itself ends.
            if (closeTransaction && commit)
                                stepInst.setIsHandledVal(null);
            // The session's activity is reset on every path, so it never keeps the activity of
            // this re-activation.
            IlSession.getSession().setActivityVal( null );
            if ( closeTransaction && IlSession.endTransaction( commit ) != ErrorCode.successCN )
            {
                IlMessage msg = new IlMessage( 44 );
                IlSession.getSession().getMessageStack().push( msg );
                exception = new AsyncMessageHandlingException( msg.localize() );
            }
            // A failure to end the transaction replaces any earlier exception with message 44.
            if ( exception != null ) throw exception;
        }
    }

    /**
     * This method calls the user message handler with the unsolicited message
     * 
     * @param msgHandler
     *            - the user message handler
     * @param msg
     *            - the message object
     */
    protected void handleUnsolicitedMsg( ExternalMessage msg, IAsyncMsgHandler msgHandler )
    {
        msgHandler.handleGeneralUnsolicitedMessage( msg );
        // The message is removed after the general handler has seen it, within the caller's
        // transaction.
        msg.remove();
    }

    /**
     * This method subscribes only a sender of an asynchronous message.
     * <p>
     * 
     * @param input
     *            - the sender's ID, message type and correlationId
     */
    protected AsyncMessageSubscription subscribeToAsyncMsgAsSender( SubscribeInput input )
            throws SenderSubscriptionCreationException
    {
        AsyncMessageSubscription res = null;
        String pk = null;
        pk = Filter.twoKeysToObjName( input.getMsgType(), input.getCorrelationId() );
        AnyObjectHolder objH = new AnyObjectHolder();
        IlQuery.getEntityByKey( AsyncMessageSubscription.class, pk, objH );
        res = (AsyncMessageSubscription) objH.getValue();
        // An existing valid subscription is returned unchanged, and its sender id is not updated.
        // An invalid one blocks re-subscription of the same pair.
        if ( res != null )
        {
            if ( !res.isValid() )
            {
                SenderSubscriptionCreationException ascExc =
                        new SenderSubscriptionCreationException( "Subscription with primary key: " + pk
                                + " already exists and doesn't valid." );
                throw ascExc;
            }
            else
            {
                return res;
            }
        }
        res = (AsyncMessageSubscription) Factory.Create( AsyncMessageSubscription.class, pk );
        if ( res == null )
        {
            SenderSubscriptionCreationException ascExc =
                    new SenderSubscriptionCreationException( "Cant create subscription with primary key: " + pk );
            throw ascExc;
        }
        else
        // bind the new object
        {
            res.setSenderId( input.getSenderId() );
            res.setMessageType( input.getMsgType() );
            res.setCorrelationId( input.getCorrelationId() );
            // A new subscription starts valid and without a receiver.
            res.setValid( true );
        }
        return res;
    }

    /**
     * This method subscribes only a receiver of an asynchronous message.
     * <p>
     * 
     * @param input
     *            - the receiver's ID, message type and correlationId
     * @param senderSubscription
     *            - the sender's subscription, or null to look it up
     * @exception NoSenderSubscriptionFoundException
     *                - receiver wants to subscribe but there is no sender's subscription for this message type and
     *                correlation Id
     * @exception AlreadyHandledSubscriptionException
     *                - receiver wants to subscribe but the sender's subscription is invalid (already handled)
     */
    protected List<ExternalMessage> subscribeToAsyncMsgAsReceiver(
            SubscribeInput input,
            AsyncMessageSubscription senderSubscription )
            throws NoSenderSubscriptionFoundException, AlreadyHandledSubscriptionException
    {
        List<ExternalMessage> res = null;
        AsyncMessageSubscription h_senderSubscription = senderSubscription;
        if ( h_senderSubscription == null ) h_senderSubscription = findSubscription( input );
        if ( h_senderSubscription == null )
        {
            throw new NoSenderSubscriptionFoundException( "No sender subscription found for message type "
                    + input.getMsgType() + " and correlation id " + input.getCorrelationId() );
        }
        if ( !h_senderSubscription.isValid() )
        {
            throw new AlreadyHandledSubscriptionException(
                    "Subscription already handled and not active for message type " + input.getMsgType()
                            + " and correlation id " + input.getCorrelationId() );
        }
        // link the receiver only if it is not already the subscription's receiver,
        // the pending messages are returned in either case
        if ( h_senderSubscription.getReceiverId() == null
                || !h_senderSubscription.getReceiverId().equals( input.getReceiverId() ) )
        {
            // The subscription is locked only when the receiver changes. A lock failure throws
            // RuntimeException.
            ErrorCode lockResult = IlSession.lockObjectWithRetry( h_senderSubscription );

            if ( lockResult == ErrorCode.successCN )
                h_senderSubscription.setReceiverId( input.getReceiverId() );
            else
            {
                // handle the case when the subscription is locked by another
                // thread
                throw new RuntimeException(
                        "Cant lock subscription for for message type " + input.getMsgType() + " and correlation id "
                                + input.getCorrelationId() );
            }
        }

        res = findPendingMessages( h_senderSubscription );
        return res;
    }

    /**
     * This method passes a message that is unsolicited for its subscription to the user message handler, within a
     * transaction holding the locks of the receiver's task.
     * 
     * @param waitingSubscriber
     *            - the subscription the message belongs to
     * @param message
     *            - the message object
     * @param msgHandler
     *            - the user message handler
     */
    protected void handleSpecificUnsolicitedMsg( AsyncMessageSubscription waitingSubscriber, ExternalMessage message,
            IAsyncMsgHandler msgHandler )
            throws AsyncMessageHandlingException
    {
        String receiverId = waitingSubscriber.getReceiverId();

        activityManager.cancelAutoReqRecords( receiverId, waitingSubscriber.getMessageType() );
        BaseStepInst stepInst = activityManager.getStepInstance( receiverId, true );
        if ( stepInst == null )
        {
            IlMessage msg = new IlMessage( 144 );
            throw new AsyncMessageHandlingException( msg.localize() );
        }
        ProcessTask task = activityLayer.getTask( receiverId );
        if ( task == null )
        {
            throw new AsyncMessageHandlingException( "The task with ID " + receiverId + " wasn't found" );
        }
        List locks = activityLayer.getObjectsToLock( task );

        // The handler runs while the locks of the receiver's task are held. Any exception it
        // throws rolls back only this transaction.
        if ( IlSession.lockAndStartTransactionWithRetry( locks ) == ErrorCode.errorCN )

        {
            IlMessage msg = new IlMessage( 425 );
            throw new AsyncMessageHandlingException( msg.localize() );
        }
        AsyncMessageHandlingException exception = null;
        boolean commit = true;
        try
        {
            // Every exception from the handler, checked or not, becomes
            // AsyncMessageHandlingException and forces a rollback.
            msgHandler.handleSpecificUnsolicitedMessage( message );

        }
        catch ( Exception e )
        {
            commit = false;
            exception = new AsyncMessageHandlingException( "Unexpected Exception", e );
        }
        finally
        {
            // A failure to end the transaction replaces any earlier exception with message 44. The
            // exception then aborts the caller's first phase.
            if ( IlSession.endTransaction( commit ) != ErrorCode.successCN )
            {
                IlMessage msg = new IlMessage( 44 );
                exception = new AsyncMessageHandlingException( msg.localize() );
            }
            if ( exception != null ) throw exception;
        }
    }

    /**
     * This method find pending messages.
     * 
     * @param receiverSubscription
     *            - the subscription whose messages are looked for
     * @return list of pending message
     */
    protected List<ExternalMessage> findPendingMessages(
            AsyncMessageSubscription receiverSubscription )
    {
        List<ExternalMessage> res = null;
        try
        {
            DataManager dm = DataManagerFactory.get();
            ExternalMessage exampleMsg = (ExternalMessage) dm.createTemporary( ExternalMessage.class );
            exampleMsg.setMessageType( receiverSubscription.getMessageType() );
            exampleMsg.setCorrelationId( receiverSubscription.getCorrelationId() );
            exampleMsg.setStepInstanceId( null );
            List<ExternalMessage> msgList = new ArrayList<ExternalMessage>();
            dm.queryByExample( exampleMsg, msgList );
            // null, not an empty list, is returned when no message matches.
            if ( msgList != null && !msgList.isEmpty() ) res = msgList;
        }
        catch ( DataManagerException e )
        {
            e.printStackTrace();
            throw new RuntimeException( e );
        }
        return res;
    }
}
