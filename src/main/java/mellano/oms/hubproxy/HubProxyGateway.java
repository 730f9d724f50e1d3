/*
 * Management service that passes hub proxy requests to an AsyncService made by Factory and returns
 * the result as ReplyData, wrapping any failure in HubProxyException. The async path creates a
 * session and makes it current for the call, then unsets it in a finally block. The ICS path calls
 * the service without any session handling. The routing threshold time is static, so every
 * instance, the static getter and the management getter and setter share one value.
 */
package mellano.oms.hubproxy;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.ManagementException;
import mellano.epi.management.ServiceableCls;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.session.EpiSessionException;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.osmediation.AsyncService;
import mellano.oms.osmediation.ServiceReply;

import java.util.HashMap;

public class HubProxyGateway extends ServiceableCls implements HubProxyGatewayMBean
{
    private static final Log log = LogManagerFactory.get().find(HubProxyGateway.class);

    private static String routingThresholdTimeCN = "routingThresholdTime";
    public static String hubProxyGatewayServiceNameCN = "Hub Proxy Gateway";
    /**
     * Stays -1 until a constructor finds the setting or SetRoutingThresholdTime is called.
     */
    private static int routingThresholdTime = -1;

 public HubProxyGateway(HashMap initialSettings) throws ManagementException
    {
        super(initialSettings);

        // The setting must be an Integer if present, or the cast throws; when it is absent, the
        // shared value from earlier instances is kept.
        Integer routingThresholdTimeTmp = (Integer)initialSettings.get(routingThresholdTimeCN);

        if(routingThresholdTimeTmp != null)
            routingThresholdTime = routingThresholdTimeTmp.intValue();
    }

    public ReplyData doAsyncRequest( String contractName, Object requestData,
        Object context) throws HubProxyException
    {
        return _doAsyncRequest( contractName, requestData,context);
    }


    public ReplyData doIcsRequest( String contractName,
                                    String requestData,
                                    String context) throws HubProxyException
    {
        return _doIcsRequest( contractName, requestData, context);
    }


    /**
     * Two-argument form passes a null contract name to the same ICS path.
     */
    public ReplyData doIcsRequest( String requestData, String context)
        throws HubProxyException
    {
        return _doIcsRequest( null, requestData, context);
    }


    public static int getRoutingThresholdTime()
    {
        return routingThresholdTime;
    }


    private ReplyData _doAsyncRequest(String contractName, Object requestData,
        Object context) throws HubProxyException
    {
        IlSession session = null;
        try
        {
            // Session creation failure is reported before any service call is made.
            session = (IlSession) mellano.epi.session.EpiSessionContext.create();
        }
        catch(EpiSessionException e)
        {
            IlMessage msg = new IlMessage(348);
            throw new HubProxyException(msg.localize(), e);
        }
        // Makes the new session current so that the service call runs within it.
        session.setCurrentIlSession();

        try
        {
            AsyncService serviceObj = (AsyncService)Factory.CreateAnon(AsyncService.class);
            ServiceReply serviceReply = serviceObj.doRequestOnService(requestData, context);

            // This HubProxyException is caught by the catch below and rethrown as a new one that
            // carries only its message.
            if(serviceReply == null)
            {
                IlMessage msg = new IlMessage(1122);
                throw new HubProxyException(msg.localize());
            }

            return new ReplyData(serviceReply.m_replyData,
                                 serviceReply.m_errorType,
                                 serviceReply.m_errorCode,
                                 serviceReply.m_errorMessage);
        }
        catch(Exception e)
        {
            throw new HubProxyException(e.getMessage());
        }
        finally
        {
            // Unsets only when a session is still current, so the finally block does not act on a
            // session that is already cleared.
            if( EpiSessionContext.isSessionSet() )
            {
                IlSession curSession = IlSession.getSession();
                curSession.unsetCurrentSession();
            }
        }
    }


    private ReplyData _doIcsRequest( String contractName,
                                    String requestData,
                                    String context) throws HubProxyException
    {
        try
        {
            AsyncService serviceObj = (AsyncService)Factory.CreateAnon(AsyncService.class);
            // The fourth argument is passed as null; any exception is rethrown with its message
            // only, so its cause is not kept.
            return serviceObj.doRequest(contractName, requestData, context, null);
        }
        catch(Exception e)
        {
            throw new HubProxyException(e.getMessage());
        }
    }


    /**
     * Management-facing twin of the static getter; both read the same static field.
     */
    public int GetRoutingThresholdTime()
    {
        return routingThresholdTime;
    }


    /**
     * Changes the threshold for the whole class, not just this instance.
     */
    public void SetRoutingThresholdTime(int time)
    {
        routingThresholdTime = time;
    }
}
