package mellano.oms.infra;

import mellano.epi.error.AssertionException;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.ofc.foundation.AppInitializer;
import mellano.ofc.process.AbstractActivity;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract class - holds the implementation of error management framework.
 * 
 */
public abstract class Error extends mellano.oms.infra.IlEntity implements BusinessObject
{
    public static final String atch$Error$PrimaryKey = "ObjName";

    /**
     * Class Type that holds the class that is instantiated by Report method if no class name is
     * passed.
     * 
     */
    private static Class ms_defaultErrorClass = mellano.oms.infra.Error.class;

    /**
     * Error type code for functional errors.
     * 
     */
    public static String functionalErrorTypeCN = "FUN";

    /**
     * Error status - @see ErrorStatus types
     * 
     */
    private ErrorStatus status = ErrorStatus.initialCN;
    /**
     * Message Stack
     * 
     */
    protected IlMessageStack msgStack;
    /**
     * Algorithms list - a list of selected algorithms
     * 
     */
    protected List algorithms = new ArrayList();

    /**
     * Map which holds all the algorithms retrieved so far, keyed by their parameters.
     * 
     */
    private static Map algorithmsStorage = new HashMap();

    /**
     * Current algorithm - the algorithm which is executed
     * 
     */
    private ErrorHandler currAlg;

    /**
     * Index in the algorithms list - set to -1 and incremented at the beginning of execution.
     * 
     */
    private int currAlgIndex = -1;

    /**
     * Sub Errors of this Error Object which have not been handled.
     */
    private List subErrors;

    /**
     * Internal attribute to indicate if we must handle this error locally because we are making a
     * report inside a handle
     * 
     */
    private boolean localHandle;

    /**
     * The return value for this error
     * 
     * The value is null by default; it is then derived from the 'continue' flag. This is the
     * return value that the Activity should return to the caller. Algorithms can set this
     * attribute.
     */
    private ActivityCompletionStatusTP.ActivityCompletionStatus returnValue;

    /**
     * The 'continue' flag for this Error
     * 
     * The value is false in default This is the value that indicates that the flow should continue.
     * Relevant only if no return value was set.
     */
    private boolean canContinue = false;

    /**
     * The Log for editing debug and info
     * 
     */
    private Log log = LogManagerFactory.get().find(getClass());

    /**
     * The objName property holds the OBJ_NAME
     * 
     * This is the getter for the obj_name db field
     * 
     */
    public abstract String getObjName();

    /**
     * The objName property holds the OBJ_NAME
     * 
     * This is the setter for the obj_name db field
     * 
     * 
     * @param value
     *            The String value
     */
    public abstract void setObjName(String value) throws ReadOnlyAttributeException;

    /**
     * This method returns the ErrorInfo specialization object. A getter for the base-class
     * attribute
     * 
     * @return mellano.oms.infra.ErrorInfo - the errorInfo specialization object This is meant to be
     *         overridden - @see mellano.oms.infra.Error#seterrorInfo method
     */
    public abstract ErrorInfo geterrorInfo();

    /**
     * Sets the errorInfo object with a certain specification - this methods should be overridden
     * and implemented by the Error.
     * 
     * @param errorInfoObj
     *            the errorInfoObject
     */
    public abstract void seterrorInfo(ErrorInfo errorInfoObj);

    /**
     * Error report - adds this error as a sub error of the error being handled, or runs its
     * immediate algorithms and enqueues it.
     */
    public final ErrorCode report()
    {
        ErrorQueue queue = IlSession.getSession().getErrorQueue();

        IlEntity contextObj = geterrorInfo().getrefObject();
        // A MessageContextObj context forces immediate handling even while another error is being
        // handled.
        boolean toHandleImitate = (contextObj != null) && (contextObj instanceof MessageContextObj);

        // While the queue is handling an error, this one only becomes a sub error of the current
        // error and runs no algorithms now.
        if (queue.isHandled() && !toHandleImitate)
        {
            queue.getCurrent().addSubError(this);
        }
        else
        {
            log.debug("Activating Immediate Algorithms");
            // localHandle is true only for this handle call. It keeps _runAlgorithm from opening
            // transactions for immediate algorithms.
            localHandle = true;
            handle();
            localHandle = false;
            log.debug("Finished Immediate Algorithms");
            // The error is enqueued whatever status the immediate handling left it in.
            queue.enqueue(this);
        }

        // Return
        return ErrorCode.successCN;
    }

    /**
     * This is the main method that handles all Error framework flow.
     */
    public final void handle()
    {
        ErrorQueue queue = IlSession.getSession().getErrorQueue();

        // The queue stays blocked for the whole state loop.
        queue.block();
        try
        {
            // Each call advances one step. The loop ends when a step returns false: handled, failed,
            // paused, or stopped by a critical algorithm.
            while (_computeStatus())
                ;
        }
        finally
        {
            queue.unblock();
        }
    }

    /**
     * Discard this error instance
     */
    public final void discard()
    {
        status = ErrorStatus.handledCN;
    }

    /**
     * This method calls the appropriate query to retrieve algorithms and is relevant for each
     * Error-derived object
     * 
     * @return retrieved algorithms status
     */
    protected boolean retrieveAlgorithms()
    {
        AlgorithmParameter algParam = new AlgorithmParameter(geterrorInfo().geterrorType(),
                geterrorInfo().getcontractName(), geterrorInfo().getactivityName(), geterrorInfo()
                        .geterrorCode(), geterrorInfo().getsessionType());

        algorithms = getAlgorithmByParm(algParam);

        // An empty list means either nothing is stored for these parameters or an empty list was
        // stored. Both cases run the query again.
        if (algorithms.isEmpty())
        {
            algorithms = buildAndExecuteQuery();

            // A query that cannot be found or executed makes retrieval fail, and the caller sets
            // the status to fail.
            if(algorithms == null){
            	return false;
            }
            // Adds the new algorithms list to the alg. Storage
            synchronized (Error.class)
            {
                // The unfiltered list is stored. Filtering depends on this error, so it is applied
                // per instance below.
                algorithmsStorage.put(algParam, algorithms);
            }
        }

        // Filter first, then sort, so the priority order covers only the algorithms that remain.
        algorithms = filterAlgorithms(algorithms);
        sortAlgorithms();

        // Return
        return true;
    }

    /**
     * Retrieve the batch of algorithms that associated to each algorithm's parameter.
     * 
     * @param algParam
     *            An object which contains parameters for algorithms.
     * @return a copy of the stored List of ErrorHandler, empty if none is stored.
     */
    public synchronized static List getAlgorithmByParm(AlgorithmParameter algParam)
    {
        // The key is compared by AlgorithmParameter equality. A copy is returned so that filtering
        // and sorting never change the stored list.
        if (algorithmsStorage != null && !algorithmsStorage.isEmpty())
        {
            List originalAlgorithmList = (List)algorithmsStorage.get(algParam);
            List copyAlgorithmList;

            if (originalAlgorithmList != null)
            {
                copyAlgorithmList = new ArrayList(originalAlgorithmList);
            }
            else
            {
                copyAlgorithmList = new ArrayList();
            }
            return copyAlgorithmList;
        }
        else
            return new ArrayList();
    }

    /**
     * Build and execute the 'errorHandlerAlgorithms' query. Once it was executed the data will be
     * retrieved and stored into the associated algorithms.
     */
    public List buildAndExecuteQuery()
    {
        IlQuery algQuery = null;
        IlQueryHolder o_query = new IlQueryHolder();
        mellano.oms.infra.ErrorCode status = null;

        // Get the query
        status = IlQuery.getTheQuery("errorHandlerAlgorithms", o_query);

        if (status != ErrorCode.successCN)
        {
        	return null;
        }

        algQuery = o_query.value;

        // Parameters are bound by position, so this order must match the query. The error code
        // fills two consecutive positions.
        algQuery.addParameter(geterrorInfo().geterrorType());
        algQuery.addParameter(geterrorInfo().getcontractName());
        algQuery.addParameter(geterrorInfo().getactivityName());
        algQuery.addParameter(geterrorInfo().geterrorCode());
        algQuery.addParameter(geterrorInfo().geterrorCode());
        algQuery.addParameter(geterrorInfo().getsessionType());

        // Results are appended to the algorithms field, which is empty here because
        // getAlgorithmByParm returned a new list.
        if(algQuery.executeQuery(algorithms) != ErrorCode.successCN)
        	return null;
       
        // A separate copy is returned, so the stored list and this error's working list are
        // different objects.
        List copyList = new ArrayList(algorithms);     

        return copyList;
    }

    /**
     * Overridable method to check before execution
     */
    protected boolean preHandle()
    {
        return true;
    }

    /**
     * Overridable method to check after execution
     */
    protected boolean postHandle()
    {
        return true;
    }

    /**
     * Compute status for the current error object.
     * 
     * @return true if continue
     */
    private boolean _computeStatus()
    {
        // Note that we use the fall through switch feature

        switch (status.value)
        {
            // Parses the arguments; the status becomes parsedCN or failCN.
            case 0:
                return _genParseArguments();

            case 1:               
                // If preHandle returns false, the status is left unchanged. A later handle() then
                // runs preHandle again.
                if (preHandle())
                {
                    if (retrieveAlgorithms())
                    {
                        status = ErrorStatus.inprogressCN;
                        // The index starts at -1, so the first call selects algorithm 0. An empty
                        // list leaves currAlg null and the next step finishes.
                        _setNextAlgorithm();
                        return true;
                    }
                    else
                        status = ErrorStatus.failCN;
                }
                break;

            // Case 3 advances past the current algorithm before running. Case 4 runs the current
            // one again.
            case 3:
                _setNextAlgorithm();    
                /* falls through */
            case 4:
                status = ErrorStatus.inprogressCN;
                /* falls through */
            case 2:
                // A null currAlg means the list is exhausted. The postHandle result is ignored and
                // the error is marked handled.
                if (currAlg == null)
                {
                    // last algorithm has just finished -> end the current processing  
                    postHandle();
                    status = ErrorStatus.handledCN;
                }
                else
                {
                    // some algorithm left in the list ->         
                    if (_runAlgorithm())
                    {
                        // A false result from _runAlgorithm leaves currAlg in place. If the status
                        // stays in progress, a later handle() runs the same algorithm again.
                        _setNextAlgorithm();
                        status = ErrorStatus.inprogressCN;
                        return true;
                    }
                }
                break;
            // Any other status, such as handled, failed or paused, ends the loop.
            default:   
                break;
        }

        return false;
    }

    /**
     * this method runs the next algorithm in the algorithms list
     * 
     * @return Return Status of the current Error Algorithm
     */
    private boolean _runAlgorithm()
    {
        boolean isValidTransaction = false;

        // The back reference is set before preprocessing so that the algorithm can read this error
        // in both steps.
        currAlg.setErrorObjRef(this);

        if (!currAlg.algorithmPreprocess())
        {
            // A critical algorithm that fails preprocessing pauses handling. A non-critical one is
            // skipped, and the caller moves to the next.
            if (currAlg.getisCritical())
            {
                log.debug("Error Handling Paused");
                status = ErrorStatus.pausedCN;
                return false;
            }
            // go to the next algorithm in the list
            else
            {
                return true;
            }
        }

        IlSession isc = IlSession.getSession();
        isValidTransaction = isc.isValid();
        // Immediate algorithms run inside report's caller, so no transaction is opened for them.
        if (isLocalHandle())
            isValidTransaction = false;
        if (isValidTransaction)
        {
            if (IlSession.startTransaction() != ErrorCode.successCN)
            {
                status = ErrorStatus.failCN;
                return false;
            }
        }

        log.debug("Running algorithm " + currAlg.getClass().getName());

        // On success, the transaction is committed, and a failed commit fails the error. On
        // failure, it is rolled back.
        if (currAlg.run())
        {
            if (isValidTransaction)
            {
                if (IlSession.endTransaction(true) == ErrorCode.successCN)
                {
                    return true;
                }
                else
                {
                    status = ErrorStatus.failCN;
                    return false;
                }
            }
            return true;
        }
        else
        {
            if (isValidTransaction)
            {
                IlSession.endTransaction(false);
            }

            // A failed non-critical algorithm lets handling go on to the next one. A failed
            // critical algorithm stops the loop.
            return !currAlg.getisCritical();
        }
    }

    /**
     * Parses the Error Data Arguments and maps them into the Error Object.
     * 
     * @see ErrorInfo.parseArguments
     */
    private boolean _genParseArguments()
    {
        boolean retval = true;

        // A parse failure sets failCN and returns false, which ends the handle loop.
        if (geterrorInfo().parseArguments(this))
            status = ErrorStatus.parsedCN;
        else
        {
            status = ErrorStatus.failCN;
            retval = false;
        }

        return retval;
    }

    /**
     * this method sets the index of the current algorithm and the current algorithm variable to
     * point at it
     */
    private void _setNextAlgorithm()
    {
        currAlgIndex++;
        if (currAlgIndex < algorithms.size())
        {
            ErrorHandler alg = (ErrorHandler) algorithms.get(currAlgIndex);
            // Stored algorithm instances are shared between errors, so each run uses a fresh clone
            // that carries this error's state.
            currAlg = cloneAlg(alg);
        }
        else
            currAlg = null;
    }

    /**
     * Checks if the handling should be done locally(due to immediate algorithms)
     */
    public boolean isLocalHandle()
    {
        return localHandle;
    }

    /**
     * Sort algorithms by priority
     */
    protected void sortAlgorithms()
    {
        if (!algorithms.isEmpty())
        {
            Collections.sort(algorithms, new Comparator()
            {
                public int compare(Object a, Object b)
                {
                    // Sorts by descending priority: priorities 1, 5, 3 become 5, 3, 1.
                    // Collections.sort is stable, so equal priorities keep their filtered order.
                    return (-1) * (((ErrorHandler) a).getpriority() - ((ErrorHandler) b).getpriority());
                }
            });
        }
    }

    protected void addSubError(Error subError)
    {
        // The list is created on the first sub error only.
        if (subErrors == null)
        {
            subErrors = new ArrayList();
        }
        subErrors.add(subError);
    }

    // Setters

    /**
     * Sets the current Error Status for this Error. This will avoid the use of the setOverride
     * method for status.
     * 
     * @see status property of Error class.
     */
    public void setStatus(ErrorStatus aStatus)
    {
        status = aStatus;
    }

    /**
     * Adds a new algorithm to the current <b>algorithms</b> list.
     */
    public void addAlgorithm(ErrorHandler newAlgorithm)
    {
        algorithms.add(newAlgorithm);
    }

    /**
     * GetMessageStack - get the message stack for current object, taking the session's one if
     * none was set
     */
    public IlMessageStack getMessageStack()
    {
        // Falls back to the session's stack and keeps it, so later session changes are not seen.
        if (msgStack == null)
        {
            msgStack = (IlMessageStack) IlSession.getSession().getMessageStack();
        }
        return msgStack;
    }

    public void setMessageStack(IlMessageStack val)
    {
        msgStack = val;
    }

    /**
     * Get the appropriate return value.
     * 
     * If no return value was set, it is derived from the 'continue' flag: success if set,
     * failure otherwise.
     * 
     */
    public ActivityCompletionStatusTP.ActivityCompletionStatus getRetValue()
    {
        // The derived value is stored. A later setContinue does not change it unless setRetValue
        // is called.
        if (returnValue == null)
        {
            if (canContinue)
            {
                returnValue = AbstractActivity.completionStatusSuccessCN;
            }
            else
            {
                returnValue = AbstractActivity.completionStatusFailureCN;
            }
        }

        return returnValue;
    }

    /**
     * Set the return value to the passed one.
     */
    public void setRetValue(ActivityCompletionStatusTP.ActivityCompletionStatus newVal)
    {
        returnValue = newVal;
    }

    /**
     * Get the 'continue' property.
     */
    public boolean isContinue()
    {
        return canContinue;
    }

    /**
     * Set the 'continue' flag for this Error
     */
    public void setContinue(boolean newVal)
    {
        canContinue = newVal;
    }

    public static String ALL_CONTRACTS = "ALL";

    public static Error reportError(String i_errCode, String i_errType,
            mellano.oms.infra.IlEntity i_contextObj)
    {
        // Uses the default error and data classes, for all contracts.
        return reportError(mellano.oms.infra.Error.ms_defaultErrorClass,
                mellano.oms.infra.ErrorInfo.getDefaultDataClass(), i_errCode, i_errType,
                i_contextObj, mellano.oms.infra.Error.ALL_CONTRACTS);
    }

    public static Error reportError(Class i_errDataClassName, String i_errCode, String i_errType,
            mellano.oms.infra.IlEntity i_contextObj)
    {
        return reportError(mellano.oms.infra.Error.ms_defaultErrorClass, i_errDataClassName,
                i_errCode, i_errType, i_contextObj, mellano.oms.infra.Error.ALL_CONTRACTS);
    }

    public static Error reportError(Class i_errClassName, Class i_errDataClassName, String i_errCode, String i_errType,
            mellano.oms.infra.IlEntity i_contextObj)
    {
        return reportError(i_errClassName, i_errDataClassName,
                i_errCode, i_errType, i_contextObj, mellano.oms.infra.Error.ALL_CONTRACTS);
    }

    /**
     * Creates an error via New and reports it.
     * 
     * @param i_errClassName
     *            Error class name
     * @param i_errDataClassName
     *            Error Data class name
     * @param i_errCode
     *            Error code
     * @param i_errType
     *            Error type
     * @param i_contextObj
     *            Error context object
     * @param contractName
     *            contract name, ALL_CONTRACTS if null
     * @return An error object
     */
    public static Error reportError(Class i_errClassName, Class i_errDataClassName, String i_errCode,
            String i_errType, mellano.oms.infra.IlEntity i_contextObj, String contractName)
    {
        Error errObj = null;
        // If either class is null, nothing is created or reported and null is returned.
        if (i_errClassName != null && i_errDataClassName != null)
        {
            if (contractName == null)
            {
                contractName = mellano.oms.infra.Error.ALL_CONTRACTS;
            }

            errObj = New(i_errClassName, i_errDataClassName, i_errCode, i_errType, i_contextObj,
                    contractName);
            // New returns null on any factory failure or exception, and then nothing is reported.
            if (errObj != null)
                errObj.report();
        }
        return errObj;
    }

    /**
     * This method will be called by reportError() functions. A new error object will be created by
     * using Factory.createEntity and will be initialized by init.
     * 
     * 
     * @param i_errClassName -
     *            pointer to the Error Class.
     * @param i_errDataClassName -
     *            pointer to the ErrorInfo class.
     * @param i_errCode -
     *            the error Which error code will be assigned to the Error.
     * @param i_errType -
     *            the Error type which will be assigned to the Error.
     * @param i_contextObj -
     *            the Error contextObject which will be assigned to the ErrorInfo.
     * 
     * @return the new Error Object.
     */
    protected static Error New(Class i_errClassName, Class i_errDataClassName, String i_errCode,
            String i_errType, mellano.oms.infra.IlEntity i_contextObj, String contractName)
    {
        Error errorObject = null;
        try
        {

            IlEntityHolder o_entityH = new IlEntityHolder();
            ErrorCode rc = null;

            // The data object is created and initialized first because the error's init receives
            // it. Both creations reuse one holder.
            rc = Factory.createEntity(i_errDataClassName, o_entityH);

            if (rc != ErrorCode.successCN)
                return null;

            // Set Error Data for the Error Object
            ErrorInfo errorData = (ErrorInfo) o_entityH.value;
            errorData.init(i_errCode, i_errType, i_contextObj, contractName);

            // Create a new Error Object.
            rc = Factory.createEntity(i_errClassName, o_entityH);
            // A factory failure returns null without pushing a message. Only exceptions push
            // message 3009.
            if (rc != ErrorCode.successCN)
                return null;
            errorObject = (Error) o_entityH.value;
            errorObject.init(i_errCode, i_errType, i_contextObj, contractName, errorData);

        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
        // Return the new the error object.
        return errorObject;
    }

    /**
     * The 'init' method initializes the Error Object: resets its status, algorithm index and
     * 'continue' flag and assigns the error data.
     */
    protected void init(String i_errCode, String i_errType, mellano.oms.infra.IlEntity i_contextObj,
            String contractName, ErrorInfo errorData)
    {

        // Set the Error Status
        setStatus(ErrorStatus.initialCN);
        // The reset means a reused object starts again from the first algorithm with the
        // 'continue' flag off.
        currAlgIndex = -1;
        canContinue = false;

        seterrorInfo(errorData);

    }

    /**
     * Enforces Error Handler Policies on the passed algorithms. The gathering of all the policies
     * is done in the AppInitializer's filterAlgorithms method.
     * 
     * @param algSet -
     *            The list of all the algorithms.
     * 
     * @return the filtered list of algorithms.
     */

    protected List filterAlgorithms(List algSet)
    {

        // Policy filtering is delegated and may depend on this error's data.
        return AppInitializer.getInstance().filterAlgorithms(algSet, this);
    }



    /**
     * Not supported; always throws.
     */
    private void handlePreviousErrors()
    {

        throw new AssertionException(
                "Function mellano.oms.infra.Error.handlePreviousErrors() is not migrated yet");
    }

    /**
     * This method will take an old error handler instance ( and its attributes ) and create a new
     * instance of the class for it.
     * 
     * @param oldObj
     *            mellano.oms.infra.ErrorHandler - the object that we wish to be cloned into a new
     *            one. the object should already be a fully functioning instance of an algorithm
     * @return mellano.oms.infra.ErrorHandler - the new instance of an algoritm that was created by
     *         copying the other instance
     */
    public ErrorHandler cloneAlg(ErrorHandler oldObj)
    {
        if (oldObj == null)
            return null;

        // Only the configuration fields below are copied, not runtime state such as the error
        // reference. New configuration attributes must be added here.
        ErrorHandler newAlg = ErrorHandler.createAlgorithm(oldObj.getClass());

        newAlg.setpriority(oldObj.getpriority());
        newAlg.setisCritical(oldObj.getisCritical());
        newAlg.setrefText(oldObj.getrefText());
        newAlg.seterrorType(oldObj.geterrorType());
        newAlg.setcontractName(oldObj.getcontractName());
        newAlg.setactivityClass(oldObj.getactivityClass());
        newAlg.setactivityMode(oldObj.getactivityMode());
        newAlg.seterrorCdFrom(oldObj.geterrorCdFrom());
        newAlg.seterrorCdTo(oldObj.geterrorCdTo());
        newAlg.setrefMsgId(oldObj.getrefMsgId());
        return newAlg;

    }

}
