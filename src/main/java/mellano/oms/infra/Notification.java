/*
 * Abstract persistent record of how one activity is notified: its activity name and event type,
 * plus flags for generating a log, notifying the user and notifying the supervisor. Static find
 * and create go through the data manager returned by DataManagerFactory, keyed on the Notification
 * class. Subclasses supply the protected lowercase accessors. The public *Val wrappers call them,
 * catch any exception, push message 3009 with the cause onto the current session's message stack,
 * and return null or ErrorCode.errorCN instead of throwing. check picks one of the three flags
 * from a decision value, and getNotifications loads every instance through Utils.
 */
package mellano.oms.infra;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerCls;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.EventTypeTP;

/**
 * Table Notified Activity.
 */
public abstract class Notification extends IlEntity implements
    Persistent, NonTransactional, OnCreate, UsesCachePermanentObjectCache
{
    /*************************** Transient Attributes: Begin *********************************/
    /**
     * Transient attribute <code>eventLog</code>.
     */
    public static boolean eventLog = false;
    /*************************** Transient Attributes: End ***********************************/

    /***************************** Methods: Begin *********************************************/

    public static final String atch$Notification$NoTransaction = "Yes";

    public static final String atch$Notification$CacheManagedClass = "Yes";

    public static final String atch$Notification$PrimaryKey = "ObjName";

    /**
     * Class-wide log; getNotifications writes a load failure to it only when error logging is
     * enabled.
     */
    protected static final Log _log = LogManagerCls.findLog(Notification.class);

    /**
     * Looks for object of class Notification by its primary key.
     *
     * @param pk Primary key.
     * @return object or <code>null</code> if it was not found.
     */
    public static IlEntity find(String pk)
    {
        // The lookup is keyed on the abstract Notification class rather than a concrete subclass,
        // and whatever the data manager returns is cast to IlEntity.
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(Notification.class, pk);
    }

    /**
     * Creates an object of class Notification.
     *
     * @param pk Primary key.
     * @throws DataManagerException
     * if an object with such primary key exists or other problem occurred.
     * @exception mellano.epi.datamanager.DataManagerException
     */
    public static IlEntity create(String pk)
        throws DataManagerException
    {
        // Creation is also keyed on the abstract class, so the data manager decides which concrete
        // object is returned.
        return (IlEntity) DataManagerFactory.get().create(Notification.class, pk);
    }

    /**
     * EPI on create method. Performs initialization and according to
     * user settings set_up values for attributes.
     */
    public void onCreate()
    {
        // Parent initialisation runs first. In this method only notifySupervisor gets a default;
        // the other flags stay as the subclass leaves them.
        super.onCreate();
        // Set default value of notifySupervisor=0
        setnotifySupervisor(BooleanValTP._0);
    }

    /*****************************  Methods: End *********************************************/

    protected abstract String getactivityName();

    /**
     * The lowercase accessors are the storage hooks that subclasses implement; callers go through
     * the public *Val wrappers, which trap their exceptions.
     */
    protected abstract void setactivityName(String v);

    protected abstract EventTypeTP.EventType geteventType();

    protected abstract void seteventType(EventTypeTP.EventType v);

    protected abstract BooleanValTP.BooleanVal getgenerateLog();

    protected abstract void setgenerateLog(BooleanValTP.BooleanVal v);

    protected abstract BooleanValTP.BooleanVal getnotifyUser();

    protected abstract void setnotifyUser(BooleanValTP.BooleanVal v);

    protected abstract BooleanValTP.BooleanVal getnotifySupervisor();

    protected abstract void setnotifySupervisor(BooleanValTP.BooleanVal v);

    /**
     *
     * @return EventType.
     */
    public EventTypeTP.EventType getEventTypeVal()
    {
        // A getter exception is recorded on the session's message stack and turned into null, so a
        // null result can mean either failure or an unset value.
        try
        {
            return geteventType(); // getter
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     *
     * @param newval EventType.
     * @return ErrorCode.
     */
    public ErrorCode setEventTypeVal(EventTypeTP.EventType newval)
    {
        try
        {
            // successCN is returned only after the setter returns normally; a thrown exception
            // yields errorCN, so failure is signalled by the return code and not by an exception.
            seteventType(newval); // setter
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
     *
     * @return String.
     */
    public String getActivityNameVal()
    {
        try
        {
            return getactivityName(); // getter
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     *
     * @param newval String.
     * @return ErrorCode.
     */
    public ErrorCode setActivityNameVal(String newval)
    {
        try
        {
            setactivityName(newval); // setter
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
     *
     * @return BooleanVal.
     */
    public BooleanValTP.BooleanVal getGenerateLogVal()
    {
        try
        {
            return getgenerateLog(); // getter
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     *
     * @param newval boolean.
     * @return ErrorCode.
     */
    public ErrorCode setGenerateLogVal(boolean newval)
    {
        try
        {
            // The boolean is mapped to BooleanValTP.T or F. getGenerateLogVal returns the stored
            // BooleanVal, not a boolean, so a round trip does not give back the same type.
            setgenerateLog((newval)?BooleanValTP.T :BooleanValTP.F); // setter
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
     *
     * @return BooleanVal.
     */
    public BooleanValTP.BooleanVal getNotifyUserVal()
    {
        try
        {
            return getnotifyUser(); // getter
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     *
     * @param newval boolean.
     * @return ErrorCode.
     */
    public ErrorCode setNotifyUserVal(boolean newval)
    {
        try
        {
            // Uses the same T/F mapping as setGenerateLogVal.
            setnotifyUser((newval)?BooleanValTP.T:BooleanValTP.F); // setter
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
     *
     * @return BooleanVal.
     */
    public BooleanValTP.BooleanVal getNotifySupervisorVal()
    {
        try
        {
            return getnotifySupervisor(); // getter
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     *
     * @param newval boolean.
     * @return ErrorCode.
     */
    public ErrorCode setNotifySupervisorVal(boolean newval)
    {
        try
        {
            // This setter stores BooleanValTP.TRUE or FALSE, while onCreate stores _0; check and
            // getNotifySupervisorVal return whichever value was stored last.
            setnotifySupervisor((newval)?BooleanValTP.TRUE:BooleanValTP.FALSE); // setter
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
     * Get relevant value according to type of decision sent in parameter.
     *
     * @param dec DecisionType parameter.
     * @return true/false.
     */
    public BooleanValTP.BooleanVal check(DecisionType dec)
    {
        try
        {
            // The decision value selects the flag. For example, a decision whose value is 1
            // returns getnotifyUser(). A null dec throws inside the try, so it is reported on the
            // message stack and null is returned.
            switch (dec.getValue())
            {
                case 0 : // log
                {
                    return getgenerateLog();
                }
                case 1 : // notify user
                {
                    return getnotifyUser();
                }
                case 2 : // notify supervisor
                {
                    return getnotifySupervisor();
                }
                default :
                {
                    // Unknown decision values give BooleanValTP._0, the value onCreate stores as
                    // the notifySupervisor default, rather than null.
                    return BooleanValTP._0;
                }
            }
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Loads all Notification instances through Utils.loadAllClassForExpr with a null expression;
     * nothing is returned, and only a failure is reported.
     */
    public static void getNotifications()
    {
        try
        {
            String errMsg = null;
            // The error text comes back through the StringHolder out parameter and is read back
            // after the call; if the call leaves it unset, the value logged is null.
            StringHolder errMsgH = new StringHolder(errMsg);
            boolean rv = Utils.loadAllClassForExpr(Notification.class, null, errMsgH);
            errMsg = errMsgH.value;
            // A false return is only logged, and only if error logging is enabled; unlike the
            // exception path, nothing is pushed onto the message stack.
            if (rv == false)
            {
                if (_log.canLogError())
                {
                    _log.error(errMsg);
                }
            }
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

} // end of Notification class
