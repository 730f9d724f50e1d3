/*
 * Management interface for the gateway, exposing its three request operations and the capitalized
 * getter and setter of the shared routing threshold time.
 */
package mellano.oms.hubproxy;

import mellano.epi.management.Serviceable;

public interface HubProxyGatewayMBean extends Serviceable
{
    ReplyData doAsyncRequest( String contractName, Object requestData, Object context)
        throws HubProxyException;


    ReplyData doIcsRequest( String contractName, String requestData, String context)
        throws HubProxyException;


    ReplyData doIcsRequest( String requestData, String context)
        throws HubProxyException;


    int GetRoutingThresholdTime();

    void SetRoutingThresholdTime( int time);
}
