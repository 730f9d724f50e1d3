package mellano.oms.infra;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;

import java.util.Date;

/**
 * An entity holding a date attribute read from the db.
 */
public abstract class DateFromDb extends IlEntity
        implements Persistent, OnCreate, NonTransactional {

    /**
     * Names ObjName as the primary key, the key that find and create receive.
     */
    public static final String atch$DateFromDb$PrimaryKey = "ObjName";

    protected abstract Date getdbDate();

    protected abstract void setdbDate(Date date);

    /**
     * Finds an instance of this entity by its primary key.
     * 
     * @param pk The primary key.
     * @return An instance of this entity.
     */

    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DateFromDb.class, pk);
    }

    /**
     * Creates an instance of the entity.
     * 
     * @param pk The primary key.
     * @return The newly created entity.
     */
    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(DateFromDb.class, pk);
    }

    /**
     * Executes the initialization operation when the entity is created.
     */
    public void onCreate() {
        // A new entity starts with no date, so getDbDateVal returns null until a date is set.
        super.onCreate();
        setdbDate(null);
    }

    /**
     * Sets the date.
     * 
     * @param date The date.
     */
    public void setDbDateVal(Date date) {
        // Never throws; a failed set is reported only through the session message stack as message
        // 3009.
        try {
            setdbDate(date);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Gets the date.
     * 
     * @return The date.
     */
    public Date getDbDateVal() {
        // Stays null when getdbDate throws, so callers cannot tell a failed read from an unset
        // date without checking the message stack.
        Date date = null;
        try {
            date = getdbDate();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return date;
    }
}
