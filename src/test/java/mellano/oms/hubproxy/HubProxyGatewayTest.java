package mellano.oms.hubproxy;

import static mellano.ofc.process.TestSupport.column;
import static mellano.ofc.process.TestSupport.context;
import static mellano.ofc.process.TestSupport.waitForNegotiableTask;
import static org.junit.Assert.assertEquals;

import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.management.Bootstrap;

import org.junit.BeforeClass;
import org.junit.Test;

/** The "Hub Proxy Gateway" service of the configuration hands a request to AsyncService in a session of its own. */
public class HubProxyGatewayTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Bootstrap.startForTests();
    }

    @Test
    public void doAsyncRequestStartsTheProcessOfTheRequest() throws Exception
    {
        HubProxyGateway gateway = (HubProxyGateway) Bootstrap.getService(HubProxyGateway.hubProxyGatewayServiceNameCN);
        String context = context("interfaceName=\"OfcSample\" requestID=\"HP-1\"");
        ReplyData reply = gateway.doAsyncRequest(null, "<Order id=\"HP-1\"/>", XmlDataStoreManagerFactory.get().parseXml(context, true));
        assertEquals(reply.errorMessage, ReplyData.successCN, reply.errorType);
        // the request is kept under its request id, and the process object of the kept request runs its process
        waitForNegotiableTask(column("TB_XML", "XML_ID", "XML_EXTERNAL_ID", "HP-1"));
    }
}
