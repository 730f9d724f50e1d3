package mellano.oms.bpaproxy;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.ReadMostly;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.domains.RequestStatusTP;

/**
 * This class allows keeping requests together.
 */
public abstract class FutureRequestSet extends IlEntity implements Persistent, OnCreate, ReadMostly
{
    /**
     * Name of the primary key attribute; onCreate copies it into ID.
     */
    public static final String atch$FutureRequestSet$PrimaryKey = "ObjName";

    /**
     * @param requestSetId
     * @return FutureRequestSet
     */
    public static IlEntity find(String requestSetId)
    {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(FutureRequestSet.class, requestSetId);
    }

    /**
     * @param requestSetId
     * @return FutureRequestSet
     * @throws mellano.epi.datamanager.DataManagerException
     */
    public static IlEntity create(String requestSetId) throws DataManagerException
    {
        return (IlEntity) DataManagerFactory.get().create(FutureRequestSet.class, requestSetId);
    }

    /**
     * Initialize the fields that should always be initialized when creating an entity
     */
    @Override
    public void onCreate()
    {
        super.onCreate();
        // ID mirrors ObjName, so find(getID()) returns this set.
        setID(getObjName());
        // A new set starts at NA and reaches AC only through markAsActive, whereas a FutureRequest
        // starts at AC.
        setStatus(RequestStatusTP.NA);
    }

    public abstract String getID();
    public abstract void   setID(String id);

    // This holds the status of the request set
    public abstract RequestStatusTP.RequestStatus getStatus();
    public abstract void setStatus(RequestStatusTP.RequestStatus status);

    public void markAsActive()
    {
        // Sets AC whatever the current status is; no transition is checked.
        setStatus(RequestStatusTP.AC);
    }
}
