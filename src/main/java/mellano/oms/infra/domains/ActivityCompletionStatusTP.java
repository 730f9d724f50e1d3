/*
 * Defines the ActivityCompletionStatus domain as one shared instance, def, and caches its named
 * values as constants that def.findByCode fetches during class initialization. Field names and
 * lookup codes do not always match: some constants use short codes and one uses a longer code.
 * Stored data and lookups therefore go by the string passed to findByCode, not by the field name.
 * def is declared first because static fields initialize in text order.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Type proxy for the ActivityCompletionStatus domain.
 */
public class ActivityCompletionStatusTP extends OmsDomain {

    // ------------------------------------------------------------------------------------------------------------------------
    // define static actual domain
    // 
    public static final ActivityCompletionStatusTP def = new ActivityCompletionStatusTP();

    // ------------------------------------------------------------------------------------------------------------------------
    // domain overrides
    //
    protected Class getValueClass() {
        // Overrides the domain's value class; every constant below is cast to this type.
        return ActivityCompletionStatusTP.ActivityCompletionStatus.class;
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // static shortcuts
    // 
    public static final ActivityCompletionStatus Authorize = (ActivityCompletionStatus) def.findByCode("Authorize");
    public static final ActivityCompletionStatus DeliveryWaiting = (ActivityCompletionStatus) def.findByCode("DeliveryWaiting");
    /**
     * CancelRequest is looked up by the short code CR, not by its field name. DeliveryNOK,
     * DeliveryOK, DeliveryOKWithExtraCharges and DeliveryPending below likewise use DN, DO, DC and
     * DP.
     */
    public static final ActivityCompletionStatus CancelRequest = (ActivityCompletionStatus) def.findByCode("CR");
    public static final ActivityCompletionStatus CompPartialAddr = (ActivityCompletionStatus) def.findByCode("CompPartialAddr");
    public static final ActivityCompletionStatus DeliveryNOK = (ActivityCompletionStatus) def.findByCode("DN");
    /**
     * DO and DN differ only in their second letter, so a mistyped code silently selects the other
     * delivery outcome.
     */
    public static final ActivityCompletionStatus DeliveryOK = (ActivityCompletionStatus) def.findByCode("DO");
    public static final ActivityCompletionStatus DeliveryOKWithExtraCharges = (ActivityCompletionStatus) def.findByCode("DC");
    /**
     * DeliveryPending uses code DP, while DeliveryWaiting above is looked up by its full name, so
     * the two constants rest on different code strings.
     */
    public static final ActivityCompletionStatus DeliveryPending = (ActivityCompletionStatus) def.findByCode("DP");
    public static final ActivityCompletionStatus Failure = (ActivityCompletionStatus) def.findByCode("Failure");
    /**
     * The code contains underscores and matches the field name character for character.
     */
    public static final ActivityCompletionStatus Full_Porting_Inconsistent_Numbers_Referral = (ActivityCompletionStatus) def.findByCode("Full_Porting_Inconsistent_Numbers_Referral");
    public static final ActivityCompletionStatus NegotiateISPParams = (ActivityCompletionStatus) def.findByCode("NegotiateISPParams");
    public static final ActivityCompletionStatus QuantityUnassigned = (ActivityCompletionStatus) def.findByCode("QuantityUnassigned");
    public static final ActivityCompletionStatus Referral = (ActivityCompletionStatus) def.findByCode("Referral");
    public static final ActivityCompletionStatus Resolved = (ActivityCompletionStatus) def.findByCode("Resolved");
    public static final ActivityCompletionStatus Success = (ActivityCompletionStatus) def.findByCode("Success");
    /**
     * The field RA is looked up with the full code RescheduleAppointment, which is the reverse of
     * the short-code constants above.
     */
    public static final ActivityCompletionStatus RA = (ActivityCompletionStatus) def.findByCode("RescheduleAppointment");
    /**
     * From here on each Fulfillment constant uses its own field name as its code.
     */
    public static final ActivityCompletionStatus FulfillmentComplete = (ActivityCompletionStatus) def.findByCode("FulfillmentComplete");
    public static final ActivityCompletionStatus FulfillmentResend = (ActivityCompletionStatus) def.findByCode("FulfillmentResend");
    public static final ActivityCompletionStatus FulfillmentFailure = (ActivityCompletionStatus) def.findByCode("FulfillmentFailure");
    public static final ActivityCompletionStatus FulfillmentNonProvisionable = (ActivityCompletionStatus) def.findByCode("FulfillmentNonProvisionable");
    public static final ActivityCompletionStatus FulfillmentWaiting = (ActivityCompletionStatus) def.findByCode("FulfillmentWaiting");

    /**
     * Value class of this domain.
     */
    public static class ActivityCompletionStatus extends EncodedStringType.EncodedString {
    }
}
