/*
 * Base for pluggable error-handling algorithms. Subclasses supply the persisted settings
 * (priority, reference text, error code range, contract and activity details) and the run logic.
 * This class ties each handler to the Error it acts on. createAlgorithm builds a handler from its
 * class through Factory. addAlgorithm attaches a further handler to the same Error. pause and
 * abort only change that Error's status. compareAlgorithms orders handlers by ascending priority.
 */
package mellano.oms.infra;

import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.AbstractBusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;

public abstract class ErrorHandler extends
                    IlEntity implements Persistent, AbstractBusinessObject, NonTransactional {
    /**
    * Named constant used as the purpose attribute value in attribute meta-data atch$ErrorHandler$Purpose
    */
    public static final String atch$ErrorHandler$Purpose = "Error Handler Mechanism";
    /**
    * Named constant used as the primary key attribute name in attribute meta-data atch$ErrorHandler$PrimaryKey
    */
    public static final String atch$ErrorHandler$PrimaryKey = "ObjName";
    /**
     * Delimiter separating the references held in refText
    */
    public static final String refTextDelimiterCN = ",";

    /**
     * The primary key getter.
     * @return the primary key of this entity
     */
    @Override
    public abstract String getObjName();

    /**
     * The primary key setter.
     * @param value the primary key of this entity.
     * @exception ReadOnlyAttributeException if attempting to set a read only attribute.
     */
    @Override
    public abstract void setObjName(String value) throws ReadOnlyAttributeException;

    /**
     * The Error this handler acts on. pause, abort, addAlgorithm and getDataObj all dereference
     * it, so it must be set before any of them is called.
     */
    protected abstract Error geterrorObj();
    protected abstract void seterrorObj(Error value);

    public void setErrorObjRef(Error errorObjRef) {
        seterrorObj(errorObjRef);
    }

    public Error getErrorObjRef() {
        return geterrorObj();
    }
    public abstract int getpriority();
    public abstract void setpriority(int value);
    public abstract String getrefText();
    public abstract void setrefText(String value);
    public abstract int getrefMsgId();
    public abstract void setrefMsgId(int value);
    public abstract String getcontractName();
    public abstract void setcontractName(String value);
    public abstract String getactivityClass();
    public abstract void setactivityClass(String value);
    public abstract String getactivityMode();
    public abstract void setactivityMode(String value);
    public abstract boolean getisCritical();
    public abstract void setisCritical(boolean value);
    public abstract String geterrorType();
    public abstract void seterrorType(String value);
    public abstract boolean run();

    /**
     * Default preprocessing hook that always reports success.
     */
    public boolean algorithmPreprocess() {return true;};
    public abstract void seterrorCdFrom(String newVal);
    public abstract void seterrorCdTo(String newVal);
    public abstract String geterrorCdFrom();
    public abstract String geterrorCdTo();
    protected final void pause()
    {
        geterrorObj().setStatus(ErrorStatus.pausedCN);
    }
    protected final void abort()
    {
        geterrorObj().setStatus(ErrorStatus.abortedCN);
    }
    /**
     * Returns null in two cases: when Factory returns any code other than successCN, and when an
     * exception is thrown. A ClassCastException, raised when the created entity is not an
     * ErrorHandler, counts as such an exception. Only the exception path pushes message 3009.
     */
    public static ErrorHandler createAlgorithm(Class algCls)
    {
        try
        {
            ErrorCode rc = null;
            ErrorHandler errorHandler = null;
            IlEntityHolder o_errorHandler = new IlEntityHolder();
            rc = Factory.createEntity(algCls.getName(),o_errorHandler);
            if (rc != ErrorCode.successCN)
            {
                return null;
            }
            errorHandler = (ErrorHandler) o_errorHandler.value;
            return errorHandler;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
            return null;
        }
    }
    /**
     * When creation fails, returns false and leaves the Error unchanged. Otherwise it registers
     * the new handler on the Error, then calls Uti.copyMem with the new handler and this one.
     */
    protected final boolean addAlgorithm(Class destAlgCls)
    {
        ErrorHandler newAlg = createAlgorithm(destAlgCls);
        if (newAlg != null)
        {
            geterrorObj().addAlgorithm(newAlg);
            Uti.copyMem(newAlg,this);
        }
        else
        {
            return false;
        }
        return true;
    }
    /**
     * Compares explicitly rather than subtracting, which avoids int overflow. Example: priorities
     * 2 and 5 give -1, so lower values sort first; equal priorities give 0.
     */
    protected static int compareAlgorithms(ErrorHandler iFirst, ErrorHandler iSecond)
    {
        if (iFirst.getpriority() < iSecond.getpriority())
        {
            return -1;
        }
        else if (iFirst.getpriority() > iSecond.getpriority())
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }

    /**
     * Reaches the ErrorInfo through the error object, so it needs a non-null Error.
     */
    public ErrorInfo getDataObj()
    {
        return getErrorObjRef().geterrorInfo();
    }



}
