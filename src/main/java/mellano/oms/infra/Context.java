/*
 * Defines an abstract, data-managed entity keyed by ObjName that carries an activity name, an
 * event type and a process name, with abstract raw accessors; the atch$ constants mark it as
 * no-transaction and cache-managed with ObjName as primary key. Static find and create hand
 * Context.class to the data manager, and onCreate clears processName after base initialisation.
 * Each ...Val method wraps the matching accessor so that any exception becomes message 3009 on the
 * current session's message stack instead of propagating.
 */
package mellano.oms.infra;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.oms.infra.domains.EventTypeTP;

public abstract class Context extends IlEntity
    implements BusinessObject, NonTransactional, OnCreate
{
    public static final String atch$Context$NoTransaction = "Yes";
    public static final String atch$Context$CacheManagedClass = "Yes";
    public static final String atch$Context$PrimaryKey = "ObjName";

    public abstract String getactivityName();
    public abstract void setactivityName(String p0);
    public abstract EventTypeTP.EventType geteventType();
    public abstract void seteventType(EventTypeTP.EventType p0);
    public abstract String getprocessName();
    public abstract void setprocessName(String p0);

    public static IlEntity find(String ObjName)
    {
        // The result is typed only as IlEntity, so callers must cast to Context themselves.
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(Context.class, ObjName);
    }

    public static IlEntity create(String ObjName) throws DataManagerException
    {
        // Unlike the ...Val wrappers, creation failures propagate as DataManagerException rather
        // than going to the message stack.
        return (IlEntity) DataManagerFactory.get().create(Context.class, ObjName);
    }

    public void onCreate()
    {
        // Base initialisation runs before processName is cleared; activityName and eventType are
        // not touched here.
        super.onCreate();
        setprocessName(null);
    }

    public EventTypeTP.EventType geteventTypeVal()
    {
        // Any exception, runtime ones included, is swallowed: it is pushed as message 3009 and the
        // caller gets null, which looks the same as a stored null value.
        try {return geteventType();} catch (Exception Ex) {
            IlMessage Mess = new IlMessage(3009, Ex, true);
            IlSession.getSession().getMessageStack().push(Mess);
        }
        return null;        
    }
    public void seteventTypeVal(EventTypeTP.EventType newval)
    {
        // The caller gets no exception from a failed set; the only trace is the message pushed on
        // the session stack.
        try{seteventType(newval);} catch (Exception Ex) {
            IlMessage Mess = new IlMessage(3009, Ex, true);
            IlSession.getSession().getMessageStack().push(Mess);
        }        
    }
    public String getactivityNameVal()
    {
        try {return getactivityName();} catch (Exception Ex) {
            IlMessage Mess = new IlMessage(3009, Ex, true);
            IlSession.getSession().getMessageStack().push(Mess);
        }
        return null;        
    }
    public void setactivityNameVal(String newval)
    {
        try{setactivityName(newval);} catch (Exception Ex) {
            IlMessage Mess = new IlMessage(3009, Ex, true);
            IlSession.getSession().getMessageStack().push(Mess);
        }
    }
    public String getprocessNameVal()
    {
        try {return getprocessName();} catch (Exception Ex) {
            IlMessage Mess = new IlMessage(3009, Ex, true);
            IlSession.getSession().getMessageStack().push(Mess);
        }
        return null;
    }
    public void setprocessNameVal(String newval)
    {
        try{setprocessName(newval);} catch (Exception Ex) {
            IlMessage Mess = new IlMessage(3009, Ex, true);
            IlSession.getSession().getMessageStack().push(Mess);
        }
    }   
}
