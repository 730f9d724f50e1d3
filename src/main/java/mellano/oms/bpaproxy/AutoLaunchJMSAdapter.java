/*
 * Sends text messages to a named JMS resource through JmsUtil. It sends either one message with a
 * caller-chosen priority, returning its ID, or one message per RequestToSend whose text is the
 * request ID. Each call opens its own JmsUtil on the given session and closes it in a finally
 * block. A JMS failure is logged with its cause and rethrown as a new JMSException carrying only a
 * descriptive text. Any other exception becomes a JMSResourceAvailabilityException.
 */
package mellano.oms.bpaproxy;

import mellano.core.AbstractCoreSession;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;

import com.mellano.aif.consumer.JmsUtil;

import java.security.InvalidParameterException;
import java.util.Iterator;
import java.util.List;

import javax.jms.JMSException;
import javax.jms.TextMessage;

public class AutoLaunchJMSAdapter
{
   private static final Log _LOG = LogManagerFactory.get().find(AutoLaunchJMSAdapter.class);
   /**
    * Text that the auto-launch manager sends to find out whether the resource accepts messages.
    */
   public static final String PING_MESSAGE = "PING_MESSAGE";

   public String send(String messageContents, int priority, String resourceName, AbstractCoreSession session) throws InvalidParameterException, JMSException, JMSResourceAvailabilityException
   {
      JmsUtil jmsUtil = null;
      String messageID = "";

      try
      {
         if (resourceName == null || "".equals(resourceName))
         {
            final String message = "Resource name is empty or null: " + resourceName;
            if (_LOG.canLogError())
               _LOG.error(message);
            // InvalidParameterException is unchecked, so the general handler below catches this
            // throw. It is logged a second time there and leaves the method as a
            // JMSResourceAvailabilityException.
            throw new InvalidParameterException(message);
         }

         jmsUtil = new JmsUtil(session, resourceName);

         TextMessage msg = (TextMessage) jmsUtil.createMessage(TextMessage.class);
         msg.setText(messageContents);
         msg.setJMSPriority(priority);
         messageID = jmsUtil.sendMessage(msg);
      }
      catch (JMSException e)
      {
         final String message = "Unable to set message contents: " + messageContents + " and/or priority: "
                                + priority + " on JMS message.";
         if (_LOG.canLogError())
            _LOG.error(message, e);

         // The new exception holds only the text; the original cause survives only in the log
         // entry above.
         throw new JMSException(message);
      }
      catch (Exception e)
      {
         final String message = "General JMS resources failure for message: " + messageContents + " and/or priority: "
                                + priority + ".";
         if (_LOG.canLogError())
            _LOG.error(message, e);
         throw new JMSResourceAvailabilityException(message);
      }
      finally
      {
         // jmsUtil stays null when the name check fails or the JmsUtil constructor throws, so
         // there is nothing to close then.
         if (jmsUtil != null)
            jmsUtil.close();
      }

      return messageID;
   }
   
   /**
    * Sends the requests in list order over a single JmsUtil and discards the returned message IDs.
    * A failure stops the loop, and nothing here withdraws the messages already sent.
    */
   public void send(List<RequestToSend> requestList, String resourceName, AbstractCoreSession session) throws InvalidParameterException, JMSException, JMSResourceAvailabilityException
   {
      JmsUtil jmsUtil = null;
      RequestToSend request = null;

      try
      {
         if (resourceName == null || "".equals(resourceName))
         {
            final String message = "Resource name is empty or null: " + resourceName;
            if (_LOG.canLogError())
               _LOG.error(message);
            throw new InvalidParameterException(message);
         }

         jmsUtil = new JmsUtil(session, resourceName);

         TextMessage msg = null;
         
         for (Iterator<RequestToSend> iterator = requestList.iterator(); iterator.hasNext();)
         {
            // request tracks the current element so the handlers can name the one that failed. An
            // empty list sends nothing and only opens and closes the resource.
            request = iterator.next();
            msg = (TextMessage) jmsUtil.createMessage(TextMessage.class);
            msg.setText(request.getRequestID());
            msg.setJMSPriority(request.getPriority());
            jmsUtil.sendMessage(msg);
         }
         
      }
      catch (JMSException e)
      {
         // request is still null when the failure happens before the first message
         final String message = "Unable to set message contents: " + (request != null ? request.getRequestID() : null)
                                + " and/or priority: " + (request != null ? request.getPriority() : null) + " on JMS message.";
         if (_LOG.canLogError())
            _LOG.error(message, e);

         throw new JMSException(message);
      }
      catch (Exception e)
      {
         final String message = "General JMS resources failure for message: " + (request != null ? request.getRequestID() : null)
                                + " and/or priority: " + (request != null ? request.getPriority() : null) + ".";
         if (_LOG.canLogError())
            _LOG.error(message, e);
         throw new JMSResourceAvailabilityException(message);
      }
      finally
      {
         if (jmsUtil != null)
            jmsUtil.close();
      }
   }
   
}
