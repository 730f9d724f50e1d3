package mellano.oms.infra;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;

import java.util.List;

/**
 * Non-transactional entity keyed by ObjName that holds an event text and its parameter
 * definitions. Instances come from the data manager through find and create.
 */
public abstract class EventText implements BusinessObject, NonTransactional {
    /**
     * Named constant marking this entity as non-transactional in attribute meta-data atch$EventText$NoTransaction
     */
    public static final String atch$EventText$NoTransaction = "yes";
    /**
     * Named constant used as the primary key attribute name in attribute meta-data atch$EventText$PrimaryKey
     */
    public static final String atch$EventText$PrimaryKey = "ObjName";
    /**
     * Named constant used as the element type of the eventParamDef list in attribute meta-data atch$eventParamDef$ElementType
     */
    public static final String atch$eventParamDef$ElementType = "java.lang.String";

    /**
     * The primary key getter.
     * @return the primary key of this entity
     */
    public abstract String getObjName();

    /**
     * The primary key setter.
     * @param value the primary key of this entity.
     * @exception ReadOnlyAttributeException if attempting to set a read only attribute.
     */
    public abstract void setObjName(String value) throws ReadOnlyAttributeException;


    /**
     * Looks up by primary key in the data manager returned by DataManagerFactory.get().
     */
    public static EventText find(String pk) {
        return (EventText)DataManagerFactory.get().findByPrimaryKey(EventText.class, pk);
    }

    /**
     * Failures surface as DataManagerException, not as a null result.
     */
    public static EventText create(String pk) throws DataManagerException {
        return (EventText)DataManagerFactory.get().create(EventText.class, pk);
    }

    protected abstract String geteventText();
    protected abstract void seteventText(String value);
    /**
     * Elements are Strings, matching atch$eventParamDef$ElementType.
     */
    protected abstract List geteventParamDef();
    protected abstract void seteventParamDef(List value);
}
