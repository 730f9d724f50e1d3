/*
 * Receives asynchronous responses from a JMS queue and acts as the handler that
 * AsyncResponseManager.handleResponse is given with each payload. onMessage passes the object of
 * each ObjectMessage on to the manager. resolveSpecificMessages turns that payload, a Map or a
 * collection of Maps, into ExternalMessage entities. getProcessObjIDsBySenderID maps a
 * subscription's sender back to its process object, and the two isUnsolicited checks decide
 * whether the process or receiver step can still take the message. The three handle methods only
 * write a log line.
 */
package mellano.ofc.async;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.ofc.async.exceptions.AsyncMessageHandlingException;
import mellano.ofc.process.Activity;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.ProcessObject;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Handler of asynchronous responses for AsyncResponseManager.handleResponse. A raw message is a Map (or a
 * collection of Maps) with the entries MsgType, CorrelationId, InitiatorSystem and Data; the sender of a
 * subscription is the id of the process object that waits for the response. As the listener of the configured
 * JMS listener service it hands each object message of its queue to AsyncResponseManager.
 */
public class OfcAsyncMsgHandler implements IAsyncMsgHandler, MessageListener
{
    /**
     * Keys of the raw message Map that resolveSpecificMessages reads. A missing key leaves the
     * matching ExternalMessage field null, except the type, which falls back to
     * asyncResponseTypeCN.
     */
    public static final String msgTypeKeyCN = "MsgType";
    public static final String correlationIdKeyCN = "CorrelationId";
    public static final String initiatorSystemKeyCN = "InitiatorSystem";
    public static final String dataKeyCN = "Data";
    /**
     * Type of a message that names none.
     */
    public static final String asyncResponseTypeCN = "AsyncResponse";

    private static final Log log = LogManagerFactory.get().find(OfcAsyncMsgHandler.class);

    public void onMessage(Message message)
    {
        try
        {
            // Any other JMS message type is logged and dropped, and onMessage returns normally for
            // it.
            if (!(message instanceof ObjectMessage))
            {
                log.warning("Not an object message, ignored: " + message);
                return;
            }
            AsyncResponseManager.getInstance().handleResponse(((ObjectMessage) message).getObject(), this);
        }
        catch (Exception e)
        {
            // AsyncResponseManager displayed message 1000506 for a failed handling
            log.error("Asynchronous response not handled: " + e);
            // Rethrowing hands the failure to the caller of onMessage instead of swallowing it,
            // with the original exception kept as the cause.
            throw new RuntimeException("Asynchronous response not handled", e);
        }
    }

    public String getMessageType()
    {
        // Also the type given to raw messages that carry no MsgType entry.
        return asyncResponseTypeCN;
    }

    public List<ExternalMessage> resolveSpecificMessages(Serializable message) throws AsyncMessageHandlingException
    {
        List<ExternalMessage> res = new ArrayList<ExternalMessage>();
        // A single payload is wrapped in a one-element list so both shapes go through the same
        // loop. A Collection of three Maps yields three ExternalMessages, in iteration order.
        Collection raws = (message instanceof Collection) ? (Collection) message : java.util.Collections.singletonList(message);
        for (Iterator it = raws.iterator(); it.hasNext();)
        {
            Object raw = it.next();
            // One non-Map element aborts the whole batch: the exception leaves before res is
            // returned, so no message of that payload comes back.
            if (!(raw instanceof Map))
                throw new AsyncMessageHandlingException("Not an asynchronous message: " + raw);
            Map map = (Map) raw;
            IlEntityHolder msgH = new IlEntityHolder();
            // A non-success code from the Factory aborts the batch the same way.
            if (Factory.createEntity(ExternalMessage.class, msgH) != ErrorCode.successCN)
                throw new AsyncMessageHandlingException("Cannot create the external message of " + raw);
            ExternalMessage msg = (ExternalMessage) msgH.value;
            String type = (String) map.get(msgTypeKeyCN);
            msg.setMessageType(type == null ? getMessageType() : type);
            msg.setCorrelationId((String) map.get(correlationIdKeyCN));
            msg.setInitiatorSystem((String) map.get(initiatorSystemKeyCN));
            // The Data value must be Serializable or null; any other type makes this cast throw
            // ClassCastException, which is not caught here.
            msg.setData((Serializable) map.get(dataKeyCN));
            msg.setMessageReceivedTime(DateTime.getDate());
            res.add(msg);
        }
        return res;
    }

    /**
     * AsyncResponseActivity sets a subscription's sender to the process object id itself, so the
     * result is that one id, or an empty list for a null sender.
     */
    public List<String> getProcessObjIDsBySenderID(String senderID)
    {
        List<String> res = new ArrayList<String>();
        if (senderID != null)
            res.add(senderID);
        return res;
    }

    public void handleGeneralUnsolicitedMessage(ExternalMessage prcsdGeneralMessage)
    {
        log.warning("Unsolicited message " + prcsdGeneralMessage.getMessageType() + "__" + prcsdGeneralMessage.getCorrelationId()
                    + " from " + prcsdGeneralMessage.getInitiatorSystem() + ": no valid subscription waits for it");
    }

    public boolean isUnsolicitedDueToProcessObjectStatus(ExternalMessage generalMessage, ProcessObject processObj)
    {
        // Unsolicited exactly when ActivityManager reports that the process object's status no
        // longer allows waiting for asynchronous messages.
        return !ActivityManager.getInstance().canWaitAsyncMsgsByStatus(processObj);
    }

    public boolean isUnsolicitedDueToReceiverStatus(ExternalMessage generalMessage, AsyncMessageSubscription asyncSubscObj)
    {
        // the receiver step must still exist
        return ActivityManager.getInstance().getStepInstance(asyncSubscObj.getReceiverId(), false) == null;
    }

    public void handleMessage(ExternalMessage generalMessage, ProcessObject p, Activity a) throws AsyncMessageHandlingException
    {
        // p may be null, in which case the log shows null as the id.
        log.info("Message " + generalMessage.getMessageType() + "__" + generalMessage.getCorrelationId() + " handled for "
                 + (p == null ? null : p.getId()));
    }

    public void handleSpecificUnsolicitedMessage(ExternalMessage msgObj)
    {
        log.warning("Unsolicited message " + msgObj.getMessageType() + "__" + msgObj.getCorrelationId()
                    + ": the subscription's process or receiver no longer waits for it");
    }
}
