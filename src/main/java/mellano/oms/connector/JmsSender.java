/*
 * Sends text or serializable payloads to one JMS queue through a producer made at construction
 * from a JmsManager chosen by explicit id, by the queue's containing manager, or by default. The
 * producer is shared by every send on the instance: sendSync waits for a non-persistent reply,
 * while sendAsync sends persistently without waiting. sendSync and every sendAsync overload close
 * the producer when done, whereas sendAsyncNoClose leaves it open until close is called. Failures
 * are rethrown as plain Exceptions whose message starts with "TECHNICAL|~|1|~|", and
 * transformResponse reduces a reply to a string or service data.
 */
package mellano.oms.connector;

import mellano.epi.datamanager.DataMapException;
import mellano.epi.jms.JmsManager;
import mellano.epi.jms.JmsManagerFactory;
import mellano.epi.jms.JmsProducer;
import mellano.epi.log.LogManagerFactory;
import mellano.ofc.foundation.JmsManagerServices;

import java.io.Serializable;
import java.lang.reflect.Constructor;

import javax.jms.DeliveryMode;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;

public class JmsSender{
	private static final mellano.epi.log.Log localLog = LogManagerFactory.get().find(JmsSender.class);
   private JmsProducer jProducer = null;
   private JmsManager  jManager = null;
   private String      m_queueName = null;
   private String      m_jmsManagerId = null; 
   private String      m_contractName = null; 
   private static String[] ackCn  = null;
   
   /**
    * Builds the named class through its constructor taking two Strings, queue name then contract
    * name. Every failure, including a missing class or constructor, is wrapped, and when the
    * constructor itself threw, its cause is used: a constructor failing with "no queue" yields
    * InvocationTargetException around Exception("TECHNICAL|~|1|~|no queue").
    */
   public static Object createInstance(String i_className, String i_queueName, String i_contractName)throws java.lang.reflect.InvocationTargetException{
   try{
         Class cls= Class.forName(i_className);
         Class[] formalParams=new Class[2];                                                
         for (int i=0;i<formalParams.length;i++){
             formalParams[i] = Class.forName("java.lang.String");
         }
         Constructor jmsInstanceConstructor = cls.getDeclaredConstructor(formalParams);
         Object[] args=new Object[2];
         args[0]=i_queueName ;
         args[1]=i_contractName ;
         return jmsInstanceConstructor.newInstance(args);
     }
     catch (Exception e){
     	Throwable cause = (e instanceof java.lang.reflect.InvocationTargetException && e.getCause() != null) ? e.getCause() : e;
     	Exception refinedException = new Exception("TECHNICAL"+"|~|"+"1"+"|~|"+cause.getMessage(), cause);
         throw new java.lang.reflect.InvocationTargetException(refinedException);        

     }
 }

/**
 * Same as the two-argument form, but looks up a three-String constructor and passes manager id,
 * queue name and contract name in that order.
 */
public static Object createInstance(String i_className,String i_jmsManagerId, String i_queueName, String i_contractName)throws java.lang.reflect.InvocationTargetException{
try{
      Class cls= Class.forName(i_className);
      Class[] formalParams=new Class[3];                                                
      for (int i=0;i<formalParams.length;i++){
          formalParams[i] = Class.forName("java.lang.String");
      }
      Constructor jmsInstanceConstructor = cls.getDeclaredConstructor(formalParams);
      Object[] args=new Object[3];
      args[0]=i_jmsManagerId;
      args[1]=i_queueName;
      args[2]=i_contractName;
      return jmsInstanceConstructor.newInstance(args);
  }
  catch (Exception e){
   Throwable cause = (e instanceof java.lang.reflect.InvocationTargetException && e.getCause() != null) ? e.getCause() : e;
   Exception refinedException = new Exception("TECHNICAL"+"|~|"+"1"+"|~|"+cause.getMessage(), cause);
   throw new java.lang.reflect.InvocationTargetException(refinedException);       
   }
}

 
	
	public JmsSender(String i_queueName, String i_contractName) throws Exception {
	   // setQueueName and setContractName copy through new String, which throws
	   // NullPointerException on null, so a null name fails here without the TECHNICAL prefix.
	   setQueueName(i_queueName);
	   setContractName(i_contractName);
	   setJmsManagerId(JmsManagerServices.getInstance().getContainingJmsManagerID(i_queueName));				
	   try{
	   	  jManager = JmsManagerFactory.get(m_jmsManagerId);
	      jProducer = jManager.createProducer(jManager.getDestination(m_queueName));
									
	   }
   
	   catch(Exception e){
         // The original exception is not chained; only its message survives in the new text.
         throw new Exception("TECHNICAL"+"|~|"+"1"+"|~|"+"Error in creating Manager and Producer for JMS actions, Exception : " + e.getMessage());
      }
	}
	
	 public JmsSender(String i_jmsManagerId, String i_queueName, String i_contractName) throws Exception {
        setQueueName(i_queueName);
        setContractName(i_contractName);
        setJmsManagerId(i_jmsManagerId);              
        try{
           	// A null manager id selects the factory's default manager instead of a named one.
           	if(m_jmsManagerId == null)
            {
            	jManager = JmsManagerFactory.get();
            }
        	else
        	{
        		jManager = JmsManagerFactory.get(i_jmsManagerId);
        	}
            jProducer = jManager.createProducer(jManager.getDestination(m_queueName));                                    
        }
    
        catch(Exception e){
              throw new Exception("TECHNICAL"+"|~|"+"1"+"|~|"+"Error in creating Manager and Producer for JMS actions, Exception : " + e.getMessage());
          }
    }
	
	public void setContractName(String i_contractName) {
      m_contractName  = new String(i_contractName);
   }
   
   public String getContractName() {
       return m_contractName;
   }
   
	public void setQueueName(String i_queueName) {
      m_queueName  = new String(i_queueName);
   }
   
   public String getQueueName() {
       return m_queueName;
    }
   
    public String getJmsManagerId() {
        return m_jmsManagerId;
    }
    
    public void setJmsManagerId(String managerId) {
        m_jmsManagerId = managerId;
    }
	
	public static void init() throws DataMapException{
	}
    
	public Object sendSync(String i_text, String i_waitTime) throws Exception
	{
		// new Integer parses the wait time, so "5000" becomes 5000, while a non-numeric string
		// throws NumberFormatException before anything is sent.
		return sendSync(i_text, new Integer(i_waitTime));
	}
	
	public javax.jms.Message createMessage(String i_text) throws Exception
	{
		TextMessage tm = jManager.createTextMessage();
		tm.setText(i_text);
		return tm;
	}

	/**
	 * Overloads are picked by static type, so a String held as Serializable lands here; the
	 * instanceof check sends it on as a TextMessage, and everything else becomes an ObjectMessage.
	 */
	public javax.jms.Message createMessage(java.io.Serializable i_object) throws Exception
	{
		if(i_object instanceof String) return createMessage((String)i_object);
		ObjectMessage om = jManager.createObjectMessage();
		om.setObject(i_object);
		return om;
	}
	
   public javax.jms.Message sendSync(java.io.Serializable i_object, Integer i_waitTime) throws Exception
   {
     return sendSync(i_object,i_waitTime,null);
   }
   
   public javax.jms.Message sendSync(java.io.Serializable i_object, Integer i_waitTime, String i_correlationId) throws Exception{
     try{
       // Requests go out non-persistent; the sendAsync methods switch the same producer to
       // persistent.
       jProducer.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
	   javax.jms.Message generalMessage = createMessage(i_object);
	   
	   // A correlation id is set only when it is non-null and non-empty.
	   if ((i_correlationId!= null) && (!i_correlationId.equals(""))){
		  generalMessage.setJMSCorrelationID(i_correlationId);
	   }
	   
       // A null i_waitTime fails unboxing here with NullPointerException, which the catch below
       // wraps like any other error.
       javax.jms.Message replyObject = jProducer.sendReceive(generalMessage,i_waitTime.intValue()); 
       // A null reply is taken as the wait expiring.
       if (replyObject == null)
           throw new Exception("TECHNICAL"+"|~|"+"1"+"|~|"+"JMS received message failed. Waittime expired..."); 
       return replyObject;
     }
     
     catch(Exception e){
       if (localLog.canLogError()){
		   localLog.error(e.getMessage());
		   e.printStackTrace();
       }
       // Every failure is prefixed again, so a timeout surfaces as "TECHNICAL|~|1|~|Error in
       // sendSync..TECHNICAL|~|1|~|JMS received message failed. Waittime expired...".
       throw new Exception("TECHNICAL"+"|~|"+"1"+"|~|"+"Error in sendSync.." + e.getMessage());      
     }
     finally{
         // Runs on success and failure alike, so any later send on this instance uses a producer
         // already closed here.
         jProducer.close();
     }
         
   }
   
    /**
     * Non-JMS objects give their toString; ObjectMessages give the data of a contained
     * ServiceObject or ServiceMessage, or else the object's toString; TextMessages give their
     * text. Null input and any other JMS message type throw InvalidArgumentInCallException marked
     * "FUNCTION".
     */
    public static Serializable transformResponse(Object replyObject) throws Exception{
        if (replyObject == null )
            throw new InvalidArgumentInCallException("FUNCTION"+"|~|"+"1"+"|~|"+"Null reply object"); 

        // if not message -- just return the result.
        if (!(replyObject instanceof javax.jms.Message))
            return replyObject.toString();

        if (replyObject instanceof ObjectMessage){
            Object objectInMessage = ((ObjectMessage)replyObject).getObject();
            if (objectInMessage instanceof ServiceObject)
                return ((ServiceObject)objectInMessage).getData();
            if (objectInMessage instanceof ServiceMessage)
                return((ServiceMessage)(objectInMessage)).getData();
            return objectInMessage.toString(); 
        }
        
        if (replyObject instanceof TextMessage)
            return ((TextMessage)replyObject).getText();
                
        throw new InvalidArgumentInCallException("FUNCTION"+"|~|"+"1"+"|~|"+"Invalid type of message in call"); 

    }

   
   public void sendAsync(Serializable i_object, String i_correlationId) throws Exception{
       try{
           jProducer.setDeliveryMode(DeliveryMode.PERSISTENT);
	       javax.jms.Message generalMessage = createMessage(i_object);
	       	   
		   if ((i_correlationId!= null) && (!i_correlationId.equals(""))){
			  generalMessage.setJMSCorrelationID(i_correlationId);
		   }		   
            jProducer.send(generalMessage);
        }
        catch(Exception e){
           throw new Exception("TECHNICAL"+"|~|"+"1"+"|~|"+"Error in sendASync.." + e.getMessage());    
        }
		finally{
			jProducer.close();	
		}
    }
    
   /**
    * Same as sendAsync with a correlation id, but the producer stays open, so several messages can
    * be sent before a final close().
    */
   public void sendAsyncNoClose(Serializable i_object, String i_correlationId) throws Exception{
       try{
           jProducer.setDeliveryMode(DeliveryMode.PERSISTENT);
	       javax.jms.Message generalMessage = createMessage(i_object);
	       	   
		   if ((i_correlationId!= null) && (!i_correlationId.equals(""))){
			  generalMessage.setJMSCorrelationID(i_correlationId);
		   }		   
            jProducer.send(generalMessage);
        }
        catch(Exception e){
           throw new Exception("TECHNICAL"+"|~|"+"1"+"|~|"+"Error in sendASync.." + e.getMessage());    
        }
   }

    public void sendAsync(Serializable i_object) throws Exception{
        sendAsync(i_object,null);
    }
   
    /**
     * Sends a prebuilt message as is, adding only persistent delivery on the producer; no
     * correlation id is set.
     */
    public void sendAsync(javax.jms.Message message) throws Exception{
        try{
            jProducer.setDeliveryMode(DeliveryMode.PERSISTENT);
            jProducer.send(message);
        }
        catch(Exception e){
           throw new Exception("TECHNICAL"+"|~|"+"1"+"|~|"+"Error in sendASync.." + e.getMessage());    
        }
		finally{
			jProducer.close();	
		}
    }

	/**
	 * Errors are rewrapped with the TECHNICAL prefix, without the cause.
	 */
	public void close() throws Exception
    {
		try{
			jProducer.close();
	    }
		catch (Exception ex)
		{
			throw new Exception("TECHNICAL"+"|~|"+"1"+"|~|"+"Error in closing producer.." + ex.getMessage());
		}
    }
}
