/*
 * Defines the EventType domain as a shared instance, def, and caches named event values that
 * def.findByCode looks up during class initialization. Most codes contain spaces, which are not
 * allowed in Java identifiers, so each field name swaps them for underscores, and the lookup uses
 * the spaced string. def is declared first because static fields initialize in text order.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Type proxy for the EventType domain.
 */
public class EventTypeTP extends OmsDomain {

    // ------------------------------------------------------------------------------------------------------------------------
    // define static actual domain
    // 
    public static final EventTypeTP def = new EventTypeTP();

    // ------------------------------------------------------------------------------------------------------------------------
    // domain overrides
    //
    protected Class getValueClass() {
        // Overrides the domain's value class; every constant below is cast to this type.
        return EventTypeTP.EventType.class;
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // static shortcuts
    // 
    public static final EventType Activity_Completed = (EventType) def.findByCode("Activity Completed");
    /**
     * For example, the field Activity_Overdue looks up the code "Activity Overdue", with a space
     * in place of the underscore.
     */
    public static final EventType Activity_Overdue = (EventType) def.findByCode("Activity Overdue");
    public static final EventType Activity_Started = (EventType) def.findByCode("Activity Started");
    public static final EventType Case_Completed = (EventType) def.findByCode("Case Completed");
    public static final EventType Case_Started = (EventType) def.findByCode("Case Started");
    public static final EventType Milestone_Completed = (EventType) def.findByCode("Milestone Completed");
    public static final EventType Milestone_Reached = (EventType) def.findByCode("Milestone Reached");
    public static final EventType Order_Action_Cancelled = (EventType) def.findByCode("Order Action Cancelled");
    /**
     * The code here is the lowercase word all, and the field keeps that exact spelling.
     */
    public static final EventType all = (EventType) def.findByCode("all");

    /**
     * Value class of this domain.
     */
    public static class EventType extends EncodedStringType.EncodedString {
    }
}
