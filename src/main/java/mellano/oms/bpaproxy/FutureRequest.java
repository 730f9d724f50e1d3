/*
 * Holds a persisted request to run an operation later, with its start date, status, operation code
 * and input, step instance, interface name, request set id and remaining retry count. Instances
 * come from the static find and create, which go through DataManagerFactory keyed by the ObjName
 * primary key, and onCreate, from the OnCreate interface, sets the defaults of a new entity. Field
 * storage is left to abstract getm_/setm_ pairs that a concrete subclass supplies. Most public
 * accessors wrap those pairs, so a failure is pushed to the session message stack as message 3009
 * and reported through a null or ErrorCode.errorCN result instead of an exception.
 */
package mellano.oms.bpaproxy;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.RequestStatusTP;

import java.util.Date;

/**
 * Persistent request for an operation to be handled in the future.
 */
public abstract class FutureRequest extends IlEntity implements Persistent, OnCreate
{
    /**
     * Names ObjName as the primary key attribute, so the string passed to find or create is the
     * value looked up or stored there.
     */
    public static final String atch$FutureRequest$PrimaryKey = "ObjName";

    /**
     * @param requestId
     *
     * @return FutureRequest
     */
    public static IlEntity find(String requestId)
    {
        // Looks the request up by primary key and returns the result typed only as IlEntity, so a
        // caller needing FutureRequest methods must cast it.
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(FutureRequest.class, requestId);
    }

    /**
     * @param requestId
     *
     * @return FutureRequest
     * @throws mellano.epi.datamanager.DataManagerException
     */
    public static IlEntity create(String requestId) throws DataManagerException
    {
        // A DataManagerException from the data manager propagates to the caller here rather than
        // being turned into a session message.
        return (IlEntity) DataManagerFactory.get().create(FutureRequest.class, requestId);
    }

    /**
     * Initialize the fields that should always be initialized when creating an entity
     */
    @Override
    public void onCreate()
    {
        super.onCreate();

        // Copies the primary key into the request id, so after create("R1") getRequestId returns
        // "R1".
        setm_requestId(getObjName());
        setm_startDate(null);
        // Every new request starts in the AC status, and everything else starts unset, including a
        // null retry count, which differs from zero retries left.
        setm_requestStatus(RequestStatusTP.AC);
        setm_operationCode(null);
        setm_operationInput(null);
        setm_stepInstanceid(null);
        setm_interfaceName(null);
        // The request set and retry count go through the plain pass-through setters, which have no
        // exception handling.
        setRequestSetID(null);
        setRetryAttemptsLeft(null);
    }


    protected abstract String getm_requestId();
    protected abstract void   setm_requestId(String requestId);

    protected abstract Date getm_startDate();
    protected abstract void setm_startDate(Date startDate);

    // This holds the status of the request
    // A request is created at the AC status.
    public final static Attribute _requestStatus = Utils.requireAttribute(FutureRequest.class,
            "m_requestStatus");
    /**
     * The attribute name resolved into _requestStatus above, m_requestStatus, has to keep matching
     * this accessor pair.
     */
    protected abstract RequestStatusTP.RequestStatus getm_requestStatus();
    protected abstract void setm_requestStatus(RequestStatusTP.RequestStatus requestStatus);

    // This holds the operation that we plan to handle / are handling
    protected abstract String getm_operationCode();
    protected abstract void   setm_operationCode(String operationCode);

    // This holds the input of the operation
    protected abstract String getm_operationInput();
    protected abstract void   setm_operationInput(String operationInput);

    // This holds the id of the step instance of the request
    protected abstract String getm_stepInstanceid();
    protected abstract void   setm_stepInstanceid(String stepInstanceId);

    /**
     * Returns null both when no id is stored and when the read fails; only the session message
     * stack tells the two cases apart.
     */
    public String getRequestId()
    {
        try
        {
            return getm_requestId();
        }
        catch (Exception e)
        {
            // The caught exception is handed to the message, which is pushed onto the current
            // session's message stack rather than rethrown.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Returns ErrorCode.successCN after the write, or ErrorCode.errorCN when the setter throws, so
     * callers have to check the result instead of catching.
     */
    public ErrorCode setRequestId(String newval)
    {
        try
        {
            setm_requestId(newval);
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public Date getStartDate()
    {
        try
        {
            return getm_startDate();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Accepts null, which is also the start date that onCreate leaves on a new request.
     */
    public ErrorCode setStartDate(java.util.Date newval)
    {
        try
        {
            setm_startDate(newval);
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
     * Returns the status as a RequestStatusTP domain value, or null when the read throws.
     */
    public RequestStatusTP.RequestStatus getRequestStatusAsDomain()
    {
        try
        {
            return getm_requestStatus();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }


    /**
     * Derives the code string from the domain value with no catch of its own, so when
     * getRequestStatusAsDomain returns null, from a failed read or a null status, the getCode call
     * throws a NullPointerException.
     */
    public String getRequestStatus()
    {
        return getRequestStatusAsDomain().getCode();
    }

    public ErrorCode setRequestStatus(RequestStatusTP.RequestStatus newval)
    {
        try
        {
            setm_requestStatus(newval);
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
     * Converts a status code to its domain value through RequestStatusTP.def.findByCode and then
     * delegates to the typed setter, whose catch covers the write but not this lookup, since the
     * argument is evaluated first.
     */
    public ErrorCode setRequestStatus(String newval)
    {
        return this.setRequestStatus((RequestStatusTP.RequestStatus) RequestStatusTP.def.findByCode(
                newval));
    }


    public String getOperationCode()
    {
        try
        {
            return getm_operationCode();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setOperationCode(String newval)
    {
        try
        {
            setm_operationCode(newval);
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
     * The operation input is kept as one string; nothing here parses or checks it.
     */
    public String getOperationInput()
    {
        try
        {
            return getm_operationInput();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setOperationInput(String newval)
    {
        try
        {
            setm_operationInput(newval);
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public String getStepInstanceId()
    {
        try
        {
            return getm_stepInstanceid();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setStepInstanceId(String newval)
    {
        try
        {
            setm_stepInstanceid(newval);
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    protected abstract String getm_interfaceName();
    protected abstract void   setm_interfaceName(String interfaceName);

    public String getInterfaceName()
    {
        try
        {
            return getm_interfaceName();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setInterfaceName(String newval)
    {
        try
        {
            setm_interfaceName(newval);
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
     * Unlike the wrapped accessors, these pass straight through, so an exception from the storage
     * methods reaches the caller.
     */
    protected abstract String getm_requestSetID();
    protected abstract void   setm_requestSetID(String requestSetID);
    public String getRequestSetID () { return getm_requestSetID(); }
    public void   setRequestSetID (String newVal) { setm_requestSetID(newVal); }

    /**
     * The retry count is an Integer that onCreate sets to null, so getRetryAttemptsLeft may return
     * null and must not be unboxed unchecked.
     */
    protected abstract Integer getm_retryAttemptsLeft();
    protected abstract void    setm_retryAttemptsLeft(Integer retryAttemptsLeft);
    public Integer getRetryAttemptsLeft () { return getm_retryAttemptsLeft(); }
    public void    setRetryAttemptsLeft (Integer newVal) { setm_retryAttemptsLeft(newVal); }
}
