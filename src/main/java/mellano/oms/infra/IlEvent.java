/*
 * Persistent log record of an event, whose field accessors are supplied by an implementing class.
 * create resolves an event type's decode in the session locale and looks up the matching
 * EventDefinition. It then allocates a new primary key from the "LogIdService" name service,
 * creates the record through the data manager, and copies performer, time, and definition details
 * onto it. find loads an existing record by that key. getEventMessage(Locale) delegates
 * localization to the event's definition.
 */
package mellano.oms.infra;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.domains.EventTypeTP;
import mellano.oms.infra.domains.OmsDomain;

import java.util.Date;
import java.util.Locale;

public abstract class IlEvent implements Persistent {
    public static final String atch$IlEvent$PrimaryKey="LogId";
    /**
     * Attribute handles for ProcessObjectId and ActivityName, resolved once when the class is
     * initialized.
     */
    public static final Attribute _ProcessObjectId = Utils.requireAttribute(IlEvent.class,"ProcessObjectId");
    public static final Attribute _ActivityName = Utils.requireAttribute(IlEvent.class,"ActivityName");
    
    public abstract String getLogId();
    public abstract void setLogId(String p0) throws ReadOnlyAttributeException;
    public abstract String getPerformerName();
    protected abstract void setPerformerName(String p0);
    public abstract String getProcessObjectId();
    public abstract void setProcessObjectId(String p0);
    public abstract String getActivityName();
    public abstract void setActivityName(String p0);
    public abstract String getProcessName();
    protected abstract void setProcessName(String p0);
    public abstract Date getEventTime();
    public abstract void setEventTime(Date p0);
    public abstract EventDefinition getEventDefinition();
    public abstract void setEventDefinition(EventDefinition p0);
    public abstract Object getEventInfo();
    public abstract void setEventInfo(Object p0);
    public abstract EventTypeTP.EventType getEventType();
    public abstract void setEventType(EventTypeTP.EventType p0);
    public abstract String getEventSeverity();
    public abstract void setEventSeverity(String p0);
    public abstract String getEventMessage();
    public abstract void setEventMessage(String p0);
    public abstract String getEventName();
    public abstract void setEventName(String p0);
    
    /**
    * Display event if any action or operation is required.
    */
    public ErrorCode displayEvent() {
        // Default does nothing and reports success.
        return ErrorCode.successCN;
    }
    
    /**
     * Localize message for this event
     **/
    public String getEventMessage(Locale locale) {
        // Throws NullPointerException if no event definition is set.
        return getEventDefinition().localize(locale);
    }
    
    
    /**
     * Find an event by its primary key.
     */
    public static IlEvent find(String name) throws DataManagerException {
        DataManager dm = DataManagerFactory.get();
        // The name argument is used directly as the LogId primary key.
        return (IlEvent)dm.queryByPrimaryKey(IlEvent.class, name);
    }
    
    /**
     * Create new log.
     */
    public static IlEvent create(EventTypeTP.EventType eventType, String activityName, String processName, String processObjectId)
    throws DataManagerException {
        //get message
        String eventName = null;
        StringHolder decodeH =  new StringHolder();
        
        Locale locale = IlSession.getSession().getLocale();
        // Fills decodeH with the type's decode in the session locale. That decode is the key used
        // to find the event definition.
        Domain.CodeToDecode((mellano.oms.infra.domains.OmsDomain)eventType.getType(),
                            eventType.getCode(), decodeH, locale);
        
        // Used only to name the event in the message pushed when no definition is found.
        eventName = eventType.getDecode(locale);
        
        //Find event definition
        String decode = decodeH.value;
        EventDefinition eventDefinition = EventDefinition.find(decode);
        // A missing definition produces message 3000 and a null return instead of an exception, so
        // callers must check for null.
        if (eventDefinition == null) {
            IlMessage msg = new IlMessage(3000, eventName, true);
            IlSession.getSession().getMessageStack().push (msg);
            return null;
        }
        DataManager dm = DataManagerFactory.get();
        // The next identifier from the "LogIdService" name service becomes the new record's
        // primary key.
        String id = DatabaseNameService.find("LogIdService").getNextId();
        IlEvent event = (IlEvent) dm.create(IlEvent.class, id);
        event.setPerformerName( IlSession.getSession().getPrincipalName());
        event.setEventDefinition(eventDefinition);
        event.setActivityName(activityName);
        event.setProcessName(processName);
        event.setEventTime( DateTime.getDate());
        // Type, message, severity, and name are all copied from the definition, so the eventType
        // argument only serves to find that definition.
        event.setEventType(eventDefinition.getType());
        event.setEventMessage(eventDefinition.getMessageName());
        event.setEventSeverity(eventDefinition.getSeverity());
        event.setEventName(eventDefinition.getName());
        // A null process object id is stored as "NA".
        if (processObjectId == null) {
            event.setProcessObjectId("NA");
        } else {
            event.setProcessObjectId(processObjectId);
        }
        return event;
    }
    
}
