/*
 * Keeps deferred requests that each name a configured operation and a start date, and later runs
 * that operation by reflection. registerRequest checks the operation and may move the start date
 * to the next business day or working hour. It then stores a new request with status AC.
 * handleRequest locks an AC request, runs its operation through runOperation and executeOperation,
 * and marks it CO. cancelRequest and scheduleRequest change pending requests. A lazily created
 * shared instance serves the static entry points and holds the operation list, which is loaded by
 * a named query, set up row by row by initOperation and sorted by priority.
 */
package mellano.oms.ocs;

import mellano.epi.calendar.CalendarManagerFactory;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.Transaction;
import mellano.epi.error.AssertionException;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.lock.LockException;
import mellano.epi.lock.LockManager;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.lock.LockNotAvailableException;
import mellano.epi.lock.LockType;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.bpaproxy.AutoLaunchManager;
import mellano.oms.bpaproxy.AutoLaunchScan;
import mellano.oms.bpaproxy.FatalErrorDuringRequestHandlingException;
import mellano.oms.bpaproxy.FutureOperation;
import mellano.oms.bpaproxy.FutureRequest;
import mellano.oms.bpaproxy.FutureRequestHolder;
import mellano.oms.bpaproxy.FutureRequestSet;
import mellano.oms.bpaproxy.db.TBAUTO_OPERATIONS;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.OmsBizCalendar;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.RequestStatusTP;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Abstract entity whose single shared instance comes from getInstance. Its instance methods hold
 * the request and operation logic, and the static methods wrap them.
 */
public abstract class AutoLaunch extends IlEntity implements BusinessObject, NonTransactional 
{
    /** Name of the primary key in TBLE file. **/
    public static final String atch$AutoLaunch$PrimaryKey = "ObjName";
    /**
     * Priority that initOperation gives a row with no priority set. sortAllFutureOperations sorts
     * in ascending order, so such operations come after any with a lower value.
     */
    public static final int MIN_OP_PRIORITY = 9;

    /**
     * volatile lets a thread that reads a non-null value in getInstance see the fully created
     * object made in createInstance.
     */
    private static volatile AutoLaunch autoLaunch;
    /**
     * Null until loadAllFutureOperations runs. It is then sorted in place and refreshed by
     * reloadAllFutureOperations.
     */
    private List<FutureOperation> allOperations;


    /**
     * Looks up an entity by its ObjName key through the data manager, using AutoLaunch as the
     * class.
     */
    public static IlEntity find(String pk) 
    {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(AutoLaunch.class, pk);
    }

    /**
     * Creates a new entity with the given key through the data manager. A DataManagerException is
     * passed on to the caller.
     */
    public static IlEntity create(String pk) throws DataManagerException 
    {
        return (IlEntity) DataManagerFactory.get().create(AutoLaunch.class, pk);
    }
    

    /**
     * Fast path without locking. Only the first callers, who still see null, enter the
     * synchronized createInstance.
     */
    public static AutoLaunch getInstance()
    {
        if ( autoLaunch == null ) {
            createInstance();
        }
        return autoLaunch;
    }

    private static synchronized void createInstance()
    {
        // Checked again under the class lock, because two threads can both see null in
        // getInstance. Without this check a second instance could replace the first.
        if ( autoLaunch == null ) {
            autoLaunch = (AutoLaunch) Factory.CreateAnon(AutoLaunch.class);
        }
    }
    
    
    /**
     * Returns the live list, not a copy, so sorting or refreshing later changes what callers hold.
     */
    public List<FutureOperation> getAllOperations() {
        return allOperations;
    }

    protected void setAllOperations(List<FutureOperation> operations) {
        this.allOperations = operations;
    }

    
    
    
    /**
     * Overloaded version without calendar name
     */
    public static FutureRequest registerRequest(Date iStartDate, String iOperationCode, String iInputStr) 
    {
       // Uses the default calendar and leaves the step instance id and interface name unset.
       return getInstance().registerRequest(iStartDate, iOperationCode, iInputStr, null, null, null);
    }
    
    
    
    /**
     * Overloaded version with (added) parameter calendar name
     */
    public static FutureRequest registerRequest(Date iStartDate, String iOperationCode, String iInputStr, String calendarName) 
    {
       return getInstance().registerRequest(iStartDate, iOperationCode, iInputStr, calendarName, null, null);
    }
    
    /**
     * interval is in minutes and must be positive. Otherwise message 3098 is pushed and an
     * exception is thrown. The 60L factor makes the product long, so interval 40000 gives
     * 2,400,000,000 ms without int overflow. Interval 5 gives now plus 300,000 ms.
     */
    public static FutureRequest registerRequest(int interval, String operationCode, String inputStr, String stepInstanceId, String interfaceName) throws EpiIllegalArgumentException 
    {
        if(interval <= 0) {
            IlMessage msg = new IlMessage(3098);
            IlSession.getSession().getMessageStack().push(msg); 
            throw new EpiIllegalArgumentException(msg.getMsgText());
        }
        // set start date according to interval (in minutes)
        Date startDate = new Date(new Date().getTime() + interval * 60L * 1000L);
        return getInstance().registerRequest(startDate, operationCode, inputStr, null, stepInstanceId, interfaceName);
    }
    
    /**
     * Instance form of the three-argument static overload.
     */
    public FutureRequest createNewRequest(Date iStartDate, String iOperationCode, String iInputStr)
    {
       return registerRequest(iStartDate, iOperationCode, iInputStr, null, null, null);
    }
    
    
    
    /**
     * Returns the stored request, or null on any failure, with message 3009 pushed. It also
     * returns null when the commit does not succeed.
     */
    private FutureRequest registerRequest(Date iStartDate, String iOperationCode, String iInputStr, String calendarName, String stepInstanceId, String interfaceName) 
    {
        try {
            // Check if operation code exists in the db
            FutureOperation operation = getInstance().getOperationByCode(iOperationCode);
            
            // getOperationByCode gives null both for an unknown code and for a row whose method
            // could not be resolved, so both are rejected here. The AssertionException is caught
            // below and turns into a null result.
            if ( operation == null )
            {
                IlMessage msg = new IlMessage(148, FutureOperation.class.getName() + ":" + iOperationCode);
                IlSession.getSession().getMessageStack().push(msg);
                throw new AssertionException(msg.localize());
            }
            
            
            Date availableStartDate = iStartDate;
            //Map request startDate according to bus. cal != Production cal
            if ( AutoLaunchScan.autoUseBusCal ||  AutoLaunchManager.autoUseBusCal ) 
            {
                boolean instOfOmsBizCalendar = false;
                if ( calendarName != null )
                    instOfOmsBizCalendar = CalendarManagerFactory.get().find(calendarName) instanceof OmsBizCalendar;
                else
                	instOfOmsBizCalendar = CalendarManagerFactory.get().find() instanceof OmsBizCalendar;
                //Check if user production cal belongs to OmsBizCalendar
                if ( instOfOmsBizCalendar == false ) {
                    IlMessage msg = new IlMessage(3102);
                    IlSession.getSession().getMessageStack().push(msg);
                    throw new Exception(msg.getMsgText());
                }
                // Repeats the same lookup. The cast relies on the instanceof check just above.
                OmsBizCalendar calendar = (OmsBizCalendar) (calendarName != null ? CalendarManagerFactory.get().find(calendarName) : CalendarManagerFactory.get().find());
                //Return the next available business day and/or working hour according to the request start date
                if ( !calendar.isBizDayAndWorkingHour(iStartDate) ) {
                    availableStartDate = calendar.nextBizDay(iStartDate,true);
                }
            }

            
            // The transaction opens only after validation, so earlier failures never leave one
            // open.
            IlSession.startTransaction();
            FutureRequest iReqObj = (FutureRequest) Factory.CreateAnon(FutureRequest.class);
            // The new object's string form, through Utils.strCast, becomes its request id.
            String lId =  Utils.strCast(iReqObj);
            iReqObj.setRequestId(Utils.strCast(lId));
            iReqObj.setStartDate(availableStartDate);
            iReqObj.setOperationCode(iOperationCode);
            // New requests start as AC, the only status that handleRequest and scheduleRequest
            // accept.
            iReqObj.setRequestStatus(RequestStatusTP.AC);
            iReqObj.setOperationInput(Utils.strCast(iInputStr));
            iReqObj.setStepInstanceId(stepInstanceId);
            iReqObj.setInterfaceName(interfaceName);

            // use the default number of retries from the operation
            Integer numOfRetries = operation.getNumberOfRetries();
            // When the operation has no retry count, the request's retries-left value is not set.
            if ( numOfRetries != null ) {
                iReqObj.setRetryAttemptsLeft(numOfRetries);
            }
            
            // On a commit that does not succeed, endTransaction(false) is called and control falls
            // through to return null.
            if ( IlSession.endTransaction(true) == ErrorCode.successCN ) {
                return iReqObj;
            }
            else {
               IlSession.endTransaction(false);
            }
            
            
        }
        catch ( Exception e )
        {
            // Calendar, assertion and creation errors all end here as message 3009, so callers see
            // null rather than an exception.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }

        return null;
    }
    
    
    /**
     * Default hook that returns success whatever it is given. Subclasses may override it.
     */
    public ErrorCode postProcess(String requestID, ErrorCode executionCode) {
        return ErrorCode.successCN;
    }
    
    
    
    /**
     * Sets the request's start date to the current time plus the given interval.
     */
    public static ErrorCode scheduleRequest(String requestId, int newInterval)
    {
        // A value that is not positive pushes message 3098 and returns errorCN, where the minutes
        // overload of registerRequest throws instead.
        if(newInterval <=0){
           IlMessage msg = new IlMessage(3098);
           IlSession.getSession().getMessageStack().push(msg); 
           return ErrorCode.errorCN; 
        }
        // The value is added as milliseconds. newInterval 5000 gives a start date five seconds
        // from now.
        Date newStartDate = new Date(new Date().getTime() + new Integer(newInterval).longValue() );
        return scheduleRequest(requestId,newStartDate);
    }
    
    /**
     * Returns fatalCN for a missing request and for status AC, CO or FA. NA returns success
     * without running anything. Any other status, such as SE, runs the operation again through
     * executeOperation.
     */
    public ErrorCode processRequest(String requestID) {
        
        FutureRequest request = getRequestByRequestId(requestID);
        
        if (request != null) {
            RequestStatusTP.RequestStatus status = request.getRequestStatusAsDomain();
            
            if ((status != RequestStatusTP.AC) && (status != RequestStatusTP.CO) &&
                    (status != RequestStatusTP.FA)) {
                if (status == RequestStatusTP.NA)
                    return ErrorCode.successCN;
                //otherwise re-execute the operation
                else
                    return executeOperation(request);
                
            } else
                return ErrorCode.fatalCN;
        }
        return ErrorCode.fatalCN;
    }
    

    
    /**
     * Runs one AC request under a write lock and marks it CO. Returns errorCN for a null id, a
     * missing or non-AC request, an unavailable lock, a failed run or any exception.
     */
    public static ErrorCode handleRequest(String iRequestId)
    {
        FutureRequest lReqObj;
        LockManager lock = null;
        IlSession oldSession = null;
        IlSession cursession = null;
        ActivityManager mgr = ActivityManager.getInstance();

        if ( iRequestId == null )
            return ErrorCode.errorCN;

        try
        {
            lReqObj = getInstance().getRequestByRequestId(iRequestId);
            // Only active requests are handled, so one already completed or cancelled is not run
            // twice.
            if (lReqObj == null || lReqObj.getRequestStatusAsDomain() != RequestStatusTP.AC) {
                return ErrorCode.errorCN;
            }

            cursession = IlSession.getSession();
            // A nonzero ref count means the caller is inside a transaction. A separate session is
            // then taken from ActivityManager for this work, and the caller's session is kept so
            // that finally can restore it.
            if (cursession.getTransaction().getRefCount() != 0) {
                oldSession = IlSession.getSession();
                cursession = mgr.getAndActivateSession();
            }
            lock = LockManagerFactory.get();
            
            try {
                // LockNotAvailableException returns errorCN with no message. Any other
                // LockException pushes message 3009 to the session that is in use.
                lock.lock(cursession, lReqObj, LockType.writeCN, 0);

            } catch (LockNotAvailableException ex) {
                return ErrorCode.errorCN;
            } catch (LockException ex) {
                IlMessage msg = new IlMessage(3009, ex, true);
                cursession.getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }

            //Execute
            if ( runOperation(lReqObj) != ErrorCode.successCN ) {
                lock.unlock(cursession, lReqObj, LockType.writeCN);
                return ErrorCode.errorCN;
            }
            
            // The CO status is committed only if the setter reports success. Otherwise the
            // transaction is ended with false.
            IlSession.startTransaction();
            if (lReqObj.setRequestStatus(RequestStatusTP.CO) == ErrorCode.successCN ) {
                IlSession.endTransaction(true);
            }
            else {
                IlSession.endTransaction(false);
            }
            //Unlock 
            lock.unlock(cursession, lReqObj, LockType.writeCN);
            return ErrorCode.successCN;
        }

        catch ( Exception e )
        {
            // Messages here go to whichever session is current, which may be the borrowed one.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        finally{
            
            // Runs on every return after a session was borrowed. It flushes that session's
            // messages, hands it back to ActivityManager and makes the caller's session current
            // again.
            if (oldSession != null)
            {
                cursession.getMESSAGE_STACKVal().flush();
                mgr.returnAndDeactivateSession(cursession);
                oldSession.setCurrentIlSession();
            }
        }
        
    }
    
    
    /**
     * Only AC or SE requests can be cancelled. They are set to NA, which processRequest treats as
     * done. The commit result is not checked.
     */
    public static ErrorCode cancelRequest(String iRequestId) 
    {
        if ( iRequestId == null )
            return ErrorCode.errorCN;

        FutureRequest lReqObj = getInstance().getRequestByRequestId(iRequestId);
        if ( lReqObj == null || ( lReqObj.getRequestStatusAsDomain() != RequestStatusTP.AC &&   lReqObj.getRequestStatusAsDomain() != RequestStatusTP.SE)) {
            return ErrorCode.errorCN;
        }
        IlSession.startTransaction();
        lReqObj.setRequestStatus(RequestStatusTP.NA);
        IlSession.endTransaction(true);
        return ErrorCode.successCN;
    } //cancelRequest
    
    public static ErrorCode scheduleRequest(String iRequestId, Date iNewDate)
    {
        // Uses the default calendar.
        return scheduleRequest(iRequestId, iNewDate, null);
    }
    
    /**
     * Maps the date with the same calendar rules as registerRequest before looking at the id. A
     * calendar that is not an OmsBizCalendar therefore gives errorCN even for a null id.
     */
    public static ErrorCode scheduleRequest(String iRequestId, Date iNewDate, String calendarName)
    {
        try {
            // Check if startDate of the request complies with the business calendar
            Date availableStartDate = iNewDate;
            if ( AutoLaunchScan.autoUseBusCal || AutoLaunchManager.autoUseBusCal) {
                boolean instOfOmsBizCalendar = false;
                if (calendarName != null)
                    instOfOmsBizCalendar = CalendarManagerFactory.get().find(calendarName) instanceof OmsBizCalendar;
                else 
                    instOfOmsBizCalendar = CalendarManagerFactory.get().find() instanceof OmsBizCalendar;
                //Check if user production cal belongs to OmsBizCalendar
                if ( instOfOmsBizCalendar == false ) {
                    IlMessage msg = new IlMessage(3102);
                    IlSession.getSession().getMessageStack().push(msg);
                    throw new Exception(msg.getMsgText());
                }
                OmsBizCalendar calendar = (OmsBizCalendar) (calendarName != null ? CalendarManagerFactory.get().find(calendarName) : CalendarManagerFactory.get().find());
                //Return the next available business day and/or working hour according to the request start date
                if ( !calendar.isBizDayAndWorkingHour(iNewDate) ) {
                    availableStartDate = calendar.nextBizDay(iNewDate,true);
                }
            }
    
            if ( iRequestId == null )
                return ErrorCode.errorCN;
            FutureRequest lReqObj = getInstance().getRequestByRequestId(iRequestId);
            
            // Only active requests can be moved to a new start date.
            if (lReqObj == null || lReqObj.getRequestStatusAsDomain() != RequestStatusTP.AC ) {
                return ErrorCode.errorCN;
            }
            
            IlSession.startTransaction();
            lReqObj.setStartDate(availableStartDate);
            IlSession.endTransaction(true);
            return ErrorCode.successCN;
            
        } 
        catch ( Exception e )
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    
    /**
     * The holder starts as null, so the result is null unless getEntityByKey stores an entity in
     * it.
     */
    public FutureRequest getRequestByRequestId(String requestId) 
    {
        FutureRequest request = null;
        AnyObjectHolder lRequestH = new AnyObjectHolder(request);
        IlQuery.getEntityByKey(FutureRequest.class, requestId, lRequestH);
        request = (FutureRequest)lRequestH.value;
        return request;
    }
    
        
    /**
     * Output-parameter form for callers that work with FutureRequestHolder.
     */
    public static void getRequestByRequestId(String iRequestId, FutureRequestHolder o_iRequestObj) 
    {
        FutureRequest request = getInstance().getRequestByRequestId(iRequestId);
        o_iRequestObj.value = request;
    }

    
    /**
     * Turns any exception from executeOperation, such as one from the lookup or the object
     * factory, into errorCN with message 3009.
     */
    public static ErrorCode runOperation(FutureRequest iRequest) 
    {
        try {
            return getInstance().executeOperation(iRequest);
        } 
        catch ( Exception e )
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    
    /**
     * Runs the operation specified in a request.
     * 
     * @param request
     */
    protected ErrorCode executeOperation(FutureRequest request) {
        
        // Reconstruct the operation class from the code
        FutureOperation operation = getOperationByCode(request.getOperationCode());
        // An unknown code, or one whose method did not resolve, is a fatal result, not a retryable
        // error.
        if (operation == null) {
            IlMessage msg = new IlMessage(148, FutureOperation.class.getName() + ":" + request.getOperationCode());
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.fatalCN;
        }
        
        // Class and Method were resolved once by initOperation and are reused here.
        Class operationClass = operation.getOperationClass();
        Method operationMethod = operation.getOperationMethod();
        
        // Create only in case its non-static method
        Object contextObj = null;
        // The flag is set only for non-static methods. Static methods are invoked with a null
        // target.
        if (operation.isCreateOperationContextObj())
            contextObj = Factory.CreateAnon(operationClass);
        
        // construct the array of arguments
        Object[] args = new Object[operationMethod.getParameterTypes().length];
        // initOperation allows at most one parameter, so the array has length 0 or 1. When it has
        // one slot, that slot gets the request's input string.
        if (args.length == 1)
            args[0] = request.getOperationInput();
        
        try {
            // Any normal return counts as success, whatever the method returns.
            operationMethod.invoke(contextObj, args);
            return ErrorCode.successCN;
        } catch (IllegalAccessException e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.fatalCN;
            
        } catch (IllegalArgumentException e) {
            
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.fatalCN;
            
        } catch (InvocationTargetException e) {
            
            // The invoked method's own exception is unwrapped for the message.
            // FatalErrorDuringRequestHandlingException maps to fatalCN, and any other exception to
            // errorCN.
            IlMessage msg = new IlMessage(3009, e.getCause(), true);
            IlSession.getSession().getMessageStack().push(msg);
            if (e.getCause() instanceof FatalErrorDuringRequestHandlingException) {
                return ErrorCode.fatalCN;
            }
            return ErrorCode.errorCN;
        }
    }
    
    
    /**
     * Looks up by code as the key, using the same holder pattern as getRequestByRequestId.
     */
    public FutureOperation getOperationByCode(String operationCode) 
    {
        FutureOperation operation = null;
        AnyObjectHolder lRequestH = new AnyObjectHolder(operation);
        IlQuery.getEntityByKey(FutureOperation.class, operationCode, lRequestH);
        operation = (FutureOperation)lRequestH.value;
        // A row that initOperation refused has no method and is not an operation.
        if (operation != null && operation.getOperationMethod() == null)
            return null;
        return operation;
    }
    
    
    public static void getOperationByCode(String iCode, StringHolder oClass, StringHolder oMethod, StringHolder oObject) 
    {
        FutureOperation operation = getInstance().getOperationByCode(iCode);
        // When no usable operation is found, the three holders are left as they were.
        if (operation != null) {
            oClass.value = operation.getClassName(); 
            oMethod.value = operation.getMethodName(); 
            oObject.value = operation.getObjectName();
        }
    }
    
    
    /**
     * Returns an instance of FutureRequestSet
     */
    public FutureRequestSet createRequestSet()
    {
        // Creates an empty set through the object factory.
        return (FutureRequestSet) Factory.CreateAnon(FutureRequestSet.class);
    }
    
    
    /**
     * Throws DataManagerException when the id is unknown. The status attribute alone is written
     * straight away only when no transaction is open (ref count 0) or the transaction is
     * suspended. Otherwise no direct write is made here.
     */
    public void updateRequestStatusInDB(String requestId, RequestStatusTP.RequestStatus status) throws DataManagerException {
        FutureRequest request = getRequestByRequestId(requestId);
        
        if (request == null)
            throw new DataManagerException("FutureRequest with ID" + requestId + " was not found");
        
        request.setRequestStatus(status);
        
        if (IlSession.getSession().getRefCounterVal() == 0 || Transaction.isSuspended() ) {
            Attribute [] attrsToUpdate = {FutureRequest._requestStatus};
            DataManagerFactory.get().updateAttributes(request, attrsToUpdate);
        }
    }
    
    
    public List<FutureOperation> loadAllFutureOperations() {
        
        IlQuery lQuery = null;
        IlQueryHolder lQueryH = new IlQueryHolder(lQuery);
        // Fetches the named query allFutureOperations into the holder.
        IlQuery.getTheQuery("allFutureOperations",lQueryH);
        lQuery = lQueryH.value;
        
        // execute query
        List<FutureOperation> operations = new ArrayList<FutureOperation>();
        // The results fill a fresh list, which then replaces any earlier list before sorting.
        lQuery.executeQuery(operations);
        
        // set the operations list in the AutoLaunch object
        setAllOperations(operations);
        
        // sort operations in the list according to their priority
        return sortAllFutureOperations();
    }
    
    
    // Refresh the operations
    public List<FutureOperation> reloadAllFutureOperations() {
        
        // Refreshes only the operations already held, so rows added to or removed from the table
        // since loading are not picked up.
        if (allOperations != null && !allOperations.isEmpty()) {
            
            for (FutureOperation operation : allOperations) {
                operation.refresh(false);
            }
        }
        
        // sort refreshed operations in the list according to their priority
        return sortAllFutureOperations();
    }
    
    
    /**
     * Sort operations according to  their priority:
     * First operation to be loaded is with highest priority.
     */
    protected List<FutureOperation> sortAllFutureOperations() {
        
        // Ascending by priority, so values 3, 9, 1 become 1, 3, 9. A null list or one with a
        // single element is returned unchanged.
        if (allOperations != null && allOperations.size() > 1) {
            Collections.sort(allOperations, new Comparator<FutureOperation>() {
                public int compare(FutureOperation oper1, FutureOperation oper2) {
                    return  oper1.getPriority() - oper2.getPriority();
                }
            });
        }
        
        return allOperations;
    }
    
    
    /**
     * Fills operation from a table row. When the priority is null or equals Integer.MIN_VALUE+1,
     * it is set to MIN_OP_PRIORITY. Each refusal below pushes a message and throws
     * AssertionException.
     */
    protected FutureOperation initOperation(TBAUTO_OPERATIONS autoOperation, FutureOperation operation) 
    {

        // Set priority value if was not set
        if (autoOperation.getOPERATION_PRIORITY() == null || autoOperation.getOPERATION_PRIORITY() == Integer.MIN_VALUE+1) operation.setPriority(AutoLaunch.MIN_OP_PRIORITY);
        
        // set operation class attribute
        Class operationClass = null; 
        try {
            // A class name that cannot be loaded is refused with message 3121.
            operationClass = Class.forName(autoOperation.getOPERATION_CLASS());
            operation.setOperationClass(operationClass);
        } catch (ClassNotFoundException e) {
            IlMessage msg = new IlMessage(3121);
            IlSession.getSession().getMessageStack().push(msg);
            throw new AssertionException(msg.localize());
        }

        // set operation method attribute
        Method operationMethod = null;
        // getMethods lists only public methods, inherited ones included. The first one whose name
        // matches is taken, and overloads are not told apart by their parameters.
        Method[] methods = operationClass.getMethods();
        for(int i=0; i<methods.length; i++) { 
            if( (methods[i].getName()).equals(autoOperation.getOPERATION_METHOD()) ) {
                operationMethod = methods[i];
                break;
            }
        }
        // No public method with that name: refused with message 389.
        if (operationMethod == null) {
            IlMessage msg = new IlMessage(389);
            IlSession.getSession().getMessageStack().push(msg);
            throw new AssertionException(msg.localize());
        }
        operation.setOperationMethod(operationMethod);

        // arguments list
        int numOfArgs = operationMethod.getParameterTypes().length;
        // More than one parameter is refused with message 3122. This keeps the argument array in
        // executeOperation at zero or one elements.
        if (numOfArgs > 1) {
            IlMessage msg = new IlMessage(3122);
            IlSession.getSession().getMessageStack().push(msg);
            throw new AssertionException(msg.localize());            
        }

        // check if the method is not static
        if (!Modifier.isStatic(operationMethod.getModifiers())) {
            operation.setCreateOperationContextObj(true);
        }

        return operation;
    }
}
