package mellano.ofc.async;

import mellano.ofc.async.exceptions.AsyncMessageHandlingException;
import mellano.ofc.process.Activity;
import mellano.ofc.process.ProcessObject;

import java.io.Serializable;
import java.util.List;

/**
 * Used for general-unsolicited-message handling.<br>
 * Entities responsible for handling messages of given types will implement
 * this interface and register to IAsyncMessageProcessor.<br>
 *
 *
 */
public interface IAsyncMsgHandler {

    /**
     * @return <code>message type</code> of the message to be handled
     */
    public String getMessageType();

    /**
     * Checks if the given message contains resolved specific message(s) 
     * @param message to be checked for specific-messages existance
     * @return a list of all specific-messages contained in the given message; the returned array should be null if no specific-messages are contained in the message
     * @throws AsyncMessageHandlingException in case of an error parsing the general message to check for specific-messages contained in it
     */
    public List<ExternalMessage> resolveSpecificMessages(Serializable message) throws AsyncMessageHandlingException;
    /**
     * Retrieves the process-objects' IDs of the process-objects (if any) sent by the given sender
     * @param senderID of the general-message to be handled
     * @return the process-objects' IDs of the process-objects (if any) sent by the sender
     */
    public List<String> getProcessObjIDsBySenderID(String senderID);

    /**
     * Handles an unsolicited message.<br>
     * This handler will be called only if:<br>
     * <ol>
     * <li>The <code>MessageType</code> of this message equals <code>this</code>
     * <code>MessageType</code>.
     * <li>This message is unsolicited due to
     * <ul>
     * <li> <code>ProcessObjStatus</code> if not in
     * {@link instMsgObj#isUnsolicitedDueToProcessObjStatus}
     * <ul/>
     * <li> <code>ReceiverStatus</code> if not in<br>
     * {@link instMsgObj#isUnsolicitedDueToReceiverStatus}
     * <ul/>
     * </ol/>
     * 
     * <b/>Note:</b> in case this handler makes changes to the Order/Activity,
     *  the <code>ObjModifierTypeName</code> might be regarded for adding a systemStep to the Order's Activity
     * @param prcsdGeneralMessage including resolved specific rmessage(s).
     */
    public void handleGeneralUnsolicitedMessage(ExternalMessage prcsdGeneralMessage);

    /**
     * Check if a given process-object is in a status that renders the receiver-object not able for processing.<br>
     * Used by the engine to determine if the handled (message) object is in a valid status for processing;<br>
     * in case the message is found not to be in a processable-status then it is fititled by the engine as unsolicited.
     * @param general-message (most probably including specific-message(s))
     * @param process-object which to check its receiving-status of the given message
     * @return true if receiver-object is not in a processable-status
     */
    public boolean isUnsolicitedDueToProcessObjectStatus(ExternalMessage generalMessage, ProcessObject processObj);

    /**
     * Check if a given message is received by a status that renders it not able for processing.<br>
     * Used by the engine to determine whether to accept the handled (message) object;<br>
     * or reject it in case it's forbidden to receive such a message at this stage.
     * @param general-message (most probably including specific-message(s))
     * @param asyncSubscObj which to check its receiving-status of the given message
     * @return true if asyncSubscObj is in a valid state for receiving the message for processing
     */
    public boolean isUnsolicitedDueToReceiverStatus(ExternalMessage generalMessage, AsyncMessageSubscription asyncSubscObj);

    /**
     * Used when adding a systemStep to the Order's Activity, using the <code>ObjModifierTypeName</code> of the <code> MsgObj</code>
     * 
     * @param generalMessage
     * @param p
     * @param a
     * @throws AsyncMessageHandlingException in case of problems handling the given message - i.e. can't complete requested operation on message
     */
    public void handleMessage(ExternalMessage generalMessage, ProcessObject p, Activity a)throws AsyncMessageHandlingException ;

    /**
     * Checks if a given specific-message should be handled.
     * This handler will be called only if:<br>
     * <ol>
     * <li>The <code>MessageType</code> of this message equals <code>this</code>
     * <code>MessageType</code>.
     * <li>This message is unsolicited due to
     * <ul>
     * <li> <code>ProcessObjStatus</code> if not in
     * {@link instMsgObj#isUnsolicitedDueToProcessObjStatus}
     * <ul/>
     * <li> <code>ReceiverStatus</code> if not in<br>
     * {@link instMsgObj#isUnsolicitedDueToReceiverStatus}
     * <ul/>
     * </ol/>
     * 
     * <b/>Note:</b> in case this handler makes changes to the Order/Activity,
     *  the <code>ObjModifierTypeName</code> might be regarded for adding a systemStep to the Order's Activity
     * @param specific-message
     */
    public void handleSpecificUnsolicitedMessage(ExternalMessage msgObj);

}
