/*
 * Answers JMS requests for the OMS connector. Each incoming message is wrapped in a
 * ServiceResponseExtractor built by IlConnectorBase, and the request is run through AsyncService.
 * The outcome is sent back to the message's reply destination, either as a data object or as an
 * error object. The extractor decides the format of both kinds of reply, and a plain ServiceObject
 * is used when no extractor could be built. The send helper correlates each reply with the
 * request's message ID.
 */
package mellano.oms.connector;

import mellano.epi.appserver.ClientConnection;
import mellano.epi.appserver.ClientConnectionManagerFactory;
import mellano.epi.jms.JmsManager;
import mellano.epi.jms.JmsManagerFactory;
import mellano.epi.jms.JmsProducer;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.hubproxy.ReplyData;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.osmediation.AsyncService;

import java.io.Serializable;
import java.util.Properties;

import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;
import javax.naming.InitialContext;

public class JmsListener implements MessageListener{

	/**
	 * Assigned at the start of each onMessage call and then used by the reply helpers.
	 */
	mellano.epi.log.Log log = null;
	
	/**
	 * The two prefixes are matched against the connection's application server name to choose the
	 * JNDI initial context factory; CONNECTION is the client connection name looked up for each
	 * message.
	 */
	String WL_PREFIX 		= "weblogic";
	String WAS_PREFIX 		= "websphere";
	String CONNECTION	 	= "OMS_CONN";
	
	/**
	 * Builds an extractor for the message and looks up the OMS_CONN client connection. It then
	 * opens an initial context with that connection's credentials and calls AsyncService.doRequest
	 * with the extractor's contract name, data, context and payload. Any exception is logged and
	 * answered with a generic unexpected-error reply.
	 */
	public void onMessage(javax.jms.Message message) {
		
		log = LogManagerFactory.get().find(JmsListener.class);
		ServiceResponseExtractor responseExtractor = null;	

		try 
		{
			// The extractor is created before the other checks so that their error replies can be
			// built in the implementation's own format.
			responseExtractor = IlConnectorBase.createServiceResponseExtractorObject(message);
			
			if(responseExtractor == null)
			{
				sendErrorReply(message, responseExtractor, "message content", "invalid message content", "the message context or data are null", 
						"no reply data");
				return;
			}
			if (!((message instanceof ObjectMessage) || (message instanceof TextMessage))) 
			{
				log.error("Wrong type of Message received");				
				sendErrorReply(message, responseExtractor, "message object", "wrong message type", 
						"the only supported message types are ObjectMessage and TextMessage",
						"no reply data");
			}
			
		    if(log.canLogDebug())
		    {
		    	log.debug("JMS message received: MessageObject-" + message.getClass().getName() + " Replay queue-" + message.getJMSReplyTo());
		    }
					
			ClientConnection con = ClientConnectionManagerFactory.get().get(CONNECTION);
			
			if(con == null)
			{
				sendErrorReply(message, responseExtractor, "unexpected error" , "request execution has failed",  "failed to process the received message",
						"no reply data");
				return;
			}
			
			// Build the initial context for the application server of the connection
			String factoryName = null;
			// A server name starting with weblogic or websphere selects that server's factory; any
			// other name gets an error reply.
			if(con.getAppserverName().startsWith(WL_PREFIX)){
				factoryName = "weblogic.jndi.WLInitialContextFactory";			
			}else if(con.getAppserverName().startsWith(WAS_PREFIX)){
				factoryName = "com.ibm.websphere.naming.WsnInitialContextFactory";
			}
			
			if(factoryName == null)
			{
				sendErrorReply(message, responseExtractor, "unexpected error" , "request execution has failed",  "failed to find INITIAL_CONTEXT_FACTORY",
						"no reply data");
				return;				
			}
			
			Properties p = new Properties();
			p.put("java.naming.factory.initial", factoryName);
			p.put("java.naming.security.principal", con.getUsername());
			p.put("java.naming.security.credentials", con.getPassword());		
			// The context is closed in the finally block even when doRequest throws.
			InitialContext ctx = new InitialContext(p);

			ReplyData replyData;
			try
			{
				AsyncService serviceObj = (AsyncService) (Factory.CreateAnon(AsyncService.class));		
				replyData = serviceObj.doRequest(responseExtractor.getContractName(), responseExtractor.getDataObject(), responseExtractor.getContextObject(), responseExtractor.getObject());
			}
			finally
			{
				ctx.close();
			}
		
			// A null replyData gives a generic failure, and errorType SUCCESS sends
			// replyDataObject as data. Any other errorType forwards its code, message and reply
			// data as an error.
			if(replyData == null)
			{
				sendErrorReply(message, responseExtractor, "request execution" , "request execution has failed",  "request execution has failed",
						"no reply data");
			}
			else if ("SUCCESS".equals(replyData.errorType))
			{
				sendReply(message, replyData.replyDataObject, responseExtractor);
			}
			else
			{
				sendErrorReply(message, responseExtractor, replyData.errorType, replyData.errorCode, replyData.errorMessage, replyData.replyData);
			}
		}
		catch(Exception e) 
		{
			log.error(" On message failed:" + e.getMessage());
			sendErrorReply(message, responseExtractor, "unexpected error" , "request execution has failed",  "failed to process the received message",
					"no reply data");
		}
	}

	/**
	 * Used when no extractor exists. The error goes into a ServiceObject with the reply data and
	 * the error type, code and message, and null in its other two slots.
	 */
	private void sendErrorReply(javax.jms.Message m, String i_errorType, String i_errorCode, String i_errorMessage, String i_replyData)
	{
		if(log.canLogDebug())
		{
			log.debug("Sending error response:" + i_errorType + " " + i_errorCode + " " + i_errorMessage);
		}

		send(m, new ServiceObject(null, i_replyData, null, i_errorType, i_errorCode, i_errorMessage));
	}
	
	/**
	 * With an extractor, the error object comes from createErrorObject, so its shape is set by the
	 * configured implementation class.
	 */
	private void sendErrorReply(javax.jms.Message m, ServiceResponseExtractor i_jmsImpl, String i_errorType, String i_errorCode, String i_errorMessage, String i_replyData)
	{
		// without an extractor, fall back to a plain service object reply
		if(i_jmsImpl == null)
		{
			sendErrorReply(m, i_errorType, i_errorCode, i_errorMessage, i_replyData);
			return;
		}

		if(log.canLogDebug())
		{
			log.debug("Sending error response:" + i_errorType + " " + i_errorCode + " " + i_errorMessage);
		}
		
		send(m, i_jmsImpl.createErrorObject(i_errorType, i_errorCode, i_errorMessage, i_replyData));
	}
	
	/**
	 * The data reply reuses the request's contract name and context object from the extractor.
	 */
	private void sendReply(javax.jms.Message m, Serializable i_messageContent, ServiceResponseExtractor i_jmsImpl)
	{
		if(log.canLogDebug())
		{
			log.debug("Sending data response:" + i_messageContent);
		}
		
		Serializable replyObject = i_jmsImpl.createObject(i_jmsImpl.getContractName(), i_messageContent, i_jmsImpl.getContextObject());
		
		send(m, replyObject);
	}
	
	/**
	 * Replies only when the request has a JMSReplyTo destination; otherwise nothing is sent. A
	 * String response goes out as a TextMessage and anything else as an ObjectMessage. The
	 * request's message ID becomes the correlation ID, and its delivery mode is copied to the
	 * producer. Send failures are logged, not thrown.
	 */
	private void send(javax.jms.Message message, Serializable response)
	{
	    JmsManager jm = JmsManagerFactory.get();
	    JmsProducer jp = null; 
	    javax.jms.Message generalMessage = null;	
	    try
	    {
	    	if (message.getJMSReplyTo()!=null)
	        {
	    		jp = jm.createProducer(message.getJMSReplyTo()); 
	            if (response instanceof String)
	            {
	                generalMessage = jm.createTextMessage();
	                ((TextMessage)generalMessage).setText((String)response);
	            }
	            else
	            {
	                generalMessage = jm.createObjectMessage();
	                ((ObjectMessage)generalMessage).setObject(response);
	            }
	            
	            generalMessage.setJMSCorrelationID(message.getJMSMessageID());
	            jp.setDeliveryMode(message.getJMSDeliveryMode());  
	            jp.send(generalMessage);
	        }
	    }
	    catch (Exception e)
	    {
	        log.error("Send JMS message failed...", e);            
	    }
	    finally
	    {
			try
	        {
	            // The producer is closed whether or not sending succeeded, and a close failure is
	            // pushed onto the session message stack.
	            if(jp != null)
	            { 
	                jp.close();
	            }
	        }
	        catch (Exception e)
	        {
	        	IlMessage msg = new IlMessage(1000507, "JmsProducer", e, true);
	            IlSession.getSession().getMessageStack().push(msg);
	        }

	    }
	}
}
