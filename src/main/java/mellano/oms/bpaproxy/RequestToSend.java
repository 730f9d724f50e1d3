package mellano.oms.bpaproxy;

/**
 * A due auto-launch request on its way to JMS: the request id is the message body and the
 * priority its JMS priority.
 */
public class RequestToSend
{
    private final String requestID;
    private final int priority;

    public RequestToSend(String requestID, int priority)
    {
        this.requestID = requestID;
        this.priority = priority;
    }

    public String getRequestID()
    {
        return requestID;
    }

    public int getPriority()
    {
        return priority;
    }
}
