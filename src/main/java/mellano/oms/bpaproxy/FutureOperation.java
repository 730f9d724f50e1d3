/*
 * Describes a schedulable operation as a persistent, read-mostly entity: its code, the class,
 * method and object names to run it with, a priority, an optional retry count, a flag for creating
 * an operation context object, and the resolved Class and Method. The static find and create reach
 * the data manager keyed by operation id, and every property is stored through abstract accessors
 * that a concrete subclass supplies.
 */
package mellano.oms.bpaproxy;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.ReadMostly;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.oms.infra.IlEntity;

import java.lang.reflect.Method;

/**
 * This is a cache permanent entity describing an operation that can be scheduled
 * and the class and method used to run it.
 */

public abstract class FutureOperation extends IlEntity implements Persistent, UsesCachePermanentObjectCache, ReadMostly
{
    /**
     * Marks ObjName as the primary key that the operationID of find and create maps to.
     */
    public static final String atch$FutureOperation$PrimaryKey = "ObjName";

    /**
     * @param operationID
     *
     * @return a FutureOperation
     */
    public static IlEntity find(String operationID)
    {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(FutureOperation.class,
                operationID);
    }
    /**
     * @param operationID
     *
     * @return a FutureOperation
     * @throws mellano.epi.datamanager.DataManagerException
     */
    public static IlEntity create(String operationID) throws DataManagerException
    {
        return (IlEntity) DataManagerFactory.get().create(FutureOperation.class, operationID);
    }

    public abstract String getCode();

    public abstract void setCode(String code);

    public abstract String getClassName();
    public abstract void   setClassName(String className);

    public abstract String getMethodName();
    public abstract void   setMethodName(String methodName);

    public abstract String getObjectName();
    public abstract void   setObjectName(String objectName);

    public abstract int getPriority();
    public abstract void setPriority(int priority);

    /**
     * The retry count is an Integer rather than an int, so it may be null.
     */
    public abstract Integer getNumberOfRetries();
    public abstract void    setNumberOfRetries(Integer numberOfRetries);

    /**
     * The resolved Class and Method sit alongside the name strings, and nothing here keeps the two
     * sides in step.
     */
    public abstract Class  getOperationClass();
    public abstract void   setOperationClass(Class operationClass);

    public abstract Method getOperationMethod();
    public abstract void   setOperationMethod(Method operationMethod);

    public abstract boolean isCreateOperationContextObj();

    public abstract void    setCreateOperationContextObj(boolean createOperationContextObj);
}
