/*
 * Describes one event: its name, type, severity, message name and handlers, filled in through
 * setters. endData then registers the definition in a static map keyed by name and resolves its
 * message definition. find looks up registered definitions. isLog reports whether any handler is a
 * TableEventHandler.
 */
package mellano.oms.infra;

import mellano.epi.xml.XmlWrapup;
import mellano.oms.infra.domains.EventTypeTP;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class EventDefinition implements XmlWrapup {
    /**
     * Shared by all instances. A later definition with the same name replaces the earlier one.
     */
    private static final Map _events = new HashMap();
    
    private String name;
    private EventTypeTP.EventType type;
    private String msgName;
    private MessageDefinition messageDef;
    private String severity;
    private EventHandler[] handlers = new EventHandler[0];

    public static EventDefinition find(String name) {
        return (EventDefinition)_events.get(name);
    }

    public String localize() {
        return null;
    }

    public String localize(Locale locale) {
        return null;
    }

    /**
     * Stops at the first TableEventHandler. The default empty array gives false.
     */
    public boolean isLog() {
        for (int i=0; i<handlers.length; i++) {
            if (handlers[i] instanceof TableEventHandler)
                return true;
        }
        
        return false;
    }

    @Override
    public String toString() {
        return "EventDefinition[" + name + "]";
    }


    /**
     * Needs name and message name set first. MessageDefinition.find is resolved at this point, not
     * when the name is set.
     */
    public void endData() {
        _events.put(name, this);
        messageDef = MessageDefinition.find(msgName);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public EventTypeTP.EventType getType() {
        return type;
    }

    public void setType(EventTypeTP.EventType type) {
        this.type = type;
    }
    
    public EventHandler[] getHandlers() {
        return handlers;
    }
    
    public void setHandlers(EventHandler[] handlers) {
        this.handlers = handlers;
    }
 
    public String getMessageName() {
        return msgName;
    }

    public void setMessageName(String eventMessage) {
        this.msgName = eventMessage;
    }
}
