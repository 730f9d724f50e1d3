package mellano.oms.bpaproxy;

import mellano.epi.jms.JmsManager;
import mellano.epi.jms.JmsManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;
import mellano.epi.management.Registerable;
import mellano.ofc.process.ActivityManager;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.RequestStatusTP;
import mellano.oms.ocs.AutoLaunch;

import java.util.HashMap;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

/**
 * Takes the messages AutoLaunchManager sends to the JMS resource "ResourceName": the body is the
 * id of a request marked SE, which is run through AutoLaunch.processRequest, then postProcess. A
 * request that succeeds becomes CO; one that fails goes back to AC while retry attempts are left
 * (none set means endless), else FA. The ping message is only taken.
 */
public class AutoLaunchRequestListener extends ConfigurableCls implements AutoLaunchRequestListenerMBean, Registerable, MessageListener
{
   private static final Log _log = LogManagerFactory.get().find(AutoLaunchRequestListener.class);

   private final String resourceName;

   public AutoLaunchRequestListener(HashMap initialSettings) throws ManagementException
   {
      super(initialSettings);
      resourceName = (String) initialSettings.get("ResourceName");
      if (resourceName == null)
         throw new ManagementException("ResourceName field cannot be empty");
   }

   public String getResourceName()
   {
      return resourceName;
   }

   public void register() throws ManagementException
   {
      try
      {
         JmsManager manager = JmsManagerFactory.findByQueue(resourceName);
         manager.addMessageListener(manager.getDestination(resourceName), this);
      }
      catch (Exception e)
      {
         throw new ManagementException("Failed to listen to " + resourceName, e);
      }
   }

   public void onMessage(Message message)
   {
      ActivityManager mgr = ActivityManager.getInstance();
      IlSession session = null;
      try
      {
         String requestId = ((TextMessage) message).getText();
         if (requestId == null || AutoLaunchJMSAdapter.PING_MESSAGE.equals(requestId))
            return;
         session = mgr.getAndActivateSession();
         AutoLaunch autoLaunch = AutoLaunch.getInstance();
         FutureRequest request = autoLaunch.getRequestByRequestId(requestId);
         if (request == null)
            return;
         // AutoLaunchManager marked the row SE in the table, behind the object in memory
         request.refresh(true);
         ErrorCode ret = autoLaunch.processRequest(requestId);
         // the hook post-processes any outcome; a failing hook fails a successful launch
         if (autoLaunch.postProcess(requestId, ret) != ErrorCode.successCN && ret == ErrorCode.successCN)
            ret = ErrorCode.errorCN;
         if (request.getRequestStatusAsDomain() != RequestStatusTP.SE)
            return;
         Integer attemptsLeft = request.getRetryAttemptsLeft();
         RequestStatusTP.RequestStatus status = RequestStatusTP.CO;
         if (ret == ErrorCode.errorCN)
            status = attemptsLeft == null || attemptsLeft.intValue() > 0 ? RequestStatusTP.AC : RequestStatusTP.FA;
         else if (ret != ErrorCode.successCN)
            status = RequestStatusTP.FA;
         autoLaunch.updateRequestStatusInDB(requestId, status);
         if (_log.canLogDebug())
            _log.debug("AutoLaunchRequestListener: request #" + requestId + " ended in status " + status.getCode());
      }
      catch (Exception e)
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
      finally
      {
         if (session != null)
         {
            session.getMESSAGE_STACKVal().flush();
            mgr.returnAndDeactivateSession(session);
         }
      }
   }
}
