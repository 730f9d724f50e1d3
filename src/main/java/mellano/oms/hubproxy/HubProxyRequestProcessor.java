/*
 * Sends a data and context pair through AsyncService's static doRequest and turns the reply into
 * ReplyData. sendRequest formats that reply as text for the callback: a success block, or a block
 * listing the error type, code, message and reply data.
 */
package mellano.oms.hubproxy;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.infra.FileScannerCallback;
import mellano.oms.osmediation.AsyncService;
import mellano.oms.osmediation.ServiceReply;

public class HubProxyRequestProcessor implements FileScannerCallback
{
   private static final Log log = LogManagerFactory.get().find(HubProxyRequestProcessor.class);

    public String sendRequest(String data, String context) throws java.lang.Exception
    {
        ReplyData reply = processRequest(data, context);
        // A null error type from the service has already become SUCCESS in the ReplyData
        // constructor, so it takes the success branch.
        if(ReplyData.successCN.equals(reply.errorType))
        {
            return "Success" + "\n" + "Reply data: " + (reply.replyData);
        }
        else
        {
            return "Error" + "\n" +
                    "Error type: " + reply.errorType + "\n" +
                    "Error code: " + reply.errorCode + "\n" +
                    "Error message: " + reply.errorMessage + "\n" +
                    "Reply data: " + (reply.replyData);
        }

    }
    public static ReplyData  processRequest(String data, String context)
    {
        ServiceReply serviceReply = AsyncService.doRequest(data, context);
        // Copies the four reply fields one for one; no null check is made on serviceReply.
        return new  ReplyData(serviceReply.m_replyData, serviceReply.m_errorType,  serviceReply.m_errorCode, serviceReply.m_errorMessage);
    }

}
